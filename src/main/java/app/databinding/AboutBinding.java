/*
 * Binds the about screen's layout, which has no data expressions. The constructor walks the
 * inflated tree once into a seven-slot array and hands the six id-mapped views to the
 * TitleBarLayoutBinding constructor, keeping the root LinearLayout itself. A rebind only clears
 * the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.iflytek.common.view.bar.TitleBar;

public class AboutBinding extends TitleBarLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludedViews =
            null;
    private static final SparseIntArray sViewsWithIds;


    static {
        sViewsWithIds = new SparseIntArray();
        // Each value is the array slot that receives the view with that id. Slot 0 is the root, so
        // the numbers run 1 to 6 and must stay below the count of 7 given to mapBindings.
        sViewsWithIds.put(R.id.titer_bar, 1);
        sViewsWithIds.put(R.id.iv_logo, 2);
        sViewsWithIds.put(R.id.tv_app_version, 3);
        sViewsWithIds.put(R.id.ll_app_version_check, 4);
        sViewsWithIds.put(R.id.tv_copyright, 5);
        sViewsWithIds.put(R.id.ll_icp, 6);
    }


    // views
    private final LinearLayout mRootLayout;

    /**
     * Starts with every bit set, so the binding reads as pending until invalidateAll in the
     * constructor narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public AboutBinding(DataBindingComponent bindingComponent,
                        View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludedViews, sViewsWithIds));
    }

    private AboutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (TextView) bindings[4]
                , (LinearLayout) bindings[6]
                , (TitleBar) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[5]
        );
        this.mRootLayout = (LinearLayout) bindings[0];
        // The marker tag read during mapping is cleared before setRootTag links this binding to
        // the root view.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local field is observed, so no notification can mark this binding dirty.
        return false;
    }

}
