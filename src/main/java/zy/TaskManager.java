package zy;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Background tasks started for the main screen; all are cancelled when it is destroyed.
 */
public class TaskManager {

    private static volatile TaskManager instance;

    private CompositeDisposable tasks = new CompositeDisposable();

    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    public synchronized void add(Disposable task) {
        tasks.add(task);
    }

    /**
     * Disposes every task added so far; tasks added afterwards are kept again.
     */
    public synchronized void cancelAll() {
        tasks.clear();
    }
}
