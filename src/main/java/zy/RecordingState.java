/*
 * Keeps one shared recording flag behind a lazily created singleton, plus the listeners that hear
 * it. setRecording stores the flag under the instance lock and then calls each listener outside
 * the lock, passing the new value even when it did not change.
 */
package zy;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether a recording is running now; listeners hear every change.
 */
public class RecordingState {

    public interface Listener {
        void onRecordingChanged(boolean recording);
    }

    private static volatile RecordingState instance;

    private boolean recording;
    private final List<Listener> listeners = new ArrayList<>();

    public static RecordingState getInstance() {
        if (instance == null) {
            synchronized (RecordingState.class) {
                if (instance == null) {
                    instance = new RecordingState();
                }
            }
        }
        return instance;
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        List<Listener> copy;
        synchronized (this) {
            this.recording = recording;
            // Listeners are called on a snapshot of the list. A listener that registers or
            // unregisters from inside its callback does not disturb the loop, and no listener runs
            // while the lock is held.
            copy = new ArrayList<>(listeners);
        }
        for (Listener listener : copy) {
            listener.onRecordingChanged(recording);
        }
    }

    public synchronized void registerListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterListener(Listener listener) {
        listeners.remove(listener);
    }
}
