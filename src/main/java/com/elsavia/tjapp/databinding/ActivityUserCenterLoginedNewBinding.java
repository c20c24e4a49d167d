/*
 * Holds the views of the user centre page as final fields, each set once in the constructor.
 * ActivityUserCenterLoginedNewBindingImpl maps each layout id to a numbered slot and passes slots
 * 1 to 43 in the order the fields are declared. The field names differ from the layout ids they
 * come from, so the slot and id are noted beside each group.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the user centre page (layout activity_user_center_logined_new) as public final fields.
 * The subclass supplies them in constructor order.
 */
public abstract class ActivityUserCenterLoginedNewBinding extends ViewDataBinding {
  /**
   * Comes from R.id.myBanner (slot 1); bannerIndicator below comes from R.id.vp_ind (slot 2).
   */
  @NonNull
  public final com.elsavia.tjapp.bl.main.view.fragment.MyViewPager bannerPager;
  @NonNull
  public final com.elsavia.tjapp.utils.ui.views.IndexView bannerIndicator;
  /**
   * Comes from R.id.cl_no_rights (slot 3); rightsCard below comes from R.id.ll_have_rights (slot
   * 4) and is typed ConstraintLayout.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rightsEmptyCard;
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rightsCard;
  /**
   * Comes from R.id.iv_rights_mask (slot 5); flipShadowBack below comes from
   * R.id.iv_have_rights_mask (slot 6).
   */
  @NonNull
  public final android.widget.ImageView flipShadowFront;
  @NonNull
  public final android.widget.ImageView flipShadowBack;
  /**
   * Slots 7 to 11 in order: R.id.iv_more, iv_renew, tv_renew, fl_user_rights and vw_imagination,
   * the last typed as a plain View.
   */
  @NonNull
  public final android.widget.ImageView ivRightsMore;
  @NonNull
  public final android.widget.ImageView ivRightsGoto;
  @NonNull
  public final android.widget.TextView tvRightsAction;
  @NonNull
  public final android.widget.FrameLayout layoutRightsEntry;
  @NonNull
  public final android.view.View rightsDivider;
  /**
   * Slots 12 to 16: R.id.ll_record_rights, then tv_record_name, tv_record_limit,
   * tv_record_remainder and progressbar_record.
   */
  @NonNull
  public final android.widget.LinearLayout recordCardLayout;
  @NonNull
  public final android.widget.TextView tvRecordCardName;
  @NonNull
  public final android.widget.TextView tvRecordCardStatus;
  @NonNull
  public final android.widget.TextView tvRecordCardRemain;
  @NonNull
  public final android.widget.ProgressBar recordCardProgress;
  /**
   * Slots 17 to 21, the same shape as the record group: R.id.ll_imagination_rights,
   * tv_imagination_name, tv_imagination_limit, tv_imagination_remainder and
   * progressbar_imagination.
   */
  @NonNull
  public final android.widget.LinearLayout enjoyCardLayout;
  @NonNull
  public final android.widget.TextView tvEnjoyCardName;
  @NonNull
  public final android.widget.TextView tvEnjoyCardStatus;
  @NonNull
  public final android.widget.TextView tvEnjoyCardRemain;
  @NonNull
  public final android.widget.ProgressBar enjoyCardProgress;
  /**
   * Comes from R.id.top_layout (slot 22); statusBarView below comes from R.id.vw_status (slot 23).
   */
  @NonNull
  public final android.widget.ScrollView scrollView;
  @NonNull
  public final android.view.View statusBarView;
  /**
   * Comes from R.id.ll_unlogin (slot 24); layoutUserInfo below comes from R.id.ll_logined (slot
   * 25) and is typed ConstraintLayout.
   */
  @NonNull
  public final android.widget.LinearLayout layoutNotLogin;
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout layoutUserInfo;
  /**
   * Slots 26 to 31: R.id.img_avatar, user_center_phone, iv_user_vip_role, tv_use_time,
   * tv_transcript_time and tv_transcript_count.
   */
  @NonNull
  public final android.widget.ImageView ivRecordImage;
  @NonNull
  public final android.widget.TextView tvUserName;
  @NonNull
  public final android.widget.ImageView ivVipTag;
  @NonNull
  public final android.widget.TextView tvRegistDays;
  @NonNull
  public final android.widget.TextView tvTotalDuration;
  @NonNull
  public final android.widget.TextView tvTotalTimes;
  /**
   * Slots 32 to 36: R.id.me_card_punch, help, tv_me_privilege, settings and status_tv, each an
   * ItemWidgetView.
   */
  @NonNull
  public final com.elsavia.tjapp.customui.ItemWidgetView itemEquity;
  @NonNull
  public final com.elsavia.tjapp.customui.ItemWidgetView itemHelp;
  @NonNull
  public final com.elsavia.tjapp.customui.ItemWidgetView itemPrivilege;
  @NonNull
  public final com.elsavia.tjapp.customui.ItemWidgetView itemSettings;
  @NonNull
  public final com.elsavia.tjapp.customui.ItemWidgetView itemCareObstacle;
  /**
   * Comes from R.id.login_out (slot 37) and is a TextView, unlike the ItemWidgetViews around it.
   */
  @NonNull
  public final android.widget.TextView btnLogout;
  /**
   * Slots 38 to 43: R.id.btn_more, invoice, tv_me_hear, me_vip_iv, share_reward and
   * tv_me_new_vip_card.
   */
  @NonNull
  public final com.elsavia.tjapp.customui.ItemWidgetView itemMore;
  @NonNull
  public final com.elsavia.tjapp.customui.ItemWidgetView itemInvoice;
  @NonNull
  public final com.elsavia.tjapp.customui.ItemWidgetView itemHear;
  @NonNull
  public final com.elsavia.tjapp.customui.ItemWidgetView itemVipCenter;
  @NonNull
  public final com.elsavia.tjapp.customui.ItemWidgetView itemShareReward;
  @NonNull
  public final com.elsavia.tjapp.customui.ItemWidgetView itemNewVipCard;

