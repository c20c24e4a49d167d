package holder;

/**
 * Posted on the EventBus when the Wi-Fi fast transfer has started and shows its progress.
 */
public class ShowProgressEvent {
}
