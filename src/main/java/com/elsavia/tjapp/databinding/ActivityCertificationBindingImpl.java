/*
 * Maps eighteen view ids to slots 1 to 18 and fills a nineteen-slot array from the root with
 * mapBindings. It casts the slots into the superclass's view parameters in that constructor's
 * order and keeps slot 0 as rootLayout. The ids are read from androidx.appcompat.R, the only R
 * class imported, and several entries are given as raw numbers. The layout has no variables:
 * invalidateAll sets one dirty bit and executeBindings clears it without updating views.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityCertificationBindingImpl extends ActivityCertificationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIndexMap;

    static {
        includedLayouts = null;
        // Each slot from 1 to 18 is used once. Adding a view needs a new unused slot, a larger
        // count in the mapBindings call and a new cast in the constructor.
        viewIndexMap = new android.util.SparseIntArray();
        viewIndexMap.put(R.id.share_app, 1);
        viewIndexMap.put(R.id.record, 2);
        viewIndexMap.put(R.id.cardLL, 3);
        viewIndexMap.put(R.id.capture_activity_root, 4);
        viewIndexMap.put(R.id.capacity_text, 5);
        viewIndexMap.put(R.id.layout_voince_company, 6);
        viewIndexMap.put(R.id.ll_auditcenter_bg, 7);
        viewIndexMap.put(R.id.pwdedittext, 8);
        viewIndexMap.put(2131297421, 9);
        viewIndexMap.put(2131297422, 10);
        viewIndexMap.put(R.id.layout_svip, 11);
        viewIndexMap.put(R.id.ll_auditcenter, 12);
        viewIndexMap.put(2131298696, 13);
        viewIndexMap.put(R.id.icon_volume, 14);
        viewIndexMap.put(2131297420, 15);
        viewIndexMap.put(R.id.checked, 16);
        viewIndexMap.put(R.id.tv_feed_back, 17);
        viewIndexMap.put(2131296630, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivityCertificationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the largest slot, 18, plus one for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, includedLayouts, viewIndexMap));
    }
    private ActivityCertificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is unrelated to parameter order. Slot 18 is the first argument, a Button, and
        // slots 5, 4 and 3 are passed as the three EditTexts in that reverse order.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[18]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[3]
            , (android.widget.CheckBox) bindings[16]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.ScrollView) bindings[2]
            , (com.iflytek.common.view.bar.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[17]
            );
        // Slot 0 is the root view, kept as a LinearLayout. Its tag is cleared before setRootTag
        // links root to this binding.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single flag 0x1 stands for a full rebind and replaces the all-ones starting
                // value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Any nonzero value counts as pending until executeBindings runs.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables, so any id reports success and the value is not stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flag is the whole rebind, since no view depends on binding data.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
