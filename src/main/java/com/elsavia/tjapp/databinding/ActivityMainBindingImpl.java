/*
 * Builds the main screen's binding from its inflated root by mapping 12 slots. Slot 0 is the root
 * `RelativeLayout`, slot 1 holds the layout that contains the blue header include, slot 2 holds
 * the header's binding, and slots 3 to 11 hold views found by id. Observation, dirty bits and the
 * rebind pass follow the same pattern as the transfer screen's binding. The header view model is
 * forwarded to `headerBlueBinding` whenever bit 0x2 or 0x4 is set, and the header's own bindings
 * always run at the end of each pass.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalnora.x5web.R;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 12 is the slot count. It must match the value passed to `mapBindings` below.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // Here the include lives inside the view at slot 1, not the root. Its binding goes into
        // slot 2, which becomes `headerBlueBinding`.
        sIncludes.setIncludes(1, 
            new String[] {"header_blue"},
            new int[] {2},
            new int[] {2131493276});
        // Ids map to slots 3 to 11. For example, the first entry, slot 3, is cast to `FrameLayout`
        // and becomes `frameLayout`.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.footer_content, 3);
        sViewsWithIds.put(R.id.cb_delete_files, 4);
        sViewsWithIds.put(R.id.activity_history_l_list_view, 5);
        sViewsWithIds.put(R.id.activity_main_bottom_04_text, 6);
        sViewsWithIds.put(R.id.bind, 7);
        sViewsWithIds.put(R.id.lnl_tip_container, 8);
        sViewsWithIds.put(2131298514, 9);
        sViewsWithIds.put(R.id.center, 10);
        sViewsWithIds.put(R.id.tv_parse_error_tip, 11);
    }

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 0, the root, becomes the public `relativeLayout` field, so this screen exposes its root
     * directly rather than keeping it private.
     */
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (com.elsavia.tjapp.customui.CustomCheckBtn) bindings[5]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.elsavia.tjapp.customui.CustomCheckBtn) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (com.elsavia.tjapp.customui.CustomHomeLinear) bindings[10]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[3]
            , (com.elsavia.tjapp.databinding.HeaderBlueBinding) bindings[2]
            , (com.elsavia.tjapp.customui.CustomHomeLinear) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (com.elsavia.tjapp.customui.CustomHomeLinear) bindings[9]
            , (com.elsavia.tjapp.customui.viewpager.MyViewPager) bindings[11]
            );
        // The root and the include's parent were both tagged for mapping rather than given listed
        // ids. Their tags are cleared now that the views are stored in fields.
        this.relativeLayout.setTag(null);
        setContainedBinding(this.headerBlueBinding);
        this.linearLayout3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        headerBlueBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerBlueBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setHeaderViewModel((com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Re-registers slot 1 so the new model's changes arrive at `onFieldChange`. It then marks bit
     * 0x2, announces id 4 and queues a rebind. Null unregisters observation.
     */
    public void setHeaderViewModel(@Nullable com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel HeaderViewModel) {
        updateRegistration(1, HeaderViewModel);
        this.mHeaderViewModel = HeaderViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderBinding((com.elsavia.tjapp.databinding.HeaderBlueBinding) object, fieldId);
            case 1 :
                return onChangeHeaderViewModel((com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Receives the blue header binding in slot 0. It sets bit 0x1 only for fieldId 0 and returns
     * false for any other id.
     */
    private boolean onChangeHeaderBinding(com.elsavia.tjapp.databinding.HeaderBlueBinding HeaderBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeaderViewModel(com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel HeaderViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerBlueBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * After the mask is snapshotted and cleared, 0x6 selects the setter bit or the full-invalidate
     * bit. A mask of only 0x1 skips the push but still runs the header's bindings.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel headerViewModel = mHeaderViewModel;
        if ((dirtyFlags & 0x6L) != 0) {
            this.headerBlueBinding.setHeaderViewModel(headerViewModel);
        }
        executeBindingsOn(headerBlueBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): headerBlueBinding
        flag 1 (0x2L): headerViewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
