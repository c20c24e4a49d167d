package events;

/**
 * Posted on the EventBus: The connected pen reported a new battery level.
 */
public class BatteryLevelEvent {
}
