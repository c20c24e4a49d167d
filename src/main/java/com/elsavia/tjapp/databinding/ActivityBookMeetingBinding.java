package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.SwitchButton;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;

/**
 * Abstract binding for this layout. The header row is an included layout, so it is held as its own
 * binding object rather than as a view.
 */
public abstract class ActivityBookMeetingBinding extends ViewDataBinding {
  /**
   * Changed only through the abstract setter below.
   */
  @Bindable
  protected com.elsavia.tjapp.bl.bookmeeting.UpdateBookMeetingInfoBean mBookMeetingInfo;

  @NonNull
  public final ImageView mTvTopimage;

  @NonNull
  public final LinearLayout mTvTopimageId;

  @NonNull
  public final LinearLayout next1Rl;

  @NonNull
  public final CustomEditText next1TvChoice;

  @NonNull
  public final CustomEditText next1TvGroup;

  @NonNull
  public final CustomEditText next1TvPersonConfession;

  @NonNull
  public final Button next2Bt;

  @NonNull
  public final TextView next2BtJb;

  @NonNull
  public final TextView next2BtLzap;

  @NonNull
  public final ImageView next2IvDate;

  @NonNull
  public final ImageView next2IvDateFrom;

  @NonNull
  public final ImageView next2IvDateTo;

  /**
   * This is the binding of the included header layout, not a view.
   */
  @NonNull
  public final JoinMeetingHeaderBinding next2RlHeader;

  @NonNull
  public final LinearLayout next2RlSet;

  @NonNull
  public final RelativeLayout next2RlSetDate;

  @NonNull
  public final RelativeLayout next2RlSetFromDate;

  @NonNull
  public final LinearLayout setRl;

  @NonNull
  public final ImageView setRlIvJt;

  @NonNull
  public final RelativeLayout setRlSwitch;

  @NonNull
  public final com.elsavia.tjapp.customui.SwitchButton setRlIvSwitch;

  @NonNull
  public final TextView next2TvDate;

  @NonNull
  public final TextView next2TvFromDate;

  @NonNull
  public final TextView next2TvType;

  @NonNull
  public final TextView next2TvType2;

  @NonNull
  public final ImageView next3IvQrcode;

  /**
   * The implementing subclass supplies these arguments, and their order must match this parameter
   * list.
   */
  protected ActivityBookMeetingBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView mTvTopimage, LinearLayout mTvTopimageId, LinearLayout next1Rl,
      CustomEditText next1TvChoice, CustomEditText next1TvGroup,
      CustomEditText next1TvPersonConfession, Button next2Bt, TextView next2BtJb, TextView next2BtLzap,
      ImageView next2IvDate, ImageView next2IvDateFrom, ImageView next2IvDateTo,
      JoinMeetingHeaderBinding next2RlHeader, LinearLayout next2RlSet,
      RelativeLayout next2RlSetDate, RelativeLayout next2RlSetFromDate,
      LinearLayout setRl, ImageView setRlIvJt,
      RelativeLayout setRlSwitch, SwitchButton setRlIvSwitch, TextView next2TvDate,
      TextView next2TvFromDate, TextView next2TvType, TextView next2TvType2, ImageView next3IvQrcode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mTvTopimage = mTvTopimage;
    this.mTvTopimageId = mTvTopimageId;
    this.next1Rl = next1Rl;
    this.next1TvChoice = next1TvChoice;
    this.next1TvGroup = next1TvGroup;
    this.next1TvPersonConfession = next1TvPersonConfession;
    this.next2Bt = next2Bt;
    this.next2BtJb = next2BtJb;
    this.next2BtLzap = next2BtLzap;
    this.next2IvDate = next2IvDate;
    this.next2IvDateFrom = next2IvDateFrom;
    this.next2IvDateTo = next2IvDateTo;
    this.next2RlHeader = next2RlHeader;
    // Links the included header binding to this one as its container.
    setContainedBinding(this.next2RlHeader);
    this.next2RlSet = next2RlSet;
    this.next2RlSetDate = next2RlSetDate;
    this.next2RlSetFromDate = next2RlSetFromDate;
    this.setRl = setRl;
    this.setRlIvJt = setRlIvJt;
    this.setRlSwitch = setRlSwitch;
    this.setRlIvSwitch = setRlIvSwitch;
    this.next2TvDate = next2TvDate;
    this.next2TvFromDate = next2TvFromDate;
    this.next2TvType = next2TvType;
    this.next2TvType2 = next2TvType2;
    this.next3IvQrcode = next3IvQrcode;
  }

  /**
   * Accepts null, and the generated subclass decides how the value is applied.
   */
  public abstract void setBookMeetingInfo(
      @Nullable com.elsavia.tjapp.bl.bookmeeting.UpdateBookMeetingInfoBean bookMeetingInfo);
}
