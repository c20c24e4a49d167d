/*
 * Binds a header layout whose root is a FrameLayout. The public constructor walks the view tree
 * once with mapBindings, collecting the root and six id-mapped views into an array. The private
 * constructor casts those entries and hands them to TransferHeaderBinding. No variables are bound,
 * so the dirty-flag methods only record that a rebind was requested and clear that state when
 * executeBindings runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class AudioHeaderBinding extends com.elsavia.tjapp.databinding.TransferHeaderBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout id to its slot in the bindings array. Slot 0 is reserved for the root, so
     * the ids use slots 1 to 6, and mapBindings is asked for 7 slots to cover 0 through 6.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_center, 1);
        sViewsWithIds.put(R.id.include_head_retrun, 2);
        sViewsWithIds.put(R.id.audioListLL, 3);
        sViewsWithIds.put(R.id.tv_change, 4);
        sViewsWithIds.put(R.id.tv_editcommit, 5);
        sViewsWithIds.put(R.id.shareLL, 6);
    }

    private final FrameLayout rootLayout;
    /**
     * Starts with all bits set. The constructor's invalidateAll then sets it to 1, and
     * executeBindings resets it to 0. Each read and write in the methods below happens under
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public AudioHeaderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7
                , sIncludes, sViewsWithIds));
    }

    private AudioHeaderBinding(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // The slot numbers here must agree with sViewsWithIds. For example, R.id.audioListLL was
        // put at slot 3, so bindings[3] is cast to LinearLayout. If a view of another type sits at
        // a slot, its cast throws ClassCastException at construction.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[3]
                , (ImageView) bindings[2]
                , (LinearLayout) bindings[6]
                , (TextView) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
        );
        // Slot 0 is the root. Its tag is cleared, setRootTag then attaches this binding to root,
        // and invalidateAll queues the first binding pass.
        rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // Clears the dirty flags.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    // Reports whether any dirty flag is still set.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Marks the binding dirty and requests a rebind.
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * No local fields are registered (the count passed up is 0), and both paths return false, so
     * no change reported here ever causes a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return false;
        }
        return false;
    }
}
