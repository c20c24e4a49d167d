/*
 * Binds a help-center layout with a header, a back container, an image, a title text and an unbind
 * button, and passes every view to the parent binding, including the root at slot 0. This binding
 * keeps no root field of its own; instead the parent's constructor receives bindings[0] as one of
 * its LinearLayout arguments. There are no bound expressions, so the dirty flag only marks a
 * pending pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class HelpCenterBinding extends ButtonListBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.helpcenter_head, 1);
        viewIdMap.put(R.id.ll_back, 2);
        viewIdMap.put(R.id.iv_auditcenter_img, 3);
        viewIdMap.put(R.id.tv_auditcenter_title01, 4);
        viewIdMap.put(R.id.btn_unbind, 5);
    }

    public HelpCenterBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root at 0 and the five mapped ids at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewIdMap));
    }
    private HelpCenterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the plain tag on the parent's linearTwo view before setRootTag records this
        // binding on the root.
        this.linearTwo.setTag(null);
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
