package events;

/**
 * Posted on the EventBus: The connected H1 reported its battery level.
 */
public class BatteryReportEvent {
}
