package com.elsavia.tjapp.utils.system;

import java.io.File;

/**
 * Plain files in the app's own storage.
 */
public class LocalFileUtils {

    /**
     * Deletes the file if it is there; true when nothing is left at the path.
     */
    public static boolean deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}
