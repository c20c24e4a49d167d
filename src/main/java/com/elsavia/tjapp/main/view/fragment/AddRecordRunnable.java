/*
 * Applies one newly added record to the home page list on the UI thread. It either inserts the
 * single row into the adapter or rebuilds the adapter from FolderManager's current records, and on
 * both paths registers the record through FolderManager.addRecordToFolder. For records whose
 * origin is 1 it then schedules an AutoTranscribeRunnable 800 ms later, which reads listener and
 * info back through this object.
 */
package com.elsavia.tjapp.main.view.fragment;

import android.os.Handler;
import android.text.TextUtils;

import com.elsavia.tjapp.entity.response.RecordInfo;

import java.util.List;

import app.cleanup.FolderManager;

/**
 * 新增录音后更新列表
 */
class AddRecordRunnable implements Runnable{

    final RecordListListener listener;
    final RecordInfo info;

    AddRecordRunnable(RecordListListener listener, RecordInfo info){
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        String folderId = info.getFolderId();
        // A null or empty folder id becomes "", so the equals check below and addRecordToFolder
        // both get a non-null id.
        if (TextUtils.isEmpty(folderId)) {
            folderId = "";
        }

        List<RecordInfo> currentList = FolderManager.getInstance().getCurrentRecords();
        String currentFolderId = FolderManager.getInstance().getCurrentFolderId();

        // 关键判断：是否可以直接插入单条记录
        boolean canInsertDirectly = (HomePage.getRecordAdapter(listener.page).getRecords() == currentList)
                && (TextUtils.isEmpty(currentFolderId) || currentFolderId.equals(folderId));

        // Direct insertion needs two things: the adapter holds the very list instance
        // FolderManager exposes, and either no folder is selected or the record's folder is the
        // one shown.
        if (canInsertDirectly) {
            // 只插入一条数据，避免整列表刷新
            HomePage.getRecordAdapter(listener.page).addRecord(info);
            FolderManager.getInstance().addRecordToFolder(folderId, info);
        } else {
            // 否则整体刷新列表
            FolderManager.getInstance().addRecordToFolder(folderId, info);
            HomePage.getRecordAdapter(listener.page).setRecords(FolderManager.getInstance().getCurrentRecords());
        }
        if (info.getOrigin() != 1) {
            return;
        }

        // Handler() binds to the current thread's looper; RecordListListener posts this runnable
        // with runOnUiThread.
        new Handler().postDelayed(new AutoTranscribeRunnable(this),800);
    }
}
