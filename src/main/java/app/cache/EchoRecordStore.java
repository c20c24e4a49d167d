/*
 * Reads and updates cached echo records for an account scope through a greenDAO session that is
 * taken from the application and fetched again while it is null. Lookups go by record key or by
 * scope plus task id among rows not marked deleted, and both list methods return rows ordered by
 * RecordSorter. The three mark methods change flags and the local update time on one record, write
 * it with insertOrReplace inside runInTx, and turn any RuntimeException into false.
 * markReadAndConsumed and markPromptConsumed do their lookup inside the transaction, while
 * markRead looks the record up first and only writes inside it.
 */
package app.cache;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.entity.echo.EchoRecord;
import com.elsavia.tjapp.greendao.gen.EchoRecordDao;

import java.util.Collections;
import java.util.List;

import app.greendao.DaoSession;
import echo.sync.RecordSorter;

/**
 * Process-wide singleton created on first getInstance; all callers share one session field.
 */
public final class EchoRecordStore {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile EchoRecordStore instance;
    /**
     * Can be null when the application has no session yet; getSession retries in that case.
     */
    private DaoSession session;

    private EchoRecordStore() {
        session = ElsaviaTjApplication.getInstance().getTjnewappSession();
    }

    public static EchoRecordStore getInstance() {
        if (instance == null) {
            synchronized (EchoRecordStore.class) {
                if (instance == null) {
                    instance = new EchoRecordStore();
                }
            }
        }
        return instance;
    }

    /**
     * While the field is null each call asks the application again; once non-null it is kept.
     */
    public DaoSession getSession() {
        if (session == null) {
            session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        }
        return session;
    }

    /**
     * Replaces the session for all later calls; passing null makes the next getSession fetch the
     * application's session again.
     */
    public void setSession(DaoSession testSession) {
        session = testSession;
    }

    /**
     * unique() gives null when no row matches and throws when several do; deleted rows are
     * included here.
     */
    public EchoRecord findByRecordKey(String recordKey) {
        DaoSession ds = getSession();
        if (ds == null || recordKey == null) {
            return null;
        }
        return ds.getEchoRecordDao().queryBuilder()
                .where(EchoRecordDao.Properties.RecordKey.eq(recordKey))
                .unique();
    }

    /**
     * Only rows with Deleted false count, so a deleted record with the same scope and task id is
     * ignored.
     */
    public EchoRecord findActive(String accountScope, String taskId) {
        DaoSession ds = getSession();
        if (ds == null || accountScope == null || taskId == null) {
            return null;
        }
        return ds.getEchoRecordDao().queryBuilder()
                .where(EchoRecordDao.Properties.AccountScope.eq(accountScope),
                        EchoRecordDao.Properties.TaskId.eq(taskId),
                        EchoRecordDao.Properties.Deleted.eq(false))
                .unique();
    }

    /**
     * Blank or null scope returns the immutable Collections.emptyList, so callers must not add to
     * the result; deleted rows are included.
     */
    public List<EchoRecord> listByAccount(String accountScope) {
        DaoSession ds = getSession();
        if (ds == null || accountScope == null || accountScope.trim().isEmpty()) {
            return Collections.emptyList();
        }
        List<EchoRecord> records = ds.getEchoRecordDao().queryBuilder()
                .where(EchoRecordDao.Properties.AccountScope.eq(accountScope))
                .list();
        // Sorts the queried list in place before handing it back.
        RecordSorter.sort(records);
        return records;
    }

    public List<EchoRecord> listActiveByAccount(String accountScope) {
        DaoSession ds = getSession();
        if (ds == null || accountScope == null || accountScope.trim().isEmpty()) {
            return Collections.emptyList();
        }
        List<EchoRecord> records = ds.getEchoRecordDao().queryBuilder()
                .where(EchoRecordDao.Properties.AccountScope.eq(accountScope),
                        EchoRecordDao.Properties.Deleted.eq(false))
                .list();
        RecordSorter.sort(records);
        return records;
    }

    /**
     * False when no active record matches; the record object is changed before the write, so it
     * stays changed even when the write fails.
     */
    public boolean markRead(String accountScope, String taskId) {
        EchoRecord record = findActive(accountScope, taskId);
        if (record == null) {
            return false;
        }
        record.setReadStatus("READ");
        record.setLocalUpdatedAt(System.currentTimeMillis());
        try {
            DaoSession ds = getSession();
            // runInTx rolls the write back on an exception and rethrows it, which the catch below
            // turns into false.
            ds.getEchoRecordDao().getSession().runInTx(
                    new Runnable() {
                        @Override
                        public void run() {
                            ds.insertOrReplace(record);
                        }
                    });
        } catch (RuntimeException e) {
            return false;
        }
        return true;
    }

    /**
     * Returns true only when this call did the change: on an unconsumed active record the first
     * call gives true, a second call finds it consumed and gives false without writing.
     */
    public boolean markReadAndConsumed(String accountScope, String taskId) {
        DaoSession ds = getSession();
        if (ds == null || accountScope == null || accountScope.trim().isEmpty()
                || taskId == null || taskId.trim().isEmpty()) {
            return false;
        }
        // A one-element array because the anonymous Runnable can only capture effectively final
        // locals, but may write into an array element.
        final boolean[] updated = {false};
        try {
            ds.getEchoRecordDao().getSession().runInTx(
                new Runnable() {
                    @Override
                    public void run() {
                        // Querying inside the transaction keeps the consumed check and the write
                        // in the same transaction.
                        EchoRecord record = ds.getEchoRecordDao().queryBuilder()
                                .where(EchoRecordDao.Properties.AccountScope.eq(accountScope),
                                        EchoRecordDao.Properties.TaskId.eq(taskId),
                                        EchoRecordDao.Properties.Deleted.eq(false))
                                .unique();
                        if (record == null || record.getLocalPromptConsumed()) {
                            return;
                        }
                        record.setReadStatus("READ");
                        record.setLocalPromptConsumed(true);
                        record.setLocalUpdatedAt(System.currentTimeMillis());
                        ds.insertOrReplace(record);
                        updated[0] = true;
                    }
                });
        } catch (RuntimeException e) {
            return false;
        }
        return updated[0];
    }

    /**
     * Looks up by record key alone, then rejects deleted records and records of another scope;
     * unlike markReadAndConsumed it rewrites an already consumed record and still returns true.
     */
    public boolean markPromptConsumed(String accountScope, String recordKey, boolean pulledPresentation) {
        DaoSession ds = getSession();
        if (ds == null || accountScope == null || accountScope.trim().isEmpty()
                || recordKey == null || recordKey.trim().isEmpty()) {
            return false;
        }
        final boolean[] updated = {false};
        try {
            ds.getEchoRecordDao().getSession().runInTx(
                new Runnable() {
                    @Override
                    public void run() {
                        EchoRecord record = ds.getEchoRecordDao().queryBuilder()
                                .where(EchoRecordDao.Properties.RecordKey.eq(recordKey))
                                .unique();
                        if (record == null || record.getDeleted()
                                || !accountScope.equals(record.getAccountScope())) {
                            return;
                        }
                        // One timestamp, so localUpdatedAt and localPulledAt are equal when
                        // pulledPresentation is set.
                        long now = System.currentTimeMillis();
                        record.setLocalPromptConsumed(true);
                        record.setLocalUpdatedAt(now);
                        if (pulledPresentation) {
                            record.setLocalPulledAt(now);
                        }
                        ds.insertOrReplace(record);
                        updated[0] = true;
                    }
                });
        } catch (RuntimeException e) {
            return false;
        }
        return updated[0];
    }

}
