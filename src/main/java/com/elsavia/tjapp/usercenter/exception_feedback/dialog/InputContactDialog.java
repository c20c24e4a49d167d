/*
 * Runs a bottom dialog for editing a contact string. The string is kept in contactText, so it
 * survives dismissal and reopening of the same instance. Confirm stores the typed text, dismisses,
 * and posts a FlagHolder on EventBus that is true only for non-empty text;
 * ExceptionFeedbackActivity listens for it to show or hide its first marker.
 */
package com.elsavia.tjapp.usercenter.exception_feedback.dialog;

import android.view.View;

import app.state.FlagHolder;

import app.databinding.InputButtonBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.base.dialog.BaseBindingBottomFragment;

import org.greenrobot.eventbus.EventBus;

public class InputContactDialog extends BaseBindingBottomFragment<InputButtonBinding> {

    /**
     * Starts as "", so getContactText and the length call in onStart have a non-null value before
     * any confirm.
     */
    private String contactText = "";

    @Override
    public int getLayoutId() {
        return R.layout.dialog_input_contact;
    }

    @Override
    public void initView() {
        binding.editText.setText(contactText);
        binding.btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves contactText unchanged, so unconfirmed typing is thrown away and
                // the last confirmed text returns on the next show.
                dismiss();
            }
        });
        binding.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactText = binding.editText.getEditableText().toString();
                dismiss();
                EventBus.getDefault().post(new FlagHolder("".equals(getContactText()) ? false : true));
            }
        });
    }

    public String getContactText() {
        return this.contactText;
    }

    @Override
    public void onStart() {
        super.onStart();
        binding.editText.setText(contactText);
        // Every time the dialog starts, the field is reset to the last confirmed text and the
        // cursor goes to its end; for "abc" the selection is 3.
        binding.editText.setSelection(contactText.length());
    }
}
