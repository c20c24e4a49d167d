/*
 * Drives a firmware upgrade screen: it shows the device's stored firmware version, asks the server
 * whether a newer package exists, downloads that package through a WebView download callback and a
 * background task, and hands a ready package to a transfer dialog. Nearly every step posts a
 * message code to one Handler, which updates the views, and the upgrade button's current label
 * doubles as the screen's state that decides what a click does. Fields such as versionInfo,
 * downloading, downloadedBytes and lastPercent are shared by the network callback, the download
 * task and the Handler. The package is written as ota.tar under the download path, moved to the
 * install path at 100 percent, and its version is recorded under the setting key
 * hardware_version_name, which later comparisons read back.
 */
package com.elsavia.tjapp.bl.usercenter;

import app.callback3.OperationResult;

import log.AppLogger;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.tf.view.TransferDialogListener;
import com.elsavia.tjapp.bl.tf.view.TransferDialog;
import com.elsavia.tjapp.databinding.ActivityHardwareUpgradeBinding;
import com.elsavia.tjapp.entity.response.HardwareVersionEntity;
import com.elsavia.tjapp.hardware.HardwareEvent;
import com.elsavia.tjapp.hardware.HardwareManager;
import com.elsavia.tjapp.hardware.HardwareBean;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.EventBus;
import com.elsavia.tjapp.utils.ui.LoadingDialog;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.ui.dialog.ProgressDialog;
import com.elsavia.tjapp.utils.CacheCleaner;
import com.elsavia.tjapp.utils.FileSizeFormatter;
import com.elsavia.tjapp.utils.setting.SettingStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.io.FileUtils;

import zy.StringUtils;
import zy.Observable;
import zy.ApiObserver;
import zy.Disposable;
import zy.AuthHelper;
import zy.AppGlobals;
import com.elsavia.tjapp.utils.system.NetworkUtils;

/**
 * Registers itself as the click listener for the upgrade button and the back icon, and handles
 * every click in onClick.
 */
public class HardwareUpgradeActivity extends BaseActivity implements View.OnClickListener {

    private ActivityHardwareUpgradeBinding binding;
    private Observable<HardwareBean> hardwareStateObservable;
    private Observable<HardwareEvent> hardwareEventObservable;
    /**
     * Set from the 9005 version response: true only when the response's update flag isn't "0" and
     * its return code is "000000"; it chooses between MSG_UPDATE_FOUND and MSG_CHECK_FAILED.
     */
    private boolean updateAvailable = false;
    /**
     * Last version response, kept even when no update is available; read for the latest version
     * name, the download URL and the size.
     */
    private HardwareVersionEntity versionInfo;

    /**
     * Message codes handled by the Handler below; the code 2001, which closes the screen, is
     * written inline instead of being named here.
     */
    private final int MSG_CHECK_FAILED = 1001;
    private final int MSG_UPDATE_FOUND = 1002;
    private final int MSG_DOWNLOAD_PROGRESS = 1003;
    private final int MSG_DOWNLOAD_DONE = 1004;
    private final int MSG_DOWNLOAD_FAILED = 1005;
    private final int MSG_HARDWARE_IDLE = 1006;
    private final int MSG_VERSION_REFRESH = 1007;
    private final int MSG_UPGRADE_DONE = 1008;
    private LoadingDialog loadingDialog = null;
    /**
     * True while DownloadTask runs, and it blocks back navigation from both onBackPressed and the
     * back icon; set on the background thread and cleared in the task's finally block and by the
     * done and failed messages.
     */
    private boolean downloading = false;
    /**
     * Running byte count, summed from each progress message's arg2 on the Handler's thread; reset
     * to zero when a new download is offered and when DownloadTask starts.
     */
    private long downloadedBytes;
    /**
     * Highest percent shown so far; progress messages that don't raise it are ignored, so the bar
     * never moves backward and repeated values cause no redraw.
     */
    private long lastPercent;
    /**
     * Version of the package last recorded as downloaded (setting hardware_version_name), read
     * once in onCreate and compared with the server's latest version.
     */
    private String localVersionName = null;
    /**
     * Latest version name captured when a download starts; written to hardware_version_name only
     * after DownloadTask finishes without failure.
     */
    private String latestVersionName;
    /**
     * Copied from AppGlobals.online in onCreate before the views are set up, so initDataBinding
     * and MSG_UPDATE_FOUND read that value.
     */
    private boolean isOnline;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity; background and timer threads post here instead of touching views.
     */
    private Handler handler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 检查升级失败.
                case MSG_CHECK_FAILED:
                    // Restores the check label 2131756015 so the next click runs
                    // requestVersionInfo again.
                    binding.btnUpgrade.setEnabled(true);
                    binding.btnUpgrade.setText(ResourceUtils.getString(2131756015));
                    ToastUtils.makeText(ResourceUtils.getString(2131755975), Toast.LENGTH_LONG).show();
                    break;
                // 发现新版.
                case MSG_UPDATE_FOUND:
                    // 比较本地升级包的版本与最新的版本.
                    String currentVersion = localVersionName;
                    String latestVersion = null;
                    if (versionInfo != null) {
                        latestVersion = versionInfo.getLatestVersion();
                    }

