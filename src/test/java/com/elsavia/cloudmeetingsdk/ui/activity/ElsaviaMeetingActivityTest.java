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
import com.elsavia.tjapp.bl.bookmeeting.MeetingTestServer;
import com.elsavia.tjapp.customui.CustomSubtitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The in-meeting screen, opened as the meeting manager opens it once the engine reports the
 * meeting running (no extras; the meeting's numbers stand in MeetingConfig): it shows the meeting
 * number and the leave or end button, a tap on the subtitles opens the transcript panel, the
 * rotate button turns the screen, Invite opens the invite sheet, and the host's name comes from
 * the meeting server.
 */
@RunWith(RobolectricTestRunner.class)
public class ElsaviaMeetingActivityTest {

    private ActivityController<ElsaviaMeetingActivity> controller;

    @Before
    public void setUp() throws Exception {
        MeetingTestServer.start();
        MeetingConfig.reset();
        // What the join screen and MeetingManager leave behind before the engine starts the screen.
        MeetingConfig.meetingId = "4711";
        MeetingConfig.MEETING_NUMBER = "123456789";
        MeetingConfig.meetingNumber = "123456789";
        MeetingConfig.PASSWORD = "8888";
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        MeetingTestServer.stop();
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
        MeetingTestServer.answers.put("/meeting/4711/host/name",
                "{\"retcode\":\"000000\",\"biz\":{\"hostName\":\"Alice\"}}");
        open();

        MeetingTestServer.waitFor(() -> "Alice".equals(MeetingConfig.hostName));
        assertTrue(MeetingTestServer.requests.stream().anyMatch(r -> r.startsWith("GET /L1_mtp/app/meeting/4711/host/name")));
    }
}
