/*
 * Carries a connection flag together with an int style code; both are set in the constructor and
 * can be changed later through their setters.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

public class IotConnectEvent {

    private boolean connect;
    private int style;

    //style wifi 和 蓝牙
    public IotConnectEvent(boolean connect, int style) {
        this.connect = connect;
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }
}
