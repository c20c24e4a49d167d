package com.elsavia.tjapp.utils;

import com.elsavia.tjapp.customui.recordlayout.RecordPoint;

public final class RecordResultConsumer implements qh.e_2 {

    public RecordResultConsumer(final ObservablePool.ResultCallback callback) {
    }


    @Override
    public final void accept(Object o) {

        // Each item is cast to RecordPoint; any other type throws ClassCastException.
        ObservablePool.notifySuccess(null, (RecordPoint) o);
    }
}
