package com.elsavia.tjapp.utils.ui;

import android.app.Dialog;

/**
 * Holds a shown dialog for its view model (BaseDialogVM): the view model dismisses it through this
 * helper after a button's callback has run.
 */
public class UiHelper {

    /** The two buttons of a tips dialog. */
    public interface DialogCallback {
        void onPositive();

        void onNegative();
    }

    private final Dialog dialog;

    public UiHelper(Dialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
