package com.elsavia.tjapp.bl.main.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.elsavia.tjapp.databinding.ActivitySearchBinding;

/**
 * Search field of the search screens: the search button works only while something is typed, and
 * the clear button shows only then.
 */
public class SearchTextWatcher implements TextWatcher {
    private final ActivitySearchBinding binding;

    public SearchTextWatcher(SearchActivity activity) {
        this(activity.binding);
    }

    SearchTextWatcher(ActivitySearchBinding binding) {
        this.binding = binding;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean typed = s.toString().trim().length() > 0;
        binding.searchBtn.setEnabled(typed);
        binding.searchBtn.setClickable(typed);
        binding.clearLL.setVisibility(typed ? View.VISIBLE : View.INVISIBLE);
    }
}
