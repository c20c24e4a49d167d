/*
 * Resolves the eleven child views of one activity layout, including a seek bar and two loading
 * animation layouts, into the parent binding's fields. mapBindings fills a 12-slot array, finding
 * slots 1 and 2 by id and slots 3 to 11 by tag. The private constructor casts them, clears the
 * tags it used and schedules the first pass. That pass, like every later one, writes nothing and
 * only resets the dirty flag under the instance lock.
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
 * The binding of layout activity_tfile_detail: its views are declared by LoadingPlayerBinding. The layout has no
 * binding expressions, so nothing is observed and executeBindings has nothing to write.
 */
public class AudioPlayerBinding extends app.databinding.LoadingPlayerBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.confirm_button, 1);
        sViewsWithIds.put(R.id.titleText, 2);
    }

    private long mDirtyFlags = -1L;

    public AudioPlayerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the slot count: the root at 0 and indices 1 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private AudioPlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.SeekBar) bindings[9]
                , (android.widget.LinearLayout) bindings[10]
                , (com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout) bindings[11]);
        ((View) bindings[0]).setTag(null);
        // Nine tags are cleared, matching slots 3 to 11; the button and title at slots 1 and 2
        // were found by id instead.
        this.iconView.setTag(null);
        this.subtitleText.setTag(null);
        this.valueText.setTag(null);
        this.loadingTop.setTag(null);
        this.contentLayout.setTag(null);
        this.footerText.setTag(null);
        this.seekBar.setTag(null);
        this.footerLayout.setTag(null);
        this.loadingBottom.setTag(null);
        setRootTag(root);
        // This runs last, once every field is set, so the scheduled pass sees a fully built
        // binding.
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
            // True from construction, because invalidateAll sets the flag to 1L; only
            // executeBindings sets it back to 0.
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
