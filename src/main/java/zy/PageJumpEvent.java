package zy;

/**
 * Posted on EventBus just before the home page opens the record screen.
 */
public class PageJumpEvent {
}
