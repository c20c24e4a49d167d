/*
 * Declares the four views of the app-lower dialog layout as public final fields, each assigned
 * once by position in the constructor. The local field count passed to the base class sizes its
 * observer slots; no variables are declared here.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogAppLowerBinding extends ViewDataBinding {
  @NonNull
  public final TextView appNameText;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final LinearLayout lowerContainer;

  @NonNull
  public final TextView versionText;

  protected DialogAppLowerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout lowerContainer, TextView appNameText, TextView versionText,
      TextView confirmText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lowerContainer = lowerContainer;
    this.appNameText = appNameText;
    this.versionText = versionText;
    this.confirmText = confirmText;
  }
}