  /**
   * Parameters must stay in the order the Impl passes them, slot 1 first and slot 43 last. Many
   * neighbours share a type, such as the three TextViews tvRecordCardName to tvRecordCardRemain. A
   * swapped pair would therefore still compile, and the mistake would only show as the wrong view
   * being updated at run time.
   */
  protected ActivityUserCenterLoginedNewBinding(Object bindingComponent, View root, int localFieldCount
      , com.elsavia.tjapp.bl.main.view.fragment.MyViewPager bannerPager
      , com.elsavia.tjapp.utils.ui.views.IndexView bannerIndicator
      , androidx.constraintlayout.widget.ConstraintLayout rightsEmptyCard
      , androidx.constraintlayout.widget.ConstraintLayout rightsCard
      , android.widget.ImageView flipShadowFront
      , android.widget.ImageView flipShadowBack
      , android.widget.ImageView ivRightsMore
      , android.widget.ImageView ivRightsGoto
      , android.widget.TextView tvRightsAction
      , android.widget.FrameLayout layoutRightsEntry
      , android.view.View rightsDivider
      , android.widget.LinearLayout recordCardLayout
      , android.widget.TextView tvRecordCardName
      , android.widget.TextView tvRecordCardStatus
      , android.widget.TextView tvRecordCardRemain
      , android.widget.ProgressBar recordCardProgress
      , android.widget.LinearLayout enjoyCardLayout
      , android.widget.TextView tvEnjoyCardName
      , android.widget.TextView tvEnjoyCardStatus
      , android.widget.TextView tvEnjoyCardRemain
      , android.widget.ProgressBar enjoyCardProgress
      , android.widget.ScrollView scrollView
      , android.view.View statusBarView
      , android.widget.LinearLayout layoutNotLogin
      , androidx.constraintlayout.widget.ConstraintLayout layoutUserInfo
      , android.widget.ImageView ivRecordImage
      , android.widget.TextView tvUserName
      , android.widget.ImageView ivVipTag
      , android.widget.TextView tvRegistDays
      , android.widget.TextView tvTotalDuration
      , android.widget.TextView tvTotalTimes
      , com.elsavia.tjapp.customui.ItemWidgetView itemEquity
      , com.elsavia.tjapp.customui.ItemWidgetView itemHelp
      , com.elsavia.tjapp.customui.ItemWidgetView itemPrivilege
      , com.elsavia.tjapp.customui.ItemWidgetView itemSettings
      , com.elsavia.tjapp.customui.ItemWidgetView itemCareObstacle
      , android.widget.TextView btnLogout
      , com.elsavia.tjapp.customui.ItemWidgetView itemMore
      , com.elsavia.tjapp.customui.ItemWidgetView itemInvoice
      , com.elsavia.tjapp.customui.ItemWidgetView itemHear
      , com.elsavia.tjapp.customui.ItemWidgetView itemVipCenter
      , com.elsavia.tjapp.customui.ItemWidgetView itemShareReward
      , com.elsavia.tjapp.customui.ItemWidgetView itemNewVipCard
      ) {
    // localFieldCount is the number of observed fields; the Impl passes 0 because the layout has
    // no variables.
    super(bindingComponent, root, localFieldCount);
    this.bannerPager = bannerPager;
    this.bannerIndicator = bannerIndicator;
    this.rightsEmptyCard = rightsEmptyCard;
    this.rightsCard = rightsCard;
    this.flipShadowFront = flipShadowFront;
    this.flipShadowBack = flipShadowBack;
    this.ivRightsMore = ivRightsMore;
    this.ivRightsGoto = ivRightsGoto;
    this.tvRightsAction = tvRightsAction;
    this.layoutRightsEntry = layoutRightsEntry;
    this.rightsDivider = rightsDivider;
    this.recordCardLayout = recordCardLayout;
    this.tvRecordCardName = tvRecordCardName;
    this.tvRecordCardStatus = tvRecordCardStatus;
    this.tvRecordCardRemain = tvRecordCardRemain;
    this.recordCardProgress = recordCardProgress;
    this.enjoyCardLayout = enjoyCardLayout;
    this.tvEnjoyCardName = tvEnjoyCardName;
    this.tvEnjoyCardStatus = tvEnjoyCardStatus;
    this.tvEnjoyCardRemain = tvEnjoyCardRemain;
    this.enjoyCardProgress = enjoyCardProgress;
    this.scrollView = scrollView;
    this.statusBarView = statusBarView;
    this.layoutNotLogin = layoutNotLogin;
    this.layoutUserInfo = layoutUserInfo;
    this.ivRecordImage = ivRecordImage;
    this.tvUserName = tvUserName;
    this.ivVipTag = ivVipTag;
    this.tvRegistDays = tvRegistDays;
    this.tvTotalDuration = tvTotalDuration;
    this.tvTotalTimes = tvTotalTimes;
    this.itemEquity = itemEquity;
    this.itemHelp = itemHelp;
    this.itemPrivilege = itemPrivilege;
    this.itemSettings = itemSettings;
    this.itemCareObstacle = itemCareObstacle;
    this.btnLogout = btnLogout;
    this.itemMore = itemMore;
    this.itemInvoice = itemInvoice;
    this.itemHear = itemHear;
    this.itemVipCenter = itemVipCenter;
    this.itemShareReward = itemShareReward;
    this.itemNewVipCard = itemNewVipCard;
  }
}
