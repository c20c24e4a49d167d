/*
 * Shows a meeting document in an X5 file view, downloading it into a local cache file if no usable
 * copy is cached. Half a second after onCreate, MeetingFileHandler calls downloadFile, which runs
 * loadDocument. loadDocument either displays the cached file or streams the server response into
 * it, then records the new path and sets fileReady. A non-binary response is read as a JSON error
 * code and swapped for a status view. The share button runs ShareTask on a thread pool, which
 * posts MSG_SHARE back to onMessage. The left button opens the transcription page, going through
 * login first when needed. cachePath and fileReady are shared between these paths.
 */
package com.elsavia.tjapp.bl.meeting;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.databinding.DataBindingUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import app.share.ShareFileUtil;
import com.elsavia.tjapp.bl.transfer.view.TransferDocStatuActivity;
import com.elsavia.tjapp.config.AppConfig;
import app.databinding.FileViewBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;
import app.callback3.OperationResult;
import app.upload.UploadApi;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ActivityLauncher;
import app.data2.RecordManager;
import com.elsavia.tjapp.utils.log.LogUtils;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.utils.system.FileUtils4;
import worker.ThreadPools;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.JsonUtils;
import com.zalnora.x5web.Md5Tool;
import com.zalnora.x5web.SuperFileView2;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * @desc 展示会议文件
 */

