package holder;

/**
 * Posted on the EventBus when the Wi-Fi fast transfer has finished.
 */
public class DoneEvent {
}