                    // 1、本地是最新的升级包只需要校验版本号.
                    // 2、本地不是最新的升级包需要先下载最新包并校验版本号.
                    int version1 = compareVersions(currentVersion, latestVersion);
                    // Readiness needs compareVersions to return 0 and ota.tar to be in the install
                    // path. Example: local "1.2.3" against latest "1.2.3" returns 0 at the equals
                    // check; "1.2.3" against "1.2.4" returns 1 and falls to the download branch.
                    if (version1 == 0 && isPackageDownloaded()) {
                        // Even with the package ready, the start button is enabled only when
                        // isOnline was true at creation.
                        if (isOnline) {
                            binding.btnUpgrade.setEnabled(true);
                        } else {
                            binding.btnUpgrade.setEnabled(false);
                        }
                        binding.btnUpgrade.setText(ResourceUtils.getString(2131755998));
                        binding.tvTip.setVisibility(View.VISIBLE);
                        binding.tvTip.setText(ResourceUtils.getString(2131755993));
                    } else {
                        // Resets the byte counter before a fresh download is offered; the label
                        // becomes 2131755992 followed by the size suffix, and onClick matches that
                        // prefix with contains().
                        downloadedBytes = 0L;
                        String sizeText = getSizeText();
                        String btnText = ResourceUtils.getString(2131755992);
                        if (!TextUtils.isEmpty(sizeText)) {
                            btnText = btnText + sizeText;
                        }
                        // 按钮文字设置为可点击.
                        binding.btnUpgrade.setEnabled(true);
                        binding.btnUpgrade.setText(btnText);
                        binding.tvTip.setVisibility(View.VISIBLE);
                    }
                    break;
                // 进度更新.
                case MSG_DOWNLOAD_PROGRESS:
                    // 循环获取文件大小以及下载的字节数,计算百分比.
                    long contentLength = msg.arg1;
                    downloadedBytes += msg.arg2;
                    if (contentLength <= 0) {
                        break;
                    }

                    // Integer percent: 4096 of 10000 bytes gives 40, and 10000 of 10000 gives 100.
                    long percent = downloadedBytes * 100 / contentLength;
                    if (percent <= lastPercent) {
                        break;
                    }

                    lastPercent = percent;
                    int progress = (int) lastPercent;
                    // Only a strictly higher percent gets here; the button is hidden and the
                    // progress layout shown in its place.
                    binding.btnUpgrade.setVisibility(View.GONE);
                    binding.tvProgress.setText(ResourceUtils.getString(2131755995) + " " + progress + "%");
                    binding.tvTip.setVisibility(View.INVISIBLE);
                    binding.layoutProgress.setVisibility(View.VISIBLE);
                    binding.progressBar.setProgress(progress);

                    // At 100 percent the finished file moves from the download path to the install
                    // path, replacing any older ota.tar there, which is where isPackageDownloaded
                    // looks.
                    if (lastPercent >= 100) {
                        String filePath = AppGlobals.getDownloadPath() + "ota.tar";
                        File saveFile = new File(filePath);

                        if (saveFile.exists()) {
                            File moveFile = new File(AppGlobals.getInstallPath() + "ota.tar");
                            if (!moveFile.getParentFile().exists()) {
                                moveFile.getParentFile().mkdirs();
                            }
                            if (moveFile.exists()) {
                                moveFile.delete();
                            }
                            try {
                                FileUtils.moveFile(saveFile, moveFile);
                                handler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
                            } catch (IOException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
                                return;
                            } finally {
                                //重命名完成或者不处理，都要删除这个文件。
                                if (saveFile.exists()) {
                                    saveFile.delete();
                                }
                            }
                        }
                        // Also reached when no file exists at the download path, so the screen
                        // still switches to the start-upgrade state.
                        handler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
                    }

