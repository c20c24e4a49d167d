/*
 * Bottom dialog showing the device's battery level, built and shown through the nested Builder.
 * create inflates the layout at full display width with a transparent background and fills the
 * battery view from device info held in a static field, so info set through any Builder is seen by
 * all of them. show and showAt create the dialog on first use and only position and show it when
 * it is not already showing.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

import app.databinding.BatteryStatusBinding;

import log.AppLogger;

public class M1sConnectDialog extends Dialog {
    public M1sConnectDialog(Context context) {
        super(context);
    }


    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    public static class Builder {

        private Context context;
        private M1sConnectDialog dialog;
        private BatteryStatusBinding binding;
        /**
         * Static, so it is shared across every Builder and outlives each dialog.
         */
        private static M1sInfoEntity info;


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Must run before updateBattery, which reads the binding set here.
         */
        public M1sConnectDialog create() {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                    R.layout.dialog_m1s_connect, null, false);
            M1sConnectDialog dialog = new M1sConnectDialog(context);
            // Android requires window features to be requested before setContentView.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            int width = DisplayUtil.getDisplayWidth(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setContentView(binding.getRoot(), layoutParams);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            updateBattery();
            this.dialog = dialog;
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            return dialog;
        }

        /**
         * A missing info or a negative battery value leaves the view's level unchanged, while
         * charging is set to false in every case.
         */
        public void updateBattery() {
            AppLogger.debug("M1sConnectDialog", "BleResponseDispatcher update battery");
            if (info != null) {
                int battery = info.getBatttery();
                if (battery >= 0) {
                    binding.batteryView.setBettery(battery);
                }
            }
            binding.batteryView.setCharging(false);
        }

        public void setDeviceInfo(M1sInfoEntity info1) {
            // Stored only; the view changes at the next updateBattery call.
            info = info1;
        }

        /**
         * Defaults to the bottom of the screen with no offset.
         */
        public M1sConnectDialog show() {
            if (dialog == null) {
                dialog = create();
            }
            if (!dialog.isShowing()) {
                showAt(Gravity.BOTTOM, 0, 0);
            }
            return dialog;
        }

        public M1sConnectDialog showAt(int gravity, int x, int y) {
            if (dialog == null) {
                dialog = create();
            }
            if (!dialog.isShowing()) {
                Window dialogWindow = dialog.getWindow();
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // A gravity of 0 means top-left, so x and y act as offsets from that corner.
                lp.gravity = gravity == 0 ? Gravity.TOP | Gravity.LEFT : gravity;
                lp.x = x; //新位置X坐标
                lp.y = y; //新位置Y坐标
                // The window spans the full width even though the content was laid out at the
                // display width.
                lp.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度
                dialogWindow.setAttributes(lp);
                dialogWindow.setWindowAnimations(R.style.SlideDialog);
                dialog.show();
            }
            return dialog;
        }
    }
}
