/*
 * Holds typed references to a title area: a TitleBar, an ImageView and three TextViews. The
 * protected constructor takes them from a concrete subclass and stores each in a final field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.iflytek.common.view.bar.TitleBar;

public abstract class TitleBarTextBinding extends ViewDataBinding {
    public final TextView titleText;
    public final ImageView iconView;
    public final TitleBar titleBar;
    public final TextView leftText;
    public final TextView rightText;

    /**
     * titleText, leftText and rightText share a type, so arguments swapped among them compile
     * without complaint and end up in the wrong fields.
     */
    protected TitleBarTextBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView titleText, ImageView iconView, TitleBar titleBar, TextView leftText
            , TextView rightText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.iconView = iconView;
        this.titleBar = titleBar;
        this.leftText = leftText;
        this.rightText = rightText;
    }
}
