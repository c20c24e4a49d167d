package com.iflytek.common.storage;

import android.content.Context;

import java.io.File;

/**
 * Folders of the app's own files.
 */
public class StorageHelper {

    /**
     * Folder of the crash reports written on exit ("exitlog" in the app's cache folder); it is
     * created when missing.
     */
    public static String getExitLogDir(Context context) {
        File cache = context.getExternalCacheDir();
        if (cache == null) {
            cache = context.getCacheDir();
        }
        File dir = new File(cache, "exitlog");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
