package com.elsavia.tjapp.hardware.m1s;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.iot.DeviceState;
import app.iot.IotConnectionManager;
import blestate.PenCommandManager;
import certification.SharedPrefsUtil;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.hardware.m1s.view.DeviceActiveActivity;
import com.elsavia.tjapp.hardware.m1s.view.M1sCenterActivity;
import com.elsavia.tjapp.hardware.m1s.view.M1sCenterTest;
import com.elsavia.tjapp.hardware.m1s.view.M1sManageActivity;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.setting.SettingsFactory;

import devices.M1sStandIn;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Stack;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.TestServer;

/**
 * A member with an M1S recorder (its stand-in) switched on, from the start: the home page's device
 * entry finds the bound recorder and opens its centre; a new one is activated through the scan,
 * Wi-Fi and activation pages, after which the device entry opens its manage page, whose settings
 * change the recorder and lead to handing it on. The pages show what the recorder reports.
 */
@RunWith(RobolectricTestRunner.class)
public class M1sFromHomeTest {
    private static final String PHONE = "13800000042";
    private M1sStandIn recorder;

    @Before
    public void newProcessWithTheRecorderOn() throws Exception {
        for (String name : new String[] {"prefs", "prefsEditor"}) {
            Field field = SharedPrefsUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field screens = ActivityStack.class.getDeclaredField("activityRefs");
        screens.setAccessible(true);
        screens.set(null, new Stack<>());
        Field settings = SettingsFactory.class.getDeclaredField("settings");
        settings.setAccessible(true);
        settings.set(null, null);
        for (Class<?> c : new Class<?>[] {PenCommandManager.class, TellaDorManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // a phone with Bluetooth LE switched on, whose user allows location and Bluetooth
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter.getDefaultAdapter().enable();

        TestServer.login(PHONE);
        recorder = new M1sStandIn("M1S0042", "AA:BB:CC:00:00:42", "XFTJ_00042").start();
        TestServer.server().devices.recorders.put("M1S0042", new String[] {"AA:BB:CC:00:00:42", "XFTJ_00042"});
        TestServer.server().devices.boundTo.put("M1S0042", TestServer.account(PHONE).userId);
    }

    @After
    public void recorderOff() {
        recorder.stop();
        TestServer.server().devices.boundTo.remove("M1S0042");
        IotConnectionManager.getInstance().disconnect();
        DeviceState.resetDeviceState();
        AccountManager.getInstance().logout();
    }

    @Test
    public void theHomeDeviceEntryFindsTheRecorderAndOpensItsCentre() throws Exception {
        ActivityController<?> main = startAndAcceptConsent(RuntimeEnvironment.getApplication());
        Activity scan = tapTheRecorderOnTheScanPage(main);
        TestServer.waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
        main.newIntent(shadowOf(scan).getNextStartedActivity()); // the main screen, asked to show the recorder
        shadowOf(Looper.getMainLooper()).idle();
        Intent centre = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(M1sCenterActivity.class.getName(), centre.getComponent().getClassName());

        Activity page = launch(centre);
        M1sCenterTest.dismissGuide(page);
        assertEquals("80" + page.getString(R.string.percent), ((TextView) page.findViewById(R.id.elec_left)).getText().toString());
        shot(page, "devices-m1s-centre-home");
        assertEquals("M1S0042", DeviceState.apName);
    }

    /**
     * A new recorder, on the member's Wi-Fi and never activated: the scan page reaches it over
     * Bluetooth and opens the Wi-Fi page, where "device connected" leads to its activation; the
     * activated recorder is the member's and online, the home page's device entry opens its manage
     * page, where its cloud sync is turned off and the transfer page asks about this recorder;
     * back on the main screen, its real-time transfer starts a session for this recorder.
     */
    @Test
    public void aNewRecorderIsActivatedFromTheHomeEntryAndSetFromItsManagePage() throws Exception {
        TestServer.server().devices.boundTo.remove("M1S0042");
        TestServer.server().devices.recorders.remove("M1S0042");
        ActivityController<?> main = startAndAcceptConsent(RuntimeEnvironment.getApplication());
        Activity scan = tapTheRecorderOnTheScanPage(main);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:00:00:42");
        TestServer.waitFor(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
        connectOverBluetooth(shadowOf(device).getBluetoothGatts().get(0), recorder);
        Activity wifi = launch(next(scan));
        TestServer.waitFor(() -> "Home".equals(((TextView) wifi.findViewById(R.id.wifiConnected)).getText().toString()));
        shot(wifi, "devices-m1s-wifi");
        Finger.tap(wifi, R.id.join);
        Activity activate = launch(next(wifi));
        assertEquals(DeviceActiveActivity.class, activate.getClass());
        shot(activate, "devices-m1s-activate");
        Finger.tap(activate, R.id.btn_active);
        main.newIntent(next(activate)); // activated, its cloud name written, 2 s of its state shown, online
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TestServer.account(PHONE).userId, (long) TestServer.server().devices.boundTo.get("M1S0042"));

        tapDeviceEntry(main.get());
        Intent manage = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(M1sManageActivity.class.getName(), manage.getComponent().getClassName());
        Activity page = launch(manage);
        TextView version = page.findViewById(R.id.version_text);
        TestServer.waitFor(() -> recorder.firmware().equals(version.getText().toString()));
        shot(page, "devices-m1s-manage");
        Finger.tap(page, R.id.cloud_set);
        Activity cloud = launch(shadowOf(page).getNextStartedActivity());
        Finger.tap(cloud, R.id.btn_cloudselect);
        TestServer.waitFor(() -> recorder.syncSetting() == 0);
        shot(cloud, "devices-m1s-cloud-sync");
        Finger.tap(cloud, R.id.back);
        Thread.sleep(600); // back on the manage page: taps closer than 500 ms count as one

        // handing it on starts from the same page: the unbind and transfer pages ask about this recorder
        Finger.tap(page, R.id.unbind);
        Activity unbind = launch(shadowOf(page).getNextStartedActivity());
        View transfer = unbind.findViewById(R.id.tv_interest_transfer);
        TestServer.waitFor(() -> transfer.getVisibility() == View.VISIBLE);
        shot(unbind, "devices-m1s-unbind");
        Finger.tap(transfer);
        Activity handOn = launch(shadowOf(unbind).getNextStartedActivity());
        TextView left = handOn.findViewById(R.id.tv_times);
        TestServer.waitFor(() -> "3".equals(left.getText().toString()));
        shot(handOn, "devices-m1s-interest-transfer");
        assertEquals(2, TestServer.requests().stream().filter(r -> r.contains("/m1s/deviceOnlineInfo?snId=M1S0042&macAddr=AA:BB:CC:00:00:42")).count());

        // back on the main screen, "Start recording" with the recorder on opens its real-time transfer, whose session is this recorder's
        Finger.tap(main.get(), R.id.btnRecord);
        launch(shadowOf(main.get()).getNextStartedActivity());
        TestServer.waitFor(() -> TestServer.requests().stream().anyMatch(r -> r.contains("/realTime/rttId?snId=M1S0042&macAddr=AA:BB:CC:00:00:42")));
    }

    /** From the home page's device entry to the scan page, where the recorder in reach is tapped. */
    private Activity tapTheRecorderOnTheScanPage(ActivityController<?> main) throws Exception {
        tapDeviceEntry(main.get());
        Activity entry = launch(shadowOf(main.get()).getNextStartedActivity());
        shot(entry, "devices-home-device-entry");
        Finger.tap(entry, R.id.connect_btn);
        shadowOf(Looper.getMainLooper()).idle();
        Activity scan = launch(shadowOf(entry).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        // the recorder is in reach: it advertises its Bluetooth name
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("AA:BB:CC:00:00:42");
        shadowOf(device).setName(recorder.bluetoothName());
        byte[] name = recorder.bluetoothName().getBytes(StandardCharsets.US_ASCII);
        byte[] advert = new byte[name.length + 2];
        advert[0] = (byte) (name.length + 1);
        advert[1] = 0x09; // complete local name
        System.arraycopy(name, 0, advert, 2, name.length);
        ScanRecord record = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, advert);
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, record, -50, 0L));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)); // the list shows what was found

