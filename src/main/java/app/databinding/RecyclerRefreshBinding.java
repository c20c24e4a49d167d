/*
 * Holds the four views of a refreshable list screen: a RecyclerView, a SmartRefreshLayout, a
 * TjStatusView and a CommonTitleView. The constructor passes component, root and local field count
 * to ViewDataBinding and then fills the public final fields, which callers use directly.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.utils.ui.CommonTitleView;
import com.iflytek.common.view.status.TjStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class RecyclerRefreshBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final SmartRefreshLayout refreshLayout;
  @NonNull
  public final TjStatusView statusView;
  @NonNull
  public final CommonTitleView titleView;

  protected RecyclerRefreshBinding(final Object bindingComponent, final View root,
      final int localFieldCount, final RecyclerView recyclerView,
      final SmartRefreshLayout refreshLayout, final TjStatusView statusView,
      final CommonTitleView titleView) {
    super(bindingComponent, root, localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.statusView = statusView;
    this.titleView = titleView;
  }
}
