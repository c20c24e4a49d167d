/*
 * Reads the system-assigned user id of the app's own package from its PackageManager entry.
 */
package com.elsavia.tjapp.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppUidUtils {
    public static int getAppUid(Context context) {
        PackageManager manager = context.getPackageManager();
        // Stays -1 when NameNotFoundException is thrown, which callers can test for.
        int uid = -1;
        try {
            ApplicationInfo appInfo = manager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
            uid = appInfo.uid; //得到一个应用的uid
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return uid;
    }
}
