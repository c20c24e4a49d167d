/*
 * Base binding for the reset-password screen, holding final references to its views. These are
 * five icons, three labels, four ResetPwCustomEditText inputs (password, confirm, new password,
 * code), one CustomEditTextNew phone input, a TitleBar, hint and footer text, and eleven container
 * layouts. A subclass constructor assigns each reference once from the inflated layout; the class
 * itself has no binding logic.
 */
package app.login.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew;
import com.elsavia.ztapp.unified.common.view.bar.TitleBar;
import com.elsavia.ztapp.unified.common.view.edittext.ResetPwCustomEditText;

public abstract class ResetPasswordBinding extends ViewDataBinding {

    public final ImageView iconOne;

    public final ImageView iconTwo;

    public final ImageView iconThree;

    public final ImageView iconFour;

    public final ImageView iconFive;

    public final TextView textOne;

    public final TextView textTwo;

    public final TextView textThree;

    public final ResetPwCustomEditText passwordInput;

    public final ResetPwCustomEditText confirmPasswordInput;

    public final LinearLayout passwordContainer;

    public final ResetPwCustomEditText newPasswordInput;

    public final TextView hintText;

    public final ResetPwCustomEditText codeInput;

    /**
     * phoneInput uses CustomEditTextNew, the same input class as the login form, while the other
     * inputs here use ResetPwCustomEditText.
     */
    public final CustomEditTextNew phoneInput;

    public final LinearLayout layoutOne;

    public final LinearLayout layoutTwo;

    /**
     * layoutThree and layoutSeven are RelativeLayouts and the other numbered layouts are
     * LinearLayouts, so any layout-param code must match each type.
     */
    public final RelativeLayout layoutThree;

    public final LinearLayout layoutFour;

    public final LinearLayout layoutFive;

    public final LinearLayout layoutSix;

    public final RelativeLayout layoutSeven;

    public final LinearLayout layoutEight;

    public final LinearLayout layoutNine;

    /**
     * titleBar is a view field, not an included binding, so nothing here forwards lifecycle or
     * rebinds to it.
     */
    public final TitleBar titleBar;

    public final LinearLayout footerLayout;

    public final TextView footerText;

    /**
     * Arguments are assigned in the order given, and a subclass must pass each view in this exact
     * position. Many neighbours share a type, so a swapped pair would still compile.
     */
    protected ResetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconOne, ImageView iconTwo, ImageView iconThree, ImageView iconFour,
        ImageView iconFive, TextView textOne, TextView textTwo, TextView textThree,
        ResetPwCustomEditText passwordInput, ResetPwCustomEditText confirmPasswordInput,
        LinearLayout passwordContainer, ResetPwCustomEditText newPasswordInput, TextView hintText,
        ResetPwCustomEditText codeInput, CustomEditTextNew phoneInput, LinearLayout layoutOne,
        LinearLayout layoutTwo, RelativeLayout layoutThree, LinearLayout layoutFour,
        LinearLayout layoutFive, LinearLayout layoutSix, RelativeLayout layoutSeven,
        LinearLayout layoutEight, LinearLayout layoutNine, TitleBar titleBar,
        LinearLayout footerLayout, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.passwordInput = passwordInput;
        this.confirmPasswordInput = confirmPasswordInput;
        this.passwordContainer = passwordContainer;
        this.newPasswordInput = newPasswordInput;
        this.hintText = hintText;
        this.codeInput = codeInput;
        this.phoneInput = phoneInput;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.layoutFour = layoutFour;
        this.layoutFive = layoutFive;
        this.layoutSix = layoutSix;
        this.layoutSeven = layoutSeven;
        this.layoutEight = layoutEight;
        this.layoutNine = layoutNine;
        this.titleBar = titleBar;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
    }
}
