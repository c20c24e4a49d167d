package hardware.m1s.model;

import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;

/**
 * EventBus event: the recorder connected (with its info) or disconnected.
 */
public class DeviceStatus {
    private final M1sInfoEntity info;
    private final boolean connected;

    public DeviceStatus(boolean connected) {
        this(null, connected);
    }

    public DeviceStatus(M1sInfoEntity info, boolean connected) {
        this.info = info;
        this.connected = connected;
    }

    /**
     * Null when the event was posted without recorder info.
     */
    public M1sInfoEntity getInfo() {
        return info;
    }

    public boolean isConnected() {
        return connected;
    }
}
