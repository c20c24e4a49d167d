/*
 * Builds the concrete binding for a web page screen with a header bar, share and encryption icons,
 * a status view and a ProgressWebView. mapBindings fills an eleven-slot array from the id table.
 * The private constructor casts slots 1 to 10 into the ProgressWebBinding base and keeps slot 0 as
 * the root LinearLayout, and a single dirty flag tracks whether a rebind is owed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class WebPageBindingImpl extends ProgressWebBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    // view id -> slot in the bindings array
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 stays free for the root; the ten ids here plus the root make the 11 entries
        // requested.
        sViewsWithIds.put(R.id.headerRL, 1);
        sViewsWithIds.put(R.id.include_head_retrun, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_right, 4);
        sViewsWithIds.put(R.id.rl_share, 5);
        sViewsWithIds.put(R.id.ic_share, 6);
        sViewsWithIds.put(R.id.ic_encrypt_record, 7);
        sViewsWithIds.put(R.id.line_header, 8);
        sViewsWithIds.put(R.id.status_view, 9);
        sViewsWithIds.put(R.id.web_view, 10);
    }
    private final android.widget.LinearLayout mRootLayout;

    /**
     * Starts with every bit set, so the binding counts as pending at once.
     */
    private long mDirtyFlags = -1L;

    public WebPageBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private WebPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base parameter order governs the arguments: headerRL (slot 1) is first,
        // ic_encrypt_record (slot 7) second, and web_view (slot 10) is last, cast to
        // ProgressWebView.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[8]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.iflytek.common.view.status.TjStatusView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.elsavia.tjapp.customui.ProgressWebView) bindings[10]
            );
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        // The layout tag is removed before this binding is set as the root's tag.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // With no expressions, a rebind only resets the flag.
                mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // Nothing is observed, so this always reports no change.
        return false;
    }
}
