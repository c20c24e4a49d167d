/*
 * Abstract binding that exposes an icon, a Lottie animation view, a RelativeLayout card and five
 * TextViews as public final fields. A subclass finds the views and passes them to the constructor,
 * which assigns each once.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class LottieCardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final RelativeLayout cardLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView actionText;

  protected LottieCardBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount,
      ImageView iconImage, LottieAnimationView lottieView, RelativeLayout cardLayout,
      TextView titleText, TextView subtitleText, TextView valueText, TextView hintText,
      TextView footerText, TextView actionText) {
    super(bindingComponent, root, localFieldCount);
    this.iconImage = iconImage;
    this.lottieView = lottieView;
    this.cardLayout = cardLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.hintText = hintText;
    this.footerText = footerText;
    this.actionText = actionText;
  }
}
