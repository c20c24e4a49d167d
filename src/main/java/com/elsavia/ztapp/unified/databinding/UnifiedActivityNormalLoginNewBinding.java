/*
 * Holds typed references to a login layout's parts as public final fields, each assigned once by
 * the constructor from a subclass that has already mapped the view tree. The fields are five
 * CustomEditTextNew inputs, four included sub-bindings, a logo wrapper view and a title TextView.
 * Each included binding is also registered as contained by this one, so its rebind requests are
 * routed through this binding.
 */
package com.elsavia.ztapp.unified.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class UnifiedActivityNormalLoginNewBinding extends ViewDataBinding {
    @NonNull
    public final com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew graphicCodeEdit;
    @NonNull
    public final com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew passwordEdit;
    @NonNull
    public final com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew phoneEdit;
    @NonNull
    public final com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew smsGraphicCodeEdit;
    @NonNull
    public final com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew verifyCodeEdit;
    @NonNull
    public final com.elsavia.ztapp.unified.databinding.UnifiedCpnLoginBtnBinding loginBtn;
    @NonNull
    public final com.elsavia.ztapp.unified.databinding.UnifiedCpnPrivacyBinding privacy;
    @NonNull
    public final com.elsavia.ztapp.unified.databinding.UnifiedCpnSimpleItemsOtherBinding simpleItemsOther;
    @NonNull
    public final com.elsavia.ztapp.unified.databinding.UnifiedCpnItemsOtherLoginBinding itemsOtherLogin;
    @NonNull
    public final View logoWrap;
    @NonNull
    public final TextView pageTitle;
    /**
     * _localFieldCount goes straight to ViewDataBinding and fixes how many observed local fields a
     * subclass may use. The five edit-text parameters share one type, so only their position tells
     * them apart: reordering them would compile but silently swap inputs.
     */
    protected UnifiedActivityNormalLoginNewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew graphicCodeEdit
        , com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew passwordEdit
        , com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew phoneEdit
        , com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew smsGraphicCodeEdit
        , com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew verifyCodeEdit
        , com.elsavia.ztapp.unified.databinding.UnifiedCpnLoginBtnBinding loginBtn
        , com.elsavia.ztapp.unified.databinding.UnifiedCpnPrivacyBinding privacy
        , com.elsavia.ztapp.unified.databinding.UnifiedCpnSimpleItemsOtherBinding simpleItemsOther
        , com.elsavia.ztapp.unified.databinding.UnifiedCpnItemsOtherLoginBinding itemsOtherLogin
        , View logoWrap
        , TextView pageTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.graphicCodeEdit = graphicCodeEdit;
        this.passwordEdit = passwordEdit;
        this.phoneEdit = phoneEdit;
        this.smsGraphicCodeEdit = smsGraphicCodeEdit;
        this.verifyCodeEdit = verifyCodeEdit;
        this.loginBtn = loginBtn;
        // setContainedBinding follows each include's assignment and makes this binding its parent.
        // Plain views such as the edit texts, logoWrap and pageTitle need no such link.
        setContainedBinding(this.loginBtn);
        this.privacy = privacy;
        setContainedBinding(this.privacy);
        this.simpleItemsOther = simpleItemsOther;
        setContainedBinding(this.simpleItemsOther);
        this.itemsOtherLogin = itemsOtherLogin;
        setContainedBinding(this.itemsOtherLogin);
        this.logoWrap = logoWrap;
        this.pageTitle = pageTitle;
    }
}
