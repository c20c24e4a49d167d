package com.elsavia.tjapp.bl.lone.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.elsavia.tjapp.R;

/**
 * The host's "mute everyone" question: whether participants may unmute themselves, then mute
 * all or cancel. The answer goes to the listener; either button closes the dialog.
 */
public class MuteAllDialog extends Dialog implements View.OnClickListener {

    public interface MuteAllDialogListener {
        /** Mute all was confirmed; allowUnmute says whether participants may unmute themselves. */
        void onAllowUnmuteChange(Boolean allowUnmute);

        void onCancel();
    }

    private final MuteAllDialogListener listener;
    private final CheckBox allowUnmuteBox;

    public MuteAllDialog(Context context, MuteAllDialogListener listener) {
        super(context, R.style.MyDialog);
        this.listener = listener;
        setContentView(R.layout.dialog_mute_all);
        allowUnmuteBox = findViewById(R.id.cb_allow_unmute);
        findViewById(R.id.tv_mute_all_confirm).setOnClickListener(this);
        findViewById(R.id.tv_mute_all_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.tv_mute_all_confirm) {
            listener.onAllowUnmuteChange(allowUnmuteBox.isChecked());
        } else {
            listener.onCancel();
        }
    }
}
