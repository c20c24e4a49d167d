/*
 * Base click listener that passes a click on to onSafeClick only when more than 1000 ms have
 * passed since the last click it passed on.
 */
package com.elsavia.tjapp.utils;

import android.view.View;

import java.util.Calendar;

/**
 * 点击防抖：1秒内的重复点击被忽略
 */
public abstract class ClickThrottleListener implements View.OnClickListener {
    private long lastClickTime = 0;


    @Override
    public void onClick(View v) {
        long curTime = Calendar.getInstance().getTimeInMillis();
        if (curTime - lastClickTime > 1000) {
            lastClickTime = curTime;
            onSafeClick(v);
        }
    }

    /**
     * 安全执行click回调
     */
    protected abstract void onSafeClick(View v);
}
