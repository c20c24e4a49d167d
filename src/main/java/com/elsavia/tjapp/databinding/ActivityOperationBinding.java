/*
 * Declares an abstract page binding with one view field, operationGet, and a protected @Bindable
 * header view model. The public abstract setHeaderViewModel is the only way shown to set that
 * model from outside.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;

/**
 * Views of the operation info page: the register entry, plus the header view model variable.
 */
public abstract class ActivityOperationBinding extends ViewDataBinding {
    @Bindable
    protected HeaderViewModel mHeaderViewModel;

    @NonNull
    public final TextView operationGet;

    protected ActivityOperationBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView operationGet) {
        super(_bindingComponent, _root, _localFieldCount);
        this.operationGet = operationGet;
    }

    public abstract void setHeaderViewModel(@Nullable HeaderViewModel headerViewModel);
}
