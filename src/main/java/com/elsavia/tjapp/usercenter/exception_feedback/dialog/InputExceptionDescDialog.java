/*
 * Runs a bottom dialog for the exception description. The text is held in descText across shows of
 * one instance. Confirm saves the typed text, dismisses, and posts a SwitchFlag on EventBus that
 * is true only when the text is non-empty; ExceptionFeedbackActivity uses it to toggle its second
 * marker.
 */
package com.elsavia.tjapp.usercenter.exception_feedback.dialog;

import android.view.View;

import app.state.SwitchFlag;

import app.databinding.EditLimitBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.base.dialog.BaseBindingBottomFragment;

import org.greenrobot.eventbus.EventBus;

public class InputExceptionDescDialog extends BaseBindingBottomFragment<EditLimitBinding> {

    /**
     * Empty until the first confirm, so getDescText never returns null.
     */
    private String descText = "";

    @Override
    public int getLayoutId() {
        return R.layout.dialog_input_exception_desc;
    }

    @Override
    public void initView() {
        binding.limitedEditText.setText(descText);
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel keeps the previous descText; onStart puts it back in the field on the
                // next show.
                dismiss();
            }
        });
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = binding.limitedEditText.getText().toString();
                descText = str;
                dismiss();
                // Only the empty string gives false; text made of spaces still counts as filled
                // in.
                EventBus.getDefault().post(new SwitchFlag("".equals(getDescText()) ? false : true));
            }
        });
    }

    public String getDescText() {
        return this.descText;
    }

    @Override
    public void onStart() {
        super.onStart();
        binding.limitedEditText.setText(descText);
    }
}
