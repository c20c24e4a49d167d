/*
 * Reads and writes CloudFileRecord rows in the user-extra table through a greenDAO session that is
 * stored statically and shared by every instance, with a lazily built singleton from getInstance.
 * Each method calls ensureSession first, so a session absent at construction is fetched from the
 * application later. The user-and-file and user-and-order lookups return the last matching row, or
 * null. The list lookup returns a new list that is empty rather than null on no match or error.
 * Write methods report success as a boolean and print any exception instead of throwing.
 */
package app.cache;

import app.greendao.DaoSession;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.greendao.data.CloudFileRecord;
import com.elsavia.tjapp.greendao.gen.UserExtraInfoDao;

import java.util.ArrayList;
import java.util.List;

public class UserExtraInfoCache {
    private static volatile UserExtraInfoCache instance;
    private static DaoSession session;

    public UserExtraInfoCache() {
        session = ElsaviaTjApplication.getInstance().getTjnewappSession();
    }

    private static void ensureSession() {
        if (session == null) {
            session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        }
    }

    public static UserExtraInfoCache getInstance() {
        if (instance == null) {
            synchronized (UserExtraInfoCache.class) {
                if (instance == null) {
                    instance = new UserExtraInfoCache();
                }
            }
        }
        return instance;
    }

    /**
     * Deletes in SQL by file id without detaching the matching entities, so objects already loaded
     * for those rows stay in the session's identity scope; true means the delete ran without
     * error.
     */
    public boolean deleteByFileId(String id) {
        try {
            ensureSession();
            if (session != null) {
                session.getUserExtraInfoDao().queryBuilder()
                        .where(UserExtraInfoDao.Properties.FileId.eq(id)).buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                return true;
            }
        } catch (Exception ignored) {

        }
        return false;
    }

    /**
     * 通过userid和fileid 查询 userextra表中的信息
     */
    public CloudFileRecord getByUserAndFile(String userid, String id) {
        ensureSession();
        CloudFileRecord record = null;
        try {
            if (session != null) {
                List<CloudFileRecord> resultList = session.getUserExtraInfoDao().queryBuilder().
                        where(UserExtraInfoDao.Properties.UserId.eq(userid)).
                        where(UserExtraInfoDao.Properties.FileId.eq(id)).
                        list();
                // With several rows for the same user and file, the last one in query order wins,
                // e.g. rows [r1, r2] give r2.
                if (resultList.size() >= 1) {
                    record = resultList.get(resultList.size() - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * 通过userid和orderid 查询 userextra表中的信息
     */
    public CloudFileRecord getByUserAndOrder(String orderId, String userId) {
        // Parameters come order first and user second, the reverse of getByUserAndFile, so callers
        // must pass them in this order.
        ensureSession();
        CloudFileRecord record = null;
        try {
            if (session != null) {
                List<CloudFileRecord> resultList = session.getUserExtraInfoDao().queryBuilder().
                        where(UserExtraInfoDao.Properties.UserId.eq(userId)).
                        where(UserExtraInfoDao.Properties.OrderId.eq(orderId)).
                        list();
                if (resultList.size() >= 1) {
                    record = resultList.get(resultList.size() - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * 通过fileid 查询 userextra表中的全部信息
     */
    public List<CloudFileRecord> listByFileId(String id) {
        ensureSession();
        // A fresh list is filled with addAll, so a failed query leaves it empty and the caller
        // never gets null.
        List<CloudFileRecord> fileRecords = new ArrayList<>();
        try {
            if (session != null) {
                fileRecords.addAll(session.getUserExtraInfoDao().queryBuilder()
                        .where(UserExtraInfoDao.Properties.FileId.eq(id)).list());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileRecords;
    }

    public void setSession(DaoSession session) {
        UserExtraInfoCache.session = session;
    }

    public boolean clear() {
        try {
            ensureSession();
            if (session != null) {
                // Removes every row for every user, not just the current one.
                session.getUserExtraInfoDao().deleteAll();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when the DAO returns a row id other than -1; any exception is printed and gives false.
     */
    public boolean insert(CloudFileRecord record) {
        try {
            ensureSession();
            if (session != null) {
                return session.getUserExtraInfoDao().insert(record) != -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True as soon as update returns without throwing.
     */
    public boolean update(CloudFileRecord record) {
        try {
            ensureSession();
            if (session != null) {
                session.getUserExtraInfoDao().update(record);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
