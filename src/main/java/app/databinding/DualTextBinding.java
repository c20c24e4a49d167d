/*
 * Abstract binding holding a LinearLayout with two TextViews as public final fields. A subclass
 * locates the views and hands them to the constructor, which stores each one once.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class DualTextBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  protected DualTextBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount,
      LinearLayout rootLayout, TextView primaryText, TextView secondaryText) {
    super(bindingComponent, root, localFieldCount);
    this.rootLayout = rootLayout;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }
}
