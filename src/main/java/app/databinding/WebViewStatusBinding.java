package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.ProgressWebView;
import com.iflytek.common.view.bar.TitleBar;
import com.iflytek.common.view.status.TjStatusView;

/**
 * Holds the status view, title bar and web view of one screen. localFieldCount is the local field count
 * forwarded to the superclass.
 */
public abstract class WebViewStatusBinding extends ViewDataBinding {

    public final TjStatusView statusView;

    public final TitleBar titleBar;

    public final ProgressWebView webView;

    protected WebViewStatusBinding(Object bindingComponent, View root, int localFieldCount, TjStatusView tjStatusView, TitleBar titleBar, ProgressWebView progressWebView) {
        super(bindingComponent, root, localFieldCount);
        this.statusView = tjStatusView;
        this.titleBar = titleBar;
        this.webView = progressWebView;
    }
}
