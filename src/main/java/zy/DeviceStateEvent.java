package zy;

/**
 * Posted on EventBus when the state of the syncing device changes; the home page's sync panel shows it.
 */
public class DeviceStateEvent {
    private final int state;

    public DeviceStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
