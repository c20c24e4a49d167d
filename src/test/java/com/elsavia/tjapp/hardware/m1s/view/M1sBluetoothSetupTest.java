/*
 * Robolectric tests of the M1S Bluetooth set-up screens: ScanActivity with the adapter off and on,
 * its help entries, NetworkConfigActivity fed a Wi-Fi list through M1sBleManager.onDataReceived,
 * and the retry state of InputPasswordDialog. Each test opens its page through open, which builds
 * and sets up the activity and then idles the main looper, so posted work has run before anything
 * is asserted. Setup logs a user in through a Link borrowed from M1sDeviceSettingsTest and clears
 * the static read and write flags of M1sBleManager, because statics outlive a test in the same
 * JVM. Teardown closes the link and logs out, and the screens are checked through shot.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.databinding.ActivityNetworkConfigBinding;
import app.databinding.XRecyclerLoadingBinding;
import app.iot.DeviceState;
import app.iot.M1sBleManager;
import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.ui.M1sBluetoothHelpDialog;
import com.elsavia.tjapp.utils.ui.dialog.InputPasswordDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Finding an M1S over Bluetooth and reading the Wi-Fi networks it sees, as "my device" and the scan page open them. */
@RunWith(RobolectricTestRunner.class)
public class M1sBluetoothSetupTest {
    /**
     * Only the logged-in user comes from this Link, because no recorder is bound here; close() in
     * gone still disconnects the IoT client and resets DeviceState.
     */
    private M1sDeviceSettingsTest.Link link;

    /** The user logged in, as on a phone. */
    @Before
    public void recorder() throws Exception {
        // Stores the user in the app's AccountManager; the Link built next logs the same phone in
        // on TestServer, since its default phone is also 13800000000.
        AccountManager.getInstance().saveUserInfo("1001", "sid-1", "13800000000");
        link = new M1sDeviceSettingsTest.Link();
        // a new process: no Bluetooth exchange is under way
        M1sBleManager.readingWifiList = M1sBleManager.readingWifiSsid = M1sBleManager.readingM1sInfo = false;
        M1sBleManager.readingConnectStatus = M1sBleManager.writingDeviceInfo = M1sBleManager.checkingM1sInfo = false;
        M1sBleManager.pendingCheckM1s = M1sBleManager.pendingGetM1sInfo = M1sBleManager.pendingConfigWifi = false;
        M1sBleManager.wifiConfigPending = M1sBleManager.writingSecret = false;
        // Emptied so that a reply left half-received by an earlier test cannot be joined to this
        // test's first read; the split-read test below depends on it.
        M1sBleManager.receivedData = "";
    }

    /**
     * link.close() runs first, while the account is still logged in, and only then are the
     * remaining statics cleared and the user logged out.
     */
    @After
    public void gone() {
        link.close();
        DeviceState.udpAddress = "";
        M1sBleManager.readingWifiList = false;
        M1sBleManager.receivedData = "";
        AccountManager.getInstance().logout();
    }

