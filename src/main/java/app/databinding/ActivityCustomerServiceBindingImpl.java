/*
 * Binds seven views of the customer service layout into the fields of
 * ActivityCustomerServiceBinding, and keeps a single dirty flag. The public constructor has
 * mapBindings fill an eight-slot array whose slot 0 is the root. The private constructor then
 * casts slots 1 to 7 into the parent's parameter order. invalidateAll sets the flag and requests a
 * rebind, executeBindings clears it, and hasPendingBindings reports it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

/**
 * The binding of layout activity_customer_service: its views are declared by ActivityCustomerServiceBinding. The layout has no
 * binding expressions, so nothing is observed and executeBindings has nothing to write.
 */
public class ActivityCustomerServiceBindingImpl extends app.databinding.ActivityCustomerServiceBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only titleText (slot 5) and web_view (slot 7) are listed; each number is an index into
        // the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleText, 5);
        sViewsWithIds.put(R.id.web_view, 7);
    }

    /**
     * Starting at -1 makes hasPendingBindings true from the moment the field is set; invalidateAll
     * later replaces it with 1.
     */
    private long mDirtyFlags = -1L;

    public ActivityCustomerServiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is the array length: the root plus slots 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityCustomerServiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 7 go to the parent in order, and a cast throws ClassCastException if the view
        // at its slot has another type.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (com.elsavia.tjapp.customui.ProgressWebView) bindings[7]);
        ((View) bindings[0]).setTag(null);
        // Tags are cleared on the root and five of the views before setRootTag stores this binding
        // on the root.
        this.actionButton.setTag(null);
        this.contentLayout.setTag(null);
        this.iconView.setTag(null);
        this.footerLayout.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every id is rejected with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
