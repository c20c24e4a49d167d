package com.elsavia.ztapp.unified.databinding;

/**
 * The binding of layout unified_cpn_login_btn under the name the layouts that include it use; LoginButtonBinding, the binding the mapper makes for it, extends it. The views and variables are declared by
 * app.login.binding.BaseButtonBinding, the binding of the same layout under its other name, so code that holds either
 * type gets the same binding.
 */
public abstract class UnifiedCpnLoginBtnBinding extends app.login.binding.BaseButtonBinding {
    protected UnifiedCpnLoginBtnBinding(Object bindingComponent,
            android.view.View root,
            int localFieldCount,
            android.widget.Button button) {
        super(bindingComponent, root, localFieldCount, button);
    }
}
