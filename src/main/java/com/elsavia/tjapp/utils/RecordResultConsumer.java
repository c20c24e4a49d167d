/*
 * Adapts an RxJava Consumer to a ResultCallback: each emitted item is cast to RecordPoint and
 * handed with the callback to ObservablePool.notifySuccess.
 */
package com.elsavia.tjapp.utils;

import io.reactivex.functions.Consumer;

import com.elsavia.tjapp.customui.recordlayout.RecordPoint;

public final class RecordResultConsumer implements Consumer<Object> {

    private final ObservablePool.ResultCallback callback;

    public RecordResultConsumer(final ObservablePool.ResultCallback callback) {
        this.callback = callback;
    }


    @Override
    public final void accept(Object o) {

        ObservablePool.notifySuccess(callback, (RecordPoint) o);
    }
}
