/*
 * Declares the change-password layout's views under this screen's field names, while passing the
 * same views up to the reset-password binding so both sets of names reach one set of view objects.
 * The generated subclass calls the protected constructor, which hands every view to the superclass
 * first and then copies each view into a final field here. Twenty-eight fields are filled from
 * twenty-six of the constructor's view parameters. Two of the containers get a second field each,
 * and titleBar is passed to the superclass only.
 */
package com.elsavia.ztapp.unified.databinding;

/**
 * The binding of layout unified_activity_change_password that its generated subclass UnifiedActivityChangePasswordBindingImpl extends, with the views under the
 * names that subclass reads. It extends app.login.binding.ResetPasswordBinding, the binding of the same layout under its
 * other name (the same views under that class's names), so code that holds either type gets the
 * same binding.
 */
public abstract class UnifiedActivityChangePasswordBinding extends app.login.binding.ResetPasswordBinding {
    /**
     * Each field is final and set once in the constructor from the parameter in its matching
     * position, so none of them can change after the binding is built.
     */
    public final android.widget.ImageView btnCodeClear;
    public final android.widget.ImageView btnPhoneClear;
    public final android.widget.ImageView btnPhoneShow;
    public final android.widget.ImageView btnPsdClear;
    public final android.widget.ImageView btnRpsdClear;
    public final android.widget.TextView changePwdBtn;
    public final android.widget.TextView changePwdErrorHitTxt;
    public final android.widget.TextView changePwdGetCode;
    public final com.elsavia.ztapp.unified.common.view.edittext.ResetPwCustomEditText changePwdPasswordFirst;
    public final com.elsavia.ztapp.unified.common.view.edittext.ResetPwCustomEditText changePwdPasswordTwo;
    public final android.widget.LinearLayout changePwdPasswordTwoLine;
    public final com.elsavia.ztapp.unified.common.view.edittext.ResetPwCustomEditText changePwdPhoneNumber;
    public final android.widget.TextView changePwdTime;
    public final com.elsavia.ztapp.unified.common.view.edittext.ResetPwCustomEditText changePwdVerifyCode;
    public final com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew containerSmsGraphicCode;
    public final android.widget.LinearLayout getCodeLine;
    public final android.widget.LinearLayout lastLine;
    public final android.widget.RelativeLayout layoutTitle;
    public final android.widget.LinearLayout llRegionGroup;
    public final android.widget.LinearLayout loginAll;
    public final android.widget.LinearLayout resetLine;
    public final android.widget.RelativeLayout rootLayout;
    public final android.widget.LinearLayout sectionInput;
    public final android.widget.LinearLayout sectionLogin;
    public final android.widget.LinearLayout topLine;
    public final android.widget.TextView tvRegion;
    /** login_all under the name the reset screen reads: the part shown only in reset mode. */
    public final android.widget.LinearLayout resetModeLayout;
    /** section_login under the name the reset screen reads: shown with the phone show toggle. */
    public final android.widget.LinearLayout phoneToggleLayout;

    /**
     * Parameters are matched by position, so the subclass must pass the views in exactly this
     * order, because a swap would put a view under the wrong name in both classes. Parameter names
     * differ from the fields they fill: newPasswordInput becomes changePwdPhoneNumber and
     * phoneInput becomes containerSmsGraphicCode. Trace a view by its position, not by its
     * parameter name.
     */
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
        // Java requires this call before any field assignment. Every parameter goes to the
        // superclass, and titleBar is not kept in any field of this class.
        super(_bindingComponent, _root, _localFieldCount, iconOne, iconTwo, iconThree, iconFour, iconFive, textOne, textTwo, textThree, passwordInput, confirmPasswordInput, passwordContainer, newPasswordInput, hintText, codeInput, phoneInput, layoutOne, layoutTwo, layoutThree, layoutFour, layoutFive, layoutSix, layoutSeven, layoutEight, layoutNine, titleBar, footerLayout, footerText);
        this.btnCodeClear = iconOne;
        this.btnPhoneClear = iconTwo;
        this.btnPhoneShow = iconThree;
        this.btnPsdClear = iconFour;
        this.btnRpsdClear = iconFive;
        this.changePwdBtn = textOne;
        this.changePwdErrorHitTxt = textTwo;
        this.changePwdGetCode = textThree;
        this.changePwdPasswordFirst = passwordInput;
        this.changePwdPasswordTwo = confirmPasswordInput;
        this.changePwdPasswordTwoLine = passwordContainer;
        this.changePwdPhoneNumber = newPasswordInput;
        this.changePwdTime = hintText;
        this.changePwdVerifyCode = codeInput;
        this.containerSmsGraphicCode = phoneInput;
        this.getCodeLine = layoutOne;
        this.lastLine = layoutTwo;
        this.layoutTitle = layoutThree;
        this.llRegionGroup = layoutFour;
        this.loginAll = layoutFive;
        this.resetLine = layoutSix;
        this.rootLayout = layoutSeven;
        this.sectionInput = layoutEight;
        this.sectionLogin = layoutNine;
        // topLine and tvRegion take the last two parameters, because titleBar between them and
        // layoutNine is not stored here.
        this.topLine = footerLayout;
        this.tvRegion = footerText;
        // This is the same object as loginAll, and phoneToggleLayout below is the same object as
        // sectionLogin. A visibility or layout change made through one name therefore shows
        // through the other.
        this.resetModeLayout = layoutFive;
        this.phoneToggleLayout = layoutNine;
    }
}
