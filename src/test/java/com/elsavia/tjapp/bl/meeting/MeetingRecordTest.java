/*
 * Drives MeetingRecordActivity against the test server's meeting area. The setup fills that area
 * with exactly two records: one the user hosts, and one another account hosts and shares with the
 * user, marked unread for them. Each test opens the screen and waits for rows to appear by title.
 * It then checks one of the following: the list request and the tap into the minutes web page,
 * deletion through the long-press menu and a confirm dialog, the list emptying on return after
 * server-side deletion, or the error toast once the session has ended. showsTheMinutes is public
 * and static and takes any minutes intent with its record.
 */
package com.elsavia.tjapp.bl.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.MeetingArea;
import server.TestServer;
import server.TjAppServer;

/**
 * The cloud-meeting records list as the meeting tab opens it for a logged-in user: it loads the
 * records the meeting service keeps for the user, opens one in the web page, deletes one on
 * request, and shows an error when the service refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingRecordTest {

    /**
     * The logged-in account; its userId owns the hosted record and sits in the shared record's
     * share and unread sets.
     */
    private TjAppServer.Account user;
    /**
     * Kept so the delete test can read its deleted flag after the service handles the request.
     */
    private MeetingArea.Record hosted;
    /**
     * Its mid and key make up the expected minutes URL.
     */
    private MeetingArea.Record shared;

    /** The user hosted "Design review"; Carol hosted "Weekly sync" with the user and shared it. */
    @Before
    public void loggedIn() throws Exception {
        // Logs in before any screen opens, so the list request carries this user's session.
        user = TestServer.login("13800000126");
        MeetingArea meetings = TestServer.server().meetings;
        // The server outlives a single test, so records from earlier tests are cleared and only
        // the two below can appear.
        meetings.records.clear();
        hosted = meetings.addRecord(user.userId, "Design review", 0);
        TjAppServer.Account carol = TestServer.account("13800000127");
        shared = meetings.addRecord(carol.userId, "Weekly sync", 2048, user.userId);
        // Sharing and the unread mark are separate sets on the record, so the user is added to
        // both.
        shared.sharedWith.add(user.userId);
        shared.unread.add(user.userId);
    }

    @After
    public void logout() {
        AccountManager.getInstance().logout();
    }

    /**
     * Opens the records screen with no extras and takes it through setup.
     */
    private static MeetingRecordActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingRecordActivity.class);
        return Robolectric.buildActivity(MeetingRecordActivity.class, intent).setup().get();
    }

    /** The row of the list that shows this meeting name. */
    private static View row(MeetingRecordActivity page, String name) {
        // Only rows currently laid out are children of the RecyclerView, so a row scrolled out of
        // view reads as absent.
        RecyclerView list = page.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.minutes_title);
            // A row without a title view is skipped; contentEquals compares against the
            // CharSequence directly.
            if (title != null && name.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        // null means no laid-out row has that name; tests wait on both the null and the non-null
        // outcome.
        return null;
    }

    @Test
    public void listsTheRecordsAndOpensOneInTheWebPage() throws Exception {
        MeetingRecordActivity page = open();
        // Rows appear only once the asynchronous list request answers, so the test polls for the
        // hosted title.
        TestServer.waitFor(() -> row(page, "Design review") != null);
        // The first request the server logged must be the records list; on failure the message
        // prints every request.
        assertTrue(TestServer.requests().toString(), TestServer.requests().get(0).contains("MeetingService/v1/records/list"));
        assertEquals(View.VISIBLE, row(page, "Design review").findViewById(R.id.minutes_tip).getVisibility());
        Finger.shot(page.getWindow().getDecorView(), "meeting-records");
        Finger.assertUsable(page.getWindow().getDecorView());

        Finger.tap(row(page, "Weekly sync"));
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(BannerWebActivity.class.getName(), web.getComponent().getClassName());
        // The expected URL joins the server base URL, "meeting/minutes", the record's mid and its
        // key.
        assertEquals(TestServer.server().url() + "meeting/minutes?id=" + shared.mid + "&key=" + shared.key,
                web.getStringExtra("weburl"));
        assertEquals(shared.mid, web.getStringExtra("meeting_id"));
        // The default true makes a missing is_host extra fail; the user is not the host of the
        // shared record.
        assertFalse(web.getBooleanExtra("is_host", true));
        // a second tap within a second is ignored
        Finger.tap(row(page, "Weekly sync"));
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        // Runs the minutes check on the intent the first tap produced.
        showsTheMinutes(web, shared);
    }

    /**
     * The web page this intent opens: titled with the meeting's name, it loads the record's minutes
     * page, which names the meeting, its time and its attendees.
     */
    public static void showsTheMinutes(Intent web, MeetingArea.Record record) throws Exception {
        // Starts the web screen from the captured intent, so it sees the same extras the tap set.
        BannerWebActivity minutes = Robolectric.buildActivity(BannerWebActivity.class, web).setup().get();
        assertEquals(record.name, ((TextView) minutes.findViewById(R.id.tv_title)).getText().toString());
        Finger.shot(minutes.getWindow().getDecorView(), "meeting-minutes-web");
        Finger.assertUsable(minutes.getWindow().getDecorView());
        // The WebView shadow gives the last URL loaded, and TestServer.page returns that page's
        // HTML for checking.
        String page = TestServer.page(shadowOf((WebView) minutes.findViewById(R.id.web_view)).getLastLoadedUrl());
        // Formats the record's time with the pattern and locale the page is expected to use.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(record.time));
        // All three must appear: the name as the heading, the formatted time, and the attendee
        // names joined with 、. The page is printed on failure.
        assertTrue(page, page.contains("<h1>" + record.name + "</h1>") && page.contains(time)
                && page.contains("参会人：" + String.join("、", record.attendeeNames)));
    }

    @Test
    public void aHostDeletesARecordAfterConfirming() throws Exception {
        MeetingRecordActivity page = open();
        TestServer.waitFor(() -> row(page, "Design review") != null);

        // Before the long press, Finger reports no reason the row could not be reached, so it
        // returns null.
        assertNull(Finger.unreachable(row(page, "Design review")));
        row(page, "Design review").performLongClick();
        // The long press opens a menu dialog, which is read as the latest dialog.
        Dialog menu = ShadowDialog.getLatestDialog();
        Finger.shot(menu.getWindow().getDecorView(), "meeting-records-menu");
        Finger.assertUsable(menu.getWindow().getDecorView());
        Finger.tap(menu.findViewById(R.id.choice_delete));
        // Tapping delete opens a confirm dialog, and nothing is deleted until its commit button is
        // tapped.
        Dialog confirm = ShadowDialog.getLatestDialog();
        Finger.shot(confirm.getWindow().getDecorView(), "meeting-records-delete");
        Finger.assertUsable(confirm.getWindow().getDecorView());
        Finger.tap(confirm.findViewById(R.id.tv_commit));

        // The row goes away only after the delete request answers, so the test polls.
        TestServer.waitFor(() -> row(page, "Design review") == null);
        // The server-side flag shows the request reached the service, not just the on-screen list.
        assertTrue(hosted.deleted);
        // Only the chosen record goes; the shared one stays listed.
        assertNotNull(row(page, "Weekly sync"));
    }

    @Test
    public void aListWhoseRecordsAreGoneIsEmptiedOnReturn() throws Exception {
        // Keeps the controller, unlike open, so the test can drive the lifecycle itself.
        ActivityController<MeetingRecordActivity> screen = Robolectric.buildActivity(MeetingRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MeetingRecordActivity.class)).setup();
        MeetingRecordActivity page = screen.get();
        TestServer.waitFor(() -> row(page, "Design review") != null);
        // Both records are deleted elsewhere while the user is on another screen.
        TestServer.server().meetings.records.clear();
        // Walks from pause through restart to resume, the path of returning from another screen;
        // the list is then expected to reload and drop both rows.
        screen.pause().stop().restart().start().resume();
        TestServer.waitFor(() -> row(page, "Design review") == null && row(page, "Weekly sync") == null);
    }

    @Test
    public void aRefusedListShowsTheLoadError() throws Exception {
        // The session has ended on the server: the meeting service refuses the list.
        TestServer.endSession();
        MeetingRecordActivity page = open();
        // The refusal comes back asynchronously, so the test waits until some toast has been
        // shown.
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(page.getString(R.string.data_error_get), ShadowToast.getTextOfLatestToast());
        // No record row appears when the list is refused.
        assertTrue(row(page, "Weekly sync") == null);
    }
}
