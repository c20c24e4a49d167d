/*
 * Holds final references to a layout's ConstraintLayout root, five TextViews, two ImageViews and a
 * divider View. The protected constructor stores them after ViewDataBinding's setup, taking each
 * one from a concrete subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class StatusCardBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvOne;

  @NonNull
  public final TextView tvTwo;

  @NonNull
  public final TextView tvThree;

  @NonNull
  public final ImageView ivOne;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final ImageView ivTwo;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final TextView tvFour;

  @NonNull
  public final TextView tvFive;

  /**
   * The TextViews are interleaved with other parameters: tvFour and tvFive come after clRoot. The
   * subclass must follow this exact sequence rather than grouping views by type.
   */
  protected StatusCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvOne, TextView tvTwo, TextView tvThree, ImageView ivOne, View viewDivider,
      ImageView ivTwo, ConstraintLayout clRoot, TextView tvFour, TextView tvFive) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvOne = tvOne;
    this.tvTwo = tvTwo;
    this.tvThree = tvThree;
    this.ivOne = ivOne;
    this.viewDivider = viewDivider;
    this.ivTwo = ivTwo;
    this.clRoot = clRoot;
    this.tvFour = tvFour;
    this.tvFive = tvFive;
  }
}
