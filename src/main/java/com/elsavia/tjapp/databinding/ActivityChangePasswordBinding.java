/*
 * Holds references to the views of one form as final public fields, filled by a single
 * constructor. Nothing here reads, checks or changes the views: the subclass passes them in, and
 * screen code reads the fields directly. The abstract methods of ViewDataBinding are left to the
 * subclass.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.iflytek.common.view.bar.TitleBar;

/**
 * Holds the change-password screen's views. It binds no variables. The constructor takes the views
 * in the order ActivityChangePasswordBindingImpl passes them.
 */
public abstract class ActivityChangePasswordBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivClearCaptcha;
    @NonNull
    public final ImageView ivClearAccount;
    @NonNull
    public final ImageView ivShowAccount;
    @NonNull
    public final ImageView ivClearNewPassword;
    @NonNull
    public final ImageView ivClearRePassword;
    @NonNull
    public final TextView btnComplete;
    @NonNull
    public final TextView tvError;
    @NonNull
    public final TextView sendSmsCaptcha;
    @NonNull
    public final CustomEditText etNewPassword;
    @NonNull
    public final CustomEditText etRePassword;
    @NonNull
    public final LinearLayout layoutRePassword;
    @NonNull
    public final CustomEditText etAccount;
    @NonNull
    public final TextView tvCountdown;
    @NonNull
    public final CustomEditText etSmsCaptcha;
    @NonNull
    public final LinearLayout lineSmsCaptcha;
    @NonNull
    public final LinearLayout lineNewPassword;
    @NonNull
    public final RelativeLayout layoutContent;
    @NonNull
    public final LinearLayout layoutChangeOnly;
    @NonNull
    public final LinearLayout lineRePassword;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final LinearLayout layoutAccount;
    @NonNull
    public final LinearLayout viewChangeOnly;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final LinearLayout lineAccount;

    /**
     * Argument order must match the order in which the subclass passes the views. Five ImageView,
     * four TextView, four CustomEditText and eight LinearLayout parameters sit side by side, so a
     * swap within one type compiles and silently points a field at the wrong view.
     */
    protected ActivityChangePasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivClearCaptcha, ImageView ivClearAccount, ImageView ivShowAccount, ImageView ivClearNewPassword,
            ImageView ivClearRePassword, TextView btnComplete, TextView tvError, TextView sendSmsCaptcha,
            CustomEditText etNewPassword, CustomEditText etRePassword, LinearLayout layoutRePassword, CustomEditText etAccount,
            TextView tvCountdown, CustomEditText etSmsCaptcha, LinearLayout lineSmsCaptcha, LinearLayout lineNewPassword,
            RelativeLayout layoutContent, LinearLayout layoutChangeOnly, LinearLayout lineRePassword, RelativeLayout rootLayout,
            LinearLayout layoutAccount, LinearLayout viewChangeOnly, TitleBar titleBar, LinearLayout lineAccount) {
        // The base constructor gets the local field count, which sizes its table of observed
        // objects. The views themselves are not passed up and live only in these fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivClearCaptcha = ivClearCaptcha;
        this.ivClearAccount = ivClearAccount;
        this.ivShowAccount = ivShowAccount;
        this.ivClearNewPassword = ivClearNewPassword;
        this.ivClearRePassword = ivClearRePassword;
        this.btnComplete = btnComplete;
        this.tvError = tvError;
        this.sendSmsCaptcha = sendSmsCaptcha;
        this.etNewPassword = etNewPassword;
        this.etRePassword = etRePassword;
        this.layoutRePassword = layoutRePassword;
        this.etAccount = etAccount;
        this.tvCountdown = tvCountdown;
        this.etSmsCaptcha = etSmsCaptcha;
        this.lineSmsCaptcha = lineSmsCaptcha;
        this.lineNewPassword = lineNewPassword;
        this.layoutContent = layoutContent;
        this.layoutChangeOnly = layoutChangeOnly;
        this.lineRePassword = lineRePassword;
        this.rootLayout = rootLayout;
        this.layoutAccount = layoutAccount;
        this.viewChangeOnly = viewChangeOnly;
        this.titleBar = titleBar;
        this.lineAccount = lineAccount;
    }
}
