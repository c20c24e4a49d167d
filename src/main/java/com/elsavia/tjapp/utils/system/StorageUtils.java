package com.elsavia.tjapp.utils.system;

import android.content.Context;

import com.iflytek.common.app.AppGlobal;

import java.io.File;

/**
 * Where the app keeps its cache files (log files go under it).
 */
public class StorageUtils {

    /**
     * The app's external cache folder, or its internal one when no external storage is mounted.
     */
    public static String getCachePath() {
        Context context = AppGlobal.getApplicationUsingReflection();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
