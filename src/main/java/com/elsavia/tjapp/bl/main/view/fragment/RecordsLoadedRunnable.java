package com.elsavia.tjapp.bl.main.view.fragment;

import com.elsavia.tjapp.databinding.ActivityHomePageBinding;

import java.util.List;

import zy.AppLog;

class RecordsLoadedRunnable implements Runnable {
    
    private final RecordSyncCallback callback;
    private final List records;
    
    RecordsLoadedRunnable(RecordSyncCallback callback, List records) {
        this.callback = callback;
        this.records = records;
    }
    
    /**
     * The list is replaced first. A null or empty list takes the r(800) branch instead of q().
     * checkCache runs last, after the list is set.
     */
    public void run() {
        callback.page.mFileModule.setRecords(records);
        AppLog.log("ddttt", "onSuc");
        if (records!=null && records.size()>0) {
            ((ActivityHomePageBinding)callback.page.binding).refreshLayout.q();
        }else {
            ((ActivityHomePageBinding)callback.page.binding).refreshLayout.r(800);
        }
        callback.page.checkCache();
    }
}
