package com.elsavia.tjapp.bl.transfer.view;

import com.elsavia.tjapp.utils.ui.ConfirmDialog;

/**
 * The alert that a recording is longer than an order allows: the form stays open for another
 * recording choice.
 */
class OutDurationListener implements ConfirmDialog.ConfirmDialogListener {
    private final TransferTxtActivity activity;

    OutDurationListener(TransferTxtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogConfirm() {
    }

    @Override
    public void onDialogCancel() {
    }
}
