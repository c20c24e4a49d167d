package com.elsavia.tjapp.hardware.m1s.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.iot.DeviceState;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;

import java.time.Duration;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import devices.M1sStandIn;
import server.TestServer;

/**
 * Transferring the M1S to another phone number, as the unbind page opens it, for a logged-in user.
 * Needs the lead's land of the progress dialog layout (its loading view), shown while the device's
 * transfer count is asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class InterestTransferTest {

    @Before
    public void loggedIn() {
        AccountManager.getInstance().saveUserInfo("1001", "sid-1", "13800000000");
    }

    @After
    public void loggedOut() {
        AccountManager.getInstance().logout();
    }

    @Test
    public void needsAFullNumberAndRefusesTheUsersOwn() {
        InterestTransferActivity page = Robolectric.buildActivity(InterestTransferActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InterestTransferActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText number = page.findViewById(R.id.ed_verify);
        number.setText("1380000");
        assertFalse(page.findViewById(R.id.btn_nextset).isEnabled());
        number.setText("13800000000");
        assertTrue(page.findViewById(R.id.btn_nextset).isEnabled());

        Finger.tap(page.findViewById(R.id.btn_nextset));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.content);
        assertEquals(page.getString(R.string.error_same_phone_num), toast.getText().toString());
    }

    /**
     * A member hands the recorder on from its manage page: the unbind page shows the device's state
     * (a free user may transfer it), the transfer page its transfers left; the SMS code sent to the
     * holder lets the server move the recorder, and the device is told to forget its user. The new
     * holder hands it on again, with one transfer of the three left.
     */
    @Test
    public void theManagePageHandsTheRecorderToAnotherAccountTwice() throws Exception {
        String holder = "13800000000";
        String next = "13900000036";
        M1sDeviceSettingsTest.Link link = new M1sDeviceSettingsTest.Link(holder);
        M1sStandIn recorder = link.bindRecorder("SN36", "AA:36");
        try {
            TestServer.account(next); // a registered user
            handOn(link, holder, next, "3");
            assertEquals(TestServer.account(next).userId, (long) TestServer.server().devices.boundTo.get("SN36"));
            assertEquals("the recorder forgot its user", "", recorder.user());

            link.close();
            link = new M1sDeviceSettingsTest.Link(next);
            recorder = link.bindRecorder("SN36", "AA:36");
            handOn(link, next, holder, "2");
            assertEquals(TestServer.account(holder).userId, (long) TestServer.server().devices.boundTo.get("SN36"));
            assertEquals(2, (int) TestServer.server().devices.transfers.get("SN36"));
        } finally {
            link.close();
            TestServer.server().devices.boundTo.clear();
            TestServer.server().devices.transfers.clear();
        }
    }

    /** The holder opens the manage page of the recorder SN36, which the recorder fills in, and hands it to target. */
    private static void handOn(M1sDeviceSettingsTest.Link link, String holder, String target, String left) throws Exception {
        M1sManageActivity manage = Robolectric.buildActivity(M1sManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), M1sManageActivity.class)).setup().get();
        TestServer.waitFor(() -> "SN36".equals(DeviceState.apName) && manage.findViewById(R.id.version_text).getVisibility() == View.VISIBLE);
        TestServer.server().devices.commands.clear(); // the page's own: its user and the device info
        Finger.tap(manage.findViewById(R.id.unbind));
        AccountUnbindActivity unbind = Robolectric.buildActivity(AccountUnbindActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        assertTrue(link.request("/m1s/deviceOnlineInfo").contains("/m1s/deviceOnlineInfo?snId=SN36&macAddr=AA:36"));
        View transfer = unbind.findViewById(R.id.tv_interest_transfer);
        TestServer.waitFor(() -> transfer.getVisibility() == View.VISIBLE);

        M1sDeviceSettingsTest.shot(unbind, "devices-m1s-unbind");
        Finger.tap(transfer);
        InterestTransferActivity page = Robolectric.buildActivity(InterestTransferActivity.class,
                shadowOf(unbind).getNextStartedActivity()).setup().get();
        assertTrue(link.request("/m1s/deviceOnlineInfo").contains("/m1s/deviceOnlineInfo?snId=SN36"));
        TestServer.waitFor(() -> left.equals(((TextView) page.findViewById(R.id.tv_times)).getText().toString()));
        ((EditText) page.findViewById(R.id.ed_verify)).setText(target);
        M1sDeviceSettingsTest.shot(page, "devices-m1s-interest-transfer");
        Finger.tap(page.findViewById(R.id.btn_nextset));
        assertTrue(link.nextRequest().contains("/m1s/isFreeUser?targetPhone=" + target));
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        M1sDeviceSettingsTest.Link.tapInLatestDialog(page.getString(R.string.sure), "devices-m1s-interest-transfer-confirm");

        Dialog sms = ShadowDialog.getLatestDialog();
        M1sDeviceSettingsTest.shot(sms.getWindow().getDecorView(), "devices-m1s-interest-transfer-sms");
        Finger.tap(sms.findViewById(R.id.btn_Sendsms));
        assertTrue(link.nextRequest().contains("/m1s/smsCaptcha?flowNo=5&phone=" + holder));
        TestServer.waitFor(() -> TestServer.server().devices.lastSmsCode("5", holder) != null); // the request is logged before its code is made
        ((EditText) sms.findViewById(R.id.ed_verify)).setText(TestServer.server().devices.lastSmsCode("5", holder));
        Finger.tap(sms.findViewById(R.id.dialog_tv_rigth));
        assertTrue(link.nextRequest().contains("/m1s/verifySmsCaptcha?flowNo=5&snId=SN36"));
        assertTrue(link.nextRequest().contains("/m1s/transfer"));

        JSONObject forget = link.nextCommand();
        assertEquals(0xF23C, forget.getInt("opt"));
        assertEquals("", forget.getString("user"));
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the page closes half a second after the answer
            return page.isFinishing();
        });
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.content);
        assertEquals(page.getString(R.string.success_interest_transfer), toast.getText().toString());
    }
}
