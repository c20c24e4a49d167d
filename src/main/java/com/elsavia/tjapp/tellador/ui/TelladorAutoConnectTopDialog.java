/*
 * Shows a full-width banner at the top of the screen announcing the connected device, with its
 * model icon, a label and a battery view. Builder.create() inflates the layout and fills it
 * through updateContent, which reads battery level, charging state and device model from
 * TellaDorManager. updateContent can be called again on the same binding to refresh a banner.
 * show() and showAt() create the dialog lazily and only configure and show the window when it is
 * not already visible.
 */
package com.elsavia.tjapp.tellador.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.iflytek.common.utils.DensityUtils;

import app.databinding.DialogTelladorAutoConnectTopBinding;

import log.AppLogger;

public class TelladorAutoConnectTopDialog extends android.app.Dialog {
    public TelladorAutoConnectTopDialog(@NonNull Context context) {
        // The TransparentDialogAuto style is applied at construction, before the window is
        // configured in create().
        super(context, R.style.TransparentDialogAuto);
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    /**
     * Same lazy pattern as TellaDorActiveDialog.Builder: create() always makes a new dialog and
     * replaces the stored one.
     */
    public static class Builder {
        private Context context;
        private TelladorAutoConnectTopDialog dialog;
        private DialogTelladorAutoConnectTopBinding binding;

        public Builder(Context context) {
            this.context = context;
        }

        public TelladorAutoConnectTopDialog create() {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_tellador_auto_connect_top, null, false);
            TelladorAutoConnectTopDialog dialog = new TelladorAutoConnectTopDialog(context);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            int widthPixels = DisplayUtil.getDisplayWidth(context);
            // Content is sized to the display width by 160dp; showAt later widens the window
            // itself to MATCH_PARENT.
            int heightPixels = DensityUtils.dp2px(context, 160f);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(widthPixels, heightPixels);
            dialog.setContentView(binding.getRoot(), layoutParams);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Must run after binding is inflated above: updateContent dereferences binding, so
            // calling it before any create() throws a NullPointerException.
            updateContent();
            this.dialog = dialog;
            dialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                }
            });
            return dialog;
        }

        public void updateContent() {
            // 更新电量
            AppLogger.debug("TelladorAutoConnectTopDialog", "BleResponseDispatcher update battery");
            int batteryLevel = TellaDorManager.getInstance().getBatteryLevel();
            // A negative level is skipped, leaving the battery view's previous or default reading
            // in place; the charging state is applied regardless.
            if (batteryLevel >= 0) {
                binding.batteryView.setBettery(batteryLevel);
            }
            binding.batteryView.setCharging(TellaDorManager.getInstance().isCharging());
            // pivot values are fractions of the view's own size
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.6f, 1, 0.6f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // With fill-after and no repeat, the battery view shrinks to 60% within 50ms and stays
            // at that size; each updateContent call restarts the shrink from full size.
            scaleAnimation.setDuration(50);
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setRepeatCount(0);
            binding.batteryView.startAnimation(scaleAnimation);

            TellaDorManager.DeviceModel deviceModel = TellaDorManager.getInstance().getDeviceModel();
            // The label is the connected title followed by the model name, e.g. the title plus "H1
            // Pro" for H1PRO, which shares the H1 icon; any other model keeps the bare title and
            // the layout's icon.
            String label = context.getString(R.string.tellador_connected_title);
            if (deviceModel == TellaDorManager.DeviceModel.A1) {
                binding.icon.setImageResource(R.drawable.icon_device_a1);
                label += "A1";
            } else if (deviceModel == TellaDorManager.DeviceModel.B1) {
                binding.icon.setImageResource(R.drawable.icon_device_b1);
                label += "B1";
            } else if (deviceModel == TellaDorManager.DeviceModel.H1) {
                binding.icon.setImageResource(R.drawable.icon_device_h1);
                label += "H1";
            } else if (deviceModel == TellaDorManager.DeviceModel.H1PRO) {
                binding.icon.setImageResource(R.drawable.icon_device_h1);
                label += "H1 Pro";
            }
            binding.label.setText(label);
        }

        public TelladorAutoConnectTopDialog show() {
            if (dialog == null) {
                dialog = create();
            }
            if (!dialog.isShowing()) {
                showAt(Gravity.TOP, 0, 0);
            }
            return dialog;
        }

        public TelladorAutoConnectTopDialog showAt(int gravity, int xPos, int yPos) {
            if (dialog == null) {
                dialog = create();
            }
            if (!dialog.isShowing()) {
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wl = window.getAttributes();
                // Gravity 0 means top-left; show() passes TOP, so the banner hangs from the top
                // edge with zero offsets.
                wl.gravity = gravity == 0 ? (Gravity.TOP | Gravity.LEFT) : gravity;
                wl.x = xPos;
                wl.y = yPos;
                wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // setAttributes pushes the edited gravity, offsets and width to the window before
                // show(), and the slide animation style is set in the same pass.
                window.setAttributes(wl);
                window.setWindowAnimations(R.style.TopBottomSlideDialog);
                dialog.show();
            }
            return dialog;
        }
    }
}
