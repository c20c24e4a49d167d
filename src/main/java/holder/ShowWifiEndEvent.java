package holder;

/**
 * Posted on the EventBus when the Wi-Fi fast transfer is connected and can be ended.
 */
public class ShowWifiEndEvent {
}
