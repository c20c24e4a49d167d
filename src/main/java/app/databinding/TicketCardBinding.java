/*
 * Looks up eleven views of a ticket card and passes them to TicketItemBinding under a LinearLayout
 * root. The views include its type, two text lines, an expired label, a VIP image, an invalid
 * background and a check button. The lookup happens once in the constructor; the card has no bound
 * variables, so rebinding only clears the pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class TicketCardBinding extends TicketItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // cardRL is slot 1 and couponChecked slot 11, giving twelve slots in all with the root at
        // slot 0.
        sViewsWithIds.put(R.id.cardRL, 1);
        sViewsWithIds.put(R.id.ticket_card_item, 2);
        sViewsWithIds.put(R.id.ticket_card_type, 3);
        sViewsWithIds.put(R.id.ticket_card_text_two, 4);
        sViewsWithIds.put(R.id.ticket_card_text_one, 5);
        sViewsWithIds.put(R.id.ticket_card_expired, 6);
        sViewsWithIds.put(R.id.iv_vip, 7);
        sViewsWithIds.put(R.id.ticket_card_type_context, 8);
        sViewsWithIds.put(R.id.ticket_card_type_yuan, 9);
        sViewsWithIds.put(R.id.bg_ticket_invalid, 10);
        sViewsWithIds.put(R.id.couponChecked, 11);
    }

    private final LinearLayout mRoot;
    private long mDirtyFlags = -1L;

    public TicketCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private TicketCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order is set by TicketItemBinding's parameters: slot 10, bg_ticket_invalid, comes first
        // as an ImageView, and slot 11, couponChecked, comes third as an ImageButton.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        // Slot 0 must be a LinearLayout; its layout tag is cleared before the binding is attached
        // as the root tag.
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites whatever flags were pending, since this binding tracks just the one
                // bit.
                this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
@Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }


}
