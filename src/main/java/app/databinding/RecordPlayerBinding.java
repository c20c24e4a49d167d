/*
 * Holds eleven views of a record player layout and a bindable RecordInfo. setRecordInfo is
 * implemented here: it stores the value and marks every binding dirty, so the next rebind
 * re-evaluates them all.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.entity.response.RecordInfo;

public abstract class RecordPlayerBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout controlLayout;

  @NonNull
  public final TextView timeText;

  /**
   * playButton, prevButton and nextButton are all ImageButtons passed in separate positions, so
   * only the subclass's order keeps them apart.
   */
  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageButton prevButton;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final RelativeLayout playerLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageButton nextButton;

  @NonNull
  public final Button shareButton;

  /**
   * Written by setRecordInfo in this class; as a protected field, subclasses and classes in this
   * package can also reach it.
   */
  @Bindable
  protected RecordInfo recordInfo;

  protected RecordPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout controlLayout, TextView timeText, ImageButton playButton, ImageView coverImage,
      ImageButton prevButton, TextView durationText, SeekBar progressBar,
      RelativeLayout playerLayout, TextView titleText, ImageButton nextButton, Button shareButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.controlLayout = controlLayout;
    this.timeText = timeText;
    this.playButton = playButton;
    this.coverImage = coverImage;
    this.prevButton = prevButton;
    this.durationText = durationText;
    this.progressBar = progressBar;
    this.playerLayout = playerLayout;
    this.titleText = titleText;
    this.nextButton = nextButton;
    this.shareButton = shareButton;
  }

  public void setRecordInfo(RecordInfo recordInfo) {
    this.recordInfo = recordInfo;
    // invalidateAll marks all bindings dirty and requests a rebind, so every expression is
    // refreshed, not just those that read recordInfo; passing null still triggers this.
    invalidateAll();
  }
}
