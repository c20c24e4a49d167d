package com.elsavia.ztapp.unified.databinding;

/**
 * The binding of layout unified_cpn_simple_items_other under the name the layouts that include it use; LoginOptionsBinding, the binding the mapper makes for it, extends it. The views and variables are declared by
 * app.login.binding.LoginModeBinding, the binding of the same layout under its other name, so code that holds either
 * type gets the same binding.
 */
public abstract class UnifiedCpnSimpleItemsOtherBinding extends app.login.binding.LoginModeBinding {
    protected UnifiedCpnSimpleItemsOtherBinding(Object bindingComponent,
            android.view.View root,
            int localFieldCount,
            android.widget.RelativeLayout register,
            android.widget.RelativeLayout oneKeyLogin,
            android.widget.RelativeLayout passwordLogin,
            android.widget.RelativeLayout verifyCodeLogin,
            android.view.View view) {
        super(bindingComponent, root, localFieldCount, register, oneKeyLogin, passwordLogin, verifyCodeLogin, view);
    }
}
