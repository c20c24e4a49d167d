package holder;

/**
 * Posted on the EventBus when the user cancelled the Wi-Fi fast transfer.
 */
public class CancelEvent {
}
