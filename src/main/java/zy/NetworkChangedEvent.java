package zy;

/**
 * Posted on EventBus for every connectivity broadcast, with the state at that moment.
 */
public class NetworkChangedEvent {

    private final boolean connected;

    public NetworkChangedEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
