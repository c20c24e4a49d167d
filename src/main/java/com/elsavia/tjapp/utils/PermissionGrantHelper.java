/*
 * Runs one runtime permission request for an activity and reports the outcome through
 * PermissionGrantCallback. Callers set the permissions, display name and explanation text, then
 * call showPermissionDialog, which branches on whether the first permission was denied before. On
 * a first attempt it starts the AndPermission request and, 150 ms later, shows an explanation
 * popup at the top of the screen unless a result has already arrived; grant and denial both
 * dismiss the popup, and denial records a flag in SharedPrefsUtil under the first permission. Once
 * that flag is set, or the system says a rationale should be shown, it shows a dialog leading to
 * the app's settings instead.
 */
package com.elsavia.tjapp.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import certification.SharedPrefsUtil;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.dialog.TjDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class PermissionGrantHelper {
    private PermissionGrantCallback callback;
    private boolean canShowPopup = true;
    private boolean popupEnabled = true;
    /**
     * Set when a request starts and cleared in the grant path; read through isRequesting.
     */
    private boolean requesting = false;
    private Activity activity;
    /**
     * Only the first entry drives the rationale check and the stored denial flag; the whole array
     * is requested.
     */
    private String permissions[];
    private ExplainListener explainListener;
    private SettingsListener settingsListener;
    private DismissListener dismissListener;
    private SpannableStringBuilder explainText;
    private String permissionName;
    private PopupWindow popupWindow;
    private TjDialog dialog;
    /**
     * Set at the start of each showPermissionDialog call and cleared when either result arrives;
     * the delayed popup checks it, so no popup is shown after an answer that came within 150 ms.
     */
    private boolean waitingForResult = true;

    public PermissionGrantHelper(Activity activity) {
        this.activity = activity;
    }

    @SuppressLint({"CheckResult", "WrongConstant"})
    private void requestPermissions(final String[] permissions) {
        // Results come back through onGranted or onDenied; each hops to the UI thread before
        // touching the popup or the callback.
        AndPermission.with(activity)
                .permission(permissions)
                .onGranted(new Action() {
                               @Override
                               public void onAction(List<String> permissions) {
                                   waitingForResult = false;
                                   activity.runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {
                                           if (popupWindow != null) {
                                               popupWindow.dismiss();
                                           }
                                           popupEnabled = false;
                                           requesting = false;
                                           // The grant callback runs 150 ms after the popup is
                                           // dismissed, and the popup is dismissed again at that
                                           // point, matching the 150 ms delay used to show it.
                                           new Handler().postDelayed(new Runnable() {
                                               @Override
                                               public void run() {
                                                   if (popupWindow != null) {
                                                       popupWindow.dismiss();
                                                   }
                                                   if (callback != null) {
                                                       callback.onGranted();
                                                   }
                                               }
                                           }, 150);

                                       }
                                   });
                               }
                           }
                ).onDenied(new Action() {
                             @Override
                             public void onAction(List<String> denied) {
                                 waitingForResult = false;
                                 // Stores a flag keyed by the first permission, so the next
                                 // showPermissionDialog call takes the settings dialog branch.
                                 SharedPrefsUtil.putBoolean(
                                         activity, permissions[0], true);
                                 activity.runOnUiThread(new Runnable() {
                                     @Override
                                     public void run() {
                                         if (popupWindow != null) {
                                             popupWindow.dismiss();
                                         }
                                         if (callback != null) {
                                             // In the denial path onCancel runs right away, before
                                             // the delayed second dismissal.
                                             callback.onCancel();
                                         }
                                         new Handler().postDelayed(new Runnable() {
                                             @Override
                                             public void run() {
                                                 if (popupWindow != null) {
                                                     popupWindow.dismiss();
                                                 }
                                             }
                                         }, 150);
                                     }
                                 });
                             }
                         }

        ).start();
    }

    public boolean isRequesting() {
        return requesting;
    }

    public void setExplainListener(ExplainListener listener) {
        this.explainListener = listener;
    }

    public void setExplainText(SpannableStringBuilder builder) {
        this.explainText = builder;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setCallback(PermissionGrantCallback callback) {
        this.callback = callback;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public void setSettingsListener(SettingsListener l) {
        this.settingsListener = l;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }

    public void showPermissionDialog() {
        // Reset so the delayed popup for this call can show until a result arrives.
        waitingForResult = true;
        // shouldShowRequestPermissionRationale is false both before the first request and after a
        // permanent denial; the stored flag separates these cases, and the system request is made
        // only when both checks are false.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this.activity, this.permissions[0]) &&
                !SharedPrefsUtil.getBoolean3(activity, this.permissions[0], false)) {

            View view = LayoutInflater.from(activity).inflate(
                    R.layout.app_img_dialog_grant_explain, null);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView titleTextView = view.findViewById(R.id.hd_grant_title);
            TextView contextTextView = view.findViewById(R.id.tv_grant_context);
            if (!TextUtils.isEmpty(permissionName)) {
                // The title shows the permission name after the fixed prefix; with an empty name
                // the layout's own title stays.
                titleTextView.setText("允许使用" + permissionName);
            }
            contextTextView.setText(explainText);

            popupWindow.setBackgroundDrawable(null);
            // The request starts before the popup is shown; the popup appears 150 ms later only if
            // no result has come back and the activity is still alive.
            requesting = true;
            requestPermissions(this.permissions);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    // 如果getAction已经返回，则取消显示弹窗
                    if (!canShowPopup || !waitingForResult) {
                        return;
                    }
                    popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.TOP, 0, 0);
                }
            }, 150);

        } else {
            // The message drops the first permissionName.length() + 13 characters of the
            // explanation text; for a two-character name that leaves the text from index 15 on.
            // explainText and permissionName must be set and the text must be at least that long,
            // or this throws. Names containing "蓝牙" are shown as "附近设备", with "搜索到" added before
            // the remainder.
            String text = explainText.toString();
            dialog = new TjDialog.Builder(this.activity).setTitle("权限申请")
                    .setMessageText("在设置-应用-示例应用-权限中开启" + (permissionName.contains("蓝牙") ? "附近设备" : permissionName) + "权限，允许后，您可以" + (permissionName.contains("蓝牙") ? "搜索到" : "") + text.substring(permissionName.length() + 13))
                    .setLeftButton("取消", null)
                    .setRightButtonWithColor("去设置", R.color.color_v3_4285F6, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Tries PermissionPageManager first; if it throws, falls back to the
                            // standard application details settings screen for this package. The
                            // dialog is dismissed in both cases.
                            try {
                                PermissionPageManager manager = new PermissionPageManager(activity);
                                manager.openPermissionSettings();
                            } catch (Exception e1) {
                                try {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                    activity.startActivity(intent);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }).create();
            dialog.show();
            // onCancel is reported as soon as the dialog is shown, not after the user picks a
            // button.
            if (callback != null) callback.onCancel();
        }
    }
    public interface ExplainListener {

    }

    public interface DismissListener {

    }

    public interface SettingsListener {

    }

    /**
     * onGranted runs on the UI thread 150 ms after a grant. onCancel runs on the UI thread after a
     * denial, or directly from showPermissionDialog when the settings dialog is shown.
     */
    public interface PermissionGrantCallback {
        void onGranted();

        void onCancel();
    }
}
