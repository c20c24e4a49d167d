/*
 * Holds the views of a loading indicator for a generated subclass: a Lottie animation, a dot wave
 * overlay, an icon and a label inside a container. The constructor forwards the component, root
 * and local field count to ViewDataBinding and stores each view.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.customui.stackcard.DotWaveOverlayView;

public abstract class WaveLoadingBinding extends ViewDataBinding {
  public final FrameLayout container;

  public final LinearLayout rootLayout;

  public final ImageView iconImage;

  public final TextView labelText;

  public final LottieAnimationView lottieView;

  public final DotWaveOverlayView waveOverlay;

  /**
   * Arguments arrive in a different order from the fields: animation, root layout, overlay, icon,
   * label, then container.
   */
  protected WaveLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView lottieView, LinearLayout rootLayout, DotWaveOverlayView waveOverlay,
      ImageView iconImage, TextView labelText, FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lottieView = lottieView;
    this.rootLayout = rootLayout;
    this.waveOverlay = waveOverlay;
    this.iconImage = iconImage;
    this.labelText = labelText;
    this.container = container;
  }
}
