/*
 * Exposes the views of a large editing layout as final fields, along with an ActionViewModel
 * variable. The views include four CustomEditText inputs, a submit Button, a MyScrollView, a
 * LottieAnimationView, and many TextView, ImageView, LinearLayout and RelativeLayout views. A
 * concrete subclass looks the views up and passes them all to the protected constructor in
 * parameter order. setViewModel is left to that subclass. None of the view fields can be
 * reassigned after construction; only mViewModel can change.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.utils.MyScrollView;

import app.model.ActionViewModel;

/**
 * Abstract, so it is never created directly. Applying values to views happens in a subclass, since
 * ViewDataBinding leaves executeBindings abstract.
 */
public abstract class EditNoteBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final Button btnSubmit;

  /**
   * etInput, etSecond, etThird and etFourth are all CustomEditText. Their positions in the
   * constructor call alone decide which field holds which input.
   */
  @NonNull
  public final CustomEditText etInput;

  @NonNull
  public final CustomEditText etSecond;

  @NonNull
  public final TextView tvOne;

  @NonNull
  public final TextView tvTwo;

  @NonNull
  public final TextView tvThree;

  @NonNull
  public final LinearLayout lyOne;

  @NonNull
  public final TextView tvFour;

  @NonNull
  public final RelativeLayout rlTwo;

  @NonNull
  public final TextView tvFive;

  @NonNull
  public final LinearLayout lyTwo;

  @NonNull
  public final TextView tvSix;

  @NonNull
  public final LinearLayout lyThree;

  @NonNull
  public final TextView tvSeven;

  @NonNull
  public final CustomEditText etThird;

  @NonNull
  public final RelativeLayout rlThree;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final ImageView ivOne;

  @NonNull
  public final ImageView ivTwo;

  @NonNull
  public final ImageView ivThree;

  @NonNull
  public final ImageView ivFour;

  @NonNull
  public final RelativeLayout rlFour;

  @NonNull
  public final RelativeLayout rlFive;

  @NonNull
  public final RelativeLayout rlSix;

  @NonNull
  public final LinearLayout lyFour;

  @NonNull
  public final ImageView ivFive;

  @NonNull
  public final LinearLayout lyFive;

  @NonNull
  public final RelativeLayout rlSeven;

  @NonNull
  public final RelativeLayout rlEight;

  @NonNull
  public final LinearLayout lySix;

  @NonNull
  public final LinearLayout lySeven;

  @NonNull
  public final LinearLayout lyEight;

  @NonNull
  public final LinearLayout lyNine;

  @NonNull
  public final LinearLayout lyTen;

  @NonNull
  public final LinearLayout lyEleven;

  @NonNull
  public final LinearLayout lyTwelve;

  @NonNull
  public final LinearLayout lyThirteen;

  @NonNull
  public final LinearLayout lyFourteen;

  @NonNull
  public final RelativeLayout rlNine;

  @NonNull
  public final LinearLayout lyFifteen;

  @NonNull
  public final LinearLayout lySixteen;

  @NonNull
  public final LinearLayout lySeventeen;

  @NonNull
  public final ImageView ivSix;

  @NonNull
  public final CustomEditText etFourth;

  @NonNull
  public final ImageView ivSeven;

  @NonNull
  public final MyScrollView scrollView;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final TextView tvEight;

  @NonNull
  public final LinearLayout lyEighteen;

  @NonNull
  public final TextView tvNine;

  @NonNull
  public final RelativeLayout rlTen;

  @NonNull
  public final ImageView ivEight;

  @NonNull
  public final TextView tvTen;

  @NonNull
  public final TextView tvEleven;

  @NonNull
  public final TextView tvTwelve;

  @NonNull
  public final TextView tvThirteen;

  @NonNull
  public final TextView tvFourteen;

  @NonNull
  public final TextView tvFifteen;

  @NonNull
  public final TextView tvSixteen;

  @NonNull
  public final ImageView ivNine;

  @NonNull
  public final ImageView ivTen;

  @NonNull
  public final View viewOne;

  @NonNull
  public final View viewTwo;

  /**
   * Not final and not set by the constructor, so it starts null. Subclasses may replace it at any
   * time, unlike the view fields.
   */
  protected ActionViewModel mViewModel;

  /**
   * Views are matched purely by position. Many share a type: sixteen TextViews (tvOne to
   * tvSixteen), eighteen LinearLayouts (lyOne to lyEighteen), ten RelativeLayouts, ten ImageViews,
   * three plain Views and four CustomEditTexts. A shifted or swapped argument of the same type
   * still compiles. For example, if lyFour and lyFive were exchanged in the subclass call, each
   * field would refer to the other's view and nothing would fail.
   */
  protected EditNoteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rlRoot, Button btnSubmit, CustomEditText etInput, CustomEditText etSecond,
      TextView tvOne, TextView tvTwo, TextView tvThree, LinearLayout lyOne, TextView tvFour,
      RelativeLayout rlTwo, TextView tvFive, LinearLayout lyTwo, TextView tvSix,
      LinearLayout lyThree, TextView tvSeven, CustomEditText etThird, RelativeLayout rlThree,
      View viewDivider, ImageView ivOne, ImageView ivTwo, ImageView ivThree, ImageView ivFour,
      RelativeLayout rlFour, RelativeLayout rlFive, RelativeLayout rlSix, LinearLayout lyFour,
      ImageView ivFive, LinearLayout lyFive, RelativeLayout rlSeven, RelativeLayout rlEight,
      LinearLayout lySix, LinearLayout lySeven, LinearLayout lyEight, LinearLayout lyNine,
      LinearLayout lyTen, LinearLayout lyEleven, LinearLayout lyTwelve, LinearLayout lyThirteen,
      LinearLayout lyFourteen, RelativeLayout rlNine, LinearLayout lyFifteen, LinearLayout lySixteen,
      LinearLayout lySeventeen, ImageView ivSix, CustomEditText etFourth, ImageView ivSeven,
      MyScrollView scrollView, LottieAnimationView lottieView, TextView tvEight,
      LinearLayout lyEighteen, TextView tvNine, RelativeLayout rlTen, ImageView ivEight,
      TextView tvTen, TextView tvEleven, TextView tvTwelve, TextView tvThirteen,
      TextView tvFourteen, TextView tvFifteen, TextView tvSixteen, ImageView ivNine, ImageView ivTen,
      View viewOne, View viewTwo) {
    // Java requires this call first, so the fields below are still null while ViewDataBinding's
    // constructor runs. Any code it triggers must not rely on them.
    super(_bindingComponent, _root, _localFieldCount);
    this.rlRoot = rlRoot;
    this.btnSubmit = btnSubmit;
    this.etInput = etInput;
    this.etSecond = etSecond;
    this.tvOne = tvOne;
    this.tvTwo = tvTwo;
    this.tvThree = tvThree;
    this.lyOne = lyOne;
    this.tvFour = tvFour;
    this.rlTwo = rlTwo;
    this.tvFive = tvFive;
    this.lyTwo = lyTwo;
    this.tvSix = tvSix;
    this.lyThree = lyThree;
    this.tvSeven = tvSeven;
    this.etThird = etThird;
    this.rlThree = rlThree;
    this.viewDivider = viewDivider;
    this.ivOne = ivOne;
    this.ivTwo = ivTwo;
    this.ivThree = ivThree;
    this.ivFour = ivFour;
    this.rlFour = rlFour;
    this.rlFive = rlFive;
    this.rlSix = rlSix;
    this.lyFour = lyFour;
    this.ivFive = ivFive;
    this.lyFive = lyFive;
    this.rlSeven = rlSeven;
    this.rlEight = rlEight;
    this.lySix = lySix;
    this.lySeven = lySeven;
    this.lyEight = lyEight;
    this.lyNine = lyNine;
    this.lyTen = lyTen;
    this.lyEleven = lyEleven;
    this.lyTwelve = lyTwelve;
    this.lyThirteen = lyThirteen;
    this.lyFourteen = lyFourteen;
    this.rlNine = rlNine;
    this.lyFifteen = lyFifteen;
    this.lySixteen = lySixteen;
    this.lySeventeen = lySeventeen;
    this.ivSix = ivSix;
    this.etFourth = etFourth;
    this.ivSeven = ivSeven;
    this.scrollView = scrollView;
    this.lottieView = lottieView;
    this.tvEight = tvEight;
    this.lyEighteen = lyEighteen;
    this.tvNine = tvNine;
    this.rlTen = rlTen;
    this.ivEight = ivEight;
    this.tvTen = tvTen;
    this.tvEleven = tvEleven;
    this.tvTwelve = tvTwelve;
    this.tvThirteen = tvThirteen;
    this.tvFourteen = tvFourteen;
    this.tvFifteen = tvFifteen;
    this.tvSixteen = tvSixteen;
    this.ivNine = ivNine;
    this.ivTen = ivTen;
    this.viewOne = viewOne;
    this.viewTwo = viewTwo;
  }

  /**
   * Declared abstract, so each concrete binding decides how the model is stored and which views
   * react to it. The annotation allows null.
   */
  public abstract void setViewModel(@Nullable ActionViewModel viewModel);
}
