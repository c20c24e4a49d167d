/*
 * Lazily created singleton that inserts VersionData rows through a greenDAO session. The session
 * lives in a static field, so the constructor and setSession of any instance change it for all of
 * them. getInstance uses double-checked locking on the volatile instance. insertItem first runs
 * ensureSession, and false is returned only when no session can be obtained or the insert reports
 * -1.
 */
package app.cache;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.greendao.data.VersionData;

import app.greendao.DaoSession;

/**
 * 各种数据库操作manager
 *
 */
public class DataDaoManager {
    private static DaoSession session;

    private static volatile DataDaoManager instance;


    public DataDaoManager() {
        session = ElsaviaTjApplication.getInstance().getTjnewappSession();
    }


    public void setSession(DaoSession daoSession) {
        session = daoSession;
    }

    public static DataDaoManager getInstance() {

        if (instance == null) {
            synchronized (DataDaoManager.class) {
                if (instance == null) {
                    instance = new DataDaoManager();
                }
            }
        }
        return instance;
    }

    /**
     * On a null session it asks the application to initialise its databases and then takes the
     * tjnewapp session, the same one the constructor uses.
     */
    private static void ensureSession() {
        if (session == null) {
            ElsaviaTjApplication.getInstance().initDatabases();
            session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        }
    }

    public boolean insertItem(VersionData data) {
        ensureSession();
        if (session == null) {
            return false;
        }
        // The insert returns the new row id; -1 is counted as failure.
        long insTime = session.insert(data);
        return insTime != -1;
    }

}
