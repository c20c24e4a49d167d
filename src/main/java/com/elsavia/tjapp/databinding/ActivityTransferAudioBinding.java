/*
 * Holds typed references to the views of the transfer-audio screen, so callers can reach them
 * without looking them up. Every field is final and is set once in the protected constructor. The
 * concrete subclass calls that constructor with views taken from its binding array by position, so
 * the parameter order, not the field name, decides which view each field gets. ViewDataBinding
 * supplies the rebinding machinery. The one bindable slot, headerViewModel, is written through the
 * subclass's setVariable path.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.customui.button.SubmitButton;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.utils.MyScrollView;

/**
 * Abstract, so it can only be built by a subclass that supplies the resolved views; beyond storing
 * views and the header model it adds no behaviour.
 */
public abstract class ActivityTransferAudioBinding extends ViewDataBinding {
  /**
   * Set from bindings[7] in the concrete binding, which is the slot the id map gives
   * R.id.Rela_title; the NonNull annotation documents intent but checks nothing at runtime.
   */
  @NonNull
  public final RelativeLayout audioActionLayout;

  /**
   * LottieAnimationView from bindings[18]; if the view in that slot is of another type, the
   * subclass's cast throws ClassCastException during construction.
   */
  @NonNull
  public final LottieAnimationView loadingAnimation;

  /**
   * Project SubmitButton type taken from bindings[63], the slot keyed by R.id.anim_layout.
   */
  @NonNull
  public final SubmitButton submitButton;

  @NonNull
  public final TextView addAudioButton;

  @NonNull
  public final TextView addAudioDesButton;

  @NonNull
  public final TextView audioHintText;

  @NonNull
  public final TextView audioTipText;

  @NonNull
  public final LinearLayout audioControlLayout;

  @NonNull
  public final LinearLayout audioInputLayout;

  /**
   * Declared as CustomEditText, taken from bindings[55], so its own methods can be called without
   * a cast.
   */
  @NonNull
  public final CustomEditText audioMaxInput;

  @NonNull
  public final View audioMenuDivider;

  @NonNull
  public final FrameLayout audioPreviewLayout;

  /**
   * The layout's root view. It comes from bindings[0], the slot the root occupies rather than one
   * listed in the id map, and the subclass clears its tag after construction.
   */
  @NonNull
  public final FrameLayout rootLayout;

  /**
   * awsResultCommon and awsResultException come from bindings[49] and bindings[4]; nothing here
   * decides which of the two is shown.
   */
  @NonNull
  public final ImageView awsResultCommon;

  @NonNull
  public final ImageView awsResultException;

  @NonNull
  public final LinearLayout backgroundNoiseLabel;

  /**
   * The eight ImageViews from middleClickedBtn to rightErrorBtn are filled from bindings 16, 28,
   * 33, 23, 26, 65, 35 and 38 in that order. Because they share a type, swapping two of their
   * constructor arguments still compiles and casts cleanly but wires the wrong view.
   */
  @NonNull
  public final ImageView middleClickedBtn;

  @NonNull
  public final ImageView middleDisableBtn;

  @NonNull
  public final ImageView middleEnabledBtn;

  @NonNull
  public final ImageView middleErrorBtn;

  @NonNull
  public final ImageView rightClickedBtn;

  @NonNull
  public final ImageView rightDisableBtn;

  @NonNull
  public final ImageView rightEnabledBtn;

  @NonNull
  public final ImageView rightErrorBtn;

  /**
   * Typed as plain View rather than a widget subclass, so it accepts whatever view sits at
   * bindings[31].
   */
  @NonNull
  public final View statusDivider;

  @NonNull
  public final LinearLayout summaryLayout;

  /**
   * testLayout through testStatusLayout receive bindings 9, 51, 57, 41, 44, 46, 48 and 54
   * respectively, so adding or moving one of these parameters shifts every later assignment.
   */
  @NonNull
  public final RelativeLayout testLayout;

  @NonNull
  public final LinearLayout testLeftLayout;

  @NonNull
  public final LinearLayout testMiddleLayout;

  @NonNull
  public final LinearLayout testMiddleLeftLayout;

  @NonNull
  public final LinearLayout testMiddleRightLayout;

  @NonNull
  public final LinearLayout testRightLayout;

  @NonNull
  public final LinearLayout testContentLayout;

  @NonNull
  public final LinearLayout testStatusLayout;

  /**
   * Comes from bindings[2], the slot the id map assigns to R.id.join.
   */
  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final LinearLayout transAudioLayout;

  @NonNull
  public final RelativeLayout translateAudio;

  @NonNull
  public final LinearLayout translateAudioLayout;

  @NonNull
  public final RelativeLayout translateAudioHint;

  @NonNull
  public final LinearLayout translateBottomLayout;

  @NonNull
  public final LinearLayout translateHelpIconLayout;

  @NonNull
  public final RelativeLayout transparentBgLayout;