                    break;
                //下载完成.
                case MSG_DOWNLOAD_DONE:
                    // Shows the start label 2131755998; the button is enabled only while
                    // HardwareManager reports idle.
                    downloading = false;
                    binding.progressBar.setProgress(100);
                    binding.tvTip.setVisibility(View.VISIBLE);
                    binding.layoutProgress.setVisibility(View.GONE);
                    binding.tvTip.setText(ResourceUtils.getString(2131755993));
                    binding.btnUpgrade.setVisibility(View.VISIBLE);
                    binding.btnUpgrade.setText(ResourceUtils.getString(2131755998));
                    if (HardwareManager.getInstance().isIdle()) {
                        binding.btnUpgrade.setEnabled(true);
                    } else {
                        binding.btnUpgrade.setEnabled(false);
                    }
                    break;
                //下载失败.
                case MSG_DOWNLOAD_FAILED:
                    downloading = false;
                    // Back to the download label 2131755992 so the next click restarts the
                    // download; this case also handles the failure posted from the page-load timer
                    // thread.
                    binding.btnUpgrade.setEnabled(true);
                    binding.btnUpgrade.setText(ResourceUtils.getString(2131755992));
                    CacheCleaner.clean(weakReference.get(), HardwareUpgradeActivity.this);
                    // 删除已下载的升级包.
                    String targetFile = AppGlobals.getInstallPath() + "ota.tar";
                    if (AuthHelper.exists(targetFile)) {
                        AuthHelper.deleteFile(targetFile);
                    }
                    break;
                // Sent for a HardwareBean whose version did not change: a button showing the start
                // label is disabled, and an open transfer dialog is closed together with the
                // progress dialog.
                case MSG_HARDWARE_IDLE:
                    String btnText = binding.btnUpgrade.getText().toString();
                    if (ResourceUtils.getString(2131755998).equalsIgnoreCase(btnText)) {
                        binding.btnUpgrade.setEnabled(false);
                    }
                    if (TransferDialog.isShowing()) {
                        ProgressDialog.getInstance().dismiss();
                        if (TransferDialog.isShowing())
                            TransferDialog.dismiss();
                    }
                    break;
                case MSG_VERSION_REFRESH:
                    // Sent when a HardwareBean reports a changed version: the shown version is
                    // re-read from settings, with "-.-.----" when missing, and a button showing
                    // the start label becomes clickable again.
                    String hardVer = SettingStore.getInstance().getString("hardware_version");
                    AppLogger.info("固件版本号", hardVer);
                    if (TextUtils.isEmpty(hardVer)) {
                        hardVer = "-.-.----";
                    }
                    binding.tvVersion.setText(ResourceUtils.getString(2131758007) + hardVer);
                    String btnText1 = binding.btnUpgrade.getText().toString();
                    if (ResourceUtils.getString(2131755998).equalsIgnoreCase(btnText1)) {
                        binding.btnUpgrade.setEnabled(true);
                    }
                    break;
                case MSG_UPGRADE_DONE:
                    // Posted after the transfer dialog is confirmed: the label returns to the
                    // check label 2131756015, disabled while HardwareManager reports idle and
                    // enabled otherwise.
                    binding.tvTip.setVisibility(View.INVISIBLE);
                    binding.layoutProgress.setVisibility(View.GONE);
                    binding.btnUpgrade.setText(ResourceUtils.getString(2131756015));
                    if (HardwareManager.getInstance().isIdle()) {
                        binding.btnUpgrade.setEnabled(false);
                    } else {
                        binding.btnUpgrade.setEnabled(true);
                    }
                    break;
                // Posted for each HardwareEvent from the event bus; closes the screen.
                case 2001:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Binds the header model from BaseActivity, then sets the back icon, header colour and title
     * from resources.
     */
    private void initTitleBar() {
        binding.setHeaderViewModel(headerViewModel);
        setLeftDrawable(2131233515);
        binding.header.titleLayout.setBackgroundColor(getResources().getColor(2131100081));
        setTitle(getString(2131756013));
    }

