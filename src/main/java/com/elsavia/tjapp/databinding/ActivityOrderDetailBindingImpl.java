/*
 * Binds an OrderDetailEntity and a HeaderViewModel to the order detail layout. Each setter stores
 * its variable, ORs a bit into mDirtyFlags and requests a rebind. executeBindings later takes and
 * clears those bits, reads the entity once and pushes text and visibility into the views. It then
 * forwards the view model to the included header and runs the header's bindings. The header
 * binding and the view model are observed through local slots 0 and 1, so their change callbacks
 * also set bits. The bits are 1 for a header change, 2 for the view model, 4 for the order detail
 * and 8 for a full invalidation.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.elsavia.tjapp.customui.OrderDetailTitleView;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.entity.response.InvoiceInfo;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.utils.TimeUtils;
import com.elsavia.tjapp.R;

public class ActivityOrderDetailBindingImpl extends ActivityOrderDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, so everything counts as pending until the constructor's
     * invalidateAll replaces the value with 8.
     */
    private long mDirtyFlags = -1L;

    static {
        // There are 30 slots for the root, the included header and the views with ids or binding
        // tags. Slot 0 includes the header_blue layout, whose binding lands in slot 16.
        sIncludes = new ViewDataBinding.IncludedLayouts(30);
        sIncludes.setIncludes(0, new String[]{"header_blue"}, new int[]{16}, new int[]{2131493276});
        // Maps view ids to binding slots 17 to 29. These views are located by id rather than by a
        // binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296831, 17);
        sViewsWithIds.put(2131296830, 18);
        sViewsWithIds.put(2131296851, 19);
        sViewsWithIds.put(R.id.lotti_two, 20);
        sViewsWithIds.put(R.id.order_audiolist, 21);
        sViewsWithIds.put(R.id.loopView2, 22);
        sViewsWithIds.put(R.id.searchExt, 23);
        sViewsWithIds.put(R.id.rl_controler, 24);
        sViewsWithIds.put(R.id.bg_animate2, 25);
        sViewsWithIds.put(R.id.cl_edit_rss, 26);
        sViewsWithIds.put(R.id.cl_import, 27);
        sViewsWithIds.put(R.id.cl_hotword, 28);
        sViewsWithIds.put(R.id.download_tip_text, 29);
    }

    @NonNull
    private final TextView originalPriceText;
    @NonNull
    private final TextView invoiceTitleText;
    @NonNull
    private final LinearLayout invoiceInfoLayout;
    @NonNull
    private final TextView invoiceAddressText;
    @NonNull
    private final TextView orderIdText;
    @NonNull
    private final TextView establishTimeText;
    @NonNull
    private final TextView orderTimeText;
    @NonNull
    private final TextView typeDetailText;
    @NonNull
    private final TextView statusText;

    public ActivityOrderDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent
        , @NonNull View root) {
        // mapBindings walks the inflated tree once and fills an array of 30 slots, which the
        // private constructor then casts into fields.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 30
            , sIncludes, sViewsWithIds));
    }

    private ActivityOrderDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent
        , View root, Object[] bindings) {
        super(bindingComponent, root, 2, (TextView) bindings[7]
            , (LinearLayout) bindings[0], (LinearLayout) bindings[25]
            , (TextView) bindings[1]
            , (LinearLayout) bindings[26], (TextView) bindings[28]
            , (TextView) bindings[27]
            , (OrderDetailTitleView) bindings[18]
            , (LinearLayout) bindings[17], (TextView) bindings[19]
            , (TextView) bindings[29], (HeaderBlueBinding) bindings[16]
            , (LinearLayout) bindings[22], (LinearLayout) bindings[20]
            , (TextView) bindings[3], (ImageView) bindings[21]
            , (TextView) bindings[11], (LinearLayout) bindings[24]
            , (TextView) bindings[23], (TextView) bindings[14], (LinearLayout) bindings[2]);
        // Clearing each tag removes the marker the layout used to locate bound views.
        this.audioSizeView.setTag(null);
        this.rootLayout.setTag(null);
        this.bottomReqView.setTag(null);
        // Makes this binding the header's parent, so the header's rebind requests are routed
        // through this binding.
        setContainedBinding(this.headerBinding);
        this.originalPriceText = (TextView) bindings[10];
        this.originalPriceText.setTag(null);
        this.invoiceTitleText = (TextView) bindings[12];
        this.invoiceTitleText.setTag(null);
        this.invoiceInfoLayout = (LinearLayout) bindings[13];
        this.invoiceInfoLayout.setTag(null);
        this.invoiceAddressText = (TextView) bindings[15];
        this.invoiceAddressText.setTag(null);
        this.orderIdText = (TextView) bindings[4];
        this.orderIdText.setTag(null);
        this.establishTimeText = (TextView) bindings[5];
        this.establishTimeText.setTag(null);
        this.orderTimeText = (TextView) bindings[6];
        this.orderTimeText.setTag(null);
        this.typeDetailText = (TextView) bindings[8];
        this.typeDetailText.setTag(null);
        this.statusText = (TextView) bindings[9];
        this.statusText.setTag(null);
        this.orderNameView.setTag(null);
        this.payMoneyView.setTag(null);
        this.taxpayerNumView.setTag(null);
        this.dateLayout.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, so every bound view receives its initial values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone matches both masks in executeBindings: 8 & 12 = 8 and 8 & 10 = 8. As a
            // result, all order views and the header view model are refreshed.
            mDirtyFlags = 8L;
        }
        // The header keeps its own dirty flags, so it has to be invalidated separately.
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Work is pending if this binding has unconsumed bits or if the header still has bindings
        // to run.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 7 and 4 match the ids the setters pass to notifyPropertyChanged. Any other id
        // returns false, so the caller can tell that the variable was not accepted.
        if (7 == variableId) {
            setOrderDetail((com.elsavia.tjapp.entity.response.OrderDetailEntity) variable);
        } else if (4 == variableId) {
            setViewModel((com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setOrderDetail(@Nullable com.elsavia.tjapp.entity.response.OrderDetailEntity OrderDetail) {
        // The entity is not registered for observation. Changes made inside the same object appear
        // only after the setter is called again or the binding is invalidated.
        this.orderDetail = OrderDetail;
        synchronized (this) {
            // Bit 4 falls in mask 12, so the next pass rewrites all order text and visibility. It
            // leaves the header alone, because 4 & 10 = 0.
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public void setViewModel(@Nullable com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel ViewModel) {

        // Moves the observer in slot 1 from the previous view model to this one, or drops it when
        // the argument is null. Property changes in the model then reach onChangeViewModel.
        updateRegistration(1, ViewModel);

        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 2 matches only mask 10, so the next pass reapplies just the header view model.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by observed slot: 0 is the header binding and 1 is the view model. Any other
        // slot reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeHeaderBinding((HeaderBlueBinding) object, fieldId);
            case 1:
                return onChangeViewModel((com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    private boolean onChangeHeaderBinding(HeaderBlueBinding headerBinding, int fieldId) {
        // Only field id 0 counts as a change. Returning true tells the base class that a rebind is
        // needed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(
        com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel viewModel, int fieldId) {
        // Other property ids of the view model are ignored and cause no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock. A setter that runs during this pass
        // sets fresh bits, which survive for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read once into locals, so the whole pass works on one consistent pair
        // of values.
        OrderDetailEntity orderDetailEntity = this.orderDetail;
        HeaderViewModel viewModelVmHeaderRightIcon = this.viewModel;
        int statusLayoutShowDateVISIBLEStatusLayoutShowDateGONE = 0;
        String orderDetailGetOrderid = null;
        String orderDetailGetTypeDetailDesc = null;
        String orderDetailGetStatusWidthCompleteDesc = null;
        int bottomLayoutShowBottomGONEBottomLayoutShowBottomVISIBLE = 0;
        int invoiceInfoEnterpriseVISIBLEInvoiceInfoEnterpriseGONE = 0;
        String originalPriceDes = null;
        String bottomReqDes = null;
        String orderDetailInvoiceInfoInvoiceTitle = null;
        String establishTime = null;
        String orderDetailGetOrdername = null;
        String orderDetailInvoiceInfoGetAddrInfo = null;
        String orderDetailInvoiceInfoGetTaxpayerRegNum = null;
        String timeFormatTime = null;
        String orderDetailPayMoneyStr = null;
        String orderDetailGetAudioSize = null;

        // Example: after only setOrderDetail the flags are 4. Since 4 & 12 is non-zero this block
        // runs, while 4 & 10 is zero, so the header step below is skipped.
        if ((dirtyFlags & 12) != 0) {
            boolean orderDetailIsShowDate = false;
            boolean orderDetailIsShowBottom = false;
            InvoiceInfo orderDetailInvoiceInfo = null;
            String bodyOrderTime = null;
            // When the entity is null, every value keeps its default of null or false. That
            // default turns the date, bottom and invoice views GONE below.
            if (orderDetailEntity != null) {
                orderDetailIsShowDate = orderDetailEntity.isShowDate();
                orderDetailGetOrderid = orderDetailEntity.getOrderid();
                orderDetailGetTypeDetailDesc = orderDetailEntity.getTypeDetailDesc();
                orderDetailGetStatusWidthCompleteDesc = orderDetailEntity.getStatusWidthCompleteDesc();
                orderDetailInvoiceInfo = orderDetailEntity.getInvoiceInfo();
                originalPriceDes = orderDetailEntity.getOriginalPriceDes();
                bottomReqDes = orderDetailEntity.getBottomReqDes();
                establishTime = orderDetailEntity.getEstablishtime();
                orderDetailPayMoneyStr = orderDetailEntity.getPayMoneyStr();
                bodyOrderTime = orderDetailEntity.getOrdertime();
                orderDetailGetOrdername = orderDetailEntity.getOrdername();
                orderDetailGetAudioSize = orderDetailEntity.getAudioSize();
                orderDetailIsShowBottom = orderDetailEntity.isShowBottom();
            }
            // These bits record which visibility branch was taken. They are set on the local copy
            // only and leave mDirtyFlags unchanged.
            if ((dirtyFlags & 12) != 0) {
                if (orderDetailIsShowDate) {
                    dirtyFlags |= 512L;
                } else {
                    dirtyFlags |= 256L;
                }
            }
            if ((dirtyFlags & 12) != 0) {
                if (orderDetailIsShowBottom) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }
            statusLayoutShowDateVISIBLEStatusLayoutShowDateGONE = orderDetailIsShowDate ? View.VISIBLE : View.GONE;
            // This runs on every pass through the block. When the entity is null, formatTime is
            // passed null.
            timeFormatTime = TimeUtils.formatTime(bodyOrderTime);
            bottomLayoutShowBottomGONEBottomLayoutShowBottomVISIBLE = orderDetailIsShowBottom ? View.VISIBLE : View.GONE;

            boolean orderDetailInvoiceInfoEnterprise = false;
            // Missing invoice info counts as non-enterprise, so the invoice layout is hidden and
            // its three texts are set to null.
            if (orderDetailInvoiceInfo != null) {

                orderDetailInvoiceInfoInvoiceTitle = orderDetailInvoiceInfo.getInvoiceTitle();
                orderDetailInvoiceInfoGetAddrInfo = orderDetailInvoiceInfo.getAddrInfo();
                orderDetailInvoiceInfoGetTaxpayerRegNum = orderDetailInvoiceInfo.getTaxpayerRegNum();
                orderDetailInvoiceInfoEnterprise = orderDetailInvoiceInfo.isEnterprise();
            }
            if ((dirtyFlags & 12) != 0) {
                if (orderDetailInvoiceInfoEnterprise) {
                    dirtyFlags |= 128L;
                } else {
                    dirtyFlags |= 64L;
                }
            }

            invoiceInfoEnterpriseVISIBLEInvoiceInfoEnterpriseGONE = orderDetailInvoiceInfoEnterprise ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 12) != 0) {
            TextViewBindingAdapter.setText(this.audioSizeView, orderDetailGetAudioSize);
            TextViewBindingAdapter.setText(this.bottomReqView, bottomReqDes);
            // The bottom text's visibility follows isShowBottom; bottomLayout itself is not
            // changed here.
            this.bottomReqView.setVisibility(bottomLayoutShowBottomGONEBottomLayoutShowBottomVISIBLE);
            TextViewBindingAdapter.setText(this.originalPriceText, originalPriceDes);
            TextViewBindingAdapter.setText(this.invoiceTitleText, orderDetailInvoiceInfoInvoiceTitle);
            // Only invoiceInfoLayout depends on isEnterprise. The title, address and taxpayer
            // texts are assigned either way.
            this.invoiceInfoLayout.setVisibility(invoiceInfoEnterpriseVISIBLEInvoiceInfoEnterpriseGONE);
            TextViewBindingAdapter.setText(this.invoiceAddressText, orderDetailInvoiceInfoGetAddrInfo);
            TextViewBindingAdapter.setText(this.orderIdText, orderDetailGetOrderid);
            TextViewBindingAdapter.setText(this.establishTimeText, establishTime);
            TextViewBindingAdapter.setText(this.orderTimeText, timeFormatTime);
            TextViewBindingAdapter.setText(this.typeDetailText, orderDetailGetTypeDetailDesc);
            TextViewBindingAdapter.setText(this.statusText, orderDetailGetStatusWidthCompleteDesc);
            TextViewBindingAdapter.setText(this.orderNameView, orderDetailGetOrdername);
            TextViewBindingAdapter.setText(this.payMoneyView, orderDetailPayMoneyStr);
            TextViewBindingAdapter.setText(this.taxpayerNumView, orderDetailInvoiceInfoGetTaxpayerRegNum);
            // dateLayout is visible only when isShowDate is true.
            this.dateLayout.setVisibility(statusLayoutShowDateVISIBLEStatusLayoutShowDateGONE);
        }
        // Mask 10 matches a view model change (2) or a full invalidation (8).
        if ((dirtyFlags & 10) != 0) {
            this.headerBinding.setViewModel(viewModelVmHeaderRightIcon);
        }
        // Runs the header's pending bindings within this pass, after its view model has been set,
        // so the header binds against the new value.
        ViewDataBinding.executeBindingsOn(headerBinding);
    }
}
