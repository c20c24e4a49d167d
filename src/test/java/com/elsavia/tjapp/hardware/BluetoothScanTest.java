/*
 * Fakes a phone with Bluetooth LE support, the location and nearby-device permissions granted and
 * the adapter enabled, then opens BluetoothActivity. The scan is followed through Robolectric's
 * shadow adapter. There is one LE scan callback while scanning, none after a STATE_OFF broadcast
 * or after the time-out, and one again after retry. Two tests send the data-available local
 * broadcast the page's GATT link would send. They check that the gift card page opens with the
 * serial as "sn", once per read. open() returns the page's data binding, found from the content
 * view's first child.
 */
package com.elsavia.tjapp.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.databinding.ListPageBinding;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.tf.view.TGiftTimeCardActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Bluetooth page that reads a recorder's serial for its gift card, as the hardware settings open it. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothScanTest {

    /** A phone with Bluetooth LE on, whose user allows location and nearby devices. */
    @Before
    public void phone() {
        // Reports BLE as supported on the package manager and grants location and nearby-device
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // The adapter is on before any test opens the page.
        adapter().enable();
    }

    private static BluetoothAdapter adapter() {
        // The adapter from the system Bluetooth service; its shadow lists the LE scan callbacks
        // the page registers.
        return ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    private static ListPageBinding open() {
        BluetoothActivity page = Robolectric.buildActivity(BluetoothActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BluetoothActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The page inflates its layout through data binding, so getBinding on the content view's
        // first child returns its ListPageBinding.
        return DataBindingUtil.getBinding(((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void scansWhileBluetoothIsOnAndShowsTheOffViewOnceItIsSwitchedOff() {
        ListPageBinding page = open();
        Finger.shot(page.getRoot(), "devices-bluetooth-scan");
        Finger.assertUsable(page.getRoot());
        // While scanning, the footer shows and the header is hidden; after the off broadcast the
        // two swap.
        assertEquals(View.VISIBLE, page.footerLayout.getVisibility());
        assertEquals(View.GONE, page.headerLayout.getVisibility());
        // Exactly one registered LE scan callback means one scan is running.
        assertEquals(1, shadowOf(adapter()).getLeScanCallbacks().size());

        // Sent on the application context, as an adapter state change is announced; the page must
        // stop scanning and switch views on it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.headerLayout.getVisibility());
        assertEquals(View.GONE, page.footerLayout.getVisibility());
        assertTrue(shadowOf(adapter()).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void theSerialReadFromTheRecorderOpensItsGiftCard() {
        BluetoothActivity page = Robolectric.buildActivity(BluetoothActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BluetoothActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the recorder's serial characteristic was read: the page's GATT link broadcasts its value
        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent("com.example.bluetooth.le.ACTION_DATA_AVAILABLE")
                .putExtra("com.example.bluetooth.le.EXTRA_DATA", "SN123456"));
        // Idling delivers the local broadcast, and the page starts the gift card page with the
        // read value as "sn".
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TGiftTimeCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SN123456", next.getStringExtra("sn"));
    }

    @Test
    public void oneSerialReadOpensTheGiftCardOnce() {
        BluetoothActivity page = Robolectric.buildActivity(BluetoothActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BluetoothActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent("com.example.bluetooth.le.ACTION_DATA_AVAILABLE")
                .putExtra("com.example.bluetooth.le.EXTRA_DATA", "SN123456"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TGiftTimeCardActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // A second call returns null, so one read started exactly one activity.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void scanGivesUpAfterAMinuteAndTheRetryScansAgain() {
        ListPageBinding page = open();
        // Advancing 61 s of looper time passes the one-minute limit in the test name without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // After the time-out the filter area hides, the retry bar shows and the scan callback is
        // removed.
        assertEquals(View.GONE, page.filterLayout.getVisibility());
        assertEquals(View.VISIBLE, page.bottomLayout.getVisibility());
        assertTrue(shadowOf(adapter()).getLeScanCallbacks().isEmpty());
        Finger.shot(page.getRoot(), "devices-bluetooth-scan-retry");
        Finger.assertUsable(page.getRoot());

        // Retry restores the scanning layout and registers a scan callback again.
        Finger.tap(page.getRoot().findViewById(R.id.retry_scan));
        assertEquals(View.VISIBLE, page.filterLayout.getVisibility());
        assertEquals(View.GONE, page.bottomLayout.getVisibility());
        assertEquals(1, shadowOf(adapter()).getLeScanCallbacks().size());
    }
}
