package holder;

/**
 * Posted on the EventBus when the Wi-Fi fast transfer could not connect, so its button goes away.
 */
public class DismissWifiButtonEvent {
}
