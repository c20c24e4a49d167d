/*
 * Fills the fields of ActivityTranstxtExBinding from an inflated layout and keeps the included
 * header in step with a HeaderViewModel. The static tables tell mapBindings how to build a 67-slot
 * array, and the private constructor casts each slot into a parent field. The setter,
 * invalidateAll and the two change callbacks record work as bits in mDirtyFlags under the object's
 * lock and ask for a rebind. executeBindings then takes the bits and passes the model to the
 * header when they call for it. The header binding is also invalidated, queried, given the
 * lifecycle owner and executed along with this one.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;
import com.zalnora.x5web.R;

public class ActivityTranstxtExBindingImpl extends ActivityTranstxtExBinding  {

    /**
     * Declares one include: under slot 0 sits a layout named "header" whose binding fills slot 1;
     * 67, the slot count, must match the size given to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 2 through 66, each once, leaving slot 0 for the root and slot 1 for
     * the header include.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(67);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {1},
            new int[] {2131493275});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_novice_gift, 2);
        sViewsWithIds.put(R.id.anim_layout, 3);
        sViewsWithIds.put(R.id.scrollView, 4);
        sViewsWithIds.put(R.id.precis_status, 5);
        sViewsWithIds.put(R.id.iv_novice_gift_success, 6);
        sViewsWithIds.put(R.id.audioFrom, 7);
        sViewsWithIds.put(R.id.audio_hotkey_detail, 8);
        sViewsWithIds.put(R.id.btn_psd_clear, 9);
        sViewsWithIds.put(R.id.iv_title_icon, 10);
        sViewsWithIds.put(R.id.join, 11);
        sViewsWithIds.put(R.id.tv_orderprice, 12);
        sViewsWithIds.put(R.id.tv_question, 13);
        sViewsWithIds.put(R.id.tv_raise_hand, 14);
        sViewsWithIds.put(R.id.tv_psdstatus, 15);
        sViewsWithIds.put(R.id.journalist, 16);
        sViewsWithIds.put(R.id.tv_export_txt, 17);
        sViewsWithIds.put(R.id.show_speak_layout, 18);
        sViewsWithIds.put(R.id.hardwareType, 19);
        sViewsWithIds.put(R.id.section_login, 20);
        sViewsWithIds.put(R.id.show_speaktime_layout, 21);
        sViewsWithIds.put(R.id.showImgQuan, 22);
        sViewsWithIds.put(R.id.iv_rights_mask, 23);
        sViewsWithIds.put(R.id.icon_status, 24);
        sViewsWithIds.put(R.id.icon_switch1, 25);
        sViewsWithIds.put(2131296680, 26);
        sViewsWithIds.put(R.id.halfblack, 27);
        sViewsWithIds.put(2131298976, 28);
        sViewsWithIds.put(R.id.cancel_connect_btn, 29);
        sViewsWithIds.put(2131297316, 30);
        sViewsWithIds.put(R.id.cancelTxt, 31);
        sViewsWithIds.put(R.id.iv_rights_bg_click, 32);
        sViewsWithIds.put(R.id.home_stack_cards, 33);
        sViewsWithIds.put(2131297355, 34);
        sViewsWithIds.put(R.id.bottomPopupContainer, 35);
        sViewsWithIds.put(R.id.guidelineBegin, 36);
        sViewsWithIds.put(2131298975, 37);
        sViewsWithIds.put(R.id.bottomReq, 38);
        sViewsWithIds.put(R.id.bottomMarginView, 39);
        sViewsWithIds.put(R.id.iv_rights_bg, 40);
        sViewsWithIds.put(R.id.homeBtn, 41);
        sViewsWithIds.put(R.id.home_coordinator, 42);
        sViewsWithIds.put(R.id.lotti_one, 43);
        sViewsWithIds.put(R.id.tv_empty_title, 44);
        sViewsWithIds.put(R.id.iv_view_line, 45);
        sViewsWithIds.put(R.id.tv_error, 46);
        sViewsWithIds.put(R.id.iv_trans_process_status, 47);
        sViewsWithIds.put(R.id.tv_empty_content, 48);
        sViewsWithIds.put(R.id.tv_line_mid, 49);
        sViewsWithIds.put(R.id.tv_left_content, 50);
        sViewsWithIds.put(R.id.iv_up, 51);
        sViewsWithIds.put(R.id.tv_engliseprice, 52);
        sViewsWithIds.put(R.id.tv_ordername, 53);
        sViewsWithIds.put(R.id.iv_right1, 54);
        sViewsWithIds.put(R.id.audioPlay, 55);
        sViewsWithIds.put(R.id.tips_launch_intime_record_img, 56);
        sViewsWithIds.put(R.id.iv_user_vip_role, 57);
        sViewsWithIds.put(R.id.tv_enter, 58);
        sViewsWithIds.put(R.id.tv_orderlanguagetype, 59);
        sViewsWithIds.put(R.id.audioNotFound, 60);
        sViewsWithIds.put(R.id.img_paystatu, 61);
        sViewsWithIds.put(R.id.iv_new_first, 62);
        sViewsWithIds.put(2131299087, 63);
        sViewsWithIds.put(R.id.layout_content, 64);
        sViewsWithIds.put(R.id.iv_zan, 65);
        sViewsWithIds.put(R.id.dialog_progress_txt, 66);
    }
    // dirty flags: 0x1 header binding, 0x2 view model, 0x4 invalidate all
    private long mDirtyFlags = -1L;
    /**
     * mapBindings builds the array from root using the two static tables.
     */
    public ActivityTranstxtExBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 67, sIncludes, sViewsWithIds));
    }
    /**
     * The 2 is the local field count: onFieldChange treats local field 0 as the header binding and
     * 1 as the view model. The casts are positional and consume every slot from 0 to 66 once, in
     * an order unrelated to slot numbers; the first view, submitButton, comes from slot 3.
     */
    private ActivityTranstxtExBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (Button) bindings[3]
            , (CustomEditText) bindings[60]
            , (CustomEditText) bindings[55]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[39]
            , (LinearLayout) bindings[35]
            , (TextView) bindings[38]
            , (TextView) bindings[9]
            , (TextView) bindings[31]
            , (LinearLayout) bindings[26]
            , (TextView) bindings[29]
            , (CustomEditText) bindings[66]
            , (HeaderBinding) bindings[1]
            , (ImageView) bindings[36]
            , (ImageView) bindings[27]
            , (ImageView) bindings[19]
            , (LinearLayout) bindings[30]
            , (ImageView) bindings[41]
            , (ImageView) bindings[42]
            , (ImageView) bindings[33]
            , (ImageView) bindings[34]
            , (ImageView) bindings[24]
            , (ImageView) bindings[25]
            , (LinearLayout) bindings[61]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[6]
            , (RelativeLayout) bindings[54]
            , (LinearLayout) bindings[40]
            , (LinearLayout) bindings[32]
            , (LinearLayout) bindings[23]
            , (LinearLayout) bindings[62]
            , (LoadingAnimLayout) bindings[10]
            , (LinearLayout) bindings[47]
            , (LinearLayout) bindings[51]
            , (LinearLayout) bindings[57]
            , (LinearLayout) bindings[45]
            , (LinearLayout) bindings[65]
            , (RelativeLayout) bindings[11]
            , (RelativeLayout) bindings[16]
            , (LinearLayout) bindings[64]
            , (CustomEditText) bindings[43]
            , (LinearLayout) bindings[5]
            , (ScrollView) bindings[4]
            , (TextView) bindings[37]
            , (TextView) bindings[28]
            , (TextView) bindings[20]
            , (TextView) bindings[22]
            , (LinearLayout) bindings[18]
            , (TextView) bindings[21]
            , (ImageView) bindings[63]
            , (TextView) bindings[56]
            , (TextView) bindings[48]
            , (TextView) bindings[44]
            , (TextView) bindings[52]
            , (TextView) bindings[58]
            , (TextView) bindings[46]
            , (TextView) bindings[17]
            , (View) bindings[50]
            , (LinearLayout) bindings[49]
            , (ImageView) bindings[59]
            , (ImageView) bindings[53]
            , (View) bindings[12]
            , (View) bindings[15]
            , (View) bindings[13]
            , (ImageView) bindings[14]
            );
        // Mapping is finished, so the root's tag is cleared.
        this.rootLayout.setTag(null);
        setContainedBinding(this.headerBinding);
        // Stores this binding on root so the library can find it from the view.
        setRootTag(root);
        // Schedules the first bind, which hands the still-null model to the header.
        invalidateAll();
    }

    /**
     * Overwrites pending bits with 0x4 rather than adding to them; that is enough, since
     * executeBindings tests 0x6 and still pushes the model.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 4L;
        }
        headerBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Flags start at -1, so this is true even before the constructor's invalidateAll; the header's
     * pending work counts too.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only id 4, the id setHeaderViewModel announces, is accepted; other ids return false, and a
     * value of the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setHeaderViewModel((HeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration comes first so the new model, watched as local field 1, reports later
     * changes to onFieldChange; then the field is stored, 0x2 is set and a rebind is asked for.
     * Setting the same model again still marks it dirty.
     */
    public void setHeaderViewModel(@Nullable HeaderViewModel HeaderViewModel) {
        updateRegistration(1, HeaderViewModel);
        this.mHeaderViewModel = HeaderViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Forwards the owner so the header binding observes with the same one.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Returns false for any local field id other than 0 or 1, so such changes request no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderBinding((HeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((HeaderViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 sets 0x1, and 0x1 alone makes executeBindings run the header's pending work
     * without passing the model again.
     */
    private boolean onChangeHeaderBinding(HeaderBinding HeaderBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field id 0 sets 0x2, which executeBindings tests, so the model is passed to the header
     * again.
     */
    private boolean onChangeViewModel(HeaderViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Flags are read and cleared inside the lock, so a change arriving mid-pass sets fresh bits
     * for the next pass. Example: after invalidateAll the snapshot is 0x4 and 0x4 & 0x6 is
     * nonzero, so the header gets the model; after a header-only change it is 0x1, and 0x1 & 0x6
     * is 0.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HeaderViewModel viewModel = mHeaderViewModel;
        if ((dirtyFlags & 0x6L) != 0) {
            this.headerBinding.setViewModel(viewModel);
        }
        // Runs on every pass, whatever the snapshot held.
        executeBindingsOn(headerBinding);
    }
}
