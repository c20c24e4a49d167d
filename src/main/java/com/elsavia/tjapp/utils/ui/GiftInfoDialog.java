package com.elsavia.tjapp.utils.ui;

import android.app.Dialog;
import android.content.Context;

import com.elsavia.tjapp.R;

/**
 * Short notice that the purchase came with a gift. It has no buttons: callers dismiss it after
 * a moment.
 */
public class GiftInfoDialog extends Dialog {

    public GiftInfoDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_gift_info);
        setCanceledOnTouchOutside(true);
    }
}
