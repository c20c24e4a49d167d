/*
 * Binds an AI chat screen layout to AiChapterBinding's fields, with no variables: a RecyclerView,
 * a top status view, an empty view, a bottom shadow image, a bottom input view and a text.
 * Construction maps the seven views, casts them into the superclass and schedules one rebind,
 * whose executeBindings only clears the pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.audio.ai.AiChapterOverviewEmptyView;
import com.elsavia.tjapp.customui.ChapterEmptyView;
import com.elsavia.tjapp.customui.recordlayout.chapter.ChatDetailInputView;

public class FragmentAiChatBindingImpl extends AiChapterBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Six children are looked up by id into slots 1 to 6; the root ConstraintLayout is slot 0,
        // found through its binding tag.
        sViewsWithIds.put(R.id.recyclerView, 1);
        sViewsWithIds.put(R.id.top_status, 2);
        sViewsWithIds.put(R.id.empty_view, 3);
        sViewsWithIds.put(R.id.iv_chat_bottom_shadow, 4);
        sViewsWithIds.put(R.id.cl_bottom, 5);
        sViewsWithIds.put(R.id.tv_ai, 6);
    }

    // non-zero while a rebind is pending
    private long mDirtyFlags = -1L;

    public FragmentAiChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentAiChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow AiChapterBinding's parameter order rather than slot order; for example,
        // slot 5, the bottom input view, comes first and slot 1, the RecyclerView, fourth.
        super(bindingComponent, root, 0
                , (ChatDetailInputView) bindings[5]
                , (ChapterEmptyView) bindings[3]
                , (ImageView) bindings[4]
                , (RecyclerView) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (AiChapterOverviewEmptyView) bindings[2]
                , (TextView) bindings[6]
        );
        // The root is itself slot 0, so its tag is cleared directly before setRootTag stores this
        // binding on it.
        root.setTag(null);
        setRootTag(root);
        // invalidate all
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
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
