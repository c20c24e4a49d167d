/*
 * Maps three view ids to slots 1 to 3 and fills a four-slot array with mapBindings. It passes the
 * slots to the superclass as status view, title bar and web view, and keeps slot 0 as the root
 * LinearLayout. With no variables, the only state is one dirty bit that invalidateAll sets and
 * executeBindings clears.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.elsavia.tjapp.R;

public class ActivityCareobstacleBindingImpl extends ActivityCareobstacleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIndexMap;

    static {
        includedLayouts = null;
        viewIndexMap = new android.util.SparseIntArray();
        viewIndexMap.put(R.id.share_app, 1);
        viewIndexMap.put(R.id.rv_answer, 2);
        viewIndexMap.put(R.id.tv_role_study, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivityCareobstacleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the three mapped slots plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIndexMap));
    }
    private ActivityCareobstacleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes the status view and slot 3 the WebView, so the id table and these casts
        // must change together.
        super(bindingComponent, root, 0
            , (com.iflytek.common.view.status.TjStatusView) bindings[2]
            , (com.iflytek.common.view.bar.TitleBar) bindings[1]
            , (android.webkit.WebView) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root tag that mapBindings read. setRootTag then ties root to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables, so every id reports success and the value is not kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
