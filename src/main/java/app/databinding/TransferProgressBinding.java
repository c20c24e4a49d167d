/*
 * Binds a transfer progress screen to the DetailBinding2 fields. The views are a back control, a
 * title, a magnify image and an animated ball image, plus three LinearLayout panels for
 * generating, failure and success with their order-name texts, a predicted-time text and two
 * action texts. The local field count is 0 and onFieldChange always returns false. The dirty bit
 * only tracks whether a scheduled pass has run. The constructors map the views, clear the root's
 * tag, attach the binding to the root and request the first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class TransferProgressBinding extends DetailBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Twelve ids fill slots 1 to 12; the root at 0 and slot 13 make up the 14-slot array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.transferMagnify, 3);
        sViewsWithIds.put(R.id.animBall, 4);
        sViewsWithIds.put(R.id.ll_transfer_generate, 5);
        sViewsWithIds.put(R.id.orderNameOfGenerate, 6);
        sViewsWithIds.put(R.id.predict_time, 7);
        sViewsWithIds.put(R.id.ll_transfer_failure, 8);
        sViewsWithIds.put(R.id.orderNameOfFailure, 9);
        sViewsWithIds.put(R.id.ll_transfer_success, 10);
        sViewsWithIds.put(R.id.orderNameOfSuccess, 11);
        sViewsWithIds.put(R.id.backToM1sHome, 12);
        sViewsWithIds.put(R.id.lookTransferResult, 13);
    }
    /**
     * All bits start set, so the binding reports pending work until executeBindings runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    public TransferProgressBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private TransferProgressBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order; for example, slot 4, the
        // ball image, comes first and slot 3 last. Changing a slot means updating its position
        // here too.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        // view tag
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the layout's tag on the root once mapping is done, leaving the binding stored by
        // setRootTag.
        this.rootLayout.setTag(null);
        // set the root element
        setRootTag(root);
        // Sets bit 0x1 and schedules the first pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // Nothing depends on variables, so the pass only clears the flag.
                mDirtyFlags = 0x0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Any remaining bit means a pass is still scheduled; after executeBindings this
                // returns false.
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
