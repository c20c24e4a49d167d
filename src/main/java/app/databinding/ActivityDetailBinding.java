/*
 * Exposes the views of a detail layout as public final fields, plus a protected view-model slot,
 * so callers reach each view through one object instead of looking it up by ID. A concrete
 * subclass finds the views, passes them all in one long constructor call and may fill viewModel.
 * This class only stores what it is given and never reads or changes the views itself.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;

import app.model.ActionViewModel;

/**
 * Left abstract because it does not implement ViewDataBinding's executeBindings,
 * hasPendingBindings, invalidateAll or onFieldChange. Only a subclass that supplies them can be
 * instantiated.
 */
public abstract class ActivityDetailBinding extends ViewDataBinding {
  /**
   * Every view field is final and assigned exactly once in the constructor. A reference read from
   * a binding therefore keeps pointing at the same view for that binding's whole lifetime.
   */
  public final Button buttonSubmit;

  public final CustomEditText editFirst;

  public final CustomEditText editSecond;

  public final TextView textFirst;

  public final TextView textSecond;

  public final LinearLayout layoutFirst;

  public final TextView textThird;

  public final LinearLayout layoutSecond;

  public final TextView textFourth;

  public final TextView textFifth;

  public final TextView textSixth;

  public final LinearLayout layoutThird;

  public final TextView textSeventh;

  public final CustomEditText editThird;

  /**
   * Typed as a binding rather than a View. The included header's own views are reached through it,
   * and statusView.getRoot() gives its top-level view.
   */
  public final com.elsavia.tjapp.databinding.HeaderBinding statusView;

  public final ImageView imageFirst;

  public final ImageView imageSecond;

  public final ImageView imageThird;

  public final LinearLayout layoutFourth;

  public final ImageView imageFourth;

  public final ImageView imageFifth;

  public final ImageView imageSixth;

  public final ImageView imageSeventh;

  public final ImageView imageEighth;

  public final ImageView imageNinth;

  public final LinearLayout layoutFifth;

  public final LinearLayout layoutSixth;

  public final LinearLayout layoutSeventh;

  public final RelativeLayout layoutEighth;

  public final LinearLayout layoutNinth;

  public final LinearLayout layoutTenth;

  public final LinearLayout layoutEleventh;

  public final LinearLayout layoutTwelfth;

  /**
   * LoadingAnimLayout is kept as its concrete type, so its own methods can be called without a
   * cast.
   */
  public final LoadingAnimLayout loadingLayout;

  public final LinearLayout layoutThirteenth;

  public final LinearLayout layoutFourteenth;

  public final LinearLayout layoutFifteenth;

  public final LinearLayout layoutSixteenth;

  public final LinearLayout layoutSeventeenth;

  public final RelativeLayout layoutEighteenth;

  public final RelativeLayout layoutNineteenth;

  public final LinearLayout layoutTwenty;

  public final CustomEditText editFourth;

  public final LinearLayout layoutTwentyOne;

  public final ScrollView scrollMain;

  public final TextView textEighth;

  public final TextView textNinth;

  public final TextView textTenth;

  public final TextView textEleventh;

  public final LinearLayout layoutTwentyTwo;

  public final TextView textTwelfth;

  public final ImageView imageTenth;

  public final TextView textThirteenth;

  public final TextView textFourteenth;

  public final TextView textFifteenth;

  public final TextView textSixteenth;

  public final TextView textSeventeenth;

  public final TextView textEighteenth;

  public final TextView textNineteenth;

  /**
   * viewDivider, viewFirst, viewSecond and viewThird are declared as plain View. Only View methods
   * such as setVisibility are available on them without a cast.
   */
  public final View viewDivider;

  public final LinearLayout layoutTwentyThree;

  public final ImageView imageEleventh;

  public final ImageView imageTwelfth;

  public final View viewFirst;

  public final View viewSecond;

  public final View viewThird;

  public final ImageView imageThirteenth;

  /**
   * Not final and not set by the constructor, so it stays null until something assigns it.
   * Protected access limits that to subclasses and classes in this package, and this class
   * declares no setter of its own.
   */
  protected ActionViewModel viewModel;

