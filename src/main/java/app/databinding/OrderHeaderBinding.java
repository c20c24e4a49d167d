/*
 * Caches 22 views of an order header, including layouts, seven icons, two images, a FrameLayout
 * and six title TextViews. It also holds a bindable ActionViewModel set through the abstract
 * setViewModel. The numbered fields differ only by position, so the subclass's argument order
 * decides which view each one holds.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

public abstract class OrderHeaderBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * itemLayoutOne to itemLayoutFour are four LinearLayouts passed one after another, so their
   * order must match the order the caller supplies.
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
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final ImageView iconFour;

  /**
   * titleOne to titleSix are six TextViews in a row; a swapped pair would compile and put text in
   * the wrong place.
   */
  @NonNull
  public final TextView titleOne;

  @NonNull
  public final TextView titleTwo;

  @NonNull
  public final TextView titleThree;

  @NonNull
  public final TextView titleFour;

  @NonNull
  public final TextView titleFive;

  @NonNull
  public final TextView titleSix;

  /**
   * iconFive to iconSeven come after the titles rather than right after iconFour, so the icon
   * numbers do not form one block in the parameter list.
   */
  @NonNull
  public final ImageView iconFive;

  @NonNull
  public final ImageView iconSix;

  @NonNull
  public final ImageView iconSeven;

  /**
   * Read by the subclass's binding code after setViewModel stores it.
   */
  @Bindable
  protected ActionViewModel viewModel;

  protected OrderHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout headerLayout, LinearLayout bodyLayout, ImageView imageOne, ImageView imageTwo,
      FrameLayout frameLayout, LinearLayout itemLayoutOne, LinearLayout itemLayoutTwo,
      LinearLayout itemLayoutThree, LinearLayout itemLayoutFour, ImageView iconOne,
      ImageView iconTwo, ImageView iconThree, ImageView iconFour, TextView titleOne,
      TextView titleTwo, TextView titleThree, TextView titleFour, TextView titleFive,
      TextView titleSix, ImageView iconFive, ImageView iconSix, ImageView iconSeven) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.bodyLayout = bodyLayout;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.frameLayout = frameLayout;
    this.itemLayoutOne = itemLayoutOne;
    this.itemLayoutTwo = itemLayoutTwo;
    this.itemLayoutThree = itemLayoutThree;
    this.itemLayoutFour = itemLayoutFour;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.titleOne = titleOne;
    this.titleTwo = titleTwo;
    this.titleThree = titleThree;
    this.titleFour = titleFour;
    this.titleFive = titleFive;
    this.titleSix = titleSix;
    this.iconFive = iconFive;
    this.iconSix = iconSix;
    this.iconSeven = iconSeven;
  }

  /**
   * Abstract; the concrete subclass decides how the model is stored and applied.
   */
  public abstract void setViewModel(ActionViewModel viewModel);
}
