/*
 * Shows the transcription result for one audio of an order, plays that audio against a waveform,
 * and lets sentence-structured results be edited. onCreate takes the first audio whose transcript
 * status is "2". loadLocalResult then reads the database row, the local audio and wave files and
 * the cached result text, and asks the server for its copy. handleResultFromNet picks the newer
 * copy by comparing timestamps, and saveEditedParagraph stamps local edits. The play position
 * (playPosition, milliseconds) is shared by the player callbacks, the waveform drag handler and
 * edit mode, where playRange and waveData narrow to one paragraph and SentenceEditWatcher mirrors
 * typing onto a cloned Paragraph.
 */
package com.elsavia.tjapp.bl.transfer.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.request.ResultInfo;
import com.elsavia.tjapp.entity.response.AudioInfo;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.OrderItemEntity;
import com.elsavia.tjapp.entity.response.Paragraph;
import com.elsavia.tjapp.entity.response.Sentence;
import com.elsavia.tjapp.entity.response.TransferResultList;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.JsonUtils;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.ui.DisplayUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.utils.system.FileReaderUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.config.AppConfig;

import app.databinding.WaveformPlayerBinding;
import app.input.BlankFilter;
import app.input.EmojiFilter;
import log.AppLogger;
import app.callback3.OperationResult;
import media.PlaybackListener;
import media.TimedMediaPlayer;
import recordui.RecordSettings;
import app.cache.ResultInfoManager;
import tasks.TaskManager;
import ble.timing.TickListener;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as a ViewPager page listener, but only to toggle the two format tabs. All other fields
 * belong to the current audio and are reset in onActivityResult when another audio is picked.
 */
