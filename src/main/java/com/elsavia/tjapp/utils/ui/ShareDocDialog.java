/*
 * Dialog offering two document variants, rows 1 and 2, which downloads the chosen one and shares
 * it. A row click starts a download, or cancels one if a download is running. downloadDocument
 * reuses a non-empty cache file or requests the document through UploadApi, and DownloadCallback
 * and ResponseWriter then save it and report back through the handler. openFile copies the cached
 * file into the share directory on a thread pool via DownloadTask. DownloadTask's message 0 opens
 * the share chooser and closes the dialog, while messages 2 and 4 draw progress and reset both
 * rows after a cancel.
 */
package com.elsavia.tjapp.utils.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.utils.system.FileUtils4;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.views.CirclePgBar;
import com.zalnora.x5web.Md5Tool;
import com.zalnora.x5web.TLog;

import java.io.File;

import log.AppLogger;
import app.net.ProgressResponseBody;
import app.share.ShareFileUtil;
import app.upload.UploadApi;
import retrofit2.Call;
import worker.ThreadPools;

public class ShareDocDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private String logTag = ShareDocDialog.class.getSimpleName();
    private String documentId;
    /**
     * Package-visible so DownloadCallback and ProgressHideTask can hide them directly.
     */
    CirclePgBar progress1, progress2;
    private RecordInfo recordInfo;
    /**
     * getDocumentPath overwrites this, and keeps the previous value for a type other than 1 or 2
     * or a null document id.
     */
    private String documentPath = "";
    RelativeLayout layoutShare1, layoutShare2;
    private TextView tvShareOne;
    private TextView tvShareTwo;
    /**
     * Kept so onClick and openFile can cancel the request in flight.
     */
    private Call downloadCall;
    /**
     * Created on the first openFile and reused; each open sets its source and target again before
     * running it.
     */
    private DownloadTask downloadTask = null;
    /**
     * One flag for both rows: onClick sets it, and the callback, the writer and message 4 clear
     * it. ResponseWriter polls it between chunks.
     */
    private boolean downloading = false;
    /**
     * Progress is posted only when the percent rises by at least progressStep over lastProgress;
     * with a step of 1, each whole-percent gain posts once.
     */
    int progressStep = 1, lastProgress = 0;

    public ShareDocDialog(Context context, int theme, String docId, RecordInfo recordInfo) {
        super(context, theme);
        this.documentId = docId;
        this.recordInfo = recordInfo;
        // The context must be an Activity, or this cast throws ClassCastException; runOnUiThread,
        // the main looper and the share chooser rely on it.
        activity = (Activity) context;
        // Views and the handler are built here, so they exist before any click or callback uses
        // them.
        initView();
    }

    private void startDownload(final int type) {
        documentPath = getDocumentPath(type);
        downloadDocument(documentPath, type);
        // The row turns color_blue_deep while its download runs; failure and cancel paths set it
        // back.
        applyTextColor(true, type);
    }

    /**
     * Bound to the activity's main looper in initView; worker threads use it to reach the UI.
     */
    Handler handler;

    private void downloadDocument(String documentPath, final int type) {
        // A non-empty cache file is opened without a request; a zero-length one is deleted and
        // fetched again.
        File cacheFile = getCacheFile(documentPath);
        if (cacheFile.exists()) {
            if (cacheFile.length() > 0){
                openFile(cacheFile, type);
                return;
            }else {
                AppLogger.debug("--delete", "删除空文件！！");
                cacheFile.delete();
            }
        }
        setProgressVisible(type, true);
        downloadCall = UploadApi.downloadFile("https://www.docs-service.example/", documentPath, new DownloadCallback(this, documentPath, type),
                new ProgressResponseBody.ProgressListener() {
                    @Override
                    public void onProgress(long bytesRead, long contentLength, boolean done) {
                        // Percent read, truncated: 512 of 2048 bytes gives 0.25 * 100 = 25.
                        int i = (int) (bytesRead * 1.0f / contentLength * 100);
                        // With lastProgress 20 and step 1, 25 is sent and stored; a later 25 or
                        // lower is dropped.
                        if (i > lastProgress && (i - lastProgress) >= progressStep) {
                            lastProgress = i;
                            // Message 2 carries the row in arg1 and the percent in arg2, so the
                            // spinner is updated through the main-looper handler.
                            Message msg = Message.obtain();
                            msg.what = 2;
                            msg.arg1 = type;
                            msg.arg2 = i;
                            handler.sendMessage(msg);
                            AppLogger.error(logTag, "写入缓存文件进度: " + i);
                        }
                    }
                });
    }

    private File getCacheDirectory(String documentPath) {
        return FileUtils4.getFirstFileIn(recordInfo.getFileId(), AccountManager.getInstance().getmUserid());
    }

    private File getCacheFile(String documentPath) {
        String fullPath = FileUtils4.getFirstFileIn(recordInfo.getFileId(), AccountManager.getInstance().getmUserid()).getAbsolutePath();
        // The name is the path's hashKey plus an extension, e.g. a path with no dot gives
        // hash.docx, inside the directory chosen by record file id and user id.
        fullPath = fullPath + File.separator  + getCacheFileName(documentPath);
        File file = new File(fullPath);
        TLog.d(logTag,"缓存文件 = "+file.toString());
        return file;
    }

    private String getCacheFileName(String documentPath) {
        return Md5Tool.hashKey(documentPath) + "." + getFileExtension(documentPath);
    }

    private String getDocumentPath(int type) {
        // Type 1 requests documentType 4 and type 2 documentType 3; the result is also stored in
        // the documentPath field.
        if(type == 1 && documentId != null) {
            documentPath = "TranslationService/v1/documents/" + documentId + "/download?documentType=" + 4;
        }
        if(type == 2 && documentId != null) {
            documentPath = "TranslationService/v1/documents/" + documentId + "/download?documentType=" + 3;
        }

        return documentPath;
    }

    /**
     * 解析文件扩展名
     *
     * @return 文件扩展名
     */
    private String getFileExtension(String paramString) {
        String audioType = recordInfo.getAudioType();
        String temp = paramString;
        if (TextUtils.isEmpty(temp)) {
            TLog.d(logTag,"paramString---->null");
            return "docx";
        } else {
            TLog.d(logTag,"paramString:"+temp);
            // The extension is the text after the last dot, so "a/b.pdf" gives "pdf"; an empty
            // path or one with no dot falls back to "docx".
            int i = temp.lastIndexOf('.');
            if (i > -1) {
                String str = temp.substring(i + 1);
                TLog.d(logTag,"paramString.substring(i + 1)------>"+str);
                return str;
            }else{
                TLog.d(logTag,"i <= -1");
                return "docx";
            }
        }
    }


    /**
     * Static accessors like this let DownloadCallback, ResponseWriter and CacheReadyTask reach the
     * dialog's private state.
     */
    static String getLogTag(ShareDocDialog dialog) {
        return dialog.logTag;
    }

    /**
     * true selects color_blue_deep and false selects text_color_66; types other than 1 and 2 are
     * ignored.
     */
    private void applyTextColor(boolean color, final int type) {
        if (type == 1) {
            tvShareOne.setTextColor(ResourceUtils.getColor(color ? R.color.color_blue_deep : R.color.text_color_66));
        }

        if (type == 2) {
            tvShareTwo.setTextColor(ResourceUtils.getColor(color ? R.color.color_blue_deep : R.color.text_color_66));
        }
    }

    private void openFile(File file, int type) {
        // A held request is canceled, and its callback then only clears the downloading flag.
        if (downloadCall != null && !downloadCall.isCanceled()) {
            downloadCall.cancel();
            downloadCall = null;
        }
        // The share name and extension both come from the record, so nothing is done without one.
        if (StringUtils2.isBlank(file.getAbsolutePath()) || recordInfo == null) {
            return;
        }
        String fileNameAll = file.getAbsolutePath();
        String absolutePath = file.getAbsolutePath();
            String audioType = recordInfo.getAudioType();
            // The extension is the record's audio type lowercased, e.g. "ABC" gives ".abc".
            String prefix = "." + audioType.toLowerCase();
            absolutePath = file.getAbsolutePath();
            fileNameAll = new File(absolutePath).getName();


        if (file.exists()) {
            String index = "";
            String fileNames = "";
            // Both rows name the shared copy remarkName plus that extension, so both target the
            // same path.
            if (type == 1) {
                fileNames = recordInfo.getRemarkName();
                index = fileNames + prefix;
            }
            if (type == 2) {
                fileNames = recordInfo.getRemarkName();
                index = fileNames + prefix;
            }
            String targetPath = AppConfig.getTransSharePath() + index;
            if (downloadTask == null) {
                downloadTask = new DownloadTask(activity);
            }
            downloadTask.setSourcePath(absolutePath);
            downloadTask.setFileName(targetPath);
            // Copying runs on the shared thread pool, and DownloadTask reports back with message
            // 0.
            ThreadPools.executor.execute(downloadTask);
        } else {
            ToastUtils.makeCustomToast(activity.getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    private void setProgressVisible(int type, boolean visible) {
        if (type == 1) {
            progress1.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (type == 2) {
            progress2.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_share1) {
            if (downloadCall != null) {
                AppLogger.error("--call cancel" + downloadCall.isCanceled(), "excute:" + downloadCall.isExecuted());
            }
            // The flag covers both rows, so while any download runs, a click on either row takes
            // this cancel branch.
            if (downloading) {
                // Canceling stops a request still in flight, and a copy already under way stops
                // when ResponseWriter sees the flag cleared here.
                if (downloadCall != null && !downloadCall.isCanceled())
                    downloadCall.cancel();
                downloading = false;
                applyTextColor(false, 1);
                setProgressVisible(1, false);
                // Outside taps are blocked while downloading and allowed again after a cancel.
                setCanceledOnTouchOutside(true);
            } else {
                startDownload(1);
                downloading = true;
                setCanceledOnTouchOutside(false);
            }
        } else if (v.getId() == R.id.layout_share2) {
            if (downloadCall != null) {
                AppLogger.error("--call cancel" + downloadCall.isCanceled(), "excute:" + downloadCall.isExecuted());
            }
            if (downloading) {
                if (downloadCall != null && !downloadCall.isCanceled())
                    downloadCall.cancel();
                downloading = false;
                applyTextColor(false, 2);
                setProgressVisible(2, false);
                setCanceledOnTouchOutside(true);
            } else {
                startDownload(2);
                downloading = true;
                setCanceledOnTouchOutside(false);
            }
        }
    }

    public void initView() {
        setContentView(R.layout.dialog_layout_downloaddoc);
        layoutShare1 = (RelativeLayout) findViewById(R.id.layout_share1);
        layoutShare2 = (RelativeLayout) findViewById(R.id.layout_share2);
        progress1 = (CirclePgBar) findViewById(R.id.img_progress1);
        progress2 = (CirclePgBar) findViewById(R.id.img_progress2);
        tvShareOne = (TextView) findViewById(R.id.tv_share_one);
        tvShareTwo = (TextView) findViewById(R.id.tv_share_two);

        layoutShare2.setOnClickListener(this);
        layoutShare1.setOnClickListener(this);

        // Runs on the activity's main looper, so every case here touches views on the UI thread.
        handler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Message 0 from DownloadTask carries the prepared share path; the chooser
                        // opens and the dialog closes.
                        String path = (String) msg.obj;
                        ShareFileUtil.shareFileChooser(activity, path);
                        dismiss();
                        break;
                    case 2:
                        AppLogger.debug(getLogTag(ShareDocDialog.this), "展示-->onResponse---在主线程" + (Thread.currentThread() == Looper.getMainLooper().getThread()));
                        // arg1 is the row and arg2 the percent, 0 to 100, from the progress
                        // listener.
                        int type = msg.arg1;
                        int progress = msg.arg2;
                        if (type == 1) {
                            progress1.setmTargetProgress(progress);
                        }
                        if (type == 2) {
                            progress2.setmTargetProgress(progress);
                        }
                        break;
                    case 4:
                        // Message 4 from a canceled copy resets both rows, since ResponseWriter
                        // does not pass which row it was.
                        progress1.setVisibility(View.GONE);
                        progress2.setVisibility(View.GONE);
                        ShareDocDialog.setTextColorOf(ShareDocDialog.this, false, 1);
                        ShareDocDialog.setTextColorOf(ShareDocDialog.this, false, 2);
                        ShareDocDialog.setDownloading(ShareDocDialog.this, false);
                        break;
                }
                super.handleMessage(msg);
            }
        };
        AppLogger.error("---thread id:", "" + Looper.getMainLooper().getThread().getId());
    }


    static void setTextColorOf(ShareDocDialog shareDocDialog, boolean b, int type) {
        shareDocDialog.applyTextColor(b, type);
    }

    static void setDownloading(ShareDocDialog shareDocDialog, boolean b) {
        shareDocDialog.downloading = b;
    }

    static Activity getActivity(ShareDocDialog shareDocDialog) {
        return shareDocDialog.activity;
    }

    static void openCachedFile(ShareDocDialog shareDocDialog, File cacheFile, int type) {
        shareDocDialog.openFile(cacheFile, type);
    }

    static boolean isDownloading(ShareDocDialog owner) {
        return owner.downloading;
    }

    static File getCacheFileOf(ShareDocDialog owner, String path) {
        return owner.getCacheFile(path);
    }

    static File getCacheDirectoryOf(ShareDocDialog owner, String path) {
        return owner.getCacheDirectory(path);
    }

    /**
     * Copies a cached document into the share directory and sends the result to the handler;
     * setSourcePath and setFileName must be called before each run.
     */
    class DownloadTask implements Runnable {
        private String sourcePath;
        private String fileName;
        private Activity activity;

        public DownloadTask(Activity activity) {
            this.activity = activity;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setSourcePath(String sourcePath) {
            this.sourcePath = sourcePath;
        }

        @Override
        public void run() {
            File file = new File(AppConfig.getShareAudioPath());
            // The share directory is emptied and recreated, so it holds only the newest copy.
            FileUtils3.clearDirectory(AppConfig.getShareAudioPath());
            file.mkdirs();
            // The path prepareShareFile returns goes out as message 0, and the handler opens the
            // share chooser with it.
            String path = FileUtils3.prepareShareFile(sourcePath, fileName);
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = path;
            handler.sendMessage(msg);
        }
    }
}
