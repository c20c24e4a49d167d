/*
 * Holds direct references to the views of one screen layout, one nested binding for an included
 * header and a bindable HeaderViewModel. The class is abstract: ActivityTranstxtExBindingImpl maps
 * the inflated layout into an array, casts each slot and passes the results to the protected
 * constructor, which stores them once in final fields. Only mHeaderViewModel changes after
 * construction, through the subclass's setter. It is the value the subclass hands to headerBinding
 * when bindings run.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;

/**
 * Adds only references and the model field; rebind scheduling and change tracking come from
 * ViewDataBinding and the subclass's dirty flags.
 */
public abstract class ActivityTranstxtExBinding extends ViewDataBinding {
  @NonNull
  public final Button submitButton;

  @NonNull
  public final CustomEditText inputEditText;

  @NonNull
  public final CustomEditText outputEditText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Filled from slot 0, the view the subclass's include table names as parent of the header; the
   * subclass clears its tag after mapping.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final CustomEditText searchEditText;

  /**
   * A binding object, not a View; the subclass casts slot 1 to it and forwards invalidation,
   * pending checks, the lifecycle owner and the model to it.
   */
  @NonNull
  public final HeaderBinding headerBinding;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView moreImage;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final LinearLayout playerLayout;

  @NonNull
  public final ImageView playImage;

  @NonNull
  public final ImageView pauseImage;

  @NonNull
  public final ImageView stopImage;

  @NonNull
  public final ImageView nextImage;

  @NonNull
  public final ImageView prevImage;

  @NonNull
  public final ImageView editImage;

  @NonNull
  public final LinearLayout editLayout;

  @NonNull
  public final LinearLayout speakerLayout;

  @NonNull
  public final LinearLayout exportLayout;

  @NonNull
  public final RelativeLayout toolbarLayout;

  @NonNull
  public final LinearLayout wordLayout;

  @NonNull
  public final LinearLayout paragraphLayout;

  @NonNull
  public final LinearLayout timestampLayout;

  @NonNull
  public final LinearLayout speedLayout;

  /**
   * Of a project class rather than a platform widget; the subclass's cast of slot 10 must match
   * it.
   */
  @NonNull
  public final LoadingAnimLayout loadingLayout;

  @NonNull
  public final LinearLayout voiceLayout;

  @NonNull
  public final LinearLayout labelLayout;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final LinearLayout tipLayout;

  @NonNull
  public final RelativeLayout bottomBarLayout;

  @NonNull
  public final RelativeLayout sideBarLayout;

  @NonNull
  public final LinearLayout sortLayout;

  @NonNull
  public final CustomEditText noteEditText;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final TextView wordCountText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView speakerText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final LinearLayout selectLayout;

  @NonNull
  public final TextView pageText;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final TextView languageText;

  @NonNull
  public final TextView fileNameText;

  @NonNull
  public final TextView fileSizeText;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView remarkText;

  /**
   * One of four fields typed as plain View, with lineView, shadowView and separatorView, so any
   * view class fits the slots the subclass casts into them.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final LinearLayout checkLayout;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView expandImage;

  @NonNull
  public final View lineView;

  @NonNull
  public final View shadowView;

  @NonNull
  public final View separatorView;

  @NonNull
  public final ImageView logoImage;

  /**
   * Protected and bindable so the subclass's setter can assign it and announce the change; it
   * stays null until that setter runs.
   */
  @Bindable
  protected HeaderViewModel mHeaderViewModel;

