package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;

/**
 * Binds this layout's views by id. It has no variables, so executeBindings only resets the dirty
 * flag.
 */
public class ActivityLayoutWaexBindingImpl extends ActivityLayoutWaexBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // view id -> index in the bindings array
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root RelativeLayout, and the 20 mapped ids take slots 1 to 20.
        sViewsWithIds.put(2131297794, 1);
        sViewsWithIds.put(2131297448, 2);
        sViewsWithIds.put(2131297394, 3);
        sViewsWithIds.put(2131297362, 4);
        sViewsWithIds.put(2131297846, 5);
        sViewsWithIds.put(2131298738, 6);
        sViewsWithIds.put(2131298737, 7);
        sViewsWithIds.put(2131296762, 8);
        sViewsWithIds.put(2131298736, 9);
        sViewsWithIds.put(2131296644, 10);
        sViewsWithIds.put(2131299595, 11);
        sViewsWithIds.put(2131297886, 12);
        sViewsWithIds.put(2131298929, 13);
        sViewsWithIds.put(2131299700, 14);
        sViewsWithIds.put(2131298699, 15);
        sViewsWithIds.put(2131297884, 16);
        sViewsWithIds.put(2131297428, 17);
        sViewsWithIds.put(2131297885, 18);
        sViewsWithIds.put(2131297429, 19);
        sViewsWithIds.put(2131299686, 20);
    }
    @NonNull
    private final RelativeLayout rootLayout;

    public ActivityLayoutWaexBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 21 is the root plus 20 ids. Adding an id without raising this overflows the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityLayoutWaexBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass parameters, not index order. For example, the
        // first argument is slot 10. A layout change that alters a view's type breaks the matching
        // cast at construction.
        super(bindingComponent, root, 0
            , (TextView) bindings[10]
            , (LinearLayout) bindings[8]
            , (TextView) bindings[4]
            , (ImageView) bindings[3]
            , (ImageView) bindings[17]
            , (ImageView) bindings[19]
            , (ImageView) bindings[2]
            , (RelativeLayout) bindings[1]
            , (RelativeLayout) bindings[5]
            , (RelativeLayout) bindings[16]
            , (RelativeLayout) bindings[18]
            , (LinearLayout) bindings[12]
            , (RecyclerView) bindings[15]
            , (Button) bindings[9]
            , (CustomEditText) bindings[7]
            , (LinearLayout) bindings[6]
            , (TabLayout) bindings[13]
            , (RelativeLayout) bindings[11]
            , (View) bindings[20]
            , (ViewPager) bindings[14]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags the root with this binding after its own tag is cleared.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag. Setting it plus requestRebind schedules one
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id even though nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * All ones so the binding reports pending work until first executed.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
