/*
 * Declares a manager that connects to items of type T and exposes a result of type R. It covers
 * connecting with progress, loading, sending and subscribing through LoadCallback, clearing, and
 * reporting busy or connection state. Through its parent interfaces it also receives lifecycle
 * events and onDestroy.
 */
package app.ota2;

import androidx.lifecycle.LifecycleEventObserver;

/**
 * 连接管理器接口
 */
public interface ConnectionManager<T, R> extends LifecycleEventObserver, Destroyable {

    boolean isConnected();

    boolean isConnecting();

    void connect(boolean wait, ProgressCallback<T> callback);

    void load(T param, boolean wait, LoadCallback<T> callback);

    void send(T data, LoadCallback<T> callback);

    void subscribe(final LoadCallback<T> callback);

    void unsubscribe(LoadCallback<T> callback);

    void clear();

    R getResult();

    T getCurrentItem();

    boolean isBusy();

    /**
     * Connects again, as an automatic connect, to the current item.
     */
    void reconnect();
}
