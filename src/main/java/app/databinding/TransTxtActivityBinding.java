/*
 * Binds a transcription-order screen with a FrameLayout root and 64 named views. The public
 * constructor has mapBindings fill a 65-slot array through viewIdMap. The private constructor
 * casts slots 1 to 64 into the parent's fields in the parent's own parameter order. One local
 * observable field (id 0) can hold an ActionViewModel, and a catch-all change on it sets bit 0x1,
 * while invalidateAll sets bit 0x2. executeBindings only clears both bits, so no view is written
 * from bound data.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class TransTxtActivityBinding extends TranstxtBinding{
    
    /**
     * Left null because no included layout is bound here.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps each view id to its slot, and every slot number must match a cast in the private
     * constructor.
     */
    private static final android.util.SparseIntArray viewIdMap;
    static {
        includedLayouts = null;
        viewIdMap = new android.util.SparseIntArray();
        // Slot 1 is passed to the parent as a RelativeLayout.
        viewIdMap.put(R.id.layout_upload, 1);
        // Slot 2 is the parent's last argument and is cast only to View.
        viewIdMap.put(R.id.view_upload_progress, 2);
        viewIdMap.put(R.id.icon_upload_animation, 3);
        viewIdMap.put(R.id.view_remaining_progress, 4);
        // Slot 5 is cast to RelativeLayout, and a mismatch with the inflated view type fails at
        // construction.
        viewIdMap.put(R.id.topRoot, 5);
        viewIdMap.put(R.id.layout_bg, 6);
        viewIdMap.put(R.id.audio_status, 7);
        viewIdMap.put(R.id.ll_info, 8);
        viewIdMap.put(R.id.audioName, 9);
        viewIdMap.put(R.id.iv_data_protect, 10);
        viewIdMap.put(R.id.audio_tips, 11);
        viewIdMap.put(R.id.tv_uploadSize, 12);
        viewIdMap.put(R.id.btn_transtxt_reupload, 13);
        // Slot 14 is cast to a Lottie LottieAnimationView.
        viewIdMap.put(R.id.showCorrectIcon, 14);
        // Slot 15 is cast to the app's MyScrollView, not the platform ScrollView.
        viewIdMap.put(R.id.scrollView, 15);
        // Slot 16 is passed as a plain View.
        viewIdMap.put(R.id.expandable, 16);
        viewIdMap.put(R.id.ll_content, 17);
        viewIdMap.put(R.id.top_ll, 18);
        viewIdMap.put(R.id.icon_left_top, 19);
        viewIdMap.put(R.id.top_price_cn, 20);
        viewIdMap.put(R.id.top_desc, 21);
        viewIdMap.put(R.id.layout_img_top, 22);
        viewIdMap.put(R.id.img_top_selected, 23);
        viewIdMap.put(R.id.center_ll, 24);
        viewIdMap.put(R.id.icon_left_center, 25);
        viewIdMap.put(R.id.center_price_artifical, 26);
        viewIdMap.put(R.id.center_desc, 27);
        viewIdMap.put(R.id.layout_img_center, 28);
        viewIdMap.put(R.id.img_center_selected, 29);
        viewIdMap.put(R.id.bottom_ll, 30);
        viewIdMap.put(R.id.icon_left_bottom, 31);
        viewIdMap.put(R.id.bottom_price_en, 32);
        viewIdMap.put(R.id.bottom_desc, 33);
        viewIdMap.put(R.id.layout_img_bottom, 34);
        viewIdMap.put(R.id.img_bottom_selected, 35);
        viewIdMap.put(R.id.enTip, 36);
        // Slot 37 is cast to CustomEditText, while the next slot (38) is an ImageView.
        viewIdMap.put(R.id.orderName, 37);
        viewIdMap.put(R.id.orderEdit, 38);
        viewIdMap.put(R.id.tv_transtxt_audiolanguage, 39);
        viewIdMap.put(R.id.layout_trans_outtype, 40);
        viewIdMap.put(R.id.tv_transtxt_outtype, 41);
        viewIdMap.put(R.id.layoutPhone, 42);
        viewIdMap.put(R.id.transtxt_switch_notify, 43);
        viewIdMap.put(R.id.line_under_sms, 44);
        viewIdMap.put(R.id.layout_transtxt_phone, 45);
        // Slot 46 is also a CustomEditText.
        viewIdMap.put(R.id.ed_transtxt_phone, 46);
        viewIdMap.put(R.id.phoneEdit, 47);
        viewIdMap.put(R.id.layout_trans_area, 48);
        viewIdMap.put(R.id.tv_transtxt_area, 49);
        viewIdMap.put(R.id.layout_trans_hotkeyword, 50);
        viewIdMap.put(R.id.tv_transtxt_hotkeyword, 51);
        viewIdMap.put(R.id.view_arrow2, 52);
        viewIdMap.put(R.id.layout_hotkey_detail, 53);
        viewIdMap.put(R.id.audio_hotkey_detail, 54);
        viewIdMap.put(R.id.tv_hotkey_restcount, 55);
        viewIdMap.put(R.id.layout_trans_keyword, 56);
        viewIdMap.put(R.id.tv_transtxt_keyword, 57);
        viewIdMap.put(R.id.view_arrow, 58);
        // Slot 59 is a CustomEditText and is the parent's third argument.
        viewIdMap.put(R.id.audio_detail, 59);
        viewIdMap.put(R.id.is_line, 60);
        viewIdMap.put(R.id.layout_apply_trans, 61);
        // Slot 62 is a Button and is the parent's second argument.
        viewIdMap.put(R.id.apply_trans, 62);
        // Slot 63 is the parent's first argument, cast to RelativeLayout.
        viewIdMap.put(R.id.Rela_title, 63);
        // Slot 64 is the highest index, which is why mapBindings is asked for 65 slots.
        viewIdMap.put(R.id.back, 64);
    }
    // dirty flag
    private long dirtyFlags = -1L;
    /**
     * The root is slot 0, held here because the parent receives only the named views.
     */
    private final android.widget.FrameLayout rootLayout;
    
    public TransTxtActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 65 slots cover the root plus ids mapped to slots 1 to 64. A smaller count would leave
        // the higher slots out of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 65, includedLayouts, viewIdMap));
    }
    private TransTxtActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one local observable field, the ActionViewModel at id 0. The argument
        // order is the parent's, so slot 63 comes first and slot 2 comes last.
        super(bindingComponent, root, 1
                , (android.widget.RelativeLayout) bindings[63]
                , (android.widget.Button) bindings[62]
                , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[59]
                , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[54]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[11]
                , (android.widget.LinearLayout) bindings[64]
                , (android.widget.TextView) bindings[33]
                , (android.widget.RelativeLayout) bindings[30]
                , (android.widget.TextView) bindings[32]
                , (android.widget.LinearLayout) bindings[13]
                , (android.widget.TextView) bindings[27]
                , (android.widget.LinearLayout) bindings[24]
                , (android.widget.TextView) bindings[26]
                , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[46]
                , (android.widget.RelativeLayout) bindings[36]
                , (android.view.View) bindings[16]
                , (android.widget.ImageView) bindings[31]
                , (android.widget.ImageView) bindings[25]
                , (android.widget.ImageView) bindings[19]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.RelativeLayout) bindings[35]
                , (android.widget.RelativeLayout) bindings[29]
                , (android.widget.RelativeLayout) bindings[23]
                , (android.widget.LinearLayout) bindings[60]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.LinearLayout) bindings[61]
                , (android.widget.RelativeLayout) bindings[6]
                , (android.widget.RelativeLayout) bindings[53]
                , (android.widget.LinearLayout) bindings[34]
                , (android.widget.LinearLayout) bindings[28]
                , (android.widget.LinearLayout) bindings[22]
                , (android.widget.LinearLayout) bindings[42]
                , (android.widget.LinearLayout) bindings[48]
                , (android.widget.LinearLayout) bindings[50]
                , (android.widget.LinearLayout) bindings[56]
                , (android.widget.LinearLayout) bindings[40]
                , (android.widget.LinearLayout) bindings[45]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[44]
                , (android.widget.LinearLayout) bindings[17]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.ImageView) bindings[38]
                , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[37]
                , (android.widget.ImageView) bindings[47]
                , (com.elsavia.tjapp.utils.MyScrollView) bindings[15]
                , (com.airbnb.lottie.LottieAnimationView) bindings[14]
                , (android.widget.TextView) bindings[21]
                , (android.widget.LinearLayout) bindings[18]
                , (android.widget.TextView) bindings[20]
                , (android.widget.RelativeLayout) bindings[5]
                , (android.widget.ImageView) bindings[43]
                , (android.widget.TextView) bindings[55]
                , (android.widget.TextView) bindings[49]
                , (android.widget.TextView) bindings[39]
                , (android.widget.TextView) bindings[51]
                , (android.widget.TextView) bindings[57]
                , (android.widget.TextView) bindings[41]
                , (android.widget.TextView) bindings[12]
                , (android.widget.ImageView) bindings[58]
                , (android.widget.ImageView) bindings[52]
                , (android.view.View) bindings[4]
                , (android.view.View) bindings[2]
                );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Resets the root's tag to null after mapping.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves bit 0x2 set and schedules the first pass.
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Either bit, or the -1 the field starts with, counts as pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit and is separate from the model bit 0x1.
            dirtyFlags = 2;
        }
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is cast to ActionViewModel, so only that type should be registered
                // there.
                return onModelChanged((app.model.ActionViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onModelChanged(app.model.ActionViewModel Model, int fieldId) {
        // Only BR._all marks the binding dirty, and a single-property change returns false.
        if (fieldId == com.elsavia.tjapp.BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    
    @Override
    public void setViewModel(@Nullable app.model.ActionViewModel Model) {
        // Only stores the reference. It does not register the model at local id 0, set a dirty bit
        // or request a rebind, so this call alone schedules no pass.
        this.mViewModel = Model;
    }
    
    
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Both bits are cleared and no view is updated.
            this.dirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
