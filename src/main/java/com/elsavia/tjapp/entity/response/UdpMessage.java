/*
 * Serializable holder of one mutable connect flag, which is false until it is set.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class UdpMessage implements Serializable {

    private boolean connect;

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }
}
