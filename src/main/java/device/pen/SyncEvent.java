package device.pen;

/**
 * Posted on the EventBus when the user leaves the sync list for the recording page.
 */
public class SyncEvent {
}
