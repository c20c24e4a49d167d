/*
 * Binds the verify-code login layout and exposes seventeen child views through
 * FragmentLoginVerifyCodeBinding. The static id map gives each view its slot, and the public
 * constructor has mapBindings fill an array of those slots. The private constructor casts every
 * slot to its view type and passes them on, then clears the root's tag, ties the root to this
 * binding and schedules a first pass. There are no variables or observed fields, so binding passes
 * only clear the dirty flag.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.FragmentLoginVerifyCodeBinding;

/**
 * The binding of layout fragment_login_verify_code, which the mapper makes for that layout. It maps the views that
 * its screen (LoginRightFragment) reads by their ids.
 */
public class FragmentLoginVerifyCodeBindingImpl extends FragmentLoginVerifyCodeBinding {
    // The root is slot 0; the views the screen reads take slots 1 to 17 by id.
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot numbers must match the indices the private constructor casts; both run in the same
        // ascending order, so inserting an id shifts every later slot.
        sViewsWithIds.put(R.id.btn_login, 1);
        sViewsWithIds.put(R.id.et_phone, 2);
        sViewsWithIds.put(R.id.et_verify_code, 3);
        sViewsWithIds.put(R.id.iv_agreement, 4);
        sViewsWithIds.put(R.id.iv_clear_code, 5);
        sViewsWithIds.put(R.id.iv_clear_phone, 6);
        sViewsWithIds.put(R.id.layout_phone, 7);
        sViewsWithIds.put(R.id.layout_verify_code, 8);
        sViewsWithIds.put(R.id.line_phone, 9);
        sViewsWithIds.put(R.id.line_verify_code, 10);
        sViewsWithIds.put(R.id.tv_count_down, 11);
        sViewsWithIds.put(R.id.tv_error_tip, 12);
        sViewsWithIds.put(R.id.tv_password_login, 13);
        sViewsWithIds.put(R.id.tv_privacy_policy, 14);
        sViewsWithIds.put(R.id.tv_register, 15);
        sViewsWithIds.put(R.id.tv_send_code, 16);
        sViewsWithIds.put(R.id.tv_user_agreement, 17);
    }

    /**
     * All bits set until invalidateAll narrows the flag to one bit.
     */
    private long mDirtyFlags = -1L;

    public FragmentLoginVerifyCodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eighteen slots, the seventeen ids plus the root; there are no included layouts, so null
        // is passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
    }

    private FragmentLoginVerifyCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Unlike the other bindings, arguments run in slot order 1 to 17, so position n takes
        // bindings[n]; the seven TextViews at the end share one type and would still compile if
        // swapped.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[2]
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (View) bindings[9]
            , (View) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]);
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
            // Clearing the flag is the whole pass, since there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
}
