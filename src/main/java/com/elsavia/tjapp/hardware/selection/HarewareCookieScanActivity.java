/*
 * Scans Bluetooth LE while the page is in front and lists each device whose advertised name
 * NamePrefixRecognizer accepts, once per address. The scan starts in onResume. It stops in
 * onPause, after SCAN_PERIOD through the stopScan runnable, or when a row is tapped. The scanning
 * flag keeps startScanning from starting twice and stopScanning from stopping a scan that is not
 * running. The devices list and the adapter rows grow together, so a row's position is also its
 * index in devices. A tap hands that device to V2HardwareManager and closes the page once a
 * connection attempt has started.
 */
package com.elsavia.tjapp.hardware.selection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavia.tjapp.R;

import java.util.ArrayList;
import java.util.List;

import app.device4.V2HardwareManager;
import ble.scan.DeviceModel;
import ble.scan.NamePrefixRecognizer;
import ble.scan.RecognizedDevice;
import log.AppLogger;

/**
 * Search page of the AI ring: scans Bluetooth LE for 30 s, lists the rings found by name, and on a
 * tap asks the ring manager to reconnect the chosen ring, or to open a new link to it. While this page runs, the pen's auto
 * reconnect stays off (TellaDorManager checks for it).
 */
public class HarewareCookieScanActivity extends Activity {
    private static final String TAG = "HarewareCookieScan";
    /**
     * 30000 ms, so each scan runs at most 30 seconds unless it is stopped earlier.
     */
    private static final long SCAN_PERIOD = 30000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Found devices in the order they were added; index i matches adapter row i. It is not cleared
     * on resume, so earlier finds stay listed.
     */
    private final List<RecognizedDevice> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyText;
    private BluetoothLeScanner scanner;
    private boolean scanning;

    private final ScanCallback scanCallback = new ScanCallback() {
        @SuppressLint("MissingPermission")
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            String name = result.getDevice().getName();
            if (!NamePrefixRecognizer.isKnownName(name)) {
                return;
            }
            String address = result.getDevice().getAddress();
            // An address that is already listed means a repeated advertisement, which is dropped.
            for (RecognizedDevice device : devices) {
                if (device.getAddress().equals(address)) {
                    return;
                }
            }
            devices.add(new RecognizedDevice(address, name, result.getRssi(), DeviceModel.V2,
                    null, null, null, null, 0, System.currentTimeMillis()));
            // Added right after devices.add so the positions in both lists stay equal, which
            // onItemClick relies on.
            adapter.add(name + "  " + address);
            emptyText.setVisibility(View.GONE);
        }

        @Override
        public void onScanFailed(int errorCode) {
            AppLogger.error(TAG, "scan failed " + errorCode);
            // Clearing the flag lets the next onResume start a new scan.
            scanning = false;
        }
    };

    private final Runnable stopScan = new Runnable() {
        @Override
        public void run() {
            stopScanning();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hareware_cookie_scan);
        emptyText = findViewById(R.id.tv_empty);
        ListView list = findViewById(R.id.list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                connect(devices.get(position));
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        startScanning();
    }

    @Override
    protected void onPause() {
        // Stops the scan and cancels the pending stopScan, so leaving the page does not leave a
        // scan running.
        stopScanning();
        super.onPause();
    }

    @SuppressLint("MissingPermission")
    private void startScanning() {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or with Bluetooth off, only the empty text changes; no scan starts
        // until the next onResume.
        if (bluetooth == null || !bluetooth.isEnabled()) {
            emptyText.setText(R.string.ring_scan_bluetooth_off);
            return;
        }
        scanner = bluetooth.getBluetoothLeScanner();
        // If a scan is already running, return without posting another stop, so only one stopScan
        // stays pending.
        if (scanner == null || scanning) {
            return;
        }
        scanning = true;
        scanner.startScan(scanCallback);
        handler.postDelayed(stopScan, SCAN_PERIOD);
    }

    @SuppressLint("MissingPermission")
    private void stopScanning() {
        handler.removeCallbacks(stopScan);
        if (scanning && scanner != null) {
            scanner.stopScan(scanCallback);
        }
        scanning = false;
    }

    private void connect(RecognizedDevice device) {
        // The scan is stopped before connecting, so no more results arrive while the connection
        // starts.
        stopScanning();
        V2HardwareManager manager = V2HardwareManager.getInstance(getApplicationContext());
        // Short-circuit: connect is tried only when reconnectIfCached returns false.
        boolean started = manager.reconnectIfCached(device, device.getName()) || manager.connect(device);
        if (started) {
            finish();
        } else {
            // If nothing started, the page stays open with the scan stopped; it restarts only
            // through onResume.
            Toast.makeText(this, R.string.ring_scan_no_cached, Toast.LENGTH_SHORT).show();
        }
    }
}
