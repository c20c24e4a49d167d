/*
 * Builds the binding for the settings screen. The public constructor has mapBindings scan the root
 * into a 28-slot array. The private constructor casts each slot to the type its superclass
 * expects, clears the views' binding tags and requests a first rebind. The dirty-flag methods
 * share one long under the instance lock: invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings reads it.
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
 * The binding of layout activity_setting: its views are declared by SettingsListBinding. The layout has no
 * binding expressions, so nothing is observed and executeBindings has nothing to write.
 */
public class ActivitySettingBindingImpl extends com.elsavia.tjapp.databinding.ActivitySettingBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only divider and title_bar are looked up by resource id, landing in slots 4 and 22.
        // Every other slot is filled from a view's binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 4);
        sViewsWithIds.put(R.id.title_bar, 22);
    }

    /**
     * Starts with every bit set, so a rebind counts as pending from the start. The constructor's
     * invalidateAll then narrows the value to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivitySettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 slots cover indexes 0 to 27: the root at 0, then the 27 views handed to the
        // superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }

    private ActivitySettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order. A slot holding a view of another type
        // fails here with ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.view.View) bindings[4]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.LinearLayout) bindings[13]
                , (android.widget.LinearLayout) bindings[14]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.LinearLayout) bindings[17]
                , (android.widget.LinearLayout) bindings[18]
                , (android.widget.LinearLayout) bindings[19]
                , (android.widget.LinearLayout) bindings[20]
                , (android.widget.LinearLayout) bindings[21]
                , (com.iflytek.common.view.bar.TitleBar) bindings[22]
                , (android.widget.TextView) bindings[23]
                , (android.widget.TextView) bindings[24]
                , (android.widget.TextView) bindings[25]
                , (android.view.View) bindings[26]
                , (android.view.View) bindings[27]);
        ((View) bindings[0]).setTag(null);
        // The 25 calls here match the 25 slots not listed in sViewsWithIds, the views mapBindings
        // found by their binding tags. The id-mapped slots 4 and 22 are left as they are.
        this.lyRoot.setTag(null);
        this.ivIconOne.setTag(null);
        this.ivIconTwo.setTag(null);
        this.lyItemOne.setTag(null);
        this.lyItemTwo.setTag(null);
        this.lyItemThree.setTag(null);
        this.lyItemFour.setTag(null);
        this.lyItemFive.setTag(null);
        this.lyItemSix.setTag(null);
        this.lyItemSeven.setTag(null);
        this.lyItemEight.setTag(null);
        this.lyItemNine.setTag(null);
        this.lyItemTen.setTag(null);
        this.clContent.setTag(null);
        this.lyItemEleven.setTag(null);
        this.lyItemTwelve.setTag(null);
        this.lyItemThirteen.setTag(null);
        this.lyItemFourteen.setTag(null);
        this.lyItemFifteen.setTag(null);
        this.lyItemSixteen.setTag(null);
        this.tvOne.setTag(null);
        this.tvTwo.setTag(null);
        this.tvThree.setTag(null);
        this.dividerTop.setTag(null);
        this.dividerBottom.setTag(null);
        // Links the root view back to this binding so the binding can later be found from the
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x1 replaces any earlier bits. Any nonzero value makes hasPendingBindings
            // return true.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every id is rejected and the value is ignored.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole pass. hasPendingBindings then returns false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
