/*
 * Confirm handler for the Wma warning dialog; it only dismisses the dialog and never reads the
 * stored activity.
 */
package com.elsavia.tjapp.audio;

import android.content.DialogInterface;

class WmaWarningConfirmListener implements DialogInterface.OnClickListener {
    final AudioDetailActivity activity;

    WmaWarningConfirmListener(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
