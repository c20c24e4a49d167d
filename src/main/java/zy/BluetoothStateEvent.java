package zy;

/**
 * Posted on RxBus when the Bluetooth adapter is switched on or off.
 */
public class BluetoothStateEvent {

    private final boolean enabled;

    public BluetoothStateEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
