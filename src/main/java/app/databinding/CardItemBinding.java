/*
 * Connects the inflated card item view tree to its typed fields. mapBindings walks the root once
 * into a 25-slot array, and the private constructor casts each slot into the field it fills before
 * marking the binding dirty. The layout has no expressions, so the dirty flag is the only state:
 * invalidateAll sets it and executeBindings clears it.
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
 * The binding of layout adapter_card_item: its views are declared by AdapterCardItemBinding. The layout has no
 * binding expressions, so nothing is observed and executeBindings has nothing to write.
 */
public class CardItemBinding extends app.databinding.AdapterCardItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // divider is found by id rather than by binding tag. It takes slot 24, the last of the 25
        // slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 24);
    }

    /**
     * Starts at -1L, but the constructor ends with invalidateAll. After construction it is 0x1L
     * until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public CardItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is the root in slot 0 plus slots 1 to 24, one for each view the private constructor
        // casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private CardItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments run in slot order, 1 to 24. Each cast must match the view's real type in the
        // layout, or construction throws ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.RelativeLayout) bindings[14]
                , (android.widget.ImageView) bindings[15]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.ImageView) bindings[17]
                , (android.widget.LinearLayout) bindings[18]
                , (android.widget.LinearLayout) bindings[19]
                , (android.widget.LinearLayout) bindings[20]
                , (android.widget.LinearLayout) bindings[21]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[23]
                , (android.view.View) bindings[24]);
        ((View) bindings[0]).setTag(null);
        // Clears the binding tags of the views mapped by tag, slots 1 to 23. divider was matched
        // by id, so its tag stays as the layout set it.
        this.headerLayout.setTag(null);
        this.textName.setTag(null);
        this.textDate.setTag(null);
        this.textTime.setTag(null);
        this.textStatus.setTag(null);
        this.textTitle.setTag(null);
        this.textContent.setTag(null);
        this.textCount.setTag(null);
        this.footerLayout.setTag(null);
        this.textAction.setTag(null);
        this.textExtra.setTag(null);
        this.textTag.setTag(null);
        this.avatar.setTag(null);
        this.cover.setTag(null);
        this.imageCover.setTag(null);
        this.imageIcon.setTag(null);
        this.iconRight.setTag(null);
        this.rowOne.setTag(null);
        this.rowTwo.setTag(null);
        this.rowThree.setTag(null);
        this.rowFour.setTag(null);
        this.textBottomOne.setTag(null);
        this.textBottomTwo.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests a rebind, so a first pass runs even though it only
        // clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Each read and write of mDirtyFlags holds the same lock, so a change made on one thread
        // is seen by hasPendingBindings and executeBindings on another.
        synchronized (this) {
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
    public void bindCard(@Nullable com.elsavia.tjapp.usercenter.card.model.CardEntity cardModel) {
        // The layout shows no expression of the card, so keeping it is all there is to do.
        this.cardModel = cardModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted, and false tells the caller the value was not taken. A card
        // reaches this binding only through bindCard.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed (the local field count is 0), so no field change can schedule a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag under the lock is the whole pass. After it, hasPendingBindings
            // returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
