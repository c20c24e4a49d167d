/*
 * Second hop of the empty-list refresh. It starts the refresh layout's header animation through
 * autoRefreshAnimationOnly(). It then reports the layout's refreshing state as event E170001 in
 * module E17 and logs it. It reaches the page through the DelayedRefreshRunnable that posted it,
 * which holds the RecordSyncCallback and its HomePage.
 */
package com.elsavia.tjapp.bl.main.view.fragment;

import com.elsavia.tjapp.databinding.FragmentHomePageBinding;
import com.elsavia.tjapp.utils.IDataUtils;

import java.util.HashMap;

import log.AppLogger;

class AnimationRefreshRunnable implements Runnable {
    
    private final DelayedRefreshRunnable refresh;
    
    AnimationRefreshRunnable(DelayedRefreshRunnable refresh) {
        this.refresh = refresh;
    }
    
    public void run() {
        refresh.callback.page.getBinding().refreshLayout.autoRefreshAnimationOnly();
        // isRefreshing() is read right after autoRefreshAnimationOnly(), so the tracked
        // refresh_state is the layout's value just after that call.
        boolean isRefreshing = refresh.callback.page.getBinding().refreshLayout.isRefreshing();
        HashMap<String,String> pram = new HashMap<>();
        // The boolean goes in as the text "true" or "false".
        pram.put("refresh_state",""+isRefreshing);
        IDataUtils.reportEventInModule("E17","E170001",pram);
        AppLogger.debug("ddttt","autoRefreshAnimationOnly"+isRefreshing);
    }
}
