package com.elsavia.tjapp.bl.main.view.fragment.control;

import android.text.TextUtils;

import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.cache.RecordInfoManager;
import app.filelist.RecordManager;
import app.migration.MigrationUtils;

/**
 * Keeps the home page's list of local recordings: loads it from the record database on a
 * background thread and tells the page (RecordSyncListener) about loads, additions, updates and
 * removals. Listener calls may arrive off the main thread. The app's record store
 * (app.filelist.RecordManager, which the file manager, folders and search read) is started with
 * it and gets each record the list loads anew or adds; a forced load also has it sync the orders
 * from the server, and the orders that sync changes read the list again.
 */
public class FragmentController {

    public interface RecordSyncListener {
        void onRecordsLoaded(List<RecordInfo> records);

        void onRecordsCleared();

        void onLoadingStarted();

        void onLoadingFinished();

        void onNoRecords();

        void onRecordsRemoved(List<RecordInfo> records);

        void onRecordAdded(RecordInfo record);

        void onRecordsChanged(List<RecordInfo> records);

        void onRecordUpdated(RecordInfo record);
    }

    /**
     * state 0: count recordings changed; 1 upload failed; 2 wrong format; 3 translation failed.
     * The record store's sync reports its changed orders as state 0: its own types (an order
     * done, a labour order to pay) are none of these failures.
     */
    public interface OrderStateChangeListener {
        void onOrderStateChanged(int count, int state);
    }

    private static volatile FragmentController instance;

    private final List<RecordInfo> records = new ArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private RecordSyncListener listener;
    private OrderStateChangeListener orderStateChangeListener;
    private String currentFileId;
    private boolean loading;
    private boolean rereadPending;
    private int generation;

    public static FragmentController getInstance() {
        if (instance == null) {
            synchronized (FragmentController.class) {
                if (instance == null) {
                    instance = new FragmentController();
                }
            }
        }
        return instance;
    }

    public synchronized void setFileDataCallback(RecordSyncListener listener) {
        this.listener = listener;
    }

    public synchronized void setOnOrderStateChangeListener(OrderStateChangeListener listener) {
        this.orderStateChangeListener = listener;
        RecordManager.getInstance().setOnOrderStateChangeListener(listener == null ? null : (count, type) -> {
            synchronized (FragmentController.this) {
                rereadPending = true;
            }
            readRecords(true);
            listener.onOrderStateChanged(count, 0);
        });
    }

    /**
     * A record just added to the database (an import): the record store reads it.
     */
    public void setCurrentFile(String fileId) {
        synchronized (this) {
            currentFileId = fileId;
        }
        RecordManager.getInstance().refreshRecord(fileId);
    }

    /**
     * Opens the record database if it is not open yet, and starts the record store's load.
     */
    public void initDb() {
        MigrationUtils.initDatabases();
        RecordManager.getInstance().initDb();
    }

    /**
     * Starts loading the list. Returns false while a load is already running; without force, an
     * already loaded list is handed out again instead of being read anew. A forced load (a pull,
     * the page's timer) also has the record store of a logged-in user sync the orders from the
     * server, as at its start.
     */
    public boolean loadData(boolean force) {
        if (force && AccountManager.getInstance().isLogin()) {
            RecordManager.getInstance().syncIncrementFromDb(true);
        }
        return readRecords(force);
    }

    private boolean readRecords(boolean force) {
        final RecordSyncListener target;
        final int startedIn;
        synchronized (this) {
            if (loading) {
                return false;
            }
            target = listener;
            if (!force && !records.isEmpty()) {
                if (target != null) {
                    target.onRecordsLoaded(new ArrayList<>(records));
                }
                return true;
            }
            loading = true;
            rereadPending = false;
            startedIn = generation;
        }
        if (target != null) {
            target.onLoadingStarted();
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                List<RecordInfo> list = RecordInfoManager.getInstance().queryByRemarkNameAndType(null, 1);
                List<RecordInfo> copy;
                List<RecordInfo> added = new ArrayList<>();
                RecordSyncListener current;
                boolean again;
                synchronized (FragmentController.this) {
                    if (startedIn != generation) {
                        if (listener != null) {
                            listener.onLoadingFinished();
                        }
                        return;
                    }
                    Set<String> shown = new HashSet<>();
                    for (RecordInfo record : records) {
                        shown.add(record.getFileId());
                    }
                    records.clear();
                    if (list != null) {
                        records.addAll(list);
                    }
                    copy = new ArrayList<>(records);
                    for (RecordInfo record : copy) {
                        if (!shown.contains(record.getFileId())) {
                            added.add(record);
                        }
                    }
                    loading = false;
                    again = rereadPending;
                    current = listener;
                }
                // The record store gets the records the list did not show yet, and files them
                // into folders.
                if (!added.isEmpty()) {
                    for (RecordInfo record : added) {
                        RecordManager.getInstance().refreshRecord(record.getFileId());
                    }
                    RecordManager.getInstance().refreshRecords();
                }
                if (current != null) {
                    if (copy.isEmpty()) {
                        current.onNoRecords();
                    } else {
                        current.onRecordsLoaded(copy);
                    }
                    current.onLoadingFinished();
                }
                if (again) {
                    readRecords(true);
                }
            }
        });
        return true;
    }

    public boolean reload() {
        return loadData(true);
    }

    /**
     * Replaces the record with the same file id, or adds it at the top of the list (and hands it
     * to the record store).
     */
    public void updateRecord(RecordInfo record) {
        if (record == null) {
            return;
        }
        boolean added = true;
        RecordSyncListener current;
        synchronized (this) {
            for (int i = 0; i < records.size(); i++) {
                if (TextUtils.equals(records.get(i).getFileId(), record.getFileId())) {
                    records.set(i, record);
                    added = false;
                    break;
                }
            }
            if (added) {
                records.add(0, record);
            }
            current = listener;
        }
        if (added) {
            RecordManager.getInstance().refreshRecord(record.getFileId());
            RecordManager.getInstance().refreshRecords();
        }
        if (current != null) {
            if (added) {
                current.onRecordAdded(record);
            } else {
                current.onRecordUpdated(record);
            }
        }
    }

    /**
     * A record finished syncing: its stored state is read again and shown.
     */
    public void onRecordSynced(String fileId) {
        RecordInfo record = RecordInfoManager.getInstance().queryByFileId(fileId);
        if (record != null) {
            updateRecord(record);
        }
    }

    public void updateAutoTranStatus(String fileId, String status) {
        RecordInfoManager.getInstance().updateAutoTranStatus(fileId, status);
        synchronized (this) {
            for (RecordInfo record : records) {
                if (TextUtils.equals(record.getFileId(), fileId)) {
                    record.setAutoTranStatus(status);
                }
            }
        }
    }

    public void clear() {
        RecordSyncListener current;
        synchronized (this) {
            records.clear();
            current = listener;
        }
        if (current != null) {
            current.onRecordsCleared();
        }
    }

    /**
     * Detaches the page; the loaded list is kept.
     */
    public synchronized void clearViews() {
        listener = null;
        orderStateChangeListener = null;
        RecordManager.clearInstanceOrderStateListener();
    }

    /**
     * Drops the loaded list (a logout, an exit); the page stays attached until clearViews, so a
     * new login's load reaches it.
     */
    public synchronized void release() {
        records.clear();
        currentFileId = null;
        loading = false;
        generation++;
    }
}
