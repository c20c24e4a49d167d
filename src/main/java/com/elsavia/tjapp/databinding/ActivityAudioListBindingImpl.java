/*
 * Binds an order detail and a header view model to an audio list screen. The setters store the
 * values and set bits in mDirtyFlags. onFieldChange sets bits when the observed header view model
 * or the included header binding reports a change. executeBindings later reads and clears those
 * bits, then pushes text into three TextViews and the view model into the included header. The
 * included header is kept in step through invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindingsOn, and every flag update is serialized on this object.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.utils.TimeUtils;
import com.zalnora.x5web.R;

public class ActivityAudioListBindingImpl extends ActivityAudioListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit meanings are 0x1 for an included header binding change, 0x2 for the header view model,
     * 0x4 for the order detail and 0x8 for full invalidation; starting at -1 sets every bit until
     * the constructor's invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;

    static {
        // The eight slots match the eight-entry bindings array.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The layout included under the view at index 0 with tag "header" is placed in slot 4, the
        // index later cast to HeaderBinding.
        sIncludes.setIncludes(0, new String[]{"header"}, new int[]{4}, new int[]{2131493275});
        // Views with ids but no expressions map to slots 5 to 7; slots 1 to 3 are the bound
        // TextViews, which get their tags cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296500, 5);
        sViewsWithIds.put(R.id.line, 6);
        sViewsWithIds.put(2131297942, 7);
    }

    public ActivityAudioListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityAudioListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves observer slot 0 for the included HeaderBinding and
        // slot 1 for the HeaderViewModel, matching the two cases in onFieldChange.
        super(bindingComponent, root, 2
                , (LinearLayout) bindings[0]
                , (LinearLayout) bindings[5]
                , (HeaderBinding) bindings[4]
                , (View) bindings[6]
                , (ListView) bindings[7]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        // Tags are needed only while mapBindings locates bound views, so they are cleared once
        // mapping is done.
        this.topLayout.setTag(null);
        // Registers the included header as a child so it follows this binding's rebind scheduling.
        setContainedBinding(this.headerInclude);
        this.priceText.setTag(null);
        this.orderNameText.setTag(null);
        this.orderTimeText.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the views are filled even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 matches both masks in executeBindings (0x8 & 0xc and 0x8 & 0xa are both
            // non-zero), so the next pass rebinds the texts and the header view model; the
            // included binding is invalidated too.
            mDirtyFlags = 0x8L;
        }
        headerInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The included header can have pending work while this binding's own flags are clear.
        if (headerInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 7 routes to setOrderDetail and id 4 to setHeader; any other id returns false, and an
        // object of the wrong type fails with ClassCastException.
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
    public void setOrderDetail(@Nullable OrderDetailEntity OrderDetail) {
        // The entity is not registered for observation, so only assigning a value here triggers a
        // rebind; changes inside the same object are not picked up.
        this.mOrderDetail = OrderDetail;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setHeader(@Nullable HeaderViewModel Header) {
        // Moves the observer on local field 1 to the new view model, so its later property changes
        // reach onHeaderViewModelChanged.
        updateRegistration(1, Header);
        this.mHeader = Header;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.headerInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A true result tells the base class that a bit was marked and a rebind is needed.
        switch (localFieldId) {
            case 0:
                return onHeaderBindingChanged((HeaderBinding) object, fieldId);
            case 1:
                return onHeaderViewModelChanged((com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onHeaderBindingChanged(HeaderBinding Header, int fieldId) {
        // Only fieldId 0 is acted on. Bit 0x1 lies outside both masks in executeBindings, so the
        // pass it causes only runs executeBindingsOn(headerInclude).
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onHeaderViewModelChanged(HeaderViewModel HeaderViewModel, int fieldId) {
        // Uses bit 0x2, the same one setHeader sets, so a reported change re-applies the view
        // model to the included header.
        if (fieldId == 0) {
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
        // Reading and clearing under the lock means a setter running during binding leaves a fresh
        // bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel header = mHeader;
        boolean orderDetailNotNull = false;
        java.lang.String orderTime = null;
        com.elsavia.tjapp.entity.response.OrderDetailEntity orderDetail = mOrderDetail;
        java.lang.String orderDetailOriginalPriceDes = null;
        java.lang.String orderDetailOrderName = null;
        java.lang.String orderDetailOrderTime = null;

        // 0xc covers the order detail (0x4) and full invalidation (0x8). For example, calling only
        // setOrderDetail gives 0x4: 0x4 & 0xc = 4, so the texts update, while 0x4 & 0xa = 0 leaves
        // the header alone. With a null entity all three strings stay null, and formatTime still
        // receives null.
        if ((dirtyFlags & 0xcL) != 0) {
            orderDetailNotNull = (orderDetail) != (null);
            if (orderDetailNotNull) {
                orderDetailOrderName = orderDetail.getOrdername();
                orderDetailOriginalPriceDes = orderDetail.getOriginalPriceDes();
                orderDetailOrderTime = orderDetail.getOrdertime();
            }

            orderTime = TimeUtils.formatTime(orderDetailOrderTime);
        }

        // 0xa covers the header view model (0x2) and full invalidation (0x8).
        if ((dirtyFlags & 0xaL) != 0) {
            this.headerInclude.setViewModel(header);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.priceText, orderDetailOriginalPriceDes);
            TextViewBindingAdapter.setText(this.orderNameText, orderDetailOrderName);
            TextViewBindingAdapter.setText(this.orderTimeText, orderTime);
        }
        // Runs last so the included header binds after receiving any new view model set above.
        executeBindingsOn(headerInclude);
    }
}
