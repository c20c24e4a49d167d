/*
 * Cancel-button handler for the continue-play dialog; it only dismisses the dialog and never reads
 * the stored activity.
 */
package com.elsavia.tjapp.audio;

import android.content.DialogInterface;

class ContinuePlayCancelListener implements DialogInterface.OnClickListener {
    final AudioDetailActivity activity;

    ContinuePlayCancelListener(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
