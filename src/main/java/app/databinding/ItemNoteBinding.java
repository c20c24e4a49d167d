/*
 * Concrete binding for a note item. It locates the item's views by id once, hands them to the
 * NoteItemBinding parent, and tracks whether a rebind is pending. It binds no values, so
 * executeBindings only clears the dirty flag and onFieldChange always reports no change.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.DashedUnderlineTextView;

public class ItemNoteBinding extends NoteItemBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    // View ids mapped to their index in the bound views array
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    /**
     * Starts at -1, every bit set, so hasPendingBindings reports true before the first
     * executeBindings. invalidateAll later sets it to 1, and executeBindings sets it back to 0.
     */
    private long dirtyFlags = -1;
    private final ConstraintLayout rootLayout;

    static {
        viewsWithIds.put(R.id.topView, 1);
        viewsWithIds.put(R.id.tv_time, 2);
        viewsWithIds.put(R.id.tv_note, 3);
        viewsWithIds.put(R.id.iv_empty_note, 4);
        viewsWithIds.put(R.id.bottomView, 5);
        viewsWithIds.put(R.id.view_mask, 6);
        viewsWithIds.put(R.id.iv_select, 7);
    }

    public ItemNoteBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an array of 8. Slot 0 is the root and slots 1 to 7 come from the id
        // table; for example, tv_time lands in slot 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    private ItemNoteBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // The parent takes views in its own order, not slot order: bottomView (slot 5) comes first
        // and topView (slot 1) fourth.
        super(bindingComponent, root, 0
                , (View) objects[5]
                , (ImageView) objects[4]
                , (ImageView) objects[7]
                , (View) objects[1]
                , (DashedUnderlineTextView) objects[3]
                , (TextView) objects[2]
                , (View) objects[6]
        );
        // Slot 0 holds the root; clearing its plain tag drops the marker mapBindings used to find
        // it.
        this.rootLayout = (ConstraintLayout) objects[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last, so the rebind it requests sees a fully built binding.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Every access to dirtyFlags locks this object, keeping the flag consistent between
        // callers.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
