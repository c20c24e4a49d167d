/*
 * UI-thread task for onRecordsRemoved that passes the list as received to the controller's
 * removeRecords.
 */
package com.elsavia.tjapp.bl.main.view.fragment;

import java.util.List;

class RecordsRemovedRunnable implements Runnable {
    
    private final RecordSyncCallback callback;
    private final List records;
    
    RecordsRemovedRunnable(RecordSyncCallback callback, List records) {
        this.callback = callback;
        this.records = records;
    }
    
    public void run() {
        callback.page.controller.removeRecords(records);
    }
}
