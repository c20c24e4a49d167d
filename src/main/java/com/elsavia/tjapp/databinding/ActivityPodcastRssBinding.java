/*
 * Holds the podcast RSS screen's bound views as public final fields and declares no data
 * variables. A subclass supplies every view through the protected constructor. That constructor
 * passes the binding component, root and local-field count to ViewDataBinding, then stores each
 * view. The fields include a ParsingView, a CustomScrollView and a TitleBar alongside standard
 * Android and AndroidX widgets.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.bl.rss.ParsingView;
import com.elsavia.tjapp.customui.CustomScrollView;
import com.iflytek.common.view.bar.TitleBar;

public abstract class ActivityPodcastRssBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final RecyclerView episodeList;

  @NonNull
  public final RecyclerView feedList;

  @NonNull
  public final AppCompatEditText urlEditText;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ParsingView parsingView;

  @NonNull
  public final CustomScrollView scrollView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TitleBar titleBar;

  /**
   * The parameter order differs from the field declaration order, and several parameters share a
   * type: three TextViews, two RecyclerViews and two ConstraintLayouts. A subclass that swaps two
   * views of the same type still compiles but binds the wrong views.
   */
  protected ActivityPodcastRssBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ParsingView parsingView, LinearLayout contentLayout, ConstraintLayout topLayout,
      ConstraintLayout bottomLayout, AppCompatEditText urlEditText, LinearLayout footerLayout,
      RecyclerView episodeList, RecyclerView feedList, CustomScrollView scrollView,
      TitleBar titleBar, TextView titleText, AppCompatImageView backIcon, TextView subtitleText,
      TextView actionText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.parsingView = parsingView;
    this.contentLayout = contentLayout;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.urlEditText = urlEditText;
    this.footerLayout = footerLayout;
    this.episodeList = episodeList;
    this.feedList = feedList;
    this.scrollView = scrollView;
    this.titleBar = titleBar;
    this.titleText = titleText;
    this.backIcon = backIcon;
    this.subtitleText = subtitleText;
    this.actionText = actionText;
    this.divider = divider;
  }
}
