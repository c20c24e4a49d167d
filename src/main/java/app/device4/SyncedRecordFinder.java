/*
 * Keeps only device files that already have a local record with synchronize status 2 for the
 * signed-in account.
 */
package app.device4;

import app.cache.RecordInfoManager;
import app.sync2.TimeTextUtil;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;
import transfer.session.FileRecord;

/** Finds the local record of a device file whose synchronize status is 2. */
public final class SyncedRecordFinder implements DeviceFileListLoader.FileFilter {
    @Override
    public boolean accept(FileRecord file) {
        return file != null
                && findSyncedRecord(AccountManager.getInstance().getmUserid(), file) != null;
    }

    public static RecordInfo findSyncedRecord(String userId, FileRecord file) {
        if (file == null) return null;
        // The key is built from the account and the device file name; an empty key or a lookup
        // exception means no match.
        String fileId = TimeTextUtil.buildKey(userId, file.getName());
        if (fileId.isEmpty()) return null;
        try {
            RecordInfo info =
                    RecordInfoManager.getInstance().queryByFileId(fileId);
            return isSyncedRecord(info, fileId) ? info : null;
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    static boolean isSyncedRecord(RecordInfo info, String fileId) {
        // The stored id must equal the key exactly, so a record returned under a different id is
        // rejected.
        return info != null
                && fileId != null
                && fileId.equals(info.getFileId())
                && info.getSynchronizeStatus() == 2;
    }
}
