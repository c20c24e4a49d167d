/*
 * Holds 29 views of a combined input layout as public final fields. These include region, phone,
 * password, verify-code, graphic-code and plain inputs, clear and show or hide password icons,
 * send and resend texts, a forgot-password text and an error tip. The constructor stores each
 * argument once, so subclasses decide which inflated view goes into which field by argument order
 * alone.
 */
package app.login.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class UnifiedCustomEditTextBinding extends ViewDataBinding {
    /**
     * The fields are public final, so callers read the views directly, and no view can be swapped
     * after construction.
     */
    public final TextView adapterText;
    public final ImageView clearButton;
    public final ImageView hidePasswordButton;
    public final ImageView showPasswordButton;
    public final LinearLayout showPasswordGroup;
    public final TextView errorTip;
    public final TextView forgotPasswordText;
    public final RelativeLayout functionGroup;
    public final LinearLayout graphicCodeGroup;
    public final LinearLayout iconGroup;
    public final ImageView graphicCodeImage;
    public final ImageView graphicCodeFailedImage;
    public final ImageView graphicCodeLoadingImage;
    /**
     * This and the four EditText fields below are separate views; this class sets no visibility or
     * text on any of them.
     */
    public final EditText graphicCodeInput;
    public final LinearLayout inputGroup;
    public final EditText normalInput;
    public final EditText passwordInput;
    public final EditText phoneInput;
    public final EditText verifyCodeInput;
    public final LinearLayout regionGroup;
    public final TextView resendVerifyCodeText;
    public final LinearLayout rightBlockGroup;
    public final TextView sendVerifyCodeText;
    public final View splitClearPasswordView;
    public final LinearLayout textGroup;
    public final TextView regionText;
    /**
     * underlineView and splitClearPasswordView are typed as plain View, so any view type can be
     * passed for them.
     */
    public final View underlineView;
    public final LinearLayout verifyCodeGroup;
    public final RelativeLayout wrapEditText;

    /**
     * The 29 view parameters have no checks, so a null is stored as is. Several parameters share a
     * type, so swapping two of them compiles without error. The argument order must therefore
     * match the field each view is meant for.
     */
    protected UnifiedCustomEditTextBinding(Object bindingComponent, View root, int localFieldCount
            , TextView adapterText, ImageView clearButton, ImageView hidePasswordButton, ImageView showPasswordButton
            , LinearLayout showPasswordGroup, TextView errorTip, TextView forgotPasswordText
            , RelativeLayout functionGroup, LinearLayout graphicCodeGroup, LinearLayout iconGroup
            , ImageView graphicCodeImage, ImageView graphicCodeFailedImage, ImageView graphicCodeLoadingImage
            , EditText graphicCodeInput, LinearLayout inputGroup, EditText normalInput, EditText passwordInput
            , EditText phoneInput, EditText verifyCodeInput, LinearLayout regionGroup, TextView resendVerifyCodeText
            , LinearLayout rightBlockGroup, TextView sendVerifyCodeText, View splitClearPasswordView
            , LinearLayout textGroup, TextView regionText, View underlineView, LinearLayout verifyCodeGroup
            , RelativeLayout wrapEditText) {
        // The base constructor runs first with the binding component, root and local field count,
        // and the views are assigned after it.
        super(bindingComponent, root, localFieldCount);
        this.adapterText = adapterText;
        this.clearButton = clearButton;
        this.hidePasswordButton = hidePasswordButton;
        this.showPasswordButton = showPasswordButton;
        this.showPasswordGroup = showPasswordGroup;
        this.errorTip = errorTip;
        this.forgotPasswordText = forgotPasswordText;
        this.functionGroup = functionGroup;
        this.graphicCodeGroup = graphicCodeGroup;
        this.iconGroup = iconGroup;
        this.graphicCodeImage = graphicCodeImage;
        this.graphicCodeFailedImage = graphicCodeFailedImage;
        this.graphicCodeLoadingImage = graphicCodeLoadingImage;
        this.graphicCodeInput = graphicCodeInput;
        this.inputGroup = inputGroup;
        this.normalInput = normalInput;
        this.passwordInput = passwordInput;
        this.phoneInput = phoneInput;
        this.verifyCodeInput = verifyCodeInput;
        this.regionGroup = regionGroup;
        this.resendVerifyCodeText = resendVerifyCodeText;
        this.rightBlockGroup = rightBlockGroup;
        this.sendVerifyCodeText = sendVerifyCodeText;
        this.splitClearPasswordView = splitClearPasswordView;
        this.textGroup = textGroup;
        this.regionText = regionText;
        this.underlineView = underlineView;
        this.verifyCodeGroup = verifyCodeGroup;
        this.wrapEditText = wrapEditText;
    }
}
