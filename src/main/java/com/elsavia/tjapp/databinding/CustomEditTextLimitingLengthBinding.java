package com.elsavia.tjapp.databinding;

/**
 * The binding of layout custom_edit_text_limiting_length under the name its generated subclass CustomEditTextLimitingLengthBindingImpl extends. The views and
 * variables are declared by app.databinding.EditTextBinding, the binding of the same layout under its other name, so code that
 * holds either type gets the same binding.
 */
public abstract class CustomEditTextLimitingLengthBinding extends app.databinding.EditTextBinding {
    protected CustomEditTextLimitingLengthBinding(Object _bindingComponent,
            android.view.View _root,
            int _localFieldCount,
            android.widget.EditText inputText,
            android.widget.TextView hintText) {
        super(_bindingComponent, _root, _localFieldCount, inputText, hintText);
    }
}
