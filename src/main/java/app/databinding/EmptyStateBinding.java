/*
 * Holds final references to a layout's root LinearLayout and three TextViews. The protected
 * constructor runs ViewDataBinding's setup, then stores the views a subclass passes, matching
 * tvOne, tvTwo and tvThree by position.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class EmptyStateBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lyRoot;

  @NonNull
  public final TextView tvOne;

  @NonNull
  public final TextView tvTwo;

  @NonNull
  public final TextView tvThree;

  protected EmptyStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout lyRoot, TextView tvOne, TextView tvTwo, TextView tvThree) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lyRoot = lyRoot;
    this.tvOne = tvOne;
    this.tvTwo = tvTwo;
    this.tvThree = tvThree;
  }
}
