/*
 * Holds final references to five views of one layout, including a ProgressWebView, so callers
 * reach them without lookups; a concrete subclass passes them to the protected constructor, which
 * hands the root view to ViewDataBinding before storing each one.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.ProgressWebView;

public abstract class ActivitySimpleWebBinding extends ViewDataBinding {

    public final ConstraintLayout constraintRoot;

    public final ImageView iconBack;

    public final TextView textOne;

    public final TextView textTwo;

    public final ProgressWebView webView;

    /**
     * The two TextView parameters share a type, so swapping them still compiles.
     */
    protected ActivitySimpleWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout constraintRoot, ImageView iconBack, TextView textOne,
            TextView textTwo, ProgressWebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.constraintRoot = constraintRoot;
        this.iconBack = iconBack;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.webView = webView;
    }

}
