package ble;

/**
 * Bluetooth name rules for the pen, by name prefix (case-sensitive), as the scan and connect
 * screens test them: A1, B1 and H1 pens in normal mode, and "XFTJ_" for a pen in upgrade mode.
 */
public final class ScanFilter {
    private static final String[] PEN_PREFIXES = {"讯飞录音笔A1", "讯飞录音笔B1", "Hi-IFLYTEK_H1"};
    private static final String UPGRADE_PREFIX = "XFTJ_";

    private ScanFilter() {
    }

    /**
     * A scan reports pens in normal mode and pens in upgrade mode.
     */
    public static boolean matchesScanName(String name) {
        return matchesReconnectName(name) || (name != null && name.startsWith(UPGRADE_PREFIX));
    }

    /**
     * A reconnect looks only for pens in normal mode.
     */
    public static boolean matchesReconnectName(String name) {
        if (name == null) {
            return false;
        }
        for (String prefix : PEN_PREFIXES) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
