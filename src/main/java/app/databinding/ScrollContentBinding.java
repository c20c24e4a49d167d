/*
 * Binds a layout of four views (two LinearLayouts, a ScrollView and an EditText) and forwards all
 * of them, root included, to ScrollEditBinding. mapBindings collects them once in the public
 * constructor. The private constructor casts them, clears a tag, sets the root tag and queues a
 * first pass. The dirty-flag methods only track that queued pass, since no variables are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class ScrollContentBinding extends ScrollEditBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * R.id.contentLL, R.id.scrView and R.id.contentTxt take slots 1 to 3. Slot 0 is the root,
     * hence the array size of 4.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contentLL, 1);
        sViewsWithIds.put(R.id.scrView, 2);
        sViewsWithIds.put(R.id.contentTxt, 3);
    }

    private long mDirtyFlags = -1L;

    public ScrollContentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4
                , sIncludes, sViewsWithIds));
    }

    private ScrollContentBinding(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Argument order is the superclass's: slot 1, then slot 3, then slot 0 (the root), then
        // slot 2. Because the root is forwarded, this class keeps no root field of its own.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[1]
                , (EditText) bindings[3]
                , (LinearLayout) bindings[0]
                , (ScrollView) bindings[2]
                )
        ;
        // Clears the tag on the superclass field bottomLayout before setRootTag ties this binding
        // to root and invalidateAll queues the first pass.
        bottomLayout.setTag(null);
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return false;
        }
        return false;
    }
}
