package zy;

/**
 * Posted on EventBus to have the home page poll the pen connection again.
 */
public class ConnectPollEvent {
}
