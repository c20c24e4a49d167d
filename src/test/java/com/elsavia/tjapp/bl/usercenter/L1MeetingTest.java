/*
 * Runs the join and create meeting screens against the test server's meeting area and its engine
 * endpoint. Each test starts logged in as one member. The @After step restores the server's
 * minimum version, leaves any current meeting through the Zoom SDK, clears the rooms and logs out,
 * so tests do not share meetings or accounts. aliceHoldsAMeeting switches accounts to open a
 * meeting in another member's room, then switches back. join fills the three fields once the page
 * has settled its nickname. meetingScreenLeaveLabel builds the meeting activity from the intent
 * the app started and reads its leave button, whose label tells a guest from a host.
 */
package com.elsavia.tjapp.bl.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.cloudmeetingsdk.ui.activity.ElsaviaMeetingActivity;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.lone.LoneConstants;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.MeetingPermissionEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import certification.SharedPrefsUtil;
import server.TestServer;
import us.zoom.sdk.ZoomSDK;

/**
 * Joining and starting a cloud meeting as the meeting tab opens the two screens for a logged-in
 * user: the user types the meeting ID, password and nickname; the meeting server and the video
 * engine's cloud (the replacement server) let the user into a meeting another member holds, or
 * start the user's own, and the meeting screen opens; a meeting the server does not know, or a
 * wrong password, is refused and the screen says so. The join button waits for all three
 * fields, and the nickname field takes only letters, digits, CJK and a few marks.
 */
@RunWith(RobolectricTestRunner.class)
public class L1MeetingTest {

    @Before
    public void login() throws Exception {
        // Every test runs as this member, and the helpers below come back to it after using
        // another account.
        TestServer.login("13800000122");
    }

    @After
    public void logout() {
        // Puts back the minimum version that two tests raise to force the update dialog.
        TestServer.server().meetings.minimumVersion = "1.0";
        // Leaves any meeting a test joined or started, so the SDK is not in a meeting for the next
        // test.
        ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(true);
        TestServer.server().meetings.rooms.clear();
        AccountManager.getInstance().logout();
    }

    /** Another member (Alice) holds a meeting in her room with password 8888; its number. */
    private static String aliceHoldsAMeeting() throws Exception {
        // Logs in as the other member to get that member's id and session.
        long alice = TestServer.login("13800000123").userId;
        // The room number is 100000000 plus the user id. For example, user id 42 gives room
        // 100000042, the same rule the start test uses for the personal meeting number.
        String room = String.valueOf(100000000L + alice);
        // The engine's join call with start true opens the meeting, password 8888, under the other
        // member's session id. That id is read before switching back.
        TestServer.engine("join", "{\"number\":\"" + room + "\",\"password\":\"8888\",\"name\":\"Alice\",\"start\":true}",
                AccountManager.getInstance().getmSid());
        // Switches back so the test acts as the first member again.
        TestServer.login("13800000122");
        return room;
    }

