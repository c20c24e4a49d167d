/*
 * Base binding for a layout with a scroll view, an editable text field and top and bottom linear
 * layouts. The protected constructor forwards the root and field count to ViewDataBinding and
 * fixes each view reference in a final field.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ScrollEditBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ScrollView scrollView;

  protected ScrollEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout topLayout, EditText inputText, LinearLayout bottomLayout,
      ScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topLayout = topLayout;
    this.inputText = inputText;
    this.bottomLayout = bottomLayout;
    this.scrollView = scrollView;
  }
}
