/*
 * Dialog subclass whose only constructor is protected and passes a null context.
 */
package com.elsavia.tjapp.bl.share.view;

import android.app.Dialog;

public class ShareDialog extends Dialog {

    protected ShareDialog() {
        super(null);
    }

}
