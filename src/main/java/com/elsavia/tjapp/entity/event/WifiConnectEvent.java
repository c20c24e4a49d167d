/*
 * Immutable event carrying one connected flag, fixed by the constructor because the field is
 * final.
 */
package com.elsavia.tjapp.entity.event;

import java.io.Serializable;

public class WifiConnectEvent implements Serializable {

    private final boolean connected;

    public WifiConnectEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
