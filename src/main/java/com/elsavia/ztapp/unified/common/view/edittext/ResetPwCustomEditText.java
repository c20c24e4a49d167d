/*
 * Provides an EditText with ready-made input filter sets that remove blanks, drop emoji, restrict
 * characters or cap length. Each setter replaces the whole filter array, so only the most recent
 * call's filters apply, including over any length limit declared in XML.
 */
package com.elsavia.ztapp.unified.common.view.edittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import app.input.BlankFilter;
import app.input.EmojiFilter;
import app.input.CharWhitelistFilter;

@SuppressLint("AppCompatCustomView")
public class ResetPwCustomEditText extends EditText {
    /**
     * Set to Integer.MAX_VALUE by every constructor and changed only through setLength.
     */
    private int maxLength;

    public ResetPwCustomEditText(Context context) {
        super(context);
        maxLength = Integer.MAX_VALUE;
    }

    /**
     * No length filter is included, so input length is unlimited after this call.
     */
    public void setDefaultFilters() {
        setFilters(new InputFilter[]{
                new BlankFilter(),
                new EmojiFilter()
        });
    }

    /**
     * TextView runs filters in array order, each seeing the previous one's output, so length is
     * counted after blanks are removed but before emoji are filtered.
     */
    public void setEmptyFilters(int maxValue) {
        setFilters(new InputFilter[]{
                new BlankFilter(),
                new InputFilter.LengthFilter(maxValue),
                new EmojiFilter()
        });
    }

    public void setLength(int length) {
        maxLength = length;
    }

    public void setMaxFilters(int maxValue) {
        setFilters(new InputFilter[]{
                new BlankFilter(),
                new InputFilter.LengthFilter(maxValue)
        });
    }

    /**
     * The whitelist filter runs first, so the blank and length filters see only characters it
     * accepts.
     */
    public void setNameFilters(int maxValue) {
        setFilters(new InputFilter[]{
                new CharWhitelistFilter(),
                new BlankFilter(),
                new InputFilter.LengthFilter(maxValue)
        });
    }

    /**
     * Passes the caller's array to setFilters as given, replacing every current filter.
     */
    public void setSpecialCharacterFilters(InputFilter[] filter) {
        setFilters(filter);
    }

    public ResetPwCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxLength = Integer.MAX_VALUE;

    }

    public ResetPwCustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxLength = Integer.MAX_VALUE;
    }


}
