/*
 * Holds a privacy consent checkbox and its agreement link text as public final fields. Both are
 * assigned once, after the ViewDataBinding base constructor runs.
 */
package app.login.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PrivacyCheckBinding extends ViewDataBinding {
    public final CheckBox agreePrivacyCheckbox;

    public final TextView linkPrivacyAgreement;

    protected PrivacyCheckBinding(Object bindingComponent, View root, int localFieldCount
            , CheckBox agreePrivacyCheckBox, TextView linkPrivacyAgreement) {
        super(bindingComponent, root, localFieldCount);
        this.agreePrivacyCheckbox = agreePrivacyCheckBox;
        this.linkPrivacyAgreement = linkPrivacyAgreement;
    }
}
