/*
 * Holds nine views: a container, an icon, a SeekBar, an action Button, four TextViews and a
 * LoadingAnimLayout. It binds nothing itself, so callers drive the seek bar, the texts and the
 * loading layout through the fields.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;

public abstract class PlayerBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView icon;

  /**
   * A SeekBar, so the user can drag it as well as code setting its progress.
   */
  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView statusText;

  /**
   * Kept as LoadingAnimLayout so its own methods are reachable without a cast.
   */
  @NonNull
  public final LoadingAnimLayout loadingLayout;

  protected PlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, ImageView icon, SeekBar progressBar, TextView timeText,
      Button actionButton, TextView titleText, TextView subtitleText, TextView statusText,
      LoadingAnimLayout loadingLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.icon = icon;
    this.progressBar = progressBar;
    this.timeText = timeText;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.statusText = statusText;
    this.loadingLayout = loadingLayout;
  }
}
