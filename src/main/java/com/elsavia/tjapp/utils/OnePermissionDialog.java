/*
 * Non-cancelable dialog showing permission text with cancel and confirm buttons; cancel only
 * dismisses, while confirm runs the optional PermissionClickListener and then dismisses.
 */
package com.elsavia.tjapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.R;

public class OnePermissionDialog extends Dialog {
    private TextView commitButton;
    private TextView cancelButton;
    private TextView contentText;

    private PermissionClickListener clickListener;

    public OnePermissionDialog(Context context, int theme) {
        super(context, theme);
        // Views are set up in the constructor, so setContent can be called right after
        // construction and before show.
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.hd_dialog_one_permission);
        // Back presses and outside taps do nothing, so only the two buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        cancelButton = findViewById(R.id.tv_cancel);
        commitButton = findViewById(R.id.tv_commit);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss and receives the clicked confirm view; with no
                // listener set, the click just closes the dialog.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                dismiss();
            }
        });
        contentText = findViewById(R.id.tv_content);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setClickListener(PermissionClickListener listener) {
        clickListener = listener;
    }

    public interface PermissionClickListener {
        void onClick(View view);
    }
}
