/*
 * Looks up the views of one activity layout and passes them, already cast, to the parent binding,
 * which declares them as fields. Three views are found through the id table and nine through the
 * tags the layout gives them; those nine tags and the root tag are then cleared. The dirty flag
 * only records whether a pass is scheduled, and each pass just clears it.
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
 * The binding of layout activity_hardware_selection: its views are declared by ActivityHardwareSelectionBinding. The layout has no
 * binding expressions, so nothing is observed and executeBindings has nothing to write.
 */
public class AiRingCardBinding extends app.databinding.ActivityHardwareSelectionBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottom_layout, 3);
        sViewsWithIds.put(R.id.rightLayout, 5);
        // Slot 12 holds the TitleBar; the ids for slots 3, 5 and 12 leave slots 1, 2, 4 and 6 to
        // 11 for tag lookup.
        sViewsWithIds.put(R.id.title_bar, 12);
    }

    private long mDirtyFlags = -1L;

    public AiRingCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root and the twelve views at indices 1 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private AiRingCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.ImageView) bindings[11]
                , (com.iflytek.common.view.bar.TitleBar) bindings[12]);
        ((View) bindings[0]).setTag(null);
        // Nine tags are cleared here, one for each view that was mapped by tag rather than by id.
        this.headerLayout.setTag(null);
        this.contentLayout.setTag(null);
        this.leftLayout.setTag(null);
        this.overlayLayout.setTag(null);
        this.firstIcon.setTag(null);
        this.secondIcon.setTag(null);
        this.thirdIcon.setTag(null);
        this.fourthIcon.setTag(null);
        this.fifthIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This lock pairs with the one in executeBindings, so setting and clearing the flag cannot
        // interleave.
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
        // Returning false tells the caller that no variable was accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The parent constructor gets a field count of 0, so no observable is registered and there
        // is never a change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
