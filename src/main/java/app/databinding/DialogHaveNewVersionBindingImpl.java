/*
 * Backs a new-version dialog layout whose seven views, among them an exit image, a Lottie
 * animation, a RecyclerView and an update button, are only looked up by id and handed to the
 * superclass. No view takes a bound value, so executeBindings just clears the dirty bits and
 * nothing here writes any view content.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;

public class DialogHaveNewVersionBindingImpl extends LottieListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These fill slots 1 to 7 of the bindings array; mapBindings stores the view with each listed
     * id at its slot.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.img_exit, 1);
        sViewsWithIds.put(R.id.img_xiao_di, 2);
        sViewsWithIds.put(R.id.txt_version_prefix, 3);
        sViewsWithIds.put(R.id.txt_version_name, 4);
        sViewsWithIds.put(R.id.rcv, 5);
        sViewsWithIds.put(R.id.txt_version_description, 6);
        sViewsWithIds.put(R.id.btn_update_now, 7);
    }

    // views
    private final ConstraintLayout mboundView0;

    public DialogHaveNewVersionBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eight slots: the root at 0 plus the seven id entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private DialogHaveNewVersionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match the superclass constructor's parameters, not the slot numbers.
        // The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[7]
                , (android.widget.ImageView) bindings[1]
                , (com.airbnb.lottie.LottieAnimationView) bindings[2]
                , (RecyclerView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty, so hasPendingBindings reports true until the first, empty pass
        // runs.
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
            // Flag 0 is the only bit, and invalidation sets it alone.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no change is handled and no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the bits is the whole pass, and it ends the pending-binding state.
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
