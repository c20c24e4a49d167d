/*
 * Holds the account manager screen's three linear-layout rows and its title bar, plus a bindable
 * header view model that subclasses assign. The constructor forwards the component, the root and
 * the observed-field count to ViewDataBinding. It then stores each view in a public final field.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;

public abstract class ActivityAccountManagerBinding extends ViewDataBinding {
    /**
     * Protected so the subclass setter can write it; it stays null until a model is set.
     */
    @Bindable
    protected HeaderViewModel mHeaderViewModel;

    @NonNull
    public final android.widget.LinearLayout distoryAccount;
    @NonNull
    public final android.widget.LinearLayout resetPassword;
    @NonNull
    public final android.widget.LinearLayout thirdAccountUnbind;
    @NonNull
    public final com.iflytek.common.view.bar.TitleBar titleBar;

    protected ActivityAccountManagerBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout distoryAccount
        , android.widget.LinearLayout resetPassword
        , android.widget.LinearLayout thirdAccountUnbind
        , com.iflytek.common.view.bar.TitleBar titleBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.distoryAccount = distoryAccount;
        this.resetPassword = resetPassword;
        this.thirdAccountUnbind = thirdAccountUnbind;
        this.titleBar = titleBar;
    }
}
