/*
 * Recognizes a scan result as a V2 device when its name starts with one of four fixed,
 * case-sensitive prefixes; a result with no address or any other name yields null.
 */
package ble.scan;

/**
 * Recognizes advertisements by their device name prefix.
 */
public final class NamePrefixRecognizer implements DeviceRecognizer {
    @Override
    public RecognizedDevice recognize(BleScanResult result) {
        if (result == null || result.getAddress().isEmpty()) {
            return null;
        }
        String name = result.getName();
        if (!isKnownName(name)) {
            return null;
        }
        // Only address, name, signal, type, raw bytes and timestamp carry over; the extra arrays
        // are null and flags are 0.
        return new RecognizedDevice(
                result.getAddress(),
                name,
                result.getRssi(),
                DeviceModel.V2,
                result.getRawBytes(),
                null,
                null,
                null,
                0,
                result.getTimestamp()
        );
    }

    public static boolean isKnownName(String name) {
        return name != null && (name.startsWith("iFlyLoop")
                || name.startsWith("iFlycookie")
                || name.startsWith("iFLYTEK Cookie")
                || name.startsWith("iFLYTEK AI Ring"));
    }
}
