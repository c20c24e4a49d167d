/*
 * Processes a version-check response and decides whether to show the update dialog.
 * handleVersionResponse saves the last local and network version names and the
 * HAS_SHOW_VERSION_CHECK flag through SettingsFactory, and stores the update type and download URL
 * in fields. It then reports no update through NoUpdateListener, shows a latest-version notice, or
 * shows HaveNewVersionDialog through showDialog, either at once or after a delay on the main
 * looper. The dialog's buttons go to internalListener, which forwards them to the caller's
 * DialogListener and, on confirm, reads the stored URL and update type, so handleVersionResponse
 * must run first.
 */
package app.parse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.welcome.HaveNewVersionDialog;
import com.elsavia.tjapp.bl.welcome.NewVersionUpdatedDialog;
import com.elsavia.tjapp.entity.response.VersionCheckEntity;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.VersionUtils;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.lang.ref.WeakReference;

import app.callback3.BaseResultCallback;
import app.callback3.OperationResult;

/**
 *    检查更新后弹出更新窗口
 *    android app 版本
 */
public class VersionUpdateManager {
    public final String TAG = getClass().getSimpleName();
    /**
     * Every use must handle get() returning null once the Activity is gone.
     */
    protected WeakReference<Activity> activityRef;
    private HaveNewVersionDialog haveNewVersionDialog = null;
    private BaseDialog commonDialog;
    private NewVersionUpdatedDialog newVersionUpdatedDialog = null;
    private DialogListener dialogListener;
    private NoUpdateListener noUpdateListener;
    //更新下载地址
    private String latestVersionUrl = "www.baidu.com";
    /**
     * Mode 0 shows a dialog only when the prompt, showVersionInfo and seen-flag checks allow it.
     */
    private int showMode = 0;//1:检查更新时总是弹框
    /**
     * Taken from the response's getUpdate(). The value "2" bypasses the prompt check in showDialog
     * and makes confirm exit the app after opening the URL.
     */
    private String updateFlag = "";//更新类型：0 无需更新，2 强制更新
    /**
     * Set when showDialog shows the dialog and cleared by confirm, cancel or dismissDialog. If it
     * is still set when showDialog runs again, that call only clears it and returns.
     */
    private boolean isDialogShowing = false;

    public VersionUpdateManager(WeakReference<Activity> activity, int showMode) {
        this.activityRef = activity;
        this.showMode = showMode;
    }

    /**
     * 比较上次记录的版本与当前版本
     */
    private void markVersionSeen(VersionCheckEntity versionCheckEntity) {
        String lastVersionName = SettingsFactory.newInstance().getString("LAST_VERSION_NAME");
        if (TextUtils.isEmpty(lastVersionName)) {
            return;
        }
        String versionName = VersionUtils.getAppVersionName();
        VersionUtils.isVersionLower(lastVersionName, versionName);
    }

    //使用本地取消或者确定监听
    private BaseDialog.DialogListener internalListener = new BaseDialog.DialogListener() {

        @Override
        public void onConfirm() {
            isDialogShowing = false;
            if (dialogListener != null) {
                dialogListener.onConfirm();
            }
            try {
                // Confirm opens the URL only when it contains "vendor.example". A null URL or a
                // null activity throws into the catch, which also skips the forced-update exit.
                if (!latestVersionUrl.contains("vendor.example"))
                    return;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri url = Uri.parse(latestVersionUrl);
                intent.setData(url);
                activityRef.get().startActivity(intent);
                if ("2".equalsIgnoreCase(updateFlag)) {
                    ActivityStack.exitApp();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancel() {
            isDialogShowing = false;
            if (dialogListener != null) {
                dialogListener.onCancel();
            }
        }
    };

    //确认，取消按钮
    private BaseDialog.DialogListener updateListener = new BaseDialog.DialogListener() {

        @Override
        public void onConfirm() {
            commonDialog.dismiss();
        }

        @Override
        public void onCancel() {
            commonDialog.dismiss();
        }
    };


    private void showLatestVersionDialog() {
        commonDialog = new BaseDialog(activityRef, updateListener);
        commonDialog.showWithButtons(StringUtils2.getAppString(R.string.personal_center_newest_version_content),
                StringUtils2.getAppString(R.string.ok));
    }

    private void notifyNoUpdate() {
        if (noUpdateListener != null) {
            noUpdateListener.onNoUpdate();
        }
    }

    /**
     * 有网络版本更新时显示内容
     *
     * @param jsonText
     * @param width
     * @param height
     */
    private void showUpdateDialog(VersionCheckEntity jsonText, int width, int height) {
        showDialog(jsonText, width, height);
    }

    private void showUpdateDialogDelayed(final VersionCheckEntity jsonText, int delay) {

        // Running on the main looper lets this be called from any thread. showDialog re-checks the
        // activity when the delay ends.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showDialog(jsonText, 0, 0);
            }
        }, delay);
    }

    //隐藏升级版本对话框
    public void dismissDialog() {
        isDialogShowing = false;
        if (haveNewVersionDialog != null && haveNewVersionDialog.isShowing()) {
            haveNewVersionDialog.dismiss();
        }
    }

