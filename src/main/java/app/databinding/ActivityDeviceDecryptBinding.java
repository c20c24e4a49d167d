/*
 * Abstract view holder for a screen made of a header, a content area, a PwdInput field, a confirm
 * button and four text views. A subclass supplies these views to the protected constructor. That
 * constructor forwards the first three arguments to ViewDataBinding and keeps each view in a
 * public final field.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.utils.ui.PwdInput;

public abstract class ActivityDeviceDecryptBinding extends ViewDataBinding {

    public final LinearLayout headerLayout;

    public final Button confirmButton;

    public final LinearLayout contentLayout;

    /**
     * Typed as the app's own PwdInput, not a platform widget, so a subclass must pass an instance
     * of that class here.
     */
    public final PwdInput passwordInput;

    public final TextView hintText;

    public final TextView errorText;

    public final TextView titleText;

    public final TextView actionText;

    /**
     * Constructor for the generated binding.
     * 
     * @param bindingComponent The binding component
     * @param root The root view
     * @param localFieldCount The number of local fields
     */
    protected ActivityDeviceDecryptBinding(Object bindingComponent, View root, int localFieldCount,
                          LinearLayout headerLayout, Button confirmButton, LinearLayout contentLayout, PwdInput passwordInput, TextView hintText, TextView errorText, TextView titleText, TextView actionText) {
        super(bindingComponent, root, localFieldCount);
        this.headerLayout = headerLayout;
        this.confirmButton = confirmButton;
        this.contentLayout = contentLayout;
        this.passwordInput = passwordInput;
        this.hintText = hintText;
        this.errorText = errorText;
        this.titleText = titleText;
        this.actionText = actionText;
    }
}
