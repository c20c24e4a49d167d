/*
 * Base binding with no view fields or includes. It only passes the component, root and
 * observed-field count to ViewDataBinding.
 */
package com.elsavia.ztapp.unified.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class UnifiedActivityWxentryBinding extends ViewDataBinding {
    protected UnifiedActivityWxentryBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
