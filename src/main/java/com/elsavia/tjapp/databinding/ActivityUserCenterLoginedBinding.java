/*
 * Declares final references to the fifty-six views of a user center layout and a bindable
 * HeaderViewModel slot, and leaves the setter for that model abstract. A subclass locates the
 * views, casts each to the type declared here and passes them to the protected constructor. The
 * constructor copies each view into the field of the same name. The fields are final, so each is
 * assigned once per binding, and the types here must agree with both the layout and the subclass's
 * casts.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;

public abstract class ActivityUserCenterLoginedBinding extends ViewDataBinding {
  /**
   * Written only by the subclass's setHeaderViewModel. Nothing in this class reads it.
   */
  @Bindable
  protected HeaderViewModel mHeaderViewModel;

  /**
   * addLayout and btnAdd come from slots 36 and 37 of the subclass's bindings array, mapped from
   * R.id.add_layout and R.id.btn_add.
   */
  @NonNull
  public final RelativeLayout addLayout;

  /**
   * Typed TextView although named as a button. If the layout element's class changes, this type
   * and the subclass's cast must change together.
   */
  @NonNull
  public final TextView btnAdd;

  @NonNull
  public final TextView btnBuy;

  @NonNull
  public final LinearLayout btnBuyNow;

  @NonNull
  public final RelativeLayout buyLayout;

  @NonNull
  public final ImageView buyWelfare;

  @NonNull
  public final ImageView coupons;

  @NonNull
  public final LinearLayout enterMembership;

  /**
   * Filled from slot 7, which the subclass maps from R.id.img_avatar.
   */
  @NonNull
  public final ImageView imgAvatar;

  /**
   * Filled from slot 17, mapped from R.id.imgThanksgving. llThanksgiving comes from slot 24.
   */
  @NonNull
  public final ImageView imgThanksgving;

  @NonNull
  public final LinearLayout layoutCardDetails;

  @NonNull
  public final LinearLayout layoutCardMoneyInTotal;

  @NonNull
  public final LinearLayout layoutCardTimeInTotal;

  @NonNull
  public final RelativeLayout layoutNewgift;

  @NonNull
  public final LinearLayout llOpenMembership;

  @NonNull
  public final LinearLayout llThanksgiving;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final LinearLayout machineTranslateLayout;

  @NonNull
  public final ImageView memberState;

  /**
   * This is the root view. The subclass passes bindings[0] here and clears its tag. It is the only
   * field with no entry in sViewsWithIds.
   */
  @NonNull
  public final RelativeLayout myCenterLayout;

  @NonNull
  public final LinearLayout myInvoice;

  @NonNull
  public final LinearLayout myInvoiceManage;

  @NonNull
  public final LinearLayout myM1sPrivilege;

  @NonNull
  public final ImageView myM1sPrivilegeIcon;

  @NonNull
  public final RelativeLayout myMembership;

  @NonNull
  public final TextView myMembershipContent;

  @NonNull
  public final ImageView myMembershipIcon;

  @NonNull
  public final LinearLayout myTicket;

  @NonNull
  public final LinearLayout myUseClose;

  /**
   * mycenterLine and mycenterRelative come from slots 2 and 1, the first ids in the subclass's
   * map.
   */
  @NonNull
  public final LinearLayout mycenterLine;

  @NonNull
  public final RelativeLayout mycenterRelative;

  @NonNull
  public final LinearLayout mycenterTel;

  @NonNull
  public final RelativeLayout relaTop;

  @NonNull
  public final TextView shareTips;

  @NonNull
  public final LinearLayout showMyMembership;

  @NonNull
  public final LinearLayout tipBelowPhone;

  @NonNull
  public final TextView tvCardMoneyInTotal;

  @NonNull
  public final TextView tvCardTimeInTotal;

  @NonNull
  public final TextView tvGiftprice;

  @NonNull
  public final TextView txtOpenMembership;

  @NonNull
  public final TextView userCenterAudit;

  @NonNull
  public final LinearLayout userCenterCare;

  @NonNull
  public final LinearLayout userCenterHardware;

  @NonNull
  public final LinearLayout userCenterHelpprice;

  /**
   * Filled from R.id.user_center_hrlpcenter at slot 50. The field name follows that id as it
   * stands.
   */
  @NonNull
  public final LinearLayout userCenterHrlpcenter;

  @NonNull
  public final LinearLayout userCenterM1s;

  /**
   * A TextView from slot 9. userCenterPhoneTips, just below, is the LinearLayout from slot 8.
   */
  @NonNull
  public final TextView userCenterPhone;

  @NonNull
  public final LinearLayout userCenterPhoneTips;

  @NonNull
  public final LinearLayout userCenterRelationservice;

  @NonNull
  public final LinearLayout userCenterSetting;

  @NonNull
  public final LinearLayout userCenterShare;

  @NonNull
  public final LinearLayout userCenterWords;

  @NonNull
  public final LinearLayout userFeedback;

  /**
   * viewCenter and viewShipcount are typed as plain View, so any view class in the layout fits
   * them. They come from slots 35 and 18.
   */
  @NonNull
  public final View viewCenter;

  @NonNull
  public final View viewShipcount;

  @NonNull
  public final ImageView vipWelfare;

  /**
   * Takes the base arguments first, then the fifty-six views in field declaration order. The
   * subclass relies on this positional order. Inserting or reordering a parameter shifts every
   * later view into the wrong field or into a failing cast.
   */
  protected ActivityUserCenterLoginedBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout addLayout, TextView btnAdd, TextView btnBuy,
      LinearLayout btnBuyNow, RelativeLayout buyLayout, ImageView buyWelfare, ImageView coupons,
      LinearLayout enterMembership, ImageView imgAvatar, ImageView imgThanksgving,
      LinearLayout layoutCardDetails, LinearLayout layoutCardMoneyInTotal,
      LinearLayout layoutCardTimeInTotal, RelativeLayout layoutNewgift,
      LinearLayout llOpenMembership, LinearLayout llThanksgiving, LinearLayout llTop,
      LinearLayout machineTranslateLayout, ImageView memberState, RelativeLayout myCenterLayout,
      LinearLayout myInvoice, LinearLayout myInvoiceManage, LinearLayout myM1sPrivilege,
      ImageView myM1sPrivilegeIcon, RelativeLayout myMembership, TextView myMembershipContent,
      ImageView myMembershipIcon, LinearLayout myTicket, LinearLayout myUseClose,
      LinearLayout mycenterLine, RelativeLayout mycenterRelative,
      LinearLayout mycenterTel, RelativeLayout relaTop, TextView shareTips,
      LinearLayout showMyMembership, LinearLayout tipBelowPhone, TextView tvCardMoneyInTotal,
      TextView tvCardTimeInTotal, TextView tvGiftprice, TextView txtOpenMembership,
      TextView userCenterAudit, LinearLayout userCenterCare, LinearLayout userCenterHardware,
      LinearLayout userCenterHelpprice, LinearLayout userCenterHrlpcenter,
      LinearLayout userCenterM1s, TextView userCenterPhone, LinearLayout userCenterPhoneTips,
      LinearLayout userCenterRelationservice, LinearLayout userCenterSetting,
      LinearLayout userCenterShare, LinearLayout userCenterWords, LinearLayout userFeedback,
      View viewCenter, View viewShipcount, ImageView vipWelfare) {
    // The base constructor runs first with the local field count, which sets how many observable
    // slots the binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.addLayout = addLayout;
    this.btnAdd = btnAdd;
    this.btnBuy = btnBuy;
    this.btnBuyNow = btnBuyNow;
    this.buyLayout = buyLayout;
    this.buyWelfare = buyWelfare;
    this.coupons = coupons;
    this.enterMembership = enterMembership;
    this.imgAvatar = imgAvatar;
    this.imgThanksgving = imgThanksgving;
    this.layoutCardDetails = layoutCardDetails;
    this.layoutCardMoneyInTotal = layoutCardMoneyInTotal;
    this.layoutCardTimeInTotal = layoutCardTimeInTotal;
    this.layoutNewgift = layoutNewgift;
    this.llOpenMembership = llOpenMembership;
    this.llThanksgiving = llThanksgiving;
    this.llTop = llTop;
    this.machineTranslateLayout = machineTranslateLayout;
    this.memberState = memberState;
    this.myCenterLayout = myCenterLayout;
    this.myInvoice = myInvoice;
    this.myInvoiceManage = myInvoiceManage;
    this.myM1sPrivilege = myM1sPrivilege;
    this.myM1sPrivilegeIcon = myM1sPrivilegeIcon;
    this.myMembership = myMembership;
    this.myMembershipContent = myMembershipContent;
    this.myMembershipIcon = myMembershipIcon;
    this.myTicket = myTicket;
    this.myUseClose = myUseClose;
    this.mycenterLine = mycenterLine;
    this.mycenterRelative = mycenterRelative;
    this.mycenterTel = mycenterTel;
    this.relaTop = relaTop;
    this.shareTips = shareTips;
    this.showMyMembership = showMyMembership;
    this.tipBelowPhone = tipBelowPhone;
    this.tvCardMoneyInTotal = tvCardMoneyInTotal;
    this.tvCardTimeInTotal = tvCardTimeInTotal;
    this.tvGiftprice = tvGiftprice;
    this.txtOpenMembership = txtOpenMembership;
    this.userCenterAudit = userCenterAudit;
    this.userCenterCare = userCenterCare;
    this.userCenterHardware = userCenterHardware;
    this.userCenterHelpprice = userCenterHelpprice;
    this.userCenterHrlpcenter = userCenterHrlpcenter;
    this.userCenterM1s = userCenterM1s;
    this.userCenterPhone = userCenterPhone;
    this.userCenterPhoneTips = userCenterPhoneTips;
    this.userCenterRelationservice = userCenterRelationservice;
    this.userCenterSetting = userCenterSetting;
    this.userCenterShare = userCenterShare;
    this.userCenterWords = userCenterWords;
    this.userFeedback = userFeedback;
    this.viewCenter = viewCenter;
    this.viewShipcount = viewShipcount;
    this.vipWelfare = vipWelfare;
  }

  /**
   * Implemented by the subclass, where it only stores the model in mHeaderViewModel.
   */
  public abstract void setHeaderViewModel(@Nullable HeaderViewModel headerViewModel);
}
