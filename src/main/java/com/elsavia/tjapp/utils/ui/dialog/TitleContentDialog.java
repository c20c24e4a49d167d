/*
 * Two-button confirmation dialog that shows a title and a content text and reports cancel or
 * commit to an optional listener, then dismisses itself either way.
 */
package com.elsavia.tjapp.utils.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.R;

public class TitleContentDialog extends Dialog implements View.OnClickListener {
    private TextView cancelText, commitText, titleText, actionText;
    TitleContentListener listener;

    public TitleContentDialog(Context context, String title, String content, int themeResId) {
        super(context, themeResId);
        initViews(title,content);
    }

    private void initViews(String title, String content) {
        setContentView(R.layout.dialog_title_content);
        cancelText = findViewById(R.id.tv_deletea_cancel);
        commitText = findViewById(R.id.tv_deletea_commit);
        titleText = findViewById(R.id.tv_recordmenu_title);
        // The title argument goes to the view with id tv_recordmenu_action1 and the content to
        // tv_recordmenu_title.
        actionText=findViewById(R.id.tv_recordmenu_action1);
        actionText.setText(title);
        titleText.setText(content);
        commitText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    public void setListener(TitleContentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Both buttons call the listener before dismiss, so the listener runs while the dialog is
        // still showing.
        if (view.getId() == R.id.tv_deletea_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (view.getId() == R.id.tv_deletea_commit) {
            if (listener != null) {
                listener.onCommit();
            }
            dismiss();
        }
    }

    public interface TitleContentListener {
        void onCancel();

        void onCommit();
    }
}
