package com.elsavia.tjapp.bl.transfer.view;

import com.elsavia.tjapp.utils.ui.ConfirmDialog;

/**
 * The question whether to upload without Wi-Fi: confirming starts the upload, cancelling leaves it
 * waiting.
 */
class NoWifiListener implements ConfirmDialog.ConfirmDialogListener {
    private final TransferTxtActivity activity;

    NoWifiListener(TransferTxtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogConfirm() {
        activity.uploadAudio();
    }

    @Override
    public void onDialogCancel() {
    }
}
