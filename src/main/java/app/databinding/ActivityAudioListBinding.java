/*
 * Caches the views of an audio list screen in public final fields and declares two bindable
 * values, an ActionViewModel and an OrderDetailEntity. A concrete subclass passes in views it has
 * already located and implements setViewModel and setOrderDetail, which write the protected fields
 * its binding code reads.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.entity.response.OrderDetailEntity;

import app.model.ActionViewModel;

public abstract class ActivityAudioListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * Holds the binding object of an included header layout, so the header's views are reached
   * through that object's own fields instead of through a plain View.
   */
  @NonNull
  public final com.elsavia.tjapp.databinding.HeaderBinding includeBar;

  @NonNull
  public final View divider;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView statusText;

  /**
   * Written by the subclass's setViewModel and read by its binding code; being protected, classes
   * in this package can also reach it.
   */
  @Bindable
  protected ActionViewModel viewModel;

  @Bindable
  protected OrderDetailEntity orderDetail;

  protected ActivityAudioListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout headerLayout, LinearLayout footerLayout, com.elsavia.tjapp.databinding.HeaderBinding includeBar,
      View divider, ListView listView, TextView titleText, TextView subtitleText,
      TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.includeBar = includeBar;
    this.divider = divider;
    this.listView = listView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.statusText = statusText;
  }

  public abstract void setViewModel(ActionViewModel viewModel);

  public abstract void setOrderDetail(OrderDetailEntity orderDetail);
}
