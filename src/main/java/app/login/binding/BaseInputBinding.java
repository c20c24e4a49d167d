/*
 * Abstract data-binding base for a login input screen that stores five CustomEditTextNew views and
 * three nested bindings. A subclass looks the views up from its mapped view array and passes them
 * in, and the final fields never change afterwards.
 */
package app.login.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew;

public abstract class BaseInputBinding extends ViewDataBinding {

    @NonNull
    public final CustomEditTextNew phoneInput;

    @NonNull
    public final CustomEditTextNew verifyCodeInput;

    @NonNull
    public final CustomEditTextNew passwordInput;

    @NonNull
    public final CustomEditTextNew graphicCodeInput;

    @NonNull
    public final CustomEditTextNew sendCodeInput;

    /**
     * These three nested bindings are nullable by type, yet PhoneLoginBinding invalidates, checks
     * and executes all of them without a null check, so its layout must include each one.
     */
    @Nullable
    public final BaseButtonBinding titleBarBinding;

    @Nullable
    public final PrivacyCheckBinding privacyBinding;

    @Nullable
    public final PageHeaderBinding loginBtnBinding;

    /**
     * Fields are assigned in parameter order, and the five inputs share one type, so the compiler
     * cannot catch a subclass that passes them in a different order.
     */
    protected BaseInputBinding(Object bindingComponent, View root, int localFieldCount
            , CustomEditTextNew phoneInput
            , CustomEditTextNew verifyCodeInput
            , CustomEditTextNew passwordInput
            , CustomEditTextNew graphicCodeInput
            , CustomEditTextNew sendCodeInput
            , BaseButtonBinding titleBarBinding
            , PrivacyCheckBinding privacyBinding
            , PageHeaderBinding loginBtnBinding
    ) {
        super(bindingComponent, root, localFieldCount);
        this.phoneInput = phoneInput;
        this.verifyCodeInput = verifyCodeInput;
        this.passwordInput = passwordInput;
        this.graphicCodeInput = graphicCodeInput;
        this.sendCodeInput = sendCodeInput;
        this.titleBarBinding = titleBarBinding;
        this.privacyBinding = privacyBinding;
        this.loginBtnBinding = loginBtnBinding;
    }
}
