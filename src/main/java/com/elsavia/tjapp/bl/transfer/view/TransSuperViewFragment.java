/*
 * Shows a translated document inside a SuperFileView2, reading it from a cache file kept per
 * record and per user, or downloading it there first. initData posts a delayed message through
 * FragmentHandler, which calls showFile. showFile registers a path listener on the view and calls
 * show. The listener builds the download path from documentType and documentId and hands it to
 * displayOrDownload. That method then displays the cached or freshly written file and fades the
 * view in.
 */
package com.elsavia.tjapp.bl.transfer.view;

import com.elsavia.tjapp.R;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elsavia.tjapp.BaseVpFragment;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.utils.system.FileUtils4;
import com.zalnora.x5web.Md5Tool;
import com.zalnora.x5web.SuperFileView2;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import app.callback3.OperationResult;
import log.AppLogger;
import app.upload.UploadApi;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The constructor takes the document data as arguments instead of a no-argument constructor, so
 * the lint check for fragment constructors is suppressed.
 */
@SuppressLint("ValidFragment")
public class TransSuperViewFragment extends BaseVpFragment {
    /**
     * Only values 1 and 2 produce a download path in buildDownloadPath.
     */
    private int documentType;
    /**
     * Stays null until buildDownloadPath matches a type, and keeps its last value between calls.
     */
    private String downloadPath;
    private String documentId;
    private RecordInfo recordInfo;
    private final String logTag = "TransSuperViewFragment";
    private SuperFileView2 superFileView;
    public TransSuperViewFragment(String documentId, RecordInfo recordInfo, int documentType) {
        this.documentId = documentId;
        this.documentType = documentType;
        this.recordInfo = recordInfo;
    }

