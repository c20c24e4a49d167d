/*
 * Checks that a Bluetooth reconnect scan stops when Bluetooth is switched off, on a simulated
 * phone. Before each test, it clears the singletons, declares BLE support, grants the scan
 * permissions and switches the adapter on. The test then starts a scan through BleAutoReconnector
 * and expects the shadow adapter to hold one LE scan callback. After an off-state broadcast has
 * been delivered, it expects none.
 */
package com.elsavia.tjapp.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import app.hardware.HardwareComponent;
import app.ota2.ResultListener;
import app.ota3.BleAutoReconnector;
import com.elsavia.tjapp.entity.BlueToothEntity;
import ota.ble2.BleOtaManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After a firmware push the app scans for the recorder again to reconnect it. */
@RunWith(RobolectricTestRunner.class)
public class ReconnectScanTest {

    /** A new process on a phone with Bluetooth LE on, whose user allows location and nearby devices. */
    @Before
    public void newProcess() throws Exception {
        // Reflection nulls the static instance field of both classes, so each test starts without
        // a singleton left over from an earlier test in the same JVM.
        for (Class<?> c : new Class<?>[] {HardwareComponent.class, BleOtaManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        adapter().enable();
    }

    /**
     * Reads the adapter from the BluetoothManager service, so setup, scan and asserts all use one
     * adapter.
     */
    private static BluetoothAdapter adapter() {
        return ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    @Test
    public void switchingBluetoothOffStopsTheScan() {
        HardwareComponent.getInstance().init();
        new BleAutoReconnector(new ResultListener<BlueToothEntity>() {
            public void onSuccess(BlueToothEntity result) {
            }
            public void onError(int errorCode, String errorMsg) {
            }
        }).startScan("H1-0042", "AA:BB:CC:00:00:42", "42");
        // getLeScanCallbacks holds callbacks registered through the legacy startLeScan path, so
        // exactly one means the scan started once.
        assertEquals(1, shadowOf(adapter()).getLeScanCallbacks().size());

        // Only the state extra is set. STATE_OFF is the case the receiver must treat as Bluetooth
        // gone.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        // Broadcasts reach receivers through the main looper, so without idling the scan would
        // still be registered at the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(adapter()).getLeScanCallbacks().isEmpty());
    }
}
