/*
 * Fills ActivityPersonalProfileBinding from a 25-slot layout that includes a header with its own
 * HeaderBinding, and keeps that header supplied with the current HeaderViewModel. setViewModel
 * registers the model as local field 1, sets dirty bit 1, notifies property 4 and requests a
 * rebind. Header changes come in as local field 0 and set bit 0. executeBindings snapshots and
 * clears the bits under the lock, hands the view model to the header when bit 1 or the full-rebind
 * bit 2 is set, then runs the header's bindings. invalidateAll, hasPendingBindings and
 * setLifecycleOwner also forward to the header.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.R;

public class ActivityPersonalProfileBindingImpl extends ActivityPersonalProfileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 25 matches the slot count given to mapBindings. The layout at index 0 includes the
        // header layout into slot 1 under the name header, identified by a layout resource id.
        sIncludes = new ViewDataBinding.IncludedLayouts(25);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {1},
            new int[] {2131493275});
        // Slots 2 to 24 each get one view id. With slot 0 and the header's slot 1, that accounts
        // for all 25 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_single_connecting, 2);
        sViewsWithIds.put(2131299021, 3);
        sViewsWithIds.put(R.id.main_bottom_04, 4);
        sViewsWithIds.put(R.id.disk_psd_input_reset, 5);
        sViewsWithIds.put(com.elsavia.tjapp.R.id.job, 6);
        sViewsWithIds.put(2131296977, 7);
        sViewsWithIds.put(2131297471, 8);
        sViewsWithIds.put(2131298775, 9);
        sViewsWithIds.put(R.id.distory_account, 10);
        sViewsWithIds.put(com.elsavia.tjapp.R.id.birthday, 11);
        sViewsWithIds.put(R.id.dialog_view_title_space, 12);
        sViewsWithIds.put(com.elsavia.tjapp.R.id.district, 13);
        sViewsWithIds.put(2131296975, 14);
        sViewsWithIds.put(com.elsavia.tjapp.R.id.industry, 15);
        sViewsWithIds.put(2131296976, 16);
        sViewsWithIds.put(2131297470, 17);
        sViewsWithIds.put(com.elsavia.tjapp.R.id.channel, 18);
        sViewsWithIds.put(2131296974, 19);
        sViewsWithIds.put(R.id.img_govermentEmployee, 20);
        sViewsWithIds.put(R.id.cl, 21);
        sViewsWithIds.put(2131297469, 22);
        sViewsWithIds.put(R.id.tv_othertips, 23);
        sViewsWithIds.put(2131298705, 24);
    }

    public ActivityPersonalProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 covers slots 0 to 24, the highest slot used in the tables above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ActivityPersonalProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two local fields: 0 for header and 1 for the view model. The casts follow the
        // superclass parameter order, not slot order. For example, slot 0 is passed as the 21st
        // argument, the header from slot 1 as the 12th, and slot 23 as a plain View in last place.
        super(bindingComponent, root, 2
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[18]
            , (LinearLayout) bindings[21]
            , (LinearLayout) bindings[13]
            , (TextView) bindings[12]
            , (TextView) bindings[19]
            , (TextView) bindings[14]
            , (TextView) bindings[16]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[10]
            , (HeaderBinding) bindings[1]
            , (LinearLayout) bindings[15]
            , (CustomEditText) bindings[20]
            , (CustomEditText) bindings[22]
            , (CustomEditText) bindings[17]
            , (CustomEditText) bindings[8]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[0]
            , (Button) bindings[24]
            , (LinearLayout) bindings[9]
            , (TextView) bindings[3]
            , (View) bindings[23]
            );
        // Makes this binding the container of the included header binding.
        setContainedBinding(this.header);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-rebind bit 2 (0x4) replaces any pending bits. executeBindings' mask 0x6
                // includes it, so the header still receives the view model.
                mDirtyFlags = 0x4L;
        }
        // Invalidating the header as well makes a full rebind cover the included layout.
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
        // Work pending in the header counts, even when this binding's own flags are clear.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 is accepted, and other ids return false with no state changed.
        if (4 == variableId) {
            setViewModel((HeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable HeaderViewModel ViewModel) {
        // Local field 1 is the slot that onFieldChange routes to onChangeViewModel, so this
        // model's later change events set bit 1.
        updateRegistration(1, ViewModel);
        // mViewModel is inherited, and executeBindings reads it into a local before use.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners of property id 4, the id that setVariable maps to this setter.
        notifyPropertyChanged(4);
        // The rebind is requested after the bit is set, so the next executeBindings sees bit 1.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // Forwarded so the included header uses the same lifecycle owner.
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
        // Field id 0 is the only change that marks the header bit. Other ids return false and
        // leave the flags alone.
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
            // A view-model change with field id 0 sets the same bit 1 that setViewModel sets.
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
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared in one locked step, so any bit set during the rest
            // of this method waits for the next run.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HeaderViewModel viewModel = mViewModel;
        // 0x6 covers bits 1 and 2. After invalidateAll the flags are 0x4, and 0x4 & 0x6 = 0x4, so
        // the header gets the model. If only the header changed, the flags are 0x1, and 0x1 & 0x6
        // = 0, so the model is not passed again.
        if ((dirtyFlags & 0x6L) != 0) {
                this.header.setViewModel(viewModel);
        }
        // Runs on every pass so the header's own pending work is done in the same pass.
        executeBindingsOn(header);
    }
    // bit 0 (0x1L): header changed; bit 1 (0x2L): view model changed; bit 2 (0x4L): full rebind requested
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
