/*
 * Declares the 26 typed views and the bindable header model of a password login layout. The
 * constructor takes the views in one long positional list and stores each one in a final field.
 * Several parameters land in fields under a different name, so a subclass must line up its
 * arguments with the parameter names, not the field names.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;

public abstract class ActivityLoginpsdBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backImage;
    @NonNull
    public final ImageView clearImage;
    @NonNull
    public final ImageView eyeImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final LinearLayout codeLayout;
    @NonNull
    public final LinearLayout agreementLayout;
    @NonNull
    public final LinearLayout tipLayout;
    @NonNull
    public final LinearLayout emailLayout;
    @NonNull
    public final LinearLayout phoneLayout;
    @NonNull
    public final LinearLayout extraLayout;
    @NonNull
    public final LinearLayout inputLayout;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final RelativeLayout bottomLayout;
    @NonNull
    public final RelativeLayout topBarLayout;
    @NonNull
    public final Button loginButton;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final LinearLayout pageLayout;
    @NonNull
    public final CustomEditText codeEdit;
    @NonNull
    public final CustomEditText passwordEdit;
    @NonNull
    public final CustomEditText accountEdit;
    @NonNull
    public final LinearLayout smsCodeLayout;
    @NonNull
    public final TextView resendText;

    @Bindable
    protected HeaderViewModel headerViewModel;

    /**
     * 26 view parameters follow the field count; ActivityLoginpsdBindingImpl passes slot 0, the
     * root, as bottomLayout, in the 22nd view position.
     */
    protected ActivityLoginpsdBinding(Object _bindingComponent, View _root, int _localFieldCount
            ,ImageView backImage, ImageView logoImage, TextView titleText, LinearLayout codeLayout, LinearLayout phoneLayout, RelativeLayout headerLayout, LinearLayout tipLayout, LinearLayout emailLayout,
                                      LinearLayout btnBackLayout, TextView forgetTv, Button sendTv, TextView sendCodeTv, CustomEditText phoneEt, CustomEditText emailEt, Button getCodeTv, CustomEditText smsCodeEt, LinearLayout codeLin,
                                      TextView smsTitleTv, LinearLayout agreementLayout, FrameLayout contentFrame, ImageView clearImage, RelativeLayout bottomLayout, LinearLayout footerLayout, LinearLayout loginLayout, LinearLayout pageLayout, ImageView eyeImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backImage = backImage;
        this.logoImage = logoImage;
        this.titleText = titleText;
        this.codeLayout = codeLayout;
        this.phoneLayout = phoneLayout;
        // The headerLayout parameter is stored as topBarLayout.
        this.topBarLayout = headerLayout;
        this.tipLayout = tipLayout;
        this.emailLayout = emailLayout;
        this.pageLayout = pageLayout;
        // btnBackLayout is stored as inputLayout.
        this.inputLayout = btnBackLayout;
        // From here on, sendCodeTv becomes subtitleText, sendTv becomes submitButton and forgetTv
        // becomes hintText.
        this.subtitleText = sendCodeTv;
        this.submitButton = sendTv;
        this.hintText = forgetTv;
        // phoneEt becomes accountEdit, emailEt becomes passwordEdit, and getCodeTv becomes
        // loginButton.
        this.accountEdit = phoneEt;
        this.passwordEdit = emailEt;
        this.loginButton = getCodeTv;
        // smsCodeEt becomes codeEdit, codeLin becomes smsCodeLayout, and smsTitleTv becomes
        // resendText.
        this.codeEdit = smsCodeEt;
        this.smsCodeLayout = codeLin;
        this.resendText = smsTitleTv;
        this.agreementLayout = agreementLayout;
        this.contentFrame = contentFrame;
        this.clearImage = clearImage;
        this.bottomLayout = bottomLayout;
        this.footerLayout = footerLayout;
        // loginLayout is stored as extraLayout, and the remaining parameters keep their own names.
        this.extraLayout = loginLayout;
        this.eyeImage = eyeImage;
    }

}
