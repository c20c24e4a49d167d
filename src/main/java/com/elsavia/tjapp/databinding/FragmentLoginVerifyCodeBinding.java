/*
 * Holds the seventeen views of the SMS login layout as public final fields, each set once by the
 * protected constructor from the argument in the same position. It declares no variables, dirty
 * flags or binding pass; it extends ViewDataBinding so the views live inside the data binding
 * machinery, and any rebinding belongs to the subclass.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;

/**
 * Binding of layout fragment_login_verify_code: the views the SMS login page reads. The mapper
 * makes its subclass FragmentLoginVerifyCodeBindingImpl, which hands the views over in this order.
 */
public abstract class FragmentLoginVerifyCodeBinding extends ViewDataBinding {
    @NonNull
    public final Button btnLogin;

    /**
     * Typed as the app's CustomEditText rather than the platform EditText, so callers reach that
     * class's methods without a cast; etVerifyCode is the same.
     */
    @NonNull
    public final CustomEditText etPhone;

    @NonNull
    public final CustomEditText etVerifyCode;

    @NonNull
    public final ImageView ivAgreement;

    @NonNull
    public final ImageView ivClearCode;

    @NonNull
    public final ImageView ivClearPhone;

    @NonNull
    public final LinearLayout layoutPhone;

    @NonNull
    public final LinearLayout layoutVerifyCode;

    /**
     * linePhone and lineVerifyCode are plain View, so only View methods such as visibility or
     * background are reachable without a cast.
     */
    @NonNull
    public final View linePhone;

    @NonNull
    public final View lineVerifyCode;

    @NonNull
    public final TextView tvCountDown;

    @NonNull
    public final TextView tvErrorTip;

    @NonNull
    public final TextView tvPasswordLogin;

    @NonNull
    public final TextView tvPrivacyPolicy;

    @NonNull
    public final TextView tvRegister;

    @NonNull
    public final TextView tvSendCode;

    @NonNull
    public final TextView tvUserAgreement;

    /**
     * Views are matched to fields by position only; many neighbours share a type, such as the six
     * TextViews at the end, so swapping two would compile but wire the wrong views. The component
     * is typed Object and passed straight to the base constructor.
     */
    protected FragmentLoginVerifyCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btnLogin,
            CustomEditText etPhone,
            CustomEditText etVerifyCode,
            ImageView ivAgreement,
            ImageView ivClearCode,
            ImageView ivClearPhone,
            LinearLayout layoutPhone,
            LinearLayout layoutVerifyCode,
            View linePhone,
            View lineVerifyCode,
            TextView tvCountDown,
            TextView tvErrorTip,
            TextView tvPasswordLogin,
            TextView tvPrivacyPolicy,
            TextView tvRegister,
            TextView tvSendCode,
            TextView tvUserAgreement) {
        // _localFieldCount sizes the base class's table of observed fields; no value is checked
        // here.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLogin = btnLogin;
        this.etPhone = etPhone;
        this.etVerifyCode = etVerifyCode;
        this.ivAgreement = ivAgreement;
        this.ivClearCode = ivClearCode;
        this.ivClearPhone = ivClearPhone;
        this.layoutPhone = layoutPhone;
        this.layoutVerifyCode = layoutVerifyCode;
        this.linePhone = linePhone;
        this.lineVerifyCode = lineVerifyCode;
        this.tvCountDown = tvCountDown;
        this.tvErrorTip = tvErrorTip;
        this.tvPasswordLogin = tvPasswordLogin;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvRegister = tvRegister;
        this.tvSendCode = tvSendCode;
        this.tvUserAgreement = tvUserAgreement;
    }
}
