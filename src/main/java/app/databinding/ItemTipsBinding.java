/*
 * Concrete binding for a tips item. It maps two views by id plus the root, passes them to the
 * PopupTipsBtnPodcastBinding parent, and tracks whether a rebind is pending. It binds no values,
 * so onFieldChange always returns false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class ItemTipsBinding extends PopupTipsBtnPodcastBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    // View ids mapped to their index in the bound views array
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    /**
     * Starts at -1 so a rebind is pending from construction; invalidateAll sets 1 and
     * executeBindings resets it to 0.
     */
    private long dirtyFlags = -1;

    static {
        viewsWithIds.put(R.id.img_tips, 1);
        viewsWithIds.put(R.id.tv_content, 2);
    }

    public ItemTipsBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0, img_tips at 1, tv_content at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private ItemTipsBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // The root from slot 0 is passed as the middle, RelativeLayout, argument.
        super(bindingComponent, root, 0
                , (ImageView) objects[1]
                , (RelativeLayout) objects[0]
                , (ImageView) objects[2]
        );
        // Clears the tag on container, a field inherited from the parent, before the root gets the
        // binding tag.
        this.container.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first rebind only after all views are in place.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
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
