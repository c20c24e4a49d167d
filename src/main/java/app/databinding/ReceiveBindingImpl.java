/*
 * Hands an included header, two named views and the root layout to its parent binding, and
 * forwards the ActionViewModel held in viewModel to the header. onFieldChange sends local id 0 to
 * the model handler and id 1 to the header handler, setting 0x1 or 0x2. invalidateAll sets the
 * full-rebind flag 0x4 and invalidates the header as well. executeBindings clears the flags, gives
 * the header the model when 0x1 or 0x4 is set, and then runs the header's pending bindings.
 */
package app.databinding;

import com.elsavia.tjapp.databinding.HeaderBinding;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class ReceiveBindingImpl extends ContentPanelBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The header included under the root lands in slot 1, and slots 2 and 3 are the two named
        // views, which gives 4 slots.
        sIncludes.setIncludes(0, new String[] {"header"}, new int[] {1}, new int[] {R.layout.header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.receive_immediately, 2);
        sViewsWithIds.put(R.id.receive_detail, 3);
    }

    public ReceiveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ReceiveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed-field slots, local ids 0 and 1 in onFieldChange. The
        // root from slot 0 is passed as footerLayout.
        super(bindingComponent, root, 2
            , (com.elsavia.tjapp.databinding.HeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Links the header binding to this one, so the header's rebind requests pass through here.
        setContainedBinding(this.includeBar);

        // Clears the root's mapping tag once the view has been found.
        this.footerLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with the full-rebind bit 0x4.
                mDirtyFlags = 0x4L;
        }
        includeBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending header work counts here, because executeBindings is what runs it.
        if (includeBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header gets the same owner, so lifecycle-aware observation inside it follows this
        // binding.
        this.includeBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((app.model.ActionViewModel) object, fieldId);
            case 1 :
                return onChangeHeader((com.elsavia.tjapp.databinding.HeaderBinding) object, fieldId);
        }
        return false;
    }
    // field id 0 stands for a change of the whole object
    private boolean onChangeViewModel(app.model.ActionViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeader(com.elsavia.tjapp.databinding.HeaderBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing under the lock keeps a change flagged during the pass for a
            // later pass instead of dropping it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.model.ActionViewModel viewModel = this.viewModel;
        // 0x5 is 0x1 (viewModel) plus 0x4 (full rebind). Example: a header change alone gives 0x2,
        // and 0x2 & 0x5 is 0, so the model is not passed again.
        if ((dirtyFlags & 0x5L) != 0) {

            this.includeBar.setViewModel(viewModel);
        }
        // This runs on every pass, so the header's own pending changes reach its views.
        ViewDataBinding.executeBindingsOn(includeBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): Header
        flag 2 (0x4L): null
    flag mapping end*/
}
