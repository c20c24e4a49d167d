/*
 * Abstract data-binding base for a verification-code login screen that keeps four
 * CustomEditTextNew inputs and three nested bindings. VerifyCodeLoginBinding supplies them and
 * then manages the nested bindings' invalidation and execution.
 */
package app.login.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew;

public abstract class BaseVerifyCodeLoginBinding extends ViewDataBinding {

    @NonNull
    public final CustomEditTextNew phoneInput;

    @NonNull
    public final CustomEditTextNew verifyCodeInput;

    @NonNull
    public final CustomEditTextNew passwordInput;

    @NonNull
    public final CustomEditTextNew graphicCodeInput;

    /**
     * Nullable by type, yet VerifyCodeLoginBinding invalidates and executes all three nested
     * bindings without null checks, so each included layout must be present.
     */
    @Nullable
    public final BaseButtonBinding titleBarBinding;

    @Nullable
    public final PrivacyCheckBinding privacyBinding;

    @Nullable
    public final PageHeaderBinding loginBtnBinding;

    /**
     * All four inputs share one type, so only the subclass's argument order decides which view
     * each field holds.
     */
    protected BaseVerifyCodeLoginBinding(Object bindingComponent, View root, int localFieldCount
        , CustomEditTextNew phoneInput
        , CustomEditTextNew verifyCodeInput
        , CustomEditTextNew passwordInput
        , CustomEditTextNew graphicCodeInput
        , BaseButtonBinding titleBarBinding
        , PrivacyCheckBinding privacyBinding
        , PageHeaderBinding loginBtnBinding
    ) {
        super(bindingComponent, root, localFieldCount);
        this.phoneInput = phoneInput;
        this.verifyCodeInput = verifyCodeInput;
        this.passwordInput = passwordInput;
        this.graphicCodeInput = graphicCodeInput;
        this.titleBarBinding = titleBarBinding;
        this.privacyBinding = privacyBinding;
        this.loginBtnBinding = loginBtnBinding;
    }
}
