/*
 * Single-button dialog that the back key cannot dismiss. Pressing the button notifies
 * OnConfirmListener, if one is set, and then dismisses. The first constructor uses the titled
 * layout. The second uses the transfer-text layout, which sets up only the button.
 */
package com.elsavia.tjapp.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.R;

/**
 *  单按钮Dialog
 */
public class BaseSingleCommitDialog extends Dialog implements View.OnClickListener {
    private TextView rightButton;
    private TextView titleView;
    private TextView contentView;
    private OnConfirmListener listener;

    public BaseSingleCommitDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    /**
     * title and content are not used by initTransferView.
     */
    public BaseSingleCommitDialog(Context context, String title, String content, int themeResId) {
        super(context, themeResId);
        initTransferView(title, content);
    }


    public interface OnConfirmListener {
        void onConfirm();
    }

    private void initView() {
        setContentView(R.layout.dialog_single_commit);
        rightButton = (TextView) findViewById(R.id.dialog_tv_rigth);
        rightButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.dialog_tv_title);
        contentView = (TextView) findViewById(R.id.dialog_content);
        // Back-press cancel is disabled, so the user closes the dialog with the button.
        setCancelable(false);
    }

    // 使用传输文本布局，title与content不使用
    private void initTransferView(String title, String content) {
        setContentView(R.layout.dialog_transfer_text);
        rightButton = (TextView) findViewById(R.id.dialog_tv_rigth);
        rightButton.setOnClickListener(this);
        setCancelable(false);
    }

    /**
     * Only valid after the first constructor; the transfer layout leaves contentView unset.
     */
    public void setContent(String content) {
        contentView.setText(content);

    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * For String arguments, this overload is chosen over Dialog.setTitle(CharSequence). It has the
     * same precondition as setContent.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_tv_rigth) {
            if (listener != null)
                listener.onConfirm();
            BaseSingleCommitDialog.this.dismiss();

        }
    }
}
