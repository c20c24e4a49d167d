/*
 * Stores an item layout's ImageView, ConstraintLayout and TextView as final fields. A subclass
 * passes them through the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract because ViewDataBinding's binding methods have no implementation here.
 */
public abstract class ItemIconBinding extends ViewDataBinding {
  public final ImageView imageIcon;

  public final ConstraintLayout layoutContent;

  public final TextView textTitle;

  protected ItemIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageIcon, ConstraintLayout layoutContent, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageIcon = imageIcon;
    this.layoutContent = layoutContent;
    this.textTitle = textTitle;
  }
}
