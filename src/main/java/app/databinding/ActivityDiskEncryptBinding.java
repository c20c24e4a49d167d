/*
 * Abstract binding base for a layout built around six EditTexts, with a Button, two TextViews and
 * three LinearLayouts. The constructor hands component, root and local field count to
 * ViewDataBinding and then fills each final field once from the matching argument. No rebinding
 * logic lives here; a concrete subclass supplies the views and any bindings.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityDiskEncryptBinding extends ViewDataBinding {

    /**
     * The six EditText fields share one type, so two inputs passed in swapped order still compile
     * and leave, for example, phoneInput holding the view meant for emailInput.
     */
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
    /**
     * leftContainer and rightContainer are both LinearLayouts, like formContainer, so the same
     * position rule applies to all three.
     */
    public final LinearLayout leftContainer;
    public final LinearLayout rightContainer;

    /**
     * Assignment is by position; each argument is named after the field it fills.
     */
    protected ActivityDiskEncryptBinding(Object bindingComponent, View root, int localFieldCount, EditText nameInput, EditText phoneInput, EditText emailInput, EditText codeInput, EditText passwordInput, EditText confirmInput, LinearLayout formContainer, Button submitButton, TextView hintText, TextView errorText, LinearLayout leftContainer, LinearLayout rightContainer) {
        // The superclass call must come first; the view fields are final and are set only in the
        // lines after it.
        super(bindingComponent, root, localFieldCount);
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.emailInput = emailInput;
        this.codeInput = codeInput;
        this.passwordInput = passwordInput;
        this.confirmInput = confirmInput;
        this.formContainer = formContainer;
        this.submitButton = submitButton;
        this.hintText = hintText;
        this.errorText = errorText;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
    }
}
