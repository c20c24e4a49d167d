/*
 * Builds a small dialog that shows upload progress as text and cannot be dismissed by the user.
 * updateProgress shows the dialog if it is hidden and then writes the percentage, so the first
 * call also brings it on screen.
 */
package com.elsavia.tjapp.usercenter.exception_feedback.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import app.databinding.SimpleTextBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

public class UploadProgressDialog extends Dialog {

    SimpleTextBinding binding;

    public UploadProgressDialog(Context context) {
        super(context);
    }

    public void updateProgress(int percent) {
        // Dialog.onCreate runs on the first show, and that is where binding is created; show must
        // come before setText or binding is still null.
        if (!isShowing()) {
            show();
        }
        // For example, 42 is displayed as "上传中…42%".
        binding.titleText.setText("上传中…" + percent + "%");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_upload_progress, null, false);
        setContentView(binding.getRoot());
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params =  getWindow().getAttributes();
        // The 160 by 48 dp size is converted to pixels for the window attributes.
        params.width = DisplayUtil.dpToPx(160.0F);
        params.height = DisplayUtil.dpToPx(48.0F);
        // Back presses and outside taps are ignored, so only dismiss() closes the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
