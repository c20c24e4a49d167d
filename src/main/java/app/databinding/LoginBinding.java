/*
 * Holds the views of a single-input form: a root RelativeLayout, a CustomEditText, hint and error
 * texts, a confirm button and a footer. Each one is a public final field set once in the protected
 * constructor, and no binding variable exists, so callers drive all state on the views directly.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;

public abstract class LoginBinding extends ViewDataBinding {

    public final RelativeLayout rootLayout;

    public final Button confirmButton;

    public final CustomEditText inputField;

    public final TextView hintText;

    public final TextView errorText;

    public final LinearLayout footerLayout;

    protected LoginBinding(Object bindingComponent, View root, int localFieldCount,
            RelativeLayout rootLayout, Button confirmButton, CustomEditText inputField,
            TextView hintText, TextView errorText, LinearLayout footerLayout) {
        // ViewDataBinding is created first, then the six views are stored as passed.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.confirmButton = confirmButton;
        this.inputField = inputField;
        this.hintText = hintText;
        this.errorText = errorText;
        this.footerLayout = footerLayout;
    }
}
