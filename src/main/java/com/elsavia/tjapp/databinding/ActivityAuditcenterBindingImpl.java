/*
 * Maps a 15-slot audit-center layout into the typed fields of ActivityAuditcenterBinding and binds
 * no data. mapBindings fills the array using the id-to-slot table, and the constructor casts each
 * entry into the superclass in parameter order. A single dirty bit records whether the initial
 * pass has run.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.elsavia.tjapp.R;

public class ActivityAuditcenterBindingImpl extends ActivityAuditcenterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Every bit is set until invalidateAll sets 0x1.
     */
    private long mDirtyFlags = -1L;
    static {
        sIncludes = null;
        // Ids map to slots 1 to 14; slot 0 is the root view, passed as one of the LinearLayout
        // arguments.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_pengyou, 1);
        sViewsWithIds.put(R.id.lnl_title, 2);
        sViewsWithIds.put(R.id.layout_qr_switch, 3);
        sViewsWithIds.put(R.id.audio_status, 4);
        sViewsWithIds.put(R.id.include_head_tv_name, 5);
        sViewsWithIds.put(R.id.layout_paytype_alipay, 6);
        sViewsWithIds.put(R.id.student, 7);
        sViewsWithIds.put(R.id.subTitle, 8);
        sViewsWithIds.put(R.id.btn_active, 9);
        sViewsWithIds.put(R.id.layout_paytype_company, 10);
        sViewsWithIds.put(R.id.audio_recycler_view, 11);
        sViewsWithIds.put(R.id.audio_list_item, 12);
        sViewsWithIds.put(R.id.audio_tips, 13);
        sViewsWithIds.put(R.id.audit_success_ider, 14);
    }

    public ActivityAuditcenterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 covers slots 0 through 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private ActivityAuditcenterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are registered (count 0). A cast that does not match the view at
        // its slot throws ClassCastException during construction.
        super(bindingComponent, root, 0
                , (TextView) bindings[12]
                , (TextView) bindings[11]
                , (TextView) bindings[4]
                , (TextView) bindings[13]
                , (TextView) bindings[14]
                , (Button) bindings[9]
                , (ImageView) bindings[5]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[0]
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[3]
                , (ConstraintLayout) bindings[2]
                , (TextView) bindings[7]
                , (TextView) bindings[8]
        );
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues the only pass, which just clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Every variable id is reported as set, and nothing is stored.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag makes hasPendingBindings return false; no views are changed.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
