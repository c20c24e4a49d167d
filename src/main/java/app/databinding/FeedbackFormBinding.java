/*
 * Binds a feedback form layout to the ActivityFeedbackBinding fields: a title bar, a custom edit
 * field, a word-count label, three further EditText inputs and a submit button. No variables are
 * observed, because the local field count is 0 and onFieldChange always returns false. The single
 * dirty bit only tracks whether a scheduled pass has run. Construction maps the views by id,
 * clears the root's tag, attaches the binding to the root and requests the first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class FeedbackFormBinding extends ActivityFeedbackBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers must match the indices the private constructor reads. Slot 0 is the root,
        // so eight ids need nine slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.feedback_wrap, 2);
        sViewsWithIds.put(R.id.feedback_edit, 3);
        sViewsWithIds.put(R.id.feedback_word_number, 4);
        sViewsWithIds.put(R.id.feedback_phone, 5);
        sViewsWithIds.put(R.id.feedback_email, 6);
        sViewsWithIds.put(R.id.feedback_QQ, 7);
        sViewsWithIds.put(R.id.feedback_submit, 8);
    }
    /**
     * All bits start set, so hasPendingBindings is true even before invalidateAll replaces the
     * value with 0x1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    public FeedbackFormBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FeedbackFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's parameter order differs from slot order: slot 3, the edit field, comes
        // first and slot 1, the title bar, comes last. The casts and slot indices must change
        // together.
        super(bindingComponent, root, 0
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[3]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (com.iflytek.common.view.bar.TitleBar) bindings[1]
            );
        // view tag
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root tag that mapping relied on, so the view keeps only the binding set by
        // setRootTag.
        this.rootLayout.setTag(null);
        // set the root element
        setRootTag(root);
        // Sets bit 0x1 and schedules a pass, so the new binding starts with one pending flush.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // There is nothing to bind, so the pass only resets the flag and ends the pending
                // state.
                mDirtyFlags = 0x0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
