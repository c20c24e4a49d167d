/*
 * Shows a delete confirmation dialog with a title, a confirm button and a cancel button, and
 * forwards each tap to an optional listener. Both constructors fill the views through initView.
 * The short constructor leaves the texts null, so the default delete wording appears.
 */
package com.elsavia.tjapp.home.filemanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elsavia.tjapp.R;

/**
 * 文件管理 - 删除对话框。
 */
public class FileManagerDeleteDialog extends Dialog implements View.OnClickListener {

    public interface DeleteListener {
        void onCancel();

        void onConfirm();
    }

    private String title;
    private String commitText;

    private TextView titleView;
    private TextView commitView;
    private TextView cancelView;
    private DeleteListener listener;

    public FileManagerDeleteDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public FileManagerDeleteDialog(@NonNull Context context, int themeResId, final String title, final String commitText) {
        super(context, themeResId);
        // Assigned before initView, which reads both fields to set the texts.
        this.title = title;
        this.commitText = commitText;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_file_manager_delete);
        cancelView = findViewById(R.id.tv_cancel);
        commitView = findViewById(R.id.tv_commit);
        titleView = findViewById(R.id.tv_title);
        // Null or empty values fall back to the built-in title and button text.
        titleView.setText(TextUtils.isEmpty(title) ? "删除文件？" : title);
        commitView.setText(TextUtils.isEmpty(commitText) ? "删除" : commitText);
        commitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    public void setCallback(DeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
        } else if (view.getId() == R.id.tv_commit) {
            if (listener != null) {
                listener.onConfirm();
            }
        }

    }
}
