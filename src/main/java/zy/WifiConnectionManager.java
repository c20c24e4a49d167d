/*
 * Holds, behind a lazily created singleton, the AckListener objects that are to hear the pen's
 * Wi-Fi acknowledgements. Registering and unregistering both take the instance lock, so the list
 * changes one call at a time.
 */
package zy;

import java.util.ArrayList;
import java.util.List;

import listeners.AckListener;

/**
 * Wi-Fi link to the pen; listeners registered here hear its acknowledgements.
 */
public class WifiConnectionManager {

    private static volatile WifiConnectionManager instance;

    private final List<AckListener> listeners = new ArrayList<>();

    public static WifiConnectionManager getInstance() {
        if (instance == null) {
            synchronized (WifiConnectionManager.class) {
                if (instance == null) {
                    instance = new WifiConnectionManager();
                }
            }
        }
        return instance;
    }

    public synchronized void registerListener(AckListener listener) {
        // A null listener is ignored, and one already in the list (by equals) is not added twice,
        // so a single unregisterListener call removes it.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterListener(AckListener listener) {
        listeners.remove(listener);
    }
}