    /**
     * Each frame update sets the view's alpha from the animated value, going from 0 to 1 over 500
     * ms, so a freshly displayed file appears gradually.
     */
    private void fadeInView() {
        ValueAnimator fadeAnim = ValueAnimator.ofFloat(0, 1);
        fadeAnim.setDuration(500);
        fadeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                superFileView.setAlpha(value);
            }
        });
        fadeAnim.start();
    }
    /**
     * A cached file with content is shown at once without a request. A zero-length cache file is
     * deleted and the document is fetched again, because an empty file cannot be displayed.
     */
    private void displayOrDownload(final String path    , final SuperFileView2 superFileView2) {
        File file = getCacheFile(path);
        if (file.exists()) {
            if (file.length() > 0) {
                superFileView2.displayFile(file);
                fadeInView();
                return;
            }
            AppLogger.debug(logTag, "删除空文件！！");
            file.delete();
        }
        UploadApi.fetchUrl("https://www.recorder.example/", path, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                AppLogger.debug(logTag, "下载文件-->onResponse");
                // Only a body whose content type contains application/octet-stream is saved. Any
                // other response, such as an error payload, is logged and nothing is displayed.
                if (response.body() == null || response.body().contentType() == null
                        || !response.body().contentType().toString().contains("application/octet-stream")) {
                    try {
                        // When the body is null, the error body is logged instead.
                        ResponseBody errBody = response.body() != null ? response.body() : response.errorBody();
                        AppLogger.error("onResponse", (errBody != null ? errBody.string() : null) + "");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                try {
                    ResponseBody body = response.body();
                    is = body.byteStream();
                    long total = body.contentLength();
                    File dir = getCacheDirectory(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                        AppLogger.debug(logTag, "创建缓存目录： " + dir.toString());
                    }
                    File cacheFile = getCacheFile(path);
                    AppLogger.debug(logTag, "创建缓存文件： " + cacheFile.toString());
                    if (!cacheFile.exists()) {
                        cacheFile.createNewFile();
                    }
                    // Opening the stream truncates any existing file, so each download writes the
                    // file from the start.
                    fos = new FileOutputStream(cacheFile);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Progress is only logged. For example, 2048 of 8192 bytes gives
                        // (int)(0.25 * 100) = 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        AppLogger.debug(logTag, "写入缓存文件" + cacheFile.getName() + "进度: " + progress);
                    }
                    fos.flush();
                    AppLogger.debug(logTag, "文件下载成功,准备展示文件。");
                    // The file is shown only after the whole body is written and flushed.
                    superFileView2.displayFile(cacheFile);
                    fadeInView();
                } catch (Exception e) {
                    AppLogger.debug(logTag, "文件下载异常 = " + e.toString());
                    // Deleting the partial file on any error stops the cache check in
                    // displayOrDownload from later showing a truncated non-empty file.
                    getCacheFile(path).delete();
                } finally {
                    // Each stream is closed in its own try, so a failure closing one does not skip
                    // closing the other.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppLogger.debug(logTag, "文件下载失败");
                File file = getCacheFile(path);
                if (!file.exists()) {
                    AppLogger.debug(logTag, "删除下载失败文件");
                    file.delete();
                }
            }
        });
    }
    /**
     * The directory is chosen from the record's file id and the current user id, so each user and
     * record gets its own cache folder.
     */
    private File getCacheDirectory(String path) {
        return FileUtils4.getRecordCacheDir(recordInfo.getFileId(), AccountManager.getInstance().getmUserid());
    }

    /**
     * Builds the cache path as cache directory + separator + buildCacheFileName(path). Equal paths
     * map to the same file, which makes it the cache key.
     */
    private File getCacheFile(String path) {
        String tempPath = FileUtils4.getRecordCacheDir(recordInfo.getFileId(), AccountManager.getInstance().getmUserid()).getAbsolutePath() + File.separator + buildCacheFileName(path);
        File file = new File(tempPath);
        AppLogger.debug(logTag, "缓存文件 = " + file.toString());
        return file;
    }

    /**
     * The file name is the MD5 key of the path, then a dot, then getFileExtension(path).
     */
    private String buildCacheFileName(String path) {
        return Md5Tool.hashKey(path) + "." + getFileExtension(path);
    }

    /**
     * The parameter shadows the field. For a type other than 1 or 2, or a null documentId, the
     * previous downloadPath is returned, which is null on first use.
     */
    private String buildDownloadPath(int documentType) {
        if (documentType == 1 && documentId != null) {
            downloadPath = "TranslationService/v1/documents/" + documentId + "/download?documentType=1";
        }
        if (documentType == 2 && documentId != null) {
            downloadPath = "TranslationService/v1/documents/" + documentId + "/download?documentType=2";
        }
        return downloadPath;
    }

    /**
     * Returns the text after the last '.'; for example, "a/b.pdf" gives "pdf". An empty path, or
     * one without a dot, gives ".docx".
     */
    private String getFileExtension(String path) {
        recordInfo.getAudioType();
        if (TextUtils.isEmpty(path)) {
            AppLogger.debug(logTag, "paramString---->null");
            return ".docx";
        }
        AppLogger.debug(logTag, "paramString:" + path);
        int i = path.lastIndexOf('.');
        if (i <= -1) {
            AppLogger.debug(logTag, "i <= -1");
            return ".docx";
        }
        AppLogger.debug(logTag, "paramString.substring(i + 1)------>" + path.substring(i + 1));
        return path.substring(i + 1);
    }

    @Override
    public void onReceiveData(int mid, byte[] data, int ret) {
    }

    @Override
    public void initData() {
        // After 500 ms the handler calls showFile. The message code 1 is not checked by the
        // handler.
        new FragmentHandler(this).sendEmptyMessageDelayed(1, 500);
        // X5 is initialised once per process through AppConfig.x5Initialized. On
        // NoSuchMethodError the flag stays false, so the next initData tries again.
        if (!AppConfig.x5Initialized) {
            try {
                QbSdk.initX5Environment(activityRef.get(), null);
                AppConfig.x5Initialized = true;
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initView() {
        // Must run before showFile, which uses superFileView without a null check.
        superFileView = (SuperFileView2) rootView.findViewById(R.id.mSuperFileView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_superview;
    }

    @Override
    public void prepareData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null check covers a fragment destroyed before initView ran.
        if (superFileView != null) {
            superFileView.onStopDisplay();
        }
    }

    public void showFile() {
        // The listener is set before show(), so the view can ask for the file path once it is
        // ready.
        superFileView.setOnGetFilePathListener(new SuperFileView2.OnGetFilePathListener() {
            @Override
            public void onGetFilePath(SuperFileView2 mSuperFileView2) {
                displayOrDownload(buildDownloadPath(documentType), mSuperFileView2);
            }
        });
        superFileView.show();
    }

    @Override
    public void onResultLoaded(int mid, OperationResult result, int ret) {
    }
    /**
     * Holding the fragment weakly keeps a pending delayed message from keeping a destroyed
     * fragment alive. If the fragment was collected, nothing is shown.
     */
    private static class FragmentHandler extends Handler {
        WeakReference<TransSuperViewFragment> fragmentRef;
        public FragmentHandler(TransSuperViewFragment fragment) {
            fragmentRef = new WeakReference<TransSuperViewFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            TransSuperViewFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.showFile();
            }
        }
    }
}
