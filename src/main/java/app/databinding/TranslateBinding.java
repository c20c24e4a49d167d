/*
 * Builds the binding for a layout whose root is a LinearLayout. It maps five ids to slots 1 to 5
 * and passes all six views, root included, to LayoutTranslateBinding. Its methods only track and
 * reset a dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsavia.tjapp.R;

/**
 * Fills LayoutTranslateBinding's fields for a layout with a source and a target scroll view, each
 * holding an EditText. No variables are bound.
 */
public class TranslateBinding extends LayoutTranslateBinding {

    /**
     * Null because the layout includes no other layouts.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These slot numbers must match the indexes the constructor casts. Slot 0, the root, needs
        // no entry.
        sViewsWithIds.put(R.id.contentLL, 1);
        sViewsWithIds.put(R.id.scrViewSource, 2);
        sViewsWithIds.put(R.id.contentTxt, 3);
        sViewsWithIds.put(R.id.scrViewTarget, 4);
        sViewsWithIds.put(R.id.translateContentTxt, 5);
    }
    private long mDirtyFlags = -1L;

    public TranslateBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0 and the five mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TranslateBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is cast to LinearLayout and handed to the superclass as its third
        // view. This class therefore keeps no separate root field.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.EditText) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ScrollView) bindings[2]
            , (android.widget.ScrollView) bindings[4]
            , (android.widget.EditText) bindings[5]
            );
        // Clears the tag of the superclass view lyTwo before setRootTag links this binding to the
        // root.
        this.lyTwo.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind; executeBindings then only resets the
        // flag.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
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
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }
}
