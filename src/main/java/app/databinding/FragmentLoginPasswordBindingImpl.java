/*
 * Holds the views of a password login form: phone, password and verification-code inputs, a
 * verification image with a reload area, an error hint text and three buttons. All eleven views
 * are found by id and passed to the superclass. No value is bound to them, so executeBindings only
 * clears the dirty bits and this class writes nothing into the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;

public class FragmentLoginPasswordBindingImpl extends InputFormBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These fill slots 1 to 11 of the bindings array from the views with these ids; slot 0 is the
     * root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.login_password_phone, 1);
        sViewsWithIds.put(R.id.login_password_password, 2);
        sViewsWithIds.put(R.id.login_password_verify_code_wrap, 3);
        sViewsWithIds.put(R.id.login_password_verify_code, 4);
        sViewsWithIds.put(R.id.verifyCodeImg, 5);
        sViewsWithIds.put(R.id.reloadFL, 6);
        sViewsWithIds.put(R.id.reloadImg, 7);
        sViewsWithIds.put(R.id.login_password_error_hit_txt, 8);
        sViewsWithIds.put(R.id.login_password_make_sure, 9);
        sViewsWithIds.put(R.id.login_password_register, 10);
        sViewsWithIds.put(R.id.login_password_forget, 11);
    }

    // views
    private final LinearLayout mboundView0;

    public FragmentLoginPasswordBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Array length 12 covers the root plus eleven id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private FragmentLoginPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass constructor's parameter order, not the slot order; for
        // example, the first argument comes from slot 8. The 0 means no observable fields are
        // tracked.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[8]
                , (android.widget.Button) bindings[11]
                , (android.widget.TextView) bindings[9]
                , (CustomEditText) bindings[2]
                , (CustomEditText) bindings[1]
                , (android.widget.Button) bindings[10]
                , (CustomEditText) bindings[4]
                , (LinearLayout) bindings[3]
                , (FrameLayout) bindings[6]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[5]
        );
        // Slot 0 is the root LinearLayout, and its tag is cleared once mapping is done.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets flag 0, so hasPendingBindings is true until the first pass runs.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag this binding defines.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so there is no change to handle and no rebind to
        // schedule.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pass has nothing to write; zeroing the flags is what ends the pending bindings.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
