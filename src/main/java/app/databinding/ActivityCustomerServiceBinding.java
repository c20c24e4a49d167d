/*
 * Holds typed references to the views of one screen: a Button, a content ConstraintLayout, an
 * icon, a footer LinearLayout, two TextViews and a ProgressWebView. The constructor passes the
 * binding component, root view and count of observed local fields to ViewDataBinding, then stores
 * each view in a public final field that is never reassigned.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.ProgressWebView;

public abstract class ActivityCustomerServiceBinding extends ViewDataBinding {

  @NonNull
  public final Button actionButton;
  @NonNull
  public final ConstraintLayout contentLayout;
  @NonNull
  public final ImageView iconView;
  @NonNull
  public final LinearLayout footerLayout;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView subtitleText;
  @NonNull
  public final ProgressWebView webView;

  protected ActivityCustomerServiceBinding(final Object bindingComponent, final View root,
      final int localFieldCount, final Button actionButton,
      final ConstraintLayout contentLayout, final ImageView iconView, final LinearLayout footerLayout,
      final TextView titleText, final TextView subtitleText,
      final ProgressWebView webView) {
    super(bindingComponent, root, localFieldCount);
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.iconView = iconView;
    this.footerLayout = footerLayout;
    // titleText and subtitleText are both TextView, so a subclass that passes these two arguments
    // in swapped order still compiles but wires each field to the other view.
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.webView = webView;
  }
}
