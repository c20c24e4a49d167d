/*
 * UI-thread task for onRecordsCleared that replaces the controller's records with a fresh empty
 * list.
 */
package com.elsavia.tjapp.bl.main.view.fragment;

import java.util.ArrayList;

class EmptyRecordsRunnable implements Runnable {
    
    private final RecordSyncCallback callback;
    
    EmptyRecordsRunnable(RecordSyncCallback callback) {
        this.callback = callback;
    }
    
    public void run() {
        callback.page.controller.setRecords(new ArrayList<>());
    }
}
