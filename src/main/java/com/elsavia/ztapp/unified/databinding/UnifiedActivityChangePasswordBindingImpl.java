/*
 * Builds the binding for the change-password layout. With no included layouts, mapBindings fills a
 * 27-slot array from the id table alone: slot 0 is the root and slots 1 to 26 are views found by
 * id. The constructor casts each slot and hands them over in the base constructor's parameter
 * order, which differs from slot order. Nothing is observed, so the only state is a single dirty
 * bit that invalidateAll sets and executeBindings clears.
 */
package com.elsavia.ztapp.unified.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class UnifiedActivityChangePasswordBindingImpl extends UnifiedActivityChangePasswordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The layout has no include tags, so mapBindings gets no include table.
        sIncludes = null;
        // Each id maps to its slot. Adding a view with an id means adding a line here and raising
        // the slot count in the public constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.title_bar, 1);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.layout_title, 2);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.login_all, 3);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.section_input, 4);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.ll_region_group, 5);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.tv_region, 6);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.change_pwd_phone_number, 7);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.btn_phone_clear, 8);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.btn_phone_show, 9);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.top_line, 10);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.change_pwd_verify_code, 11);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.btn_code_clear, 12);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.change_pwd_get_code, 13);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.change_pwd_time, 14);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.getCodeLine, 15);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.container_sms_graphic_code, 16);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.change_pwd_password_first, 17);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.btn_psd_clear, 18);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.lastLine, 19);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.change_pwd_password_two_line, 20);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.change_pwd_password_two, 21);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.btn_rpsd_clear, 22);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.reset_line, 23);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.change_pwd_error_hit_txt, 24);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.section_login, 25);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.change_pwd_btn, 26);
    }

    private long mDirtyFlags;

    {
        mDirtyFlags = -1L;
    }

    public UnifiedActivityChangePasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 slots: the root at 0 plus the 26 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    private UnifiedActivityChangePasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, which is why onFieldChange always returns false. Arguments follow the
        // base constructor's order, not slot order. For example, slot 16
        // (container_sms_graphic_code) is passed as a CustomEditTextNew, and a different view type
        // under that id would throw ClassCastException here.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.ImageView) bindings[22]
                , (android.widget.TextView) bindings[26]
                , (android.widget.TextView) bindings[24]
                , (android.widget.TextView) bindings[13]
                , (com.elsavia.ztapp.unified.common.view.edittext.ResetPwCustomEditText) bindings[17]
                , (com.elsavia.ztapp.unified.common.view.edittext.ResetPwCustomEditText) bindings[21]
                , (android.widget.LinearLayout) bindings[20]
                , (com.elsavia.ztapp.unified.common.view.edittext.ResetPwCustomEditText) bindings[7]
                , (android.widget.TextView) bindings[14]
                , (com.elsavia.ztapp.unified.common.view.edittext.ResetPwCustomEditText) bindings[11]
                , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[16]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.LinearLayout) bindings[19]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[23]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[25]
                , (com.elsavia.ztapp.unified.common.view.bar.TitleBar) bindings[1]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.TextView) bindings[6]
        );
        // Clears the tag that mapBindings used to find the root layout.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty bit so the first binding pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag this binding uses.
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
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions are applied; clearing the flag is the whole effect, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
}
