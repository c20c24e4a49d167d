/*
 * Holds three LinearLayouts and a TitleBar from an inflated layout as public final fields that
 * callers use directly. A subclass supplies the views and the observed-field count through the
 * protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.iflytek.common.view.bar.TitleBar;

/**
 * Abstract, since none of ViewDataBinding's binding methods are implemented here.
 */
public abstract class ActivityTitleBarBinding extends ViewDataBinding {
  public final LinearLayout layoutLeft;

  public final LinearLayout layoutCenter;

  public final LinearLayout layoutRight;

  public final TitleBar titleBar;

  protected ActivityTitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutLeft, LinearLayout layoutCenter, LinearLayout layoutRight,
      TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutLeft = layoutLeft;
    this.layoutCenter = layoutCenter;
    this.layoutRight = layoutRight;
    this.titleBar = titleBar;
  }
}
