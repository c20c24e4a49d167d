/*
 * Exposes a title TextView, a RecyclerView and a RelativeLayout root, plus panel, which is a
 * RaiseHandHeaderBinding rather than a view, so its inner views are reached through that binding's
 * own fields. The constructor sets all four public final fields after ViewDataBinding receives the
 * component, root and local field count.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListPanelBinding extends ViewDataBinding {

  @NonNull
  public final TextView titleText;
  @NonNull
  public final RaiseHandHeaderBinding panel;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final RelativeLayout rootLayout;

  protected ListPanelBinding(final Object bindingComponent, final View root,
      final int localFieldCount, final TextView titleText,
      final RaiseHandHeaderBinding panel, final RecyclerView recyclerView,
      final RelativeLayout rootLayout) {
    super(bindingComponent, root, localFieldCount);
    this.titleText = titleText;
    this.panel = panel;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
  }
}
