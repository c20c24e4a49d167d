/*
 * Holds final references to a RadiosImageView, an ImageView and a plain View, which the protected
 * constructor stores after handing the root view to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.utils.ui.views.RadiosImageView;

public abstract class RadiosImageBinding extends ViewDataBinding {
    public final RadiosImageView radiosImage;
    public final ImageView imageView;
    /**
     * Typed as plain View, so only the base View API applies.
     */
    public final View divider;

    protected RadiosImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RadiosImageView radiosImage, ImageView imageView, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.radiosImage = radiosImage;
        this.imageView = imageView;
        this.divider = divider;
    }

}
