package zy;

/**
 * Posted on EventBus to have the home page stop connecting to the pen.
 */
public class ConnectStopEvent {
}
