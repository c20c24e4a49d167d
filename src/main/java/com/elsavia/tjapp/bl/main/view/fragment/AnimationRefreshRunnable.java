package com.elsavia.tjapp.bl.main.view.fragment;

import com.elsavia.tjapp.databinding.ActivityHomePageBinding;
import com.elsavia.tjapp.utils.IDataUtils;

import java.util.HashMap;

import zy.AppLog;

class AnimationRefreshRunnable implements Runnable {
    
    private final DelayedRefreshRunnable refresh;
    
    AnimationRefreshRunnable(DelayedRefreshRunnable refresh) {
        this.refresh = refresh;
    }
    
    public void run() {
        ((ActivityHomePageBinding)refresh.callback.page.binding).refreshLayout.q();
        // m() is read right after q(), so the tracked refresh_state is the layout's value just
        // after that call.
        boolean isRefreshing = ((ActivityHomePageBinding)refresh.callback.page.binding).refreshLayout.m();
        HashMap<String,String> pram = new HashMap<>();
        // The flag is sent as the text "true" or "false", because the event parameters map strings
        // to strings.
        pram.put("refresh_state",""+isRefreshing);
        IDataUtils.trackEvent("E17","E170001",pram);
        AppLog.log("ddttt","autoRefreshAnimationOnly"+isRefreshing);
    }
}
