/*
 * UI-thread task for onRecordsChanged that passes the list as received to the controller's
 * updateRecords.
 */
package com.elsavia.tjapp.bl.main.view.fragment;

import java.util.List;

class RecordsChangedRunnable implements Runnable {
    
    private final RecordSyncCallback callback;
    private final List records;
    
    RecordsChangedRunnable(RecordSyncCallback callback, List records) {
        this.callback = callback;
        this.records = records;
    }
    
    public void run() {
        callback.page.controller.updateRecords(records);
    }
}
