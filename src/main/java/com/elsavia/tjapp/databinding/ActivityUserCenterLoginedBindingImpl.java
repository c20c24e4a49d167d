/*
 * Binds the user center layout whose root is a RelativeLayout. The constructor maps the view tree
 * into a fifty-six-slot array, passes every slot, root included, to the parent's fields and then
 * schedules a rebind. mDirtyFlags, guarded by synchronized(this), is shared by all methods:
 * invalidateAll and onChangeModel set bits, hasPendingBindings tests them and executeBindings
 * clears them. setVariable routes one variable id to setHeaderViewModel, which only stores the
 * model.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsavia.tjapp.R;

public class ActivityUserCenterLoginedBindingImpl extends ActivityUserCenterLoginedBinding {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to a slot in the bindings array. Slot 0 is the root, and the 55 ids fill
   * slots 1 to 55 with no gaps. For example, R.id.btn_add maps to 37, and bindings[37] is passed
   * second, so it lands in btnAdd.
   */
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
      sViewsWithIds.put(R.id.mycenter_relative, 1);
      sViewsWithIds.put(R.id.mycenter_line, 2);
      sViewsWithIds.put(R.id.myUse_close, 3);
      sViewsWithIds.put(R.id.rela_top, 4);
      sViewsWithIds.put(R.id.ll_top, 5);
      sViewsWithIds.put(R.id.mycenter_tel, 6);
      sViewsWithIds.put(R.id.img_avatar, 7);
      sViewsWithIds.put(R.id.user_center_phone_tips, 8);
      sViewsWithIds.put(R.id.user_center_phone, 9);
      sViewsWithIds.put(R.id.member_state, 10);
      sViewsWithIds.put(R.id.tip_below_phone, 11);
      sViewsWithIds.put(R.id.showMyMembership, 12);
      sViewsWithIds.put(R.id.my_membership, 13);
      sViewsWithIds.put(R.id.my_membership_icon, 14);
      sViewsWithIds.put(R.id.my_membership_content, 15);
      sViewsWithIds.put(R.id.vip_welfare, 16);
      sViewsWithIds.put(R.id.imgThanksgving, 17);
      sViewsWithIds.put(R.id.view_shipcount, 18);
      sViewsWithIds.put(R.id.my_m1s_privilege, 19);
      sViewsWithIds.put(R.id.my_m1s_privilege_icon, 20);
      sViewsWithIds.put(R.id.ll_open_membership, 21);
      sViewsWithIds.put(R.id.txt_open_membership, 22);
      sViewsWithIds.put(R.id.enter_membership, 23);
      sViewsWithIds.put(R.id.ll_thanksgiving, 24);
      sViewsWithIds.put(R.id.layout_card_details, 25);
      sViewsWithIds.put(R.id.layout_card_time_in_total, 26);
      sViewsWithIds.put(R.id.machine_translate_layout, 27);
      sViewsWithIds.put(R.id.tv_card_time_in_total, 28);
      sViewsWithIds.put(R.id.layout_card_money_in_total, 29);
      sViewsWithIds.put(R.id.tv_card_money_in_total, 30);
      sViewsWithIds.put(R.id.btn_buy_now, 31);
      sViewsWithIds.put(R.id.buy_layout, 32);
      sViewsWithIds.put(R.id.btn_buy, 33);
      sViewsWithIds.put(R.id.buy_welfare, 34);
      sViewsWithIds.put(R.id.view_center, 35);
      sViewsWithIds.put(R.id.add_layout, 36);
      sViewsWithIds.put(R.id.btn_add, 37);
      sViewsWithIds.put(R.id.user_center_words, 38);
      sViewsWithIds.put(R.id.my_ticket, 39);
      sViewsWithIds.put(R.id.coupons, 40);
      sViewsWithIds.put(R.id.my_invoice, 41);
      sViewsWithIds.put(R.id.user_center_hardware, 42);
      sViewsWithIds.put(R.id.user_center_m1s, 43);
      sViewsWithIds.put(R.id.user_center_care, 44);
      sViewsWithIds.put(R.id.user_center_audit, 45);
      sViewsWithIds.put(R.id.my_invoice_manage, 46);
      sViewsWithIds.put(R.id.user_center_share, 47);
      sViewsWithIds.put(R.id.share_tips, 48);
      sViewsWithIds.put(R.id.user_center_helpprice, 49);
      sViewsWithIds.put(R.id.user_center_hrlpcenter, 50);
      sViewsWithIds.put(R.id.user_feedback, 51);
      sViewsWithIds.put(R.id.user_center_relationservice, 52);
      sViewsWithIds.put(R.id.user_center_setting, 53);
      sViewsWithIds.put(R.id.layout_newgift, 54);
      sViewsWithIds.put(R.id.tv_giftprice, 55);
  }

  public ActivityUserCenterLoginedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
      // 56 is one more than the largest index in sViewsWithIds, which leaves slot 0 for the root.
      // Adding an id to the map needs this size raised with it.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 56, sIncludes, sViewsWithIds));
  }
  private ActivityUserCenterLoginedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The 1 gives one observable field slot, matching local field id 0 in onFieldChange. The
      // casts follow the parent's parameter order, not index order. Each cast must match the class
      // of the view in the layout, or construction throws ClassCastException.
      super(bindingComponent, root, 1
          , (android.widget.RelativeLayout) bindings[36]
          , (android.widget.TextView) bindings[37]
          , (android.widget.TextView) bindings[33]
          , (android.widget.LinearLayout) bindings[31]
          , (android.widget.RelativeLayout) bindings[32]
          , (android.widget.ImageView) bindings[34]
          , (android.widget.ImageView) bindings[40]
          , (android.widget.LinearLayout) bindings[23]
          , (android.widget.ImageView) bindings[7]
          , (android.widget.ImageView) bindings[17]
          , (android.widget.LinearLayout) bindings[25]
          , (android.widget.LinearLayout) bindings[29]
          , (android.widget.LinearLayout) bindings[26]
          , (android.widget.RelativeLayout) bindings[54]
          , (android.widget.LinearLayout) bindings[21]
          , (android.widget.LinearLayout) bindings[24]
          , (android.widget.LinearLayout) bindings[5]
          , (android.widget.LinearLayout) bindings[27]
          , (android.widget.ImageView) bindings[10]
          , (android.widget.RelativeLayout) bindings[0]
          , (android.widget.LinearLayout) bindings[41]
          , (android.widget.LinearLayout) bindings[46]
          , (android.widget.LinearLayout) bindings[19]
          , (android.widget.ImageView) bindings[20]
          , (android.widget.RelativeLayout) bindings[13]
          , (android.widget.TextView) bindings[15]
          , (android.widget.ImageView) bindings[14]
          , (android.widget.LinearLayout) bindings[39]
          , (android.widget.LinearLayout) bindings[3]
          , (android.widget.LinearLayout) bindings[2]
          , (android.widget.RelativeLayout) bindings[1]
          , (android.widget.LinearLayout) bindings[6]
          , (android.widget.RelativeLayout) bindings[4]
          , (android.widget.TextView) bindings[48]
          , (android.widget.LinearLayout) bindings[12]
          , (android.widget.LinearLayout) bindings[11]
          , (android.widget.TextView) bindings[30]
          , (android.widget.TextView) bindings[28]
          , (android.widget.TextView) bindings[55]
          , (android.widget.TextView) bindings[22]
          , (android.widget.TextView) bindings[45]
          , (android.widget.LinearLayout) bindings[44]
          , (android.widget.LinearLayout) bindings[42]
          , (android.widget.LinearLayout) bindings[49]
          , (android.widget.LinearLayout) bindings[50]
          , (android.widget.LinearLayout) bindings[43]
          , (android.widget.TextView) bindings[9]
          , (android.widget.LinearLayout) bindings[8]
          , (android.widget.LinearLayout) bindings[52]
          , (android.widget.LinearLayout) bindings[53]
          , (android.widget.LinearLayout) bindings[47]
          , (android.widget.LinearLayout) bindings[38]
          , (android.widget.LinearLayout) bindings[51]
          , (android.view.View) bindings[35]
          , (android.view.View) bindings[18]
          , (android.widget.ImageView) bindings[16]
          );
      // myCenterLayout received bindings[0], the root, so this clears the root's plain tag. No
      // separate root field is kept.
      this.myCenterLayout.setTag(null);
      // Records this binding on the root view so it can be found from the view later.
      setRootTag(root);
      // The field initializer has set mDirtyFlags to all ones before this line. invalidateAll
      // replaces that with 0x2 and requests the first executeBindings.
      invalidateAll();
  }

  @Override
  public void invalidateAll() {
      synchronized(this) {
              // Assigns rather than ORs. A pending model bit 0x1 is dropped in favour of the
              // full-rebind bit.
              mDirtyFlags = 0x2L;
      }
      requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
      synchronized(this) {
          // Any set bit counts. This stays true from construction until executeBindings clears the
          // flags.
          if (mDirtyFlags != 0) {
              return true;
          }
      }
      return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      boolean variableSet = true;
      // Variable id 24 is the only id handled. The cast throws ClassCastException if the object is
      // not a HeaderViewModel. Any other id returns false without touching the binding.
      if (24 == variableId) {
          setHeaderViewModel((com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel) variable);
      }
      else {
          variableSet = false;
      }
      return variableSet;
  }

  @Override
  public void setHeaderViewModel(@Nullable com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel HeaderViewModel) {
      // Stores the reference without setting a dirty bit or requesting a rebind.
      this.mHeaderViewModel = HeaderViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // Only local field 0 exists, because the constructor passed a local field count of 1. Any
      // other id returns false.
      switch (localFieldId) {
          case 0 :
              return onChangeModel((com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel) object, fieldId);
      }
      return false;
  }
  private boolean onChangeModel(com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel Model, int fieldId) {
      // Field id 0 sets bit 0x1 and returns true, so the base class treats the change as relevant.
      // Other field ids are ignored.
      if (fieldId == 0) {
          synchronized(this) {
                  mDirtyFlags |= 0x1L;
          }
          return true;
      }
      return false;
  }

  @Override
  protected void executeBindings() {
      long dirtyFlags = 0;
      // The snapshot and reset happen under the same lock as the setters, so a bit set while this
      // runs is kept for the next pass. After this returns, hasPendingBindings is false until a
      // bit is set again.
      synchronized(this) {
          dirtyFlags = mDirtyFlags;
          mDirtyFlags = 0;
      }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): model changed
      flag 1 (0x2L): full rebind requested
    flag mapping end*/
}
