package events;

/**
 * Posted on the EventBus: The connected pen was activated on the server.
 */
public class ActivationEvent {
}
