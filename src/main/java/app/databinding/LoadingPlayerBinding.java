/*
 * Holds the views of a loading and playback panel as final references: a confirm button, title,
 * icon, subtitle and value texts, a SeekBar, two LoadingAnimLayout views, and the content and
 * footer containers. A subclass supplies all eleven once through the protected constructor, and
 * this class adds no logic of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;

public abstract class LoadingPlayerBinding extends ViewDataBinding {
  public final Button confirmButton;

  public final TextView titleText;

  public final ImageView iconView;

  public final TextView subtitleText;

  public final TextView valueText;

  public final LoadingAnimLayout loadingTop;

  public final LinearLayout contentLayout;

  public final TextView footerText;

  public final SeekBar seekBar;

  public final LinearLayout footerLayout;

  public final LoadingAnimLayout loadingBottom;

  /**
   * loadingTop and loadingBottom share a type and are assigned purely by position, sixth and last,
   * so reordering the call's arguments would swap them without any compile error.
   */
  protected LoadingPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button confirmButton, TextView titleText, ImageView iconView, TextView subtitleText,
      TextView valueText, LoadingAnimLayout loadingTop, LinearLayout contentLayout,
      TextView footerText, SeekBar seekBar, LinearLayout footerLayout,
      LoadingAnimLayout loadingBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.titleText = titleText;
    this.iconView = iconView;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.loadingTop = loadingTop;
    this.contentLayout = contentLayout;
    this.footerText = footerText;
    this.seekBar = seekBar;
    this.footerLayout = footerLayout;
    this.loadingBottom = loadingBottom;
  }
}
