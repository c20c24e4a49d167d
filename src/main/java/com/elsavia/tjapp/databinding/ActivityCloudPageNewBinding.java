/*
 * Declares the view fields for a newer cloud page layout as twenty-eight final, non-null
 * references: app bar and collapsing toolbar parts, join, create and meeting rows, two
 * XRecyclerViews, a MarqueeTextView title, several text and divider views, and a back-to-top
 * image. It also holds a bindable HeaderViewModel. A subclass has to supply the views through the
 * constructor in the declared order.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.utils.ui.views.MarqueeTextView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public abstract class ActivityCloudPageNewBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout collapseContentLayout;

  @NonNull
  public final CollapsingToolbarLayout collapseToolbar;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final RelativeLayout meetingLayout;

  @NonNull
  public final RelativeLayout joinLayout;

  @NonNull
  public final RelativeLayout createLayout;

  @NonNull
  public final RelativeLayout iconFileTitle;

  @NonNull
  public final RelativeLayout iconTopTitle;

  @NonNull
  public final LinearLayout iconLayout;

  @NonNull
  public final ImageView backToTopButton;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final XRecyclerView secondRecyclerView;

  @NonNull
  public final RelativeLayout titleLayout;

  /**
   * Typed as the app's own MarqueeTextView, so a layout that has a plain TextView at this position
   * would fail the subclass's cast.
   */
  @NonNull
  public final MarqueeTextView marqueeTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView txtTopTransfer;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View middleDivider;

  @NonNull
  public final View bottomDivider;

  @Bindable
  protected HeaderViewModel mHeaderViewModel;

  /**
   * The views are assigned strictly by position. Several neighbouring parameters share a type
   * (RelativeLayout, TextView, View), so a swap there compiles but binds the wrong view.
   */
  protected ActivityCloudPageNewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, LinearLayout collapseContentLayout,
      CollapsingToolbarLayout collapseToolbar, LinearLayout headerContainer,
      FrameLayout rootLayout, LinearLayout headerLayout, RelativeLayout meetingLayout,
      RelativeLayout joinLayout, RelativeLayout createLayout, RelativeLayout iconFileTitle,
      RelativeLayout iconTopTitle, LinearLayout iconLayout, ImageView backToTopButton,
      LinearLayout bottomLayout, View dividerLine, XRecyclerView recyclerView,
      XRecyclerView secondRecyclerView, RelativeLayout titleLayout,
      MarqueeTextView marqueeTitle, Toolbar toolbar, TextView titleText, TextView subtitleText,
      TextView statusText, TextView actionText, TextView txtTopTransfer, View topDivider,
      View middleDivider, View bottomDivider) {
    // ViewDataBinding is set up with the observed-slot count before any field assignment.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.collapseContentLayout = collapseContentLayout;
    this.collapseToolbar = collapseToolbar;
    this.headerContainer = headerContainer;
    this.rootLayout = rootLayout;
    this.headerLayout = headerLayout;
    this.meetingLayout = meetingLayout;
    this.joinLayout = joinLayout;
    this.createLayout = createLayout;
    this.iconFileTitle = iconFileTitle;
    this.iconTopTitle = iconTopTitle;
    this.iconLayout = iconLayout;
    this.backToTopButton = backToTopButton;
    this.bottomLayout = bottomLayout;
    this.dividerLine = dividerLine;
    this.recyclerView = recyclerView;
    this.secondRecyclerView = secondRecyclerView;
    this.titleLayout = titleLayout;
    this.marqueeTitle = marqueeTitle;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.statusText = statusText;
    this.actionText = actionText;
    this.txtTopTransfer = txtTopTransfer;
    this.topDivider = topDivider;
    this.middleDivider = middleDivider;
    this.bottomDivider = bottomDivider;
  }
}
