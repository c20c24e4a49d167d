/*
 * Holds final references to a layout with two EditTexts, two ScrollViews and two LinearLayouts. A
 * subclass passes the views to the protected constructor, which stores them after
 * ViewDataBinding's setup.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutTranslateBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lyRoot;

  @NonNull
  public final EditText etOne;

  @NonNull
  public final LinearLayout lyTwo;

  @NonNull
  public final ScrollView svOne;

  @NonNull
  public final ScrollView svTwo;

  @NonNull
  public final EditText etTwo;

  /**
   * etOne/etTwo and svOne/svTwo share types, so only their positions decide which field gets which
   * view.
   */
  protected LayoutTranslateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout lyRoot, EditText etOne, LinearLayout lyTwo, ScrollView svOne, ScrollView svTwo,
      EditText etTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lyRoot = lyRoot;
    this.etOne = etOne;
    this.lyTwo = lyTwo;
    this.svOne = svOne;
    this.svTwo = svTwo;
    this.etTwo = etTwo;
  }
}
