/*
 * Exposes two views, a LinearLayout container and a TitleBar, as public final fields that the
 * constructor sets once after ViewDataBinding has received the component, root and local field
 * count.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.iflytek.common.view.bar.TitleBar;

public abstract class ActivityEnterHwBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout container;
  @NonNull
  public final TitleBar titleBar;

  protected ActivityEnterHwBinding(final Object bindingComponent, final View root,
      final int localFieldCount, final LinearLayout container,
      final TitleBar titleBar) {
    super(bindingComponent, root, localFieldCount);
    this.container = container;
    this.titleBar = titleBar;
  }
}
