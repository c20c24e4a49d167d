/*
 * Holds final references to the fourteen views of a card screen, among them a Toolbar, a
 * RecyclerView, an XRefreshView, a TjStatusView and title texts. It also holds one @Bindable
 * HeaderViewModel. The protected constructor stores the views after ViewDataBinding is set up.
 * ActivityCardBindingImpl supplies the views from its mapped array and implements the setter for
 * the view model.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;

public abstract class ActivityCardBinding extends ViewDataBinding {
  @NonNull
  public final TextView firstText;
  @NonNull
  public final TextView secondText;
  @NonNull
  public final Button submitButton;
  @NonNull
  public final LinearLayout firstLayout;
  @NonNull
  public final LinearLayout secondLayout;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final ConstraintLayout constraintLayout;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final android.widget.ImageView iconImage;
  @NonNull
  public final LinearLayout bottomLayout;
  @NonNull
  public final com.iflytek.common.view.status.TjStatusView statusView;
  @NonNull
  public final TextView rightText;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final com.andview.refreshview.XRefreshView refreshView;
  /**
   * Marked as a bindable property. The subclass accepts it under variable id 4 and writes it in
   * setViewModel.
   */
  @Bindable
  protected HeaderViewModel viewModel;

/**
 * localFieldCount sizes the base class's table of observed objects, and the subclass passes 1 for
 * the view model.
 */
protected ActivityCardBinding(Object bindingComponent, View root, int localFieldCount
        , TextView firstText
        , TextView secondText
        , Button submitButton
        , LinearLayout firstLayout
        , LinearLayout secondLayout
        , RecyclerView recyclerView
        , ConstraintLayout constraintLayout
        , Toolbar toolbar
        , android.widget.ImageView iconImage
        , LinearLayout bottomLayout
        , com.iflytek.common.view.status.TjStatusView statusView
        , TextView rightText
        , TextView titleText
        , com.andview.refreshview.XRefreshView refreshView
        ) {
    super(bindingComponent, root, localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
        this.submitButton = submitButton;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.recyclerView = recyclerView;
        this.constraintLayout = constraintLayout;
        this.toolbar = toolbar;
        this.iconImage = iconImage;
        this.bottomLayout = bottomLayout;
        this.statusView = statusView;
        this.rightText = rightText;
        this.titleText = titleText;
        this.refreshView = refreshView;
}
}
