package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.iflytek.common.view.bar.TitleBar;

/**
 * Views of the user centre screen: the title bar and the frame that holds the user fragment.
 */
public abstract class ActivityUserCenterBinding extends ViewDataBinding {
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final FrameLayout contentMainlayout;

    protected ActivityUserCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TitleBar titleBar, FrameLayout contentMainlayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        this.contentMainlayout = contentMainlayout;
    }
}
