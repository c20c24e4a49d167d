/*
 * Binds a template dialog with close, regenerate and label images, a RecyclerView of cards, a
 * TjStatusView and a use button, and hands all six to the parent binding. mapBindings resolves the
 * ids into slots 1 to 6 once. The private constructor casts each slot to the type the parent
 * expects and keeps the root LinearLayout from slot 0. Nothing is bound by expression, so the
 * dirty flag only marks whether a pass is queued.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class TemplateDialogBinding extends RecyclerStatusBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.btn_template_close, 1);
        viewIdMap.put(R.id.iv_template_experience_label, 2);
        viewIdMap.put(R.id.btn_template_regenerate, 3);
        viewIdMap.put(R.id.rv_template_cards, 4);
        viewIdMap.put(R.id.status_view, 5);
        viewIdMap.put(R.id.btn_template_use, 6);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    public TemplateDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots cover the root at 0 and the six mapped ids at 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewIdMap));
    }
    private TemplateDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent constructor's parameter order, so slot 6 (the use
        // button) comes third. If the layout's view types no longer match these casts,
        // construction fails here with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.iflytek.common.view.status.TjStatusView) bindings[5]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
