/*
 * Fills ActivityPayTypeBinding from a layout that includes a header with its own HeaderBinding,
 * and passes the HeaderViewModel down to that header. Setting the view model registers it as local
 * field 1, sets dirty bit 1 and requests a rebind. Header changes arrive as local field 0 and set
 * bit 0. executeBindings takes and clears the bits under the lock, gives the header the view model
 * when bit 1 or the full-rebind bit 3 is set, then runs the header's own bindings. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each also reach the header.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;

public class ActivityPayTypeBindingImpl extends ActivityPayTypeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout at index 0 includes one layout, named header, placed in slot 1 and identified
        // by a layout resource id. For that reason slot 1 has no entry in sViewsWithIds.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {1},
            new int[] {2131493275});
        // Slots 2 to 7 cover the remaining views. Together with slot 0 and the header's slot 1,
        // they fill all 8 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bind_card_no, 2);
        sViewsWithIds.put(R.id.lottie_ai_insight_bottom_loading, 3);
        sViewsWithIds.put(R.id.rl_context, 4);
        sViewsWithIds.put(com.elsavia.tjapp.R.id.checkedLL, 5);
        sViewsWithIds.put(R.id.checked, 6);
        sViewsWithIds.put(com.elsavia.tjapp.R.id.payNowBtn, 7);
    }

    public ActivityPayTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityPayTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two local fields: 0 for the header binding and 1 for the view model, matching
        // the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (LinearLayout) bindings[0]
            , (RelativeLayout) bindings[2]
            , (CheckBox) bindings[6]
            , (LinearLayout) bindings[5]
            , (HeaderBinding) bindings[1]
            , (TextView) bindings[3]
            , (Button) bindings[7]
            , (TextView) bindings[4]
            );
        this.buttonLayout.setTag(null);
        // Links the header binding to this binding as its container.
        setContainedBinding(this.header);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 3 (0x8). executeBindings treats this like a view-model change,
                // because its mask 0xa covers bits 1 and 3.
                mDirtyFlags = 0x8L;
        }
        // The header is invalidated too, so a full rebind here also rebinds the included layout.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending header work counts even when this binding's own mDirtyFlags is 0.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 7 goes to setOrderDetail and id 4 goes to setViewModel. Any other id returns
        // false and changes nothing.
        if (7 == variableId) {
            setOrderDetail((OrderDetailEntity) variable);
        }
        else if (4 == variableId) {
            setViewModel((HeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOrderDetail(@Nullable OrderDetailEntity OrderDetail) {
        this.orderDetail = OrderDetail;
    }
    @Override
    public void setViewModel(@Nullable HeaderViewModel ViewModel) {
        // Registering at local field 1 means later change events from this view model reach
        // onFieldChange as case 1.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // 4 is the same variable id that setVariable maps to this setter, so listeners on that
        // property are told it changed.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // Forwarded so the header observes with the same lifecycle owner as this binding.
        header.setLifecycleOwner(owner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((HeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((HeaderViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(HeaderBinding Header, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModel(HeaderViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared in one locked step, so a bit set while views are being
        // updated is kept for the next pass instead of lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HeaderViewModel viewModel = this.viewModel;
        // 0xa covers bits 1 and 3, so the header gets the view model after setViewModel or
        // invalidateAll, but not after a header-only change (bit 0). For example, flags 0x8 from
        // invalidateAll give 0x8 & 0xa = 0x8, which is non-zero, so the model is passed.
        if ((dirtyFlags & 0xaL) != 0) {
                this.header.setViewModel(viewModel);
        }
        // Runs the header's pending bindings on every pass, whatever bits were set here.
        executeBindingsOn(header);
    }
    // bit 0 (0x1L): header changed; bit 1 (0x2L): view model changed; bit 3 (0x8L): full rebind requested
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
