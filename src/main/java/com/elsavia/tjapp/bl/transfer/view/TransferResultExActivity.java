/*
 * Shows the transcription result of one audio in an order, plays that audio against a waveform,
 * highlights the sentence being played, and lets the user edit one sentence at a time. onCreate
 * keeps only the audios whose status is "2" and selects the first. It then gets the remote file
 * size, from the settings cache or from request 2012, and loadLocalResult combines the
 * ResultInfoManager record, the downloaded audio, the point file and the cached result text.
 * Whatever is missing is requested (20033, 20034, 2008, 2009), and the responses come back through
 * onOperationResult, keyed by operation type. Per-audio state is shared across methods and reset
 * by selectAudio: audioId, filterModal, serviceTime, the two readiness flags, waveData and
 * playRange. Edits are saved locally in saveEdits and uploaded by syncEdits, which runs before the
 * audio changes, the screen closes, the filter toggles or a link is shared.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import audio.ui.AudioListAdapter;

import com.google.gson.Gson;
import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.share.view.ShareActivity;
import com.elsavia.tjapp.bl.share.view.ShareFragment;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.ResultInfo;
import com.elsavia.tjapp.entity.request.ShareInfo;
import com.elsavia.tjapp.entity.response.AudioInfo;
import com.elsavia.tjapp.entity.response.AudioResultEntity;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.GetAudioSizeEntity;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.Paragraph;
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
import com.elsavia.tjapp.utils.ui.ProgressDialogHelper;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import app.callback3.NetCallback;
import app.callback3.OperationResult;
import app.callback3.TransferInfoCallback;
import app.databinding.WaveEditorBinding;
import ui.divider.DividerItemDecoration;
import app.input.EmojiFilter;
import log.AppLogger;
import media.PlaybackListener;
import media.TimedMediaPlayer;
import app.net.ProgressResponseBody;
import recordui.RecordSettings;
import app.cache.ResultInfoManager;
import tasks.TaskManager;
import ble.timing.TickListener;
import app.upload.UploadApi;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TransferInfoCallback, so download progress for operation 2008 reaches onTransferInfo
 * and is turned into progress-bar messages.
 */
public class TransferResultExActivity extends BaseActivity implements TransferInfoCallback {

    private Animation inAnimation, outAnimation;

    private WaveEditorBinding binding;

    private final String TAG = "TransferResultExActivity";
    /**
     * Created only in prepareAudio, once both the audio file and the point file are present.
     * selectAudio and onDestroy release it and set it to null, so every use checks for null first.
     */
    private TimedMediaPlayer audioPlayer;
    /**
     * Milliseconds covered by one waveform sample. A position in ms divided by it gives a sample
     * index, and waveData.length times it gives a duration: 3000 samples cover 60000 ms.
     */
    private final int pageSize = 20;
    /**
     * Samples read from the point file. playSentence replaces them with the slice for one
     * sentence, and finishEditing reloads the full file.
     */
    private short[] waveData;
    private final String txtSuffix = ".txt";
    private final String docSuffix = ".doc";
    private final String exportSuffix = ".txt";
    private final int typeOne = 1;
    private final int typeTwo = 2;
    private OrderDetailEntity orderDetail = null;
    private boolean edited = false;
    /**
     * Chooses which result variant is shown and stored. When true, records and files use the
     * audioId + "_3" key and requests ask for result type "3"; when false they use the bare
     * audioId and type "1". selectAudio resets it to true.
     */
    private boolean filterModal = true;
    ShareFragment shareFragment;

    private ArrayList<AudioInfo> audioInfos = null;// 音频的链表数据

    private String resultType = "";
    private String audioId = "";
    private String fileId = "";
    /**
     * Filled with false for each completed audio in buildSelectedAudios.
     */
    private Map<String, Boolean> selectedMap = new HashMap<>();
    private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(0xFF51A3DF);
    private final String emptyText = "";
    private TransferResultList resultList = null;
    private TransferResultList editedResult = null;
    private SpannableStringBuilder spannableText = null;
    /**
     * Sentence last matched by findSentenceAt. It is reused while the play position stays strictly
     * inside it and set to null whenever the text or the range changes.
     */
    private Sentence currentSentence = null;
    /**
     * Clone of the paragraph under edit, made by findParagraphAt. saveEdits puts it back into
     * resultList at its own index, so edits stay out of the shared list until then.
     */
    private Paragraph editingParagraph = null;
    /**
     * Read from slot 1 of the stored record. In handleNetResult, a value of 2 with equal, nonzero
     * save times makes the server result show a conflict toast instead of replacing the text.
     * Adopting a newer server result sets it to 1.
     */
    private long syncState = 0;
    /**
     * End of the current waveform in ms: playRange[0] plus the sample count times pageSize,
     * computed in refreshWaveModel. Seeks are clamped to it, and resumePlayback restarts from the
     * range start once the position reaches it.
     */
    private long totalDuration = 0;
    /**
     * Save time of the local result copy, from slot 0 of the record, or the current time after a
     * local edit. handleNetResult compares it with the server time to choose the newer side; 0
     * means no local copy.
     */
    private long serviceTime = 0;
    /**
     * Current play position in ms. The player callback, seeks and edit transitions write it
     * through the synchronized setter.
     */
    private long playPosition = 0;
    /**
     * Position saved just before playSentence or setEditMode jumps elsewhere. finishEditing
     * restores it.
     */
    private long lastPosition = 0;
    /**
     * Start and end in ms of the part being played. {0, 0} means the whole file. The start is also
     * the offset between waveform time, which counts from the start of the slice, and audio time.
     */
    private long[] playRange = new long[2];
    private String audioFileName = "", audioTitle = "";
    /**
     * True once the audio file exists under its default name, or once its length has reached the
     * known remote size.
     */
    private boolean localFileReady = false;
    /**
     * True once the point file has a nonzero length. A player is built only when both flags are
     * true.
     */
    private boolean resultReady = false;
    /**
     * Number of outstanding 2008 and 2009 downloads. Each response decrements it, and the view
     * state is recomputed when it reaches zero.
     */
    private int pendingRequests = 0;
    private boolean editMode = false;
    private boolean wasPlaying = false;
    /**
     * seekCount makes onTick record wasPlaying only on the first tick after it was reset, so a
     * waveform drag can restore the earlier playing state.
     */
    private int seekCount = 0;
    /**
     * Holds the ended flag of the last waveform tick. While it is true, togglePlayback ignores
     * taps.
     */
    private boolean seeking = false;
    private static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    private NetworkChangeReceiver networkReceiver;

    private ImageView backButton;
    private LinearLayout audioListLayout;
    private LinearLayout shareLayout;
    private TextView titleView;
    private AudioListAdapter audioListAdapter;
    /**
     * Despite its name, onMessage handles this code by pausing playback. playSentence and
     * finishEditing post it 100 ms after a seek, which leaves the player paused at the new
     * position.
     */
    private final int msgPlayTick = 0x0b;
    private final int msgUiRefresh = 0x16;
    private final int msgShowKeyboard = 0x21;
    private final int msgProgress = 0x7b;
    /**
     * Top-level object of the last parsed result with "datalist" removed. serializeResult puts the
     * edited sentences back into this same object as the upload envelope.
     */
    private JSONObject rawJson = null;
    /**
     * Set by the global-layout listener. The change from visible to hidden is what ends an edit
     * when the user closes the keyboard.
     */
    private boolean inputVisible = false;//是否输入法可见

    /**
     * View states applied by setViewState. stateOne and stateTwo differ only in whether saveButton
     * is shown, stateThree shows the wave layout while editing, and stateFour shows the select
     * layout once both files are present.
     */
    private final int stateOne = 1;
    private final int stateTwo = 2;
    private final int stateThree = 3;//编辑状态
    private final int stateFour = 4;

    private String fileSizeText = "";
    private String pendingText = "";
    /**
     * File size reported by request 2012, cached in settings under the audioId key. A local audio
     * file counts as complete only when its length reaches this value and the value is above zero.
     */
    private long remoteFileSize = 0;
    /**
     * True when the size came from the settings cache and loading has already run. While it is
     * false, a 2012 response starts loadLocalResult.
     */
    private boolean sizeKnown = false;
    private long localFileLength = 0;
    private final int msgExport = 0x37;

