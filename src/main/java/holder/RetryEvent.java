package holder;

/**
 * Posted on the EventBus when the Wi-Fi fast transfer is tried again.
 */
public class RetryEvent {
}
