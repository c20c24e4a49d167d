/*
 * Cancel-connection confirmation dialog with an optional checkbox. Cancel and commit each notify
 * ConnectCancelListener, if one is set, and then dismiss. Tapping the tips text toggles the
 * checkbox only while it is visible. Callers read the checkbox state through isChecked.
 */
package com.elsavia.tjapp.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elsavia.tjapp.R;

/**
 * 取消连接确认弹窗，可带勾选框
 */
public class CancelConnectDialog extends Dialog implements View.OnClickListener {


    private TextView cancelView;

    private TextView commitView;

    private TextView titleView;

    private TextView tipsView;
    private CheckBox checkBox;
    ConnectCancelListener listener;

    /**
     * Returns the raw checkbox state, whether or not the checkbox is visible.
     */
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public CancelConnectDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_cancel_connect);
        cancelView = findViewById(R.id.tv_cancel);
        commitView = findViewById(R.id.tv_commit);
        titleView = findViewById(R.id.title);
        tipsView = findViewById(R.id.tips);
        checkBox = findViewById(R.id.checkbox);
        commitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        tipsView.setOnClickListener(this);
        // Touching outside does nothing, but the back key can still cancel the dialog, because
        // setCancelable is never called. That path invokes no listener.
        setCanceledOnTouchOutside(false);

    }


    /**
     * Sets the button labels and replaces any earlier listener.
     */
    public void setButtons(String cancelStr, String commitStr, ConnectCancelListener listener) {
        cancelView.setText(cancelStr);
        commitView.setText(commitStr);
        this.listener = listener;
    }

    public void setCommitTextColor(int color) {
        commitView.setTextColor(color);
    }

    public void setTips(String str) {
        tipsView.setText(str);
    }

    /**
     * A null or empty title hides the title view, so the layout collapses its space.
     */
    public void setTitle(String str) {
        if (TextUtils.isEmpty(str)){
            titleView.setVisibility(View.GONE);
        }else{
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(str);
        }

    }

    /**
     * The value is read as sp, so 16 gives a 16sp title that follows the user's font scale.
     */
    public void setTitleTextSize(int sizesp) {

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizesp);
    }

    /**
     * Visibility also controls whether tapping the tips text toggles the checkbox.
     */
    public void setCheckBoxVisible(boolean checkBoxVisible) {
        checkBox.setVisibility(checkBoxVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (view.getId() == R.id.tv_commit) {
            if (listener != null) {
                listener.onCommit();
            }
            dismiss();
        }
        else if (view.getId()==R.id.tips){
            if (checkBox.getVisibility()==View.VISIBLE){
                checkBox.setChecked(!checkBox.isChecked());
            }


        }
    }

    public interface ConnectCancelListener {
        void onCommit();

        void onCancel();
    }
}
