/*
 * Stores a list item's root LinearLayout and its nested RecyclerView as final fields. A subclass
 * supplies both through the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract because no ViewDataBinding binding method is implemented here.
 */
public abstract class ItemListBinding extends ViewDataBinding {
  public final LinearLayout layoutRoot;

  public final RecyclerView recyclerList;

  protected ItemListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutRoot, RecyclerView recyclerList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutRoot = layoutRoot;
    this.recyclerList = recyclerList;
  }
}
