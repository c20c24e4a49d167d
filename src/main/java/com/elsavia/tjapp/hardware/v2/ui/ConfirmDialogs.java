package com.elsavia.tjapp.hardware.v2.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.elsavia.tjapp.R;

/** Confirmation dialogs of the ring screens. */
final class ConfirmDialogs {

    private ConfirmDialogs() {
    }

    /** Shows a confirmation with cancel and confirm; confirm runs the listener. */
    static AlertDialog createConfirmDialog(Context context, String title, String message,
                                           DialogInterface.OnClickListener onConfirm) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(R.string.ifly_loop_settings_cancel, null)
                .setPositiveButton(R.string.ifly_loop_settings_dialog_confirm, onConfirm)
                .show();
    }
}
