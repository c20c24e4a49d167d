package zy;

/**
 * Posted on EventBus when the home page should load its data again.
 */
public class RefreshDataEvent {
}
