/*
 * Holds the views of a tabbed pager screen (left and right texts, an icon, a tab layout and a
 * ViewPager) for a generated subclass, and passes the component, root and local field count on to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class ViewPagerBinding extends ViewDataBinding {
  public final TextView leftText;

  public final TextView rightText;

  public final ImageView iconImage;

  public final LinearLayout tabLayout;

  public final ViewPager viewPager;

  /**
   * The two TextViews come first, left before right; swapping them would still compile.
   */
  protected ViewPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView leftText, TextView rightText, ImageView iconImage, LinearLayout tabLayout,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftText = leftText;
    this.rightText = rightText;
    this.iconImage = iconImage;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