  /**
   * Second LottieAnimationView, from bindings[66], the highest slot of the 67-entry array.
   */
  @NonNull
  public final LottieAnimationView transparentProgress;

  @NonNull
  public final ImageView transparentTextTip;

  /**
   * CustomEditText from bindings[39]; uploadSearchClose, declared next, comes from bindings[56].
   */
  @NonNull
  public final CustomEditText uploadSearch;

  @NonNull
  public final ImageView uploadSearchClose;

  /**
   * RecyclerView from bindings[36]; the binding only holds the reference and sets no adapter or
   * layout manager on it.
   */
  @NonNull
  public final RecyclerView uploadTaskFileContainer;

  /**
   * Project MyScrollView type, taken from bindings[19], the slot keyed by R.id.scrollView.
   */
  @NonNull
  public final MyScrollView viewScrollUpload;

  @NonNull
  public final RelativeLayout voiceTranslationBottomBar;

  @NonNull
  public final ImageView voiceTranslationHelp;

  /**
   * The fourteen TextViews from voiceTranslationItemDuration to
   * voiceTranslationTaskTranslateTypeStr are filled from bindings 34, 32, 30, 62, 29, 25, 24, 58,
   * 43, 42, 45, 47, 50 and 12, in declaration order.
   */
  @NonNull
  public final TextView voiceTranslationItemDuration;

  @NonNull
  public final TextView voiceTranslationItemDurationStr;

  @NonNull
  public final TextView voiceTranslationItemFileName;

  @NonNull
  public final TextView voiceTranslationItemSize;

  @NonNull
  public final TextView voiceTranslationItemTime;

  @NonNull
  public final TextView voiceTranslationItemTimeStr;

  @NonNull
  public final TextView voiceTranslationItemTotalWord;

  @NonNull
  public final TextView voiceTranslationItemTotalWordStr;

  @NonNull
  public final TextView voiceTranslationTaskSpeed;

  @NonNull
  public final TextView voiceTranslationTaskSpeedStr;

  @NonNull
  public final TextView voiceTranslationTaskTranslate;

  @NonNull
  public final TextView voiceTranslationTaskTranslateStr;

  @NonNull
  public final TextView voiceTranslationTaskTranslateType;

  @NonNull
  public final TextView voiceTranslationTaskTranslateTypeStr;

  /**
   * Both wave views are plain Views, from bindings[5] and bindings[3], and they close the
   * constructor's argument list.
   */
  @NonNull
  public final View voiceTranslationWaveBottom;

  @NonNull
  public final View voiceTranslationWaveViewTop;

