/*
 * Stores an image item's ImageView and its ConstraintLayout as final fields. A subclass provides
 * them through the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract, leaving ViewDataBinding's binding methods to a subclass.
 */
public abstract class ItemImageBinding extends ViewDataBinding {
  public final ImageView imageIcon;

  public final ConstraintLayout layoutContent;

  protected ItemImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageIcon, ConstraintLayout layoutContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageIcon = imageIcon;
    this.layoutContent = layoutContent;
  }
}
