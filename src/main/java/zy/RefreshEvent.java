package zy;

/**
 * Posted on EventBus when the user's rights should be loaded again (NewMainActivity refreshes them).
 */
public class RefreshEvent {
}
