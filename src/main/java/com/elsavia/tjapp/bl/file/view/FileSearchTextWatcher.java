/*
 * Works only after each edit: afterTextChanged reads the length of the whole box and sets the
 * button and layout through the activity's binding. The other two callbacks do nothing.
 */
package com.elsavia.tjapp.bl.file.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The search button is usable and the clear button shown only while the search box holds text.
 */
class FileSearchTextWatcher implements TextWatcher {
    /**
     * The binding is read on every edit, so it has to be set before the box first changes.
     */
    final FileSearcherActivity activity;

    FileSearchTextWatcher(FileSearcherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean hasText = s.length() > 0;
        activity.binding.button.setClickable(hasText);
        activity.binding.button.setEnabled(hasText);
        activity.binding.linearLayout.setVisibility(hasText ? View.VISIBLE : View.GONE);
    }
}
