/*
 * Wraps a layout whose only field is a HorizontalRecyclerView. The protected constructor sets that
 * field after ViewDataBinding's own setup.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.fragment.HorizontalRecyclerView;

public abstract class HorizontalListBinding extends ViewDataBinding {
  @NonNull
  public final HorizontalRecyclerView recyclerView;

  protected HorizontalListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HorizontalRecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }
}
