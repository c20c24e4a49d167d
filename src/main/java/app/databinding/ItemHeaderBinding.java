/*
 * Holds six views of a header item layout — three TextViews, a divider View, an ImageView and a
 * ConstraintLayout — as final fields set by a subclass through the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract because ViewDataBinding's binding methods are left to a subclass.
 */
public abstract class ItemHeaderBinding extends ViewDataBinding {
  public final TextView textFirst;

  public final TextView textSecond;

  public final View viewDivider;

  public final ImageView imageIcon;

  public final ConstraintLayout layoutContent;

  public final TextView textThird;

  /**
   * textFirst, textSecond and textThird are distinguished only by position in this parameter list.
   */
  protected ItemHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textFirst, TextView textSecond, View viewDivider, ImageView imageIcon,
      ConstraintLayout layoutContent, TextView textThird) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.viewDivider = viewDivider;
    this.imageIcon = imageIcon;
    this.layoutContent = layoutContent;
    this.textThird = textThird;
  }
}
