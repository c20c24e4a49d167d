/*
 * Posted by RecordListListener.onLoadFinished; it makes the page reload its data on the UI thread.
 */
package com.elsavia.tjapp.main.view.fragment;

class ShowEmptyRunnable implements Runnable{

    final RecordListListener listener;

    ShowEmptyRunnable(RecordListListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        HomePage.reloadData(listener.page);
    }
}
