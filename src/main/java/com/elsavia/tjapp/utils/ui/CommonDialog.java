/*
 * Confirm/cancel dialog. Either button calls CommonButtonListener, if one is set, and then
 * dismisses. showSingleButton hides the cancel button and its divider for a one-button layout.
 * Each checkbox change goes to the CommonCallbackHook field callbackHandler when it is non-null.
 * The title is hidden with GONE when empty, or with INVISIBLE through hideTitle.
 */
package com.elsavia.tjapp.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elsavia.tjapp.R;

/**
 * 带确定和取消的弹窗
 */
public class CommonDialog extends Dialog implements View.OnClickListener {


    private TextView cancelView;

    private TextView commitView;

    private TextView titleView;

    private TextView tipsView;
    private View dividerView;
    private CheckBox checkBox;
    CommonButtonListener listener;

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_common);
        cancelView = findViewById(R.id.tv_cancel);
        commitView = findViewById(R.id.tv_commit);
        titleView = findViewById(R.id.title);
        tipsView = findViewById(R.id.tips);
        dividerView = findViewById(R.id.divide);
        checkBox = findViewById(R.id.checkbox);
        commitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // Only touches outside are ignored. The back key still cancels without invoking a
        // listener.
        setCanceledOnTouchOutside(false);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Passes the dialog itself along with the new state, so one hook can serve several
                // dialogs.
                if (callbackHandler!=null)
                callbackHandler.onCheckChanged(CommonDialog.this,isChecked);
            }
        });

    }

    public void setListener(CommonButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Removes the cancel button and divider and gives the commit button the standalone background.
     * The listener set here still has onCancel, but the hidden cancel button can no longer trigger
     * it.
     */
    public void showSingleButton(String commitStr, CommonButtonListener listener) {
        cancelView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        commitView.setBackgroundResource(R.drawable.dialog_btn_bg);
        commitView.setText(commitStr);
        this.listener = listener;
    }

    /**
     * Each call replaces the listener set by setListener or showSingleButton.
     */
    public void setButtons(String cancelStr, String commitStr, CommonButtonListener listener) {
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
     * Empty text uses GONE, which removes the title's space from the layout.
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
     * INVISIBLE keeps the title's space, unlike setTitle with empty text, which removes it.
     */
    public void hideTitle(){
        titleView.setVisibility(View.INVISIBLE);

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
    }

    public interface CommonButtonListener {
        void onCommit();

        void onCancel();
    }

    /**
     * Null-checked on every checkbox change before use.
     */
    private CommonCallbackHook callbackHandler;

    public interface CommonCallbackHook{
        void onCheckChanged(Dialog dialog,boolean isChecked);
    }
}
