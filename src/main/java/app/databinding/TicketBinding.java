/*
 * Exposes a layout's views as final fields, along with an ActionViewModel. The views are a nested
 * HeaderBinding (tabBar), a MyViewPager, two buttons with text views and the LinearLayouts around
 * them. A subclass supplies the views to the protected constructor and implements setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

import com.elsavia.tjapp.customui.viewpager.MyViewPager;

public abstract class TicketBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lyTop;

  @NonNull
  public final LinearLayout lyBody;

  /**
   * tabBar is a binding object rather than a View, so callers reach its views through its own
   * members.
   */
  @NonNull
  public final com.elsavia.tjapp.databinding.HeaderBinding tabBar;

  @NonNull
  public final LinearLayout lyFooter;

  @NonNull
  public final Button btnLeft;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final Button btnRight;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final LinearLayout lyPager;

  @NonNull
  public final MyViewPager viewPager;

  /**
   * Not final and not set by the constructor, so it stays null until a subclass assigns it.
   */
  protected ActionViewModel mViewModel;

  protected TicketBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout lyTop, LinearLayout lyBody, com.elsavia.tjapp.databinding.HeaderBinding tabBar, LinearLayout lyFooter,
      Button btnLeft, TextView tvLeft, Button btnRight, TextView tvRight, LinearLayout lyPager,
      MyViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lyTop = lyTop;
    this.lyBody = lyBody;
    this.tabBar = tabBar;
    this.lyFooter = lyFooter;
    this.btnLeft = btnLeft;
    this.tvLeft = tvLeft;
    this.btnRight = btnRight;
    this.tvRight = tvRight;
    this.lyPager = lyPager;
    this.viewPager = viewPager;
  }

  public abstract void setViewModel(@Nullable ActionViewModel viewModel);
}
