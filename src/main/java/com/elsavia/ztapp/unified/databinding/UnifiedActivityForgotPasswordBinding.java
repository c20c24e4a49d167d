/*
 * Base binding for a screen with four custom text inputs (phone, graphic code, verification code
 * and password) and three included layouts: login button, privacy view and back title bar. The
 * constructor stores the views the subclass found in the layout and registers each included
 * binding as contained in this one.
 */
package com.elsavia.ztapp.unified.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew;

public abstract class UnifiedActivityForgotPasswordBinding extends ViewDataBinding {
  @NonNull
  public final CustomEditTextNew phoneInput;

  @NonNull
  public final CustomEditTextNew graphicCodeInput;

  @NonNull
  public final CustomEditTextNew verifyCodeInput;

  @NonNull
  public final CustomEditTextNew passwordInput;

  @NonNull
  public final UnifiedCpnLoginBtnBinding loginButton;

  @NonNull
  public final UnifiedCpnPrivacyBinding privacyView;

  @NonNull
  public final UnifiedCpnTitleBarBackBinding titleBarBack;

  protected UnifiedActivityForgotPasswordBinding(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, CustomEditTextNew phoneInput,
      CustomEditTextNew graphicCodeInput, CustomEditTextNew verifyCodeInput,
      CustomEditTextNew passwordInput, UnifiedCpnLoginBtnBinding loginButton,
      UnifiedCpnPrivacyBinding privacyView, UnifiedCpnTitleBarBackBinding titleBarBack) {
    // The subclass supplies the view references and the number of observed fields; this class only
    // keeps them.
    super(_bindingComponent, _root, _localFieldCount);
    this.phoneInput = phoneInput;
    this.graphicCodeInput = graphicCodeInput;
    this.verifyCodeInput = verifyCodeInput;
    this.passwordInput = passwordInput;
    this.loginButton = loginButton;
    setContainedBinding(this.loginButton);
    this.privacyView = privacyView;
    setContainedBinding(this.privacyView);
    this.titleBarBack = titleBarBack;
    setContainedBinding(this.titleBarBack);
  }
}
