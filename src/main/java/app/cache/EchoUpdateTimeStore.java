/*
 * Finds, deletes and reads the next completed time of the echo update-time row for an account
 * scope through a singleton holding a greenDAO session. The session is fetched from the
 * application and fetched again while it is null; getInstance uses double-checked locking on a
 * volatile field.
 */
package app.cache;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.entity.echo.EchoUpdateTime;
import com.elsavia.tjapp.greendao.gen.EchoUpdateTimeDao;

import app.greendao.DaoSession;

public final class EchoUpdateTimeStore {
    private static volatile EchoUpdateTimeStore instance;
    private DaoSession session;

    private EchoUpdateTimeStore() {
        session = ElsaviaTjApplication.getInstance().getTjnewappSession();
    }

    public static EchoUpdateTimeStore getInstance() {
        if (instance == null) {
            synchronized (EchoUpdateTimeStore.class) {
                if (instance == null) {
                    instance = new EchoUpdateTimeStore();
                }
            }
        }
        return instance;
    }

    public DaoSession getSession() {
        if (session == null) {
            session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        }
        return session;
    }

    public void setSession(DaoSession testSession) {
        session = testSession;
    }

    /**
     * A null scope gives null; a blank scope is queried as is, unlike in deleteByAccount. unique()
     * throws when several rows share the scope.
     */
    public EchoUpdateTime findByAccount(String accountScope) {
        DaoSession ds = getSession();
        if (ds == null || accountScope == null) {
            return null;
        }
        return ds.getEchoUpdateTimeDao().queryBuilder()
                .where(EchoUpdateTimeDao.Properties.AccountScope.eq(accountScope))
                .unique();
    }

    /**
     * Returns true also when no row exists; false only for a missing session, a blank or null
     * scope, or a RuntimeException.
     */
    public boolean deleteByAccount(String accountScope) {
        DaoSession ds = getSession();
        if (ds == null || accountScope == null || accountScope.trim().isEmpty()) {
            return false;
        }
        try {
            EchoUpdateTime info = ds.getEchoUpdateTimeDao().queryBuilder()
                    .where(EchoUpdateTimeDao.Properties.AccountScope.eq(accountScope))
                    .unique();
            if (info != null) {
                ds.getEchoUpdateTimeDao().delete(info);
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Null both when no row exists and when the row holds no next completed time.
     */
    public Long findNextCompletedTime(String accountScope) {
        EchoUpdateTime info = findByAccount(accountScope);
        return info == null ? null : info.getNextCompletedTime();
    }

}
