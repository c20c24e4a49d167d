/*
 * Binds a layout whose root is a LinearLayout to its typed view fields and keeps the included
 * header binding in step with a HeaderViewModel. mapBindings locates the views, including the
 * header include, and the private constructor hands them to the superclass. Setting the view model
 * registers it as observed field 1, sets a dirty bit and asks for a rebind. executeBindings then
 * reads and clears the dirty bits under the object lock, pushes the view model into the header
 * binding when bit 0x2 or 0x4 is set, and runs the header's own pending bindings. Every read or
 * write of mDirtyFlags happens inside synchronized (this).
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.zalnora.x5web.R;

/**
 * Every view reference comes from the mapBindings array, so the slot numbers in the static tables
 * must agree with the casts in the private constructor.
 */
public class ActivityTranstxtExM1sBindingImpl extends ActivityTranstxtExM1sBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The 67 is the number of binding slots, the same count passed to mapBindings: the root at
        // 0, the header at 1, and 65 identified views.
        sIncludes = new ViewDataBinding.IncludedLayouts(67);
        // The root in slot 0 contains one include tagged header, and that include's binding lands
        // in slot 1.
        sIncludes.setIncludes(
                0, new String[]{"header"},
                new int[]{1}, new int[]{2131493275});
        // Maps each view id to its slot. The entries below use slots 2 through 66, each once, so
        // the 67-slot array is filled with no gaps after the root and the header.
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
        // Some keys are raw integers rather than R.id constants. They are looked up the same way,
        // so each must equal the id actually set on the view or that slot is never filled.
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
    // views
    @NonNull
    private final LinearLayout rootLayout6;
    /**
     * Bit 0x1 marks a change reported by the header binding, 0x2 a new or changed header view
     * model, and 0x4 a full invalidation. Starting at -1 sets every bit until the constructor's
     * invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public ActivityTranstxtExM1sBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills the 67-slot array using the two static tables;
        // the private constructor then casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 67, sIncludes, sViewsWithIds));
    }

    private ActivityTranstxtExM1sBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observed slots: 0 routed to the header binding and 1 to the header
        // view model, as in onFieldChange. Arguments follow the superclass parameter order, not
        // slot order. Each cast must match the class inflated at that slot, or construction throws
        // ClassCastException.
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
        this.rootLayout6 = (android.widget.LinearLayout) bindings[0];
        // Removes the binding marker tag the layout puts on the root so the view's tag is free for
        // other use.
        this.rootLayout6.setTag(null);

        // Makes the header a contained binding, so its rebind requests route through this binding
        // and run when executeBindings calls executeBindingsOn.
        setContainedBinding(this.headerBinding);
        // Stores this binding on the root so DataBindingUtil.getBinding(root) can return it.
        setRootTag(root);
        // Starting from the full-invalidate bit makes the first pass push the current view model
        // into the header, null if none has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x4 alone already passes the 0x6 test in executeBindings.
            mDirtyFlags = 4L;
        }
        // The header is invalidated too, because its own flags decide what it updates when
        // executeBindingsOn runs it.
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding has any dirty bit, or if the included header still has work of
        // its own; checking only mDirtyFlags would miss changes confined to the header.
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
        // Id 4 is the same id announced through notifyPropertyChanged in setHeaderViewModel. Any
        // other id changes nothing and returns false, so the caller learns the layout has no such
        // variable. A non-HeaderViewModel passed with id 4 fails the cast.
        if (4 == variableId) {
            setHeaderViewModel((HeaderViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHeaderViewModel(@Nullable HeaderViewModel HeaderViewModel) {
        // Moves the observer on local field 1 to the new object and drops the one on the previous
        // view model; null only removes the old observer.
        updateRegistration(1, HeaderViewModel);
        this.mHeaderViewModel = HeaderViewModel;
        synchronized (this) {
            // OR keeps bits that are already waiting. For example, a pending 0x4 from
            // invalidateAll stays set, so the next pass still does a full update.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding the owner lets the header's lifecycle-aware observers follow the same owner
        // as this binding.
        headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Runs when an object registered through updateRegistration reports a change. localFieldId
        // selects the slot, and a true return makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeHeaderBinding((com.elsavia.tjapp.databinding.HeaderBinding) object, fieldId);
            case 1:
                return onChangeHeaderViewModel((HeaderViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeaderBinding(com.elsavia.tjapp.databinding.HeaderBinding HeaderBinding, int fieldId) {
        // Only fieldId 0 sets bit 0x1. Any other field id returns false and schedules nothing.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeaderViewModel(HeaderViewModel HeaderViewModel, int fieldId) {
        // For example, a view model reporting fieldId 0 sets 0x2, so the next pass pushes it into
        // the header again; other field ids are ignored.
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
        // Copying and then zeroing under the lock means a change that arrives mid-pass sets fresh
        // bits and triggers another pass instead of being wiped out.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so the same reference is used for the whole pass.
        HeaderViewModel headerViewModel = mHeaderViewModel;

        // 0x6 covers a new view model (0x2) and a full invalidation (0x4); a bare 0x1 from the
        // header skips the push. For example, flags 0x5 & 0x6 = 0x4, so the push happens.
        if ((dirtyFlags & 0x6L) != 0) {
            this.headerBinding.setHeaderViewModel(headerViewModel);
        }
        // Runs the header's pending bindings after it may have received the view model, so both
        // update in the same pass.
        executeBindingsOn(headerBinding);
    }
}