    /*检查固件版本是否可升级*/
    private void requestVersionInfo() {
        // The button stays disabled with label 2131755976 until onOperationResult receives the
        // answer to request 9005 and the Handler sets it again.
        binding.btnUpgrade.setEnabled(false);
        binding.btnUpgrade.setText(ResourceUtils.getString(2131755976));
        requestNet(9005, false, null);
    }

    /**
     * 比较既定规则的版本号大小.*
     */
    private int compareVersionStrings(String version1, String version2) {
        int nRet = -1;
        boolean isEmpty = StringUtil.isEmpty(version1);
        boolean isEmpty2 = StringUtil.isEmpty(version2);
        if (isEmpty || isEmpty2) {
            return -1;
        }
        if (version1.equals(version2)) {
            return 0;
        }
        //字符串分割时需要对某些特殊字符加转义,例如:. 需加\\等。
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        AppLogger.debug("HardwareUpgradeActivity", "version1Array==" + version1Array.length);
        AppLogger.debug("HardwareUpgradeActivity", "version2Array==" + version2Array.length);
        int version1Length = version1Array.length;
        int version2Length = version2Array.length;
        int minLength = Math.min(version1Length, version2Length);
        AppLogger.debug("HardwareUpgradeActivity", "=====>" + version1Array[0]);
        int index = 0;
        int diff = 0;
        // Stops at the first differing segment, leaving its difference in diff, or after minLength
        // equal segments.
        while (index < minLength && (diff = Integer.parseInt(version1Array[index]) - Integer.parseInt(version2Array[index])) == 0) {
            index++;
        }
        if (diff == 0) {
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return -1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return 1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? nRet : 1;
        }
    }

    /**
     * 比较新规则版本与旧规则版本的大小.
     */
    private int compareVersions(String version1, String version2) {
        boolean isEmpty = StringUtil.isEmpty(version1);
        boolean isEmpty2 = StringUtil.isEmpty(version2);
        if (isEmpty || isEmpty2) {
            return -1;
        }
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int version1Length = version1Array.length;
        int version2Length = version2Array.length;
        if (version1Length != version2Length) {//新旧版本，版本号长度不同.
            AppLogger.info("==== ", " 版本号长度不匹配 " + version1 + " : "+version2);
            return 2;
        } else {//新旧版本，版本号长度相同.
            if (version1Length > 3 && version2Length > 3) {//新旧版本，版本号长度均大于3.
                String match1 = version1Array[3];//末尾字母匹配.
                String match2 = version2Array[3];
                if (match1.equals(match2)) {//末尾字母相同，比较前三位版本号.
                    String v1 = version1Array[0] + "." + version1Array[1] + "." + version1Array[2];
                    String v2 = version2Array[0] + "." + version2Array[1] + "." + version2Array[2];
                    AppLogger.info("=== ", v1 + " +++ " + v2);
                    return compareVersionStrings(v1, v2);
                } else {//末尾字母不相同，不需要比较，直接返回2.
                    return 2;
                }
            } else {//新旧版本，版本号均小于或等于3.
                return compareVersionStrings(version1, version2);
            }
        }
    }

    /* 升级点击后首先打开升级页面*/
    private WebView webView;

    /**
     * 监听WebView加载超时.
     */
    private Timer timer;

    /**
     * Starts the download indirectly: the latest version URL is loaded in the bound WebView, and
     * the download begins only when the page triggers downloadListener. Without versionInfo or a
     * URL the button is left disabled with label 2131755996.
     */
    private void openUpgradePage() {
        binding.btnUpgrade.setEnabled(false);
        binding.btnUpgrade.setText(ResourceUtils.getString(2131755996));
        HardwareVersionEntity vInfo = versionInfo;
        if (vInfo == null)
            return;
        String url = vInfo.getLatestVersionUrl();
        if (TextUtils.isEmpty(url))
            return;
        webView = binding.webView;
        webView.loadUrl(url);
        webView.setDownloadListener(downloadListener);
        webView.setWebViewClient(webViewClient);
    }

