/*
 * Builds the transfer-result binding from a 25-slot view array that includes a nested header
 * binding, and keeps that child in step with this one. The static tables place the included header
 * layout at slot 1 and map the remaining ids to slots 2 to 24, with the root LinearLayout at slot
 * 0. Invalidation, the pending check, the lifecycle owner and execution are each forwarded to the
 * header. This binding declares no variables of its own and binds no expressions.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.elsavia.tjapp.customui.CustomTransBtn;
import com.elsavia.tjapp.customui.waveformview.WaveformView;

public class ActivityTransferResultBindingImpl extends ActivityTransferResultBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 25 slots, matching the array size passed to mapBindings. setIncludes(0, ...) says the
        // view at slot 0 holds one include, the transfer_header layout, whose binding goes to slot
        // 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(25);
        sIncludes.setIncludes(0, 
            new String[] {"transfer_header"},
            new int[] {1},
            new int[] {2131493686});
        // Ids map to slots 2 through 24; slots 0 and 1 are filled by the root tag and the include
        // instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131299711, 2);
        sViewsWithIds.put(2131299712, 3);
        sViewsWithIds.put(2131296984, 4);
        sViewsWithIds.put(2131296940, 5);
        sViewsWithIds.put(2131297360, 6);
        sViewsWithIds.put(2131297361, 7);
        sViewsWithIds.put(2131299549, 8);
        sViewsWithIds.put(2131298352, 9);
        sViewsWithIds.put(2131298542, 10);
        sViewsWithIds.put(2131299056, 11);
        sViewsWithIds.put(2131298448, 12);
        sViewsWithIds.put(2131299059, 13);
        sViewsWithIds.put(2131299670, 14);
        sViewsWithIds.put(2131296386, 15);
        sViewsWithIds.put(2131296400, 16);
        sViewsWithIds.put(2131296415, 17);
        sViewsWithIds.put(2131296804, 18);
        sViewsWithIds.put(2131296981, 19);
        sViewsWithIds.put(2131296985, 20);
        sViewsWithIds.put(2131297078, 21);
        sViewsWithIds.put(2131296972, 22);
        sViewsWithIds.put(2131296504, 23);
        sViewsWithIds.put(2131296502, 24);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityTransferResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings builds the 25-element array and creates the header binding for slot 1 from
        // the include table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ActivityTransferResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives a single observer slot, 0, which onFieldChange uses for
        // the header; bindings[1] is cast to TransferHeaderBinding rather than to a view.
        super(bindingComponent, root, 1
            , (CustomTransBtn) bindings[15]
            , (CustomTransBtn) bindings[16]
            , (ScrollView) bindings[17]
            , (Button) bindings[24]
            , (Button) bindings[23]
            , (TextView) bindings[18]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[22]
            , (ScrollView) bindings[19]
            , (TextView) bindings[4]
            , (EditText) bindings[20]
            , (Button) bindings[21]
            , (TransferHeaderBinding) bindings[1]
            , (ImageView) bindings[6]
            , (ImageView) bindings[7]
            , (LinearLayout) bindings[9]
            , (TextView) bindings[12]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[11]
            , (Button) bindings[13]
            , (TextView) bindings[8]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[2]
            , (WaveformView) bindings[3]
            );
        // Registers the header binding from slot 1 as a child of this one, so its rebinds are
        // routed through this binding.
        setContainedBinding(this.mHeader);
        // The root LinearLayout sits at slot 0; its tag is cleared and this binding is stored on
        // the root view.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidating the header as well means a full rebind of this screen also rebinds the
        // included layout.
        mHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, even when this binding's own flags are
        // zero.
        if (mHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id, stores nothing and returns true on every call.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included header observes the same lifecycle as this binding.
        mHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((TransferHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(TransferHeaderBinding Header, int fieldId) {
        // fieldId 0 ORs in bit 0x1 and returns true; any other field id returns false and leaves
        // the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // After clearing its own flags, this binding runs the header's pending bindings right away
        // through executeBindingsOn.
        executeBindingsOn(mHeader);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