        RecyclerView found = find(scan.getWindow().getDecorView(), RecyclerView.class);
        shot(scan, "devices-m1s-scan");
        Finger.tap(found.getChildAt(0).findViewById(R.id.btn_join));
        return scan;
    }

    /**
     * The recorder's side of the Bluetooth link the app opened (test glue, as the host has no
     * device): it accepts the connection, offers its command characteristic, and answers each
     * command the app writes (in 20-byte pieces, the last ending with 0) by putting its answer
     * where the app reads it next.
     */
    private static void connectOverBluetooth(BluetoothGatt gatt, M1sStandIn recorder) {
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000b002-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("0000b003-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, 0));
        BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        StringBuilder written = new StringBuilder();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                app.onConnectionStateChange(g, status, state);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicRead(g, c, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                written.append(new String(c.getValue(), StandardCharsets.UTF_8));
                if (written.charAt(written.length() - 1) == 0) {
                    c.setValue(recorder.bluetooth(written.substring(0, written.length() - 1)).getBytes(StandardCharsets.UTF_8));
                    written.setLength(0);
                }
                app.onCharacteristicWrite(g, c, status);
            }
        });
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection("AA:BB:CC:00:00:42");
    }

    /** The page the given one opens next, waiting for it (the recorder and the server answer meanwhile). */
    private static Intent next(Activity page) throws InterruptedException {
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(page).peekNextStartedActivity() != null;
        });
        return shadowOf(page).getNextStartedActivity();
    }

    /** The page as a user sees it, drawn with -Dshots=true; each text and control it sets up reached. */
    private static void shot(Activity page, String name) {
        Finger.shot(page.getWindow().getDecorView(), name);
        Finger.assertUsable(page.getWindow().getDecorView());
    }

    private static void tapDeviceEntry(Activity main) {
        RecyclerView entries = main.findViewById(R.id.home_fun_center_list);
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(entries.getChildAt(entries.getChildCount() - 1).findViewById(R.id.pic));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The launcher, the consent dialog answered with "agree", then the screen that follows. */
    private static ActivityController<?> startAndAcceptConsent(Application app) {
        Activity welcome = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit));
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<?> main = controller(shadowOf(welcome).getNextStartedActivity());
        shadowOf(main.get()).getNextStartedActivity(); // whatever the main screen opened on its own
        return main;
    }

    private static Activity launch(Intent intent) {
        return controller(intent).get();
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<?> controller(Intent intent) {
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<?> controller = Robolectric.buildActivity(type, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
