/*
 * UI-thread task for onLoadingStarted that calls the controller's resetRecords.
 */
package com.elsavia.tjapp.bl.main.view.fragment;

class RecordsResetRunnable implements Runnable {
    
    private final RecordSyncCallback callback;
    
    RecordsResetRunnable(RecordSyncCallback callback) {
        this.callback = callback;
    }
    
    public void run() {
        callback.page.controller.resetRecords();
    }
}
