package zy;

/**
 * Posted on EventBus when the device sync list switches to another device; the home page's sync
 * panel follows it.
 */
public class SwitchSyncEvent {
    private final String device;

    public SwitchSyncEvent(String device) {
        this.device = device;
    }

    public String getDevice() {
        return device;
    }
}
