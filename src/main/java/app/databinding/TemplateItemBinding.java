/*
 * Holds typed references to the five views of a list item: mapBindings finds them by id into a
 * 6-slot array, and the constructor copies slots 1 to 5 into public final fields declared here
 * rather than in a superclass. With no variables or expressions, the dirty flag only marks whether
 * the pass scheduled by invalidateAll has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.google.android.flexbox.FlexboxLayout;

/**
 * The binding of layout item_summary_template, one template of the summary template dialog: its
 * image, badge, name, description and the labels row. The layout has no binding expressions.
 */
public class TemplateItemBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots start at 1 because slot 0 is taken by the root, which gets no field of its own.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_template_image, 1);
        sViewsWithIds.put(R.id.tv_template_badge, 2);
        sViewsWithIds.put(R.id.tv_template_name, 3);
        sViewsWithIds.put(R.id.tv_template_description, 4);
        sViewsWithIds.put(R.id.fl_template_labels, 5);
    }

    @NonNull
    public final ImageView ivTemplateImage;
    @NonNull
    public final TextView tvTemplateBadge;
    @NonNull
    public final TextView tvTemplateName;
    @NonNull
    public final TextView tvTemplateDescription;
    /**
     * This field is typed as FlexboxLayout, so the layout's view with this id must be one or the
     * cast in the constructor throws.
     */
    @NonNull
    public final FlexboxLayout flTemplateLabels;

    private long mDirtyFlags = -1L;

    public TemplateItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private TemplateItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable objects are registered, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0);
        this.ivTemplateImage = (ImageView) bindings[1];
        this.tvTemplateBadge = (TextView) bindings[2];
        this.tvTemplateName = (TextView) bindings[3];
        this.tvTemplateDescription = (TextView) bindings[4];
        this.flTemplateLabels = (FlexboxLayout) bindings[5];
        ((View) bindings[0]).setTag(null);
        // setRootTag links the root to this binding so it can be looked up from the view later.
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
