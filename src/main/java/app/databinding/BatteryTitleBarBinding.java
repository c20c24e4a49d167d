/*
 * Stores typed references to a layout's views as public final fields, set once by the protected
 * constructor. The layout holds a BatteryViewH1, a TitleBar, seven AppCompatTextViews, five
 * ImageViews, seven ConstraintLayouts, two LinearLayouts, a Space and a plain View. Code holding
 * the binding reaches each view directly through these fields. The class binds no data itself;
 * refresh and lifecycle behaviour come from ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.tellador.ui.BatteryViewH1;
import com.iflytek.common.view.bar.TitleBar;

public abstract class BatteryTitleBarBinding extends ViewDataBinding {
  public final BatteryViewH1 batteryView;
  public final AppCompatTextView textView;
  public final ConstraintLayout constraintLayout;
  public final ConstraintLayout constraintLayout2;
  public final Space space;
  public final ImageView imageView;
  public final ImageView imageView2;
  public final ImageView imageView3;
  /**
   * Declared as plain View, so only View methods are available unless the caller casts it to a
   * narrower type.
   */
  public final View view;
  public final ImageView imageView4;
  public final ImageView imageView5;
  public final LinearLayout linearLayout;
  public final ConstraintLayout constraintLayout3;
  public final ConstraintLayout constraintLayout4;
  public final ConstraintLayout constraintLayout5;
  public final ConstraintLayout constraintLayout6;
  public final ConstraintLayout constraintLayout7;
  public final LinearLayout linearLayout2;
  /**
   * The field types come from the layout, so they change whenever it is regenerated. Callers that
   * hold these references must be updated when a view's type changes.
   */
  public final TitleBar titleBar;
  public final AppCompatTextView textView2;
  public final AppCompatTextView textView3;
  public final AppCompatTextView textView4;
  public final AppCompatTextView textView5;
  public final AppCompatTextView textView6;
  public final AppCompatTextView textView7;

  /**
   * Parameters are positional and repeat types heavily: seven ConstraintLayouts, seven
   * AppCompatTextViews and five ImageViews. Any reordering must be made in the caller too, because
   * a swap between same-typed arguments compiles and silently points a field at the wrong view.
   */
  protected BatteryTitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BatteryViewH1 batteryView, AppCompatTextView textView, ConstraintLayout constraintLayout,
      ConstraintLayout constraintLayout2, Space space, ImageView imageView, ImageView imageView2,
      ImageView imageView3, View view, ImageView imageView4, ImageView imageView5, LinearLayout linearLayout,
      ConstraintLayout constraintLayout3, ConstraintLayout constraintLayout4, ConstraintLayout constraintLayout5,
      ConstraintLayout constraintLayout6, ConstraintLayout constraintLayout7, LinearLayout linearLayout2,
      TitleBar titleBar, AppCompatTextView textView2, AppCompatTextView textView3, AppCompatTextView textView4,
      AppCompatTextView textView5, AppCompatTextView textView6, AppCompatTextView textView7) {
    // This must run before the field assignments. It hands the root view and the observable-field
    // count to ViewDataBinding, which relies on them for rebinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.batteryView = batteryView;
    this.textView = textView;
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.space = space;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.view = view;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.linearLayout = linearLayout;
    this.constraintLayout3 = constraintLayout3;
    this.constraintLayout4 = constraintLayout4;
    this.constraintLayout5 = constraintLayout5;
    this.constraintLayout6 = constraintLayout6;
    this.constraintLayout7 = constraintLayout7;
    this.linearLayout2 = linearLayout2;
    this.titleBar = titleBar;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    // Every field is final and assigned only here, so a binding instance keeps the same view
    // objects for its whole life.
    this.textView7 = textView7;
  }
}
