// Stand-in for the video-meeting engine's us.zoom.androidlib.util.ListenerList (the engine is not served):
// a thread-safe list of listeners.
package us.zoom.androidlib.util;

import java.util.ArrayList;

public class ListenerList {
    private final ArrayList<IListener> mListeners = new ArrayList<>();

    public synchronized void add(IListener listener) {
        mListeners.add(listener);
    }

    public synchronized void remove(IListener listener) {
        mListeners.remove(listener);
    }

    public synchronized IListener[] getAll() {
        return mListeners.toArray(new IListener[0]);
    }
}
