/*
 * Shows the shared help layout filled with the Wi-Fi setup title and text. The know button
 * dismisses the dialog, and so does a tap outside it.
 */
package com.elsavia.tjapp.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.R;

/**
 * Tells how to get the M1s found during Wi-Fi setup; its one button closes it.
 */
public class M1sWifiHelpDialog extends Dialog {

    public M1sWifiHelpDialog(Context context) {
        super(context, R.style.MyDialog);
        // This is the same layout the Bluetooth help dialog uses; only the two strings differ.
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_m1s_help, null, false);
        ((TextView) root.findViewById(R.id.tv_title)).setText(R.string.m1s_wifi_help_title);
        ((TextView) root.findViewById(R.id.tv_content)).setText(R.string.m1s_wifi_help_text);
        // Closing is the button's only action; nothing is reported to the caller.
        root.findViewById(R.id.know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
        setCanceledOnTouchOutside(true);
    }
}
