/*
 * UI-thread task for onRecordUpdated that passes the single changed record to the controller's
 * updateRecord.
 */
package com.elsavia.tjapp.bl.main.view.fragment;

import com.elsavia.tjapp.entity.response.RecordInfo;

class RecordUpdatedRunnable implements Runnable {
    
    private final RecordSyncCallback callback;
    private final RecordInfo record;
    
    RecordUpdatedRunnable(RecordSyncCallback callback, RecordInfo record) {
        this.callback = callback;
        this.record = record;
    }
    
    public void run() {
        callback.page.controller.updateRecord(record);
    }
}