    /**
     * putExtras copies every extra from the given intent onto one aimed at c, and null means none.
     * setup() runs create, start and resume, and idle() then drains the main looper before the
     * page is returned.
     */
    private static <T extends Activity> T open(Class<T> c, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
        if (extras != null) {
            intent.putExtras(extras);
        }
        T a = Robolectric.buildActivity(c, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static void shot(Activity page, String name) {
        shot(page.getWindow().getDecorView(), name);
    }

    private static void shot(View screen, String name) {
        Finger.shot(screen, name);
        Finger.assertUsable(screen);
    }

    /**
     * The first child of the content frame is the layout root that data binding inflated, and
     * getBinding hands back its XRecyclerLoadingBinding.
     */
    private static XRecyclerLoadingBinding scanBinding(Activity page) {
        return DataBindingUtil.getBinding(((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void scanSaysWhenBluetoothIsOffAndScansWhenItIsOn() {
        // The location permissions are granted and the BLE feature is declared, so the only thing
        // that differs between the two halves is whether the adapter is enabled.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.disable();
        ScanActivity off = open(ScanActivity.class, null);
        assertEquals(View.VISIBLE, scanBinding(off).linearLayout2.getVisibility());
        assertEquals(View.GONE, scanBinding(off).linearLayout3.getVisibility());
        // With the adapter off, no LE scan may be registered; with it on, a freshly opened page
        // must register exactly one.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        shot(off, "devices-m1s-scan-bluetooth-off");

        adapter.enable();
        ScanActivity on = open(ScanActivity.class, null);
        assertEquals(View.VISIBLE, scanBinding(on).linearLayout3.getVisibility());
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
        shot(on, "devices-m1s-scan-empty");
    }

    /** The scan page's help: the SN hint explains pairing, help opens the product page, close leaves. */
    @Test
    public void scanHelpEntriesAndClose() {
        ScanActivity page = open(ScanActivity.class, null);
        Finger.tap(page.findViewById(R.id.scan_sn_tv));
        assertTrue(ShadowDialog.getLatestDialog() instanceof M1sBluetoothHelpDialog);
        shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "devices-m1s-bluetooth-help");
        Finger.tap(page.findViewById(R.id.btn_help));
        assertEquals(BannerWebActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        Finger.tap(page.findViewById(R.id.close));
        assertTrue(page.isFinishing());
    }

    @Test
    public void wifiPageListsTheDevicesNetworksAndLeadsToTheCenterWhenAlreadyOnline() {
        Intent extras = new Intent();
        extras.putExtra("source", "MyM1sDeviceActivity");
        extras.putExtra("wifiConnected", "Home");
        NetworkConfigActivity page = open(NetworkConfigActivity.class, extras);

        // Two networks come back in the reply, and one of them, "Home", matches the wifiConnected
        // extra.
        M1sBleManager.onDataReceived("{\"errcode\":0,\"list\":[{\"ssid\":\"Home\",\"sece\":2},{\"ssid\":\"Office\",\"sece\":2}]}".getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        ActivityNetworkConfigBinding b = DataBindingUtil.getBinding(((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(View.VISIBLE, b.emptyLayout.getVisibility());
        // The connected network appears in rightText rather than in the list, so the recycler
        // holds only "Office", which is why the count is 1.
        assertEquals("Home", b.rightText.getText().toString());
        assertEquals(1, b.recyclerView.getAdapter().getItemCount());
        shot(page.getWindow().getDecorView(), "devices-m1s-wifi-list");

        // Tapping the connected network opens M1sCenterActivity, carrying the source extra
        // forward, and the page sets result code 10.
        Finger.tap(page.findViewById(R.id.hasConnectedWifiSsid));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(M1sCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MyM1sDeviceActivity", next.getStringExtra("source"));
        assertEquals(10, shadowOf(page).getResultCode());
    }

    /** A network named in Chinese whose bytes arrive split over two Bluetooth reads keeps its name. */
    @Test
    public void wifiNameSplitAcrossTwoReadsIsKeptWhole() {
        Intent extras = new Intent();
        extras.putExtra("source", "MyM1sDeviceActivity");
        extras.putExtra("wifiConnected", "会议室");
        NetworkConfigActivity page = open(NetworkConfigActivity.class, extras);

        byte[] reply = "{\"errcode\":0,\"list\":[{\"ssid\":\"会议室\",\"sece\":2},{\"ssid\":\"Office\",\"sece\":2}]}"
                .getBytes(java.nio.charset.StandardCharsets.UTF_8);
        // the first read ends inside the first character of the name
        int cut = new String(reply, java.nio.charset.StandardCharsets.UTF_8).indexOf('会') + 1;
        // All characters before 会 are ASCII, so its char index equals its byte index. indexOf
        // returns 30, cut is 31, and the first read carries 30 ASCII bytes plus the first of the
        // three UTF-8 bytes of 会; the other two bytes begin the second read.
        M1sBleManager.onDataReceived(java.util.Arrays.copyOfRange(reply, 0, cut));
        M1sBleManager.onDataReceived(java.util.Arrays.copyOfRange(reply, cut, reply.length));
        shadowOf(Looper.getMainLooper()).idle();
        ActivityNetworkConfigBinding b = DataBindingUtil.getBinding(((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0));
        // the connected network is recognised in the list and shown apart, only "Office" is listed
        assertEquals(1, b.recyclerView.getAdapter().getItemCount());
    }

    /** A Wi-Fi password refused at once, inside the submit, leaves the dialog open for another try. */
    @Test
    public void passwordRefusedAtOnceCanBeTypedAgain() {
        // A bare Activity hosts the dialog, so no page logic takes part; only the dialog and this
        // listener do.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InputPasswordDialog dialog = new InputPasswordDialog(host, R.style.MyDialog);
        dialog.setListener(new InputPasswordDialog.PasswordListener() {
            @Override
            public void onPasswordSubmit(String password) {
                // This runs during the tap on dialog_tv_rigth, before the dialog's click handling
                // has returned. The assertions show that the error state set here is what remains
                // afterwards.
                dialog.setInputState(true);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
        ((TextView) dialog.findViewById(R.id.input)).setText("password1");
        Finger.tap(dialog.findViewById(R.id.dialog_tv_rigth));
        // Refused means the error tip is shown, the confirm button is back in place of the loading
        // indicator, and the input accepts text again.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_error_tips).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_tv_rigth).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.right_btn_loading).getVisibility());
        assertTrue(dialog.findViewById(R.id.input).isEnabled());
    }
}
