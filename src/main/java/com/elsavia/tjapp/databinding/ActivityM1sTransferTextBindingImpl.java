/*
 * Builds the activity's binding from an already inflated root view and keeps its single variable,
 * the header view model, in sync with the included header. `mapBindings` walks the view tree into
 * an array of 67 slots. Slot 0 is the root, slot 1 receives the header's binding via `sIncludes`,
 * and slots 2 to 66 receive views located by id through `sViewsWithIds`. The private constructor
 * casts those slots into the base fields. A dirty bitmask records what changed: the setter and the
 * change callbacks set bits and ask for a rebind. `executeBindings` then snapshots and clears the
 * mask, forwards the view model to the header when needed, and runs the header's pending bindings.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalnora.x5web.R;

/**
 * Every public entry point either marks bits in `mDirtyFlags` or reads them. The bits are consumed
 * only in `executeBindings`, after the base class schedules a rebind.
 */
public class ActivityM1sTransferTextBindingImpl extends ActivityM1sTransferTextBinding  {

    /**
     * Describes which included layouts exist and into which slots their bindings go. It is shared
     * by all instances and read only by `mapBindings`.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 67 is the total slot count. It must equal the count passed to `mapBindings` in the
        // public constructor, or slot indices could fall outside the array.
        sIncludes = new ViewDataBinding.IncludedLayouts(67);
        // The include sits inside the view at slot 0, which is the root. Its binding goes into
        // slot 1, and the layout to inflate is identified by the numeric resource id given here.
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {1},
            new int[] {2131493275});
        // Maps a view id to the slot that view is stored in. Some ids appear as raw integers
        // rather than `R.id` constants, but they are used the same way.
        sViewsWithIds = new SparseIntArray();
        // Example: the view with this id lands in slot 2. The constructor casts slot 2 to
        // `LinearLayout` and stores it in `linearLayout5`, so the field name, not the id name, is
        // what callers see.
        sViewsWithIds.put(R.id.iv_novice_gift, 2);
        sViewsWithIds.put(R.id.anim_layout, 3);
        // Slot 4 becomes the `scrollView` field, and the view at slot 3 (the previous line)
        // becomes `button`. The slot number, not the order of these lines, decides which field a
        // view fills.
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
        // The last slot, 66, is cast to `CustomEditText` and becomes `editText3`. Together with
        // slots 0 and 1, this covers every index up to 66.
        sViewsWithIds.put(R.id.dialog_progress_txt, 66);
    }
    /**
     * The root view is kept here privately rather than as a public field. It is used only to clear
     * its tag during construction.
     */
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Inflation code calls this entry point. It resolves all 67 slots first, then hands the array
     * to the private constructor.
     */
    public ActivityM1sTransferTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 67, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 2 as the local field count. Slot 0 is the header binding and slot 1 is the header
     * view model, matching the cases in `onFieldChange`.
     */
    private ActivityM1sTransferTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the base field expects. If the layout ever puts a
        // different view type at a slot, this throws `ClassCastException` during construction.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[3]
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[60]
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[55]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[39]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[31]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.TextView) bindings[29]
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[66]
            , (com.elsavia.tjapp.databinding.HeaderBinding) bindings[1]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.LinearLayout) bindings[61]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[54]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[62]
            , (com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[47]
            , (android.widget.LinearLayout) bindings[51]
            , (android.widget.LinearLayout) bindings[57]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.LinearLayout) bindings[65]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[64]
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[43]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ScrollView) bindings[4]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[22]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ImageView) bindings[63]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[17]
            , (android.view.View) bindings[50]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.ImageView) bindings[59]
            , (android.widget.ImageView) bindings[53]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[13]
            , (android.widget.ImageView) bindings[14]
            );
        // Links the header binding to this one as its container, so the two are treated as a unit
        // for rebinding.
        setContainedBinding(this.headerBinding);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that marked the root for slot mapping. It is no longer needed once the
        // views are in the array.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can later be retrieved from the view itself.
        setRootTag(root);
        // Forces a first full bind, so the header gets its view model even if `setHeaderViewModel`
        // is never called.
        invalidateAll();
    }

    /**
     * Replaces the whole mask with 0x4 instead of OR-ing it in, because 0x4 already implies
     * everything. The header is invalidated as well, since its views are bound separately.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        headerBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this mask has any bit set, or if the header still has work of its
     * own. A clean parent with a dirty header still returns true.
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
     * Only id 4 is accepted, the same id that `setHeaderViewModel` announces. Any other id returns
     * false and the value is ignored. A value of the wrong type for id 4 throws
     * `ClassCastException` at the cast.
     */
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
     * The order matters. Re-registering slot 1 first moves change observation from the old model
     * to the new one, so the new model's changes reach `onFieldChange`. Then the bit is set, the
     * change is announced, and a rebind is queued. Null is accepted and leaves nothing observed in
     * slot 1.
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

    /**
     * Routes a change callback by slot. A true result means a dirty bit was set; an unknown slot
     * returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderBinding((com.elsavia.tjapp.databinding.HeaderBinding) object, fieldId);
            case 1 :
                return onChangeHeaderViewModel((com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 counts here; any other property id returns false without touching the mask.
     * Bit 0x1 is not part of the 0x6 test in `executeBindings`, so a header change alone re-runs
     * the header's bindings but does not re-push the model.
     */
    private boolean onChangeHeaderBinding(com.elsavia.tjapp.databinding.HeaderBinding HeaderBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for the view model, but it sets 0x2. That bit does fall inside 0x6, so the model
     * is pushed to the header again on the next bind.
     */
    private boolean onChangeHeaderViewModel(com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel HeaderViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Forwards the same owner to the header binding, so observers inside the header follow the
     * same lifecycle as this binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * The mask is read and zeroed under the lock. Any bit set after the snapshot survives for the
     * next pass instead of being lost. For example, a mask of 0x4 (after `invalidateAll`) or 0x2
     * (after the setter) passes the 0x6 test and pushes the model, while 0x1 alone does not.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once into a local, so the value tested and the value pushed are the
        // same, even if the setter runs meanwhile.
        com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel headerViewModel = mHeaderViewModel;
        if ((dirtyFlags & 0x6L) != 0) {
            this.headerBinding.setHeaderViewModel(headerViewModel);
        }
        // Runs the header's pending bindings now, as part of this pass, rather than leaving them
        // for a later frame.
        executeBindingsOn(headerBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): headerBinding
        flag 1 (0x2L): headerViewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
