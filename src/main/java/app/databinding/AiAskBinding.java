/*
 * Resolves the views of one fragment layout into the parent binding and keeps only a pending-pass
 * flag. The public constructor has mapBindings fill a 17-slot array, using the id table for three
 * views and layout tags for the rest. The private constructor casts each slot to the parent's
 * declared type, clears the lookup tags and calls invalidateAll. Every later pass only resets the
 * flag, since no variable or observed field feeds any view.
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
 * The binding of layout fragment_ai_ask: its views are declared by FragmentAiAskBinding. The layout has no
 * binding expressions, so nothing is observed and executeBindings has nothing to write.
 */
public class AiAskBinding extends app.databinding.FragmentAiAskBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.empty_view, 2);
        sViewsWithIds.put(R.id.layout_content, 9);
        // Slots 2, 9 and 15 are found by id; every other slot from 1 to 16 is located through its
        // layout tag.
        sViewsWithIds.put(R.id.view_divider, 15);
    }

    private long mDirtyFlags = -1L;

    public AiAskBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 covers slot 0, the root, and the indices 1 to 16 used in the casts below; a smaller
        // count would make those casts run past the end of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private AiAskBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type at that slot in the layout, or construction fails
        // with a ClassCastException.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[1]
                , (com.elsavia.tjapp.audio.ai.ask.AiAskEmptyView) bindings[2]
                , (android.widget.EditText) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[8]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[10]
                , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[11]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
                , (com.elsavia.tjapp.customui.RoundRelativeLayout) bindings[13]
                , (androidx.recyclerview.widget.RecyclerView) bindings[14]
                , (android.view.View) bindings[15]
                , (android.widget.TextView) bindings[16]);
        ((View) bindings[0]).setTag(null);
        this.viewFirst.setTag(null);
        this.editInput.setTag(null);
        this.imageFirst.setTag(null);
        this.imageSecond.setTag(null);
        this.imageThird.setTag(null);
        this.imageFourth.setTag(null);
        this.imageFifth.setTag(null);
        this.layoutBottom.setTag(null);
        this.motionLayout.setTag(null);
        this.layoutHeader.setTag(null);
        this.layoutRound.setTag(null);
        this.recyclerList.setTag(null);
        this.textTitle.setTag(null);
        // setRootTag stores this binding on the root view, after the lookup tags above have been
        // cleared.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This overwrites rather than ORs, since bit 0 is the only flag this binding uses.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until the first executeBindings clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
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
