package tracking;

/**
 * Receives every event passed to EventTracker.
 */
public interface TrackListener {
    void onEvent(TrackEvent event);
}
