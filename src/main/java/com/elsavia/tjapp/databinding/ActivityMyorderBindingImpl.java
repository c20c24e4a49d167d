/*
 * Builds the concrete my-order binding. It finds the layout's views by id, casts each one into the
 * field order that ActivityMyorderBinding expects, and tracks pending work in mDirtyFlags. No view
 * property is bound from data, so executeBindings only clears the flags, and nothing here pushes
 * the stored header model into a view. setVariable accepts only variable id 4, and the header is
 * the one observable slot handled through onFieldChange.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.BR;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;

public class ActivityMyorderBindingImpl extends ActivityMyorderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // viewIdMap gives each view id its slot in the array that mapBindings fills, and slot 0 is
        // read as the root layout. Example: cancelTxt maps to 10, so bindings[10] becomes
        // firstTextView in the constructor below.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.myorder_title_bar, 1);
        viewIdMap.put(R.id.myorder_header, 2);
        viewIdMap.put(R.id.firstContainer, 3);
        viewIdMap.put(R.id.myorder_search, 4);
        viewIdMap.put(R.id.myorder_search_bar, 5);
        viewIdMap.put(R.id.myorder_search_box, 6);
        viewIdMap.put(R.id.myorder_search_edit, 7);
        viewIdMap.put(R.id.clearLL, 8);
        viewIdMap.put(R.id.myorder_search_btn, 9);
        viewIdMap.put(R.id.cancelTxt, 10);
        viewIdMap.put(R.id.myorder_tab_bar, 11);
        viewIdMap.put(R.id.myorder_content, 12);
        viewIdMap.put(R.id.my_orderform_all, 13);
        viewIdMap.put(R.id.my_orderform_all_line, 14);
        viewIdMap.put(R.id.my_orderform_unpaid, 15);
        viewIdMap.put(R.id.my_orderform_unpaid_line, 16);
        viewIdMap.put(R.id.my_orderform_center, 17);
        viewIdMap.put(R.id.my_orderform_center_line, 18);
        viewIdMap.put(R.id.my_orderform_complete, 19);
        viewIdMap.put(R.id.my_orderform_complete_line, 20);
        viewIdMap.put(R.id.my_orderform_close, 21);
        viewIdMap.put(R.id.my_orderform_close_line, 22);
        viewIdMap.put(R.id.my_orderform_viewpager, 23);
        viewIdMap.put(R.id.order_transparent, 24);
        viewIdMap.put(R.id.myorder_fragment, 25);
        viewIdMap.put(R.id.searchPanel, 26);
        viewIdMap.put(R.id.myorder_back_icon, 27);
        viewIdMap.put(R.id.btn_unlogin_login, 28);
    }

    /**
     * Every bit starts set, so the binding counts as pending until the constructor's invalidateAll
     * replaces the value with 0x2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;


    public ActivityMyorderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 29 slots: index 0 plus the 28 ids in viewIdMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, includedLayouts, viewIdMap));
    }

    private ActivityMyorderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, covering the header.
        super(bindingComponent, root, 1
                , (Button) bindings[28]
                , (TextView) bindings[10]
                , (LinearLayout) bindings[8]
                , (ImageView) bindings[27]
                , (RelativeLayout) bindings[26]
                , (LinearLayout) bindings[11]
                , (LinearLayout) bindings[1]
                , (Button) bindings[13]
                , (TextView) bindings[14]
                , (Button) bindings[17]
                , (TextView) bindings[18]
                , (Button) bindings[21]
                , (TextView) bindings[22]
                , (Button) bindings[19]
                , (TextView) bindings[20]
                , (Button) bindings[15]
                , (TextView) bindings[16]
                , (ViewPager) bindings[23]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[25]
                , (RelativeLayout) bindings[2]
                , (RelativeLayout) bindings[12]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[5]
                , (View) bindings[24]
                , (Button) bindings[9]
                , (CustomEditText) bindings[7]
                , (LinearLayout) bindings[6]);
        this.rootLayout = (RelativeLayout) bindings[0];
        // setRootTag associates this binding with the root view, and invalidateAll then schedules
        // the first executeBindings.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit; onHeaderChanged uses 0x1.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending work, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 4 is accepted, and it goes to setHeader. Any other id returns false,
        // telling the caller the layout has no such variable.
        if (4 == variableId) {
            setHeader((HeaderViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHeader(@Nullable HeaderViewModel header) {
        // Stores the model only: it sets no dirty bit, registers no listener and requests no
        // rebind.
        this.header = header;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the header slot; any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onHeaderChanged((HeaderViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onHeaderChanged(HeaderViewModel Header, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1 and returns true, which asks for a
        // rebind; changes to single properties return false.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to write to the views, so running the bindings just clears every
            // pending bit.
            mDirtyFlags = 0;
        }
    }
}
