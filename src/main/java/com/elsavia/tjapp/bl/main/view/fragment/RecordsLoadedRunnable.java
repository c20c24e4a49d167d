package com.elsavia.tjapp.bl.main.view.fragment;

import com.elsavia.tjapp.databinding.FragmentHomePageBinding;

import java.util.List;

import log.AppLogger;

class RecordsLoadedRunnable implements Runnable {
    
    private final RecordSyncCallback callback;
    private final List records;
    
    RecordsLoadedRunnable(RecordSyncCallback callback, List records) {
        this.callback = callback;
        this.records = records;
    }
    
    /**
     * The list is replaced first. A null or empty list takes the finishRefresh(800) branch instead
     * of autoRefreshAnimationOnly().
     * checkCache runs last, after the list is set.
     */
    public void run() {
        callback.page.controller.setRecords(records);
        AppLogger.debug("ddttt", "onSuc");
        if (records!=null && records.size()>0) {
            callback.page.getBinding().refreshLayout.autoRefreshAnimationOnly();
        }else {
            callback.page.getBinding().refreshLayout.finishRefresh(800);
        }
        callback.page.checkCache();
    }
}
