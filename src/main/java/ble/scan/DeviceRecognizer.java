package ble.scan;

/**
 * Strategy that turns a scan result into a recognized device or null.
 */
public interface DeviceRecognizer {
    /**
     * Returns null when the result is not a match, and the registry then tries the next
     * recognizer.
     */
    RecognizedDevice recognize(BleScanResult result);
}
