/*
 * Exposes the header, back image, title and right-hand texts and a ProgressWebView to the parent
 * binding, each found once by id when the binding is built. The private constructor passes them in
 * the parent's parameter order. It then clears the root's plain tag, records the binding on the
 * root and queues the first pass, which only resets the dirty flag because nothing is bound by
 * expression.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class ActivitySimpleWebBindingImpl extends ActivitySimpleWebBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.headerRL, 1);
        viewIdMap.put(R.id.include_head_retrun, 2);
        viewIdMap.put(R.id.tv_title, 3);
        viewIdMap.put(R.id.tv_right, 4);
        viewIdMap.put(R.id.web_view, 5);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    public ActivitySimpleWebBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Array length 6 covers slots 0 to 5: the root at 0 and the five mapped ids at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewIdMap));
    }
    private ActivitySimpleWebBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.elsavia.tjapp.customui.ProgressWebView) bindings[5]
            );
        // Slot 0 is cast to LinearLayout, so the layout's outer view must stay a LinearLayout or
        // construction throws ClassCastException.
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
