/*
 * First hop of the empty-list refresh. It runs on the UI thread and posts AnimationRefreshRunnable
 * on the refresh layout 100 ms later.
 */
package com.elsavia.tjapp.bl.main.view.fragment;

import com.elsavia.tjapp.databinding.FragmentHomePageBinding;

class DelayedRefreshRunnable implements Runnable {
    
    final RecordSyncCallback callback;
    
    DelayedRefreshRunnable(RecordSyncCallback callback) {
        this.callback = callback;
    }
    
    public void run() {
        callback.page.getBinding().refreshLayout.postDelayed(new AnimationRefreshRunnable(this),100);
    }
}
