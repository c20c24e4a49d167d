/*
 * Robolectric tests drive the meeting booking and booking-detail screens against TestServer, then
 * read what the server stored. Before each test, setUp logs an account in and keeps it in user;
 * after each test, tearDown logs it out. Booking tests fill the form, tap Book and poll with
 * TestServer.waitFor until a toast appears or booked() finds the meeting. Detail tests book
 * directly on the server through meeting(), then open the detail screen with detailScreen(), which
 * returns once the status text is set. Some tests follow the screens further: to the meeting tab's
 * list, a domain popup, the start picker, the change flow and a recreated activity.
 */
package com.elsavia.tjapp.bl.bookmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.elsavia.cloudmeetingsdk.manager.MeetingManager;
import com.elsavia.cloudmeetingsdk.view.dialog.CloudDialog;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.main.view.fragment.CloudMeetingPage;
import com.elsavia.tjapp.entity.AccountManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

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

import server.MeetingArea;
import server.TestServer;
import server.TjAppServer;

/**
 * Booking a meeting and opening a booked one, as the meeting tab opens the two screens for a
 * logged-in user, on the replacement server: the booking screen fills the host from the account,
 * the user gives the meeting password and books, and the booking is kept with topic, host,
 * password and times, and its row in the meeting tab's list shows its texts apart; the detail
 * screen shows the meeting's state, and for a meeting in progress its button joins through the
 * video engine (refused while its host has not started it: the user is told), while a meeting
 * that has not started cannot be entered yet.
 */
@RunWith(RobolectricTestRunner.class)
public class BookMeetingTest {

    /**
     * One minute in milliseconds, used for meeting lengths and for offsets from now.
     */
    private static final long MINUTE = 60_000;
    /**
     * The logged-in account, set anew before each test; its nickName and userId feed the host
     * checks.
     */
    private TjAppServer.Account user;

    @Before
    public void setUp() throws Exception {
        // Each test begins logged in on the server, so the screens load this account's data.
        user = TestServer.login("13800000120");
    }

    @After
    public void tearDown() {
        // Logging out after each test keeps the account manager's session from carrying into the
        // next test.
        AccountManager.getInstance().logout();
    }

    /**
     * Searches the server's stored meetings for one this user hosts with the given title and
     * returns the first match or null; the waitFor calls rely on the null to keep polling.
     */
    private MeetingArea.Meeting booked(String title) {
        Collection<MeetingArea.Meeting> all = TestServer.server().meetings.meetings.values();
        return all.stream().filter(m -> m.hostUserId == user.userId && m.title.equals(title)).findFirst().orElse(null);
    }

    @Test
    public void bookingSendsTheMeetingAndSaysItIsBooked() throws Exception {
        // The nickname is set on the server account before the page opens, because the page fills
        // the host field from it.
        user.nickName = "Alice";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookMeetingActivity.class);
        intent.putExtra("reqResultCode", 106);
        BookMeetingActivity page = Robolectric.buildActivity(BookMeetingActivity.class, intent).setup().get();
        EditText host = page.findViewById(R.id.book_nickname);
        // The host field fills only after the account loads asynchronously.
        TestServer.waitFor(() -> "Alice".equals(host.getText().toString()));
        Button book = page.findViewById(R.id.btn_book);
        // Book stays disabled until a password is typed and is enabled as soon as one is.
        assertFalse(book.isEnabled());

        ((EditText) page.findViewById(R.id.book_meeting_password)).setText("1234");
        assertTrue(book.isEnabled());
        Finger.shot(page.getWindow().getDecorView(), "meeting-book");
        Finger.assertUsable(page.getWindow().getDecorView());
        Finger.tap(book);

