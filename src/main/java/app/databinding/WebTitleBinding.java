/*
 * Binds a LinearLayout-rooted screen with a TitleBar, a TjStatusView, a ProgressWebView, a
 * LinearLayout and two TextViews. The views are mapped by id and handed to the StatusWebBinding
 * constructor. With no variables bound, a single dirty bit stands for a requested rebind. The
 * constructor's invalidateAll sets it and schedules executeBindings, which clears it, and
 * hasPendingBindings reports whether it is still set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.ProgressWebView;
import com.iflytek.common.view.bar.TitleBar;
import com.iflytek.common.view.status.TjStatusView;

public class WebTitleBinding extends StatusWebBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Six ids take slots 1 to 6 and slot 0 is the root, so mapBindings is asked for 7 entries.
        // An added id needs both the count and the constructor updated.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.status_view, 2);
        sViewsWithIds.put(R.id.web_view, 3);
        sViewsWithIds.put(R.id.ll_tools, 4);
        sViewsWithIds.put(R.id.tv_connect_kefu, 5);
        sViewsWithIds.put(R.id.tv_feed_back, 6);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;

    // long is 64 bits, so track 1 boolean states
    private long mDirtyFlags = -1;

    public WebTitleBinding(@NonNull DataBindingComponent bindingComponent,
        @NonNull View root) {
        this(bindingComponent, root,
            ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private WebTitleBinding(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // Arguments follow the StatusWebBinding parameter order rather than slot order, so slot 4
        // goes first and slot 3 last.
        super(bindingComponent, root, 0, (LinearLayout) bindings[4], (TjStatusView) bindings[2],
            (TitleBar) bindings[1],
            (TextView) bindings[5], (TextView) bindings[6], (ProgressWebView) bindings[3]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

}
