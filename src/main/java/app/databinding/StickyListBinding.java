/*
 * Abstract binding for a sticky-header list that exposes the list view, its LinearLayout container
 * and an empty-state TextView as public final fields, each assigned once by the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.listcomponent.StickyListHeadersListView;

public abstract class StickyListBinding extends ViewDataBinding {
  @NonNull
  public final StickyListHeadersListView stickyListView;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final TextView emptyText;

  protected StickyListBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount,
      StickyListHeadersListView stickyListView, LinearLayout listLayout, TextView emptyText) {
    super(bindingComponent, root, localFieldCount);
    this.stickyListView = stickyListView;
    this.listLayout = listLayout;
    this.emptyText = emptyText;
  }
}
