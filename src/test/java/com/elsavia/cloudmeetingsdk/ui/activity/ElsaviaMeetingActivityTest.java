/*
 * Tests ElsaviaMeetingActivity against the test server. The long test starts it from the meeting
 * tab as host of a booked meeting and plays a second member through direct HTTP, engine and
 * WebSocket calls. It then follows the meeting through attendees, transcription, translation,
 * ending and both accounts' records, with Finger screenshots and usability checks. The short tests
 * open the screen with an empty intent and rely on the numbers setUp writes into MeetingConfig.
 * tearDown leaves any engine meeting and ends the activity so the state does not reach the next
 * test.
 */
package com.elsavia.cloudmeetingsdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.cloudmeetingsdk.ui.fragment.InviteFragment;
import com.elsavia.tjapp.customui.CustomSubtitleView;
import org.robolectric.shadows.ShadowDialog;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.bl.main.view.fragment.CloudMeetingPage;
import com.elsavia.tjapp.bl.meeting.MeetingRecordTest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.MeetingArea;
import server.TestServer;
import server.TjAppServer;
import us.zoom.sdk.ZoomSDK;

/**
 * The in-meeting screen. A host starts a booked meeting from the meeting tab and holds it with
 * another member (whose phone the test plays on the replacement server): the screen connects its
 * channel by itself, lists the attendees, shows what the channel makes of the member's speech,
 * switches transcription (and so translation, which the transcript then shows), and the ended
 * meeting is kept as a record, also among the member's own (its app joined under its account). Opened as the meeting manager opens it (no extras; the meeting's
 * numbers stand in MeetingConfig) with no meeting running, it shows the meeting number and the leave or end button, a tap on the subtitles opens the
 * transcript panel, the rotate button turns the screen, Invite opens the invite sheet, and the
 * host's name comes from the meeting server.
 */
@RunWith(RobolectricTestRunner.class)
public class ElsaviaMeetingActivityTest {

    /**
     * Built by the long test or by open and torn down in tearDown. It stays null if a test fails
     * before building the screen.
     */
    private ActivityController<ElsaviaMeetingActivity> controller;
    /**
     * The meeting booked in setUp with host name Alice. Its meetingId is what the screen asks the
     * host name for.
     */
    private MeetingArea.Meeting meeting;

    @Before
    public void setUp() throws Exception {
        long host = TestServer.login("13800000123").userId;
        long now = System.currentTimeMillis();
        // Started a minute ago and ending in an hour, so it is running when the screen opens.
        meeting = TestServer.server().meetings.book(host, "Weekly", "Alice", "8888", now - 60_000, now + 3_600_000);
        // MeetingConfig is static, so it is reset and then filled with what a join leaves behind.
        // No test inherits another's values such as isHost.
        MeetingConfig.reset();
        // What the join screen and MeetingManager leave behind before the engine starts the screen.
        MeetingConfig.meetingId = meeting.meetingId;
        MeetingConfig.MEETING_NUMBER = "123456789";
        MeetingConfig.meetingNumber = "123456789";
        MeetingConfig.PASSWORD = "8888";
    }

    @After
    public void tearDown() {
        // The engine's meeting service is a singleton, so a meeting left running would be seen by
        // the next test.
        ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(true);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The list's rows that the screen shows. */
    private static List<View> rows(android.app.Activity page, int list, int text) {
        RecyclerView rows = page.findViewById(list);
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Keeps rows that hold the given text view and whose top lies above the list's bottom
            // edge, so views the RecyclerView keeps off-screen are not counted.
            if (row.findViewById(text) != null && row.getTop() < rows.getHeight()) {
                shown.add(row);
            }
        }
        return shown;
    }

    @Test
    public void theHostHoldsABookedMeetingWithAnotherMemberAndItIsKeptAsARecord() throws Exception {
        // Logging the member in first captures its session. The next login replaces it as the
        // app's current account.
        TestServer.login("13800000142"); // the member's phone, logged in to its own account
        String bobSession = com.elsavia.tjapp.entity.AccountManager.getInstance().getmSid();
        TjAppServer.Account alice = TestServer.login("13800000140");
        long now = System.currentTimeMillis();
        // Books two meetings for Alice, one and three hours ahead. The tab must list both before
        // the first is tapped.
        MeetingArea.Meeting weekly = TestServer.server().meetings.book(alice.userId, "Weekly", "Alice", "1234", now + 3_600_000, now + 7_200_000);
        TestServer.server().meetings.book(alice.userId, "Review", "Alice", "4321", now + 10_800_000, now + 14_400_000);
        FragmentActivity shell = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CloudMeetingPage tab = new CloudMeetingPage();
        // The tab is added hidden and then shown, so it goes through the hidden-to-shown change it
        // sees when the user switches to it.
        shell.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).hide(tab).commitNow();
        shell.getSupportFragmentManager().beginTransaction().show(tab).commitNow();
        TestServer.waitFor(() -> rows(shell, com.elsavia.tjapp.R.id.cloud_booked_list, com.elsavia.tjapp.R.id.minutes_tip).size() == 2);

