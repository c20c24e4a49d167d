package events;

/**
 * Posted on the EventBus: Checking the connected H1's firmware version failed.
 */
public class VersionCheckFailedEvent {
}
