/*
 * Empties the home page record list by giving the adapter a new empty ArrayList.
 * RecordListListener.onReset posts it on the UI thread.
 */
package com.elsavia.tjapp.main.view.fragment;

import java.util.ArrayList;

class ClearListRunnable implements Runnable{

    final RecordListListener listener;

    ClearListRunnable(RecordListListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        HomePage.getRecordAdapter(listener.page).setRecords(new ArrayList<>());
    }
}
