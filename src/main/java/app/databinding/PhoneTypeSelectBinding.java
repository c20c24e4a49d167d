/*
 * Binds a layout with a title bar and three choice rows to ActivityChooseImportTypeBinding.
 * mapBindings collects the root and four id-tagged views into five slots, and the private
 * constructor casts and forwards them. Nothing is observed, so the dirty flag only marks a
 * requested rebind until executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.iflytek.common.view.bar.TitleBar;

public class PhoneTypeSelectBinding extends ActivityChooseImportTypeBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final LinearLayout rootLayout;

    static {
        // Ids take slots 1 to 4, after the root in slot 0.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.ll_type_phone, 2);
        sViewsWithIds.put(R.id.ll_type_another, 3);
        sViewsWithIds.put(R.id.ll_type_album, 4);
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields exist, so this always returns false.
        return false;
    }

    public PhoneTypeSelectBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 5 is the root plus four ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PhoneTypeSelectBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The rows are passed in reverse slot order (4, 3, 2) before the title bar from slot 1.
        super(bindingComponent, root, 0, (LinearLayout) bindings[4], (LinearLayout) bindings[3], (LinearLayout) bindings[2], (TitleBar) bindings[1]);
        // Every bit is set until invalidateAll writes 1.
        this.mDirtyFlags = -1L;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because no field is observed.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass; no view is changed.
            this.mDirtyFlags = 0L;
        }
    }
}
