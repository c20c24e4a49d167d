package events;

/**
 * Posted on the EventBus: The connected device needs a newer app version.
 */
public class AppVersionLowEvent {
}
