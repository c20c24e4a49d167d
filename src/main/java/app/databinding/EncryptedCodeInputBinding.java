/*
 * Binds a six-field code entry layout to ActivityDiskEncryptBinding and observes one
 * ActionViewModel as local field 0. mapBindings fills a 13-slot array from the root and 12
 * id-tagged views, and the private constructor casts them for the superclass. The dirty flags use
 * two bits: bit 0 is set when the model reports field id 0, and bit 1 is set by invalidateAll.
 * executeBindings clears both without reading the model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import app.model.ActionViewModel;

public class EncryptedCodeInputBinding extends ActivityDiskEncryptBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final LinearLayout rootLayout;

    static {
        // Ids take slots 1 to 12; slot 0 is the root, hence 13 in mapBindings.
        sViewsWithIds.put(R.id.title_return, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.up_encrypt, 3);
        sViewsWithIds.put(R.id.edit_ll, 4);
        // The six edit_id views fill slots 5 to 10 and are the first six arguments, in that order.
        sViewsWithIds.put(R.id.edit_id1, 5);
        sViewsWithIds.put(R.id.edit_id2, 6);
        sViewsWithIds.put(R.id.edit_id3, 7);
        sViewsWithIds.put(R.id.edit_id4, 8);
        sViewsWithIds.put(R.id.edit_id5, 9);
        sViewsWithIds.put(R.id.edit_id6, 10);
        sViewsWithIds.put(R.id.tip_psd_input, 11);
        sViewsWithIds.put(R.id.ensure, 12);
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the ActionViewModel, is observed; any other id returns false.
        if (localFieldId != 0) {
            return false;
        }
        return onObservableChanged((ActionViewModel) object, fieldId);
    }

    public EncryptedCodeInputBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private EncryptedCodeInputBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves one observable slot; the six EditTexts come first,
        // then the other views in the superclass's order.
        super(bindingComponent, root, 1, (EditText) bindings[5], (EditText) bindings[6], (EditText) bindings[7], (EditText) bindings[8], (EditText) bindings[9], (EditText) bindings[10], (LinearLayout) bindings[4], (Button) bindings[12], (TextView) bindings[11], (TextView) bindings[2], (LinearLayout) bindings[1], (LinearLayout) bindings[3]);
        // Every bit is set until invalidateAll narrows the value to 2.
        this.mDirtyFlags = -1L;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the invalidate-all flag; this is an assignment, so a pending bit 0 is
            // cleared here.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero if either the model bit or the invalidate bit is set.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // Clears both bits; no view is updated from the model.
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Marks bit 0 only for field id 0: with flags at 0, fieldId 0 gives flags 1 and returns true,
     * while fieldId 3 leaves flags at 0 and returns false.
     */
    private boolean onObservableChanged(ActionViewModel observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // OR keeps bit 1 set if a full rebind is also pending.
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }
}
