package com.elsavia.ztapp.unified.databinding;

/**
 * The binding of layout unified_cpn_title_bar_back under the name the layouts that include it use; PageHeaderLayoutBinding, the binding the mapper makes for it, extends it. The views and variables are declared by
 * app.login.binding.PageHeaderBinding, the binding of the same layout under its other name, so code that holds either
 * type gets the same binding.
 */
public abstract class UnifiedCpnTitleBarBackBinding extends app.login.binding.PageHeaderBinding {
    protected UnifiedCpnTitleBarBackBinding(Object bindingComponent,
            android.view.View root,
            int localFieldCount,
            android.widget.ImageView backButton,
            android.widget.TextView pageTitle,
            android.widget.TextView pageTitleSmall) {
        super(bindingComponent, root, localFieldCount, backButton, pageTitle, pageTitleSmall);
    }
}
