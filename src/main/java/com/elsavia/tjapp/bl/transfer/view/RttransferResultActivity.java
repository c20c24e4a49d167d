/*
 * Shows the transcript of a real-time recording order and plays its audio against a waveform,
 * highlighting the sentence under the playhead and letting a tap open that sentence for editing.
 * onCreate loads the order, then loadLocalState reads the local database row, the audio file and
 * the waveform-points file, downloads whatever is missing and fetches the transcript;
 * handleServerResult weighs the server timestamp against the local save time. Editing clones a
 * paragraph and trims waveData and the player range to one sentence, and resetPlayback writes the
 * edit back. The shared state is playPosition in milliseconds, the start offset in segmentRange,
 * editMode and the two local-readiness flags.
 */
package com.elsavia.tjapp.bl.transfer.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.lone.entity.StopRttransferResultEvent;
import com.elsavia.tjapp.bl.share.view.ShareActivity;
import com.elsavia.tjapp.bl.share.view.ShareFragment;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.request.ResultInfo;
import com.elsavia.tjapp.entity.request.ShareInfo;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.GetAudioSizeEntity;
import com.elsavia.tjapp.entity.response.Paragraph;
import com.elsavia.tjapp.entity.response.RtOrderEntity;
import com.elsavia.tjapp.entity.response.Sentence;
import com.elsavia.tjapp.entity.response.ShareVo;
import com.elsavia.tjapp.entity.response.TransferResultList;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.FileSizeUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.JsonUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.ui.DisplayUtils;
import com.elsavia.tjapp.utils.system.FileReaderUtils;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import ble.timing.TickListener;
import recordui.RecordSettings;
import app.databinding.WaveEditorBinding;
import tasks.TaskManager;
import app.cache.ResultInfoManager;
import app.input.EmojiFilter;
import app.net.ProgressResponseBody;
import app.upload.UploadApi;
import log.AppLogger;
import media.PlaybackListener;
import media.TimedMediaPlayer;
import app.callback3.NetCallback;
import app.callback3.OperationResult;
import app.callback3.TransferInfoCallback;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives download progress through onTransferInfo and request outcomes through
 * onOperationResult, both keyed by request type: 20033 fetches the transcript, 20100 uploads it,
 * 22007 carries the audio size, 22008 downloads the audio and 22009 downloads the waveform points.
 */
public class RttransferResultActivity extends BaseActivity implements TransferInfoCallback {
    private final String logTag = "RttransferResultActivity";
    /**
     * Milliseconds covered by one waveData sample. Sample counts and play positions convert
     * through it, so 1500 samples span 30000 ms.
     */
    private final int msPerSample = 20;
    private final String txtSuffix = ".txt";
    private final String docSuffix = ".doc";
    private final String exportSuffix = ".txt";
    private final int codeOne = 1;
    private final int codeTwo = 2;
    private boolean edited = false;
    /**
     * Picks the transcript variant. True uses the audioId + "_3" database key, the "_3.txt" cache
     * file and result type 3 in requests. False uses the plain audioId, the ".txt" file and type
     * 1. toggleFilterModal flips it.
     */
    private boolean filterModalParticle = true;
    private RtOrderEntity order = null;
    /**
     * onCreate sets this to "1" before initViews. That value makes bindClickListeners attach the
     * touch-to-edit listener, and it turns on paragraph parsing and sentence highlighting wherever
     * the code checks for "1".
     */
    private String resultType = "";
    private String audioId = "";
    private Map<String, Boolean> stateMap = new HashMap<>();
    private final String placeholder = "";
    private TransferResultList resultList = null;
    private TransferResultList cachedResultList = null;
    /**
     * Built lazily from resultList.getResultStr() in highlightSentence. Code that changes the text
     * sets it to null, so the next highlight rebuilds it from the new string.
     */
    private SpannableStringBuilder highlightedText = null;
    /**
     * Last sentence returned by findSentenceAt. Callers skip the lookup while the position in
     * seconds stays strictly between its start and end times.
     */
    private Sentence currentSentence = null;
    /**
     * Copy of the tapped paragraph, made by findParagraphAt. The editor changes this copy, and
     * saveEditedSentence puts it back into resultList at its index.
     */
    private Paragraph editingParagraph = null;
    /**
     * Second value of the database status row. handleServerResult compares it with codeTwo when
     * the server and local timestamps are equal.
     */
    private long syncStatus = 0;
    private long totalDuration = 0;
    /**
     * Save timestamp of the local transcript copy, where 0 means there is none. handleServerResult
     * compares it with the server's servicetime to decide whether to replace the local copy, keep
     * it or upload it.
     */
    private long serverSaveTime = 0;
    /**
     * Position in milliseconds on the whole audio's timeline. It is written both from the player's
     * progress callback and from UI code, hence the synchronized setter.
     */
    private long playPosition = 0;
    /**
     * Position saved on entering sentence editing; resetPlayback returns playPosition to it.
     */
    private long seekOriginPosition = 0;
    /**
     * Start and end, in milliseconds, of the sentence being edited; both are 0 outside edit mode.
     * Index 0 is added to waveform times and durations, because waveData then begins at that
     * point.
     */
    private long[] segmentRange = new long[2];
    private String audioFileName = "";
    private String audioName = "";
    /**
     * True once the audio file is present locally. The audioId-named file only has to exist; a
     * file under the stored name must also pass the size check. Playback, highlighting and the
     * sentence seek all need this flag and localTextReady.
     */
    private boolean localFileReady = false;
    /**
     * True once the downloaded waveform-points file has non-zero length.
     */
    private boolean localTextReady = false;
    /**
     * Number of download requests (22008, 22009) still awaiting a response. The action buttons
     * refresh when it drops to 0.
     */
    private int downloadRequestCount = 0;
    private boolean editMode = false;
    /**
     * Whether the player was running when a waveform drag began, so that playback resumes after
     * the drag ends.
     */
    private boolean wasPlaying = false;
    /**
     * 0 when no drag is in progress. The first tick of a drag records wasPlaying and raises it,
     * and the tick that ends the drag resets it.
     */
    private int playTick = 0;
    /**
     * True while the waveform is being scrolled. togglePlayback ignores taps until the drag ends.
     */
    private boolean transitioning = false;
    private final String networkAction = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Codes handled by onMessage through mHandler: MSG_PLAY_TICK pauses playback, MSG_EDIT_UI
     * leaves edit mode, MSG_KEYBOARD opens the keyboard, and MSG_PROGRESS draws download progress
     * from arg1 and arg2.
     */
    private final int MSG_PLAY_TICK = 11;
    private final int MSG_EDIT_UI = 22;
    private final int MSG_KEYBOARD = 33;
    private final int MSG_PROGRESS = 123;
    /**
     * Top-level JSON of the last parsed transcript, with "datalist" removed. toJsonPayload puts a
     * rebuilt datalist back into it, so the other top-level fields are sent back unchanged.
     */
    private JSONObject extraJson = null;
    /**
     * Set by the layout listener when the soft keyboard takes more than a third of the screen. Its
     * change back to false is what ends edit mode.
     */
    private boolean keyboardShown = false;
    private final int bottomStateOne = 1;
    private final int bottomStateTwo = 2;
    private final int bottomStateThree = 3;
    private final int bottomStateFour = 4;
    /**
     * Formatted byte count shown in the mobile-data warning. loadLocalState and loadLocalResult
     * set it to the remaining bytes of a partial file, and onCreate then sets it to the full
     * expected size.
     */
    private String sizeText = "";
    private String unusedText = "";
    /**
     * Expected audio size in bytes, taken from settings or from the size response. resetFileSize
     * sets it to 1 when no size is stored, so any non-empty local file then passes the
     * localFileSize >= fileSize check.
     */
    private long fileSize = 1;
    /**
     * Set after the first loadLocalState in onCreate, so that a later size response (22007)
     * doesn't load local state a second time.
     */
    private boolean sizeLoaded = false;
    private long localFileSize = 0;
    private final int MSG_SHARE = 55;
    /**
     * Name of the temporary word file. The download tasks set and read it through the static
     * accessors at the end of the class, and onDownloadFailed deletes the file of this name.
     */
    private String shareName = "";
    /**
     * Set when an export has to wait for edits to upload. The upload response (20100) then runs
     * exportTranscript, which clears the flag.
     */
    private boolean exportPending = false;
    /**
     * Number of copies made in this activity instance; reportCopy sends it as a running total.
     */
    private int copyCount = 0;
    private TimedMediaPlayer player;
    /**
     * Waveform samples read from the local points file. They are trimmed to the edited sentence in
     * edit mode and read again in full by resetPlayback.
     */
    private short[] waveData;
    private WaveEditorBinding binding;
    private ImageView titleBackButton;
    private ImageView wordsSwitchButton;
    private LinearLayout audioListLayout;
    private LinearLayout shareLayout;
    private TextView titleText;
    private ImportActionFragment importFragment;
    private ShareFragment shareFragment;
    private ConnectivityReceiver connectivityReceiver;
    private View.OnClickListener clickListener;
    private Handler uiHandler;

