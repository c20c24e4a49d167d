/*
 * Shows the transcription result of one audio file from an order and plays the audio in step with
 * the text. onCreate keeps the order's finished audios, selects the first one and gets its
 * expected size, either from a cached setting or from request 2012. loadResultState then checks
 * for the local audio file, the waveform file and saved result text, shows what exists and asks
 * the server for a newer result. When isXftjMode is set, results come as paragraphs with word
 * timings and are shown in a RecyclerView through ParagraphAdapter; otherwise plain text in
 * emptyText is coloured one sentence at a time. Network replies arrive in onOperationResult by
 * request code and update shared per-audio state (audioDownloaded, audioReady, pendingRequests,
 * saveResultTime, syncState). Player callbacks and waveform drags write playPosition, which drives
 * the waveform, the time label and the highlight.
 */
package com.elsavia.tjapp.bl.transfer.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import audio.ui.AudioListAdapter;
import app.callback3.NetCallback;
import app.callback3.OperationResult;
import app.callback3.TransferInfoCallback;
import app.databinding.AudioEditBinding;
import app.cache.ResultInfoManager;
import com.elsavia.tjapp.bl.card.view.RecyclerViewDivider;
import app.upload.UploadApi;
import log.AppLogger;
import app.net.ProgressResponseBody;
import app.parse.ResultParseHelper;
import media.PlaybackListener;
import media.TimedMediaPlayer;
import recordui.RecordSettings;
import tasks.TaskManager;
import ble.timing.TickListener;
import worker.ThreadPools;

import com.google.gson.Gson;
import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.share.view.ShareActivity;
import com.elsavia.tjapp.bl.share.view.ShareFragment;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.customui.CenterLayoutManager;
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
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.system.FileReaderUtils;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.CopyPopupWindow;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ProgressDialogHelper;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.dialog.AIDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * TransferInfoCallback brings download progress through onTransferInfo, and OnLongClickListener
 * opens the copy popup when the plain result text is long-pressed.
 */
public class TransferOrderResultActivity extends BaseActivity implements TransferInfoCallback, View.OnLongClickListener {
    private final String logTag = "TransferResultExActivity";
    /**
     * Each waveform sample covers this many milliseconds, so a position maps to sample index
     * position / 20; a waveform of 3000 samples spans 60000 ms.
     */
    private final int samplePeriodMs = 20;
    private final String txtExtension = ".txt";
    private final String docExtension = ".doc";
    private final String exportTxtExtension = ".txt";
    /**
     * modeOne and modeTwo are the first two case labels of setViewStateMode, alongside tabThree
     * and tabFour.
     */
    private final int modeOne = 1;
    private final int modeTwo = 2;
    /**
     * When set, saveEditsIfChanged uploads the result before the record is updated, and
     * onExportClick uploads before it exports.
     */
    private boolean hasEdits = false;
    /**
     * Selects the filtered result: database keys and text files get the "_3" suffix and requests
     * ask for result type "3" instead of "1".
     */
    private boolean filterModal = false;
    /**
     * Set by refreshResultList and cleared by showResultView; while it is set, progress ticks and
     * waveform drags leave the adapter alone, so rows are not redrawn while paragraphList is being
     * swapped.
     */
    private boolean dataUpdating = false;
    private boolean roleMode = false;
    /**
     * Read from the "orderDetail" intent extra; without it onCreate finishes at once, so later
     * code reads this field without a null check.
     */
    private OrderDetailEntity orderDetail = null;
    private ArrayList<AudioInfo> audioInfos = null;
    private String orderType = "";
    private String audioId = "";
    private String fileId = "";
    /**
     * Every audio kept by loadAudioInfos is entered here with FALSE.
     */
    private Map<String, Boolean> selectedMap = new HashMap<>();
    /**
     * A single span instance is reused; buildHighlightText clears all spans before setting it, so
     * at most one sentence is coloured at a time.
     */
    private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(-23552);
    private final String emptyString = "";
    /**
     * Current result for the selected audio; findSentenceAt, findParagraphAt, buildResultJson and
     * fetchResult all read it.
     */
    private TransferResultList transferResult = null;
    private TransferResultList cachedResult = null;
    /**
     * Built lazily from transferResult's text by buildHighlightText; setting it to null forces a
     * rebuild after the result text changes.
     */
    private SpannableStringBuilder resultSpannable = null;
    /**
     * Last sentence matched by findSentenceAt; it is returned directly while the position stays
     * strictly inside its start and end times.
     */
    private Sentence currentSentence = null;
    private Paragraph currentParagraph = null;
    /**
     * Read from element 1 of the database record. handleServerResult shows a conflict toast when
     * it is 2 and the times match, and sets it to 1 after taking a newer server result.
     */
    private long syncState = 0L;
    private long audioDuration = 0L;
    /**
     * Server time of the stored result, from element 0 of the database record; 0 means nothing is
     * stored and the next result is inserted rather than updated.
     */
    private long saveResultTime = 0L;
    /**
     * Playback position in milliseconds; currentPosition reads it and setPlayPosition writes it,
     * the latter being synchronized.
     */
    private long playPosition = 0L;
    private long lastPlayPosition = 0L;
    /**
     * Element 0 is added to waveform-relative times to get player times, as in setupWaveform and
     * the waveform tick listener; selectAudio resets both elements.
     */
    private long[] waveOffsets = new long[2];
    private String audioFileName = "";
    private String audioTitle = "";
    /**
     * audioDownloaded marks the audio file as present and complete, and audioReady marks the
     * waveform file as present; preparePlayback does nothing unless both are true.
     */
    private boolean audioDownloaded = false;
    private boolean audioReady = false;
    /**
     * Counts outstanding 2008 and 2009 requests; onOperationResult decrements it, and when it
     * reaches 0 the layout is refreshed through updateEmptyState.
     */
    private int pendingRequests = 0;
    /**
     * When set, back only hides the keyboard, the time label is not rewritten and updateEmptyState
     * picks view mode 3.
     */
    private boolean isPaused = false;
    private boolean isPlaying = false;
    /**
     * The waveform listener uses it to record, on the first tick of a drag, whether audio was
     * playing, so playback can resume when the drag ends.
     */
    private int playCounter = 0;
    /**
     * True while the waveform is being dragged; togglePlayback ignores taps during that time.
     */
    private boolean isSeeking = false;
    private final String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Message codes handled in onMessage; msgCode33 has no case there.
     */
    private final int msgPause = 11;
    private final int msgRefresh = 22;
    private final int msgCode33 = 33;
    private final int msgProgress = 123;
    /**
     * JSON of the last parsed result with its "datalist" removed; buildResultJson puts a rebuilt
     * datalist back into the same object, so the other top-level fields survive an upload.
     */
    private JSONObject sourceJson = null;
    private boolean stopFlag = false;
    private final int tabOne = 1;
    private final int tabTwo = 2;
    private final int tabThree = 3;
    private final int tabFour = 4;
    private String sizeText = "";
    private String extraText = "";
    /**
     * Expected audio size in bytes, cached in settings under audioId or returned by request 2012;
     * 0 means unknown, and then no local file counts as complete.
     */
    private long fileSizeBytes = 0L;
    /**
     * True once loadResultState has run from a cached size, so the 2012 reply does not run it a
     * second time.
     */
    private boolean sizeLoaded = false;
    private long localFileSize = 0L;
    private final int msgShare = 55;
    private String downloadFileName = "";
    /**
     * Set when edits must be uploaded before exporting; case 20100 calls exportResult, which
     * clears it.
     */
    private boolean exportPending = false;
    /**
     * Chosen in checkTranscriptTypeTime; selects the paragraph list and the type-15 result and
     * export requests instead of the plain text view.
     */
    private boolean isXftjMode = false;
    private boolean isEditing = false;
    private String resultCache = "";
    private final int msgShowLoading = 1011;
    private final int msgHideLoading = 1012;
    private String syncKey = "";
    /**
     * Created with no looper argument, so it runs on the looper of the thread that builds the
     * activity. Player progress sends what 0 here, and any message simply repaints through
     * updatePlaybackProgress.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updatePlaybackProgress();
        }
    };
    private int copyCount = 0; // 复制次数
    protected ProgressDialogHelper syncLoading = null;
    /**
     * The last mode passed to setViewStateMode; updateEmptyState re-applies mode 1 only when the
     * layout is already in mode 1.
     */
    private int layoutState = 0;
    /**
     * The same list object is handed to ParagraphAdapter, so refreshResultList clears and refills
     * it in place rather than replacing it.
     */
    List<AudioResultEntity.Paragraphs.ParagraphsBean> paragraphList = new ArrayList<>();
    private int lastIndex = -1;
    private final int msgUpdateHighlight = 1002;
    /**
     * A touch on the result list clears it, and message 1003, sent 5 seconds later, sets it again;
     * autoScrollToHighlight does nothing while it is false.
     */
    private boolean scrollEnabled = true;
    /**
     * checkHighlightVisible computes scrollOffset; autoScrollToHighlight remembers the last offset
     * it used so it does not repeat the same scroll.
     */
    int scrollOffset = 0, lastScrollOffset = -1;
    /**
     * Screen y limits of the result list, measured once when either is 0; the bottom is pulled up
     * by 80 px so the highlight is scrolled before it reaches the edge.
     */
    int topLine = 0, bottomLine = 0;
    /**
     * True when the highlighted row has no laid-out view, which makes autoScrollToHighlight jump
     * to that position instead of scrolling smoothly by pixels.
     */
    boolean outOfView = false;
    String wordFileName = "";
    int wordExportMode = 1;
    int wordExportCount = 0;
    private boolean wasPlaying = false;
    /**
     * Row refreshed on the last progress tick; it is kept equal to highlightedParagraph after a
     * recalculation, so one tick normally redraws only one row.
     */
    int selectedIndex = 0;
    /**
     * Indexes into paragraphList and into that paragraph's words; -1 means none, and every list
     * swap resets both to -1.
     */
    int highlightedParagraph = -1;
    int highlightedWord = -1;
    /**
     * Set on touch-down by SeekTouchListener: the time tells a short tap from a press, and the raw
     * screen coordinates place the copy popup in onLongClick.
     */
    long touchDownTime = 0L;
    int touchX = 0, touchY = 0;

