/*
 * Shows the installed firmware version, asks the server for a newer one and runs a
 * download-then-upgrade flow. The current step of that flow is stored as the submit button's text,
 * and onClick reads that text to choose between checking, downloading and upgrading. A version
 * check (request 9005) ends in onOperationResult, which posts a message to the handler, and
 * background work changes the UI only through that handler. Downloading loads the server link in a
 * WebView, whose download callback starts an AsyncTask that streams a temporary ota.tar and posts
 * progress; at 100% the handler moves the file to the hardware version path. Event-bus
 * subscriptions refresh the version, disable upgrading or close the screen, and onDestroy disposes
 * them.
 */
package com.elsavia.tjapp.usercenter;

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

import androidx.databinding.DataBindingUtil;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.response.HardwareVersionEntity;
import com.elsavia.tjapp.hardware.DeviceController;
import com.elsavia.tjapp.hardware.HardwareHelper;
import com.elsavia.tjapp.hardware.HardwareResultHolder;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxBusHelper;
import com.elsavia.tjapp.utils.DialogHelper;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.BaseSingleCommitDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.FileSizeUtils;

import app.callback3.OperationResult;
import app.databinding.WebProgressBinding;
import app.dialog.DialogManager;
import app.hardware.ui.HardwareUpgradeDialog;
import log.AppLogger;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import io.reactivex.Observer;
import io.reactivex.Observable;

import org.apache.commons.io.FileUtils;

/**
 * Implements OnClickListener, so one onClick serves the submit button and the toolbar back button,
 * and the activity itself is passed as the listener of the download error dialog.
 */
