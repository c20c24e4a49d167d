/*
 * Holds eight views of one layout as final fields: two ImageViews, four TextViews, a
 * RelativeLayout named layoutRoot and a FrameLayout. No variables are bound; the class only
 * carries the references that a subclass resolves and passes in.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FrameBinding extends ViewDataBinding {

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TextView tvAction;

  /**
   * Four TextView parameters are spread through the list, so a misordered argument still compiles
   * and binds the wrong view. Callers must follow this sequence exactly.
   */
  protected FrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLeft, ImageView ivRight, TextView tvTitle, RelativeLayout layoutRoot,
      TextView tvSubtitle, TextView tvDesc, FrameLayout frameContainer, TextView tvAction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.tvTitle = tvTitle;
    this.layoutRoot = layoutRoot;
    this.tvSubtitle = tvSubtitle;
    this.tvDesc = tvDesc;
    this.frameContainer = frameContainer;
    this.tvAction = tvAction;
  }
}
