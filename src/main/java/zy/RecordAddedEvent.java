package zy;

/**
 * Posted on EventBus when a new record joined the home list.
 */
public class RecordAddedEvent {
}
