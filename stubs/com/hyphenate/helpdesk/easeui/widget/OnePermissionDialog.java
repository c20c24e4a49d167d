// Stand-in for the Easemob customer-service (kefu) SDK (com.hyphenate, not served on Maven Central): easeui OnePermissionDialog.
// A dialog that explains one permission: a title and one button that tells the listener and closes.
package com.hyphenate.helpdesk.easeui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OnePermissionDialog extends Dialog {
    private DialogViewClickListener clickListener;
    private TextView titleView;
    private CharSequence title;

    public interface DialogViewClickListener {
        void onClick(View view);
    }

    public OnePermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xFFFFFFFF);
        titleView = new TextView(getContext());
        titleView.setTextColor(0xFF222222);
        titleView.setText(title);
        root.addView(titleView);
        Button ok = new Button(getContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END;
        lp.topMargin = pad;
        root.addView(ok, lp);
        setContentView(root);
    }

    public void setClickListener(DialogViewClickListener listener) {
        this.clickListener = listener;
    }

    public void setTv_title(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
