/*
 * Adapts an RxJava Consumer to ObservablePool's error callback: each received object is cast to
 * Throwable and passed to ObservablePool.reportError, which logs it and calls the callback if one
 * is present.
 */
package com.elsavia.tjapp.utils;

import io.reactivex.functions.Consumer;

/**
 * 错误消费者类，用于统一处理 Observable 流中的错误事件
 */

public final class ErrorConsumer implements Consumer<Object> {
    private final ObservablePool.ErrorCallback errorCallback;

    public ErrorConsumer(ObservablePool.ErrorCallback errorCallback) {
        super();
        this.errorCallback = errorCallback;
    }
    @Override
    public final void accept(Object error) {
        ObservablePool.reportError(errorCallback, (Throwable) error);
    }
}
