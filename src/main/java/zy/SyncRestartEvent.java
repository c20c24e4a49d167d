package zy;

/**
 * Posted on EventBus when the pen sync restarts with another record first.
 */
public class SyncRestartEvent {
}
