/*
 * Exercises the old shell's tab fragments inside a bare FragmentActivity under Robolectric. Each
 * page is attached through show, so it goes from hidden to shown the way a tab switch does. Every
 * test starts the test server first and logs the account out afterwards, so a session from one
 * test does not carry into the next. Taps go through Finger, and the activity each tap launches is
 * read back from the host's shadow one intent per getNextStartedActivity call, so the asserts
 * follow the order of the taps.
 */
package com.elsavia.tjapp.bl.main.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.bookmeeting.BookMeetingActivity;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.bl.record.view.RecordActivity;
import com.elsavia.tjapp.bl.translate.view.TranslateActivity;
import com.elsavia.tjapp.bl.usercenter.L1JoinMeetingActivity;
import com.elsavia.tjapp.entity.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

/**
 * The old shell's tab pages, each shown as a tab is shown (added, then made visible): the meeting
 * tab against the replacement server lists the booked meetings and opens the meeting screens; the
 * home tab opens recording, photo translation and, for a visitor, login before a meeting.
 */
@RunWith(RobolectricTestRunner.class)
public class OldShellTabsTest {

    @Before
    public void setUp() throws Exception {
        // Started before every test, so TestServer.login and the meeting tab's requests have a
        // server to reach, and the meeting test books on this same server.
        TestServer.start();
    }

    @After
    public void tearDown() {
        // AccountManager is a shared singleton, so logging out here keeps the visitor tests from
        // seeing the member session the meeting test opened.
        AccountManager.getInstance().logout();
    }

    /**
     * Generic over the fragment type, so callers get their concrete page back without a cast.
     */
    private static <T extends androidx.fragment.app.Fragment> T show(FragmentActivity host, T page) {
        // Adds the page to the content frame already hidden; commitNow runs the transaction before
        // returning, so the page exists when the next transaction runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).hide(page).commitNow();
        // A separate show transaction moves the page from hidden to shown, the path a tab switch
        // takes, rather than letting it appear visible on its first add.
        host.getSupportFragmentManager().beginTransaction().show(page).commitNow();
        return page;
    }

    @Test
    public void listsTheBookedMeetingsAndOpensTheMeetingScreens() throws Exception {
        // The returned account's id is the owner of both bookings below.
        long user = TestServer.login("13800000131").userId;
        long hour = 3600_000;
        // Books meetings one and three hours ahead of now, each an hour long, so both lie in the
        // future.
        TestServer.server().meetings.book(user, "Weekly", "Alice", "1234", System.currentTimeMillis() + hour, System.currentTimeMillis() + 2 * hour);
        TestServer.server().meetings.book(user, "Review", "Alice", "4321", System.currentTimeMillis() + 3 * hour, System.currentTimeMillis() + 4 * hour);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CloudMeetingPage page = show(host, new CloudMeetingPage());
        RecyclerView booked = page.getView().findViewById(R.id.cloud_booked_list);
        // The list fills asynchronously from the server, so the test polls; checking >= 2 rather
        // than == 2 tolerates extra rows.
        TestServer.waitFor(() -> booked.getAdapter().getItemCount() >= 2);
        Finger.shot(host.getWindow().getDecorView(), "home-old-meeting");
        Finger.assertUsable(host.getWindow().getDecorView());

        Finger.tap(page.getView().findViewById(R.id.join_meeting_layout));
        // getNextStartedActivity consumes the intent, so the booking tap below reads a fresh one.
        assertEquals(L1JoinMeetingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        Finger.tap(page.getView().findViewById(R.id.book_meeting_layout));
        Intent book = shadowOf(host).getNextStartedActivity();
        assertEquals(BookMeetingActivity.class.getName(), book.getComponent().getClassName());
        // The default 0 makes a missing reqResultCode extra fail this assert instead of matching.
        assertEquals(106, book.getIntExtra("reqResultCode", 0));
    }

    @Test
    public void aVisitorIsSentToLogInFirst() {
        // No login happens in this test, so the page sees a visitor.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CloudMeetingPage page = show(host, new CloudMeetingPage());
        Finger.tap(page.getView().findViewById(R.id.create_meeting_layout));
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A visitor's create-meeting tap is expected to open login carrying reqResultCode 102.
        assertEquals(102, login.getIntExtra("reqResultCode", 0));
    }

    @Test
    public void theHomeTabOpensRecordingTranslationAndLoginBeforeAMeeting() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Homefragment home = show(host, new Homefragment());
        Finger.shot(host.getWindow().getDecorView(), "home-old-home");
        Finger.assertUsable(host.getWindow().getDecorView());
        Finger.tap(home.getView().findViewById(R.id.main_start_record));
        assertEquals(RecordActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        Finger.tap(home.getView().findViewById(R.id.main_import_transfer));
        assertEquals(TranslateActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(450); // a second tap, not a double tap
        Finger.tap(home.getView().findViewById(R.id.meeting_video));
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Without a session, the video-meeting entry is expected to open login with reqResultCode
        // 101 instead of a meeting screen.
        assertEquals(101, login.getIntExtra("reqResultCode", 0));
    }

    @Test
    public void theFilesTabSearchesTheRecordingsByName() throws Exception {
        // The record database must exist before insertRecord is called.
        app.migration.MigrationUtils.initDatabases();
        // Of the two names, only "Budget meeting" contains the lowercase query typed below, so
        // exactly one result is expected, and the match must ignore case.
        for (String name : new String[]{"Budget meeting", "Interview"}) {
            com.elsavia.tjapp.entity.response.RecordInfo record = new com.elsavia.tjapp.entity.response.RecordInfo();
            // Using the name as the file id keeps the two records distinct.
            record.setFileId(name);
            record.setRemarkName(name);
            app.data2.RecordManager.getInstance().insertRecord(record);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FilesFragment files = show(host, new FilesFragment());
        Finger.tap(files.getView().findViewById(R.id.img_search_waitaudio));
        android.widget.EditText field = files.getView().findViewById(R.id.searchExt);
        Finger.assertShown(field); // the search bar takes the title's place
        field.setText("budget");
        RecyclerView results = files.getView().findViewById(R.id.rv_walist_search);
        // The search adapter may not be attached yet when the text changes, so the condition
        // checks for null before counting rows.
        TestServer.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);
        Finger.shot(host.getWindow().getDecorView(), "home-old-files");
        Finger.assertUsable(host.getWindow().getDecorView());
    }

    @Test
    public void theMyTabShowsAVisitorTheLoginEntryTheGiftPackAndSettings() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserFragment my = show(host, new UserFragment());
        // Runs the work the page has posted to the main looper, so the asserts below read the
        // filled account line and the latest dialog.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(host.getString(R.string.usercenter_clicklogin),
                ((android.widget.TextView) my.getView().findViewById(R.id.user_center_phone)).getText().toString());
        // A first-time visitor gets the new-user gift pack.
        android.app.Dialog gift = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The latest dialog must be the gift dialog and still showing. It is dismissed next so it
        // does not cover the page for the screenshot and the taps.
        org.junit.Assert.assertTrue(gift instanceof com.elsavia.tjapp.utils.ui.dialog.NewGiftDialog && gift.isShowing());
        gift.dismiss();
        Finger.shot(host.getWindow().getDecorView(), "home-old-me");
        Finger.assertUsable(host.getWindow().getDecorView());
        Finger.tap(my.getView().findViewById(R.id.user_center_setting));
        assertEquals(com.elsavia.tjapp.usercenter.setting.SettingManagerActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(450); // taps within 400 ms of each other count as one
        Finger.tap(my.getView().findViewById(R.id.user_center_phone));
        // For a visitor, the account line itself leads to login.
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
