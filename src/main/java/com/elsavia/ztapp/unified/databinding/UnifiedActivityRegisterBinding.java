/*
 * Holds a layout's five CustomEditTextNew inputs and three included bindings (login button,
 * privacy, title bar) as public final fields, each assigned once in the constructor. The includes
 * are registered as contained bindings so their rebinds go through this binding. The subclass
 * decides which mapped view fills each field.
 */
package com.elsavia.ztapp.unified.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class UnifiedActivityRegisterBinding extends ViewDataBinding {
    @NonNull
    public final com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew passwordEdit;
    @NonNull
    public final com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew phoneEdit;
    @NonNull
    public final com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew referenceEdit;
    @NonNull
    public final com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew smsGraphicCodeEdit;
    @NonNull
    public final com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew verifyCodeEdit;
    @NonNull
    public final com.elsavia.ztapp.unified.databinding.UnifiedCpnLoginBtnBinding loginBtn;
    @NonNull
    public final com.elsavia.ztapp.unified.databinding.UnifiedCpnPrivacyBinding privacy;
    @NonNull
    public final com.elsavia.ztapp.unified.databinding.UnifiedCpnTitleBarBackBinding titleBarBack;
    /**
     * Parameters of the same type are matched only by position. The subclass must pass the five
     * edit texts in exactly this order: password, phone, reference, sms graphic code, verify code.
     */
    protected UnifiedActivityRegisterBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew passwordEdit
        , com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew phoneEdit
        , com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew referenceEdit
        , com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew smsGraphicCodeEdit
        , com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew verifyCodeEdit
        , com.elsavia.ztapp.unified.databinding.UnifiedCpnLoginBtnBinding loginBtn
        , com.elsavia.ztapp.unified.databinding.UnifiedCpnPrivacyBinding privacy
        , com.elsavia.ztapp.unified.databinding.UnifiedCpnTitleBarBackBinding titleBarBack
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.passwordEdit = passwordEdit;
        this.phoneEdit = phoneEdit;
        this.referenceEdit = referenceEdit;
        this.smsGraphicCodeEdit = smsGraphicCodeEdit;
        this.verifyCodeEdit = verifyCodeEdit;
        this.loginBtn = loginBtn;
        // setContainedBinding follows each include's assignment. The edit texts are plain views
        // and are not linked.
        setContainedBinding(this.loginBtn);
        this.privacy = privacy;
        setContainedBinding(this.privacy);
        this.titleBarBack = titleBarBack;
        setContainedBinding(this.titleBarBack);
    }
}
