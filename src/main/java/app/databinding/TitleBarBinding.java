/*
 * Binds a two-view title bar, an ImageView and a TextView, with a RelativeLayout root and no data
 * expressions. mapBindings fills three slots, the root in 0 and the two ids in 1 and 2, which go
 * to the IconTextBinding constructor in slot order. invalidateAll sets bit 0x1 and schedules a
 * pass whose only effect is clearing it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class TitleBarBinding extends IconTextBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludedViews =
            null;
    private static final SparseIntArray sViewsWithIds;


    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.title, 2);
    }


    // views
    private final RelativeLayout mRootLayout;

    /**
     * Every bit is set until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public TitleBarBinding(DataBindingComponent bindingComponent,
                           View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludedViews, sViewsWithIds));
    }

    private TitleBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
        );
        this.mRootLayout = (RelativeLayout) bindings[0];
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
        // Nothing is observed, so this always declines to rebind.
        return false;
    }

}
