package com.elsavia.tjapp.hardware.m1s.tool;

import android.content.Context;

import com.elsavia.tjapp.utils.ui.M1sWifiHelpDialog;

/**
 * Tip shown on the network setup screen when the M1s finds no usable Wi-Fi; it carries the Wi-Fi
 * help text.
 */
public class NoWifiTip extends M1sWifiHelpDialog {

    public NoWifiTip(Context context) {
        super(context);
    }
}
