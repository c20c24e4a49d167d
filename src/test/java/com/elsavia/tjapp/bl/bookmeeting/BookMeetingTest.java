package com.elsavia.tjapp.bl.bookmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Booking a meeting and opening a booked one, as the meeting tab opens the two screens for a
 * logged-in user, against a local meeting server: the booking screen fills the host from the
 * account, the user gives the meeting password and books, and the booking goes to the server with
 * topic, host, password and times; the detail screen shows the meeting's state, and for a meeting
 * in progress its button joins through the video engine (refused in this build: the user is
 * told), while a meeting that has not started cannot be entered yet.
 */
@RunWith(RobolectricTestRunner.class)
public class BookMeetingTest {

    private static final String OK = "{\"retcode\":\"000000\",\"biz\":";

    @Before
    public void setUp() throws Exception {
        AccountManager.getInstance().saveUserInfo("42", "sid-1", "13800000000", "0086");
        MeetingTestServer.start();
        MeetingTestServer.answers.put("MeetingService/v1/account/service", OK + "{\"accountType\":0}}");
        MeetingTestServer.answers.put("MeetingService/v1/account/transInfo", OK + "{\"available\":0}}");
    }

    @After
    public void tearDown() {
        MeetingTestServer.stop();
        AccountManager.getInstance().logout();
    }

    @Test
    public void bookingSendsTheMeetingAndSaysItIsBooked() throws Exception {
        MeetingTestServer.answers.put("MeetingService/v1/account", OK + "{\"realName\":\"Alice\",\"localPmi\":\"123456789\"}}");
        MeetingTestServer.answers.put("MeetingService/v1/bookMeeting", OK + "{\"joinUrl\":\"https://meet.example/j/1\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookMeetingActivity.class);
        intent.putExtra("reqResultCode", 106);
        BookMeetingActivity page = Robolectric.buildActivity(BookMeetingActivity.class, intent).setup().get();
        EditText host = page.findViewById(R.id.book_nickname);
        MeetingTestServer.waitFor(() -> "Alice".equals(host.getText().toString()));
        Button book = page.findViewById(R.id.btn_book);
        assertFalse(book.isEnabled());

        ((EditText) page.findViewById(R.id.book_meeting_password)).setText("1234");
        assertTrue(book.isEnabled());
        book.performClick();

        MeetingTestServer.waitFor(() -> ShadowToast.showedToast("预约会议成功"));
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("invite"));
        JSONObject sent = new JSONObject(MeetingTestServer.bodyOf("MeetingService/v1/bookMeeting"));
        assertEquals("Alice的云会议", sent.getString("title"));
        assertEquals("Alice", sent.getString("roleName"));
        assertEquals("1234", sent.getString("password"));
        assertEquals("0", sent.getString("switchTranscription"));
        assertTrue(sent.getString("startTime").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertTrue(sent.getString("endTime").compareTo(sent.getString("startTime")) > 0);
    }

    @Test
    public void serviceAccountChoosesTheTranscriptionDomainItBooksWith() throws Exception {
        MeetingTestServer.answers.put("MeetingService/v1/account/service", OK + "{\"accountType\":1}}");
        MeetingTestServer.answers.put("MeetingService/v1/account", OK + "{\"realName\":\"Bob\"}}");
        MeetingTestServer.answers.put("user/sys/getSysConfig?configKey=TRANS_PD",
                OK + "[{\"key\":\"medical\",\"value\":\"Medicine\"},{\"key\":\"law\",\"value\":\"Law\"}]}");
        MeetingTestServer.answers.put("MeetingService/v1/bookMeeting", OK + "{\"joinUrl\":\"https://meet.example/j/2\"}}");
        BookMeetingActivity page = Robolectric.buildActivity(BookMeetingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookMeetingActivity.class)).setup().get();
        android.view.View domainRow = page.findViewById(R.id.rl_domain_model);
        MeetingTestServer.waitFor(() -> domainRow.getVisibility() == android.view.View.VISIBLE);

        domainRow.performClick();
        MeetingTestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        androidx.recyclerview.widget.RecyclerView list = shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.config_list);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        ((TextView) list.getChildAt(0).findViewById(R.id.domain_title)).performClick();
        assertEquals("Medicine", ((TextView) page.findViewById(R.id.domain_tv)).getText().toString());

