/*
 * Caches 38 fields for an order information screen and declares two bindable values, an
 * ActionViewModel and an OrderDetailEntity, set through abstract methods the subclass implements.
 * Most fields come in numbered runs of one type: three icons, six item layouts, three line Views,
 * three labels and nine value TextViews, plus a submit Button and an included header binding.
 * These runs are passed by position, so the constructor's argument order alone decides which view
 * each numbered field holds.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.entity.response.OrderDetailEntity;

import app.model.ActionViewModel;

public abstract class OrderInfoBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final RelativeLayout payLayout;

  /**
   * statusIcon and statusText are separate fields of different types, so each can be updated on
   * its own.
   */
  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final LinearLayout addressLayout;

  @NonNull
  public final View divider;

  /**
   * Binding object of the included header, not a View; its own fields give the header's views.
   */
  @NonNull
  public final com.elsavia.tjapp.databinding.HeaderBinding includeBar;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final ImageView iconThree;

  /**
   * Six LinearLayouts passed one after another; the subclass's order fixes which one is
   * itemLayoutOne.
   */
  @NonNull
  public final LinearLayout itemLayoutOne;

  @NonNull
  public final LinearLayout itemLayoutTwo;

  @NonNull
  public final LinearLayout itemLayoutThree;

  @NonNull
  public final LinearLayout itemLayoutFour;

  @NonNull
  public final LinearLayout itemLayoutFive;

  @NonNull
  public final LinearLayout itemLayoutSix;

  /**
   * bottomLayout is a RelativeLayout while buttonLayout and extraLayout beside it are
   * LinearLayouts, so the views the subclass passes must have those exact types.
   */
  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final LinearLayout extraLayout;

  /**
   * lineOne and lineTwo are plain Views; lineThree comes later, after submitButton, so the three
   * lines are not consecutive parameters.
   */
  @NonNull
  public final View lineOne;

  @NonNull
  public final View lineTwo;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final View lineThree;

  /**
   * valueOne to valueNine are nine consecutive TextViews; a shifted argument would move every
   * later value into the wrong field without any compile error.
   */
  @NonNull
  public final TextView valueOne;

  @NonNull
  public final TextView valueTwo;

  @NonNull
  public final TextView valueThree;

  @NonNull
  public final TextView valueFour;

  @NonNull
  public final TextView valueFive;

  @NonNull
  public final TextView valueSix;

  @NonNull
  public final TextView valueSeven;

  @NonNull
  public final TextView valueEight;

  @NonNull
  public final TextView valueNine;

  @Bindable
  protected ActionViewModel viewModel;

  @Bindable
  protected OrderDetailEntity orderDetail;

  /**
   * Takes 41 parameters, the three base arguments plus the 38 fields; each field is assigned in
   * parameter order and keeps its reference for the binding's lifetime.
   */
  protected OrderInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout headerLayout, LinearLayout infoLayout, LinearLayout priceLayout,
      RelativeLayout payLayout, ImageView statusIcon, LinearLayout timeLayout, TextView statusText,
      LinearLayout addressLayout, View divider, com.elsavia.tjapp.databinding.HeaderBinding includeBar, ImageView iconOne,
      ImageView iconTwo, ImageView iconThree, LinearLayout itemLayoutOne,
      LinearLayout itemLayoutTwo, LinearLayout itemLayoutThree, LinearLayout itemLayoutFour,
      LinearLayout itemLayoutFive, LinearLayout itemLayoutSix, RelativeLayout bottomLayout,
      LinearLayout buttonLayout, LinearLayout extraLayout, View lineOne, View lineTwo,
      TextView labelOne, TextView labelTwo, TextView labelThree, Button submitButton, View lineThree,
      TextView valueOne, TextView valueTwo, TextView valueThree, TextView valueFour,
      TextView valueFive, TextView valueSix, TextView valueSeven, TextView valueEight,
      TextView valueNine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.infoLayout = infoLayout;
    this.priceLayout = priceLayout;
    this.payLayout = payLayout;
    this.statusIcon = statusIcon;
    this.timeLayout = timeLayout;
    this.statusText = statusText;
    this.addressLayout = addressLayout;
    this.divider = divider;
    this.includeBar = includeBar;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.itemLayoutOne = itemLayoutOne;
    this.itemLayoutTwo = itemLayoutTwo;
    this.itemLayoutThree = itemLayoutThree;
    this.itemLayoutFour = itemLayoutFour;
    this.itemLayoutFive = itemLayoutFive;
    this.itemLayoutSix = itemLayoutSix;
    this.bottomLayout = bottomLayout;
    this.buttonLayout = buttonLayout;
    this.extraLayout = extraLayout;
    this.lineOne = lineOne;
    this.lineTwo = lineTwo;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.submitButton = submitButton;
    this.lineThree = lineThree;
    this.valueOne = valueOne;
    this.valueTwo = valueTwo;
    this.valueThree = valueThree;
    this.valueFour = valueFour;
    this.valueFive = valueFive;
    this.valueSix = valueSix;
    this.valueSeven = valueSeven;
    this.valueEight = valueEight;
    this.valueNine = valueNine;
  }

  /**
   * Both setters are abstract, so their effect on the views is defined by the concrete subclass.
   */
  public abstract void setViewModel(ActionViewModel viewModel);

  public abstract void setOrderDetail(OrderDetailEntity orderDetail);
}
