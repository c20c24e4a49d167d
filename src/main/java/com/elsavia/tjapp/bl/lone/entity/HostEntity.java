/*
 * Holds one boolean flag, false until setHost(true) is called.
 */
package com.elsavia.tjapp.bl.lone.entity;

public class HostEntity {

    private boolean isHost;

    public boolean isHost() {
        return isHost;
    }

    public void setHost(boolean host) {
        isHost = host;
    }
}
