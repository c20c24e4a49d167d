/*
 * Binds the settlement screen. It maps the layout's views into ActivitySettlementBinding, nests
 * the included header layout as a child binding, and writes the order's original price string into
 * tvTotalFee. setOrderDetail and setHeader each set a bit in mDirtyFlags and request a rebind, and
 * executeBindings then reads and clears the flags under the lock and updates only what the bits
 * call for. The header model reaches its views through the child binding, which is invalidated,
 * checked for pending work, given the lifecycle owner and executed along with this binding.
 */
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
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.elsavia.tjapp.BR;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.OrderItemEntity;

public class ActivitySettlementBindingImpl extends ActivitySettlementBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        // The root (slot 0) includes the header layout, whose binding lands in slot 2 and is later
        // cast to HeaderBinding. The slot count of 46 matches the one passed to mapBindings.
        includedLayouts = new ViewDataBinding.IncludedLayouts(46);
        includedLayouts.setIncludes(0, new String[]{"header"}, new int[]{2}, new int[]{R.layout.header});
        // Ids map to slots 3 to 45; slots 0 to 2 are not listed in this map.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.linear_container, 3);
        viewIdMap.put(R.id.rl_rate, 4);
        viewIdMap.put(R.id.tv_stream_gif, 5);
        viewIdMap.put(R.id.rl_stream_container, 6);
        viewIdMap.put(R.id.tv_source, 7);
        viewIdMap.put(R.id.tv_filename_f2, 8);
        viewIdMap.put(R.id.line_second, 9);
        viewIdMap.put(R.id.ll_feature, 10);
        viewIdMap.put(R.id.ll_feature_content_show, 11);
        viewIdMap.put(R.id.rl_feature, 12);
        viewIdMap.put(R.id.ll_roleseparateRate, 13);
        viewIdMap.put(R.id.ll_roleseparate, 14);
        viewIdMap.put(R.id.rl_role_separate, 15);
        viewIdMap.put(R.id.linefive, 16);
        viewIdMap.put(R.id.ll_hot_word_filter, 17);
        viewIdMap.put(R.id.ll_hot_word_filter_content_show, 18);
        viewIdMap.put(R.id.rl_hot_word_filter, 19);
        viewIdMap.put(R.id.linerole, 20);
        viewIdMap.put(R.id.ll_auotalk, 21);
        viewIdMap.put(R.id.ll_auotalk_content_show, 22);
        viewIdMap.put(R.id.rl_auotalk, 23);
        viewIdMap.put(R.id.line_auotalk, 24);
        viewIdMap.put(R.id.ll_video, 25);
        viewIdMap.put(R.id.cb_zh, 26);
        viewIdMap.put(R.id.tv_video_gif, 27);
        viewIdMap.put(R.id.ll_next_video_rate, 28);
        viewIdMap.put(R.id.tv_filename_f3, 29);
        viewIdMap.put(R.id.tv_filename_f4, 30);
        viewIdMap.put(R.id.tv_video_rate, 31);
        viewIdMap.put(R.id.tv_remain_usetime, 32);
        viewIdMap.put(R.id.tv_tip, 33);
        viewIdMap.put(R.id.tv_terms, 34);
        viewIdMap.put(R.id.generic_linear, 35);
        viewIdMap.put(R.id.rb_generic, 36);
        viewIdMap.put(R.id.tv_stream_continue, 37);
        viewIdMap.put(R.id.tv_generic, 38);
        viewIdMap.put(R.id.plus_linear, 39);
        viewIdMap.put(R.id.rb_plus, 40);
        viewIdMap.put(R.id.tv_plus, 41);
        viewIdMap.put(R.id.tv_next_version, 42);
        viewIdMap.put(R.id.btn_next_pay, 43);
        viewIdMap.put(R.id.ll_info_title, 44);
        viewIdMap.put(R.id.ll_vip_def, 45);
    }

    /**
     * Every bit stays set until invalidateAll in the constructor narrows the value to 0x8.
     */
    private long mDirtyFlags = -1L;


    public ActivitySettlementBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 46, includedLayouts, viewIdMap));
    }

    private ActivitySettlementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 local fields are slot 0 for the header child binding and slot 1 for the header
        // model, matching onFieldChange.
        super(bindingComponent, root, 2
                , (LinearLayout) bindings[0]
                , (LinearLayout) bindings[16]
                , (LinearLayout) bindings[43]
                , (RelativeLayout) bindings[3]
                , (ImageView) bindings[13]
                , (LinearLayout) bindings[21]
                , (TextView) bindings[22]
                , (ImageView) bindings[27]
                , (LinearLayout) bindings[18]
                , (View) bindings[17]
                , (HeaderBinding) bindings[2]
                , (ImageView) bindings[35]
                , (ImageView) bindings[42]
                , (ImageView) bindings[38]
                , (ImageView) bindings[23]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[33]
                , (LinearLayout) bindings[34]
                , (LinearLayout) bindings[40]
                , (LinearLayout) bindings[37]
                , (RelativeLayout) bindings[10]
                , (LinearLayout) bindings[14]
                , (LinearLayout) bindings[24]
                , (View) bindings[39]
                , (View) bindings[36]
                , (TextView) bindings[8]
                , (TextView) bindings[5]
                , (TextView) bindings[1]
                , (Button) bindings[45]
                , (View) bindings[20]
                , (ImageView) bindings[32]
                , (RelativeLayout) bindings[26]
                , (TextView) bindings[31]
                , (TextView) bindings[30]
                , (TextView) bindings[44]
                , (TextView) bindings[25]
                , (TextView) bindings[19]
                , (TextView) bindings[28]
                , (TextView) bindings[9]
                , (TextView) bindings[41]
                , (TextView) bindings[6]
                , (TextView) bindings[11]
                , (TextView) bindings[15]
                , (TextView) bindings[12]
                , (TextView) bindings[29]
                );
        this.rootLayout.setTag(null);
        // Registers the header child binding as contained in this one. tvTotalFee's tag is cleared
        // because its text is bound from orderDetail below.
        setContainedBinding(this.headerLayout);
        this.tvTotalFee.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 means invalidate everything. It is in both masks in executeBindings, so the
            // price and the header are both rewritten, and the child binding is invalidated as
            // well.
            mDirtyFlags = 0x8L;
        }
        headerLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work here or pending work in the header child binding both count.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 7 is the order detail and id 4 is the header; other ids return false.
        if (7 == variableId) {
            setOrderDetail((OrderDetailEntity) variable);
        } else if (4 == variableId) {
            setHeader((HeaderViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOrderDetail(@Nullable OrderDetailEntity orderDetail) {
        // Stores the detail, sets bit 0x4, notifies observers of property 7 and schedules a
        // rebind. The new price appears only after executeBindings runs.
        this.orderDetail = orderDetail;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setHeader(@Nullable HeaderViewModel header) {
        // Moves the listener in local slot 1 from the old model to the new one, so later BR._all
        // changes from the model set bit 0x2 through onHeaderViewModelChanged.
        updateRegistration(1, header);
        this.header = header;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the header child binding uses the same lifecycle owner as this
        // binding.
        headerLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the header child binding and slot 1 is the header model; a whole-object change
        // in each sets its own bit, 0x1 or 0x2.
        switch (localFieldId) {
            case 0:
                return onHeaderBindingChanged((HeaderBinding) object, fieldId);
            case 1:
                return onHeaderViewModelChanged((HeaderViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onHeaderBindingChanged(HeaderBinding HeaderBinding, int fieldId) {
        // Bit 0x1 is in neither mask in executeBindings, so it only marks the binding as pending.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onHeaderViewModelChanged(HeaderViewModel HeaderViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a setter that runs during binding
            // sets bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrderItemEntity orderItemEntity = orderDetail;
        java.lang.String tvTotalFeeAndroidStringOriginalPr = null;
        HeaderViewModel headerViewModel = header;

        // 0xc is 0x4 (detail set) or 0x8 (invalidate). Example: after setOrderDetail alone the
        // flags are 0x4. Since 0x4 & 0xc is nonzero the price is rewritten, while 0x4 & 0xa is
        // zero so the header is not pushed again.
        if ((dirtyFlags & 0xcL) != 0) {
            boolean orderDetailJavaLangObjectNull = false;
            java.lang.String orderDetailOriginalPrice = null;
            // A null detail leaves the text null, so tvTotalFee is cleared rather than left
            // showing the old price.
            orderDetailJavaLangObjectNull = (orderItemEntity) != (null);
            if (orderDetailJavaLangObjectNull) {


                orderDetailOriginalPrice = orderItemEntity.getOriginalPriceStr();


                tvTotalFeeAndroidStringOriginalPr = orderDetailOriginalPrice;
            }
        }
        // 0xa is 0x2 (header model changed) or 0x8 (invalidate).
        if ((dirtyFlags & 0xaL) != 0) {

            this.headerLayout.setHeader(headerViewModel);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            TextViewBindingAdapter.setText(this.tvTotalFee, tvTotalFeeAndroidStringOriginalPr);
        }
        // Runs the header child binding's pending work after this binding's own, so a model just
        // passed in reaches its views in the same pass.
        executeBindingsOn(headerLayout);
    }
}