        ((EditText) page.findViewById(R.id.book_meeting_password)).setText("5678");
        page.findViewById(R.id.btn_book).performClick();
        MeetingTestServer.waitFor(() -> MeetingTestServer.bodyOf("MeetingService/v1/bookMeeting") != null);
        assertEquals("medical", new JSONObject(MeetingTestServer.bodyOf("MeetingService/v1/bookMeeting")).getString("configValue"));
    }

    private static BookMeetingDetailActivity openDetail(String status) throws Exception {
        return openDetail(status, "0");
    }

    private static BookMeetingDetailActivity openDetail(String status, String host) throws Exception {
        MeetingTestServer.answers.put("MeetingService/v1/bookMeeting/detail", OK + "{\"id\":\"7\",\"status\":\"" + status
                + "\",\"meetingHost\":\"" + host + "\",\"switchTranscription\":\"0\",\"startTime\":\"2026-12-17 10:00:00\","
                + "\"endTime\":\"2026-12-17 11:00:00\",\"startWeekName\":\"周四\",\"endWeekName\":\"周四\",\"title\":\"Weekly\","
                + "\"roleName\":\"Alice\",\"localPmi\":\"123456789\",\"password\":\"1234\",\"joinUrl\":\"https://meet.example/j/1\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookMeetingDetailActivity.class);
        intent.putExtra("meetingId", "7");
        intent.putExtra("meeting_id", "");
        intent.putExtra("reqResultCode", 101);
        BookMeetingDetailActivity page = Robolectric.buildActivity(BookMeetingDetailActivity.class, intent).setup().get();
        TextView state = page.findViewById(R.id.tv_status);
        MeetingTestServer.waitFor(() -> state.getText().length() > 0);
        return page;
    }

    @Test
    public void meetingInProgressJoinsThroughTheEngineAndShowsItsRefusal() throws Exception {
        BookMeetingDetailActivity page = openDetail("1");
        assertEquals("进行中", ((TextView) page.findViewById(R.id.tv_status)).getText().toString());
        assertNotNull(MeetingTestServer.bodyOf("MeetingService/v1/bookMeeting/detail"));
        Button enter = page.findViewById(R.id.btn_btn);
        assertEquals("进入会议", enter.getText().toString());
        assertTrue(enter.isEnabled());

        enter.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowToast.showedToast(page.getString(R.string.l1_join_meeting_failed)));
    }

    @Test
    public void meetingNotStartedCannotBeEnteredByAGuest() throws Exception {
        BookMeetingDetailActivity page = openDetail("2");
        assertEquals("待开始", ((TextView) page.findViewById(R.id.tv_status)).getText().toString());
        Button enter = page.findViewById(R.id.btn_btn);
        assertEquals("会议未开始，请稍候", enter.getText().toString());
        assertFalse(enter.isEnabled());
    }

    @Test
    public void hostChangesABookedMeetingThroughTheBookingScreen() throws Exception {
        BookMeetingDetailActivity detail = openDetail("2", "1");
        android.view.View more = detail.findViewById(R.id.iv_more);
        assertEquals(android.view.View.VISIBLE, more.getVisibility());
        more.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                detail.getSupportFragmentManager().findFragmentByTag("bookMeetingFragment");
        sheet.getDialog().findViewById(R.id.tv_change_meeting_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent change = shadowOf(detail).getNextStartedActivity();
        assertEquals(BookMeetingActivity.class.getName(), change.getComponent().getClassName());
        UpdateBookMeetingInfoBean bean = (UpdateBookMeetingInfoBean) change.getSerializableExtra(BookMeetingActivity.UPDATE_BEAN_EXTRA_KEY);
        assertEquals("2026-12-17 10:00", bean.getStartTime());

        MeetingTestServer.answers.put("MeetingService/v1/bookMeeting/update", OK + "{}}");
        BookMeetingActivity page = Robolectric.buildActivity(BookMeetingActivity.class, change).setup().get();
        assertEquals("Weekly", ((EditText) page.findViewById(R.id.book_meeting_name)).getText().toString());
        page.findViewById(R.id.btn_book).performClick();

        MeetingTestServer.waitFor(() -> ShadowToast.showedToast("修改成功"));
        JSONObject sent = new JSONObject(MeetingTestServer.bodyOf("MeetingService/v1/bookMeeting/update"));
        assertEquals("7", sent.getString("id"));
        assertEquals("2026-12-17 10:00:00", sent.getString("startTime"));
        assertEquals("2026-12-17 11:00:00", sent.getString("endTime"));
        assertEquals(105, shadowOf(page).getResultCode());
    }
}
