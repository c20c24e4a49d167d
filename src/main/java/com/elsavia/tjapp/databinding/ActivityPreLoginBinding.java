/*
 * Holds the pre-login screen's logo, login and register buttons and bottom bar as public final
 * view fields. They are set once through the protected constructor after ViewDataBinding's own
 * setup.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityPreLoginBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final Button registerButton;

  /**
   * The two Buttons are adjacent and share a type, so swapping them in a subclass call compiles
   * but gives each field the other button.
   */
  protected ActivityPreLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView logoImage, Button loginButton, Button registerButton, LinearLayout bottomBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.logoImage = logoImage;
    this.loginButton = loginButton;
    this.registerButton = registerButton;
    this.bottomBar = bottomBar;
  }
}
