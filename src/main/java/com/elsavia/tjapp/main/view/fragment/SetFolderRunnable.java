/*
 * Posted by RecordListListener.onRecordUpdatedById on the UI thread with only the record id. The
 * dialog getter is called again for each check, so a page without a dialog skips the dismiss.
 */
package com.elsavia.tjapp.main.view.fragment;

//按 id 刷新记录并关闭对话框
class SetFolderRunnable implements Runnable {

    final RecordListListener listener;
    final String recordId;

    SetFolderRunnable(RecordListListener listener, String recordId){
        this.listener = listener;
        this.recordId = recordId;
    }

    @Override
    public void run() {
        HomePage.getRecordAdapter(listener.page).updateRecordById(recordId);
        if (HomePage.getFolderManagerDialog(listener.page) != null && HomePage.getFolderManagerDialog(listener.page).isShowing()) {
            HomePage.getFolderManagerDialog(listener.page).dismissDialog();
        }
    }
}