    /**
     * Builds the parenthesized size suffix for the download label. A size that doesn't parse as a
     * long is passed to FileSizeFormatter as 0; a missing versionInfo, an empty size or an empty
     * formatted result gives an empty string.
     */
    private String getSizeText() {
        HardwareVersionEntity vInfo = versionInfo;
        if (vInfo == null) {
            return "";
        }
        String sizeStr = vInfo.getSize();
        if (!TextUtils.isEmpty(sizeStr)) {
            long fileSize = 0;
            try {
                fileSize = Long.parseLong(sizeStr.trim());
            } catch (NumberFormatException e) {
            }
            sizeStr = FileSizeFormatter.format(fileSize);
        }
        if (!TextUtils.isEmpty(sizeStr)) {
            return "(" + sizeStr + ")";
        }
        return "";
    }

    private void bindClickListeners() {
        binding.btnUpgrade.setOnClickListener(this);
        binding.header.ivBack.setOnClickListener(this);
    }

    /**
     * Order matters: initDataBinding creates binding, which initTitleBar and bindClickListeners
     * then use.
     */
    private void initViews() {
        initDataBinding();
        initTitleBar();
        bindClickListeners();
    }

    /**
     * 判断升级包是否已经下载完成.
     */
    private boolean isPackageDownloaded() {
        // A package counts as ready when ota.tar exists in the install path, where the 100 percent
        // step moves it.
        String targetFile = AppGlobals.getInstallPath() + "ota.tar";
        return AuthHelper.exists(targetFile);
    }

    /**
     * 获取当前固件版本号并与本地存储的最新固件包版本号进行比较.
     */
    private int compareStoredVersion() {
        // Compares the device's current version (hardware_version) with the recorded package
        // version (hardware_version_name): 1 means the package is newer, -1 the device is newer or
        // a value is missing, 0 equal, 2 not comparable.
        String localVersion = SettingStore.getInstance().getString("hardware_version");
        String latestVersion = SettingStore.getInstance().getString("hardware_version_name");
        int compareVersion = compareVersions(localVersion, latestVersion);
        return compareVersion;
    }


    /**
     * Empty versions are not stable; a four-segment version is not stable when its fourth segment
     * is a or b in either case, and any other segment count is stable. The placeholder "-.-.----"
     * splits into three segments, so it reads as stable.
     */
    private boolean isStableVersion(String version) {
        if (StringUtils.isEmpty(version)) return false;
        String[] result = version.split("\\.");
        if (result.length == 4) {
            return !(result[3].equalsIgnoreCase("a") || result[3].equalsIgnoreCase("b"));
        } else return true;
    }

    /**
     * Called when the loaded page starts a download: the page timeout timer is cancelled first,
     * then the file is fetched by DownloadTask.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }

            // Nothing is downloaded without a latest version name to record or without a URL.
            if (versionInfo == null) {
                return;
            }
            String latestVersion = versionInfo.getLatestVersion();
            if (TextUtils.isEmpty(latestVersion)) {
                return;
            }

            if (TextUtils.isEmpty(url)) {
                return;
            }
            latestVersionName = latestVersion;

            String saveDir = AppGlobals.getDownloadPath();
            File file = new File(saveDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            String saveFilePath = saveDir + "ota.tar";
            File saveFile = new File(saveFilePath);
            if (!saveFile.getParentFile().exists()) {
                saveFile.getParentFile().mkdirs();
            }
            // Any earlier ota.tar in the download path is removed before the new download writes
            // there.
            if (saveFile.exists()) {
                saveFile.delete();
            }

            new DownloadTask().execute(url, saveFile.toString());
        }
    };
    /**
     * Guards page loading with a 30 second timer: if the page neither finishes nor starts a
     * download in time, the timer thread posts MSG_DOWNLOAD_FAILED.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start schedules another 30 second task, on the existing timer when there
            // is one.
            if (timer == null)
                timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer's own thread, so it only posts to the Handler and then
                    // discards the timer.
                    handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
                    //删除定时器.
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
            };
            if (timer != null)
                timer.schedule(task, 30000);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            //删除定时器.
            if (timer != null) {
                // Cancelling drops every pending timeout task, including ones from earlier page
                // starts.
                timer.cancel();
                timer.purge();
                timer = null;
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    };


    /**
     * 确认升级时的回调.
     */
    private static UpgradeCallback upgradeCallback;

    /**
     * Registered through setUpgradeCallback; onConfirm runs when the user confirms the transfer
     * dialog.
     */
    public interface UpgradeCallback {
        void onConfirm();
    }

