package zy;

/**
 * Posted on EventBus when an A1 pen needs activating; the home page shows the activate dialog.
 */
public class A1ActivateEvent {
}
