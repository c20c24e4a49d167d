/*
 * Abstract binding for the item_ask layout that exposes its views as public final fields for
 * callers to fill in directly. A subclass finds the views and passes them to the constructor, and
 * the static inflate methods inflate R.layout.item_ask and return the binding typed as this class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.R;

public abstract class AskItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  protected AskItemBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount,
      ConstraintLayout itemLayout, ImageView avatarImage, ImageView leftIcon, ImageView rightIcon,
      TextView titleText, ImageView statusIcon, Guideline startGuideline, Guideline endGuideline,
      LottieAnimationView loadingAnimation, TextView primaryText, TextView secondaryText) {
    super(bindingComponent, root, localFieldCount);
    this.itemLayout = itemLayout;
    this.avatarImage = avatarImage;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.titleText = titleText;
    this.statusIcon = statusIcon;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.loadingAnimation = loadingAnimation;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @NonNull
  public static AskItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the application's default DataBindingComponent, so callers without a custom component
    // need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AskItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Delegates to ViewDataBinding.inflateInternal with the item_ask layout; when attachToRoot is
    // true the inflated view is added to root, and root may be null only when not attaching.
    return inflateInternal(inflater, R.layout.item_ask, root, attachToRoot, component);
  }
}
