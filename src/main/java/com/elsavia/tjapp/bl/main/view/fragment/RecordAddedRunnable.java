/*
 * UI-thread step for a newly added record. It logs the record and adds it to the page's
 * controller. For origin 1 it posts AutoTranscribeRunnable 500 ms later on a Handler bound to this
 * thread's looper, and that runnable reads the record and callback back from this object.
 */
package com.elsavia.tjapp.bl.main.view.fragment;

import android.os.Handler;

import com.google.gson.Gson;
import com.elsavia.tjapp.entity.response.RecordInfo;

import log.AppLogger;

class RecordAddedRunnable implements Runnable {
    
    final RecordSyncCallback callback;
    final RecordInfo record;
    
    RecordAddedRunnable(RecordSyncCallback callback, RecordInfo record) {
        this.callback = callback;
        this.record = record;
    }
    
    public void run() {
        AppLogger.debug("HomePage", "--------onAdd = " + new Gson().toJson(record));
        AppLogger.debug("HomePage", "--------mFileModule = " + callback.page.controller);
        AppLogger.debug("HomePage", "--------mFileModule.result = " + callback.page.controller.getResult());
        callback.page.controller.addRecord(record);
        if (record.getOrigin() == 1) {
            new Handler().postDelayed(new AutoTranscribeRunnable(this), 500);
        }
    }
}
