/*
 * Base binding for the login form. It exposes the phone, graphic-code and verification-code inputs
 * as CustomEditTextNew views, and three included layouts (login button, privacy check, page
 * header) as their own binding objects, all assigned once by a subclass constructor.
 */
package app.login.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew;

public abstract class LoginFormBinding extends ViewDataBinding {

    public final CustomEditTextNew phoneInput;

    public final CustomEditTextNew graphicCodeInput;

    public final CustomEditTextNew verifyCodeInput;

    public final BaseButtonBinding loginButton;

    public final PrivacyCheckBinding privacyLayout;

    public final PageHeaderBinding titleBack;

    /**
     * The included layouts arrive as child binding objects, not as views, and the subclass
     * registers them as contained bindings.
     */
    protected LoginFormBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomEditTextNew phoneInput
        , CustomEditTextNew graphicCodeInput, CustomEditTextNew verifyCodeInput,
        BaseButtonBinding loginButton, PrivacyCheckBinding privacyLayout,
        PageHeaderBinding titleBack) {
        super(_bindingComponent, _root, _localFieldCount);
        this.phoneInput = phoneInput;
        this.graphicCodeInput = graphicCodeInput;
        this.verifyCodeInput = verifyCodeInput;
        this.loginButton = loginButton;
        this.privacyLayout = privacyLayout;
        this.titleBack = titleBack;
    }
}
