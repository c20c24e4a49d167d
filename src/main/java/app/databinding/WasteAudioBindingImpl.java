/*
 * Concrete binding that maps the eleven slots of an inflated layout, passes slots 1 to 10 to the
 * TitleListBinding constructor and keeps the root LinearLayout from slot 0 in its own field. There
 * are no binding expressions and no observed fields, so the remaining methods only manage a dirty
 * flag. invalidateAll sets the flag and schedules a rebind, executeBindings clears it, and
 * hasPendingBindings reports it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

 public  class WasteAudioBindingImpl
        extends TitleListBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.title_bar, 1);
        viewIdMap.put(R.id.recyclerView, 2);
        viewIdMap.put(R.id.iv_bg, 3);
        viewIdMap.put(R.id.tv_move, 4);
        viewIdMap.put(R.id.guideline, 5);
        viewIdMap.put(R.id.tv_delete, 6);
        viewIdMap.put(R.id.v_model_2_bg, 7);
        viewIdMap.put(R.id.tv_ai_delete, 8);
        viewIdMap.put(R.id.tv_waste_audio_count, 9);
        viewIdMap.put(R.id.iv_close, 10);
    }
    private long dirtyFlags = -1L;
    // views
    private final android.widget.LinearLayout rootLayout;

    public WasteAudioBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 11 is one more than the highest mapped index, 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includes, viewIdMap));
    }
    private WasteAudioBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 is cast to a ConstraintLayout Guideline and slot 7 to a plain View; the casts
        // follow the superclass parameter order, not slot order.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.elsavia.tjapp.utils.ui.CommonTitleView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[7]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // After the root's tag is cleared, setRootTag stores this binding on the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the framework that no observed field change needs a rebind; with a
        // local field count of 0, this binding observes none.
        return false;
    }
}
