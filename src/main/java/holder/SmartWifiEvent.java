package holder;

/**
 * Posted on the EventBus when the Wi-Fi fast transfer was stopped.
 */
public class SmartWifiEvent {
}
