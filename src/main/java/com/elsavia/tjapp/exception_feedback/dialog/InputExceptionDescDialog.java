package com.elsavia.tjapp.exception_feedback.dialog;

import android.view.View;

import com.elsavia.tjapp.base.dialog.BaseBindingBottomFragment;
import com.elsavia.tjapp.databinding.DialogInputExceptionDescBinding;

import org.greenrobot.eventbus.c;

import shared.ExceptionDescriptionEvent;

/**
 * 输入异常描述
 *
 */
public class InputExceptionDescDialog extends BaseBindingBottomFragment<DialogInputExceptionDescBinding> {

    /**
     * Kept across show and dismiss. Only Confirm changes it.
     */
    private String mDescription = "";

    @Override
    public int getLayoutId() {
        return 2131493163;
    }

    @Override
    public void initView() {
        binding.etDescription.setText(mDescription);
        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        binding.tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDescription = binding.etDescription.getText();
                dismiss();

                // The flag is true when the saved description is non-empty.
                c.c().j(new ExceptionDescriptionEvent(!"".equals(getDescription())));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the last confirmed text, which drops anything left unconfirmed by Cancel.
        binding.etDescription.setText(mDescription);
    }

    public String getDescription() {
        return mDescription;
    }
}
