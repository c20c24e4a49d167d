/*
 * Posted by RecordListListener.onReload after the adapter is emptied; it asks the page to refresh
 * its record state on the UI thread.
 */
package com.elsavia.tjapp.main.view.fragment;

class RefreshDoneRunnable implements Runnable{

    final RecordListListener listener;

    RefreshDoneRunnable(RecordListListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        HomePage.refreshRecordState(listener.page);
    }
}
