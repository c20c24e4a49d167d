/*
 * Keeps a button, three linear layouts, a recycler view and an XRefreshView from one layout as
 * public final fields. A subclass fills them once through the protected constructor after the
 * ViewDataBinding setup with component, root and local field count.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;

public abstract class RefreshListBinding extends ViewDataBinding {
    @NonNull
    public final Button button;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    public final LinearLayout linearLayout3;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final XRefreshView xRefreshView;
    /**
     * Only the three LinearLayout arguments share a type, so theirs is the one order the compiler
     * cannot check. No view is null-checked.
     */
    protected RefreshListBinding(Object _bindingComponent, View _root, int _localFieldCount, Button button, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, RecyclerView recyclerView, XRefreshView xRefreshView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.linearLayout = linearLayout;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.recyclerView = recyclerView;
        this.xRefreshView = xRefreshView;
    }
}
