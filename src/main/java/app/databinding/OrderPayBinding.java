/*
 * Binds an order payment layout and forwards an ActionViewModel into its included header. The
 * layout holds that header plus twelve views for order type, validity, description, prices, count
 * and a pay button. Local field 0 is the header and 1 is the view model. setViewModel registers
 * slot 1, sets bit 0x2 and notifies property 4 before scheduling a rebind. executeBindings copies
 * and clears the flags, passes the model to the header when bit 0x2 or the full-invalidation bit
 * 0x4 is set, and then always flushes the header. setLifecycleOwner, hasPendingBindings and
 * invalidateAll also extend to the header.
 */
package app.databinding;

import com.elsavia.tjapp.databinding.HeaderBinding;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.elsavia.tjapp.R;

import app.model.ActionViewModel;

public class OrderPayBinding extends ProfileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 14 slots: the root at 0, the header at 1 and twelve id-mapped views at 2 to 13.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        // The root includes one "header" layout, and its binding is stored in slot 1.
        sIncludes.setIncludes(0, new String[] {"header"}, new int[] {1}, new int[] {com.elsavia.tjapp.R.layout.header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottLL, 2);
        sViewsWithIds.put(R.id.typeImg, 3);
        sViewsWithIds.put(R.id.orderType, 4);
        sViewsWithIds.put(R.id.validDate, 5);
        sViewsWithIds.put(R.id.desc, 6);
        sViewsWithIds.put(R.id.originalPrice, 7);
        sViewsWithIds.put(R.id.cardCount, 8);
        sViewsWithIds.put(R.id.originalPrice1, 9);
        sViewsWithIds.put(R.id.textView3, 10);
        sViewsWithIds.put(R.id.cardPrice1, 11);
        sViewsWithIds.put(R.id.shouldPay, 12);
        sViewsWithIds.put(R.id.payNow, 13);
    }
    /**
     * Bits: 0x1 means the header changed, 0x2 the view model changed, 0x4 a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public OrderPayBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private boolean onChangeIncludeTags(com.elsavia.tjapp.databinding.HeaderBinding includeTags, int fieldId) {
        // Only fieldId 0, a change to the whole object, marks the header dirty; any other id
        // returns false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModel(ActionViewModel viewModel, int fieldId) {
        // Sets bit 0x2 only for a whole-object change, which executeBindings treats as a reason to
        // pass the model to the header again.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included header binding needs the same owner to observe lifecycle-aware data.
        includeTags.setLifecycleOwner(lifecycleOwner);
    }

    private OrderPayBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is cast to LinearLayout and passed as the parent's first view, so the root is
        // also the llRoot field and this class keeps no separate root field. The 2 reserves
        // observable slots for the header and the model.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (com.elsavia.tjapp.databinding.HeaderBinding) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // initialize components
        setContainedBinding(this.includeTags);
        // view tag
        this.llRoot.setTag(null);
        // set the root element
        setRootTag(root);
        // Sets bit 0x4, invalidates the header and schedules the first pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
                // Copying and clearing under the lock lets changes arriving mid-pass set new bits
                // for a later pass.
                dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0x0L;
        }
        ActionViewModel viewModel = this.viewModel;
        // 0x6 is 0x2|0x4. With flags of 0x1 alone, the header changed but the model is not set
        // again, although the header is still flushed below.
        if ((dirtyFlags & 0x6L) != 0) {
            includeTags.setViewModel(viewModel);
        }
        // Runs the header's pending bindings within this pass instead of on its own schedule.
        executeBindingsOn(includeTags);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A dirty header makes this binding report pending work even when its own flags are zero.
        if (includeTags.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The child is invalidated too, so a full rebind refreshes the header as well as this
        // layout.
        includeTags.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 routes to the header handler and slot 1 to the view-model handler; other slots
        // return false.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            return onChangeViewModel((ActionViewModel) object, fieldId);
        }
        return onChangeIncludeTags((com.elsavia.tjapp.databinding.HeaderBinding) object, fieldId);
    }

    @Override
    public void setViewModel(@Nullable ActionViewModel ViewModel) {
        // The model must use slot 1 to match onFieldChange's routing, or its notifications would
        // reach the header handler.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Observers of this binding hear a change to property id 4 before the rebind is scheduled.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

}
