/*
 * Holds an ImageView, a LinearLayout, a TextView, a TjStatusView and a ProgressWebView passed in
 * by a concrete subclass, after ViewDataBinding is set up with the binding component, root and
 * observable count.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.ProgressWebView;
import com.iflytek.common.view.status.TjStatusView;

public abstract class WebStatusBinding extends ViewDataBinding {
    public final ImageView iconImage;

    public final LinearLayout layout;

    public final TextView textView;

    public final ProgressWebView webView;

    public final TjStatusView statusView;

    /**
     * statusView is passed before webView even though the fields are declared the other way round,
     * so subclasses must follow this list.
     */
    protected WebStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView iconImage, LinearLayout layout, TextView textView,
        TjStatusView statusView, ProgressWebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.layout = layout;
        this.textView = textView;
        this.statusView = statusView;
        this.webView = webView;
    }
}
