/*
 * Binds a layout that has two views and no variables. The constructor finds both views by id under
 * the root and registers the binding on the root, and every update hook is a no-op that reports
 * nothing pending or changed.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

/**
 * Binding of activity_tool_box, the tool box screen: the back button and the OCR entry; no binding
 * expressions.
 */
public class ActivityToolBoxBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llBack;
    @NonNull
    public final LinearLayout lnlOcr;

    public ActivityToolBoxBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A local field count of 0 means there are no observable fields to track, which is why
        // onFieldChange can always return false.
        super(bindingComponent, root, 0);
        // Each view is found by id under the given root, so the root must be the inflated layout
        // that contains these ids.
        llBack = root.findViewById(R.id.ll_back);
        lnlOcr = root.findViewById(R.id.lnl_ocr);
        // Clearing the root's own tag before setRootTag lets the root's tag slot hold this
        // binding.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding has nothing to bind, so there is never pending work.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returning false tells the caller that no variable id is accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
