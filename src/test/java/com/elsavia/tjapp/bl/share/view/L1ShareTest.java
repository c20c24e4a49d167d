/*
 * Opens L1ShareActivity with the extras the meeting records list passes, under a logged-in account
 * whose nickname is saved locally. The non-host test checks the record name, user name and QR
 * code, that the attendee button is hidden, and that copying puts the link on the clipboard and
 * closes the page. The host tests first seed a meeting on the test server with a second attendee,
 * whose mid then goes into the share info. They check that sharing with a chosen attendee is
 * recorded on the server, and that confirming with nobody chosen keeps the sheet open with the
 * service's message.
 */
package com.elsavia.tjapp.bl.share.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.ShareInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.MeetingArea;
import server.TestServer;
import server.TjAppServer;

/**
 * The meeting share sheet as the records list opens it: the meeting's QR code and name, copying
 * its link, and a host sharing it with chosen attendees of the meeting the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class L1ShareTest {

    /**
     * The logged-in account, set again before each test; host tests use its id to own the seeded
     * meeting.
     */
    private TjAppServer.Account user;
    /**
     * Starts as the id used in the share links; heldWithHanMeimei replaces it with the seeded
     * record's mid, so it must run before open.
     */
    private String mid = "7";

    @Before
    public void loggedIn() throws Exception {
        user = TestServer.login("13800000130");
        user.nickName = "Zhang San";
        // Stores the user id, the current session id and the nickname locally, which is where the
        // page reads the shown user name from.
        AccountManager.getInstance().saveUserInfo(String.valueOf(user.userId), AccountManager.getInstance().getmSid(), "Zhang San");
    }

    @After
    public void logout() {
        // Logging out after each test keeps the session from carrying over into later tests.
        AccountManager.getInstance().logout();
    }

    /** The intent MeetingRecordActivity.startShareActivity builds. */
    private L1ShareActivity open(boolean host) {
        ShareInfo info = new ShareInfo();
        info.setTitle("Weekly sync");
        info.setContent("http://h5.test/minutes?id=7");
        info.setTargetUrl("http://h5.test/minutes?id=7");
        info.setMid(mid);
        info.setIsHost(host);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), L1ShareActivity.class);
        i.putExtra("share_info", info);
        i.putExtra("share_type", 3);
        i.putExtra("share_path", "");
        i.putExtra("share_audioname", "");
        i.putExtra("Action", "1");
        i.putExtra("account_info", "1");
        return Robolectric.buildActivity(L1ShareActivity.class, i).setup().get();
    }

    @Test
    public void showsTheMeetingCodeAndCopiesItsLink() {
        L1ShareActivity page = open(false);
        assertEquals("Weekly sync", ((TextView) page.findViewById(R.id.tv_record_name)).getText().toString());
        assertEquals("Zhang San", ((TextView) page.findViewById(R.id.tv_share_username)).getText().toString());
        // Only checks that a bitmap was set for the QR code, not what it encodes.
        assertTrue(((ImageView) page.findViewById(R.id.iv_qr_code)).getDrawable() instanceof BitmapDrawable);
        // only the host may invite attendees
        assertEquals(View.GONE, page.findViewById(R.id.share_attendee).getVisibility());
        Finger.shot(page.getWindow().getDecorView(), "results-l1-share");
        Finger.assertUsable(page.getWindow().getDecorView());

        Finger.tap(page.findViewById(R.id.share_copy));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://h5.test/minutes?id=7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying the link also closes the share page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aHostSharesWithAChosenAttendee() throws Exception {
        // Called before open so the share info carries the server record's mid, not the default
        // one.
        MeetingArea.Record record = heldWithHanMeimei();
        L1ShareActivity page = open(true);
        assertEquals(View.VISIBLE, page.findViewById(R.id.share_attendee).getVisibility());

        Finger.tap(page.findViewById(R.id.share_attendee));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView list = sheet.findViewById(R.id.attendee_list);
        // The attendee list loads in the background; two entries are expected for the seeded
        // meeting.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        Finger.shot(sheet.getWindow().getDecorView(), "results-l1-share-attendees");
        Finger.assertUsable(sheet.getWindow().getDecorView());
        // The second row is taken as the invited attendee, which the name check below confirms
        // before it is tapped.
        View hanMeimei = list.getChildAt(1).findViewById(R.id.meeting_list_root);
        assertEquals("Han Meimei", ((TextView) hanMeimei.findViewById(R.id.meeting_person_name)).getText().toString());
        // Tapping the row selects that attendee for the share.
        Finger.tap(hanMeimei);

        Finger.tap(sheet.findViewById(R.id.attendee_confirm));
        TestServer.waitFor(() -> !sheet.isShowing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The server record must list the second account as shared with, which shows the choice
        // reached the server.
        assertTrue(record.sharedWith.contains(TestServer.account("13800000131").userId));
    }

    @Test
    public void aRefusedShareShowsTheServiceMessage() throws Exception {
        heldWithHanMeimei();
        L1ShareActivity page = open(true);
        Finger.tap(page.findViewById(R.id.share_attendee));
        Dialog sheet = ShadowDialog.getLatestDialog();
        Finger.tap(sheet.findViewById(R.id.attendee_confirm));
        // Nobody was chosen: the meeting service refuses and says so.
        TestServer.waitFor(() -> "请选择要分享的参会人".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the sheet stays open and the page keeps running, so the user can
        // choose again.
        assertTrue(sheet.isShowing());
        assertFalse(page.isFinishing());
        assertNotNull(sheet.findViewById(R.id.attendee_list));
    }

    /** The user hosted a meeting Han Meimei took part in. */
    private MeetingArea.Record heldWithHanMeimei() {
        // Looks up the second account and sets its nickname so the attendee row shows a known
        // name.
        TjAppServer.Account han = TestServer.account("13800000131");
        han.nickName = "Han Meimei";
        MeetingArea.Record record = TestServer.server().meetings.addRecord(user.userId, "Weekly sync", 0, han.userId);
        // Replaces the field so a later open sends this meeting's id.
        mid = record.mid;
        return record;
    }
}
