/*
 * Holds the views of a list screen built around an XRecyclerView: a LoadingAnimLayout, header,
 * list and bottom LinearLayouts with title, time, name and count labels, an empty-state layout and
 * left and right text actions. ViewDataBinding receives the component, root and local field count
 * first; the constructor then stores each view in a public final field that callers read directly.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public abstract class ActivityNetworkConfigBinding extends ViewDataBinding {

  @NonNull
  public final LoadingAnimLayout loadingLayout;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final LinearLayout headerLayout;
  @NonNull
  public final TextView timeText;
  @NonNull
  public final TextView nameText;
  @NonNull
  public final LinearLayout listLayout;
  @NonNull
  public final LinearLayout bottomLayout;
  @NonNull
  public final TextView countText;
  @NonNull
  public final XRecyclerView recyclerView;
  @NonNull
  public final LinearLayout emptyLayout;
  @NonNull
  public final TextView leftText;
  @NonNull
  public final TextView rightText;

  protected ActivityNetworkConfigBinding(final Object bindingComponent, final View root,
      final int localFieldCount, final LoadingAnimLayout loadingLayout,
      final TextView titleText, final LinearLayout headerLayout, final TextView timeText,
      final TextView nameText, final LinearLayout listLayout,
      final LinearLayout bottomLayout, final TextView countText, final XRecyclerView recyclerView,
      final LinearLayout emptyLayout, final TextView leftText,
      final TextView rightText) {
    // Six parameters are TextView and five are LinearLayout, so a misordered call from a subclass
    // compiles and quietly binds the wrong view to a field; the assignments below follow parameter
    // order exactly.
    super(bindingComponent, root, localFieldCount);
    this.loadingLayout = loadingLayout;
    this.titleText = titleText;
    this.headerLayout = headerLayout;
    this.timeText = timeText;
    this.nameText = nameText;
    this.listLayout = listLayout;
    this.bottomLayout = bottomLayout;
    this.countText = countText;
    this.recyclerView = recyclerView;
    this.emptyLayout = emptyLayout;
    this.leftText = leftText;
    this.rightText = rightText;
  }
}
