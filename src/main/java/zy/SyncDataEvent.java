package zy;

/**
 * Posted on EventBus when synced pen data should be reloaded into the home list.
 */
public class SyncDataEvent {
}
