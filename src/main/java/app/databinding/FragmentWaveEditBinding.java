/*
 * Exposes the forty-seven views of a wave-editing layout as public final fields, among them an
 * FFTWaveView, two EditTexts, a CustomEditText, two ScrollViews and six Buttons. A concrete
 * subclass locates the views and passes them through the protected constructor, which stores each
 * one unchanged. No view model field or setter exists, so any data shown in these views has to be
 * written to them by callers.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.customui.waveformview.FFTWaveView;

/**
 * Abstract because executeBindings, hasPendingBindings, invalidateAll and onFieldChange from
 * ViewDataBinding are left to a subclass.
 */
public abstract class FragmentWaveEditBinding extends ViewDataBinding {
  public final LinearLayout layoutTop;

  public final ImageView imageBack;

  public final TextView textTitle;

  public final Button buttonStart;

  public final Button buttonStop;

  public final Button buttonSave;

  public final Button buttonCancel;

  public final LinearLayout layoutControls;

  public final LinearLayout layoutWave;

  public final LinearLayout layoutBottom;

  /**
   * editFirst and editSecond are plain EditText, while editInput is a CustomEditText. Code moving
   * between them must use the matching type.
   */
  public final EditText editFirst;

  public final EditText editSecond;

  public final TextView textTime;

  public final TextView textDuration;

  public final TextView textStatus;

  public final TextView textSize;

  /**
   * Kept as FFTWaveView rather than View, so its own methods are reachable without a cast.
   */
  public final FFTWaveView waveView;

  public final View viewDivider;

  public final LinearLayout layoutLeft;

  public final LinearLayout layoutRight;

  public final RelativeLayout layoutHeader;

  public final TextView textLabel;

  public final TextView textHint;

  public final RelativeLayout layoutFooter;

  public final LinearLayout layoutActions;

  public final LinearLayout layoutExtra;

  public final TextView textOne;

  public final TextView textTwo;

  public final TextView textThree;

  public final LinearLayout layoutFirst;

  public final LinearLayout layoutSecond;

  public final ImageView imageIcon;

  public final TextView textFour;

  public final TextView textFive;

  public final CustomEditText editInput;

  public final LinearLayout layoutInput;

  public final TextView textSix;

  public final TextView textSeven;

  public final TextView textEight;

  /**
   * Two separate ScrollViews. Scroll position set on one does not affect the other.
   */
  public final ScrollView scrollMain;

  public final ScrollView scrollSub;

  public final Button buttonPlay;

  public final Button buttonPause;

  public final RelativeLayout layoutPlayer;

  public final ImageView imagePlay;

  public final ImageView imageMore;

  public final RelativeLayout layoutMore;

  /**
   * Every argument is positional. Many share a type (TextView, LinearLayout, Button,
   * RelativeLayout), so reordering two of them still compiles but silently points fields at the
   * wrong views.
   */
  protected FragmentWaveEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutTop, ImageView imageBack, TextView textTitle, Button buttonStart,
      Button buttonStop, Button buttonSave, Button buttonCancel, LinearLayout layoutControls,
      LinearLayout layoutWave, LinearLayout layoutBottom, EditText editFirst, EditText editSecond,
      TextView textTime, TextView textDuration, TextView textStatus, TextView textSize,
      FFTWaveView waveView, View viewDivider, LinearLayout layoutLeft, LinearLayout layoutRight,
      RelativeLayout layoutHeader, TextView textLabel, TextView textHint,
      RelativeLayout layoutFooter, LinearLayout layoutActions, LinearLayout layoutExtra,
      TextView textOne, TextView textTwo, TextView textThree, LinearLayout layoutFirst,
      LinearLayout layoutSecond, ImageView imageIcon, TextView textFour, TextView textFive,
      CustomEditText editInput, LinearLayout layoutInput, TextView textSix, TextView textSeven,
      TextView textEight, ScrollView scrollMain, ScrollView scrollSub, Button buttonPlay,
      Button buttonPause, RelativeLayout layoutPlayer, ImageView imagePlay, ImageView imageMore,
      RelativeLayout layoutMore) {
    // The superclass is initialised with the observed-field count before any view field is set.
    super(_bindingComponent, _root, _localFieldCount);
    // Each assignment copies one parameter into the field of the same name. A new view needs a
    // field, a parameter and an assignment added together, and every subclass call updated.
    this.layoutTop = layoutTop;
    this.imageBack = imageBack;
    this.textTitle = textTitle;
    this.buttonStart = buttonStart;
    this.buttonStop = buttonStop;
    this.buttonSave = buttonSave;
    this.buttonCancel = buttonCancel;
    this.layoutControls = layoutControls;
    this.layoutWave = layoutWave;
    this.layoutBottom = layoutBottom;
    this.editFirst = editFirst;
    this.editSecond = editSecond;
    this.textTime = textTime;
    this.textDuration = textDuration;
    this.textStatus = textStatus;
    this.textSize = textSize;
    this.waveView = waveView;
    this.viewDivider = viewDivider;
    this.layoutLeft = layoutLeft;
    this.layoutRight = layoutRight;
    this.layoutHeader = layoutHeader;
    this.textLabel = textLabel;
    this.textHint = textHint;
    this.layoutFooter = layoutFooter;
    this.layoutActions = layoutActions;
    this.layoutExtra = layoutExtra;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.layoutFirst = layoutFirst;
    this.layoutSecond = layoutSecond;
    this.imageIcon = imageIcon;
    this.textFour = textFour;
    this.textFive = textFive;
    this.editInput = editInput;
    this.layoutInput = layoutInput;
    this.textSix = textSix;
    this.textSeven = textSeven;
    this.textEight = textEight;
    this.scrollMain = scrollMain;
    this.scrollSub = scrollSub;
    this.buttonPlay = buttonPlay;
    this.buttonPause = buttonPause;
    this.layoutPlayer = layoutPlayer;
    this.imagePlay = imagePlay;
    this.imageMore = imageMore;
    this.layoutMore = layoutMore;
  }
}
