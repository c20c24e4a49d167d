/*
 * Holds the views of a title bar with a back control, a title text and two more icon-and-container
 * pairs, and hands them to the parent binding class. The public constructor walks the inflated
 * hierarchy once through mapBindings. The private one casts the found views and passes them on in
 * the parent's parameter order. With no expressions and no observed fields, the other methods only
 * track whether a rebind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class ActivityAudioDetailTitleBindingImpl extends ThreeIconBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns; the slots run from 1 to
     * 7 because slot 0 holds the root layout.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.ll_back, 1);
        viewIdMap.put(R.id.back_img, 2);
        viewIdMap.put(R.id.tv_title, 3);
        viewIdMap.put(R.id.ll_more, 4);
        viewIdMap.put(R.id.img_more, 5);
        viewIdMap.put(R.id.ll_import, 6);
        viewIdMap.put(R.id.img_import, 7);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;

    public ActivityAudioDetailTitleBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 8 is the highest slot plus one, so adding a view at slot 8 would need this
        // count raised to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewIdMap));
    }
    private ActivityAudioDetailTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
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
