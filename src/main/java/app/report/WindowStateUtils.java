/*
 * Checks that decide whether windowing adjustments apply: SDK level, a window-dump marker, blank
 * text and size against a target.
 */
package app.report;

public final class WindowStateUtils {

    public static boolean isNotOreo(int sdkInt) {
        return sdkInt != 26;
    }

    public static boolean hasHwMagicWindows(String dump) {
        return dump != null && dump.contains("mWindowingMode=hw-magic-windows");
    }

    public static boolean isNotBlank(String value) {
        return value != null && !value.trim().isEmpty();
    }

    /**
     * Any non-positive dimension gives false; width 700 against target 1000 is under the 800
     * cutoff, so true.
     */
    public static boolean isBelowTarget(int width, int height, int targetWidth, int targetHeight) {
        if (width <= 0 || height <= 0 || targetWidth <= 0 || targetHeight <= 0) {
            return false;
        }
        return width < targetWidth * 0.8f || height < targetHeight * 0.8f;
    }

    /**
     * False when the top activity is transparent and its float view is full-screen, on API 26, or
     * with a blank dump value.
     */
    public static boolean shouldApplyWindowing(boolean topActivityTransparent,
                                               boolean topFloatViewFullScreen,
                                               int apiLevel,
                                               String apiDumpValue) {
        return !(topActivityTransparent && topFloatViewFullScreen)
                && isNotOreo(apiLevel)
                && isNotBlank(apiDumpValue);
    }
}
