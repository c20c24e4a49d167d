/*
 * Dialog subclass whose only constructor is protected and passes a null context.
 */
package com.elsavia.tjapp.utils;

import android.app.Dialog;

public class GrantSettingDialog extends Dialog {

    protected GrantSettingDialog() {
        super(null);
    }
}