  /**
   * Takes the binding component, the root view and the count of observed local fields for
   * ViewDataBinding, then one argument per field in declaration order. Callers must keep exactly
   * this order because the match is purely positional.
   */
  protected ActivityTransferAudioBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout audioActionLayout, LottieAnimationView loadingAnimation,
      SubmitButton submitButton, TextView addAudioButton, TextView addAudioDesButton,
      TextView audioHintText, TextView audioTipText, LinearLayout audioControlLayout,
      LinearLayout audioInputLayout, CustomEditText audioMaxInput, View audioMenuDivider,
      FrameLayout audioPreviewLayout, FrameLayout rootLayout, ImageView awsResultCommon,
      ImageView awsResultException, LinearLayout backgroundNoiseLabel,
      ImageView middleClickedBtn, ImageView middleDisableBtn,
      ImageView middleEnabledBtn, ImageView middleErrorBtn, ImageView rightClickedBtn,
      ImageView rightDisableBtn, ImageView rightEnabledBtn, ImageView rightErrorBtn,
      View statusDivider, LinearLayout summaryLayout, RelativeLayout testLayout,
      LinearLayout testLeftLayout, LinearLayout testMiddleLayout, LinearLayout testMiddleLeftLayout,
      LinearLayout testMiddleRightLayout, LinearLayout testRightLayout,
      LinearLayout testContentLayout, LinearLayout testStatusLayout,
      RelativeLayout titleLayout, LinearLayout topLayout, LinearLayout transAudioLayout,
      RelativeLayout translateAudio, LinearLayout translateAudioLayout,
      RelativeLayout translateAudioHint,
      LinearLayout translateBottomLayout, LinearLayout translateHelpIconLayout,
      RelativeLayout transparentBgLayout, LottieAnimationView transparentProgress,
      ImageView transparentTextTip, CustomEditText uploadSearch, ImageView uploadSearchClose,
      RecyclerView uploadTaskFileContainer, MyScrollView viewScrollUpload,
      RelativeLayout voiceTranslationBottomBar, ImageView voiceTranslationHelp,
      TextView voiceTranslationItemDuration, TextView voiceTranslationItemDurationStr,
      TextView voiceTranslationItemFileName, TextView voiceTranslationItemSize,
      TextView voiceTranslationItemTime, TextView voiceTranslationItemTimeStr,
      TextView voiceTranslationItemTotalWord, TextView voiceTranslationItemTotalWordStr,
      TextView voiceTranslationTaskSpeed, TextView voiceTranslationTaskSpeedStr,
      TextView voiceTranslationTaskTranslate, TextView voiceTranslationTaskTranslateStr,
      TextView voiceTranslationTaskTranslateType, TextView voiceTranslationTaskTranslateTypeStr,
      View voiceTranslationWaveBottom, View voiceTranslationWaveViewTop) {
    // The base class is initialised first; it keeps the root and sizes its local-field observer
    // table from _localFieldCount, which the audio subclass passes as 1.
    super(_bindingComponent, _root, _localFieldCount);
    // Plain copies into final fields; each final field must be assigned exactly once here or the
    // class does not compile.
    this.audioActionLayout = audioActionLayout;
    this.loadingAnimation = loadingAnimation;
    this.submitButton = submitButton;
    this.addAudioButton = addAudioButton;
    this.addAudioDesButton = addAudioDesButton;
    this.audioHintText = audioHintText;
    this.audioTipText = audioTipText;
    this.audioControlLayout = audioControlLayout;
    this.audioInputLayout = audioInputLayout;
    this.audioMaxInput = audioMaxInput;
    this.audioMenuDivider = audioMenuDivider;
    this.audioPreviewLayout = audioPreviewLayout;
    this.rootLayout = rootLayout;
    this.awsResultCommon = awsResultCommon;
    this.awsResultException = awsResultException;
    this.backgroundNoiseLabel = backgroundNoiseLabel;
    this.middleClickedBtn = middleClickedBtn;
    this.middleDisableBtn = middleDisableBtn;
    this.middleEnabledBtn = middleEnabledBtn;
    this.middleErrorBtn = middleErrorBtn;
    this.rightClickedBtn = rightClickedBtn;
    this.rightDisableBtn = rightDisableBtn;
    this.rightEnabledBtn = rightEnabledBtn;
    this.rightErrorBtn = rightErrorBtn;
    this.statusDivider = statusDivider;
    this.summaryLayout = summaryLayout;
    this.testLayout = testLayout;
    this.testLeftLayout = testLeftLayout;
    this.testMiddleLayout = testMiddleLayout;
    this.testMiddleLeftLayout = testMiddleLeftLayout;
    this.testMiddleRightLayout = testMiddleRightLayout;
    this.testRightLayout = testRightLayout;
    this.testContentLayout = testContentLayout;
    this.testStatusLayout = testStatusLayout;
    this.titleLayout = titleLayout;
    this.topLayout = topLayout;
    this.transAudioLayout = transAudioLayout;
    this.translateAudio = translateAudio;
    this.translateAudioLayout = translateAudioLayout;
    this.translateAudioHint = translateAudioHint;
    this.translateBottomLayout = translateBottomLayout;
    this.translateHelpIconLayout = translateHelpIconLayout;
    this.transparentBgLayout = transparentBgLayout;
    this.transparentProgress = transparentProgress;
    this.transparentTextTip = transparentTextTip;
    this.uploadSearch = uploadSearch;
    this.uploadSearchClose = uploadSearchClose;
    this.uploadTaskFileContainer = uploadTaskFileContainer;
    this.viewScrollUpload = viewScrollUpload;
    this.voiceTranslationBottomBar = voiceTranslationBottomBar;
    this.voiceTranslationHelp = voiceTranslationHelp;
    this.voiceTranslationItemDuration = voiceTranslationItemDuration;
    this.voiceTranslationItemDurationStr = voiceTranslationItemDurationStr;
    this.voiceTranslationItemFileName = voiceTranslationItemFileName;
    this.voiceTranslationItemSize = voiceTranslationItemSize;
    this.voiceTranslationItemTime = voiceTranslationItemTime;
    this.voiceTranslationItemTimeStr = voiceTranslationItemTimeStr;
    this.voiceTranslationItemTotalWord = voiceTranslationItemTotalWord;
    this.voiceTranslationItemTotalWordStr = voiceTranslationItemTotalWordStr;
    this.voiceTranslationTaskSpeed = voiceTranslationTaskSpeed;
    this.voiceTranslationTaskSpeedStr = voiceTranslationTaskSpeedStr;
    this.voiceTranslationTaskTranslate = voiceTranslationTaskTranslate;
    this.voiceTranslationTaskTranslateStr = voiceTranslationTaskTranslateStr;
    this.voiceTranslationTaskTranslateType = voiceTranslationTaskTranslateType;
    this.voiceTranslationTaskTranslateTypeStr = voiceTranslationTaskTranslateTypeStr;
    this.voiceTranslationWaveBottom = voiceTranslationWaveBottom;
    this.voiceTranslationWaveViewTop = voiceTranslationWaveViewTop;
  }

  /**
   * Bindable model slot written by setHeaderViewModel in the subclass; it starts null and nothing
   * in this class reads it.
   */
  @Bindable
  protected HeaderViewModel headerViewModel;
}
