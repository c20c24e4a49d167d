/*
 * Shows a centered 270dp card whose image depends on the connected device model, built and shown
 * through the nested Builder. create() inflates the layout, configures the window and wires the
 * views, then stores the dialog. show() and showAt() create it lazily on first use and do nothing
 * while it is already visible. Tapping the title or outside the card dismisses it.
 */
package com.elsavia.tjapp.tellador.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

import app.databinding.SimpleCardBinding;

public class TellaDorActiveDialog extends Dialog {

    public TellaDorActiveDialog(@NonNull Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private TellaDorActiveDialog dialog;
        private SimpleCardBinding binding;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Runs inside create() before the dialog is stored, which works because the title's click
         * handler reads the stored dialog only when tapped, after create() returns. Models other
         * than A1, B1, H1 and H1PRO keep the layout's default image.
         */
        private void initViews() {
            binding.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Builder.getDialog(Builder.this).dismiss();
                }
            });
            TellaDorManager.DeviceModel deviceModel = TellaDorManager.getInstance().getDeviceModel();
            if (deviceModel == TellaDorManager.DeviceModel.A1) {
                binding.iconImage.setImageResource(R.drawable.icon_tape);
            } else if (deviceModel == TellaDorManager.DeviceModel.B1) {
                binding.iconImage.setImageResource(R.drawable.icon_tape_b1);
            } else if (deviceModel == TellaDorManager.DeviceModel.H1) {
                binding.iconImage.setImageResource(R.drawable.icon_bottom_pop_h1);
            } else if (deviceModel == TellaDorManager.DeviceModel.H1PRO) {
                binding.iconImage.setImageResource(R.drawable.icon_bottom_pop_h1);
            }
        }

        /**
         * Lets the anonymous click listener reach the Builder's current dialog; after a second
         * create() it dismisses the newer one.
         */
        static TellaDorActiveDialog getDialog(Builder builder) {
            return builder.dialog;
        }

        /**
         * Each call inflates a fresh binding and dialog and replaces both stored references, so
         * call it once and reuse the result through show().
         */
        public TellaDorActiveDialog create() {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_tellador_active, null, false);
            TellaDorActiveDialog dialog = new TellaDorActiveDialog(context);
            Window window = dialog.getWindow();
            // Must precede setContentView, because Android refuses feature requests after content
            // is added.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DisplayUtil.dpToPx(context, 270f), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setContentView(binding.getRoot(), layoutParams);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            initViews();
            this.dialog = dialog;
            dialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                }
            });
            return dialog;
        }

        public TellaDorActiveDialog show() {
            if (dialog == null) {
                dialog = create();
            }
            if (!dialog.isShowing()) {
                showAt(Gravity.CENTER, 0, 0);
            }
            return dialog;
        }

        public TellaDorActiveDialog showAt(int gravity, int xPos, int yPos) {
            if (dialog == null) {
                dialog = create();
            }
            if (!dialog.isShowing()) {
                WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
                // Gravity 0 falls back to top-left, where x and y act as offsets from that corner.
                wl.gravity = gravity == 0 ? (Gravity.TOP | Gravity.LEFT) : gravity;
                wl.x = xPos;
                wl.y = yPos;
                dialog.show();
            }
            return dialog;
        }
    }
}
