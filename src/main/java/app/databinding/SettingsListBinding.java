/*
 * Exposes a layout's views as final fields. They are a TitleBar, a root LinearLayout, a
 * ConstraintLayout content area, sixteen LinearLayout items, two icon ImageViews, three TextViews
 * and three divider Views. A concrete subclass finds the views and passes them to the protected
 * constructor, which runs ViewDataBinding's setup and then stores each one. Every field is final,
 * so callers can keep references to these views for as long as they hold the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.iflytek.common.view.bar.TitleBar;

public abstract class SettingsListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lyRoot;

  @NonNull
  public final ImageView ivIconOne;

  @NonNull
  public final ImageView ivIconTwo;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout lyItemOne;

  @NonNull
  public final LinearLayout lyItemTwo;

  @NonNull
  public final LinearLayout lyItemThree;

  @NonNull
  public final LinearLayout lyItemFour;

  @NonNull
  public final LinearLayout lyItemFive;

  @NonNull
  public final LinearLayout lyItemSix;

  @NonNull
  public final LinearLayout lyItemSeven;

  @NonNull
  public final LinearLayout lyItemEight;

  @NonNull
  public final LinearLayout lyItemNine;

  @NonNull
  public final LinearLayout lyItemTen;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final LinearLayout lyItemEleven;

  @NonNull
  public final LinearLayout lyItemTwelve;

  @NonNull
  public final LinearLayout lyItemThirteen;

  @NonNull
  public final LinearLayout lyItemFourteen;

  @NonNull
  public final LinearLayout lyItemFifteen;

  @NonNull
  public final LinearLayout lyItemSixteen;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvOne;

  @NonNull
  public final TextView tvTwo;

  @NonNull
  public final TextView tvThree;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerBottom;

  /**
   * The sixteen item layouts are all LinearLayouts passed by position, so two in the wrong order
   * still compile. For example, swapping lyItemThree and lyItemFour makes each field point at the
   * other's view. clContent sits between lyItemTen and lyItemEleven, so the items are not one
   * unbroken run of parameters.
   */
  protected SettingsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout lyRoot, ImageView ivIconOne, ImageView ivIconTwo, View divider,
      LinearLayout lyItemOne, LinearLayout lyItemTwo, LinearLayout lyItemThree,
      LinearLayout lyItemFour, LinearLayout lyItemFive, LinearLayout lyItemSix,
      LinearLayout lyItemSeven, LinearLayout lyItemEight, LinearLayout lyItemNine,
      LinearLayout lyItemTen, ConstraintLayout clContent, LinearLayout lyItemEleven,
      LinearLayout lyItemTwelve, LinearLayout lyItemThirteen, LinearLayout lyItemFourteen,
      LinearLayout lyItemFifteen, LinearLayout lyItemSixteen, TitleBar titleBar, TextView tvOne,
      TextView tvTwo, TextView tvThree, View dividerTop, View dividerBottom) {
    // Fields are assigned only after super returns. Anything run from ViewDataBinding's
    // constructor would still see them as null.
    super(_bindingComponent, _root, _localFieldCount);
    this.lyRoot = lyRoot;
    this.ivIconOne = ivIconOne;
    this.ivIconTwo = ivIconTwo;
    this.divider = divider;
    this.lyItemOne = lyItemOne;
    this.lyItemTwo = lyItemTwo;
    this.lyItemThree = lyItemThree;
    this.lyItemFour = lyItemFour;
    this.lyItemFive = lyItemFive;
    this.lyItemSix = lyItemSix;
    this.lyItemSeven = lyItemSeven;
    this.lyItemEight = lyItemEight;
    this.lyItemNine = lyItemNine;
    this.lyItemTen = lyItemTen;
    this.clContent = clContent;
    this.lyItemEleven = lyItemEleven;
    this.lyItemTwelve = lyItemTwelve;
    this.lyItemThirteen = lyItemThirteen;
    this.lyItemFourteen = lyItemFourteen;
    this.lyItemFifteen = lyItemFifteen;
    this.lyItemSixteen = lyItemSixteen;
    this.titleBar = titleBar;
    this.tvOne = tvOne;
    this.tvTwo = tvTwo;
    this.tvThree = tvThree;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
  }
}
