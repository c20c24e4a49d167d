/*
 * Carries a single disconnect flag, set in the constructor and readable or changeable afterwards
 * through isDisconnect and setDisconnect.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

/**
 * m1s 断开连接的信息
 */

public class FileListM1sDisconnectedEntity {
    private boolean disconnect;

    public FileListM1sDisconnectedEntity(boolean disconnect) {
        this.disconnect = disconnect;
    }

    public boolean isDisconnect() {
        return disconnect;
    }

    public void setDisconnect(boolean disconnect) {
        this.disconnect = disconnect;
    }
}
