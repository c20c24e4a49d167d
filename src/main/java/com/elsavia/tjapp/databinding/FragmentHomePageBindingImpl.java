/*
 * Binds the home page fragment layout to a typed view holder. The public constructor collects the
 * layout's views into a slot array by resource id, and the private one casts each slot to its view
 * type and hands it to the superclass in a fixed order. A single long of dirty bits, guarded by
 * the object's lock, records pending work: invalidateAll sets bit 0x2, and a change to field 0 of
 * the observable in slot 0 sets bit 0x1. executeBindings only clears those bits, so this class
 * writes nothing from the model into any view.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

/**
 * Accepts one bindable variable, the header view model, under variable id 7.
 */
public class FragmentHomePageBindingImpl extends  FragmentHomePageBinding{
    /**
     * Set to null in the static block, so the layout has no included sub-layouts to map.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps each view resource id to its slot in the bindings array; it is filled once in the
     * static block and shared by every instance.
     */
    private static final SparseIntArray viewIdMap;
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows it to 0x2.
     */
    private long dirtyFlags = -1L;
    public FragmentHomePageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 66-slot array. Slot 0 is the root container and slots 1 to 65 come
        // from viewIdMap, so the count must stay one above the largest index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 66, includedLayouts, viewIdMap));
    }
    /**
     * Receives the array already filled by mapBindings, so each cast below reads a view that was
     * placed in its slot by id.
     */
    private FragmentHomePageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots, which matches the single case in onFieldChange.
        // The casts must follow the superclass parameter order: for example, bindings[1] holds the
        // view registered at slot 1 for R.id.appbar, and pairing a slot with the wrong type throws
        // ClassCastException here. Slot 0, the root, is passed as the ninth view argument.
        super(bindingComponent, root,  1
                , (com.google.android.material.appbar.AppBarLayout) bindings[1]
                , (android.widget.RelativeLayout) bindings[10]
                , (android.widget.RelativeLayout) bindings[5]
                , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[2]
                , (android.widget.ImageView) bindings[30]
                , (android.widget.TextView) bindings[31]
                , (android.widget.ImageView) bindings[28]
                , (android.widget.TextView) bindings[20]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.TextView) bindings[36]
                , (android.widget.TextView) bindings[15]
                , (android.widget.RelativeLayout) bindings[14]
                , (android.widget.RelativeLayout) bindings[23]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[34]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[33]
                , (android.widget.LinearLayout) bindings[29]
                , (android.widget.LinearLayout) bindings[27]
                , (android.view.View) bindings[24]
                , (android.widget.LinearLayout) bindings[32]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
                , (android.widget.RelativeLayout) bindings[18]
                , (android.widget.TextView) bindings[21]
                , (com.elsavia.tjapp.bl.main.view.fragment.MyViewPager) bindings[12]
                , (com.jcodecraeer.xrecyclerview.XRecyclerView) bindings[22]
                , (android.widget.TextView) bindings[19]
                , (androidx.appcompat.widget.Toolbar) bindings[17]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[26]
                , (android.widget.TextView) bindings[25]
                , (com.elsavia.tjapp.utils.ui.views.IndexView) bindings[13]
                , (android.widget.RelativeLayout) bindings[35]
                , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[37]
                , (android.view.View) bindings[38]
                , (android.view.View) bindings[39]
                , (android.view.View) bindings[40]
                , (androidx.recyclerview.widget.RecyclerView) bindings[41]
                , (androidx.viewpager2.widget.ViewPager2) bindings[42]
                , (android.view.View) bindings[43]
                , (android.view.View) bindings[44]
                , (com.elsavia.tjapp.customui.CirclePercentView) bindings[45]
                , (android.widget.TextView) bindings[46]
                , (android.view.View) bindings[47]
                , (android.view.View) bindings[48]
                , (android.view.View) bindings[49]
                , (android.view.View) bindings[50]
                , (android.widget.ImageView) bindings[51]
                , (android.view.View) bindings[52]
                , (android.view.View) bindings[53]
                , (com.elsavia.tjapp.customui.CirclePercentView) bindings[54]
                , (android.widget.TextView) bindings[55]
                , (android.view.View) bindings[56]
                , (android.view.View) bindings[57]
                , (android.widget.TextView) bindings[58]
                , (android.view.View) bindings[59]
                , (android.widget.TextView) bindings[60]
                , (android.widget.TextView) bindings[61]
                , (android.widget.ImageView) bindings[62]
                , (android.view.View) bindings[63]
                , (android.view.View) bindings[64]
                , (android.view.View) bindings[65]
                );
        // Removes the tag from the root, then setRootTag links this binding to the root view so
        // the binding can be found from that view later.
        root.setTag(null);
        setRootTag(root);
        // Runs last, so every field is assigned before the first rebind is scheduled.
        invalidateAll();
    }

    /**
     * Invalidates any data that use variables.id
     */
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 bit is replaced; executeBindings
                // handles both bits the same way, so nothing is lost.
                dirtyFlags = 0x2L;
        }
        // Sits outside the synchronized block, because only the flag write needs the lock.
        requestRebind();
    }

    /**
     * @return True if any variable in data has been changed. False otherwise.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the initial -1.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable setter.
     *
     * @param variableId variable id int.
     * @param variable variable data object.
     * @return true for valid variables. false for invalid variables.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // Variable id 7 is the only id this layout accepts. A value of another type throws
            // ClassCastException, while null is accepted and clears the model.
            if (7 == variableId) {
                setViewModel((com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel) variable);
            }
            else {
                // Unknown ids return false, so the caller can tell the variable is not part of
                // this layout.
                variableSet = false;
            }

        return variableSet;
    }

    /**
     * Set attribute.
     *
     * @param viewModel Payload object.
     */
    public void setViewModel(@Nullable com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel viewModel) {
        // Only stores the reference: it sets no dirty bit and requests no rebind, so setting the
        // model alone does not lead to executeBindings.
        super.headerViewModel = viewModel;
    }

    /**
     * Field variable monitor callback interface.
     * @param bindingId <code>dirtyFlags</code> register index.
     * @param viewModel Monitored object.
     * @param field Field index.
     * @return True if monitor should continue listening false otherwise.
     */
    @Override
    protected boolean onFieldChange(int bindingId, Object viewModel, int field) {
        // Slot 0 is the only observable slot, as declared by the 1 passed to the superclass.
        switch (bindingId) {
            case 0: {
                return onViewModelChange((com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel) viewModel, field);
            }
        }
        // Changes reported for any other slot are ignored.
        return false;
    }
    private boolean onViewModelChange(com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel viewModel, int fieldId) {
        // In data binding, field id 0 stands for a change to the whole object; a change reported
        // for any single property id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                // ORs the bit, so an earlier 0x2 from invalidateAll is kept.
                dirtyFlags |= 0x1L;
            }
            // A true result tells the framework the change matters, which lets it schedule a
            // rebind.
            return true;
        }
        return false;
    }

    /**
     * Executes pending bindings as soon as possible. Must be called on the main thread.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the bits under the lock, so a change that arrives during this pass
            // sets fresh bits for a later pass instead of being wiped. Nothing reads the local
            // copy after this point.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // batch finished
    }

    static {
        // With no included layouts, mapBindings only walks this layout's own views.
        includedLayouts = null;
        // Each put assigns a view id to a slot from 1 to 65. Slots must be unique and must match
        // the casts in the private constructor, so adding a view means a new slot, a larger array
        // count and a new superclass argument.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.appbar, 1);
        viewIdMap.put(R.id.collapseToolbarLayout, 2);
        viewIdMap.put(R.id.header, 3);
        viewIdMap.put(R.id.header_pic, 4);
        viewIdMap.put(R.id.btnRecord, 5);
        viewIdMap.put(R.id.imgCidai, 6);
        viewIdMap.put(R.id.imgOriginal, 7);
        viewIdMap.put(R.id.tv_start_record, 8);
        viewIdMap.put(R.id.iv_device_type, 9);
        viewIdMap.put(R.id.btnImport, 10);
        viewIdMap.put(R.id.linear_banner, 11);
        viewIdMap.put(R.id.myBanner, 12);
        viewIdMap.put(R.id.vp_ind, 13);
        viewIdMap.put(R.id.iconFileTitle, 14);
        viewIdMap.put(R.id.icon_file, 15);
        viewIdMap.put(R.id.img_allfiles, 16);
        viewIdMap.put(R.id.toolbar, 17);
        viewIdMap.put(R.id.list_title, 18);
        viewIdMap.put(R.id.synchronous_tips, 19);
        viewIdMap.put(R.id.enable_wifi_sync, 20);
        viewIdMap.put(R.id.loading, 21);
        viewIdMap.put(R.id.recyclerView, 22);
        viewIdMap.put(R.id.iconTopTitle, 23);
        viewIdMap.put(R.id.layout_title, 24);
        viewIdMap.put(R.id.txtTopTransferBg, 25);
        viewIdMap.put(R.id.txtTopTransfer, 26);
        viewIdMap.put(R.id.layout_connected, 27);
        viewIdMap.put(R.id.device_img, 28);
        viewIdMap.put(R.id.layout_connecta1, 29);
        viewIdMap.put(R.id.device_entry_img, 30);
        viewIdMap.put(R.id.device_entry_text, 31);
        viewIdMap.put(R.id.layout_topright, 32);
        viewIdMap.put(R.id.layout_backtop, 33);
        viewIdMap.put(R.id.img_top_allfiles, 34);
        viewIdMap.put(R.id.wifi_express_warning, 35);
        viewIdMap.put(R.id.i_know, 36);
        // From slot 37 on, slots reach the superclass in index order: 37 through 65 become the
        // last 29 arguments.
        viewIdMap.put(R.id.home_refresh_layout, 37);
        viewIdMap.put(R.id.home_title_layout, 38);
        viewIdMap.put(R.id.home_expanded_title, 39);
        viewIdMap.put(R.id.home_collapsed_title, 40);
        viewIdMap.put(R.id.home_fun_center_list, 41);
        viewIdMap.put(R.id.home_banner_pager, 42);
        viewIdMap.put(R.id.home_import_layout, 43);
        viewIdMap.put(R.id.home_cancel_import, 44);
        viewIdMap.put(R.id.home_import_progress, 45);
        viewIdMap.put(R.id.home_import_text, 46);
        viewIdMap.put(R.id.home_content_layout, 47);
        viewIdMap.put(R.id.home_status_bar_view, 48);
        viewIdMap.put(R.id.home_header_background, 49);
        viewIdMap.put(R.id.home_bottom_layout, 50);
        viewIdMap.put(R.id.headerRL, 51);
        viewIdMap.put(R.id.home_download_bar, 52);
        viewIdMap.put(R.id.home_download_cancel, 53);
        viewIdMap.put(R.id.home_download_progress, 54);
        viewIdMap.put(R.id.home_download_status, 55);
        viewIdMap.put(R.id.home_record_guide, 56);
        viewIdMap.put(R.id.home_tip_view, 57);
        viewIdMap.put(R.id.home_sync_tip_text, 58);
        viewIdMap.put(R.id.small_record, 59);
        viewIdMap.put(R.id.home_small_record_time, 60);
        viewIdMap.put(R.id.home_small_record_title, 61);
        viewIdMap.put(R.id.home_small_record_device, 62);
        viewIdMap.put(R.id.home_save_audio, 63);
        viewIdMap.put(R.id.home_recording_icon, 64);
        viewIdMap.put(R.id.home_system_recording_icon, 65);
    }
}
