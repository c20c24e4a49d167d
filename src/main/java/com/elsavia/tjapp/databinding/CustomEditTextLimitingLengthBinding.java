package com.elsavia.tjapp.databinding;

/**
 * The binding of layout custom_edit_text_limiting_length that its generated subclass CustomEditTextLimitingLengthBindingImpl extends, with the views under the
 * names that subclass reads. It extends app.databinding.EditTextBinding, the binding of the same layout under its
 * other name (the same views under that class's names), so code that holds either type gets the
 * same binding.
 */
public abstract class CustomEditTextLimitingLengthBinding extends app.databinding.EditTextBinding {
    public final android.widget.EditText etEdit;
    public final android.widget.TextView tvErrorHint;

    protected CustomEditTextLimitingLengthBinding(Object _bindingComponent,
            android.view.View _root,
            int _localFieldCount,
            android.widget.EditText inputText,
            android.widget.TextView hintText) {
        super(_bindingComponent, _root, _localFieldCount, inputText, hintText);
        this.etEdit = inputText;
        this.tvErrorHint = hintText;
    }
}
