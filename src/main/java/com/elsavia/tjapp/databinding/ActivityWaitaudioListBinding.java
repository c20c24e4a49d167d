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

/**
 * Non-null references to the views that have ids in this layout. It declares no bindable variable,
 * so it carries no model state, and the subclass only supplies the views.
 */
public abstract class ActivityWaitaudioListBinding extends ViewDataBinding {
  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final RelativeLayout listLayout;

  @NonNull
  public final RelativeLayout searchLayout;

  @NonNull
  public final RelativeLayout toolbarLayout;

  /**
   * The audio and tag lists are separate RecyclerViews. Each needs its own adapter and layout
   * manager before it shows any rows.
   */
  @NonNull
  public final RecyclerView audioRecyclerView;

  @NonNull
  public final RecyclerView tagRecyclerView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final CustomEditText searchEditText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final View divider;

  /**
   * Positional order that a subclass call must match exactly. Several neighbours share a type
   * (four ImageViews, four RelativeLayouts, two RecyclerViews), so a swap still compiles and binds
   * the wrong view.
   */
  protected ActivityWaitaudioListBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView subtitleText, LinearLayout bottomLayout, TextView titleText,
      ImageView backIcon, ImageView leftIcon, ImageView searchIcon, ImageView rightIcon,
      RelativeLayout emptyLayout, RelativeLayout listLayout, RelativeLayout searchLayout,
      RelativeLayout toolbarLayout, RecyclerView audioRecyclerView, RecyclerView tagRecyclerView,
      Button actionButton, CustomEditText searchEditText, LinearLayout contentLayout, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subtitleText = subtitleText;
    this.bottomLayout = bottomLayout;
    this.titleText = titleText;
    this.backIcon = backIcon;
    this.leftIcon = leftIcon;
    this.searchIcon = searchIcon;
    this.rightIcon = rightIcon;
    this.emptyLayout = emptyLayout;
    this.listLayout = listLayout;
    this.searchLayout = searchLayout;
    this.toolbarLayout = toolbarLayout;
    this.audioRecyclerView = audioRecyclerView;
    this.tagRecyclerView = tagRecyclerView;
    this.actionButton = actionButton;
    this.searchEditText = searchEditText;
    this.contentLayout = contentLayout;
    this.divider = divider;
  }
}
