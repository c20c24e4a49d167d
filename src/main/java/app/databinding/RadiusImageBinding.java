/*
 * Holds the single cover image view of a layout for a subclass binding; the root and local field
 * count go to ViewDataBinding before the view is stored.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.utils.ui.views.RadiosImageView;

public abstract class RadiusImageBinding extends ViewDataBinding {

    public final RadiosImageView cover;

    protected RadiusImageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RadiosImageView cover) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cover = cover;
    }
}
