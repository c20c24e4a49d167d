/*
 * These tests cover the activation, bind and Wi-Fi password pages for a device that a scan found.
 * Before each test, a user is logged in and a Link is made whose nextRequest returns what the
 * pages sent. After each test, the server's boundTo map, the link, the DeviceState and
 * M1sBleManager static fields and the login are all reset, because they outlive each activity.
 * open() builds any of the pages from copied extras. found() supplies the scan extras: source,
 * serial SN1 and MAC AA:BB.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.databinding.ActivityM1SinputSecretBinding;
import app.iot.DeviceState;
import app.iot.M1sBleManager;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.hardware.m1s.Entity.WiFiEntity;

import server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Activating and binding a found M1S and giving it a Wi-Fi password, as the scan and Wi-Fi pages lead there. */
@RunWith(RobolectricTestRunner.class)
public class M1sPairingTest {
    private M1sDeviceSettingsTest.Link link;

    /** The user logged in, as on a phone. */
    @Before
    public void recorder() throws Exception {
        // The phone number saved here is the one the activation and bind pages must show.
        AccountManager.getInstance().saveUserInfo("1001", "sid-1", "13800000000");
        link = new M1sDeviceSettingsTest.Link();
    }

    @After
    public void gone() {
        // Without clearing this, SN1 would stay bound to another account and a later test's bind
        // would be refused.
        TestServer.server().devices.boundTo.clear();
        link.close();
        // These static fields hold device and BLE state across activities, so they are reset to
        // empty or false.
        DeviceState.udpAddress = "";
        DeviceState.m1sDeviceNameValue = "";
        DeviceState.m1sSecret = "";
        M1sBleManager.readingWifiList = false;
        M1sBleManager.receivedData = "";
        AccountManager.getInstance().logout();
    }

    private static <T extends Activity> T open(Class<T> c, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
        // A null extras intent means the page opens with no extras.
        if (extras != null) {
            // putExtras copies every extra from the given intent onto the one that targets class
            // c.
            intent.putExtras(extras);
        }
        T a = Robolectric.buildActivity(c, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static Intent found() {
        Intent extras = new Intent();
        extras.putExtra("source", "ScanActivity");
        extras.putExtra("sn", "SN1");
        extras.putExtra("mac", "AA:BB");
        return extras;
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_title)).getText().toString();
    }

    /** Activation through the app's own pages runs in M1sFromHomeTest; without a Bluetooth device it is refused. */
    @Test
    public void activationNeedsTheBluetoothDevice() throws Exception {
        DeviceActiveActivity page = open(DeviceActiveActivity.class, found());
        // Opening the activation page alone sends a request whose path contains "/m1s/advantages".
        assertTrue(link.nextRequest().contains("/m1s/advantages"));
        assertTrue(page.binding.tvThree.getText().toString().contains("13800000000"));

        Finger.tap(page.findViewById(R.id.btn_active));
        // With no Bluetooth device present, the tap only raises the emptyble toast, and the button
        // stays enabled.
        assertEquals(page.getString(R.string.emptyble), toast());
        assertTrue(page.findViewById(R.id.btn_active).isEnabled());
    }

    @Test
    public void bindShowsWhoBindsAndSaysWhenTheServerRefuses() throws Exception {
        Intent extras = found();
        extras.putExtra("isActive", true);
        DeviceBindActivity page = open(DeviceBindActivity.class, extras);
        assertEquals(page.getString(R.string.m1s_actived_right2, "13800000000"), page.binding.priceText.getText().toString());
        Finger.shot(page.getWindow().getDecorView(), "devices-m1s-bind");
        Finger.assertUsable(page.getWindow().getDecorView());

        // Binding SN1 to another account beforehand is what makes the server refuse this bind.
        TestServer.server().devices.boundTo.put("SN1", TestServer.account("13900000000").userId);
        Finger.tap(page.findViewById(R.id.btn_bindnow));
        String bind = link.nextRequest();
        // The request must carry the serial and MAC from found() as query parameters.
        assertTrue(bind, bind.contains("/m1s/bind?snId=SN1&macAddr=AA:BB"));
        // The loop polls up to 100 times at 50 ms each, about 5 s in all. Each pass idles the main
        // looper until the button is enabled again after the reply.
        for (int i = 0; i < 100 && !page.findViewById(R.id.btn_bindnow).isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.findViewById(R.id.btn_bindnow).isEnabled());
        assertEquals("绑定失败", toast());
        // A refused bind must leave the shared secret empty.
        assertEquals("", DeviceState.m1sSecret);
    }

    @Test
    public void wifiPasswordPageNamesTheNetworkAndWantsAPassword() {
        WiFiEntity office = new WiFiEntity();
        office.setSsid("Office");
        office.setSece(2);
        Intent extras = new Intent();
        extras.putExtra("source", "ScanActivity");
        extras.putExtra("WiFiEntity", office);
        M1SInputSecretActivity page = open(M1SInputSecretActivity.class, extras);
        // The page's data binding is recovered from the first child of the content view.
        ActivityM1SinputSecretBinding b = DataBindingUtil.getBinding(((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(b.cancelText.getText().toString().contains("Office"));

        // A lone space must count as no password, so the button layout stays disabled.
        b.editText.setText(" ");
        assertFalse(b.rootLayout.isEnabled());
        b.editText.setText("secret12");
        assertTrue(b.rootLayout.isEnabled());
        Finger.shot(page.getWindow().getDecorView(), "devices-m1s-wifi-password");
        Finger.assertUsable(page.getWindow().getDecorView());

        // Close only finishes the page; no assert checks for a next activity.
        Finger.tap(page.findViewById(R.id.close));
        assertTrue(page.isFinishing());
    }
}
