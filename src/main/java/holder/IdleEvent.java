package holder;

/**
 * Posted on the EventBus when the connection view returns to idle.
 */
public class IdleEvent {
}