public class ShowMeetingFileActivity extends BaseActivity {
    /**
     * Full path in the share directory, built from the "filetitle" extra plus the docx extension;
     * it stays null when that extra is absent.
     */
    private String remarkName;
    private String fileid;
    private final String TAG = "ShowMeetingFileActivity";
    private ShareTask shareTask;
    /**
     * What codes for messages posted to mHandler; onMessage handles both.
     */
    private final int MSG_SHARE = 1001;
    private final int MSG_ERROR = 1009;
    FileViewBinding binding;
    /**
     * Default request path, replaced by the "filepath" extra. The cache file name is hashed from
     * this value.
     */
    private String filePath = "TranslationService/v1/documents/9622/download?documentType=1";
    /**
     * Set true by the "fileurl" extra or by a finished download. It gates sharing and whether an
     * existing cache file may be reused.
     */
    private boolean fileReady = false;
    /**
     * Overwritten on every getCacheFile call; ShareTask copies it before running.
     */
    String cachePath;
    private RecordInfo recordInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListeners();
        initData();
    }

    private void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_layout_meet_1);
    }

    private void setListeners() {
        binding.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLoginAndOpen();
            }
        });
        binding.clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a downloaded or already available file.
                if (!fileReady) {
                    ToastUtils.makeText("暂无分享内容", 0).show();
                    return;
                }
                // One ShareTask is reused, so its path and name are refreshed before each run.
                if (shareTask == null) {
                    shareTask = new ShareTask(weakReference.get());
                }
                shareTask.setCachePath(cachePath);
                shareTask.setRemarkName(remarkName);
                ThreadPools.executor.execute(shareTask);
            }
        });
        binding.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFile();
            }
        });
    }


    public void checkLoginAndOpen() {
        if (AccountManager.getInstance().isLogin()) {
            // Logged-out users go to login with request code 1007 and ask it to reply 1007;
            // onActivityResult then resumes here.
            openTransferPage();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("reqResultCode", 1007);
            new ActivityLauncher().launch(this, intent, 1007);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code and the result code must both be 1007; a cancelled login leaves the
        // user on this screen.
        if (requestCode == 1007 && resultCode == 1007) {
            openTransferPage();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void openTransferPage() {

        // recordInfo's path is set only by a successful download, or comes in with the
        // "audio_info" extra, and the file must still exist.
        if (recordInfo == null || recordInfo.getPath() == null) {
            ToastUtils.makeText(getResources().getString(R.string.audio_not_found), 0).show();
            return;
        }
        LogUtils.e("file path:", "--" + recordInfo.getPath());
        File file = new File(recordInfo.getPath());
        if (!file.exists()) {
            ToastUtils.makeText(getResources().getString(R.string.audio_not_found), 0).show();
            return;
        }

        Intent intent = new Intent(this, TransferDocStatuActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("audio_info", recordInfo);
        intent.putExtra("audio_type", recordInfo.getOrigin() + "");

        // file_status is 0 when logged out. It is 1 when FileUtils4 finds a directory for this
        // file id and user. Otherwise it is 0, with needupload set to 0.
        if (!AccountManager.getInstance().isLogin()) {
            intent.putExtra("file_status", 0);
        } else if (FileUtils4.isDirExists(recordInfo.getFileId(),
                AccountManager.getInstance().getmUserid())) {
            intent.putExtra("file_status", 1);
        } else {
            intent.putExtra("needupload", 0);
            intent.putExtra("file_status", 0);
        }
        intent.putExtras(bundle);
        // finish() follows startActivity, so Back from the transcription page does not return to
        // this viewer.
        AppConfig.pendingKeys.clear();
        startActivity(intent);

        finish();
    }

    private void initData() {
        initX5Engine();
        initTitle();
        // The handler holds the activity weakly, so a destroyed activity skips the download
        // instead of being kept alive until the 500 ms message fires.
        new MeetingFileHandler(this).sendEmptyMessageDelayed(1, 500);
    }

    private void initTitle() {
        Intent intent = getIntent();
        if (intent.hasExtra("filetitle")) {
            // For example, title "Weekly" gives the share path, then "Weekly", then the docx
            // extension. The bare title is shown as text.
            remarkName = AppConfig.getTransSharePath() + intent.getStringExtra("filetitle") + AppConfig.docxExtension;
            binding.countText.setText(intent.getStringExtra("filetitle"));
        }
        if (intent.hasExtra("filepath")) {
            filePath = intent.getStringExtra("filepath");
        }
        if (intent.hasExtra("fileid")) {
            fileid = intent.getStringExtra("fileid");
        }
        if (intent.hasExtra("fileurl")) {
            fileReady = true;
        }
        // recordInfo is null when "audio_info" is absent; openTransferPage and the download
        // callback both check for null.
        recordInfo = (RecordInfo) intent.getExtras().getSerializable("audio_info");
        binding.iconRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initX5Engine() {
        // A static flag makes X5 initialise once per process. If NoSuchMethodError is caught, the
        // flag stays false, so a later screen tries again.
        if (!AppConfig.x5Initialized) {
            try {
                QbSdk.initX5Environment(weakReference.get(), null);
                AppConfig.x5Initialized = true;
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 根据路径获取本地文件or缓存文件，如果没有要求网络下载
     */
    private void loadDocument(String url, final SuperFileView2 superFileView) {
        //本地不存在,则网络加载
        final File cacheFile = getCacheFile(url);
        // A cached file is shown only if it is non-empty and fileReady is already true. Otherwise
        // it is deleted and fetched again, so without "fileurl" the first open always downloads.
        if (cacheFile.exists()) {
            if (cacheFile.length() > 0 && fileReady) {
                superFileView.setVisibility(View.VISIBLE);
                superFileView.displayFile(cacheFile);
                fadeInPreview();
                return;
            } else {
                LogUtils.d(TAG, "删除空文件！！");
                cacheFile.delete();
            }
        }

        //文件还未下载完成或者未开始下载
        mHandler.sendEmptyMessage(-4);
        UploadApi.fetchUrl(
                "https://www.meeting.example/", url, new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        LogUtils.d(TAG, "下载文件-->onResponse");

                        // A missing body is treated like a failure: the loading view is hidden and
                        // the error view shown.
                        if (response.body() == null) {
                            mHandler.sendEmptyMessage(-1); //隐藏加载页面
                            mHandler.sendEmptyMessage(MSG_ERROR); //显示出错页面
                            return;
                        }
                        // Anything not sent as application/octet-stream is taken as a JSON reply.
                        // If it carries "code", handleErrorCode picks the status view; if parsing
                        // throws, the generic error view is shown.
                        if (!response.body().contentType().toString().contains("application/octet-stream")) {
                            try {
                                String resultString = response.body().string();
                                JSONObject jsonObject = new JSONObject(resultString);
                                if (jsonObject.has("code")) {
                                    final String errorCode = JsonUtils.optString(jsonObject, "code");
                                    handleErrorCode(errorCode);
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                mHandler.sendEmptyMessage(-1); //隐藏加载页面
                                mHandler.sendEmptyMessage(MSG_ERROR); //显示出错页面
                            }
                            return;
                        }

                        InputStream is = null;
                        // Copies in 2048-byte chunks straight into the cache file, overwriting any
                        // earlier contents.
                        byte[] buf = new byte[2048];
                        int len = 0;
                        FileOutputStream fos = null;
                        // 储存下载文件的目录
                        try {
                            ResponseBody body = response.body();
                            is = body.byteStream();
                            long fileSize = body.contentLength();
                            long total = 0;
                            // The cache root is created on demand before the file is opened.
                            File dir = getCacheDir(url);
                            if (!dir.exists()) {
                                dir.mkdirs();
                                LogUtils.d(TAG, "创建缓存目录： " + dir.toString());
                            }
                            final File file = getCacheFile(url); //文件全路径
                            LogUtils.d(TAG, "创建缓存文件： " + file.toString());
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            fos = new FileOutputStream(file);
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                total += len;
                                // Progress is only logged. For example, 1024 of 4096 bytes gives
                                // 25.
                                int progress = (int) (total * 1f / fileSize * 100);
                                LogUtils.d(TAG, "写入缓存文件" + file.getName() + "进度: " + progress);
                            }
                            fos.flush();
                            LogUtils.d(TAG, "文件下载成功,准备展示文件。");
                            // The stored record for fileid and the in-memory recordInfo both get
                            // the new path, which openTransferPage then checks for existence.
                            RecordManager.getInstance().updateColumn(fileid, "path", file.getAbsolutePath()); //更新记录文件路径
                            if (recordInfo != null) recordInfo.setPath(file.getAbsolutePath());  //转写会使用
                            if (recordInfo != null) recordInfo.setPath(file.getAbsolutePath());
                            fileReady = true;
                            // View changes run on the UI thread. The left button becomes visible
                            // only after a successful download.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mHandler.sendEmptyMessage(-1);
                                    superFileView.setVisibility(View.VISIBLE);
                                    binding.leftButton.setVisibility(View.VISIBLE);
                                    superFileView.displayFile(file);
                                    fadeInPreview();
                                }
                            });
                        } catch (Exception e) {
                            LogUtils.d(TAG, "文件下载异常 = " + e.toString());
                            mHandler.sendEmptyMessage(-1); //隐藏加载页面
                            mHandler.sendEmptyMessage(MSG_ERROR); //显示出错页面
                        } finally {
                            try {
                                if (is != null) {
                                    is.close();
                                }
                            } catch (IOException e) {
                            }
                            try {
                                if (fos != null) fos.close();
                            } catch (IOException e) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable e) {
                        LogUtils.d(TAG, "文件下载失败");
                        mHandler.sendEmptyMessage(-1); //隐藏加载页面
                        // A failure clears fileReady and removes any partly written cache file, so
                        // sharing is blocked and the next load starts clean.
                        fileReady = false;
                        mHandler.sendEmptyMessage(MSG_ERROR); //显示出错页面
                        File cacheFile = getCacheFile(url);
                        if (cacheFile.exists()) {
                            LogUtils.d(TAG, "删除下载失败文件");
                            cacheFile.delete();
                        }
                    }
                });
    }


    /**
     * Each error code maps to a toast and a status type. 999998, 000001 and 110001 give type 2.
     * 110002, 220001, 220002 and 220003 give type 1. Any other code gives type 3 with no toast.
     * Every branch hides the left button.
     */
    private void handleErrorCode(String errorCode) {
        final String code = errorCode;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(-1);
                if (code.equals("999998")) {
                    ToastUtils.makeText(ResourceUtils.getString(R.string.service_error), 0).show();
                    showStatusView(true, 2);
                } else if (code.equals("000001")) {
                    ToastUtils.makeText(ResourceUtils.getString(R.string.param_error), 0).show();
                    showStatusView(true, 2);
                } else if (code.equals("110001")) {
                    showStatusView(true, 2);
                    ToastUtils.makeText(ResourceUtils.getString(R.string.error_meetingisnull), 0).show();
                } else if (code.equals("110002")) {
                    showStatusView(true, 1);
                    ToastUtils.makeText(ResourceUtils.getString(R.string.error_meetingstatus), 0).show();
                } else if (code.equals("220001")) {
                    showStatusView(true, 1);
                    ToastUtils.makeText(ResourceUtils.getString(R.string.error_meetingfileisnull), 0).show();
                } else if (code.equals("220002")) {
                    showStatusView(true, 1);
                    ToastUtils.makeText(ResourceUtils.getString(R.string.error_meetingfilestauts), 0).show();
                } else if (code.equals("220003")) {
                    showStatusView(true, 1);
                    ToastUtils.makeText(ResourceUtils.getString(R.string.error_meetingfiledownload), 0).show();
                } else {
                    showStatusView(true, 3);
                }
                binding.leftButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * bShow true hides the file view and shows the status layout; the right button, which retries
     * downloadFile, stays visible. Type 3 hides that button but keeps its space, and a type
     * outside 1–3 only switches visibility.
     */
    private void showStatusView(boolean bShow, int type) {
        binding.divider.setVisibility(View.GONE);
        binding.fileView.setVisibility(bShow ? View.GONE : View.VISIBLE);
        binding.contentLayout.setVisibility(bShow ? View.VISIBLE : View.GONE);
        binding.rightButton.setVisibility(View.VISIBLE);

        if (type == 1) { //空状态
            binding.subtitleText.setText(ResourceUtils.getString(R.string.doc_empty));
            binding.iconLeft.setImageResource(R.drawable.bg_collection_empty);
        } else if (type == 2) { //参数错误
            binding.subtitleText.setText(ResourceUtils.getString(R.string.doc_error));
            binding.iconLeft.setImageResource(R.drawable.icon_dataempty);
        } else if (type == 3) { //下载失败
            binding.rightButton.setVisibility(View.INVISIBLE);
            binding.subtitleText.setText(ResourceUtils.getString(R.string.doc_exception));
            binding.iconLeft.setImageResource(R.drawable.icon_dataempty);
        }
    }

    /**
     * 获取缓存文件
     */
    private File getCacheFile(String file) {
        // Side effect: every lookup stores the absolute path in cachePath, which the share button
        // reads.
        String cacheFileName = AppConfig.getCacheRootDir() + this.getCacheFileName(file);
        File ff = new File(cacheFileName);
        LogUtils.d(TAG, "缓存文件 = " + ff.toString());
        cachePath = ff.getAbsolutePath();
        return ff;
    }

    /**
     * 缓存目录
     */
    private File getCacheDir(String file) {
        String cacheFileName = AppConfig.getCacheRootDir();
        return new File(cacheFileName);
    }


    /**
     * 获取缓存文件名
     */
    private String getCacheFileName(String path) {
        // The same request path always maps to the same name. getFileType ignores its argument, so
        // every cache file ends in ".docx".
        return Md5Tool.hashKey(path) + "." + getFileType(path);
    }

    @Override
    public void onOperationResult(int type, OperationResult result, int requestId) {

    }

    /**
     * 文件淡入效果
     */
    private void fadeInPreview() {
        // Raises the file view's alpha from 0 to 1 over 500 ms after a file is shown.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (float) animation.getAnimatedValue();
                binding.fileView.setAlpha(cVal);
            }
        });
        valueAnimator.start();
    }


    public void downloadFile() {
        loadDocument(getFilePath(), binding.fileView);
    }

    private String getFilePath() {
        return filePath;
    }

    private String getFileType(String fileName) {
        return "docx";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (binding.fileView != null) {
            // Stops the file view's display when the activity is destroyed.
            binding.fileView.onStopDisplay();
        }
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        int what = msg.what;
        switch (what) {
            case MSG_SHARE:
                // This local shadows the filePath field; msg.obj holds the path ShareTask
                // returned.
                String filePath = (String) msg.obj;
                ShareFileUtil.shareFileChooser(weakReference.get(), filePath);
                break;
            case MSG_ERROR:
                // MSG_ERROR always shows the type 3 status view.
                showStatusView(true, 3);
                break;
        }
    }

    private static class MeetingFileHandler extends Handler {
        WeakReference<ShowMeetingFileActivity> weakReference;

        public MeetingFileHandler(ShowMeetingFileActivity mActivity) {
            weakReference = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, the message is dropped.
            ShowMeetingFileActivity activity = weakReference.get();
            if (activity != null) {
                activity.downloadFile();
            }
        }
    }

    /**
     * A non-static inner class, so run() can post to the activity's mHandler. The two setters must
     * be called before each execution.
     */
    class ShareTask implements Runnable {
        private Activity activity;
        private String cachePath;

        public void setRemarkName(String remarkName) {
            this.remarkName = remarkName;
        }

        private String remarkName;

        public ShareTask(Activity activity) {
            this.activity = activity;
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void run() {
            // Empties the share directory and recreates it, so only the latest shared file
            // remains. FileUtils3 then builds the file from cachePath under remarkName, and the
            // returned path goes back as MSG_SHARE.
            File outDir = new File(AppConfig.getTransSharePath());
            FileUtils3.clearDirectory(AppConfig.getTransSharePath());
            outDir.mkdirs();
            String outPath = FileUtils3.prepareShareFile(cachePath, remarkName);
            Message msg = Message.obtain();
            msg.what = MSG_SHARE;
            msg.obj = outPath;
            mHandler.sendMessage(msg);
        }

        public void setCachePath(String path) {
            cachePath = path;
        }
    }

}
