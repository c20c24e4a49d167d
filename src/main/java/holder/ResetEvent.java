package holder;

/**
 * Posted on the EventBus when the Wi-Fi fast transfer state is reset.
 */
public class ResetEvent {
}
