/*
 * Holds non-null references to the views of an audio detail screen. The screen has a header with a
 * return button and a title, a rename row with an edit field, a scrollable content area, an
 * empty-state panel, a cloud upload row, and a playback bar with a seek bar and time labels. A
 * subclass resolves each view and passes it, in parameter order, to the protected constructor.
 * That constructor fills the final fields. The screen also exposes one bindable variable, a header
 * view model, which the subclass stores and tracks.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;

public abstract class ActivityAudioDetailExBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout allLayout;

  @NonNull
  public final ScrollView allScroll;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final TextView btnUpload;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearLayout clearLL;

  @NonNull
  public final TextView contentTxt;

  @NonNull
  public final LinearLayout editNameLL;

  @NonNull
  public final TextView emptyTxt;

  @NonNull
  public final RelativeLayout emptylayout;

  @NonNull
  public final View halfblack;

  @NonNull
  public final ImageView imgUploadsuc;

  @NonNull
  public final ImageView includeHeadRetrun;

  @NonNull
  public final LinearLayout layoutCloudload;

  @NonNull
  public final LinearLayout layoutDurationseek;

  @NonNull
  public final RelativeLayout normalHeaderRl;

  @NonNull
  public final TextView playDuration;

  @NonNull
  public final SeekBar playProgresss;

  @NonNull
  public final RelativeLayout playViewLL;

  @NonNull
  public final TextView playingTimeTv;

  @NonNull
  public final com.elsavia.tjapp.customui.customedittext.CustomEditText renameEt;

  @NonNull
  public final LinearLayout renameLL;

  @NonNull
  public final TextView saveName;

  @NonNull
  public final ImageView share;

  @NonNull
  public final TextView tipsTxt;

  @NonNull
  public final TextView titleCenter;

  @NonNull
  public final TextView tvUploadTip;

  @Bindable
  protected com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel mHeaderViewModel;

  /**
   * Parameters are positional, and many share a type: eleven are TextView, four are LinearLayout
   * and four are ImageView. Reordering them without changing the subclass would put the wrong
   * views into these fields with no compile error.
   */
  protected ActivityAudioDetailExBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout allLayout, ScrollView allScroll, ImageView btnPlay,
      TextView btnUpload, TextView cancel, LinearLayout clearLL, TextView contentTxt,
      LinearLayout editNameLL, TextView emptyTxt, RelativeLayout emptylayout, View halfblack,
      ImageView imgUploadsuc, ImageView includeHeadRetrun, LinearLayout layoutCloudload,
      LinearLayout layoutDurationseek, RelativeLayout normalHeaderRl, TextView playDuration,
      SeekBar playProgresss, RelativeLayout playViewLL, TextView playingTimeTv,
      CustomEditText renameEt, LinearLayout renameLL, TextView saveName, ImageView share,
      TextView tipsTxt, TextView titleCenter, TextView tvUploadTip) {
    // _localFieldCount tells the base class how many observable objects the subclass may register.
    // The subclass passes 1, for the header view model.
    super(_bindingComponent, _root, _localFieldCount);
    this.allLayout = allLayout;
    this.allScroll = allScroll;
    this.btnPlay = btnPlay;
    this.btnUpload = btnUpload;
    this.cancel = cancel;
    this.clearLL = clearLL;
    this.contentTxt = contentTxt;
    this.editNameLL = editNameLL;
    this.emptyTxt = emptyTxt;
    this.emptylayout = emptylayout;
    this.halfblack = halfblack;
    this.imgUploadsuc = imgUploadsuc;
    this.includeHeadRetrun = includeHeadRetrun;
    this.layoutCloudload = layoutCloudload;
    this.layoutDurationseek = layoutDurationseek;
    this.normalHeaderRl = normalHeaderRl;
    this.playDuration = playDuration;
    this.playProgresss = playProgresss;
    this.playViewLL = playViewLL;
    this.playingTimeTv = playingTimeTv;
    this.renameEt = renameEt;
    this.renameLL = renameLL;
    this.saveName = saveName;
    this.share = share;
    this.tipsTxt = tipsTxt;
    this.titleCenter = titleCenter;
    this.tvUploadTip = tvUploadTip;
  }
}
