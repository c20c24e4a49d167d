/*
 * After records load, resets the adapter from FolderManager's current records. It then ends the
 * refresh layout with one of two calls, chosen by whether the loaded list is empty. Last, it asks
 * the page to refresh everything.
 */
package com.elsavia.tjapp.main.view.fragment;

import java.util.List;

import app.cleanup.FolderManager;
import app.databinding.CollapsingRefreshPageBinding;

/**
* 功能描述: 列表数据加载完成后刷新列表并结束刷新
*/
class ListUpdateRunnable implements Runnable{

    final RecordListListener listener;
    final List records;

    ListUpdateRunnable(RecordListListener listener, List records){
        this.listener = listener;
        this.records = records;
    }

    @Override
    public void run() {
        HomePage.getRecordAdapter(listener.page).setRecords(FolderManager.getInstance().getCurrentRecords());
        // The adapter always takes FolderManager's list, not records. records only chooses which
        // refresh-layout call is made, and null counts as empty.
        if (records == null || records.isEmpty()) {
            ((CollapsingRefreshPageBinding)listener.page.binding).refreshLayout.r(800);
        } else {
            ((CollapsingRefreshPageBinding)listener.page.binding).refreshLayout.q();
        }
        HomePage.callRefreshAll(listener.page);
    }
}
