/*
 * Holds the three typed views of a login centre layout. The constructor stores each argument in
 * the field of the same name, and contentLayout comes first in its parameter list.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityLoginCenterBinding extends ViewDataBinding {
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout contentLayout;

    protected ActivityLoginCenterBinding(Object _bindingComponent, View _root, int _localFieldCount
            ,LinearLayout contentLayout, TextView titleText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
    }

}
