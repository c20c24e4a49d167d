/*
 * Declares the view fields for the cloud page screen as fifteen final, non-null references, plus a
 * bindable HeaderViewModel slot. A concrete subclass finds the views, passes them to the
 * constructor in a fixed order, and owns the setter for the view model.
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
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public abstract class ActivityCloudPageBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapseToolbar;

  @NonNull
  public final RelativeLayout createMeetingLayout;

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout headerPic;

  @NonNull
  public final TextView iconFile;

  @NonNull
  public final RelativeLayout iconFileTitle;

  @NonNull
  public final RelativeLayout iconTopTitle;

  @NonNull
  public final RelativeLayout joinMeetingLayout;

  @NonNull
  public final ImageView backToTopButton;

  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtTopTransfer;

  @NonNull
  public final TextView txtTopTransferBg;

  @Bindable
  protected HeaderViewModel mHeaderViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observed-object slots to reserve. The view
   * arguments are assigned positionally, so a caller that passes them in the wrong order puts
   * views in the wrong fields, and the types catch this only when they differ.
   */
  protected ActivityCloudPageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, CollapsingToolbarLayout collapseToolbar,
      RelativeLayout createMeetingLayout, FrameLayout rootLayout,
      LinearLayout headerLayout, LinearLayout headerPic, TextView iconFile,
      RelativeLayout iconFileTitle, RelativeLayout iconTopTitle, RelativeLayout joinMeetingLayout,
      ImageView backToTopButton, XRecyclerView recyclerView, Toolbar toolbar,
      TextView txtTopTransfer, TextView txtTopTransferBg) {
    // The base class has to be set up before the view fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.collapseToolbar = collapseToolbar;
    this.createMeetingLayout = createMeetingLayout;
    this.rootLayout = rootLayout;
    this.headerLayout = headerLayout;
    this.headerPic = headerPic;
    this.iconFile = iconFile;
    this.iconFileTitle = iconFileTitle;
    this.iconTopTitle = iconTopTitle;
    this.joinMeetingLayout = joinMeetingLayout;
    this.backToTopButton = backToTopButton;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.txtTopTransfer = txtTopTransfer;
    this.txtTopTransferBg = txtTopTransferBg;
  }
}
