/*
 * Declares a connection contract for a device type T and a session type R that also receives
 * lifecycle events, so callers can connect, follow results through added or removed callbacks, and
 * opt into automatic reconnection.
 */
package com.elsavia.tjapp.connecth1.interfaces;

import androidx.lifecycle.LifecycleEventObserver;

public interface IConnectProxy<T, R> extends LifecycleEventObserver, ConnectLifecycle {

    /**
     * 连接设备
     * @param device 设备对象
     * @param callback 连接结果的回调
     */
    void connect(T device, ConnectCallback<T> callback);

    R getSession();

    void clear();

    void addCallback(ConnectCallback<T> callback);

    void setAutoReconnect(boolean reconnectAutomatically, ReconnectCallback<T> autoReconnect);

    boolean isEnabled();

    void connectDevice(T device, boolean reconnectAutomatically, ConnectCallback<T> callback);

    T getDevice();

    boolean isConnected();

    boolean isConnecting();

    void removeCallback(ConnectCallback<T> callback);
}
