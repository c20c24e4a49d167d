/*
 * Deletes a batch of records from the adapter through deleteRecords.
 * RecordListListener.onRecordsDeleted posts it on the UI thread with the list it received.
 */
package com.elsavia.tjapp.main.view.fragment;

import java.util.List;

class SetSecondListRunnable implements Runnable {

    final RecordListListener listener;
    final List records;

    SetSecondListRunnable(RecordListListener listener, List records) {
        this.listener = listener;
        this.records = records;
    }

    @Override
    public void run() {
        HomePage.getRecordAdapter(listener.page).deleteRecords(records);
    }
}
