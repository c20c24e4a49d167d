package zy;

import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;

/**
 * M1s connection change: connected or not, with the device info when connected.
 */
public class M1sEvent {

    private final M1sInfoEntity info;
    private final boolean connected;

    public M1sEvent(boolean connected) {
        this(null, connected);
    }

    public M1sEvent(M1sInfoEntity info, boolean connected) {
        this.info = info;
        this.connected = connected;
    }

    public M1sInfoEntity getInfo() {
        return info;
    }

    public boolean isConnected() {
        return connected;
    }
}
