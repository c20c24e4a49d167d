/*
 * Holds the single ProgressWebView of a layout. A concrete subclass passes it in after
 * ViewDataBinding is constructed from the binding component, root and observable count.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.ProgressWebView;

public abstract class FragmentWebBinding extends ViewDataBinding {
    public final ProgressWebView webView;

    protected FragmentWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ProgressWebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }
}
