/*
 * Binds a dialog layout with a LinearLayout root, two TextViews and a Button, forwarding the three
 * children to TextButtonBinding. mapBindings collects four views once. The private constructor
 * casts them, keeps the root privately, tags it and queues a first pass. After that, the
 * dirty-flag methods only mark and clear that pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class TitleContentDialogBinding extends TextButtonBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * R.id.title, R.id.content and R.id.sureBtn occupy slots 1 to 3. Slot 0 is the root, so four
     * slots are requested.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.sureBtn, 3);
    }

    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public TitleContentDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4
                , sIncludes, sViewsWithIds));
    }

    private TitleContentDialogBinding(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Order follows the superclass: slot 2 as TextView, slot 3 as Button, then slot 1 as
        // TextView. Both text slots are cast to TextView, so exchanging them would still run but
        // fill the wrong fields.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (Button) bindings[3]
                , (TextView) bindings[1]
                )
        ;
        // The root's tag is cleared before setRootTag so the root carries this binding.
        rootLayout = (LinearLayout) bindings[0];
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
     * Returns false on both paths; no local field is observed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return false;
        }
        return false;
    }
}
