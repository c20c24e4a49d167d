package zy;

import java.util.ArrayList;
import java.util.List;

/**
 * Pending device sync tasks; clear() drops them when the pen state is reset.
 */
public class SyncTaskManager {

    private static volatile SyncTaskManager instance;

    private final List<Runnable> tasks = new ArrayList<>();

    public static SyncTaskManager getInstance() {
        if (instance == null) {
            synchronized (SyncTaskManager.class) {
                if (instance == null) {
                    instance = new SyncTaskManager();
                }
            }
        }
        return instance;
    }

    public synchronized void clear() {
        tasks.clear();
    }
}
