/*
 * Base binding for a screen with three custom text inputs (phone, SMS graphic code and
 * verification code) and three included layouts: login button, privacy view and back title bar.
 * The constructor only stores the views it is given; the subclass finds them in the inflated
 * layout and passes them in.
 */
package com.elsavia.ztapp.unified.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew;

public abstract class UnifiedActivityBindWxBinding extends ViewDataBinding {
  @NonNull
  public final CustomEditTextNew phoneInput;

  @NonNull
  public final CustomEditTextNew smsGraphicCodeInput;

  @NonNull
  public final CustomEditTextNew verifyCodeInput;

  @NonNull
  public final UnifiedCpnLoginBtnBinding loginButton;

  @NonNull
  public final UnifiedCpnPrivacyBinding privacyView;

  @NonNull
  public final UnifiedCpnTitleBarBackBinding titleBarBack;

  protected UnifiedActivityBindWxBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CustomEditTextNew phoneInput, CustomEditTextNew smsGraphicCodeInput,
      CustomEditTextNew verifyCodeInput, UnifiedCpnLoginBtnBinding loginButton,
      UnifiedCpnPrivacyBinding privacyView, UnifiedCpnTitleBarBackBinding titleBarBack) {
    // _localFieldCount sizes the base class's table of observed objects; the subclass passes 3,
    // one per included binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.phoneInput = phoneInput;
    this.smsGraphicCodeInput = smsGraphicCodeInput;
    this.verifyCodeInput = verifyCodeInput;
    this.loginButton = loginButton;
    // Each included binding is registered as contained in this one right after it is stored, which
    // ties it into this binding's hierarchy.
    setContainedBinding(this.loginButton);
    this.privacyView = privacyView;
    setContainedBinding(this.privacyView);
    this.titleBarBack = titleBarBack;
    setContainedBinding(this.titleBarBack);
  }
}
