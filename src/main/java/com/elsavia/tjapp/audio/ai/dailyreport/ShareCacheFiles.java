/*
 * Manages per-request folders under cacheRoot/daily_report_share. shareFileFor names a request's
 * folder, markRetired stamps a .retired marker into one, and pruneRetired deletes other requests'
 * folders whose marker is at or before a cutoff time.
 */
package com.elsavia.tjapp.audio.ai.dailyreport;

import java.io.File;
import java.io.IOException;

final class ShareCacheFiles {

    /**
     * Example: requestId "r1" gives cacheRoot/daily_report_share/r1. Ids that are blank or contain
     * a slash, backslash, ".." or NUL throw IllegalArgumentException.
     */
    static File shareFileFor(File cacheRoot, String requestId) {
        if (cacheRoot == null || !NativeMessages.isSafeFileName(requestId)) {
            throw new IllegalArgumentException("Invalid daily report share cache instance");
        }
        return new File(new File(cacheRoot, "daily_report_share"), requestId);
    }

    static void markRetired(File shareDirectory, long modifiedMillis) {
        if (!isShareDirectory(shareDirectory) || !shareDirectory.isDirectory() || modifiedMillis <= 0L) {
            return;
        }
        File retirementMarker = new File(shareDirectory, ".retired");
        try {
            // An existing marker is reused, with only its time updated; a failed creation leaves
            // the folder unmarked.
            if (!retirementMarker.exists() && !retirementMarker.createNewFile()) {
                return;
            }
        } catch (IOException ignored) {
            return;
        }
        retirementMarker.setLastModified(modifiedMillis);
    }

    static void pruneRetired(File cacheRoot, String currentRequestId, long oldestAllowedMillis) {
        if (cacheRoot == null || !NativeMessages.isSafeFileName(currentRequestId)) {
            return;
        }
        File[] children = new File(cacheRoot, "daily_report_share").listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            File marker = new File(child, ".retired");
            // The current request's folder is kept even when it is marked. A null from listFiles,
            // as for a missing folder, ends pruning.
            if (!child.getName().equals(currentRequestId) && marker.isFile()
                    && marker.lastModified() <= oldestAllowedMillis) {
                deleteRetiredDirectory(child);
            }
        }
    }

    /**
     * Accepts only folders directly inside a daily_report_share folder whose name passes the id
     * check, which confines deletion to that tree.
     */
    private static boolean isShareDirectory(File directory) {
        if (directory == null) return false;
        File parent = directory.getParentFile();
        return parent != null && "daily_report_share".equals(parent.getName())
                && NativeMessages.isSafeFileName(directory.getName());
    }

    private static void deleteRetiredDirectory(File directory) {
        if (!isShareDirectory(directory) || !directory.isDirectory()) return;
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                // Stops at the first subdirectory or undeletable file, so the folder keeps its
                // marker and a later prune tries again.
                if (!child.isFile()) return;
                if (!".retired".equals(child.getName()) && !child.delete()) return;
            }
        }
        File marker = new File(directory, ".retired");
        if (marker.exists() && !marker.delete()) return;
        // The marker is removed only after every other file, so a folder is never left with data
        // but without its marker.
        directory.delete();
    }
}
