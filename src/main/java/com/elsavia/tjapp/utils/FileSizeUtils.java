/*
 * Formats byte counts and megabyte values as short strings with a unit suffix.
 */
package com.elsavia.tjapp.utils;

public class FileSizeUtils {

    private static double MB_DIVISOR = (1024 * 1024);

    /**
     * 统一文件大小的单位<br/>
     * 将字节数转换为单位为M或KB的数值<br/>
     * 保留两位小数，如0.01M
     */
    public static String formatFileSize(long value) {
        // Exactly 1048576 bytes is not above the limit, so it prints as 1024.00KB, while 2097152
        // prints as 2.00M.
        if (value > 1024 * 1024) {
            return String.format("%.2f", value / MB_DIVISOR) + "M";
        } else {
            return String.format("%.2f", value / 1024d) + "KB";
        }
    }

    /**
     * 统一文件存储大小的单位<br/>
     * 1G = 1024M<br/>
     * 将单位为M的数值转换为单位为G（保留一位小数）或M（取整）的数值
     */
    public static String formatStorageSize(String value) {
        double v = Double.valueOf(value);
        // 512 gives 0.5G. Values from 100 up to 102.4 are shown as 0.1G, and values below 1 give
        // 0M.
        if (v >= 102.4) {
            return String.format("%.1fG", v / 1024d);
        } else if (v >= 100) {
            return "0.1G";
        } else if (v >= 1) {
            return String.format("%.0fM", v);
        }
        return "0M";
    }

}
