/*
 * Binds three images and a plain view from the detail picture header layout, and adds static
 * inflate methods that build the binding straight from that layout resource. The three-argument
 * inflate fills in the default binding component and delegates to the four-argument form, which
 * asks ViewDataBinding to inflate the layout and create the matching binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public abstract class DetailPicHeaderBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final ImageView imageView3;
    @NonNull
    public final View view;
    protected DetailPicHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, ImageView imageView2, ImageView imageView3, View view) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.view = view;
    }
    /**
     * With attachToRoot true the inflated view is added to root. With a null root it is not
     * attached, and no parent layout parameters are applied.
     */
    @NonNull
    public static DetailPicHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes whatever component DataBindingUtil holds as its default, which is null when none
        // has been set.
        return DetailPicHeaderBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DetailPicHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
          @Nullable Object component) {
        // The layout id is fixed here, so this binding can only come from
        // layout_detail_pic_header. The typed result depends on that layout producing this binding
        // class.
        return ViewDataBinding.<DetailPicHeaderBinding>inflateInternal(inflater, R.layout.layout_detail_pic_header, root, attachToRoot, component);
    }
}
