package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base holding the form's view references; subclasses supply the views.
 */
public abstract class ActivityDiskEncryptBinding extends ViewDataBinding {

    public final EditText nameInput;
    public final EditText phoneInput;
    public final EditText emailInput;
    public final EditText codeInput;
    public final EditText passwordInput;
    public final EditText confirmInput;
    public final LinearLayout formContainer;
    public final Button submitButton;
    public final TextView hintText;
    public final TextView errorText;
    public final LinearLayout leftContainer;
    public final LinearLayout rightContainer;

    /**
     * Assignment is by position, not by parameter name. The argument named root fills nameInput,
     * the one named codeInput (a LinearLayout) fills formContainer, and the last, hintText, fills
     * rightContainer.
     */
    protected ActivityDiskEncryptBinding(Object localFieldCount, View view, int component, EditText root, EditText dirtyFlags, EditText bindingComponent, EditText nameInput, EditText phoneInput, EditText emailInput, LinearLayout codeInput, Button passwordInput, TextView confirmInput, TextView formContainer, LinearLayout submitButton, LinearLayout hintText) {
        super(localFieldCount, view, component);
        this.nameInput = root;
        this.phoneInput = dirtyFlags;
        this.emailInput = bindingComponent;
        this.codeInput = nameInput;
        this.passwordInput = phoneInput;
        this.confirmInput = emailInput;
        this.formContainer = codeInput;
        this.submitButton = passwordInput;
        this.hintText = confirmInput;
        this.errorText = formContainer;
        this.leftContainer = submitButton;
        this.rightContainer = hintText;
    }
}
