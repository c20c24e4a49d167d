/*
 * Saves, lists, updates and deletes folder info rows through a greenDAO session kept in a static
 * field, which ensureSession refills from the application before each operation. Saving matches an
 * incoming folder without a row id to the stored row with the same folder id, so the write
 * replaces that row. Every failure prints its stack trace and gives false or an empty list;
 * updateFolderInfo also logs it.
 */
package app.cache;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.entity.response.FolderInfo;
import com.elsavia.tjapp.greendao.gen.FolderInfoDao;
import com.iflytek.common.log.WzhLog;

import java.util.ArrayList;
import java.util.List;

import app.greendao.DaoSession;

public class FolderInfoStore {
    private static final String TAG = UpdateTimeCache.class.getSimpleName();
    private static volatile FolderInfoStore instance;
    /**
     * Static, so every instance shares it and each constructor call overwrites it.
     */
    private static DaoSession session;

    private FolderInfoStore() {
        session = ElsaviaTjApplication.getInstance().getTjnewappSession();
    }

    private static void ensureSession() {
        if (session == null) {
            session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        }
    }

    public static FolderInfoStore getInstance() {
        if (instance == null) {
            synchronized (FolderInfoStore.class) {
                if (instance == null) {
                    instance = new FolderInfoStore();
                }
            }
        }
        return instance;
    }

    public boolean saveFolderInfo(FolderInfo info) {
        try {
            ensureSession();
            if (session != null) {
                // One row a folder: a copy without a row id (the server's) takes the stored row's.
                FolderInfo stored = info.getId() != null ? null : session.getFolderInfoDao().queryBuilder()
                        .where(FolderInfoDao.Properties.FolderId.eq(info.getFolderId())).limit(1).unique();
                // Example: info with no id and folder id f1, stored row id 7, so info gets id 7
                // and insertOrReplace overwrites row 7. An info that already has an id is written
                // unchanged; a null info throws here and is caught as false.
                if (stored != null) {
                    info.setId(stored.getId());
                }
                // insertOrReplace returns the row id; -1 is treated as failure.
                long id = session.insertOrReplace(info);
                return id != -1;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * On a missing session or a query error the result is a new empty ArrayList, which callers may
     * modify.
     */
    public List<FolderInfo> listByUserId(String userId) {
        ensureSession();
        if (session != null) {
            try {
                return session.getFolderInfoDao().queryBuilder()
                        .where(FolderInfoDao.Properties.UserId.eq(userId))
                        .list();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    public boolean updateFolderInfo(FolderInfo folderInfo) {
        try {
            ensureSession();
            if (session != null) {
                // update matches the row by primary key, so folderInfo needs its id set.
                session.update(folderInfo);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            WzhLog.e(TAG, e.getLocalizedMessage());
        }
        return false;
    }

    public boolean deleteByFolderId(String folderId) {
        ensureSession();
        if (session != null) {
            try {
                // Removes every row with this folder id and returns true even when none matched;
                // entities already loaded are not detached and may still be served from the
                // session's cache.
                session.getFolderInfoDao().queryBuilder()
                        .where(FolderInfoDao.Properties.FolderId.eq(folderId))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }


}
