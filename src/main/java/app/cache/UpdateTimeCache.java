/*
 * Stores and reads per-user update-time records through a greenDAO session kept in a static field
 * shared by every instance. getInstance lazily builds one shared instance with double-checked
 * locking. Each public method first calls ensureSession, so a session missing at construction is
 * fetched again from the application on first use. Lookups fall back to "0" or null when there is
 * no session or no matching row.
 */
package app.cache;

import app.greendao.DaoSession;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.entity.response.UpdateTime;
import com.elsavia.tjapp.greendao.gen.UpdateTimeDao;

import java.util.List;

public class UpdateTimeCache {

    private static volatile UpdateTimeCache instance;
    /**
     * Static, so setSession or a constructor call on any instance replaces the session for all
     * callers.
     */
    private static DaoSession session;

    public UpdateTimeCache() {
        session = ElsaviaTjApplication.getInstance().getTjnewappSession();
    }

    private static void ensureSession() {
        if (session == null) {
            session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        }
    }

    public static UpdateTimeCache getInstance() {
        if (instance == null) {
            synchronized (UpdateTimeCache.class) {
                if (instance == null) {
                    instance = new UpdateTimeCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true when insertOrReplace reports a row id other than -1; a missing session or any
     * exception gives false.
     */
    public boolean saveTime(UpdateTime updateTime) {
        try {
            ensureSession();
            if (session != null) {
                return session.insertOrReplace(updateTime) != -1;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Takes the time from the last row the query returns for the user, e.g. rows [A, B] give B's
     * time; no rows or no session give "0".
     */
    public String getLastTime(String userid) {
        ensureSession();
        if (session != null) {
            List<UpdateTime> resultList = session.getUpdateTimeDao().queryBuilder().
                    where(UpdateTimeDao.Properties.UserId.eq(userid)).
                    list();
            if (resultList.isEmpty()) {
                return "0";
            } else {
                return resultList.get(resultList.size() - 1).getTime();
            }
        } else {
            return "0";
        }
    }

    /**
     * Returns the first matching row, not the last, or null.
     */
    public UpdateTime getTimeEntity(String userid) {
        ensureSession();
        if (session != null) {
            List<UpdateTime> resultList = session.getUpdateTimeDao().queryBuilder().
                    where(UpdateTimeDao.Properties.UserId.eq(userid)).
                    list();
            if (resultList.isEmpty()) {
                return null;
            } else {
                return resultList.get(0);
            }
        } else {
            return null;
        }
    }

    public void setSession(DaoSession session) {
        UpdateTimeCache.session = session;
    }

}
