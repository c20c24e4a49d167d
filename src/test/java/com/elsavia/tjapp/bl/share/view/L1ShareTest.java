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

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.ShareInfo;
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
 * The meeting share sheet as the records list opens it: the meeting's QR code and name, copying
 * its link, and a host sharing it with chosen attendees.
 */
@RunWith(RobolectricTestRunner.class)
public class L1ShareTest {

    @Before
    public void loggedIn() throws Exception {
        PayTestServer.start();
        AccountManager.getInstance().saveUserInfo("1001", "sid-1", "Zhang San");
    }

    @After
    public void logout() {
        AccountManager.getInstance().logout();
    }

    /** The intent MeetingRecordActivity.startShareActivity builds. */
    private static L1ShareActivity open(boolean host) {
        ShareInfo info = new ShareInfo();
        info.setTitle("Weekly sync");
        info.setContent("http://h5.test/minutes?id=7");
        info.setTargetUrl("http://h5.test/minutes?id=7");
        info.setMid("7");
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
        assertTrue(((ImageView) page.findViewById(R.id.iv_qr_code)).getDrawable() instanceof BitmapDrawable);
        // only the host may invite attendees
        assertEquals(View.GONE, page.findViewById(R.id.share_attendee).getVisibility());

        page.findViewById(R.id.share_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://h5.test/minutes?id=7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aHostSharesWithAChosenAttendee() throws Exception {
        PayTestServer.answers.put("records/attendees", "{\"retcode\":\"000000\",\"biz\":["
                + "{\"userId\":11,\"name\":\"Li Lei\",\"host\":true},{\"userId\":12,\"name\":\"Han Meimei\"}]}");
        PayTestServer.answers.put("records/share", "{\"retcode\":\"000000\",\"biz\":{}}");
        L1ShareActivity page = open(true);
        assertEquals(View.VISIBLE, page.findViewById(R.id.share_attendee).getVisibility());

        page.findViewById(R.id.share_attendee).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView list = sheet.findViewById(R.id.attendee_list);
        PayTestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View hanMeimei = list.getChildAt(1).findViewById(R.id.meeting_list_root);
        assertEquals("Han Meimei", ((TextView) hanMeimei.findViewById(R.id.meeting_person_name)).getText().toString());
        hanMeimei.performClick();

        sheet.findViewById(R.id.attendee_confirm).performClick();
        PayTestServer.waitFor(() -> !sheet.isShowing());
        assertTrue(PayTestServer.requests.toString(), PayTestServer.requests.toString().contains("records/share"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedShareShowsTheServiceMessage() throws Exception {
        PayTestServer.answers.put("records/attendees", "{\"retcode\":\"000000\",\"biz\":[{\"userId\":12,\"name\":\"Han Meimei\"}]}");
        PayTestServer.answers.put("records/share", "{\"retcode\":\"400100\",\"mDesc\":\"meeting ended\",\"biz\":null}");
        L1ShareActivity page = open(true);
        page.findViewById(R.id.share_attendee).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.attendee_confirm).performClick();
        PayTestServer.waitFor(() -> "meeting ended".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sheet.isShowing());
        assertFalse(page.isFinishing());
        assertNotNull(sheet.findViewById(R.id.attendee_list));
    }
}