    /** The meeting screen the accepted join or start opens: what its leave button says. */
    private static String meetingScreenLeaveLabel() throws Exception {
        // The join or start is answered asynchronously, and the meeting activity is started on the
        // application. So the test waits for the intent there.
        TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<ElsaviaMeetingActivity> screen = Robolectric.buildActivity(ElsaviaMeetingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // The label differs by role: a guest sees the leave text and a host sees the end-now text,
        // which the tests compare.
        String label = ((TextView) screen.get().findViewById(com.elsavia.cloudmeetingsdk.R.id.leave_meeting_video)).getText().toString();
        // The screen is torn down so it does not outlive the test.
        screen.pause().stop().destroy();
        return label;
    }

    private static L1JoinMeetingActivity join(String meetingId, String password) throws Exception {
        L1JoinMeetingActivity page = open(L1JoinMeetingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), L1JoinMeetingActivity.class));
        // the nickname first offered is the member's phone, which the meeting account's name then
        // replaces (the phone's middle hidden, which the field refuses): the user types once that is done
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return ((EditText) page.findViewById(R.id.et_nickname)).length() == 0;
        });
        type(page, R.id.et_meeting_id, meetingId);
        type(page, R.id.et_password, password);
        type(page, R.id.et_nickname, "Bob");
        Finger.tap(page, R.id.btn_join);
        return page;
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        T page = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static void type(android.app.Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void joinOfAMeetingAnotherMemberHoldsOpensTheMeetingScreen() throws Exception {
        String room = aliceHoldsAMeeting();
        L1JoinMeetingActivity page = join(room, "8888");

        assertEquals(page.getString(com.elsavia.cloudmeetingsdk.R.string.ifly_tv_leave), meetingScreenLeaveLabel());
        // A meeting that started connecting is kept in the recent-meetings list.
        assertTrue(SharedPrefsUtil.getStringWithDefault(page, LoneConstants.KEY_MEETING_HISTORY, "").contains(room));
    }

    @Test
    public void theMeetingScreenSaysWhenTheHostEndsTheMeeting() throws Exception {
        String room = aliceHoldsAMeeting();
        join(room, "8888");
        TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<ElsaviaMeetingActivity> screen = Robolectric.buildActivity(ElsaviaMeetingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();

        // The other member leaves with end true, which ends the meeting. userId is sent as a JSON
        // number, with no session.
        TestServer.engine("leave", "{\"number\":\"" + room + "\",\"userId\":" + TestServer.account("13800000123").userId
                + ",\"end\":true}", null);

        // The meeting screen reports the host's end with this toast, which says the host has ended
        // the meeting.
        TestServer.waitFor(() -> ShadowToast.showedToast("主持人已结束当前会议！"));
        screen.pause().stop().destroy();
    }

    @Test
    public void aWrongPasswordOrAnUnknownMeetingIsRefusedAndTheScreenSaysSo() throws Exception {
        String room = aliceHoldsAMeeting();
        // Right room, wrong password: the join-failed toast shows and the recent-meetings list
        // stays empty.
        L1JoinMeetingActivity page = join(room, "0000");
        TestServer.waitFor(() -> ShadowToast.showedToast(page.getString(R.string.l1_join_meeting_failed)));
        assertEquals("", SharedPrefsUtil.getStringWithDefault(page, LoneConstants.KEY_MEETING_HISTORY, ""));

        // A number no room has: the server's "meeting does not exist" text is shown and no meeting
        // screen starts.
        join("123456789", "8888");
        TestServer.waitFor(() -> ShadowToast.showedToast("会议不存在"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void joinWaitsForMeetingIdPasswordAndNickname() {
        L1JoinMeetingActivity page = open(L1JoinMeetingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), L1JoinMeetingActivity.class));
        View join = page.findViewById(R.id.btn_join);
        type(page, R.id.et_meeting_id, "123456789");
        // A password made only of blanks counts as empty, so join stays disabled.
        type(page, R.id.et_password, "  ");
        assertFalse(join.isEnabled());
        type(page, R.id.et_password, "1234");
        // Meeting ID and password are filled but the nickname is empty, so join is still disabled.
        // Only the third field enables it.
        type(page, R.id.et_nickname, "");
        assertFalse(join.isEnabled());
        type(page, R.id.et_nickname, "Bob");
        assertTrue(join.isEnabled());
    }

    @Test
    public void theEyeShowsThePasswordAsText() {
        L1JoinMeetingActivity page = open(L1JoinMeetingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), L1JoinMeetingActivity.class));
        type(page, R.id.et_password, "1234");
        // The eye switches the field to visible-password text input.
        Finger.tap(page.findViewById(R.id.password_eye));
        EditText password = page.findViewById(R.id.et_password);
        assertEquals(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                password.getInputType());
    }

    @Test
    public void nicknameDropsTypedTextWithOtherCharacters() {
        L1JoinMeetingActivity page = open(L1JoinMeetingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), L1JoinMeetingActivity.class));
        // A text containing "!" is dropped whole, not filtered character by character. Chinese
        // characters, an underscore and digits pass.
        type(page, R.id.et_nickname, "ab!c");
        assertEquals("", ((EditText) page.findViewById(R.id.et_nickname)).getText().toString());
        type(page, R.id.et_nickname, "张三_01");
        assertEquals("张三_01", ((EditText) page.findViewById(R.id.et_nickname)).getText().toString());
    }

    @Test
    public void startingTheOwnMeetingOpensTheMeetingScreenAsItsHost() throws Exception {
        // The user's personal meeting number, as the meeting service keeps it.
        int pmi = (int) (100000000L + TestServer.account("13800000122").userId);
        // The permission entity carries only the local personal meeting number. The create screen
        // shows it with spaces, which the assertion strips.
        MeetingPermissionEntity permission = new MeetingPermissionEntity();
        MeetingPermissionEntity.BizBean biz = new MeetingPermissionEntity.BizBean();
        biz.setLocalPmi(pmi);
        permission.setBiz(biz);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), L1CreateMeetingActivity.class);
        intent.putExtra("create_meeting", permission);
        L1CreateMeetingActivity page = open(L1CreateMeetingActivity.class, intent);
        assertEquals(String.valueOf(pmi), ((TextView) page.findViewById(R.id.tv_meeting_id)).getText().toString().replace(" ", ""));
        View start = page.findViewById(R.id.btn_start);
        // Start is disabled until a password is typed.
        assertFalse(start.isEnabled());
        type(page, R.id.et_password, "1234");
        assertTrue(start.isEnabled());
        Finger.shot(page.getWindow().getDecorView(), "meeting-l1-create");
        Finger.assertUsable(page.getWindow().getDecorView());

        Finger.tap(start);

        // As host, the meeting screen offers to end the meeting rather than just leave.
        assertEquals(page.getString(com.elsavia.cloudmeetingsdk.R.string.ifly_txt_end_now), meetingScreenLeaveLabel());
    }

    @Test
    public void serverTipShowsOnJoinAndStaysClosedOnceClosed() throws Exception {
        L1JoinMeetingActivity page = open(L1JoinMeetingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), L1JoinMeetingActivity.class));
        View tip = page.findViewById(R.id.layout_cloud_tip);
        // The tip comes from the server after the page opens. Its text gives the free meeting's
        // 40-minute limit.
        TestServer.waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals("免费会议单场时长上限为40分钟", ((TextView) page.findViewById(R.id.tv_cloud_tip)).getText().toString());

        Finger.shot(page.getWindow().getDecorView(), "meeting-l1-join");
        Finger.assertUsable(page.getWindow().getDecorView());
        // Closing hides the tip and stores KEY_SHOW_CLOUD_TIP as false.
        Finger.tap(page, R.id.cloud_close);
        assertEquals(View.GONE, tip.getVisibility());
        assertFalse(SharedPrefsUtil.getBoolean3(page, LoneConstants.KEY_SHOW_CLOUD_TIP, true));
    }

    @Test
    public void versionWithoutMeetingsAsksToUpdate() throws Exception {
        // The server holds meetings only from a later app version on.
        TestServer.server().meetings.minimumVersion = "99.0";
        // The server's minimum of 99.0 is above the app's version, so the page shows the update
        // dialog.
        L1JoinMeetingActivity page = open(L1JoinMeetingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), L1JoinMeetingActivity.class));
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.cu_confirm_content);
        assertEquals(page.getString(R.string.L1_version_tips2), content.getText().toString());
        Finger.shot(content, "meeting-l1-update");
        Finger.assertUsable(content);
        // Read with a default of true, this passes only if false was stored for
        // SUPPORT_CHECK_VERSION.
        assertFalse(SharedPrefsUtil.getBoolean3(page, com.elsavia.tjapp.config.AppConfig.SUPPORT_CHECK_VERSION, true));
    }

    @Test
    public void updateTappedWithoutNetworkSaysSoAndKeepsTheScreen() throws Exception {
        TestServer.server().meetings.minimumVersion = "99.0";
        L1JoinMeetingActivity page = open(L1JoinMeetingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), L1JoinMeetingActivity.class));
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The network is cut only after the dialog shows, so only the update tap runs without it.
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.cu_confirm_ok));
        shadowOf(Looper.getMainLooper()).idle();

        // The app's custom toast has its own view. Its title carries the network error, and the
        // page stays open.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_title);
        assertEquals(page.getString(R.string.net_error), toast.getText().toString());
        assertFalse(page.isFinishing());
    }
}
