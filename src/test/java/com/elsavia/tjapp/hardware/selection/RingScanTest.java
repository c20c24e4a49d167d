/*
 * Checks the ring search page against Robolectric's shadow Bluetooth adapter and LE scanner. With
 * the adapter off, the page shows a message and starts no scan. With it on, one scan runs and is
 * gone after 31 seconds of looper time. A scan result handed to the registered callbacks becomes a
 * list row, and clicking that row opens a GATT connection and finishes the page. Location and
 * Bluetooth scan and connect permissions are granted before each test.
 */
package com.elsavia.tjapp.hardware.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.widget.ListView;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ring search page as the hardware selection opens it. */
@RunWith(RobolectricTestRunner.class)
public class RingScanTest {

    @Before
    public void permissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    /**
     * The adapter comes from the BluetoothManager system service. Tests switch it on or off before
     * opening the page.
     */
    private static BluetoothAdapter adapter() {
        return ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    private static HarewareCookieScanActivity open() {
        HarewareCookieScanActivity a = Robolectric.buildActivity(HarewareCookieScanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HarewareCookieScanActivity.class)).setup().get();
        // Runs main-looper work posted during setup, so the empty text, the list and any scan are
        // in place before a test inspects them.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void withBluetoothOffItAsksToSwitchItOn() {
        adapter().disable();
        HarewareCookieScanActivity page = open();
        assertEquals(page.getString(R.string.ring_scan_bluetooth_off),
                ((TextView) page.findViewById(R.id.tv_empty)).getText().toString());
        Finger.shot(page.getWindow().getDecorView(), "devices-ring-scan-bluetooth-off");
        Finger.assertUsable(page.getWindow().getDecorView());
        assertTrue(shadowOf(adapter().getBluetoothLeScanner()).getActiveScans().isEmpty());
    }

    @Test
    public void searchesForThirtySecondsAndBackCloses() {
        adapter().enable();
        HarewareCookieScanActivity page = open();
        // With the adapter on, opening the page must leave exactly one active scan.
        assertEquals(1, shadowOf(adapter().getBluetoothLeScanner()).getActiveScans().size());
        // Moves the paused looper clock on by 31 s, one past the thirty seconds the test name
        // gives. After that no scan may remain active.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(shadowOf(adapter().getBluetoothLeScanner()).getActiveScans().isEmpty());

        Finger.tap(page.findViewById(R.id.back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void pickingAFoundRingOpensItsBluetoothLink() {
        adapter().enable();
        HarewareCookieScanActivity page = open();
        BluetoothDevice ring = adapter().getRemoteDevice("AA:BB:CC:DD:EE:01");
        shadowOf(ring).setName("iFlyLoop RING0001");
        // Every callback the scanner holds gets the result the way the scanner would deliver it.
        // The rssi of -50 and timestamp 0 only fill the ScanResult constructor.
        for (ScanCallback callback : shadowOf(adapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(0, new ScanResult(ring, null, -50, 0L));
        }
        ListView list = page.findViewById(R.id.list);
        // The single result, named through the shadow device, must become exactly one row.
        assertEquals(1, list.getCount());
        Finger.shot(page.getWindow().getDecorView(), "devices-ring-scan");
        Finger.assertUsable(page.getWindow().getDecorView());

        View row = list.getChildAt(0);
        assertNull(Finger.unreachable(row)); // a row's tap goes to its list
        list.performItemClick(row, 0, 0);
        // The click must open exactly one GATT connection to that address, looked up again through
        // the adapter.
        assertEquals(1, shadowOf(adapter().getRemoteDevice("AA:BB:CC:DD:EE:01")).getBluetoothGatts().size());
        assertTrue(page.isFinishing());
    }
}
