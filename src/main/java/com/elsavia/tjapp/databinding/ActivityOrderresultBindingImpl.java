/*
 * Binds an order result layout that includes a transfer header layout and declares no data
 * variables of its own. The constructor maps 29 slots, passes the views and the nested header
 * binding to the superclass, and links the header as a contained binding. Each pass clears this
 * binding's flags and runs the header's bindings. Invalidation and pending checks cascade to the
 * header in the same way, and lifecycle owner changes are passed down to it.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.customui.waveformview.WaveformView;
import com.elsavia.tjapp.utils.ui.CustomHProgressView;

public class ActivityOrderresultBindingImpl extends ActivityOrderresultBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Holds -1 until invalidateAll sets it to 2. Bit 1 marks a header change and bit 2 a full
     * invalidation.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot 0 includes transfer_header, whose binding is placed in slot 1. The id map below
        // fills slots 2 to 28.
        sIncludes = new ViewDataBinding.IncludedLayouts(29);
        sIncludes.setIncludes(0, new String[]{"transfer_header"}, new int[]{1}, new int[]{2131493686});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131299057, 2);
        sViewsWithIds.put(2131299711, 3);
        sViewsWithIds.put(2131299059, 4);
        sViewsWithIds.put(2131299712, 5);
        sViewsWithIds.put(2131296939, 6);
        sViewsWithIds.put(2131296941, 7);
        sViewsWithIds.put(2131299513, 8);
        sViewsWithIds.put(2131298468, 9);
        sViewsWithIds.put(2131296938, 10);
        sViewsWithIds.put(2131298352, 11);
        sViewsWithIds.put(2131298542, 12);
        sViewsWithIds.put(2131299056, 13);
        sViewsWithIds.put(2131298448, 14);
        sViewsWithIds.put(2131297098, 15);
        sViewsWithIds.put(2131297764, 16);
        sViewsWithIds.put(2131297888, 17);
        sViewsWithIds.put(2131297407, 18);
        sViewsWithIds.put(2131297842, 19);
        sViewsWithIds.put(2131297406, 20);
        sViewsWithIds.put(2131296415, 21);
        sViewsWithIds.put(2131298694, 22);
        sViewsWithIds.put(2131296808, 23);
        sViewsWithIds.put(2131296804, 24);
        sViewsWithIds.put(2131297773, 25);
        sViewsWithIds.put(2131297078, 26);
        sViewsWithIds.put(2131296436, 27);
        sViewsWithIds.put(2131296445, 28);
    }

    @NonNull
    private final LinearLayout rootLayout;

    public ActivityOrderresultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent
        , @NonNull View root) {
        // mapBindings fills 29 slots: the root, the header binding and the 27 mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29
            , sIncludes, sViewsWithIds));
    }

    private ActivityOrderresultBindingImpl(
        androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved, and onFieldChange treats it as the header binding.
        super(bindingComponent, root, 1, (RelativeLayout) bindings[21]
            , (LinearLayout) bindings[27], (RecyclerView) bindings[28]
            , (TextView) bindings[24], (ScrollView) bindings[23]
            , (Button) bindings[10], (FrameLayout) bindings[6]
            , (LinearLayout) bindings[7], (Button) bindings[26]
            , (TextView) bindings[15]
            , (TransferHeaderBinding) bindings[1]
            , (ImageView) bindings[20]
            , (ImageView) bindings[18]
            , (LinearLayout) bindings[16]
            , (LinearLayout) bindings[25]
            , (LinearLayout) bindings[19]
            , (LinearLayout) bindings[17], (LinearLayout) bindings[11]
            , (TextView) bindings[14], (CustomHProgressView) bindings[9]
            , (LinearLayout) bindings[12], (RecyclerView) bindings[22]
            , (LinearLayout) bindings[13], (View) bindings[2]
            , (Button) bindings[4], (TextView) bindings[8]
            , (LinearLayout) bindings[3], (WaveformView) bindings[5]);
        // Makes this binding the header's parent, so the header's rebind requests are routed
        // through this binding.
        setContainedBinding(this.header);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's tag so it no longer marks a bound view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which also runs the header's bindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value makes hasPendingBindings return true; 2 marks the whole layout as
            // stale.
            mDirtyFlags = 2L;
        }
        // The header keeps its own flags, so it is invalidated separately.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Work is pending if this binding has unconsumed bits or the header still has work.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns true for any id and stores nothing.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the header, is handled; any other slot reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeHeader((TransferHeaderBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the header's lifecycle-aware bindings follow the same owner as
        // this binding.
        header.setLifecycleOwner(lifecycleOwner);
    }

    private boolean onChangeHeader(TransferHeaderBinding header, int fieldId) {
        // Only field id 0 sets bit 1 and asks the base class for a rebind. Other ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared without being tested, so the header is re-run whichever bit was
        // set.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs the header's pending bindings inside this pass, because its rebind requests are
        // routed here.
        executeBindingsOn(header);
    }
}
