/*
 * Binds a list screen that also carries one observable HeaderViewModel. Nine view ids map to slots
 * 1 to 9, mapBindings fills a ten-slot array, and the constructor casts the slots into the
 * superclass fields with one observed-field slot. setVariable routes variable id 4 to
 * setViewModel. A whole-object change reported through onFieldChange sets dirty bit 0x1,
 * invalidateAll sets 0x2, and executeBindings clears every bit without updating views.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.R;

public class ActivityBluetoothBindingImpl extends ActivityBluetoothBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIndexMap;

    static {
        includedLayouts = null;
        // Two entries use raw numeric ids instead of R.id names. They still occupy slots 3 and 8,
        // which the constructor casts to a TextView and an XRecyclerView.
        viewIndexMap = new android.util.SparseIntArray();
        viewIndexMap.put(R.id.share_app, 1);
        viewIndexMap.put(R.id.layout_encrypt_action, 2);
        viewIndexMap.put(2131299015, 3);
        viewIndexMap.put(R.id.layout_empty, 4);
        viewIndexMap.put(R.id.allAudio, 5);
        viewIndexMap.put(R.id.layout_durationseek, 6);
        viewIndexMap.put(R.id.orderContenLL, 7);
        viewIndexMap.put(2131298534, 8);
        viewIndexMap.put(R.id.downLL, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivityBluetoothBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewIndexMap));
    }
    private ActivityBluetoothBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 reserves one observed-field slot, local field 0, which onFieldChange treats as the
        // view model.
        super(bindingComponent, root, 1
            , (com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (com.jcodecraeer.xrecyclerview.XRecyclerView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (com.iflytek.common.view.bar.TitleBar) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1, the full rebind. The viewModel bit 0x1 is left clear here.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Only id 4 is accepted. Its value is cast to HeaderViewModel, so an object of another
        // type throws ClassCastException.
        if (4 == variableId) {
            setViewModel((HeaderViewModel) variable);
        }
        else {
            // Any other id returns false, so the caller can tell the variable does not belong to
            // this layout.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable HeaderViewModel ViewModel) {
        // Stores the reference only. No dirty bit changes and no rebind is requested here.
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed field, matching the count of 1 given to the
        // superclass.
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((HeaderViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(HeaderViewModel Object, int fieldId) {
        // fieldId 0 is the id data binding uses for a change to the whole object. Any other
        // property id returns false and leaves the flags alone.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // OR-ing keeps any pending full-rebind bit: if 0x2 is set, the result is
                        // 0x3.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears both bits at once. No expression reads the view model, so nothing else runs.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
