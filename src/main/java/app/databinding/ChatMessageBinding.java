/*
 * Concrete AskItemBinding for a chat message layout. It holds left and right content text, a
 * Lottie loading animation, three icons, an AI label, a line image and two guidelines. mapBindings
 * gathers the root and eleven id-tagged views into a twelve-slot array, and the private
 * constructor casts each slot to the type the superclass expects. No values are bound, so only a
 * single dirty flag is tracked.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class ChatMessageBinding extends AskItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Indices 1 to 11 must match the slots read in the private constructor. If the layout
        // lacks one of these ids, its slot stays null and reaches the superclass as null.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_right_content, 1);
        sViewsWithIds.put(R.id.lottie_loading, 2);
        sViewsWithIds.put(R.id.cl_chat, 3);
        sViewsWithIds.put(R.id.tv_left_content, 4);
        sViewsWithIds.put(R.id.line, 5);
        sViewsWithIds.put(R.id.iv_zan, 6);
        sViewsWithIds.put(R.id.iv_cai, 7);
        sViewsWithIds.put(R.id.iv_copy, 8);
        sViewsWithIds.put(R.id.label_ai, 9);
        sViewsWithIds.put(R.id.line_left, 10);
        sViewsWithIds.put(R.id.line_right, 11);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ChatMessageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private  ChatMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass parameters: slot 3, the chat ConstraintLayout,
        // goes first, and the two Guidelines come from slots 10 and 11.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (com.airbnb.lottie.LottieAnimationView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // Slot 0 is the root view itself. It is kept in a private field because none of the
        // superclass arguments takes it.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, so the first rebind happens with every view already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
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
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
