package entity;

/**
 * Posted on the EventBus when the AI chapter overview has been shown.
 */
public class OverviewShownEvent {
}
