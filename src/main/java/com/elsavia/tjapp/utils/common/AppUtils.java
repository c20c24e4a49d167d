package com.elsavia.tjapp.utils.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Looks up other apps on the phone.
 */
public class AppUtils {

    private static final AppUtils INSTANCE = new AppUtils();

    public static AppUtils getInstance() {
        return INSTANCE;
    }

    /**
     * True when the package is installed.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
