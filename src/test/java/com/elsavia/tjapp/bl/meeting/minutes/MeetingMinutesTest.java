package com.elsavia.tjapp.bl.meeting.minutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.share.view.ShareActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.ShareInfo;
import com.elsavia.tjapp.pay.PayTestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The user's meeting-minutes list: it loads from the meeting service; a long press renames or
 * shares a record; a refused rename keeps the old name.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingMinutesTest {

    private static final String PAGE = "{\"retcode\":\"000000\",\"biz\":{\"total\":1,"
            + "\"h5url\":\"http://h5.test/minutes\",\"deviceUrl\":\"http://device.test/minutes\","
            + "\"rows\":[{\"mid\":\"8\",\"meetingName\":\"Design review\",\"host\":true,\"key\":\"k8\",\"size\":1048576}]}}";

    @Before
    public void loggedIn() throws Exception {
        PayTestServer.start();
        PayTestServer.answers.put("records/list", PAGE);
        AccountManager.getInstance().saveUserInfo("1001", "sid-1", "");
    }

    @After
    public void logout() {
        AccountManager.getInstance().logout();
    }

    private static View row(MeetingMinutesActivity page, String name) {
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

    private static MeetingMinutesActivity openWithList() throws Exception {
        MeetingMinutesActivity page = Robolectric.buildActivity(MeetingMinutesActivity.class).setup().get();
        PayTestServer.waitFor(() -> row(page, "Design review") != null);
        return page;
    }

    @Test
    public void renamesARecordTheServiceAccepts() throws Exception {
        PayTestServer.answers.put("records/rename", "{\"retcode\":\"000000\",\"biz\":{}}");
        MeetingMinutesActivity page = openWithList();
        assertEquals("1MB", ((TextView) row(page, "Design review").findViewById(R.id.minutes_size)).getText().toString());

        row(page, "Design review").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choice_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.input)).setText("Design review 2");
        rename.findViewById(R.id.dialog_tv_rigth).performClick();

        PayTestServer.waitFor(() -> row(page, "Design review 2") != null);
        assertTrue(PayTestServer.requests.toString().contains("records/rename"));
    }

    @Test
    public void aRefusedRenameKeepsTheNameAndSaysSo() throws Exception {
        PayTestServer.answers.put("records/rename", "{\"retcode\":\"500000\",\"biz\":null}");
        MeetingMinutesActivity page = openWithList();
        row(page, "Design review").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choice_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.input)).setText("Other");
        rename.findViewById(R.id.dialog_tv_rigth).performClick();

        PayTestServer.waitFor(() -> page.getString(R.string.metting_minutes_error_rename).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(row(page, "Design review"));
    }

    @Test
    public void sharesARecordWithItsPageLink() throws Exception {
        MeetingMinutesActivity page = openWithList();
        row(page, "Design review").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choice_share).performClick();

        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        ShareInfo info = (ShareInfo) share.getSerializableExtra("share_info");
        assertEquals("http://device.test/minutes?id=8&key=k8", info.getTargetUrl());
        assertEquals("Design review", info.getTitle());
    }
}