    /**
     * Stored in a static field, so it stays set across instances of this screen until replaced;
     * null means no callback runs.
     */
    public static void setUpgradeCallback(UpgradeCallback upgradeCallback) {
        HardwareUpgradeActivity.upgradeCallback = upgradeCallback;
    }

    /**
     * Chooses by compareStoredVersion: 1 opens the transfer dialog, while -1, 0 and 2 disable the
     * button, switch it to the check label and show a confirm dialog with message 2131756023,
     * 2131756022 or 2131756021. Any other result does nothing.
     */
    private void startUpgrade() {
        int compareStored = compareStoredVersion();//本地固件版本号与本地存储的最新固件包版本号进行比较.
        //当前固件版本号要小于最新固件包版本号时升级
        if (compareStored == 1) {
            TransferDialog.show(weakReference.get(), new TransferDialogListener() {

                @Override
                public void onConfirm() {
                    if (upgradeCallback != null) {
                        upgradeCallback.onConfirm();
                    }
                    handler.sendEmptyMessage(MSG_UPGRADE_DONE);
                }

                @Override
                public void onBusyChanged(boolean isBusy) {
                    if (isBusy) {//硬件忙
                        binding.btnUpgrade.setEnabled(false);
                    } else {
                        binding.btnUpgrade.setEnabled(true);
                    }
                }
            });
        } else if (compareStored == -1) {//下载的升级包小于当前固件版本号.
            binding.btnUpgrade.setEnabled(false);
            binding.btnUpgrade.setText(ResourceUtils.getString(2131756015));
            new ConfirmDialog(weakReference, new ConfirmDialog.Callback() {
                @Override
                public void onConfirm() {
                    binding.tvTip.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onCancel() {

                }
            }).show(ResourceUtils.getString(2131756023), ResourceUtils.getString(2131756024));
        } else if (compareStored == 0) {//下载的固件包与当前固件版本号相同.
            binding.btnUpgrade.setEnabled(false);
            binding.btnUpgrade.setText(ResourceUtils.getString(2131756015));
            new ConfirmDialog(weakReference, new ConfirmDialog.Callback() {
                @Override
                public void onConfirm() {
                    binding.tvTip.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onCancel() {

                }
            }).show(ResourceUtils.getString(2131756022), ResourceUtils.getString(2131756024));
        } else if (compareStored == 2) {//新旧固件版本号格式不匹配.
            binding.btnUpgrade.setEnabled(false);
            binding.btnUpgrade.setText(ResourceUtils.getString(2131756015));
            new ConfirmDialog(weakReference, new ConfirmDialog.Callback() {
                @Override
                public void onConfirm() {
                    binding.tvTip.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onCancel() {

                }
            }).show(ResourceUtils.getString(2131756021), ResourceUtils.getString(2131756024));
        }
    }

    /**
     * Inflates layout 2131492944 and sets the first state. Online, the button depends only on
     * whether the package is already in the install path; offline, requestVersionInfo asks the
     * server and the Handler sets the button when the answer arrives.
     */
    private void initDataBinding() {
        binding = DataBindingUtil.setContentView(this, 2131492944);
        binding.tvTip.setVisibility(View.INVISIBLE);
        binding.layoutProgress.setVisibility(View.GONE);
        String hardveVersion = SettingStore.getInstance().getString("hardware_version");
        if (TextUtils.isEmpty(hardveVersion)) {
            hardveVersion = "-.-.----";
        }
        if (isStableVersion(hardveVersion)) {
            binding.tvVersionType.setText(ResourceUtils.getString(2131756008));
        } else {
            binding.tvVersionType.setText(ResourceUtils.getString(2131756009));
        }
        binding.tvVersion.setText(ResourceUtils.getString(2131758007) + hardveVersion);
        if (isOnline) {//连接在线模式
            //如果升级包已下载，显示开始升级按钮.
            if (isPackageDownloaded()) {
                binding.btnUpgrade.setEnabled(true);
                binding.btnUpgrade.setText(ResourceUtils.getString(2131755998));
                binding.tvTip.setVisibility(View.VISIBLE);
                binding.tvTip.setText(ResourceUtils.getString(2131755993));
            } else {//如果升级包未下载，显示提示（按钮不可点击）
                String tip = "<font color = '#617091'>" + ResourceUtils.getString(2131755640)
                        + "<br/>" + ResourceUtils.getString(2131755639) + "</font>";
                binding.tvTip.setText(Html.fromHtml(tip));
                binding.tvTip.setVisibility(View.VISIBLE);
                binding.btnUpgrade.setEnabled(false);
            }
        } else {
            //检测是否有新的版本.
            requestVersionInfo();
        }
    }

    private Disposable eventDisposable;

    /**
     * Subscribes to two event bus streams and keeps each Disposable in a field so onDestroy can
     * dispose it; the observers only post Handler messages, which then change the views.
     */
    private void subscribeHardwareEvents() {
        hardwareStateObservable = EventBus.getDefault().toObservable(HardwareBean.class);
        hardwareStateObservable.subscribe(new ApiObserver<HardwareBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Stored in the field declared further down and disposed in onDestroy.
                disposable = d;
            }

            @Override
            public void onNext(HardwareBean hardwareBean) {
                AppLogger.info("-onNext--升级", hardwareBean.isVersionChanged() + "");
                if (hardwareBean.isVersionChanged()) {
                    handler.sendEmptyMessage(MSG_VERSION_REFRESH);
                } else {
                    handler.sendEmptyMessage(MSG_HARDWARE_IDLE);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        });
        hardwareEventObservable = EventBus.getDefault().toObservable(HardwareEvent.class);
        hardwareEventObservable.subscribe(new ApiObserver<HardwareEvent>() {
            @Override
            public void onSubscribe(Disposable d) {
                eventDisposable = d;
            }

            @Override
            public void onNext(HardwareEvent message) {
                handler.sendEmptyMessage(2001);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isOnline and localVersionName are set before initViews because initDataBinding and
        // MSG_UPDATE_FOUND read them.
        isOnline = AppGlobals.online;
        localVersionName = SettingStore.getInstance().getString("hardware_version_name");
        AppLogger.info("本地版本号", localVersionName + "");
        initViews();
        subscribeHardwareEvents();
    }

    private Disposable disposable;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so no timeout is posted after destruction, tears down the WebView, and
        // disposes both event subscriptions.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            webView.clearSslPreferences();
            webView.destroy();
            webView = null;
        }
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
        }
        if (this.eventDisposable != null && !this.eventDisposable.isDisposed()) {
            this.eventDisposable.dispose();
        }
    }

    @Override
    public void onOperationResult(int reqId, OperationResult result, int update) {
        // Branches on update rather than reqId: -111 resets the button to the check label, and
        // 9005 is the version check sent by requestVersionInfo.
        if (update == -111) {
            binding.btnUpgrade.setEnabled(true);
            binding.btnUpgrade.setText(ResourceUtils.getString(2131756015));
        } else if (update == 9005) {
            if (result != null) {
                HardwareVersionEntity bean = (HardwareVersionEntity) result;
                if (bean == null) {
                    return;
                }
                // No update when the flag is "0" or the return code isn't "000000"; the response
                // is still kept in versionInfo.
                if ("0".equalsIgnoreCase(bean.getUpdate()) || !bean.getRetCode().equals("000000")) {
                    updateAvailable = false;
                } else {
                    updateAvailable = true;
                }
                versionInfo = bean;
            } else {
                updateAvailable = false;
            }
            if (updateAvailable) {
                handler.sendEmptyMessage(MSG_UPDATE_FOUND);
            } else {
                handler.sendEmptyMessage(MSG_CHECK_FAILED);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the download task runs.
        if (downloading)
            return;
        super.onBackPressed();
    }

    /**
     * Downloads the URL in params[0] to the file in params[1] on a background thread and reports
     * each chunk to the Handler, which moves the file to the install path once 100 percent is
     * shown.
     */
    private class DownloadTask extends AsyncTask<String, Void, Void> {

        private String url;
        private String filePath;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... params) {
            // Set here and cleared in finally; the back checks read it on the main thread.
            downloading = true;
            url = params[0];
            filePath = params[1];
            HttpURLConnection connection = null;
            OutputStream output = null;
            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                // getContentLength returns -1 when the server gives no length; that case is
                // handled after the loop.
                int contentLength = connection.getContentLength();
                InputStream input = connection.getInputStream();
                output = new FileOutputStream(params[1]);

                byte[] buffer = new byte[4096];
                int length;
                int totalBytesRead = 0;
                boolean interrupted = false;
                // Resets the shared counters before the first progress message so the new download
                // starts at 0 percent.
                downloadedBytes = 0;
                lastPercent = 0;
                while ((length = input.read(buffer)) != -1) {
                    // Checked on each 4096-byte read: losing the network stops the loop and drops
                    // queued progress messages, so the percent can't reach 100 and trigger the
                    // move.
                    if (!NetworkUtils.isNetworkConnected()) {
                        handler.removeMessages(MSG_DOWNLOAD_PROGRESS);
                        interrupted = true;
                        break;
                    }
                    output.write(buffer, 0, length);
                    Message message = handler.obtainMessage();
                    message.what = MSG_DOWNLOAD_PROGRESS;
                    message.arg1 = contentLength;
                    message.arg2 = length;
                    handler.sendMessage(message);
                    totalBytesRead += length;
                }

                // Failure when interrupted, shorter than the announced length, or with an unknown
                // length and no bytes. Example: length 10000 with 8192 read fails; length -1 with
                // 5000 read succeeds.
                if (interrupted || totalBytesRead < contentLength || (contentLength < 0 && totalBytesRead == 0)) {
                    handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
                } else {
                    // The package version is recorded only after a complete download;
                    // compareStoredVersion reads it later.
                    SettingStore.getInstance().setSetting("hardware_version_name", latestVersionName);
                    // With an unknown length no percent was ever drawn, so one message with arg1
                    // set to the total read and arg2 0 lets the Handler compute 100 and run the
                    // move. Example: 5000 bytes read gives 5000 * 100 / 5000 = 100.
                    if (contentLength < 0) {
                        Message doneMessage = handler.obtainMessage();
                        doneMessage.what = MSG_DOWNLOAD_PROGRESS;
                        doneMessage.arg1 = totalBytesRead;
                        doneMessage.arg2 = 0;
                        handler.sendMessage(doneMessage);
                    }
                }
                input.close();
            } catch (IOException e) {
                // Connection, read or write errors all end as MSG_DOWNLOAD_FAILED.
                handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
            } finally {
                downloading = false;
                if (connection != null) {
                    connection.disconnect();
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

    /**
     * 点击事件在方法中集中处理.
     */
    @Override
    public void onClick(View v) {
        // Button labels act as state here: a label containing 2131755992 means download, exactly
        // 2131756015 means check for a version, and exactly 2131755998 means start the upgrade.
        switch (v.getId()) {
            case R.id.iv_back:
                if (!downloading) {
                    finish();
                }
                break;
            case R.id.double_title_btn_right:// 升级
                // The label is read before openUpgradePage replaces it, so the later checks still
                // compare the text the user clicked.
                String btnText = binding.btnUpgrade.getText().toString();
                if (!TextUtils.isEmpty(btnText) && btnText.contains(ResourceUtils.getString(2131755992))) {//下载升级包按钮.
                    //下载升级包之前检测网络在线状态，无网需提示.
                    if (!NetworkUtils.isNetworkConnected()) {
                        ToastUtils.makeText(getString(2131756575), Toast.LENGTH_LONG).show();
                        return;
                    }
                    openUpgradePage();
                }
                if (ResourceUtils.getString(2131756015).equalsIgnoreCase(btnText)) {
                    //检测新版本按钮.
                    requestVersionInfo();
                } else if (ResourceUtils.getString(2131755998).equalsIgnoreCase(btnText)) {
                    //开始升级.
                    startUpgrade();
                }
                break;
            // Resets the screen to the download state: label 2131755992 plus the size suffix, tip
            // 2131755997, and an enabled button.
            case R.id.iv_refresh:
                String sizeText = getSizeText();
                String btnText1 = ResourceUtils.getString(2131755992);
                if (!TextUtils.isEmpty(sizeText)) {
                    btnText1 = btnText1 + sizeText;
                }
                binding.layoutProgress.setVisibility(View.GONE);
                binding.tvTip.setVisibility(View.VISIBLE);
                binding.tvTip.setText(ResourceUtils.getString(2131755997));
                binding.btnUpgrade.setVisibility(View.VISIBLE);
                binding.btnUpgrade.setEnabled(true);
                binding.btnUpgrade.setText(btnText1);
                break;
        }
    }
}
