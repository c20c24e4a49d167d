/*
 * Keeps a label and its LinearLayout container as final references, set once through the protected
 * constructor after ViewDataBinding's setup.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LabelRowBinding extends ViewDataBinding {
  public final TextView labelText;

  public final LinearLayout container;

  protected LabelRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView labelText, LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelText = labelText;
    this.container = container;
  }
}
