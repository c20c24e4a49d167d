/*
 * Holds ten views of one layout as final public fields, each assigned once in the constructor from
 * the argument in the same position.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the device password reset screen (layout activity_forget_secret): the code step
 * (footerLayout) and the new password step (formLayout). Subclasses pass them by position in the
 * constructor's order.
 */
public abstract class ProfileEditBinding extends ViewDataBinding {
    /**
     * Typed as a TextView, and separate from the root View that the superclass receives.
     */
    public final TextView rootLayout;
    public final TextView hintThree;
    public final LinearLayout footerLayout;
    public final EditText phoneEdit;
    public final TextView saveButton;
    public final TextView hintTwo;
    public final TextView subtitleText;
    public final LinearLayout formLayout;
    public final EditText nameEdit;
    public final TextView titleText;

    /**
     * Six TextView, two LinearLayout and two EditText parameters are positional, so a swap within
     * one type compiles and silently binds the wrong view.
     */
    protected ProfileEditBinding(Object bindingComponent, View root, int localFieldCount,
                                 TextView rootLayout, TextView hintThree, LinearLayout footerLayout,
                                 EditText phoneEdit, TextView saveButton, TextView hintTwo,
                                 TextView subtitleText, LinearLayout formLayout, EditText nameEdit,
                                 TextView titleText) {
        // Must come before the field assignments, and passes the field count up unchanged.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.hintThree = hintThree;
        this.footerLayout = footerLayout;
        this.phoneEdit = phoneEdit;
        this.saveButton = saveButton;
        this.hintTwo = hintTwo;
        this.subtitleText = subtitleText;
        this.formLayout = formLayout;
        this.nameEdit = nameEdit;
        this.titleText = titleText;
    }
}
