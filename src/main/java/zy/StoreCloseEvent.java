package zy;

/**
 * Posted on EventBus when the store sheet opened from the user centre should close.
 */
public class StoreCloseEvent {
}
