package zy;

import android.content.Intent;

/**
 * Holds a share (ACTION_SEND / ACTION_VIEW) intent received before the user could handle it, e.g.
 * while a login is pending, together with the screen that took it.
 */
public class ShareManager {

    private static volatile ShareManager instance;

    private Object owner;
    private Intent pendingIntent;

    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    public synchronized void register(Object owner, Intent intent) {
        this.owner = owner;
        this.pendingIntent = intent;
    }

    public synchronized Intent getPendingIntent() {
        return pendingIntent;
    }

    /**
     * Forgets the owner if it is the one given; the pending intent stays until clear().
     */
    public synchronized void unregister(Object owner) {
        if (this.owner == owner) {
            this.owner = null;
        }
    }

    public synchronized void clear() {
        pendingIntent = null;
    }
}
