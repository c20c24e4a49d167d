/*
 * Shows one recording in detail: it plays the audio with a seek bar, shows a locally stored
 * transcript with the current sentence highlighted, and lets the user rename, share or upload the
 * recording to cloud storage. onCreate reads a RecordInfo from the intent, and prepareAudio picks
 * a playable file, downloading one first when needed. loadAudio builds the player and the
 * transcript, and refreshFileState works out the file to upload. Player callbacks, background jobs
 * and network results all post messages to mHandler, so view changes happen in onMessage.
 * Highlights are computed on ThreadManager.EXECUTOR; highlightBusy and currentSentence are shared
 * between that work and the handler. Upload runs checkCloudSpace, then startUpload, then
 * requestWebFileId when needed, then uploadFile; its replies come back through onOperationResult
 * under request id 20066.
 */
package com.elsavia.tjapp.bl.audiodetail.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import api.CloudSpaceApi;
import audio.player.MultiFormatAudioPlayController;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import app.share.ShareFileUtil;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.databinding.ActivityAudioDetailExBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.base.DbExtraInfo;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.CloudFileInfo;
import com.elsavia.tjapp.entity.response.CloudRespoEntity;
import com.elsavia.tjapp.entity.response.CloudSizeInfo;
import com.elsavia.tjapp.entity.response.Paragraph;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.entity.response.Sentence;
import com.elsavia.tjapp.entity.response.TransferResultList;
import app.callback3.OperationResult;
import com.elsavia.tjapp.media.audio.file.FileDownloader;
import tasks.TaskManager;
import app.net.VoSubscriber;
import com.elsavia.tjapp.net.retrofit.RetrofitClient;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ActivityLauncher;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ViewUtils;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.JsonUtils;
import log.AppLogger;
import app.data2.RecordManager;
import app.cache.RecordInfoManager;
import com.elsavia.tjapp.entity.base.CloudInfo;
import io.reactivex.schedulers.Schedulers;
import scheduler.AndroidSchedulers;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.utils.common.NetworkUtils;
import com.elsavia.tjapp.utils.common.StringUtils;
import com.elsavia.tjapp.utils.thread.ThreadManager;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 音频详情界面
 */
public class AudioDetailActivity extends BaseActivity implements View.OnClickListener, MultiFormatAudioPlayController.PlaybackListener {

    private final String TAG = "AudioDetailActivity";

    /*** 根布局 */
    private ActivityAudioDetailExBinding binding = null;

    /*** 音频播放器类 */
    private MultiFormatAudioPlayController player = null;

    /**
     * MSG_PROGRESS carries the player position in arg1, and MSG_COMPLETION is posted when playback
     * ends; both come from the player callbacks below.
     */
    private final int MSG_PROGRESS = 100;
    private final int MSG_COMPLETION = 102;
    /**
     * Not a message code but the seek bar maximum: percent values run from 0 to MSG_MAX_PROGRESS
     * when converting between the bar and audio positions.
     */
    private final int MSG_MAX_PROGRESS = 100;

    /**
     * Track length in the player's position unit, which syncHighlight treats as milliseconds;
     * loadAudio clamps it to 0 or more, and it stays 0 when no playable file was found.
     */
    private long audioDuration =0;

    /**
     * MSG_SEEK_END only clears the seeking flag; MSG_SYNC_PROGRESS is posted 2 seconds after a
     * finger leaves the transcript scroll view; MSG_INIT reruns loadAudio once a download has
     * finished.
     */
    private final int MSG_SEEK_END = 101;
    private final int MSG_SYNC_PROGRESS = 103;
    private final int MSG_INIT = 110;
    /*** 消息 更新文字 */
    private final int MSG_UPDATE_TEXT = 104;
    /*** 消息 滚动 */
    private final int MSG_SCROLL = 105;

    /*** 音频信息 */
    private RecordInfo recordInfo = null;

    /*** 是否正在播放 */
    private boolean playing = false;

    /*** 是否正在拖动进度条 */
    private boolean seeking;

    /*** 播放地址 */
    private String playPath = "";
    /*** 是否正在高亮当前文本 */
    private boolean highlightBusy = false;
    /*** 是否有音频错误 */
    private boolean hasAudioError = false;
    /*** 高亮文本颜色 */
    private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(0xFF51A3DF);
    private final String placeholder = "";
    /*** 转换结果 */
    private TransferResultList transferResult = null;
    /*** 已选中的文本 */
    private SpannableStringBuilder selectSpan = null;
    /*** 当前高亮的句子 */
    private Sentence currentSentence = null;
    /*** 转写结果 */
    private JSONObject resultJson = null;
    /*** 是否含有本地转写结果 */
    private boolean hasLocalResult = false;
    private boolean autoScrollEnabled = true;
    /**
     * Local file path sent for upload, set by refreshFileState; it can differ from playPath for
     * lyb recordings.
     */
    private String uploadPath = "";
    /**
     * Byte size of uploadPath. It stays -1 until refreshFileState runs, becomes 0 for a missing
     * file, and is the divisor for upload percent and the "size" field of the create request.
     */
    private long fileSize = -1;
    private String fileName = "";

    /*** 是否错误上传 */
    private boolean isError = false;
    /*** 保存任务 */
    private SaveAudioTask saveTask = null;

    /*** 保存音频完毕 */
    private final int MSG_SAVE_DONE = 666;

    /**
     * Cloud id of the uploaded file. startUpload reuses it when non-empty, so a second upload in
     * the same screen skips the create request.
     */
    private String webfileId = "";

    /**
     * True from a touch-down on the transcript until the delayed MSG_SYNC_PROGRESS arrives; while
     * true, new highlights are applied without auto-scrolling, so the user's scrolling is not
     * fought.
     */
    private boolean touching=false;

    /**
     * Initialisation order matters: recordInfo must be read before prepareAudio and
     * refreshFileState, which both dereference it, and initEditor and initClickListeners run
     * before loadAudio fills the rename field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_audio_detail_ex);

        Intent intent = getIntent();
        if (intent != null) {
            // The record arrives as a Serializable extra under "audio_info"; playPath ends up as
            // the record's path whatever its origin, and prepareAudio may replace it.
            recordInfo = (RecordInfo) intent.getExtras().getSerializable("audio_info");
            if (Integer.parseInt("4") == recordInfo.getOrigin()) {
                playPath = recordInfo.getPath();
            }
            playPath = recordInfo.getPath();
            AppLogger.info(TAG, "playPaht:" + playPath);

        }

        // The tips text shows only for origin 1, and is hidden again when the order state is "1",
        // "3" or "4" (see isUploadableStatus).
        if ("1".equals(String.valueOf(recordInfo.getOrigin()))) {
            binding.tipsTxt.setVisibility(View.VISIBLE);
            if (recordInfo != null && !isUploadableStatus(recordInfo.getOrderState())) {
                binding.tipsTxt.setVisibility(View.GONE);
            }
        }


        initEditor();
        initClickListeners();
        prepareAudio();
        refreshFileState();
    }

    /**
     * Returns false only for the states "3", "1" and "4"; any other value, including null, counts
     * as uploadable.
     */
    private boolean isUploadableStatus(String status){
        if ("3".equals(status)){
            return false;
        } else if ("1".equals(status)){
            return false;
        } else if ("4".equals(status)){
            return false;
        }
        return true;
    }


