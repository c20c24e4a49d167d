/*
 * Connects one HardwareBleScanner session to a RecognizerRegistry and an app RecognitionListener,
 * storing each recognized device by address and forwarding it. A non-null listener marks a running
 * session: start refuses to begin another, and stop, onStopped or onError clear it. After that,
 * late results are still stored but not forwarded.
 */
package ble.scan;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Coordinates a BLE scan session and keeps the recognized devices by address.
 */
public final class ScanController {
    private final HardwareBleScanner scanner;
    private final RecognizerRegistry registry;
    /**
     * Keyed by upper-cased address in first-seen order; a repeated address replaces the stored
     * device but keeps its position.
     */
    private final Map<String, RecognizedDevice> recognizedDevices = new LinkedHashMap<>();
    private RecognitionListener listener;

    public ScanController(HardwareBleScanner scanner, RecognizerRegistry registry) {
        this.scanner = scanner;
        this.registry = registry;
    }

    public synchronized boolean start(long timeoutMs, RecognitionListener listener) {
        if (listener == null || scanner == null || this.listener != null) {
            return false;
        }
        recognizedDevices.clear();
        this.listener = listener;
        // The listener must be set before this call because startScan calls onStateChanged(true)
        // before returning. On refusal it is cleared so a later start can try again.
        boolean started = scanner.startScan(timeoutMs, scanCallback);
        if (!started) {
            this.listener = null;
        }
        return started;
    }

    public synchronized void stop() {
        if (scanner != null) {
            scanner.stopScan();
        }
        // Cleared here as well because stopScan sends no onStopped when the scanner had no session
        // running.
        listener = null;
    }

    public synchronized void onScanResult(BleScanResult result) {
        RecognizedDevice recognized = registry == null ? null : registry.recognize(result);
        if (recognized == null || recognized.getAddress() == null || recognized.getAddress().isEmpty()) {
            return;
        }

        // Locale.US keeps the key independent of the device locale; for example, aa:bb:cc:dd:ee:ff
        // and AA:BB:CC:DD:EE:FF share one entry.
        String key = recognized.getAddress().toUpperCase(Locale.US);
        recognizedDevices.put(key, recognized);
        RecognitionListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onDeviceRecognized(recognized);
        }
    }

    private final HardwareBleScanner.ScanListener scanCallback = new HardwareBleScanner.ScanListener() {
        @Override
        public void onStateChanged(boolean scanning) {
            RecognitionListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onStateChanged(scanning);
            }
        }

        @Override
        public void onResult(BleScanResult result) {
            onScanResult(result);
        }

        @Override
        public void onError(int code, String message) {
            RecognitionListener currentListener;
            synchronized (ScanController.this) {
                currentListener = listener;
                listener = null;
            }
            if (currentListener != null) {
                currentListener.onError(code, message);
            }
        }

        @Override
        public void onStopped() {
            RecognitionListener currentListener;
            synchronized (ScanController.this) {
                currentListener = listener;
                listener = null;
            }
            if (currentListener != null) {
                currentListener.onFinished();
            }
        }
    };
}