    ParagraphAdapter paragraphAdapter;
    private TimedMediaPlayer audioPlayer;
    AudioResultEntity audioResult;
    /**
     * One sample per samplePeriodMs, read from the waveform file by loadAudioWave; null or empty
     * stops the progress updates.
     */
    private short[] waveform;
    /**
     * Role names from the server response; refreshResultList uses it to rename roles that already
     * exist in audioResult's role map.
     */
    private String roleMapJson;
    private CopyPopupWindow copyPopup;
    private NetworkChangeReceiver networkReceiver;
    private ImageView backButton;
    private LinearLayout audioListLayout;
    ShareFragment shareFragment;
    private LinearLayout shareLayout;
    private TextView titleText;
    private AudioListAdapter audioListAdapter;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private ImageView switchFilterButton;
    private AudioEditBinding binding;
    private ImportActionFragment importFragment;
    private SaveResultTask saveTask;
    private BaseDialog confirmDialog;
    private AIDialog loadingDialog;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks from the title bar, the audio list, the player and the result panels all
            // arrive here and are told apart by view id.
            if (view.getId() == R.id.include_head_retrun) {
                // While paused, back only closes the soft keyboard and does not leave the screen.
                if (isPaused) {
                    hideKeyboard();
                } else {
                    handleBack();
                }
            } else if (view.getId() == R.id.title_center) {
                // A tap on the title is forwarded to the audio list selector, so both open the
                // same list.
                audioListLayout.performClick();
            } else if (view.getId() == R.id.audioListLL) {
                // Playback is paused before the audio list slides in over the content.
                if (audioPlayer != null) {
                    pausePlayback();
                }
                // The list is animated in only when it is not already showing, so repeated taps do
                // not restart the animation.
                if (binding.toolbarLayout.getVisibility() != View.VISIBLE) {
                    animateAudioList(true);
                    binding.includedBar.topLayout.setVisibility(View.GONE);
                }
            } else if (view.getId() == R.id.exportTxt) {
                showImportActions();
            } else if (view.getId() == R.id.topPlay) {
                togglePlayback();
            } else if (view.getId() == R.id.contentTxt) {
                ToastUtil.makeCustomToast(getResources().getString(R.string.no_check_desc), Toast.LENGTH_SHORT).show();
            } else if (view.getId() == R.id.downBtn) {
                // 非wifi环境下需要先确认流量下载
                if (SettingsFactory.newInstance().getBoolean("upload_in_wifi", true) && !ElsaviaTjApplication.appInitialized
                    && !"WIFI".equals(NetworkUtils.getNetworkType(weakReference.get()))) {
                    // This branch is reached only when downloads are limited to WIFI, no earlier
                    // confirmation was given and the network is not WIFI; with a connection the
                    // data warning is shown, and without one a toast is shown. Either way the
                    // download does not start here.
                    if (NetworkUtils.isNetworkConnected()) {
                        showFlowWarning();
                    } else {
                        ToastUtil.makeCustomToast(getString(R.string.login_code_error), Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                onDownloadClick();
            } else if (view.getId() == R.id.audioItemLL) {
                // Each audio list row carries its AudioInfo as the view tag.
                selectAudio((AudioInfo) view.getTag());
                animateAudioList(false);
            } else if (view.getId() == R.id.editBtn) {
                // Until the tips dialog has been cancelled once, it is shown first; both of its
                // buttons then call loadOldResult(false), and cancel also stores showResultTips so
                // later taps skip the dialog.
                if (!SettingsFactory.newInstance().getBoolean("showResultTips", false)) {
                    showTipsDialog();
                } else {
                    AppLogger.error("展示结果：", "--3");
                    loadOldResult(false);
                }
            } else if (view.getId() == R.id.lookBtn) {
                AppLogger.error("展示结果：", "--2");
                loadOldResult(true);
            } else if (view.getId() == R.id.img_switch_wordsflite) {
                // The flag is flipped first, so the loaders that follow use the new filter key and
                // file. In isXftjMode the list is re-picked from audioResult; otherwise pending
                // edits are uploaded, the spannable is dropped and local text is loaded again.
                toggleFilterModal(true);
                if (isXftjMode) {
                    if (audioResult != null) {
                        refreshResultList(filterModal);
                    }
                } else {
                    AppLogger.error("展示结果：", "--2true");
                    saveEditsIfChanged();
                    resetResultAndLoad();
                }
                // Stored per audio so updateRoleAndFilterViews restores it the next time this
                // audio is opened.
                SettingsFactory.newInstance().setSetting(audioId + "_filter", filterModal);
                logAction(1);
            } else if (view.getId() == R.id.img_switch_roletype) {
                // The role flag flips even when no result is loaded yet, but the list is refreshed
                // and the setting saved only when audioResult exists.
                toggleRoleMode(true);
                if (audioResult == null) {
                    return;
                }
                refreshResultList(roleMode);
                SettingsFactory.newInstance().setSetting(audioId + "_role", roleMode);
                logAction(2);
            }
        }
    };

    /**
     * onCreate reads the order, builds the views, selects the first finished audio, starts either
     * loading or a size request, and listens for connectivity changes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        if (i != null && i.hasExtra("orderDetail")) {
            orderDetail = (OrderDetailEntity) i.getSerializableExtra("orderDetail");
        }
        if (orderDetail == null) {
            finish();
            return;
        }
        orderType = orderDetail.getType();
        // Runs before loadAudioInfos, so initRecycler builds the adapter while audioInfos is still
        // null; the list is set on the adapter a few lines below.
        initViews();

        //初始化数据
        loadAudioInfos();
        audioListAdapter.setCreateTime(orderDetail.getEstablishtime());
        audioListAdapter.setAudios(audioInfos);
        audioListAdapter.notifyDataSetChanged();
        // With one audio, or none, the audio selector is hidden and the title stops opening it.
        if (audioInfos == null || audioInfos.size() == 1) {
            audioListLayout.setVisibility(View.GONE);
            titleText.setOnClickListener(null);
        }
        if (audioInfos != null && audioInfos.size() > 0) {
            AudioInfo audioInfo = audioInfos.get(0);
            audioId = audioInfo.getAudioid();
            fileId = audioInfo.getFileId();
            audioTitle = audioInfo.getAudiotitle();
            titleText.setText(audioTitle);
            updateRoleAndFilterViews();
            // A positive cached size lets loading start at once; otherwise requestAudioSize asks
            // the server, and case 2012 of onOperationResult calls loadResultState when the reply
            // arrives.
            if (!TextUtils.isEmpty(audioId))
                fileSizeBytes = SettingsFactory.newInstance().getLong(audioId);
            if (fileSizeBytes > 0) {
                sizeText = FileSizeUtils.formatFileSize(fileSizeBytes);
                binding.timeText.setText(sizeText);
                loadResultState(false, isXftjMode);
                sizeLoaded = true;
            } else {
                requestAudioSize();
            }
        } else {
            finish();
        }
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(connectivityAction);
        // From API 33 this call takes an explicit receiver export flag; older versions use the
        // two-argument form. finish and onDestroy unregister the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(networkReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(networkReceiver, intentFilter);
        }
    }

    /**
     * Shows the role and filter switches only when the order supports them and restores the
     * per-audio choices. Both toggles flip their flag, so they are called only when the saved
     * value is true; with filterModal starting false and a saved value of true, one call turns it
     * on. The filter default is true and the role default is false.
     */
    private void updateRoleAndFilterViews() {
        if (orderDetail != null) {
            if (orderDetail.getRoleType() != 0) {
                binding.panelLayout3.setVisibility(View.VISIBLE);
                boolean roleSaved = SettingsFactory.newInstance().getBoolean(audioId + "_role", false);
                if (roleSaved) {
                    toggleRoleMode(false);
                }
            } else {
                binding.panelLayout3.setVisibility(View.GONE);
            }
            if (orderDetail.getFilterModalWord() != 0) {
                binding.panelLayout4.setVisibility(View.VISIBLE);
                boolean filterSaved = SettingsFactory.newInstance().getBoolean(audioId + "_filter", true);
                if (filterSaved) {
                    toggleFilterModal(false);
                }
            } else {
                binding.panelLayout4.setVisibility(View.GONE);
            }
            if (orderDetail.getRoleType() == 0 && orderDetail.getFilterModalWord() == 0) {
                binding.panelLayout2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called for each progress message and after seeks. It moves the waveform cursor and the time
     * label, then updates the highlight in the paragraph list or in the plain text.
     */
    private void updatePlaybackProgress() {
        long position = currentPosition();
        if (waveform == null || waveform.length == 0) {
            progressHandler.removeMessages(0);
            return;
        }
        // Stops once the position passes the waveform end. With 1000 samples and offset 0, a
        // position of 20040 ms gives 1002 > 1000, so the pending repaint messages are dropped.
        if ((position / samplePeriodMs) - waveOffsets[0] > waveform.length) {
            progressHandler.removeMessages(0);
            return;
        }
        binding.waveformView.setCurrentTime(position - waveOffsets[0]);
        binding.waveformView.invalidate();
        updateTimeLabel();
        if (isXftjMode) {
            if (paragraphAdapter != null) {
                paragraphAdapter.setCurrentTime(position);
                AppLogger.debug("need update:" + highlightedParagraph + "last select:" + selectedIndex, "---" + position);
                if (dataUpdating) {
                    AppLogger.error("变化数据不可更新", "---");
                    return;
                }
                // The previous rows are redrawn before updateHighlightIndex moves the indexes,
                // which clears the old highlight; when both indexes are equal, one redraw is
                // enough.
                if (highlightedParagraph == selectedIndex) {
                    paragraphAdapter.notifyItemChanged(selectedIndex);
                } else {
                    paragraphAdapter.notifyItemChanged(highlightedParagraph);
                    paragraphAdapter.notifyItemChanged(selectedIndex);
                }
                updateHighlightIndex(position);
                // After each tick, autoScrollToHighlight runs 200 ms later through
                // msgUpdateHighlight.
                mHandler.sendEmptyMessageDelayed(msgUpdateHighlight, 200);
            }
        } else {
            // Only order type "1" has sentence timings; sentence times are in seconds, so the
            // position is divided by 1000.
            if (!isEditing && binding.mainLayout.getVisibility() == View.VISIBLE && StringUtils2.isEqualTrimmed(orderType, "1")) {
                float currentPositionSec = position / 1000.0f;
                // 检查当前播放位置是否仍在已高亮的句子范围内
                boolean stillInRange = currentSentence != null &&
                    currentPositionSec > currentSentence.getStartTime() &&
                    currentPositionSec < currentSentence.getEndTime();
                // findSentenceAt can return null, for example before any sentence;
                // buildHighlightText then leaves the text with no highlight.
                if (!stillInRange) {
                    AppLogger.error("--settext", "---4");
                    binding.emptyText.setText(buildHighlightText(findSentenceAt(currentPositionSec)));
                }
            }
        }
    }

    /**
     * Builds a new player for the given file; its callbacks only store the position and post a
     * repaint to progressHandler, and the UI work happens there.
     */
    private void initAudioPlayer(String audioPath) throws IOException {
        audioPlayer = new TimedMediaPlayer(this, audioPath, new PlaybackListener() {
            @Override
            public void onProgress(int position) {
                if (audioPlayer == null || !audioPlayer.isPlaying() || waveform == null) return;
                Message msg = progressHandler.obtainMessage();
                msg.what = 0;
                int duration = position;
                // The reported position is clamped to the waveform end: with 1000 samples and an
                // offset of 0, a report of 20500 ms is stored as 20000.
                if (position / samplePeriodMs - waveOffsets[0] > waveform.length) {
                    duration = waveform.length * samplePeriodMs;
                }
                setPlayPosition(duration);
                progressHandler.sendMessage(msg);
            }

            @Override
            public void onSeekComplete(MediaPlayer mp) {
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (audioPlayer == null || mp == null || waveform == null) return;
                Message msg = progressHandler.obtainMessage();
                msg.what = 0;
                // On completion the position is put at the very end, samples * 20 + offset, so the
                // cursor and the label show the full length before playback pauses.
                int duration = waveform.length * samplePeriodMs + (int) waveOffsets[0];
                setPlayPosition(duration);
                progressHandler.sendMessage(msg);
                pausePlayback();
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                AppLogger.error("-onError--", "---");
                return true;
            }
        });
        updateTimeLabel();
    }

    /**
     * Takes seconds as text, with empty treated as "0", and passes milliseconds on; "75" becomes
     * 75000. updateTimeLabel passes whole seconds, so 75999 ms is shown as 75 seconds.
     */
    private String formatTime(String duration) {
        return DateTimeUtils.formatMsAsClock((int) (Float.valueOf(StringUtils2.isEmpty(duration) ? "0" : duration) * 1000.0F));
    }

    private void updateTimeLabel() {
        String current = formatTime("" + (currentPosition() / 1000L));
        String total = formatTime("" + audioDuration / 1000L);
        if (!isPaused) {
            binding.durationText.setText(current + "/" + total);
        }
    }

    /**
     * Clearing the spannable makes buildHighlightText rebuild from the newly loaded text rather
     * than colour the old one.
     */
    private void resetResultAndLoad() {
        resultSpannable = null;
        loadLocalResult(false);
    }

    /**
     * Runs only when both the audio file and the waveform file are present. It reads the waveform,
     * sets audioDuration from it, builds a player on the local file and limits playback to the
     * waveform span; any failure is logged and leaves the fields as they were.
     */
    private void preparePlayback() {
        try {
            if (audioReady && audioDownloaded) {
                loadAudioWave();
                setupWaveform();
                String playPath = audioDirPath() + audioFileName;
                initAudioPlayer(playPath);
                audioPlayer.setRange(0, waveform.length * samplePeriodMs);
            }
        } catch (Exception e) {
            AppLogger.exception(logTag, "", e);
        }
    }

    /**
     * A total of 0 is turned into 1 with current 0 to avoid dividing by zero, and shows 0%. Total
     * 2000 with current 500 gives 25% and the text "current/total"; when current equals total only
     * the total is shown.
     */
    private void updateDownloadProgress(long total, long current) {
        int progress;
        if (total == 0) {
            total = 1;
            current = 0;
        }
        progress = (int) (100 * current / total);
        binding.progressView.setProgress(progress);
        binding.infoText.setText(progress + "%");
        if (current > 0 && total > 0) {
            String currentText = FileSizeUtils.formatFileSize(current);
            String totalText = FileSizeUtils.formatFileSize(total);
            binding.timeText.setText(currentText + "/" + totalText);
            if (current == total) {
                binding.timeText.setText(totalText);
            }
        }
    }

    /**
     * Sets up the paragraph list used in isXftjMode: touching it pauses auto-scroll, a long press
     * opens the copy popup, and a tap on text seeks playback to the tapped word.
     */
    private void initResultList() {
        binding.effectList.setLayoutManager(new CenterLayoutManager(weakReference.get(), RecyclerView.VERTICAL, false));
        binding.effectList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppLogger.error("touch cant scroll", "---");
                scrollEnabled = false;
                if (mHandler.hasMessages(1003)) {
                    mHandler.removeMessages(1003);
                }
                // 用户触摸后暂停自动滚动，5秒后恢复
                mHandler.sendEmptyMessageDelayed(1003, 5000);
                // Returning false lets the RecyclerView go on handling the touch, so the user can
                // still scroll by hand.
                return false;
            }
        });
        ((SimpleItemAnimator) binding.effectList.getItemAnimator()).setSupportsChangeAnimations(false);

        // The adapter is given paragraphList itself, so every later clear and addAll changes what
        // it shows.
        paragraphAdapter = new ParagraphAdapter(paragraphList, new ParagraphAdapter.OnParagraphActionListener() {
            @Override
            public void onItemClick(View v, int position) {

            }

            @Override
            public void onItemLongClick(TextView v, int x, int y, int position) {
                // Guards against positions left over from a list that has since been swapped for a
                // shorter one.
                if (position >= 0 && position < paragraphList.size()) {
                    showCopyPopup(x, y);
                }
            }

            @Override
            public void onTextClick(TextView v, int textOffset, int position) {
                AppLogger.error("MotionEvent clickTxtPos:" + position, "---" + textOffset);
                // selectedIndex is set before any checks, so the next progress tick redraws the
                // tapped row.
                selectedIndex = position;
                if (paragraphList == null) {
                    return;
                }
                if (textOffset >= 0 && position >= 0) {
                    // Playback is paused first; seekToPosition starts it again at the new time.
                    pausePlayback();
                    long seektime = -1;
                    if (roleMode) {
                        if (paragraphAdapter != null) {
                            paragraphAdapter.hasRoleTextBeyond(position, textOffset);
                        }
                        // 去掉角色名及其后分隔符所占的长度
                        int wordOffset = textOffset - (paragraphAdapter.getRoleName(position).length() + 1);
                        int wordCount = paragraphList.get(position).getParagraphWords().size();
                        // Word lengths are added up in display order until the total passes the
                        // tapped offset, and that word's start time becomes the seek target. Modal
                        // words are skipped while filtering because they are not displayed. With
                        // words "ab","cde" and offset 4, the total reaches 5 at "cde", so playback
                        // seeks to its start.
                        int wordlengthTotal = 0;
                        for (int lenPostion = 0; lenPostion < wordCount; lenPostion++) {
                            if (!filterModal || !paragraphList.get(position).getParagraphWords().get(lenPostion).isModal()) {
                                wordlengthTotal += paragraphList.get(position).getParagraphWords().get(lenPostion).getWordText().length();
                                if (wordlengthTotal > wordOffset) {
                                    seektime = paragraphList.get(position).getParagraphWords().get(lenPostion).getWordTime().get(0);
                                    break;
                                }
                            }
                        }
                    } else {
                        // Without roles the tapped offset is matched against word lengths
                        // directly, in the same way as the role loop above.
                        int wordlengthTotal = 0;
                        for (int lenPostion = 0; lenPostion < paragraphList.get(position).getParagraphWords().size(); lenPostion++) {
                            if (!filterModal || !paragraphList.get(position).getParagraphWords().get(lenPostion).isModal()) {
                                wordlengthTotal += paragraphList.get(position).getParagraphWords().get(lenPostion).getWordText().length();
                                if (wordlengthTotal > textOffset) {
                                    seektime = paragraphList.get(position).getParagraphWords().get(lenPostion).getWordTime().get(0);
                                    break;
                                }
                            }
                        }
                    }
                    // seektime stays -1 when the offset lies past all displayed words, and then no
                    // seek is made.
                    if (seektime != -1) {
                        AppLogger.error("seektime:" + seektime, "--");
                        seekToPosition(seektime);
                    }
                }
            }
        });
        binding.effectList.setAdapter(paragraphAdapter);
        ((SimpleItemAnimator) binding.effectList.getItemAnimator()).setSupportsChangeAnimations(false);
    }


    /**
     * Flattens the paragraphs back into one sentence array under "datalist" inside sourceJson, or
     * inside a new object when nothing was parsed. A null list or a JSON error yields "".
     */
    private String buildResultJson(TransferResultList resultList) {
        String json = "";
        if (resultList != null) {
            try {
                JSONArray mergedSentences = new JSONArray();
                for (Paragraph paragraph : resultList.getParagraphs()) {
                    List<Sentence> sentenceLines = paragraph.getSentences();
                    for (Sentence sentence : sentenceLines) {
                        JSONObject sentenceObj = new JSONObject();
                        sentenceObj.put("content", sentence.getContent());
                        sentenceObj.put("startTime", sentence.getStartTime());
                        sentenceObj.put("index", sentence.getIndex());
                        sentenceObj.put("endTime", sentence.getEndTime());
                        sentenceObj.put("si", sentence.getSi());
                        sentenceObj.put("sc", sentence.getSc());
                        sentenceObj.put("speaker", sentence.getSpeaker());
                        mergedSentences.put(sentenceObj);
                    }
                }
                JSONObject wrapper = sourceJson != null ? sourceJson : new JSONObject();
                wrapper.put("datalist", mergedSentences);

                json = wrapper.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                json = "";
            }
        }
        AppLogger.info(logTag, "wrapJson:" + json);
        return json;
    }


    /**
     * initDataBinding must run first because every later step uses binding;
     * updateDownloadProgress(1, 0) starts the bar at 0%.
     */
    private void initViews() {
        initDataBinding();
        initSyncDialog();
        initResultList();
        checkTranscriptTypeTime();
        initTitle();
        bindClickListeners();
        initWaveformView();
        initRecycler();
        updateDownloadProgress(1L, 0L);
        AppLogger.debug(logTag, "------------> 4");
    }

    private void initSyncDialog() {
        syncLoading = ProgressDialogHelper.create(weakReference);
        syncLoading.setTips("数据同步中......");
    }

    /**
     * audioDuration is the waveform length times 20 ms plus offset 0: 1500 samples with no offset
     * give 30000 ms.
     */
    private void setupWaveform() {
        if (waveform != null && waveform.length > 0) {
            long waveformWidth = waveform != null ? waveform.length : 0L;
            audioDuration = waveformWidth * samplePeriodMs + waveOffsets[0];
            binding.waveformView.setModel(waveform);
            binding.waveformView.invalidate();
        }
    }

    /**
     * During a drag the listener pauses playback and moves only the cursor and label; on release
     * it seeks the player, resumes if audio was playing when the drag began, and refreshes the
     * highlight.
     */
    private void initWaveformView() {
        final int waveHeight = (int) ResourceUtils.getDimen(R.dimen.wave_height);
        int screenWidth = DisplayUtil.getScreenWidth(this);
        binding.waveformView.init(screenWidth, waveHeight, new TickListener() {
            @Override
            public void onTick(long elapsedTime, boolean isSeek) {
                if (playCounter == 0 && audioPlayer != null) {
                    isPlaying = audioPlayer.isPlaying();
                    playCounter++;
                }

                isSeeking = isSeek;
                elapsedTime = elapsedTime + waveOffsets[0];
                // Positions are clamped to 0..audioDuration; with a duration of 30000 a tick at
                // 31000 becomes 30000, and because that is not below the duration playback does
                // not resume.
                if (elapsedTime < 0L) {
                    elapsedTime = 0L;
                }
                if (elapsedTime > audioDuration) {
                    elapsedTime = audioDuration;
                }
                setPlayPosition(elapsedTime);
                updateTimeLabel();
                if (isSeek) {
                    pausePlayback();
                } else {
                    playCounter = 0;
                    if (audioPlayer != null) {
                        audioPlayer.seekTo((int) elapsedTime);
                    }
                    if (isPlaying && currentPosition() < audioDuration) {
                        startPlayback();
                    }
                    if (StringUtils2.isEqualTrimmed(orderType, "1")) {
                        float elapsedTimeSec = elapsedTime / 1000f;
                        if (isXftjMode) {
                            // While dataUpdating is set the list is being swapped, so the redraw
                            // is skipped.
                            if (paragraphAdapter != null && !dataUpdating) {
                                paragraphAdapter.setCurrentTime(elapsedTime);
                                paragraphAdapter.notifyDataSetChanged();
                            } else {
                                AppLogger.error("切换中", "不用更新");
                            }
                        } else {
                            if (!isEditing && (currentSentence == null || !(elapsedTimeSec > currentSentence.getStartTime())
                                || !(elapsedTimeSec < currentSentence.getEndTime()))) {
                                Sentence matchedSentence = findSentenceAt(elapsedTimeSec);
                                AppLogger.error("--settext", "---3");
                                binding.emptyText.setText(buildHighlightText(matchedSentence));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns true when the highlighted text lies between topLine and bottomLine. Otherwise
     * scrollOffset is set to bring it 80 px below the top: with topLine 300 and the highlight at
     * 1700, the offset is 1320. A row with no view sets outOfView and returns false.
     */
    private boolean checkHighlightVisible() {
        if (paragraphAdapter != null) {
            paragraphAdapter.getHighlightTop();
            View childAt = binding.effectList.getLayoutManager().findViewByPosition(highlightedParagraph);
            if (topLine == 0 || bottomLine == 0) {
                int[] location = new int[]{0, 0};
                binding.effectList.getLocationOnScreen(location);
                topLine = location[1];
                bottomLine = topLine + binding.effectList.getMeasuredHeight() - 80;
                AppLogger.error("topLine:" + (topLine), "bottomLine:" + (bottomLine));
            }
            if (childAt != null) {
                outOfView = false;
                int[] location = new int[]{0, 0};
                childAt.getLocationOnScreen(location);
                int top = location[1] + paragraphAdapter.getHighlightTop();
                if (top >= topLine && top < bottomLine) {
                    return true;
                }
                scrollOffset = top - topLine - 80;
                AppLogger.error("需要滚动offsetline：" + top, "topLine:" + (topLine) + "--bottomLine:" + (bottomLine));
            } else {
                outOfView = true;
            }
        }
        return false;
    }

    /**
     * Seeks to the start of the sentence chosen by findParagraphAt, using the clone stored in
     * currentParagraph. The start is in seconds, so 12.5 s becomes 12500 ms, and playback then
     * starts from there.
     */
    private void syncPlayerToSentence() {
        if (audioPlayer != null) {
            wasPlaying = audioPlayer.isPlaying();
        }
        if (wasPlaying) {
            pausePlayback();
        }
        // Nothing is seeked without both local files, because no player exists then.
        if (currentParagraph == null || !audioReady || !audioDownloaded) return;
        int selectSenIndex = currentParagraph.getSelectSenIndex();
        List<Sentence> sentences = currentParagraph.getSentences();
        if (sentences == null) {
            return;
        }
        Sentence sentence = sentences.get(selectSenIndex);
        if (sentence == null) {
            return;
        }
        float duration = sentence.getStartTime();
        duration = duration * 1000;
        if (audioPlayer != null) {
            lastPlayPosition = currentPosition();
            setPlayPosition((long) duration);
            updateTimeLabel();
            audioPlayer.seekTo((int) duration);
            updatePlaybackProgress();
            startPlayback();
        }
    }

    /**
     * Finds the paragraph and word being spoken. While the position stays inside the current
     * paragraph's range only the word index moves; otherwise the first paragraph whose end is at
     * or after the position is chosen. With ranges [0,5000] and [5000,9000], 6000 picks paragraph
     * 1.
     */
    private synchronized void updateHighlightIndex(long newPosition) {
        if (CollectionUtils.isEmpty(paragraphList)) {
            return;
        }
        if (highlightedParagraph == -1
            || paragraphList.get(highlightedParagraph).getParagraphTime().get(0) > newPosition
            || paragraphList.get(highlightedParagraph).getParagraphTime().get(1) < newPosition) {
            for (int i = 0; i < paragraphList.size(); i++) {
                if (paragraphList.get(i).getParagraphTime().get(1) >= newPosition) {
                    highlightedParagraph = i;
                    break;
                }
            }
            // When the position is past every paragraph end and no paragraph was highlighted
            // before, the index stays -1 and nothing further is updated.
            if (highlightedParagraph == -1) {
                return;
            }
            for (int i = 0; i < paragraphList.get(highlightedParagraph).getParagraphWords().size(); i++) {
                if (paragraphList.get(highlightedParagraph).getParagraphWords().get(i).getWordTime().get(1) >= newPosition) {
                    highlightedWord = i;
                    break;
                }
            }
            // Keeping selectedIndex equal lets the next tick redraw only this row.
            selectedIndex = highlightedParagraph;
            AppLogger.error("重新计算的：position:" + highlightedParagraph, "--index:" + highlightedWord);
        } else {
            for (int i = 0; i < paragraphList.get(highlightedParagraph).getParagraphWords().size(); i++) {
                if (paragraphList.get(highlightedParagraph).getParagraphWords().get(i).getWordTime().get(1) >= newPosition) {
                    highlightedWord = i;
                    return;
                }
            }
        }
    }

    /**
     * Sends the running number of copies made while this screen is open.
     */
    private void reportCopyEvent() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("d_result_copy", "" + copyCount);
        IDataUtils.reportEvent(weakReference.get(), "FD06003", map);
    }

    /**
     * Downloads an exported document and opens the share screen with it. downloadType tells how
     * the file name in Content-Disposition is written: 1 quoted, 2 bare. Non-binary replies are
     * treated as an error body.
     */
    private void downloadFile(String downLoadUrl, final int downloadType) {
        wordFileName = "";
        UploadApi.downloadFile("https://www.transcribe.example/", downLoadUrl, new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppLogger.debug(logTag, "文件下载失败");
                handleDownloadFailed();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                Headers headers = response.raw().headers();
                AppLogger.error("url", "" + call.request().url().toString());
                // audioId is the default file name when no usable Content-Disposition header is
                // present.
                downloadFileName = audioId;
                for (String name : headers.names()) {
                    AppLogger.error("raw--" + name, "---" + headers.get(name));
                    if (name.equalsIgnoreCase("Content-Disposition")) {
                        AppLogger.error("TransferResultExActivity  qqq", headers.get(name));
                        try {
                            String fileNames = URLDecoder.decode(headers.get(name), "utf-8");
                            // Only the part after the first "=" is used:
                            // `attachment;filename="a.doc"` splits into `"a.doc"`, and type 1
                            // strips the quotes to give a.doc.
                            String[] strs = fileNames.split("=");
                            if (strs.length > 1) {
                                if (downloadType == 1) {
                                    //去掉前后两个引号
                                    downloadFileName = strs[1].substring(1, strs[1].length() - 1);
                                }
                                if (downloadType == 2) {
                                    downloadFileName = strs[1];
                                }
                                // Keeps only the last path segment, so a header name with
                                // directories cannot place the file outside the share folder.
                                downloadFileName = fileNameOnly(downloadFileName);
                            }
                            AppLogger.error("TransferResultExActivity  www", downloadFileName);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }
                }
                AppLogger.debug(logTag, "下载文件-->onResponse---线程" + (Thread.currentThread() == Looper.getMainLooper().getThread()));
                AppLogger.error("下载文件" + response.code(), "" + response.message());
                if (response.body() == null) {
                    handleDownloadFailed();
                    return;
                }
                // A reply without the octet-stream content type carries a server error body, which
                // is parsed and passed to onResultAction instead of being saved.
                if (response.body().contentType() == null || !response.body().contentType().toString().contains("application/octet-stream")) {
                    try {
                        AppLogger.error("onResponse", "--");
                        onResultAction(0, ResultParseHelper.parseByCode(-1, response.body().string()), -1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // The body is copied on a worker thread in 2048-byte chunks; sharing is posted
                // back to the UI thread 500 ms after the write finishes.
                ThreadPools.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        byte[] buffer = new byte[2048];
                        InputStream inputStream = null;
                        FileOutputStream outputStream = null;
                        try {
                            int lenght = 0;
                            inputStream = response.body().byteStream();
                            wordFileName = createWordFile(downloadFileName);
                            outputStream = new FileOutputStream(wordFileName);
                            while ((lenght = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, lenght);
                            }
                            outputStream.flush();
                            AppLogger.debug(logTag, "文件下载成功,准备展示文件。");
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            shareWordFile(wordFileName);
                                        }
                                    });
                                }
                            }, 500);

                        } catch (Exception e) {
                            AppLogger.debug(logTag, "文件下载异常 = " + e.toString());
                            handleDownloadFailed();
                        } finally {
                            // Message -1 is sent in finally, so it goes out after both success and
                            // failure.
                            mHandler.sendEmptyMessage(-1);
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                }
                            }
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                }
                            }
                        }
                    }
                });
            }
        }, new ProgressResponseBody.ProgressListener() {
            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done) {
            }
        });
    }

    /**
     * Returns the text after the last '/' or '\', so "x/../y.doc" gives "y.doc". An empty result,
     * ".", or "..", such as from "dir/", falls back to audioId.
     */
    private String fileNameOnly(String name) {
        int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String base = name.substring(sep + 1);
        if (base.isEmpty() || ".".equals(base) || "..".equals(base)) {
            return audioId;
        }
        return base;
    }

    private static void reportOutcomeEdit(Context context) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("d_outcome_edit", "1");
        IDataUtils.reportEvent(context, "FD06001", map);
    }

    /**
     * A missing entity or missing paragraphs only shows a toast on the UI thread; otherwise the
     * list is filled with plain, role-free choices and the adapter gets the current filter mode.
     */
    private void handleAudioResult(AudioResultEntity entity) {
        if (entity == null || entity.getParagraphs() == null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    ToastUtil.makeCustomToast("抱歉！未获取到该音频转写结果", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        refreshResultList(false);

        paragraphAdapter.setFilterMode(filterModal);
    }

    /**
     * 音频转写技手动导出
     */
    private void reportExportEvent(boolean isSuccess) {
        // The value is "1" on success and "0" on failure.
        HashMap<String, String> map = new HashMap<String, String>();
        if (isSuccess) {
            map.put("d_outcome_out", "1");
        } else {
            map.put("d_outcome_out", "0");
        }
        IDataUtils.reportEvent(weakReference.get(), "FD06002", map);
    }

    /**
     * Parses a stored result into paragraphs and, as a side effect, keeps the rest of the JSON in
     * sourceJson. Consecutive sentences with the same si form one paragraph, so si values 0,0,1,0
     * give three paragraphs with indexes 0,1,2. On a parse error the paragraphs built so far are
     * returned.
     */
    private List<Paragraph> parseParagraphs(String resultEntity) {
        List<Paragraph> paragraphList = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(resultEntity)) {
                sourceJson = new JSONObject(resultEntity);
                JSONArray datalist = (JSONArray) sourceJson.remove("datalist");
                if (datalist == null || datalist.length() <= 0) {
                    return paragraphList;
                }
                int dlCount = datalist.length();
                int prIndex = -1;
                int sentenceIndex = -1;
                Sentence sentence;
                Paragraph paragraph = null;
                List<Sentence> sentenceList = null;
                for (int j = 0; j < dlCount; j++) {
                    JSONObject dataItem = datalist.getJSONObject(j);
                    sentence = new Sentence();
                    sentence.setContent(JsonUtils.optString(dataItem, "content"));
                    sentence.setStartTime((float) JsonUtils.optDouble(dataItem, "startTime"));
                    sentence.setEndTime((float) JsonUtils.optDouble(dataItem, "endTime"));
                    sentence.setIndex(JsonUtils.optInt(dataItem, "index"));
                    sentence.setSi(JsonUtils.optInt(dataItem, "si"));
                    sentence.setSc(JsonUtils.optString(dataItem, "sc"));
                    sentence.setRl(JsonUtils.optString(dataItem, "rl"));
                    sentence.setSpeaker(JsonUtils.optString(dataItem, "speaker"));
                    StringUtils2.isBlank(sentence.getContent());
                    // si 变化时开始新的段落
                    if (sentenceIndex != sentence.getSi()) {
                        sentenceIndex = sentence.getSi();
                        paragraph = new Paragraph();
                        paragraph.setIndex(++prIndex);
                        sentenceList = new ArrayList<>();
                        paragraph.setSentences(sentenceList);
                        paragraphList.add(paragraph);
                    }
                    sentenceList.add(sentence);
                }
            }
        } catch (Exception e) {
            AppLogger.exception(logTag, "", e);
        }
        return paragraphList;
    }

    /**
     * In isXftjMode it refills paragraphList from the source that matches the role and filter
     * switches, applies saved role names and asks for showResultView through message 1005. Without
     * roles both filter states use the same plain paragraphs, and the adapter's filter mode hides
     * modal words.
     */
    private void refreshResultList(boolean needKeepPos) {
        dataUpdating = true;
        if (isXftjMode) {
            if (roleMode && !filterModal) {
                paragraphList.clear();
                paragraphList.addAll(audioResult.getRoleParagraph().getParagraphs());
                paragraphAdapter.setRoleNames(audioResult.getRoleMap());
                highlightedWord = -1;
                highlightedParagraph = -1;

            } else if (!roleMode && !filterModal) {
                paragraphList.clear();
                paragraphList.addAll(audioResult.getParagraphs().getParagraphs());
                highlightedWord = -1;
                highlightedParagraph = -1;

            } else if (!roleMode && filterModal) {
                paragraphList.clear();
                paragraphList.addAll(audioResult.getParagraphs().getParagraphs());
                highlightedWord = -1;
                highlightedParagraph = -1;

            } else if (roleMode && filterModal) {
                paragraphList.clear();
                paragraphList.addAll(audioResult.getFilterRoleParagraphs().getParagraphs());
                paragraphAdapter.setRoleNames(audioResult.getRoleMap());
                highlightedWord = -1;
                highlightedParagraph = -1;

            }
            // Server-side role names replace the defaults only for keys already in audioResult's
            // role map; other keys in roleMapJson are ignored.
            if (!TextUtils.isEmpty(roleMapJson)) {
                try {
                    JSONObject roleMapObj = new JSONObject(roleMapJson);
                    Map<String, String> paraRoleMap = audioResult.getRoleMap();
                    Iterator<String> roleKey = paraRoleMap.keySet().iterator();
                    while (roleKey.hasNext()) {
                        String key = roleKey.next();
                        if (roleMapObj.has(key)) {
                            paraRoleMap.put(key, roleMapObj.getString(key));
                        }
                    }
                    paragraphAdapter.setRoleNames(paraRoleMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A switch toggle passes true, so the redraw waits 700 ms, the same time the loading
            // dialog from the toggle stays up.
            if (!needKeepPos) {
                mHandler.sendEmptyMessage(1005);
            } else {
                mHandler.sendEmptyMessageDelayed(1005, 700);
            }
        }
    }

    /**
     * Pauses and swaps the button to the play icon; without a player it does nothing.
     */
    @TargetApi(16)
    private void pausePlayback() {
        if (audioPlayer != null) {
            audioPlayer.pause();
            binding.exportButton.setBackground(ResourceUtils.getDrawable(R.drawable.btn_detail_play));
        }
    }

    /**
     * Switches to another audio of the order. Pending edits are uploaded for the old audio first,
     * the title is always updated, and selecting the current audio stops there.
     */
    private void selectAudio(final AudioInfo info) {
        if (info == null) return;
        saveEditsIfChanged();
        String newId = info.getAudioid();
        String title = info.getAudiotitle();
        audioTitle = title;
        titleText.setText(title);
        if (audioId.equalsIgnoreCase(newId)) {
            return;
        }
        // A new audio always starts with the filter switched on; the spannable is dropped so old
        // text is not reused.
        if (!filterModal) {
            resultSpannable = null;
            toggleFilterModal(false);
        }

        // Requests still pending for the previous audio are cancelled so their replies cannot fill
        // the new audio's state.
        TaskManager.getInstance().cancelPendingRequests(true);
        binding.controlLayout.setVisibility(View.GONE);

        audioId = newId;
        fileId = info.getFileId();
        sizeLoaded = false;
        // The player, waveform and every per-audio field are reset before loading, because the
        // rest of the class reads them without checking which audio they belong to.
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
        waveform = null;
        binding.waveformView.setModel(null);
        binding.waveformView.setCurrentTime(0);
        setPlayPosition(0);
        binding.durationText.setText("00:00:00/00:00:00");
        localFileSize = 0;

        updateDownloadProgress(0, 0);
        transferResult = null;
        resultSpannable = null;
        currentSentence = null;
        currentParagraph = null;
        syncState = 0;

        audioDuration = 0;
        saveResultTime = 0;
        playPosition = 0;
        lastPlayPosition = 0;
        audioFileName = "";
        audioDownloaded = false;
        audioReady = false;
        pendingRequests = 0;
        waveOffsets[0] = 0;
        waveOffsets[1] = 0;
        isPlaying = false;
        playCounter = 0;
        isSeeking = false;
        syncKey = "";
        resultCache = "";
        if (paragraphList != null) {
            paragraphList.clear();
        }
        if (!TextUtils.isEmpty(audioId)) {
            fileSizeBytes = SettingsFactory.newInstance().getLong(audioId);
        }
        // The same choice as in onCreate: a cached size starts loading now, otherwise the size
        // request's reply starts it.
        if (fileSizeBytes > 0) {
            AppLogger.error("", "");
            loadResultState(false, isXftjMode);
            sizeLoaded = true;
            sizeText = FileSizeUtils.formatFileSize(fileSizeBytes);
            binding.timeText.setText(sizeText);
        } else {
            requestAudioSize();
        }

    }

    /**
     * Taps are ignored while paused with panelLayout1 showing, during a waveform drag, or before
     * both files are present.
     */
    private void togglePlayback() {
        if (isPaused && binding.panelLayout1.getVisibility() == View.VISIBLE) {
            return;
        }

        if (isSeeking) {
            return;
        }
        if (!audioDownloaded || !audioReady) {
            return;
        }
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                pausePlayback();
            } else {
                startPlayback();
            }
        }
    }

    /**
     * Reloads the result from local files for the current filter, and asks the server when there
     * is no local copy, or when online and localOnly is false. Unlike loadResultState it does not
     * prepare playback or start a download.
     */
    private void loadLocalResult(boolean localOnly) {
        Object[] dbResults = null;
        String logPath = audioId;
        if (filterModal) {
            logPath = audioId + "_3";
        }
        // The database record holds the save time, sync state and audio file name, at indexes 0, 1
        // and 2.
        dbResults = ResultInfoManager.getInstance().queryResultStatus(logPath);
        if (dbResults != null && dbResults.length > 0) {
            saveResultTime = (long) dbResults[0];
            syncState = (long) dbResults[1];
            audioFileName = (String) dbResults[2];
        } else {
            AppLogger.error("未查询到数据", "---" + audioId);
        }
        // A file named audioId plus lybExtension counts as downloaded without any size check.
        if (!StringUtils2.isEmpty(audioId)) {
            String fileName = audioId + AppConfig.lybExtension;
            String fileDir = audioDirPath();
            String filePath = fileDir + fileName;
            if (!StringUtils2.isEmpty(filePath)) {
                if (FileUtils3.exists(filePath)) {
                    audioDownloaded = true;
                    audioFileName = fileName;
                }
            }
        }
        if (!audioDownloaded) {
            String fileDir = audioDirPath();
            String filePath = fileDir + audioFileName;
            if (!StringUtils2.isEmpty(audioFileName)) {
                if (FileUtils3.exists(filePath)) {
                    localFileSize = FileUtils3.getFileSize(filePath);
                    AppLogger.debug(logTag, "------> mLocalFileSize" + localFileSize + "<-->" + filePath);
                    // Otherwise the file named in the record counts only when at least the
                    // expected size. With 10 MB expected and 4 MB local it stays incomplete, and
                    // the remaining 6 MB is shown.
                    if (localFileSize >= fileSizeBytes && fileSizeBytes > 0) {
                        audioDownloaded = true;
                    }
                    if (localFileSize > 0) {
                        long remainingSize = fileSizeBytes - localFileSize;
                        if (remainingSize > 0) {
                            sizeText = FileSizeUtils.formatFileSize(remainingSize);
                            binding.timeText.setText(sizeText);
                        }
                    }
                }
            }
        }
        // checkLocalFile deletes an empty waveform file, so it is fetched again.
        boolean isAudioFile = checkLocalFile();
        if (isAudioFile) {
            audioReady = true;
        }
        updateEmptyState(false);
        File file = null;
        if (filterModal) {
            file = new File(editedTextFilePath());
        } else {
            file = new File(textFilePath());
        }
        // Local text is used only when a save time is recorded and the text file is not empty;
        // type "1" text is also split into paragraphs for sentence highlighting.
        if (saveResultTime > 0 && file.exists() && file.length() > 0) {
            String oldResult = FileUtils3.readFile(file.getPath());
            if (!StringUtils2.isEmpty(oldResult)) {
                TransferResultList localResult = new TransferResultList();
                localResult.setServicetime(saveResultTime);
                localResult.setType(orderType);
                localResult.setResult(oldResult);
                if (StringUtils2.isEqualTrimmed(orderType, "1")) {
                    localResult.setParagraphs(parseParagraphs(oldResult));
                }
                transferResult = localResult;
                AppLogger.info(logTag, "preGetOrderResult quota:" + transferResult.getResultStr());
                applyResultToView(localResult);
                if (NetworkUtils.isNetworkConnected() && !localOnly) {
                    AppLogger.error("请求旧结果", "----4");
                    requestResult(true, !filterModal ? 1 : 3);
                }
            }
        } else {
            saveResultTime = 0;

            AppLogger.error("请求旧结果", "----5");
            requestResult(true, !filterModal ? 1 : 3);
        }
    }

    private void onDownloadClick() {
        startDownload();
    }

    /**
     * Back closes the audio list if it is open; otherwise pending edits are uploaded and the
     * screen closes.
     */
    private void handleBack() {
        if (binding.toolbarLayout.getVisibility() == View.VISIBLE) {
            animateAudioList(false);
        } else {
            saveEditsIfChanged();
            finish();
        }
    }

    /**
     * Main loader for the selected audio: it checks the local files, prepares playback, starts a
     * download when something is missing, then shows a result. useNewResult chooses the paragraph
     * list; otherwise local text is shown and the server is asked for something newer.
     */
    @SuppressLint("NewApi")
    private void loadResultState(boolean localOnly, boolean useNewResult) {
        Object[] dbResults = null;
        // In isXftjMode the record is always keyed by plain audioId, whatever the filter state.
        if (isXftjMode) {
            dbResults = ResultInfoManager.getInstance().queryResultStatus(audioId);
        } else {
            String logPath = audioId;
            if (filterModal) {
                logPath = audioId + "_3";
            }
            dbResults = ResultInfoManager.getInstance().queryResultStatus(logPath);
        }

        if (dbResults != null && dbResults.length > 0) {
            syncState = (long) dbResults[1];
            saveResultTime = (long) dbResults[0];
            audioFileName = (String) dbResults[2];
            AppLogger.error("上次保存时间---" + filterModal, "----" + saveResultTime);
        } else {
            AppLogger.error("未查询到数据", "---" + audioId);
        }

        if (!StringUtils2.isEmpty(audioId)) {
            String fileName = audioId + AppConfig.lybExtension;
            String fileDir = audioDirPath();
            String filePath = fileDir + fileName;
            if (!StringUtils2.isEmpty(filePath)) {
                if (FileUtils3.exists(filePath)) {
                    audioDownloaded = true;
                    audioFileName = fileName;
                }
            }
        }

        if (!audioDownloaded) {
            String fileDir = audioDirPath();
            String filePath = fileDir + audioFileName;
            if (!StringUtils2.isEmpty(audioFileName)) {
                if (FileUtils3.exists(filePath)) {
                    localFileSize = FileUtils3.getFileSize(filePath);
                    AppLogger.debug(logTag, "------> mLocalFileSize" + localFileSize + "<-->" + filePath);
                    if (localFileSize >= fileSizeBytes && fileSizeBytes > 0) {
                        audioDownloaded = true;
                    }
                    if (localFileSize > 0) {
                        long remainingSize = fileSizeBytes - localFileSize;
                        if (remainingSize > 0) {
                            sizeText = FileSizeUtils.formatFileSize(remainingSize);
                            binding.timeText.setText(sizeText);
                        }
                    }
                }
            }
        }
        boolean isAudioFile = checkLocalFile();
        if (isAudioFile) {
            audioReady = true;
        }

        preparePlayback();
        updateEmptyState(false);
        // When a file is missing the layout switches to download mode and saveButton is clicked
        // through clickListener, so the download path runs without a user tap.
        if (!audioDownloaded || !audioReady) {
            setViewStateMode(1);
            binding.saveButton.performClick();
        }
        File file = null;
        if (useNewResult) {
            if (paragraphList.size() != 0) {
                showResultView(useNewResult);
            } else {
                // With no paragraphs in memory the type-15 result is requested, and its success
                // handler shows the list.
                requestResultFromNet(false, 1);
            }
        } else {
            if (filterModal) {
                file = new File(editedTextFilePath());
            } else {
                file = new File(textFilePath());
            }
            if (saveResultTime > 0 && file.exists() && file.length() > 0) {
                String oldResult = FileUtils3.readFile(file.getPath());
                if (!StringUtils2.isEmpty(oldResult)) {
                    TransferResultList localResult = new TransferResultList();
                    localResult.setServicetime(saveResultTime);
                    localResult.setType(orderType);
                    localResult.setResult(oldResult);
                    if (StringUtils2.isEqualTrimmed(orderType, "1")) {
                        localResult.setParagraphs(parseParagraphs(oldResult));
                    }
                    transferResult = localResult;
                    AppLogger.info(logTag, "preGetOrderResult quota:" + transferResult.getResultStr());
                    applyResultToView(localResult);
                    if (NetworkUtils.isNetworkConnected() && !localOnly) {
                        AppLogger.error("请求旧结果", "----2");
                        requestResult(true, !filterModal ? 1 : 3);
                    }
                }
            } else {
                saveResultTime = 0;
                AppLogger.error("请求旧结果", "----3");
                requestResult(true, !filterModal ? 1 : 3);
            }
        }
    }

    /**
     * Picks the view mode from file and network state. With both files present it shows mode 4 and
     * the footer unless paused. Otherwise: paused gives mode 3, hideEditLayout hides panelLayout1,
     * offline gives mode 2, and online keeps mode 1 only if it is already set.
     */
    @SuppressLint("NewApi")
    private void updateEmptyState(boolean hideEditLayout) {
        binding.footerLayout.setVisibility(View.GONE);
        if (!audioReady || !audioDownloaded) {
            AppLogger.debug(logTag, "------------> 4");
            if (!isPaused) {
                AppLogger.debug(logTag, "------------> 4.1");
                if (!hideEditLayout) {
                    AppLogger.debug(logTag, "------------> 4.2");
                    if (NetworkUtils.isNetworkConnected()) {
                        AppLogger.debug(logTag, "------------> 4.3");
                        if (layoutState == 1) {
                            setViewStateMode(1);
                        }
                    } else {
                        AppLogger.debug(logTag, "------------> 4.4");
                        setViewStateMode(2);
                    }
                } else {
                    AppLogger.debug(logTag, "------------> 4.5");
                    binding.panelLayout1.setVisibility(View.GONE);
                }
            } else {
                AppLogger.debug(logTag, "------------> 4.6");
                setViewStateMode(3);
            }
            return;
        }
        AppLogger.debug(logTag, "------------> 3.1");
        setViewStateMode(4);
        if (!isPaused) {
            AppLogger.debug(logTag, "------------> 3.2");
            binding.footerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps between the plain text layout and the paragraph list. Showing the list pushes the
     * current role and filter modes to the adapter and resets the highlight; dataUpdating is
     * cleared in every case.
     */
    private void showResultView(boolean show) {
        AppLogger.error("展示结果：", "--" + show);
        binding.mainLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        binding.effectList.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            paragraphAdapter.setSpeakerMode(roleMode);
            paragraphAdapter.setFilterMode(filterModal);
            highlightedWord = -1;
            highlightedParagraph = -1;
            AppLogger.error("error11111", "--4444-");
            paragraphAdapter.notifyDataSetChanged();
        }
        dataUpdating = false;
    }

    /**
     * Requests the word-timed result, code 20034. type 1 asks for result type "1" and any other
     * value for "3", and roles are requested only when the order has a role type. The raw reply is
     * saved to the _new file and the parsed one fills the list.
     */
    private void requestResultFromNet(boolean showLoading, int type) {
        if (StringUtils2.isEmpty(audioId)) {
            return;
        }
        JSONObject entity = new JSONObject();
        try {
            entity.put("requestUrl",
                "https://www.transcribe.example/XFTJAppAdaptService/v2/audios/" + audioId + "/transcriptResults/15?showRoleNum=" + (orderDetail.getRoleType() != 0 ? "1" : "0"));
            entity.put("audioId", audioId);
            entity.put("resultType", type != 1 ? "3" : "1");
        } catch (JSONException e) {
            AppLogger.error(logTag, e.getMessage());
        }
        waitLayerD.setTips("数据同步中......");
        if (syncLoading != null && !syncLoading.isShowing()) {
            syncLoading.show();
        }
        requestNet(20034, showLoading, entity.toString(),
            new NetCallback<AudioResultEntity>(true, AudioResultEntity.class) {
                @Override
                public void onResult(int what, OperationResult result, int key2) {
                    onResultAction(false, what, result, key2);
                }


                @Override
                public void onSuccess(final AudioResultEntity observable) {
                    mHandler.sendEmptyMessage(-1);
                    audioResult = observable;
                    roleMapJson = observable.getTranscriptResultRoles();
                    Runnable mAction = new Runnable() {
                        public void run() {
                            // UI work is skipped once the activity is gone or finishing.
                            if (weakReference.get() == null || weakReference.get().isFinishing()) return;
                            if (audioResult == null) {
                                ToastUtil.makeCustomToast("获取订单结果失败，请刷新界面后重试", Toast.LENGTH_SHORT).show();
                            }
                            handleAudioResult(observable);
                            AppLogger.error("当前新订单转写结果", "---");
                            if (syncLoading != null && syncLoading.isShowing()) {
                                syncLoading.hide();
                            }
                            showResultView(true);
                        }
                    };
                    runOnUiThread(mAction);
                }

                @Override
                public void onRawResult(String result) {
                    AppLogger.error("订单结果保存", "---" + result.length());
                    saveNewResultFile(result);
                }

                @Override
                public void onListSuccess(ArrayList<AudioResultEntity> s) {
                }

                @Override
                public void onFailure(final String errorCode, final String errorMsg) {
                    if (weakReference.get() == null || weakReference.get().isFinishing()) return;
                    mHandler.sendEmptyMessage(-1);
                    Runnable mAction = new Runnable() {
                        public void run() {
                            if (syncLoading != null && syncLoading.isShowing()) {
                                syncLoading.hide();
                            }
                            // Codes 100019 and 900015 open the invoice dialog instead of the
                            // generic failure toast; case 20033 in onOperationResult handles the
                            // same two codes.
                            if ("100019".equalsIgnoreCase(errorCode) || "900015".equals(errorCode)) {
                                showInvoiceDialog(ResourceUtils.getString(R.string.company_out));
                            } else {
                                ToastUtil.makeCustomToast("当前订单转写结果获取失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    runOnUiThread(mAction);
                }
            }
        );
    }

    /**
     * The popup is built once and reused. Copy puts the plain text on the clipboard and, in
     * isXftjMode, replaces it with the adapter's full text. The popup opens 20 dp left of and 80
     * dp above the touch point.
     */
    private void showCopyPopup(int x, int y) {
        if (copyPopup == null) {
            copyPopup = new CopyPopupWindow(weakReference.get(), binding.effectList, new CopyPopupWindow.CopyListener() {
                @Override
                public void onCopy() {
                    StringUtil.copyTextClipboard(binding.emptyText.getText().toString(), weakReference.get());
                    if (isXftjMode) {
                        StringUtil.copyTextClipboard(paragraphAdapter.getFullText(), weakReference.get());
                    }
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.copy_tips), Toast.LENGTH_SHORT).show();
                    logAction(8);
                }
            });
        }
        if (copyPopup != null && copyPopup.isShowing()) {
            copyPopup.dismiss();
        }
        copyPopup.showAtLocation(binding.effectList, Gravity.TOP | Gravity.LEFT, x - DisplayUtil.dpToPx(weakReference.get(), 20.0F), y - DisplayUtil.dpToPx(weakReference.get(), 80.0F));
        logAction(7);
    }

    private void checkTranscriptTypeTime() {
        // 获取采用类型15、25判断的分界线时间戳
        final long timeLong = SettingsFactory.newInstance().getLong("transcriptResultResultType15or25Time", 1560873600L);
        // -1 means the boundary is unknown; it is requested with code 9003 and isXftjMode stays
        // false for this screen.
        if (timeLong == -1) {
            requestNet(9003, false, null);
            return;
        }
        try {
            if (StringUtils2.isEqualTrimmed(orderType, "1")) {
                // 对比时间戳
                if (timeLong < Long.parseLong(orderDetail.getEstablishtime())) {
                    isXftjMode = true;
                } else {
                    isXftjMode = false;
                }
            }

        } catch (Exception e) {
        }
    }


    /**
     * Applies one of four layouts and records it in layoutState. Modes 1 and 2 both show the
     * overlay and download controls, but only mode 2 shows saveButton; mode 3 shows panelLayout1
     * and panelLayout5; mode 4 hides the overlay and shows the toolbar.
     */
    private void setViewStateMode(int state) {
        switch (state) {
            case modeOne:
                binding.overlayLayout.setVisibility(View.VISIBLE);
                binding.panelLayout5.setVisibility(View.VISIBLE);
                binding.saveButton.setVisibility(View.GONE);
                binding.controlLayout.setVisibility(View.VISIBLE);
                binding.toolLayout.setVisibility(View.GONE);
                binding.panelLayout1.setVisibility(View.GONE);
                layoutState = tabOne;
                break;
            case modeTwo:
                binding.overlayLayout.setVisibility(View.VISIBLE);
                binding.panelLayout5.setVisibility(View.VISIBLE);
                binding.controlLayout.setVisibility(View.VISIBLE);
                binding.saveButton.setVisibility(View.VISIBLE);
                binding.toolLayout.setVisibility(View.GONE);
                binding.panelLayout1.setVisibility(View.GONE);
                layoutState = tabTwo;
                break;
            case tabThree:
                binding.panelLayout1.setVisibility(View.VISIBLE);
                binding.panelLayout5.setVisibility(View.VISIBLE);
                layoutState = tabThree;
                break;
            case tabFour:
                binding.overlayLayout.setVisibility(View.GONE);
                binding.toolLayout.setVisibility(View.VISIBLE);
                binding.panelLayout1.setVisibility(View.GONE);
                binding.panelLayout5.setVisibility(View.GONE);
                layoutState = tabFour;
                break;
            default:
                break;
        }
    }

    /**
     * 检查波形点文件是否有效，无效则删除
     */
    private boolean checkLocalFile() {
        // Any size other than 0 counts as valid.
        String path = localResultPath();
        long value = FileUtils3.getFileSize(path);
        if (value != 0) {
            return true;
        }
        AppLogger.error("--有问题的文件", "删掉重来---");
        FileUtils3.deleteFile(path);
        return false;
    }

    /**
     * One dialog is built and reused; its title and buttons are set again on each show.
     */
    private void showTipsDialog() {
        if (confirmDialog == null) {
            confirmDialog = new BaseDialog(weakReference, new BaseDialog.DialogListener() {
                @Override
                public void onConfirm() {
                    loadOldResult(false);
                }

                @Override
                public void onCancel() {
                    SettingsFactory.newInstance().setSetting("showResultTips", true);
                    loadOldResult(false);
                }
            });
        }
        confirmDialog.setTitle(ResourceUtils.getString(R.string.orderswitch_title));
        confirmDialog.showWithTitleAndButtons(ResourceUtils.getString(R.string.orderswitch_content), getString(R.string.notips), getString(R.string.ok_iknow));
    }


    /**
     * The audio list becomes visible when slide-in starts and hides the content; on slide-out the
     * list is hidden and the content and top bar come back only when the animation ends.
     */
    private void animateAudioList(final boolean show) {
        if (show) {
            if (slideInAnimation == null) {
                slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.audio_list_in);
            }
            slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    binding.toolbarLayout.setVisibility(View.VISIBLE);
                    binding.scrollView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
            // clearAnimation stops any running slide, so a quick tap in the other direction starts
            // cleanly.
            binding.toolbarLayout.clearAnimation();
            binding.toolbarLayout.startAnimation(slideInAnimation);
        } else {
            if (slideOutAnimation == null) {
                slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.audio_list_out);
            }
            slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    binding.toolbarLayout.setVisibility(View.GONE);
                    binding.includedBar.topLayout.setVisibility(View.VISIBLE);
                    binding.scrollView.setVisibility(View.VISIBLE);
                }
            });
            binding.toolbarLayout.clearAnimation();
            binding.toolbarLayout.startAnimation(slideOutAnimation);
        }
    }

    /**
     * Orders of type "2" always ask for result type "1"; others ask for "1" when type is 1 and "3"
     * otherwise.
     */
    private String resultTypeFor(int type) {
        String resultType;
        if ("2".equals(orderType)) {
            resultType = "1";
        } else {
            resultType = type != 1 ? "3" : "1";
        }
        return resultType;
    }

    /**
     * Opens the export menu built once: 1 copies the text, 2 writes and shares a text file, 3
     * shares a link, 4 exports a document. It shows only when not already added and the activity
     * is still alive.
     */
    private void showImportActions() {
        if (importFragment == null) {
            importFragment = new ImportActionFragment();
            importFragment.setOnActionItemClickListener(new ImportActionFragment.OnActionItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    switch (position) {
                        case 1:
                            String content = binding.emptyText.getText().toString();
                            if (TextUtils.isEmpty(content)) {
                                mHandler.sendEmptyMessage(-1);
                                ToastUtil.makeCustomToast(getString(R.string.error_empty_export_content), Toast.LENGTH_LONG).show();
                                return;
                            }
                            StringUtil.copyTextClipboard(binding.emptyText.getText().toString(), weakReference.get());
                            if (isXftjMode) {
                                StringUtil.copyTextClipboard(paragraphAdapter.getFullText(), weakReference.get());
                            }
                            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.copy_tips), Toast.LENGTH_SHORT).show();
                            copyCount++;
                            reportCopyEvent();
                            logAction(3);
                            break;
                        case 2:
                            exportTextFile();
                            logAction(5);
                            break;
                        case 3:
                            shareResultLink();
                            logAction(6);
                            break;
                        case 4:
                            onExportClick();
                            logAction(4);
                            break;
                    }
                }
            });
        }
        if (!importFragment.isShowing() && !importFragment.isAdded() && !(weakReference.get() == null || weakReference.get().isFinishing())) {
            importFragment.show(getSupportFragmentManager(), "showtype");
            importFragment.setAction3Visible(!isEditing);
            importFragment.setAction5Visible(false);
        }
    }

    /**
     * Granted storage permission starts the download. When it is denied and the system says no
     * rationale should be shown, the user is pointed to settings.
     */
    private void processStoagePermission(String permission, int re) {
        if (re == PackageManager.PERMISSION_GRANTED) {
            startDownload();
        } else if (re == PackageManager.PERMISSION_DENIED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                ToastUtil.makeCustomToast(getResources().getString(R.string.go_setting), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Maps a character offset in the displayed text to its paragraph and sentence. Each paragraph
     * visited has its selection reset to 0. With paragraph lengths 10 and 20, offset 15 lands in
     * the second at position 5; with sentence lengths 3 and 4 it lands in sentence 1 at 5 - 7 + 4
     * = 2.
     */
    private Paragraph findParagraphAt(int position) {
        if (transferResult == null) {
            return null;
        }

        List<Paragraph> paragraphs = transferResult.getParagraphs();
        if (paragraphs == null) {
            return null;
        }
        int index = 0, paraLength = paragraphs.size();

        for (int i = 0; i < paraLength; i++) {
            Paragraph paragraph = paragraphs.get(i);
            if (paragraph == null) {
                continue;
            }
            paragraph.setSelectPosition(0);
            paragraph.setSelectSenIndex(0);

            String paraghStr = paragraph.getParaghStr();
            int paraLen = paraghStr.length();
            if (position >= index + paraLen) {
                index += paraLen;
            } else {
                int senPosition = (position - index);
                int i1 = 0;
                int pos = 0;
                boolean found = false;
                List<Sentence> sentences = paragraph.getSentences();
                for (Sentence sen : sentences) {
                    String content = sen.getContent();
                    int len = content.length();
                    pos += len;

                    // The test uses <=, so an offset exactly at a sentence end selects that
                    // sentence and not the next.
                    if (senPosition <= pos) {
                        // 当前句子在段落中相对length的位置
                        paragraph.setSelectSenIndex(i1);
                        int selectPosition = senPosition - pos + content.length();
                        paragraph.setSelectPosition(selectPosition);
                        found = true;
                        break;
                    }
                    i1++;
                }
                if (!found) {
                    // 超出所有句子时选中最后一句
                    paragraph.setSelectSenIndex(i1 - 1 >= 0 ? i1 - 1 : 0);
                }
                // A clone is kept so that syncPlayerToSentence reads this selection even after
                // later calls reset the paragraphs.
                currentParagraph = paragraph.cloneParagraph();
                return paragraph;
            }
        }

        return null;
    }

    /**
     * The share fragment is created once and reused with new info each time.
     */
    private void showShareDialog(String shareUrl, String sendName, String shareText) {
        String title = sendName;
        String des = shareText;
        ShareInfo info = new ShareInfo();
        info.setTitle(title);
        info.setContent(des);
        info.setTargetUrl(shareUrl);
        if (shareFragment == null) {
            shareFragment = new ShareFragment(this, info);
        }
        shareFragment.setShareInfo(info);
        if (!shareFragment.isShowing() && !importFragment.isAdded() && !(weakReference.get() == null || weakReference.get().isFinishing())) {
            shareFragment.show(getSupportFragmentManager(), "TransferResultExActivity");
        }
    }

    /**
     * Colons are replaced with hyphens and suffixes mark role and filter: title "a:b" with both
     * switches on gives "a-b_role_.txt".
     */
    private String shareFilePath() {
        String saveDirPath = AppConfig.getTransSharePath();
        String name = audioTitle.replace(":", "-").replace("：", "-");
        return saveDirPath + name + (roleMode ? "_role" : "") + (filterModal ? "_" : "") + ".txt";
    }

    /**
     * Shows the stored result for the current filter, or requests it when no save time or text
     * file exists. Unlike loadResultState it makes no follow-up server request after showing local
     * text.
     */
    private void loadOldResult(boolean useNewResult) {
        File file = null;
        if (useNewResult) {
            if (paragraphList.size() != 0) {
                showResultView(true);
            } else {
                requestResultFromNet(false, 1);
            }
        } else {
            if (filterModal) {
                file = new File(editedTextFilePath());
            } else {
                file = new File(textFilePath());
            }
            if (saveResultTime > 0 && file.exists() && file.length() > 0) {
                String oldResult = FileUtils3.readFile(file.getPath());
                if (!StringUtils2.isEmpty(oldResult)) {
                    TransferResultList localResult = new TransferResultList();
                    localResult.setServicetime(saveResultTime);
                    localResult.setType(orderType);
                    localResult.setResult(oldResult);
                    if (StringUtils2.isEqualTrimmed(orderType, "1")) {
                        localResult.setParagraphs(parseParagraphs(oldResult));
                    }
                    transferResult = localResult;
                    applyResultToView(localResult);
                }
            } else {
                saveResultTime = 0;
                AppLogger.error("请求旧结果", "----1");
                requestResult(true, filterModal ? 3 : 1);
            }
        }
    }

    /**
     * 创建用于保存word文档的文件
     */
    private String createWordFile(String name) {
        // A timestamp goes before the extension, so "report.doc" becomes "report" plus the stamp
        // plus ".doc"; names with no dot or ending in a dot are left as they are.
        String path = "";
        if (name.lastIndexOf(".") >= 0 && name.length() > (name.lastIndexOf(".") + 1)) {
            String add = DateTimeUtils.formatFileTimestamp(System.currentTimeMillis());
            name = name.substring(0, name.lastIndexOf(".")) + add + name.substring(name.lastIndexOf("."), name.length());
        }
        AppLogger.error("-share word-name-", "" + name);
        File file = new File(AppConfig.getTransSharePath() + name);
        // Everything already inside the share directory is deleted first, leaving only the new
        // file there.
        if (file.getParentFile().exists()) {
            deleteDirectory(file.getParent());
        }
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        try {
            // A creation failure is only logged, and the path is returned anyway.
            file.createNewFile();
        } catch (IOException e) {
            AppLogger.error(logTag, "word没有创建成果");
        }
        path = file.getPath();
        return path;
    }

    /**
     * Confirming sets appInitialized, so later downloads in this run skip the warning; cancelling
     * hides the footer and shows mode 2. The message includes sizeText.
     */
    private void showFlowWarning() {
        BaseDialog dialog = new BaseDialog(weakReference,
            new BaseDialog.DialogListener() {
                @Override
                public void onConfirm() {
                    ElsaviaTjApplication.appInitialized = true;
                    onDownloadClick();
                }

                @Override
                public void onCancel() {
                    binding.footerLayout.setVisibility(View.GONE);
                    setViewStateMode(2);
                }
            });
        String msg = String.format(getString(R.string.dialog_un_wifi_need_flow), sizeText);
        dialog.setTitle(getString(R.string.tip));
        dialog.showWithTitleAndButtons(msg, getResources().getString(R.string.cancel), getResources().getString(R.string.download));
    }


    /**
     * Colours the given sentence in the full result text, using the start offset stored by
     * findSentenceAt: offset 40 with 12 characters colours [40, 52). No colour is added until both
     * local files exist, and an out-of-range offset is logged and leaves the text uncoloured.
     */
    private SpannableStringBuilder buildHighlightText(Sentence sentence) {
        try {
            if (resultSpannable == null && transferResult != null) {
                String plain = "" + transferResult.getResultStr();
                resultSpannable = new SpannableStringBuilder(plain);
            }
            if (resultSpannable != null) {
                resultSpannable.clearSpans();
                if (sentence != null && !StringUtils2.isEmpty(sentence.getContent()) && audioReady && audioDownloaded) {
                    int startIndex = sentence.getSelectStartOffset();
                    int endIndex = startIndex + sentence.getContent().length();
                    resultSpannable.setSpan(highlightSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            AppLogger.exception(logTag, "", e);
        }
        return resultSpannable;
    }

    private void showOrderDialog(final int rid) {
        AccountLogoutHelper.getInstance().showMessage(rid, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                UserSessionHelper.startTransferList(weakReference.get(), null);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * The waveform file for the current audio, also checked by checkLocalFile and case 2009.
     */
    private String localResultPath() {
        return AppConfig.getWavePath() + audioId + ".txt";
    }

    private void showInvoiceDialog(String msg) {
        AccountLogoutHelper.getInstance()
            .showMessageWithButton(msg, ResourceUtils.getString(R.string.invoice_know),
                new BaseDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        UserSessionHelper.startMainActivity(weakReference.get(), null);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * With pending edits the upload goes first, and case 20100 of onOperationResult runs
     * exportResult when it replies.
     */
    private void onExportClick() {
        mHandler.sendEmptyMessage(-4);
        if (hasEdits) {
            // 有编辑时先上传修改，上传完成后再导出
            exportPending = true;
            requestExport();
            return;
        }
        exportResult();
    }

    /**
     * Without a network only a toast is shown; otherwise progress is reset and the missing audio
     * and waveform files are requested.
     */
    private void startDownload() {
        updateEmptyState(false);
        if (NetworkUtils.isNetworkConnected()) {
            updateDownloadProgress(0, 0);
            AppLogger.debug(logTag, "------------> 5");
            requestAudioFiles();
        } else {
            ToastUtil.makeCustomToast(getString(R.string.login_code_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 处理新结果
     *
     * @param resultEntity
     */
    private void handleServerResult(TransferResultList resultEntity) {

        // Compares the server's result time with the stored one. Types 3, 4 and 5 use the plain
        // file and key, and 8 and 9 use the "_3" ones; other types are ignored. For orders not of
        // type "1", any differing time replaces the local result.
        long serviceTime = resultEntity.getServicetime();
        String type = resultEntity.getType();
        AppLogger.error("服务器时间---" + filterModal + ":type" + type, "----" + serviceTime);
        if (type.equals("3") || type.equals("4") || type.equals("5")) {
            if (!StringUtils2.isEqualTrimmed(orderType, "1")) {
                if (serviceTime != saveResultTime) {
                    transferResult = resultEntity;
                    AppLogger.info(logTag, "handleFromNet quota:" + transferResult.getResultStr());
                    applyResultToView(transferResult);
                    saveResultToFile(transferResult.getResult(), false);
                    if (saveResultTime == 0) {
                        ResultInfoManager.getInstance().insertResult(buildResultInfo(serviceTime, false));
                    } else {
                        String[] filed = {"save_result_time", "is_edit"};
                        Object[] value = {serviceTime, 1};
                        ResultInfoManager.getInstance().updateResultColumns(audioId, filed, value);
                        AppLogger.error("保存服务器时间---" + filterModal, "----" + serviceTime);
                    }
                    saveResultTime = serviceTime;
                }
            } else {
                // Equal times: syncState 2 means a sync conflict and only shows a toast; both
                // times being 0 means a first result, which is shown and inserted.
                if (saveResultTime == serviceTime) {
                    if (syncState == 2 && saveResultTime != 0) {
                        ToastUtil.makeCustomToast(getResources().getString(R.string.sygn_conflic_fail), Toast.LENGTH_SHORT).show();
                    } else {
                        if (saveResultTime == 0) {
                            transferResult = resultEntity;
                            if (StringUtils2.isEqualTrimmed(orderType, "1")) {
                                transferResult.setParagraphs(parseParagraphs(transferResult.getResult()));
                            }
                            applyResultToView(transferResult);
                            ResultInfoManager.getInstance().insertResult(buildResultInfo(serviceTime, false));
                        }
                    }
                } else if (saveResultTime > serviceTime) {
                    fetchResult(true);
                } else if (saveResultTime < serviceTime) {
                    transferResult = resultEntity;
                    if (saveResultTime == 0) {
                        ResultInfoManager.getInstance().insertResult(buildResultInfo(serviceTime, false));
                    } else {
                        String[] filed = {"save_result_time", "is_edit"};
                        Object[] value = {serviceTime, 1};
                        ResultInfoManager.getInstance().updateResultColumns(audioId, filed, value);
                        AppLogger.error("保存服务器时间---" + filterModal, "----" + serviceTime);
                    }
                    syncState = 1;
                    saveResultTime = serviceTime;
                    //更新结果文件
                    saveResultToFile(transferResult.getResult(), false);
                    if (StringUtils2.isEqualTrimmed(orderType, "1")) {
                        transferResult.setParagraphs(parseParagraphs(transferResult.getResult()));
                    }
                    applyResultToView(transferResult);
                }
            }
        } else if (type.equals("8") || type.equals("9")) {
            if (!StringUtils2.isEqualTrimmed(orderType, "1")) {
                if (serviceTime != saveResultTime) {
                    transferResult = resultEntity;
                    AppLogger.info(logTag, "handleFromNet quota:" + transferResult.getResultStr());
                    applyResultToView(transferResult);
                    saveResultToFile(transferResult.getResult(), true);
                    if (saveResultTime == 0) {
                        ResultInfoManager.getInstance().insertResult(buildResultInfo(serviceTime, true));
                    } else {
                        String[] filed = {"save_result_time", "is_edit"};
                        Object[] value = {serviceTime, 1};
                        ResultInfoManager.getInstance().updateResultColumns(audioId + "_3", filed, value);
                    }
                    saveResultTime = serviceTime;
                }
            } else {
                if (saveResultTime == serviceTime) {
                    if (syncState == 2 && saveResultTime != 0) {
                        ToastUtil.makeCustomToast(getResources().getString(R.string.sygn_conflic_fail), Toast.LENGTH_SHORT).show();
                    } else {
                        if (saveResultTime == 0) {
                            transferResult = resultEntity;
                            if (StringUtils2.isEqualTrimmed(orderType, "1")) {
                                transferResult.setParagraphs(parseParagraphs(transferResult.getResult()));
                            }
                            applyResultToView(transferResult);
                            ResultInfoManager.getInstance().insertResult(buildResultInfo(serviceTime, true));
                        }
                    }
                } else if (saveResultTime > serviceTime) {
                    fetchResult(true);
                } else if (saveResultTime < serviceTime) {
                    transferResult = resultEntity;

                    if (saveResultTime == 0) {
                        ResultInfoManager.getInstance().insertResult(buildResultInfo(serviceTime, true));
                    } else {
                        String[] filed = {"save_result_time", "is_edit"};
                        Object[] value = {serviceTime, 1};
                        ResultInfoManager.getInstance().updateResultColumns(audioId + "_3", filed, value);
                    }
                    syncState = 1;
                    saveResultTime = serviceTime;
                    //更新结果文件
                    saveResultToFile(transferResult.getResult(), true);
                    if (StringUtils2.isEqualTrimmed(orderType, "1")) {
                        transferResult.setParagraphs(parseParagraphs(transferResult.getResult()));
                    }
                    applyResultToView(transferResult);
                }
            }

        }
    }

    /**
     * When the position is at or past the end, it first rewinds to offset 0, so play after
     * completion starts over.
     */
    @TargetApi(16)
    private void startPlayback() {
        if (audioPlayer != null && !audioPlayer.isPlaying()) {
            if (currentPosition() >= audioDuration) {
                setPlayPosition(waveOffsets[0]);
                updateTimeLabel();
                audioPlayer.seekTo((int) currentPosition());
                binding.waveformView.setCurrentTime(currentPosition());
                binding.waveformView.invalidate();
            }
            audioPlayer.start();
            binding.exportButton.setBackground(ResourceUtils.getDrawable(R.drawable.btn_detail_pause));
        }
    }

    /**
     * Orders of type "1" show the formatted result string, others the raw result. In isXftjMode
     * the text is not used and the paragraph list is shown instead, fetched first when audioResult
     * is missing.
     */
    private void applyResultToView(TransferResultList resultEntity) {
        StringBuilder builder = new StringBuilder("");
        if (StringUtils2.isEqualTrimmed(orderType, "1")) {
            builder.append(resultEntity.getResultStr());
        } else {
            builder.append(resultEntity.getResult());
        }

        if (isXftjMode) {
            if (audioResult == null) {
                requestResultFromNet(false, 1);
            } else {
                showResultView(true);
            }
        } else {
            AppLogger.error("--settext", "---1");
            binding.emptyText.setText(builder.append(""));
            binding.mainLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flips the filter and its button state. Only switching it on with needMsg shows the loading
     * dialog, which is hidden 700 ms later.
     */
    private void toggleFilterModal(boolean needMsg) {
        boolean isFilter = !filterModal;

        switchFilterButton.setSelected(isFilter);

        filterModal = !filterModal;
        if (filterModal && needMsg) {
            mHandler.sendEmptyMessage(msgShowLoading);
            mHandler.sendEmptyMessageDelayed(msgHideLoading, 700);
        }
    }

    /**
     * Reports a switch or export action with the user id and switch states; an action with no case
     * reports an empty event code with an empty map.
     */
    private void logAction(int action) {
        HashMap<String, String> map = new HashMap<String, String>();
        String logFlag = "";
        switch (action) {
            case 1:
                map.put("userid", AccountManager.getInstance().getmUserid());
                map.put("type", filterModal ? "1" : "0");
                logFlag = "C300012";
                break;
            case 2:
                map.put("userid", AccountManager.getInstance().getmUserid());
                map.put("type", roleMode ? "2" : "0");
                logFlag = "C300013";
                break;
            case 3:
                map.put("userid", AccountManager.getInstance().getmUserid());
                map.put("type1", roleMode ? "1" : "0");
                map.put("type2", filterModal ? "1" : "0");
                map.put("type", "3");
                logFlag = "C300014";
                break;
            case 4:
                map.put("userid", AccountManager.getInstance().getmUserid());
                map.put("type1", roleMode ? "1" : "0");
                map.put("type2", filterModal ? "1" : "0");
                logFlag = "C300015";
                break;
            case 5:
                map.put("userid", AccountManager.getInstance().getmUserid());
                map.put("type1", roleMode ? "1" : "0");
                map.put("type2", filterModal ? "1" : "0");
                logFlag = "C300016";
                break;
            case 6:
                map.put("userid", AccountManager.getInstance().getmUserid());
                map.put("type1", roleMode ? "1" : "0");
                map.put("type2", filterModal ? "1" : "0");
                logFlag = "C300017";
                break;
            case 7:
                map.put("userid", AccountManager.getInstance().getmUserid());
                map.put("type1", roleMode ? "1" : "0");
                map.put("type2", filterModal ? "1" : "0");
                logFlag = "C300018";
                //长按复制
                break;
            case 8:
                map.put("userid", AccountManager.getInstance().getmUserid());
                map.put("type1", roleMode ? "1" : "0");
                map.put("type2", filterModal ? "1" : "0");
                logFlag = "C300019";
                break;
            default:
                logFlag = "";
                break;
        }
        IDataUtils.reportEvent(weakReference.get(), logFlag, map);
    }

    /**
     * Same pattern as toggleFilterModal, for the role switch and its icon.
     */
    private void toggleRoleMode(boolean needMsg) {
        boolean isEnable = !roleMode;
        binding.zoomInIcon.setSelected(isEnable);

        roleMode = !roleMode;
        if (roleMode && needMsg) {
            mHandler.sendEmptyMessage(msgShowLoading);
            mHandler.sendEmptyMessageDelayed(msgHideLoading, 700);
        }

    }

    /**
     * Seeks and always starts playback, then repaints at once instead of waiting for the next
     * progress report.
     */
    public void seekToPosition(long position) {
        if (audioPlayer != null) {
            wasPlaying = audioPlayer.isPlaying();
            lastPlayPosition = currentPosition();
            setPlayPosition(position);
            updateTimeLabel();
            audioPlayer.seekTo((int) position);
            startPlayback();
            updatePlaybackProgress();
        }
    }

    /**
     * The audio picker uses clickListener for its rows, which arrive under the audioItemLL branch.
     */
    private void initRecycler() {
        audioListAdapter = new AudioListAdapter(weakReference, audioInfos);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.listView.setLayoutManager(layoutManager);
        binding.listView.setItemAnimator(new DefaultItemAnimator());
        RecyclerViewDivider dividerDecoration = new RecyclerViewDivider(weakReference.get(), 0, (int) getResources().getDimension(R.dimen.order_line_h), getResources().getColor(R.color.seacher_header_strike_color));
        dividerDecoration.setLeftOffset(getResources().getDimension(R.dimen.border_margin));
        binding.listView.addItemDecoration(dividerDecoration);
        binding.listView.setAdapter(audioListAdapter);
        audioListAdapter.setAudioItemClick(clickListener);
    }

    public void hideKeyboard() {
        View decorView = getWindow().peekDecorView();
        if (null != decorView) {
            InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    /**
     * Only audio-download progress (2008) for the selected audio is used; it is passed to the main
     * handler, and onMessage draws it, with both values cut to int.
     */
    @Override
    public void onTransferInfo(int infoType, String id, long total, long current) {
        if (infoType == 2008 && audioId.equals(id)) {
            Message msg = mHandler.obtainMessage();
            msg.what = msgProgress;
            msg.arg1 = (int) total;
            msg.arg2 = (int) current;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Uploads the result rebuilt by buildResultJson under request code 20100; a JSON error stops
     * before anything is sent.
     */
    public void uploadEdits() {
        if (StringUtils2.isEmpty(audioId)) {
            return;
        }
        JSONObject entity = new JSONObject();
        try {
            entity.put("transcriptResult", buildResultJson(transferResult));
            entity.put("requestUrl", "https://www.transcribe.example/TranscriptOrderService/v1/audios/" + audioId + "/transcriptResults?resultType=" + resultTypeParam());
        } catch (JSONException ex) {
            AppLogger.error(logTag, ex.getMessage());
            return;
        }
        requestNet(20100, false, entity.toString(), new NetCallback<Object>(Object.class) {
            @Override
            public void onResult(int what, OperationResult result, int key2) {
                onResultAction(what, result, key2);
            }

            @Override
            public void onSuccess(Object observable) {

            }

            @Override
            public void onRawResult(String result) {

            }

            @Override
            public void onListSuccess(ArrayList<Object> s) {

            }

            @Override
            public void onFailure(String code, String errorMessage) {
            }
        });
    }

    /**
     * Uploads the stored result text as it is, not a rebuilt JSON; transferResult must be set. A
     * JSON error is logged and the request is still sent.
     */
    public void fetchResult(boolean showLoading) {
        if (StringUtils2.isEmpty(audioId)) {
            return;
        }
        AppLogger.error("----", " wwww");
        JSONObject entity = new JSONObject();
        try {
            entity.put("transcriptResult", transferResult.getResult());
            entity.put("requestUrl", "https://www.transcribe.example/TranscriptOrderService/v1/audios/" + audioId + "/transcriptResults?resultType=" + resultTypeParam());
        } catch (JSONException ex) {
            AppLogger.error(logTag, ex.getMessage());
        }
        waitLayerD.setTips("数据同步中......");
        requestNet(20100, showLoading, entity.toString());
    }

    public void saveNewResultFile(String content) {
        if (!StringUtils2.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject.has("code") && "000000".equals(jsonObject.getString("code"))) {
                    // One task per audio is reused and its text replaced before each run, so every
                    // run writes the newest response to that audio's _new file. Only responses
                    // whose code is "000000" are written.
                    if (saveTask == null || !newTextFilePath().equals(saveTask.path)) {
                        saveTask = new SaveResultTask(content, newTextFilePath(), this);
                    }
                    saveTask.updateText(content);
                    ThreadPools.executor.execute(saveTask);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Releases the waveform view, player and receiver; nulling each field keeps onDestroy from
     * releasing or unregistering them a second time.
     */
    @Override
    public void finish() {
        if (waveform != null && waveform.length > 0) {
            binding.waveformView.release();
            waveform = null;
        }
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        super.finish();
    }

    /**
     * Asks for the stored result under request code 20033; case 20033 of onOperationResult passes
     * a TransferResultList to handleServerResult.
     */
    public void requestResult(boolean showLoading, int resultType) {
        if (StringUtils2.isEmpty(audioId)) {
            return;
        }
        JSONObject entity = new JSONObject();
        try {
            entity.put("requestUrl", "https://www.transcribe.example/TranscriptOrderService/v1/audios/" + audioId + "/transcriptResults?resultType=" + resultTypeFor(resultType));
            entity.put("audioId", audioId);
            entity.put("resultType", resultTypeFor(resultType));
        } catch (JSONException e1) {
            AppLogger.error(logTag, e1.getMessage());
        }
        waitLayerD.setTips("数据同步中......");
        requestNet(20033, showLoading, entity.toString());
    }

    /**
     * An audio picked on another screen (request 1000, result 1001) is switched to as if it had
     * been tapped in the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (resultCode == 1001 && data != null) {
                if (data.hasExtra("result_audio")) {
                    AudioInfo selectedAudioInfo = (AudioInfo) data.getSerializableExtra("result_audio");
                    selectAudio(selectedAudioInfo);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Returning false leaves the long click unconsumed.
     */
    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.contentTxt) {
            showCopyPopup(touchX, touchY);
        }
        return false;
    }

    /**
     * Messages 1003 and 1004 both turn auto-scroll back on; 1005 shows the paragraph list and
     * clears dataUpdating.
     */
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        int what = msg.what;
        switch (what) {
            case msgPause:
                pausePlayback();
                break;
            case msgShare:
                shareTextFile();
                break;
            case msgProgress:
                updateDownloadProgress(msg.arg1, msg.arg2);
                AppLogger.debug(logTag, "------------> 2");
                break;
            case msgShowLoading:
                showLoadingDialog();
                break;
            case msgHideLoading:
                dismissLoadingDialog();
                break;
            case msgUpdateHighlight:
                autoScrollToHighlight();
                break;
            case 1003:
            case 1004:
                scrollEnabled = true;
                break;
            case 1005:
                showResultView(true);
                break;
            default:
                break;
        }
    }

    /**
     * Handles replies to every requestNet call by request code. Codes 200001 and 200004 are
     * checked first for any request and lead out to the order list.
     */
    @Override
    public void onOperationResult(int errorCode, OperationResult resultEntity, final int requestCode) {
        AppLogger.debug(logTag, "------------> errorCode : " + errorCode + "requestType" + requestCode);
        BaseEntity result = null;
        String code;
        if (resultEntity != null) {
            result = (BaseEntity) resultEntity;
            code = result.getRetCode();
            if ("200001".equalsIgnoreCase(code)) {
                showOrderDialog(R.string.order_not_exit);
            } else if ("200004".equalsIgnoreCase(code)) {
                UserSessionHelper.startTransferList(weakReference.get(), null);
            }
        } else {
            code = "";
        }
        switch (requestCode) {
            case 2008:
                if (!"000000".equals(code) || result == null) {
                    // 000009 carries the audio file name before the file is ready; the name is
                    // recorded in the database, by insert or else update, and pendingRequests is
                    // left unchanged.
                    if ("000009".equals(code) && result != null) {
                        AppLogger.error("预先处理下载", "---");
                        String desc = result.getDesc();
                        audioDirPath();
                        audioFileName = desc;
                        long currentTimeMillis = System.currentTimeMillis();
                        if (!ResultInfoManager.getInstance().insertResult(buildResultInfo(currentTimeMillis, filterModal))) {
                            AppLogger.error("创建db记录失败", "尝试更新");
                            ResultInfoManager.getInstance().updateResultColumn(filterModal ? audioId + "_3" : audioId, "audio_file_name", desc);
                        }
                        AppLogger.error("记录文件名称", "---" + audioFileName);
                        return;
                    }
                    pendingRequests--;
                    audioDownloaded = false;
                    AppLogger.debug(logTag, "------------> 3");
                    setViewStateMode(2);
                    return;
                }
                // On success the reply names the downloaded file; if it exists and is large
                // enough, playback is prepared.
                String name = result.getDesc();
                String path = audioDirPath() + name;
                if (!StringUtils2.isEmpty(name) && FileUtils3.exists(path)) {
                    long localSize = FileUtils3.getFileSize(path);
                    // A file smaller than the expected size counts as incomplete. The cached size
                    // is cleared and the download button is clicked again, which also runs the
                    // network confirmation.
                    if (localSize < fileSizeBytes) {
                        SettingsFactory.newInstance().setSetting(audioId, 0);
                        binding.saveButton.performClick();
                        return;
                    }
                    audioDownloaded = true;
                    audioFileName = name;
                    ResultInfoManager.getInstance().updateResultColumn(audioId, "audio_file_name", name);
                    preparePlayback();
                    if (!isPaused) {
                        updateEmptyState(false);
                    }
                }
                // Decremented even when the named file is missing, so the layout still refreshes
                // when both requests are done.
                if (--pendingRequests == 0) {
                    updateEmptyState(false);
                }
                break;
            case 2009:
                if (!"000000".equals(code)) {
                    pendingRequests--;
                    audioReady = false;
                    setViewStateMode(2);
                    return;
                }
                // The waveform counts as ready only when its file actually exists after the reply.
                if (FileUtils3.exists(localResultPath())) {
                    audioReady = true;
                    preparePlayback();
                    if (!isPaused) {
                        updateEmptyState(false);
                    }
                }
                if (--pendingRequests == 0) {
                    updateEmptyState(false);
                }
                break;
            case 2012:
                if ("000000".equals(code) && (resultEntity instanceof GetAudioSizeEntity)) {
                    long size = ((GetAudioSizeEntity) resultEntity).getFileSize();
                    fileSizeBytes = size;
                    // Only a positive size is cached, so a 0 reply is asked for again next time;
                    // failure shows mode 2 while any file is missing.
                    if (size > 0) {
                        SettingsFactory.newInstance().setSetting(audioId, size);
                    }
                    sizeText = FileSizeUtils.formatFileSize(size);
                    binding.timeText.setText(sizeText);
                } else {
                    if (!audioDownloaded || !audioReady) {
                        setViewStateMode(2);
                    }
                }
                // When no cached size was found at start, this reply is what starts loading.
                if (!sizeLoaded) {
                    loadResultState(false, isXftjMode);
                }
                break;
            case 20033:
                if ("000000".equals(code) && resultEntity instanceof TransferResultList) {
                    if (!isXftjMode) {
                        // Outside isXftjMode the filter switch is shown only for type "1" orders
                        // with O_Language 1.
                        if (StringUtils2.isEqualTrimmed(orderType, "1") && orderDetail.getO_Language() == 1) {
                            binding.panelLayout4.setVisibility(View.VISIBLE);
                        } else {
                            binding.panelLayout4.setVisibility(View.GONE);
                        }
                    }
                    handleServerResult((TransferResultList) resultEntity);
                } else if ("100019".equalsIgnoreCase(code) || "900015".equals(code)) {
                    showInvoiceDialog(ResourceUtils.getString(R.string.company_out));
                }
                break;
            case 20100:
                // Replies to every 20100 upload land here, but only an upload made for an export
                // triggers one.
                if (exportPending) {
                    exportResult();
                }
                break;
            default:
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission's result is checked for request 103.
        if (requestCode == 103 && permissions.length > 0 && grantResults.length > 0) {
            processStoagePermission(permissions[0], grantResults[0]);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isPaused)
            stopFlag = false;
    }


    /**
     * Repeats the cleanup of finish for paths that do not call it, and cancels all pending
     * requests.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (waveform != null && waveform.length > 0) {
            binding.waveformView.release();
            waveform = null;
        }
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        TaskManager.getInstance().cancelPendingRequests(true);
    }

    /**
     * Same upload as uploadEdits but without a callback, so the reply goes to case 20100, which
     * exports while exportPending is set.
     */
    public void requestExport() {
        if (StringUtils2.isEmpty(audioId)) {
            return;
        }
        JSONObject entity = new JSONObject();
        try {
            entity.put("transcriptResult", buildResultJson(transferResult));
            entity.put("requestUrl", "https://www.transcribe.example/TranscriptOrderService/v1/audios/" + audioId + "/transcriptResults?resultType=" + resultTypeParam());
        } catch (JSONException ex) {
            AppLogger.error(logTag, ex.getMessage());
            return;
        }
        requestNet(20100, false, entity.toString());
    }

    /**
     * Empties a directory but keeps it: files are deleted and each subdirectory is emptied and
     * removed. For a directory holding a.txt and sub/b.txt, both files and sub are gone and it
     * returns true; a missing path or a file returns false.
     */
    public static boolean deleteDirectory(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return false;
        }
        String[] names = file.list();
        boolean hasSubDir = false;
        for (int i = 0; i < names.length; i++) {
            String separator = File.separator;
            File child;
            if (dirPath.endsWith(separator)) {
                child = new File(dirPath + names[i]);
            } else {
                child = new File(dirPath + separator + names[i]);
            }
            if (child.isFile()) {
                child.delete();
            }
            if (child.isDirectory()) {
                deleteDirectory(dirPath + "/" + names[i]);
                deleteFolder(dirPath + "/" + names[i]);
                hasSubDir = true;
            }
        }
        return hasSubDir;
    }

    /**
     * Empties the folder, then deletes the folder itself; exceptions are printed and ignored.
     */
    public static void deleteFolder(String folderPath) {
        try {
            deleteDirectory(folderPath);
            String path = folderPath.toString();
            new File(path).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A tap on the plain text seeks to the start of the tapped sentence; taps are ignored while
     * editing.
     */
    private void seekToTappedPosition(int offset) {
        if (isEditing) {
            return;
        }
        Paragraph paragraph = findParagraphAt(offset);
        if (paragraph != null) {
            int selectSenIndex = paragraph.getSelectSenIndex();
            if (paragraph.getSentences() == null) {
                return;
            }
            Sentence sentence = paragraph.getSentences().get(selectSenIndex);
            if (sentence == null) {
                return;
            }
            sentence.getContent();
            syncPlayerToSentence();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reads the waveform file only when it is marked ready; each short becomes one sample.
     */
    private void loadAudioWave() {
        if (audioReady) {
            waveform = FileReaderUtils.bytesToShortArray(FileReaderUtils.readFileBytes(localResultPath()));
        }
    }

    /**
     * Writes the shown text, or the adapter's full text in isXftjMode, to the share file on a new
     * thread, then sends msgShare so sharing starts on the handler. Empty text shows a toast and
     * reports a failed export.
     */
    private void exportTextFile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = shareFilePath();
                if (StringUtils2.isEmpty(path)) {
                    return;
                }
                String text = binding.emptyText.getText().toString();
                if (isXftjMode) {
                    text = paragraphAdapter.getFullText();
                }
                if (TextUtils.isEmpty(text)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.makeCustomToast(getString(R.string.error_empty_export_content), Toast.LENGTH_LONG).show();
                            reportExportEvent(false);
                        }
                    });
                } else {
                    mHandler.sendEmptyMessage(-4);
                    FileUtils3.writeFile(path, text, true);
                    if (!new File(path).exists()) {
                        reportExportEvent(false);
                        return;
                    }
                    mHandler.sendEmptyMessage(msgShare);
                }
            }
        }).start();
    }

    /**
     * Type "1" orders get tap-to-seek and long-press copy on the result text; other types get
     * clickListener, which routes by view id.
     */
    private void bindClickListeners() {
        binding.exportButton.setOnClickListener(clickListener);
        binding.playButton.setOnClickListener(clickListener);
        binding.saveButton.setOnClickListener(clickListener);
        binding.toolbarLayout.setOnClickListener(clickListener);
        if (StringUtils2.isEqualTrimmed(orderType, "1")) {
            binding.emptyText.setOnTouchListener(new SeekTouchListener(new WeakReference<>(this)));
            binding.emptyText.setMovementMethod(LinkMovementMethod.getInstance());
            binding.emptyText.setOnLongClickListener(this);
        } else {
            binding.emptyText.setOnClickListener(clickListener);
        }
    }

    /**
     * Builds a new database record. In isXftjMode the key is always the plain audioId, otherwise
     * "_3" marks the filtered result; is_edit is always 1.
     */
    private ResultInfo buildResultInfo(long saveTime, boolean filtered) {
        ResultInfo info = new ResultInfo();
        if (isXftjMode) {
            info.setAudioId(audioId);
        } else {
            info.setAudioId(filtered ? audioId + "_3" : audioId);
        }
        info.setType(orderType);
        info.setSaveResultTime(saveTime);
        info.setAudioFileName(audioFileName);
        info.setIsEdit(1L);
        if (orderDetail != null) {
            info.setOrderId(orderDetail.getOrderid());
        }
        return info;
    }

    /**
     * Downloads the export for the current switch states. isXftjMode uses the type-15 export with
     * role info and file name type 2; otherwise the plain export with type 1. Empty text stops the
     * export only outside isXftjMode.
     */
    private void exportResult() {
        exportPending = false;
        String content = binding.emptyText.getText().toString();
        if (!isXftjMode && TextUtils.isEmpty(content)) {
            mHandler.sendEmptyMessage(-1);
            ToastUtil.makeCustomToast(getString(R.string.error_empty_export_content), Toast.LENGTH_LONG).show();
            return;
        }
        JSONObject entity = new JSONObject();
        int filterFlag = filterModal ? 1 : 0;
        int roleFlag = roleMode ? 1 : 0;
        try {
            String url = "https://www.transcribe.example/TranscriptOrderService/v2/audios/" + audioId
                + "/transcriptResults?action=export&outputType=1&isFilterModalParticle=" + filterFlag + "&fileType=1";
            entity.put("requestUrl",
                isXftjMode
                    ? "https://www.transcribe.example/XFTJAppAdaptService/v2/audios/" + audioId
                    + "/transcriptResults/15/export?isFilterModalParticle=" + (filterModal ? "1" : "0")
                    + "&exportRoleInfo=" + (roleMode ? "1" : "0") : url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isXftjMode) {
            downloadFile("XFTJAppAdaptService/v2/audios/" + audioId + "/transcriptResults/15/export?isFilterModalParticle=" + filterFlag
                + "&exportRoleInfo=" + roleFlag, 2);
        } else {
            downloadFile("TranscriptOrderService/v2/audios/" + audioId
                + "/transcriptResults?action=export&outputType=1&isFilterModalParticle=" + filterFlag + "&fileType=1", 1);
        }
    }

    /**
     * Requests the audio (2008) and the waveform (2009), each only when missing, and counts each
     * one in pendingRequests. The same JSON object is reused, so the second request overwrites the
     * shared keys but keeps localFileSize from the first.
     */
    private void requestAudioFiles() {
        JSONObject entity = new JSONObject();
        try {
            entity.put("audioId", audioId);
            if (!audioDownloaded) {
                String dir = audioDirPath();
                if (!FileUtils3.exists(dir)) {
                    new File(dir).mkdirs();
                }
                entity.put("downloadPath", dir);
                entity.put("localFileSize", getLocalFileSize());
                entity.put("audioTempname", audioId);
                entity.put("fileId", fileId);
                entity.put("requestUrl",
                    "https://www.transcribe.example/AudioStreamService/v1/audios/" + audioId + "/data?fileId=" + fileId);
                pendingRequests++;
                requestNet(2008, false, entity.toString());
                HashMap<String, String> map = new HashMap<>();
                map.put("jsonResult", entity.toString());
                IDataUtils.reportEvent(weakReference.get(), "Z010001", map);
            }
            if (!audioReady) {
                String dir = AppConfig.getWavePath();
                if (!FileUtils3.exists(dir)) {
                    new File(dir).mkdirs();
                }
                String url = "https://www.transcribe.example/AudioStreamService/v1/audios/" + audioId + "/points?fileId=" + fileId;
                entity.put("downloadPath", dir);
                entity.put("audioTempname", audioId);
                entity.put("fileId", fileId);
                entity.put("requestUrl", url);
                pendingRequests++;
                requestNet(2009, false, entity.toString());
            }
        } catch (JSONException e) {
            AppLogger.error(logTag, e.getMessage());
        }
    }

    /**
     * Uploads edits, then marks the record for the current filter with the save time and is_edit
     * 1; the flag is cleared so the next call does nothing.
     */
    private void saveEditsIfChanged() {
        if (hasEdits) {
            AppLogger.error("有编辑 同步", "---" + saveResultTime);
            uploadEdits();
            String[] fields = {"save_result_time", "is_edit"};
            Object[] values = {saveResultTime, 1};
            ResultInfoManager.getInstance().updateResultColumns(filterModal ? audioId + "_3" : audioId, fields, values);
            AppLogger.error("保存修改时间---" + filterModal, "----" + saveResultTime);
            hasEdits = false;
        }
    }

    /**
     * Shows a toast on the UI thread and deletes any partly written export file.
     */
    private void handleDownloadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShortTextToast("下载失败");
            }
        });
        if (!StringUtils2.isEmpty(wordFileName)) {
            File file = new File(wordFileName);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Keeps only audios whose transcript status is "2". When the order has audios but none
     * qualify, the list is empty rather than null, and onCreate then finishes.
     */
    private void loadAudioInfos() {
        ArrayList<AudioInfo> infos = orderDetail.getAudioInfos();
        if (infos != null && infos.size() > 0) {
            audioInfos = new ArrayList<>();
            for (AudioInfo info : infos) {
                if (info != null && "2".equals(info.getTranscriptstatus())) {
                    audioInfos.add(info);
                    selectedMap.put(info.getAudioid(), Boolean.FALSE);
                }
            }
        }
    }

    /**
     * Empty content is never written, so an existing file is not blanked.
     */
    private void saveResultToFile(String content, boolean filtered) {
        if (filtered) {
            if (!StringUtils2.isEmpty(content)) {
                FileUtils3.writeFile(editedTextFilePath(), content, true);
            }
        } else if (!StringUtils2.isEmpty(content)) {
            FileUtils3.writeFile(textFilePath(), content, true);
        }
    }

    /**
     * Asks for the audio size under code 2012; case 2012 caches it and starts loading if that has
     * not happened yet.
     */
    private void requestAudioSize() {
        if (!StringUtils2.isEmpty(audioId)) {
            JSONObject entity = new JSONObject();
            try {
                String url = "https://www.transcribe.example/TranscriptOrderService/v1/audios/" + audioId + "/size";
                entity.put("audioId", audioId);
                entity.put("userId", AccountManager.getInstance().getmUserid());
                entity.put("requestUrl", url);
            } catch (JSONException e) {
                AppLogger.error(logTag, e.getMessage());
            }
            requestNet(2012, true, entity.toString());
        }
    }

    /**
     * Scrolls only while auto-scroll is enabled. A row with no view makes it jump to that
     * position; an off-screen highlight with a new offset is scrolled smoothly, unless a smooth
     * scroll is already running.
     */
    private synchronized void autoScrollToHighlight() {
        if ((!checkHighlightVisible() && lastScrollOffset != scrollOffset || outOfView) && scrollEnabled) {
            int offset = scrollOffset;
            lastScrollOffset = offset;
            AppLogger.error("-item-需要滚动", "：" + offset + "------:" + System.currentTimeMillis());
            if (outOfView) {
                if (paragraphList.size() > highlightedParagraph) {
                    binding.effectList.getLayoutManager().scrollToPosition(highlightedParagraph);
                }
            } else {
                if (binding.effectList.getLayoutManager().isSmoothScrolling()) {
                    return;
                }
                binding.effectList.smoothScrollBy(0, offset);
            }
        }
    }

    private long currentPosition() {
        return playPosition;
    }

    /**
     * Returns the sentence being spoken at positionSec and stores its character offset for
     * highlighting. Past the last paragraph the middle of the last sentence is used. Offsets add
     * up paragraph sizes and sentence lengths: after a 30-character paragraph, a prefix of 3 and a
     * skipped "ab", sentence "cde" starts at 30 + 2 + 3 = 35.
     */
    private Sentence findSentenceAt(float positionSec) {
        if (!(positionSec < 0.0F) && transferResult != null) {
            if (currentSentence != null && positionSec > currentSentence.getStartTime() && positionSec < currentSentence.getEndTime()) {
                return currentSentence;
            }
            List<Paragraph> paragraphs = transferResult.getParagraphs();
            if (currentSentence != null && positionSec > paragraphs.get(paragraphs.size() - 1).getPEndTime()) {
                // 超出结果末尾时定位到最后一句
                List<Sentence> sentences = paragraphs.get(paragraphs.size() - 1).getSentences();
                Sentence lastSentence = sentences.get(sentences.size() - 1);
                positionSec = (lastSentence.getEndTime() + lastSentence.getStartTime()) / 2.0F;
            }
            int size = transferResult.getParagraphs().size();
            int offset = 0;
            for (int i = 0; i < size; i++) {
                Paragraph paragraph = transferResult.getParagraphs().get(i);
                if (paragraph != null && positionSec < paragraph.getPEndTime()) {
                    for (Sentence sentence : paragraph.getSentences()) {
                        sentence.getContent();
                        if (positionSec < sentence.getEndTime()) {
                            sentence.setSelectStartOffset(offset + paragraph.prefix.length());
                            currentSentence = sentence;
                            return sentence;
                        }
                        offset += sentence.getContent().length();
                    }
                }
                offset += paragraph.getPraragraphSize();
                paragraph.getParaghStr();
            }
        }
        return null;
    }

    /**
     * Size of the audio file named in the record, or 0 when there is no name or no file.
     */
    private long getLocalFileSize() {
        String path = audioDirPath() + audioFileName;
        if (!StringUtils2.isEmpty(audioFileName) && FileUtils3.exists(path)) {
            return FileUtils3.getFileSize(path);
        }
        return 0L;
    }

    private synchronized void setPlayPosition(long position) {
        playPosition = position;
    }

    /**
     * Same choice as resultTypeFor, taken from the filter switch.
     */
    private String resultTypeParam() {
        if ("2".equals(orderType)) {
            return "1";
        }
        return filterModal ? "3" : "1";
    }

    /**
     * Opens ShareActivity with the text file written by exportTextFile, named after the audio
     * title.
     */
    private void shareTextFile() {
        String path = shareFilePath();
        mHandler.sendEmptyMessage(-1);
        if (weakReference.get() != null && !weakReference.get().isFinishing()) {
            ShareInfo info = new ShareInfo();
            info.setTitle(ResourceUtils.getString(R.string.share_apptitle));
            info.setContent(ResourceUtils.getString(R.string.share_appcontent));
            info.setTargetUrl("https://www.transcribe.example/appshare.html");
            Intent intent = new Intent(weakReference.get(), ShareActivity.class);
            intent.putExtra("share_info", info);
            intent.putExtra("share_type", 1);
            intent.putExtra("share_path", path);
            intent.putExtra("share_audioname", audioTitle + ".txt");
            intent.putExtra("account_info", "1");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }

    /**
     * Each audio has three text files: plain, filtered "_3" and the raw "_new" response.
     */
    private String textFilePath() {
        return AppConfig.getContentPath() + audioId + ".txt";
    }

    /**
     * Opens ShareActivity with the downloaded document under the name taken from the response
     * header.
     */
    private void shareWordFile(String path) {
        mHandler.sendEmptyMessage(-1);
        if (weakReference.get() != null && !weakReference.get().isFinishing()) {
            ShareInfo info = new ShareInfo();
            info.setTitle(ResourceUtils.getString(R.string.share_apptitle));
            info.setContent(ResourceUtils.getString(R.string.share_appcontent));
            info.setTargetUrl("https://www.transcribe.example/appshare.html");
            Intent intent = new Intent(weakReference.get(), ShareActivity.class);
            intent.putExtra("share_info", info);
            intent.putExtra("share_type", 1);
            intent.putExtra("share_path", path);
            intent.putExtra("share_audioname", downloadFileName);
            intent.putExtra("word", ".doc");
            intent.putExtra("account_info", "1");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }

    private String editedTextFilePath() {
        return AppConfig.getContentPath() + audioId + "_3.txt";
    }

    /**
     * A single dialog is created and reused.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new AIDialog(weakReference.get(), R.style.LoadDialog);
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * The binding must exist before any other setup; the filter button starts selected only if
     * filterModal is already true.
     */
    private void initDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_orderresult);
        switchFilterButton = (ImageView) findViewById(R.id.img_switch_wordsflite);
        switchFilterButton.setOnClickListener(clickListener);
        switchFilterButton.setSelected(filterModal);
        binding.zoomInIcon.setOnClickListener(clickListener);
    }

    private void initTitle() {
        backButton = (ImageView) findViewById(R.id.include_head_retrun);
        audioListLayout = (LinearLayout) findViewById(R.id.audioListLL);
        shareLayout = (LinearLayout) findViewById(R.id.shareLL);
        titleText = (TextView) findViewById(R.id.title_center);
        backButton.setOnClickListener(clickListener);
        audioListLayout.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
        titleText.setOnClickListener(clickListener);
    }

    private String newTextFilePath() {
        return AppConfig.getContentPath() + audioId + "_new.txt";
    }

    /**
     * Checks that there is text, uploads edits first, then posts the title and subtitle and opens
     * the share dialog with the returned link. Code 200009 has its own message; every other
     * failure shows the generic import error.
     */
    @SuppressLint("CheckResult")
    private void shareResultLink() {
        String content = binding.emptyText.getText().toString();
        if (!isXftjMode && TextUtils.isEmpty(content)) {
            AppLogger.error("分享链接长度为空", "---");
            ToastUtil.makeCustomToast(getString(R.string.error_empty_export_content), Toast.LENGTH_LONG).show();
            reportExportEvent(false);
            return;
        }
        saveEditsIfChanged();
        AppLogger.error("分享链接长度不为空", "---");
        JSONObject entity = new JSONObject();
        try {
            String url = "https://shareaudio.transcribe.example/ShareAudioService/v1/audioShares?audioId=" + audioId + "&resultType="
                + resultTypeParam();
            entity.put("requestUrl", url);
            HashMap<String, String> map = new HashMap<>();
            map.put("mainTitle", TextUtils.isEmpty(audioTitle) ? orderDetail.getOrdername() : audioTitle);
            map.put("subTitle", ResourceUtils.getString(R.string.share_appcontent));
            ApiClient.getInstance().postJsonRequest(url, new Gson().toJson(map))
                .subscribe(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        dismissLoading();
                        try {
                            // The response object is serialized with Gson and parsed again to turn
                            // the generic data into a ShareVo.
                            ShareVo vo = new Gson().fromJson(new Gson().toJson(data), ShareVo.class);
                            showShareDialog(vo.getUrl(), vo.getMainTitle(), vo.getSubTitle());
                        } catch (Exception e) {
                            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.import_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        dismissLoading();
                        if (TextUtils.equals(code, "200009")) {
                            ToastUtil.showShortTextToast(ResourceUtils.getString(R.string.txt_rss_export_failed));
                        } else {
                            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.import_error), Toast.LENGTH_SHORT).show();
                        }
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

    private String audioDirPath() {
        return AppConfig.getTransAudioPath();
    }

    /**
     * Writes a result text to a fixed path on a worker thread; updateText lets one instance be run
     * again with newer text.
     */
    private static class SaveResultTask implements Runnable {
        private String text;
        private String path;
        WeakReference<TransferOrderResultActivity> activityRef;

        public SaveResultTask(String text, String path, TransferOrderResultActivity activity) {
            this.text = text;
            this.path = path;
            this.activityRef = new WeakReference<>(activity);
        }

        public void updateText(String text) {
            this.text = text;
        }

        @Override
        public void run() {
            // Nothing is written when either the text or the path is empty.
            if (!StringUtils2.isEmpty(text) && !StringUtils2.isEmpty(path)) {
                FileUtils3.writeFile(path, text, true);
            }
        }
    }

    /**
     * On losing the connection while download controls are shown, progress is reset and
     * updateEmptyState switches to mode 2 while files are missing.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(connectivityAction)) {
                boolean networkState = NetworkUtils.isNetworkConnected();
                AppLogger.debug("network", "" + networkState);
                if (!networkState) {
                    if (binding.controlLayout.getVisibility() == View.VISIBLE) {
                        updateDownloadProgress(0, 0);
                        AppLogger.debug(logTag, "------------> 1");
                        updateEmptyState(false);
                    }
                }
            }
        }
    }

    /**
     * Turns a short tap on the plain result text into a seek to the tapped sentence.
     */
    public class SeekTouchListener implements View.OnTouchListener {
        WeakReference<TransferOrderResultActivity> activityRef;

        public SeekTouchListener(WeakReference<TransferOrderResultActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView widget = (TextView) v;
            int action = event.getAction();
            switch (action) {
                // Action 0 is ACTION_DOWN: the time and raw screen coordinates are stored for
                // onLongClick's popup, and an edit event is reported.
                case 0:
                    touchDownTime = System.currentTimeMillis();
                    touchX = (int) event.getRawX();
                    touchY = (int) event.getRawY();
                    reportOutcomeEdit(activityRef.get());
                    break;
                // Action 1 is ACTION_UP: a press longer than 500 ms is left to the long-click
                // handler.
                case 1:
                    // 仅短按时根据点击位置跳转播放
                    if (System.currentTimeMillis() - touchDownTime > 500) {
                        return false;
                    }
                    // Touch coordinates are turned into text coordinates by removing padding and
                    // adding scroll, then into a line and a character offset.
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();
                    x += widget.getScrollX();
                    y += widget.getScrollY();
                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);
                    activityRef.get().seekToTappedPosition(off);
                    break;
            }
            // Returning false lets LinkMovementMethod and the long-click listener still see the
            // touch.
            return false;
        }
    }
}
