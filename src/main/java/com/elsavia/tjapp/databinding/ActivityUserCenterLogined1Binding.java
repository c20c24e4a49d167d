/*
 * Holds final references to an avatar ImageView and ten ItemWidgetView rows, plus a bindable
 * HeaderViewModel slot. A subclass finds these views and passes them to the constructor. The
 * constructor stores each view in the field of the same name, so each field is set once and never
 * changes after that.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.ItemWidgetView;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;

public abstract class ActivityUserCenterLogined1Binding extends ViewDataBinding {
  /**
   * Set through the subclass's setter. This class declares no setter of its own.
   */
  @Bindable
  protected HeaderViewModel mHeaderViewModel;

  @NonNull
  public final ItemWidgetView callService;

  @NonNull
  public final ItemWidgetView chargeManagement;

  @NonNull
  public final ItemWidgetView feedback;

  @NonNull
  public final ItemWidgetView hearImpairment;

  @NonNull
  public final ItemWidgetView helpCenter;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ItemWidgetView invoiceManagement;

  @NonNull
  public final ItemWidgetView m1Hardware;

  @NonNull
  public final ItemWidgetView m1PlusHardware;

  @NonNull
  public final ItemWidgetView setting;

  @NonNull
  public final ItemWidgetView shareApp;

  /**
   * Parameters are positional. The subclass must pass the views in exactly this order and with
   * these types. If the layout holds a view of another class, the subclass's cast fails before the
   * view reaches this constructor.
   */
  protected ActivityUserCenterLogined1Binding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ItemWidgetView callService, ItemWidgetView chargeManagement, ItemWidgetView feedback,
      ItemWidgetView hearImpairment, ItemWidgetView helpCenter, ImageView imgAvatar,
      ItemWidgetView invoiceManagement, ItemWidgetView m1Hardware, ItemWidgetView m1PlusHardware,
      ItemWidgetView setting, ItemWidgetView shareApp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.callService = callService;
    this.chargeManagement = chargeManagement;
    this.feedback = feedback;
    this.hearImpairment = hearImpairment;
    this.helpCenter = helpCenter;
    this.imgAvatar = imgAvatar;
    this.invoiceManagement = invoiceManagement;
    this.m1Hardware = m1Hardware;
    this.m1PlusHardware = m1PlusHardware;
    this.setting = setting;
    this.shareApp = shareApp;
  }
}
