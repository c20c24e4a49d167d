/*
 * Caches seven views: a Button, an ImageView, a Lottie animation view, a RecyclerView and three
 * TextViews. It binds no data, so the owning code configures each view itself.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

public abstract class LottieListBinding extends ViewDataBinding {
  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView iconView;

  /**
   * Typed as LottieAnimationView so its animation methods can be called without a cast.
   */
  @NonNull
  public final LottieAnimationView animationView;

  /**
   * A RecyclerView despite the name listView, so it needs a layout manager and an adapter from the
   * caller before it shows any items.
   */
  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView emptyText;

  protected LottieListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, ImageView iconView, LottieAnimationView animationView,
      RecyclerView listView, TextView titleText, TextView subtitleText, TextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.iconView = iconView;
    this.animationView = animationView;
    this.listView = listView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.emptyText = emptyText;
  }
}
