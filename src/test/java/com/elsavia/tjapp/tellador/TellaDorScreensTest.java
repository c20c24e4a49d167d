/*
 * Robolectric tests drive the record pen's pages (entry, scan, manage, H1 manage), its update
 * offer, its command worker and its command/answer matching over a simulated Bluetooth link.
 * Before each test, the static instance of both pen managers is cleared, Bluetooth LE is declared
 * present and location is granted. The helpers open a page with an explicit intent and run the
 * main looper's pending work, and they capture and check a page's whole window. connectPen swaps
 * the app's GATT callback for a wrapper that plays the pen. The wrapper records the opt of each
 * command written and answers each read on its own thread.
 */
package com.elsavia.tjapp.tellador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import app.callback2.ResponseCallback;
import audio.lostchunk.GattRequestRunner;
import app.prefs2.PrefKeys;
import ble.uuid.BleUuids;
import blestate.PenCommandManager;
import certification.SharedPrefsUtil;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.ble.entity.ResponseBean;
import com.elsavia.tjapp.entity.response.DeviceVersionEntity;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.tellador.filelist.TellaDorFileActivity;
import com.elsavia.tjapp.tellador.ota.ui.OtaDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;

/** The record pen's connect flow as the home page opens it: entry page, then the scan page. */
@RunWith(RobolectricTestRunner.class)
public class TellaDorScreensTest {

