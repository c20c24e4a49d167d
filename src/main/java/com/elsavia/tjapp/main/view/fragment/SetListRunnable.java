/*
 * Removes a batch of records from the adapter through removeRecords.
 * RecordListListener.onRecordsRemoved posts it on the UI thread with the list it received.
 */
package com.elsavia.tjapp.main.view.fragment;

import java.util.List;

class SetListRunnable implements Runnable {

    final RecordListListener listener;
    final List records;

    SetListRunnable(RecordListListener listener, List records) {
        this.listener = listener;
        this.records = records;
    }

    @Override
    public void run() {
        HomePage.getRecordAdapter(listener.page).removeRecords(records);
    }
}
