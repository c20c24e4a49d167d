/*
 * Concrete binding for a card layout. It maps the inflated view tree into a 15-slot array, passes
 * the resolved views to ItemAskBinding, and attaches the statusView binding as a contained child.
 * Pending work is tracked in a dirty-flag bit mask guarded by this object's lock: setViewModel and
 * observed field changes set bits and request a rebind. executeBindings later takes a snapshot of
 * the mask and clears it, forwards the ActionViewModel to statusView when the model bit or the
 * full-invalidation bit is set, and then runs statusView's own bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ActionViewModel;

import com.elsavia.tjapp.R;

public class ReceiveCardBinding extends ItemAskBinding  {

    /**
     * sIncludes records that the view in slot 0 holds one included header layout, whose binding
     * goes into slot 1. sViewsWithIds places the views with these ids in slots 2 to 14, so the
     * array mapBindings returns has 15 entries.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, new String[]{"header"}, new int[]{1}, new int[]{R.layout.header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.all, 2);
        sViewsWithIds.put(R.id.tv_cardtime, 3);
        sViewsWithIds.put(R.id.tv_hardcard_name, 4);
        sViewsWithIds.put(R.id.tv_tgift_time, 5);
        sViewsWithIds.put(R.id.tv_exptime, 6);
        sViewsWithIds.put(R.id.rv_m1right, 7);
        sViewsWithIds.put(R.id.receive_immediately, 8);
        sViewsWithIds.put(R.id.receive_detail, 9);
        sViewsWithIds.put(R.id.receiver_account, 10);
        sViewsWithIds.put(R.id.receiver_time, 11);
        sViewsWithIds.put(R.id.showLook, 12);
        sViewsWithIds.put(R.id.back, 13);
        sViewsWithIds.put(R.id.look, 14);
    }

    // dirty flags: 0x1L statusView, 0x2L model, 0x4L everything
    private long mDirtyFlags = -1L;

    public ReceiveCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ReceiveCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 2 gives two observable slots: 0 for the header binding and 1 for the
        // view model, matching the cases in onFieldChange. Slot 0 of the array is the root
        // RelativeLayout.
        super(bindingComponent, root, 2
                , (LinearLayout) bindings[2]
                , (ImageView) bindings[13]
                , (com.elsavia.tjapp.databinding.HeaderBinding) bindings[1]
                , (ImageView) bindings[14]
                , (LinearLayout) bindings[9]
                , (ImageView) bindings[8]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
                , (RelativeLayout) bindings[0]
                , (RecyclerView) bindings[7]
                , (LinearLayout) bindings[12]
                , (TextView) bindings[3]
                , (TextView) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
        );
        // statusView is attached as a child before the invalidateAll call below, which also
        // invalidates it.
        this.setContainedBinding(statusView);
        this.layoutThird.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the flags rather than ORing them; 0x4 on its own is enough for the
                // next pass to forward the model, because executeBindings tests 0x6.
                mDirtyFlags = 0x4L;
        }
        statusView.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending if this binding has any dirty bit set or if statusView still has
            // pending bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (statusView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by observable slot: 0 is the header binding and 1 the model; any other slot
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onHeaderChanged((com.elsavia.tjapp.databinding.HeaderBinding) object, fieldId);
            case 1 :
                return onModelChanged((ActionViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onHeaderChanged(com.elsavia.tjapp.databinding.HeaderBinding Header, int fieldId) {
        // Only property id 0 marks the header dirty (bit 0x1); any other id returns false and
        // leaves the flags untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onModelChanged(ActionViewModel Model, int fieldId) {
        // Only property id 0 marks the model dirty (bit 0x2); any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner on so that statusView observes under the same lifecycle as this
        // binding.
        statusView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(ActionViewModel model) {
        // Moves observable slot 1 onto the new model so its later changes reach onModelChanged.
        updateRegistration(1, model);
        this.viewModel = model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock, so any change arriving during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ActionViewModel model = this.viewModel;

        // Mask 0x6 covers the model bit 0x2 and the full-invalidation bit 0x4. For example, after
        // setViewModel the flags are 0x2, and 0x2 & 0x6 = 2, so the model is forwarded. After only
        // a header change the flags are 0x1, and 0x1 & 0x6 = 0, so it is not.
        if ((dirtyFlags & 0x6L) != 0) {
                    statusView.setViewModel(model);
        }
        // statusView's pending bindings run on every pass, whichever bits were set.
        executeBindingsOn(statusView);
    }
}
