/*
 * Shows and dismisses two modal dialogs, an app-version-too-low prompt and a hardware-upgrade
 * error, each kept in a static field so a later dismiss call can reach it. Each show method builds
 * an AlertDialog with the base_dialog style and shows it. It then sizes the window, clears its
 * background, makes the dialog non-cancelable and replaces the window content with an inflated
 * layout. Finally it wires one button to call the caller's listener and then dismiss. Each static
 * field holds the last stored dialog, and with it that dialog's Context, until it is replaced.
 */
package com.elsavia.tjapp.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.system.AppConfig;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import app.databinding.DialogHardwareUpgradeErrorBinding;
import log.AppLogger;

/*
 * 提示框.
 */
public class DialogHelper {

    /**
     * 安装错误提示框
     */
    private static Dialog upgradeErrorDialog;

    /**
     * APP版本过低提示框
     */
    private static Dialog appLowerDialog;

    /**
     * @return 获取APP版本过低弹框
     */
    static Dialog getAppLowerDialog() {
        return appLowerDialog;
    }

    /**
     * 关闭弹框.
     */
    public static void dismissAppLowerDialog() {
        // Does nothing when no dialog has been stored yet or the stored one is already closed.
        if (appLowerDialog != null && appLowerDialog.isShowing()) {
            appLowerDialog.dismiss();
        }
    }

    /**
     * 关闭升级安装错误提示框
     */
    public static void dismissUpgradeErrorDialog() {
        // Any exception thrown by dismiss is logged rather than passed on to the caller.
        if (upgradeErrorDialog != null && upgradeErrorDialog.isShowing()
                && upgradeErrorDialog.getContext() != null) {
            try {
                upgradeErrorDialog.dismiss();
            } catch (Exception e) {
                AppLogger.error("DialogHelper", "savelog", e);
            }
        }
    }


    /**
     * 显示APP版本过低弹框
     */
    public static void showAppLowerDialog(final Context context,
                                          final View.OnClickListener clickListener) {
        Dialog dialog = new AlertDialog.Builder(context,
                R.style.base_dialog).create();
        if (dialog == null) {
            return;
        }
        AppLogger.error("******", "准备弹出app版本过低");
        // Only one version prompt shows at a time: if the stored one is still showing, the new
        // dialog is dropped without being shown.
        if (appLowerDialog != null && appLowerDialog.isShowing()) {
            AppLogger.error("******", "已弹出");
            return;
        }
        // The dialog is shown before its window is configured, and the static reference is updated
        // so the dismiss method and the button below act on it.
        dialog.show();
        appLowerDialog = dialog;
        // The width is a fixed 240 dp converted to pixels, and the height wraps the content.
        int w = DisplayUtil.dpToPx(context, 240f);

        dialog.getWindow().setLayout(w,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        // Neither the back key nor an outside tap closes the prompt; only the button below does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_app_lower, null);
        dialog.getWindow().setContentView(contentView);
        TextView tvRight = (TextView) contentView
                .findViewById(R.id.dialog_tv_rigth);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                // Closes through the static field. While this dialog is showing, the check above
                // stops other calls from replacing it, so this is the same dialog.
                appLowerDialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * 显示硬件升级错误提示框
     *
     * @param context       上下文
     * @param clickListener 事件监听
     */
    public static void showHardwareUpgradeErrorDialog(final Context context, final View.OnClickListener clickListener) {
        final Dialog dialog = new AlertDialog.Builder(context,
                R.style.base_dialog).create();
        if (dialog == null) {
            return;
        }
        // There is no already-showing check here: each call shows a new dialog and overwrites the
        // stored reference, so dismissUpgradeErrorDialog reaches only the newest one.
        dialog.show();
        upgradeErrorDialog = dialog;

        int[] screenSize = AppConfig.getInstance().getScreenSize();
        int screenWidth = screenSize[0];
        // A zero width from AppConfig becomes -1, which fills the parent with no margins taken off. For example,
        // with width 1080 and margin 48, w is 984.
        if (screenWidth == 0) {
            screenWidth = -1;
        }
        System.out.println(screenSize + " --- " + screenWidth);
        int w = screenWidth == -1 ? WindowManager.LayoutParams.MATCH_PARENT
                : screenWidth - ResourceUtils.getDimensionPixelSize(R.dimen.basedialog_margin) * 2;

        dialog.getWindow().setLayout(w,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_hardware_upgrade_error, null);
        dialog.getWindow().setContentView(contentView);

        // The inflated view is bound with data binding so its button is reached as a field of the
        // binding.
        DialogHardwareUpgradeErrorBinding binding = (DialogHardwareUpgradeErrorBinding) androidx.databinding.DataBindingUtil.bind(contentView);

        binding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                // Closes the dialog captured by this listener, not the static field, so the
                // listener always dismisses the dialog it belongs to.
                dialog.dismiss();
            }
        });
        dialog.show();

    }

}
