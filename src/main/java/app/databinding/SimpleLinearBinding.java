/*
 * Holds two LinearLayouts and a nested header binding as final fields, with a protected
 * ActionViewModel slot left to subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

public abstract class SimpleLinearBinding extends ViewDataBinding {
    public final LinearLayout llRoot;
    public final LinearLayout llContent;
    public final com.elsavia.tjapp.databinding.HeaderBinding includeTags;
    protected ActionViewModel viewModel;

    /**
     * llRoot and llContent share a type, so only their order distinguishes them.
     */
    protected SimpleLinearBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout llRoot
            , LinearLayout llContent
            , com.elsavia.tjapp.databinding.HeaderBinding includeTags
    ) {
        super(bindingComponent, root, localFieldCount);
        this.llRoot = llRoot;
        this.llContent = llContent;
        this.includeTags = includeTags;
    }
}
