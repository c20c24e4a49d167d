package data;

/**
 * Posted on the EventBus when the folder dialog has applied an automatic organisation.
 */
public class ApplyFinishedEvent {
}