public class TransferResultActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private final String logTag = TransferResultActivity.class.getSimpleName();
    /**
     * Milliseconds covered by one wave sample. A wave of N samples spans N * 20 ms, so 3000
     * samples give 60000 ms, and a play position p maps to sample index p / 20.
     */
    private final int sampleStep = 20;

    private final String txtSuffix = ".txt";
    private final String txtExtension = txtSuffix;
    private final int modeSync = 1;
    private final int modeAsync = 2;

    /**
     * Order passed in the "orderDetail" extra; without it onCreate finishes at once. Its type sets
     * resultType and its audio list feeds audioInfoList.
     */
    private OrderDetailEntity orderDetail = null;

    /**
     * audio list
     */
    private ArrayList<AudioInfo> audioInfoList = null;
    /**
     * Copied from the order type. Only the value "1" gets paragraph parsing, sentence highlighting
     * and touch-to-edit; other values show the raw result string.
     */
    private String resultType = "";
    //待显示结果所属音频任务id
    private String audioId = "";

    /**
     * A single span reused for the highlighted sentence. Setting the same span object again moves
     * it, and buildHighlightedText also clears all spans before each use.
     */
    private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(0xFF3477FF);

    //长文未分段切占位字符串
    private final String paragraphSeparator = "\n\n\n";
    //转写结果对象
    private TransferResultList transferResult = null;
    //待显示的经过色彩处理的字符串
    private SpannableStringBuilder spannableText = null;
    /**
     * Sentence last found by findSentenceAt. Callers skip a new search while the play time in
     * seconds stays strictly inside its start and end, so it must be set to null whenever the
     * result text or its offsets change.
     */
    private Sentence currentSentence = null;

    /**
     * Clone of the touched paragraph made by findParagraphAt. Edit mode and SentenceEditWatcher
     * change this copy, and saveEditedParagraph puts it back into transferResult at its index.
     */
    private Paragraph currentParagraph = null;

    //本地与服务端数据冲突状态：0 无，1 服务端覆盖本地，2 本地覆盖服务端 其他：待定
    private long conflictState = 0;

    //音频总时长
    private long totalDuration = 0;

    private SentenceEditWatcher editWatcher = null;

    /**
     * Timestamp of the locally stored result copy. 0 means none is stored, which makes
     * handleResultFromNet insert a database row instead of updating one. It is compared with the
     * server time to decide which side is newer.
     */
    private long saveResultTime = 0;
    //播放和编辑时共用的播放进度
    private long playPosition = 0;
    /**
     * Play position saved when edit mode is entered and restored by resetPlayback when it is left.
     */
    private long pendingPosition = 0;
    /**
     * Start and end in milliseconds of the paragraph being edited. Both are 0 outside edit mode,
     * so positions and wave times then count from the start of the audio.
     */
    private long[] playRange = new long[2];

    private String audioFileName = "";
    private String audioTitle = "";

    /**
     * Playback, the waveform and sentence highlighting need both the audio file and the wave point
     * file; these two flags record whether each exists locally.
     */
    private boolean audioDownloaded = false;
    private boolean pointFileReady = false;
    //下载任务计数器
    private int pendingDownloads = 0;
    //播放、编辑状态
    private boolean editing = false;
    private boolean playing = false;
    /**
     * Stays 0 until the first tick of a waveform drag, when the playing state before the drag is
     * stored in playing; it is set back to 0 when the drag ends.
     */
    private int tickCount = 0;

    /**
     * True while the waveform is being dragged; togglePlay ignores taps during that time.
     */
    private boolean dragging = false;
    /**
     * Connectivity broadcast action that NetworkChangeReceiver filters on.
     */
    private final String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Message codes handled in onMessage: pause playback, leave edit mode, show the keyboard.
     */
    private final int MSG_UPDATE_PROGRESS = 11;
    private final int MSG_REFRESH_EDIT = 22;
    private final int MSG_SHOW_KEYBOARD = 33;

    /**
     * Top-level JSON of the last parsed type "1" result, with its "datalist" array removed.
     * buildJsonFromResult puts an edited datalist back into this same object, so the other
     * top-level fields survive a save.
     */
    private JSONObject rawJson = null;
    /**
     * Every message, whatever its what value, runs updateProgressTick. The player's progress
     * callback posts what 0 here, and updateProgressTick removes queued 0 messages when it stops.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateProgressTick();
        }
    };

    private WaveformPlayerBinding binding;
    private AnimationDrawable downloadAnimation;
    private TimedMediaPlayer player;
    private short[] waveData;
    private NetworkChangeReceiver networkReceiver;
    private ImageView backButton;
    private LinearLayout audioListLayout;
    private LinearLayout shareLayout;
    private TextView titleView;

    /**
     * Runs when the type "1" result text is tapped; pos is a character offset in the displayed
     * text. The paragraph text goes into the EditText before updateSelection attaches the edit
     * watcher, so this fill is not treated as an edit. An offset past all paragraphs does nothing.
     */
    private void showParagraphAt(int pos) {
        Paragraph paragraph = findParagraphAt(pos);
        if (paragraph != null) {
            String text = paragraph.getParaghStr().trim();
            binding.editText.setText(text);
            updateSelection();
        }
    }

    /**
     * Builds a fresh database row for the current audio with the given save time and edit flag 1.
     * The order id is copied only when an order is present.
     */
    private ResultInfo buildResultInfo(long saveTime) {
        ResultInfo resultInfo = new ResultInfo();
        resultInfo.setAudioId(audioId);
        resultInfo.setType(resultType);
        resultInfo.setSaveResultTime(saveTime);
        resultInfo.setAudioFileName(audioFileName);
        resultInfo.setIsEdit(1L);

        OrderItemEntity order = this.orderDetail;
        if (order != null) {
            resultInfo.setOrderId(order.getOrderid());
        }
        return resultInfo;
    }

    /**
     * Requests each missing file: code 2008 downloads the audio into the audio directory, and 2009
     * downloads the wave point file into the wave directory. Each request raises pendingDownloads
     * and each reply in onOperationResult lowers it, so the spinner stops only after both replies.
     * The JSON object is reused, but the first request already received its own string before the
     * second put replaces downloadPath.
     */
    private void downloadAudioFiles() {
        JSONObject json = new JSONObject();
        try {
            json.put("audioId", audioId);
            if (!audioDownloaded) {
                String path = getAudioDir();
                if (!FileUtils3.exists(path)) {
                    new File(path).mkdirs();
                }
                json.put("downloadPath", path);
                pendingDownloads++;
                requestNet(2008, false, json.toString());
            }
            if (!pointFileReady) {
                String path = AppConfig.getWavePath();
                if (!FileUtils3.exists(path)) {
                    new File(path).mkdirs();
                }
                json.put("downloadPath", path);
                pendingDownloads++;
                requestNet(2009, false, json.toString());
            }
        } catch (JSONException e) {
            AppLogger.error(logTag, e.getMessage());
        }
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) binding.editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(binding.editText, 0);
    }

    /**
     * Keeps only entries whose transcript status equals the string "2". When the order has no
     * audio list or an empty one, audioInfoList stays null and onCreate finishes the activity.
     */
    private void filterAudioList() {
        ArrayList<AudioInfo> list = orderDetail.getAudioInfos();
        if (list != null && list.size() > 0) {
            this.audioInfoList = new ArrayList<>();
            for (AudioInfo audio : list) {
                if (audio != null && "2".equals(audio.getTranscriptstatus())) {
                    this.audioInfoList.add(audio);
                }
            }
        }
    }

    private long getPlayPosition() {
        return this.playPosition;
    }

    /**
     * Takes seconds as text, with blank meaning 0, and formats them as a duration through
     * milliseconds. updateTimeDisplay passes whole seconds from integer division, so 65432 ms
     * becomes "65" and then 65000 ms before formatting.
     */
    private String formatTime(String timeMillis) {
        if (StringUtils2.isBlank(timeMillis)) {
            timeMillis = "0";
        }
        float millis = Float.valueOf(timeMillis);
        return DateTimeUtils.formatSignedDurationSafe((int) (millis * 1000));
    }

    /**
     * Cached result text for the current audio: the content directory, then audioId, then ".txt".
     */
    private String getResultTxtPath() {
        return AppConfig.getContentPath() + audioId + txtSuffix;
    }

    private String getAudioDir() {
        return AppConfig.getTransAudioPath();
    }

    /**
     * Maps a character offset in the whole result text to a paragraph, and to the sentence under
     * it, by adding up paragraph text lengths. Example: with paragraphs of 10 and 15 characters
     * and position 12, the length is 25 after the second paragraph, so the offset inside it is 15
     * - (25 - 12) = 2. With sentences of 5 and 10 characters, 2 <= 5 selects sentence 0. Each
     * visited paragraph's selection fields are first reset to 0. Returns null when no paragraph
     * reaches the offset.
     */
    private Paragraph findParagraphAt(int selectionPosition) {
        if (transferResult != null) {
            List<Paragraph> paragraphs = transferResult.getParagraphs();
            if (paragraphs != null) {
                int length = 0;
                int size = paragraphs.size();
                for (int i = 0; i < size; i++) {
                    Paragraph paragraph = paragraphs.get(i);
                    if (paragraph == null) {
                        continue;
                    }
                    paragraph.setSelectPosition(0);
                    paragraph.setSelectSenIndex(0);
                    String paragraphText = paragraph.getParaghStr();
                    length = length + paragraphText.length();
                    if (selectionPosition < length) {
                        int current = paragraphText.length();
                        int offset = current - (length - selectionPosition);
                        int position = 0;
                        int idx = 0;
                        boolean found = false;
                        for (Sentence sen : paragraph.getSentences()) {
                            position = position + sen.getContent().length();
                            if (offset <= position) {
                                found = true;
                                break;
                            }
                            idx++;
                        }
                        //未命中时选中最后一句
                        if (!found) {
                            idx--;
                        }
                        // A paragraph with no sentences leaves idx at 0, and the miss step lowers
                        // it to -1, so it is clamped back to 0.
                        int selectIndex = idx >= 0 ? idx : 0;

                        paragraph.setSelectSenIndex(selectIndex);
                        paragraph.setSelectPosition(offset);
                        //offset超过内容长度 编辑结束位置置内容末位置
                        if (offset >= paragraphText.trim().length()) {
                            paragraph.setSelectPosition(paragraphText.trim().length());
                        }
                        // Edit mode works on this clone rather than the list entry, so edits reach
                        // transferResult only through saveEditedParagraph.
                        currentParagraph = paragraph.cloneParagraph();
                        return paragraph;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Export path for the shared txt file, named after the audio title.
     */
    private String getExportPath() {
        return AppConfig.getTransSharePath() + audioTitle + txtExtension;
    }

    /**
     * Builds the text once, from the result string plus the separator, and caches it in
     * spannableText. Later calls only clear the spans and set the highlight, so callers must set
     * spannableText to null whenever the result changes. The sentence's start offset must already
     * have been set by findSentenceAt. Example: offset 40 with content of 12 characters colours
     * characters 40 to 51.
     */
    private SpannableStringBuilder buildHighlightedText(Sentence sen) {
        if (spannableText == null) {
            if (transferResult != null) {
                String content = transferResult.getResultStr() + paragraphSeparator;
                spannableText = new SpannableStringBuilder(content);
            }
        }
        if (spannableText == null) {
            return null;
        }
        spannableText.clearSpans();
        //无句子、无波形点、或无音频 不参与色彩显示
        if (sen == null || StringUtils2.isBlank(sen.getContent()) || !pointFileReady
                || !audioDownloaded) {
            return spannableText;
        }
        int start = sen.getSelectStartOffset();
        int end = start + sen.getContent().length();
        spannableText.setSpan(highlightSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableText;
    }

    /**
     * Wave point file for the current audio; its existence is what sets pointFileReady.
     */
    private String getAudioPointPath() {
        return AppConfig.getWavePath() + audioId + ".txt";
    }

    /**
     * Resolves the server copy (servicetime) against the local copy (saveResultTime). For type
     * "1", equal times only raise a toast when conflictState is 2. A newer local copy is uploaded.
     * A newer server copy replaces the local result, is written to the cache file and the
     * database, and is parsed again into paragraphs. For other types, any difference in time takes
     * the server copy. Example: local 1000 and server 900 uploads; local 900 and server 1000
     * replaces.
     */
    private void handleResultFromNet(TransferResultList network) {
        long timestamp = network.getServicetime();
        if (StringUtils2.isEqualTrimmed(resultType, "1")) {
            if (saveResultTime == timestamp) {
                if (conflictState == 2) {
                    ToastUtil.makeCustomToast(getResources().getString(R.string.sygn_conflic_fail), Toast.LENGTH_SHORT).show();
                }
            } else if (saveResultTime > timestamp) {
                //本地较服务端新，向服务端同步
                requestSyncResult(true);
            } else if (saveResultTime < timestamp) {
                // 服务端较新，保存服务端数据,更新本地状态
                transferResult = network;
                // Dropping the cached text and sentence makes the next highlight rebuild from the
                // new result.
                spannableText = null;
                currentSentence = null;
                // A zero time means no row is stored yet, so one is inserted; otherwise the time
                // and edit flag 1 are updated in place.
                if (saveResultTime == 0) {
                    ResultInfoManager.getInstance().insertResult(buildResultInfo(timestamp));
                } else {
                    String[] keys = new String[]{"save_result_time", "is_edit"};
                    Object[] values = new Object[]{timestamp, 1};
                    ResultInfoManager.getInstance().updateResultColumns(audioId, keys, values);
                }
                conflictState = 1;
                saveResultTime = timestamp;
                //保存到缓存文件
                saveResultFile(transferResult.getResult());
                //显示结果 到UI
                if (StringUtils2.isEqualTrimmed(resultType, "1")) {
                    transferResult.setParagraphs(parseParagraphs(transferResult.getResult()));
                }
                showResultText(transferResult);
            }
        } else {
            if (saveResultTime != timestamp) {
                // 服务端较新，保存服务端数据,更新本地状态
                transferResult = network;
                AppLogger.info(logTag, "handleFromNet quota:" + transferResult.getResultStr());
                //显示结果 到UI
                showResultText(transferResult);
                //新数据 保存到缓存文件
                saveResultFile(transferResult.getResult());
                if (saveResultTime == 0) {
                    ResultInfoManager.getInstance().insertResult(buildResultInfo(timestamp));
                } else {
                    String[] keys = new String[]{"save_result_time", "is_edit"};
                    Object[] values = new Object[]{timestamp, 1};
                    ResultInfoManager.getInstance().updateResultColumns(audioId, keys, values);
                }
                saveResultTime = timestamp;
            }
        }
    }

    /**
     * Type "1" shows getResultStr and other types show the raw result. The separator is appended
     * in both cases, which gives the same text that buildHighlightedText builds, so span offsets
     * line up.
     */
    private void showResultText(TransferResultList result) {
        StringBuilder text = new StringBuilder("");
        if (StringUtils2.isEqualTrimmed(resultType, "1")) {
            text.append(result.getResultStr());

        } else {
            text.append(result.getResult());
        }
        binding.firstText.setText(text.append(paragraphSeparator));
    }

    /**
     * The cast requires secondImage's background to be an AnimationDrawable. This animation is the
     * download spinner: startDownload starts it, and it stops when pendingDownloads reaches 0.
     */
    private void initFormatTabs() {
        binding.secondTransButton.setTextContent(R.string.doc_format);
        binding.firstTransButton.setTextContent(R.string.txt_format);
        downloadAnimation = (AnimationDrawable)binding.secondImage.getBackground();
        binding.secondTransButton.setSelect(true);
    }

    /**
     * Creates the player for the audio file and connects its callbacks to playPosition and
     * messageHandler. loadPlayerData catches and logs any exception thrown here.
     */
    private void initPlayer(String audioPath) throws IOException {
        player = new TimedMediaPlayer(this, audioPath, new PlaybackListener() {
            @Override
            public void onProgress(int elapsed) {
                if (player != null && player.isPlaying()) {
                    Message msg = messageHandler.obtainMessage();
                    msg.what = 0;
                    // Clamps the reported time to the end of the wave. With 500 samples the cap is
                    // 20 * 500 = 10000 ms, so the cursor stays on the drawn waveform. The tick is
                    // then posted to messageHandler, which redraws through updateProgressTick.
                    long progress = (elapsed / sampleStep) - playRange[0];
                    if (progress > waveData.length) {
                        elapsed = sampleStep * waveData.length;
                    }
                    setPlayPosition(elapsed);
                    messageHandler.sendMessage(msg);
                }
            }

            @Override
            public void onSeekComplete(MediaPlayer mp) {

            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (player != null) {
                    if (mp != null) {
                        Message msg = messageHandler.obtainMessage();
                        msg.what = 0;
                        // Sets the position to the wave end, which is the range start plus the
                        // sample count times 20 ms, so the display shows the full time. It then
                        // pauses, which resets the button labels. A later start rewinds because
                        // the position is at or past totalDuration.
                        int totalDuration = sampleStep * waveData.length + (int)playRange[0];
                        setPlayPosition(totalDuration);
                        messageHandler.sendMessage(msg);
                        pausePlayback();
                    }
                }
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        updateTimeDisplay();
    }

    /**
     * Runs only when both files are present. refreshWave sets totalDuration from the wave before
     * initPlayer shows the time, and setRange limits playback to the wave length in milliseconds
     * (sample count times 20). Any failure is logged and the remaining steps are skipped.
     */
    private void loadPlayerData() {
        try {
            if (pointFileReady && audioDownloaded) {
                loadWaveData();
                refreshWave();
                //初始化播放器
                initPlayer(getAudioDir() + audioFileName);
                player.setRange(0, waveData.length * sampleStep);
            }
        } catch (Exception e) {
            AppLogger.error(logTag, "", e);
        }
    }

    /**
     * The binding must come first because every later step reads views from it.
     * switchEditMode(false) runs before any paragraph exists, which works because only the edit
     * branch reads currentParagraph.
     */
    private void initViews() {
        initDataBinding();
        initTitle();
        initFormatTabs();
        switchEditMode(false);
        bindClickListeners();
        initWaveView();
    }

    /**
     * Sets totalDuration to the sample count times 20 plus the range start, so in edit mode it is
     * the paragraph end: 375 samples starting at 12500 ms give 20000 ms. An empty or missing wave
     * leaves totalDuration unchanged.
     */
    private void refreshWave() {
        if (waveData == null || waveData.length <= 0) {
            return;
        }
        totalDuration = (waveData != null ? waveData.length : 0) * sampleStep + playRange[0];
        binding.waveformView.setModel(waveData);
        binding.waveformView.invalidate();
    }

    /**
     * The tick listener turns a waveform drag into a seek. duration is relative to the wave shown,
     * so playRange[0] is added and the result is clamped to 0 through totalDuration. Playback
     * pauses while the user is dragging. On release the player seeks, and it resumes only if it
     * was playing before the drag and is not at the end. For type "1" the sentence highlight is
     * also updated, unless the time is still inside the cached sentence.
     */
    private void initWaveView() {
        int h = ResourceUtils.getDimensionPixelSize(R.dimen.wave_height);
        int w = DisplayUtils.getScreenWidth(this);
        binding.waveformView.init(w, h, new TickListener() {
            @Override
            public void onTick(long duration, boolean isTracking) {
                //记录拖动开始前的播放状态
                if (tickCount == 0 && player != null) {
                    playing = player.isPlaying();
                    tickCount++;
                }
                dragging = isTracking;
                long curPosition = duration + playRange[0];
                curPosition = curPosition < 0 ? 0 : curPosition;
                if (curPosition > totalDuration) {
                    curPosition = totalDuration;
                }
                setPlayPosition(curPosition);
                updateTimeDisplay();
                if (isTracking) {
                    pausePlayback();
                } else {
                    tickCount = 0;
                    player.seekTo((int)curPosition);
                    if (playing && getPlayPosition() < totalDuration) {
                        startPlayback();
                    }
                    if (StringUtils2.isEqualTrimmed(resultType, "1")) {
                        float time = curPosition / 1000f;
                        if (currentSentence != null && time > currentSentence.getStartTime() && time < currentSentence.getEndTime()) {
                            return;
                        }
                        Sentence sentence = findSentenceAt(time);
                        binding.firstText.setText(buildHighlightedText(sentence));
                    }
                }
            }
        });
    }

    //切入编辑
    private void updateSelection() {
        // Enters edit mode for currentParagraph. When the audio and wave exist, playback is
        // narrowed to that paragraph: the range and the wave are cut to its start and end times,
        // and the play position jumps to the selected sentence. The old position is kept in
        // pendingPosition for resetPlayback.
        switchEditMode(true);
        showKeyboard();
        if (currentParagraph != null && pointFileReady && audioDownloaded) {
            // Paragraph times are in seconds, so 12.5 s to 20 s become 12500 to 20000 ms.
            long start = (long)(currentParagraph.getPStartTime() * 1000);
            long end = (long)(currentParagraph.getPEndTime() * 1000);
            playRange[0] = start;
            playRange[1] = end;
            Sentence sentence = currentParagraph.getSentences()
                    .get(currentParagraph.getSelectSenIndex());
            float position = sentence.getStartTime() * 1000;
            if (player != null) {
                pendingPosition = getPlayPosition();
                setPlayPosition((long)position);
                updateTimeDisplay();
                player.setRange((int)start, (int)end);
                player.seekTo((int)position);
                // About 100 ms later the MSG_UPDATE_PROGRESS case in onMessage pauses playback,
                // which leaves the player stopped at the sentence start in edit mode.
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 100);
            }
            if (waveData != null && waveData.length > 0) {
                // Sample indexes of the paragraph run from 12500 / 20 = 625 to 20000 / 20 = 1000,
                // a 375-sample segment. A wave shorter than the start gives an empty segment, and
                // a wave shorter than the end is cut at its last sample.
                long startIndex = start / sampleStep;
                long endIndex = end / sampleStep;
                if (endIndex > 0) {
                    int segment = (int)(endIndex - startIndex);
                    int totalLength = waveData.length;
                    if (totalLength < startIndex || startIndex > endIndex) {
                        AppLogger.debug(logTag, "==========WAVE IS TOO SHORT====");
                        segment = 0;
                    } else if (totalLength < endIndex) {
                        AppLogger.debug(logTag, "==========WAVE IS SHORT====");
                        segment = (int)(totalLength - startIndex);
                    }
                    short[] seg = new short[segment];
                    System.arraycopy(waveData, (int)startIndex, seg, 0, seg.length);
                    // From here waveData holds only the segment. resetPlayback reloads the full
                    // wave from the file when editing ends, so in edit mode waveData holds
                    // paragraph-relative samples.
                    waveData = seg;
                    refreshWave();
                    // The wave view time is relative to the segment start, for example 14000 -
                    // 12500 = 1500 ms.
                    binding.waveformView.setCurrentTime((long)(position - start));
                    binding.waveformView.invalidate();
                }
            }
        }
    }

    /**
     * Uses the decor view's window token, so it works whichever view has focus; it does nothing
     * before the window has a decor view.
     */
    public void hideKeyboard() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManger = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Leaves edit mode. editing is cleared first so that updateTimeDisplay writes to the player
     * time text, and the edited paragraph is saved while the watcher still holds it. With a
     * player, the full wave is reloaded, the range is widened to the whole audio and the saved
     * position is restored. The edit views are switched off 50 ms later through MSG_REFRESH_EDIT.
     */
    private void resetPlayback() {
        editing = false;
        setPlayPosition(pendingPosition);
        updateTimeDisplay();
        //保存并退出 编辑界面
        saveEditedParagraph();
        //编辑结束切回播放器状态
        if (audioDownloaded && pointFileReady) {
            if (player != null) {
                playRange[0] = 0;
                playRange[1] = 0;
                loadWaveData();
                refreshWave();
                player.setRange(0, player.getDuration());
                player.seekTo((int)getPlayPosition());
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 100);
                currentSentence = null;
                updateProgressTick();
            }
        }
        hideKeyboard();
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_EDIT, 50);
    }

    /**
     * Groups the "datalist" items into paragraphs, starting a new one whenever "si" differs from
     * the previous item. si values 0,0,1,1,0 therefore give three paragraphs of 2, 2 and 1
     * sentences. The remaining JSON is kept in rawJson for buildJsonFromResult. Empty input gives
     * an empty list; a parse error is logged and the paragraphs built so far are returned.
     */
    private List<Paragraph> parseParagraphs(String data) {
        List<Paragraph> unitList = new ArrayList<Paragraph>();
        try {
            if (!TextUtils.isEmpty(data)) {
                rawJson = new JSONObject(data);
                // remove takes the array out of rawJson, leaving rawJson with only the other
                // top-level fields.
                JSONArray segArr = (JSONArray)rawJson.remove("datalist");
                if (segArr != null && segArr.length() > 0) {
                    int paragraphIndex = -1;
                    int lastSi = -1;
                    List<Sentence> sentenceList = null;
                    for (int i = 0, size = segArr.length(); i < size; i++) {
                        JSONObject item = segArr.getJSONObject(i);
                        Sentence sentence = new Sentence();
                        sentence.setContent(JsonUtils.optString(item, "content"));
                        sentence.setStartTime((float)JsonUtils.optDouble(item, "startTime"));
                        sentence.setEndTime((float)JsonUtils.optDouble(item, "endTime"));
                        sentence.setIndex(JsonUtils.optInt(item, "index"));
                        sentence.setSi(JsonUtils.optInt(item, "si"));
                        sentence.setSc(JsonUtils.optString(item, "sc"));
                        sentence.setSpeaker(JsonUtils.optString(item, "speaker"));
                        StringUtils2.safeLength(sentence.getContent());
                        if (lastSi != sentence.getSi()) {
                            lastSi = sentence.getSi();
                            paragraphIndex++;
                            Paragraph unit = new Paragraph();
                            unit.setIndex(paragraphIndex);
                            sentenceList = new ArrayList<>();
                            unit.setSentences(sentenceList);
                            unitList.add(unit);
                        }
                        sentenceList.add(sentence);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error(logTag, "", e);
        }
        return unitList;
    }

    /**
     * Both play buttons, in the player bar and in the edit bar, show the play label again.
     */
    private void pausePlayback() {
        if (player != null) {
            player.pause();
            binding.fourthButton.setText(R.string.audio_play);
            binding.secondButton.setText(R.string.audio_play);
        }
    }

    /**
     * Ignored in three cases: in edit mode while the no-audio layout is shown, during a waveform
     * drag, and until both files are local.
     */
    private void togglePlay() {
        if (editing && binding.firstLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (dragging) {
            return;
        }
        if (audioDownloaded && pointFileReady) {
            MediaPlayer player = this.player;
            if (player != null) {
                if (player.isPlaying()) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
            }
        }
    }

    /**
     * With a connection, switches the download area to its running state and issues the requests;
     * without one, shows a network error toast.
     */
    private void startDownload() {
        if (NetworkUtils.isNetworkConnected()) {
            binding.secondImage.setVisibility(View.VISIBLE);
            binding.fourthText.setText(R.string.downloading);
            binding.fourthText.setTextColor(getResources().getColor(R.color.downloading_txt));
            binding.firstImage.setVisibility(View.GONE);
            if (!downloadAnimation.isRunning()) {
                downloadAnimation.start();
            }
            downloadAudioFiles();
        } else {
            if (NetworkUtils.isNetworkConnected() && AppConfig.flagN) {
                return;
            }
            ToastUtil.makeCustomToast(getString(R.string.net_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the current audioId in a fixed order: the database row (save time, conflict state,
     * file name), the local audio file, the wave file, the player, the buttons, then the cached
     * result text. The audio is first looked up as audioId followed by
     * RecordSettings.getRecordPath(), then by the stored file name, and an empty file found that
     * way is deleted. A cached result is shown and, unless noSync is set, compared with the
     * server. Without a cached result, saveResultTime is reset to 0 so the server reply inserts a
     * fresh row.
     */
    @SuppressLint("NewApi")
    private void loadLocalResult(boolean noSync) {
        //初始化 业务数据
        Object[] values = ResultInfoManager.getInstance().queryResultStatus(audioId);
        if (values != null && values.length > 0) {
            saveResultTime = (Long)values[0];
            conflictState = (Long)values[1];
            audioFileName = (String)values[2];
        }
        //按新规则存储的音频文件
        if (!StringUtils2.isBlank(audioId)) {
            String fileName = audioId + RecordSettings.getRecordPath();
            String audioFile = getAudioDir() + fileName;
            if (!StringUtils2.isBlank(audioFile) && FileUtils3.exists(audioFile)) {
                audioDownloaded = true;
                audioFileName = fileName;
            }
        }
        if (!audioDownloaded) {
            //按下载完整路径名
            String audioFile = getAudioDir() + audioFileName;
            if (!StringUtils2.isBlank(audioFileName) && FileUtils3.exists(audioFile)) {
                if (FileUtils3.getFileLength(audioFile) > 0) {
                    audioDownloaded = true;
                } else {
                    FileUtils3.deleteFile(audioFile);
                }
            }
        }
        //判断波形文件是否存在
        if (FileUtils3.exists(getAudioPointPath())) {
            pointFileReady = true;
        }
        loadPlayerData();
        updatePlayerButtons();
        //音频已下载而波形文件缺失，自动下载
        if (audioDownloaded && !pointFileReady) {
            // Triggers firstImage's click listener, the same way a user tap would.
            binding.firstImage.performClick();
        }
        File resultFile = new File(getResultTxtPath());
        // The file is read only when a save time exists and the file is non-empty. If the content
        // read is blank, nothing more happens and no server request is made.
        if (saveResultTime > 0 && resultFile.exists() && resultFile.length() > 0) {
            String content = FileUtils3.readString(resultFile.getPath());
            if (!StringUtils2.isBlank(content)) {
                TransferResultList res = new TransferResultList();
                res.setServicetime(saveResultTime);
                res.setType(resultType);
                res.setResult(content);
                if (StringUtils2.isEqualTrimmed(resultType, "1")) {
                    res.setParagraphs(parseParagraphs(content));
                }
                transferResult = res;
                AppLogger.info(logTag, "preGetOrderResult quota:" + transferResult.getResultStr());
                showResultText(res);
                //异步或同步，本地有数据，请求服务端数据比较
                if (NetworkUtils.isNetworkConnected() && !noSync) {
                    syncFromServer(true);
                }
            }
        } else {
            //本地文件不存在，从服务端同步数据
            saveResultTime = 0;
            syncFromServer(true);
        }
    }

    /**
     * Reads the wave file as raw bytes and converts them to samples. resetPlayback also uses this
     * to undo the paragraph cut made in updateSelection.
     */
    private void loadWaveData() {
        if (pointFileReady) {
            byte[] bytes = FileReaderUtils.readFileBytes(getAudioPointPath());
            waveData = FileReaderUtils.bytesToShortArray(bytes);
        }
    }

    /**
     * Type "1" text gets a touch listener that turns a touch into a character offset and opens
     * that paragraph for editing; other types get the shared click listener.
     */
    private void bindClickListeners() {
        binding.secondTransButton.setOnClickListener(clickListener);
        binding.firstTransButton.setOnClickListener(clickListener);
        binding.fourthButton.setOnClickListener(clickListener);
        binding.firstButton.setOnClickListener(clickListener);
        binding.secondButton.setOnClickListener(clickListener);
        binding.thirdButton.setOnClickListener(clickListener);
        binding.firstImage.setOnClickListener(clickListener);
        if (StringUtils2.isEqualTrimmed(resultType, "1")) {
            binding.firstText.setOnTouchListener(new TextClickListener(new WeakReference<>(this)));
            binding.firstText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            binding.firstText.setOnClickListener(clickListener);
        }
    }

    /**
     * Uploads the whole local result string as request 2010 and shows the wait layer;
     * transferResult must be set. On success onOperationResult only shows a toast and does not
     * change saveResultTime.
     */
    public void requestSyncResult(boolean needAuth) {
        if (!StringUtils2.isBlank(audioId)) {
            JSONObject json = new JSONObject();
            try {
                json.put("audioId", audioId);
                json.put("type", "1");
                json.put("result", transferResult.getResult());
            } catch (JSONException e) {
                AppLogger.error(logTag, e.getMessage());
            }
            waitLayerD.setTips("数据同步中......");
            waitLayerD.show();
            requestNet(2010, needAuth, json.toString());
        }
    }

    /**
     * Writes the watcher's paragraph back into transferResult at its index. If the sentence count
     * is unchanged, the contents are compared one by one. If the count changed, sentences were
     * merged, so every sentence in every paragraph is renumbered from 0 (paragraphs of 3 and 2
     * sentences become 0 to 4) and the paragraph counts as changed. Only a change sets a new local
     * time, rewrites the cache JSON, sets edit flag 2 and refreshes the highlight. Exceptions are
     * logged and swallowed.
     */
    private void saveEditedParagraph() {
        try {
            currentParagraph = editWatcher.getParagraph();
            int offset = 0;
            int index = currentParagraph.getIndex();
            Paragraph original = transferResult.getParagraphs().get(index);
            transferResult.getParagraphs().set(index, currentParagraph);
            boolean differ = true;
            if (original.getSentences().size() == currentParagraph.getSentences().size()) {
                differ = false;
                for (int i = 0, size = original.getSentences().size(); i < size; i++) {
                    differ = !original.getSentences().get(i).getContent()
                            .equals(currentParagraph.getSentences().get(i).getContent());
                    if (differ) {
                        break;
                    }
                }
            } else {
                for (int i = 0; i < transferResult.getParagraphs().size(); i++) {
                    Paragraph p = transferResult.getParagraphs().get(i);
                    for (Sentence sen : p.getSentences()) {
                        sen.setIndex(offset);
                        offset++;
                    }
                }
            }
            editWatcher.setParagraph(null);
            if (differ) {
                //显示结果
                binding.firstText.setText(transferResult.getResultStr());
                //保存时间戳
                saveResultTime = System.currentTimeMillis();
                AppLogger.info("=====OutDate", "saveTime:" + saveResultTime + "   ");
                transferResult.setServicetime(saveResultTime);
                saveResultFile(buildJsonFromResult(transferResult));
                String[] keys = new String[]{"save_result_time", "is_edit"};
                Object[] values = new Object[]{saveResultTime, 2};
                ResultInfoManager.getInstance().updateResultColumns(audioId, keys, values);
                // Play time in seconds, used to pick the sentence to highlight in the rebuilt
                // text.
                float playTime = getPlayPosition() / 1000f;
                //置空缓存句子对象，防止选区范围与缓存不一致
                currentSentence = null;
                Sentence sen = findSentenceAt(playTime);
                spannableText = null;
                binding.firstText.setText(buildHighlightedText(sen));
            }
        } catch (Exception e) {
            AppLogger.info(logTag, "", e);
        }
    }

    /**
     * Blank content is never written, so an empty result leaves the previous cache file in place.
     */
    private void saveResultFile(String content) {
        if (!StringUtils2.isBlank(content)) {
            FileUtils3.writeFile(getResultTxtPath(), content, true);
        }
    }

    private void initDataBinding() {
        binding = (WaveformPlayerBinding)DataBindingUtil.setContentView(this, R.layout.activity_transfer_result);
    }

    private void initTitle() {
        backButton = (ImageView)findViewById(R.id.include_head_retrun);
        audioListLayout = (LinearLayout)findViewById(R.id.audioListLL);
        shareLayout = (LinearLayout)findViewById(R.id.shareLL);
        titleView = (TextView)findViewById(R.id.title_center);
        backButton.setOnClickListener(clickListener);
        audioListLayout.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
        titleView.setOnClickListener(clickListener);
        binding.imageTextBinding.subtitleText.setVisibility(View.GONE);
        /* 设置过滤的输入内容格式 **/
        binding.editText.setFilters(new InputFilter[]
                {new EmojiFilter(), new BlankFilter()});
    }

    /**
     * Finds the sentence playing at a time given in seconds (callers divide the millisecond
     * position by 1000) and records where it starts in the displayed text. Each earlier sentence
     * adds its length, each skipped paragraph adds getPraragraphSize, and the matching paragraph
     * adds its prefix length. Returns null for a negative time, a missing result, or a time past
     * every sentence. The cached sentence is returned while the time is strictly inside it.
     */
    private Sentence findSentenceAt(float millis) {
        if (millis < 0 || transferResult == null) {
            return null;
        }
        if (currentSentence != null && millis > currentSentence.getStartTime() && millis < currentSentence.getEndTime()) {
            return currentSentence;
        }
        List<Paragraph> list = transferResult.getParagraphs();
        // With a sentence already highlighted, a time past the last paragraph's end is moved to
        // the middle of the last sentence. The final sentence then stays highlighted at the end of
        // playback.
        if (currentSentence != null) {
            float endTime = list.get(list.size() - 1).getPEndTime();
            if (millis > endTime) {
                List<Sentence> senList = list.get(list.size() - 1).getSentences();
                Sentence s = senList.get(senList.size() - 1);
                millis = (s.getEndTime() + s.getStartTime()) / 2;
            }
        }
        int size = transferResult.getParagraphs().size();
        int count = 0;
        for (int pos = 0; pos < size; pos++) {
            Paragraph paragraph = transferResult.getParagraphs().get(pos);
            if (paragraph != null && millis < paragraph.getPEndTime()) {
                //高亮显示
                for (Sentence sentence : paragraph.getSentences()) {
                    sentence.getContent();
                    if (millis < sentence.getEndTime()) {
                        sentence.setSelectStartOffset(count + paragraph.prefix.length());
                        currentSentence = sentence;
                        return currentSentence;
                    }
                    count += sentence.getContent().length();
                }
            }
            count = count + paragraph.getPraragraphSize();
            paragraph.getParaghStr();
        }
        return null;
    }

    /**
     * Written from the player's progress and completion callbacks as well as from the waveform and
     * edit handlers.
     */
    private synchronized void setPlayPosition(long position) {
        this.playPosition = position;
    }

    /**
     * Writes the text shown in the result view, trailing separator included, to the export path
     * named after the title.
     */
    private void exportTxt() {
        String shareFilePath = getExportPath();
        if (StringUtils2.isBlank(shareFilePath)) {
            return;
        }
        FileUtils3.writeFile(shareFilePath, binding.firstText.getText().toString(), true);
        File shareFile = new File(shareFilePath);
        if (!shareFile.exists()) {
            return;
        }
    }

    /**
     * Chooses one of three looks. With both files local, the player bar is shown. Otherwise,
     * outside edit mode the download area is shown with disabled-looking play buttons, and inside
     * edit mode firstLayout is shown instead. onOperationResult skips this during editing, so a
     * finished download does not swap layouts under the editor.
     */
    @SuppressLint("NewApi")
    private void updatePlayerButtons() {
        if (audioDownloaded && pointFileReady) {
            binding.thirdLayout.setVisibility(View.GONE);
            binding.seventhLayout.setVisibility(View.VISIBLE);
            binding.fourthButton.setBackground(getResources().getDrawable(R.drawable.btn_trans_result_play));
            binding.secondButton.setBackgroundColor(getResources().getColor(R.color.play_bottom));
            binding.fourthButton.setTextColor(getResources().getColor(R.color.list_item));
            binding.secondButton.setTextColor(getResources().getColor(R.color.list_item));
            binding.firstLayout.setVisibility(View.GONE);
        } else {
            if (!editing) {
                binding.thirdLayout.setVisibility(View.VISIBLE);
                binding.seventhLayout.setVisibility(View.GONE);
                binding.fourthButton.setBackground(getResources().getDrawable(R.drawable.trans_play_error_bg));
                binding.secondButton.setBackground(getResources().getDrawable(R.drawable.trans_edit_play_error_bg));
                binding.fourthButton.setTextColor(getResources().getColor(R.color.play_error_txt));
                binding.secondButton.setTextColor(getResources().getColor(R.color.play_error_txt));
                binding.firstLayout.setVisibility(View.GONE);
            } else {
                binding.thirdLayout.setVisibility(View.GONE);
                binding.seventhLayout.setVisibility(View.GONE);
                binding.fourthButton.setBackground(getResources().getDrawable(R.drawable.trans_play_error_bg));
                binding.secondButton.setBackground(getResources().getDrawable(R.drawable.trans_edit_play_error_bg));
                binding.fourthButton.setTextColor(getResources().getColor(R.color.play_error_txt));
                binding.secondButton.setTextColor(getResources().getColor(R.color.play_error_txt));
                binding.firstLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Enabling needs currentParagraph to be set, because the cursor goes to its select position
     * and the watcher is given it; a single watcher is reused. Disabling removes the watcher
     * before clearing the EditText, so the clearing is not applied to the sentence model. The
     * button states are refreshed either way.
     */
    private void switchEditMode(boolean enable) {
        editing = enable;
        if (enable) {
            binding.secondScrollView.setVisibility(View.VISIBLE);
            binding.secondLayout.setVisibility(View.VISIBLE);
            binding.fifthLayout.setVisibility(View.GONE);
            binding.thirdButton.setVisibility(View.GONE);
            binding.firstScrollView.setVisibility(View.INVISIBLE);
            binding.secondText.setVisibility(View.VISIBLE);
            binding.editText.requestFocus();
            Selection.setSelection(binding.editText.getText(), currentParagraph.getSelectPosition());
            if (editWatcher == null) {
                editWatcher = new SentenceEditWatcher();
            }
            editWatcher.setParagraph(currentParagraph);
            binding.editText.addTextChangedListener(editWatcher);
        } else {
            binding.secondScrollView.setVisibility(View.GONE);
            binding.secondLayout.setVisibility(View.GONE);
            binding.fifthLayout.setVisibility(View.VISIBLE);
            binding.secondText.setVisibility(View.GONE);
            binding.thirdButton.setVisibility(View.VISIBLE);
            binding.firstScrollView.setVisibility(View.VISIBLE);
            if (editWatcher != null) {
                binding.editText.removeTextChangedListener(editWatcher);
                binding.editText.setText("");
            }
        }
        updatePlayerButtons();
    }

    /**
     * Asks before downloading on a connection other than Wi-Fi; only confirming starts the
     * download.
     */
    private void showWifiDialog() {
        BaseDialog dialog = new BaseDialog(weakReference, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                startDownload();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.showWithTitleAndButtons(getResources().getString(R.string.no_wifi_download), getResources().getString(R.string.cancel), getResources().getString(R.string.download));
        dialog.setTitle(ResourceUtils.getString(R.string.tips));
    }

    /**
     * Confirming returns the user to the main activity.
     */
    private void showErrorDialog(int msgId) {
        AccountLogoutHelper.getInstance().showMessage(msgId, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                UserSessionHelper.startMainActivity(TransferResultActivity.this, null);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * At or past totalDuration, playback first rewinds to playRange[0] and moves the wave cursor
     * there. That is the paragraph start in edit mode and 0 otherwise, so pressing play after a
     * paragraph ending at 20000 ms restarts from its 12500 ms start.
     */
    private void startPlayback() {
        if (player != null && !player.isPlaying()) {
            if (getPlayPosition() >= totalDuration) {
                setPlayPosition(playRange[0]);
                updateTimeDisplay();
                player.seekTo((int)getPlayPosition());
                binding.waveformView.setCurrentTime(getPlayPosition());
                binding.waveformView.invalidate();
            }
            player.start();
            binding.fourthButton.setText(R.string.pause_record);
            binding.secondButton.setText(R.string.pause_record);
        }
    }

    /**
     * Handles the pick from the audio list (request 1000, result 1001). The title is updated for
     * every pick, but state is reset only for a different audio: pending requests are cancelled,
     * the spinner and the player are stopped, and every per-audio field returns to its start value
     * before loadLocalResult loads the new audio.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (resultCode == 1001) {
                if (data != null && data.hasExtra("result_audio")) {
                    AudioInfo info = (AudioInfo)data.getSerializableExtra("result_audio");
                    String nid = info.getAudioid();
                    audioTitle = info.getAudiotitle();
                    titleView.setText(audioTitle);
                    if (!audioId.equalsIgnoreCase(nid)) {
                        //释放播放界面资源
                        TaskManager.getInstance().cancelPendingRequests(true);
                        if (downloadAnimation != null && downloadAnimation.isRunning()) {
                            downloadAnimation.stop();
                        }
                        binding.secondImage.setVisibility(View.GONE);
                        binding.firstImage.setVisibility(View.VISIBLE);
                        binding.fourthText.setText(R.string.download_audio);
                        binding.fourthText.setTextColor(getResources().getColor(R.color.no_download_txt));

                        audioId = nid;
                        if (player != null) {
                            player.pause();
                            // The old player is released and dropped so that loadPlayerData
                            // creates one for the new file.
                            player.release();
                            player = null;
                        }
                        waveData = null;
                        binding.waveformView.setModel(null);
                        binding.waveformView.setCurrentTime(0);
                        setPlayPosition(0);
                        binding.thirdText.setText("00:00:00/00:00:00");
                        transferResult = null;
                        spannableText = null;
                        currentSentence = null;
                        currentParagraph = null;
                        conflictState = 0;
                        totalDuration = 0;
                        editWatcher = null;
                        saveResultTime = 0;
                        pendingPosition = 0;

                        audioFileName = "";
                        audioDownloaded = false;
                        pointFileReady = false;
                        pendingDownloads = 0;
                        playRange[0] = 0;
                        playRange[1] = 0;
                        playing = false;
                        tickCount = 0;
                        dragging = false;
                        loadLocalResult(false);
                    }
                }
            }
        }
    }

    /**
     * Finishes when there is no order or no usable audio. The audio chooser is hidden when there
     * is at most one audio, and the first audio is loaded. Once past the order check, the network
     * receiver is registered and onDestroy unregisters it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("orderDetail")) {
            orderDetail = (OrderDetailEntity)intent.getSerializableExtra("orderDetail");
        }
        if (this.orderDetail == null) {
            finish();
            return;
        } else {
            resultType = orderDetail.getType();
            initViews();
            filterAudioList();
            if (audioInfoList == null || audioInfoList.size() == 1) {
                audioListLayout.setVisibility(View.GONE);
                titleView.setOnClickListener(null);
            }
            if (audioInfoList == null || audioInfoList.size() <= 0) {
                finish();
            } else {
                audioId = audioInfoList.get(0).getAudioid();
                audioTitle = audioInfoList.get(0).getAudiotitle();
                titleView.setText(audioTitle);
                loadLocalResult(false);
            }
        }
        //注册监听网络变化
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(connectivityAction);
        // From SDK 33 the receiver is registered through the overload that takes a flags argument.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(networkReceiver, filter, 2);
        } else {
            registerReceiver(networkReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Any unfinished edit is saved before the wave view, player, spinner and receiver are
        // released and pending requests are cancelled.
        super.onDestroy();
        //检查编辑内容是否保存
        if (editing) {
            saveEditedParagraph();
        }
        if (waveData != null && waveData.length > 0) {
            binding.waveformView.release();
            waveData = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        if (downloadAnimation != null && downloadAnimation.isRunning()) {
            downloadAnimation.stop();
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        TaskManager.getInstance().cancelPendingRequests(true);
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        // Handles the delayed messages posted by updateSelection and resetPlayback, plus the
        // keyboard request.
        switch (msg.what) {
            case MSG_UPDATE_PROGRESS:
                pausePlayback();
                break;
            case MSG_REFRESH_EDIT:
                switchEditMode(false);
                break;
            case MSG_SHOW_KEYBOARD:
                showKeyboard();
                break;
        }
    }

    @Override
    public void onOperationResult(int requestId, OperationResult res, int operationCode) {
        String retCode = "";
        BaseEntity entity = null;
        if (res != null) {
            entity = (BaseEntity)res;
            retCode = entity.getRetCode();
            if ("200001".equalsIgnoreCase(retCode)) { //订单不存在
                showErrorDialog(R.string.order_not_exit);
            } else if ("200004".equalsIgnoreCase(retCode)) {
                UserSessionHelper.startMainActivity(this, null);
            }
        }
        switch (operationCode) {
            case 2003:
                if ("000000".equals(retCode)) {
                    if (res instanceof TransferResultList) {
                        handleResultFromNet((TransferResultList)res);
                    }
                }
                break;
            case 2008:
                if ("000000".equals(retCode) && entity != null) {
                    // desc holds the downloaded file name inside the audio directory. A
                    // zero-length file is deleted instead of accepted. An accepted name is saved
                    // to the database, so the next loadLocalResult finds it.
                    String downFile = entity.getDesc();
                    String audioFile = getAudioDir() + downFile;
                    if (!StringUtils2.isBlank(downFile) && FileUtils3.exists(audioFile)) {
                        if (FileUtils3.getFileLength(audioFile) > 0) {
                            audioDownloaded = true;
                            audioFileName = downFile;
                            ResultInfoManager.getInstance().updateResultColumn(audioId, "audio_file_name", downFile);
                            loadPlayerData();
                            if (!editing) {
                                updatePlayerButtons();
                            }
                        } else {
                            FileUtils3.deleteFile(audioFile);
                        }
                    }
                }
                // Decremented on every reply, whether or not it succeeded. Once both requests have
                // answered, the spinner stops, firstImage is shown again and secondImage is
                // hidden.
                if (--pendingDownloads == 0) {
                    if (downloadAnimation.isRunning()) {
                        downloadAnimation.stop();
                    }
                    AppLogger.info("=======", "OperationCode.downloadAudio");
                    binding.firstImage.setVisibility(View.VISIBLE);
                    binding.secondImage.setVisibility(View.GONE);
                }
                break;
            case 2009:
                if ("000000".equals(retCode)) {
                    if (FileUtils3.exists(getAudioPointPath())) {
                        pointFileReady = true;
                        loadPlayerData();
                        if (!editing) {
                            updatePlayerButtons();
                        }
                    }
                }
                if (--pendingDownloads == 0) {
                    if (downloadAnimation.isRunning()) {
                        downloadAnimation.stop();
                    }
                    AppLogger.info("=======", "OperationCode.downloadAudioPoint");

                    binding.firstImage.setVisibility(View.VISIBLE);
                    binding.secondImage.setVisibility(View.GONE);
                }
                break;
            case 2010:
                if ("000000".equals(retCode)) {
                    ToastUtil.makeCustomToast(getResources().getString(R.string.asyn_succ), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        if (index == 0) {
            binding.secondTransButton.setSelect(true);
            binding.firstTransButton.setSelect(false);
        } else {
            binding.secondTransButton.setSelect(false);
            binding.firstTransButton.setSelect(true);
        }
    }

    /**
     * On losing the connection while the spinner image is visible, the download area goes back to
     * its idle look. The animation and pendingDownloads are left as they are.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(connectivityAction)) {
                boolean isNetConnected = NetworkUtils.isNetworkConnected();
                AppLogger.debug("network", "" + isNetConnected);
                if (!isNetConnected) {
                    if (binding.secondImage.getVisibility() == View.VISIBLE) {
                        binding.secondImage.setVisibility(View.GONE);
                        binding.firstImage.setVisibility(View.VISIBLE);
                        binding.fourthText.setText(R.string.download_audio);
                        binding.fourthText.setTextColor(getResources().getColor(R.color.no_download_txt));
                    }
                }
            }
        }
    }

    /**
     * Turns a touch-up point into a character offset: padding is subtracted and scroll added to
     * get layout coordinates, then Layout finds the line and the offset in it. The activity is
     * held through a weak reference, so this listener does not keep it alive. Returning false
     * leaves the touch to the text view and its movement method.
     */
    static class TextClickListener implements View.OnTouchListener {
        WeakReference<TransferResultActivity> activityRef;

        public TextClickListener(WeakReference<TransferResultActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView textView = (TextView)v;
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP) {
                int x = (int)event.getX();
                int y = (int)event.getY();

                x -= textView.getTotalPaddingLeft();
                y -= textView.getTotalPaddingTop();

                x += textView.getScrollX();
                y += textView.getScrollY();

                Layout layout = textView.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                activityRef.get().showParagraphAt(off);
            }
            return false;
        }
    }

    /**
     * Mirrors changes in the edit box onto the paragraph's sentences. beforeTextChanged classifies
     * the change and finds the sentence under its start, storing that sentence's start offset in
     * the box. onTextChanged then edits that sentence, and merges neighbours when a deletion or
     * replacement spans several sentences.
     */
    static class SentenceEditWatcher implements TextWatcher {
        private enum EditType {
            ADD_INPUT,
            DELETE,
            COPY_REPLACE,
            DEFAULT
        }

        private Paragraph paragraph = null;
        private EditType editType = EditType.DEFAULT;
        private Sentence currentSentence = null;

        /**
         * Within one sentence, the changed span is replaced or removed: content "hello" at offset
         * 10, with start 12 and before 2, becomes "heo". When the span runs past the sentence, the
         * current sentence is cut at the start, fully covered sentences are emptied and the last
         * covered one loses its head. That remainder, its end time and any pasted text are then
         * merged into the current sentence, and the other sentences are removed.
         */
        private void applyEdit(EditType editType, CharSequence text, int start, int before, int count) {
            StringBuilder textBuilder = new StringBuilder(currentSentence.getContent());
            int relStartPos = start - currentSentence.getSelectStartOffset();
            int endPos = start + before;
            int startPos = currentSentence.getSelectStartOffset();
            // Example: sentences "abc", "def" and "ghi" starting at offset 0, deleting with start
            // 1 and before 5. endPos 6 exceeds 3, so "abc" becomes "a" and "def" becomes empty,
            // while "ghi" keeps everything because selectEnd is 0. The merge gives "aghi" with
            // ghi's end time, the same as "abcdefghi" without "bcdef".
            if (endPos > currentSentence.getSelectStartOffset() + currentSentence.getContent().length()) {
                //选区包含多句，合并到当前句 并删
                int startIdx = paragraph.getSentences().indexOf(currentSentence);
                List<Sentence> list = paragraph.getSentences();
                int selectEnd = endPos - currentSentence.getSelectStartOffset();
                ArrayList<Sentence> selectList = new ArrayList<>();
                for (int j = startIdx; j < list.size(); j++) {
                    Sentence sen = list.get(j);
                    String content = sen.getContent();
                    int length = content.length();
                    // Stops at the first sentence that starts after the changed span.
                    if (endPos < startPos) {
                        break;
                    } else if (sen == currentSentence) {
                        StringBuilder builder = new StringBuilder(content);
                        selectEnd = selectEnd - builder.length();
                        builder.replace(relStartPos, builder.length(), "");
                        sen.setContent(builder.toString());
                        selectList.add(sen);
                    } else {
                        if (endPos >= (startPos + length)) {
                            selectEnd = selectEnd - length;
                            sen.setContent("");
                            selectList.add(sen);
                        } else {
                            //选区的最后一个句子，尚需要删除部分内容
                            StringBuilder builder = new StringBuilder(sen.getContent());
                            builder.replace(0, selectEnd, "");
                            sen.setContent(builder.toString());
                            selectList.add(sen);
                        }

                    }
                    startPos = startPos + length;
                }
                int selectSize = selectList.size();
                for (int i = 0; i < selectSize; i++) {
                    Sentence sen = selectList.get(i);
                    if (i > 0) {
                        if (i == selectSize - 1) {
                            //向上合并时间戳
                            currentSentence.setEndTime(sen.getEndTime());
                            if (editType == EditType.DELETE) {
                                currentSentence.setContent(currentSentence.getContent() + sen.getContent());
                            } else if (editType == EditType.COPY_REPLACE) {

                                String content = currentSentence.getContent() + text.subSequence(start, start + count);
                                content = content + sen.getContent();
                                currentSentence.setContent(content);
                            }
                        }
                        list.remove(sen);
                    }
                }
            } else {
                if (editType == EditType.COPY_REPLACE) {
                    textBuilder.replace(relStartPos, relStartPos + before, text.subSequence(start, start + count).toString());
                } else {
                    textBuilder.replace(relStartPos, relStartPos + before, "");
                }
                currentSentence.setContent(textBuilder.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            for (Sentence sentence : paragraph.getSentences()) {
                AppLogger.info("afterTextChanged", "start:" + sentence.getStartTime() +
                        "  sen:" + sentence.getContent() + "  end:" + sentence.getEndTime());
            }
        }

        public Paragraph getParagraph() {
            return paragraph;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            int selectStartPos = 0;
            selectStartPos = selectStartPos + this.paragraph.prefix.trim().length();
            if (count == 0 && after > 0) {
                //新增输入
                editType = EditType.ADD_INPUT;

            } else if (count > 0 && after == 0) {
                //删除字符(串删)
                editType = EditType.DELETE;
            } else if (count > 0 && after > 0) {
                //复制 替换
                editType = EditType.COPY_REPLACE;
            }
            if (start == 0 || start <= selectStartPos) {
                currentSentence = this.paragraph.getSentences().get(0);
                currentSentence.setSelectStartOffset(selectStartPos);
                return;
            }
            if (start >= s.length()) {
                List<Sentence> list = this.paragraph.getSentences();
                currentSentence = list.get(list.size() - 1);
                int selectPosition = s.length() - currentSentence.getContent().length();
                currentSentence.setSelectStartOffset(selectPosition);
                return;
            }
            for (Sentence sentence : this.paragraph.getSentences()) {
                String content = sentence.getContent();
                int curLen = content.length();

                if (start >= selectStartPos && start < selectStartPos + curLen) {
                    currentSentence = sentence;
                    currentSentence.setSelectStartOffset(selectStartPos);
                    return;
                }
                selectStartPos += curLen;
            }
        }

        public void setParagraph(Paragraph paragraph) {
            this.paragraph = paragraph;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            AppLogger.info("onTextChanged", "" + s);
            if (currentSentence == null) {
                return;
            }
            StringBuilder textBuilder = new StringBuilder(currentSentence.getContent());
            int relStartPos = start - currentSentence.getSelectStartOffset();
            switch (editType) {
                case ADD_INPUT:
                    CharSequence sub = s.subSequence(start, start + count);
                    textBuilder.insert(relStartPos, sub);
                    currentSentence.setContent(textBuilder.toString());
                    break;
                case DELETE:
                    applyEdit(editType, s, start, before, count);
                    break;
                case COPY_REPLACE:
                    applyEdit(editType, s, start, before, count);
                    break;
            }
            currentSentence = null;
        }
    }

    /**
     * Flattens every sentence of every paragraph, in paragraph order, into a "datalist" array. The
     * array goes into rawJson, or into a new object when nothing was parsed, which keeps the other
     * top-level fields. A null result or a JSON error returns the empty string.
     */
    private String buildJsonFromResult(TransferResultList res) {
        JSONArray array;
        String json = "";
        try {
            if (res != null) {
                array = new JSONArray();
                for (Paragraph para : res.getParagraphs()) {
                    for (Sentence sen : para.getSentences()) {
                        JSONObject item = new JSONObject();
                        item.put("content", sen.getContent());
                        item.put("startTime", sen.getStartTime());
                        item.put("index", sen.getIndex());
                        item.put("endTime", sen.getEndTime());
                        item.put("si", sen.getSi());
                        item.put("sc", sen.getSc());
                        item.put("speaker", sen.getSpeaker());
                        array.put(item);
                    }
                }
                JSONObject rawData = rawJson == null ? new JSONObject() : rawJson;
                rawData.put("datalist", array);
                json = rawData.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger.info(logTag, "wrapJson:" + json);
        return json;
    }


    //同步方式获取结果
    public void syncFromServer(boolean needAuth) {
        // Asks the server for the result (request 2003, type "1") and shows the wait layer;
        // handleResultFromNet processes the reply. A blank audioId sends nothing.
        if (!StringUtils2.isBlank(audioId)) {
            JSONObject json = new JSONObject();
            try {
                json.put("audioId", audioId);
                json.put("type", "1");
            } catch (JSONException e) {
                AppLogger.error(logTag, e.getMessage());
            }
            waitLayerD.setTips("数据同步中......");
            waitLayerD.show();
            requestNet(2003, needAuth, json.toString());
        }
    }

    private void updateProgressTick() {
        // Runs on each player tick. When there is no wave or the position has run past it, it
        // drops the queued ticks and stops. Otherwise it moves the wave cursor (relative to the
        // range start) and updates the time. For type "1" in the reading view, it moves the
        // highlight once the time leaves the cached sentence.
        long position = getPlayPosition();
        if (waveData == null || waveData.length == 0) {
            messageHandler.removeMessages(0);
            return;
        }
        if (position / sampleStep - playRange[0] > waveData.length) {
            messageHandler.removeMessages(0);
            return;
        }
        binding.waveformView.setCurrentTime(position - playRange[0]);
        binding.waveformView.invalidate();
        updateTimeDisplay();
        if (binding.firstScrollView.getVisibility() == View.VISIBLE) {
            if (StringUtils2.isEqualTrimmed(resultType, "1")) {
                float time = position / 1000f;
                if (currentSentence != null && time > currentSentence.getStartTime() && time < currentSentence.getEndTime()) {
                    return;
                }
                Sentence sentence = findSentenceAt(time);
                binding.firstText.setText(buildHighlightedText(sentence));
            }
        }
    }

    private void updateTimeDisplay() {
        // Shows "current/total" in the player bar, but only the current time in the edit bar.
        String current = formatTime("" + (getPlayPosition()) / 1000);
        String total = formatTime("" + (totalDuration) / 1000);
        if (!editing) {
            binding.thirdText.setText(current + "/" + total);
        } else {
            binding.secondText.setText(current);
        }
    }

    /**
     * One listener for all buttons, dispatched by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.include_head_retrun) {
                finish();
                return;
            } else if (v.getId() == R.id.title_center) {
                audioListLayout.performClick();
            } else if (v.getId() == R.id.audioListLL) {
                // Any open edit is saved and closed, and playback paused, before the list opens,
                // so a pick in onActivityResult starts from a settled state.
                if (editing) {
                    resetPlayback();
                }
                if (player != null) {
                    pausePlayback();
                }
                Intent audioListActivity = new Intent(TransferResultActivity.this, ResultAudioListActivity.class);
                audioListActivity.putExtra("result_audio_list", audioInfoList);
                startActivityForResult(audioListActivity, 1000);
                overridePendingTransition(R.anim.login_open, R.anim.activity_stay);
            } else if (v.getId() == R.id.exportTxt) {
                exportTxt();
            } else if (v.getId() == R.id.topPlay) {
                togglePlay();
            } else if (v.getId() == R.id.bottomPlay) {
                togglePlay();
            } else if (v.getId() == R.id.bottomComplete) {
                resetPlayback();
            } else if (v.getId() == R.id.contentTxt) {
                ToastUtil.makeCustomToast(getResources().getString(R.string.no_check_desc), Toast.LENGTH_SHORT).show();
            } else if (v.getId() == R.id.img_download) {
                //下载音频点文件
                boolean needUpWifi = SettingsFactory.newInstance().getBoolean("upload_in_wifi", true);
                if (!needUpWifi || NetworkUtils.getNetworkLevel(TransferResultActivity.this) == 1) {
                    startDownload();
                } else {
                    if (NetworkUtils.isNetworkConnected()) {
                        showWifiDialog();
                    } else if (NetworkUtils.isNetworkConnected() && AppConfig.flagN) {
                        return;
                    } else {
                        ToastUtil.makeCustomToast(getString(R.string.net_error), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    };
}
