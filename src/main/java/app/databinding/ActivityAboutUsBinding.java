/*
 * Holds the views of a title-bar screen as final references that a subclass supplies once through
 * the protected constructor. ViewDataBinding is set up first with the component, root and
 * observed-field count. The six fields are then assigned in parameter order, so each field keeps
 * the same view for the life of the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.iflytek.common.view.bar.TitleBar;

public abstract class ActivityAboutUsBinding extends ViewDataBinding {
  public final ImageView backIcon;

  public final TextView titleText;

  public final TextView leftText;

  public final TextView rightText;

  public final LinearLayout container;

  public final TitleBar titleBar;

  protected ActivityAboutUsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backIcon, TextView titleText, TextView leftText, TextView rightText,
      LinearLayout container, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = backIcon;
    this.titleText = titleText;
    this.leftText = leftText;
    this.rightText = rightText;
    this.container = container;
    this.titleBar = titleBar;
  }
}
