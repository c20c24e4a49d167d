/*
 * Declares the abstract binding type for one layout. It holds final references to the layout's
 * image, text, container, stacked-card and animation views, which the protected constructor sets
 * once. Callers get an instance through inflate, which passes the default component on to the
 * deprecated overload. That overload calls inflateInternal with the layout resource, and the
 * data-binding runtime returns the binding for that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.customui.stackcard.TJStackedCardLayout;

public abstract class EchoSecondFloorBinding extends ViewDataBinding {

  /**
   * The view fields are public and final: callers read them directly, and a null passed to the
   * constructor stays null for the binding's lifetime.
   */
  public final ImageView firstImage;

  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  public final ImageView secondImage;

  public final TJStackedCardLayout stackedCardLayout;

  public final LinearLayout firstLinearLayout;

  public final LinearLayout secondLinearLayout;

  public final FrameLayout frameLayout;

  public final ConstraintLayout firstConstraintLayout;

  public final LottieAnimationView firstAnimationView;

  public final LottieAnimationView secondAnimationView;

  public final ImageView thirdImage;

  public final LinearLayout thirdLinearLayout;

  public final ConstraintLayout secondConstraintLayout;

  public final LinearLayout fourthLinearLayout;

  public final ImageView fourthImage;

  public final TextView fourthText;

  public final TextView fifthText;

  public final TextView sixthText;

  public final TextView seventhText;

  public final TextView eighthText;

  public final TextView ninthText;

  public final TextView tenthText;

  /**
   * A subclass must pass the views in this exact parameter order. _localFieldCount goes to the
   * super constructor, which sizes the table of observed fields, before any view field is
   * assigned.
   */
  protected EchoSecondFloorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView firstImage, TextView firstText, TextView secondText, TextView thirdText,
      ImageView secondImage, TJStackedCardLayout stackedCardLayout, LinearLayout firstLinearLayout,
      LinearLayout secondLinearLayout, FrameLayout frameLayout, ConstraintLayout firstConstraintLayout,
      LottieAnimationView firstAnimationView, LottieAnimationView secondAnimationView,
      ImageView thirdImage, LinearLayout thirdLinearLayout, ConstraintLayout secondConstraintLayout,
      LinearLayout fourthLinearLayout, ImageView fourthImage, TextView fourthText,
      TextView fifthText, TextView sixthText, TextView seventhText, TextView eighthText,
      TextView ninthText, TextView tenthText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstImage = firstImage;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.secondImage = secondImage;
    this.stackedCardLayout = stackedCardLayout;
    this.firstLinearLayout = firstLinearLayout;
    this.secondLinearLayout = secondLinearLayout;
    this.frameLayout = frameLayout;
    this.firstConstraintLayout = firstConstraintLayout;
    this.firstAnimationView = firstAnimationView;
    this.secondAnimationView = secondAnimationView;
    this.thirdImage = thirdImage;
    this.thirdLinearLayout = thirdLinearLayout;
    this.secondConstraintLayout = secondConstraintLayout;
    this.fourthLinearLayout = fourthLinearLayout;
    this.fourthImage = fourthImage;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
    this.eighthText = eighthText;
    this.ninthText = ninthText;
    this.tenthText = tenthText;
  }

  /**
   * Uses the process-wide default component, which may be null. When attachToParent is false,
   * parent only supplies layout parameters and the root is not added to it.
   */
  public static EchoSecondFloorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent,
      androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed through unchanged to inflateInternal. The type argument only types the
   * returned binding; the layout resource decides what is inflated.
   */
  @Deprecated
  public static EchoSecondFloorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    return ViewDataBinding.<EchoSecondFloorBinding>inflateInternal(inflater, com.elsavia.tjapp.R.layout.view_echo_second_floor, parent, attachToParent, component);
  }
}
