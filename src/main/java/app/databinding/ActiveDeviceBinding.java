/*
 * Holds final references to the views of one layout (buttons, text and image views, relative and
 * linear containers, and a RecyclerView), so callers reach them as fields instead of looking them
 * up by id. A concrete subclass finds the views and passes them to the protected constructor,
 * which stores each one once.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActiveDeviceBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lyRoot;

  @NonNull
  public final Button btnFirst;

  @NonNull
  public final TextView tvFirst;

  @NonNull
  public final Button btnSecond;

  @NonNull
  public final ImageView ivFirst;

  @NonNull
  public final ImageView ivSecond;

  @NonNull
  public final RelativeLayout rlFirst;

  @NonNull
  public final RelativeLayout rlSecond;

  @NonNull
  public final LinearLayout lyList;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvOne;

  @NonNull
  public final TextView tvTwo;

  @NonNull
  public final TextView tvThree;

  @NonNull
  public final TextView tvFour;

  @NonNull
  public final TextView tvFive;

  @NonNull
  public final TextView tvSix;

  @NonNull
  public final LinearLayout lyBottom;

  @NonNull
  public final LinearLayout lyFooter;

  /**
   * Views after _localFieldCount are assigned by position, so a subclass must pass them in exactly
   * this order. Seven parameters are TextViews (tvFirst and tvOne to tvSix). A swap among them
   * still compiles and leaves a field pointing at the wrong view.
   */
  protected ActiveDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout lyRoot, Button btnFirst, TextView tvFirst, Button btnSecond, ImageView ivFirst,
      ImageView ivSecond, RelativeLayout rlFirst, RelativeLayout rlSecond, LinearLayout lyList,
      RecyclerView recyclerView, TextView tvOne, TextView tvTwo, TextView tvThree, TextView tvFour,
      TextView tvFive, TextView tvSix, LinearLayout lyBottom, LinearLayout lyFooter) {
    // Java requires this call first, so ViewDataBinding is set up before any view field is
    // assigned. _localFieldCount sizes the base class's table of observed objects.
    super(_bindingComponent, _root, _localFieldCount);
    this.lyRoot = lyRoot;
    this.btnFirst = btnFirst;
    this.tvFirst = tvFirst;
    this.btnSecond = btnSecond;
    this.ivFirst = ivFirst;
    this.ivSecond = ivSecond;
    this.rlFirst = rlFirst;
    this.rlSecond = rlSecond;
    this.lyList = lyList;
    this.recyclerView = recyclerView;
    this.tvOne = tvOne;
    this.tvTwo = tvTwo;
    this.tvThree = tvThree;
    this.tvFour = tvFour;
    this.tvFive = tvFive;
    this.tvSix = tvSix;
    this.lyBottom = lyBottom;
    this.lyFooter = lyFooter;
  }
}
