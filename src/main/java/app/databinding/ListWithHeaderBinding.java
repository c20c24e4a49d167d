/*
 * Holds nine parts of one layout in final fields: six TextViews, a RecyclerView, a RelativeLayout
 * and headerHolder, which is itself a binding rather than a view. The constructor hands the
 * component, root and field count to ViewDataBinding, then assigns each reference once.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListWithHeaderBinding extends ViewDataBinding {

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvCount;

  /**
   * A nested LockMeetingBaseBinding for an included layout. The views of that included layout are
   * reached through headerHolder's own fields, not through this class.
   */
  @NonNull
  public final LockMeetingBaseBinding headerHolder;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final RelativeLayout layoutBottom;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvFooter;

  protected ListWithHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTitle, TextView tvSubtitle, TextView tvCount, LockMeetingBaseBinding headerHolder,
      RecyclerView rvList, TextView tvEmpty, RelativeLayout layoutBottom, TextView tvAction,
      TextView tvFooter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvCount = tvCount;
    this.headerHolder = headerHolder;
    this.rvList = rvList;
    this.tvEmpty = tvEmpty;
    this.layoutBottom = layoutBottom;
    this.tvAction = tvAction;
    this.tvFooter = tvFooter;
  }
}
