/*
 * Declares final references to seventeen views, among them two RecyclerViews, a Button and a
 * CustomEditText, and no bindable variable. A subclass finds the views, casts them and passes them
 * to the protected constructor. The constructor copies each view into the field of the same name.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;

public abstract class ActivityWaitaudioListBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelTxt;

  @NonNull
  public final LinearLayout clearLL;

  /**
   * Typed TextView although the name begins with img. The subclass's cast must match the layout's
   * class.
   */
  @NonNull
  public final TextView imgEditWaitaudio;

  @NonNull
  public final ImageView imgSearchWaitaudio;

  @NonNull
  public final ImageView imgWalistNoresult;

  @NonNull
  public final ImageView imgWalistNoresult2;

  @NonNull
  public final ImageView includeHeadRetrun;

  @NonNull
  public final RelativeLayout layoutHead;

  @NonNull
  public final RelativeLayout layoutSearch;

  @NonNull
  public final RelativeLayout noDataView;

  @NonNull
  public final RelativeLayout noSearchDataView;

  /**
   * audioRecyclerview and searchRecyclerview are both RecyclerViews. Their constructor positions
   * keep them apart, so swapping the arguments would raise no cast error.
   */
  @NonNull
  public final RecyclerView audioRecyclerview;

  @NonNull
  public final RecyclerView searchRecyclerview;

  @NonNull
  public final Button searchBtn;

  @NonNull
  public final CustomEditText searchEdit;

  @NonNull
  public final LinearLayout searchBox;

  /**
   * Typed as plain View, so any view class in the layout fits.
   */
  @NonNull
  public final View viewWaHalfblack;

  /**
   * Parameters are positional: a subclass must pass the views in this order, since each is stored
   * by position into its field. The local field count goes to the base class and sets how many
   * observable slots it tracks.
   */
  protected ActivityWaitaudioListBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView cancelTxt, LinearLayout clearLL, TextView imgEditWaitaudio,
      ImageView imgSearchWaitaudio, ImageView imgWalistNoresult, ImageView imgWalistNoresult2, ImageView includeHeadRetrun,
      RelativeLayout layoutHead, RelativeLayout layoutSearch, RelativeLayout noDataView,
      RelativeLayout noSearchDataView, RecyclerView audioRecyclerview, RecyclerView searchRecyclerview,
      Button searchBtn, CustomEditText searchEdit, LinearLayout searchBox, View viewWaHalfblack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelTxt = cancelTxt;
    this.clearLL = clearLL;
    this.imgEditWaitaudio = imgEditWaitaudio;
    this.imgSearchWaitaudio = imgSearchWaitaudio;
    this.imgWalistNoresult = imgWalistNoresult;
    this.imgWalistNoresult2 = imgWalistNoresult2;
    this.includeHeadRetrun = includeHeadRetrun;
    this.layoutHead = layoutHead;
    this.layoutSearch = layoutSearch;
    this.noDataView = noDataView;
    this.noSearchDataView = noSearchDataView;
    this.audioRecyclerview = audioRecyclerview;
    this.searchRecyclerview = searchRecyclerview;
    this.searchBtn = searchBtn;
    this.searchEdit = searchEdit;
    this.searchBox = searchBox;
    this.viewWaHalfblack = viewWaHalfblack;
  }
}