    /**
     * Runs on mHandler's thread, so every view change requested from player callbacks, executor
     * jobs and network callbacks is applied here.
     */
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case MSG_INIT:
                loadAudio();
                break;
            case MSG_PROGRESS:

                // arg1 is the play position, turned into a bar percent: position 30000 with
                // audioDuration 120000 gives 30000 / 120000 * 100 = 25.
                int pros = msg.arg1;
                // While the user drags the thumb, player updates are ignored so the bar is not
                // pulled back under the finger.
                if (!seeking) {
                    pros = (int) (pros * 1.0 / audioDuration * 100);
                    binding.playProgresss.setProgress(pros);
                    binding.playingTimeTv.setText(DateTimeUtils.formatClockDuration(msg.arg1));
                    syncHighlight(msg.arg1);
                }
                break;
            case MSG_COMPLETION:
                // On completion the bar is forced to the maximum and the clock to the full length,
                // and the playing flag is cleared before setPlaying so the button is deselected
                // and the player paused.
                if (!seeking) {
                    AppLogger.error("isSeekTounch", "---");
                    binding.playProgresss.setProgress(MSG_MAX_PROGRESS);
                    binding.playingTimeTv.setText(DateTimeUtils.formatClockDuration(audioDuration));
                    playing = false;
                    setPlaying(playing);
                    syncHighlight(audioDuration);
                } else {
                    AppLogger.error("no isSeekTounch", "---");
                }
                break;
            case MSG_SYNC_PROGRESS:
                onSyncTick();
                break;
            case MSG_UPDATE_TEXT:
                // obj is the builder made by buildHighlight. setText comes before scrolling
                // because scrollToSentence reads the text view's layout. Clearing highlightBusy
                // lets syncHighlight start the next lookup.
                SpannableStringBuilder content = (SpannableStringBuilder) msg.obj;
                binding.contentTxt.setText(content);
                if (!touching){
                    scrollToSentence(binding.allScroll, binding.contentTxt);
                }
                highlightBusy = false;
                break;
            case MSG_SCROLL:
                int y = msg.arg1;
                int position = msg.arg2;
                if (y > 0) {
                    if (y > binding.allScroll.getScrollY()) {
                        binding.allScroll.fullScroll(ScrollView.FOCUS_UP);
                        AppLogger.error("-滚动结束-" + y, "---" +"头");
                    } else {
                        binding.allScroll.smoothScrollBy(0, -y);
                        AppLogger.error("-滚动结束-" + y, "---" +(-y));
                    }
                } else {
                    if (position == -1) {
                        binding.allScroll.fullScroll(ScrollView.FOCUS_DOWN);
                        AppLogger.error("-滚动结束-" + y, "---" +"底");
                    } else if (position == 1) {
                        binding.allScroll.smoothScrollBy(0, -y);
                        AppLogger.error("-滚动结束-" + y, "---" +(-y));
                    }

                }

                break;
            case MSG_SEEK_END:
                // Only clears the seeking flag.
                seeking = false;
                break;


