/*
 * Hands the root, an included header and 36 other views to its parent binding, fills one label
 * from an order object, and forwards an ActionViewModel to the header. setVariable routes the two
 * known variable ids to setViewModel and setOrderDetail. Those setters store the value, set flag
 * 0x2 or 0x4 and request a rebind; only the model is watched for change notices. executeBindings
 * takes and clears the flags. It reads originalPriceStr when 0x4 or the full-rebind flag 0x8 is
 * set, sets the header's model when 0x2 or 0x8 is set, writes labelThree, and runs the header's
 * pending bindings last.
 */
package app.databinding;

import com.elsavia.tjapp.databinding.HeaderBinding;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class OrderPayBindingImpl extends OrderInfoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // 38 slots: root at 0, the bound label at 1, the header at 2, and the named views at 3 to
        // 37.
        sIncludes = new ViewDataBinding.IncludedLayouts(38);
        // The header layout is included under the root (slot 0), and its binding lands in slot 2,
        // which the constructor casts to com.elsavia.tjapp.databinding.HeaderBinding.
        sIncludes.setIncludes(0, new String[] {"header"}, new int[] {2}, new int[] {R.layout.header});
        // Every entry gives the slot the constructor reads for that id. Slot 1 has no entry
        // because that view is found by its binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottLL, 3);
        sViewsWithIds.put(R.id.layout_orderType, 4);
        sViewsWithIds.put(R.id.orderType, 5);
        sViewsWithIds.put(R.id.tv_orderlanguagetype, 6);
        sViewsWithIds.put(R.id.layout_orderprice, 7);
        sViewsWithIds.put(R.id.orderNum, 8);
        sViewsWithIds.put(R.id.tv_audio_time, 9);
        sViewsWithIds.put(R.id.layout_pretime, 10);
        sViewsWithIds.put(R.id.tv_pretime, 11);
        sViewsWithIds.put(R.id.tv_settle_needinvoce, 12);
        sViewsWithIds.put(R.id.btn_settlement_switch, 13);
        sViewsWithIds.put(R.id.layout_settlement_govoince, 14);
        sViewsWithIds.put(R.id.tv_settle_invocetitle, 15);
        sViewsWithIds.put(R.id.auidioListLL, 16);
        sViewsWithIds.put(R.id.couponLine, 17);
        sViewsWithIds.put(R.id.couponLL, 18);
        sViewsWithIds.put(R.id.ticketPrice1, 19);
        sViewsWithIds.put(R.id.quotaLine, 20);
        sViewsWithIds.put(R.id.cardLL, 21);
        sViewsWithIds.put(R.id.careMoney, 22);
        sViewsWithIds.put(R.id.layout_xstips, 23);
        sViewsWithIds.put(R.id.shouldPay_small, 24);
        sViewsWithIds.put(R.id.layout_paytype, 25);
        sViewsWithIds.put(R.id.layout_paytype_alipay, 26);
        sViewsWithIds.put(R.id.icon_paytype_alipay, 27);
        sViewsWithIds.put(R.id.line_dash1, 28);
        sViewsWithIds.put(R.id.layout_paytype_wechat, 29);
        sViewsWithIds.put(R.id.icon_paytype_wxpay, 30);
        sViewsWithIds.put(R.id.line_dash, 31);
        sViewsWithIds.put(R.id.layout_paytype_company, 32);
        sViewsWithIds.put(R.id.tv_compay_tips, 33);
        sViewsWithIds.put(R.id.icon_paytype_compay, 34);
        sViewsWithIds.put(R.id.botLL, 35);
        sViewsWithIds.put(R.id.shouldPay, 36);
        sViewsWithIds.put(R.id.payNow, 37);
    }

    public OrderPayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    private OrderPayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observed-field slots, local ids 0 and 1, matching the two cases in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.LinearLayout) bindings[18]
            , (android.view.View) bindings[17]
            , (com.elsavia.tjapp.databinding.HeaderBinding) bindings[2]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[23]
            , (android.view.View) bindings[31]
            , (android.view.View) bindings[28]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[37]
            , (android.view.View) bindings[20]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[12]
            );
        // The root becomes headerLayout; its mapping tag is cleared once it has been found.
        this.headerLayout.setTag(null);
        // Links the header binding to this one, so the header's rebind requests go through this
        // binding.
        setContainedBinding(this.includeBar);

        // labelThree is the one view written in executeBindings; its mapping tag is cleared after
        // lookup.
        this.labelThree.setTag(null);

        // Stores this binding on the root view so it can be looked up from there.
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with the full-rebind flag and schedules
        // the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind bit shared by both masks in executeBindings.
                mDirtyFlags = 0x8L;
        }
        // Invalidating the header too makes a full rebind reach its views.
        includeBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work still queued in the header counts, because executeBindings is where it runs.
        if (includeBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Returns true only for the two known ids. Any other id returns false and changes nothing,
        // so a caller can tell whether the variable belongs to this layout.
        if (com.elsavia.tjapp.BR.viewModel == variableId) {
            // The cast throws ClassCastException if a value of another type is passed for this id.
            setViewModel((app.model.ActionViewModel) variable);
        } else if (com.elsavia.tjapp.BR.orderDetail == variableId) {
            setOrderDetail((com.elsavia.tjapp.entity.response.OrderDetailEntity) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@androidx.annotation.Nullable app.model.ActionViewModel ViewModel) {
        // Observed under local field id 1, which onFieldChange routes to onChangeViewModel.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Only schedules the rebind; the header receives the model during the next
        // executeBindings.
        super.requestRebind();
    }

    @Override
    public void setOrderDetail(@androidx.annotation.Nullable com.elsavia.tjapp.entity.response.OrderDetailEntity OrderDetail) {
        // Not registered for change notices, so later edits inside the object show only after
        // another setOrderDetail or a full rebind.
        this.orderDetail = OrderDetail;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header gets the same owner, so lifecycle-aware observation inside it follows this
        // binding.
        this.includeBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the header and id 1 is the model, matching the updateRegistration(1, ...)
        // call in setViewModel.
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.elsavia.tjapp.databinding.HeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((app.model.ActionViewModel) object, fieldId);
        }
        return false;
    }
    // field id 0 stands for a change of the whole object
    private boolean onChangeHeader(com.elsavia.tjapp.databinding.HeaderBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(app.model.ActionViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing under the lock lets a change flagged during this pass land in
            // the new value and get its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Starts as null, so a null orderDetail passes null text to labelThree.
        java.lang.String orderDetailOriginalPriceStr = null;
        com.elsavia.tjapp.entity.response.OrderItemEntity orderDetail = this.orderDetail;
        app.model.ActionViewModel viewModel = this.viewModel;

        // 0xc is 0x4 (orderDetail) plus 0x8 (full rebind). Example: setOrderDetail alone leaves
        // 0x4; 0x4 & 0xc is non-zero, so the price string is reread.
        if ((dirtyFlags & 0xcL) != 0) {



                if (orderDetail != null) {
                    // read orderDetail.originalPriceStr
                    orderDetailOriginalPriceStr = orderDetail.getOriginalPriceStr();
                }
        }
        // 0xa is 0x2 (viewModel) plus 0x8 (full rebind). A call to setOrderDetail alone gives 0x4
        // & 0xa = 0, so the header keeps its model.
        if ((dirtyFlags & 0xaL) != 0) {

            this.includeBar.setViewModel(viewModel);
        }
        // This uses the same mask as the read block, so labelThree is only written on a pass that
        // fetched the value.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelThree, orderDetailOriginalPriceStr);
        }
        // This always runs, so the header's own pending changes are applied even when nothing here
        // was dirty.
        ViewDataBinding.executeBindingsOn(includeBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Header
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): orderDetail
        flag 3 (0x8L): null
    flag mapping end*/
}
