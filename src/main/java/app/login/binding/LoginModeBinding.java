/*
 * Holds the views of a login-mode layout as public final fields: three login items, a register
 * item and a divider view. The constructor sets them once, and callers then read them.
 */
package app.login.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class LoginModeBinding extends ViewDataBinding {

    public final RelativeLayout registerItem;

    public final RelativeLayout oneKeyLoginItem;

    public final RelativeLayout passwordLoginItem;

    public final RelativeLayout verifyCodeLoginItem;

    public final View lineView;

    protected LoginModeBinding(
            Object bindingComponent
            , View root
            , int localFieldCount
            , RelativeLayout register
            , RelativeLayout oneKeyLogin
            , RelativeLayout passwordLogin
            , RelativeLayout verifyCodeLogin
            , View view) {
        // Each view argument is stored unchanged, so a null argument gives a null field.
        super(bindingComponent, root, localFieldCount);
        this.registerItem = register;
        this.oneKeyLoginItem = oneKeyLogin;
        this.passwordLoginItem = passwordLogin;
        this.verifyCodeLoginItem = verifyCodeLogin;
        this.lineView = view;
    }

}
