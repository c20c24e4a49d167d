/*
 * Receives record manager events for the home page and turns most of them into small runnables
 * posted on the activity's UI thread. Each runnable updates the record adapter or page state.
 * onRecordsLoaded does some work on the calling thread before posting, pushing the loaded list to
 * the page when the user is logged in. onReload resets three page flags and empties the adapter
 * before posting RefreshDoneRunnable. Every runnable reaches the page through this listener's page
 * field.
 */
package com.elsavia.tjapp.main.view.fragment;

import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;

import java.util.ArrayList;
import java.util.List;

import app.filelist.RecordManager;

/**
 * 录音列表回调监听
 */
 class RecordListListener implements RecordManager.RecordListener {
    final HomePage page;

    RecordListListener(HomePage pageForLambda) {
        this.page = pageForLambda;
    }

    @Override
    public void onRecordsLoaded(List<RecordInfo> records) {
        RecordManager.getInstance().isInitOver();
        if (AccountManager.getInstance().isLogin()) {
            // The list is pushed only for a logged-in account, but the UI list update below runs
            // in either case.
            HomePage.pushRecordList(page, records);
        }
        page.activity.runOnUiThread(new ListUpdateRunnable(this, records));
    }

    @Override
    public void onReset() {
        page.activity.runOnUiThread(new ClearListRunnable(this));
    }

    @Override
    public void onLoadFinished() {
        page.activity.runOnUiThread(new ShowEmptyRunnable(this));
    }

    @Override
    public void onRecordAdded(RecordInfo record) {
        // Each added record gets its own AddRecordRunnable, which may also schedule auto
        // transcription.
        page.activity.runOnUiThread(new AddRecordRunnable(this, record));
    }

    @Override
    public void onRecordUpdated(RecordInfo record) {
        page.activity.runOnUiThread(new UpdateRecordRunnable(this, record));
    }

    @Override
    public void onRecordUpdatedById(String recodeId) {
        page.activity.runOnUiThread(new SetFolderRunnable(this, recodeId));
    }

    @Override
    public void onRecordsChanged() {
        page.activity.runOnUiThread(new DismissDialogRunnable(this));
    }

    @Override
    public void onReload() {
        HomePage.setPendingSync(page, false);
        HomePage.setPendingReload(page, false);
        HomePage.setRefreshing(page, false);
        // Unlike the other callbacks, this empties the adapter on whatever thread calls onReload,
        // before RefreshDoneRunnable is posted.
        HomePage.getRecordAdapter(page).setRecords(new ArrayList<>());
        page.activity.runOnUiThread(new RefreshDoneRunnable(this));
    }

    @Override
    public void onRecordsRemoved(List<RecordInfo> toRemove) {
        page.activity.runOnUiThread(new SetListRunnable(this, toRemove));
    }

    @Override
    public void onRecordsDeleted(List<RecordInfo> toRemove) {
        // Deleted records go to the adapter's deleteRecords, while removed records go to
        // removeRecords through SetListRunnable.
        page.activity.runOnUiThread(new SetSecondListRunnable(this, toRemove));
    }
}
