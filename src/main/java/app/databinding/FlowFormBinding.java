/*
 * Stores a form layout's views as final fields, including two FlowLayout containers and a nested
 * header binding for an included layout. It also keeps a protected view model slot for subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

import com.elsavia.tjapp.utils.ui.FlowLayout;

public abstract class FlowFormBinding extends ViewDataBinding {
    public final LinearLayout llTop;
    public final TextView tvLabel;
    public final LinearLayout llBody;
    /**
     * includeTags is a binding of its own, so the included layout's views are reached through it,
     * not through this class.
     */
    public final com.elsavia.tjapp.databinding.HeaderBinding includeTags;
    public final FlowLayout flowLayoutOne;
    public final FlowLayout flowLayoutTwo;
    /**
     * Not assigned here, so it stays null until a subclass sets it.
     */
    protected ActionViewModel viewModel;

    protected FlowFormBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout llTop
            , TextView tvLabel
            , LinearLayout llBody
            , com.elsavia.tjapp.databinding.HeaderBinding includeTags
            , FlowLayout flowLayoutOne
            , FlowLayout flowLayoutTwo
    ) {
        super(bindingComponent, root, localFieldCount);
        this.llTop = llTop;
        this.tvLabel = tvLabel;
        this.llBody = llBody;
        this.includeTags = includeTags;
        this.flowLayoutOne = flowLayoutOne;
        this.flowLayoutTwo = flowLayoutTwo;
    }
}
