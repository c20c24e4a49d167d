/*
 * Wraps an inflated layout whose root is a LinearLayout and which includes one header layout,
 * exposing its views through the superclass fields. Construction maps the view tree into 30 slots,
 * casts each slot into the superclass constructor, links the header as a contained binding and
 * then invalidates everything. Dirty state lives in mDirtyFlags: bit 0x2 marks a full invalidation
 * and bit 0x1 a change reported by the header. executeBindings clears the flags and then runs the
 * header's pending bindings, which is the only binding work done here.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.customui.customedittext.EnterEditText;
import com.elsavia.tjapp.customui.waveformview.WaveformView;
import com.elsavia.tjapp.utils.ui.CustomHProgressView;
import com.elsavia.tjapp.R;

public class ActivityTransferResultExBindingImpl extends ActivityTransferResultExBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(30);
        // Slot 0, the root, includes the transfer_header layout, whose binding goes into slot 1;
        // the layout's resource id is given as a literal.
        sIncludes.setIncludes(0, new String[]{"transfer_header"}, new int[]{1}, new int[]{2131493686});
        // Maps view ids to slots 2 to 29 so mapBindings can place views that carry an id but no
        // binding tag; a literal id is matched the same way as an R field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.showCorrectIcon, 2);
        sViewsWithIds.put(R.id.tv_role_interview, 3);
        sViewsWithIds.put(R.id.showElecStorage, 4);
        sViewsWithIds.put(R.id.tv_role_meeting, 5);
        sViewsWithIds.put(R.id.divice_capacity, 6);
        sViewsWithIds.put(R.id.device_recycleview, 7);
        sViewsWithIds.put(R.id.device_upgrade, 8);
        sViewsWithIds.put(R.id.tv_export_txt, 9);
        sViewsWithIds.put(R.id.meeting_list_recycler_view, 10);
        sViewsWithIds.put(R.id.device_list_container, 11);
        sViewsWithIds.put(R.id.login_close, 12);
        sViewsWithIds.put(R.id.noDownLL, 13);
        sViewsWithIds.put(R.id.showBottom, 14);
        sViewsWithIds.put(2131298448, 15);
        sViewsWithIds.put(R.id.error_icon, 16);
        sViewsWithIds.put(R.id.label_idle_time, 17);
        sViewsWithIds.put(R.id.icon_paytype_compay, 18);
        sViewsWithIds.put(R.id.tv_device_name, 19);
        sViewsWithIds.put(2131296415, 20);
        sViewsWithIds.put(R.id.cl_rss_audioIcon, 21);
        sViewsWithIds.put(R.id.display, 22);
        sViewsWithIds.put(R.id.divice_clean, 23);
        sViewsWithIds.put(R.id.iv_order_detail_left, 24);
        sViewsWithIds.put(R.id.ll_hotword, 25);
        sViewsWithIds.put(2131296973, 26);
        sViewsWithIds.put(R.id.encrypt, 27);
        sViewsWithIds.put(R.id.audioDuration, 28);
        sViewsWithIds.put(R.id.audioStatusImage, 29);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x2, so
     * hasPendingBindings is true from construction until the first executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityTransferResultExBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's views and fills a 30-slot array using the binding tags, the
        // include table and the id table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }

    private ActivityTransferResultExBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The positional casts must match the widgets in the layout, because a slot holding
        // another type throws ClassCastException here. The 1 is the count of observable local
        // fields; slot 0 is the header.
        super(bindingComponent, root, 1
                , (ScrollView) bindings[20], (LinearLayout) bindings[28], (RecyclerView) bindings[29], (TextView) bindings[21], (Button) bindings[11], (FrameLayout) bindings[7], (LinearLayout) bindings[8], (Button) bindings[26], (ScrollView) bindings[22], (TextView) bindings[6], (EnterEditText) bindings[23], (Button) bindings[27], (TextView) bindings[16], (TransferHeaderBinding) bindings[1]
                , (ImageView) bindings[18], (LinearLayout) bindings[24], (LinearLayout) bindings[17], (Button) bindings[25], (LinearLayout) bindings[12], (TextView) bindings[15], (CustomHProgressView) bindings[10], (LinearLayout) bindings[13], (LinearLayout) bindings[14], (View) bindings[2], (Button) bindings[4], (TextView) bindings[19], (TextView) bindings[9], (LinearLayout) bindings[3], (WaveformView) bindings[5]);
        // Makes this binding the header's parent, so rebind requests raised inside the header are
        // routed through this binding.
        setContainedBinding(this.headerContainer);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the binding tag that mapBindings used to find the root view; setRootTag then
        // stores this binding on the root so it can be looked up from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();

    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change inside the included header also counts, even when this binding's own
        // flags are 0.
        if (this.headerContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // Invalidates the header as well, so its own bindings rerun on the next pass and not only
        // this binding's.
        this.headerContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the header so any LiveData it observes follows this screen's
        // lifecycle.
        this.headerContainer.setLifecycleOwner(lifecycleOwner);
    }

    private boolean onChangeHeader(com.elsavia.tjapp.databinding.TransferHeaderBinding Header, int fieldId) {
        // Field id 0 is the whole-object change; it sets bit 0x1 and returns true so the framework
        // schedules a rebind, while any other field id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the header, is registered; any other id returns false and triggers
        // nothing.
        switch (localFieldId) {
            case 0:
                return onChangeHeader(((com.elsavia.tjapp.databinding.TransferHeaderBinding) object), fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared under the lock before the header pass, so a change that arrives
            // during that pass sets a fresh bit for the next pass.
            mDirtyFlags = 0;
        }
        // Executes the header's pending bindings inline as part of this pass.
        executeBindingsOn(headerContainer);
    }
}
