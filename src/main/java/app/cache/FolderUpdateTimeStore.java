/*
 * Saves and looks up folder update-time rows by user id through a singleton whose greenDAO session
 * sits in a static field, refilled from the application before each call. Saving uses
 * insertOrReplace and reports -1 or an exception as false.
 */
package app.cache;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.entity.FolderUpdateTime;
import com.elsavia.tjapp.greendao.gen.FolderUpdateTimeDao;

import java.util.List;

import app.greendao.DaoSession;

public class FolderUpdateTimeStore {
    private static volatile FolderUpdateTimeStore instance;
    /**
     * Static, so it is shared by all instances and reset by each constructor call.
     */
    private static DaoSession session;

    public FolderUpdateTimeStore() {
        session = ElsaviaTjApplication.getInstance().getTjnewappSession();
    }

    private static void ensureSession() {
        if (session == null) {
            session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        }
    }

    public static FolderUpdateTimeStore getInstance() {
        if (instance == null) {
            synchronized (FolderUpdateTimeStore.class) {
                if (instance == null) {
                    instance = new FolderUpdateTimeStore();
                }
            }
        }
        return instance;
    }

    public boolean saveFolderUpdateTime(FolderUpdateTime folderUpdateTime) {
        try {
            ensureSession();
            if (session != null) {
                long result = session.insertOrReplace(folderUpdateTime);
                return result != -1;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Takes the first of all matching rows, so several rows for one user do not throw as unique()
     * would; query exceptions are not caught here and reach the caller.
     */
    public FolderUpdateTime findByUserId(String userId) {
        ensureSession();
        if (session != null) {
            List<FolderUpdateTime> list = session.getFolderUpdateTimeDao()
                    .queryBuilder()
                    .where(FolderUpdateTimeDao.Properties.UserId.eq(userId))
                    .list();
            if (list.isEmpty()) {
                return null;
            }
            return list.get(0);
        } else {
            return null;
        }
    }



}
