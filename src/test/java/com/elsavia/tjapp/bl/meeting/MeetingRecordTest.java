package com.elsavia.tjapp.bl.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.pay.PayTestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The cloud-meeting records list as the meeting tab opens it for a logged-in user: it loads the
 * records from the meeting service, opens one in the web page, deletes one on request, and shows
 * an error when the service refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingRecordTest {

    private static final String PAGE = "{\"retcode\":\"000000\",\"biz\":{\"total\":2,"
            + "\"h5url\":\"http://h5.test/minutes\",\"deviceUrl\":\"http://device.test/minutes\","
            + "\"unread\":[{\"mid\":\"7\",\"meetingName\":\"Weekly sync\",\"host\":false,\"key\":\"k7\",\"size\":2048,"
            + "\"startDate\":\"2026年12月01日\",\"timeStr\":\"12月01日\",\"year\":\"2026\"}],"
            + "\"rows\":[{\"mid\":\"8\",\"meetingName\":\"Design review\",\"host\":true,\"size\":0,"
            + "\"startDate\":\"2026年11月20日\",\"timeStr\":\"11月20日\",\"year\":\"2026\"}]}}";

    @Before
    public void loggedIn() throws Exception {
        PayTestServer.start();
        AccountManager.getInstance().saveUserInfo("1001", "sid-1", "");
    }

    @After
    public void logout() {
        AccountManager.getInstance().logout();
    }

    private static MeetingRecordActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingRecordActivity.class);
        return Robolectric.buildActivity(MeetingRecordActivity.class, intent).setup().get();
    }

    /** The row of the list that shows this meeting name, after a layout pass. */
    private static View row(MeetingRecordActivity page, String name) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.minutes_title);
            if (title != null && name.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void listsTheRecordsAndOpensOneInTheWebPage() throws Exception {
        PayTestServer.answers.put("records/list", PAGE);
        MeetingRecordActivity page = open();
        PayTestServer.waitFor(() -> row(page, "Design review") != null);
        assertTrue(PayTestServer.requests.toString(), PayTestServer.requests.get(0).contains("MeetingService/v1/records/list"));
        assertEquals(View.VISIBLE, row(page, "Design review").findViewById(R.id.minutes_tip).getVisibility());

        row(page, "Weekly sync").performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(BannerWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h5.test/minutes?id=7&key=k7", web.getStringExtra("weburl"));
        assertEquals("7", web.getStringExtra("meeting_id"));
        assertFalse(web.getBooleanExtra("is_host", true));
        // a second tap within a second is ignored
        row(page, "Weekly sync").performClick();
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aHostDeletesARecordAfterConfirming() throws Exception {
        PayTestServer.answers.put("records/list", PAGE);
        PayTestServer.answers.put("records/delete", "{\"retcode\":\"000000\",\"biz\":{}}");
        MeetingRecordActivity page = open();
        PayTestServer.waitFor(() -> row(page, "Design review") != null);

        row(page, "Design review").performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.choice_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_commit).performClick();

        PayTestServer.waitFor(() -> row(page, "Design review") == null);
        assertTrue(PayTestServer.requests.toString().contains("records/delete"));
        assertNotNull(row(page, "Weekly sync"));
    }

    @Test
    public void aRefusedListShowsTheLoadError() throws Exception {
        PayTestServer.answers.put("records/list", "{\"retcode\":\"500000\",\"biz\":null}");
        MeetingRecordActivity page = open();
        PayTestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(page.getString(R.string.data_error_get), ShadowToast.getTextOfLatestToast());
        assertTrue(row(page, "Weekly sync") == null);
    }
}
