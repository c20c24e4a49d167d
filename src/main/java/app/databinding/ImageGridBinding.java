/*
 * Holds the views of a screen with six ImageViews, a title bar, a divider and a LinearLayout
 * container, all stored as public final fields by the constructor. It has no binding logic, so
 * callers set images and handlers on these references directly.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.iflytek.common.view.bar.TitleBar;

public abstract class ImageGridBinding extends ViewDataBinding {
    public final ImageView ivItem1;
    public final ImageView ivItem2;
    public final TitleBar titleBar;
    public final ImageView ivItem3;
    public final ImageView ivItem4;
    public final View divider;
    public final ImageView ivItem5;
    public final ImageView ivItem6;
    public final LinearLayout containerLayout;

    /**
     * The six ImageView parameters come first, in item order 1 to 6, followed by containerLayout,
     * titleBar and divider. The field declarations use a different order, so calls must follow
     * this signature.
     */
    protected ImageGridBinding(Object bindingComponent, View root, int localFieldCount,
                               ImageView ivItem1, ImageView ivItem2, ImageView ivItem3,
                               ImageView ivItem4, ImageView ivItem5, ImageView ivItem6,
                               LinearLayout containerLayout, TitleBar titleBar, View divider) {
        super(bindingComponent, root, localFieldCount);
        this.ivItem1 = ivItem1;
        this.ivItem2 = ivItem2;
        this.ivItem3 = ivItem3;
        this.ivItem4 = ivItem4;
        this.ivItem5 = ivItem5;
        this.ivItem6 = ivItem6;
        this.containerLayout = containerLayout;
        this.titleBar = titleBar;
        this.divider = divider;
    }
}
