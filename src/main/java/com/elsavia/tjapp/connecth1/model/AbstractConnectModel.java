/*
 * Base ConnectionManager that tracks connection flags, the current entity and its callbacks. send
 * rejects a null entity; otherwise it marks connecting and stores the entity and callback. load
 * sets the auto-connect flag, delegates to send and logs analytics flow F13. reconnect replays
 * load with the stored entity and callback. Bluetooth state changes go out to stateListeners, and
 * a lifecycle ON_DESTROY calls onDestroy, which is empty here.
 */
package com.elsavia.tjapp.connecth1.model;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.utils.IDataUtils;

import blestate.BluetoothStateListener;

import app.hardware.HardwareComponent;

import java.util.ArrayList;
import java.util.List;

import app.ota2.ConnectionManager;
import app.ota2.ValueCallback;
import app.ota2.LoadCallback;
import app.ota2.ProgressCallback;

import log.AppLogger;

public class AbstractConnectModel<T, R> implements ConnectionManager<T, R> {
    private static final String TAG = "AbstractConnectModel";

    protected boolean autoConnecting = false; // 是否自动连接标识
    /**
     * 连接中
     */
    protected boolean connecting = false;
    /**
     * 连接
     */
    protected boolean connected = false;

    /**
     * 断开连接中
     */
    protected boolean disconnecting = false;
    protected boolean disconnected = false;
    protected LoadCallback<T> connectCallback; // 连接状态的回调
    protected T entity; // 实体类型的数据
    protected R result;
    /**
     * Passes the stored connected flag, not bleStatus, together with the current entity to each
     * registered state listener.
     */
    protected BluetoothStateListener connectionListener = new BluetoothStateListener() {

        @Override
        public void onBluetoothStateChanged(boolean bleStatus) {
            for (ValueCallback<T> callback : stateListeners) {
                callback.onValue(entity, connected);
            }
        }
    };
    protected ProgressCallback<T> stateCallback;
    protected List<ValueCallback<T>> stateListeners = new ArrayList<>();
    protected List<LoadCallback<T>> callbacks = new ArrayList<>();

    /**
     * Clearing connected means isConnected reports false from the start of every send.
     */
    private void markConnecting() {
        connecting = true;
        connected = false;
    }

    private void markDisconnecting() {
        disconnecting = true;
        disconnected = false;

    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only ON_DESTROY reaches onDestroy; all other lifecycle events are ignored.
        if (event.ordinal() == Lifecycle.Event.ON_DESTROY.ordinal()) {
            AppLogger.debug(TAG, "onStateChanged event:" + event.name());
            onDestroy();
        }
    }

    @Override
    public void load(T item, boolean isAutoConnect, LoadCallback<T> callback) {
        // Set before send so that send skips its manual-connect logging. The flag is not reset, so
        // later send calls on this instance skip that logging as well.
        autoConnecting = true;
        send(item, callback);
        HardwareComponent.getInstance().logEvent("ABH100", "ABH100002", "H1", "BLE", null);
        IDataUtils.startFlow("F13");
        IDataUtils.updateFlow("F13", "connect_type", "auto_connect-->>" + item);
    }

    @Override
    public void clear() {
        TellaDorManager.getInstance().destroy();
    }

    @Override
    public void connect(boolean autoConnect, ProgressCallback<T> stateCallBack) {
        stateCallback = stateCallBack;
        // Only changes the disconnecting flags, so isBusy returns true after connect.
        markDisconnecting();
    }

    @Override
    public void send(T entityData, LoadCallback<T> callback) {
        if (entityData == null) {
            // Reports -1 and leaves the flags, entity and callback unchanged; callback must be
            // non-null here.
            callback.onError(-1, "entity is null");
            return;
        }

        markConnecting();
        entity = entityData;
        // Replaces any earlier callback; reconnect reuses this one.
        connectCallback = callback;

        if (!autoConnecting) {
            HardwareComponent.getInstance().logEvent("ABH100", "ABH100001", "H1", "BLE", null);
            IDataUtils.startFlow("F13");
            IDataUtils.updateFlow("F13", "connect_type", "manual_connect-->>" + entityData);
        }
    }

    @Override
    public T getCurrentItem() {
        return entity;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isConnecting() {
        return connecting;
    }

    /**
     * 删除监听
     */
    @Override
    public void unsubscribe(LoadCallback<T> callback) {
        callbacks.remove(callback);
    }

    @Override
    public R getResult() {
        return result;
    }

    @Override
    public void onDestroy() {
    }

    /**
     * 设置监听
     */
    @Override
    public void subscribe(LoadCallback<T> callback) {
        // Duplicates are kept, and each unsubscribe call removes one occurrence.
        callbacks.add(callback);
    }

    /**
     * 是否忙碌
     */
    @Override
    public boolean isBusy() {
        return disconnecting;
    }

    @Override
    public void reconnect() {
        // Does nothing until send has stored an entity.
        if (entity != null) {
            load(entity, true, connectCallback);
        }
    }
}
