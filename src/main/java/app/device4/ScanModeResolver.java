/*
 * Maps whether a V2 device matched for management, and in the blocked case whether the current
 * hardware is V2, to one scan mode.
 */
package app.device4;

/** 根据 V2 匹配结果与当前硬件决定扫描方式。 */
public final class ScanModeResolver {

    public enum ScanMode {
        OPEN_V2_MANAGE,
        OPEN_V2_SCAN,
        OPEN_LEGACY_SCAN,
        BLOCK_CURRENT_HARDWARE
    }

    public static ScanMode resolveScanMode(boolean manageMatchedV2) {
        return manageMatchedV2 ? ScanMode.OPEN_V2_MANAGE : ScanMode.OPEN_LEGACY_SCAN;
    }

    /**
     * A manage match wins; otherwise V2 hardware is blocked and other hardware gets the V2 scan.
     */
    public static ScanMode resolveBlockedScanMode(boolean manageMatchedV2,
                                                  boolean isV2HardwareNow) {
        if (manageMatchedV2) {
            return ScanMode.OPEN_V2_MANAGE;
        }
        return isV2HardwareNow ? ScanMode.BLOCK_CURRENT_HARDWARE : ScanMode.OPEN_V2_SCAN;
    }
}
