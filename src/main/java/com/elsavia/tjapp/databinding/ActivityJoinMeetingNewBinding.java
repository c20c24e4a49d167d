/*
 * Collects the layout's views and its included title bar. mapBindings walks the inflated tree once
 * into a thirteen-slot array, with the title bar's binding at slot 1 and the other views at 2 to
 * 12, and the private constructor casts each slot into a final field. The included binding is made
 * a child, so invalidateAll, hasPendingBindings and executeBindings each reach it after handling
 * this object's own dirty flag. The layout binds no variables, so a pass changes no view here.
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
 * Binding of activity_join_meeting_new, the join-meeting screen: meeting ID, password, nickname, microphone and camera switches; the layout has no binding expressions.
 */
public class ActivityJoinMeetingNewBinding extends ViewDataBinding {
    @NonNull
    public final com.elsavia.tjapp.databinding.MeetingTitleBarBinding includeTitle;
    @NonNull
    public final android.widget.LinearLayout layoutCloudTip;
    @NonNull
    public final com.elsavia.tjapp.utils.ui.views.MarqueeTextView tvCloudTip;
    @NonNull
    public final android.widget.ImageView cloudClose;
    @NonNull
    public final android.widget.EditText etMeetingId;
    @NonNull
    public final android.widget.ImageView meetingHistory;
    @NonNull
    public final android.widget.EditText etPassword;
    @NonNull
    public final android.widget.ImageView passwordEye;
    @NonNull
    public final android.widget.EditText etNickname;
    @NonNull
    public final com.iflytek.common.view.SwitchButton switchMicrophone;
    @NonNull
    public final com.iflytek.common.view.SwitchButton switchCamera;
    @NonNull
    public final android.widget.Button btnJoin;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root. setIncludes records that the root contains one include,
        // meeting_title_bar, whose binding takes slot 1 and is built from
        // R.layout.meeting_title_bar.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0,
            new String[] {"meeting_title_bar"},
            new int[] {1},
            new int[] {R.layout.meeting_title_bar});
        sViewsWithIds = new SparseIntArray();
        // Worked case: R.id.btn_join maps to 12 and is cast to btnJoin. The highest slot, 12, is
        // why the array size is 13, both here and in the constructor call.
        sViewsWithIds.put(R.id.layout_cloud_tip, 2);
        sViewsWithIds.put(R.id.tv_cloud_tip, 3);
        sViewsWithIds.put(R.id.cloud_close, 4);
        sViewsWithIds.put(R.id.et_meeting_id, 5);
        sViewsWithIds.put(R.id.meeting_history, 6);
        sViewsWithIds.put(R.id.et_password, 7);
        sViewsWithIds.put(R.id.password_eye, 8);
        sViewsWithIds.put(R.id.et_nickname, 9);
        sViewsWithIds.put(R.id.switch_microphone, 10);
        sViewsWithIds.put(R.id.switch_camera, 11);
        sViewsWithIds.put(R.id.btn_join, 12);
    }

    /**
     * All bits are set at first, then 1 after the constructor's invalidateAll, so a fresh binding
     * reports pending work.
     */
    private long mDirtyFlags = -1L;

    public ActivityJoinMeetingNewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ActivityJoinMeetingNewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.includeTitle = (com.elsavia.tjapp.databinding.MeetingTitleBarBinding) bindings[1];
        // Makes this binding the included one's container, so the child's own rebind requests are
        // forwarded here rather than scheduled separately.
        setContainedBinding(this.includeTitle);
        this.layoutCloudTip = (android.widget.LinearLayout) bindings[2];
        this.tvCloudTip = (com.elsavia.tjapp.utils.ui.views.MarqueeTextView) bindings[3];
        this.cloudClose = (android.widget.ImageView) bindings[4];
        this.etMeetingId = (android.widget.EditText) bindings[5];
        this.meetingHistory = (android.widget.ImageView) bindings[6];
        this.etPassword = (android.widget.EditText) bindings[7];
        this.passwordEye = (android.widget.ImageView) bindings[8];
        this.etNickname = (android.widget.EditText) bindings[9];
        this.switchMicrophone = (com.iflytek.common.view.SwitchButton) bindings[10];
        this.switchCamera = (com.iflytek.common.view.SwitchButton) bindings[11];
        this.btnJoin = (android.widget.Button) bindings[12];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Invalidating the child along with this object means the next scheduled pass refreshes
        // both.
        includeTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked after the local flag, so a clean parent still returns true while the child has
        // work.
        if (includeTitle.hasPendingBindings()) {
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
        // Runs the child's pending bindings now, within this pass, instead of waiting for its own
        // schedule.
        executeBindingsOn(includeTitle);
    }
}