  /**
   * Arguments after the three base ones map to fields by position only. Two neighbours of one
   * type, such as titleText and subtitleText, can be swapped without a compile error and would
   * then wire the wrong views, so this order and the subclass's cast list must change together.
   * Example: the fourth view argument is titleText, and the subclass supplies slot 7 there.
   */
  protected ActivityTranstxtExBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button submitButton, CustomEditText inputEditText, CustomEditText outputEditText,
      TextView titleText, TextView subtitleText, LinearLayout rootLayout, TextView timeText,
      LinearLayout topLayout, TextView nameText, TextView statusText, TextView countText,
      LinearLayout bottomLayout, TextView hintText, CustomEditText searchEditText,
      HeaderBinding headerBinding, ImageView backImage, ImageView moreImage, ImageView shareImage,
      LinearLayout playerLayout, ImageView playImage, ImageView pauseImage, ImageView stopImage,
      ImageView nextImage, ImageView prevImage, ImageView editImage, LinearLayout editLayout,
      LinearLayout speakerLayout, LinearLayout exportLayout, RelativeLayout toolbarLayout,
      LinearLayout wordLayout, LinearLayout paragraphLayout, LinearLayout timestampLayout,
      LinearLayout speedLayout, LoadingAnimLayout loadingLayout, LinearLayout voiceLayout,
      LinearLayout labelLayout, LinearLayout menuLayout, LinearLayout footerLayout,
      LinearLayout tipLayout, RelativeLayout bottomBarLayout, RelativeLayout sideBarLayout,
      LinearLayout sortLayout, CustomEditText noteEditText, LinearLayout actionLayout,
      ScrollView contentScrollView, TextView wordCountText, TextView durationText,
      TextView speakerText, TextView dateText, LinearLayout selectLayout, TextView pageText,
      ImageView arrowImage, TextView languageText, TextView fileNameText, TextView fileSizeText,
      TextView progressText, TextView errorText, TextView emptyText, TextView remarkText,
      View dividerView, LinearLayout checkLayout, ImageView closeImage, ImageView expandImage,
      View lineView, View shadowView, View separatorView, ImageView logoImage) {
    // Java requires this first; the subclass passes 2 as _localFieldCount, the number of objects
    // it observes.
    super(_bindingComponent, _root, _localFieldCount);
    // Assignments copy references only; @NonNull has no runtime effect, so a null slot is stored
    // as is.
    this.submitButton = submitButton;
    this.inputEditText = inputEditText;
    this.outputEditText = outputEditText;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.rootLayout = rootLayout;
    this.timeText = timeText;
    this.topLayout = topLayout;
    this.nameText = nameText;
    this.statusText = statusText;
    this.countText = countText;
    this.bottomLayout = bottomLayout;
    this.hintText = hintText;
    this.searchEditText = searchEditText;
    // headerBinding is final, so the nested binding cannot be swapped after construction.
    this.headerBinding = headerBinding;
    this.backImage = backImage;
    this.moreImage = moreImage;
    this.shareImage = shareImage;
    this.playerLayout = playerLayout;
    this.playImage = playImage;
    this.pauseImage = pauseImage;
    this.stopImage = stopImage;
    this.nextImage = nextImage;
    this.prevImage = prevImage;
    this.editImage = editImage;
    this.editLayout = editLayout;
    this.speakerLayout = speakerLayout;
    this.exportLayout = exportLayout;
    this.toolbarLayout = toolbarLayout;
    this.wordLayout = wordLayout;
    this.paragraphLayout = paragraphLayout;
    this.timestampLayout = timestampLayout;
    this.speedLayout = speedLayout;
    this.loadingLayout = loadingLayout;
    this.voiceLayout = voiceLayout;
    this.labelLayout = labelLayout;
    this.menuLayout = menuLayout;
    this.footerLayout = footerLayout;
    this.tipLayout = tipLayout;
    this.bottomBarLayout = bottomBarLayout;
    this.sideBarLayout = sideBarLayout;
    this.sortLayout = sortLayout;
    this.noteEditText = noteEditText;
    this.actionLayout = actionLayout;
    this.contentScrollView = contentScrollView;
    this.wordCountText = wordCountText;
    this.durationText = durationText;
    this.speakerText = speakerText;
    this.dateText = dateText;
    this.selectLayout = selectLayout;
    this.pageText = pageText;
    this.arrowImage = arrowImage;
    this.languageText = languageText;
    this.fileNameText = fileNameText;
    this.fileSizeText = fileSizeText;
    this.progressText = progressText;
    this.errorText = errorText;
    this.emptyText = emptyText;
    this.remarkText = remarkText;
    this.dividerView = dividerView;
    this.checkLayout = checkLayout;
    this.closeImage = closeImage;
    this.expandImage = expandImage;
    this.lineView = lineView;
    this.shadowView = shadowView;
    this.separatorView = separatorView;
    // Last assignment; a new field needs a parameter, an assignment and a cast in the subclass,
    // all in the same position.
    this.logoImage = logoImage;
  }
}
