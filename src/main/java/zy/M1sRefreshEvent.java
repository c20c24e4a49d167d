package zy;

/**
 * Posted on EventBus when the M1s device screens should refresh.
 */
public class M1sRefreshEvent {
}
