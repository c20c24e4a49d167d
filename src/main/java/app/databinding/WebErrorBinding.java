/*
 * Binds a LinearLayout-rooted screen with a ConstraintLayout, an ImageView, two TextViews, a
 * ProgressWebView, a LinearLayout and a Button. The views are found by id and handed to the
 * ActivityCustomerServiceBinding constructor. Nothing is bound to variables, so the dirty flag
 * only marks a requested rebind: invalidateAll sets bit 0x1 and schedules executeBindings, which
 * resets it to 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.ProgressWebView;

public class WebErrorBinding extends ActivityCustomerServiceBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The seven ids fill slots 1 to 7 and the root takes slot 0, giving the array length of 8
        // passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerRL, 1);
        sViewsWithIds.put(R.id.include_head_retrun, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.myphone, 4);
        sViewsWithIds.put(R.id.web_view, 5);
        sViewsWithIds.put(R.id.ll_web_error_view, 6);
        sViewsWithIds.put(R.id.btn_web_error, 7);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;

    // long is 64 bits, so track 1 boolean states
    private long mDirtyFlags = -1;

    public WebErrorBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
            ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private WebErrorBinding(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // Slots are passed in the parameter order of the ActivityCustomerServiceBinding
        // constructor, starting with the Button in slot 7. Each cast must match the view type that
        // id has in the layout, or construction throws ClassCastException.
        super(bindingComponent, root, 0, (Button) bindings[7], (ConstraintLayout) bindings[1],
            (ImageView) bindings[2],
            (LinearLayout) bindings[6], (TextView) bindings[4], (TextView) bindings[3],
            (ProgressWebView) bindings[5]);
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag is cleared here. setRootTag then records this binding on root so that
        // DataBindingUtil.getBinding can find it from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

}
