package ota;

/**
 * Whether a firmware update of the pen is running. TellaDorManager keeps one and clears it when an
 * update ends or the manager is destroyed.
 */
public class OtaStateHelper {
    private volatile boolean running;

    public boolean isRunning() {
        return running;
    }

    public void reset() {
        running = false;
    }

    public void release() {
        running = false;
    }
}
