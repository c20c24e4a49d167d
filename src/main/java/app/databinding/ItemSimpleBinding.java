/*
 * Stores a simple item's TextView and root LinearLayout as final fields, set once through the
 * protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract, so a subclass supplies ViewDataBinding's binding methods.
 */
public abstract class ItemSimpleBinding extends ViewDataBinding {
  public final TextView textTitle;

  public final LinearLayout layoutRoot;

  protected ItemSimpleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textTitle, LinearLayout layoutRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textTitle = textTitle;
    this.layoutRoot = layoutRoot;
  }
}
