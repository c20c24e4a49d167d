/*
 * Applies an updated record to its adapter row, closes the folder manager dialog if it is showing,
 * and then refreshes the page header, in that order. RecordListListener.onRecordUpdated posts it
 * on the UI thread.
 */
package com.elsavia.tjapp.main.view.fragment;

import com.elsavia.tjapp.entity.response.RecordInfo;

class UpdateRecordRunnable implements Runnable{

    final RecordListListener listener;
    final RecordInfo info;

    UpdateRecordRunnable(RecordListListener listener, RecordInfo info){
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        HomePage.getRecordAdapter(listener.page).updateRecord(info);
        if (HomePage.getFolderManagerDialog(listener.page) != null && HomePage.getFolderManagerDialog(listener.page).isShowing()) {
            HomePage.getFolderManagerDialog(listener.page).dismissDialog();
        }
        // The header refresh runs whether or not a dialog was open.
        HomePage.refreshHeader(listener.page);
    }
}
