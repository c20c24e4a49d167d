/*
 * Holds the five views of layout_fullscreenweb for its subclasses. The constructor only stores the
 * views it is given, and the subclass decides which view fills each argument.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout_fullscreenweb: the views of the layout that its subclass RightsWebBinding binds.
 */
public abstract class WebBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView rightsNativeBack;

    @NonNull
    public final android.widget.LinearLayout rightsNativeHeader;

    @NonNull
    public final android.widget.TextView rightsNativeTitle;

    @NonNull
    public final com.iflytek.common.view.status.TjStatusView statusView;

    @NonNull
    public final com.elsavia.tjapp.customui.ProgressWebView webView;

    /**
     * _localFieldCount goes to ViewDataBinding, which keeps that many observer slots for fields
     * the subclass watches. The five views are stored in argument order, so a subclass that swaps
     * two views of the same type would still compile.
     */
    protected WebBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.ImageView rightsNativeBack,
            android.widget.LinearLayout rightsNativeHeader,
            android.widget.TextView rightsNativeTitle,
            com.iflytek.common.view.status.TjStatusView statusView,
            com.elsavia.tjapp.customui.ProgressWebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rightsNativeBack = rightsNativeBack;
        this.rightsNativeHeader = rightsNativeHeader;
        this.rightsNativeTitle = rightsNativeTitle;
        this.statusView = statusView;
        this.webView = webView;
    }
}
