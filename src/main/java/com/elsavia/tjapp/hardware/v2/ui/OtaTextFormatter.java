/*
 * Turns a possibly null DeviceProfile into short display strings for battery, firmware version and
 * free storage, returning "--" when the profile or the needed field is missing.
 */
package com.elsavia.tjapp.hardware.v2.ui;

import app.device.DeviceProfile;

import java.util.Locale;

final class OtaTextFormatter {

    /** The ring's current firmware as the firmware page shows it. */
    static String format(DeviceProfile info) {
        return formatVersionLabel(info);
    }

    static String formatPercent(DeviceProfile info) {
        Integer value = info == null ? null : info.getBattery();
        return value == null ? "--" : value + "%";
    }

    /**
     * Blank versions show "--"; others get a "V" prefix unless they already start with an
     * uppercase V, so "1.2.0" becomes "V1.2.0".
     */
    static String formatVersionLabel(DeviceProfile info) {
        String value = info == null ? null : info.getFirmwareVersion();
        if (value == null || value.trim().isEmpty()) {
            return "--";
        }
        return value.startsWith("V") ? value : "V" + value;
    }

    /**
     * Free space is total minus used, clamped at zero. Under 1024 MB it is shown in whole MB; from
     * 1024 MB up it is shown in GB with one decimal, so 1536 MB gives 1.5GB. Locale.US keeps the
     * decimal separator a dot.
     */
    static String formatRemainingStorage(DeviceProfile info) {
        if (info == null || info.getTotalStorageMb() == null || info.getUsedStorageMb() == null) {
            return "--";
        }
        long remainingMb = Math.max(0L, info.getTotalStorageMb() - info.getUsedStorageMb());
        if (remainingMb < 1024L) {
            return "剩余" + remainingMb + "MB";
        }
        return String.format(Locale.US, "剩余%.1fGB", remainingMb / 1024f);
    }
}
