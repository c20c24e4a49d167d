/*
 * Binds an audio registration layout to the ListRelativeBinding fields: a RelativeLayout wrapper,
 * a centred name text, a close container and a RecyclerView. No variables are observed, since the
 * local field count is 0 and onFieldChange always returns false. The single dirty bit only records
 * whether a scheduled pass is still outstanding. The constructors map views by id, clear the
 * root's tag, attach the binding to the root and request the first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class RegisterAudioBinding extends ListRelativeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ids take slots 1 to 4 after the root at 0, matching the 5-slot array passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.register_layout_wrap, 1);
        sViewsWithIds.put(R.id.include_head_tv_name_center, 2);
        sViewsWithIds.put(R.id.pre_close, 3);
        sViewsWithIds.put(R.id.audio_recycler_view, 4);
    }
    /**
     * All bits start set, so the binding reports pending work until its first pass.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    public RegisterAudioBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RegisterAudioBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes the views in a different order from their slots (4, 2, 3, 1), so slot
        // indices and casts must be edited together.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            );
        // view tag
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag mapping relied on, so the root's remaining tag is the binding from
        // setRootTag.
        this.rootLayout.setTag(null);
        // set the root element
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // With no expressions to evaluate, a pass only resets the flag, which turns
                // hasPendingBindings false.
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
        // Schedules a pass after marking bit 0x1; that pass only clears the bit.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
