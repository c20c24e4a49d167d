/*
 * Receives a scan session's recognized devices, scanning state changes, normal end and errors.
 */
package ble.scan;

/**
 * App-level scan events.
 */
public interface RecognitionListener {
    void onDeviceRecognized(RecognizedDevice device);

    void onStateChanged(boolean scanning);

    void onFinished();

    void onError(int code, String message);
}