public class HardwareUpgradeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance; it is called when the user confirms the upgrade
     * dialog and stays set until replaced.
     */
    private static UpgradeListener upgradeListener;
    private WebProgressBinding binding;
    private HardwareVersionEntity versionEntity;
    private boolean upgradeEnabled;
    /**
     * Bytes counted by the handler from progress messages; the percentage is derived from it, and
     * it is reset to 0 when a new version is offered.
     */
    private long downloadedBytes;

    private Observable<HardwareResultHolder> versionSubscriber;
    private Observable<HardwareHelper> upgradeSubscriber;
    private Disposable disposable;
    private Disposable upgradeDisposable;
    private WebView webView;

    /**
     * Highest percentage already shown; a progress message repaints only when its new value is
     * greater, so each percentage is drawn at most once.
     */
    private long downloadProgress;
    /**
     * What codes for handler messages; the code 2001, used inline, closes the screen.
     */
    private final int msgNoUpdate = 1001;
    private final int msgHasUpdate = 1002;
    private final int msgDownloadProgress = 1003;
    private final int msgDownloadDone = 1004;
    private final int msgDownloadFailed = 1005;
    private final int msgUpgradeCheck = 1006;
    private final int msgVersionRefresh = 1007;
    private final int msgUpgradeReset = 1008;

    private boolean hasNewVersion = false;
    private String pendingVersionName;
    private Timer timer;
    private BaseSingleCommitDialog dialog = null;
    /**
     * True while DownloadTask is running; back navigation is ignored during that time.
     */
    private boolean busy = false;
    /**
     * Package version name read once in onCreate; msgHasUpdate compares against this snapshot, not
     * the value DownloadTask stores later.
     */
    private String localVersionName = null;

    /**
     * 获得本地版本，对比接口返回版本
     */
    private int getLocalVersionCompareResult() {

        // Installed firmware version against the version name stored after a completed download;
        // given compareVersion's sign convention, 1 means the downloaded package is newer.
        String version = SettingsFactory.newInstance().getString("hardware_version");
        String versionName = SettingsFactory.newInstance().getString("hardware_version_name");
        // 返回 0：相同，1：安装包版本更高，-1：安装包版本较低或版本为空，2：版本格式不一致
        return compareVersion(version, versionName);
    }

    /**
     * 判断版本号格式是否正确
     */
    private boolean isValidVersionFormat(String localVersion) {
        // Blank is invalid. With four dot parts, a fourth part of a or b in any case is invalid:
        // 1.0.3.B fails, while 1.0.3 and 1.0.3.c pass.
        if (StringUtils2.isBlank(localVersion)) return false;
        String[] versionSplit = localVersion.split("\\.");
        if (versionSplit.length == 4) { // 判断第四位版本号是否是字母 a 或者 b 为不合法
            return !(versionSplit[3].equalsIgnoreCase("a") || versionSplit[3].equalsIgnoreCase("b"));
        }
        return true;
    }

    /**
     * 版本升级监听器
     */
    public interface UpgradeListener {
        void onUpgrade();
    }

    /**
     * 设置升级监听器
     */
    public static void setUpgradeListener(UpgradeListener listener) {
        upgradeListener = listener;
    }

    /**
     * 点击立即更新按钮
     */
    private void onUpgradeClick() {
        // Result 1 opens the upgrade dialog. Results -1, 0 and 2 each switch the button to the
        // disabled check label and show a matching tip that hides the title once acknowledged. Any
        // other value does nothing.
        final int result = getLocalVersionCompareResult();
        if (result == 1) {
            app.hardware.ui.UpgradeListener listener = new app.hardware.ui.UpgradeListener() {
                @Override
                public void confirm() {
                    if (upgradeListener != null) {
                        upgradeListener.onUpgrade();
                    }
                    // Posted after the listener is notified, so the screen returns to its check
                    // state.
                    handler.sendEmptyMessage(msgUpgradeReset);
                }

                @Override
                public void retry(boolean retry) {
                    // retry(true) locks the button while the dialog retries; retry(false) unlocks
                    // it.
                    if (retry) {
                        binding.btnSubmit.setEnabled(false);
                    } else {
                        binding.btnSubmit.setEnabled(true);
                    }
                }
            };
            HardwareUpgradeDialog.show(weakReference.get(), listener);
        } else if (result == -1) {
            binding.btnSubmit.setEnabled(false);
            binding.btnSubmit.setText(ResourceUtils.getString(R.string.hw_upgrade_check));
            BaseDialog.DialogListener mListener = new BaseDialog.DialogListener() {
                @Override
                public void onConfirm() {
                    binding.tvTitle.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onCancel() {
                }
            };
            BaseDialog versionSmallTipsDialog = new BaseDialog(weakReference, mListener);
            versionSmallTipsDialog.showWithButtons(ResourceUtils.getString(R.string.hw_version_small_tips), ResourceUtils.getString(R.string.i_know));
        } else if (result == 0) {
            binding.btnSubmit.setEnabled(false);
            binding.btnSubmit.setText(ResourceUtils.getString(R.string.hw_upgrade_check));
            BaseDialog.DialogListener mListener = new BaseDialog.DialogListener() {
                @Override
                public void onConfirm() {
                    binding.tvTitle.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onCancel() {
                }
            };
            BaseDialog versionEqualTipsDialog = new BaseDialog(weakReference, mListener);
            versionEqualTipsDialog.showWithButtons(ResourceUtils.getString(R.string.hw_version_equal_tips), ResourceUtils.getString(R.string.i_know));
        } else if (result == 2) {
            binding.btnSubmit.setEnabled(false);
            binding.btnSubmit.setText(ResourceUtils.getString(R.string.hw_upgrade_check));
            BaseDialog.DialogListener mListener = new BaseDialog.DialogListener() {
                @Override
                public void onConfirm() {
                    binding.tvTitle.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onCancel() {
                }
            };
            BaseDialog versionEqualTipsDialog = new BaseDialog(weakReference, mListener);
            versionEqualTipsDialog.showWithButtons(ResourceUtils.getString(R.string.hw_version_differ_tips), ResourceUtils.getString(R.string.i_know));
        }
    }

    /**
     * 初始化Android数据绑定框架
     */
    private void initDataBinding() {
        // Must run before initToolbar and bindClickListeners, because both use binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_hardware_upgrade);
        binding.tvTitle.setVisibility(View.INVISIBLE);
        binding.layoutContent.setVisibility(View.GONE);

        String versionString = SettingsFactory.newInstance().getString("hardware_version");
        // The placeholder has three parts, so isValidVersionFormat accepts it and the first footer
        // text is shown.
        if (TextUtils.isEmpty(versionString)) {
            versionString = "-.-.----";
        }
        if (isValidVersionFormat(versionString)) {
            binding.tvFooter.setText(ResourceUtils.getString(R.string.hw_manual_content));
        } else {
            binding.tvFooter.setText(ResourceUtils.getString(R.string.hw_manual_content2));
        }
        binding.tvMessage.setText(ResourceUtils.getString(R.string.version_v) + versionString);
        // With the upgrade flag on, no version check is made. An existing package goes straight to
        // the upgrade state; otherwise the button stays disabled under the download prompt.
        if (upgradeEnabled) {
            if (isPackageFileExists()) {
                binding.btnSubmit.setEnabled(true);
                binding.btnSubmit.setText(ResourceUtils.getString(R.string.hw_download_upgrade));
                binding.tvTitle.setVisibility(View.VISIBLE);
                binding.tvTitle.setText(ResourceUtils.getString(R.string.hw_download_done));
            } else {
                final String descText = "<font color = '#617091'>" + ResourceUtils.getString(R.string.download_package_title) + "<br/>" + ResourceUtils.getString(R.string.download_package) + "</font>";
                binding.tvTitle.setText(Html.fromHtml(descText));
                binding.tvTitle.setVisibility(View.VISIBLE);
                binding.btnSubmit.setEnabled(false);
            }
        } else {
            // With the flag off, the server is checked as soon as the screen opens.
            requestVersionCheck();
        }

    }

    /**
     * 初始化导航栏
     */
    private void initToolbar() {
        // headerViewModel comes from BaseActivity; the header is bound before its icon, background
        // colour and title are set.
        binding.setViewModel(headerViewModel);
        setLeftDrawable(R.drawable.title_ic_blue_return_nor);
        binding.wfHolder.leftIconWithLabelLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        setTitle(getString(R.string.hw_upgrade));
    }

    /**
     * 请求版本检测
     */
    private void requestVersionCheck() {
        // The button stays disabled until onOperationResult or the handler restores it, so one tap
        // cannot send repeated requests.
        binding.btnSubmit.setEnabled(false);
        binding.btnSubmit.setText(ResourceUtils.getString(R.string.hw_checking));
        // The response arrives in onOperationResult with code 9005.
        requestNet(9005, false, null);
    }

    /**
     * 对比版本号
     */
    private int compareVersionParts(String version1, String version2) {
        // Returns -1 when version1 is higher, 1 when version2 is higher and 0 when they are equal;
        // an empty input also gives -1. Every compared part must be numeric, otherwise
        // Integer.parseInt throws.
        if (StringUtil.isEmpty(version1) || StringUtil.isEmpty(version2)) {
            return -1;
        }
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int index = 0;
        AppLogger.debug("HardwareUpgradeActivity", "version1Array==" + version1Array.length);
        AppLogger.debug("HardwareUpgradeActivity", "version2Array==" + version2Array.length);
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        AppLogger.debug("HardwareUpgradeActivity", "=====>" + version1Array[0]);
        // Advances while parts match, and diff keeps the first non-zero difference. For example,
        // 1.2.3 against 1.2.10 stops at index 2 with diff -7, which returns 1.
        while (index < minLen
                && (diff = Integer.parseInt(version1Array[index])
                - Integer.parseInt(version2Array[index])) == 0) {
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
            // A positive diff means version1 is ahead, which gives -1.
            return diff > 0 ? -1 : 1;
        }
    }

    /**
     * 段数或第四段不一致时返回 2，否则比较前三段
     */
    private int compareVersion(String version1, String version2) {
        // Uses the same codes as compareVersionParts, plus 2 when the part counts differ.
        if (StringUtil.isEmpty(version1) || StringUtil.isEmpty(version2)) {
            return -1;
        }
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        if (version1Array.length != version2Array.length) {
            AppLogger.error("==== ", " 版本号长度不匹配 " + version1 + " : " + version2);
            return 2;
        }

        // The counts are equal here. With four or more parts the fourth must match exactly:
        // 1.0.5.a against 1.0.6.a compares 1.0.5 with 1.0.6 and returns 1, while 1.0.5.a against
        // 1.0.5.b returns 2. Parts after the fourth are not compared.
        if (version1Array.length > 3 && version2Array.length > 3) {
            if (version1Array[3].equals(version2Array[3])) {
                final String v3One = version1Array[0] + "." + version1Array[1] + "." + version1Array[2];
                final String v3Two = version2Array[0] + "." + version2Array[1] + "." + version2Array[2];

                AppLogger.error("=== ", v3One + " +++ " + v3Two);
                return compareVersionParts(v3One, v3Two);
            } else {
                return 2;
            }

        } else {
            // Versions of three parts or fewer are compared numerically in full.
            return compareVersionParts(version1, version2);
        }
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // The button is disabled before the checks, so a null entity or an empty link leaves it
        // disabled with the start label.
        binding.btnSubmit.setEnabled(false);
        binding.btnSubmit.setText(ResourceUtils.getString(R.string.hw_download_start));
        if (versionEntity == null) return;
        final String link = versionEntity.getLatestVersionUrl();
        if (TextUtils.isEmpty(link)) return;
        webView = binding.webView;
        // Loading the link does not save anything itself. The WebView's download callback receives
        // the real file URL and starts DownloadTask, while webViewClient sets a 30-second timeout.
        webView.loadUrl(link);
        webView.setDownloadListener(downloadListener);
        webView.setWebViewClient(webViewClient);
    }

    /**
     * Builds the size in parentheses that is appended to the download label, or an empty string
     * when there is no entity or size. A size that is not a number is formatted from 0.
     */
    private String getSizeLabel() {
        String versionSizeString = "";
        if (versionEntity != null) {
            if (!TextUtils.isEmpty(versionEntity.getSize())) {
                long versionSize = 0L;
                try {
                    versionSize = Long.parseLong(versionEntity.getSize().trim());
                } catch (NumberFormatException ignored) {
                }
                versionSizeString = FileSizeUtils.formatFileSize(versionSize);
            }
            if (!TextUtils.isEmpty(versionSizeString)) {
                versionSizeString = "(" + versionSizeString + ")";
            }
        }
        return versionSizeString;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a download is running.
        if (busy) return;
        super.onBackPressed();
    }

    /**
     * Streams params[0] to the file at params[1] on a background thread; its results reach the UI
     * only through handler messages.
     */
    private class DownloadTask extends AsyncTask<String, Void, Void> {
        private String url, savePath;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... params) {
            busy = true;
            url = params[0];
            savePath = params[1];
            HttpURLConnection connection = null;
            OutputStream output = null;
            try {
                connection = (HttpURLConnection) new URL(params[0]).openConnection();
                // Connect and read timeouts of 30 seconds; a timeout raises IOException, which
                // posts a failure.
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                // -1 when the server sends no length; that case is handled after the loop.
                final int size = connection.getContentLength();
                InputStream input = connection.getInputStream();
                output = new FileOutputStream(params[1]);
                byte[] bytes = new byte[4 * 1024];
                int len;
                int downBytes = 0;
                boolean interrupted = false;
                downloadedBytes = 0;
                downloadProgress = 0;
                while ((len = input.read(bytes)) != -1) {
                    // The network is checked again for each 4 KB chunk. If it is lost, queued
                    // progress messages are dropped and the download is marked as interrupted.
                    if (NetworkUtils.isNetworkConnected()) {
                        //获取下载的文件保存到本地
                        output.write(bytes, 0, len);
                        //当前下载的完成的进度(所有数据的长度,当前写入的数据长度)
                        Message downloadMsg = handler.obtainMessage();
                        downloadMsg.what = msgDownloadProgress;
                        // arg1 is the total and arg2 is this chunk's length; the handler adds up
                        // arg2 instead of receiving a running total.
                        downloadMsg.arg1 = size;
                        downloadMsg.arg2 = len;
                        handler.sendMessage(downloadMsg);
                        downBytes += len;
                    } else {
                        handler.removeMessages(msgDownloadProgress);
                        interrupted = true;
                        break;
                    }
                }
                // Fails when interrupted, when fewer bytes arrived than the stated length, or when
                // the length is unknown and no data came.
                if (interrupted || downBytes < size || (size < 0 && downBytes == 0)) {
                    handler.sendEmptyMessage(msgDownloadFailed);
                } else {
                    // The version name is saved only after a complete read.
                    SettingsFactory.newInstance().setSetting("hardware_version_name", pendingVersionName);
                    // With an unknown length, the earlier messages carried a negative total and
                    // only added bytes. This message, with total = downBytes and 0 new bytes,
                    // makes the handler reach exactly 100%: for 10000 bytes, 10000*100/10000 =
                    // 100.
                    if (size < 0) {
                        Message doneMsg = handler.obtainMessage();
                        doneMsg.what = msgDownloadProgress;
                        doneMsg.arg1 = downBytes;
                        doneMsg.arg2 = 0;
                        handler.sendMessage(doneMsg);
                    }
                }
                input.close();
            } catch (IOException e) {
                handler.sendEmptyMessage(msgDownloadFailed);
            } finally {
                // Cleared on failure as well, so back navigation works again.
                busy = false;
                if (connection != null) connection.disconnect();
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

        }
    }

    /**
     * Called by the WebView when the loaded link turns out to be a file.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            // A download has started, so the page timeout must not fire.
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            if (versionEntity == null) return;
            final String latestVersion = versionEntity.getLatestVersion();
            if (TextUtils.isEmpty(latestVersion)) return;
            if (TextUtils.isEmpty(url)) return;
            // Kept here and written to settings by DownloadTask on success.
            pendingVersionName = latestVersion;
            String tempPath = AppConfig.getTempPath();
            File tempDir = new File(tempPath);
            if (!tempDir.exists()) tempDir.mkdirs();
            tempPath = tempPath + "ota.tar";
            final File targetFile = new File(tempPath);
            if (!targetFile.getParentFile().exists()) {
                targetFile.getParentFile().mkdirs();
            }
            // Deleted so that an old partial file is never mixed with the new download.
            if (targetFile.exists()) {
                targetFile.delete();
            }
            DownloadTask downloadTask = new DownloadTask();
            downloadTask.execute(url, targetFile.toString());
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
        }

        // Sets a 30-second timer on each page start. Unless onPageFinished or onDownloadStart
        // cancels it first, it posts msgDownloadFailed.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (timer == null) timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer's thread; the handler applies the failure UI on the main
                    // thread.
                    handler.sendEmptyMessage(msgDownloadFailed);
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
            };
            if (timer != null) timer.schedule(timerTask, 30000);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    };

    /**
     * Both views go to onClick, which tells them apart by id.
     */
    private void bindClickListeners() {
        binding.btnSubmit.setOnClickListener(this);
        binding.wfHolder.leftButton.setOnClickListener(this);
    }

    private void initViews() {
        initDataBinding();
        initToolbar();
        bindClickListeners();
    }

    private void subscribeEvents() {
        // Disposables are saved in onSubscribe so that onDestroy can end both subscriptions.
        versionSubscriber = RxBusHelper.getInstance().toObservable(HardwareResultHolder.class);
        versionSubscriber.subscribe(new Observer<HardwareResultHolder>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(HardwareResultHolder holder) {
                AppLogger.error("-onNext--升级", "" + holder.isValid());
                // A valid result refreshes the displayed version; an invalid one disables
                // upgrading.
                if (holder.isValid()) {
                    handler.sendEmptyMessage(msgVersionRefresh);
                } else {
                    handler.sendEmptyMessage(msgUpgradeCheck);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        upgradeSubscriber = RxBusHelper.getInstance().toObservable(HardwareHelper.class);
        upgradeSubscriber.subscribe(new Observer<HardwareHelper>() {
            @Override
            public void onSubscribe(Disposable d) {
                upgradeDisposable = d;
            }

            @Override
            public void onNext(HardwareHelper helper) {
                // Any HardwareHelper event closes the screen through message 2001.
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

    private boolean isPackageFileExists() {
        // Checks the final package location, not the temporary download path.
        return FileUtils3.isFileExist(AppConfig.getHwVersionPath() + "ota.tar");
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgNoUpdate:
                    binding.btnSubmit.setEnabled(true);
                    binding.btnSubmit.setText(ResourceUtils.getString(R.string.hw_upgrade_check));
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.hw_check_newest), 1).show();
                    break;
                case msgHasUpdate:
                    // cmp 0 with the package on disk means this version is already downloaded; the
                    // button's enabled state then follows the upgrade flag.
                    final String localVersion = localVersionName;
                    String newVersionName = null;
                    if (versionEntity != null) {
                        newVersionName = versionEntity.getLatestVersion();
                    }
                    int cmp = compareVersion(localVersion, newVersionName);
                    if (cmp == 0 && isPackageFileExists()) {
                        if (upgradeEnabled) {
                            binding.btnSubmit.setEnabled(true);
                        } else {
                            binding.btnSubmit.setEnabled(false);
                        }
                        binding.btnSubmit.setText(ResourceUtils.getString(R.string.hw_download_upgrade));
                        binding.tvTitle.setVisibility(View.VISIBLE);
                        binding.tvTitle.setText(ResourceUtils.getString(R.string.hw_download_done));
                    } else {
                        // Otherwise the download is offered, with the label followed by the size
                        // in parentheses when one is known.
                        downloadedBytes = 0;
                        final String versionSize = getSizeLabel();
                        String downloadLabel = ResourceUtils.getString(R.string.hw_download);
                        if (!TextUtils.isEmpty(versionSize)) {
                            downloadLabel = downloadLabel.concat(versionSize);
                        }
                        binding.btnSubmit.setEnabled(true);
                        binding.btnSubmit.setText(downloadLabel);
                        binding.tvTitle.setVisibility(View.VISIBLE);
                    }
                    break;
                case msgDownloadProgress:
                    final long totalSize = msg.arg1;
                    // Bytes are added before the total is checked, so chunks with an unknown total
                    // still count toward the final 100% message.
                    downloadedBytes = downloadedBytes + msg.arg2;
                    if (totalSize <= 0) {
                        break;
                    }
                    // For a total of 8192 with two 4096-byte chunks: 4096*100/8192 = 50, then
                    // 8192*100/8192 = 100.
                    long progress = downloadedBytes * 100 / totalSize;
                    if (progress > downloadProgress) {
                        downloadProgress = progress;
                        int intProgress = (int) downloadProgress;
                        binding.btnSubmit.setVisibility(View.GONE);
                        binding.tvHint.setText(ResourceUtils.getString(R.string.hw_download_ing) + " " + intProgress + "%");
                        binding.tvTitle.setVisibility(View.INVISIBLE);
                        binding.layoutContent.setVisibility(View.VISIBLE);
                        binding.progressBar.setProgress(intProgress);
                        // Reached once per download, because downloadProgress only increases; the
                        // temporary file replaces any existing package.
                        if (downloadProgress >= 100) {
                            String tempPath = AppConfig.getTempPath() + "ota.tar";
                            final File tempFile = new File(tempPath);
                            if (tempFile.exists()) {
                                final File targetFile = new File(AppConfig.getHwVersionPath() + "ota.tar");
                                if (!targetFile.getParentFile().exists()) {
                                    targetFile.getParentFile().mkdirs();
                                }
                                if (targetFile.exists()) targetFile.delete();
                                try {
                                    FileUtils.moveFile(tempFile, targetFile);
                                    handler.sendEmptyMessage(msgDownloadDone);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    handler.sendEmptyMessage(msgDownloadFailed);
                                    // The return skips the done message below.
                                    return;
                                } finally {
                                    // Deleted whether or not the move already removed it.
                                    if (tempFile.exists()) tempFile.delete();
                                }
                            }
                            // Also posted when the temporary file is missing and nothing was
                            // moved.
                            handler.sendEmptyMessage(msgDownloadDone);
                        }
                    }
                    break;
                case msgDownloadDone:
                    busy = false;
                    binding.progressBar.setProgress(100);
                    binding.tvTitle.setVisibility(View.VISIBLE);
                    binding.layoutContent.setVisibility(View.GONE);
                    binding.tvTitle.setText(ResourceUtils.getString(R.string.hw_download_done));
                    binding.btnSubmit.setVisibility(View.VISIBLE);
                    binding.btnSubmit.setText(ResourceUtils.getString(R.string.hw_download_upgrade));
                    // Upgrading is allowed only while the device is connected.
                    boolean isConnect = DeviceController.getInstance().isConnected();
                    if (isConnect) {
                        binding.btnSubmit.setEnabled(true);
                    } else {
                        binding.btnSubmit.setEnabled(false);
                    }
                    break;
                case msgDownloadFailed:
                    busy = false;
                    binding.btnSubmit.setEnabled(true);
                    binding.btnSubmit.setText(ResourceUtils.getString(R.string.hw_download));
                    // This activity is passed as the dialog's click listener.
                    DialogHelper.showHardwareUpgradeErrorDialog(weakReference.get(), HardwareUpgradeActivity.this);
                    // Any package already in the final location is removed after a failure.
                    String tarPath = AppConfig.getHwVersionPath() + "ota.tar";
                    if (FileUtils3.isFileExist(tarPath)) {
                        FileUtils3.deleteFile(tarPath);
                    }
                    break;
                case msgUpgradeCheck:
                    String upgradeCheckText = binding.btnSubmit.getText().toString();
                    // The upgrade state is recognised by the button text and disabled. An open
                    // upgrade dialog is closed after the dialog manager shows its first dialog.
                    if (ResourceUtils.getString(R.string.hw_download_upgrade).equalsIgnoreCase(upgradeCheckText)) {
                        binding.btnSubmit.setEnabled(false);
                    }
                    if (HardwareUpgradeDialog.isDialogShowing()) {
                        DialogManager.getInstance().showFirstDialog();
                        if (HardwareUpgradeDialog.isDialogShowing()) {
                            HardwareUpgradeDialog.dismissDialog();
                        }
                    }
                    break;
                case msgVersionRefresh:
                    String hwVersion = SettingsFactory.newInstance().getString("hardware_version");
                    AppLogger.error("固件版本号", hwVersion);
                    if (TextUtils.isEmpty(hwVersion)) {
                        hwVersion = "-.-.----";
                    }
                    binding.tvMessage.setText(ResourceUtils.getString(R.string.version_v) + hwVersion);
                    String btnText = binding.btnSubmit.getText().toString();
                    // Upgrading is enabled again only if the button is in the upgrade state.
                    if (ResourceUtils.getString(R.string.hw_download_upgrade).equalsIgnoreCase(btnText)) {
                        binding.btnSubmit.setEnabled(true);
                    }
                    break;
                case msgUpgradeReset:
                    binding.tvTitle.setVisibility(View.INVISIBLE);
                    binding.layoutContent.setVisibility(View.GONE);
                    binding.btnSubmit.setText(ResourceUtils.getString(R.string.hw_upgrade_check));
                    // Enabled only when the device is not connected.
                    boolean connect = DeviceController.getInstance().isConnected();
                    if (connect) {
                        binding.btnSubmit.setEnabled(false);
                    } else {
                        binding.btnSubmit.setEnabled(true);
                    }
                    break;
                case 2001:
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Ignored while a download is running.
        if (v.getId() == R.id.include_head_retrun) {
            if (busy) return;
            finish();
        } else if (v.getId() == R.id.hw_btn_upgrade) {
            final String btnText = binding.btnSubmit.getText().toString();
            // A label that contains the download string, possibly with a size suffix, starts a
            // download. The equality tests below are separate ifs and are evaluated as well.
            boolean needStartDownload = !TextUtils.isEmpty(btnText) && btnText.contains(ResourceUtils.getString(R.string.hw_download));
            if (needStartDownload) {

                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtil.makeCustomToast(getString(R.string.net_error), 1).show();
                    return;
                }

                startDownload();
            }

            if (ResourceUtils.getString(R.string.hw_upgrade_check).equalsIgnoreCase(btnText)) {
                requestVersionCheck();
            } else if (ResourceUtils.getString(R.string.hw_download_upgrade).equalsIgnoreCase(btnText)) {
                onUpgradeClick();
            }
        } else if (v.getId() == R.id.sureBtn) {
            // Restores the download state with the size label and the download tips.
            final String versionSize = getSizeLabel();
            String downloadLabel = ResourceUtils.getString(R.string.hw_download);
            if (!TextUtils.isEmpty(versionSize)) {
                downloadLabel = downloadLabel.concat(versionSize);
            }
            binding.layoutContent.setVisibility(View.GONE);
            binding.tvTitle.setVisibility(View.VISIBLE);
            binding.tvTitle.setText(ResourceUtils.getString(R.string.hw_download_tips));
            binding.btnSubmit.setVisibility(View.VISIBLE);
            binding.btnSubmit.setEnabled(true);
            binding.btnSubmit.setText(downloadLabel);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is read before initViews, because initDataBinding branches on it.
        upgradeEnabled = AppConfig.hardwareUpgradeFlag;
        localVersionName = SettingsFactory.newInstance().getString("hardware_version_name");
        AppLogger.error("本地版本号", "" + localVersionName);
        initViews();
        // Subscriptions start after the views exist, because the messages they trigger update
        // binding.
        subscribeEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timeout so it cannot post after the screen is closed.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (this.webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            webView.clearSslPreferences();
            webView.destroy();
            webView = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // Ending both bus subscriptions stops events from reaching this finished activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (upgradeDisposable != null && !upgradeDisposable.isDisposed()) {
            upgradeDisposable.dispose();
        }
    }

    @Override
    public void onOperationResult(final int requestID, final OperationResult result, final int errCode) {
        // -111 switches the button back to an enabled check label.
        if (errCode == -111) {
            binding.btnSubmit.setEnabled(true);
            binding.btnSubmit.setText(ResourceUtils.getString(R.string.hw_upgrade_check));
        } else if (errCode == 9005) {
            if (result != null) {
                HardwareVersionEntity entity = (HardwareVersionEntity) result;
                if (entity == null) return;
                // An update flag of 0, or any return code other than 000000, means no update; the
                // entity is stored in both cases.
                if ("0".equalsIgnoreCase(entity.getUpdate()) || !entity.getRetCode().equals("000000")) {
                    hasNewVersion = false;
                } else {
                    hasNewVersion = true;
                }
                versionEntity = entity;
            } else {
                hasNewVersion = false;
            }
            // Either message updates the button on the main thread through the handler.
            if (hasNewVersion) {
                handler.sendEmptyMessage(msgHasUpdate);
            } else {
                handler.sendEmptyMessage(msgNoUpdate);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
