/*
 * Inflates dialog_meeting_tip with the MyDialog style, finds the two tip views and wires the
 * acknowledge button to dismiss. setPopTips fills both tips through showTip, which hides any tip
 * whose text is null or empty.
 */
package com.elsavia.tjapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.R;

/**
 * The meeting tab's first-visit tips: two short texts the server sends with the guidance tips,
 * closed with the button.
 */
public class TipDialog extends Dialog {
    private final TextView firstTip;
    private final TextView secondTip;

    public TipDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_meeting_tip);
        firstTip = findViewById(R.id.tv_pop_tip1);
        secondTip = findViewById(R.id.tv_pop_tip2);
        findViewById(R.id.tv_tip_know).setOnClickListener(v -> dismiss());
    }

    public void setPopTips(String first, String second) {
        showTip(firstTip, first);
        showTip(secondTip, second);
    }

    private static void showTip(TextView view, String tip) {
        view.setText(tip);
        // Example: setPopTips("A", "") shows the first tip and hides the second.
        view.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
    }
}
