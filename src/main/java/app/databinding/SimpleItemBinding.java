/*
 * Abstract binding exposing a divider view, a label TextView and an arrow ImageView as public
 * final fields, each assigned once from views a subclass supplies.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class SimpleItemBinding extends ViewDataBinding {
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final ImageView arrowImage;

  protected SimpleItemBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount,
      View dividerView, TextView labelText, ImageView arrowImage) {
    super(bindingComponent, root, localFieldCount);
    this.dividerView = dividerView;
    this.labelText = labelText;
    this.arrowImage = arrowImage;
  }
}
