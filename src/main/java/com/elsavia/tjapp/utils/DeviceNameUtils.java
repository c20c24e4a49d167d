/*
 * Turns a raw device name into a display label; only names with the checked prefix change.
 */
package com.elsavia.tjapp.utils;

public class DeviceNameUtils {

    /**
     * 获取设备对应名
     */
    public static String toDisplayName(String deviceName) {
        if (deviceName.startsWith("Hi-IFLYTEK_H1")) {
            int length = deviceName.length();
            int showlength = 4;
            String start = "";
            if (length > showlength) {
                // Keeps the last four characters, so a name ending in A1B2 becomes the label
                // followed by _A1B2.
                start = deviceName.substring(length - showlength);
            }
            return "示例智能录音笔" + "_" + start;
        }
        return deviceName;
    }

}
