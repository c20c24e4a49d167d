/*
 * Hands the root, an included header binding and thirteen named views to its parent binding, and
 * passes the ActionViewModel held in viewModel on to the header. onFieldChange sends local id 0 to
 * the header handler and id 1 to the model handler, setting 0x1 or 0x2 under the lock.
 * invalidateAll sets the full-rebind flag 0x4 and also invalidates the header. executeBindings
 * swaps the flags for zero, forwards the model to the header when 0x2 or 0x4 is set, and then runs
 * the header's pending bindings.
 */
package app.databinding;

import com.elsavia.tjapp.databinding.HeaderBinding;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class InvoiceFormBindingImpl extends ActivityVoinceBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        // The header included under the root lands in slot 1, and slots 2 to 14 are the named
        // views below, which gives the 15 slots passed to mapBindings.
        sIncludes.setIncludes(0, new String[] {"header"}, new int[] {1}, new int[] {R.layout.header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.selectitem_voince_back, 2);
        sViewsWithIds.put(R.id.selectitem_voince_introduce, 3);
        sViewsWithIds.put(R.id.te_invoince_money_no, 4);
        sViewsWithIds.put(R.id.selectitem_voince_company, 5);
        sViewsWithIds.put(R.id.selectitem_voince_person, 6);
        sViewsWithIds.put(R.id.ed_voince_name, 7);
        sViewsWithIds.put(R.id.layout_voince_company, 8);
        sViewsWithIds.put(R.id.ed_voince_number, 9);
        sViewsWithIds.put(R.id.ed_voince_money, 10);
        sViewsWithIds.put(R.id.ed_voince_address, 11);
        sViewsWithIds.put(R.id.ed_voince_person, 12);
        sViewsWithIds.put(R.id.ed_voince_phone, 13);
        sViewsWithIds.put(R.id.btn_voince_commit, 14);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public InvoiceFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private InvoiceFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves the two observed-field slots that onFieldChange handles as local ids 0
        // and 1.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[14]
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[7]
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[9]
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[12]
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[13]
            , (com.elsavia.tjapp.databinding.HeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        // Links the header binding to this one, so rebinds the header asks for go through this
        // binding.
        setContainedBinding(this.includeBar);

        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag mapBindings used to find the root once the view has been taken from the
        // array.
        this.mboundView0.setTag(null);

        // Stores this binding on the root view so it can be looked up from there.
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 0x4 and schedules the first
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // A full rebind here also covers every view in the header.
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
        // Header work still waiting counts as pending, since it only runs from executeBindings.
        if (includeBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The same owner is passed down, so lifecycle-aware observation in the header matches this
        // binding.
        this.includeBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local ids are the reverse of AudioUploadBindingImpl: here 0 is the header and 1 is
        // the model, so the flag bits swap as well.
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.elsavia.tjapp.databinding.HeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((app.model.ActionViewModel) object, fieldId);
        }
        return false;
    }
    // field id 0 stands for a change of the whole object
    private boolean onChangeHeader(com.elsavia.tjapp.databinding.HeaderBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(app.model.ActionViewModel ViewModel, int fieldId) {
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
            // Taking and zeroing the flags under the lock means a change flagged during this pass
            // lands in the new value and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.model.ActionViewModel viewModel = this.viewModel;
        // 0x6 is 0x2 (viewModel) plus 0x4 (full rebind). Example: a header change alone gives 0x1,
        // and 0x1 & 0x6 is 0, so the header is not handed the model again.
        if ((dirtyFlags & 0x6L) != 0) {

            this.includeBar.setViewModel(viewModel);
        }
        // This runs on every pass, so changes pending inside the header are applied even when this
        // binding had nothing to forward.
        ViewDataBinding.executeBindingsOn(includeBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Header
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
