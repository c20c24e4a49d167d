/*
 * Binds the views of a second-floor echo card layout to final fields and provides static inflate
 * helpers that create the binding straight from R.layout.item_echo_second_floor_card. The
 * three-argument inflate supplies the default binding component and forwards to the four-argument
 * one. That overload asks ViewDataBinding.inflateInternal to inflate the layout and build its
 * binding, then casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.stackcard.EchoCardDescriptionTextView;
import com.elsavia.tjapp.customui.stackcard.EchoCardTitleChipTextView;
import com.elsavia.tjapp.customui.stackcard.TJDiffuseGradientBackgroundView;

/**
 * Abstract because ViewDataBinding's binding methods are not implemented here. The inflate helpers
 * return whatever concrete subclass the layout's binding resolves to.
 */
public abstract class ItemEchoSecondFloorCardBinding extends ViewDataBinding {
  public final FrameLayout layoutFirst;

  public final FrameLayout layoutSecond;

  public final ImageView imageFirst;

  public final ImageView imageSecond;

  public final ImageView imageThird;

  public final ImageView imageFourth;

  public final FrameLayout layoutThird;

  public final LinearLayout layoutFourth;

  public final LinearLayout layoutFifth;

  /**
   * TJDiffuseGradientBackgroundView, EchoCardDescriptionTextView and EchoCardTitleChipTextView are
   * stored as their own types, so their specific methods need no cast.
   */
  public final TJDiffuseGradientBackgroundView gradientBackground;

  public final EchoCardDescriptionTextView textDescription;

  public final TextView textFirst;

  public final EchoCardTitleChipTextView textTitleChip;

  public final TextView textSecond;

  public final View viewDivider;

  /**
   * The three FrameLayouts, four ImageViews and two TextViews are positional. Swapped arguments of
   * the same type compile but bind the wrong views.
   */
  protected ItemEchoSecondFloorCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout layoutFirst, FrameLayout layoutSecond,
      ImageView imageFirst, ImageView imageSecond, ImageView imageThird, ImageView imageFourth,
      FrameLayout layoutThird, LinearLayout layoutFourth, LinearLayout layoutFifth,
      TJDiffuseGradientBackgroundView gradientBackground,
      EchoCardDescriptionTextView textDescription, TextView textFirst,
      EchoCardTitleChipTextView textTitleChip, TextView textSecond, View viewDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutFirst = layoutFirst;
    this.layoutSecond = layoutSecond;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.imageFourth = imageFourth;
    this.layoutThird = layoutThird;
    this.layoutFourth = layoutFourth;
    this.layoutFifth = layoutFifth;
    this.gradientBackground = gradientBackground;
    this.textDescription = textDescription;
    this.textFirst = textFirst;
    this.textTitleChip = textTitleChip;
    this.textSecond = textSecond;
    this.viewDivider = viewDivider;
  }

  public static ItemEchoSecondFloorCardBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component. Callers that need no custom component use this
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemEchoSecondFloorCardBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // When attachToRoot is true, the inflated view is added to root, following LayoutInflater's
    // rules. The cast fails with ClassCastException if the layout's binding is not a subclass of
    // this class.
    return (ItemEchoSecondFloorCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_echo_second_floor_card, root, attachToRoot, component);
  }
}
