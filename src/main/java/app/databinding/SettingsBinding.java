/*
 * Maps a 7-slot view array onto ImageSelectBinding: slot 0 is the root, and slots 1 to 6 come from
 * sViewsWithIds. Those six are passed to the superclass in order as a TitleBar, two ImageViews and
 * three plain Views. Because nothing is bound, the dirty flag set at construction is cleared by
 * the first executeBindings and stays clear until invalidateAll is called again.
 */
package app.databinding;

import android.view.View;

import android.util.SparseIntArray;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.elsavia.tjapp.R;
import com.iflytek.common.view.bar.TitleBar;

/**
 * The binding of layout activity_ifly_loop_device_settings, which the mapper makes for that layout;
 * its views are the ones ImageSelectBinding names. No binding expressions.
 */
public class SettingsBinding extends ImageSelectBinding {
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The slot numbers here must match the indexes the constructor reads, so moving an id
        // means changing its cast too.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.iv_auto_sync, 2);
        sViewsWithIds.put(R.id.iv_auto_delete, 3);
        sViewsWithIds.put(R.id.layout_factory_reset, 4);
        sViewsWithIds.put(R.id.layout_about_device, 5);
        sViewsWithIds.put(R.id.layout_unbind_device, 6);
    }

    private long mDirtyFlags = -1L;

    public SettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 covers slot 0 and the six mapped ids, and null means no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private SettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The three row layouts are passed as plain View, so any View type in the layout fits
        // those casts.
        super(bindingComponent, root, 0, (TitleBar) bindings[1], (ImageView) bindings[2], (ImageView) bindings[3],
                (View) bindings[4], (View) bindings[5], (View) bindings[6]);
        ((View) bindings[0]).setTag(null);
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
