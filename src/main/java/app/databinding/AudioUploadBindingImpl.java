/*
 * Hands the root, an included header binding and nine named views to its parent binding, and
 * forwards one ActionViewModel variable to the header. setViewModel stores the model, watches it
 * under local id 0, sets flag 0x1 and requests a rebind. onFieldChange sends local id 0 to the
 * model handler and id 1 to the header handler, which set 0x1 or 0x2. executeBindings takes and
 * clears the flags, gives the header the model when 0x1 or the full-rebind flag 0x4 is set, and
 * then runs the header's own pending bindings.
 */
package app.databinding;

import com.elsavia.tjapp.databinding.HeaderBinding;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class AudioUploadBindingImpl extends TagFormBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // The root (slot 0) includes the header layout, whose binding lands in slot 1. Slots 2 to
        // 10 hold the views in the table below, which gives 11 slots in all.
        sIncludes.setIncludes(0, new String[] {"header"}, new int[] {1}, new int[] {R.layout.header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.apply_trans, 2);
        sViewsWithIds.put(R.id.orderName, 3);
        sViewsWithIds.put(R.id.audioName, 4);
        sViewsWithIds.put(R.id.progressBar1, 5);
        sViewsWithIds.put(R.id.uploadSize, 6);
        sViewsWithIds.put(R.id.transTypeGrid, 7);
        sViewsWithIds.put(R.id.audioDescLL, 8);
        sViewsWithIds.put(R.id.audio_detail, 9);
        sViewsWithIds.put(R.id.majorDomainGR, 10);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public AudioUploadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private AudioUploadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observed-field slots, matching local ids 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (com.elsavia.tjapp.databinding.HeaderBinding) bindings[1]
            , (com.elsavia.tjapp.utils.ui.MyGridView) bindings[10]
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[3]
            , (com.elsavia.tjapp.utils.ui.CustomHProgressView) bindings[5]
            , (com.elsavia.tjapp.utils.ui.TagFlowLayout) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        // Links the header binding to this one, so a rebind the header requests is routed through
        // this binding.
        setContainedBinding(this.includeBar);

        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-rebind flag 0x4. executeBindings tests it together with 0x1.
                mDirtyFlags = 0x4L;
        }
        // The header is invalidated as well, so a full rebind here also refreshes everything in
        // it.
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
        // Pending header work counts as pending here, because executeBindings is what runs it.
        if (includeBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header gets the same owner, so any lifecycle-aware observation inside it follows the
        // same lifecycle as this binding.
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
    public void setViewModel(app.model.ActionViewModel viewModel) {
        // Watches the new model under local id 0, so its whole-object change notices reach
        // onChangeViewModel.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing under the lock means a flag set while bindings run goes into the
            // fresh mDirtyFlags and triggers a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.model.ActionViewModel viewModel = this.viewModel;
        // 0x5 is 0x1 (viewModel) plus 0x4 (full rebind). Example: a header change alone leaves
        // 0x2, and 0x2 & 0x5 is 0, so the header keeps its current model.
        if ((dirtyFlags & 0x5L) != 0) {

            this.includeBar.setViewModel(viewModel);
        }
        // This runs even when no flag selected a new model, so the header's own pending changes
        // still reach its views.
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
