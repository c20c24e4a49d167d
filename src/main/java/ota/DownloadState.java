/*
 * Gets the firmware package for the OTA update, either by reusing a file at the firmware path
 * whose MD5 matches the version entity or by streaming it from the server into a temp file on an
 * AsyncTask. The background task posts each chunk size to a main-looper Handler, which adds the
 * bytes up into a percentage for the view. At 100% the temp file is moved to the firmware path and
 * MD5-checked. Message 1004 marks success and moves to FinishState, and 1005 reports failure to
 * the view. The cancelled flag, set by release or onStop, is checked by the task, the download
 * path and the success handler.
 */
package ota;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.response.DeviceVersionEntity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import app.crypto.Md5Utils;
import log.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;

import org.apache.commons.io.FileUtils;

public class DownloadState extends OtaState {
    /**
     * Final location of the verified package; the download itself goes to a file of the same name
     * under the temp path and is moved here.
     */
    private static final String firmwarePath = AppConfig.getOtaPath() + "ota.bin";

    /**
     * Set by release and onStop and never cleared in this class; once true, downloadFirmware
     * returns early, a running task stops at its next chunk and a 1004 message is ignored.
     */
    private boolean cancelled;

    private boolean downloading = false;

    private DeviceVersionEntity versionEntity;

    /**
     * Bytes counted so far, written only by the main-thread handler except for the reset to zero
     * at the start of each task.
     */
    private long downloadedBytes;

    /**
     * Last percentage sent to the view; the handler reports only a value larger than this, so
     * repeated equal percentages are dropped.
     */
    private long progress;

    private String latestVersion;

    private Timer timer;

    private Handler handler;

    private final int msgCode1001 = 1001;
    private final int msgCode1002 = 1002;
    private final int msgCode1003 = 1003;
    private final int msgCode1006 = 1006;
    private final int msgCode1007 = 1007;

    private final int msgCode1008 = 1008;

    private DownloadListener downloadListener;

