/*
 * Exposes an included header binding, two LinearLayouts and an ImageView of a content panel, and
 * declares a bindable ActionViewModel field for the binding hierarchy to fill.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

public abstract class ContentPanelBinding extends ViewDataBinding {
  /**
   * Refers to the header's binding object, not to its root View.
   */
  @NonNull
  public final com.elsavia.tjapp.databinding.HeaderBinding includeBar;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout footerLayout;

  @Bindable
  protected ActionViewModel viewModel;

  /**
   * View arguments are stored in the matching fields after the base class records the root and the
   * observable-field count.
   */
  protected ContentPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.elsavia.tjapp.databinding.HeaderBinding includeBar, LinearLayout contentLayout, ImageView imageView,
      LinearLayout footerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeBar = includeBar;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.footerLayout = footerLayout;
  }
}
