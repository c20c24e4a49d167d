package zy;

/**
 * Posted on EventBus to have the home page start a recording.
 */
public class StartRecordEvent {
}
