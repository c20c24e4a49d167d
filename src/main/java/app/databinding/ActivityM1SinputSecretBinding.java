/*
 * Gives typed access to the views of a text-entry screen: a RelativeLayout root, a hint line, a
 * LoadingAnimLayout, an empty-state LinearLayout, an input row with a CustomEditText, a counter
 * and three text actions. The constructor forwards component, root and local field count to
 * ViewDataBinding, then copies each argument into its matching public final field without checking
 * any value.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;

public abstract class ActivityM1SinputSecretBinding extends ViewDataBinding {

  @NonNull
  public final RelativeLayout rootLayout;
  @NonNull
  public final TextView hintText;
  @NonNull
  public final LoadingAnimLayout loadingLayout;
  @NonNull
  public final LinearLayout emptyLayout;
  @NonNull
  public final LinearLayout inputLayout;
  @NonNull
  public final TextView sendText;
  @NonNull
  public final CustomEditText editText;
  @NonNull
  public final TextView countText;
  @NonNull
  public final TextView cancelText;
  @NonNull
  public final TextView confirmText;

  protected ActivityM1SinputSecretBinding(final Object bindingComponent, final View root,
      final int localFieldCount, final RelativeLayout rootLayout,
      final TextView hintText, final LoadingAnimLayout loadingLayout,
      final LinearLayout emptyLayout, final LinearLayout inputLayout, final TextView sendText,
      final CustomEditText editText, final TextView countText,
      final TextView cancelText, final TextView confirmText) {
    // Arguments bind by position. sendText, countText, cancelText and confirmText are all
    // TextView, so their order in a subclass's call is the only thing keeping each field on the
    // right view.
    super(bindingComponent, root, localFieldCount);
    this.rootLayout = rootLayout;
    this.hintText = hintText;
    this.loadingLayout = loadingLayout;
    this.emptyLayout = emptyLayout;
    this.inputLayout = inputLayout;
    this.sendText = sendText;
    this.editText = editText;
    this.countText = countText;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
  }
}
