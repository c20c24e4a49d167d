/*
 * Runs MeetingListActivity and RaiseHandListActivity under Robolectric against a local test server
 * and the static MeetingConfig fields. It checks the views, dialogs, preferences, clipboard and
 * toasts the screens leave behind. openList starts the list with a ParticipantBean that carries
 * only a name and keeps the controller so close can end it. close also removes every sticky
 * EventBus event, so one test's events cannot reach the next. A HostEntity posted on the bus
 * switches the list to host controls, and a CloseEvent closes the raise-hand list. The invitation
 * test logs in and books a meeting, then points MeetingConfig at it before the list opens.
 */
package com.elsavia.tjapp.bl.lone.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.cloudmeetingsdk.config.PrefKeys;
import com.elsavia.cloudmeetingsdk.ui.fragment.InviteFragment;
import com.elsavia.cloudmeetingsdk.utils.PreferenceUtils;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.lone.entity.CloseEvent;
import com.elsavia.tjapp.bl.lone.entity.HostEntity;
import com.elsavia.tjapp.bl.lone.entity.ParticipantBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.MeetingArea;
import server.TestServer;

/**
 * The in-meeting participant list: opened with the own participant (extra
 * "meeting_participant_info"), it lists that row; the invite sheet copies the invitation; the own
 * row renames; a host mutes everyone; the raise-hand list follows the meeting's end.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingListTest {

    /**
     * The one screen this test opened; it stays null if a test fails before opening one.
     */
    private ActivityController<?> controller;

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        EventBus.getDefault().removeAllStickyEvents();
    }

    private MeetingListActivity openList(String myName) {
        ParticipantBean me = new ParticipantBean();
        me.setName(myName);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingListActivity.class);
        // The list shows this participant as its own row; only the name is set, so the bean's
        // other fields keep their defaults.
        intent.putExtra("meeting_participant_info", me);
        ActivityController<MeetingListActivity> c = Robolectric.buildActivity(MeetingListActivity.class, intent).setup();
        controller = c;
        // Runs posted work so the adapter is filled and the rows are laid out before the test
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    @Test
    public void opensWithOwnRowAndCopiesTheInvitation() throws Exception {
        // Logs in as the joining user; the meeting below is booked under another account, so this
        // user is not its host.
        TestServer.login("13800000124");
        long now = System.currentTimeMillis();
        // Carol's meeting, which this user has joined.
        MeetingArea.Meeting meeting = TestServer.server().meetings.book(TestServer.account("13800000125").userId,
                "Weekly", "Carol", "8888", now - 60_000, now + 3_600_000);
        // The invitation is built from these values, so the clipboard check below looks for
        // 123456789 and 8888.
        MeetingConfig.MEETING_NUMBER = "123456789";
        MeetingConfig.PASSWORD = "8888";
        MeetingConfig.meetingId = meeting.meetingId;
        // Cleared, so the wait below ends only when the host-name request sets it to Carol.
        MeetingConfig.hostName = null;
        MeetingListActivity page = openList("Alice");

        RecyclerView list = page.findViewById(R.id.meeting_list_recycler_view);
        // Only the own participant is listed, so the header count ends with (1).
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Alice", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_myself).getVisibility());
        assertTrue(((TextView) page.findViewById(R.id.meeting_person_num)).getText().toString().endsWith("(1)"));
        // Not the host: raise hand is offered, mute-all is not.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_raise_hand).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.mute).getVisibility());
        Finger.shot(page.getWindow().getDecorView(), "meeting-participants");
        Finger.assertUsable(page.getWindow().getDecorView());

        Finger.tap(page, R.id.invite);
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is looked up by the tag "invite" it is shown under.
        InviteFragment sheet = (InviteFragment) page.getSupportFragmentManager().findFragmentByTag("invite");
        assertNotNull(sheet);
        // Opening the sheet also asks the meeting server for the host's name.
        TestServer.waitFor(() -> "Carol".equals(MeetingConfig.hostName));
        // The first recorded request must be the host-name call for this meeting's id, so no other
        // request may come before it.
        assertTrue(TestServer.requests().get(0).contains("/L1_mtp/app/meeting/" + meeting.meetingId + "/host/name"));
        Finger.shot(sheet.getDialog().getWindow().getDecorView(), "meeting-invite");
        Finger.assertUsable(sheet.getDialog().getWindow().getDecorView());
        // The SMS entry puts the invitation text on the clipboard and shows the L1invite_str
        // toast; both are read below.
        Finger.tap(sheet.getDialog().findViewById(R.id.layout_invite_sms));
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = clip.getText().toString();
        // The copied text is passed as the message, so a failure shows what was copied.
        assertTrue(text, text.contains("123456789") && text.contains("8888"));
        assertEquals(page.getString(R.string.L1invite_str), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renamingMyselfKeepsTheNewName() {
        MeetingListActivity page = openList("Alice");
        RecyclerView list = page.findViewById(R.id.meeting_list_recycler_view);
        // Tapping the own row opens the rename dialog, filled in with the current name.
        Finger.tap(list.getChildAt(0));

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.et_participant_name);
        assertEquals("Alice", name.getText().toString());
        name.setText("Bob");
        Finger.shot(dialog.getWindow().getDecorView(), "meeting-participant-rename");
        Finger.assertUsable(dialog.getWindow().getDecorView());
        Finger.tap(dialog.findViewById(R.id.tv_participant_confirm));

        // The new name is written both to the static MeetingConfig.nickname and to the NICKNAME
        // preference.
        assertEquals("Bob", MeetingConfig.nickname);
        assertEquals("Bob", PreferenceUtils.getString(page, PrefKeys.NICKNAME));
    }

    @Test
    public void raiseHandTogglesItsLabel() {
        MeetingListActivity page = openList("Alice");
        TextView raise = page.findViewById(R.id.tv_raise_hand);
        Finger.tap(raise);
        assertEquals("手放下", raise.getText().toString());
    }

    @Test
    public void hostMutesEveryoneWithoutSelfUnmute() {
        MeetingListActivity page = openList("Alice");
        // The meeting makes this user the host while the list is open.
        EventBus.getDefault().post(hostEntity());
        // Runs the event's handling on the main looper so the list has switched its controls
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.mute).getVisibility());
        // As host, raise-hand is hidden and mute-all is shown, the reverse of the non-host case in
        // the first test.
        assertEquals(View.GONE, page.findViewById(R.id.tv_raise_hand).getVisibility());

        Finger.tap(page, R.id.mute);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        Finger.shot(dialog.getWindow().getDecorView(), "meeting-mute-all");
        Finger.assertUsable(dialog.getWindow().getDecorView());
        // The allow-unmute box starts checked, so one tap unchecks it.
        Finger.tap(dialog.findViewById(R.id.cb_allow_unmute));
        assertFalse(((CheckBox) dialog.findViewById(R.id.cb_allow_unmute)).isChecked());
        Finger.tap(dialog.findViewById(R.id.tv_mute_all_confirm));

        // Confirming stores MUTE_ALL true and ALLOW_UNMUTE false; the defaults passed are the
        // opposite values, so both asserts fail if nothing was written.
        assertTrue(PreferenceUtils.getBoolean(page, PrefKeys.MUTE_ALL, false));
        assertFalse(PreferenceUtils.getBoolean(page, PrefKeys.ALLOW_UNMUTE, true));
        // After muting everyone, the mute button gives way to the allow-unmute control.
        assertEquals(View.GONE, page.findViewById(R.id.mute).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.allow_unmute).getVisibility());
    }

    @Test
    public void raiseHandListClosesWhenTheHostEndsTheMeeting() {
        // Opened with no extras; the header then shows a count of 0.
        ActivityController<RaiseHandListActivity> c = Robolectric.buildActivity(RaiseHandListActivity.class).setup();
        controller = c;
        RaiseHandListActivity page = c.get();
        assertEquals("举手(0)", ((TextView) page.findViewById(R.id.meeting_person_num)).getText().toString());
        Finger.shot(page.getWindow().getDecorView(), "meeting-raise-hands");
        Finger.assertUsable(page.getWindow().getDecorView());

        // Posted on the test thread and handled before post returns, since the toast and finishing
        // are checked without running the looper.
        EventBus.getDefault().post(new CloseEvent(1));
        assertEquals("主持人已结束本次会议！", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    /**
     * A HostEntity with only the host flag set, which the list treats as this user becoming host.
     */
    private static HostEntity hostEntity() {
        HostEntity host = new HostEntity();
        host.setHost(true);
        return host;
    }
}
