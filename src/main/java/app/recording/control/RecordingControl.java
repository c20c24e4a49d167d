package app.recording.control;

/**
 * Control contract with start/stop and a state callback.
 */
public interface RecordingControl {
    /**
     * Starts the control and returns whether it started.
     */
    boolean start();

    /**
     * Stops the control.
     */
    void stop();

    /**
     * Receives the new foreground flag and an integer reason code.
     */
    void onStateChanged(boolean isForeground, int reason);
}
