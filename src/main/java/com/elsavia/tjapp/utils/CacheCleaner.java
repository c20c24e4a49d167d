/*
 * Deletes everything under the application's cache directory, depth first, so each folder is
 * emptied before it is removed; the cache directory itself stays.
 */
package com.elsavia.tjapp.utils;

import java.io.File;

import com.elsavia.tjapp.ElsaviaTjApplication;

/**
 * Empties the app's cache folder.
 */
public class CacheCleaner {

    public static void clean() {
        File dir = ElsaviaTjApplication.getAppContext().getCacheDir();
        File[] files = dir == null ? null : dir.listFiles();
        // A missing or unreadable directory ends the call quietly.
        if (files == null) {
            return;
        }
        for (File file : files) {
            delete(file);
        }
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file, so only folders recurse.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
