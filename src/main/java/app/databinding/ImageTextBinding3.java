/*
 * Holds the icon, container and text views of a small image-and-text layout as final fields, set
 * once by a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBinding3 extends ViewDataBinding {
    public final ImageView ivIcon;
    public final LinearLayout llContainer;
    public final TextView tvText;

    /**
     * Each argument has a distinct type, so a misordered call fails to compile.
     */
    protected ImageTextBinding3(Object bindingComponent, View root, int localFieldCount
            , ImageView ivIcon
            , LinearLayout llContainer
            , TextView tvText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.ivIcon = ivIcon;
        this.llContainer = llContainer;
        this.tvText = tvText;
    }
}
