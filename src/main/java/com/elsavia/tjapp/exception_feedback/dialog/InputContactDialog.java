/*
 * Bottom dialog for entering contact details. The last confirmed text is kept in mContact across
 * shows. Confirm saves the field's text, dismisses, and passes c.c().j an ExceptionContactEvent
 * flagged with whether the contact is non-empty. Cancel only dismisses, and onStart refills the
 * field from mContact, so unconfirmed edits are discarded.
 */
package com.elsavia.tjapp.exception_feedback.dialog;

import android.view.View;

import com.elsavia.tjapp.base.dialog.BaseBindingBottomFragment;
import com.elsavia.tjapp.databinding.DialogInputContactBinding;

import org.greenrobot.eventbus.c;

import shared.ExceptionContactEvent;

/**
 * 输入联系方式
 *
 */
public class InputContactDialog extends BaseBindingBottomFragment<DialogInputContactBinding> {

    private String mContact = "";

    @Override
    public int getLayoutId() {
        return 2131493161;
    }

    @Override
    public void initView() {
        binding.etContact.setText(mContact);
        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        binding.tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before the event is built, so getContact returns the new text. An empty
                // field gives a false flag.
                mContact = binding.etContact.getEditableText().toString();
                dismiss();

                c.c().j(new ExceptionContactEvent(!"".equals(getContact())));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        binding.etContact.setText(mContact);
        // Places the cursor after the restored text. mContact's length matches the text just set.
        binding.etContact.setSelection(mContact.length());
    }

    public String getContact() {
        return mContact;
    }
}
