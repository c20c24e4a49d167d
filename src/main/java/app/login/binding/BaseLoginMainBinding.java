/*
 * Abstract data-binding base for the main login screen that holds five CustomEditTextNew inputs,
 * four nested bindings for included layouts, a divider view and a forgot-password text.
 * LoginMainBinding supplies all of them from its mapped view array. It then registers the four
 * nested bindings as contained bindings and drives their rebinding.
 */
package app.login.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew;

public abstract class BaseLoginMainBinding extends ViewDataBinding {

    @NonNull
    public final CustomEditTextNew phoneInput;

    @NonNull
    public final CustomEditTextNew passwordInput;

    @NonNull
    public final CustomEditTextNew verifyCodeInput;

    @NonNull
    public final CustomEditTextNew graphicCodeInput;

    @NonNull
    public final CustomEditTextNew smsGraphicCodeInput;

    /**
     * Nullable by type, but LoginMainBinding calls into all four nested bindings without null
     * checks, so its layout must include every one of them.
     */
    @Nullable
    public final BaseButtonBinding titleBarBinding;

    @Nullable
    public final PrivacyCheckBinding privacyBinding;

    @Nullable
    public final LoginModeBinding otherLoginBinding;

    @Nullable
    public final BaseThirdPartLoginBinding thirdPartBinding;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView forgotPasswordText;

    /**
     * Arguments are assigned in parameter order, and five of them share the CustomEditTextNew
     * type, so the compiler cannot detect a subclass that passes them in the wrong order.
     */
    protected BaseLoginMainBinding(Object bindingComponent, View root, int localFieldCount
        , CustomEditTextNew phoneInput
        , CustomEditTextNew passwordInput
        , CustomEditTextNew verifyCodeInput
        , CustomEditTextNew graphicCodeInput
        , CustomEditTextNew smsGraphicCodeInput
        , BaseButtonBinding titleBarBinding
        , PrivacyCheckBinding privacyBinding
        , LoginModeBinding otherLoginBinding
        , BaseThirdPartLoginBinding thirdPartBinding
        , View divider
        , TextView forgotPasswordText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.phoneInput = phoneInput;
        this.passwordInput = passwordInput;
        this.verifyCodeInput = verifyCodeInput;
        this.graphicCodeInput = graphicCodeInput;
        this.smsGraphicCodeInput = smsGraphicCodeInput;
        this.titleBarBinding = titleBarBinding;
        this.privacyBinding = privacyBinding;
        this.otherLoginBinding = otherLoginBinding;
        this.thirdPartBinding = thirdPartBinding;
        this.divider = divider;
        this.forgotPasswordText = forgotPasswordText;
    }
}
