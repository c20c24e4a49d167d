/*
 * Robolectric tests drive MeetingMinutesActivity against the test server's meeting area. Before
 * each test, a fixed account logs in and the stored records are emptied. Each test then seeds one
 * "Design review" record through held, opens the page and waits for that row. Menus and rename
 * dialogs are read as the latest dialog Robolectric saw, so each step acts on the dialog the step
 * before opened. Checks cover the started intents, the record on the server and the toast text.
 */
package com.elsavia.tjapp.bl.meeting.minutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.meeting.MeetingRecordTest;
import com.elsavia.tjapp.bl.share.view.ShareActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.ShareInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.MeetingArea;
import server.TestServer;
import server.TjAppServer;

/**
 * The user's meeting-minutes list: it loads from the meeting service; a long press renames or
 * shares a record; a refused rename (the user did not host that meeting) keeps the old name.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingMinutesTest {

    /**
     * The account logged in before each test; its userId decides whether the seeded record was
     * held by the user or only attended.
     */
    private TjAppServer.Account user;
    /**
     * The record that held seeds. Tests compare what the app shows with its mid, key and name, and
     * read name after a rename to see what the server kept.
     */
    private MeetingArea.Record record;

    @Before
    public void loggedIn() throws Exception {
        user = TestServer.login("13800000128");
        // Emptying the records keeps rows from earlier tests out of the list, so row can only find
        // this test's record.
        TestServer.server().meetings.records.clear();
    }

    @After
    public void logout() {
        // Logging out resets the shared AccountManager, so the next test starts signed out and
        // logs in afresh.
        AccountManager.getInstance().logout();
    }

    /** "Design review", of 1 MB, held by the user or by another user with the user. */
    private void held(boolean byTheUser) {
        // When byTheUser is false, this second account is the host, and the user's id is passed as
        // a further argument.
        long other = TestServer.account("13800000129").userId;
        // 1048576 bytes is 1 MB, which the rename test expects the row to show as "1MB".
        record = byTheUser ? TestServer.server().meetings.addRecord(user.userId, "Design review", 1048576)
                : TestServer.server().meetings.addRecord(other, "Design review", 1048576, user.userId);
    }

    /**
     * Only the RecyclerView's attached children are searched, so a row not yet bound gives null;
     * the title must equal the name exactly.
     */
    private static View row(MeetingMinutesActivity page, String name) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.minutes_title);
            if (title != null && name.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A finger's long press on a view the user reaches. */
    private static void longPress(View view) {
        // The press counts only if Finger reports nothing that keeps a finger from the view.
        assertNull(Finger.unreachable(view));
        view.performLongClick();
    }

    private static MeetingMinutesActivity openWithList() throws Exception {
        MeetingMinutesActivity page = Robolectric.buildActivity(MeetingMinutesActivity.class).setup().get();
        // The list loads from the server asynchronously, so this polls until the seeded row
        // appears; the caller must have run held first.
        TestServer.waitFor(() -> row(page, "Design review") != null);
        return page;
    }

    /** A tap on a record's row opens its minutes page (the record's device link). */
    @Test
    public void aRowOpensTheMeetingsMinutes() throws Exception {
        held(false);
        MeetingMinutesActivity page = openWithList();
        Finger.shot(page.getWindow().getDecorView(), "meeting-minutes");
        Finger.assertUsable(page.getWindow().getDecorView());
        Finger.tap(row(page, "Design review"));
        Intent web = shadowOf(page).getNextStartedActivity();
        // The expected link is the server's base URL plus the device minutes path, with the
        // record's mid and key as query values.
        assertEquals(TestServer.server().url() + "meeting/minutes/device?id=" + record.mid + "&key=" + record.key,
                web.getStringExtra("weburl"));
        // The page this intent opens must show this record's minutes.
        MeetingRecordTest.showsTheMinutes(web, record);
    }

    @Test
    public void renamesARecordTheServiceAccepts() throws Exception {
        held(true);
        MeetingMinutesActivity page = openWithList();
        // The 1048576-byte record shows its size as "1MB".
        assertEquals("1MB", ((TextView) row(page, "Design review").findViewById(R.id.minutes_size)).getText().toString());

        longPress(row(page, "Design review"));
        Finger.shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "meeting-minutes-menu");
        Finger.assertUsable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The rename choice opens a second dialog, so the next getLatestDialog returns the rename
        // dialog, not the menu.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.choice_rename));
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.input)).setText("Design review 2");
        Finger.shot(rename.getWindow().getDecorView(), "meeting-minutes-rename");
        Finger.assertUsable(rename.getWindow().getDecorView());
        // This tap sends the typed name to the service.
        Finger.tap(rename.findViewById(R.id.dialog_tv_rigth));

        // The row is renamed only once the service answers, hence the wait.
        TestServer.waitFor(() -> row(page, "Design review 2") != null);
        // The record on the server changed too, not just the row.
        assertEquals("Design review 2", record.name);
    }

    @Test
    public void aRefusedRenameKeepsTheNameAndSaysSo() throws Exception {
        // The user only attended this meeting, so the service refuses the rename.
        held(false);
        MeetingMinutesActivity page = openWithList();
        longPress(row(page, "Design review"));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.choice_rename));
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.input)).setText("Other");
        Finger.tap(rename.findViewById(R.id.dialog_tv_rigth));

        // The refusal shows only as this toast, once the service has answered.
        TestServer.waitFor(() -> page.getString(R.string.metting_minutes_error_rename).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(row(page, "Design review"));
        assertEquals("Design review", record.name);
    }

    @Test
    public void sharesARecordWithItsPageLink() throws Exception {
        held(true);
        MeetingMinutesActivity page = openWithList();
        longPress(row(page, "Design review"));
        // The share choice starts ShareActivity at once, with no further dialog.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.choice_share));

        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share data travels as a Serializable extra under "share_info".
        ShareInfo info = (ShareInfo) share.getSerializableExtra("share_info");
        assertEquals(TestServer.server().url() + "meeting/minutes/device?id=" + record.mid + "&key=" + record.key,
                info.getTargetUrl());
        assertEquals("Design review", info.getTitle());
    }
}
