package com.elsavia.tjapp.hardware;

/**
 * State of the M1 hardware link, posted on the bus whenever the link changes. A bean built with
 * connected true comes only after a finished handshake, so it marks a compatible device; a
 * disconnect carries the reason as its type (1 screen state, 2 lost link, 0 other).
 */
public class HardwareBean {
    private final boolean connected;
    private final int type;

    public HardwareBean(boolean connected) {
        this(connected, 0);
    }

    public HardwareBean(boolean connected, int type) {
        this.connected = connected;
        this.type = type;
    }

    public boolean isConnected() {
        return connected;
    }

    public int getType() {
        return type;
    }

    public boolean isCompatible() {
        return connected;
    }
}
