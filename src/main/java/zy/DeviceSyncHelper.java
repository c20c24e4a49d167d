package zy;

/**
 * Device file sync of the home page. pause() holds a running sync so that the file of a recording
 * that just started goes first.
 */
public class DeviceSyncHelper {

    private boolean paused;

    public synchronized void pause() {
        paused = true;
    }
}
