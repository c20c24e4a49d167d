/*
 * Provides an XRefreshView footer that shows nothing and ignores every load-more state callback.
 * isShowing always returns false and show does nothing.
 */
package com.elsavia.tjapp.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;

import com.andview.refreshview.callback.IFooterCallBack;

/**
 * 不显示任何内容的上拉加载FooterView
 */
public class CustomEmptyFooterView extends LinearLayout implements IFooterCallBack {
    public CustomEmptyFooterView(Context context) {
        super(context);
        initView(context);
    }

    public CustomEmptyFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
    }

    @Override
    public void callWhenNotAutoLoadMore(XRefreshView xRefreshView) {
    }

    @Override
    public void onStateRefreshing() {
    }

    @Override
    public void onStateReady() {
    }

    @Override
    public void onReleaseToLoadMore() {
    }

    @Override
    public void onStateFinish(boolean success) {

    }

    @Override
    public void onStateComplete() {
    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void show(boolean enabled) {
    }

    @Override
    public int getFooterHeight() {
        // A childless LinearLayout measures to its padding, so unless padding or a fixed height is
        // set this reports 0.
        return getMeasuredHeight();
    }
}
