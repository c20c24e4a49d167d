/*
 * The Builder collects a string resource and a listener. create() inflates the tip layout at the
 * display width and sends both buttons to one click handler. show() builds the dialog on first
 * use, then places its window at the bottom, full width, with a slide animation. The text is
 * applied only inside create(), so a setMessage call after the dialog exists does not change it.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

/**
 * Bottom sheet with a tip about the M1s device and a confirm and a cancel button, built like
 * TellaDorOnlineDialog: the Builder keeps one dialog and creates it on first show.
 */
public class M1sTipDialog extends Dialog {

    public M1sTipDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private M1sTipDialog dialog;
        private int message;
        private OnConfirmListener confirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Both buttons use this handler. The dialog is dismissed first, so it closes even when no
         * listener is set. The confirm button's id then picks onConfirm, and any other view, here
         * the cancel button, picks onCancel.
         */
        private final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (confirmListener == null) {
                    return;
                }
                if (view.getId() == R.id.btn_confirm) {
                    confirmListener.onConfirm();
                } else {
                    confirmListener.onCancel();
                }
            }
        };

        /**
         * Text of the tip, as a string resource; set it before the first show.
         */
        public void setMessage(int message) {
            this.message = message;
        }

        public void setOnConfirmListener(OnConfirmListener listener) {
            this.confirmListener = listener;
        }

        public M1sTipDialog create() {
            View root = LayoutInflater.from(context).inflate(R.layout.dialog_m1s_tip, null, false);
            M1sTipDialog dialog = new M1sTipDialog(context);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            int width = DisplayUtil.getDisplayWidth(context);
            dialog.setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Zero means no message was set, so the layout's own text stays.
            if (message != 0) {
                ((TextView) root.findViewById(R.id.tv_message)).setText(message);
            }
            root.findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
            root.findViewById(R.id.btn_confirm).setOnClickListener(clickListener);
            // Stored so show() and dismiss() act on this dialog. Calling create() again replaces
            // the one held, and the Builder then no longer dismisses the earlier one.
            this.dialog = dialog;
            return dialog;
        }

        public void dismiss() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        /**
         * Shows the dialog at the bottom, full width; one already showing is returned unchanged.
         */
        public M1sTipDialog show() {
            if (dialog == null) {
                dialog = create();
            }
            // The window setup runs on every show while the dialog isn't visible. Clearing the
            // decor view's padding lets the MATCH_PARENT width reach both screen edges.
            if (!dialog.isShowing()) {
                Window window = dialog.getWindow();
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                window.setWindowAnimations(R.style.SlideDialog);
                dialog.show();
            }
            return dialog;
        }
    }

    public interface OnConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