  /**
   * _localFieldCount goes to ViewDataBinding, which sizes its table of observed fields from it.
   * All other parameters are positional, and many share a type (TextView, LinearLayout, ImageView,
   * CustomEditText). Two swapped arguments therefore still compile but leave fields pointing at
   * the wrong views.
   */
  protected ActivityDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonSubmit, CustomEditText editFirst, CustomEditText editSecond, TextView textFirst,
      TextView textSecond, LinearLayout layoutFirst, TextView textThird, LinearLayout layoutSecond,
      TextView textFourth, TextView textFifth, TextView textSixth, LinearLayout layoutThird,
      TextView textSeventh, CustomEditText editThird, com.elsavia.tjapp.databinding.HeaderBinding statusView,
      ImageView imageFirst, ImageView imageSecond, ImageView imageThird,
      LinearLayout layoutFourth, ImageView imageFourth, ImageView imageFifth,
      ImageView imageSixth, ImageView imageSeventh, ImageView imageEighth,
      ImageView imageNinth, LinearLayout layoutFifth, LinearLayout layoutSixth,
      LinearLayout layoutSeventh, RelativeLayout layoutEighth, LinearLayout layoutNinth,
      LinearLayout layoutTenth, LinearLayout layoutEleventh, LinearLayout layoutTwelfth,
      LoadingAnimLayout loadingLayout, LinearLayout layoutThirteenth,
      LinearLayout layoutFourteenth, LinearLayout layoutFifteenth,
      LinearLayout layoutSixteenth, LinearLayout layoutSeventeenth,
      RelativeLayout layoutEighteenth, RelativeLayout layoutNineteenth,
      LinearLayout layoutTwenty, CustomEditText editFourth, LinearLayout layoutTwentyOne,
      ScrollView scrollMain, TextView textEighth, TextView textNinth, TextView textTenth,
      TextView textEleventh, LinearLayout layoutTwentyTwo, TextView textTwelfth,
      ImageView imageTenth, TextView textThirteenth, TextView textFourteenth,
      TextView textFifteenth, TextView textSixteenth, TextView textSeventeenth,
      TextView textEighteenth, TextView textNineteenth, View viewDivider,
      LinearLayout layoutTwentyThree, ImageView imageEleventh, ImageView imageTwelfth,
      View viewFirst, View viewSecond, View viewThird, ImageView imageThirteenth) {
    // Java requires the superclass to be initialised before any field of this class is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    // Assignments mirror the parameter list one to one. Adding or removing a view means changing
    // the field, the parameter, this assignment and every subclass call together.
    this.buttonSubmit = buttonSubmit;
    this.editFirst = editFirst;
    this.editSecond = editSecond;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.layoutFirst = layoutFirst;
    this.textThird = textThird;
    this.layoutSecond = layoutSecond;
    this.textFourth = textFourth;
    this.textFifth = textFifth;
    this.textSixth = textSixth;
    this.layoutThird = layoutThird;
    this.textSeventh = textSeventh;
    this.editThird = editThird;
    this.statusView = statusView;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.layoutFourth = layoutFourth;
    this.imageFourth = imageFourth;
    this.imageFifth = imageFifth;
    this.imageSixth = imageSixth;
    this.imageSeventh = imageSeventh;
    this.imageEighth = imageEighth;
    this.imageNinth = imageNinth;
    this.layoutFifth = layoutFifth;
    this.layoutSixth = layoutSixth;
    this.layoutSeventh = layoutSeventh;
    this.layoutEighth = layoutEighth;
    this.layoutNinth = layoutNinth;
    this.layoutTenth = layoutTenth;
    this.layoutEleventh = layoutEleventh;
    this.layoutTwelfth = layoutTwelfth;
    this.loadingLayout = loadingLayout;
    this.layoutThirteenth = layoutThirteenth;
    this.layoutFourteenth = layoutFourteenth;
    this.layoutFifteenth = layoutFifteenth;
    this.layoutSixteenth = layoutSixteenth;
    this.layoutSeventeenth = layoutSeventeenth;
    this.layoutEighteenth = layoutEighteenth;
    this.layoutNineteenth = layoutNineteenth;
    this.layoutTwenty = layoutTwenty;
    this.editFourth = editFourth;
    this.layoutTwentyOne = layoutTwentyOne;
    this.scrollMain = scrollMain;
    this.textEighth = textEighth;
    this.textNinth = textNinth;
    this.textTenth = textTenth;
    this.textEleventh = textEleventh;
    this.layoutTwentyTwo = layoutTwentyTwo;
    this.textTwelfth = textTwelfth;
    this.imageTenth = imageTenth;
    this.textThirteenth = textThirteenth;
    this.textFourteenth = textFourteenth;
    this.textFifteenth = textFifteenth;
    this.textSixteenth = textSixteenth;
    this.textSeventeenth = textSeventeenth;
    this.textEighteenth = textEighteenth;
    this.textNineteenth = textNineteenth;
    this.viewDivider = viewDivider;
    this.layoutTwentyThree = layoutTwentyThree;
    this.imageEleventh = imageEleventh;
    this.imageTwelfth = imageTwelfth;
    this.viewFirst = viewFirst;
    this.viewSecond = viewSecond;
    this.viewThird = viewThird;
    this.imageThirteenth = imageThirteenth;
  }
}
