/*
 * Abstract data-binding base for a third-party login section that holds an ImageView, two
 * RelativeLayouts, a LinearLayout and a TextView. ThirdPartLoginBinding finds these views by id
 * and passes them in once.
 */
package app.login.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BaseThirdPartLoginBinding extends ViewDataBinding {

    @NonNull
    public final ImageView wechatIcon;

    @NonNull
    public final RelativeLayout loginWechatButton;

    @NonNull
    public final RelativeLayout loginOtherButton;

    @NonNull
    public final LinearLayout thirdPartContainer;

    @NonNull
    public final TextView thirdPartTitle;

    /**
     * Both RelativeLayout parameters share a type, so only the caller's argument order decides
     * which view ends up in which field.
     */
    protected BaseThirdPartLoginBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView wechatIcon
        , RelativeLayout loginWechatButton
        , RelativeLayout loginOtherButton
        , LinearLayout thirdPartContainer
        , TextView thirdPartTitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.wechatIcon = wechatIcon;
        this.loginWechatButton = loginWechatButton;
        this.loginOtherButton = loginOtherButton;
        this.thirdPartContainer = thirdPartContainer;
        this.thirdPartTitle = thirdPartTitle;
    }
}
