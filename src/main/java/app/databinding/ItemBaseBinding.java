/*
 * Abstract base keeping typed references to a list item's root layout, icon, left and right
 * layouts and label; a subclass passes them in and they are exposed as public final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemBaseBinding extends ViewDataBinding {
    public final LinearLayout rootLayout;
    public final ImageView iconView;
    public final LinearLayout leftLayout;
    public final LinearLayout rightLayout;
    public final TextView labelText;

    /**
     * leftLayout and rightLayout share a type with rootLayout, so only the argument order decides
     * which view ends up in which field.
     */
    protected ItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout
            , ImageView iconView
            , LinearLayout leftLayout
            , LinearLayout rightLayout
            , TextView labelText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.labelText = labelText;
    }

}
