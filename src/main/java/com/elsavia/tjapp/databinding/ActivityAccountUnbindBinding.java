/*
 * Collects typed references to the unbind screen's views: a back layout, two buttons, a custom
 * edit text and three text views. The constructor forwards the component, the root and the
 * observed-field count to ViewDataBinding. It then stores each view in a public final field, so
 * callers reach the views without lookups. The parameter order here fixes the order in which a
 * subclass must pass them.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityAccountUnbindBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout back;
    @NonNull
    public final android.widget.Button btnSendms;
    @NonNull
    public final android.widget.Button btnUnbind;
    @NonNull
    public final com.elsavia.tjapp.customui.customedittext.CustomEditText edMscode;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.TextView tvInterestTransfer;
    @NonNull
    public final android.widget.TextView tvUnbindname;

    protected ActivityAccountUnbindBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout back
        , android.widget.Button btnSendms
        , android.widget.Button btnUnbind
        , com.elsavia.tjapp.customui.customedittext.CustomEditText edMscode
        , android.widget.TextView title
        , android.widget.TextView tvInterestTransfer
        , android.widget.TextView tvUnbindname
    ) {
        // The superclass constructor runs before any final field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.btnSendms = btnSendms;
        this.btnUnbind = btnUnbind;
        this.edMscode = edMscode;
        this.title = title;
        this.tvInterestTransfer = tvInterestTransfer;
        this.tvUnbindname = tvUnbindname;
    }
}
