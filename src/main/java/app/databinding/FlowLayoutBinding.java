/*
 * Wraps a single FlowLayout view from one layout, stored once by the protected constructor after
 * ViewDataBinding receives the root view.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.utils.ui.FlowLayout;

public abstract class FlowLayoutBinding extends ViewDataBinding {

    public final FlowLayout flowLayout;

    protected FlowLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FlowLayout flowLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flowLayout = flowLayout;
    }

}
