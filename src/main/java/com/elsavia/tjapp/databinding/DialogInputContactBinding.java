package com.elsavia.tjapp.databinding;

/**
 * The binding of layout dialog_input_contact under the name that its screen uses; DialogInputContactBindingImpl, the binding the mapper makes for it, extends it. The views and variables are declared by
 * app.databinding.InputButtonBinding, the binding of the same layout under its other name, so code that holds either
 * type gets the same binding.
 */
public abstract class DialogInputContactBinding extends app.databinding.InputButtonBinding {
    protected DialogInputContactBinding(Object bindingComponent,
            android.view.View root,
            int localFieldCount,
            android.widget.Button btnLeft,
            android.widget.Button btnRight,
            android.widget.EditText editText) {
        super(bindingComponent, root, localFieldCount, btnLeft, btnRight, editText);
    }
}
