/*
 * Fills three text views from an OrderDetailEntity and forwards an ActionViewModel to an included
 * header. setOrderDetail and setViewModel store their value, set 0x4 or 0x2 and request a rebind;
 * only the model is also watched for change notices, under local id 1. executeBindings clears the
 * flags. When 0x4 or the full-rebind flag 0x8 is set, it reads ordername, originalPriceDes and
 * ordertime and formats ordertime through DateTimeUtils. It then sets the header's model when 0x2
 * or 0x8 is set, writes the three texts, and runs the header's bindings last.
 */
package app.databinding;

import com.elsavia.tjapp.databinding.HeaderBinding;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class OrderDetailBindingImpl extends ActivityAudioListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The header binding is in slot 4. Slots 1 to 3 hold the bound text views, which need no
        // entry in the id table because mapBindings finds them by their binding tags. Slots 5 to 7
        // are the named views, for 8 slots in all.
        sIncludes.setIncludes(0, new String[] {"header"}, new int[] {4}, new int[] {R.layout.header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottLL, 5);
        sViewsWithIds.put(R.id.line, 6);
        sViewsWithIds.put(R.id.listView, 7);
    }

    public OrderDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private OrderDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root LinearLayout from slot 0 is passed on as headerLayout.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[5]
            , (com.elsavia.tjapp.databinding.HeaderBinding) bindings[4]
            , (android.view.View) bindings[6]
            , (android.widget.ListView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the mapping tag on the root so the view's tag is free for other use.
        this.headerLayout.setTag(null);
        setContainedBinding(this.includeBar);

        // These three views receive their text in executeBindings; their mapping tags are cleared
        // once they have been found.
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.statusText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind bit, and both masks in executeBindings (0xc and 0xa)
                // include it, so a full rebind refreshes the texts and the header's model.
                mDirtyFlags = 0x8L;
        }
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
        if (includeBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setOrderDetail(@Nullable com.elsavia.tjapp.entity.response.OrderDetailEntity OrderDetail) {
        // The entity is not registered for change notices, so later changes inside it reach the
        // views only after another setOrderDetail or a full rebind.
        this.orderDetail = OrderDetail;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable app.model.ActionViewModel ViewModel) {
        // Watching under local id 1 routes the model's whole-object change notices to
        // onChangeViewModel, which sets the same 0x2 bit.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.includeBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals start as null, so a null orderDetail leaves the three source strings null.
        java.lang.String orderDetailOrdername = null;
        com.elsavia.tjapp.entity.response.OrderDetailEntity orderDetail = this.orderDetail;
        java.lang.String dateTimeUtilsFormatDurationFromStringOrderDetailOrdertime = null;
        java.lang.String orderDetailOriginalPriceDes = null;
        java.lang.String orderDetailOrdertime = null;
        app.model.ActionViewModel viewModel = this.viewModel;

        // 0xc is 0x4 (orderDetail) plus 0x8 (full rebind). Example: setOrderDetail alone leaves
        // 0x4; 0x4 & 0xc is non-zero, so the texts are reread, while 0x4 & 0xa is 0, so the
        // header's model stays as it is.
        if ((dirtyFlags & 0xcL) != 0) {



                if (orderDetail != null) {
                    // read orderDetail.ordername
                    orderDetailOrdername = orderDetail.getOrdername();
                    // read orderDetail.originalPriceDes
                    orderDetailOriginalPriceDes = orderDetail.getOriginalPriceDes();
                    // read orderDetail.ordertime
                    orderDetailOrdertime = orderDetail.getOrdertime();
                }


                // read com.elsavia.tjapp.utils.DateTimeUtils.formatDurationFromString(orderDetail.ordertime)
                dateTimeUtilsFormatDurationFromStringOrderDetailOrdertime = com.elsavia.tjapp.utils.DateTimeUtils.formatDurationFromString(orderDetailOrdertime);
        }
        // 0xa is 0x2 (viewModel) plus 0x8 (full rebind).
        if ((dirtyFlags & 0xaL) != 0) {

            this.includeBar.setViewModel(viewModel);
        }
        // This uses the same mask as the read block above, so the texts are only written on a pass
        // that gathered fresh values.
        if ((dirtyFlags & 0xcL) != 0) {

            // titleText shows originalPriceDes, subtitleText shows ordername, and statusText shows
            // the formatted ordertime.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, orderDetailOriginalPriceDes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, orderDetailOrdername);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, dateTimeUtilsFormatDurationFromStringOrderDetailOrdertime);
        }
        // The header's own pending bindings run last, after it may have received a new model
        // above.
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
