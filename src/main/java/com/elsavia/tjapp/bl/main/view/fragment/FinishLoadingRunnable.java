/*
 * UI-thread task for onLoadingFinished that calls finishRefresh(800) on the page's refresh layout,
 * the same call RecordsLoadedRunnable makes for an empty list.
 */
package com.elsavia.tjapp.bl.main.view.fragment;

import com.elsavia.tjapp.databinding.FragmentHomePageBinding;

class FinishLoadingRunnable implements Runnable {
    
    private final RecordSyncCallback callback;
    
    FinishLoadingRunnable(RecordSyncCallback callback) {
        this.callback = callback;
    }
    
    public void run() {
        callback.page.getBinding().refreshLayout.finishRefresh(800);
    }
}
