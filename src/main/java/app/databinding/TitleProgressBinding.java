/*
 * Binds a progress layout to the PercentTitleBinding fields: a title bar, a circular percent view
 * and three TextViews for tips, a temporary value and the progress text. The local field count is
 * 0 and onFieldChange always returns false, so no model changes are tracked. The single dirty bit
 * is set by invalidateAll and cleared by executeBindings. The constructors map the views, clear
 * the root's tag, attach the binding to the root and schedule the first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class TitleProgressBinding extends PercentTitleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five ids fill slots 1 to 5 after the root at 0, which gives the 6-slot array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.progress, 2);
        sViewsWithIds.put(R.id.tv_tips, 3);
        sViewsWithIds.put(R.id.temp, 4);
        sViewsWithIds.put(R.id.tv_progress, 5);
    }
    /**
     * -1L marks everything pending until invalidateAll narrows it to 0x1 and a pass clears it.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    public TitleProgressBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TitleProgressBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's order (2, 4, 1, 5, 3) differs from slot order, so each cast must stay
        // paired with its slot index.
        super(bindingComponent, root, 0
            , (com.elsavia.tjapp.customui.CirclePercentView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.iflytek.common.view.bar.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // view tag
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // set the root element
        setRootTag(root);
        // Requests the first pass so the new binding is flushed once.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // The only work in a pass is clearing the flag, since no view values depend on
                // variables.
                mDirtyFlags = 0x0L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
