package com.elsavia.ztapp.unified.databinding;

/**
 * The binding of layout unified_cpn_privacy under the name the layouts that include it use; PrivacyAgreementBinding, the binding the mapper makes for it, extends it. The views and variables are declared by
 * app.login.binding.PrivacyCheckBinding, the binding of the same layout under its other name, so code that holds either
 * type gets the same binding.
 */
public abstract class UnifiedCpnPrivacyBinding extends app.login.binding.PrivacyCheckBinding {
    protected UnifiedCpnPrivacyBinding(Object bindingComponent,
            android.view.View root,
            int localFieldCount,
            android.widget.CheckBox agreePrivacyCheckBox,
            android.widget.TextView linkPrivacyAgreement) {
        super(bindingComponent, root, localFieldCount, agreePrivacyCheckBox, linkPrivacyAgreement);
    }
}