    /**
     * Name of the temporary document file used by the download callback. showDownloadFailed
     * deletes that file when a download fails.
     */
    private String shareFileName = "";
    /**
     * Set when an export has to wait for the edit upload. Case 20100 of onOperationResult checks
     * it, and exportText clears it.
     */
    private boolean pendingExport = false;
    /**
     * When false, updateOrderSwitch hides the startText, cutButton and playButton controls
     * whatever the mode.
     */
    private boolean showSwitchTip = false;
    /**
     * True when the paragraph text from request 20034 is shown (typeOne), false in the sentence
     * view (typeTwo). Sentence taps, highlighting and the link action are off in text mode.
     */
    private boolean textMode = false;
    /**
     * Plain and filtered paragraph text from handleAudioResult. Which one is shown depends on
     * filterModal.
     */
    private String paragraphText = "";
    private String filteredText = "";

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity. This lets player progress callbacks refresh the views through syncPlaybackUi.
     */
    private Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            syncPlaybackUi();
        }
    };
    /**
     * Running count of copies made from the action sheet, sent with each copy event.
     */
    private int copyCount = 0;
    protected ProgressDialogHelper waitLayer = null;
    private int viewState = 0;
    int currentPage = 1;
    int currentOffset = 0;
    /**
     * Playing state captured when editing starts. finishEditing uses it to decide between resuming
     * and pausing.
     */
    private boolean wasPlayingBeforeEdit = false;

    // 供 DownloadCallback 调用的访问方法
    static String audioIdOf(TransferResultExActivity activity) {
        return activity.audioId;
    }

    static String shareFileNameOf(TransferResultExActivity activity) {
        return activity.shareFileName;
    }

    static void setShareFileName(TransferResultExActivity activity, String shareFileName) {
        activity.shareFileName = shareFileName;
    }

    static void startWordShare(TransferResultExActivity activity, String filePath) {
        activity.shareWordFile(filePath);
    }

    static void notifyDownloadFailed(TransferResultExActivity activity) {
        activity.showDownloadFailed();
    }

    /**
     * Returns the path of a newly created empty file in the temp directory. createWordFile first
     * clears that directory.
     */
    static String prepareWordFile(TransferResultExActivity activity, String wordName) {
        return activity.createWordFile(wordName);
    }

    /**
     * Static so that the static WordTouchListener can call it with the context taken from its weak
     * reference. Sends edit event FD06001 with the value "1".
     */
    private static void logEditEvent(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("d_outcome_edit", "1");
        IDataUtils.reportEvent(context, "FD06001", params);
    }

    /**
     * A tap is ignored while the wave layout is visible in edit mode, or while the last waveform
     * tick reported ended. Otherwise it switches between pause and resume, but only when the
     * player and both files are present.
     */
    private void togglePlayback() {
        if (editMode) {
            int vis = binding.waveLayout.getVisibility();
            if (vis == View.VISIBLE) {
                return;
            }
        }
        if (seeking) {
            return;
        }
        if (localFileReady && resultReady && audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                pausePlayback();
            } else {
                resumePlayback();
            }
        }
    }

    /**
     * Sends export event FD06002 with "1" for success and "0" for failure.
     */
    private void logExportEvent(boolean success) {
        HashMap<String, String> params = new HashMap<>();
        if (success) {
            params.put("d_outcome_out", "1");
        } else {
            params.put("d_outcome_out", "0");
        }
        IDataUtils.reportEvent(weakReference.get(), "FD06002", params);
    }

    /**
     * Resets the progress bar to 0% before startDownloads queues the missing downloads. When
     * offline it shows a toast and starts nothing.
     */
    private void downloadAudio() {
        updateViewState(false);
        if (NetworkUtils.isNetworkConnected()) {
            updateProgress(0, 0);
            AppLogger.debug("TransferResultExActivity", "------------> 5");
            startDownloads();
        } else {
            ToastUtil.makeCustomToast(getString(R.string.login_code_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Switches the screen to another audio. Pending edits are uploaded first, so they go out under
     * the old audioId and filter key. Reselecting the same audio only refreshes the title.
     */
    private void selectAudio(AudioInfo audio) {
        if (audio == null) {
            return;
        }

        syncEdits();

        String newAudioId = audio.getAudioid();
        audioTitle = audio.getAudiotitle();
        titleView.setText(audioTitle);
        if (audioId.equalsIgnoreCase(newAudioId)) {
            return;
        }

        // A new audio always opens in filter mode. Clearing the cached spannable makes the
        // highlight rebuild from the new text.
        if (!filterModal) {
            spannableText = null;
            toggleFilterModal();
        }

        // Cancels in-flight requests so that responses for the old audio cannot land in the state
        // about to be reset.
        TaskManager.getInstance().cancelPendingRequests(true);

        binding.toolLayout.setVisibility(View.GONE);
        audioId = newAudioId;
        fileId = audio.getFileId();
        sizeKnown = false;
        // The player is released before the per-audio fields are cleared, so prepareAudio can
        // build a fresh one for the new file.
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
        waveData = null;
        binding.waveformView.setModel(null);
        binding.waveformView.setCurrentTime(0);
        setPlayPosition(0);
        binding.durationText.setText("00:00:00/00:00:00");
        localFileLength = 0;
        updateProgress(0, 0);

        resultList = null;
        spannableText = null;
        currentSentence = null;
        editingParagraph = null;
        syncState = 0;
        totalDuration = 0;
        serviceTime = 0;
        playPosition = 0;
        lastPosition = 0;
        audioFileName = "";
        localFileReady = false;
        resultReady = false;
        pendingRequests = 0;
        playRange[0] = 0;
        playRange[1] = 0;
        wasPlaying = false;
        seekCount = 0;
        seeking = false;
        filteredText = "";
        paragraphText = "";

        // The size cached by the 2012 handler decides the path. With a cached size, loading starts
        // at once; otherwise requestAudioSize runs and its response starts the loading.
        if (!TextUtils.isEmpty(audioId)) {
            remoteFileSize = SettingsFactory.newInstance().getLong(audioId);
        }
        if (remoteFileSize > 0) {
            loadLocalResult(false, textMode);
            // Set after loading so that a later 2012 response for this audio does not run
            // loadLocalResult again.
            sizeKnown = true;
            fileSizeText = FileSizeUtils.formatFileSize(remoteFileSize);
            binding.tipText.setText(fileSizeText);
            return;
        }

        requestAudioSize();
    }

    /**
     * Back first closes the audio list if it is open. Only after that are edits synced and the
     * activity finished.
     */
    private void handleBack() {
        if (binding.headerLayout.getVisibility() == View.VISIBLE) {
            animateAudioList(false);
            return;
        }
        syncEdits();
        finish();
    }

    /**
     * Detects the soft keyboard from the visible window frame: the part of the root height below
     * the frame counts as keyboard when it is more than a third of the root. Example: root 2000
     * and frame bottom 1200 give 800, above 666, so the keyboard is visible. When it goes from
     * visible to hidden during an edit, the edit is finished.
     */
    private ViewTreeObserver.OnGlobalLayoutListener registerKeyboardListener(final View view) {
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);
                int screenHeight = view.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;
                if (keypadHeight > screenHeight / 3) {
                    //键盘可见
                    inputVisible = true;
                } else {
                    //键盘不可见
                    if (inputVisible) {
                        inputVisible = false;
                        if (editMode) {
                            finishEditing();
                        }
                    }
                }
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        return listener;
    }

    /**
     * typeOne is the paragraph-text view and shows the tip text and cutButton; typeTwo is the
     * sentence view and shows playButton. It also sets textMode, and showSwitchTip false hides all
     * three controls afterwards.
     */
    private void updateOrderSwitch(int type) {
        String tips = ResourceUtils.getString(type == typeOne ? R.string.orderswitch_tips :
                R.string.orderswitch_tips1);
        binding.startText.setText(tips);
        binding.startText.setVisibility(type == typeOne ? View.VISIBLE : View.GONE);
        binding.cutButton.setVisibility(type == typeOne ? View.VISIBLE : View.GONE);
        binding.playButton.setVisibility(type == typeTwo ? View.VISIBLE : View.GONE);

        this.textMode = type == typeOne;
        if (!showSwitchTip) {
            binding.cutButton.setVisibility(View.GONE);
            binding.playButton.setVisibility(View.GONE);
            binding.startText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the screen for the current audio from local data, then requests what is missing. flag
     * true skips the background server check after cached text is shown. textFlag selects the
     * paragraph-text view instead of the sentence view.
     */
    @SuppressLint("NewApi")
    private void loadLocalResult(boolean flag, boolean textFlag) {
        String param;
        String txtName;
        Object[] result;
        if (filterModal) {
            // Filter mode reads the record stored under audioId + "_3"; plain mode reads the
            // record under the bare audioId.
            result = ResultInfoManager.getInstance().queryResultStatus(audioId + "_3");
        } else {
            result = ResultInfoManager.getInstance().queryResultStatus(audioId);
        }
        if (result != null && result.length > 0) {
            // The record array holds save time at slot 0, sync state at slot 1 and the stored
            // audio file name at slot 2.
            syncState = (Long) result[1];
            serviceTime = (Long) result[0];
            audioFileName = (String) result[2];
            AppLogger.error("上次保存时间---" + filterModal, "----" + serviceTime);
        } else {
            AppLogger.error("未查询到数据", "---" + audioId);
        }
        // A file under the default name, audioId plus the record path suffix, counts as complete
        // without a size check.
        if (!StringUtils2.isBlank(audioId)) {
            txtName = audioId + RecordSettings.getRecordPath();
            param = getDownloadDir() + txtName;
            if (!StringUtils2.isBlank(param)) {
                if (FileUtils3.exists(param)) {
                    this.localFileReady = true;
                    this.audioFileName = txtName;
                }
            }
        }

        if (!localFileReady) {
            param = getDownloadDir() + audioFileName;
            if (!StringUtils2.isBlank(audioFileName) && FileUtils3.exists(param)) {
                localFileLength = FileUtils3.getLength(param);
                AppLogger.debug("TransferResultExActivity", "------> mLocalFileSize" + localFileLength + "<-->" + param);

                // Otherwise the file under the stored name must be at least the remote size, and a
                // remote size of 0 never passes. The tip shows the bytes still missing: remote 10
                // MB and local 4 MB show 6 MB.
                if (this.localFileLength >= this.remoteFileSize && this.remoteFileSize > 0) {
                    this.localFileReady = true;
                }
                if (localFileLength > 0) {
                    long dlen = remoteFileSize - localFileLength;
                    if (dlen > 0) {
                        fileSizeText = FileSizeUtils.formatFileSize(dlen);
                        binding.tipText.setText(fileSizeText);
                    }
                }
            }
        }

        if (this.checkLocalFile()) {
            this.resultReady = true;
        }
        // prepareAudio runs here and builds the player only if both files are ready. Otherwise
        // saveButton is tapped on the user's behalf, which goes through the shared click listener.
        prepareAudio();
        updateViewState(false);
        if (!localFileReady || !resultReady) {
            binding.saveButton.performClick();
        }
        // The text view uses the cached paragraph strings, or fetches them with request 20034 when
        // none are cached yet.
        if (textFlag) {
            if (!StringUtils2.isBlank(paragraphText)) {
                if (!filterModal) {
                    binding.titleText.setText(paragraphText);
                } else {
                    binding.titleText.setText(filteredText);
                }
                updateOrderSwitch(typeOne);
            } else {
                syncAudioResult(false, 1);
            }
        } else {
            File tmdFile;
            if (filterModal) {
                tmdFile = new File(getLocalEditPath());
            } else {
                tmdFile = new File(getLocalTxtPath());
            }
            // Without a save time or a nonempty local file, serviceTime is reset to 0.
            // handleNetResult then treats the server result as the first copy; the type passed is
            // 3 in filter mode and 1 otherwise.
            if (serviceTime <= 0 || !tmdFile.exists() || tmdFile.length() <= 0) {
                serviceTime = 0;
                requestResult(true, filterModal ? 3 : typeOne);
            } else {
                String s = FileUtils3.readText(tmdFile.getPath());
                if (!StringUtils2.isBlank(s)) {
                    TransferResultList temp = new TransferResultList();
                    temp.setServicetime(serviceTime);
                    temp.setType(resultType);
                    temp.setResult(s);
                    // Only orders of type "1" are parsed into paragraphs and sentences; other
                    // orders show the raw result string.
                    if (StringUtils2.isEqualTrimmed(resultType, "1")) {
                        List<Paragraph> paragraphs = parseParagraphs(s);
                        temp.setParagraphs(paragraphs);
                    }
                    resultList = temp;
                    AppLogger.info(TAG, "preGetOrderResult quota:" + resultList.getResultStr());
                    displayResult(temp);
                    // Even after cached text is shown, a connected device asks the server again
                    // unless flag is set. handleNetResult then keeps whichever side has the newer
                    // save time.
                    if (NetworkUtils.isNetworkConnected() && !flag) {
                        requestResult(true, filterModal ? 3 : typeOne);
                    }
                }
            }
            updateOrderSwitch(typeTwo);
        }
    }

    /**
     * Same record, file and result lookup as the sentence branch of loadLocalResult. It does not
     * build the player, tap saveButton or change the order switch. It runs after the filter is
     * toggled, when only the text variant changes.
     */
    private void loadLocalData(boolean refresh) {
        String txtName;
        String param;
        Object[] relist;
        if (filterModal) {
            relist = ResultInfoManager.getInstance().queryResultStatus(audioId + "_3");
        } else {
            relist = ResultInfoManager.getInstance().queryResultStatus(audioId);
        }
        if (relist != null && relist.length > 0) {
            serviceTime = (Long) relist[0];
            syncState = (Long) relist[1];
            audioFileName = (String) relist[2];
        } else {
            AppLogger.error("未查询到数据", "---" + audioId);
        }
        if (!StringUtils2.isBlank(audioId)) {
            //来自音频点击
            txtName = audioId + RecordSettings.getRecordPath();
            param = getDownloadDir() + txtName;
            if (!StringUtils2.isBlank(param)) {
                if (FileUtils3.exists(param)) {
                    this.localFileReady = true;
                    this.audioFileName = txtName;
                }
            }
        }
        if (!localFileReady) {
            param = getDownloadDir() + audioFileName;
            if (!StringUtils2.isBlank(audioFileName) && FileUtils3.exists(param)) {
                localFileLength = FileUtils3.getLength(param);
                AppLogger.debug("TransferResultExActivity", "------> mLocalFileSize" + localFileLength + "<-->" + param);

                if (this.localFileLength >= this.remoteFileSize && this.remoteFileSize > 0) {
                    this.localFileReady = true;
                }
                if (localFileLength > 0) {
                    long dlen = remoteFileSize - localFileLength;
                    if (dlen > 0) {
                        fileSizeText = FileSizeUtils.formatFileSize(dlen);
                        binding.tipText.setText(fileSizeText);
                    }
                }
            }
        }


        if (this.checkLocalFile()) {
            this.resultReady = true;
        }

        updateViewState(false);

        //用本地缓存来拼装,如果本地不存在或者长度为0就发请求请求结果

        File tmdFile;
        if (filterModal) {
            tmdFile = new File(getLocalEditPath());
        } else {
            tmdFile = new File(getLocalTxtPath());
        }
        if (serviceTime <= 0 || !tmdFile.exists() || tmdFile.length() <= 0) {
            serviceTime = 0;
            requestResult(true, filterModal ? 3 : typeOne);
        } else {
            String s = FileUtils3.readText(tmdFile.getPath());
            if (!StringUtils2.isBlank(s)) {
                TransferResultList temp = new TransferResultList();
                temp.setServicetime(serviceTime);
                temp.setType(resultType);
                temp.setResult(s);
                if (StringUtils2.isEqualTrimmed(resultType, "1")) {
                    List<Paragraph> paragraphs = parseParagraphs(s);
                    temp.setParagraphs(paragraphs);
                }
                resultList = temp;
                AppLogger.info(TAG, "preGetOrderResult quota:" + resultList.getResultStr());
                displayResult(temp);
                if (NetworkUtils.isNetworkConnected() && !refresh) {
                    requestResult(true, filterModal ? 3 : typeOne);
                }
            }
        }
    }

    /**
     * Reads the point file as raw bytes and turns them into 16-bit samples. It does nothing until
     * the point file is known to be nonempty.
     */
    private void loadWaveform() {
        if (this.resultReady) {
            waveData = FileReaderUtils.bytesToShortArray(FileReaderUtils.readFileBytes(getOutputTxtPath()));
        }
    }

    /**
     * Drops the cached spannable so that highlighting rebuilds from the other variant's text.
     */
    private void reloadData() {
        spannableText = null;
        loadLocalData(false);
    }

    /**
     * One listener serves the title bar, buttons, list items and the filter switch, and picks the
     * action by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.include_head_retrun) {
                //返回
                if (editMode) {
                    hideKeyboard();
                } else {
                    handleBack();
                }
            } else if (v.getId() == R.id.title_center) {
                audioListLayout.performClick();
            } else if (v.getId() == R.id.audioListLL) {
                // Opening the list ends any edit and pauses playback first, so nothing keeps
                // running behind the list.
                if (editMode) {
                    finishEditing();
                }
                if (audioPlayer != null) {
                    pausePlayback();
                }
                if (binding.headerLayout.getVisibility() != View.VISIBLE) {
                    animateAudioList(true);
                    binding.headerView.getRoot().setVisibility(View.GONE);
                }
            } else if (v.getId() == R.id.exportTxt) {// 导出文本
                showImportActions();
            } else if (v.getId() == R.id.topPlay) {
                togglePlayback();
            } else if (v.getId() == R.id.contentTxt) {
                String txt = getResources().getString(R.string.no_check_desc);
                ToastUtil.makeCustomToast(txt, Toast.LENGTH_SHORT).show();
            } else if (v.getId() == R.id.downBtn) {//下载
                // With the Wi-Fi-only setting on (default true), no confirmation yet in this
                // process, and a network level other than 1, the download waits for the
                // mobile-data dialog. When offline it shows a toast instead.
                if (SettingsFactory.newInstance().getBoolean("upload_in_wifi", true)
                        && !ElsaviaTjApplication.appInitialized
                        && NetworkUtils.getNetworkLevel(TransferResultExActivity.this) != 1) {
                    if (NetworkUtils.isNetworkConnected()) {
                        showMobileDataWarning();
                    } else {
                        ToastUtil.makeCustomToast(getString(R.string.login_code_error), Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                downloadAudio();
            } else if (v.getId() == R.id.audioItemLL) {//音频列表
                // Each list row carries its AudioInfo as the view tag.
                AudioInfo audio = (AudioInfo) v.getTag();
                selectAudio(audio);
                animateAudioList(false);
            } else if (v.getId() == R.id.editBtn) {//编辑
                // Until the user picks the option that stores showResultTips, every edit tap first
                // shows the switch tips dialog.
                boolean edit = SettingsFactory.newInstance().getBoolean("showResultTips", false);
                if (!edit) {
                    showOrderSwitchTips();
                } else {
                    applyLocalResult(false);
                }
            } else if (v.getId() == R.id.lookBtn) {//查看
                applyLocalResult(true);
            } else if (v.getId() == R.id.img_switch_wordsflite) {
                // Edits are synced before the toggle because syncEdits writes to the record key of
                // the current filterModal value.
                syncEdits();
                toggleFilterModal();
                if (textMode) {
                    applyLocalResult(true);
                } else {
                    reloadData();
                }
            }
        }
    };
    private ImportActionFragment importFragment;

    /**
     * For orders of type "1", touches on the text are mapped to sentences and the tap is not
     * consumed. Other orders get a plain click on the text.
     */
    private void bindClickListeners() {
        binding.deleteButton.setOnClickListener(clickListener);
        binding.shareButton.setOnClickListener(clickListener);
        binding.cutButton.setOnClickListener(clickListener);
        binding.playButton.setOnClickListener(clickListener);
        binding.saveButton.setOnClickListener(clickListener);
        binding.headerLayout.setOnClickListener(clickListener);
        if (StringUtils2.isEqualTrimmed(resultType, "1")) {
            binding.titleText.setOnTouchListener(new WordTouchListener(new WeakReference<>(this)));
            binding.titleText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            binding.titleText.setOnClickListener(clickListener);
        }
    }

    /**
     * Holds the activity only through a weak reference. onTouch returns false, so the TextView
     * still handles each touch itself.
     */
    static class WordTouchListener implements View.OnTouchListener {

        WeakReference<TransferResultExActivity> activityRef;

        public WordTouchListener(WeakReference<TransferResultExActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView widget = (TextView) v;

            int action = event.getAction();

            if (action == MotionEvent.ACTION_DOWN) {
                // Each press sends an edit event; the sentence lookup happens when the finger is
                // lifted.
                logEditEvent(activityRef.get());
            } else if (action == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Turns view coordinates into layout coordinates: padding is removed and scrolling
                // added. Example: touch y 150, top padding 20 and scrollY 300 give 430, which then
                // picks the line and the character offset.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();

                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                activityRef.get().locateSentence(off);

            }
            return false;
        }

    }

    /**
     * Does nothing in text mode. findParagraphAt marks the sentence and stores the editable clone,
     * and the original sentence's text goes into the editor before playSentence enters edit mode.
     */
    private void locateSentence(int off) {
        if (textMode) {
            return;
        }
        Paragraph para = findParagraphAt(off);
        int idx;
        if (para != null) {
            idx = para.getSelectSenIndex();
            if (para.getSentences() == null) {
                return;
            }
            Sentence sen = para.getSentences().get(idx);
            if (sen == null) {
                return;
            }
            String senTxt = sen.getContent();
            binding.nameEdit.setText(senTxt);
            //选择单句内容，并显示
            playSentence();
        }
    }

    /**
     * The action sheet is built once. Its actions are: 1 copy the shown text, 2 write it to a file
     * and share it, 3 share a link, 4 export through the server after syncing edits. The link
     * action is hidden in text mode.
     */
    private void showImportActions() {
        if (importFragment == null) {
            importFragment = new ImportActionFragment();
            importFragment.setOnActionItemClickListener(new ImportActionFragment.OnActionItemClickListener() {
                @Override
                public void onItemClick(int action) {
                    switch (action) {
                        case 1:
                            // With empty text, message -1 goes to the base handler, as on the
                            // other empty-content paths, and the copy is refused.
                            if (TextUtils.isEmpty(binding.titleText.getText().toString())) {
                                mHandler.sendEmptyMessage(-1);
                                ToastUtil.makeCustomToast(getString(R.string.error_empty_export_content), Toast.LENGTH_LONG)
                                        .show();
                                return;
                            }
                            StringUtil.copyTextClipboard(binding.titleText.getText().toString(), weakReference.get());
                            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.copy_tips), Toast.LENGTH_SHORT).show();
                            copyCount++;
                            logCopy();
                            break;
                        case 2:
                            exportTextFile();
                            break;
                        case 3:
                            shareToLink();
                            break;
                        case 4:
                            exportAfterSync();
                            break;
                    }
                }
            });
        }
        if (!importFragment.isShowing() && !importFragment.isAdded() && weakReference.get() != null && !weakReference.get().isFinishing()) {
            importFragment.show(getSupportFragmentManager(), "showtype");
            importFragment.setAction3Visible(!textMode);
        }
    }

    /**
     * Sends the running copy total with event FD06003.
     */
    private void logCopy() {
        HashMap<String, String> params = new HashMap<>();
        params.put("d_result_copy", "" + copyCount);
        IDataUtils.reportEvent(weakReference.get(), "FD06003", params);
    }

    /**
     * Same local-or-server choice as loadLocalResult, without touching the files or the player. In
     * the sentence view the order switch changes before the text loads, and a cached result is not
     * checked against the server.
     */
    private void applyLocalResult(boolean textFlag) {
        File tmdFile;
        if (textFlag) {
            if (!StringUtils2.isBlank(paragraphText)) {
                if (!filterModal) {
                    binding.titleText.setText(paragraphText);
                } else {
                    binding.titleText.setText(filteredText);
                }
                updateOrderSwitch(typeOne);
            } else {
                syncAudioResult(false, 1);
            }

        } else {
            updateOrderSwitch(typeTwo);
            if (filterModal) {
                tmdFile = new File(getLocalEditPath());
            } else {
                tmdFile = new File(getLocalTxtPath());
            }
            if (serviceTime <= 0 || !tmdFile.exists() || tmdFile.length() <= 0) {
                serviceTime = 0;
                requestResult(true, filterModal ? 3 : typeOne);
            } else {
                String s = FileUtils3.readText(tmdFile.getPath());
                if (!StringUtils2.isBlank(s)) {
                    TransferResultList temp = new TransferResultList();
                    temp.setServicetime(serviceTime);
                    temp.setType(resultType);
                    temp.setResult(s);
                    if (StringUtils2.isEqualTrimmed(resultType, "1")) {
                        List<Paragraph> paragraphs = parseParagraphs(s);
                        temp.setParagraphs(paragraphs);
                    }
                    resultList = temp;
                    displayResult(temp);
                }
            }
        }
    }

    /**
     * The two animations are loaded once and get a new listener on each call. Opening shows the
     * list when the animation starts; closing hides it only at the end, then restores the header
     * and controls.
     */
    private void animateAudioList(boolean open) {
        if (open) {
            if (inAnimation == null) {
                inAnimation = AnimationUtils.loadAnimation(this, R.anim.audio_list_in);
            }
            inAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    binding.headerLayout.setVisibility(View.VISIBLE);
                    binding.controlLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });
            binding.headerLayout.clearAnimation();
            binding.headerLayout.startAnimation(inAnimation);
        } else {
            if (outAnimation == null) {
                outAnimation = AnimationUtils.loadAnimation(this, R.anim.audio_list_out);
            }
            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    binding.headerLayout.setVisibility(View.GONE);
                    binding.headerView.getRoot().setVisibility(View.VISIBLE);
                    binding.controlLayout.setVisibility(View.VISIBLE);
                }
            });
            binding.headerLayout.clearAnimation();
            binding.headerLayout.startAnimation(outAnimation);
        }
    }

    /**
     * Confirming sets the application-wide appInitialized flag, so later downloads in this process
     * skip the warning. Cancelling leaves the download button state (stateTwo) showing.
     */
    private void showMobileDataWarning() {
        BaseDialog tips = new BaseDialog(weakReference, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                ElsaviaTjApplication.appInitialized = true;
                downloadAudio();
            }

            @Override
            public void onCancel() {
                binding.rightLayout.setVisibility(View.GONE);
                setViewState(stateTwo);
            }
        });
        String message = String.format(getString(R.string.dialog_un_wifi_need_flow), fileSizeText);
        tips.setTitle(getString(R.string.tip));
        tips.showWithTitleAndButtons(message, getResources().getString(R.string.cancel),
                getResources().getString(R.string.download));
    }

    /**
     * The dialog is built once. Both buttons open the sentence view, and only onCancel also stores
     * showResultTips so that later edit taps skip the dialog.
     */
    private void showOrderSwitchTips() {
        if (tipsDialog == null) {
            tipsDialog = new BaseDialog(weakReference, new BaseDialog.DialogListener() {
                @Override
                public void onConfirm() {
                    applyLocalResult(false);
                }

                @Override
                public void onCancel() {
                    SettingsFactory.newInstance().setSetting("showResultTips", true);
                    applyLocalResult(false);
                }
            });
        }
        tipsDialog.setTitle(ResourceUtils.getString(R.string.orderswitch_title));
        tipsDialog.showWithTitleAndButtons(ResourceUtils.getString(R.string.orderswitch_content),
                getString(R.string.notips), getString(R.string.ok_iknow));
    }

    private BaseDialog tipsDialog;

    /**
     * A stored time of -1 means none is saved yet, so request 9003 is sent. Otherwise, for type
     * "1" orders, the switch tip appears when the stored time is earlier than the order's creation
     * time. A parse error is swallowed and leaves the tip hidden.
     */
    private void checkOrderSwitchTime() {
        long time = SettingsFactory.newInstance().getLong("transcriptResultResultType15or25Time", -1);
        if (time == -1) {
            requestNet(9003, false, null);
        } else {
            try {
                if (StringUtils2.isEqualTrimmed(resultType, "1")) {
                    boolean show = time < Long.parseLong(orderDetail.getEstablishtime());
                    showSwitchTip = show;
                    if (show) {
                        updateOrderSwitch(typeTwo);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private void showOrderError(int res) {
        AccountLogoutHelper.getInstance().showMessage(res,
                new BaseDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        UserSessionHelper.startMainActivity(TransferResultExActivity.this, null);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void showCompanyOutDialog(String message) {
        AccountLogoutHelper.getInstance().showMessageWithButton(message, ResourceUtils.getString(R.string.invoice_know),
                new BaseDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        UserSessionHelper.startTransferList(TransferResultExActivity.this, null);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    // 请求转写结果
    public void requestResult(boolean fromLocal, int dataType) {
        if (!StringUtils2.isBlank(audioId)) {
            JSONObject mLogJson = new JSONObject();
            try {
                String url;

                StringUtils2.isEqualTrimmed(resultType, "1");
                url = "https://www.transcribe.example/" + new StringBuilder("TranscriptOrderService/v1/audios/").append(audioId)
                        .append("/transcriptResults?resultType=").append(resultTypeFor(dataType)).toString();
                mLogJson.put("requestUrl", url);
                mLogJson.put("audioId", audioId);
                mLogJson.put("resultType", resultTypeFor(dataType));
            } catch (JSONException e) {
                AppLogger.error(TAG, e.getMessage());
            }
            waitLayerD.setTips("数据同步中......");
            requestNet(20033, fromLocal, mLogJson.toString());
        }
    }

    // 音频大小
    private void requestAudioSize() {
        if (!StringUtils2.isBlank(audioId)) {
            JSONObject mLogJson = new JSONObject();
            try {
                String url = "https://www.transcribe.example/" + new StringBuilder("TranscriptOrderService/v1/audios/")
                        .append(audioId).append("/size").toString();
                mLogJson.put("audioId", audioId);
                mLogJson.put("userId", AccountManager.getInstance().getmUserid());
                mLogJson.put("requestUrl", url);
            } catch (JSONException e) {
                AppLogger.error(TAG, e.getMessage());
            }
            requestNet(2012, true, mLogJson.toString());
        }
    }

    /**
     * The order matters: loadWaveform fills waveData, refreshWaveModel derives totalDuration from
     * it, and the player range is set to the full waveform length in ms. In edit mode the sentence
     * range is applied again. Any exception is logged and swallowed.
     */
    private void prepareAudio() {
        try {
            if (resultReady && localFileReady) {
                loadWaveform();
                refreshWaveModel();
                createPlayer(getDownloadDir() + audioFileName);
                audioPlayer.setRange(0, waveData.length * pageSize);

                if (editMode) {
                    playSentence();
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "", e);
        }
    }

    /**
     * Both files present gives stateFour and the edit button unless editing. Otherwise editing
     * gives stateThree, onlyUpdate just hides the wave, and a refresh shows the download state
     * when offline. When online it only re-applies stateOne if that state is already active.
     */
    @SuppressLint("NewApi")
    private void updateViewState(boolean onlyUpdate) {
        //默认隐藏编辑按钮
        binding.rightLayout.setVisibility(View.GONE);
        if (resultReady && localFileReady) {
            AppLogger.debug("TransferResultExActivity", "------------> 3.1");
            setViewState(stateFour);
            if (!editMode) {
                AppLogger.debug("TransferResultExActivity", "------------> 3.2");
                binding.rightLayout.setVisibility(View.VISIBLE);
            }
        } else {
            AppLogger.debug("TransferResultExActivity", "------------> 4");
            if (!editMode) {
                AppLogger.debug("TransferResultExActivity", "------------> 4.1");
                if (!onlyUpdate) {
                    AppLogger.debug("TransferResultExActivity", "------------> 4.2");
                    if (NetworkUtils.isNetworkConnected()) {
                        AppLogger.debug("TransferResultExActivity", "------------> 4.3");
                        if (viewState == stateOne) {
                            setViewState(stateOne);
                        }
                    } else {
                        AppLogger.debug("TransferResultExActivity", "------------> 4.4");
                        //切换到选择下载状态
                        setViewState(stateTwo);
                    }
                } else {
                    AppLogger.debug("TransferResultExActivity", "------------> 4.5");
                    binding.waveLayout.setVisibility(View.GONE);
                }
            } else {
                AppLogger.debug("TransferResultExActivity", "------------> 4.6");
                setViewState(stateThree);
            }
        }
    }

    /**
     * The binding must exist before any other initialisation step. The filter switch starts
     * selected to match filterModal.
     */
    private void initDataBinding() {
        binding = DataBindingUtil.setContentView(TransferResultExActivity.this, R.layout.activity_transfer_result_ex);
        switchImage = findViewById(R.id.img_switch_wordsflite);
        switchImage.setOnClickListener(clickListener);
        switchImage.setSelected(filterModal);
    }

    private ImageView switchImage;

    /**
     * 初始化title
     */
    private void initTitle() {
        // 初始化各个按钮
        backButton = findViewById(R.id.include_head_retrun);
        audioListLayout = findViewById(R.id.audioListLL);
        shareLayout = findViewById(R.id.shareLL);
        titleView = findViewById(R.id.title_center);

        // 初始化点击事件
        backButton.setOnClickListener(clickListener);
        audioListLayout.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
        titleView.setOnClickListener(clickListener);

        // The sentence editor rejects emoji. The keyboard's action key ends the edit, and
        // returning true consumes the action.
        binding.nameEdit.setFilters(new InputFilter[]{new EmojiFilter()});
        binding.nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                finishEditing();
                return true;
            }
        });
    }

    /**
     * initDataBinding runs first because every later step uses binding. setEditMode(false) is safe
     * before any edit because its false branch checks editingParagraph for null. The adapter is
     * created while audioInfos is still null; onCreate supplies the list afterwards.
     */
    private void initViews() {

        initDataBinding();

        initLoadingLayer();

        checkOrderSwitchTime();
        initTitle();
        initPlaceholder();

        //不显示编辑页
        setEditMode(false);

        bindClickListeners();
        initWaveView();

        setupRecycler();

        registerKeyboardListener(binding.titleText.getRootView());
        updateProgress(1, 0);

        AppLogger.debug("TransferResultExActivity", "------------> 4");
    }

    private void initLoadingLayer() {
        waitLayer = ProgressDialogHelper.create(weakReference);
        waitLayer.setTips("数据同步中......");
    }

    /**
     * Treats a point file of zero length as broken and deletes it, so the next download starts
     * from an empty file.
     */
    private boolean checkLocalFile() {
        //检测本地音阶文件
        if (FileUtils3.getLength(getOutputTxtPath()) != 0) {
            return true;
        }
        AppLogger.error("--有问题的文件", "删掉重来---");
        FileUtils3.delete(getOutputTxtPath());
        return false;
    }

    /**
     * Deletes the files inside a directory and recurses into each subdirectory, deleting it
     * afterwards; the directory itself stays. Returns true only when at least one subdirectory was
     * found. A missing path or a plain file returns false.
     */
    public static boolean deleteDirectory(String filePath) {
        boolean flag = false;
        File file = new File(filePath);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            if (filePath.endsWith(File.separator)) {
                temp = new File(filePath + tempList[i]);
            } else {
                temp = new File(filePath + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                //先删除文件夹里面的文件
                deleteDirectory(filePath + "/" + tempList[i]);
                //再删除空文件夹
                deleteFolder(filePath + "/" + tempList[i]);
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 删除文件夹
     */
    public static void deleteFolder(String folderPath) {
        try {
            //删除完里面所有内容
            deleteDirectory(folderPath);
            String filePath = folderPath;
            filePath = filePath.toString();
            File myFilePath = new File(filePath);
            //删除空文件夹
            myFilePath.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the sentence playing at a time in seconds and stores its start offset in the full text
     * for highlightSentence. Times past the last paragraph are moved to the middle of the last
     * sentence once a sentence has been matched. Example: a first paragraph of size 50, then a
     * prefix of length 3 and a 10-character first sentence, puts the second sentence at offset 63.
     */
    private Sentence findSentenceAt(float time) {
        if (time < 0 || resultList == null) {
            return null;
        }
        int sumCount = 0;
        int len;
        // Fast path: a time strictly inside the cached sentence returns it without a scan.
        if (currentSentence != null && time > currentSentence.getStartTime() && time < currentSentence.getEndTime()) {
            return currentSentence;
        }

        List<Paragraph> pList = resultList.getParagraphs();
        if (currentSentence != null && time > pList.get(pList.size() - 1).getPEndTime()) {
            List<Sentence> sList = pList.get(pList.size() - 1).getSentences();
            Sentence sen = sList.get(sList.size() - 1);
            time = (sen.getEndTime() + sen.getStartTime()) / 2;
        }

        len = resultList.getParagraphs().size();
        for (int i = 0; i < len; i++) {
            Paragraph para = resultList.getParagraphs().get(i);
            if (para != null && time < para.getPEndTime()) {
                for (Sentence sen : para.getSentences()) {
                    sen.getContent();
                    if (time < sen.getEndTime()) {
                        sen.setSelectStartOffset(sumCount + para.prefix.length());
                        currentSentence = sen;
                        return sen;
                    } else {
                        sumCount += sen.getContent().length();
                    }
                }
            }
            sumCount += para.getPraragraphSize();
            para.getParaghStr();
        }
        return null;
    }

    // 根据文本偏移定位段落及句子，并记录可编辑的段落副本
    private Paragraph findParagraphAt(int offset) {
        TransferResultList list = this.resultList;
        if (list != null) {
            List<Paragraph> paragraphs = list.getParagraphs();
            if (paragraphs != null) {
                int len = paragraphs.size();
                int sumCount = 0;
                for (int i = 0; i < len; i++) {
                    Paragraph para = paragraphs.get(i);
                    if (para != null) {
                        para.setSelectPosition(0);
                        para.setSelectSenIndex(0);
                        String paraText = para.getParaghStr();
                        sumCount += paraText.length();
                        if (offset < sumCount) {
                            int posInPara = paraText.length() - (sumCount - offset);
                            Iterator<Sentence> iterator = para.getSentences().iterator();
                            int senCount = 0;
                            int senIdx = 0;
                            while (true) {
                                if (!iterator.hasNext()) {
                                    // If the offset lies past all sentence text, the last sentence
                                    // is chosen, clamped to index 0 for an empty list.
                                    para.setSelectSenIndex(--senIdx >= 0 ? senIdx : 0);
                                    break;
                                }
                                String content = iterator.next().getContent();
                                senCount += content.length();
                                if (posInPara <= senCount) {
                                    para.setSelectSenIndex(senIdx);
                                    para.setSelectPosition(posInPara - senCount + content.length());
                                    break;
                                }
                                senIdx++;
                            }
                            // Only a clone is edited. saveEdits writes it back into resultList.
                            editingParagraph = para.cloneParagraph();
                            return para;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Takes seconds as text, blank meaning 0, and formats them as a duration in ms: "75" becomes
     * 75000 ms. Callers pass whole seconds, so the fraction is already dropped.
     */
    private String formatTime(String timeStamp) {
        float second = 0.0f;

        if (StringUtils2.isBlank(timeStamp)) {
            timeStamp = "0";
        }
        second = Float.valueOf(timeStamp);
        int time = (int) (second * 1000f);
        return DateTimeUtils.formatSignedDurationSafe(time);
    }

    /**
     * The toast is posted to the UI thread. Any partly written temporary share file is deleted.
     */
    private void showDownloadFailed() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.postShortCustomToast("下载失败");
            }
        });
        if (!StringUtils2.isBlank(shareFileName)) {
            File formfile = new File(AppConfig.getTempPath() + shareFileName);
            if (formfile.exists()) {
                formfile.delete();
            }
        }
    }

    /**
     * DownloadCallback receives the export type: 1 for the sentence export, 2 for the paragraph
     * export. Download progress is ignored.
     */
    private void requestExport(String url, final int resultType) {
        UploadApi.downloadFile("https://www.transcribe.example/", url, new DownloadCallback(this, resultType), new ProgressResponseBody.ProgressListener() {
            @Override
            public void onProgress(long contentLength, long bytesRead, boolean done) {
            }
        });
    }

    private void exportText() {
        // Cleared first so that a later upload response does not start a second export.
        pendingExport = false;
        if (TextUtils.isEmpty(binding.titleText.getText().toString())) {
            mHandler.sendEmptyMessage(-1);
            ToastUtil.makeCustomToast(getString(R.string.error_empty_export_content), Toast.LENGTH_LONG)
                    .show();
            return;
        }
        JSONObject mLogJson = new JSONObject();
        String url;
        // The filter flag is sent as 1 or 0. Text mode uses the paragraph export path with type 2;
        // the sentence view uses the order export path with type 1.
        int temp = filterModal ? 1 : 0;
        try {
            url = "https://www.transcribe.example/"
                    + new StringBuilder("TranscriptOrderService/v2/audios/").append(audioId)
                    .append("/transcriptResults?action=export&outputType=1&isFilterModalParticle=").append(temp)
                    .append("&fileType=1").toString();

            mLogJson.put("requestUrl", textMode ? "https://www.transcribe.example/" +
                    new StringBuilder("XFTJAppAdaptService/v2/audios/").append(audioId)
                            .append("/transcriptResults/15/export").toString() : url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (textMode) {
            url = new StringBuilder("XFTJAppAdaptService/v2/audios/").append(audioId)
                    .append("/transcriptResults/15/export?isFilterModalParticle=").append(temp).toString();
            requestExport(url, 2);
        } else {
            url = new StringBuilder("TranscriptOrderService/v2/audios/").append(audioId)
                    .append("/transcriptResults?action=export&outputType=1&isFilterModalParticle=").append(temp).append("&fileType=1")
                    .toString();
            requestExport(url, 1);
        }
    }

    /**
     * Writes the shown text on a worker thread to a file named after the audio title, with both
     * kinds of colon replaced by "-": a title "09:30 call" becomes "09-30 call.txt". When the file
     * exists afterwards, msgExport makes onMessage open the share screen.
     */
    private void exportTextFile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String exportPath = getExportPath();
                if (StringUtils2.isBlank(exportPath)) {
                    return;
                }
                String string = binding.titleText.getText().toString();
                if (TextUtils.isEmpty(string)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.makeCustomToast(getString(R.string.error_empty_export_content), Toast.LENGTH_LONG)
                                    .show();
                            logExportEvent(false);
                        }
                    });
                } else {
                    mHandler.sendEmptyMessage(-4);
                    FileUtils3.writeText(exportPath, string, true);
                    if (!new File(exportPath).exists()) {
                        logExportEvent(false);
                        return;
                    }
                    mHandler.sendEmptyMessage(msgExport);
                }
            }
        }).start();
    }

    /**
     * Local copy of the plain result. It is read when filterModal is false and written by
     * saveResultFile with flag false.
     */
    private String getLocalTxtPath() {
        //存用户编辑后的内容
        return (AppConfig.getContentPath() + audioId + ".txt");
    }

    /**
     * Local copy of the filtered result, the "_3" variant.
     */
    private String getLocalEditPath() {
        //存用户编辑后的内容
        return (AppConfig.getContentPath() + audioId + "_3.txt");
    }

    /**
     * Enters edit mode for the selected sentence and limits playback to it. Example: a sentence
     * from 12.5 s to 15.2 s gives a range of 12500–15200 ms. The waveform is cut to samples
     * 625–760, 135 samples, and its cursor starts at 0.
     */
    private void playSentence() {
        if (audioPlayer != null) {
            wasPlayingBeforeEdit = audioPlayer.isPlaying();
        }
        // Edit mode and the keyboard come on even when the files are not ready; only the seek and
        // the waveform cut need them.
        setEditMode(true);
        showKeyboard();
        if (editingParagraph == null || !resultReady || !localFileReady) {
            return;
        }

        int idx = editingParagraph.getSelectSenIndex();
        List<Sentence> sentences = editingParagraph.getSentences();
        if (sentences == null) {
            return;
        }
        Sentence sentence = sentences.get(idx);
        if (sentence == null) {
            return;
        }

        long startPos = (long) (sentence.getStartTime() * 1000);
        long endPos = (long) (sentence.getEndTime() * 1000);
        playRange[0] = startPos;
        playRange[1] = endPos;

        long needPlayPos = (long) (sentence.getStartTime() * 1000);
        if (audioPlayer != null) {
            lastPosition = getPlayPosition();
            setPlayPosition(needPlayPos);
            updateTimeLabel();
            audioPlayer.setRange((int) startPos, (int) endPos);
            audioPlayer.seekTo((int) needPlayPos);
            // After the seek into the sentence, the delayed msgPlayTick pauses playback, so the
            // sentence waits for an explicit play.
            mHandler.sendEmptyMessageDelayed(msgPlayTick, 100);
        }
        if (waveData == null || waveData.length <= 0) {
            return;
        }

        long startIdx = startPos / pageSize;
        long endIdx = endPos / pageSize;

        if (endIdx <= 0) {
            return;
        }

        int needLen = (int) (endIdx - startIdx);
        // When the waveform is shorter than the sentence end, the slice is shortened. When it does
        // not even reach the start, the slice is empty.
        if (waveData.length >= startIdx && startIdx <= endIdx) {
            if (waveData.length < endIdx) {
                AppLogger.debug(TAG, "==========WAVE IS SHORT====");
                needLen = (int) (waveData.length - startIdx);
            }
        } else {
            AppLogger.debug(TAG, "==========WAVE IS TOO SHORT====");
            needLen = 0;
        }

        short[] cropArray = new short[needLen];
        try {
            System.arraycopy(waveData, (int) startIdx, cropArray, 0, needLen);

            waveData = cropArray;

            refreshWaveModel();

            binding.waveformView.setCurrentTime(needPlayPos - startPos);
            binding.waveformView.invalidate();

        } catch (ArrayIndexOutOfBoundsException e) {
            AppLogger.error("音波绘画错误", "---");
        }
    }

    /* 播放的状态监听，包括onCompletion, onPlayProgress和onError */
    private final class AudioPlaybackListener implements PlaybackListener {

        @Override
        public void onProgress(int position) {
            if (audioPlayer != null && audioPlayer.isPlaying() && waveData != null) {
                final Message msg = playHandler.obtainMessage();
                msg.what = 0;
                // The position in ms passes through unless its sample index minus the range start
                // is beyond the waveform, in which case it is capped at waveData.length *
                // pageSize.
                int index = position / pageSize - playRange[0] > waveData.length
                        ? waveData.length * pageSize : position;
                setPlayPosition(index);
                playHandler.sendMessage(msg);
            }
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (audioPlayer != null && mp != null) {
                if (waveData != null) {
                    final Message msg = playHandler.obtainMessage();
                    msg.what = 0;
                    // Completion puts the cursor at the end of the range, range start plus slice
                    // length. When the editor is visible, resumePlayback sees the position at
                    // totalDuration, jumps back to the range start, and so loops the sentence.
                    int pos = waveData.length * pageSize + (int) playRange[0];
                    setPlayPosition(pos);

                    playHandler.sendMessage(msg);

                    pausePlayback();
                    //编辑状态下播放结束后继续播放
                    if (binding.bottomScroll.getVisibility() == View.VISIBLE) {
                        resumePlayback();
                    }
                }
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Player errors are only logged.
            AppLogger.error("-onError--", "---");
            return true;
        }

    }

    /**
     * Opens the share screen with the exported text file, named after the audio title. Nothing
     * happens once the activity is finishing.
     */
    private void shareFile() {
        String shareFilePath = getExportPath();
        mHandler.sendEmptyMessage(-1);
        if (weakReference.get() == null || weakReference.get().isFinishing()) {
            return;
        }
        ShareInfo shareInfoByType = new ShareInfo();
        shareInfoByType.setTitle(ResourceUtils.getString(R.string.share_apptitle));
        shareInfoByType.setContent(ResourceUtils.getString(R.string.share_appcontent));
        shareInfoByType.setTargetUrl("https://www.transcribe.example/appshare.html");
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("share_info", shareInfoByType);
        intent.putExtra("share_type", 1);
        intent.putExtra("share_path", shareFilePath);
        intent.putExtra("share_audioname", audioTitle + ".txt");
        intent.putExtra("account_info", "1");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * 筛选出转写完成的音频
     */
    private void buildSelectedAudios() {
        ArrayList<AudioInfo> audios = orderDetail.getAudioInfos();
        if (audios != null && audios.size() > 0) {
            audioInfos = new ArrayList<>();
            for (AudioInfo audio : audios) {
                if (audio != null && "2".equals(audio.getTranscriptstatus())) {
                    audioInfos.add(audio);
                    selectedMap.put(audio.getAudioid(), false);
                }
            }
        }
    }

    /**
     * Same share screen as shareFile, but with the downloaded document and the doc suffix in the
     * "word" extra.
     */
    private void shareWordFile(String filePath) {
        mHandler.sendEmptyMessage(-1);
        if (weakReference.get() == null || weakReference.get().isFinishing()) {
            return;
        }
        ShareInfo shareInfoByType = new ShareInfo();
        shareInfoByType.setTitle(ResourceUtils.getString(R.string.share_apptitle));
        shareInfoByType.setContent(ResourceUtils.getString(R.string.share_appcontent));
        shareInfoByType.setTargetUrl("https://www.transcribe.example/appshare.html");
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("share_info", shareInfoByType);
        intent.putExtra("share_type", 1);
        intent.putExtra("share_path", filePath);
        intent.putExtra("share_audioname", shareFileName);
        intent.putExtra("word", docSuffix);
        intent.putExtra("account_info", "1");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * 创建word文件，先清空所在目录及其中的文件
     *
     * @param word_name
     * @return
     */
    private String createWordFile(String word_name) {
        AppLogger.error("-share word-name-", "" + word_name);
        File file = new File(AppConfig.getTempPath() + word_name);

        //判读该文件目录是否存在，如果存在，删除目录里的所有文件
        if (file.getParentFile().exists()) {
            String del_path = file.getParent();
            deleteDirectory(del_path);
        }

        //判读该文件目录是否存在,false则新建
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        if (file.exists()) {
            //已经存在该文件删除
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            AppLogger.error(TAG, "word没有创建成果");
        }
        return file.getPath();
    }

    /**
     * 更新音频当前播放时间
     */
    private void updateTimeLabel() {
        String pos = formatTime("" + getPlayPosition() / 1000);
        String dur = formatTime("" + totalDuration / 1000);
        if (!editMode) {
            binding.durationText.setText(pos + '/' + dur);
        } else {
            binding.timeText.setText(pos);
        }
    }

    /**
     * Builds the spannable once from the full result string and reuses it. Each call clears its
     * spans and colours only the given sentence, and only when both files are ready. Code that
     * changes the text must null spannableText so it is rebuilt. Errors such as an offset past the
     * end are logged.
     */
    private SpannableStringBuilder highlightSentence(Sentence segment) {
        try {
            if (spannableText == null && resultList != null) {
                String text = ""
                        + resultList.getResultStr();
                spannableText = new SpannableStringBuilder(text);
            }
            SpannableStringBuilder stringBuffer = spannableText;
            if (stringBuffer != null) {
                stringBuffer.clearSpans();

                if (segment != null && !StringUtils2.isBlank(segment.getContent()) && resultReady && localFileReady) {
                    int begin = segment.getSelectStartOffset();
                    int end = begin + segment.getContent().length();
                    spannableText.setSpan(highlightSpan, begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "", e);
        }
        return spannableText;
    }

    /**
     * 更新进度条百分比
     */
    private void updateProgress(long totalSize, long progressSize) {
        if (totalSize == 0) {
            totalSize = 1;
            progressSize = 0;
        }


        int percent = (int) (100 * progressSize / totalSize);
        binding.progressView.setProgress(percent);
        binding.endText.setText(percent + "%");
        if (progressSize > 0 && totalSize > 0) {
            String progressStr = FileSizeUtils.formatFileSize(progressSize);
            String totalStr = FileSizeUtils.formatFileSize(totalSize);
            binding.tipText.setText(progressStr + '/' + totalStr);
            if (progressSize == totalSize) {
                binding.tipText.setText(totalStr);
            }
        }
    }

    /**
     * Point file for the audio, under the wave path.
     */
    private String getOutputTxtPath() {
        return AppConfig.getWavePath() + audioId + ".txt";
    }

    /**
     * Colons in the title are replaced so that the title can be used as a file name.
     */
    private String getExportPath() {
        return AppConfig.getTransSharePath() + audioTitle.replace(":", "-").replace("：", "-") + ".txt";
    }

    private String getDownloadDir() {
        return AppConfig.getTransAudioPath();
    }

    /**
     * Flattens every paragraph into one "datalist" array of sentence objects. That array is
     * written into rawJson, so other top-level fields of the parsed result are kept in the upload.
     * A JSON error or a null list gives "".
     */
    private String serializeResult(TransferResultList trlist) {
        String json = "";
        JSONObject perText;
        JSONObject eng;
        if (trlist != null) {
            try {
                JSONArray sentences = new JSONArray();
                for (Paragraph para : trlist.getParagraphs()) {
                    for (Sentence sentence : para.getSentences()) {
                        perText = new JSONObject();
                        perText.put("content", sentence.getContent());
                        perText.put("startTime", sentence.getStartTime());
                        perText.put("index", sentence.getIndex());
                        perText.put("endTime", sentence.getEndTime());
                        perText.put("si", sentence.getSi());
                        perText.put("sc", sentence.getSc());
                        perText.put("speaker", sentence.getSpeaker());
                        sentences.put(perText);
                    }
                }
                eng = rawJson;
                if (eng == null) {
                    eng = new JSONObject();
                }
                eng.put("datalist", sentences);
                json = eng.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                json = "";
            }
        }
        AppLogger.info(TAG, "wrapJson:" + json);
        return json;
    }

    /**
     * 弹出输入法
     */
    private void showKeyboard() {

        InputMethodManager imm = (InputMethodManager) binding.nameEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown for the sentence editor only.
        imm.showSoftInput(binding.nameEdit, 0);
    }

    /**
     * 隐藏输入法
     */
    public void hideKeyboard() {
        // Uses the decor view's window token; with no decor view yet, nothing is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * With unsynced edits, the upload goes first and the export waits for the 20100 response
     * through pendingExport. Otherwise it exports at once.
     */
    private void exportAfterSync() {
        mHandler.sendEmptyMessage(-4);
        if (edited) {
            pendingExport = true;
            uploadTranscript();
            return;
        }
        exportText();
    }

    /**
     * Uploads the edited sentences and marks the record with the current save time and is_edit 1,
     * then clears edited. The record key depends on filterModal, so this must run before the
     * filter changes.
     */
    private void syncEdits() {
        if (edited) {
            AppLogger.error("有编辑 同步", "---" + serviceTime);
            syncEditsToServer();
            String[] keys = {"save_result_time", "is_edit"};
            Object[] values = {serviceTime, 1};
            ResultInfoManager.getInstance().updateResultColumns(filterModal ? audioId + "_3" : audioId,
                    keys, values);
            AppLogger.error("保存修改时间---" + filterModal, "----" + serviceTime);
            edited = false;
        }
    }

    private void initPlaceholder() {

    }

    /**
     * The adapter starts without data, since onCreate supplies audioInfos later. Row clicks go to
     * the shared clickListener through audioItemLL.
     */
    private void setupRecycler() {

        audioListAdapter = new AudioListAdapter(weakReference, audioInfos);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                weakReference.get(), 0,
                (int) (getResources().getDimension(R.dimen.order_line_h)),
                getResources().getColor(R.color.seacher_header_strike_color));
        dividerItemDecoration.setLeftOffset(getResources().getDimension(R.dimen.border_margin));

        binding.recyclerView.addItemDecoration(dividerItemDecoration);
        binding.recyclerView.setAdapter(audioListAdapter);

        audioListAdapter.setAudioItemClick(clickListener);

    }

    /**
     * 创建播放器
     */
    private void createPlayer(final String txtName) throws IOException {

        audioPlayer = new TimedMediaPlayer(this, txtName, new AudioPlaybackListener());
        updateTimeLabel();
    }

    /**
     * 获取分段转写结果
     *
     * @param flag 是否来自本地
     */
    private void syncAudioResult(final boolean flag, final int type) {
        if (StringUtils2.isBlank(audioId)) {
            return;
        }
        JSONObject logJson = new JSONObject();
        try {
            logJson.put("requestUrl", "https://www.transcribe.example/XFTJAppAdaptService/v2/audios/" + audioId
                    + "/transcriptResults/15");
            logJson.put("audioId", audioId);
            logJson.put("resultType", type == 1 ? "1" : "3");
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage());
        }
        waitLayerD.setTips("数据同步中......");
        if (waitLayer != null && !waitLayer.isShowing()) {
            waitLayer.show();
        }
        requestNet(20034, flag, logJson.toString(), new NetCallback<AudioResultEntity>(AudioResultEntity.class) {
            @Override
            public void onFailure(final String code, String msg) {
                if (weakReference.get() != null && !weakReference.get().isFinishing()) {
                    mHandler.sendEmptyMessage(-1);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (waitLayer != null && waitLayer.isShowing()) {
                                waitLayer.hide();
                            }
                            if (!"100019".equalsIgnoreCase(code) && !"900015".equals(code)) {
                                ToastUtil.makeCustomToast("当前订单转写结果获取失败", Toast.LENGTH_SHORT).show();
                            } else {
                                showCompanyOutDialog(ResourceUtils.getString(R.string.company_out));
                            }
                        }
                    });
                }
            }

            @Override
            public void onRawResult(String s) {

            }

            @Override
            public void onListSuccess(ArrayList<AudioResultEntity> list) {

            }

            @Override
            public void onSuccess(AudioResultEntity entity) {
                // Runs on the callback's thread before the UI post, so paragraphText and
                // filteredText are set before they are shown.
                handleAudioResult(entity);
                mHandler.sendEmptyMessage(-1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (weakReference.get() != null && !weakReference.get().isFinishing()) {
                            AppLogger.error("当前新订单转写结果", "---");
                            if (waitLayer != null && waitLayer.isShowing()) {
                                waitLayer.hide();
                            }
                            if (filterModal) {
                                binding.titleText.setText(filteredText);
                            } else {
                                binding.titleText.setText(paragraphText);
                            }
                            updateOrderSwitch(typeOne);
                        }
                    }
                });
            }

            @Override
            public void onResult(int key, OperationResult result, int requestType) {
                onResultAction(false, key, result, requestType);
            }
        });
    }

    /**
     * 按分句结果进行转换
     *
     * @param resultString
     * @return
     */
    private List<Paragraph> parseParagraphs(String resultString) {

        List<Paragraph> paras = new ArrayList<Paragraph>();
        try {

            if (!TextUtils.isEmpty(resultString)) {
                Paragraph paragh;

                Sentence sen;
                List<Sentence> list = null;

                JSONObject resultJson = new JSONObject(resultString);
                rawJson = resultJson;
                // "datalist" is removed from the parsed object, so rawJson keeps only the other
                // top-level fields for serializeResult.
                JSONArray sentences = (JSONArray) resultJson.remove("datalist");
                JSONObject object;
                if (sentences != null && sentences.length() > 0) {
                    int len = sentences.length();
                    int si = -1;

                    int pcount = -1;

                    for (int i = 0; i < len; i++) {
                        object = sentences.getJSONObject(i);
                        sen = new Sentence();

                        sen.setContent(JsonUtils.optString(object, "content"));
                        sen.setStartTime((float) JsonUtils.optDouble(object, "startTime"));
                        sen.setEndTime((float) JsonUtils.optDouble(object, "endTime"));
                        sen.setIndex(JsonUtils.optInt(object, "index"));
                        sen.setSi(JsonUtils.optInt(object, "si"));
                        sen.setRl(JsonUtils.optString(object, "rl"));
                        sen.setSc(JsonUtils.optString(object, "sc"));
                        sen.setSpeaker(JsonUtils.optString(object, "speaker"));
                        sen.setRl(JsonUtils.optString(object, "rl"));
                        StringUtils2.safeLength(sen.getContent());
                        if (si != sen.getSi()) {
                            si = sen.getSi();

                            pcount++;
                            paragh = new Paragraph();
                            paragh.setIndex(pcount);
                            list = new ArrayList<Sentence>();
                            paragh.setSentences(list);
                            paras.add(paragh);
                        }

                        list.add(sen);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "", e);
        }
        return paras;
    }

    /**
     * Finishes at once without an order. initViews must run before buildSelectedAudios, because
     * the adapter it creates then receives the list. With one audio or none, the audio-list switch
     * is hidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("orderDetail")) {
            orderDetail = (OrderDetailEntity) intent.getSerializableExtra("orderDetail");
        }
        if (orderDetail == null) {
            finish();
            return;
        }
        resultType = orderDetail.getType();
        initViews();
        buildSelectedAudios();
        audioListAdapter.setCreateTime(orderDetail.getEstablishtime());
        audioListAdapter.setAudios(audioInfos);
        audioListAdapter.notifyDataSetChanged();
        if (audioInfos == null || audioInfos.size() == 1) {
            audioListLayout.setVisibility(View.GONE);
            titleView.setOnClickListener(null);
        }
        if (audioInfos != null && audioInfos.size() > 0) {
            AudioInfo audio = audioInfos.get(0);
            audioId = audio.getAudioid();
            fileId = audio.getFileId();
            audioTitle = audio.getAudiotitle();
            titleView.setText(audioTitle);
            if (!TextUtils.isEmpty(audioId)) {
                remoteFileSize = SettingsFactory.newInstance().getLong(audioId);
            }
            // A cached size loads local data right away; otherwise loading waits for the 2012
            // response.
            if (remoteFileSize > 0) {
                fileSizeText = FileSizeUtils.formatFileSize(remoteFileSize);
                binding.tipText.setText(fileSizeText);
                loadLocalResult(false, false);
                sizeKnown = true;
            } else {
                requestAudioSize();
            }
        } else {
            finish();
        }
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_ACTION);
        // On API 33 and above the runtime receiver is registered with an explicit export flag.
        // Registration also happens after the finish() above, and onDestroy unregisters it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(networkReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(networkReceiver, filter);
        }
    }

    /**
     * Maps the handler codes: pause, leave edit mode, show the keyboard, share the exported file,
     * update progress. msgProgress carries the total in arg2 and the bytes done in arg1.
     */
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case msgPlayTick:
                pausePlayback();
                break;
            case msgUiRefresh:
                setEditMode(false);
                break;
            case msgShowKeyboard:
                showKeyboard();
                break;
            case msgExport:
                shareFile();
                break;
            case msgProgress:
                updateProgress(msg.arg2, msg.arg1);
                AppLogger.debug("TransferResultExActivity", "------------> 2");
                break;
        }
    }

    /**
     * Receives every request that has no callback of its own, keyed by operation type. Codes
     * 200001 and 200004 are handled for any operation before the switch.
     */
    @Override
    public void onOperationResult(int requestType, OperationResult result, int operationType) {
        AppLogger.debug("TransferResultExActivity", "------------> errorCode : " + requestType + "requestType" + operationType);
        BaseEntity eventInfo = null;
        String retCode;
        if (result != null) {
            eventInfo = (BaseEntity) result;
            retCode = eventInfo.getRetCode();
            if ("200001".equalsIgnoreCase(retCode)) {
                showOrderError(R.string.order_not_exit);
            } else if ("200004".equalsIgnoreCase(retCode)) {
                UserSessionHelper.startMainActivity(TransferResultExActivity.this, null);
            }
        } else {
            retCode = "";
        }
        switch (operationType) {
            case 20033:
                if ("000000".equals(retCode) && result instanceof TransferResultList) {
                    //转写结果
                    boolean isOneTranscript = StringUtils2.isEqualTrimmed(resultType, "1");
                    // The speed control is shown only for type "1" orders with language 1.
                    if (isOneTranscript && orderDetail.getO_Language() == 1) {
                        binding.speedLayout.setVisibility(View.VISIBLE);
                    } else {
                        binding.speedLayout.setVisibility(View.INVISIBLE);
                    }
                    handleNetResult((TransferResultList) result);
                } else if ("100019".equalsIgnoreCase(retCode) || "900015".equals(retCode)) {
                    showCompanyOutDialog(ResourceUtils.getString(R.string.company_out));
                }

                break;
            case 2008:
                if (!"000000".equals(retCode) || eventInfo == null) {
                    // Code 000009 gives a file name in desc. The name is stored and written to a
                    // new or existing record, and pendingRequests is left unchanged.
                    if ("000009".equals(retCode) && eventInfo != null) {//预先处理下载
                        //重新记录文件名字
                        AppLogger.error("预先处理下载", "---");
                        String fName = eventInfo.getDesc();
                        getDownloadDir();
                        audioFileName = fName;
                        long timeRs = System.currentTimeMillis();
                        boolean flags = ResultInfoManager.getInstance().insertResult(buildResultInfo(timeRs, filterModal));
                        if (!flags) {
                            AppLogger.error("创建db记录失败", "尝试更新");
                            ResultInfoManager.getInstance().updateResultColumn(filterModal ? audioId + "_3" : audioId,
                                    "audio_file_name", fName);
                        }
                        AppLogger.error("记录文件名称", "---" + audioFileName);
                        return;
                    }
                    // Any other failure counts the download as finished and shows the download
                    // state again.
                    pendingRequests--;
                    localFileReady = false;
                    AppLogger.debug("TransferResultExActivity", "------------> 3");
                    setViewState(stateTwo);
                    return;
                }
                String fName = eventInfo.getDesc();
                String filePath = getDownloadDir() + fName;
                if (!StringUtils2.isBlank(fName) && FileUtils3.exists(filePath)) {
                    long tmpLocalSize = FileUtils3.getLength(filePath);
                    // A file smaller than the known server size clears the cached size and starts
                    // over through the save button.
                    if (tmpLocalSize < remoteFileSize) {//没有下载到对应的文件大小
                        //清除记录
                        SettingsFactory.newInstance().setSetting(audioId, 0);
                        binding.saveButton.performClick();
                        return;
                    }
                    localFileReady = true;
                    audioFileName = fName;
                    // The file name is written only to the record under the bare audioId.
                    ResultInfoManager.getInstance().updateResultColumn(audioId, "audio_file_name", fName);
                    prepareAudio();
                    if (!editMode) {
                        updateViewState(false);
                    }
                }
                // pendingRequests is also decremented when the name is blank or the file is
                // missing. The state is recomputed once both downloads are done.
                pendingRequests--;
                if (pendingRequests == 0) {
                    updateViewState(false);
                }
                break;
            // A present point file makes resultReady true and rebuilds the player; a failure shows
            // the download state.
            case 2009:
                if (!"000000".equals(retCode)) {
                    pendingRequests--;
                    resultReady = false;
                    setViewState(stateTwo);
                    return;
                }
                //拿下来之后，点击查看直接播放
                if (FileUtils3.exists(getOutputTxtPath())) {
                    resultReady = true;
                    prepareAudio();
                    if (!editMode) {
                        updateViewState(false);
                    }
                }

                pendingRequests--;
                if (pendingRequests == 0) {
                    updateViewState(false);
                }
                break;
            // The upload has finished, so an export waiting in exportAfterSync starts now.
            case 20100:
                if (pendingExport) {
                    exportText();
                }
                break;
            case 2012:
                if ("000000".equals(retCode) && result instanceof GetAudioSizeEntity) {
                    GetAudioSizeEntity resultInfo = (GetAudioSizeEntity) result;
                    long fileSize = resultInfo.getFileSize();
                    remoteFileSize = fileSize;
                    // Only positive sizes are cached, so an unknown size is asked for again next
                    // time. Whether or not the request succeeded, loading starts while sizeKnown
                    // is false.
                    if (fileSize > 0) {
                        SettingsFactory.newInstance().setSetting(audioId, fileSize);
                    }
                    fileSizeText = FileSizeUtils.formatFileSize(fileSize);
                    binding.tipText.setText(fileSizeText);
                } else {
                    //切换到下载按钮页面
                    if (!localFileReady || !resultReady) {
                        setViewState(stateTwo);
                    }
                }
                //获取文件大小之后开始读取本地信息
                if (!sizeKnown) {
                    loadLocalResult(false, false);
                }
                break;
        }
    }

    /**
     * The share fragment is built once and gets new share info on each call. It is opened only
     * from the import action sheet, so importFragment is already set when it is checked.
     */
    private void showShareDialog(String shareUrl, String title, String ccontent) {
        ShareInfo info = new ShareInfo();

        info.setTitle(title);
        info.setContent(ccontent);
        info.setTargetUrl(shareUrl);
        if (shareFragment == null) {
            shareFragment = new ShareFragment(this, info);
        }
        shareFragment.setShareInfo(info);
        if (!shareFragment.isShowing() && !importFragment.isAdded() && weakReference.get() != null && !weakReference.get().isFinishing()) {
            shareFragment.show(getSupportFragmentManager(), TAG);
        }
    }

    /**
     * Refuses empty text. Otherwise it syncs edits first, so the link shows the latest text. The
     * share service gets the order name and subtitle, and its reply is converted to ShareVo by a
     * Gson round trip. Every outcome dismisses the loading indicator.
     */
    @SuppressLint("CheckResult")
    private void shareToLink() {
        if (TextUtils.isEmpty(binding.titleText.getText().toString())) {
            AppLogger.error("分享链接长度为空", "---");
            ToastUtil.makeCustomToast(getString(R.string.error_empty_export_content), Toast.LENGTH_LONG)
                    .show();
            logExportEvent(false);
            return;

        }
        syncEdits();
        AppLogger.error("分享链接长度不为空", "---");
        JSONObject mLogJson = new JSONObject();
        try {
            String url = "https://share.transcribe.example/ShareAudioService/v1/audioShares?audioId=" + audioId + "&resultType=" + getResultTypeParam();
            mLogJson.put("requestUrl", url);
            Map<String, String> params = new HashMap<>();
            params.put("mainTitle", orderDetail.getOrdername());
            params.put("subTitle", ResourceUtils.getString(R.string.share_appcontent));
            ApiClient.getInstance().postJsonRequest(url, new Gson().toJson(params))
                    .subscribe(new ResultCallback<Object>() {
                        @Override
                        protected void onSuccess(Object datas) {
                            dismissLoading();
                            try {
                                ShareVo vo = new Gson().fromJson(new Gson().toJson(datas), ShareVo.class);
                                showShareDialog(vo.getUrl(), vo.getMainTitle(), vo.getSubTitle());
                            } catch (Exception e) {
                                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.import_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        protected void onFailure(String errorCode, String msg) {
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
    }

    //编辑转写内容后，需要同步到服务器
    public void syncEditsToServer() {
        if (!StringUtils2.isBlank(audioId)) {
            JSONObject mLogJson = new JSONObject();
            try {
                mLogJson.put("transcriptResult", serializeResult(resultList));
                String url = "https://www.transcribe.example/"
                        + new StringBuilder("TranscriptOrderService/v1/audios/").append(audioId)
                        .append("/transcriptResults?resultType=").append(getResultTypeParam()).toString();
                mLogJson.put("requestUrl", url);
            } catch (JSONException e) {
                AppLogger.error(TAG, e.getMessage());
                return;
            }
            requestNet(20100, false, mLogJson.toString(), new NetCallback<Object>(Object.class) {
                @Override
                public void onRawResult(String s) {

                }

                @Override
                public void onListSuccess(ArrayList<Object> arrayList) {

                }

                @Override
                public void onSuccess(Object o) {

                }

                @Override
                public void onFailure(String s, String s1) {

                }

                @Override
                public void onResult(int key, OperationResult result, int requestType) {
                    onResultAction(key, result, requestType);
                }
            });
        }
    }

    /**
     * Used when the local copy is newer than the server's. It uploads the stored result string as
     * it is, not a re-serialized one, with the fromLocal flag.
     */
    public void requestResultFromServer(final boolean flag) {
        if (!StringUtils2.isBlank(audioId)) {
            AppLogger.error("----", " wwww");
            JSONObject mLogJson = new JSONObject();
            try {
                mLogJson.put("transcriptResult", resultList.getResult());
                String url = "https://www.transcribe.example/"
                        + new StringBuilder("TranscriptOrderService/v1/audios/").append(audioId)
                        .append("/transcriptResults?resultType=").append(getResultTypeParam()).toString();
                mLogJson.put("requestUrl", url);
            } catch (JSONException e) {
                AppLogger.error(TAG, e.getMessage());
            }
            waitLayerD.setTips("数据同步中......");
            requestNet(20100, flag, mLogJson.toString());
        }
    }

    /**
     * Same upload as syncEditsToServer but without its own callback, so the 20100 case in
     * onOperationResult can continue a pending export.
     */
    public void uploadTranscript() {
        if (!StringUtils2.isBlank(audioId)) {
            JSONObject mLogJson = new JSONObject();
            try {
                mLogJson.put("transcriptResult", serializeResult(resultList));
                String url = "https://www.transcribe.example/"
                        + new StringBuilder("TranscriptOrderService/v1/audios/").append(audioId)
                        .append("/transcriptResults?resultType=").append(getResultTypeParam()).toString();
                mLogJson.put("requestUrl", url);
            } catch (JSONException e) {
                AppLogger.error(TAG, e.getMessage());
                return;
            }
            requestNet(20100, false, mLogJson.toString());
        }
    }

    /**
     * Draws the waveform cursor relative to the range start and refreshes the time label. Updates
     * stop once the sample index passes the end of the waveform. Example: 12340 ms becomes 12.34
     * s, and the highlight is recomputed only when that leaves the current sentence. Without wave
     * data, queued updates are dropped.
     */
    private void syncPlaybackUi() {
        long timePos = getPlayPosition();
        if (waveData != null && waveData.length != 0) {
            long startIndex = timePos / pageSize;
            long rangeStart = playRange[0];
            if (startIndex - rangeStart > waveData.length) {
                playHandler.removeMessages(0);
                return;
            }
            binding.waveformView.setCurrentTime(timePos - rangeStart);
            binding.waveformView.invalidate();
            updateTimeLabel();
            if (!textMode && binding.scrollView.getVisibility() == View.VISIBLE
                    && StringUtils2.isEqualTrimmed(resultType, "1")) {
                float curpos = timePos / 1000.0f;
                if (currentSentence == null || curpos <= currentSentence.getStartTime() || curpos >= currentSentence.getEndTime()) {
                    Sentence segment = findSentenceAt(curpos);
                    binding.titleText.setText(highlightSentence(segment));
                }
            }
            return;
        }
        playHandler.removeMessages(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen during an edit ends it. inputVisible is cleared first to match the
        // hidden keyboard.
        if (editMode) {
            inputVisible = false;
            finishEditing();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An open edit is saved to the local file and record only; uploading is left to syncEdits.
        if (editMode) {
            saveEdits();
        }
        if (waveData != null && waveData.length > 0) {
            binding.waveformView.release();
            waveData = null;
        }
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        TaskManager.getInstance().cancelPendingRequests(true);
    }

    /**
     * Order type "2" always uses result type "1". Other orders map 1 to "1" and any other value to
     * "3".
     */
    private String resultTypeFor(int type) {
        if ("2".equals(resultType)) {
            return "1";
        } else {
            return type != 1 ? "3" : "1";
        }
    }

    /**
     * Same mapping as resultTypeFor, driven by filterModal instead of a parameter.
     */
    private String getResultTypeParam() {
        return "2".equals(resultType) ? "1" : (filterModal ? "3" : "1");
    }

    /**
     * A blank string from the server keeps the previous text instead of clearing it.
     */
    private void handleAudioResult(AudioResultEntity result) {

        if (result == null || result.getParagraphs() == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.makeCustomToast("抱歉！未获取到该音频转写结果", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        AudioResultEntity.Paragraphs pres = result.getParagraphs();
        if (!StringUtils2.isBlank(pres.getParagraStr())) {
            paragraphText = pres.getParagraStr();
        }
        if (!StringUtils2.isBlank(pres.getParagraStrFilter())) {
            filteredText = pres.getParagraStrFilter();
        }
    }

    /**
     * 网络结果处理
     *
     * @param trlist
     */
    private void handleNetResult(TransferResultList trlist) {
        long timePos = trlist.getServicetime();
        String type = trlist.getType();

        AppLogger.error("服务器时间---" + filterModal, "----" + timePos);
        if (type.equals("3") || type.equals("4") || type.equals("5")) {
            if (!StringUtils2.isEqualTrimmed(resultType, "1")) {
                if (timePos != serviceTime) {
                    this.resultList = trlist;
                    AppLogger.info(TAG, "handleFromNet quota:" + resultList.getResultStr());
                    displayResult(this.resultList);
                    saveResultFile(this.resultList.getResult(), false);
                    if (serviceTime == 0) {
                        ResultInfoManager.getInstance().insertResult(buildResultInfo(timePos, false));
                    } else {
                        String[] keys = {"save_result_time", "is_edit"};
                        Object[] values = {timePos, 1};
                        ResultInfoManager.getInstance().updateResultColumns(audioId, keys, values);
                        AppLogger.error("保存服务器时间---" + filterModal, "----" + timePos);
                    }
                    serviceTime = timePos;
                }
            } else {
                if (serviceTime == timePos) {
                    if (syncState == 2 && serviceTime != 0) {
                        ToastUtil.makeCustomToast(getResources().getString(R.string.sygn_conflic_fail), Toast.LENGTH_SHORT).show();
                    } else if (serviceTime == 0) {
                        this.resultList = trlist;
                        if (StringUtils2.isEqualTrimmed(resultType, "1")) {
                            List<Paragraph> paragraphs = parseParagraphs(resultList.getResult());
                            resultList.setParagraphs(paragraphs);
                        }
                        displayResult(this.resultList);
                        ResultInfoManager.getInstance().insertResult(buildResultInfo(timePos, false));
                    }
                } else if (serviceTime > timePos) {//本地较新，需要上传服务器
                    requestResultFromServer(true);
                } else if (serviceTime < timePos) {//服务器返回的较新，需要更新呈现及保存
                    this.resultList = trlist;
                    if (serviceTime == 0) {
                        ResultInfoManager.getInstance().insertResult(buildResultInfo(timePos, false));
                    } else {
                        String[] keys = {"save_result_time", "is_edit"};
                        Object[] values = {timePos, 1};
                        ResultInfoManager.getInstance().updateResultColumns(audioId, keys, values);
                        AppLogger.error("保存服务器时间---" + filterModal, "----" + timePos);
                    }
                    syncState = 1;
                    serviceTime = timePos;
                    saveResultFile(this.resultList.getResult(), false);
                    if (StringUtils2.isEqualTrimmed(resultType, "1")) {
                        List<Paragraph> paragraphs = parseParagraphs(resultList.getResult());
                        resultList.setParagraphs(paragraphs);
                    }
                    displayResult(this.resultList);
                }
            }
        } else if ("8".equals(type) || "9".equals(type)) {
            if (!StringUtils2.isEqualTrimmed(resultType, "1")) {
                if (timePos != serviceTime) {
                    this.resultList = trlist;
                    AppLogger.info(TAG, "handleFromNet quota:" + resultList.getResultStr());
                    displayResult(this.resultList);
                    saveResultFile(this.resultList.getResult(), true);
                    if (serviceTime == 0) {
                        ResultInfoManager.getInstance().insertResult(buildResultInfo(timePos, true));
                    } else {
                        String[] keys = {"save_result_time", "is_edit"};
                        Object[] values = {timePos, 1};
                        ResultInfoManager.getInstance().updateResultColumns(audioId + "_3",
                                keys, values);
                    }
                    serviceTime = timePos;
                }
            } else {
                if (serviceTime == timePos) {
                    if (syncState == 2 && serviceTime != 0) {
                        ToastUtil.makeCustomToast(getResources().getString(R.string.sygn_conflic_fail), Toast.LENGTH_SHORT).show();
                    } else if (serviceTime == 0) {
                        this.resultList = trlist;
                        if (StringUtils2.isEqualTrimmed(resultType, "1")) {
                            List<Paragraph> paragraphs = parseParagraphs(resultList.getResult());
                            resultList.setParagraphs(paragraphs);
                        }
                        displayResult(this.resultList);
                        ResultInfoManager.getInstance().insertResult(buildResultInfo(timePos, true));
                    }
                } else if (serviceTime > timePos) {//本地较新，需要上传服务器
                    requestResultFromServer(true);
                } else if (serviceTime < timePos) {//服务器返回的较新，需要更新呈现及保存
                    this.resultList = trlist;
                    if (serviceTime == 0) {
                        ResultInfoManager.getInstance().insertResult(buildResultInfo(timePos, true));
                    } else {
                        String[] keys = {"save_result_time", "is_edit"};
                        Object[] values = {timePos, 1};
                        ResultInfoManager.getInstance().updateResultColumns(audioId + "_3",
                                keys, values);
                    }
                    syncState = 1;
                    serviceTime = timePos;
                    saveResultFile(this.resultList.getResult(), true);
                    if (StringUtils2.isEqualTrimmed(resultType, "1")) {
                        List<Paragraph> paragraphs = parseParagraphs(resultList.getResult());
                        resultList.setParagraphs(paragraphs);
                    }
                    displayResult(this.resultList);
                }
            }
        }
    }

    /**
     * The filter variant is stored under audioId + "_3". New records always start with is_edit 1,
     * and the order id is added when known.
     */
    private ResultInfo buildResultInfo(long timeRs, boolean filterModal) {
        ResultInfo newInfo = new ResultInfo();
        newInfo.setAudioId(filterModal ? audioId + "_3" : audioId);
        newInfo.setType(resultType);
        newInfo.setSaveResultTime(timeRs);
        newInfo.setAudioFileName(audioFileName);
        newInfo.setIsEdit(1L);
        if (orderDetail != null) {
            newInfo.setOrderId(orderDetail.getOrderid());
        }
        return newInfo;
    }

    /**
     * Type "1" orders show the text built from paragraphs, others the raw result. Text mode shows
     * the paragraph strings instead.
     */
    private void displayResult(TransferResultList trlist) {
        StringBuilder tStr = new StringBuilder("");
        if (StringUtils2.isEqualTrimmed(resultType, "1")) {
            tStr.append(trlist.getResultStr());
        } else {
            tStr.append(trlist.getResult());
        }

        if (textMode) {
            binding.titleText.setText(filterModal ? filteredText : paragraphText);
        } else {
            binding.titleText.setText(tStr.append(""));
        }

    }

    /**
     * Writes the editor text into the selected sentence of the clone and swaps the clone into
     * resultList. A change is detected by comparing sentence texts; a different sentence count
     * renumbers every sentence in order. A change gets a new save time and is written to the local
     * file and record with is_edit 2. A null editingParagraph ends in the catch.
     */
    private void saveEdits() {
        try {
            String txt = binding.nameEdit.getText().toString();
            List<Sentence> sentences = editingParagraph.getSentences();
            if (!CollectionUtils.isListEmpty(sentences) && sentences.size() >= editingParagraph.getSelectSenIndex()) {
                Sentence pSencence = sentences.get(editingParagraph.getSelectSenIndex());
                pSencence.setContent(txt);
            }

            //找原始位置，并且替换内容
            Paragraph tmpParg;
            int pIdx = editingParagraph.getIndex();

            tmpParg = resultList.getParagraphs().get(pIdx);
            resultList.getParagraphs().set(pIdx, editingParagraph);

            boolean edit = false;
            if (tmpParg.getSentences().size() == editingParagraph.getSentences().size()) {
                for (int i = 0, len = tmpParg.getSentences().size(); i < len; i++) {

                    edit = !tmpParg.getSentences().get(i).getContent().equals(editingParagraph.getSentences().get(i).getContent());
                    if (edit) break;
                }
            } else {
                int len = 0;
                for (Paragraph pg : resultList.getParagraphs()) {
                    List<Sentence> sentenceList = pg.getSentences();
                    for (Sentence t : sentenceList) {
                        t.setIndex(len++);
                    }
                }
                edit = true;
            }

            if (edit) {
                this.edited = true;
            }

            if (edit) {
                binding.titleText.setText(resultList.getResultStr());

                serviceTime = System.currentTimeMillis();
                AppLogger.info("=====OutDate", "saveTime:" + serviceTime + "   ");
                resultList.setServicetime(serviceTime);
                saveResultFile(serializeResult(resultList), filterModal);
                String[] keys = {"save_result_time", "is_edit"};
                Object[] values = {serviceTime, 2};

                if (!filterModal) {
                    ResultInfoManager.getInstance().updateResultColumns(audioId, keys, values);
                } else {
                    ResultInfoManager.getInstance().updateResultColumns(audioId + "_3",
                            keys, values);
                }

                AppLogger.error("保存时间---" + filterModal, "----" + serviceTime);


                // Clearing the cached sentence and spannable forces the highlight to be rebuilt
                // from the edited text at the current position.
                currentSentence = null;
                Sentence segment = findSentenceAt(getPlayPosition() / 1000f);

                spannableText = null;
                //更新titleText

                binding.titleText.setText(highlightSentence(segment));
            }
        } catch (Exception e) {
            AppLogger.warn(TAG, "", e);
        }
    }

    /**
     * flag true writes the filtered file, false the plain file. A blank result is never written.
     */
    private void saveResultFile(String result, boolean flag) {
        //保存本地文本文件
        if (flag) {
            if (!StringUtils2.isBlank(result)) {
                FileUtils3.writeText(getLocalEditPath(), result, true);
            }
        } else {
            if (!StringUtils2.isBlank(result)) {
                FileUtils3.writeText(getLocalTxtPath(), result, true);
            }
        }
    }

    /**
     * Queues a 2008 request for a missing audio file and a 2009 request for a missing point file,
     * counting each in pendingRequests. Both reuse one JSON object, so the point request
     * overwrites the shared keys but still carries localFileSize.
     */
    private void startDownloads() {
        //录音源文件或者点阵图文件下载中
        JSONObject downLoadJson = new JSONObject();
        try {
            downLoadJson.put("audioId", audioId);
            if (!localFileReady) {
                String downloadPath = getDownloadDir();
                if (!FileUtils3.exists(downloadPath)) {
                    new File(downloadPath).mkdirs();
                }

                String url = "https://www.transcribe.example/"
                        + new StringBuilder("AudioStreamService/v1/audios/").append(audioId)
                        .append("/data?fileId=").append(fileId).toString();
                downLoadJson.put("downloadPath", downloadPath);
                downLoadJson.put("localFileSize", getLocalFileSize());
                downLoadJson.put("audioTempname", audioId);
                downLoadJson.put("fileId", fileId);
                downLoadJson.put("requestUrl", url);
                pendingRequests++;
                requestNet(2008, false, downLoadJson.toString());
                HashMap<String, String> params = new HashMap<>();
                params.put("jsonResult", downLoadJson.toString());
                IDataUtils.reportEvent(weakReference.get(), "Z010001", params);
            }

            if (!resultReady) {
                String downloadPath = AppConfig.getWavePath();
                if (!FileUtils3.exists(downloadPath)) {
                    new File(downloadPath).mkdirs();
                }
                String url = "https://www.transcribe.example/"
                        + new StringBuilder("AudioStreamService/v1/audios/").append(audioId)
                        .append("/points?fileId=").append(fileId).toString();
                downLoadJson.put("downloadPath", downloadPath);
                downLoadJson.put("audioTempname", audioId);
                downLoadJson.put("fileId", fileId);
                downLoadJson.put("requestUrl", url);
                pendingRequests++;
                requestNet(2009, false, downLoadJson.toString());
            }
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage());
        }
    }

    /**
     * Request code 1000 with result code 1001 carries a chosen audio, which replaces the current
     * one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == 1001 && data != null && data.hasExtra("result_audio")) {
            selectAudio((AudioInfo) data.getSerializableExtra("result_audio"));
        }
    }

    @Override
    public void onBackPressed() {
        if (editMode) {
            finishEditing();
        } else {
            handleBack();
        }
    }

    /**
     * The edit flags are cleared first so that the keyboard listener and onStop do not run this
     * again. The edit is saved before the full waveform and range are restored. 50 ms later
     * msgUiRefresh runs setEditMode(false), which moves to the end of the edited sentence;
     * playback then resumes or is paused 100 ms later.
     */
    private void finishEditing() {
        inputVisible = false;
        editMode = false;
        setPlayPosition(lastPosition);
        updateTimeLabel();
        saveEdits();

        if (localFileReady && resultReady && audioPlayer != null) {
            playRange[0] = 0;
            playRange[1] = 0;
            loadWaveform();
            refreshWaveModel();
            audioPlayer.setRange(0, audioPlayer.getDuration());
            audioPlayer.seekTo((int) getPlayPosition());
            currentSentence = null;
            syncPlaybackUi();
        }
        hideKeyboard();
        mHandler.sendEmptyMessageDelayed(msgUiRefresh, 50);
        if (wasPlayingBeforeEdit) {
            resumePlayback();
        } else {
            mHandler.sendEmptyMessageDelayed(msgPlayTick, 100);
        }
    }

    /**
     * Turning edit on needs editingParagraph to be set, and puts the cursor at its saved position
     * when that fits in the editor text. Turning it off seeks to the end of the edited sentence: a
     * sentence ending at 42.0 s seeks to 42000 ms. For the last sentence it seeks to totalDuration
     * and highlights that sentence.
     */
    private void setEditMode(boolean edit) {
        editMode = edit;
        if (edit) {
            binding.bottomScroll.setVisibility(View.VISIBLE);
            binding.rightLayout.setVisibility(View.GONE);
            binding.startText.setVisibility(View.GONE);
            binding.controlLayout.setVisibility(View.GONE);
            binding.scrollView.setVisibility(View.INVISIBLE);
            binding.timeText.setVisibility(View.VISIBLE);
            binding.speedLayout.setVisibility(View.INVISIBLE);
            binding.tipText.setVisibility(View.INVISIBLE);
            binding.nameEdit.requestFocus();
            if (this.editingParagraph.getSelectPosition() < binding.nameEdit.getText().length()) {
                Selection.setSelection(binding.nameEdit.getText(), this.editingParagraph.getSelectPosition());
            }
        } else {
            binding.bottomScroll.setVisibility(View.GONE);
            if (StringUtils2.isEqualTrimmed(resultType, "1") && orderDetail.getO_Language() == 1) {
                binding.speedLayout.setVisibility(View.VISIBLE);
            }
            if (showSwitchTip && textMode) {
                binding.startText.setVisibility(View.VISIBLE);
            }
            binding.tipText.setVisibility(View.VISIBLE);
            binding.timeText.setVisibility(View.GONE);
            binding.controlLayout.setVisibility(View.VISIBLE);
            binding.scrollView.setVisibility(View.VISIBLE);
            if (editingParagraph != null) {
                float endTime = editingParagraph.getSentences().get(editingParagraph.getSelectSenIndex()).getEndTime();
                float endTimePos = endTime * 1000;
                boolean lastPlay = false;
                //如果是最后一句
                List<Paragraph> tmpP = resultList.getParagraphs();
                // Returns before updateViewState when the result has no final paragraph or
                // sentence.
                if (tmpP == null || tmpP.isEmpty()) {
                    return;
                }

                Paragraph endParagh = tmpP.get(tmpP.size() - 1);
                if (endParagh == null) {
                    return;
                }
                List<Sentence> thisSentences = endParagh.getSentences();
                if (thisSentences == null || thisSentences.isEmpty()) {
                    return;
                }
                Sentence endSentence = thisSentences.get(thisSentences.size() - 1);
                if (endSentence == null) {
                    return;
                }
                float tEndPos;
                if (endTime == endSentence.getEndTime()) {
                    endTimePos = totalDuration;
                    tEndPos = endSentence.getStartTime() * 1000;
                    lastPlay = true;
                } else {
                    tEndPos = 0;
                }
                if (audioPlayer != null) {
                    lastPosition = getPlayPosition();
                    setPlayPosition((long) (endTimePos));
                    updateTimeLabel();
                    audioPlayer.seekTo((int) endTimePos);
                    if (!wasPlayingBeforeEdit) {
                        mHandler.sendEmptyMessageDelayed(msgPlayTick, 100);
                    }
                    syncPlaybackUi();

                    if (lastPlay && binding.scrollView.getVisibility() == View.VISIBLE) {
                        if (StringUtils2.isEqualTrimmed(resultType, "1")) {
                            float curpos = tEndPos / 1000.0f;
                            if (currentSentence == null || curpos <= currentSentence.getStartTime() || curpos >= currentSentence.getEndTime()) {
                                Sentence segment = findSentenceAt(curpos);
                                binding.titleText.setText(highlightSentence(segment));
                            }
                        }
                    }
                }
            }
        }
        // Outside edit mode this is an update only, so a refresh never switches to the download
        // states.
        updateViewState(!editMode);
    }

    /**
     * Example: a 135-sample slice at range start 12500 gives totalDuration 12500 + 2700 = 15200
     * ms.
     */
    private void refreshWaveModel() {
        if (waveData != null && waveData.length > 0) {
            int totalTime = ((waveData != null ? waveData.length : 0) * pageSize);
            totalDuration = playRange[0] + (long) totalTime;
            binding.waveformView.setModel(waveData);

            binding.waveformView.invalidate();
        }

    }

    /**
     * The waveform reports positions relative to its own start, so playRange[0] is added and the
     * result clamped to 0 through totalDuration. An ended tick pauses. Other ticks seek, resume if
     * playback was on when the drag began, and update the highlight in the sentence view.
     */
    private void initWaveView() {
        int waveHeight = ResourceUtils.getDimensionPixelSize(R.dimen.wave_height);
        int screenWidth = DisplayUtils.getScreenWidth(this);
        binding.waveformView.init(screenWidth, waveHeight, new TickListener() {
            @Override
            public void onTick(long position, boolean ended) {
                if (seekCount == 0 && audioPlayer != null) {
                    wasPlaying = audioPlayer.isPlaying();
                    seekCount++;
                }
                seeking = ended;
                long needPos = position + playRange[0];
                if (needPos < 0) {
                    needPos = 0;
                }
                if (needPos > totalDuration) {
                    needPos = totalDuration;
                }
                setPlayPosition(needPos);

                updateTimeLabel();

                if (ended) {
                    pausePlayback();
                } else {
                    seekCount = 0;
                    audioPlayer.seekTo((int) needPos);
                    if (wasPlaying && getPlayPosition() < totalDuration) {
                        resumePlayback();
                    }

                    if (StringUtils2.isEqualTrimmed(resultType, "1")) {
                        float curpos = needPos / 1000.0f;
                        if (!textMode && (currentSentence == null || curpos <= currentSentence.getStartTime() || curpos >= currentSentence.getEndTime())) {
                            Sentence segment = findSentenceAt(curpos);
                            binding.titleText.setText(highlightSentence(segment));
                        }
                    }

                }
            }
        });

    }

    /**
     * The switch is updated to the new value before the flag itself is flipped.
     */
    private void toggleFilterModal() {
        switchImage.setSelected(!filterModal);
        filterModal ^= true;
    }

    /**
     * At or past the end of the range, playback restarts from the range start, which is the
     * sentence start while editing. The play button then shows the pause icon.
     */
    @TargetApi(16)
    private void resumePlayback() {
        if (audioPlayer != null && !audioPlayer.isPlaying()) {
            if (getPlayPosition() >= totalDuration) {
                setPlayPosition(playRange[0]);
                updateTimeLabel();
                audioPlayer.seekTo((int) getPlayPosition());
                binding.waveformView.setCurrentTime(getPlayPosition());
                binding.waveformView.invalidate();
            }
            audioPlayer.start();
            binding.deleteButton.setBackground(ResourceUtils.getDrawable(R.drawable.btn_detail_pause));
        }
    }

    @TargetApi(16)
    private void pausePlayback() {
        if (audioPlayer != null) {
            audioPlayer.pause();
            binding.deleteButton.setBackground(ResourceUtils.getDrawable(R.drawable.btn_detail_play));
        }
    }

    private long getPlayPosition() {
        return playPosition;
    }

    /**
     * Synchronized because the player callback and the UI thread both write the position.
     */
    private synchronized void setPlayPosition(long value) {
        playPosition = value;
    }

    /**
     * Changes only which layouts are visible and records the state in viewState, which
     * updateViewState reads back.
     */
    private void setViewState(int state) {
        switch (state) {
            case stateOne:
                binding.frameLayout.setVisibility(View.VISIBLE);
                binding.divider.setVisibility(View.VISIBLE);
                binding.saveButton.setVisibility(View.GONE);
                binding.toolLayout.setVisibility(View.VISIBLE);
                binding.selectLayout.setVisibility(View.GONE);
                binding.waveLayout.setVisibility(View.GONE);
                viewState = stateOne;
                break;
            case stateTwo:
                binding.frameLayout.setVisibility(View.VISIBLE);
                binding.divider.setVisibility(View.VISIBLE);
                binding.toolLayout.setVisibility(View.VISIBLE);
                binding.saveButton.setVisibility(View.VISIBLE);
                binding.selectLayout.setVisibility(View.GONE);
                binding.waveLayout.setVisibility(View.GONE);
                viewState = stateTwo;
                break;
            case stateThree:
                binding.waveLayout.setVisibility(View.VISIBLE);
                binding.divider.setVisibility(View.VISIBLE);
                viewState = stateThree;
                break;
            case stateFour:
                binding.frameLayout.setVisibility(View.GONE);
                binding.selectLayout.setVisibility(View.VISIBLE);
                binding.waveLayout.setVisibility(View.GONE);
                binding.divider.setVisibility(View.GONE);
                viewState = stateFour;
                break;
        }
    }

    /**
     * Only audio downloads for the current audio are forwarded. The byte counts are narrowed to
     * int message arguments for updateProgress.
     */
    @Override
    public void onTransferInfo(int from, String audioId, long doneSize, long maxSize) {
        //下载源文件进度监控
        if (from == 2008 && this.audioId.equals(audioId)) {
            Message msg = mHandler.obtainMessage();
            msg.what = msgProgress;
            msg.arg1 = (int) doneSize;
            msg.arg2 = (int) maxSize;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Length of the audio file under the stored name, or 0 when there is no name or no file.
     * startDownloads sends it with the download request.
     */
    private long getLocalFileSize() {
        String fileName = audioFileName;
        String filePath = getDownloadDir() + fileName;
        if (StringUtils2.isBlank(fileName) || !(FileUtils3.exists(filePath))) {
            return 0;
        }
        return FileUtils3.getLength(filePath);
    }

    /**
     * Losing the connection while the download tools are visible resets the progress bar and
     * recomputes the view state.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(CONNECTIVITY_ACTION)) {
                boolean isAvailable = NetworkUtils.isNetworkConnected();
                AppLogger.debug("network", "" + isAvailable);
                if (!isAvailable && binding.toolLayout.getVisibility() == View.VISIBLE) {
                    //切换到选择下载状态
                    updateProgress(0, 0);
                    AppLogger.debug("TransferResultExActivity", "------------> 1");
                    TransferResultExActivity.this.updateViewState(false);
                }
            }
        }

    }
}
