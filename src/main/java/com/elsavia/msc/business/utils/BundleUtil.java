/*
 * Reads values from a Bundle that may be null, falling back to false, 0, null or a given default
 * instead of dereferencing null.
 */
package com.elsavia.msc.business.utils;

import android.os.Bundle;

public class BundleUtil {

    public static boolean getBoolean(Bundle data, String key) {
        if (null != data) {
            return data.getBoolean(key);
        }
        return false;
    }

    public static int getInt(Bundle data, String key) {
        if (null != data) {
            return data.getInt(key);
        }
        return 0;
    }

    public static String getString(Bundle data, String key) {
        if (null != data) {
            // Returns null both for a null bundle and for a missing key.
            return data.getString(key);
        }
        return null;
    }

    public static int getInt(Bundle data, String key, int defalult) {
        if (null != data) {
            return data.getInt(key, defalult);
        }
        return defalult;
    }

    /**
     * Unlike the two-argument form, the default also replaces a missing key or a stored null, not
     * just a null bundle.
     */
    public static String getString(Bundle data, String key, String defalult) {
        if (null != data) {
            String value = data.getString(key);
            if (null != value) {
                return value;
            }
        }
        return defalult;
    }

}
