/*
 * Connects the registration layout to the ActivityRegisterBinding fields and holds an
 * ActionViewModel that no binding expression reads. mapBindings fills a 27-slot array from the
 * view tree, and the private constructor casts those slots into the base fields. Dirty state lives
 * in pendingFlags. invalidateAll sets the value 2, a whole-object change on local field 0 sets the
 * value 1, and executeBindings clears both under the object's lock.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import app.model.ActionViewModel;

public class ActivityRegisterBindingImpl extends ActivityRegisterBinding
{

    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    private static final SparseIntArray viewIdMap;

    /**
     * Dirty mask: value 1 marks a model change and value 2 a full invalidate; read and written
     * only inside synchronized (this).
     */
    private long pendingFlags;

    static
    {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.layout_title, 1);
        viewIdMap.put(R.id.register_close, 2);
        viewIdMap.put(R.id.login_all, 3);
        viewIdMap.put(R.id.login_linear, 4);
        viewIdMap.put(R.id.login_txt_title, 5);
        viewIdMap.put(R.id.desc_below_login, 6);
        viewIdMap.put(R.id.register_layout_wrap, 7);
        viewIdMap.put(R.id.section_input, 8);
        viewIdMap.put(R.id.register_phone_number, 9);
        viewIdMap.put(R.id.btn_phone_clear, 10);
        viewIdMap.put(R.id.top_line, 11);
        viewIdMap.put(R.id.register_verify_code, 12);
        viewIdMap.put(R.id.btn_code_clear, 13);
        viewIdMap.put(R.id.register_get_code, 14);
        viewIdMap.put(R.id.register_time, 15);
        viewIdMap.put(R.id.getCodeLine, 16);
        viewIdMap.put(R.id.register_verify_ll, 17);
        viewIdMap.put(R.id.register_password, 18);
        viewIdMap.put(R.id.btn_psd_clear, 19);
        viewIdMap.put(R.id.lastLine, 20);
        viewIdMap.put(R.id.register_error_hit_txt, 21);
        viewIdMap.put(R.id.section_login, 22);
        viewIdMap.put(R.id.register_make_sure, 23);
        viewIdMap.put(R.id.register_protocol, 24);
        viewIdMap.put(R.id.register_protocol_btn, 25);
        viewIdMap.put(R.id.login_verify_code_protocol_btn_use, 26);
    }


    public ActivityRegisterBindingImpl(@Nullable DataBindingComponent paramDataBindingComponent,
                                       @NonNull View paramView)
    {
        // 27 slots: the root at slot 0 plus the 26 entries of viewIdMap.
        this(paramDataBindingComponent, paramView, mapBindings(paramDataBindingComponent, paramView, 27,
                includedLayouts, viewIdMap));
    }

    private ActivityRegisterBindingImpl(DataBindingComponent paramObject, View paramView,
                                        Object paramObject2[])
    {
        // Declares one local observable field, index 0, which onFieldChange treats as the view
        // model. The root RelativeLayout from slot 0 becomes the base rootLayout, so this class
        // keeps no root field of its own. Slot 13 goes first because the base takes views in name
        // order.
        super(paramObject, paramView, 1, (ImageView) paramObject2[13], (ImageView) paramObject2[10],
                (ImageView) paramObject2[19], (TextView) paramObject2[6], (LinearLayout) paramObject2[16],
                (LinearLayout) paramObject2[20], (RelativeLayout) paramObject2[1], (LinearLayout) paramObject2[3],
                (LinearLayout) paramObject2[4], (TextView) paramObject2[5], (TextView) paramObject2[26],
                (LinearLayout) paramObject2[2], (TextView) paramObject2[21], (TextView) paramObject2[14],
                (LinearLayout) paramObject2[7], (TextView) paramObject2[23], (CustomEditText) paramObject2[18],
                (CustomEditText) paramObject2[9], (ImageView) paramObject2[24], (TextView) paramObject2[25],
                (TextView) paramObject2[15], (CustomEditText) paramObject2[12], (LinearLayout) paramObject2[17],
                (RelativeLayout) paramObject2[0], (LinearLayout) paramObject2[8], (LinearLayout) paramObject2[22],
                (LinearLayout) paramObject2[11]);
        // Every bit is set until invalidateAll narrows the value to 2.
        this.pendingFlags = -1L;
        // Uses the base rootLayout assigned by the super call above, so that call must come first.
        this.rootLayout.setTag(null);
        setRootTag(paramView);
        invalidateAll();
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            this.pendingFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (this.pendingFlags != 0L)
                return true;
            return false;
        }
    }

    @Override
    public boolean setVariable(int paramInt, @Nullable Object paramObject)
    {
        boolean handled;
        // Only variable id 24 is accepted. Any other id returns false, telling the caller the
        // variable does not belong to this layout.
        if (24 == paramInt)
        {
            setViewModel((ActionViewModel) paramObject);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void setViewModel(@Nullable ActionViewModel paramHeaderViewModel)
    {
        // Only stores the reference. It registers no observer, sets no dirty bit and requests no
        // rebind, and executeBindings reads no model.
        this.viewModel = paramHeaderViewModel;
    }

    @Override
    protected boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2)
    {
        // Only local field 0 is routed; any other index reports no change.
        if (paramInt1 != 0)
            return false;
        return onViewModelChanged((ActionViewModel) paramObject, paramInt2);
    }

    private boolean onViewModelChanged(ActionViewModel paramHeaderViewModel, int paramInt)
    {
        // A fieldId of 0 means the whole object changed. Any other property id returns false and
        // so triggers no rebind.
        if (paramInt == 0)
        {
            synchronized (this)
            {
                // The OR keeps any other pending bit, such as the value 2 set by invalidateAll.
                this.pendingFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings()
    {
        synchronized (this)
        {
            // Snapshots and clears under the lock, so a change that arrives during the pass sets a
            // fresh bit for the next one. No view is updated from the snapshot.
            long l = this.pendingFlags;
            this.pendingFlags = 0L;
            return;
        }
    }
}
