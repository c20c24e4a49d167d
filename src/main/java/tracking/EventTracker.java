package tracking;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands tracking events of the recorder link to the registered listeners (HardwareComponent
 * reports them).
 */
public final class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    private final List<TrackListener> listeners = new CopyOnWriteArrayList<>();

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    /** A listener registered twice is kept once. */
    public void register(TrackListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void track(TrackEvent event) {
        if (event == null) {
            return;
        }
        for (TrackListener listener : listeners) {
            listener.onEvent(event);
        }
    }

    public void report(TrackEvent event) {
        track(event);
    }
}
