/*
 * A plain default-themed dialog whose protected constructor limits creation to this package.
 */
package com.elsavia.tjapp.hardware.v2.view;

import android.app.Dialog;
import android.content.Context;

public final class WifiFastTransferStartingDialog extends Dialog {

    protected WifiFastTransferStartingDialog(Context context) {
        super(context);
    }
}
