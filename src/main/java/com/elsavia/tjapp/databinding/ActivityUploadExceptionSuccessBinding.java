package com.elsavia.tjapp.databinding;

/**
 * The binding of layout activity_upload_exception_success under the name that its screen uses; ActivityUploadExceptionSuccessBindingImpl, the binding the mapper makes for it, extends it. The views and variables are declared by
 * app.databinding.ButtonBinding, the binding of the same layout under its other name, so code that holds either
 * type gets the same binding.
 */
public abstract class ActivityUploadExceptionSuccessBinding extends app.databinding.ButtonBinding {
    protected ActivityUploadExceptionSuccessBinding(Object _bindingComponent,
            android.view.View _root,
            int _localFieldCount,
            android.widget.Button button) {
        super(_bindingComponent, _root, _localFieldCount, button);
    }
}
