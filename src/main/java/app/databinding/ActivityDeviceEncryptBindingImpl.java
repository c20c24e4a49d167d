/*
 * Builds the concrete binding for a device encryption screen. The public constructor has
 * ViewDataBinding.mapBindings walk the inflated tree into a nine-slot array using the id-to-slot
 * table. The private constructor casts each slot and hands it to the PwdInputBinding base. No
 * binding expressions are evaluated, so the only state is a dirty flag: invalidateAll sets it,
 * requestRebind schedules the work, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class ActivityDeviceEncryptBindingImpl extends PwdInputBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    // view id -> slot in the bindings array
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot 0 is left for the root view and the ids fill slots 1 to 8, which is why mapBindings
        // is asked for nine entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.layout_encrypt_show, 3);
        sViewsWithIds.put(R.id.btn_decrypt, 4);
        sViewsWithIds.put(R.id.tv_forget, 5);
        sViewsWithIds.put(R.id.layout_encrypt_action, 6);
        sViewsWithIds.put(R.id.pwdedittext, 7);
        sViewsWithIds.put(R.id.btn_commit_en, 8);
    }
    private final android.widget.FrameLayout mRootLayout;

    /**
     * -1L sets every bit, so a new binding reports pending work until invalidateAll narrows the
     * flag to 1.
     */
    private long mDirtyFlags = -1L;

    public ActivityDeviceEncryptBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityDeviceEncryptBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: slot 1 (back)
        // goes first and slot 8 (btn_commit_en) second. The 0 is the count of observed local
        // fields.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (com.elsavia.tjapp.utils.ui.PwdInput) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        this.mRootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the tag that mapping used to recognise this root; setRootTag then stores this
        // binding on the view.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // With no expressions to evaluate, execution only marks the binding clean, and
                // hasPendingBindings then returns false.
                mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // Nothing is observed, so a field change never leads to a rebind.
        return false;
    }
}
