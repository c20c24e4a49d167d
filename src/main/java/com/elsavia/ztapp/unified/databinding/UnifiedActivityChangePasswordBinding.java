package com.elsavia.ztapp.unified.databinding;

/**
 * The binding of layout unified_activity_change_password under the name its generated subclass UnifiedActivityChangePasswordBindingImpl extends. The views and
 * variables are declared by app.login.binding.ResetPasswordBinding, the binding of the same layout under its other name, so code that
 * holds either type gets the same binding.
 */
public abstract class UnifiedActivityChangePasswordBinding extends app.login.binding.ResetPasswordBinding {
    protected UnifiedActivityChangePasswordBinding(Object _bindingComponent,
            android.view.View _root,
            int _localFieldCount,
            android.widget.ImageView iconOne,
            android.widget.ImageView iconTwo,
            android.widget.ImageView iconThree,
            android.widget.ImageView iconFour,
            android.widget.ImageView iconFive,
            android.widget.TextView textOne,
            android.widget.TextView textTwo,
            android.widget.TextView textThree,
            com.elsavia.ztapp.unified.common.view.edittext.ResetPwCustomEditText passwordInput,
            com.elsavia.ztapp.unified.common.view.edittext.ResetPwCustomEditText confirmPasswordInput,
            android.widget.LinearLayout passwordContainer,
            com.elsavia.ztapp.unified.common.view.edittext.ResetPwCustomEditText newPasswordInput,
            android.widget.TextView hintText,
            com.elsavia.ztapp.unified.common.view.edittext.ResetPwCustomEditText codeInput,
            com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew phoneInput,
            android.widget.LinearLayout layoutOne,
            android.widget.LinearLayout layoutTwo,
            android.widget.RelativeLayout layoutThree,
            android.widget.LinearLayout layoutFour,
            android.widget.LinearLayout layoutFive,
            android.widget.LinearLayout layoutSix,
            android.widget.RelativeLayout layoutSeven,
            android.widget.LinearLayout layoutEight,
            android.widget.LinearLayout layoutNine,
            com.elsavia.ztapp.unified.common.view.bar.TitleBar titleBar,
            android.widget.LinearLayout footerLayout,
            android.widget.TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount, iconOne, iconTwo, iconThree, iconFour, iconFive, textOne, textTwo, textThree, passwordInput, confirmPasswordInput, passwordContainer, newPasswordInput, hintText, codeInput, phoneInput, layoutOne, layoutTwo, layoutThree, layoutFour, layoutFive, layoutSix, layoutSeven, layoutEight, layoutNine, titleBar, footerLayout, footerText);
    }
}
