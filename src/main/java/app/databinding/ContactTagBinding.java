/*
 * Binds a form with a contact row, two FlowLayouts and an included header layout, and passes an
 * ActionViewModel down to that header. setViewModel registers the model as local field 0 and sets
 * bit 0x1, while invalidateAll sets bit 0x4 and also invalidates the header. executeBindings reads
 * and clears the bits under the lock and forwards the model when 0x1 or 0x4 is set. It then always
 * runs the header's own pending bindings. hasPendingBindings and setLifecycleOwner also reach into
 * the included binding, so both layers stay in step.
 */
package app.databinding;

import com.elsavia.tjapp.databinding.HeaderBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.elsavia.tjapp.R;

import app.model.ActionViewModel;

public class ContactTagBinding extends FlowFormBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots: the root at 0, the included header at 1, and five id-mapped views at 2 to
        // 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The root at index 0 includes one "header" layout, and that layout's binding lands in
        // slot 1.
        sIncludes.setIncludes(0, new String[] {"header"}, new int[] {1}, new int[] {com.elsavia.tjapp.R.layout.header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.feedback_wrap, 2);
        sViewsWithIds.put(R.id.contactLl, 3);
        sViewsWithIds.put(R.id.contactTxt, 4);
        sViewsWithIds.put(R.id.tag_container, 5);
        sViewsWithIds.put(R.id.listWords, 6);
    }
    /**
     * Bits: 0x1 means the view model changed, 0x2 the header changed, 0x4 a full invalidation. The
     * starting value -1L reports everything pending until the first pass.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    public ContactTagBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private boolean onChangeIncludeTags(com.elsavia.tjapp.databinding.HeaderBinding includeTags, int fieldId) {
        // Only fieldId 0, the data binding code for a change to the whole object, sets the bit;
        // any specific property id returns false and schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModel(ActionViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    public void setViewModel(@Nullable ActionViewModel viewModel) {
        // Registering the model as local field 0 makes its later notifications arrive in
        // onFieldChange with localFieldId 0, which routes them to onChangeViewModel.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included header is a separate binding, so it needs the same owner to observe
        // lifecycle-aware data.
        includeTags.setLifecycleOwner(lifecycleOwner);
    }

    private ContactTagBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count: slot 0 for the view model and slot 1 for the header.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (com.elsavia.tjapp.databinding.HeaderBinding) bindings[1]
            , (com.elsavia.tjapp.utils.ui.FlowLayout) bindings[6]
            , (com.elsavia.tjapp.utils.ui.FlowLayout) bindings[5]
            );
        // initialize components
        setContainedBinding(this.includeTags);
        // view tag
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // set the root element
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
                // Copying and clearing the flags under the lock means a change arriving during the
                // pass sets fresh bits and leads to another pass instead of being lost.
                dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0x0L;
        }
        ActionViewModel viewModel = this.viewModel;
        // 0x5 is 0x1|0x4, so a new view model or a full invalidation forwards the model. For
        // example, flags of 0x2 alone skip this step and only flush the header below.
        if ((dirtyFlags & 0x5L) != 0) {
            includeTags.setViewModel(viewModel);
        }
        // Runs the header's pending bindings now, in the same pass, rather than waiting for the
        // header's own scheduled rebind.
        executeBindingsOn(includeTags);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the header counts as pending here, even when this binding's own
        // flags are clear.
        if (includeTags.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Invalidating the child as well keeps a full rebind from leaving the header with stale
        // values.
        includeTags.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the view model and 1 is the header. Any other id returns false, so no
        // rebind is requested.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            return onChangeIncludeTags((com.elsavia.tjapp.databinding.HeaderBinding) object, fieldId);
        }
        return onChangeViewModel((ActionViewModel) object, fieldId);
    }
}
