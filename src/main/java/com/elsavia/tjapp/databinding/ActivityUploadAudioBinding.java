/*
 * Declares the view references for a layout with a content LinearLayout, an included header
 * exposed as its HeaderBinding, and a CustomProgressView, plus the header view model slot. The
 * constructor passes the root and observed-slot count to ViewDataBinding, then stores each view as
 * given. Subclasses supply the views and implement setHeaderViewModel.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.utils.ui.CustomProgressView;

public abstract class ActivityUploadAudioBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout contentLayout;
    /**
     * Typed as a binding rather than a view, so the header's own fields and variables are reached
     * through it.
     */
    @NonNull
    public final HeaderBinding headerBinding;
    @NonNull
    public final CustomProgressView progressView;
    @Bindable
    protected HeaderViewModel mHeaderViewModel;

    protected ActivityUploadAudioBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout contentLayout
        , HeaderBinding headerBinding
        , CustomProgressView progressView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.headerBinding = headerBinding;
        this.progressView = progressView;
    }
    public abstract void setHeaderViewModel(@Nullable HeaderViewModel headerViewModel);
}