    public DownloadState(OtaStateMachine machine) {
        super(machine);
        // Bound to the main looper so view callbacks and the progress counters are updated on the
        // UI thread even though the task posts from a background thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // progress update
                    case 1: {
                        // arg1 carries the package size from the version entity; the fallback
                        // reads the same source when that value is zero or negative.
                        long totalSize = msg.arg1;
                        if (totalSize <= 0) {
                            totalSize = versionEntity.getPackageSize();
                        }
                        downloadedBytes += msg.arg2;
                        // Integer percentage: with a package size of 10000 and chunks of 4096,
                        // 4096 and 1808 bytes, this gives 40, then 81, then 100, and 100 triggers
                        // onDownloadComplete.
                        long newProgress = downloadedBytes * 100 / totalSize;
                        if (newProgress > progress) {
                            progress = newProgress;
                            int i = (int) progress;
                            AppLogger.debug("OTA_OtaDownloadState", "update progress, " + i);
                            // Completion is detected here from the byte count rather than from the
                            // end of the stream, so a short download never reaches
                            // onDownloadComplete; the task reports that case with 1005 instead.
                            if (progress >= 100) {
                                view.updateProgress(i);
                                onDownloadComplete();
                            } else {
                                view.updateProgress(i);
                            }
                        }
                    }
                    break;
                    // download failed
                    case 1005: {
                        view.onDownloadFailed();
                        break;
                    }
                    // download succeeded
                    case 1004: {
                        AppLogger.debug("OTA_OtaDownloadState", "download suc");
                        // A success posted before cancellation but handled after it must not
                        // advance the state machine.
                        if (cancelled) {
                            break;
                        }
                        stateMachine.setFirmwarePath(firmwarePath);
                        view.onDownloadSuccess();
                        finish();
                        break;
                    }
                }
            }
        };
        // Repeats the checks and temp-file setup of downloadFirmware, but without the start event
        // report.
        downloadListener = new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }

                if (versionEntity == null) {
                    return;
                }
                String version = versionEntity.getLatestVersion();
                if (TextUtils.isEmpty(version)) {
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                latestVersion = version;
                String mTempDir = AppConfig.getTempPath();
                File dirFile = new File(mTempDir);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                String tempPathFile = mTempDir + "ota.bin";
                File file = new File(tempPathFile);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                if (file.exists()) {
                    file.delete();
                }
                new DownloadTask().execute(url, file.toString());
            }

        };
        // Read after both callbacks are built; they use it only when their messages or downloads
        // run, which happens after construction.
        versionEntity = machine.getVersionEntity();
    }

    /**
     * Returns true and posts 1004 when the file at firmwarePath matches the expected MD5, letting
     * start skip the download. A mismatching file is deleted. If the expected MD5 is empty, the
     * file is left in place and false is returned, so a fresh download follows.
     */
    private boolean isLocalFileValid() {
        AppLogger.debug("OTA_OtaDownloadState", "isFileExist");
        File file = new File(firmwarePath);
        if (file.exists()) {
            String realMd5 = Md5Utils.md5OfFile(file);
            AppLogger.debug("OTA_OtaDownloadState", "file md5 " + realMd5);
            if (!TextUtils.isEmpty(versionEntity.getMd5())) {
                if (versionEntity.getMd5().equals(realMd5)) {
                    AppLogger.debug("OTA_OtaDownloadState", "md5 check right, no need download, next");
                    handler.sendEmptyMessage(1004);
                    return true;
                } else {
                    AppLogger.debug("OTA_OtaDownloadState", "md5 check fail");
                    try {
                        file.delete();
                    } catch (Exception exception) {
                        AppLogger.error("OTA_OtaDownloadState", "delete error ", exception);
                    }
                }
            }
        }
        return false;
    }

    private void onDownloadComplete() {
        AppLogger.debug("OTA_OtaDownloadState", "download 100%");
        // This is the same temp path the download task wrote to.
        File downloadFile = new File(AppConfig.getTempPath() + "ota.bin");

        if (downloadFile.exists()) {
            File file = new File(firmwarePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The destination must not exist, because commons-io moveFile refuses an existing
            // target.
            if (file.exists()) {
                file.delete();
            }

            try {
                FileUtils.moveFile(downloadFile, file);
                AppLogger.debug("OTA_OtaDownloadState", "copy suc");
                // The path is recorded before verification, so it is set even when the MD5 check
                // then fails.
                stateMachine.setFirmwarePath(firmwarePath);
                String realMd5 = Md5Utils.md5OfFile(file);
                AppLogger.debug("OTA_OtaDownloadState", "get md5 " + realMd5);
                // An empty expected MD5 counts as a failure here, unlike in isLocalFileValid,
                // where it only forces a re-download.
                if (!TextUtils.isEmpty(versionEntity.getMd5()) && versionEntity.getMd5().equals(realMd5)) {
                    AppLogger.debug("OTA_OtaDownloadState", "md5 check right,suc");
                    handler.sendEmptyMessage(1004);
                    //下载成功
                    IDataUtils.reportDeviceEventName("Z020021");
                } else {
                    handler.sendEmptyMessage(1005);
                    //下载失败
                    IDataUtils.reportDeviceErrorWithCode("Z020022", "100023");
                }
            } catch (IOException e) {
                AppLogger.error("OTA_OtaDownloadState", "", e);
                handler.sendEmptyMessage(1005);
                //下载失败
                IDataUtils.reportDeviceErrorWithCode("Z020022", "100025");
            } finally {
                // The temp file is removed whether the move succeeded or not; after a successful
                // move it no longer exists.
                if (downloadFile.exists()) {
                    downloadFile.delete();
                }
            }
        }
    }

    /**
     * The package URL is built from the version entity's id.
     */
    private void downloadFromServer() {
        String url = "https://ota.example/UpdateService/v1/packages/" + versionEntity.getId();
        downloadFirmware(url);
    }

    /**
     * Takes the URL and the destination path as its two parameters and runs the blocking HTTP read
     * off the UI thread; all results reach the view through handler messages.
     */
    private class DownloadTask extends AsyncTask<String, Void, Void> {

        private String url;
        private String filePath;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... params) {
            if (cancelled) {
                AppLogger.debug("OTA_OtaDownloadState", "doInBackground task cancel ");
                return null;
            }

            downloading = true;
            url = params[0];
            filePath = params[1];
            HttpURLConnection connection = null;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                // Connecting and each read give up after 30 seconds, which ends in the IOException
                // branch and message 1005.
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                input = connection.getInputStream();
                output = new FileOutputStream(params[1]);
                byte[] buffer = new byte[4 * 1024];
                int len;
                int count = 0;
                // Counters are reset for each attempt so a restart does not add to the previous
                // percentage.
                downloadedBytes = 0;
                progress = 0;
                while ((len = input.read(buffer)) != -1) {
                    // Checked after each read, so the chunk just read is dropped rather than
                    // written.
                    if (cancelled) {
                        break;
                    }
                    // stop reading once the network is gone
                    if (!NetworkUtils.isNetworkConnected()) {
                        // Pending progress messages are discarded so the view does not show more
                        // progress than was written before the loop stopped.
                        handler.removeMessages(1);
                        break;
                    }
                    output.write(buffer, 0, len);
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    // The package size is passed as arg1 so the handler can compute the
                    // percentage.
                    message.arg1 = versionEntity.getPackageSize();
                    message.arg2 = len;
                    handler.sendMessage(message);
                    count += len;
                }

                if (cancelled) {
                    AppLogger.debug("OTA_OtaDownloadState", "TASK cancel");
                    return null;
                }
                // Covers every early exit other than cancellation, such as loss of network or a
                // stream shorter than expected; for example, 6000 bytes of a 10000-byte package
                // reports failure.
                if (count < versionEntity.getPackageSize()) {
                    handler.sendEmptyMessage(1005);
                }

                input.close();
            } catch (IOException e) {
                handler.sendEmptyMessage(1005);
            } finally {
                // The output is closed here on every path; the input stream is closed only after a
                // normal loop exit.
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
     * Returns silently on cancellation, a missing version entity, an empty latest version or an
     * empty URL; otherwise it deletes any stale temp file and starts a new DownloadTask.
     */
    private void downloadFirmware(String url) {
        if (cancelled) {
            AppLogger.debug("OTA_OtaDownloadState", "task cancel ");
            return;
        }

        AppLogger.debug("OTA_OtaDownloadState", "downloadFirmware " + url);
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        if (versionEntity == null) {
            AppLogger.debug("OTA_OtaDownloadState", "mVersionEntity is null");
            return;
        }
        String version = versionEntity.getLatestVersion();
        if (TextUtils.isEmpty(version)) {
            AppLogger.debug("OTA_OtaDownloadState", "version is null");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            AppLogger.debug("OTA_OtaDownloadState", "url is null");
            return;
        }
        latestVersion = version;
        String mTempDir = AppConfig.getTempPath();
        File dirFile = new File(mTempDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        String tempPathFile = mTempDir + "ota.bin";
        File file = new File(tempPathFile);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        new DownloadTask().execute(url, file.toString());
        //开始
        IDataUtils.reportDeviceEventName("Z020020");
    }

    /**
     * Runs the whole start sequence again, including the network and local-file checks.
     */
    public void restart() {
        start();
    }

    @Override
    public void release() {
        // Clearing the handler drops queued progress, success and failure messages so none reach
        // the view after release.
        cancelled = true;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void start() {
        AppLogger.debug("OTA_OtaDownloadState", "OTA download start, next");
        // Without network it reports failure at once and downloads nothing; otherwise the view is
        // told the download started, and the server is contacted only when no matching local file
        // exists.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.net_error_short), Toast.LENGTH_SHORT).show();
            view.onDownloadFailed();
            return;
        }
        view.onDownloadStart();
        if (!isLocalFileValid()) {
            downloadFromServer();
        }
    }

    @Override
    public void handleBottomTipClick(String tip) {
        // Only the cancel-update tip is handled here; other tips are ignored.
        if (ResourceUtils.getString(R.string.tellador_ota_cancel_update).equals(tip)) {
            onStop();
            view.onDialogDismiss();
        }
    }

    @Override
    public void handleTipClick(String tip) {
        // Network is checked before the tip text, so any tip reports failure while offline.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.net_error_short), Toast.LENGTH_SHORT).show();
            view.onDownloadFailed();
            return;
        }

        if (ResourceUtils.getString(R.string.hw_continue_download).equals(tip)) {
            restart();
        }
    }

    @Override
    public void finish() {
        AppLogger.debug("OTA_OtaDownloadState", "OTA download finish, next");
        // setNextState also calls enter on the new state, which starts it.
        setNextState(new FinishState(stateMachine));
    }

    @Override
    public void onStop() {
        // Same cancellation as release, plus the base stop hook.
        cancelled = true;
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }
}
