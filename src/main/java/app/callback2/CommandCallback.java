package app.callback2;

/**
 * Result of a pen connect or channel command.
 */
public interface CommandCallback {

    void onComplete();

    /**
     * Errors are ignored unless the caller overrides this.
     */
    default void onError(int errorCode) {
    }
}