    public RttransferResultActivity() {
        super();
        // Every message delivered here redraws through tickPlayback, whatever its what value. The
        // player's progress callback posts what 0, and tickPlayback removes those messages when
        // there is nothing left to draw.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                tickPlayback();
            }
        };
        // One listener shared by the title bar and the layout views; it dispatches on the view id.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.include_head_retrun) {
                    // In edit mode, back only hides the keyboard. The keyboard layout listener
                    // sees the keyboard close and calls resetPlayback, which leaves edit mode.
                    if (editMode) {
                        hideKeyboard();
                    } else {
                        exitPage();
                    }
                } else if (v.getId() == R.id.title_center) {
                    // The title forwards its tap to the audio list entry, so both share one
                    // handler.
                    audioListLayout.performClick();
                } else if (v.getId() == R.id.audioListLL) {
                    // A tap here ends any edit and pauses playback.
                    if (editMode) {
                        resetPlayback();
                    }
                    if (player != null) {
                        pausePlayback();
                    }
                    if (binding.headerLayout.getVisibility() != View.VISIBLE) {
                        binding.headerView.bottomLayout.setVisibility(View.GONE);
                    }
                } else if (v.getId() == R.id.exportTxt) {
                    showImportMenu();
                } else if (v.getId() == R.id.topPlay) {
                    togglePlayback();
                } else if (v.getId() == R.id.contentTxt) {
                    ToastUtil.makeCustomToast(getResources().getString(R.string.no_check_desc), Toast.LENGTH_SHORT).show();
                } else if (v.getId() == R.id.downBtn) {
                    // Gate for mobile data. It applies when the upload_in_wifi setting is on
                    // (default true), the app-wide flag is unset and the network level is anything
                    // other than 1. A connected device then gets the warning dialog, an offline
                    // one gets a toast, and no download starts. Confirming the dialog sets the
                    // flag, so the gate stays open for the rest of the process.
                    if (SettingsFactory.newInstance().getBoolean("upload_in_wifi", true)
                            && !ElsaviaTjApplication.appInitialized
                            && NetworkUtils.getNetworkLevel(RttransferResultActivity.this) != 1) {
                        if (NetworkUtils.isNetworkConnected()) {
                            showDataWarning();
                        } else {
                            ToastUtil.makeCustomToast(getString(R.string.login_code_error), Toast.LENGTH_LONG).show();
                        }
                        return;
                    }
                    startDownload();
                } else if (v.getId() == R.id.img_switch_wordsflite) {
                    // Pending edits are uploaded before the flag flips, because syncEdits picks
                    // its database key from filterModalParticle. clearEditing then loads the
                    // variant that is now selected.
                    syncEdits();
                    toggleFilterModal();
                    clearEditing();
                }
            }
        };
    }

    /**
     * Cache file for the unfiltered transcript, e.g. content path + "a1.txt" for audioId "a1".
     */
    private String audioTxtPath() {
        return AppConfig.getContentPath() + audioId + txtSuffix;
    }

    /**
     * Cache file for the filtered transcript variant, e.g. content path + "a1_3.txt".
     */
    private String audioWaveTxtPath() {
        return AppConfig.getContentPath() + audioId + "_3.txt";
    }

    /**
     * Downloaded waveform-points file. loadWaveFromFile reads it into waveData and
     * checkLocalFileValid checks it.
     */
    private String localTxtPath() {
        return AppConfig.getWavePath() + audioId + txtSuffix;
    }

    private String audioDirectory() {
        return AppConfig.getTransAudioPath();
    }

    private long getPlayPosition() {
        return playPosition;
    }

    private synchronized void setPlayPosition(long position) {
        playPosition = position;
    }

    /**
     * Text export path named after the audio, with ASCII and full-width colons replaced by
     * hyphens, so "Meeting 10:30" becomes "Meeting 10-30.txt" under the share directory.
     */
    private String exportTxtPath() {
        return AppConfig.getTransSharePath()
                + audioName.replace(":", "-").replace("：", "-") + exportSuffix;
    }

    /**
     * Used through createWordFileOf. It returns the path even when creating the file fails; the
     * failure is only logged.
     */
    private String createWordFile(String name) {
        AppLogger.error("-share word-name-", "" + name);
        File file = new File(AppConfig.getTempPath() + name);
        // Empties the parent directory first. deleteRecursively removes its files and
        // subdirectories but keeps the directory itself, so only the new file is left in it.
        if (file.getParentFile().exists()) {
            deleteRecursively(file.getParent());
        }
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            AppLogger.error(logTag, "word没有创建成果");
        }
        return file.getPath();
    }

    /**
     * Redraws the waveform, the time labels and the sentence highlight for the current
     * playPosition. It runs for each handler message and is also called directly after seeks.
     */
    private void tickPlayback() {
        long position = getPlayPosition();
        if (waveData == null || waveData.length == 0) {
            // Drops queued progress redraws (what 0) when there is no waveform to draw.
            uiHandler.removeMessages(0);
            return;
        }
        long samplesFromStart = position / msPerSample - segmentRange[0];
        if (samplesFromStart > waveData.length) {
            uiHandler.removeMessages(0);
            return;
        }
        // The waveform's clock starts at the trimmed segment's start, so the segment offset is
        // subtracted. Outside edit mode the offset is 0.
        binding.waveformView.setCurrentTime(position - segmentRange[0]);
        binding.waveformView.invalidate();
        updateTimeLabels();
        if (binding.scrollView.getVisibility() == View.VISIBLE) {
            // The highlight is recomputed only when the position in seconds leaves the open
            // interval of currentSentence. Steady playback within one sentence therefore doesn't
            // rebuild spans on every tick.
            if (StringUtils2.isEqualTrimmed(resultType, "1")) {
                float seconds = position / 1000f;
                if (currentSentence == null || !(seconds > currentSentence.getStartTime())
                        || !(seconds < currentSentence.getEndTime())) {
                    binding.titleText.setText(highlightSentence(findSentenceAt(seconds)));
                }
            }
        }
    }

    /**
     * Takes whole seconds as a string, with blank meaning 0, and formats them as a duration via
     * milliseconds. Callers pass integer-divided values, so 65432 ms shows as 65 s.
     */
    private String formatTime(String secondsStr) {
        if (StringUtils2.isBlank(secondsStr)) {
            secondsStr = "0";
        }
        float seconds = Float.valueOf(secondsStr);
        return DateTimeUtils.formatSignedDurationSafe((int) (seconds * 1000));
    }

    private void updateTimeLabels() {
        String currentTime = formatTime("" + getPlayPosition() / 1000L);
        String totalTime = formatTime("" + totalDuration / 1000L);
        // Outside edit mode the label shows position/total. In edit mode only the position goes to
        // the editor's time label.
        if (!editMode) {
            binding.durationText.setText(currentTime + "/" + totalTime);
        } else {
            binding.timeText.setText(currentTime);
        }
    }

    /**
     * Draws a percentage from bytes done out of the total. A total of 0 is treated as 1 with
     * nothing done, which gives 0% without dividing by zero.
     */
    private void updateProgress(long total, long done) {
        if (total == 0) {
            total = 1;
            done = 0;
        }
        // The multiplication is done in long, so large byte counts don't overflow before the
        // division. For example, 512000 of 2048000 bytes gives 25.
        int percent = (int) (done * 100L / total);
        binding.progressView.setProgress(percent);
        binding.endText.setText(percent + "%");
        // The size text updates only once bytes have arrived, and shows just the total when done
        // equals total.
        if (done > 0 && total > 0) {
            String doneStr = FileSizeUtils.formatFileSize(done);
            String totalStr = FileSizeUtils.formatFileSize(total);
            binding.tipText.setText(doneStr + "/" + totalStr);
            if (done == total) {
                binding.tipText.setText(totalStr);
            }
        }
    }

    /**
     * Returns the shared builder with at most one highlight span, or null when no transcript is
     * loaded yet. A span that falls outside the text throws; the exception is logged and the
     * builder is left without a highlight.
     */
    private SpannableStringBuilder highlightSentence(Sentence sentence) {
        try {
            if (highlightedText == null && resultList != null) {
                String text = "" + resultList.getResultStr();
                highlightedText = new SpannableStringBuilder(text);
            }
            if (highlightedText != null) {
                // Clearing first keeps the previous sentence from staying coloured.
                highlightedText.clearSpans();
                // Highlighting waits until both the audio and the waveform are local, the same
                // condition that playback needs.
                if (sentence != null && !StringUtils2.isBlank(sentence.getContent()) && localTextReady && localFileReady) {
                    // The span starts at the offset findSentenceAt stored on the sentence and runs
                    // for the length of its content.
                    int start = sentence.getSelectStartOffset();
                    int end = start + sentence.getContent().length();
                    highlightedText.setSpan(highlightSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            AppLogger.error(logTag, "", e);
        }
        return highlightedText;
    }

    private void reservedHook() {
    }

    /**
     * Creates a new player for the file at path. Its callbacks keep playPosition and the waveform
     * in step, and loop a sentence while editing.
     */
    private void initPlayer(String path) throws IOException {
        player = new TimedMediaPlayer(this, path, new PlaybackListener() {
            @Override
            public void onProgress(int position) {
                if (player != null && player.isPlaying() && waveData != null) {
                    Message msg = uiHandler.obtainMessage();
                    msg.what = 0;
                    // Caps the reported position at the end of the loaded samples. With 1000
                    // samples and a segment start of 3000 ms, 24000 becomes 23000 ms.
                    if ((position - segmentRange[0]) / msPerSample > waveData.length) {
                        position = waveData.length * msPerSample + (int) segmentRange[0];
                    }
                    setPlayPosition(position);
                    uiHandler.sendMessage(msg);
                }
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (player != null && mp != null && waveData != null) {
                    Message msg = uiHandler.obtainMessage();
                    msg.what = 0;
                    // At completion the position is set to exactly the waveform end, which equals
                    // totalDuration.
                    setPlayPosition(waveData.length * msPerSample + (int) segmentRange[0]);
                    uiHandler.sendMessage(msg);
                    pausePlayback();
                    // While editing, playback restarts at once. startPlayback sees the position at
                    // totalDuration and rewinds to segmentRange[0], so the sentence loops.
                    if (binding.bottomScroll.getVisibility() == View.VISIBLE) {
                        startPlayback();
                    }
                }
            }

            @Override
            public void onSeekComplete(MediaPlayer mp) {
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                AppLogger.error("-onError--", "---");
                // Returning true reports the error as handled; here it is only logged.
                return true;
            }
        });
        updateTimeLabels();
    }

    /**
     * Builds the waveform and the player once both local files are ready, and restricts playback
     * to the span the samples cover (samples × 20 ms). Errors such as a missing audio file are
     * logged and leave playback unavailable.
     */
    private void preparePlayback() {
        try {
            if (localTextReady && localFileReady) {
                loadWaveFromFile();
                loadWaveform();
                initPlayer(audioDirectory() + audioFileName);
                player.setRange(0, waveData.length * msPerSample);
                // If editing is active when playback is rebuilt, the new player and waveform are
                // cut to the selected sentence again.
                if (editMode) {
                    seekToSelectedSentence();
                }
            }
        } catch (Exception e) {
            AppLogger.error(logTag, "", e);
        }
    }

    /**
     * Order matters. The data binding must exist before any step touches binding.
     * setEditMode(false) runs while editingParagraph is still null, so at this point it only sets
     * visibility.
     */
    private void initViews() {
        initDataBinding();
        binding.startText.setVisibility(View.GONE);
        initTitle();
        reservedHook();
        setEditMode(false);
        bindClickListeners();
        initWaveView();
        // Watches the root view's layout to detect the soft keyboard opening and closing.
        registerKeyboardListener(binding.titleText.getRootView());
        updateProgress(1L, 0L);
        AppLogger.debug(logTag, "------------> 4");
    }

    /**
     * Sets totalDuration to the sample count × 20 ms plus the segment start. For example, 1500
     * samples at offset 0 give 30000 ms, and a 100-sample sentence slice at 12000 ms gives 14000
     * ms. Does nothing when waveData is null or empty.
     */
    private void loadWaveform() {
        if (waveData != null && waveData.length > 0) {
            int count = waveData != null ? waveData.length : 0;
            totalDuration = count * msPerSample + segmentRange[0];
            binding.waveformView.setModel(waveData);
            binding.waveformView.invalidate();
        }
    }

    /**
     * Sizes the waveform to the screen width and handles drags. Ticks during scrolling move the
     * position and keep playback paused. The final tick seeks the player and resumes playback if
     * it was running.
     */
    private void initWaveView() {
        int waveHeight = ResourceUtils.getDimensionPixelSize(R.dimen.wave_height);
        int waveWidth = DisplayUtils.getScreenWidth(this);
        binding.waveformView.setup(waveWidth, waveHeight, new TickListener() {
            @Override
            public void onTick(long time, boolean scrolling) {
                if (playTick == 0 && player != null) {
                    wasPlaying = player.isPlaying();
                    playTick++;
                }
                transitioning = scrolling;
                // Tick times are relative to the segment start, so the offset is added back and
                // the result is clamped to 0..totalDuration.
                long position = time + segmentRange[0];
                if (position < 0) {
                    position = 0;
                }
                if (position > totalDuration) {
                    position = totalDuration;
                }
                setPlayPosition(position);
                updateTimeLabels();
                if (scrolling) {
                    pausePlayback();
                    return;
                }
                playTick = 0;
                if (player == null) {
                    return;
                }
                int seekAt = (int) position;
                player.seekTo(seekAt);
                // Resumes only if playback was running when the drag started and the new position
                // is before the end.
                if (wasPlaying && getPlayPosition() < totalDuration) {
                    startPlayback();
                }
                if (StringUtils2.isEqualTrimmed(resultType, "1")) {
                    float seconds = position / 1000f;
                    if (currentSentence == null || !(seconds > currentSentence.getStartTime())
                            || !(seconds < currentSentence.getEndTime())) {
                        Sentence matched = findSentenceAt(seconds);
                        binding.titleText.setText(highlightSentence(matched));
                    }
                }
            }
        });
    }

    /**
     * Enters edit mode for the selected sentence of editingParagraph. It limits the player to that
     * sentence, cuts waveData to match, and first records whether playback was running so
     * resetPlayback can resume it.
     */
    private void seekToSelectedSentence() {
        if (player != null) {
            wasPlayingBeforeSeek = player.isPlaying();
        }
        setEditMode(true);
        showKeyboard();
        if (editingParagraph == null || !localTextReady || !localFileReady) {
            return;
        }
        int selectIndex = editingParagraph.getSelectSenIndex();
        List<Sentence> sentences = editingParagraph.getSentences();
        if (sentences == null) {
            return;
        }
        Sentence selected = sentences.get(selectIndex);
        if (selected == null) {
            return;
        }
        // Start and end are truncated to whole seconds before conversion, while startSec keeps the
        // fraction. A sentence at 12.7–15.2 s gives segmentRange 12000–15000 ms, a seek to 12700
        // ms and a waveform marker 700 ms into the slice.
        long startMs = (long) selected.getStartTime() * 1000L;
        long endMs = (long) selected.getEndTime() * 1000L;
        segmentRange[0] = startMs;
        segmentRange[1] = endMs;
        float startSec = selected.getStartTime() * 1000f;
        if (player != null) {
            seekOriginPosition = getPlayPosition();
            setPlayPosition((long) startSec);
            updateTimeLabels();
            player.setRange((int) startMs, (int) endMs);
            player.seekTo((int) startSec);
            // A pause is queued 100 ms after the seek, so the sentence waits for the user instead
            // of playing on.
            mHandler.sendEmptyMessageDelayed(MSG_PLAY_TICK, 100L);
        }
        if (waveData != null && waveData.length > 0) {
            // Converts the range to sample indices: 600–750 for the example above, i.e. 150
            // samples.
            long startSample = startMs / msPerSample;
            long endSample = endMs / msPerSample;
            if (endSample <= 0) {
                return;
            }
            int sliceLength = (int) (endSample - startSample);
            long waveLength = waveData.length;
            int copyCount;
            // If the waveform ends inside the sentence, samples are copied up to the waveform's
            // end. If it ends before the sentence starts, the slice is empty.
            if (waveLength >= startSample && startSample <= endSample) {
                if (waveLength < endSample) {
                    AppLogger.debug(logTag, "==========WAVE IS SHORT====");
                    copyCount = (int) (waveLength - startSample);
                } else {
                    copyCount = sliceLength;
                }
            } else {
                AppLogger.debug(logTag, "==========WAVE IS TOO SHORT====");
                copyCount = 0;
            }
            short[] trimmed = new short[copyCount];
            try {
                System.arraycopy(waveData, (int) startSample, trimmed, 0, copyCount);
                // waveData is replaced by the slice, so loadWaveform recomputes totalDuration for
                // the sentence alone.
                waveData = trimmed;
                loadWaveform();
                binding.waveformView.setCurrentTime((long) (startSec - startMs));
                binding.waveformView.invalidate();
            } catch (ArrayIndexOutOfBoundsException e) {
                AppLogger.error("音波绘画错误", "---");
            }
        }
    }

    /**
     * peekDecorView returns null before the window has a decor view, in which case nothing is
     * hidden.
     */
    public void hideKeyboard() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Downloads the exported document at the given path under the service base.
     * DownloadResponseCallback handles the body, and byte progress is ignored.
     */
    private void uploadExportFile(String requestUrl) {
        UploadApi.downloadFile("https://www.voicenotes.example/", requestUrl, new DownloadResponseCallback(this),
                new ProgressResponseBody.ProgressListener() {
                    @Override
                    public void onProgress(long bytesRead, long contentLength, boolean done) {
                    }
                });
    }

    /**
     * Whether playback was running when sentence editing began. resetPlayback and
     * setEditMode(false) use it to choose between resuming and pausing.
     */
    private boolean wasPlayingBeforeSeek = false;

    /**
     * Leaves edit mode: saves the edited sentence, restores the full waveform and player range,
     * hides the keyboard, then switches the layout back 50 ms later.
     */
    private void resetPlayback() {
        // The flags are cleared first, so updateTimeLabels writes to the normal duration label and
        // the keyboard listener won't call back into this method.
        keyboardShown = false;
        editMode = false;
        setPlayPosition(seekOriginPosition);
        updateTimeLabels();
        // saveEditedSentence runs after the position is restored, so the highlight it recomputes
        // matches seekOriginPosition.
        saveEditedSentence();
        if (localFileReady && localTextReady && player != null) {
            segmentRange[0] = 0;
            segmentRange[1] = 0;
            // Reading the points file again undoes the trimming made by seekToSelectedSentence.
            loadWaveFromFile();
            loadWaveform();
            player.setRange(0, player.getDuration());
            player.seekTo((int) getPlayPosition());
            currentSentence = null;
            tickPlayback();
        }
        hideKeyboard();
        // setEditMode(false), run from MSG_EDIT_UI, then moves the position to the end of the
        // edited sentence.
        mHandler.sendEmptyMessageDelayed(MSG_EDIT_UI, 50L);
        if (wasPlayingBeforeSeek) {
            startPlayback();
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_PLAY_TICK, 100L);
        }
    }

    /**
     * Parses the cached or server transcript JSON into paragraphs. Returns an empty list for empty
     * input or when there is no "datalist", and whatever was built so far if an exception occurs.
     */
    private List<Paragraph> parseParagraphs(String body) {
        List<Paragraph> paragraphs = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(body)) {
                return paragraphs;
            }
            // Keeps the root without "datalist" so toJsonPayload can send its remaining fields
            // back.
            extraJson = new JSONObject(body);
            JSONArray datalist = (JSONArray) extraJson.remove("datalist");
            if (datalist == null || datalist.length() <= 0) {
                return paragraphs;
            }
            int paragraphIndex = -1;
            int siCounter = -1;
            List<Sentence> sentences = null;
            for (int i = 0; i < datalist.length(); i++) {
                JSONObject sentenceJson = datalist.getJSONObject(i);
                Sentence sentence = new Sentence();
                sentence.setContent(JsonUtils.optString(sentenceJson, "content"));
                sentence.setStartTime((float) JsonUtils.optDouble(sentenceJson, "startTime"));
                sentence.setEndTime((float) JsonUtils.optDouble(sentenceJson, "endTime"));
                sentence.setIndex(JsonUtils.optInt(sentenceJson, "index"));
                sentence.setSi(JsonUtils.optInt(sentenceJson, "si"));
                sentence.setSc(JsonUtils.optString(sentenceJson, "sc"));
                sentence.setSpeaker(JsonUtils.optString(sentenceJson, "speaker"));
                StringUtils2.safeLength(sentence.getContent());
                // A new paragraph begins whenever si differs from the previous sentence's value,
                // so si values 0,0,1,0 give three paragraphs indexed 0, 1 and 2.
                if (siCounter != sentence.getSi()) {
                    siCounter = sentence.getSi();
                    paragraphIndex++;
                    Paragraph paragraph = new Paragraph();
                    paragraph.setIndex(paragraphIndex);
                    sentences = new ArrayList<>();
                    paragraph.setSentences(sentences);
                    paragraphs.add(paragraph);
                }
                sentences.add(sentence);
            }
        } catch (Exception e) {
            AppLogger.error(logTag, "", e);
        }
        return paragraphs;
    }

    /**
     * A zero-length points file counts as missing and is deleted, so the next download fetches it
     * again.
     */
    private boolean checkLocalFileValid() {
        if (FileUtils3.fileLength(localTxtPath()) != 0) {
            return true;
        }
        AppLogger.error("--有问题的文件", "删掉重来---");
        FileUtils3.deleteFile(localTxtPath());
        return false;
    }

    /**
     * Pauses and switches the play/pause button's background to the play icon.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void pausePlayback() {
        if (player != null) {
            player.pause();
            binding.deleteButton.setBackground(ResourceUtils.getDrawable(R.drawable.btn_detail_play));
        }
    }

    /**
     * Ignores taps in four cases: while editing with the wave layout visible, while the waveform
     * is being dragged, before both local files exist, and before a player is built.
     */
    private void togglePlayback() {
        if (editMode && binding.waveLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (transitioning) {
            return;
        }
        if (!localTextReady || !localFileReady) {
            return;
        }
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            pausePlayback();
        } else {
            startPlayback();
        }
    }

    /**
     * Resets the progress bar to 0 and requests whatever is missing. Offline it only shows a
     * toast.
     */
    private void startDownload() {
        updateActionButtons(false);
        if (NetworkUtils.isNetworkConnected()) {
            updateProgress(0, 0);
            AppLogger.debug(logTag, "------------> 5");
            downloadMissingFiles();
        } else {
            ToastUtil.makeCustomToast(getString(R.string.login_code_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Pending edits are uploaded before the activity finishes.
     */
    private void exitPage() {
        syncEdits();
        finish();
    }

    private void bindClickListeners() {
        binding.deleteButton.setOnClickListener(clickListener);
        binding.shareButton.setOnClickListener(clickListener);
        binding.cutButton.setOnClickListener(clickListener);
        binding.saveButton.setOnClickListener(clickListener);
        binding.headerLayout.setOnClickListener(clickListener);
        // Paragraph results get a touch listener that maps taps to text offsets, plus
        // LinkMovementMethod. Other types fall back to the click listener.
        if (StringUtils2.isEqualTrimmed(resultType, "1")) {
            binding.titleText.setOnTouchListener(new TextTouchListener(new WeakReference<RttransferResultActivity>(this)));
            binding.titleText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            binding.titleText.setOnClickListener(clickListener);
        }
    }

    /**
     * Writes the displayed text to the export file on a worker thread. Empty text reports a failed
     * export on the UI thread. A written file posts MSG_SHARE, so shareTxt runs through the
     * handler.
     */
    private void startExport() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = exportTxtPath();
                if (StringUtils2.isBlank(path)) {
                    return;
                }
                String content = binding.titleText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.makeCustomToast(getString(R.string.error_empty_export_content), Toast.LENGTH_LONG).show();
                            reportExportOutcome(false);
                        }
                    });
                } else {
                    mHandler.sendEmptyMessage(-4);
                    FileUtils3.writeString(path, content, true);
                    File target = new File(path);
                    if (target.exists()) {
                        mHandler.sendEmptyMessage(MSG_SHARE);
                    } else {
                        reportExportOutcome(false);
                    }
                }
            }
        }).start();
    }

    /**
     * Opens the share screen for the exported text file, but only while the activity is still
     * alive.
     */
    private void shareTxt() {
        String path = exportTxtPath();
        mHandler.sendEmptyMessage(-1);
        if (weakReference.get() != null && !weakReference.get().isFinishing()) {
            ShareInfo info = new ShareInfo();
            info.setTitle(ResourceUtils.getString(R.string.share_apptitle));
            info.setContent(ResourceUtils.getString(R.string.share_appcontent));
            info.setTargetUrl("https://www.voicenotes.example/appshare.html");
            Intent intent = new Intent(RttransferResultActivity.this, ShareActivity.class);
            intent.putExtra("share_info", info);
            intent.putExtra("share_type", 1);
            intent.putExtra("share_path", path);
            intent.putExtra("share_audioname", audioName + exportSuffix);
            intent.putExtra("account_info", "1");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }

    /**
     * Requests a share link for the transcript. It uploads pending edits first and posts the order
     * name as the main title. On success it converts the response through Gson into ShareVo and
     * shows the share dialog; failure responses show an error toast.
     */
    @SuppressLint("CheckResult")
    private void shareTranscript() {
        if (TextUtils.isEmpty(binding.titleText.getText().toString())) {
            AppLogger.error("分享链接长度为空", "---");
            ToastUtil.makeCustomToast(getString(R.string.error_empty_export_content), Toast.LENGTH_LONG).show();
            reportExportOutcome(false);
            return;
        }
        syncEdits();
        AppLogger.error("分享链接长度不为空", "---");

        JSONObject reqObj = new JSONObject();
        try {
            // 地址设置
            String requestUrl = "https://shareaudio.voicenotes.example/ShareAudioService/v1" + "/realtimeAudios/" + audioId + "/share"
                    + "?audioId=" + audioId
                    + "&resultType=" + (filterModalParticle ? 3 : 1);
            // The request asks for result type 3 when filtering is on and type 1 otherwise.
            reqObj.put("requestUrl", requestUrl);
            HashMap<String, String> userInfo = new HashMap<>();
            userInfo.put("mainTitle", order.getOrderName());
            userInfo.put("subTitle", ResourceUtils.getString(R.string.share_appcontent));
            ApiClient.getInstance().postJsonRequest(requestUrl, new Gson().toJson(userInfo)).subscribe(new ResultCallback<Object>() {
                @Override
                protected void onSuccess(Object o) {
                    dismissLoading();
                    try {
                        String json = new Gson().toJson(o);
                        ShareVo shareModule = new Gson().fromJson(json, ShareVo.class);
                        showShareDialog(shareModule.getUrl(), shareModule.getMainTitle(), shareModule.getSubTitle());
                    } catch (Exception e) {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.import_error), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                protected void onFailure(String code, String msg) {
                    dismissLoading();
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.import_error), Toast.LENGTH_SHORT).show();
                }
            }, new ErrorConsumer() {
                @Override
                public void onError() {
                    dismissLoading();
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.import_error), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // onOperationResult has no case for 20099, so this request's result only passes the
        // return-code checks at the top of that method.
        requestNet(20099, true, reqObj.toString());
    }

    /**
     * If there are unsaved edits, they are uploaded first and exportTranscript waits for the
     * upload's 20100 response. Otherwise the export starts at once.
     */
    private void submitExport() {
        mHandler.sendEmptyMessage(-4);
        if (edited) {
            exportPending = true;
            uploadTranscript();
            return;
        }
        exportTranscript();
    }

    /**
     * Reports the running copy count rather than a single increment.
     */
    private void reportCopy() {
        HashMap<String, String> params = new HashMap<>();
        params.put("d_result_copy", "" + copyCount);
        IDataUtils.reportEvent(weakReference.get(), "FD06003", params);
    }

    private void initDataBinding() {
        // Binds the layout and sets the filter switch's selected state from filterModalParticle.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_transfer_result_ex);
        wordsSwitchButton = (ImageView) findViewById(R.id.img_switch_wordsflite);
        wordsSwitchButton.setOnClickListener(clickListener);
        wordsSwitchButton.setSelected(filterModalParticle);
    }

    private void initTitle() {
        titleBackButton = (ImageView) findViewById(R.id.include_head_retrun);
        audioListLayout = (LinearLayout) findViewById(R.id.audioListLL);
        shareLayout = (LinearLayout) findViewById(R.id.shareLL);
        titleText = (TextView) findViewById(R.id.title_center);
        titleBackButton.setOnClickListener(clickListener);
        audioListLayout.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
        titleText.setOnClickListener(clickListener);

        // Emoji are filtered out of the sentence editor, and any editor action (such as Done)
        // leaves edit mode.
        binding.nameEdit.setFilters(new InputFilter[]{new EmojiFilter()});
        binding.nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                resetPlayback();
                return true;
            }
        });
    }

    /**
     * Static so that TextTouchListener can call it with the weakly held activity.
     */
    private static void reportEditEvent(Context targetContext) {
        HashMap<String, String> params = new HashMap<>();
        params.put("d_outcome_edit", "1");
        IDataUtils.reportEvent(targetContext, "FD06001", params);
    }

    /**
     * Uploads edits if there are any, then marks the current variant's database row with the local
     * save time and is_edit codeOne. The row is updated without waiting for the upload's result,
     * and edited is cleared.
     */
    private void syncEdits() {
        if (edited) {
            AppLogger.error("有编辑 同步", "---" + serverSaveTime);
            syncTranscriptWithCallback();
            long currentSaveTime = serverSaveTime;
            String[] fieldNames = new String[]{"save_result_time", "is_edit"};
            Object[] values = new Object[]{currentSaveTime, codeOne};
            ResultInfoManager.getInstance().updateResultColumns(filterModalParticle ? audioId + "_3" : audioId,
                    fieldNames, values);
            AppLogger.error("保存修改时间---" + filterModalParticle, "----" + serverSaveTime);
            edited = false;
        }
    }

    /**
     * Maps a character offset in the displayed text to a paragraph and a sentence. It stores the
     * sentence index and the position within the sentence on the paragraph and clones the
     * paragraph into editingParagraph. Returns null when the offset is past the text.
     */
    private Paragraph findParagraphAt(int offset) {
        if (resultList != null) {
            List<Paragraph> paragraphs = resultList.getParagraphs();
            if (paragraphs != null) {
                int contentLen = 0;
                for (int i = 0; i < paragraphs.size(); i++) {
                    Paragraph paragraph = paragraphs.get(i);
                    if (paragraph != null) {
                        // Each paragraph visited has its selection reset, so only the matched one
                        // keeps a selection.
                        paragraph.setSelectPosition(0);
                        paragraph.setSelectSenIndex(0);
                    } else {
                        continue;
                    }
                    String paraText = paragraph.getParaghStr();
                    contentLen += paraText.length();
                    // Example: paragraph lengths 10 and 8, offset 13. The second paragraph matches
                    // with remaining = 8 − (18 − 13) = 3. With sentences "ab" and "cdef", the
                    // running count reaches 6 ≥ 3 at index 1, and the position within that
                    // sentence is 3 − 6 + 4 = 1.
                    if (offset < contentLen) {
                        int remaining = paraText.length() - (contentLen - offset);
                        int senCounter = 0;
                        int pos = 0;
                        boolean matched = false;
                        for (Sentence sentence : paragraph.getSentences()) {
                            String word = sentence.getContent();
                            senCounter += word.length();
                            if (remaining <= senCounter) {
                                paragraph.setSelectSenIndex(pos);
                                paragraph.setSelectPosition(remaining - senCounter + word.length());
                                matched = true;
                                break;
                            }
                            pos++;
                        }
                        // When the sentence lengths fall short of the offset, pos equals the
                        // sentence count and is stepped back to the last sentence.
                        if (!matched) {
                            // 未命中时选中最后一句
                            pos--;
                            paragraph.setSelectSenIndex(pos >= 0 ? pos : 0);
                        }
                        // The clone is what the editor changes, so the displayed list stays intact
                        // until saveEditedSentence.
                        editingParagraph = paragraph.cloneParagraph();
                        return paragraph;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Loads the local status, audio and transcript for the current variant, then prepares
     * playback. Starts a download when a file is missing, and either shows the cached transcript
     * or fetches it.
     */
    @SuppressLint("NewApi")
    private void loadLocalState(boolean isBackground) {
        Object[] meta;
        if (filterModalParticle) {
            meta = ResultInfoManager.getInstance().queryResultStatus(audioId + "_3");
        } else {
            meta = ResultInfoManager.getInstance().queryResultStatus(audioId);
        }
        // The status row holds the save time, sync status and audio file name at indices 0, 1 and
        // 2.
        if (meta != null && meta.length > 0) {
            syncStatus = (Long) meta[1];
            serverSaveTime = (Long) meta[0];
            audioFileName = (String) meta[2];

            AppLogger.error("上次保存时间---" + filterModalParticle, "----" + serverSaveTime);
        } else {
            AppLogger.error("未查询到数据", "---" + audioId);
        }
        // A file named audioId + the record-path suffix counts as complete as soon as it exists,
        // and takes precedence over the stored name.
        if (!StringUtils2.isBlank(audioId)) {
            String newName = audioId + RecordSettings.getRecordPath();
            String newPath = audioDirectory() + newName;
            if (!StringUtils2.isBlank(newPath) && FileUtils3.fileExists(newPath)) {
                localFileReady = true;
                audioFileName = newName;
            }
        }
        if (!localFileReady) {
            String filePath = audioDirectory() + audioFileName;
            if (!StringUtils2.isBlank(audioFileName) && FileUtils3.fileExists(filePath)) {
                localFileSize = FileUtils3.fileLength(filePath);
                AppLogger.debug(logTag, "------> mLocalFileSize" + localFileSize + "<-->" + filePath);
                // A file under the stored name counts only when it has at least the expected size.
                // For example, 1,500,000 of 2,000,000 bytes stays not ready and sets sizeText to
                // the remaining 500,000.
                if (localFileSize >= fileSize && fileSize > 0) {
                    localFileReady = true;
                }
                if (localFileSize > 0) {
                    long gap = fileSize - localFileSize;
                    if (gap > 0) {
                        sizeText = FileSizeUtils.formatFileSize(gap);
                    }
                }
            }
        }
        if (checkLocalFileValid()) {
            localTextReady = true;
        }
        preparePlayback();
        updateActionButtons(false);
        if (!localFileReady || !localTextReady) {
            // When either file is missing, this simulates a tap on saveButton, which goes through
            // the shared click listener.
            binding.saveButton.performClick();
        }
        File file;
        if (filterModalParticle) {
            file = new File(audioWaveTxtPath());
        } else {
            file = new File(audioTxtPath());
        }
        // With no saved time, or no non-empty cache file, the transcript comes from the server.
        // Otherwise the cache is shown and, when online and not in background, refreshed from the
        // server.
        if (serverSaveTime <= 0 || !file.exists() || file.length() <= 0) {
            serverSaveTime = 0L;
            fetchTranscript(true, !filterModalParticle ? 1 : 3);
        } else {
            String content = FileUtils3.readString(file.getPath());
            if (!StringUtils2.isBlank(content)) {
                TransferResultList result = new TransferResultList();
                result.setServicetime(serverSaveTime);
                result.setType(resultType);
                result.setResult(content);
                if (StringUtils2.isEqualTrimmed(resultType, "1")) {
                    result.setParagraphs(parseParagraphs(content));
                }
                resultList = result;
                AppLogger.info(logTag, "preGetOrderResult quota:" + resultList.getResultStr());
                showResultText(result);
                if (NetworkUtils.isNetworkConnected() && !isBackground) {
                    fetchTranscript(true, !filterModalParticle ? 1 : 3);
                }
            }
        }
    }

    /**
     * Does the same lookup as loadLocalState but without building the player or tapping
     * saveButton. clearEditing uses it after the variant switch.
     */
    private void loadLocalResult(boolean isBackground) {
        Object[] meta;
        if (filterModalParticle) {
            meta = ResultInfoManager.getInstance().queryResultStatus(audioId + "_3");
        } else {
            meta = ResultInfoManager.getInstance().queryResultStatus(audioId);
        }
        if (meta != null && meta.length > 0) {
            serverSaveTime = (Long) meta[0];
            syncStatus = (Long) meta[1];
            audioFileName = (String) meta[2];
        } else {
            AppLogger.error("未查询到数据", "---" + audioId);
        }
        if (!StringUtils2.isBlank(audioId)) {
            // This local audioName shadows the field, which keeps the order's display name.
            String audioName = audioId + RecordSettings.getRecordPath();
            String newPath = audioDirectory() + audioName;
            if (!StringUtils2.isBlank(newPath) && FileUtils3.fileExists(newPath)) {
                localFileReady = true;
                audioFileName = audioName;
            }
        }
        if (!localFileReady) {
            String filePath = audioDirectory() + audioFileName;
            if (!StringUtils2.isBlank(audioFileName) && FileUtils3.fileExists(filePath)) {
                localFileSize = FileUtils3.fileLength(filePath);
                AppLogger.debug(logTag, "------> mLocalFileSize" + localFileSize + "<-->" + filePath);
                if (localFileSize >= fileSize && fileSize > 0) {
                    localFileReady = true;
                }
                if (localFileSize > 0) {
                    long gap = fileSize - localFileSize;
                    if (gap > 0) {
                        sizeText = FileSizeUtils.formatFileSize(gap);
                    }
                }
            }
        }
        if (checkLocalFileValid()) {
            localTextReady = true;
        }
        updateActionButtons(false);
        File file;
        if (filterModalParticle) {
            file = new File(audioWaveTxtPath());
        } else {
            file = new File(audioTxtPath());
        }
        if (serverSaveTime <= 0 || !file.exists() || file.length() <= 0) {
            serverSaveTime = 0L;
            fetchTranscript(true, !filterModalParticle ? 1 : 3);
        } else {
            String content = FileUtils3.readString(file.getPath());
            if (!StringUtils2.isBlank(content)) {
                TransferResultList result = new TransferResultList();
                result.setServicetime(serverSaveTime);
                result.setType(resultType);
                result.setResult(content);
                if (StringUtils2.isEqualTrimmed(resultType, "1")) {
                    result.setParagraphs(parseParagraphs(content));
                }
                resultList = result;
                AppLogger.info(logTag, "preGetOrderResult quota:" + resultList.getResultStr());
                showResultText(result);
                if (NetworkUtils.isNetworkConnected() && !isBackground) {
                    fetchTranscript(true, !filterModalParticle ? 1 : 3);
                }
            }
        }
    }

    /**
     * Does nothing until the points file is known to be valid, leaving any earlier waveData in
     * place.
     */
    private void loadWaveFromFile() {
        if (!localTextReady) {
            return;
        }
        waveData = FileReaderUtils.bytesToShortArray(FileReaderUtils.readFileBytes(localTxtPath()));
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Drops the cached highlight spans and reloads the transcript for the variant that is now
     * selected.
     */
    private void clearEditing() {
        highlightedText = null;
        loadLocalResult(false);
    }

    /**
     * Finds the sentence playing at a time in seconds and stores its character offset in the
     * displayed text. Returns null for a negative time, when there is no transcript, or for a time
     * past all paragraphs.
     */
    private Sentence findSentenceAt(float seconds) {
        if (seconds < 0 || resultList == null) {
            return null;
        }
        // Fast path when the time is still strictly inside the current sentence.
        if (currentSentence != null && seconds > currentSentence.getStartTime() && seconds < currentSentence.getEndTime()) {
            return currentSentence;
        }
        List<Paragraph> paragraphs = resultList.getParagraphs();
        // Once a sentence has been found, a time past the last paragraph's end moves to the middle
        // of the final sentence so that sentence stays highlighted. For a last sentence at 58–60
        // s, 61 becomes 59.
        if (currentSentence != null && seconds > paragraphs.get(paragraphs.size() - 1).getPEndTime()) {
            Paragraph last = paragraphs.get(paragraphs.size() - 1);
            List<Sentence> sentences = last.getSentences();
            Sentence finalSentence = sentences.get(sentences.size() - 1);
            seconds = (finalSentence.getEndTime() + finalSentence.getStartTime()) / 2f;
        }
        // Counts the characters before the match. Skipped paragraphs add their full size, earlier
        // sentences in the matching paragraph add their content length, and the paragraph prefix
        // length is added last. For example, a skipped paragraph of size 30, then sentences of 5
        // and 7 characters and a 4-character prefix give offset 46.
        int cursor = 0;
        for (int i = 0; i < resultList.getParagraphs().size(); i++) {
            Paragraph paragraph = resultList.getParagraphs().get(i);
            if (paragraph != null && seconds < paragraph.getPEndTime()) {
                for (Sentence s : paragraph.getSentences()) {
                    s.getContent();
                    if (seconds < s.getEndTime()) {
                        s.setSelectStartOffset(cursor + paragraph.prefix.length());
                        currentSentence = s;
                        return s;
                    }
                    cursor += s.getContent().length();
                }
            }
            cursor += paragraph.getPraragraphSize();
            paragraph.getParaghStr();
        }
        return null;
    }

    /**
     * Puts the tapped sentence's text into the editor and enters sentence editing.
     */
    private void selectParagraphAt(int offset) {
        Paragraph paragraph = findParagraphAt(offset);
        if (paragraph == null) {
            return;
        }
        int senIndex = paragraph.getSelectSenIndex();
        if (paragraph.getSentences() == null) {
            return;
        }
        Sentence sentence = paragraph.getSentences().get(senIndex);
        if (sentence == null) {
            return;
        }
        String word = sentence.getContent();
        binding.nameEdit.setText(word);
        seekToSelectedSentence();
    }

    /**
     * Runs on the base class handler; unlisted codes are left to super.
     */
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case MSG_PLAY_TICK:
                pausePlayback();
                break;
            case MSG_EDIT_UI:
                setEditMode(false);
                break;
            case MSG_KEYBOARD:
                showKeyboard();
                break;
            case MSG_PROGRESS:
                updateProgress(msg.arg1, msg.arg2);
                AppLogger.debug(logTag, "------------> 2");
                break;
            // MSG_SHARE is posted from the export thread, so shareTxt runs on the handler's
            // thread.
            case MSG_SHARE:
                shareTxt();
                break;
        }
    }

    /**
     * Return codes 200001 and 200004 are acted on for every request type, before the per-type
     * handling below.
     */
    @Override
    public void onOperationResult(int errorCode, OperationResult result, int requestType) {
        AppLogger.debug(logTag, "------------> errorCode : " + errorCode + "requestType" + requestType);
        String desc = "";
        BaseEntity baseEntity = null;
        if (result != null) {
            baseEntity = (BaseEntity) result;
            desc = baseEntity.getRetCode();
            if ("200001".equalsIgnoreCase(desc)) {
                showErrorDialog(R.string.order_not_exit);
            } else if ("200004".equalsIgnoreCase(desc)) {
                UserSessionHelper.startMainActivity(RttransferResultActivity.this, null);
            }
        }
        switch (requestType) {
            case 20033:
                // A successful transcript fetch goes through the timestamp comparison in
                // handleServerResult.
                if ("000000".equals(desc) && result instanceof TransferResultList) {
                    TransferResultList resultList = (TransferResultList) result;
                    handleServerResult(resultList);
                } else if ("100019".equalsIgnoreCase(desc) || "900015".equals(desc)) {
                    showCompanyOutDialog(ResourceUtils.getString(R.string.company_out));
                }
                break;
            // The upload response starts a waiting export, whether or not the upload succeeded.
            case 20100:
                if (exportPending) {
                    exportTranscript();
                }
                break;
            case 22007:
                // A positive size is stored in settings under audioId. Local state is then loaded
                // if onCreate has not already done so.
                if ("000000".equals(desc) && result instanceof GetAudioSizeEntity) {
                    long audioSize = ((GetAudioSizeEntity) result).getFileSize();
                    fileSize = audioSize;
                    if (audioSize > 0) {
                        SettingsFactory.newInstance().setSetting(audioId, audioSize);
                    }
                } else if (!localFileReady || !localTextReady) {
                    setBottomState(bottomStateTwo);
                }
                if (!sizeLoaded) {
                    loadLocalState(false);
                }
                break;
            // Audio download: a complete file marks the audio as ready, records its name and
            // rebuilds playback.
            case 22008:
                if ("000000".equals(desc) && baseEntity != null) {
                    String entityAudioName = baseEntity.getDesc();
                    String finalAudioFile = audioDirectory() + entityAudioName;
                    if (!StringUtils2.isBlank(entityAudioName) && FileUtils3.fileExists(finalAudioFile)) {
                        long realFileSize = FileUtils3.fileLength(finalAudioFile);
                        // A downloaded file shorter than the expected size clears the stored size
                        // and starts the download again.
                        if (realFileSize < fileSize) {
                            SettingsFactory.newInstance().setSetting(audioId, 0);
                            downloadRequestCount--;
                            binding.saveButton.performClick();
                            return;
                        }
                        localFileReady = true;
                        audioFileName = entityAudioName;
                        ResultInfoManager.getInstance().updateResultColumn(audioId, "audio_file_name", entityAudioName);
                        preparePlayback();
                        if (!editMode) {
                            updateActionButtons(false);
                        }
                    }
                    // Each finished download lowers the count, and the buttons refresh when both
                    // requests are done.
                    downloadRequestCount--;
                    if (downloadRequestCount == 0) {
                        updateActionButtons(false);
                    }
                } else if ("000009".equals(desc) && baseEntity != null) {
                    AppLogger.error("预先处理下载", "---");
                    String newAudioName = baseEntity.getDesc();
                    audioDirectory();
                    audioFileName = newAudioName;
                    long newTime = System.currentTimeMillis();
                    ResultInfo resultInfo = buildResultInfo(newTime, filterModalParticle);
                    boolean isOk = ResultInfoManager.getInstance().insertResult(resultInfo);
                    if (!isOk) {
                        AppLogger.error("创建db记录失败", "尝试更新");
                        ResultInfoManager.getInstance().updateResultColumn(filterModalParticle ? audioId + "_3" : audioId, "audio_file_name", newAudioName);
                    }
                    AppLogger.error("记录文件名称", "---" + audioFileName);
                } else {
                    // A failed audio download marks the audio as missing and shows the download
                    // button state.
                    downloadRequestCount--;
                    localFileReady = false;
                    AppLogger.debug(logTag, "------------> 3");
                    setBottomState(bottomStateTwo);
                }
                break;
            // Waveform-points download: if the file exists, text is marked ready and playback is
            // rebuilt.
            case 22009:
                if ("000000".equals(desc)) {
                    if (FileUtils3.fileExists(localTxtPath())) {
                        localTextReady = true;
                        preparePlayback();
                        if (!editMode) {
                            updateActionButtons(false);
                        }
                    }
                    downloadRequestCount--;
                    if (downloadRequestCount == 0) {
                        updateActionButtons(false);
                    }
                } else {
                    downloadRequestCount--;
                    localTextReady = false;
                    setBottomState(bottomStateTwo);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Size of the partial audio file, sent with the download request; 0 when there is none.
     */
    private long getLocalFileSize() {
        String filePath = audioDirectory() + audioFileName;
        if (!StringUtils2.isBlank(audioFileName) && FileUtils3.fileExists(filePath)) {
            return FileUtils3.fileLength(filePath);
        }
        return 0;
    }

    /**
     * The button shows the new state before the flag changes.
     */
    private void toggleFilterModal() {
        wordsSwitchButton.setSelected(!filterModalParticle);
        filterModalParticle = !filterModalParticle;
    }

    /**
     * Uploads the transcript rebuilt from the edited paragraphs. Its response (20100) drives any
     * waiting export.
     */
    public void uploadTranscript() {
        if (StringUtils2.isBlank(audioId)) {
            return;
        }
        JSONObject reqObj = new JSONObject();
        try {
            reqObj.put("transcriptResult", toJsonPayload(resultList));
            reqObj.put("requestUrl", "https://www.voicenotes.example/XFTJAppAdaptService/v1/audios/" + audioId + "/transcriptResults");
        } catch (JSONException e) {
            AppLogger.error(logTag, e.getMessage());
            return;
        }
        requestNet(20100, false, reqObj.toString());
    }

    /**
     * The parameter shadows the field: 1 requests type "1" and any other value requests type "3".
     * isHidden is passed on to requestNet.
     */
    public void fetchTranscript(boolean isHidden, int resultType) {
        if (StringUtils2.isBlank(audioId)) {
            return;
        }
        JSONObject reqObj = new JSONObject();
        try {
            reqObj.put("requestUrl", "https://www.voicenotes.example/XFTJAppAdaptService/v1/audios/" + audioId + "/transcriptResults?resultType=" + (resultType == 1 ? "1" : "3"));
            reqObj.put("audioId", audioId);
            reqObj.put("resultType", resultType == 1 ? "1" : "3");
        } catch (JSONException e) {
            AppLogger.error(logTag, e.getMessage());
        }
        waitLayerD.setTips("数据同步中......");
        requestNet(20033, isHidden, reqObj.toString());
    }

    /**
     * Flattens the paragraphs back into a datalist in display order and writes it into extraJson,
     * so the extra top-level fields go back unchanged. Returns an empty string for null input or a
     * JSON error.
     */
    private String toJsonPayload(TransferResultList list) {
        String payload;
        if (list != null) {
            try {
                JSONArray datalist = new JSONArray();
                for (Paragraph paragraph : list.getParagraphs()) {
                    for (Sentence sentence : paragraph.getSentences()) {
                        JSONObject sentenceJson = new JSONObject();
                        sentenceJson.put("content", sentence.getContent());
                        sentenceJson.put("startTime", sentence.getStartTime());
                        sentenceJson.put("index", sentence.getIndex());
                        sentenceJson.put("endTime", sentence.getEndTime());
                        sentenceJson.put("si", sentence.getSi());
                        sentenceJson.put("sc", sentence.getSc());
                        sentenceJson.put("speaker", sentence.getSpeaker());
                        datalist.put(sentenceJson);
                    }
                }
                JSONObject root = extraJson;
                if (root == null) {
                    root = new JSONObject();
                }
                root.put("datalist", datalist);
                payload = root.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                payload = "";
            }
        } else {
            payload = "";
        }
        AppLogger.info(logTag, "wrapJson:" + payload);
        return payload;
    }

    /**
     * Treats the keyboard as shown when the hidden part of the window exceeds a third of the root
     * height. A 1920 px root with the visible frame ending at 1100 hides 820 > 640. The keyboard
     * closing during edit mode ends editing.
     */
    private ViewTreeObserver.OnGlobalLayoutListener registerKeyboardListener(View rootView) {
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int screenHeight = rootView.getRootView().getHeight();
                int keypadHeight = screenHeight - rect.bottom;
                if (keypadHeight > screenHeight / 3) {
                    keyboardShown = true;
                } else if (keyboardShown) {
                    keyboardShown = false;
                    if (editMode) {
                        resetPlayback();
                    }
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        return listener;
    }

    /**
     * Switches between the sentence editor and the full transcript. Leaving the editor also seeks
     * to where the edited sentence ends.
     */
    private void setEditMode(boolean on) {
        editMode = on;
        if (on) {
            binding.bottomScroll.setVisibility(View.VISIBLE);
            binding.rightLayout.setVisibility(View.GONE);
            binding.controlLayout.setVisibility(View.GONE);
            binding.scrollView.setVisibility(View.INVISIBLE);
            binding.timeText.setVisibility(View.VISIBLE);
            binding.tipText.setVisibility(View.INVISIBLE);
            binding.nameEdit.requestFocus();
            // Places the cursor at the tapped position when that position lies inside the editor
            // text.
            if (editingParagraph.getSelectPosition() < binding.nameEdit.getText().length()) {
                Selection.setSelection(binding.nameEdit.getText(), editingParagraph.getSelectPosition());
            }
        } else {
            binding.bottomScroll.setVisibility(View.GONE);
            binding.tipText.setVisibility(View.VISIBLE);
            binding.timeText.setVisibility(View.GONE);
            binding.controlLayout.setVisibility(View.VISIBLE);
            binding.scrollView.setVisibility(View.VISIBLE);
            if (editingParagraph != null) {
                Sentence sentence = editingParagraph.getSentences().get(editingParagraph.getSelectSenIndex());
                float endSeconds = sentence.getEndTime();
                // Despite its name this holds milliseconds: an end time of 15.2 s becomes 15200.
                float seekSeconds = endSeconds * 1000f;
                boolean atEnd = false;
                float jumpSeconds = 0;
                List<Paragraph> paragraphs = resultList.getParagraphs();
                if (paragraphs == null || paragraphs.isEmpty()) {
                    return;
                }
                Paragraph lastParagraph = paragraphs.get(paragraphs.size() - 1);
                if (lastParagraph == null) {
                    return;
                }
                List<Sentence> tailSentences = lastParagraph.getSentences();
                if (tailSentences == null || tailSentences.isEmpty()) {
                    return;
                }
                Sentence tailSentence = tailSentences.get(tailSentences.size() - 1);
                if (tailSentence == null) {
                    return;
                }
                // For the last sentence of the transcript, the seek goes to totalDuration and the
                // highlight is taken at the sentence's start time instead.
                if (endSeconds == tailSentence.getEndTime()) {
                    seekSeconds = totalDuration;
                    jumpSeconds = tailSentence.getStartTime() * 1000f;
                    atEnd = true;
                }
                if (player != null) {
                    seekOriginPosition = getPlayPosition();
                    setPlayPosition((long) seekSeconds);
                    updateTimeLabels();
                    player.seekTo((int) seekSeconds);
                    // Pauses 100 ms after the seek unless playback was running before editing.
                    if (!wasPlayingBeforeSeek) {
                        mHandler.sendEmptyMessageDelayed(MSG_PLAY_TICK, 100L);
                    }
                    tickPlayback();
                    if (atEnd && binding.scrollView.getVisibility() == View.VISIBLE
                            && StringUtils2.isEqualTrimmed(resultType, "1")) {
                        float curSeconds = jumpSeconds / 1000f;
                        if (currentSentence == null || !(curSeconds > currentSentence.getStartTime())
                                || !(curSeconds < currentSentence.getEndTime())) {
                            binding.titleText.setText(highlightSentence(findSentenceAt(curSeconds)));
                        }
                    }
                }
            }
        }
        // The action buttons are refreshed with the opposite of the new mode.
        updateActionButtons(!on);
    }

    /**
     * Shows the share sheet with the server's link and titles, reusing one ShareFragment. It stays
     * hidden while it is already showing, while the import menu is attached, or when the activity
     * is finishing.
     */
    private void showShareDialog(String shareUrl, String title, String description) {
        AppLogger.error(logTag, "=== " + shareUrl);
        String path = exportTxtPath();
        Intent intent = new Intent(RttransferResultActivity.this, ShareActivity.class);
        ShareInfo info = new ShareInfo();
        info.setTitle(title);
        info.setContent(description);
        info.setTargetUrl(shareUrl);
        if (shareFragment == null) {
            shareFragment = new ShareFragment(this, info);
        }
        shareFragment.setShareInfo(info);
        if (shareFragment.isShowing() || importFragment.isAdded()) {
            return;
        }
        if (weakReference.get() == null || weakReference.get().isFinishing()) {
            return;
        }
        shareFragment.show(getSupportFragmentManager(), logTag);
    }

    /**
     * Requests whichever of the audio (22008) and the waveform points (22009) is missing, creating
     * the target directories first. The count is raised before each request so the responses can
     * tell when both are done.
     */
    private void downloadMissingFiles() {
        JSONObject reqObj = new JSONObject();
        try {
            reqObj.put("audioId", audioId);
            if (!localFileReady) {
                String baseUrl = "https://www.voicenotes.example/AudioStreamService/v1";
                String filePath = audioDirectory();
                if (!FileUtils3.fileExists(filePath)) {
                    new File(filePath).mkdirs();
                }
                reqObj.put("downloadPath", filePath);
                // The partial file's size is sent along with the audio request.
                reqObj.put("localFileSize", getLocalFileSize());
                reqObj.put("audioTempname", audioId);
                reqObj.put("requestUrl", baseUrl + "/realtimeAudios/" + audioId + "/data?audioId=" + audioId);
                downloadRequestCount++;
                requestNet(22008, false, reqObj.toString());
            }
            if (!localTextReady) {
                String baseUrl = "https://www.voicenotes.example/AudioStreamService/v1";
                String filePath = AppConfig.getWavePath();
                if (!FileUtils3.fileExists(filePath)) {
                    new File(filePath).mkdirs();
                }
                String filterTypeParam = "points";
                String deepLink = baseUrl + "/realtimeAudios/" + audioId + "/" + filterTypeParam + "?audioId=" + audioId;
                // The same request object is reused. The points request therefore keeps audioId
                // and, when audio was also requested, its localFileSize key, while the other keys
                // are overwritten.
                reqObj.put("downloadPath", filePath);
                reqObj.put("audioTempname", audioId);
                reqObj.put("requestUrl", deepLink);
                downloadRequestCount++;
                requestNet(22009, false, reqObj.toString());
            }
        } catch (JSONException e) {
            AppLogger.error(logTag, e.getMessage());
        }
    }

    /**
     * Builds the action menu once. Item 1 copies the text, 2 exports and shares a text file, 3
     * shares a link, and 4 requests a server-side export.
     */
    private void showImportMenu() {
        if (importFragment == null) {
            importFragment = new ImportActionFragment();
            importFragment.setOnActionItemClickListener(new ImportActionFragment.OnActionItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    switch (pos) {
                        case 1:
                            if (TextUtils.isEmpty(binding.titleText.getText().toString())) {
                                mHandler.sendEmptyMessage(-1);
                                ToastUtil.makeCustomToast(getString(R.string.error_empty_export_content), Toast.LENGTH_LONG).show();
                            } else {
                                StringUtil.copyTextClipboard(binding.titleText.getText().toString(), (Context) weakReference.get());
                                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.copy_tips), Toast.LENGTH_SHORT).show();
                                copyCount++;
                                reportCopy();
                            }
                            break;
                        case 2:
                            startExport();
                            break;
                        case 3:
                            shareTranscript();
                            break;
                        case 4:
                            submitExport();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        // Not shown again while it is showing or attached, or when the activity is gone or
        // finishing.
        if (importFragment.isShowing() || importFragment.isAdded() || weakReference.get() == null || weakReference.get().isFinishing()) {
            return;
        }
        importFragment.show(getSupportFragmentManager(), "showtype");
        importFragment.setAction3Visible(true);
    }

    /**
     * 下载失败--删除已下载的文件
     */
    private void onDownloadFailed() {
        // The toast is posted on the UI thread because this may be called from a download task.
        // The partly written temp file named shareName is then removed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.postShortCustomToast("下载失败");
            }
        });
        if (!StringUtils2.isBlank(shareName)) {
            File dfile = new File(AppConfig.getTempPath() + shareName);
            if (dfile.exists()) {
                dfile.delete();
            }
        }
    }

    //键盘展开
    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) binding.nameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(binding.nameEdit, 0);
    }

    /**
     * Asks before downloading over mobile data, quoting sizeText. Confirming opens the gate in the
     * click listener for the rest of the process; cancelling shows the download button state.
     */
    private void showDataWarning() {
        BaseDialog baseDialog = new BaseDialog(weakReference, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                ElsaviaTjApplication.appInitialized = true;
                startDownload();
            }

            @Override
            public void onCancel() {
                binding.rightLayout.setVisibility(View.GONE);
                setBottomState(bottomStateTwo);
            }

        });
        String tipStr = String.format(getString(R.string.dialog_un_wifi_need_flow), sizeText);

        baseDialog.setTitle(getString(R.string.tip));
        baseDialog.showWithTitleAndButtons(tipStr, getResources().getString(R.string.cancel), getResources().getString(R.string.download));
    }

    /**
     * Confirming returns to the main screen.
     */
    private void showErrorDialog(int message) {
        AccountLogoutHelper.getInstance().showMessage(message, new BaseDialog.DialogListener() {

            @Override
            public void onConfirm() {
                UserSessionHelper.startMainActivity(RttransferResultActivity.this, null);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 展示企业版本过期提示弹窗
     */
    private void showCompanyOutDialog(String message) {
        // Confirming returns to the transfer list.
        AccountLogoutHelper.getInstance().showMessageWithButton(message, ResourceUtils.getString(R.string.invoice_know), new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                UserSessionHelper.startTransferList(RttransferResultActivity.this, null);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Starts playback unless it is already playing. At or after the end it first rewinds to
     * segmentRange[0]: 30000 of 30000 ms restarts at 0, or at the sentence start when editing.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void startPlayback() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            return;
        }
        if (getPlayPosition() >= totalDuration) {
            setPlayPosition(segmentRange[0]);
            updateTimeLabels();
            player.seekTo((int) getPlayPosition());
            binding.waveformView.setCurrentTime(getPlayPosition());
            binding.waveformView.invalidate();
        }
        player.start();
        binding.deleteButton.setBackground(ResourceUtils.getDrawable(R.drawable.btn_detail_pause));
    }

    /**
     * Requests the server-side export of the current variant. exportPending is cleared first so a
     * later upload response won't export again.
     */
    private void exportTranscript() {
        exportPending = false;
        if (TextUtils.isEmpty(binding.titleText.getText().toString())) {
            mHandler.sendEmptyMessage(-1);
            ToastUtil.makeCustomToast(getString(R.string.error_empty_export_content), Toast.LENGTH_LONG).show();
            return;
        }
        JSONObject reqObj = new JSONObject();
        int outputFlag = 0;
        if (filterModalParticle) {
            outputFlag = 1;
        }
        String requestUrl = "";
        try {
            requestUrl = "https://www.voicenotes.example/XFTJAppAdaptService/v1" + "/audios/" + audioId + "/exportTranscriptResults"
                    + "?action=export"
                    + "&outputType=1"
                    + "&isFilterModalParticle=" + outputFlag
                    + "&fileType=1";
            reqObj.put("requestUrl", requestUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the part after the service base is passed on, because uploadExportFile adds the
        // base itself.
        String[] urlArray = requestUrl.split("https://www.voicenotes.example/");
        uploadExportFile(urlArray[1]);
    }

    /**
     * Sticky, so an event posted before registration still reaches this instance. onDestroy
     * removes every sticky event on the default bus.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(StopRttransferResultEvent stopTransferResultEvent) {
        togglePlayback();
    }

    /**
     * Back leaves edit mode first, and only exits when not editing.
     */
    @Override
    public void onBackPressed() {
        if (editMode) {
            resetPlayback();
        } else {
            exitPage();
        }
    }

    /**
     * Database row for the transcript: key audioId + "_3" for the filtered variant, marked is_edit
     * 1, with the order id when an order is loaded.
     */
    private ResultInfo buildResultInfo(long time, boolean isModel) {
        ResultInfo info = new ResultInfo();
        info.setAudioId(isModel ? audioId + "_3" : audioId);
        info.setType(resultType);
        info.setSaveResultTime(time);
        info.setAudioFileName(audioFileName);
        info.setIsEdit(1L);
        if (order != null) {
            info.setOrderId(order.getOrderId());
        }
        return info;
    }

    /**
     * Works like shareTxt, but shares the downloaded word file named shareName and passes
     * docSuffix as "word".
     */
    private void shareWord(String path) {
        mHandler.sendEmptyMessage(-1);
        if (weakReference.get() != null && !weakReference.get().isFinishing()) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(ResourceUtils.getString(R.string.share_apptitle));
            shareInfo.setContent(ResourceUtils.getString(R.string.share_appcontent));
            shareInfo.setTargetUrl("https://www.voicenotes.example/appshare.html");
            Intent intent = new Intent(RttransferResultActivity.this, ShareActivity.class);
            intent.putExtra("share_info", shareInfo);
            intent.putExtra("share_type", 1);
            intent.putExtra("share_path", path);
            intent.putExtra("share_audioname", shareName);
            intent.putExtra("word", docSuffix);
            intent.putExtra("account_info", "1");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }

    /**
     * 删除目录下所有文件
     */
    public static boolean deleteRecursively(String fileName) {
        // Removes every file in a directory, and each subdirectory with its contents, but keeps
        // the directory itself. Returns false for a missing path or a plain file, and true only
        // when a subdirectory was removed.
        File file = new File(fileName);
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return false;
        }
        String[] content = file.list();
        boolean result = false;
        for (int i = 0; i < content.length; i++) {
            File temp;
            // Builds child paths correctly whether or not the name ends with a separator.
            if (fileName.endsWith(File.separator)) {
                temp = new File(fileName + content[i]);
            } else {
                temp = new File(fileName + File.separator + content[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                deleteRecursively(fileName + "/" + content[i]);
                deleteDirectory(fileName + "/" + content[i]);
                result = true;
            }
        }
        return result;
    }

    /**
     * 删除目录
     */
    public static void deleteDirectory(String path) {
        // Empties the directory and then deletes it. Exceptions are printed and swallowed.
        try {
            deleteRecursively(path);
            File file = new File(path.toString());
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the bottom panel from file readiness, edit mode and network. With files missing:
     * state three while editing, otherwise state one when online or two when offline, unless
     * editOn is set, which just hides the wave layout. With both files present: state four, plus
     * the right-side controls outside edit mode.
     */
    @SuppressLint("NewApi")
    private void updateActionButtons(boolean editOn) {
        binding.rightLayout.setVisibility(View.GONE);
        if (!localTextReady || !localFileReady) {
            AppLogger.debug(logTag, "------------> 4");
            if (editMode) {
                AppLogger.debug(logTag, "------------> 4.6");
                setBottomState(bottomStateThree);
            } else {
                AppLogger.debug(logTag, "------------> 4.1");
                if (editOn) {
                    AppLogger.debug(logTag, "------------> 4.5");
                    binding.waveLayout.setVisibility(View.GONE);
                } else {
                    AppLogger.debug(logTag, "------------> 4.2");
                    if (NetworkUtils.isNetworkConnected()) {
                        AppLogger.debug(logTag, "------------> 4.3");
                        setBottomState(bottomStateOne);
                    } else {
                        AppLogger.debug(logTag, "------------> 4.4");
                        setBottomState(bottomStateTwo);
                    }
                }
            }
        } else {
            AppLogger.debug(logTag, "------------> 3.1");
            setBottomState(bottomStateFour);
            if (!editMode) {
                AppLogger.debug(logTag, "------------> 3.2");
                binding.rightLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * States one and two show the download area, and two also shows the save button. State three
     * shows the wave layout. State four hides the download area and shows the selection layout.
     * Views not named in a case keep their visibility.
     */
    private void setBottomState(int state) {
        switch (state) {
            case bottomStateOne:
                binding.frameLayout.setVisibility(View.VISIBLE);
                binding.divider.setVisibility(View.VISIBLE);
                binding.saveButton.setVisibility(View.GONE);
                binding.toolLayout.setVisibility(View.VISIBLE);
                binding.selectLayout.setVisibility(View.GONE);
                binding.waveLayout.setVisibility(View.GONE);
                break;
            case bottomStateTwo:
                binding.frameLayout.setVisibility(View.VISIBLE);
                binding.divider.setVisibility(View.VISIBLE);
                binding.toolLayout.setVisibility(View.VISIBLE);
                binding.saveButton.setVisibility(View.VISIBLE);
                binding.selectLayout.setVisibility(View.GONE);
                binding.waveLayout.setVisibility(View.GONE);
                break;
            case bottomStateThree:
                binding.waveLayout.setVisibility(View.VISIBLE);
                binding.divider.setVisibility(View.VISIBLE);
                break;
            case bottomStateFour:
                binding.frameLayout.setVisibility(View.GONE);
                binding.selectLayout.setVisibility(View.VISIBLE);
                binding.waveLayout.setVisibility(View.GONE);
                binding.divider.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * When connectivity is lost while the download tools are showing, resets progress to 0 and
     * recomputes the buttons, which picks the offline state when files are missing.
     */
    class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(networkAction)) {
                boolean isConnected = NetworkUtils.isNetworkConnected();
                AppLogger.debug("network", "" + isConnected);
                if (!isConnected && binding.toolLayout.getVisibility() == View.VISIBLE) {
                    updateProgress(0, 0);
                    AppLogger.debug(logTag, "------------> 1");
                    updateActionButtons(false);
                }
            }
        }
    }

    /**
     * Without an order extra the activity finishes at once, though it still registers with
     * EventBus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("orderDetail")) {
            order = (RtOrderEntity) intent.getSerializableExtra("orderDetail");
        }
        if (order == null) {
            finish();
        } else {
            // Set before initViews because bindClickListeners reads it.
            resultType = "1";
            initViews();
            audioListLayout.setVisibility(View.GONE);
            titleText.setOnClickListener(null);
            audioId = order.getAudioId();
            audioName = order.getAudioName();
            titleText.setText(audioName);
            binding.tipText.setText(FileSizeUtils.formatFileSize(order.getFileSize()));
            if (!TextUtils.isEmpty(audioId)) {
                // Stored size from earlier size responses; 0 when unknown.
                fileSize = SettingsFactory.newInstance().getLong(audioId);
            }
            if (fileSize > 0) {
                loadLocalState(false);
                sizeLoaded = true;
                sizeText = FileSizeUtils.formatFileSize(fileSize);
            } else {
                // With no stored size, fileSize becomes 1 before the local check, so any non-empty
                // stored audio file counts as complete.
                resetFileSize();
                loadLocalState(false);
                sizeLoaded = true;
                sizeText = FileSizeUtils.formatFileSize(fileSize);
            }
            connectivityReceiver = new ConnectivityReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                // On API 33 and later the receiver is registered with an explicit exported flag.
                registerReceiver(connectivityReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(connectivityReceiver, intentFilter);
            }
        }
        registerEventBus();
    }

    private void resetFileSize() {
        fileSize = 1;
    }

    /**
     * Saves an open edit, frees the waveform and player, unregisters the receiver, cancels pending
     * requests and leaves EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (editMode) {
            saveEditedSentence();
        }
        if (waveData != null && waveData.length > 0) {
            binding.waveformView.clear();
            waveData = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        TaskManager.getInstance().cancelPendingRequests(true);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only progress of audio downloads for this audioId is forwarded to the UI. Byte counts are
     * narrowed to int to fit the Message arguments, which holds for sizes up to Integer.MAX_VALUE.
     */
    @Override
    public void onTransferInfo(int requestType, String fileName, long totalBytes, long currentBytes) {
        if (requestType == 22008 && audioId.equals(fileName)) {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_PROGRESS;
            msg.arg1 = (int) totalBytes;
            msg.arg2 = (int) currentBytes;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Going to the background ends editing. keyboardShown is cleared first, so the keyboard
        // listener doesn't trigger resetPlayback again.
        if (editMode) {
            keyboardShown = false;
            resetPlayback();
        }
    }

    /**
     * 同步转写结果
     */
    public void syncTranscriptWithCallback() {
        // Uploads the rebuilt transcript like uploadTranscript, but with its own callback, whose
        // only effect is passing the outcome to onResultAction.
        if (StringUtils2.isBlank(audioId)) {
            return;
        }
        JSONObject reqObj = new JSONObject();
        try {
            reqObj.put("transcriptResult", toJsonPayload(resultList));
            reqObj.put("requestUrl", "https://www.voicenotes.example/XFTJAppAdaptService/v1" + "/audios/" + audioId + "/transcriptResults");
        } catch (JSONException e) {
            AppLogger.error(logTag, e.getMessage());
            return;
        }
        requestNet(20100, false, reqObj.toString(), new NetCallback<Object>(Object.class) {
            @Override
            public void onFailure(String code, String msg) {
            }

            @Override
            public void onRawResult(String info) {
            }

            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onListSuccess(ArrayList<Object> list) {
            }

            @Override
            public void onResult(int total, OperationResult data, int requestType) {
                onResultAction(total, data, requestType);
            }
        });
    }

    /**
     * 上传本地转写结果
     */
    public void syncServerResult(boolean isBackground) {
        // Uploads the raw cached result string rather than a rebuilt payload; handleServerResult
        // calls it when the local copy is newer than the server's. The request is still sent if
        // building the JSON fails.
        if (StringUtils2.isBlank(audioId)) {
            return;
        }
        AppLogger.error("----", " wwww");

        JSONObject reqObj = new JSONObject();
        try {
            reqObj.put("transcriptResult", resultList.getResult());
            reqObj.put("requestUrl", "https://www.voicenotes.example/XFTJAppAdaptService/v1" + "/audios/" + audioId + "/transcriptResults");
        } catch (JSONException e) {
            AppLogger.error(logTag, e.getMessage());
        }

        waitLayerD.setTips("数据同步中......");
        requestNet(20100, isBackground, reqObj.toString());
    }

    /**
     * Merges a fetched transcript with the local copy. Types 3, 4 and 5 belong to the plain
     * variant (key audioId, ".txt" file), and 8 and 9 to the filtered one (key audioId + "_3",
     * "_3.txt" file). Other types are ignored.
     */
    private void handleServerResult(TransferResultList result) {

        long servicetime = result.getServicetime();
        String type = result.getType();
        AppLogger.error("服务器时间---" + filterModalParticle, "----" + servicetime);

        if (type.equals("3") || type.equals("4") || type.equals("5")) {
            // Non-paragraph results simply replace the local copy whenever the timestamps differ.
            if (!StringUtils2.isEqualTrimmed(resultType, "1")) {
                if (servicetime != serverSaveTime) {
                    resultList = result;
                    AppLogger.info(logTag, "handleFromNet quota:" + resultList.getResultStr());
                    showResultText(resultList);
                    saveResultLocally(resultList.getResult(), false);
                    if (serverSaveTime == 0) {
                        ResultInfo resultInfo = buildResultInfo(servicetime, false);
                        ResultInfoManager.getInstance().insertResult(resultInfo);
                    } else {
                        long saveTime = servicetime;
                        String[] fields = new String[]{"save_result_time", "is_edit"};
                        Object[] values = new Object[]{saveTime, codeOne};
                        ResultInfoManager.getInstance().updateResultColumns(audioId, fields, values);
                        AppLogger.error("保存服务器时间---" + filterModalParticle, "----" + servicetime);
                    }
                    serverSaveTime = servicetime;
                }
            } else {
                // Equal timestamps change nothing unless there is no local copy yet (0); then the
                // server result is shown and recorded. With sync status codeTwo and a non-zero
                // timestamp, a conflict toast shows instead.
                if (serverSaveTime == servicetime) {
                    if (syncStatus != codeTwo || serverSaveTime == 0) {
                        if (serverSaveTime == 0) {
                            resultList = result;
                            if (StringUtils2.isEqualTrimmed(resultType, "1")) {
                                resultList.setParagraphs(parseParagraphs(resultList.getResult()));
                            }
                            showResultText(resultList);
                            ResultInfo resultInfo = buildResultInfo(servicetime, false);
                            ResultInfoManager.getInstance().insertResult(resultInfo);
                        }
                    } else {
                        ToastUtil.makeCustomToast(getResources().getString(R.string.sygn_conflic_fail), Toast.LENGTH_SHORT).show();
                    }
                } else if (serverSaveTime > servicetime) {
                    syncServerResult(true);
                } else if (serverSaveTime < servicetime) {
                    resultList = result;
                    if (serverSaveTime == 0) {
                        ResultInfo resultInfo = buildResultInfo(servicetime, false);
                        ResultInfoManager.getInstance().insertResult(resultInfo);
                    } else {
                        long saveTime = servicetime;
                        String[] fields = new String[]{"save_result_time", "is_edit"};
                        Object[] values = new Object[]{saveTime, codeOne};
                        ResultInfoManager.getInstance().updateResultColumns(audioId, fields, values);
                        AppLogger.error("保存服务器时间---" + filterModalParticle, "----" + servicetime);
                    }
                    syncStatus = codeOne;
                    serverSaveTime = servicetime;
                    saveResultLocally(resultList.getResult(), false);
                    if (StringUtils2.isEqualTrimmed(resultType, "1")) {
                        resultList.setParagraphs(parseParagraphs(resultList.getResult()));
                    }
                    showResultText(resultList);
                }
            }
        } else if ("8".equals(type) || "9".equals(type)) {
            if (!StringUtils2.isEqualTrimmed(resultType, "1")) {
                if (servicetime != serverSaveTime) {
                    resultList = result;
                    AppLogger.info(logTag, "handleFromNet quota:" + resultList.getResultStr());
                    showResultText(resultList);
                    saveResultLocally(resultList.getResult(), true);
                    if (serverSaveTime == 0) {
                        ResultInfo resultInfo = buildResultInfo(servicetime, true);
                        ResultInfoManager.getInstance().insertResult(resultInfo);
                    } else {
                        long saveTime = servicetime;
                        String[] fields = new String[]{"save_result_time", "is_edit"};
                        Object[] values = new Object[]{saveTime, codeOne};
                        ResultInfoManager.getInstance().updateResultColumns(audioId + "_3", fields, values);
                    }
                    serverSaveTime = servicetime;
                }
            } else {
                if (serverSaveTime == servicetime) {
                    if (syncStatus != codeTwo || serverSaveTime == 0) {
                        if (serverSaveTime == 0) {
                            resultList = result;
                            if (StringUtils2.isEqualTrimmed(resultType, "1")) {
                                resultList.setParagraphs(parseParagraphs(resultList.getResult()));
                            }
                            showResultText(resultList);
                            ResultInfo resultInfo = buildResultInfo(servicetime, true);
                            ResultInfoManager.getInstance().insertResult(resultInfo);
                        }
                    } else {
                        ToastUtil.makeCustomToast(getResources().getString(R.string.sygn_conflic_fail), Toast.LENGTH_SHORT).show();
                    }
                } else if (serverSaveTime > servicetime) {
                    syncServerResult(true);
                } else if (serverSaveTime < servicetime) {
                    resultList = result;
                    if (serverSaveTime == 0) {
                        ResultInfo resultInfo = buildResultInfo(servicetime, true);
                        ResultInfoManager.getInstance().insertResult(resultInfo);
                    } else {
                        long saveTime = servicetime;
                        String[] fields = new String[]{"save_result_time", "is_edit"};
                        Object[] values = new Object[]{saveTime, codeOne};
                        ResultInfoManager.getInstance().updateResultColumns(audioId + "_3", fields, values);
                    }
                    syncStatus = codeOne;
                    serverSaveTime = servicetime;
                    saveResultLocally(resultList.getResult(), true);
                    if (StringUtils2.isEqualTrimmed(resultType, "1")) {
                        resultList.setParagraphs(parseParagraphs(resultList.getResult()));
                    }
                    showResultText(resultList);
                }
            }
        }
    }

    /**
     * Writes the body to the filtered ("_3.txt") or the plain cache file. Blank bodies aren't
     * written.
     */
    private void saveResultLocally(String body, boolean isModel) {
        if (isModel) {
            if (!StringUtils2.isBlank(body)) {
                FileUtils3.writeString(audioWaveTxtPath(), body, true);
            }
        } else if (!StringUtils2.isBlank(body)) {
            FileUtils3.writeString(audioTxtPath(), body, true);
        }
    }

    /**
     * Shows the paragraph text for type "1" and the raw result otherwise.
     */
    private void showResultText(TransferResultList result) {
        StringBuilder buf = new StringBuilder("");
        if (StringUtils2.isEqualTrimmed(resultType, "1")) {
            buf.append(result.getResultStr());
        } else {
            buf.append(result.getResult());
        }
        String suffix = "";
        binding.titleText.setText(buf.append(suffix));
    }

    /**
     * Writes the editor text into the selected sentence of editingParagraph and puts that
     * paragraph into resultList. If any sentence text changed, it saves locally with a new
     * timestamp and refreshes the highlight. Exceptions, such as a null editingParagraph, are
     * logged and nothing further is saved.
     */
    private void saveEditedSentence() {
        try {
            String updated = binding.nameEdit.getText().toString();
            List<Sentence> sentences = editingParagraph.getSentences();
            if (!CollectionUtils.isListEmpty(sentences) && sentences.size() >= editingParagraph.getSelectSenIndex()) {
                Sentence sentence = sentences.get(editingParagraph.getSelectSenIndex());
                sentence.setContent(updated);
            }
            int paraIndex = editingParagraph.getIndex();
            Paragraph oldParagraph = resultList.getParagraphs().get(paraIndex);
            resultList.getParagraphs().set(paraIndex, editingParagraph);
            boolean changed = false;
            // With equal sentence counts, changed becomes true as soon as one sentence's text
            // differs.
            if (oldParagraph.getSentences().size() == editingParagraph.getSentences().size()) {
                for (int i = 0; i < oldParagraph.getSentences().size(); i++) {
                    changed = !oldParagraph.getSentences().get(i).getContent().equals(editingParagraph.getSentences().get(i).getContent());
                    if (changed) {
                        break;
                    }
                }
            } else {
                // A different count renumbers every sentence across all paragraphs from 0, and
                // counts as a change.
                int idx = 0;
                for (Paragraph p : resultList.getParagraphs()) {
                    for (Sentence s : p.getSentences()) {
                        s.setIndex(idx);
                        idx++;
                    }
                }
                changed = true;
            }
            if (changed) {
                edited = true;
            }
            if (changed) {
                //对内容进行刷新
                binding.titleText.setText(resultList.getResultStr());
                // The local save time becomes the current clock value, which handleServerResult
                // later compares with the server's servicetime.
                serverSaveTime = System.currentTimeMillis();
                AppLogger.info("=====OutDate", "saveTime:" + serverSaveTime + "   ");
                resultList.setServicetime(serverSaveTime);
                saveResultLocally(toJsonPayload(resultList), filterModalParticle);
                String[] fields = new String[]{"save_result_time", "is_edit"};
                // is_edit is set to 2 here, and back to codeOne (1) by syncEdits after it uploads.
                Object[] values = new Object[]{serverSaveTime, 2};
                if (!filterModalParticle) {
                    ResultInfoManager.getInstance().updateResultColumns(audioId, fields, values);
                } else {
                    ResultInfoManager.getInstance().updateResultColumns(audioId + "_3", fields, values);
                }
                AppLogger.error("保存时间---" + filterModalParticle, "----" + serverSaveTime);

                currentSentence = null;
                // currentSentence is cleared first so findSentenceAt skips its fast path and
                // recomputes the offset in the new text.
                Sentence current = currentSentence = findSentenceAt(getPlayPosition() / 1000f);
                highlightedText = null;
                binding.titleText.setText(highlightSentence(current));
            }
        } catch (Exception e) {
            AppLogger.info(logTag, "", e);
        }
    }

    /**
     * Reports 1 for a successful export and 0 for a failed one.
     */
    private void reportExportOutcome(boolean ok) {
        HashMap<String, String> params = new HashMap<>();
        if (ok) {
            params.put("d_outcome_out", "1");
        } else {
            params.put("d_outcome_out", "0");
        }
        IDataUtils.reportEvent(weakReference.get(), "FD06002", params);
    }

    /**
     * Maps a finger lift on the transcript to a character offset and opens that sentence for
     * editing; a touch down reports an edit event. It holds the activity only weakly.
     */
    static class TextTouchListener implements View.OnTouchListener {

        WeakReference<RttransferResultActivity> activityRef;

        public TextTouchListener(WeakReference<RttransferResultActivity> reference) {
            this.activityRef = reference;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView widget = (TextView) v;
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Converts the touch point to layout coordinates by removing padding and adding
                // scroll, before asking the Layout for the line and the offset.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                activityRef.get().selectParagraphAt(off);
            } else if (action == MotionEvent.ACTION_DOWN) {
                reportEditEvent(activityRef.get());
            }

            // Returning false lets the movement method and click handling still see the event.
            return false;
        }

    }

    int spareIntA = 1;
    int spareIntB = 0;
    /**
     * One span in an opaque ARGB colour, reused for every highlight; highlightSentence clears
     * spans before setting it again.
     */
    private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(0xFFFFA400);
    // Access for the download tasks of this package (DownloadResponseCallback, FileSaveTask,
    // ShowDownloadedFileUiTask), which run outside the activity.
    static String createWordFileOf(RttransferResultActivity activity, String name) {
        return activity.createWordFile(name);
    }

    /**
     * Read by the download tasks when naming and sharing the word file.
     */
    static String getShareName(RttransferResultActivity activity) {
        return activity.shareName;
    }

    static void setShareName(RttransferResultActivity activity, String name) {
        activity.shareName = name;
    }

    static String getAudioId(RttransferResultActivity activity) {
        return activity.audioId;
    }

    static void onDownloadFailedOf(RttransferResultActivity activity) {
        activity.onDownloadFailed();
    }

    static void shareWordOf(RttransferResultActivity activity, String path) {
        activity.shareWord(path);
    }
}