        // The first row's minutes_tip starts the meeting. The channel URL below uses weekly's id,
        // so this row is expected to be Weekly.
        Finger.tap(rows(shell, com.elsavia.tjapp.R.id.cloud_booked_list, com.elsavia.tjapp.R.id.minutes_tip).get(0)
                .findViewById(com.elsavia.tjapp.R.id.minutes_tip));
        TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The intent the tab started is fed to a new controller, so the screen opens with exactly
        // what the tab sent.
        controller = Robolectric.buildActivity(ElsaviaMeetingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ElsaviaMeetingActivity page = controller.get();
        // The number the screen shows is the one the member joins with.
        String room = ((TextView) page.findViewById(R.id.tv_meetingid)).getText().toString();
        // Started from its own booking, the host sees the end-now label.
        assertEquals(page.getString(R.string.ifly_txt_end_now), ((TextView) page.findViewById(R.id.leave_meeting_video)).getText().toString());

        // The member's phone: its app asks to join under its account (as MeetingManager asks), its
        // engine joins with the password, its app opens the meeting's channel.
        new OkHttpClient().newCall(new Request.Builder().url(TestServer.server().url() + "MeetingService/v1/meeting/join")
                .header("token", bobSession).post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"),
                        "{\"meetingId\":\"" + room + "\",\"password\":\"1234\",\"host\":false}")).build()).execute().close();
        // The HTTP join just before carries the member's session token, so the server records the
        // join under its account and the meeting later shows among its records. This engine join
        // returns the member's engine user id, which is the last path segment of its channel
        // socket.
        long bob = TestServer.engine("join", "{\"number\":\"" + room + "\",\"password\":\"1234\",\"name\":\"Bob\"}", null)
                .getAsJsonObject().get("userId").getAsLong();
        List<String> heard = new CopyOnWriteArrayList<>();
        WebSocket phone = new OkHttpClient().newWebSocket(new Request.Builder()
                .url(TestServer.server().meetings.channelUrl() + "meeting/" + weekly.meetingId + "/" + bob).build(), new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket socket, String text) {
                        heard.add(text);
                    }
                });
        // The host's screen is on the channel: the member hears its microphone state, or, when the
        // host comes on after the member, its arrival.
        TestServer.waitFor(() -> heard.stream().anyMatch(m -> m.contains("SOUND_SWITCH") || m.contains("USER_JOIN")));
        // Either message heard above shows the host's screen is on the channel, whichever side
        // connected first. These 320 zero bytes go out as binary audio, and the channel answers
        // with a sentence naming the member and the byte count, which becomes the screen's first
        // voice text.
        phone.send(ByteString.of(new byte[320]));
        TestServer.waitFor(() -> page.getVoiceTexts().size() == 1);
        assertEquals("Bob：320字节语音", page.getVoiceTexts().get(0).getOris());

        // The engine hears of the member within its next poll of the attendees.
        TestServer.waitFor(() -> ZoomSDK.getInstance().getInMeetingService().getInMeetingUserCount() == 2);
        Thread.sleep(600);
        Finger.shot(page.getWindow().getDecorView(), "meeting-in-meeting");
        Finger.assertUsable(page.getWindow().getDecorView());
        // The member button starts the attendee list activity, built here from the started intent.
        // It must show both users.
        Finger.tap(page, R.id.layout_member);
        Intent attendees = shadowOf(page).getNextStartedActivity();
        android.app.Activity list = Robolectric.buildActivity(com.elsavia.tjapp.bl.lone.view.MeetingListActivity.class, attendees).setup().get();
        TestServer.waitFor(() -> rows(list, com.elsavia.tjapp.R.id.meeting_list_recycler_view, com.elsavia.tjapp.R.id.tv_name).size() == 2);
        Finger.shot(list.getWindow().getDecorView(), "meeting-attendees");
        Finger.assertUsable(list.getWindow().getDecorView());

        Thread.sleep(600);
        // Opens the control popup, read back as the application's latest popup window.
        Finger.tap(page, R.id.submit_landscape_layout);
        View control = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Finger.shot(control, "meeting-control");
        Finger.assertUsable(control);
        Finger.tap(control.findViewById(R.id.control_switch_transcribe));
        // The command's data is a JSON string inside the JSON message, hence the escaped quotes
        // around on.
        TestServer.waitFor(() -> heard.stream().anyMatch(m -> m.contains("SWITCH_TRANSCRIBE") && m.contains("\\\"on\\\"")));
        // With transcription on for all, the host turns translation on: the next sentence comes translated.
        TestServer.waitFor(() -> heard.stream().anyMatch(m -> m.contains("SWITCH_TRANSLATE") && m.contains("\\\"on\\\"")));
        // The second sentence is appended to the same first voice text rather than starting a new
        // one, as the checks below show.
        phone.send(ByteString.of(new byte[160]));
        TestServer.waitFor(() -> page.getVoiceTexts().get(0).getOris().endsWith("160字节语音"));
        Thread.sleep(600);
        Finger.tap(page, R.id.subtitle_view);
        shadowOf(Looper.getMainLooper()).idle();
        Finger.shot(page.getWindow().getDecorView(), "meeting-transcript");
        Finger.assertUsable(page.getWindow().getDecorView());
        View said = rows(page, R.id.voice_text_rv, com.elsavia.tjapp.R.id.voice_oris_tv).get(0);
        // The row's original text is both sentences joined. The translation holds only the
        // sentence spoken after translation was switched on, prefixed [en].
        assertEquals("Bob：320字节语音Bob：160字节语音",
                ((TextView) said.findViewById(com.elsavia.tjapp.R.id.voice_oris_tv)).getText().toString());
        assertEquals("[en] Bob：160字节语音",
                ((TextView) said.findViewById(com.elsavia.tjapp.R.id.voice_trans_tv)).getText().toString());

        Thread.sleep(600);
        // For the host the button opens an end dialog, and confirming it finishes the screen.
        Finger.tap(page, R.id.leave_meeting_video);
        Finger.shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "meeting-end");
        Finger.assertUsable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.end_dialog_confirm));
        assertTrue(page.isFinishing());
        // Code 1000 is a normal WebSocket close.
        phone.close(1000, "the meeting ended");
        // The records page is started from the tab's shell and must list the ended Weekly meeting.
        Finger.tap(shell, com.elsavia.tjapp.R.id.meeting_record_layout);
        android.app.Activity records = Robolectric.buildActivity(com.elsavia.tjapp.bl.meeting.MeetingRecordActivity.class,
                shadowOf(shell).getNextStartedActivity()).setup().get();
        TestServer.waitFor(() -> rows(records, com.elsavia.tjapp.R.id.recycler_view, com.elsavia.tjapp.R.id.minutes_title).stream()
                .anyMatch(r -> "Weekly".contentEquals(((TextView) r.findViewById(com.elsavia.tjapp.R.id.minutes_title)).getText())));
        // Its minutes page lists the member by the name it gave.
        Finger.tap(rows(records, com.elsavia.tjapp.R.id.recycler_view, com.elsavia.tjapp.R.id.minutes_title).stream()
                .filter(r -> "Weekly".contentEquals(((TextView) r.findViewById(com.elsavia.tjapp.R.id.minutes_title)).getText()))
                .findFirst().get());
        // Tapping the record starts a page whose meeting_id extra keys the server's records.
        Intent web = shadowOf(records).getNextStartedActivity();
        MeetingArea.Record record = TestServer.server().meetings.records.get(web.getStringExtra("meeting_id"));
        // The record lists the name Bob gave on the engine join.
        assertTrue(record.attendeeNames.toString(), record.attendeeNames.contains("Bob"));
        MeetingRecordTest.showsTheMinutes(web, record);

        // The member's app, logged in to its account, lists the meeting among its own records.
        TestServer.login("13800000142");
        // With the app now logged in to the member's account, its record list must also contain
        // Weekly because the HTTP join was made under that account.
        Finger.tap(shell, com.elsavia.tjapp.R.id.meeting_record_layout);
        android.app.Activity own = Robolectric.buildActivity(com.elsavia.tjapp.bl.meeting.MeetingRecordActivity.class,
                shadowOf(shell).getNextStartedActivity()).setup().get();
        TestServer.waitFor(() -> rows(own, com.elsavia.tjapp.R.id.recycler_view, com.elsavia.tjapp.R.id.minutes_title).stream()
                .anyMatch(r -> "Weekly".contentEquals(((TextView) r.findViewById(com.elsavia.tjapp.R.id.minutes_title)).getText())));
        Finger.shot(own.getWindow().getDecorView(), "meeting-records-guest");
    }

    /**
     * Opens the screen as the meeting manager does, with a class-name intent, no extras and the
     * new-task flag, so everything it shows comes from MeetingConfig.
     */
    private ElsaviaMeetingActivity open() {
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), "com.elsavia.cloudmeetingsdk.ui.activity.ElsaviaMeetingActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        controller = Robolectric.buildActivity(ElsaviaMeetingActivity.class, intent).setup();
        // Lets work posted during setup run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void showsTheMeetingNumberAndLeaveForAGuest() {
        ElsaviaMeetingActivity page = open();

        // The number set in setUp.
        assertEquals("123456789", ((TextView) page.findViewById(R.id.tv_meetingid)).getText().toString());
        // isHost is left as reset sets it, so the button reads leave.
        assertEquals(page.getString(R.string.ifly_tv_leave),
                ((TextView) page.findViewById(R.id.leave_meeting_video)).getText().toString());
        Finger.shot(page.getWindow().getDecorView(), "meeting-in-meeting-guest");
        Finger.assertUsable(page.getWindow().getDecorView());
    }

    @Test
    public void theHostEndsTheMeetingInsteadOfLeaving() {
        // Set before open, so the screen is built as the host's.
        MeetingConfig.isHost = true;
        ElsaviaMeetingActivity page = open();

        assertEquals(page.getString(R.string.ifly_txt_end_now),
                ((TextView) page.findViewById(R.id.leave_meeting_video)).getText().toString());
    }

    @Test
    public void tappingTheSubtitlesOpensTheTranscriptSayingTranscriptionIsOff() {
        ElsaviaMeetingActivity page = open();
        View panel = page.findViewById(R.id.ll_text_model);
        // The transcript panel starts hidden.
        assertEquals(View.GONE, panel.getVisibility());

        Finger.tap(page, R.id.subtitle_view);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, panel.getVisibility());
        CustomSubtitleView message = page.findViewById(R.id.subtitle_view2);
        // With transcription not switched on, the second subtitle view is shown as well.
        assertEquals(View.VISIBLE, message.getVisibility());
    }

    @Test
    public void theSubtitlesDrawTheirTextAtAVisibleSize() {
        ElsaviaMeetingActivity page = open();

        // The subtitle view nests an original-text view whose tv holds the drawn text.
        TextView original = page.findViewById(R.id.subtitle_view).findViewById(R.id.tv_original).findViewById(R.id.tv);
        assertTrue(original.getTextSize() > 0);
    }

    @Test
    public void theRotateButtonTurnsThePortraitScreenToLandscape() {
        ElsaviaMeetingActivity page = open();

        Finger.tap(page, R.id.switch_screen);

        // From portrait, one tap requests landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
    }

    @Test
    public void tappingInviteOpensTheInviteSheet() {
        ElsaviaMeetingActivity page = open();

        Finger.tap(page, R.id.layout_invite);
        shadowOf(Looper.getMainLooper()).idle();

        // The sheet is added under the tag invite, and isShowing confirms its dialog is up.
        InviteFragment sheet = (InviteFragment) page.getSupportFragmentManager().findFragmentByTag("invite");
        assertTrue(sheet != null && sheet.isShowing());
        Finger.shot(sheet.getDialog().getWindow().getDecorView(), "meeting-in-meeting-invite");
        Finger.assertUsable(sheet.getDialog().getWindow().getDecorView());
    }

    @Test
    public void theHostNameComesFromTheMeetingServer() throws Exception {
        open();

        // Alice is the host name booked in setUp. The screen fetches it from the server after
        // opening, so the test waits for it.
        TestServer.waitFor(() -> "Alice".equals(MeetingConfig.hostName));
        // The logged request path carries the booked meeting's id.
        assertTrue(TestServer.requests().stream()
                .anyMatch(r -> r.startsWith("GET /L1_mtp/app/meeting/" + meeting.meetingId + "/host/name")));
    }
}
