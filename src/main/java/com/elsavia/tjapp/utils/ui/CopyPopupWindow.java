/*
 * Shows a focusable 65×80dp popup with one text view; tapping it closes the popup and then calls
 * the listener's onCopy.
 */
package com.elsavia.tjapp.utils.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elsavia.tjapp.R;

/**
 * 复制弹窗
 */
public class CopyPopupWindow extends PopupWindow implements View.OnClickListener {

    private View anchorView;
    private CopyListener listener;
    private TextView contentText;
    private Context context;

    public CopyPopupWindow(Context context, View anchorView, CopyListener listener) {
        // The view is inflated with no parent and the sizes are converted from dp; the final true
        // makes the popup focusable.
        super(LayoutInflater.from(context).inflate(R.layout.layout_popup_copy, null, false),
                DisplayUtil.dpToPx(context, 65.0F), DisplayUtil.dpToPx(context, 80.0F), true);
        this.anchorView = anchorView;
        contentText = getContentView().findViewById(R.id.tv_content);
        this.context = context;
        this.listener = listener;
        bindListeners();
    }

    private void bindListeners() {
        contentText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The popup closes before the callback runs, and a null listener is allowed.
        dismiss();
        if (listener != null) {
            listener.onCopy();
        }
    }

    public interface CopyListener {
        void onCopy();
    }
}
