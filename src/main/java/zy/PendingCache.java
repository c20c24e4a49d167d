package zy;

import java.util.ArrayList;
import java.util.List;

/**
 * Work that could not be sent while offline. sync() runs it once the network is back.
 */
public class PendingCache {

    private static volatile PendingCache instance;

    private final List<Runnable> pending = new ArrayList<>();

    public static PendingCache getInstance() {
        if (instance == null) {
            synchronized (PendingCache.class) {
                if (instance == null) {
                    instance = new PendingCache();
                }
            }
        }
        return instance;
    }

    public synchronized void add(Runnable work) {
        pending.add(work);
    }

    /**
     * Runs and forgets everything queued so far, in the order it was added.
     */
    public void sync() {
        List<Runnable> copy;
        synchronized (this) {
            copy = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable work : copy) {
            work.run();
        }
    }
}
