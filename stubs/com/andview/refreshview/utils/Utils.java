// Stand-in for XRefreshView (com.andview.refreshview, not served on Maven Central): Utils.
package com.andview.refreshview.utils;

public class Utils {
    public static String format(String format, Object... args) {
        return String.format(format, args);
    }
}
