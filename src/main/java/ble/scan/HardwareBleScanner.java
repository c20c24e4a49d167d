/*
 * Runs one platform BLE scan at a time and reports each advertisement to a ScanListener as a
 * BleScanResult. startScan begins a session by reserving the scanning flag and listener under a
 * lock, then asks the platform to scan. The session ends through stopScan, an optional timeout
 * posted on the handler, or failScan when the platform or a permission check fails. The flag and
 * listener are changed only under the lock, while listener callbacks run outside it, and each
 * ending clears both, so only the first ending reports to the listener.
 */
package ble.scan;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.ParcelUuid;
import android.util.Log;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HardwareBleScanner {
    private static final String LOG_TAG = "HardwareBleScanner";

    // BluetoothLeScanner instance
    private BluetoothLeScanner scanner = null;
    /**
     * Application context, or null; with null no scanner can be obtained and startScan returns
     * false.
     */
    private final Context context;
    private final Handler handler;
    /**
     * Guards scanning and listener, which are read by the scan callback and the timeout as well as
     * by callers.
     */
    private final Object lock = new Object();
    /**
     * One shared instance, so stopScan and failScan can remove exactly the timeout that startScan
     * posted.
     */
    private final Runnable stopRunnable = this::stopScan;
    private ScanListener listener;
    private boolean scanning;

    public interface ScanListener {
        void onStateChanged(boolean scanning);

        void onResult(BleScanResult result);

        void onError(int code, String message);

        void onStopped();
    }

    public HardwareBleScanner(Context context, Handler handler) {
        // Keeps only the application context, so the scanner never holds on to an Activity passed
        // in.
        this.context = context == null ? null : context.getApplicationContext();
        this.handler = handler;
    }
    /**
     * Returns false with no effect when a session is already running, the listener is null or no
     * scanner is available. Example: a timeout of 10000 with a handler posts stopScan ten seconds
     * later; zero, a negative value or a null handler scans until stopScan or a failure.
     */
    public boolean startScan(long timeout, ScanListener listener) {
        synchronized (lock) {
            if (scanning || listener == null) {
                return false;
            }
            if (scanner == null && context != null) {
                scanner = getScanner(context);
            }
            if (scanner == null) {
                return false;
            }
            // The session is reserved before the platform call, so a second caller sees scanning
            // and gets false.
            this.listener = listener;
            scanning = true;
        }

        try {
            android.bluetooth.le.ScanSettings settings = new android.bluetooth.le.ScanSettings.Builder()
                    .setScanMode(android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setReportDelay(0L)
                    .build();

            Log.d(LOG_TAG, "startScan requested, timeoutMs=" + timeout);
            // Null filters report every advertisement, and a report delay of 0 delivers each
            // result at once instead of in batches.
            scanner.startScan(null, settings, scanCallback);
            Log.d(LOG_TAG, "startScan accepted");
            listener.onStateChanged(true);

            if (timeout > 0 && handler != null) {
                handler.postDelayed(stopRunnable, timeout);
            }
            return true;
        } catch (SecurityException e) {
            // The reservation is undone so a later startScan can succeed; -1 and -2 are this
            // class's own error codes.
            synchronized (lock) {
                scanning = false;
                this.listener = null;
            }
            Log.e(LOG_TAG, "startScan permission denied", e);
            listener.onError(-1, "Bluetooth scan permission denied");
            return false;
        } catch (RuntimeException e) {
            synchronized (lock) {
                scanning = false;
                this.listener = null;
            }
            Log.e(LOG_TAG, "startScan runtime failure", e);
            listener.onError(-2, "Bluetooth scan failed");
            return false;
        }
    }

    /**
     * Only the call that finds a session running clears it, cancels the timeout, stops the
     * platform scan and notifies the listener. If the platform refuses the stop for lack of
     * permission, the listener gets onError(-1) instead of onStopped.
     */
    public void stopScan() {
        ScanListener currentListener;
        synchronized (lock) {
            if (!scanning) {
                return;
            }
            scanning = false;
            currentListener = listener;
            listener = null;
        }

        if (handler != null) {
            handler.removeCallbacks(stopRunnable);
        }

        try {
            if (scanner != null) {
                scanner.stopScan(scanCallback);
            }
        } catch (SecurityException e) {
            if (currentListener != null) {
                Log.e(LOG_TAG, "stopScan permission denied", e);
                currentListener.onError(-1, "Bluetooth scan permission denied");
            }
            return;
        }

        if (currentListener != null) {
            currentListener.onStopped();
        }
    }
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // The listener is copied under the lock and called outside it; results arriving after
            // the session ended are dropped.
            ScanListener currentListener = null;
            synchronized (lock) {
                if (scanning) {
                    currentListener = listener;
                }
            }
            if (currentListener != null && result != null) {
                BleScanResult scanResult;
                try {
                    scanResult = buildResult(result);
                } catch (SecurityException e) {
                    // Reading device data can throw SecurityException. That stops the platform
                    // scan and ends the session through failScan with code -1.
                    try {
                        if (scanner != null) {
                            scanner.stopScan(scanCallback);
                        }
                    } catch (SecurityException ignored) {
                    }
                    failScan(-1, "Bluetooth connect permission denied", e);
                    return;
                }
                currentListener.onResult(scanResult);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // errorCode is the platform's scan failure code, passed on unchanged to the listener.
            failScan(errorCode, "Bluetooth scan failed: " + errorCode, null);
        }
    };

    /**
     * Reports only if a session was running, so a failure after stopScan, or a second failure,
     * reaches no listener and is not logged.
     */
    private void failScan(int code, String message, Throwable throwable) {
        ScanListener currentListener;
        synchronized (lock) {
            currentListener = scanning ? listener : null;
            scanning = false;
            listener = null;
        }
        if (handler != null) {
            handler.removeCallbacks(stopRunnable);
        }
        if (currentListener != null) {
            if (throwable == null) {
                Log.e(LOG_TAG, message);
            } else {
                Log.e(LOG_TAG, message, throwable);
            }
            currentListener.onError(code, message);
        }
    }

    /**
     * Returns null when the Bluetooth service or adapter is missing, or when the lookup throws
     * SecurityException.
     */
    private static BluetoothLeScanner getScanner(Context c) {
        if (c == null) {
            return null;
        }
        try {
            BluetoothManager bluetoothManager = (BluetoothManager) c.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null && bluetoothManager.getAdapter() != null) {
                return bluetoothManager.getAdapter().getBluetoothLeScanner();
            }
        } catch (SecurityException ignored) {
        }
        return null;
    }

    /**
     * The device name is replaced by the advertised name from the scan record when present. The
     * timestamp is the wall-clock time of conversion, not the platform's event time.
     */
    private BleScanResult buildResult(ScanResult result) {
        BluetoothDevice device = result.getDevice();
        ScanRecord record = result.getScanRecord();
        Set<Integer> serviceIds = new HashSet<>();
        Map<Integer, byte[]> manufacturerData = new HashMap<>();
        String name = device == null ? "" : device.getName();
        byte[] rawBytes = null;

        if (record != null) {
            if (record.getDeviceName() != null) {
                name = record.getDeviceName();
            }
            rawBytes = record.getBytes();
            List<ParcelUuid> uuids = record.getServiceUuids();
            if (uuids != null) {
                for (ParcelUuid uuid : uuids) {
                    String value = uuid.getUuid().toString();
                    // Keeps only 16-bit ids written in the Bluetooth base UUID form. For example,
                    // 0000180d-0000-1000-8000-00805f9b34fb yields the hex digits 180d, stored as
                    // 6157; other UUIDs are skipped.
                    if (value.startsWith("0000") && value.endsWith("-0000-1000-8000-00805f9b34fb")) {
                        serviceIds.add(Integer.parseInt(value.substring(4, 8), 16));
                    }
                }
            }
            SparseArray<byte[]> manufacturer = record.getManufacturerSpecificData();
            if (manufacturer != null) {
                for (int i = 0; i < manufacturer.size(); i++) {
                    // The arrays are not copied here because the BleScanResult constructor clones
                    // each one.
                    manufacturerData.put(manufacturer.keyAt(i), manufacturer.valueAt(i));
                }
            }
        }

        return new BleScanResult(
                device == null ? "" : device.getAddress(),
                name,
                result.getRssi(),
                System.currentTimeMillis(),
                serviceIds,
                manufacturerData,
                rawBytes
        );
    }

}
