/*
 * An abstract TextWatcher with empty beforeTextChanged and afterTextChanged, so a subclass writes
 * only the callback it needs.
 */
package ui.text;

import android.text.Editable;
import android.text.TextWatcher;

// onTextChanged is left to subclasses
public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
