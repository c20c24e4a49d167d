/*
 * Builds a meeting list row's binding in three steps. mapBindings fills an eight-slot array from
 * the root and the id map, and the private constructor casts each slot into the parent's typed
 * fields. It then clears the root tag and schedules a rebind. The layout has no variables or
 * observed fields, so the dirty flag only tracks whether that first pass is still pending.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.ItemLayoutMeetingListBinding;

/**
 * The binding of layout item_layout_meeting_list, which the mapper makes for that layout: the row
 * (root, slot 0) and the views the meeting list adapter reads (ItemLayoutMeetingListBinding).
 */
public class MeetingPersonBinding extends ItemLayoutMeetingListBinding {
    /**
     * Maps each view id to its slot: slots 1 to 7 are these views, and slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_name, 1);
        sViewsWithIds.put(R.id.tv_myself, 2);
        sViewsWithIds.put(R.id.tv_initiator, 3);
        sViewsWithIds.put(R.id.iv_raise_hand, 4);
        sViewsWithIds.put(R.id.iv_voice, 5);
        sViewsWithIds.put(R.id.iv_camera, 6);
        sViewsWithIds.put(R.id.iv_operation, 7);
    }

    /**
     * All bits are set until the constructor's invalidateAll narrows this to 1.
     */
    private long mDirtyFlags = -1L;

    public MeetingPersonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private MeetingPersonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed up in index order, and a slot holding a view of another type throws
        // ClassCastException here.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[0], (TextView) bindings[1], (TextView) bindings[2],
                (TextView) bindings[3], (ImageView) bindings[4], (ImageView) bindings[5], (ImageView) bindings[6],
                (ImageView) bindings[7]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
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
            // True from construction until executeBindings sets the flag to 0.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
