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

    public static String getCacheDir() {
        return getCachePath();
    }

    /**
     * The app's external files folder (its internal one when no external storage is mounted),
     * where the audio folders are kept.
     */
    public static String getRootDir() {
        Context context = AppGlobal.getApplicationUsingReflection();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
