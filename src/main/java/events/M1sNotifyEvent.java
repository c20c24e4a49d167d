package events;

/**
 * Posted on the EventBus when a device was connected from a scan page, so the device selection
 * screen closes.
 */
public class M1sNotifyEvent {
}
