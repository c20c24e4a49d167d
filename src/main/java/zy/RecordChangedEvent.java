package zy;

/**
 * Posted on EventBus when the home record list changed (a record was added, removed or renamed).
 */
public class RecordChangedEvent {
}
