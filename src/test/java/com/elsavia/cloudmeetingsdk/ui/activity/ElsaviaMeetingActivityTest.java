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

/**
 * The in-meeting screen, opened as the meeting manager opens it once the engine reports the
 * meeting running (no extras; the meeting's numbers stand in MeetingConfig): it shows the meeting
 * number and the leave or end button, a tap on the subtitles opens the transcript panel, the
 * rotate button turns the screen, Invite opens the invite sheet, and the host's name comes from
 * the meeting server (the replacement server, where the meeting is booked).
 */
@RunWith(RobolectricTestRunner.class)
public class ElsaviaMeetingActivityTest {

    private ActivityController<ElsaviaMeetingActivity> controller;
    private MeetingArea.Meeting meeting;

    @Before
    public void setUp() throws Exception {
        long host = TestServer.login("13800000123").userId;
        long now = System.currentTimeMillis();
        meeting = TestServer.server().meetings.book(host, "Weekly", "Alice", "8888", now - 60_000, now + 3_600_000);
        MeetingConfig.reset();
        // What the join screen and MeetingManager leave behind before the engine starts the screen.
        MeetingConfig.meetingId = meeting.meetingId;
        MeetingConfig.MEETING_NUMBER = "123456789";
        MeetingConfig.meetingNumber = "123456789";
        MeetingConfig.PASSWORD = "8888";
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private ElsaviaMeetingActivity open() {
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), "com.elsavia.cloudmeetingsdk.ui.activity.ElsaviaMeetingActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        controller = Robolectric.buildActivity(ElsaviaMeetingActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void showsTheMeetingNumberAndLeaveForAGuest() {
        ElsaviaMeetingActivity page = open();

        assertEquals("123456789", ((TextView) page.findViewById(R.id.tv_meetingid)).getText().toString());
        assertEquals(page.getString(R.string.ifly_tv_leave),
                ((TextView) page.findViewById(R.id.leave_meeting_video)).getText().toString());
    }

    @Test
    public void theHostEndsTheMeetingInsteadOfLeaving() {
        MeetingConfig.isHost = true;
        ElsaviaMeetingActivity page = open();

        assertEquals(page.getString(R.string.ifly_txt_end_now),
                ((TextView) page.findViewById(R.id.leave_meeting_video)).getText().toString());
    }

    @Test
    public void tappingTheSubtitlesOpensTheTranscriptSayingTranscriptionIsOff() {
        ElsaviaMeetingActivity page = open();
        View panel = page.findViewById(R.id.ll_text_model);
        assertEquals(View.GONE, panel.getVisibility());

        page.findViewById(R.id.subtitle_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, panel.getVisibility());
        CustomSubtitleView message = page.findViewById(R.id.subtitle_view2);
        assertEquals(View.VISIBLE, message.getVisibility());
    }

    @Test
    public void theRotateButtonTurnsThePortraitScreenToLandscape() {
        ElsaviaMeetingActivity page = open();

        page.findViewById(R.id.switch_screen).performClick();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
    }

    @Test
    public void tappingInviteOpensTheInviteSheet() {
        ElsaviaMeetingActivity page = open();

        page.findViewById(R.id.layout_invite).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        InviteFragment sheet = (InviteFragment) page.getSupportFragmentManager().findFragmentByTag("invite");
        assertTrue(sheet != null && sheet.isShowing());
    }

    @Test
    public void theHostNameComesFromTheMeetingServer() throws Exception {
        open();

        TestServer.waitFor(() -> "Alice".equals(MeetingConfig.hostName));
        assertTrue(TestServer.requests().stream()
                .anyMatch(r -> r.startsWith("GET /L1_mtp/app/meeting/" + meeting.meetingId + "/host/name")));
    }
}
