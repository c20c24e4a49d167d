/*
 * Turns an inflated layout into a typed binding: mapBindings walks the view tree into an 11-slot
 * array, with slot 0 holding the root LinearLayout and slots 1 to 10 the views listed in
 * sViewsWithIds. The private constructor casts each slot and hands the views to ProfileEditBinding
 * in slot order. mDirtyFlags starts at -1, invalidateAll sets it to 1 and requestRebind schedules
 * executeBindings, which resets it to 0, so hasPendingBindings only reports whether that last step
 * has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

/**
 * The binding of layout activity_forget_secret, which the mapper makes for that layout. It binds
 * no data, so only 0x1 from invalidateAll is used.
 */
public class ResetVerifyBinding extends ProfileEditBinding {
    /**
     * There are no included layouts, so mapBindings is given null for the include map.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludedViews = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each put fixes the slot a view id lands in, and the constructor casts by these slots. So
        // R.id.ed_verify at slot 4 must stay an EditText and be the fourth view passed to the
        // superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.tv_secret_phone, 2);
        sViewsWithIds.put(R.id.layout_sendmsg, 3);
        sViewsWithIds.put(R.id.ed_verify, 4);
        sViewsWithIds.put(R.id.btn_Sendsms, 5);
        sViewsWithIds.put(R.id.tipUnderSecret, 6);
        sViewsWithIds.put(R.id.btn_nextset, 7);
        sViewsWithIds.put(R.id.layout_resetpsd, 8);
        sViewsWithIds.put(R.id.disk_psd_input_reset, 9);
        sViewsWithIds.put(R.id.btn_commit_repsd, 10);
    }

    private final LinearLayout mRootLayout;

    private long mDirtyFlags = -1L;

    public ResetVerifyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the root slot plus the highest mapped slot, 10, and the returned array has exactly
        // that many entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludedViews, sViewsWithIds));
    }

    private ResetVerifyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (LinearLayout) bindings[3]
                , (EditText) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                , (LinearLayout) bindings[8]
                , (EditText) bindings[9]
                , (TextView) bindings[10]
        );
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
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
            return mDirtyFlags != 0;
        }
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
    }
}