    /** A phone starts each run in a new process: the pen managers and their Bluetooth receiver go with it. */
    @Before
    public void newProcess() throws Exception {
        // Nulls each class's static instance field by reflection, so the first getInstance call in
        // a test builds a new object; otherwise a manager from an earlier test, with its device
        // info or connection, would carry over.
        for (Class<?> c : new Class<?>[] {PenCommandManager.class, TellaDorManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // a phone with Bluetooth LE, whose user allows location (needed to scan)
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static BluetoothAdapter adapter() {
        // The Robolectric-shadowed adapter; the tests call enable and disable on it to set the
        // Bluetooth state each page starts with.
        return ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    private static void shot(Activity page, String name) {
        // Both calls take the decor view, so the capture and the usability check cover the whole
        // window and not just the content view.
        Finger.shot(page.getWindow().getDecorView(), name);
        Finger.assertUsable(page.getWindow().getDecorView());
    }

    private static <T extends Activity> T open(Class<T> c) {
        // setup runs create, start and resume; the idle afterwards runs whatever those steps
        // posted to the main looper, so later assertions see the settled page.
        T a = Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void connectWithBluetoothOffShowsTheHintThenScansOnceBluetoothIsOn() {
        adapter().disable();
        TellaDorEntryActivity entry = open(TellaDorEntryActivity.class);
        shot(entry, "devices-pen-entry");
        Finger.tap(entry.findViewById(R.id.connect_btn));
        // The tap's work may be posted, so the looper is idled before the layouts are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, entry.findViewById(R.id.tip_layout).getVisibility());
        assertEquals(View.GONE, entry.findViewById(R.id.entry_layout).getVisibility());
        // With Bluetooth off, the entry page swaps to the tip and must not start the scan page
        // yet.
        assertNull(shadowOf(entry).getNextStartedActivity());
        shot(entry, "devices-pen-entry-bluetooth-off");

        // the user switches Bluetooth on: the adapter broadcasts its new state
        adapter().enable();
        // The shadow's enable only changes the adapter state, so the test sends the state
        // broadcast itself; the page reacts to it by opening the scan page and finishing.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(TellaDorScanActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void scanWithBluetoothOffReturnsToTheEntryPage() {
        adapter().disable();
        TellaDorScanActivity scan = open(TellaDorScanActivity.class);
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(TellaDorEntryActivity.class.getName(), next.getComponent().getClassName());
        // The scan page, finding Bluetooth off, returns to the entry page and closes itself,
        // naming itself in the "entry" extra.
        assertEquals("entry_scan_activity", next.getStringExtra("entry"));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void managePageOfAConnectedPenOpensItsFilesAndItsFirmwarePage() throws InterruptedException {
        A1DeviceInfo info = new A1DeviceInfo();
        info.setFwVersion("2.0.1");
        info.setBatLevel(70);
        // Set before the page opens, so its creation finds a connected pen's version and battery.
        TellaDorManager.getInstance().setDeceiveInfo(info); // the pen's connection reports its info
        TellaDorManageActivity manage = open(TellaDorManageActivity.class);
        shot(manage, "devices-pen-manage");

        Finger.tap(manage.findViewById(R.id.divice_capacity));
        Intent files = shadowOf(manage).getNextStartedActivity();
        assertEquals(TellaDorFileActivity.class.getName(), files.getComponent().getClassName());
        // The info object travels as a serializable extra; the version read back proves it is the
        // one set above.
        assertEquals("2.0.1", ((A1DeviceInfo) files.getSerializableExtra("extra_a1_device_info")).getFwVersion());

        Thread.sleep(600); // taps closer than 500 ms count as one
        Finger.tap(manage.findViewById(R.id.divice_version));
        Intent about = shadowOf(manage).getNextStartedActivity();
        assertEquals(TellaDorAboutActivity.class.getName(), about.getComponent().getClassName());
        // Only the extra's presence is checked, not its value.
        assertTrue(about.hasExtra("extra_has_new_version"));
    }

    /** The manage page's auto-clean switch starts from the saved setting: a tap on a saved "on" turns it off. */
    @Test
    public void autoCleanSwitchSavedOnTurnsOffOnTap() {
        A1DeviceInfo info = new A1DeviceInfo();
        info.setFwVersion("2.0.1");
        TellaDorManager.getInstance().setDeceiveInfo(info);
        // Saved before the page opens, so the switch's starting state must come from this value.
        SharedPrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), PrefKeys.autoCleanFileKey, true);
        TellaDorManageActivity manage = open(TellaDorManageActivity.class);
        View autoClean = manage.findViewById(R.id.auto_clean_checkbox);
        assertTrue(autoClean.isSelected());

        Finger.tap(autoClean);
        assertFalse(autoClean.isSelected());
        // Read with a default of true, so false here can only mean the tap wrote false.
        assertFalse(SharedPrefsUtil.getBoolean3(RuntimeEnvironment.getApplication(), PrefKeys.autoCleanFileKey, true));
    }

    /** The pen's update offer on its manage page: "no update" remembers the version and closes the offer. */
    @Test
    public void declinedPenUpdateIsRememberedAndTheOfferCloses() {
        A1DeviceInfo info = new A1DeviceInfo();
        info.setFwVersion("2.0.1");
        TellaDorManager.getInstance().setDeceiveInfo(info);
        DeviceVersionEntity update = new DeviceVersionEntity();
        update.setLatestVersion("2.1.0");
        // The dialog is built directly on the manage page, with the offered version 2.1.0 newer
        // than the pen's 2.0.1.
        OtaDialog offer = new OtaDialog(open(TellaDorManageActivity.class), R.style.MyDialog, update, false, false);
        offer.show();
        Finger.shot(offer.getWindow().getDecorView(), "devices-pen-update-offer");
        Finger.assertUsable(offer.getWindow().getDecorView());
        // bottom_tip_text is the "no update" action.
        Finger.tap(offer.findViewById(R.id.bottom_tip_text));
        assertFalse(offer.isShowing());
        // The remembered version is the offered one, 2.1.0, not the pen's own 2.0.1.
        assertEquals("2.1.0", SharedPrefsUtil.getString4(RuntimeEnvironment.getApplication(), PrefKeys.noUpdateTipVersKey));
    }

    @Test
    public void h1ManagePageClosesWhenNoPenIsConnected() {
        // No device info was set, and newProcess cleared the manager, so the page finishes on
        // open.
        assertTrue(open(TellaDorManageH1Activity.class).isFinishing());
    }

    /** The pen's command worker is released (the link dropped) before it took its first command. */
    @Test
    public void aWorkerReleasedBeforeItsFirstCommandStops() {
        // The test passes when destroy, called right after construction with a null first argument
        // and an empty queue and map, throws nothing.
        new GattRequestRunner(null, new LinkedBlockingQueue<>(), new ConcurrentHashMap<>()).destroy();
    }

    /** The pen answers the status command after 1.5 s, when the app has already sent the next one. */
    @Test
    public void aSlowAnswerReachesTheCommandItAnswers() throws Exception {
        adapter().enable();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        PenCommandManager pen = PenCommandManager.getInstance();
        pen.startAudioData("AA:BB:CC:00:00:07", () -> { });
        // The connection call above has created the shadow GATT; connectPen fakes the pen on it
        // and reports the link up.
        connectPen(pen.getBluetoothGatt());
        assertTrue(pen.isDeviceConnected());

        // Thread-safe lists, since answers arrive on threads started by the fake pen while the
        // test thread polls them.
        List<String> status = new CopyOnWriteArrayList<>();
        List<String> time = new CopyOnWriteArrayList<>();
        // Status goes first and its answer waits 1.5 s; time is sent meanwhile and answered at
        // once, so a mismatch would put 62001 in the status list.
        pen.requestDeviceStatus(answers(status));
        pen.syncTime(answers(time));
        TestServer.waitFor(() -> !status.isEmpty() && !time.isEmpty());
        // Exactly one entry each; an error callback would show as "error N" instead.
        assertEquals("[{\"opt\":62011,\"errcode\":0}]", status.toString());
        assertEquals("[{\"opt\":62001,\"errcode\":0}]", time.toString());
        pen.disconnectDevice();
    }

    /**
     * Turns each answer or error into one string in the given list, so both outcomes can be
     * asserted by its contents.
     */
    private static ResponseCallback answers(List<String> to) {
        return new ResponseCallback() {
            public void onResponse(ResponseBean resp) {
                to.add(resp.getData());
            }
            public void onError(int errCode) {
                to.add("error " + errCode);
            }
        };
    }

    /**
     * The pen's side of the Bluetooth link (test glue, as the host has no pen): it offers its
     * command, reply and audio characteristics, and puts its answer to each command where the app
     * reads it, the status command's only after 1.5 s.
     */
    private static void connectPen(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(BleUuids.serviceUuidPrimary),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(BleUuids.writeCharUuidA),
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, 0));
        BluetoothGattCharacteristic reply = new BluetoothGattCharacteristic(UUID.fromString(BleUuids.writeCharUuidB),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // Gives the reply characteristic a non-null value before the first answer is set.
        reply.setValue(new byte[0]);
        service.addCharacteristic(reply);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(BleUuids.notifyCharUuidA),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0));
        // Kept so every event the wrapper sees is still passed on to the app's own callback.
        BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        // A one-element array, so the anonymous callback can overwrite the last command's opt.
        int[] command = new int[1];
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
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                try {
                    // The written bytes must be JSON with an opt field; anything else fails the
                    // test through the AssertionError.
                    command[0] = new JSONObject(new String(c.getValue(), StandardCharsets.UTF_8).trim()).getInt("opt");
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
                app.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // Copied at read time: the delayed thread answers the command that was last
                // written when the read came, even if a later write changes command[0] during the
                // sleep.
                int opt = command[0];
                new Thread(() -> {
                    try {
                        // Opt 62011 (status) is answered after 1500 ms, every other opt at once;
                        // an interrupt drops the answer.
                        Thread.sleep(opt == 62011 ? 1500 : 0);
                    } catch (InterruptedException e) {
                        return;
                    }
                    // For example, opt 62001 becomes {"opt":62001,"errcode":0}, the exact string
                    // the test expects.
                    c.setValue(("{\"opt\":" + opt + ",\"errcode\":0}").getBytes(StandardCharsets.UTF_8));
                    app.onCharacteristicRead(g, c, status);
                }).start();
            }
        });
        // The service is registered before the connection is reported, so discovery finds it.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection("AA:BB:CC:00:00:07");
    }

    @Test
    public void scanWithBluetoothOnSearchesForPens() {
        adapter().enable();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        TellaDorScanActivity scan = open(TellaDorScanActivity.class);
        assertNull(shadowOf(scan).getNextStartedActivity());
        // Advances the main looper 1.1 s so work the page posted with a delay runs before active
        // scans are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Exactly one LE scan must be running.
        assertEquals(1, shadowOf(adapter().getBluetoothLeScanner()).getActiveScans().size());
        shot(scan, "devices-pen-scan");
    }
}
