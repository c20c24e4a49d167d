/*
 * Reads and updates sync status codes 0, 1 and 2 and a paused flag on a record and on the file
 * info inside its extra info, keeping both levels in step. isSyncing is true when either level
 * holds 2, the value markSynced writes, and pauseSync, resetSync and startSync refuse to act in
 * that state. startSync writes 1 and clears the pause; pauseSync and resetSync write 0, and
 * pauseSync also sets the paused flag. After changing the file info, each mutator passes the extra
 * info back through setExtrainfo.
 */
package com.elsavia.tjapp.utils;

import com.elsavia.tjapp.entity.base.A1FileInfo;
import com.elsavia.tjapp.entity.base.DbExtraInfo;
import com.elsavia.tjapp.entity.response.RecordInfo;

public final class RecordSyncHelper {

    /**
     * Null-safe walk from record to extra info to file; null at any step yields null.
     */
    private static A1FileInfo getFileInfo(RecordInfo record) {
        DbExtraInfo extraInfo = record == null ? null : record.getExtrainfo();
        return extraInfo == null ? null : extraInfo.getFile();
    }

    /**
     * Status 2 on either the record or its file counts, so a record at 0 whose file is at 2 still
     * reports true.
     */
    public static boolean isSyncing(RecordInfo record) {
        if (record == null) {
            return false;
        }
        if (record.getSynchronizeStatus() == 2) {
            return true;
        }
        A1FileInfo fileInfo = getFileInfo(record);
        return fileInfo != null && fileInfo.getSynchronizeStatus() == 2;
    }

    /**
     * translatingRecord is only checked for null; false when the record is at status 2 or its file
     * is paused, while a record without file info can sync.
     */
    public static boolean canSync(RecordInfo record, RecordInfo translatingRecord) {
        if (record == null || translatingRecord == null || isSyncing(record)) {
            return false;
        }
        A1FileInfo fileInfo = getFileInfo(record);
        return fileInfo == null || !fileInfo.isSynchronizePaused();
    }

    /**
     * Returns false and changes nothing on null or status 2; otherwise returns true, even without
     * file info, where only the record status is reset.
     */
    public static boolean pauseSync(RecordInfo record) {
        if (record == null || isSyncing(record)) {
            return false;
        }
        record.setSynchronizeStatus(0);
        A1FileInfo fileInfo = getFileInfo(record);
        if (fileInfo != null) {
            fileInfo.setSynchronizeStatus(0);
            fileInfo.setSynchronizePaused(true);
            record.getExtrainfo().setFile(fileInfo);
            record.setExtrainfo(record.getExtrainfo());
        }
        return true;
    }

    public static boolean resetSync(RecordInfo record) {
        if (record == null || isSyncing(record)) {
            return false;
        }
        record.setSynchronizeStatus(0);
        A1FileInfo fileInfo = getFileInfo(record);
        if (fileInfo != null) {
            fileInfo.setSynchronizeStatus(0);
            record.getExtrainfo().setFile(fileInfo);
            record.setExtrainfo(record.getExtrainfo());
        }
        return true;
    }

    /**
     * Unlike pause and reset, file info is required: a null record or one without file info
     * returns false and stays unchanged.
     */
    public static boolean startSync(RecordInfo record) {
        A1FileInfo fileInfo = getFileInfo(record);
        if (fileInfo == null || isSyncing(record)) {
            return false;
        }
        record.setSynchronizeStatus(1);
        fileInfo.setSynchronizeStatus(1);
        fileInfo.setSynchronizePaused(false);
        record.setExtrainfo(record.getExtrainfo());
        return true;
    }

    /**
     * No status guard; writing 2 makes isSyncing true afterwards, so later pause, reset and start
     * calls are refused.
     */
    public static void markSynced(RecordInfo record) {
        if (record == null) {
            return;
        }
        record.setSynchronizeStatus(2);
        A1FileInfo fileInfo = getFileInfo(record);
        if (fileInfo != null) {
            fileInfo.setSynchronizeStatus(2);
            fileInfo.setSynchronizePaused(false);
            record.getExtrainfo().setFile(fileInfo);
            record.setExtrainfo(record.getExtrainfo());
        }
    }
}
