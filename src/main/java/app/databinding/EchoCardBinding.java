/*
 * Fills the fifteen typed views of the echo card layout from a 16-slot array built by one
 * mapBindings walk, three of them custom stack-card views. It tracks a single dirty bit. The
 * layout has no expressions, so each rebind just clears that bit, and no variable or field change
 * is accepted.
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
 * The binding of layout item_echo_second_floor_card: its views are declared by ItemEchoSecondFloorCardBinding. The layout has no
 * binding expressions, so nothing is observed and executeBindings has nothing to write.
 */
public class EchoCardBinding extends app.databinding.ItemEchoSecondFloorCardBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // view_divider is the only view found by id, in slot 15. Slots 1 to 14 are found by
        // binding tag.
        sViewsWithIds.put(R.id.view_divider, 15);
    }

    private long mDirtyFlags = -1L;

    public EchoCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the root in slot 0 plus slots 1 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private EchoCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go in slot order, 1 to 15. The custom-view casts for slots 10, 11 and 13 throw
        // ClassCastException if the layout uses another class at those positions.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[1]
                , (android.widget.FrameLayout) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.FrameLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[9]
                , (com.elsavia.tjapp.customui.stackcard.TJDiffuseGradientBackgroundView) bindings[10]
                , (com.elsavia.tjapp.customui.stackcard.EchoCardDescriptionTextView) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (com.elsavia.tjapp.customui.stackcard.EchoCardTitleChipTextView) bindings[13]
                , (android.widget.TextView) bindings[14]
                , (android.view.View) bindings[15]);
        ((View) bindings[0]).setTag(null);
        // Clears the tags of the fourteen tag-mapped views. view_divider was mapped by id and is
        // not touched.
        this.layoutFirst.setTag(null);
        this.layoutSecond.setTag(null);
        this.imageFirst.setTag(null);
        this.imageSecond.setTag(null);
        this.imageThird.setTag(null);
        this.imageFourth.setTag(null);
        this.layoutThird.setTag(null);
        this.layoutFourth.setTag(null);
        this.layoutFifth.setTag(null);
        this.gradientBackground.setTag(null);
        this.textDescription.setTag(null);
        this.textFirst.setTag(null);
        this.textTitleChip.setTag(null);
        this.textSecond.setTag(null);
        setRootTag(root);
        // Marks the binding dirty, so hasPendingBindings reports true until the first pass clears
        // the flag.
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
            // Any nonzero value counts as pending, so the initial -1L would too, but invalidateAll
            // has already replaced it with 0x1L.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is declared, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting the flag is the entire pass, and no view is written.
            mDirtyFlags = 0;
        }
    }
}
