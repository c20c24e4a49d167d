/*
 * Binds a LinearLayout root and 28 named views to the fields of its parent binding, with no
 * variables or bound expressions. The static table gives each view id a slot in the array that
 * mapBindings fills, with slot 0 kept for the root. The private constructor then casts those slots
 * in the order the parent constructor expects. Rebinding runs on mDirtyFlags: invalidateAll sets a
 * flag and requests a rebind, and executeBindings only clears the flags, so a rebind changes no
 * view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.tellador.ui.BatteryViewH1;

public class ActivityTelladorManagePageH1BindingImpl extends ActivityTelladorManagePageH1Binding  {

    /**
     * Null because this layout includes no other layouts, so mapBindings builds no nested
     * bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Each entry pairs a view id with its slot in the bindings array. Slots run from 1 to 28, and
     * slot 0 is the root, which gives the size 29 passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.normalHeaderRl, 1);
        sViewsWithIds.put(R.id.back_img, 2);
        sViewsWithIds.put(R.id.titleCenter, 3);
        sViewsWithIds.put(R.id.type_icon, 4);
        sViewsWithIds.put(R.id.type_name, 5);
        sViewsWithIds.put(R.id.battery_view, 6);
        sViewsWithIds.put(R.id.divice_capacity, 7);
        sViewsWithIds.put(R.id.remain_text, 8);
        sViewsWithIds.put(R.id.divice_version, 9);
        sViewsWithIds.put(R.id.red_dot, 10);
        sViewsWithIds.put(R.id.arrow, 11);
        sViewsWithIds.put(R.id.version_text, 12);
        sViewsWithIds.put(R.id.divice_clean, 13);
        sViewsWithIds.put(R.id.clean_text, 14);
        sViewsWithIds.put(R.id.auto_clean_checkbox, 15);
        sViewsWithIds.put(R.id.auto_shutdown_layout, 16);
        sViewsWithIds.put(R.id.layout, 17);
        sViewsWithIds.put(R.id.textView4, 18);
        sViewsWithIds.put(R.id.shutdown_tv, 19);
        sViewsWithIds.put(R.id.imageView4, 20);
        sViewsWithIds.put(R.id.textView5, 21);
        sViewsWithIds.put(R.id.light_show, 22);
        sViewsWithIds.put(R.id.light_show_text, 23);
        sViewsWithIds.put(R.id.auto_light_show_checkbox, 24);
        sViewsWithIds.put(R.id.divice_help, 25);
        sViewsWithIds.put(R.id.ll_exception_feedback, 26);
        sViewsWithIds.put(R.id.sn_text, 27);
        sViewsWithIds.put(R.id.cancel_connect_btn, 28);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public ActivityTelladorManagePageH1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and returns a 29-slot array. The private
        // constructor reads views from it by slot number, so every slot used there must match the
        // table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ActivityTelladorManagePageH1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed fields. This binding registers none, which is why
        // onFieldChange below always returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.ImageView) bindings[2]
            , (BatteryViewH1) bindings[6]
            , (android.widget.Button) bindings[28]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.LinearLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[12]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root, leaving the root's tag free for
        // other code.
        this.mboundView0.setTag(null);

        // Stores this binding on the root view, so the binding can be looked up from the view
        // later.
        setRootTag(root);
        // Sets the only dirty flag and schedules the first rebind. It also replaces the all-ones
        // start value of mDirtyFlags, which Java assigns after the super constructor returns and
        // before this line runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the full-rebind flag and the only bit this class ever sets.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until executeBindings runs, because invalidateAll
            // leaves 0x1L set.
            if (mDirtyFlags != 0) {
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
            // No expression is bound, so clearing the flags is the whole job; afterwards
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