    //当有网络更新时 封装参数 处理逻辑
    public synchronized void showDialog(VersionCheckEntity jsonText, int width, int height) {
        // The dialog is not shown if the activity is gone, a dialog is already showing, or
        // isDialogShowing was set. Unless the update is forced, mode 0 with prompt "0" is also
        // silent. After showing, the saved flag keeps later non-forced mode-0 checks quiet until
        // it is reset.
        if (activityRef.get() == null) {
            return;
        }
        if (haveNewVersionDialog != null && haveNewVersionDialog.isShowing()) {
            return;
        }

        if (isDialogShowing) {
            isDialogShowing = false;
            return;
        }

        if (!"2".equalsIgnoreCase(updateFlag)) {
            if (showMode == 0 && "0".equalsIgnoreCase(jsonText.getPrompt()))
                return;
        }

        haveNewVersionDialog = new HaveNewVersionDialog(activityRef.get(), jsonText, width, height);
        haveNewVersionDialog.setDismissListener(internalListener);
        haveNewVersionDialog.showWithAnim();
        isDialogShowing = true;
        SettingsFactory.newInstance().setSetting("HAS_SHOW_VERSION_CHECK", true);
    }

    /**
     * 设置回调
     *
     * @param noUpdateListener
     */
    public void setNoUpdateListener(NoUpdateListener noUpdateListener) {
        this.noUpdateListener = noUpdateListener;
    }

    /**
     * 通知回调
     *
     * @param mHandler
     */
    public void notifyError(BaseResultCallback mHandler) {
        ApiRequestManager.sendRequest(9001, "", mHandler);
    }


    /**
     * 处理版本更新通信成功请求返回的版本更新响应
     *
     * @param result
     * @param imageIcon
     */
    public void handleVersionResponse(OperationResult result, ImageView imageIcon) {

        // This reset runs before the null and retCode checks, so an upgraded install re-enables
        // the prompt even when the response fails.
        String lastVersionName = SettingsFactory.newInstance().getString("LAST_VERSION_NAME");
        String versionName = VersionUtils.getAppVersionName();
        if (VersionUtils.isVersionLower(lastVersionName, versionName)) {
            //本地版本大于上次记录的版本
            SettingsFactory.newInstance().setSetting("HAS_SHOW_VERSION_CHECK", false);
        }
        if (result == null) {
            notifyNoUpdate();
            return;
        }
        // A retCode other than "000000" is treated like no update.
        VersionCheckEntity jsonText = (VersionCheckEntity) result;
        if (!"000000".equalsIgnoreCase(jsonText.getRetCode())) {
            notifyNoUpdate();
            return;
        }
        // A null stored network version means no earlier check, so the flag is reset. Together
        // with the next branch, each newer server version prompts again.
        String netVersionName = SettingsFactory.newInstance().getString("LAST_NET_VERSION_NAME");
        if (netVersionName == null) {
            SettingsFactory.newInstance().setSetting("HAS_SHOW_VERSION_CHECK", false);
        } else if (VersionUtils.isVersionLower(netVersionName, jsonText.getLatestversion())) {
            //上次网络提示版本小于最新网络版本
            SettingsFactory.newInstance().setSetting("HAS_SHOW_VERSION_CHECK", false);
        }

        SettingsFactory.newInstance().setSetting("LAST_NET_VERSION_NAME", jsonText.getLatestversion());

        updateFlag = jsonText.getUpdate();
        latestVersionUrl = jsonText.getLatestversionurl();

        // For update "0", LAST_VERSION_NAME is saved and NoUpdateListener fires in both modes, in
        // mode 1 after the notice is shown.
        if ("0".equalsIgnoreCase(updateFlag)) {
            //无需更新
            if (showMode == 1) {//需要弹框
                showLatestVersionDialog();
            } else {
                markVersionSeen(jsonText);
            }
            SettingsFactory.newInstance().setSetting("LAST_VERSION_NAME", VersionUtils.getAppVersionName());
            notifyNoUpdate();
        } else {
            //需要更新，判断是否弹框
            boolean show = SettingsFactory.newInstance().getBoolean("HAS_SHOW_VERSION_CHECK", false);
            boolean showVersionInfo = "1".equals(jsonText.getShowVersionInfo());

            // Trace: with update "1", mode 0, showVersionInfo "1" and the flag false, needShow is
            // true. A later check with the same response finds the flag true and reports no
            // update. A showVersionInfo other than "1" never shows in mode 0, even for a forced
            // update.
            boolean needShow = false;

            if (showMode == 1) {
                needShow = true;
            } else {
                if (showVersionInfo) {
                    //需要更新
                    if ("2".equalsIgnoreCase(updateFlag)) {
                        needShow = true;
                    } else {
                        if (!show) {
                            needShow = true;
                        }
                    }
                }
            }

            if (!needShow) {
                notifyNoUpdate();
                if (showMode != 1) {
                    markVersionSeen(jsonText);
                }
                SettingsFactory.newInstance().setSetting("LAST_VERSION_NAME", VersionUtils.getAppVersionName());
                return;
            }
            SettingsFactory.newInstance().setSetting("LAST_VERSION_NAME", VersionUtils.getAppVersionName());
            int delay = 200;
            if (showMode == 1) {
                delay = 0;
            }
            // Responses with images show at once. Otherwise the dialog waits 200 ms, or 0 in mode
            // 1. Width and height are 0 in both paths.
            if (jsonText.getImageInfoDTOList() != null && jsonText.getImageInfoDTOList().size() > 0) {
                showUpdateDialog(jsonText, 0, 0);
            } else {
                showUpdateDialogDelayed(jsonText, delay);
            }
        }

    }

    public void setOnDialogClickListener(DialogListener listener) {
        this.dialogListener = listener;
    }

    public interface DialogListener {
        public void onConfirm();

        public void onCancel();
    }

    public interface NoUpdateListener {
        public void onNoUpdate();
    }
}
