/*
 * Shows a local document, whose path comes in the launch intent, inside an X5 file view, and lets
 * the user rename its record, share a copy of it, or move on to the transfer screen. onCreate
 * binds the layout and wires the click listeners. It then reads the intent extras into fields and
 * posts a delayed message whose handler loads the file. The share action runs a ConvertTask on a
 * worker pool, which posts the prepared file path back to onMessage to open a share chooser.
 * Renaming and the transfer screen both work on the RecordInfo taken from the intent under
 * "audio_info".
 */
package com.elsavia.tjapp.bl.meeting;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.ReadyCallback;
import com.elsavia.tjapp.bl.transfer.view.TransferDocStatuActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.utils.system.FileUtils4;
import com.elsavia.tjapp.utils.system.StringUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.zalnora.x5web.SuperFileView2;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.lang.ref.WeakReference;

import app.callback3.OperationResult;
import app.databinding.FileViewBinding;
import log.AppLogger;
import app.share.ShareFileUtil;
import app.data2.RecordManager;
import worker.ThreadPools;

public class ShowLocalFileActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "ShowMeetingFileActivity";
    /**
     * Message codes handled in onMessage: ConvertTask posts convertDoneWhat with the share file
     * path in msg.obj, and errorMessageWhat switches to the exception state.
     */
    private final int convertDoneWhat = 1001;
    private final int errorMessageWhat = 1009;
    /**
     * Set only inside getFile, so it stays null until showFile has run once; ConvertTask reads it
     * as its input path.
     */
    String absolutePath;
    FileViewBinding binding;
    private String filePath = "";
    private String fileId;
    private RecordInfo recordInfo;
    /**
     * Becomes true when the intent carries a "fileurl" extra, whatever its value.
     */
    private boolean hasFileUrl = false;

    /**
     * Resolves filePath to a File and caches its absolute path as a side effect; with the default
     * empty filePath this gives the working directory path.
     */
    private File getFile() {
        File file = new File(filePath);
        absolutePath = file.getAbsolutePath();
        return file;
    }

    private void initListeners() {
        this.binding.leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onOpenClick();
            }
        });
        this.binding.clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task is built once and reused, so each tap overwrites its input and output
                // paths before it is queued again. absolutePath is null until loadFileView has
                // run, and remoteUrl is null when the intent had no "filetitle" extra.
                if(convertTask == null) {
                    convertTask = new ConvertTask(weakReference.get());
                }
                convertTask.setInputPath(absolutePath);
                convertTask.setOutputPath(remoteUrl);
                ThreadPools.executor.execute(convertTask);
            }
        });
        this.binding.rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadFileView();
            }

        });
        binding.titleText.setOnClickListener(this);
        binding.bottomLayout.setOnClickListener(this);
        binding.hintText.setOnClickListener(this);
        binding.divider.setOnClickListener(this);
    }

    /**
     * Order matters: initTitle must fill filePath before the handler fires loadFileView 500 ms
     * later, which reads filePath through getFile.
     */
    private void initData() {
        initX5Environment();
        initTitle();
        MessageHandler messageHandler = new MessageHandler(this);
        messageHandler.sendEmptyMessageDelayed(1, 500);
    }

    private void initX5Environment() {
        // X5 is initialised once per process while x5Initialized stays set. On NoSuchMethodError
        // the flag stays false, so the next open tries again.
        if (!AppConfig.x5Initialized) {
            try {
                QbSdk.initX5Environment(weakReference.get(), null);
                AppConfig.x5Initialized = true;
            } catch (NoSuchMethodError noSuchMethodError) {
                noSuchMethodError.printStackTrace();
            }
        }
    }

    /**
     * A missing file leaves the view untouched; a zero-length file is deleted and not shown, so
     * only a non-empty existing file is displayed and faded in.
     */
    private void showFile(SuperFileView2 mSuperFileView2) {
        File fileStore = getFile();
        if(fileStore.exists()){
            if (fileStore.length() <= 0) {
                AppLogger.debug(tag,"删除空文件！！");
                fileStore.delete();
            } else {
                // 加载文件
                mSuperFileView2.setVisibility(View.VISIBLE);
                mSuperFileView2.displayFile(fileStore);
                fadeInFileView();
            }
        }
    }

    private void initTitle() {
        if (getIntent().hasExtra("filetitle")) {
            // The share target is the transfer share directory plus the title plus the docx
            // extension; for title "Minutes" this is getTransSharePath() + "Minutes" +
            // docxExtension.
            remoteUrl = AppConfig.getTransSharePath() + getIntent().getStringExtra("filetitle") + AppConfig.docxExtension;
            binding.countText.setText(getIntent().getStringExtra("filetitle"));
        }
        if (getIntent().hasExtra("filepath")) {
            filePath = getIntent().getStringExtra("filepath");
        }
        if (getIntent().hasExtra("fileid")) {
            fileId  = getIntent().getStringExtra("fileid");
        }
        if (getIntent().hasExtra("fileurl")) {
            hasFileUrl = true;
        }
        // Assumes the intent has an extras bundle; recordInfo may still be null if "audio_info" is
        // absent, which openTransferDocActivity checks for.
        recordInfo = (RecordInfo) getIntent().getExtras().getSerializable("audio_info");
        binding.iconRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_layout_meet_1);
    }


    private String remoteUrl;
    private ConvertTask convertTask;

    /**
     * A blank name only closes the editor. An unchanged name skips the database write but still
     * counts as success. If updateColumn returns false, the editor stays open and the in-memory
     * record keeps the old name.
     */
    private void saveRemarkName(){
        String name = binding.editText.getText().toString();
        if(StringUtils.isBlank(name)){
            toggleRemarkEdit(false);
            return;
        }
        boolean updateResult =true;
        if(!name.equals(recordInfo.getRemarkName())){
            updateResult = RecordManager.getInstance().updateColumn(recordInfo.getFileId(), "remark_name", name);
        }
        if(updateResult){
            recordInfo.setRemarkName(name);
            binding.countText.setText(name);
            toggleRemarkEdit(false);
        }
    }

    /**
     * hasFile true hides fileView and shows contentLayout, and false does the reverse. States 1, 2
     * and 3 choose text and icon, and only state 3 hides rightButton. Any other state changes only
     * visibility, leaving the previous text and icon in place.
     */
    private void showStatus(boolean hasFile, int errorPageState) {
        binding.footerText.setVisibility(View.GONE);
        binding.fileView.setVisibility(hasFile?View.GONE:View.VISIBLE);
        binding.contentLayout.setVisibility(hasFile?View.VISIBLE:View.GONE);
        binding.rightButton.setVisibility(View.VISIBLE);
        if (errorPageState == 1) {
            // doc_empty
            binding.subtitleText.setText(ResourceUtils.getString(R.string.doc_empty));
            binding.iconLeft.setImageResource(R.drawable.bg_collection_empty);
        } else if (errorPageState == 2) {
            // doc_error
            binding.subtitleText.setText(ResourceUtils.getString(R.string.doc_error));
            binding.iconLeft.setImageResource(R.drawable.icon_dataempty);
        } else if (errorPageState == 3) {
            // doc_exception
            binding.rightButton.setVisibility(View.INVISIBLE);
            binding.subtitleText.setText(ResourceUtils.getString(R.string.doc_exception));
            binding.iconLeft.setImageResource(R.drawable.icon_dataempty);
        }
    }

    /**
     * Refills the edit box from the stored remark name on every toggle, so cancelling discards
     * typed text and reopening starts from the saved value with the cursor at the end.
     */
    private void toggleRemarkEdit(boolean show){
        RecordInfo recordInfo= this.recordInfo;
        if(recordInfo!=null){
            String remarkName = recordInfo.getRemarkName();
            binding.editText.setText(remarkName);
            binding.editText.setSelection(binding.editText.getText().length());
        }
        if (show) {
            binding.divider.setVisibility(View.VISIBLE);
            binding.bottomLayout.setVisibility(View.GONE);
            binding.searchLayout.setVisibility(View.VISIBLE);
            toggleKeyboard(show);
        } else {
            toggleKeyboard(false);
            binding.divider.setVisibility(View.GONE);
            binding.bottomLayout.setVisibility(View.VISIBLE);
            binding.searchLayout.setVisibility(View.GONE);
        }
    }

    private void toggleKeyboard(boolean show) {
        try {
            if (show) {
                binding.editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(binding.editText, InputMethodManager.SHOW_FORCED);
            } else {
                // Hides the keyboard only while the edit box is visible. toggleRemarkEdit
                // therefore calls this before hiding searchLayout, not after.
                if (binding.editText.getVisibility() == View.VISIBLE) {
                    KeyboardUtils.hideKeyboardByAppContext(binding.editText);
                }
            }
        } catch (Exception e) {
            AppLogger.error(tag, "", e);
        }
    }

    private void fadeInFileView() {
        // Animates fileView alpha from 0 to 1 over 500 ms, so the document fades in after
        // displayFile.
        ValueAnimator fadeAnim = ValueAnimator.ofFloat(0, 1);
        fadeAnim.setDuration(500);
        fadeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator voice) {
                float progress = (float) voice.getAnimatedValue();
                binding.fileView.setAlpha(progress);
            }
        });
        fadeAnim.start();
    }

    private void openTransferDocActivity() {
        // Requires a record with a path, yet the existence check below uses filePath from the
        // intent, not the record's own path.
        if (recordInfo == null || recordInfo.getPath() == null) {
            ToastUtils.makeCustomToast(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
            return;
        }
        AppLogger.error("file path:", "--" + filePath);
        File file = new File(filePath);
        if (file.exists()) {
            Intent intent = new Intent(this, TransferDocStatuActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("audio_info", recordInfo);
            intent.putExtra("audio_type", recordInfo.getOrigin() + "");
            // file_status is 0 when logged out. When logged in it is 1 if FileUtils4 finds a
            // directory for this file id and user id; otherwise it is 0, and needupload is also
            // set to 0.
            if (!AccountManager.getInstance().isLogin()) {
                intent.putExtra("file_status", 0);
            } else {
                if (FileUtils4.isDirExists(recordInfo.getFileId(), AccountManager.getInstance().getmUserid())) {
                    intent.putExtra("file_status", 1);
                } else {
                    intent.putExtra("needupload", 0);
                    intent.putExtra("file_status", 0);
                }
            }
            intent.putExtras(mBundle);
            // Clears the shared pending keys, then finishes this screen so back navigation skips
            // it.
            AppConfig.pendingKeys.clear();
            startActivity(intent);
            finish();
        } else {
            ToastUtils.makeCustomToast(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    public void onOpenClick() {
        // When logged out, the transfer screen opens only after UserSessionHelper reports
        // readiness through the callback.
        if (AccountManager.getInstance().isLogin()) {
            openTransferDocActivity();
        } else {
            UserSessionHelper mUserSessionHelper = new UserSessionHelper();
            mUserSessionHelper.checkLogin(this, new ReadyCallback() {

                @Override
                public void onReady() {
                    openTransferDocActivity();
                }
            });
        }
    }

    public void loadFileView() {
        showFile(this.binding.fileView);
        binding.leftButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 1007 for request 1003 opens the transfer screen directly; any other pair falls
        // through to the base class only.
        if (requestCode == 1003 && resultCode == 1007) {
            openTransferDocActivity();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.editNameLL){//点击编辑按钮
            toggleRemarkEdit(true);
        }else if(v.getId() == R.id.cancel){//点击取消按钮
            toggleRemarkEdit(false);
        }else if(v.getId() == R.id.saveName){//点击保存按钮
            saveRemarkName();
        }else if(v.getId() == R.id.halfblack){//黑色半透明蒙版
            binding.hintText.performClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initView();
        this.initListeners();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the X5 display so the file view does not keep rendering after the activity is
        // gone.
        if (binding.fileView != null) {
            binding.fileView.onStopDisplay();
        }
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case errorMessageWhat:
                showStatus(true, 3);
                break;
            case convertDoneWhat:
                ShareFileUtil.shareFileChooser(weakReference.get(), (String) msg.obj);
                break;
                default:break;
        }
    }

    class ConvertTask implements Runnable {
        private String inputPath;
        private String outputPath;
        private Activity activity;

        public ConvertTask(Activity activity) {
            this.activity = activity;
        }

        public void setOutputPath(String path) {
            this.outputPath = path;
        }

        public void setInputPath(String path) {
            this.inputPath = path;
        }

        @Override
        public void run() {
            // Empties the share directory before each export and then recreates it, so only the
            // latest shared copy remains there.
            File dir = new File(AppConfig.getShareAudioPath());
            FileUtils3.clearDirectory(AppConfig.getShareAudioPath());
            dir.mkdirs();
            // Runs on a worker thread, so the result goes back through the activity's handler
            // rather than touching views here.
            String uri = FileUtils3.prepareShareFile(inputPath, outputPath);
            Message msg = Message.obtain();
            msg.what = convertDoneWhat;
            msg.obj = uri;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Static, holding only a weak reference, so a pending delayed message does not keep a finished
     * activity alive; if the activity is already collected, the message is dropped. It reacts to
     * every message the same way and ignores msg.what.
     */
    private static class MessageHandler extends Handler {

        WeakReference<ShowLocalFileActivity> activityRef;

        public MessageHandler(ShowLocalFileActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ShowLocalFileActivity activity = activityRef.get();
            if(activity!=null){
                activity.loadFileView();
            }
        }
    }

    @Override
    public void onOperationResult(int tag, OperationResult operationResult, int resultCode) {

    }
}
