package com.elsavia.tjapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The app's own version as the web pages and request parameters carry it.
 */
public class AppUtils {

    /**
     * Returns "" when the name is null or the lookup throws.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName == null ? "" : packageInfo.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /**
     * The version as the end of a user-agent entry: "7.0.1 ;".
     */
    public static String getUserAgentSuffix(Context context) {
        return getVersionName(context) + " ;";
    }
}