        // Waits for the success toast shown after the server accepts the booking.
        TestServer.waitFor(() -> ShadowToast.showedToast("预约会议成功"));
        // After booking, the page also adds a fragment tagged "invite".
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("invite"));
        // The booking's default title is the host's nickname followed by a fixed suffix.
        MeetingArea.Meeting sent = booked("Alice的云会议");
        assertNotNull(sent);
        assertEquals("Alice", sent.roleName);
        assertEquals("1234", sent.password);
        // The form sent the transcription switch as "0"; this test never touches that switch.
        assertEquals("0", sent.switchTranscription);
        // Times come from the form's defaults, so only their order is checked.
        assertTrue(sent.end > sent.start);
    }

    @Test
    public void aStartInTheLastHourOfThePickersLastDayEndsAnHourLaterOnTheNextDay() throws Exception {
        user.nickName = "Alice";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookMeetingActivity.class);
        intent.putExtra("reqResultCode", 106);
        BookMeetingActivity page = Robolectric.buildActivity(BookMeetingActivity.class, intent).setup().get();
        EditText host = page.findViewById(R.id.book_nickname);
        TestServer.waitFor(() -> "Alice".equals(host.getText().toString()));

        // The start picker's last day at 23:00: the end falls on the day after the wheel's last day.
        Finger.tap(page, R.id.layout_start_time);
        // The tap shows the start picker as the newest dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        List<WheelView> wheels = new ArrayList<>();
        // Wheels are gathered depth-first in layout order, so index 0 is the day wheel and index 1
        // the hour wheel.
        collectWheels(picker.getWindow().getDecorView(), wheels);
        WheelView days = wheels.get(0);
        WheelView hours = wheels.get(1);
        // The last item of each wheel selects the picker's last day and its last hour.
        days.setCurrentItem(days.getItemsCount() - 1);
        hours.setCurrentItem(hours.getItemsCount() - 1);
        // Fires the hour wheel's selection callback, so the picker takes the hour set by code
        // before Finish is tapped.
        hours.onItemSelected();
        Finger.tap(picker.findViewById(R.id.tv_finish));
        assertFalse(picker.isShowing());

        ((EditText) page.findViewById(R.id.book_meeting_password)).setText("1234");
        Finger.tap(page, R.id.btn_book);
        TestServer.waitFor(() -> ShadowToast.showedToast("预约会议成功"));
        // The expected start is today plus DAYS_AROUND days at exactly 23:00:00.000.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, MeetingTimeSlotHelper.DAYS_AROUND);
        start.set(Calendar.HOUR_OF_DAY, 23);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        MeetingArea.Meeting sent = booked("Alice的云会议");
        assertNotNull(sent);
        assertEquals(start.getTimeInMillis(), sent.start);
        // 60 × 60,000 ms = 3,600,000 ms, so a 23:00 start ends at 00:00 on the following day.
        assertEquals(sent.start + 60 * MINUTE, sent.end);
    }

    /**
     * Walks the view tree in preorder, adding each WheelView without searching inside it and
     * skipping views that are neither wheels nor groups.
     */
    private static void collectWheels(View view, List<WheelView> into) {
        if (view instanceof WheelView) {
            into.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void theBookedMeetingsRowShowsItsTextsApart() throws Exception {
        user.nickName = "Carol";
        // This intent carries no request code, unlike the other booking tests.
        BookMeetingActivity page = Robolectric.buildActivity(BookMeetingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookMeetingActivity.class)).setup().get();
        EditText host = page.findViewById(R.id.book_nickname);
        TestServer.waitFor(() -> "Carol".equals(host.getText().toString()));
        ((EditText) page.findViewById(R.id.book_meeting_password)).setText("1234");
        Finger.tap(page, R.id.btn_book);
        // Only the stored meeting is awaited here; the toast is not checked.
        TestServer.waitFor(() -> booked("Carol的云会议") != null);

        // The meeting tab's list of bookings, shown as a tab is shown, on a phone-sized screen.
        FragmentActivity shell = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CloudMeetingPage tab = new CloudMeetingPage();
        // Adding the tab hidden and then showing it in a second commit puts the fragment through a
        // hide and a show rather than a plain add.
        shell.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).hide(tab).commitNow();
        shell.getSupportFragmentManager().beginTransaction().show(tab).commitNow();
        View screen = shell.getWindow().getDecorView();
        RecyclerView list = shell.findViewById(R.id.cloud_booked_list);
        // A one-element array lets the polling lambda hand back the row it found.
        View[] row = new View[1];
        // Rescans the list's attached rows on each poll until one is titled with the booking; if
        // several match, the last one wins.
        TestServer.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.minutes_title);
                if (title != null && "Carol的云会议".contentEquals(title.getText())) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        Finger.shot(screen, "meeting-booked-list");
        Finger.assertUsable(screen);

        // Title, state, time, meeting number and Join (the host's meeting is being prepared).
        int[] texts = {R.id.minutes_title, R.id.tv_tag, R.id.minutes_time, R.id.minutes_size, R.id.minutes_tip};
        Rect[] spots = new Rect[texts.length];
        // Each text's window rectangle is compared with every earlier one, so five texts give 4 +
        // 3 + 2 + 1 = 10 pair checks.
        for (int i = 0; i < texts.length; i++) {
            TextView text = row[0].findViewById(texts[i]);
            assertTrue(text.isShown() && text.getText().length() > 0);
            int[] at = new int[2];
            text.getLocationInWindow(at);
            // Rectangles are in window coordinates, so texts inside different nested layouts
            // compare on one scale.
            spots[i] = new Rect(at[0], at[1], at[0] + text.getWidth(), at[1] + text.getHeight());
            for (int j = 0; j < i; j++) {
                assertFalse(text.getText() + " covers " + ((TextView) row[0].findViewById(texts[j])).getText(),
                        Rect.intersects(spots[i], spots[j]));
            }
        }
    }

    @Test
    public void serviceAccountChoosesTheTranscriptionDomainItBooksWith() throws Exception {
        user.nickName = "Bob";
        // Marking the account as a service account on the server makes the page show the domain
        // row once it loads.
        TestServer.server().meetings.serviceAccounts.add(user.userId);
        BookMeetingActivity page = Robolectric.buildActivity(BookMeetingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookMeetingActivity.class)).setup().get();
        android.view.View domainRow = page.findViewById(R.id.rl_domain_model);
        TestServer.waitFor(() -> domainRow.getVisibility() == android.view.View.VISIBLE);

        Finger.tap(domainRow);
        // The domain list opens in a popup window, not a dialog.
        TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView list = popup.findViewById(R.id.config_list);
        // More than one row must be attached so that index 1 exists.
        TestServer.waitFor(() -> list.getChildCount() > 1);
        Finger.shot(popup, "meeting-book-domains");
        Finger.assertUsable(popup);
        // The server's domains: general, medical, law, finance.
        Finger.tap(list.getChildAt(1).findViewById(R.id.domain_title));
        assertEquals("医疗", ((TextView) page.findViewById(R.id.domain_tv)).getText().toString());

        ((EditText) page.findViewById(R.id.book_meeting_password)).setText("5678");
        Finger.tap(page, R.id.btn_book);
        TestServer.waitFor(() -> booked("Bob的云会议") != null);
        // The booking sent the chosen domain's value.
        assertEquals("medical", booked("Bob的云会议").configValue);
    }

    /** A meeting on the server: booked by this user (host) or by another, starting at the given time. */
    private MeetingArea.Meeting meeting(boolean host, long start) throws Exception {
        // A guest meeting takes another account's id as host, so this user is not the host.
        long hostId = host ? user.userId : TestServer.account("13800000121").userId;
        // Books straight on the server, with no screen involved, for 60 minutes from the given
        // start.
        return TestServer.server().meetings.book(hostId, "Weekly", "Alice", "1234", start, start + 60 * MINUTE);
    }

    private static BookMeetingDetailActivity openDetail(MeetingArea.Meeting meeting) throws Exception {
        return detailScreen(meeting).get();
    }

    private static ActivityController<BookMeetingDetailActivity> detailScreen(MeetingArea.Meeting meeting) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookMeetingDetailActivity.class);
        // Only "meetingId" carries the meeting's id; "meeting_id" is sent empty.
        intent.putExtra("meetingId", meeting.id);
        intent.putExtra("meeting_id", "");
        intent.putExtra("reqResultCode", 101);
        // The controller is returned, not just the activity, so a test can recreate the screen.
        ActivityController<BookMeetingDetailActivity> screen = Robolectric.buildActivity(BookMeetingDetailActivity.class, intent).setup();
        TextView state = screen.get().findViewById(R.id.tv_status);
        // The status text is set once the detail has loaded from the server, which is the signal
        // every detail test waits on.
        TestServer.waitFor(() -> state.getText().length() > 0);
        return screen;
    }

    @Test
    public void meetingInProgressJoinsThroughTheEngineAndShowsItsRefusal() throws Exception {
        // A start ten minutes ago falls inside the meeting's hour, so the screen shows it as in
        // progress.
        BookMeetingDetailActivity page = openDetail(meeting(false, System.currentTimeMillis() - 10 * MINUTE));
        assertEquals("进行中", ((TextView) page.findViewById(R.id.tv_status)).getText().toString());
        // The request log shows the screen loaded the meeting from the detail endpoint.
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("MeetingService/v1/bookMeeting/detail")));
        Button enter = page.findViewById(R.id.btn_btn);
        assertEquals("进入会议", enter.getText().toString());
        assertTrue(enter.isEnabled());
        Finger.shot(page.getWindow().getDecorView(), "meeting-book-detail");
        Finger.assertUsable(page.getWindow().getDecorView());

        Finger.tap(enter);

        TestServer.waitFor(() -> ShadowToast.showedToast(page.getString(R.string.l1_join_meeting_failed)));
    }

    @Test
    public void hostStartRefusedForARoomInUseSaysSoInADialog() throws Exception {
        // A start 24 × 60 minutes from now, a day ahead, shows the meeting as not yet started.
        BookMeetingDetailActivity page = openDetail(meeting(true, System.currentTimeMillis() + 24 * 60 * MINUTE));
        assertEquals("待开始", ((TextView) page.findViewById(R.id.tv_status)).getText().toString());
        Finger.tap(page, R.id.btn_btn);
        // The meeting server's answer to the start: the host's meeting room is in use.
        Method fail = MeetingManager.class.getDeclaredMethod("fail", String.class, String.class);
        fail.setAccessible(true);
        fail.invoke(MeetingManager.getInstance(), "100264", null);

        // Keeps the last showing dialog that holds the confirm content view.
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.cu_confirm_content) != null) {
                dialog = shown;
            }
        }
        assertNotNull("the refusal is shown", dialog);
        assertEquals(page.getString(R.string.create_meeting_error1),
                ((TextView) dialog.findViewById(R.id.cu_confirm_content)).getText().toString());
        assertEquals(page.getString(R.string.ensure), ((Button) dialog.findViewById(R.id.cu_confirm_ok)).getText().toString());
        // The cancel button is hidden, which leaves the refusal as a one-button dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.cu_confirm_cancel).getVisibility());
        Finger.tap(dialog.findViewById(R.id.cu_confirm_ok));
        // Confirming dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void meetingNotStartedCannotBeEnteredByAGuest() throws Exception {
        BookMeetingDetailActivity page = openDetail(meeting(false, System.currentTimeMillis() + 24 * 60 * MINUTE));
        assertEquals("待开始", ((TextView) page.findViewById(R.id.tv_status)).getText().toString());
        Button enter = page.findViewById(R.id.btn_btn);
        assertEquals("会议未开始，请稍候", enter.getText().toString());
        assertFalse(enter.isEnabled());
        // Besides being disabled, the button must still be visible on screen.
        Finger.assertShown(enter);
    }

    @Test
    public void hostChangesABookedMeetingThroughTheBookingScreen() throws Exception {
        MeetingArea.Meeting meeting = meeting(true, System.currentTimeMillis() + 24 * 60 * MINUTE);
        BookMeetingDetailActivity detail = openDetail(meeting);
        android.view.View more = detail.findViewById(R.id.iv_more);
        // The more button is visible to the host.
        assertEquals(android.view.View.VISIBLE, more.getVisibility());
        Finger.tap(more);
        shadowOf(Looper.getMainLooper()).idle();
        // The action sheet is the DialogFragment tagged "bookMeetingFragment".
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                detail.getSupportFragmentManager().findFragmentByTag("bookMeetingFragment");
        Finger.shot(sheet.getDialog().getWindow().getDecorView(), "meeting-book-detail-more");
        Finger.assertUsable(sheet.getDialog().getWindow().getDecorView());
        Finger.tap(sheet.getDialog().findViewById(R.id.tv_change_meeting_info));
        shadowOf(Looper.getMainLooper()).idle();

        // The change option starts the booking screen, with the meeting carried in a serializable
        // bean.
        Intent change = shadowOf(detail).getNextStartedActivity();
        assertEquals(BookMeetingActivity.class.getName(), change.getComponent().getClassName());
        UpdateBookMeetingInfoBean bean = (UpdateBookMeetingInfoBean) change.getSerializableExtra(BookMeetingActivity.UPDATE_BEAN_EXTRA_KEY);
        // Formatted to the minute with the CHINA locale, dropping seconds; the bean's start text
        // must equal it.
        String start = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date(meeting.start));
        assertEquals(start, bean.getStartTime());

        BookMeetingActivity page = Robolectric.buildActivity(BookMeetingActivity.class, change).setup().get();
        assertEquals("Weekly", ((EditText) page.findViewById(R.id.book_meeting_name)).getText().toString());
        // Booking again with nothing edited sends an update rather than a new booking.
        Finger.tap(page, R.id.btn_book);

        TestServer.waitFor(() -> ShadowToast.showedToast("修改成功"));
        // The exact POST to the update endpoint must appear in the request log.
        assertTrue(TestServer.requests().contains("POST /MeetingService/v1/bookMeeting/update"));
        // Title and start stay as they were, since nothing was edited.
        assertEquals("Weekly", meeting.title);
        assertEquals(start, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date(meeting.start)));
        // The page reports result code 105 after a successful update.
        assertEquals(105, shadowOf(page).getResultCode());
    }

    @Test
    public void actionSheetOpenWhileThePhoneTurnsComesBackAndStillWorks() throws Exception {
        // Opened through the controller so the screen can be recreated below.
        ActivityController<BookMeetingDetailActivity> screen = detailScreen(meeting(false, System.currentTimeMillis() + 24 * 60 * MINUTE));
        // The delete icon opens the action sheet.
        Finger.tap(screen.get(), R.id.iv_delete);
        shadowOf(Looper.getMainLooper()).idle();

        // Recreating destroys and rebuilds the activity as a rotation would, and the fragment
        // manager restores the sheet.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        BookMeetingDetailActivity page = screen.get();
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                page.getSupportFragmentManager().findFragmentByTag("bookMeetingFragment");
        assertTrue(sheet.getDialog().isShowing());
        // The restored sheet still hides the cancel-meeting option.
        assertEquals(View.GONE, sheet.getDialog().findViewById(R.id.tv_cancel_meeting).getVisibility());
        Finger.tap(sheet.getDialog().findViewById(R.id.tv_delete_meeting));

        // Deleting asks for confirmation in a CloudDialog.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof CloudDialog && ask.isShowing());
    }
}
