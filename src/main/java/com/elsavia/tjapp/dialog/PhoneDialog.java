/*
 * Confirm/cancel dialog: each button first notifies OnPhoneActionListener, if one is set, and then
 * dismisses. The layout is inflated in the constructor rather than in onCreate, so setTitle can be
 * used right after construction.
 */
package com.elsavia.tjapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elsavia.tjapp.R;

/**
 * 带确认和取消按钮的自定义dialog
 */
public class PhoneDialog extends Dialog {

    private TextView commitView;
    private TextView cancelView;
    private TextView titleView;

    public interface OnPhoneActionListener{
        void onCommit();
        void onCancel();
    }

    OnPhoneActionListener listener;

    public PhoneDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Inflating here makes titleView non-null as soon as the constructor returns.
        initViews();
    }

    private void initViews(){
        setContentView(R.layout.dialog_phone);
        cancelView = (TextView) findViewById(R.id.cancel1);
        commitView = (TextView) findViewById(R.id.commit2);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener.onCancel();
                }
                // Dismisses even when no listener is set.
                dismiss();
            }
        });
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCommit();
                }
                dismiss();
            }
        });
        titleView = findViewById(R.id.tv_recordmenu_title);
    }

    public void setListener(OnPhoneActionListener listener) {
        this.listener = listener;
    }


    /**
     * Overload taking a String: it writes into the layout's title view, not the window title; with
     * a String argument this version is chosen over Dialog.setTitle(CharSequence).
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }
}
