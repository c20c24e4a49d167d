/*
 * Builds and shows a bottom dialog with a title and image chosen by type and two buttons that
 * close it and report cancel or confirm through ConfirmListener. Builder creates the dialog on
 * first show, caches it for later show and dismiss calls, and reads the type only when it creates
 * the dialog.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

import app.databinding.DialogRecordPenOnlineBinding;

public class TellaDorOnlineDialog extends Dialog {

    public TellaDorOnlineDialog(Context context) {
        super(context);
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    /**
     * setType must be called before the first show or create, because type is read only in create;
     * the listener is read at click time.
     */
    public static class Builder {
        private Context context;
        private DialogRecordPenOnlineBinding binding;
        private ConfirmListener confirmListener;
        private int type;

        public Builder(Context context) {
            this.context = context;
        }

        private TellaDorOnlineDialog dialog;

        /**
         * Both buttons dismiss first and then notify the listener if one is set; any other view is
         * ignored.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btn_cancel) {
                    dismiss();
                    if (confirmListener != null) {
                        confirmListener.onCancel();
                    }
                } else if (view.getId() == R.id.btn_connect) {
                    dismiss();
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                }
            }
        };

        /**
         * Creates the dialog and caches it.
         */
        public TellaDorOnlineDialog create() {
            // Each call inflates a new binding and dialog and replaces the cached one.
            binding = DataBindingUtil.inflate(LayoutInflater.from(this.context), R.layout.dialog_record_pen_online, null, false);
            TellaDorOnlineDialog dialog = new TellaDorOnlineDialog(this.context);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // The content is as wide as the display, and its height wraps the content.
            int width = DisplayUtil.getDisplayWidth(this.context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setContentView(binding.getRoot(), layoutParams);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Type 2 selects the b1 title and image; any other value, including the default 0,
            // uses the a1 ones.
            if (type == 2) {
                binding.tvBattery.setText(R.string.tellador_auto_title_b1);
                binding.ivTwo.setImageResource(R.drawable.icon_tape_b1_online);
            } else {
                binding.tvBattery.setText(R.string.tellador_auto_title_a1);
                binding.ivTwo.setImageResource(R.drawable.icon_tape_online);
            }
            binding.btnOne.setOnClickListener(clickListener);
            binding.btnTwo.setOnClickListener(clickListener);

            // The local dialog hides the field of the same name; storing it here lets dismiss and
            // show reuse it.
            this.dialog = dialog;
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            return dialog;
        }

        /**
         * Does nothing when no dialog has been created or it is already hidden.
         */
        public void dismiss() {
            if (this.dialog == null) {
                return;
            }
            if (!this.dialog.isShowing()) {
                return;
            }
            this.dialog.dismiss();
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Creates the dialog on first use and shows it at the bottom with no offset; a dialog
         * already showing is returned as it is.
         */
        public TellaDorOnlineDialog show() {
            if (this.dialog == null) {
                dialog = create();
            }
            if (!this.dialog.isShowing()) {
                showAtPosition(Gravity.BOTTOM, 0, 0);
            }
            return this.dialog;
        }

        public TellaDorOnlineDialog showAtPosition(int gravity, int x, int y) {
            if (this.dialog == null) {
                this.dialog = create();
            }
            if (!this.dialog.isShowing()) {
                Window window = this.dialog.getWindow();
                View decorView = window.getDecorView();
                decorView.setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams wlp = window.getAttributes();
                // Gravity 0 is treated as top-left, x and y are offsets from that edge, and the
                // width is forced to match the parent.
                wlp.gravity = gravity == 0 ? Gravity.LEFT | Gravity.TOP : gravity;
                wlp.x = x;
                wlp.y = y;
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(wlp);
                window.setWindowAnimations(R.style.SlideDialog);
                this.dialog.show();
            }
            return this.dialog;
        }

        public void setOnConfirmListener(ConfirmListener listener) {
            this.confirmListener = listener;
        }

    }

    /**
     * Callbacks fired after one of the dialog's two buttons has dismissed it.
     */
    public interface ConfirmListener {

        void onConfirm();

        void onCancel();
    }
}
