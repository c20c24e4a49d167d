/*
 * Confirm-button handler that dismisses the dialog first and then calls the activity's
 * onContinuePlayConfirmed.
 */
package com.elsavia.tjapp.audio;

import android.content.DialogInterface;

class ContinuePlayConfirmListener implements DialogInterface.OnClickListener {
    final AudioDetailActivity activity;

    ContinuePlayConfirmListener(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        activity.onContinuePlayConfirmed();
    }
}