            case MSG_SAVE_DONE:
                // obj is the path returned by FileUtils3.prepareShareFile in SaveAudioTask; the
                // wait layer shown in shareAudio is hidden here.
                ShareFileUtil.shareFileChooser(AudioDetailActivity.this, msg.obj.toString());
                waitLayerD.hide();
                break;
            default:
                break;
        }
    }

    private void initEditor() {
        //设置重命名的 输入框监听回车，并且更新本地文件名称
        binding.renameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Saving happens only for the IME "done" action, but returning true consumes every
                // editor action the field reports.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    saveRemarkName();
                }
                return true;
            }

        });
        // Input is capped at 16 characters; onTextChanged below also ignores text longer than
        // that, leaving the save button as it was.
        binding.renameEt.setMaxFilters(16);
        binding.renameEt.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 16) {
                    return;
                }
                // An empty name disables the save button and greys its text, so an empty remark
                // name can only be reached through saveRemarkName's own empty check.
                if (TextUtils.isEmpty(s)) {
                    binding.saveName.setEnabled(false);
                    binding.saveName.setTextColor(Color.parseColor("#acb2c0"));
                } else {
                    binding.saveName.setEnabled(true);
                    binding.saveName.setTextColor(Color.parseColor("#333333"));
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /*** 初始化点击事件 */
    private void initClickListeners() {
        // Every click goes to onClick below; the dim overlay (halfblack) gets no touch feedback,
        // unlike the other buttons.
        binding.includeHeadRetrun.setOnClickListener(this);
        binding.cancel.setOnClickListener(this);
        binding.clearLL.setOnClickListener(this);
        binding.btnPlay.setOnClickListener(this);
        binding.editNameLL.setOnClickListener(this);
        binding.saveName.setOnClickListener(this);
        binding.halfblack.setOnClickListener(this);
        binding.share.setOnClickListener(this);
        binding.btnUpload.setOnClickListener(this);
        ViewUtils.setTouchFeedback(binding.includeHeadRetrun);
        ViewUtils.setTouchFeedback(binding.cancel);
        ViewUtils.setTouchFeedback(binding.clearLL);
        ViewUtils.setTouchFeedback(binding.btnPlay);
        ViewUtils.setTouchFeedback(binding.editNameLL);
        ViewUtils.setTouchFeedback(binding.saveName);
        ViewUtils.setTouchFeedback(binding.share);
        binding.playProgresss.setOnSeekBarChangeListener(seekBarListener);

    }

    /*** 准备音频播放地址 */
    private void prepareAudio() {
        // Only origin 4 recordings stored as "pcm" need a substitute file; other records play
        // straight from playPath.
        final String pcmSuffix = "pcm";
        if ("4".equals(String.valueOf(recordInfo.getOrigin())) &&
                pcmSuffix.equals(recordInfo.getAudioType())) {
            String mp3 = "";
            final String split = ".";
            int index = recordInfo.getPath().lastIndexOf(split);
            // Swaps the extension for ".mp3" only when a dot exists and is not the last character:
            // "/a/rec.pcm" gives "/a/rec.mp3", while "/a/rec." gives no candidate.
            if (index >= 0 && recordInfo.getPath().length() > index + 1) {
                mp3 = recordInfo.getPath().substring(0, index) + ".mp3";
            }
            if (!StringUtils.isEmpty(mp3) && new File(mp3).exists()) {
                playPath = mp3;
            } else {
                // preparePlayPath returns an empty string when it has started a download; loading
                // then waits for MSG_INIT, which the download posts after setting playPath.
                playPath = preparePlayPath();
                if (playPath == "") {
                    return;
                }
            }
        }
        // Reached for every record except the case where a download has just started.
        loadAudio();
    }

    /*** 加载音频文件 */
    private void loadAudio() {

        // The player is built only for an existing file; otherwise player stays null, and the play
        // button then shows the audio-error toast instead of playing.
        if (!StringUtils.isEmpty(playPath) && new File(playPath).exists()) {
            player = new MultiFormatAudioPlayController(weakReference.get(), playPath);
            player.setListener(this);
            audioDuration = player.getDuration();
            // A negative duration from the player is clamped to 0, so later percent and seek maths
            // never use a negative length.
            audioDuration = audioDuration < 0 ? 0 : audioDuration;
            binding.playDuration.setText(DateTimeUtils.formatClockDuration(audioDuration));

            // 若数据库中的文件长度为0，则更新为实际获取的长度
            if(recordInfo.getDuration() <= 0) {
                // Backfills the stored duration when the database holds 0 or less, using the
                // length measured by the player.
                RecordManager.getInstance().updateColumn(recordInfo.getFileId(),
                                "duration", audioDuration);
            }
        }
        // The rename field, title and transcript are set even when no player could be created.
        setPlaying(playing);
        binding.renameEt.setText(recordInfo.getRemarkName());
        binding.titleCenter.setText(recordInfo.getRemarkName());

        loadLocalResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The halfblack case saves through performClick on the save button, so tapping outside
            // the rename bar acts like pressing save.
            case R.id.include_head_retrun://返回
                finish();
                break;
            case R.id.cancel://取消修改音频名称
                toggleNameEdit(false);
                break;
            case R.id.clearLL://清除
                binding.renameEt.setText(recordInfo.getRemarkName());
                break;
            case R.id.halfblack://点击输入框外部保存音频名称
                binding.saveName.performClick();//保存
                break;
            case R.id.share://分享
                shareAudio();
                break;
            case R.id.editNameLL://修改音频名称
                toggleNameEdit(true);
                break;
            case R.id.saveName://保存音频名称
                saveRemarkName();
                break;
            case R.id.btn_play:
                if (player != null) {
                    // Toggles the flag and lets setPlaying start or pause; setPlaying may reset
                    // the flag if the player does not actually start.
                    playing = !playing;
                    setPlaying(playing);
                } else {
                    // Marking hasAudioError here also blocks uploads, because btn_upload checks it
                    // first.
                    hasAudioError = true;
                    ToastUtils.makeText(getResources().getString(R.string.audio_error), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_upload://上传点击
                // Upload preconditions run in order: debounce, known audio error, network, then
                // login. Only a logged-in user reaches checkCloudSpace.
                if (isFastDoubleClick()){
                    return;
                }
                if (hasAudioError){
                    ToastUtils.makeText(getResources().getString(R.string.audio_error_upload), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.makeText(getString(R.string.net_error), Toast.LENGTH_LONG).show();
                    updateUploadUi(0, 0);
                    return;
                }

                if (AccountManager.getInstance().isLogin()) {
                    checkCloudSpace();
                    return;
                } else {
                    Intent intents = new Intent(weakReference.get(),
                            LoginActivity.class);
                    // 1001 + 8 = 1009 is used as both the request code and the "reqResultCode"
                    // extra; onActivityResult requires both to be 1009 before refreshing.
                    int resultCode = 1001 + 8;
                    intents.putExtra("reqResultCode", resultCode);
                    new ActivityLauncher().startForResult(this,
                            intents, resultCode);
                }
                break;
            default:
                break;
        }
    }

    /*** 等待登陆界面返回 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Refreshing after login matters because updateUploadUi changes nothing for a logged-out
        // user, so the upload bar is filled in only once the login has completed.
        if (requestCode == (1001 + 8) && resultCode == (1001 + 8)) {
            refreshFileState();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*** 设置播放状态 */
    private void setPlaying(boolean playing) {
        // The parameter shadows the field. When start() does not leave the player playing, the
        // field is reset to false and the button stays unselected.
        if (playing) {
            if(player != null) {
                player.start();
            }

            boolean isPlaying = player.isPlaying();
            if (isPlaying) {
                binding.btnPlay.setSelected(true);
            } else {
                this.playing = false;
            }
        } else {
            // Pausing also installs the transcript touch listener; it is installed only on this
            // path, so touch tracking for auto-scroll starts after the first pause.
            binding.btnPlay.setSelected(false);
            if(player != null) {
                player.pause();
            }

            setTouchListener(false);
        }

    }


    /*** 重命名更改视图 */
    private void toggleNameEdit(boolean edit) {
        // The field is always reset to the stored name with the cursor at the end, so closing the
        // editor throws away unsaved typing.
        String sFileOldNameTemp = ""; // 文件原始名称
        if (recordInfo != null) {
            sFileOldNameTemp = recordInfo.getRemarkName();
            binding.renameEt.setText(sFileOldNameTemp);
            binding.renameEt.setSelection(binding.renameEt.getText().length());
        }

        if (edit) {
            // Edit mode shows the dim overlay and rename bar in place of the normal header, then
            // opens the keyboard; leaving edit mode hides the keyboard first, while the rename
            // field is still visible.
            binding.halfblack.setVisibility(View.VISIBLE);
            binding.normalHeaderRl.setVisibility(View.GONE);
            binding.renameLL.setVisibility(View.VISIBLE);
            toggleKeyboard(edit);
        } else {
            toggleKeyboard(false);
            binding.halfblack.setVisibility(View.GONE);
            binding.normalHeaderRl.setVisibility(View.VISIBLE);
            binding.renameLL.setVisibility(View.GONE);
        }
    }

    /*** 保存更改的文件名称 */
    private void saveRemarkName() {
        String remarkName = binding.renameEt.getText().toString();
        // The usage event is reported on every save attempt, before validation.
        IDataUtils.reportEventForUser(weakReference.get(), "H060007");
        // An empty name just closes the editor. An unchanged name closes it without a database
        // write, since isSuccess stays true.
        if (!StringUtils.isEmpty(remarkName)) {
            boolean isSuccess = true;
            if (!remarkName.equals(recordInfo.getRemarkName())) {
                // A new name already used by another record of type 1 shows a warning and leaves
                // the editor open.
                List<RecordInfo> temp = RecordInfoManager.getInstance().queryByRemarkNameAndType(remarkName, 1);
                if (!CollectionUtils.isEmpty(temp)) {
                    ToastUtils.makeWarning(ResourceUtils.getString(R.string.audio_name_exit),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    //修改数据库
                    isSuccess = RecordManager.getInstance().updateColumn(recordInfo.getFileId(),
                                    "remark_name", remarkName);
                }
            }

            // The in-memory record and the title change only after the database update succeeds,
            // so screen and storage stay in step.
            if (isSuccess) {
                recordInfo.setRemarkName(remarkName);
                binding.titleCenter.setText(remarkName);
                toggleNameEdit(false);
            }

        } else {
            toggleNameEdit(false);
        }
    }

    /*** 隐藏或显示键盘 */
    private void toggleKeyboard(boolean show) {
        try {
            InputMethodManager imm;
            if (show) {
                // Focus must be on the field before showSoftInput, or the keyboard is not shown
                // for it.
                binding.renameEt.requestFocus();
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(binding.renameEt, InputMethodManager.SHOW_FORCED);
                return;
            }
            // Hiding is attempted only while the rename field is visible; if no view has focus,
            // getCurrentFocus() returns null and the resulting exception is caught and logged
            // below.
            if (binding.renameEt.getVisibility() == View.VISIBLE) {
                imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        0);
            }

        } catch (Exception e) {
            AppLogger.error(TAG, "", e);
        }

    }

    /*** 分享音频 */
    private void shareAudio() {
        if (StringUtils.isEmpty(playPath) || recordInfo == null) {
            return;
        }

        String source;
        String suffix;
        // By default the shared file is playPath itself, named after the record's audio type.
        source = playPath;
        suffix = "." + recordInfo.getAudioType();

        // For lyb recordings the shared file is the companion file named playPath plus
        // AppConfig.wavExtension, and the share name takes that extension.
        if (playPath.endsWith(AppConfig.lybExtension)) {
            suffix = AppConfig.wavExtension;
            source = playPath + AppConfig.wavExtension;
        }
        String tempName = new File(playPath).getName();

        if (!new File(source).exists()) {
            ToastUtils.makeText(getResources().getString(R.string.audio_not_found),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        String shareName = recordInfo.getRemarkName() + suffix;
        // For pcm the share name takes the extension of the actual source file, which lets a
        // substitute file keep its real extension.
        if (suffix.equalsIgnoreCase(AppConfig.pcmExtension)) {
            int  index = source.lastIndexOf('.');
            if (index >= 0) {
                shareName = recordInfo.getRemarkName() + source.substring(index);
            }
        }

        String target = AppConfig.getTempPath() + shareName;
        // One task instance is kept and reused. Its paths are replaced before each run, and it
        // holds the activity only through a weak reference.
        if (saveTask == null) {
            saveTask = new SaveAudioTask(weakReference);
        }

        saveTask.setSourcePath(source);
        saveTask.setTargetPath(target);
        // The wait layer stays up until the task posts MSG_SAVE_DONE.
        waitLayerD.show();
        ThreadManager.EXECUTOR.execute(saveTask);
    }


    /*** 获取本地转写结果 */
    private void loadLocalResult() {


        if (!StringUtils.isEmpty(playPath)) {
            String target = "";
            // The transcript file exists only for origin 1 lyb files and origin 6 wav files. Its
            // path drops as many trailing characters as AppConfig.lybExtension has and appends
            // txtExtension; other records keep an empty target that never exists.
            if (playPath.endsWith(AppConfig.lybExtension) && "1".equals("" + recordInfo.getOrigin())
                    || playPath.endsWith(AppConfig.wavExtension) && "6".equals("" + recordInfo.getOrigin())) {
                target = playPath.substring(0, playPath.length() - AppConfig.lybExtension.length()) + AppConfig.txtExtension;
            }
            File result = new File(target);
            //若存在本地转写结果文件
            if (result.exists() && result.length() > 0) {
                // hasLocalResult is what enables highlight syncing; it is set once the file has
                // content, even if parsing later yields no paragraphs.
                hasLocalResult = true;
                String resultAll = FileUtils3.readString(result.getPath());
                if (!StringUtils.isEmpty(resultAll)) {
                    String jsonStr = resultAll;
                    // A trailing comma means the list was not closed; appending "]}" closes the
                    // array and the object, turning `{"datalist":[{...},` into
                    // `{"datalist":[{...},]}` before parsing.
                    if (resultAll.endsWith(",")) {
                        StringBuilder json = new StringBuilder(resultAll);
                        json.append("]}");
                        jsonStr = json.toString();
                    }
                    TransferResultList resultList = new TransferResultList();
                    List<Paragraph> paragraphs = parseParagraphs(jsonStr);
                    resultList.setParagraphs(paragraphs);
                    transferResult = resultList;
                    AppLogger.info(TAG, "preGetOrderResult quota:" + transferResult.getResultStr());

                    showResultText(resultList);
                }
            }else{
                // With no transcript file the empty-state layout replaces the text and the tips
                // line is hidden.
                binding.emptylayout.setVisibility(View.VISIBLE);
                binding.tipsTxt.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the rename bar if it is open; only a second press leaves the screen.
        if (binding.renameLL.getVisibility() == View.VISIBLE) {
            toggleNameEdit(false);
        } else {
            finish();
        }
    }

    /*** 显示转写结果 */
    private void showResultText(TransferResultList resultList) {

        StringBuilder result = new StringBuilder("");
        String resultStr = resultList.getResultStr();
        // One trailing CRLF is trimmed for display only; the empty check below still uses the
        // untrimmed string, and buildHighlight also uses the untrimmed text.
        if (resultStr.endsWith("\r\n")) {
            resultStr = resultStr.substring(0, resultStr.length() - 2);
        }
        result.append(resultStr);

        if (StringUtils.isEmpty(resultList.getResultStr())) {
            binding.emptylayout.setVisibility(View.VISIBLE);
            binding.tipsTxt.setVisibility(View.GONE);
        } else {
            binding.contentTxt.setText(result.append(""));
        }
    }

    /*** 解析段落信息用于显示 */
    private List<Paragraph> parseParagraphs(String content) {
        List<Paragraph> paragraphs = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(content)) {
                // Side effect: the parsed object is kept in resultJson with its "datalist" array
                // removed.
                resultJson = new JSONObject(content);
                JSONArray dataList = (JSONArray) resultJson.remove("datalist");

                if (dataList != null && dataList.length() > 0) {
                    int size = dataList.length();
                    int index = -1;
                    int oldSi = -1;
                    List<Sentence> datas = null;
                    Paragraph paragraph = null;
                    for (int i = 0; i < size; i++) {
                        JSONObject obj = null;
                        try {
                            obj = dataList.getJSONObject(i);
                        } catch (JSONException e) {
                            // Entries that are not JSON objects are skipped without breaking
                            // paragraph grouping.
                            continue;
                        }
                        Sentence transferData = new Sentence();
                        transferData.setContent(JsonUtils.optString(obj, "content"));
                        // Times are stored in milliseconds and converted to seconds: startTime
                        // 2500 becomes 2.5f.
                        transferData.setStartTime((float) JsonUtils.optLong(obj, "startTime") / 1000f);
                        transferData.setEndTime((float) JsonUtils.optLong(obj, "endTime") / 1000f);
                        transferData.setIndex(JsonUtils.optInt(obj, "index"));
                        transferData.setSi(JsonUtils.optInt(obj, "si"));
                        transferData.setSc(JsonUtils.optString(obj, "sc"));
                        transferData.setSpeaker(JsonUtils.optString(obj, "speaker"));
                        StringUtils.cleanContent(transferData.getContent());
                        // A new paragraph starts whenever "si" differs from the previous entry, so
                        // si values 0, 0, 1, 0 give three paragraphs indexed 0, 1 and 2.
                        if (oldSi != transferData.getSi()) {
                            oldSi = transferData.getSi();
                            paragraph = new Paragraph();
                            paragraph.setIndex(++index);
                            datas = new ArrayList<>();
                            paragraph.setSentences(datas);
                            paragraphs.add(paragraph);
                        }
                        datas.add(transferData);
                    }
                }
            }
        } catch (Exception e) {
            // Any parse error returns the paragraphs built up to that point.
            AppLogger.error(TAG, "", e);
        }
        return paragraphs;
    }

    /*** 根据时间查找对应的句子 */
    private Sentence findSentenceAt(float position) {
        // position is in seconds. When no transcript is loaded or the position is negative, the
        // result is null and currentSentence is left unchanged.
        if (position < 0 || transferResult == null) {
            return null;
        }
        // Fast path: a cached sentence that strictly contains the position is returned without
        // scanning; exact boundaries fall through to the scan.
        if (currentSentence != null &&
                position > currentSentence.getStartTime() &&
                position < currentSentence.getEndTime()) {
            return currentSentence;
        }
        StringBuilder prefix = new StringBuilder();
        int size = transferResult.getParagraphs().size();
        Paragraph paragraph = null;
        int counter = 0;
        for (int i = 0; i < size; i++) {
            paragraph = transferResult.getParagraphs().get(i);
            // Only a paragraph whose [PStartTime, PEndTime) range holds the position is searched
            // sentence by sentence; other paragraphs only add their length to counter.
            if (paragraph != null && paragraph.getPStartTime() <= position
                    && position < paragraph.getPEndTime()) {
                for (Sentence data : paragraph.getSentences()) {
                    prefix.append(data.getContent());
                    if (data.getStartTime() <= position
                            && position < data.getEndTime()) {
                        // The character offset into the full text is every earlier paragraph's
                        // getPraragraphSize(), plus the earlier sentences of this paragraph, plus
                        // this paragraph's prefix length. For example, 40 + 5 ("Hello") + 2 gives
                        // 47.
                        data.setSelectStartOffset(counter + paragraph.prefix.length());
                        currentSentence = data;
                        return data;
                    }
                    counter += data.getContent().length();
                }
            }
            counter += paragraph.getPraragraphSize();
            prefix.append(paragraph.getParaghStr());
        }

        // When no sentence matches, the cache is cleared so the highlight is removed.
        currentSentence = null;
        return currentSentence;
    }

    private SpannableStringBuilder buildHighlight(Sentence wordBuffer) {
        // The builder is created once from the full result text and reused, so every
        // MSG_UPDATE_TEXT sets the same instance with a new span.
        if (selectSpan == null && transferResult != null) {
            String content = "" + transferResult.getResultStr();
            selectSpan = new SpannableStringBuilder(content);
        }
        // Clearing spans first leaves at most one highlighted sentence.
        selectSpan.clearSpans();
        if (wordBuffer == null || StringUtils.isEmpty(wordBuffer.getContent())) {
            return selectSpan;
        }
        int index = wordBuffer.getSelectStartOffset();
        // The span covers the sentence's own characters: offset 47 with content "World!" colours
        // [47, 53).
        int endIndex = index + wordBuffer.getContent().length();
        selectSpan.setSpan(highlightSpan, index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return selectSpan;
    }

    private void syncHighlight(long millis) {
        // Does nothing without a local transcript, so player progress alone never touches the text
        // view.
        if (!hasLocalResult) {
            return;
        }
        float sec = millis / 1000f;

        // Only one lookup runs at a time; positions arriving while one is in flight are dropped,
        // not queued.
        if (highlightBusy) {
            return;
        }

        // A new lookup starts only when the position leaves the current sentence. With a sentence
        // from 2.0 to 5.0 s, 3400 ms (3.4 s) changes nothing, while 5000 ms (5.0 s, not below 5.0)
        // starts a search.
        if (currentSentence == null
                || !(sec > currentSentence.getStartTime())
                || !(sec < currentSentence.getEndTime())) {
            if(currentSentence != null) {
                AppLogger.error("耗时的线程计算"+currentSentence.getStartTime()+"---end :"+currentSentence.getEndTime(), "---"+sec );
            }
            highlightBusy = true;
            updateHighlightAsync(sec);
        }
    }

    public void updateHighlightAsync(final float sec) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // findSentenceAt and buildHighlight run on the executor thread and write
                // currentSentence and selectSpan; the result reaches the UI only through
                // MSG_UPDATE_TEXT.
                Sentence wordBuffer = findSentenceAt(sec);
                SpannableStringBuilder text = buildHighlight(wordBuffer);
                Message msg = Message.obtain();
                msg.what = MSG_UPDATE_TEXT;
                msg.obj = text;
                mHandler.sendMessage(msg);
            }
        };
        ThreadManager.EXECUTOR.execute(runnable);
    }

    private void scrollToSentence(final ScrollView scroll, TextView result) {
        if (!StringUtils.isEmpty(result.getText().toString()) && currentSentence != null) {
            int offset = 0;
            Layout layout = result.getLayout();
            // The sentence's vertical centre is the midpoint between the top of its first line and
            // the bottom of its last line.
            int line = layout.getLineForOffset(currentSentence.getSelectStartOffset());
            Rect lineRect = new Rect();
            layout.getLineBounds(line, lineRect);
            Rect endLineRect = new Rect();
            int endLine = layout.getLineForOffset(currentSentence.getSelectStartOffset() + currentSentence.getContent().length());
            layout.getLineBounds(endLine, endLineRect);
            int top = lineRect.top;
            int bottom = endLineRect.bottom;
            int height = scroll.getMeasuredHeight();
            offset = (top + bottom) / 2 + offset;
            // y is how far the sentence centre sits above the viewport middle. With scrollY 300,
            // height 800 and centre 500, y = 300 + 400 - 500 = 200, and scrolling up 200 puts the
            // centre at 500 - 100 = 400, the middle.
            int y = scroll.getScrollY() + height / 2 - offset;
            if (y > 0) {//向上滚
                // If y exceeds the current scroll, e.g. centre 100 gives y = 600 > 300, scrolling
                // up that far would pass the top, so it jumps to the top.
                if (y > scroll.getScrollY()) {//回到顶部
                   scroll.fullScroll(ScrollView.FOCUS_UP);
                } else {
                    scroll.smoothScrollBy(0, -y);
                }
            } else {
                // For a sentence below the middle, it jumps to the bottom when less than half a
                // viewport of text remains below the centre; otherwise it scrolls down by -y.
                if (scroll.getMeasuredHeight() / 2 > result.getMeasuredHeight() - offset) {
                    scroll.fullScroll(ScrollView.FOCUS_DOWN);
                } else {
                    scroll.smoothScrollBy(0, -y);
                }
            }
        }
    }

    /*** 请求结果回调 */
    @Override
    public void onOperationResult(int code, OperationResult operationResult, int reqId) {
        BaseEntity errorInfo = (BaseEntity) operationResult;
        switch (reqId) {

            // Request id -111 is a failed request: the upload bar is reset, and the network toast
            // shows when offline, the failure toast otherwise.
            case -111:
                AppLogger.error("进入失败--", "===");
                updateUploadUi(0, 0);
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.makeText(getString(R.string.net_error), Toast.LENGTH_LONG).show();
                    updateUploadUi(0, 0);
                    return;
                }
                showUploadFail();//进入上传失败
                break;
            case 20066://上传请求
                AppLogger.debug("getCloudSize", "createCloudFileid()");
                //以下的判断为更新上传进度
                if (errorInfo != null) {
                    AppLogger.error("code", "---" + errorInfo.getRetCode());
                    // "000000" carrying a CloudRespoEntity is a progress report; "200008" is shown
                    // as a failure; "999997" and "100003" cause no UI change at all.
                    if ("000000".equals(errorInfo.getRetCode()) && (operationResult instanceof CloudRespoEntity)) {
                        handleUploadProgress((CloudRespoEntity) operationResult);
                    }
                    else if ("200008".equals((errorInfo).getRetCode())) {
                        updateUploadUi(0, 0);
                        showUploadFail();
                    } else if (!"999997".equals(errorInfo.getRetCode()) && !"100003".equals(errorInfo.getRetCode())) {
                        AppLogger.error("444", "---" + errorInfo.getRetCode());
                        // "200007" shows the uploaded state instead of an error.
                        if ("200007".equals(errorInfo.getRetCode())) {
                            AppLogger.error("5555", "----");
                            updateUploadUi(2, 100);
                            return;
                        }
                        // "988888" opens the not-enough-space dialog; any other code resets the
                        // bar and shows the network toast when offline, the failure toast
                        // otherwise.
                        if ("988888".equals(errorInfo.getRetCode())) {
                            showNoSpaceDialog();
                            updateUploadUi(0, 0);
                        } else {
                            updateUploadUi(0, 0);
                            if (!NetworkUtils.isNetworkAvailable()) {
                                ToastUtils.makeText(getString(R.string.net_error), Toast.LENGTH_LONG).show();
                                updateUploadUi(0, 0);
                                return;
                            }
                            showUploadFail();//进入上传失败
                            AppLogger.error("555511111", "----");
                        }
                    }
                } else {
                    if (errorInfo != null && !"999997".equals(errorInfo.getRetCode()) && !"100003".equals(errorInfo.getRetCode())) {
                        AppLogger.error("555", "---");
                        if ("200007".equals(errorInfo.getRetCode())) {
                            AppLogger.error("555522222", "----");
                            updateUploadUi(2, 100);
                            return;
                        }
                        updateUploadUi(0, 0);
                        showUploadFail();//进入上传失败
                        AppLogger.error("55554444444", "----");
                    } else {
                        // With no entity to inspect, the bar is reset; a callback code of 400001
                        // shows the network toast, any other code the failure toast.
                        updateUploadUi(0, 0);
                        if ("400001".equals(String.valueOf(code))) {
                            ToastUtils.makeText(getString(R.string.net_error), Toast.LENGTH_LONG).show();
                            return;
                        }
                        showUploadFail();//进入上传失败
                    }
                }
                break;
            default:
                break;
        }
    }

    /*** 显示上传失败 */
    private void showUploadFail() {
        AppLogger.debug("getCloudSize", "createCloudFileid()");
        ToastUtils.makeText(ResourceUtils.getString(R.string.str_uploadfail), Toast.LENGTH_LONG).show();
    }

    /*** 显示上传成功 */
    private void showUploadSuccess() {
        ToastUtils.showSuccess(ResourceUtils.getString(R.string.str_uploadsuc));
    }

    /*** 更新上传进度 */
    private void handleUploadProgress(CloudRespoEntity cloudRespoEntity) {
        if (cloudRespoEntity != null) {
            // Percent is uploaded bytes over fileSize: 2.5 MB of 10 MB gives 25. Any report at or
            // beyond fileSize is forced to 100.
            float cursize = cloudRespoEntity.getCurUploadedSize();
            int progress = (int) (cursize / fileSize * 100);
            if (cursize >= fileSize) {
                progress = 100;
            }
            if (!StringUtils.isEmpty(cloudRespoEntity.getFileId() + "") && !StringUtils.isEmpty(webfileId)) {
                webfileId = cloudRespoEntity.getFileId() + "";
            }
            AppLogger.error("===progress======" , "======="+progress);

            // Completion records cloud state 2 for the current user and shows the success toast;
            // partial progress records state 1 and shows the percent.
            if (progress >= 100) {
                AppLogger.error(TAG, " 上传进度 100");
                RecordManager.getInstance().updateCloudState(recordInfo.getFileId(), webfileId, AccountManager.getInstance().getmUserid(),
                        2);
                updateUploadUi(2, 100);
                showUploadSuccess();//2表示最终结果 progress代表总进度

            } else {
                AppLogger.error(TAG, " 上传进度 progress:" + progress);

                RecordManager.getInstance().updateCloudState(recordInfo.getFileId(), webfileId, AccountManager.getInstance().getmUserid(),
                        1);
                updateUploadUi(1, progress);//1表示上传中progress代表上传进度
            }
        }
    }

    /*** 播放完毕 */
    @Override
    public void onComplete() {
        // Player callbacks only post messages, so all resulting view work happens in onMessage.
        AppLogger.error("onCompletion", "---" + player.getDuration());
        mHandler.sendEmptyMessage(MSG_COMPLETION);
    }

    @Override
    public void onProgress(int progress) {
        // The raw position goes in arg1; the percent conversion happens in onMessage.
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_PROGRESS;
        msg.arg1 = progress;
        mHandler.sendMessage(msg);
    }

    /*** 播放路径无效 */
    @Override
    public void onError(int what, int extra) {
        // Marks the audio as broken, which also blocks uploads, and pauses through setPlaying so
        // the play button is deselected.
        AppLogger.error("onError", "---");
        playing = false;
        hasAudioError = true;
        setPlaying(playing);
        ToastUtils.makeText(getResources().getString(R.string.audio_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped and released only if loadAudio created one.
        if(player != null) {
            player.stop();
            player.release();
        }

        //如果界面销毁，要取消请求
        TaskManager.getInstance().cancelRequest(this.hashCode());
    }

    /**
     * Lets SaveAudioTask, which only holds a weak activity reference, post MSG_SAVE_DONE.
     */
    public Handler getHandler() {
        return mHandler;
    }



    /*** 拖动条监听 */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // Whether playback was running when the drag began, restored when the drag ends.
        boolean wasPlaying = false;

        public void onStopTrackingTouch(SeekBar seekBar) {

            if (audioDuration < 0) {
                return;
            }

            int progress = seekBar.getProgress();
            int seekto = 0;
            if (player != null) {
                // The percent becomes a position: 40 on a 120000 duration gives round(40 * 120000
                // / 100) = 48000.
                seekto = Math.round(progress * audioDuration * 1.0f / MSG_MAX_PROGRESS);

                AppLogger.error("progress:" + progress
                        + "seekto:" + seekto, "auidoDuration:" + audioDuration + "----MAX_PROGRESS:" + MSG_MAX_PROGRESS);

                binding.playingTimeTv.setText(DateTimeUtils.formatClockDuration(seekto));
                syncHighlight(seekto);
            }
            playing = wasPlaying;
            // Dropping the thumb at 100 rewinds to 0 and stays paused. When paused before the
            // drag, it only seeks. When playing before, it seeks and resumes through setPlaying.
            if (!playing || progress == 100) {
                if(progress == 100){
                    playing = false;
                    AppLogger.error("到头:" + progress, "----定位0");
                    if (player != null) {
                        player.seekTo(0);
                    }
                    setPlaying(playing);
                }else if (player != null) {
                    player.seekTo(seekto);
                }

            } else {
                player.seekTo(seekto);
                setPlaying(playing);
            }

            // seeking is cleared last so MSG_PROGRESS and MSG_COMPLETION updates stay blocked
            // until the new position is set.
            seeking = false;
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            // Pauses the player directly rather than through setPlaying, so the play button keeps
            // its selected look during the drag.
            seeking = true;
            wasPlaying = playing;
            playing = false;

            if (player != null) {
                player.pause();
            }
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            //进度条 取值范围[0,100]
            float pos = progress * audioDuration / 100.0f;
            if (seeking) {
                binding.playingTimeTv.setText(DateTimeUtils.formatClockDuration((int) pos));
            }
        }
    };

    long lastTouchTime = 0;
    int pendingCount= 0;


    /**
     * The listener returns result, and false leaves normal scrolling to the ScrollView; it only
     * records touch state.
     */
    private void setTouchListener(Boolean result){
        binding.allScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        touching =true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        AppLogger.error("  抬起操作", "---");
                        // Any pending sync message is removed before posting a new one, so only
                        // one is queued and auto-scroll resumes 2 seconds after the last lift.
                        if (mHandler.hasMessages(MSG_SYNC_PROGRESS)) {
                            mHandler.removeMessages(MSG_SYNC_PROGRESS);
                        }
                        lastTouchTime =  System.currentTimeMillis();
                        Message msg = mHandler.obtainMessage();
                        msg.what = MSG_SYNC_PROGRESS;
                        mHandler.sendMessageDelayed(msg,2000);
                        break;

                }
                return result;
            }
        });
    }

    // 按当前播放位置同步高亮
    private void onSyncTick() {
        // Re-syncs the highlight only while playing; if the position is still inside the current
        // sentence, syncHighlight does nothing and the next scroll waits for the next sentence.
        if (playing) {
            AppLogger.error("当前触发了", "---");
            syncHighlight(player.getPosition());
        }
        touching = false;
    }

    /*** 下载音频 */
    private void downloadAudio(final String  url, final String path) {
        mHandler.sendEmptyMessage(-4);
        ThreadManager.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The download runs on the executor. On success playPath is switched to the
                // downloaded file before MSG_INIT triggers loadAudio.
                FileDownloader httpDownloader = new FileDownloader();
                try {
                    httpDownloader.download(url, path);
                    playPath = path;
                    mHandler.sendEmptyMessage(MSG_INIT);
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(-1);
                }
                mHandler.sendEmptyMessage(-1);
            }
        });
    }

    private String preparePlayPath() {
        AppLogger.error("playPath:" , "--"+playPath);
        String item = "";
        // Only a playPath ending in pcmExtension is handled; any other path returns an empty
        // string.
        if (playPath.endsWith(AppConfig.pcmExtension)) {
            // The local target is the record path with its extension replaced by wavExtension,
            // e.g. "/r/a.pcm" becomes "/r/a" plus wavExtension.
            int index = recordInfo.getPath().lastIndexOf(".");
            if (index >= 0 && recordInfo.getPath().length() > index + 1) {
                item = recordInfo.getPath().substring(0, index) + AppConfig.wavExtension;
            }
            File mp3 = new File(item);
            // A local copy smaller than the recorded size is treated as incomplete and deleted:
            // 600000 bytes against a recorded 1000000 is removed and fetched again.
            if (mp3.exists() && mp3.length() < recordInfo.getSize()) {
                mp3.delete();
            }
            //如果音频目录下本来就存在相同名字的mp3，则不用下载
            if (!StringUtils.isEmpty(item) && !mp3.exists()) {
                // playPath is passed as the download URL; the empty return tells prepareAudio to
                // wait for MSG_INIT.
                downloadAudio(playPath, item);
                return "";
            }
        }
        return item;
    }

    /**
     * Static with a weak reference so a queued copy job does not keep the activity alive; the
     * paths must be set before each execute.
     */
    static class SaveAudioTask implements Runnable {
        private String targetPath;
        private String sourcePath;

        private WeakReference<? extends Activity> activityRef;

        public SaveAudioTask(WeakReference<? extends Activity> act) {
            activityRef = act;
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void run() {
            // The temp directory is emptied and recreated before each copy, so only the latest
            // shared file is kept there.
            File cacheDir = new File(AppConfig.getTempPath());
            FileUtils3.clearDirectory(AppConfig.getTempPath());
            cacheDir.mkdirs();
            String path = FileUtils3.prepareShareFile(sourcePath, targetPath);
            // Result delivery is skipped once the activity is destroyed; 666 is MSG_SAVE_DONE.
            // isDestroyed needs API 17, hence the annotation.
            if(!activityRef.get().isDestroyed()) {
                Handler load;
                load = ((AudioDetailActivity) activityRef.get()).getHandler();
                final Message msg = load.obtainMessage();
                msg.obj = path;
                msg.what = 666;
                load.sendMessage(msg);
            }
        }

        public void setSourcePath(String path) {
            sourcePath = path;
        }

        public void setTargetPath(String path) {
            targetPath = path;
        }
    }
    /**
     * Types -1 and 0 show the not-uploaded state with the upload button, 1 shows the tip plus a
     * whole percent (42.7 shows as 42%), and 2 shows the done mark. Other types, or a logged-out
     * user, leave the views unchanged.
     */
    private void updateUploadUi(int uploadType, float progress) {//上传界面等
        //未登入时下方上传栏不显示
        if (AccountManager.getInstance().isLogin()) {
            switch (uploadType) {
                case -1://未上传
                    binding.tvUploadTip.setText(ResourceUtils.getString(R.string.str_cloudupload_tip1));
                    binding.btnUpload.setVisibility(View.VISIBLE);//恢复可见
                    binding.imgUploadsuc.setVisibility(View.GONE);//恢复
                    break;
                case 0:
                    binding.tvUploadTip.setText(ResourceUtils.getString(R.string.str_cloudupload_tip1));
                    binding.btnUpload.setVisibility(View.VISIBLE);//恢复可见
                    binding.imgUploadsuc.setVisibility(View.GONE);//恢复
                    break;
                case 1:
                    binding.tvUploadTip.setText(ResourceUtils.getString(R.string.str_cloudupload_tip2) + (int) progress + "%");
                    binding.btnUpload.setVisibility(View.GONE);//隐藏上传按钮
                    binding.imgUploadsuc.setVisibility(View.GONE);
                    break;
                case 2:
                    binding.tvUploadTip.setText(ResourceUtils.getString(R.string.str_cloudupload_tip3));
                    binding.btnUpload.setVisibility(View.GONE);//隐藏上传按钮
                    binding.imgUploadsuc.setVisibility(View.VISIBLE);//显示上传标志
                    break;
            }
        }
    }

    /**
     * One dialog instance is kept so repeated no-space results do not stack dialogs.
     */
    private ConfirmDialog tipDialog = null;

    private void checkCloudSpace() {
        mHandler.sendEmptyMessage(-4);
        // The space query runs on the io scheduler and its callbacks on the main scheduler, so
        // they may touch views directly.
        RetrofitClient.getInstance().create(CloudSpaceApi.class)
                .getSpaceSize()
                .observeOn(AndroidSchedulers.mainScheduler())
                .subscribeOn(Schedulers.io())
                .subscribe(new VoSubscriber<CloudSizeInfo>(weakReference.get(), mHandler) {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(CloudSizeInfo cloudSizeInfo) {
                        mHandler.sendEmptyMessage(-1);

                        if (cloudSizeInfo != null) {
                            // Free space must strictly exceed the record size: total 1000, used
                            // 900, size 100 leaves 100, which is not greater, so the no-space
                            // dialog shows.
                            if (Long.parseLong(cloudSizeInfo.getTotalSpace()) - Long.parseLong(cloudSizeInfo.getUsedSpace()) > recordInfo.getSize()) {
                                startUpload();
                            } else {
                                showNoSpaceDialog();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        mHandler.sendEmptyMessage(-1);
                        showUploadFail();//进入上传失败
                    }
                });
    }

    private void refreshFileState() {
        if (recordInfo != null) {
            uploadPath = recordInfo.getPath();
            // Recorded lyb files upload their companion "<name>.lyb.wav", e.g. "/r/a.lyb" becomes
            // "/r/a.lyb.wav". A1 files swap ".lyb" for ".wav", giving "/r/a.wav".
            if (uploadPath.endsWith(AppConfig.lybExtension) && recordInfo.isFromRecord()) {
                uploadPath = uploadPath.replace(".lyb", ".lyb.wav");
            }
            if (recordInfo.isFromA1()) {
                uploadPath = uploadPath.replace(".lyb", ".wav");
            }
        }
        if (!StringUtils.isEmpty(uploadPath)) {
            File file = new File(uploadPath);
            // length() is 0 for a missing file, so fileSize is 0 rather than -1 in that case.
            fileSize = file.length();
            // A missing file or a directory sets hasAudioError, which blocks the upload button; a
            // real file clears it.
            if (!file.exists() || file.isDirectory()) {
                AppLogger.error("---" + fileName, "文件有问题");
                hasAudioError = true;
            } else {
                fileName = file.getName();
                hasAudioError = false;
            }
            //修改显示
            CloudInfo cloudInfo = AudioDetailActivity.this.getCloudInfo2();
            // Only a cloud status of 2 for the current user shows the uploaded state; anything
            // else shows the upload button.
            if (cloudInfo != null && cloudInfo.getStatus() == 2) {
                updateUploadUi(2, 0);
            } else {
                updateUploadUi(0, 0);
            }
        }
    }


    /**
     * 获取当前用户的云端信息
     * @return 当前用户的云端信息
     */
    private CloudInfo getCloudInfo2(){
        // Returns null when the record has no extra info or no cloud entries; otherwise the entry
        // for the logged-in user's id.
        if (recordInfo.getExtrainfo() == null || CollectionUtils.isEmpty(recordInfo.getExtrainfo().getCloudInfos())){
            return null;
        }

        return recordInfo.getExtrainfo().getCloudInfo(AccountManager.getInstance().getmUserid());
    }

    /**
     * 开始上传文件
     */
    private void startUpload() {
        
        // The cloud id is taken from this screen first, then from the stored cloud info; only when
        // both are empty is a new cloud file created.
        CloudInfo info = getCloudInfo2();
        if (!StringUtils.isEmpty(this.webfileId)){
            uploadFile();
        } else if (info != null && !StringUtils.isEmpty(info.getWebfileid())){
            this.webfileId = info.getWebfileid();
            uploadFile();
        } else {
            requestWebFileId();
        }
    }

    public void requestWebFileId(){
        mHandler.sendEmptyMessage(-4);
        RequestBody body = buildUploadBody();

        // Creates the cloud file entry; on success the new id is stored in the field and in the
        // database with state 0 before uploadFile starts.
        RetrofitClient.getInstance().create(CloudSpaceApi.class)
                .createCloudFile("0", body)
                .observeOn(AndroidSchedulers.mainScheduler())
                .subscribeOn(Schedulers.io())
                .subscribe(new VoSubscriber<CloudFileInfo>(weakReference.get(), mHandler) {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(CloudFileInfo fileInfo) {
                        mHandler.sendEmptyMessage(-1);

                        if (fileInfo != null){
                            webfileId = fileInfo.getId();
                            RecordManager.getInstance().updateCloudState(
                                    recordInfo.getFileId(), webfileId, AccountManager.getInstance().getmUserid(),
                                    0);

                            uploadFile();
                        }
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        mHandler.sendEmptyMessage(-1);
                        // "988888" opens the no-space dialog; any other failure shows the
                        // upload-failure toast.
                        if ("988888".equals(errCode)){
                            showNoSpaceDialog();
                        } else {
                            showUploadFail();//进入上传失败
                        }
                    }
                });
    }



    /**
     * 构建创建云端文件的请求体
     */
    private RequestBody buildUploadBody(){
        JSONObject obj = new JSONObject();
        // crc32 is always sent as 0 and size is fileSize from refreshFileState; if a put throws,
        // the body holds only the fields added before it.
        try {
            obj.put("fileName", buildUploadFileName());
            obj.put("size", fileSize);
            obj.put("crc32", 0);
            obj.put("clientFrom", recordInfo.getClientFrom());
        }catch (Exception e){

        }
        return RequestBody.create(MediaType.parse("application/json"),
                obj.toString());
    }


    private String buildUploadFileName(){
        // lyb recordings, and types equal to AppConfig.lybExtension or wavExtension, upload under
        // the remark name plus wavExtension; other types use the remark name plus "." plus the
        // type, e.g. "Meeting.mp3".
        if (recordInfo.getAudioType() != null && recordInfo.getAudioType().equals("lyb")){
            return recordInfo.getRemarkName() + AppConfig.wavExtension;
        } else if (recordInfo.getAudioType() != null && (recordInfo.getAudioType().equals(AppConfig.lybExtension) || recordInfo.getAudioType().equals(AppConfig.wavExtension))){
            return recordInfo.getRemarkName() + AppConfig.wavExtension;
        }

        return recordInfo.getRemarkName() + "." + recordInfo.getAudioType();
    }

    /**
     * 上传文件
     */
    private void uploadFile() {
        isError = false;
        // A network check runs again here because requestWebFileId reaches this method
        // asynchronously, after the earlier check in onClick.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.makeText(getString(R.string.net_error), Toast.LENGTH_LONG).show();
            updateUploadUi(0, 0);
            return;
        }

        JSONObject object=new JSONObject();
        try{
            object.put("audioName",buildUploadFileName());
            object.put("audioPath",uploadPath);
            object.put("fileDuration",recordInfo.getDuration());
            // fileId is included only once a cloud id is known; uploadFile is reached only after
            // startUpload or requestWebFileId has set one.
            if (!StringUtils.isEmpty(webfileId)){
                object.put("fileId",webfileId);
            }
        }catch (Exception e){
            AppLogger.debug("","buildParam",e);
        }

        // Results of request 20066 come back through onOperationResult; the bar switches to
        // uploading 0% at once, without waiting for the first progress report.
        requestNet(20066, false, object.toString());
        updateUploadUi(1, 0);
    }

    private void showNoSpaceDialog() {
        // A dialog already on screen is left as it is; otherwise the single instance is created
        // once and shown again.
        if (tipDialog != null && tipDialog.isShowing()) {
            return;
        }
        if (tipDialog == null) {
            tipDialog = new ConfirmDialog(weakReference, null);
        }
        tipDialog.showMessage(getString(R.string.str_cloudsize_noenough),
                getString(R.string.ok_iknow));
    }
}
