package com.elsavia.tjapp.hardware.v2.view;

import android.app.Dialog;

public final class WifiFastTransferStartingDialog extends Dialog {

    /**
     * The constructor is protected in a final class, so only this package can create one.
     */
    protected WifiFastTransferStartingDialog() {
        super(null);
    }
}
