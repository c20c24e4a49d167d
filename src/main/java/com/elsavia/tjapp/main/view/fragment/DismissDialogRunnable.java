/*
 * After the record list changes, tells the adapter to redraw and then closes the folder manager
 * dialog if it is showing. RecordListListener.onRecordsChanged posts it on the UI thread.
 */
package com.elsavia.tjapp.main.view.fragment;

/**
* 功能描述: 文件列表发生变化
*/
class DismissDialogRunnable implements Runnable{

    final RecordListListener listener;

    DismissDialogRunnable(RecordListListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        //文件发生变化
        HomePage.getRecordAdapter(listener.page).notifyDataChanged();
        // The dialog getter is called again for each check; a page without a dialog skips the
        // dismiss.
        if (HomePage.getFolderManagerDialog(listener.page) != null && HomePage.getFolderManagerDialog(listener.page).isShowing()) {
            HomePage.getFolderManagerDialog(listener.page).dismissDialog();
        }
    }
}
