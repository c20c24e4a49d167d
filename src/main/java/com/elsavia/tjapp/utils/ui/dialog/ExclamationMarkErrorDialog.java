/*
 * An error dialog with one confirm view: a tap on it calls the optional ConfirmListener and then
 * closes the dialog.
 */
package com.elsavia.tjapp.utils.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.R;

public class ExclamationMarkErrorDialog extends Dialog implements View.OnClickListener {
    private ConfirmListener listener;
    private TextView confirmView;

    public ExclamationMarkErrorDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_exclamation_mark_error);
        confirmView = (TextView) findViewById(R.id.dialog_tv_rigth);
        confirmView.setOnClickListener(this);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_tv_rigth) {
            if (listener != null) {
                listener.onConfirm();
            }
            // This sits outside the null check, so the dialog closes whether or not a listener was
            // set.
            dismiss();
        }
    }


    public interface ConfirmListener {
        void onConfirm();
    }

}
