/*
 * Base binding that exposes an empty-state view, a nested scroll container and a recycler list as
 * non-null final fields, which a subclass sets once through the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.customui.ChapterEmptyView;

public abstract class ChapterEmptyBinding extends ViewDataBinding {
  @NonNull
  public final ChapterEmptyView emptyView;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Each view is stored exactly as passed, and the root and observable field count go straight to
   * ViewDataBinding.
   */
  protected ChapterEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ChapterEmptyView emptyView, NestedScrollView scrollContainer, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.scrollContainer = scrollContainer;
    this.recyclerView = recyclerView;
  }
}
