/*
 * Holds the views of a large form layout: an upload header with progress views, an animated status
 * area, four selectable option rows, several edit fields and an apply control, all handed to the
 * parent binding. mapBindings resolves 74 ids into slots 1 to 74 in one walk of the hierarchy, and
 * the private constructor casts each slot to the type the parent expects. This binding observes
 * one value, an ActionViewModel in local field 0. A whole-model change sets bit 0x1, while
 * invalidateAll sets bit 0x2. executeBindings clears both bits together and applies no
 * expressions.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class TransferTextAppBindingImpl extends TransferTextAppBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slot numbers run from 1 to 74 with no gaps; the highest one fixes the array size passed to
     * mapBindings below.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.layout_upload, 1);
        viewIdMap.put(R.id.view_upload_progress, 2);
        viewIdMap.put(R.id.topRoot, 3);
        viewIdMap.put(R.id.Rela_title, 4);
        viewIdMap.put(R.id.view_upload_title, 5);
        viewIdMap.put(R.id.back, 6);
        viewIdMap.put(R.id.layout_bg, 7);
        viewIdMap.put(R.id.audio_status, 8);
        viewIdMap.put(R.id.audioName, 9);
        viewIdMap.put(R.id.audio_tips, 10);
        viewIdMap.put(R.id.tv_uploadSize, 11);
        viewIdMap.put(R.id.rela_show_correct_anim, 12);
        viewIdMap.put(R.id.star1, 13);
        viewIdMap.put(R.id.star2, 14);
        viewIdMap.put(R.id.star3, 15);
        viewIdMap.put(R.id.showCorrectIcon, 16);
        viewIdMap.put(R.id.animCircle, 17);
        viewIdMap.put(R.id.btn_retry, 18);
        viewIdMap.put(R.id.scrollView, 19);
        viewIdMap.put(R.id.expandable, 20);
        viewIdMap.put(R.id.iv_question, 21);
        // Each of the four option rows (slots 22, 28, 34 and 41) is followed by its icon, texts,
        // image container and selected image; the fourth row has one extra text at slot 43.
        viewIdMap.put(R.id.rl_type_mc, 22);
        viewIdMap.put(R.id.icon_left_top, 23);
        viewIdMap.put(R.id.top_price_cn, 24);
        viewIdMap.put(R.id.top_desc, 25);
        viewIdMap.put(R.id.layout_img_top, 26);
        viewIdMap.put(R.id.img_top_selected, 27);
        viewIdMap.put(R.id.rl_type_human, 28);
        viewIdMap.put(R.id.icon_left_center, 29);
        viewIdMap.put(R.id.center_price_artifical, 30);
        viewIdMap.put(R.id.center_desc, 31);
        viewIdMap.put(R.id.layout_img_center, 32);
        viewIdMap.put(R.id.img_center_selected, 33);
        viewIdMap.put(R.id.rl_type_en, 34);
        viewIdMap.put(R.id.icon_left_bottom, 35);
        viewIdMap.put(R.id.bottom_price_en, 36);
        viewIdMap.put(R.id.bottom_desc, 37);
        viewIdMap.put(R.id.layout_img_bottom, 38);
        viewIdMap.put(R.id.img_bottom_selected, 39);
        viewIdMap.put(R.id.enTip, 40);
        viewIdMap.put(R.id.rl_type_hk, 41);
        viewIdMap.put(R.id.icon_left_forth, 42);
        viewIdMap.put(R.id.tv_cnenmix, 43);
        viewIdMap.put(R.id.center_price_forth, 44);
        viewIdMap.put(R.id.forth_desc, 45);
        viewIdMap.put(R.id.layout_img_forth, 46);
        viewIdMap.put(R.id.img_forth_selected, 47);
        viewIdMap.put(R.id.tv_firstmixnew, 48);
        viewIdMap.put(R.id.orderName, 49);
        viewIdMap.put(R.id.orderEdit, 50);
        viewIdMap.put(R.id.tv_transtxt_audiolanguage, 51);
        viewIdMap.put(R.id.tx_out_type, 52);
        viewIdMap.put(R.id.tv_transtxt_outtype, 53);
        viewIdMap.put(R.id.layoutPhone, 54);
        viewIdMap.put(R.id.switch_phone, 55);
        viewIdMap.put(R.id.line_under_sms, 56);
        viewIdMap.put(R.id.layout_transtxt_phone, 57);
        viewIdMap.put(R.id.ed_transtxt_phone, 58);
        viewIdMap.put(R.id.phoneEdit, 59);
        viewIdMap.put(R.id.rl_area, 60);
        viewIdMap.put(R.id.tv_transtxt_area, 61);
        viewIdMap.put(R.id.rl_custom, 62);
        viewIdMap.put(R.id.tv_transtxt_hotkeyword, 63);
        viewIdMap.put(R.id.view_arrow2, 64);
        viewIdMap.put(R.id.layout_hotkey_detail, 65);
        viewIdMap.put(R.id.audio_hotkey_detail, 66);
        viewIdMap.put(R.id.tv_hotkey_restcount, 67);
        viewIdMap.put(R.id.rl_key, 68);
        viewIdMap.put(R.id.tv_transtxt_keyword, 69);
        viewIdMap.put(R.id.view_arrow, 70);
        viewIdMap.put(R.id.audio_detail, 71);
        viewIdMap.put(R.id.is_line, 72);
        viewIdMap.put(R.id.layout_apply_trans, 73);
        viewIdMap.put(R.id.tx_btn_ok, 74);
    }
    // views
    private final android.widget.FrameLayout rootLayout;

    public TransferTextAppBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 75 is the highest slot, 74, plus one; a new view id would take slot 75 and raise this
        // count to 76.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 75, includes, viewIdMap));
    }
    /**
     * Runs after mapBindings has filled the 75 slots; a view missing from the inflated layout
     * leaves its slot null, and the parent receives that null.
     */
    private TransferTextAppBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observable local field, and the base class reports changes to it
        // through onFieldChange with localFieldId 0. The cast list follows the parent's parameter
        // order, not slot order, so each line must pair a slot with the view type the layout has
        // there.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[4]
            , (com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout) bindings[17]
            , (android.widget.TextView) bindings[74]
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[71]
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[66]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[37]
            , (android.widget.RelativeLayout) bindings[34]
            , (android.widget.TextView) bindings[36]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[31]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[44]
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[58]
            , (android.widget.RelativeLayout) bindings[40]
            , (android.view.View) bindings[20]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[45]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.RelativeLayout) bindings[39]
            , (android.widget.RelativeLayout) bindings[33]
            , (android.widget.RelativeLayout) bindings[47]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[72]
            , (android.widget.LinearLayout) bindings[73]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[65]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[54]
            , (android.widget.LinearLayout) bindings[60]
            , (android.widget.LinearLayout) bindings[62]
            , (android.widget.LinearLayout) bindings[68]
            , (android.widget.LinearLayout) bindings[52]
            , (android.widget.LinearLayout) bindings[57]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[56]
            , (android.widget.ImageView) bindings[50]
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[49]
            , (android.widget.ImageView) bindings[59]
            , (android.widget.RelativeLayout) bindings[12]
            , (com.elsavia.tjapp.utils.MyScrollView) bindings[19]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[25]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[24]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.ImageView) bindings[55]
            , (android.widget.TextView) bindings[43]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.TextView) bindings[67]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[63]
            , (android.widget.TextView) bindings[69]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[70]
            , (android.widget.ImageView) bindings[64]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[5]
            );
        // Slot 0 is the FrameLayout root, which is kept here instead of being passed to the
        // parent.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The mDirtyFlags initializer runs only after super returns, so this call leaves the flag
        // at 0x2, not all bits set, before the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces any pending 0x1 model bit with 0x2 alone; executeBindings
                // clears both bits either way.
                mDirtyFlags = 0x2L;
        }
        // requestRebind defers executeBindings to a later frame, so several invalidations made
        // before then collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts: 0x1 after a model change, 0x2 after invalidateAll, or 0x3 when
            // both happened before the pass ran.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is handled; any other id returns false and requests no rebind.
        switch (localFieldId) {
            case 0 :
                // The object arrives as a plain Object and is cast to ActionViewModel, so an
                // object of another type in field 0 would throw ClassCastException here.
                return onModelChanged((app.model.ActionViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Returns true only for fieldId 0, after setting bit 0x1. A change to any single property
     * returns false because no property is bound here.
     */
    private boolean onModelChanged(app.model.ActionViewModel Model, int fieldId) {
        switch (fieldId) {
            // 0 is the id of a change to the whole model
            case 0: {
                synchronized(this) {
                        // The OR keeps a pending 0x2 from invalidateAll: starting from 0x2 the
                        // result is 0x3, and starting from 0 it is 0x1.
                        mDirtyFlags |= 0x1L;
                }
                // Returning true makes the base class schedule a rebind for this change.
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the model bit and the invalidate bit at once. With no bound expressions there
            // is nothing further to apply, so a pending 0x3 becomes 0 in one pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
