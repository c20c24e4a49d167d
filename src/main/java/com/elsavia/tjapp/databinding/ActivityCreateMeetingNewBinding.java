/*
 * Maps the layout's views into final fields. mapBindings walks the inflated tree once and fills a
 * nine-slot array, the private constructor casts each slot into its field, and the included title
 * bar becomes a child binding. A dirty flag under the object's lock tracks whether a binding pass
 * is due. invalidateAll sets it and schedules a pass, and executeBindings clears it and also runs
 * the child's pass, so both are refreshed together.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

/**
 * Binding of activity_create_meeting_new, the start-meeting screen: own meeting room number, password and nickname; the layout has no binding expressions.
 */
public class ActivityCreateMeetingNewBinding extends ViewDataBinding {
    @NonNull
    public final com.elsavia.tjapp.databinding.MeetingTitleBarBinding titleBar;
    @NonNull
    public final android.widget.LinearLayout cloudTipLayout;
    @NonNull
    public final com.elsavia.tjapp.utils.ui.views.MarqueeTextView cloudTipText;
    @NonNull
    public final android.widget.ImageView cloudClose;
    @NonNull
    public final android.widget.TextView tvMeetingId;
    @NonNull
    public final android.widget.EditText etPassword;
    @NonNull
    public final android.widget.EditText etNickname;
    @NonNull
    public final android.widget.Button btnStart;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 of the array is the root. setIncludes records that the root holds one include
        // named meeting_title_bar, whose binding goes to slot 1 and is built from
        // R.layout.meeting_title_bar.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0,
            new String[] {"meeting_title_bar"},
            new int[] {1},
            new int[] {R.layout.meeting_title_bar});
        // Each id maps to an array slot, for example R.id.btn_start to 8, which the constructor
        // then reads as btnStart. These slots must stay in step with the casts in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cloud_tip_layout, 2);
        sViewsWithIds.put(R.id.cloud_tip_text, 3);
        sViewsWithIds.put(R.id.cloud_close, 4);
        sViewsWithIds.put(R.id.tv_meeting_id, 5);
        sViewsWithIds.put(R.id.et_password, 6);
        sViewsWithIds.put(R.id.et_nickname, 7);
        sViewsWithIds.put(R.id.btn_start, 8);
    }

    /**
     * Starts with all bits set and is overwritten with 1 by the constructor's invalidateAll, so a
     * new binding reports a pending pass.
     */
    private long mDirtyFlags = -1L;

    public ActivityCreateMeetingNewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 must exceed the highest slot used, which is 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivityCreateMeetingNewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.titleBar = (com.elsavia.tjapp.databinding.MeetingTitleBarBinding) bindings[1];
        // Makes this binding the included one's container, so the child's own rebind requests are
        // forwarded here.
        setContainedBinding(this.titleBar);
        this.cloudTipLayout = (android.widget.LinearLayout) bindings[2];
        this.cloudTipText = (com.elsavia.tjapp.utils.ui.views.MarqueeTextView) bindings[3];
        this.cloudClose = (android.widget.ImageView) bindings[4];
        this.tvMeetingId = (android.widget.TextView) bindings[5];
        this.etPassword = (android.widget.EditText) bindings[6];
        this.etNickname = (android.widget.EditText) bindings[7];
        this.btnStart = (android.widget.Button) bindings[8];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The child is invalidated too, so the next pass refreshes it as well.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A clean parent still reports pending work if the child has any.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
        executeBindingsOn(titleBar);
    }
}
