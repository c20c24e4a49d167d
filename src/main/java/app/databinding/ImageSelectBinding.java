package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.iflytek.common.view.bar.TitleBar;

/**
 * Views of the ring's settings page: the title bar, the auto-sync (right) and auto-delete (left)
 * switches, and the factory reset (right), about (centre) and unbind (left) rows.
 */
public abstract class ImageSelectBinding extends ViewDataBinding {
    public final TitleBar titleBar;
    public final ImageView rightImage;
    public final ImageView leftImage;
    public final View rightLayout;
    public final View centerLayout;
    public final View leftLayout;

    protected ImageSelectBinding(Object bindingComponent, View root, int localFieldCount, TitleBar titleBar,
                                 ImageView rightImage, ImageView leftImage, View rightLayout, View centerLayout,
                                 View leftLayout) {
        super(bindingComponent, root, localFieldCount);
        this.titleBar = titleBar;
        this.rightImage = rightImage;
        this.leftImage = leftImage;
        this.rightLayout = rightLayout;
        this.centerLayout = centerLayout;
        this.leftLayout = leftLayout;
    }
}
