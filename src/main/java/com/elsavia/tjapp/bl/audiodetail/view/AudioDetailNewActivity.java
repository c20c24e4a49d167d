/*
 * Shows one recording in detail: title editing, playback with a seek bar, a card with the status
 * of its transcription order, and the transcribed text, either as one text view or as a paragraph
 * list whose current paragraph follows playback. onCreate binds the views, reads the RecordInfo
 * from the intent, loads local or cached results and builds a player. Each onResume fetches the
 * order detail, and onOrderDetail then updates the card, chooses list or text mode, requests
 * results once the order is done, and schedules the next fetch five seconds later while the page
 * stays resumed. Player callbacks and worker threads post to mHandler, whose onMessage runs on the
 * UI thread; progress messages drive syncPlayProgress, which marks the current paragraph in the
 * list, or finds the sentence on a pool thread and posts a highlighted span back. Menus offer
 * copy, text export, server export, link sharing, cloud upload (space check, file creation,
 * upload) and moving the record to a folder.
 */
package com.elsavia.tjapp.bl.audiodetail.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewOutlineProvider;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.andview.refreshview.XRefreshView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.ReadyCallback;
import com.elsavia.tjapp.bl.lone.entity.NoCompanyPerEvent;
import com.elsavia.tjapp.bl.lone.entity.OrderIdUpdate;
import com.elsavia.tjapp.bl.lone.entity.UpdateOrderToastEvent;
import com.elsavia.tjapp.bl.order.view.OrderDetailExActivity;
import com.elsavia.tjapp.bl.settlement.view.RecordRightsSettlementActivity;
import com.elsavia.tjapp.bl.settlement.view.SettlementActivity;
import com.elsavia.tjapp.bl.share.view.ShareActivity;
import com.elsavia.tjapp.bl.share.view.ShareFragment;
import com.elsavia.tjapp.bl.transfer.view.A1TransferTextActivity;
import com.elsavia.tjapp.bl.transfer.view.ImportActionFragment;
import com.elsavia.tjapp.bl.transfer.view.MoreActionFragment;
import com.elsavia.tjapp.bl.transfer.view.TransferDocStatuActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.customui.CenterLayoutManager;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.customui.dialog.TjDialog;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.CurrentUserEntity;
import com.elsavia.tjapp.entity.base.CloudInfo;
import com.elsavia.tjapp.entity.request.ShareInfo;
import com.elsavia.tjapp.entity.response.AudioInfo;
import com.elsavia.tjapp.entity.response.AudioResultEntity;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.CloudFileInfo;
import com.elsavia.tjapp.entity.response.CloudRespoEntity;
import com.elsavia.tjapp.entity.response.CloudSizeInfo;
import com.elsavia.tjapp.entity.response.FolderInfo;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.Paragraph;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.entity.response.Sentence;
import com.elsavia.tjapp.entity.response.ShareVo;
import com.elsavia.tjapp.entity.response.TransferResultList;
import com.elsavia.tjapp.main.fold.FolderManagerDialog;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.transfer.SoftKeyboardWatcher;
import com.elsavia.tjapp.transfer.TransferAudioActivity;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.SoftInputHelper;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.utils.system.FileUtils4;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.CopyPopupWindow;
import com.elsavia.tjapp.utils.ui.CustomHeaderLottiView;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.DragZoomInSeekBar;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.dialog.AIDialog;
import com.iflytek.common.log.WzhLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.elsavia.tjapp.bl.transfer.view.AudioDetailResultAdapter;
import api.CloudSpaceApi;
import audio2.WavEncoder;
import app.cache.RecordInfoManager;
import app.callback3.NetCallback;
import app.callback3.OperationResult;
import app.databinding.ActivityAudioDetailNewBinding;
import app.upload.UploadApi;
import com.elsavia.tjapp.entity.event.ExitEvent;
import com.elsavia.tjapp.customui.customedittext.TitleInputFilter;
import app.home.RedPointManager;
import log.AppLogger;
import app.net.ApiClient;
import app.net.ProgressResponseBody;
import app.net.VoSubscriber;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import order.OrderCancelEvent;
import app.parse.JsonUtils;
import app.parse.ResultParseHelper;
import audio.player.MultiFormatAudioPlayController;
import popup.ImportTipPopup;
import app.editor.QuotaCallback;
import app.editor.QuotaManager;
import app.data2.RecordManager;
import recordui.RecordSettings;
import app.model2.RedPointEvent;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import scheduler.AndroidSchedulers;
import statusbar.StatusBarUtils;
import certification.SharedPrefsUtil;
import tasks.TaskManager;
import io.reactivex.schedulers.Schedulers;
import worker.ThreadPools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, long-click and playback listener, so every bound view and the player
 * report straight to the overrides in this class.
 */
public class AudioDetailNewActivity extends BaseActivity
        implements View.OnClickListener, MultiFormatAudioPlayController.PlaybackListener, View.OnLongClickListener {

    private static final String TAG = "AudioDetailNewActivity";
    /**
     * Name shown in the title views, taken from the record in initData.
     */
    private String remarkName;//显示的名称
    private String startTime;//开始时间
    private String duration;//总时间
    /**
     * Order state copied from the record; "4" is the finished state, which this class also writes
     * back itself once the order detail reports completion.
     */
    private String orderState;//订单状态
    /**
     * Id of the first audio whose transcript status is "2"; set only by loadTranscriptAudios, so
     * it stays null until an order detail lists such an audio. The result cache path, the result
     * requests, exports and the per-audio setting keys are all built from it.
     */
    private String audioId;
    /**
     * JSON object of saved speaker names, taken from the role result; updateParagraphs replaces
     * the default name of each key found in it.
     */
    private String roleSetting;
    /**
     * Set in initAppBar from ViewConfiguration; dispatchTouchEvent treats a downward move of at
     * least this many pixels as a vertical drag.
     */
    private int touchSlop;
    /**
     * True while the current gesture is a mostly vertical downward drag of at least touchSlop; it
     * feeds updateRefreshEnable on every touch event.
     */
    private boolean scrolling;
    private TjDialog wmaTipDialog;
    private FolderManagerDialog folderDialog;
    /**
     * 页面绑定
     */
    private ActivityAudioDetailNewBinding binding;
    /**
     * Created in initData with mHandler; it does renaming, parsing of local result files, file
     * paths, sharing and deletion for this page.
     */
    private AudioDetailShareHelper presenter;
    private BaseDialog tipDialog;
    private ImportActionFragment importFragment;
    private MoreActionFragment moreFragment;
    private ShareFragment shareFragment;
    private BaseDialog loginDialog;
    private AIDialog loadingDialog;
    private CopyPopupWindow copyPopup;//复制工具
    /**
     * Reader of the cached role result; replaced on each loadCachedResult call.
     */
    private ResultLoader resultLoader;
    /**
     * Created on the first saveRoleResult call and reused; later calls only swap its source text,
     * so the target path stays the one computed for the first call.
     */
    private DownloadTask downloadTask;
    private ImportTipPopup importTipPopup;
    private Intent pendingIntent;
    /**
     * The record this page shows; a null record makes onCreate finish at once.
     */
    private RecordInfo recordInfo;//录音记录实体
    /**
     * Latest order detail; notifyOrderStatusChanged compares it with a fresh one before
     * onOrderDetail replaces it.
     */
    private OrderDetailEntity orderDetail;
    private UserSessionHelper loginHelper;
    /**
     * Adapter of the paragraph list; it shares the paragraphs list object, so refilling that list
     * and notifying the adapter is enough to change its rows.
     */
    private AudioDetailResultAdapter textAdapter;
    /**
     * Role-separated result used in list mode; it must be present before the role toggle can
     * rebuild the list.
     */
    private AudioResultEntity resultEntity;//新版本订单结果
    /**
     * What the player plays: the record's local path at first, then possibly a sibling mp3, a
     * converted wav, a cached download or a stream URL.
     */
    private String playUrl;
    /**
     * Order id for the current user; blank means no order, which shows the transfer button and
     * stops order polling.
     */
    private String orderId;
    private MultiFormatAudioPlayController player = null;
    private TransferResultList transferResult = null;
    /**
     * Rows shown by textAdapter; updateParagraphs clears and refills it from resultEntity, and
     * locateParagraph searches it by time.
     */
    private List<AudioResultEntity.Paragraphs.ParagraphsBean> paragraphs = new ArrayList<>();
    /**
     * Sentence found for the last highlighted position; findSentence and syncPlayProgress reuse it
     * while playback stays strictly inside its start and end times, and scrollToSentence centres
     * on it.
     */
    private Sentence selectedSentence = null;
    /**
     * Built once from transferResult.getResultStr() on the first highlight; each later highlight
     * clears its spans and marks a new range on the same builder.
     */
    private SpannableStringBuilder spannableText = null;
    /**
     * One span instance serves every highlight, so clearing spans and setting it again moves the
     * highlight instead of stacking colours.
     */
    private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(-23552);
    /**
     * Id of the cloud copy of the recording; filled from the database in getCloudInfo, by
     * createCloudFile, or from upload progress, and sent with every upload request.
     */
    private String cloudId = "";//云端文件Id
    /**
     * Local file to upload; initUploadFile derives it from the record path with extension
     * rewrites.
     */
    private String audioPath = "";
    /**
     * Set only when the upload file exists; empty otherwise.
     */
    private String fileName = "";
    private String sourceName = "";
    /**
     * Type code from the order detail; "1" selects the type-1 paths (setup of toggles, cached role
     * results, text highlighting of finished orders) and "2" pins the result type to "1".
     */
    private String orderType = "";
    /**
     * File name of the last export download, taken from the response header or falling back to
     * audioId; onDownloadFailed uses it to delete the partial file.
     */
    private String localFileName = "";
    /**
     * Set when the local file is missing, the player reports an error or there is no player; it
     * blocks cloud upload and, for wma files, makes the play button show a notice instead.
     */
    private boolean loadError = false;
    /**
     * Play state the page wants; setPlaying applies it to the player and resets it to false if the
     * player did not start.
     */
    private boolean playing = false;//播放
    /**
     * True while the seek bar thumb is held, so progress and completion messages leave the bar and
     * time label alone.
     */
    private boolean seeking = false;//seekbar
    private boolean pendingSheet = false;
    /**
     * True once the cloud upload is done; shown in the more menu and it stops a second space check
     * when returning from request code 1009.
     */
    private boolean finished = false;
    /**
     * Set by checkResultVersion for type-1 orders newer than the stored threshold; it switches the
     * page to the role result and the paragraph list instead of the plain text view.
     */
    private boolean specialMode = false;
    /**
     * Persisted per audioId under the "_filter" key; it also selects result type "3" in requests
     * and the filter flag of exports.
     */
    private boolean filterModal = false; // 是否过滤语气词
    /**
     * Persisted per audioId under the "_role" key; in list mode it picks the role paragraphs and
     * shifts tap offsets by the role prefix.
     */
    private boolean roleMode = false;// 是否显示发言人
    private boolean autoScroll = true; // 是否自动滚动
    /**
     * Set by updateParagraphs and cleared by showResultList; while set, syncPlayProgress does not
     * notify list rows, because the list is being refilled.
     */
    private boolean textUpdating = false; // 文本是否正在更新
    /**
     * When true, text-mode progress syncing and tap-to-seek in the text view are skipped.
     */
    private boolean syncLocked = false;
    /**
     * setupResultView sets it at its end, so the saved toggle states are applied only for the
     * first order detail.
     */
    private boolean viewSetupDone = false; //判断动态基本信息只加载一次
    /**
     * Mirrors the focus of the title field; while true, back, more and import first commit the
     * typed title, and the hot area above the title consumes touches.
     */
    private boolean editable = false;
    /**
     * Set before the slide-out starts and cleared when it ends, so that the "4" case of
     * updateOrderStatusView, called right after, does not hide the card at once.
     */
    private boolean completeAnimating = false; // 完成动画是否执行中
    /**
     * Set only when a local result file was found; text-mode highlighting needs it.
     */
    private boolean localResultReady = false; // 本地结果是否已准备
    /**
     * Set before a highlight job is queued and cleared when its spanWhat message is handled, so at
     * most one sentence search runs at a time.
     */
    private boolean sentenceUpdating = false; // 是否正在更新句子
    /**
     * Set on finger down in the text scroll view and cleared by the idle timer; while set, new
     * highlights do not move the scroll position.
     */
    private boolean touching = false; // 是否手指Touch了
    /**
     * Audios of the order whose transcript status is "2"; the first one supplies audioId, the
     * duration and the stream URL.
     */
    private ArrayList<AudioInfo> transcriptAudios = null;

    /**
     * Message codes for mHandler, dispatched in onMessage. Raw codes are also posted: -1 and -100
     * stop the pull-to-refresh, and -4, with no case of its own here, reaches the default branch
     * after super.onMessage.
     */
    private final int progressWhat = 100;
    private final int completeWhat = 102;
    private final int seekWhat = 100;
    private long audioDuration = 0L;
    private long fileSize = -1L;
    private long playPosition = 0L;
    private final int showLoadingWhat = 1011;
    private final int hideLoadingWhat = 1012;
    private final int scrollWhat = 1002;
    private final int scrollResumeWhat = 1003;
    private final int scrollResumeWhat2 = 1004;
    private final int refreshTextWhat = 1005;
    private final int reloadWhat = 1006;
    /**
     * Delay in milliseconds between order-detail fetches while the page is resumed.
     */
    private final int timeoutMs = 5000;
    private final int shareWhat = 55;
    private final int flagOne = 1;
    private final int deferredWhat = -100;
    private final int spanWhat = 104;
    private final int idleWhat = 103;
    private final int parseWhat = 110;
    // 列表滚动定位
    private int currentParagraph = -1;
    /**
     * Index of the word in the current paragraph that ends at or after the playback position; -1
     * means unknown. The paragraph index above it is -1 when no paragraph is located and is reset
     * to -1 when it no longer fits the list.
     */
    private int currentWordIndex = -1;
    /**
     * Time of the last finger-down on the text view; a finger-up within 500 ms of it counts as a
     * tap that seeks playback.
     */
    private long lastTouchTime = 0L;
    /**
     * Raw screen coordinates of that finger-down; the copy popup is placed from them on long
     * press.
     */
    private int lastTouchRawX = 0;
    private int lastTouchRawY = 0;
    /**
     * Header states: modeFirst when the app bar offset is 0 (fully expanded), modeSecond when the
     * summed offset equals appBarRange, 0 in between.
     */
    public final int modeFirst = 1;
    public final int modeSecond = 2;
    private int headerState = modeFirst;
    private int appBarOffset = 0;
    private int appBarRange = 0;
    // 触摸手势
    private int touchDownX = 0;
    /**
     * Pair of the down position kept by dispatchTouchEvent; move events measure dx and dy from it,
     * and finger-up zeroes it.
     */
    private int touchDownY = 0;
    /**
     * Row last tapped or located; syncPlayProgress refreshes both this row and currentParagraph so
     * the old row drops its mark.
     */
    private int lastSelectedPosition = 0;
    // 滚动计算
    private int scrollDelta = 0;
    /**
     * Delta from the previous smooth scroll; the scroll delta computed just before this field is
     * compared against it so the same scroll is not started twice.
     */
    private int lastScrollLine = -1;
    /**
     * Screen band in which the current line counts as visible; isCurrentParagraphVisible
     * recomputes both ends on every call.
     */
    private int lineTopBound = 0;
    private int lineBottomBound = 0;
    /**
     * Set when the current paragraph's row has no view, which makes the next scroll jump with
     * scrollToPosition instead of scrolling by pixels.
     */
    private boolean scrollToActive = false;
    private int pendingRetry = 0;
    /**
     * Equals reloadWhat (1006); onActivityResult treats a request and result code both equal to it
     * as a return from login.
     */
    private int loginRequestCode = reloadWhat;

    /**
     * Maps the 0–100 seek bar progress to milliseconds of audioDuration; for example 180000 ms at
     * progress 25 gives 45000 ms.
     */
    private DragZoomInSeekBar.SeekBarListener seekListener = new DragZoomInSeekBar.SeekBarListener() {
        // Play state captured when the thumb is grabbed, so releasing it can resume playback.
        boolean wasPlaying = false;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The time label follows the thumb only while dragging; the float is cut to an int for
            // display.
            float seekto = progress * audioDuration / 100.0F;
            if (seeking) {
                binding.playingTimeTv.setText(DateTimeUtils.formatClockDuration((int) seekto));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Pausing during the drag keeps progress callbacks from moving the thumb under the
            // finger.
            seeking = true;
            wasPlaying = playing;
            if (player != null) {
                player.pause();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // With a negative duration nothing is sought.
            if (audioDuration < 0L) {
                return;
            }
            int progress = seekBar.getProgress();

            int seekto;
            if (player != null) {
                // Rounded millisecond target; for example 200000 ms at progress 37 gives 74000 ms.
                seekto = Math.round(audioDuration * progress * 1.0F / 100.0F);
                AppLogger.error("progress:" + progress + "seekto:" + seekto,
                        "auidoDuration:" + audioDuration + "----MAX_PROGRESS:100");
                long seekPosition = seekto;
                binding.playingTimeTv.setText(DateTimeUtils.formatClockDuration(seekPosition));
                onSeekPosition(seekPosition);
            } else {
                seekto = 0;
            }
            // The play state from before the drag decides what the release does.
            playing = wasPlaying;
            // Three cases: if it was playing and the thumb is short of the end, seek and resume;
            // at 100 rewind to 0 and stay paused; otherwise only move the paused position.
            if (playing && progress != 100) {
                player.seekTo(seekto);
                setPlaying(playing);
            } else if (progress == 100) {
                // 拖到末尾时回到开头
                playing = false;
                AppLogger.error("到头:" + progress, "----定位0");
                if (player != null) {
                    player.seekTo(0);
                }
                setPlaying(playing);
            } else if (player != null) {
                player.seekTo(seekto);
            }
            // Cleared last, so progress messages that arrive during the branches above do not
            // reset the bar.
            seeking = false;
        }
    };

    /**
     * Set in onWindowFocusChanged; status toasts and the import tip only appear while the window
     * has focus.
     */
    private boolean windowFocused = false;
    /**
     * True between onResume and onPause; onOrderDetail schedules the next fetch only while it
     * holds.
     */
    private boolean resumed = false;
    /**
     * Set once a stream player has been created; later initPlayer calls for a stream return early,
     * so each order poll does not rebuild the player.
     */
    private boolean loginPending = false;

    /**
     * On confirm opens the system Settings screen; both buttons close loginDialog if it is
     * showing.
     */
    private BaseDialog.DialogListener settingsDialogListener = new BaseDialog.DialogListener() {
        @Override
        public void onConfirm() {
            Intent intent = new Intent("android.settings.SETTINGS");
            weakReference.get().startActivity(intent);
            if (loginDialog != null && loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
        }

        @Override
        public void onCancel() {
            if (loginDialog != null && loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
        }
    };

    /**
     * Written by the download worker thread and read by the runnable it posts 500 ms later, which
     * opens the share screen on it.
     */
    String downloadPath = "";
    //此处上次播放时间
    long lastPlayTick = 0L;

    /**
     * Order matters: events are registered first, the binding must exist before initView and
     * initData use it, and initData must have read the record before the null check and
     * initUploadFile.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        setNormalTheme();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_audio_detail_new);
        // The loading animation runs until a result, the empty view or list mode hides it.
        showLoadingAnim(true);
        initView();
        initData();

        // initData leaves recordInfo null when the intent has no record; the page then closes
        // before initUploadFile reads it.
        if (recordInfo == null) {
            finish();
            return;
        }

        initUploadFile();
    }

    /**
     * Releases what the page started: events, the player, the loading animation, the pending order
     * fetch, and requests registered with TaskManager under this activity's hashCode.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (player != null) {
            player.stop();
            player.release();
        }
        if (binding.lottieGujia.isAnimating()) {
            binding.lottieGujia.pauseAnimation();
            binding.lottieGujia.cancelAnimation();
        }
        // Without this the poll message would fetch the order after the page is gone.
        mHandler.removeMessages(reloadWhat);
        TaskManager.getInstance().cancelRequest(hashCode());
    }

    /**
     * A new order id makes the page fetch its detail at once; the queued fetch is dropped first so
     * only one fetch chain keeps running, since every detail schedules the next one.
     */
    @Subscribe
    public void onEvent(OrderIdUpdate event) {
        if (!TextUtils.isEmpty(event.getOrderId())) {
            orderId = event.getOrderId();
            if (mHandler.hasMessages(reloadWhat)) {
                mHandler.removeMessages(reloadWhat);
            }
            requestOrderDetail(orderId, false);
        }
    }

    /**
     * Any ExitEvent closes the page through finish, which also clears this order's red dot.
     */
    @Subscribe
    public void onEvent(ExitEvent event) {
        finish();
    }

    /**
     * Only when the current order status is "-5" or "-3" is the order forgotten; the card then
     * shows the transfer button again.
     */
    @Subscribe
    public void onEvent(OrderCancelEvent event) {
        if (orderDetail != null && (orderDetail.orderstatus.equals("-5") || orderDetail.orderstatus.equals("-3"))) {
            orderId = "";
            updateOrderStatusView(null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // Removing the outline provider takes away the app bar's shadow; the toolbar keeps a
        // bounds outline.
        binding.appbar.setOutlineProvider(null);
        binding.collapsingToolbarLayout.setOutlineProvider(ViewOutlineProvider.BOUNDS);
        // Dims the icon while pressed and restores it on up or cancel; returning false lets the
        // click listener still fire.
        binding.detailTitleBinding.imgMore.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6F);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1.0F);
                }
                return false;
            }
        });
        binding.detailTitleBinding.imgImport.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6F);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1.0F);
                }
                return false;
            }
        });
        binding.imgPlayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6F);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1.0F);
                }
                return false;
            }
        });
        // The title filter is applied here; the edit field's own filter helpers are called at the
        // end of initView.
        TitleInputFilter titleFilter = new TitleInputFilter();
        binding.edTitle.setFilters(new InputFilter[]{titleFilter});
        // Treats the IME send (4) and done (6) actions and a hardware Enter press as committing
        // the title.
        binding.edTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == 4 || actionId == 6
                        || event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    AppLogger.error("detail101", "换行 回车键");
                    // An empty title is not saved; the field goes back to the stored name.
                    if (TextUtils.isEmpty(binding.edTitle.getText().toString())) {
                        resetTitleEdit();
                        return false;
                    }
                    // Only a changed name is sent. Both id arguments are the first audio id of the
                    // order, which is null before an order detail arrives.
                    if (!binding.edTitle.getText().toString().equals(recordInfo.getRemarkName())) {
                        presenter.renameRecord(getFirstAudioId(), getFirstAudioId(), binding.edTitle.getText().toString(),
                                recordInfo, new AudioDetailShareHelper.RemarkCallback() {
                                    @Override
                                    public void onResult(boolean flag) {
                                        if (flag) {
                                            resetTitleEdit();
                                        } else {
                                            // On a failed rename the keyboard is reopened so the
                                            // user can correct and retry; on success the edit
                                            // ends.
                                            SoftInputHelper.toggleSoftInput(weakReference.get(), binding.edTitle, true);
                                        }
                                    }
                                });
                    } else {
                        resetTitleEdit();
                    }
                }
                return false;
            }
        });
        // Touches that no clickable child of the card takes stop here instead of reaching the
        // content beneath it.
        binding.orderStateBinding.cardLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 拦截状态栏区域的触摸
                return true;
            }
        });
        // Hiding the keyboard commits the title with the same rules as the done key.
        SoftKeyboardWatcher.attach(weakReference.get(), new SoftKeyboardWatcher.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardHidden(int height) {
                AppLogger.error(TAG, "keyBoardHide");
                if (TextUtils.isEmpty(binding.edTitle.getText().toString())) {
                    resetTitleEdit();
                    return;
                }
                if (!binding.edTitle.getText().toString().equals(recordInfo.getRemarkName())) {
                    presenter.renameRecord(getFirstAudioId(), getFirstAudioId(), binding.edTitle.getText().toString(),
                            recordInfo, new AudioDetailShareHelper.RemarkCallback() {
                                @Override
                                public void onResult(boolean flag) {
                                    if (flag) {
                                        resetTitleEdit();
                                    } else {
                                        SoftInputHelper.toggleSoftInput(weakReference.get(), binding.edTitle, true);
                                    }
                                }
                            });
                } else {
                    resetTitleEdit();
                }
            }

            @Override
            public void onKeyboardShown(int height) {
                AppLogger.error(TAG, "keyBoardShow");
            }
        });
        binding.llTitle.setOnClickListener(this);
        binding.imgPlayer.setOnClickListener(this);
        binding.detailTitleBinding.backImg.setOnClickListener(this);
        binding.detailTitleBinding.llBack.setOnClickListener(this);
        binding.playProgresss.setSeekBarListener(seekListener);
        binding.detailTitleBinding.imgImport.setOnClickListener(this);
        binding.detailTitleBinding.imgMore.setOnClickListener(this);
        binding.detailTitleBinding.llImport.setOnClickListener(this);
        binding.detailTitleBinding.llMore.setOnClickListener(this);
        binding.orderStateBinding.subtitleText.setOnClickListener(this);
        binding.orderStateBinding.valueText.setOnClickListener(this);
        binding.orderStateBinding.titleText.setOnClickListener(this);
        binding.orderStateBinding.actionText.setOnClickListener(this);
        binding.imgSwitchRoletype.setOnClickListener(this);
        binding.imgSwitchWordsflite.setOnClickListener(this);
        binding.detailTitleBinding.tvTitle.setOnClickListener(this);
        binding.layoutAction.setOnClickListener(this);
        // While editing, the hot area consumes every touch and commits the title on finger-up;
        // when not editing it passes touches on.
        binding.rvEditTitleHot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (editable) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        AppLogger.error("detail101", "点击了修改名称热区");
                        if (TextUtils.isEmpty(binding.edTitle.getText().toString())) {
                            resetTitleEdit();
                            return false;
                        }
                        if (!binding.edTitle.getText().toString().equals(recordInfo.getRemarkName())) {
                            presenter.renameRecord(getFirstAudioId(), getFirstAudioId(), binding.edTitle.getText().toString(),
                                    recordInfo, new AudioDetailShareHelper.RemarkCallback() {
                                        @Override
                                        public void onResult(boolean flag) {
                                            if (flag) {
                                                resetTitleEdit();
                                            } else {
                                                SoftInputHelper.toggleSoftInput(weakReference.get(), binding.edTitle, true);
                                            }
                                        }
                                    });
                        } else {
                            resetTitleEdit();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // Focus drives edit mode: the field replaces the static title, the cursor moves to the end
        // and the keyboard opens; losing focus swaps them back.
        binding.edTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                editable = hasFocus;
                if (hasFocus) {
                    binding.iconEditTitle.setVisibility(View.INVISIBLE);
                    binding.edTitle.setVisibility(View.VISIBLE);
                    binding.tvTitle.setVisibility(View.GONE);
                    Selection.setSelection(binding.edTitle.getText(), binding.edTitle.getText().toString().length());
                    SoftInputHelper.toggleSoftInput(weakReference.get(), binding.edTitle, true);
                } else {
                    binding.iconEditTitle.setVisibility(View.VISIBLE);
                    binding.edTitle.setVisibility(View.INVISIBLE);
                    binding.tvTitle.setVisibility(View.VISIBLE);
                }
            }
        });
        binding.edTitle.applyNameFilters();
        binding.edTitle.setMaxFilters(16);
        // initAppBar must run in initView because it sets touchSlop, which dispatchTouchEvent
        // reads on every touch.
        initRefreshView();
        initRecyclerView();
        initAppBar();
    }

    /**
     * Measures the card without size limits and gives the spacer binding.temp the same height, so
     * the spacer reserves room for the card; when the card is not visible the spacer keeps its
     * last height.
     */
    private void updateStatusPlaceholderHeight() {
        if (binding.orderStateBinding.cardLayout.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams paraent = (LinearLayout.LayoutParams) binding.temp.getLayoutParams();
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            binding.orderStateBinding.cardLayout.measure(w, h);
            paraent.height = binding.orderStateBinding.cardLayout.getMeasuredHeight();
            AppLogger.error(TAG, "getMeasuredHeight:" + binding.orderStateBinding.cardLayout.getMeasuredHeight());
            binding.temp.setLayoutParams(paraent);
        }
    }

    /**
     * Keeps the order's audios whose transcript status is "2" and switches playback to a stream of
     * the first one. Audio id, file id and duration come from that audio.
     */
    private void loadTranscriptAudios(OrderDetailEntity orderDetailEntity) {
        ArrayList<AudioInfo> infos = orderDetailEntity.getAudioInfos();
        // With no audio infos the previous list is kept; with infos but none finished, the list
        // ends up empty and nothing changes.
        if (infos != null && infos.size() > 0) {
            transcriptAudios = new ArrayList<>();
            for (AudioInfo audio : infos) {
                if (audio != null && "2".equals(audio.getTranscriptstatus())) {
                    transcriptAudios.add(audio);
                }
            }
        }

        if (transcriptAudios != null && transcriptAudios.size() > 0) {
            audioId = transcriptAudios.get(0).getAudioid();
            String fileId = transcriptAudios.get(0).getFileId();
            duration = transcriptAudios.get(0).getAudiotime();
            // The stream URL is built from audioId and the file id with an mp3 suffix.
            playUrl = "https://www.transcribe.example/AudioStreamService/v1/audios/" + audioId + "/data?fileId="
                    + fileId + ".mp3";
            // This runs on every poll; the stream branch of initPlayer returns early after the
            // first stream player, so playback is not restarted.
            initPlayer();
        }
    }

    private void showLoadingAnim(boolean isVisiable) {
        if (isVisiable) {
            binding.lottieGujia.setVisibility(View.VISIBLE);
            binding.lottieGujia.playAnimation();
        } else {
            binding.lottieGujia.setVisibility(View.GONE);
            binding.lottieGujia.pauseAnimation();
        }
    }

    /**
     * Stores the raw role-result JSON as the result cache, only when its "code" field is "000000".
     * The write runs on the shared pool; parse errors are ignored and nothing is saved.
     */
    public void saveRoleResult(String requestBodyJson) {
        if (!StringUtils2.isBlank(requestBodyJson)) {
            try {
                JSONObject bodyObj = new JSONObject(requestBodyJson);
                if (bodyObj.has("code") && "000000".equals(bodyObj.getString("code"))) {
                    // The task is built once, so its target path is the cache path for the audioId
                    // current at the first call.
                    if (downloadTask == null) {
                        downloadTask = new DownloadTask(requestBodyJson, getResultCachePath(), this);
                    }
                    downloadTask.setSource(requestBodyJson);
                    ThreadPools.executor.execute(downloadTask);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Starting asks the player to start and marks the button only if it really plays; otherwise
     * playing is reset so the next tap tries again. Stopping pauses and reinstalls the text scroll
     * touch listener with consume false, so the text can be scrolled by hand.
     */
    private void setPlaying(boolean playing) {
        if (playing) {
            // 开始播放
            if (player != null) {
                player.start();
            }
            if (player.isPlaying()) {
                binding.imgPlayer.setSelected(true);
            } else {
                this.playing = false;
            }
        } else {
            binding.imgPlayer.setSelected(false);
            if (player != null) {
                player.pause();
            }
            setScrollTouchListener(false);
        }
    }

    /**
     * Works out the file to upload and its size, then shows the stored cloud state. Called again
     * after activity results and login, when the cloud state may have changed.
     */
    private void initUploadFile() {
        RecordInfo curRecord = this.recordInfo;
        if (curRecord != null) {
            audioPath = curRecord.getPath();
            // A ".lyb" recording made in the app is uploaded as its ".lyb.wav" sibling, for
            // example "a.lyb" becomes "a.lyb.wav"; replace acts on every occurrence of the text.
            if (audioPath.endsWith(AppConfig.lybExtension) && recordInfo.isFromRecord()) {
                audioPath = audioPath.replace(".lyb", ".lyb.wav");
            }
            // A1 recordings use the plain ".wav" sibling, for example "a.lyb" becomes "a.wav".
            if (recordInfo.isFromA1()) {
                audioPath = audioPath.replace(".lyb", ".wav");
            }
        }

        if (!StringUtils2.isBlank(audioPath)) {
            File file = new File(audioPath);
            // File.length() returns 0 for a missing file, so fileSize is 0 in that case.
            fileSize = file.length();
            if ((file.exists()) && (!file.isDirectory())) {
                fileName = file.getName();
                loadError = false;
            } else {
                AppLogger.error("---" + fileName, "文件有问题");
                loadError = true;
            }
            // Cloud status 2 means already uploaded, which hides the upload bar; any other state,
            // or no cloud record, shows "not uploaded".
            CloudInfo endPoint = getCloudInfo();
            if (endPoint != null && endPoint.getStatus() == 2) {
                updateUploadState(2, 0F);
            } else {
                updateUploadState(0, 0F);
            }
        }
    }

    /**
     * Same path is written by saveRoleResult and read by hasResultCache and loadCachedResult; it
     * is built from the audioId current at the call.
     */
    private String getResultCachePath() {
        return AppConfig.getContentPath() + audioId + "_new.txt";
    }

    /**
     * 开启线程把pcm转换为wav
     *
     * @param originUrl 原始音频地址
     * @param path      目标文件路径
     */
    private void convertPcmToWav(final String originUrl, final String path) {
        mHandler.sendEmptyMessage(-4);
        ThreadPools.executor.execute(new Runnable() {

            @Override
            public void run() {
                WavEncoder wavEncoder = new WavEncoder();
                try {
                    wavEncoder.saveAs(originUrl, path);

                    playUrl = path;
                    mHandler.sendEmptyMessage(parseWhat);
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(-1);
                }
                mHandler.sendEmptyMessage(-1);
            }
        });
    }

    /**
     * For a ".pcm" playUrl, returns the sibling wav path of the record, for example "a.pcm"
     * becomes "a" plus the wav extension. Returns "" when playUrl is not pcm, when the path has no
     * usable extension, or when a conversion has just been started.
     */
    private String getPcmPlayPath() {
        AppLogger.error("playPath:", "--" + playUrl);
        String playPath = "";
        if (playUrl.endsWith(AppConfig.pcmExtension)) {
            int suffixPos = recordInfo.getPath().lastIndexOf(".");
            String wavPath;
            if (suffixPos >= 0 && recordInfo.getPath().length() > suffixPos + 1) {
                wavPath = recordInfo.getPath().substring(0, suffixPos) + AppConfig.wavExtension;
            } else {
                wavPath = "";
            }
            File wavFile = new File(wavPath);

            // A wav smaller than the recorded size counts as a partial conversion and is deleted
            // so it gets converted again.
            if (wavFile.exists() && wavFile.length() < recordInfo.getSize()) {
                wavFile.delete();
            }
            // Conversion starts only when the wav is missing; its completion re-enters initPlayer
            // through parseWhat.
            if (!StringUtils2.isBlank(wavPath) && !wavFile.exists()) {
                // 转换完成后再通过消息重新初始化播放器
                convertPcmToWav(playUrl, wavPath);
            } else {
                playPath = wavPath;
            }
        }
        return playPath;
    }

    /**
     * Reads the record from the intent, fills the header views, shows local or cached results,
     * builds the player and reports a page-view event.
     */
    private void initData() {
        // The helper gets mHandler so its work can post messages to this page.
        presenter = new AudioDetailShareHelper(mHandler);
        loginHelper = new UserSessionHelper();
        presenter.setActivityRef(this.weakReference);
        Intent intent = getIntent();
        pendingIntent = intent;
        if (intent != null) {
            RecordInfo info = (RecordInfo) intent.getExtras().getSerializable("audio_info");
            recordInfo = info;
            // Without a record the method returns at once; onCreate then finishes the page.
            if (info == null) {
                return;
            }
            playUrl = info.getPath();
            AppLogger.error(TAG, "mPlayPath：" + playUrl);
            orderState = recordInfo.getOrderState();
            remarkName = recordInfo.getRemarkName();
            startTime = recordInfo.getStartTime();
            duration = recordInfo.getDuration("-- : -- : --");
            binding.detailTitleBinding.tvTitle.setText(remarkName);
            binding.edTitle.setHint(remarkName);
            binding.edTitle.setText(remarkName);
            binding.tvTitle.setText(remarkName);
            binding.tvCreateTime.setText(startTime);
            binding.tvAudioDuration.setText(duration);
            binding.tvPlayDuration.setText(duration);
        }
        // The order id is stored per user on the record; an empty one shows the transfer button
        // instead of an order status.
        orderId = recordInfo.getOrderid(AccountManager.getInstance().getmUserid());
        if (TextUtils.isEmpty(orderId)) {
            updateOrderStatusView(null);
        }

        // Unfinished orders show any local result files; finished ones show the cached role result
        // if one exists.
        if (!recordInfo.getOrderState().equals("4")) {
            loadLocalResult();
        } else if (hasResultCache()) {
            //显示结果内容
            loadCachedResult();
        }
        initPlayer();

        HashMap<String, String> map = new HashMap<>();
        map.put("id", AccountManager.getInstance().getmUserid());
        // "type" is "true" when the recording has no order yet.
        map.put("type", "" + TextUtils.isEmpty(orderId));
        map.put("recfrom", recordInfo.recfrom());
        map.put("fileId", recordInfo.getFileId());
        IDataUtils.reportEventInModule("H06", "H060011", map);
    }

    /**
     * Looks for result text files beside the recording and shows them in the text view; with none,
     * the empty view appears.
     */
    private void loadLocalResult() {
        // Without a path there is nothing to look up, so only the loading animation is stopped.
        if (StringUtils2.isBlank(playUrl)) {
            showLoadingAnim(false);
            return;
        }
        // Taps seek to the sentence under the finger, and long presses open the copy popup.
        binding.contentTxt.setOnTouchListener(new TextTouchListener(new WeakReference<>(this)));
        binding.contentTxt.setMovementMethod(LinkMovementMethod.getInstance());
        binding.contentTxt.setOnLongClickListener(this);

        String audioTxt = "";
        String audioTxt_role = "";

        // Text file names exist only for ".lyb" recordings of origin 1 and for ".wav" recordings
        // of origins 6, 7, 8, 9 and 16; for any other record both paths stay "" and the empty view
        // is shown.
        if ((playUrl.endsWith(AppConfig.lybExtension) && "1".equals("" + recordInfo.getOrigin())) ||
                (playUrl.endsWith(AppConfig.wavExtension) && ("6".equals("" + recordInfo.getOrigin())
                        || "7".equals("" + recordInfo.getOrigin()) || "8".equals("" + recordInfo.getOrigin())
                        || "9".equals("" + recordInfo.getOrigin()) || "16".equals("" + recordInfo.getOrigin())))
                ) {
            // The extension is cut off by the length of the lyb extension and replaced, for
            // example "a.lyb" becomes "a" plus the txt extension and "a" plus the new text suffix.
            audioTxt = playUrl.substring(0, playUrl.length() - AppConfig.lybExtension.length())
                    + AppConfig.txtExtension;
            audioTxt_role = playUrl.substring(0, playUrl.length() - AppConfig.lybExtension.length())
                    + AppConfig.newTxtSuffix;
        }

        File file = new File(audioTxt);
        File roleFile = new File(audioTxt_role);
        if ((file.exists() && file.length() > 0) || (roleFile.exists() && roleFile.length() > 0)) {
            localResultReady = true;
            // The role file wins whenever it exists, even when the plain text file is also
            // present.
            if (roleFile.exists()) {
                TransferResultList mTransferResult = new TransferResultList();
                mTransferResult.setParagraphs(presenter.parseDataListParagraphs(audioTxt_role));
                transferResult = mTransferResult;
                showTransferText(mTransferResult);
                AppLogger.info(TAG, "preGetOrderResult quota:" + transferResult.getResultStr());
                this.showLoadingAnim(false);

            } else {
                String result = FileUtils3.readText(file.getPath());
                if (!StringUtils2.isBlank(result)) {
                    // A result ending in a comma gets "]}" appended to close the open list and
                    // object before parsing.
                    if (result.endsWith(",")) {
                        result += "]}";
                    }
                    TransferResultList mTransferResult = new TransferResultList();

                    mTransferResult.setResult(result);
                    mTransferResult.setParagraphs(presenter.parseSentenceParagraphs(result));
                    transferResult = mTransferResult;
                    showTransferText(mTransferResult);

                    AppLogger.info(TAG, "preGetOrderResult quota:" + transferResult.getResultStr());
                    this.showLoadingAnim(false);
                }
            }
        } else {
            binding.llEmpty.setVisibility(View.VISIBLE);
            this.showLoadingAnim(false);
        }
    }

    /**
     * Builds the player for playUrl. A stream URL gets a stream player with the order's duration;
     * a local file gets a local player whose duration it reports. Any duration found is written to
     * the database when the record had none.
     */
    private void initPlayer() {
        int totalTime = 0;
        // Only "http" is really tested, because any "https" URL also starts with "http".
        if (!TextUtils.isEmpty(playUrl) && (playUrl.startsWith("http") || playUrl.startsWith("https"))) {
            // 网络音频
            if (loginPending) {
                return;
            }
            if (player != null) {
                player.stop();
                player = null;
            }
            // The order gives the duration as text; text that does not parse leaves it at 0.
            if (!TextUtils.isEmpty(duration)) {
                try {
                    totalTime = Integer.parseInt(duration);
                } catch (Exception ignored) {
                }
            }
            audioDuration = totalTime;
            // The trailing arguments pass stream mode and the known duration to the player.
            player = new MultiFormatAudioPlayController(weakReference.get(), playUrl, true, totalTime);
            player.setListener(this);
            loginPending = true;
            binding.tvAudioDuration.setText(DateTimeUtils.formatClockDuration(audioDuration));
            binding.tvPlayDuration.setText(DateTimeUtils.formatClockDuration(audioDuration));
            if (recordInfo.getDuration() <= 0L) {
                RecordManager.getInstance().updateColumn(recordInfo.getFileId(), "duration", duration);
            }
            return;
        }
        // Origin 4 pcm recordings play a sibling mp3 if it exists, otherwise a converted wav.
        if ("4".equals(String.valueOf(recordInfo.getOrigin())) && "pcm".equals(recordInfo.getAudioType())) {
            String mp3PathStr;
            int suffixPos = recordInfo.getPath().lastIndexOf(".");
            if (suffixPos >= 0 && recordInfo.getPath().length() > suffixPos + 1) {
                mp3PathStr = recordInfo.getPath().substring(0, suffixPos) + ".mp3";
            } else {
                mp3PathStr = "";
            }
            if (!StringUtils2.isBlank(mp3PathStr) && new File(mp3PathStr).exists()) {
                playUrl = mp3PathStr;
            } else {
                playUrl = getPcmPlayPath();
                // An empty result means a conversion is running; parseWhat calls back into this
                // method when the wav is ready.
                if (playUrl == "") return;
            }
        }
        // A local player is built only once; a stream player, once built, is never replaced by a
        // local one.
        if (player != null) return;
        // A downloaded copy in the transcript audio cache, named from audioId and the record path
        // setting, replaces playUrl when it exists.
        if (!TextUtils.isEmpty(audioId)) {
            String tem = audioId + RecordSettings.getRecordPath();
            String cachePath = getAudioCacheDir() + tem;
            if (!StringUtils2.isBlank(cachePath) && (FileUtils3.isFileExists(cachePath))) {
                playUrl = cachePath;
            }
        }
        // With a missing file no player is made; the play button then sets loadError.
        if (!StringUtils2.isBlank(playUrl) && new File(playUrl).exists()) {
            player = new MultiFormatAudioPlayController(weakReference.get(), playUrl);
            player.setListener(this);
            long total = player.getDuration();
            audioDuration = total;
            // A negative duration from the player is shown and stored as 0.
            if (total < 0L) {
                total = 0L;
            }
            audioDuration = total;
            binding.tvAudioDuration.setText(DateTimeUtils.formatClockDuration(total));
            binding.tvPlayDuration.setText(DateTimeUtils.formatClockDuration(audioDuration));
            if (recordInfo.getDuration() <= 0L) {
                RecordManager.getInstance().updateColumn(recordInfo.getFileId(), "duration", audioDuration);
            }
        }
    }

    /**
     * 文本滚动区域的触摸监听
     *
     * @param consume 是否消费触摸事件
     */
    private void setScrollTouchListener(final boolean consume) {
        binding.contentTxtlayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        touching = true;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        AppLogger.error("  抬起操作", "---");
                        // Only one idle timer exists at a time; each finger-up pushes it back.
                        if (mHandler.hasMessages(idleWhat)) {
                            mHandler.removeMessages(idleWhat);
                        }
                        lastPlayTick = System.currentTimeMillis();
                        Message msg = mHandler.obtainMessage();
                        msg.what = idleWhat;
                        //判断2s无操作再自动跳转到播放处
                        mHandler.sendMessageDelayed(msg, 2000L);
                        break;
                    }
                }

                return consume;
            }
        });
    }

    /**
     * Player callback; the UI work is posted to mHandler, and the position is stored under the
     * object lock for readers on other threads.
     */
    @Override
    public void onProgress(int position) {
        Message msg = mHandler.obtainMessage();
        msg.what = progressWhat;
        msg.arg1 = position;
        mHandler.sendMessage(msg);

        setPlayPosition(position);
    }

    /**
     * Returns null when there is no order detail, its audio list is empty, or the first entry is
     * null.
     */
    private String getFirstAudioId() {
        if (orderDetail == null || orderDetail.getAudioInfos() == null || orderDetail.getAudioInfos().size() == 0) {
            return null;
        }
        final AudioInfo audioInfo = orderDetail.getAudioInfos().get(0);
        if (audioInfo == null) {
            return null;
        }
        return audioInfo.getAudioid();
    }

    private long getPlayPosition() {
        return playPosition;
    }

    /**
     * Seconds given as text become milliseconds before formatting; for example "12.5" becomes
     * 12500 ms, and blank text counts as 0.
     */
    private String formatSeconds(String time) {
        if (StringUtils2.isBlank(time)) time = "0";
        return DateTimeUtils.formatMsAsHms((int) (Float.valueOf(time) * 1000f));
    }

    /**
     * Synchronized with getPlayPosition's callers on the UI thread, since the player may report
     * positions from another thread.
     */
    private synchronized void setPlayPosition(long position) {
        playPosition = position;
    }

    private void updateTimeText() {
        formatSeconds("" + getPlayPosition() / 1000L);
        formatSeconds("" + audioDuration / 1000L);
    }

    private void onSeekPosition(long curPosition) {
    }

    /**
     * Reports the export outcome as "1" for success and "0" for failure.
     */
    private void trackExport(boolean betterFlag) {
        HashMap<String, String> map = new HashMap<>();
        if (betterFlag) {
            map.put("d_outcome_out", "1");
        } else {
            map.put("d_outcome_out", "0");
        }
        IDataUtils.reportEvent(weakReference.get(), "FD06002", map);
    }

    private String getAudioCacheDir() {
        return AppConfig.getTransAudioPath();
    }

    /**
     * Completion is handled through completeWhat on the UI thread.
     */
    @Override
    public void onComplete() {
        AppLogger.error("onCompletion", "---" + player.getDuration());
        mHandler.sendEmptyMessage(completeWhat);
    }

    /**
     * Classifies each gesture before dispatching it, then dispatches like the default Activity
     * method without calling onUserInteraction.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrolling = false;
                touchDownX = x;
                touchDownY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                int dx = x - touchDownX;
                int dy = y - touchDownY;
                // A move counts as scrolling only when it is at least as vertical as horizontal
                // and goes down by touchSlop or more; for example with touchSlop 24, dx 5 and dy
                // 30 it counts, while any upward move does not.
                if (Math.abs(dy) >= Math.abs(dx) && dy >= touchSlop) {
                    scrolling = true;
                } else {
                    scrolling = false;
                }
                break;

            case MotionEvent.ACTION_UP:
                touchDownX = 0;
                touchDownY = 0;
                scrolling = false;
                break;

            default:
                break;
        }

        // Runs for every event, so the pull-to-refresh state follows the gesture as it happens.
        updateRefreshEnable(scrolling);

        // Either the window's views handled the event, or the activity's own onTouchEvent gets it.
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    /**
     * Pull-to-refresh is off only while a downward drag happens with the header fully expanded; in
     * every other case it is on.
     */
    private void updateRefreshEnable(boolean isScrolling) {
        boolean disable = isScrolling && headerState == modeFirst;
        binding.refreshview.setPullRefreshEnable(!disable);
    }

    /**
     * Every close path, including ExitEvent and the account-removed timer, clears this order's red
     * dot first.
     */
    @Override
    public void finish() {
        removeRedPoint();
        super.finish();
    }

    /**
     * The red-dot event is posted only when the manager really deleted a dot for this order.
     */
    private void removeRedPoint() {
        if (TextUtils.isEmpty(orderId)) {
            WzhLog.e(TAG, "removeRedPoint 数据异常，mOrderId为空");
            return;
        }
        if (RedPointManager.getInstance().deletePoint(orderId)) {
            EventBus.getDefault().post(new RedPointEvent());
        }
    }

    /**
     * Brings the page up to date after another screen returns: upload state, then the order id,
     * then the branch chosen by the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.debug("@onActivityResult:", "requestCode" + requestCode + "resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        initUploadFile();
        // A transfer screen may have created the order, so a blank id is read again from the
        // record.
        if (TextUtils.isEmpty(orderId)) {
            orderId = recordInfo.getOrderid(AccountManager.getInstance().getmUserid());
        }
        // Returning from login with the login code continues the pending action: fetch an existing
        // order, or start a transfer for audio or documents.
        if (requestCode == loginRequestCode && resultCode == loginRequestCode) {
            if (recordInfo.isAudio()) {
                if (!TextUtils.isEmpty(orderId)) {
                    // 订单存在先查订单信息
                    if (mHandler.hasMessages(reloadWhat)) {
                        mHandler.removeMessages(reloadWhat);
                    }
                    requestOrderDetail(orderId, false);
                } else {
                    // 订单不存在，跳转媒体文件上传页面
                    transferAudio(recordInfo);
                }
            } else {
                // 跳转文档文件上传页面
                transferDocument(recordInfo);
            }
        } else if (requestCode == 1009 && resultCode == 1009 && !finished) {
            // Returning with code 1009 retries the cloud space check unless the upload has already
            // finished.
            checkCloudSpace();
        }
    }

    /**
     * Returning false lets the text view run its own long-press handling after the popup opens.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.contentTxt) {
            showCopyPopup(lastTouchRawX, lastTouchRawY);
        }
        return false;
    }

    /**
     * 显示复制菜单
     *
     * @param x 弹框位置
     * @param y 弹框位置
     */
    private void showCopyPopup(int x, int y) {
        if (!orderState.equals("4")) {
            return;
        }
        // The popup is built once and reused; it is closed and shown again so it moves to the new
        // spot.
        if (copyPopup == null) {
            copyPopup = new CopyPopupWindow(weakReference.get(), binding.rvResults, new CopyPopupWindow.CopyListener() {
                @Override
                public void onCopy() {
                    StringUtil.copyTextClipboard(binding.contentTxt.getText().toString(), weakReference.get());

                    // In list mode the adapter's full text is copied second, so it is what stays
                    // on the clipboard.
                    if (specialMode) {
                        StringUtil.copyTextClipboard(textAdapter.getAllText(), weakReference.get());
                    }

                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.copy_tips), 0).show();
                }

            });
        }

        if (copyPopup != null && (copyPopup.isShowing())) {
            copyPopup.dismiss();
        }
        // The popup is placed 20 dp left of and 80 dp above the touch point.
        copyPopup.showAtLocation(binding.rvResults, Gravity.LEFT | Gravity.TOP,
                x - DisplayUtil.dpToPx(weakReference.get(), 20.0F),
                y - DisplayUtil.dpToPx(weakReference.get(), 80.0F));
    }

    /**
     * All posted work lands here on the UI thread; the base class sees each message first.
     */
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);

        switch (msg.what) {
            // -100 is posted when no order id exists or after an order detail, -1 after loads and
            // downloads; both only end a running pull-to-refresh.
            case deferredWhat:
            case -1: {
                XRefreshView view = binding.refreshview;
                if (view.mPullRefreshing) {
                    view.stopRefresh(true);
                }
                break;
            }
            case shareWhat: {
                shareTextFile();
                break;
            }
            // Progress moves the bar and time label and syncs the text only while the thumb is not
            // held.
            case progressWhat: {
                int position = msg.arg1;
                if (!seeking) {
                    // Percent of the total, for example 45000 ms of 180000 ms gives 25; the
                    // division uses doubles, so a zero duration throws no exception.
                    int progress = (int) (position * 1.0 / audioDuration * 100.0);
                    binding.playProgresss.setProgress(progress);
                    binding.playingTimeTv.setText(DateTimeUtils.formatClockDuration(position));
                    syncPlayProgress();
                }
                break;
            }
            // Sent after a pcm file has been converted; initPlayer now finds the wav.
            case parseWhat: {
                initPlayer();
                break;
            }
            case showLoadingWhat: {
                showLoadingDialog();
                break;
            }
            case hideLoadingWhat: {
                dismissLoadingDialog();
                break;
            }
            // At the end of playback the bar is filled and play stops, unless the user is dragging
            // the thumb.
            case completeWhat: {
                if (!seeking) {
                    AppLogger.error("isSeekTounch", "---");
                    binding.playProgresss.setProgress(100);
                    binding.playingTimeTv.setText(DateTimeUtils.formatClockDuration(audioDuration));
                    playing = false;
                    setPlaying(false);
                    onSeekPosition(audioDuration);
                } else {
                    AppLogger.error("no isSeekTounch", "---");
                }
                break;
            }
            // Sent 2 s after the last finger-up on the text; the idle handler refreshes the
            // highlight and clears touching.
            case idleWhat:
                // 恢复自动滚动
                onIdleTimeout();
                break;
            // Carries the highlighted text built on a pool thread. The view scrolls to the
            // sentence only while no finger is down, and the flag clear lets the next highlight
            // job start.
            case spanWhat: {
                SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) msg.obj;
                binding.contentTxt.setText(spannableStringBuilder);
                if (!touching) {
                    scrollToSentence(binding.contentTxtlayout, binding.contentTxt);
                }
                sentenceUpdating = false;
                break;
            }
            // Posted 200 ms after each list-mode progress update.
            case scrollWhat: {
                scrollToCurrentParagraph();
                break;
            }
            // Posted 5 s after the last touch on the list; auto-scroll resumes.
            case scrollResumeWhat:
            case scrollResumeWhat2:
                autoScroll = true;
                break;
            // Shows the list after updateParagraphs has refilled it.
            case refreshTextWhat: {
                showResultList(true);
                break;
            }
            // The order poll: each fetch schedules the next one from onOrderDetail.
            case reloadWhat: {
                requestOrderDetail(orderId, false);
                break;
            }
            default:
                logSentenceState();
                break;
        }
    }

    /**
     * 同步滚动到当前段落
     */
    private synchronized void scrollToCurrentParagraph() {
        // The visibility check runs first in this expression and also sets scrollDelta and
        // scrollToActive, so the values read after it are fresh. The pixel scroll is skipped when
        // its delta equals the previous one.
        if ((!isCurrentParagraphVisible() && lastScrollLine != scrollDelta || scrollToActive) && autoScroll) {
            int delta = scrollDelta;
            lastScrollLine = delta;
            AppLogger.error("-item-需要滚动", "：" + delta + "------:" + System.currentTimeMillis());
            // A row with no view cannot be measured, so it is jumped to by position.
            if (scrollToActive) {
                if (paragraphs.size() > currentParagraph) {
                    binding.rvResults.getLayoutManager().scrollToPosition(currentParagraph);
                }
            } else {
                // 检查是否正在滚动
                if (binding.rvResults.getLayoutManager().isSmoothScrolling()) {
                    return;
                }
                // 执行平滑滚动
                binding.rvResults.smoothScrollBy(0, delta);
                // Collapsing the header gives the list more room once it follows playback.
                binding.appbar.setExpanded(false, true);
            }
        }
    }

    /**
     * Tells whether the active line of the current paragraph lies inside the visible band. If it
     * does not, the method stores the pixel delta to scroll by, or sets scrollToActive when the
     * row has no view. Without an adapter it returns false and changes nothing.
     */
    private boolean isCurrentParagraphVisible() {
        if (textAdapter != null) {
            textAdapter.getSelectionTop();
            View view = binding.rvResults.getLayoutManager().findViewByPosition(currentParagraph);

            // The band starts at the list's top on screen and ends 80 px above its bottom; the app
            // bar height is also subtracted except when both bounds are already set and the header
            // is in modeSecond.
            if (lineTopBound != 0 && lineBottomBound != 0) {
                if (headerState == modeFirst) {
                    int[] loc = new int[]{0, 0};
                    binding.rvResults.getLocationOnScreen(loc);
                    lineTopBound = loc[1];
                    lineBottomBound = lineTopBound + binding.rvResults.getMeasuredHeight()
                            - binding.appbar.getMeasuredHeight() - 80;
                } else {
                    int[] loc = new int[]{0, 0};
                    binding.rvResults.getLocationOnScreen(loc);
                    lineTopBound = loc[1];
                    lineBottomBound = lineTopBound + binding.rvResults.getMeasuredHeight() - 80;
                }
            } else {
                int[] loc = new int[]{0, 0};
                binding.rvResults.getLocationOnScreen(loc);
                lineTopBound = loc[1];
                lineBottomBound = lineTopBound + binding.rvResults.getMeasuredHeight()
                        - binding.appbar.getMeasuredHeight() - 80;
            }
            if (view != null) {
                scrollToActive = false;
                int[] loc = new int[]{0, 0};
                view.getLocationOnScreen(loc);
                // The active line's screen position is the row's top plus the adapter's selection
                // offset inside the row.
                int offsetline = loc[1] + textAdapter.getSelectionTop();

                // The band includes its top and excludes its bottom.
                if (offsetline >= lineTopBound && offsetline < lineBottomBound) {
                    return true;
                }
                // The line is placed 80 px below the band top; for example with the band top at
                // 300 and the line at 1500 the delta is 1120.
                scrollDelta = offsetline - lineTopBound - 80;
                AppLogger.error("需要滚动offsetline：" + offsetline, "topLine:" + lineTopBound + "--bottomLine:" + lineBottomBound);
            } else {
                scrollToActive = true;
            }
        }
        return false;
    }

    /**
     * Pull-to-refresh fetches the order again; loading more is off. The refresh stops on -1 or
     * -100 messages, after an order detail, or on a failed fetch.
     */
    private void initRefreshView() {
        binding.refreshview.setPinnedTime(200);
        binding.refreshview.setMoveForHorizontal(true);
        binding.refreshview.setPullRefreshEnable(true);
        binding.refreshview.setPullLoadEnable(false);
        binding.refreshview.setAutoLoadMore(false);
        binding.refreshview.setCustomHeaderView(new CustomHeaderLottiView(this));
        binding.refreshview.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean isSilence) {
                AppLogger.error(TAG, "onRefresh:" + isSilence);
            }

            @Override
            public void onHeaderMove(double fraction, int moveYHeight) {
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                AppLogger.error(TAG, "onLoadMore:" + isSilence);
            }

            // The queued poll is dropped first so only one fetch chain keeps running.
            @Override
            public void onRefresh() {
                AppLogger.error(TAG, "onRefresh:");
                mHandler.removeMessages(reloadWhat);
                requestOrderDetail(orderId, false);
            }
        });
    }

    /**
     * Sets up the paragraph list: a centring layout manager, a pause of auto-scroll while the user
     * touches it, and an adapter whose taps seek playback.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initRecyclerView() {
        binding.rvResults.setLayoutManager(new CenterLayoutManager(weakReference.get(), RecyclerView.VERTICAL, false));
        // Every touch on the list stops auto-scroll and restarts a 5 s timer that turns it back
        // on; returning false keeps normal scrolling.
        binding.rvResults.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppLogger.error("touch cant scroll", "---");
                autoScroll = false;
                if (mHandler.hasMessages(scrollResumeWhat)) {
                    mHandler.removeMessages(scrollResumeWhat);
                }
                mHandler.sendEmptyMessageDelayed(scrollResumeWhat, 5000L);
                return false;
            }
        });
        ((SimpleItemAnimator) binding.rvResults.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter shares the paragraphs list, so updateParagraphs can swap its rows without a
        // new adapter.
        textAdapter = new AudioDetailResultAdapter(paragraphs, new AudioDetailResultAdapter.AudioDetailItemListener() {
            @Override
            public void onTextSelected(TextView tv, int loc, int position) {
                AppLogger.error("MotionEvent clickTxtPos:" + position, "---" + loc);
                lastSelectedPosition = position;

                // A tapped character offset is mapped to the word whose running text length first
                // passes it, and playback jumps to that word's start time.
                if (paragraphs != null && loc >= 0 && position >= 0) {
                    // Playback is paused first; seekTo starts it again at the new place.
                    setPlaying(false);
                    long seekto = -1L;
                    // With roles shown, each row begins with the role name and one more character,
                    // so that prefix is taken off the offset first.
                    if (roleMode) {
                        if (textAdapter != null) {
                            textAdapter.setSelection(position, loc);
                        }
                        // 去掉段落前缀（角色名）后的位置
                        int selectIndex = loc - (textAdapter.getRoleName(position).length() + 1);
                        // For example with the role name "Speaker1" (8 characters) and offset 12,
                        // the index is 3; with words "the" and "cat", the running length reaches 3
                        // after "the", which does not pass 3, and 6 after "cat", so playback seeks
                        // to "cat".
                        int count = 0;
                        int size = paragraphs.get(position).getParagraphWords().size();
                        for (int i = 0; i < size; i++) {
                            // With filtering on, modal words are not shown, so they do not count
                            // toward the offset.
                            if (!filterModal || !paragraphs.get(position).getParagraphWords().get(i).isModal()) {
                                count += paragraphs.get(position).getParagraphWords().get(i).getWordText().length();
                                if (count > selectIndex) {
                                    seekto = paragraphs.get(position).getParagraphWords().get(i).getWordTime().get(0);
                                    break;
                                }
                            }
                        }
                    } else {
                        // Without roles the offset is used as is; for example offset 4 over "the"
                        // and "cat" also lands on "cat".
                        int count = 0;
                        for (int i = 0; i < paragraphs.get(position).getParagraphWords().size(); i++) {
                            if (!filterModal || !paragraphs.get(position).getParagraphWords().get(i).isModal()) {
                                count += paragraphs.get(position).getParagraphWords().get(i).getWordText().length();
                                if (count > loc) {
                                    seekto = paragraphs.get(position).getParagraphWords().get(i).getWordTime().get(0);
                                    break;
                                }
                            }
                        }
                    }

                    // When the offset passes all words, no seek happens.
                    if (seekto != -1L) {
                        AppLogger.error("seektime:" + seekto, "--");
                        seekTo(seekto);
                    }
                }
            }

            @Override
            public void onItemClick(View view, int index) {

            }

            // Long press opens the copy popup only for a row inside the current list.
            @Override
            public void onItemLongClick(TextView tv, int x, int y, int position) {
                if (position >= 0 && position < paragraphs.size()) {
                    showCopyPopup(x, y);
                }
            }
        });
        binding.rvResults.setAdapter(textAdapter);
        ((SimpleItemAnimator) binding.rvResults.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * A player error sets loadError, which blocks cloud upload and, for wma files, makes the play
     * button show a notice.
     */
    @Override
    public void onError(int what, int extra) {
        AppLogger.error("onError", "---");
        loadError = true;
        setPlaying(playing);
        if (recordInfo != null && !"4".equals(recordInfo.getOrderState()) && !TextUtils.isEmpty(playUrl)
                && !playUrl.toLowerCase().endsWith("wma") && !playUrl.startsWith("http")) {
            playUrl.startsWith("https");
        }
    }

    /**
     * Handles every bound click; the title, import and more actions first commit a title that is
     * being edited.
     */
    @Override
    public void onClick(View v) {
        // Tapping the title block starts editing it; the focus listener then swaps the views.
        if (v.getId() == R.id.ll_title) {
            binding.edTitle.setVisibility(View.VISIBLE);
            binding.tvTitle.setVisibility(View.GONE);
            binding.edTitle.setFocusable(true);
            binding.edTitle.requestFocus();
            trackEvent("H110001");

        } else if (v.getId() == R.id.img_player) {
            // wma files that failed to load cannot play here, so a notice is shown instead of
            // playing.
            if (loadError && !TextUtils.isEmpty(playUrl) && playUrl.toLowerCase().endsWith("wma")) {
                wmaTipDialog = new TjDialog.Builder(AudioDetailNewActivity.this)
                        .setTitle("提示")
                        .setMessageText("wma 格式暂不支持播放，请在转写完成后查看")
                        .setRightButtonText("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();

                wmaTipDialog.show();
                return;
            }
            if (player != null) {
                playing = !playing;
                // Playing from a full bar starts again from the beginning.
                if (binding.playProgresss.getProgress() == 100) {
                    player.seekTo(0);
                }

                setPlaying(playing);
            } else {
                // With no player a tap only sets loadError.
                loadError = true;
            }

        } else if (v.getId() == R.id.back_img || v.getId() == R.id.ll_back) {// 保存当前修改的标题
            // A title being edited is saved before leaving; after a failed rename the page stays
            // open with the keyboard up.
            if (editable) {
                if (TextUtils.isEmpty(binding.edTitle.getText().toString())) {
                    resetTitleEdit();
                    finish();
                    return;
                }
                if (!binding.edTitle.getText().toString().equals(recordInfo.getRemarkName())) {
                    presenter.renameRecord(getFirstAudioId(), getFirstAudioId(), binding.edTitle.getText().toString(), recordInfo, new AudioDetailShareHelper.RemarkCallback() {
                        @Override
                        public void onResult(boolean flag) {
                            if (flag) {
                                resetTitleEdit();
                                finish();
                            } else {
                                SoftInputHelper.toggleSoftInput(weakReference.get(), binding.edTitle, true);
                            }
                        }
                    });
                } else {
                    resetTitleEdit();
                    finish();
                }
            } else {
                finish();
            }

        } else if (v.getId() == R.id.img_more || v.getId() == R.id.ll_more) {
            // The more menu opens only after a pending title edit is resolved the same way.
            if (editable) {
                if (TextUtils.isEmpty(binding.edTitle.getText().toString())) {
                    resetTitleEdit();
                    showMoreMenu();
                    return;
                }
                if (!binding.edTitle.getText().toString().equals(recordInfo.getRemarkName())) {
                    presenter.renameRecord(getFirstAudioId(), getFirstAudioId(), binding.edTitle.getText().toString(), recordInfo, new AudioDetailShareHelper.RemarkCallback() {
                        @Override
                        public void onResult(boolean flag) {
                            if (flag) {
                                resetTitleEdit();
                                showMoreMenu();
                            } else {
                                SoftInputHelper.toggleSoftInput(weakReference.get(), binding.edTitle, true);
                            }
                        }
                    });
                } else {
                    resetTitleEdit();
                    showMoreMenu();
                }
            } else {
                showMoreMenu();
            }
            trackEvent("H110008");
        } else if (v.getId() == R.id.img_import || v.getId() == R.id.ll_import) {
            // The import menu opens only after a pending title edit is resolved the same way.
            if (editable) {
                if (TextUtils.isEmpty(binding.edTitle.getText().toString())) {
                    resetTitleEdit();
                    showImportMenu();
                    return;
                }
                if (!binding.edTitle.getText().toString().equals(recordInfo.getRemarkName())) {
                    presenter.renameRecord(getFirstAudioId(), getFirstAudioId(), binding.edTitle.getText().toString(), recordInfo, new AudioDetailShareHelper.RemarkCallback() {
                        @Override
                        public void onResult(boolean flag) {
                            if (flag) {
                                resetTitleEdit();
                                showImportMenu();
                            } else {
                                SoftInputHelper.toggleSoftInput(weakReference.get(), binding.edTitle, true);
                            }
                        }
                    });
                } else {
                    resetTitleEdit();
                    showImportMenu();
                }
            } else {
                showImportMenu();
            }
            trackEvent("H110002");

        } else if (v.getId() == R.id.tv_transfer_word) {//转文字
            // These order actions leave the page, so the play state is set to false first.
            playing = false;
            onTransferClick();
            trackEvent("H110013");
        } else if (v.getId() == R.id.tv_go_pay) {//去付款
            playing = false;
            goPay();
            trackEvent("H110015");
        } else if (v.getId() == R.id.tv_check_order || v.getId() == R.id.tv_check_order_right) {
            playing = false;
            openOrderDetail(recordInfo);
            trackEvent("H110014");
        } else if (v.getId() == R.id.tv_go_pay) {
            toggleFilter(true);
            if (specialMode) {
                updateParagraphs(filterModal);
            } else {
                AppLogger.error("展示结果：", "--2true");
            }
            SettingsFactory.newInstance().setSetting(audioId + "_filter", filterModal);
        } else if (v.getId() == R.id.tv_check_order || v.getId() == R.id.tv_check_order_right) {
            playing = false;
            openOrderDetail(recordInfo);
            trackEvent("H110014");
        } else if (v.getId() == R.id.img_switch_wordsflite) {//过滤语气词按钮
            // Flips filtering; in list mode the list is rebuilt, 700 ms later when turned on,
            // matching the loading dialog that toggleFilter shows for that long. The new value is
            // then saved for this audio.
            toggleFilter(true);
            if (specialMode) {
                updateParagraphs(filterModal);
            } else {
                AppLogger.error("展示结果：", "--2true");
            }
            SettingsFactory.newInstance().setSetting(audioId + "_filter", filterModal);

        } else if (v.getId() == R.id.img_switch_roletype) {//角色按钮
            // Flips the role view; with no role result yet the method returns before rebuilding or
            // saving, so the choice is not kept.
            toggleRole(true);
            if (resultEntity == null) {//当前数据源没准备好
                return;
            }
            // Delayed only when roles are turned on, matching the 700 ms loading dialog from
            // toggleRole.
            updateParagraphs(roleMode);
            SettingsFactory.newInstance().setSetting(audioId + "_role", roleMode);
            trackEvent("H110012");
        } else if (v.getId() == R.id.tv_title) {
            // A fast double tap on the small title expands the header and scrolls back to the top.
            if (isFastDoubleClick()) {
                scrollToTop();
            }
        } else {
            v.getId();
        }
    }

    /**
     * Adds fields to the event by id group: user id for all, plus whether an order exists, the
     * role state, the source, or the order status and kind.
     */
    private void trackEvent(String id) {
        HashMap<String, String> map = new HashMap<>();
        switch (id) {
            case "H110001":
            case "H110002":
            case "H110003":
            case "H110004":
            case "H110005":
            case "H110006":
            case "H110007":
            case "H110008":
            case "H110009":
            case "H110010":
                map.put("userid", AccountManager.getInstance().getmUserid());
                // "type" tells whether the recording already has an order.
                map.put("type", TextUtils.isEmpty(orderId) ? "否" : "是");//是否已转写
                break;
            case "H110011":
            case "H110015":
                map.put("userid", AccountManager.getInstance().getmUserid());
                break;
            case "H110012":
                map.put("userid", AccountManager.getInstance().getmUserid());
                map.put("isOpen", "" + roleMode);
                break;
            case "H110013":
                map.put("recfrom", recordInfo.recfrom());
                map.put("userid", AccountManager.getInstance().getmUserid());
                break;
            case "H110014":
                map.put("userid", AccountManager.getInstance().getmUserid());
                map.put("Orderstatus", orderDetail != null ? orderDetail.getOrderStatus() : "");
                if (orderDetail != null) {
                    // Order type "1" is reported as one kind and every other type as the other.
                    map.put("type", orderDetail.getType().equals("1") ? "机器" : "人工");
                }
                break;
            default:
                break;
        }
        IDataUtils.reportEventInModule("H11", id, map);
    }

    /**
     * Refills the list rows from resultEntity for the current role and filter choice, applies
     * saved role names, then posts refreshTextWhat now or, when delayed, after 700 ms. Outside
     * specialMode nothing is refilled.
     */
    private void updateParagraphs(boolean delayed) {
        // Set before the rows change so progress sync does not notify rows while the list is
        // swapped; showResultList clears it.
        textUpdating = true;

        // Roles with no filter use the role paragraphs, no roles use the plain paragraphs whatever
        // the filter, and roles with the filter use the filtered role paragraphs.
        if (specialMode) {
            boolean withRole = roleMode;
            if (withRole && !filterModal) {
                paragraphs.clear();
                paragraphs.addAll(resultEntity.getRoleParagraph().getParagraphs());
                textAdapter.setRoleNames(resultEntity.getRoleMap());
                paragraphs.size();
            } else if (!withRole && !filterModal) {
                paragraphs.clear();
                paragraphs.addAll(resultEntity.getParagraphs().getParagraphs());
            } else if (!withRole && filterModal) {
                paragraphs.clear();
                paragraphs.addAll(resultEntity.getParagraphs().getParagraphs());
            } else if (withRole && filterModal) {
                paragraphs.clear();
                paragraphs.addAll(resultEntity.getFilterRoleParagraphs().getParagraphs());
                textAdapter.setRoleNames(resultEntity.getRoleMap());
                paragraphs.size();
            }

            // Saved names replace the default name of each role key that the saved JSON also
            // holds; other roles keep their defaults. A malformed string is logged and the
            // defaults stay.
            if (!TextUtils.isEmpty(roleSetting)) {
                // 用保存的角色名覆盖默认角色名
                try {
                    JSONObject jsonObject = new JSONObject(roleSetting);
                    Map<String, String> roles = resultEntity.getRoleMap();
                    for (String key : roles.keySet()) {
                        if (jsonObject.has(key)) {
                            roles.put(key, jsonObject.getString(key));
                        }
                    }
                    textAdapter.setRoleNames(roles);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The 700 ms delay lets the loading dialog cover the change.
            if (!delayed) {
                mHandler.sendEmptyMessage(refreshTextWhat);
            } else {
                mHandler.sendEmptyMessageDelayed(refreshTextWhat, 700L);
            }
        }
    }

    /**
     * Runs on a pool thread; marks the sentence's range in the shared builder and returns it, or
     * null when there is no result text yet.
     */
    private SpannableStringBuilder buildHighlightText(Sentence sentence) {
        try {
            // The builder is made once from the result text; later calls reuse it.
            if (spannableText == null) {
                if (transferResult != null) {
                    String txt = transferResult.getResultStr();
                    spannableText = new SpannableStringBuilder(txt);
                }
            }
            if (spannableText != null) {
                // Clearing all spans first keeps only one highlight.
                spannableText.clearSpans();

                if (sentence != null && !StringUtils2.isBlank(sentence.getContent())) {
                    // The range runs from the sentence's stored start offset for its content
                    // length; for example start 120 and 15 characters mark 120 to 135.
                    int start = sentence.getSelectStartOffset();
                    int end = start + sentence.getContent().length();
                    spannableText.setSpan(highlightSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        } catch (Exception e) {
            // An out-of-range offset makes setSpan throw; the error is logged and the builder is
            // still returned.
            AppLogger.error(TAG, "", e);
        }

        return spannableText;
    }

    /**
     * Follows the playback position in whichever view is visible. In list mode it marks the time
     * in the adapter, refreshes rows and schedules a scroll; in text mode it starts a background
     * sentence search when the position leaves the highlighted sentence.
     */
    private void syncPlayProgress() {
        long position = getPlayPosition();
        // The text scroll view is hidden exactly when the list is shown, so its visibility picks
        // the mode.
        if (binding.contentTxtlayout.getVisibility() != View.VISIBLE) {
            // 列表模式
            if (textAdapter != null) {
                textAdapter.setSelectTime(position);
                AppLogger.debug("need update:" + currentParagraph + "last select:" + lastSelectedPosition, "---" + position);

                // The adapter keeps the new time, but rows are not refreshed while the list is
                // being refilled.
                if (textUpdating) {
                    AppLogger.error("变化数据不可更新", "---");
                    return;
                }
                // The old and the new rows are both refreshed so the mark moves; one refresh is
                // enough when they are the same row.
                if (currentParagraph == lastSelectedPosition) {
                    textAdapter.notifyItemChanged(lastSelectedPosition);
                } else {
                    textAdapter.notifyItemChanged(currentParagraph);
                    textAdapter.notifyItemChanged(lastSelectedPosition);
                }

                // The paragraph and word for this position are found after the rows were
                // refreshed; the scheduled scroll uses them.
                locateParagraph(position);

                mHandler.sendEmptyMessageDelayed(scrollWhat, 200L);
            }
        } else if (!syncLocked) {
            // Finished orders of any type other than "1" are not highlighted in text mode.
            if (!StringUtils2.isEqualTrimmed(orderType, "1") && orderState.equals("4")) {
                return;
            }
            // Text highlighting needs a local result file; it is not done for results fetched from
            // the network.
            if (!localResultReady) {
                return;
            }
            // Sentence times are in seconds, while the player reports milliseconds.
            float seekSec = position / 1000.0F;
            if (sentenceUpdating) {
                return;
            }
            // The search is skipped while the position lies strictly inside the current sentence;
            // for example with a sentence from 10.0 to 14.5 s, 12000 ms does nothing and 15000 ms
            // starts a search.
            if (selectedSentence == null || !(seekSec > selectedSentence.getStartTime()) || !(seekSec < selectedSentence.getEndTime())) {
                if (selectedSentence != null) {
                    AppLogger.error("耗时的线程计算" + selectedSentence.getStartTime() + "---end :" + selectedSentence.getEndTime(), "---" + seekSec);
                }

                // Set before queuing so no second search starts until the spanWhat message clears
                // it.
                sentenceUpdating = true;
                updateHighlight(seekSec);
            }
        }
    }

    /**
     * Finds the paragraph and word that hold the position in milliseconds. If the current
     * paragraph still spans the position, only the word index moves; otherwise both are searched
     * from the start.
     */
    private synchronized void locateParagraph(long position) {

        if (CollectionUtils.isListEmpty(paragraphs)) {
            return;
        }
        // A list refilled with fewer rows can leave the index past its end; it is reset before
        // use.
        if (currentParagraph >= paragraphs.size()) {
            currentParagraph = -1;
        }

        // The paragraph time pair holds start at index 0 and end at index 1; the search runs when
        // the position falls outside them.
        if (currentParagraph == -1 || paragraphs.get(currentParagraph).getParagraphTime().get(0) > position || paragraphs.get(currentParagraph).getParagraphTime().get(1) < position) {

            // Picks the first paragraph ending at or after the position; for example with spans
            // 0–5000 and 5000–9000, 6000 gives index 1.
            for (int i = 0; i < paragraphs.size(); i++) {
                if (paragraphs.get(i).getParagraphTime().get(1) >= position) {
                    currentParagraph = i;
                    break;
                }
            }
            // A position past every paragraph leaves the previous index; with none located yet,
            // the method stops here.
            if (currentParagraph == -1) {
                return;
            }
            // Picks the first word ending at or after the position; if none does, the old word
            // index stays.
            for (int i = 0; i < paragraphs.get(currentParagraph).getParagraphWords().size(); i++) {

                if (paragraphs.get(currentParagraph).getParagraphWords().get(i).getWordTime().get(1) >= position) {
                    currentWordIndex = i;
                    break;
                }
            }
            // The located paragraph also becomes the last selected row, so the next refresh clears
            // it when the paragraph changes.
            lastSelectedPosition = currentParagraph;
            AppLogger.error("重新计算的：" + "position:" + currentParagraph, "--index:" + currentWordIndex);

        } else {
            // Inside the same paragraph only the word index moves forward.
            for (int i = 0; i < paragraphs.get(currentParagraph).getParagraphWords().size(); i++) {
                if (paragraphs.get(currentParagraph).getParagraphWords().get(i).getWordTime().get(1) >= position) {
                    currentWordIndex = i;
                    break;
                }
            }
        }
    }

    /**
     * Text-mode tap: finds the sentence under the offset and plays from its start.
     */
    private void seekToTextOffset(int clickTxtPos) {
        if (syncLocked) {
            return;
        }
        // The search also stores the matched sentence index on the paragraph, which is read next.
        Paragraph p = findParagraphAt(clickTxtPos);
        if (p != null) {

            int oldSenIndex = p.getSelectSenIndex();
            List<Sentence> sentences = p.getSentences();
            if (sentences == null) {
                return;
            }
            Sentence sentence = p.getSentences().get(oldSenIndex);

            if (sentence == null) {
                return;
            }
            // Playback is paused before the jump and started again after it.
            if (player != null && player.isPlaying()) {
                playing = false;
                setPlaying(false);
            }
            // Start times are in seconds; for example 12.34 s becomes 12340 ms.
            float seekSec = sentence.getStartTime() * 1000.0F;
            if (player != null) {
                setPlayPosition((long) seekSec);
                updateTimeText();
                // Position and highlight are updated before the player restarts, so the highlight
                // moves at once.
                player.seekTo((int) seekSec);
                syncPlayProgress();
                playing = true;
                setPlaying(true);
            }
        }
    }

    /**
     * 根据文本位置查找段落，并记录段落中选中的句子
     *
     * @param clickTxtPos 文本位置
     * @return 所在段落
     */
    private Paragraph findParagraphAt(int clickTxtPos) {
        int count = 0;
        if (transferResult != null) {
            List<Paragraph> paragraphs = transferResult.getParagraphs();

            if (paragraphs != null) {

                for (int i = 0, size = paragraphs.size(); i < size; i++) {
                    Paragraph mparagraph = paragraphs.get(i);
                    if (mparagraph != null) {
                        // Each paragraph walked has its selection reset to the first sentence
                        // before it is tested.
                        mparagraph.setSelectPosition(0);
                        mparagraph.setSelectSenIndex(0);
                        String prepstr = mparagraph.getParaghStr();
                        count += prepstr.length();
                        if (clickTxtPos < count) {
                            // Offset inside the paragraph; for example with paragraph lengths 50
                            // and 80 and offset 70, the running end is 130 and the index is 80 −
                            // (130 − 70) = 20.
                            int selectIndex = prepstr.length() - (count - clickTxtPos);
                            int lpcount = 0;
                            int jj = 0;
                            for (Sentence sentence : mparagraph.getSentences()) {
                                String content = sentence.getContent();
                                lpcount += content.length();
                                // Continuing that example with sentence lengths 15 and 30, the
                                // running ends are 15 and 45, so sentence 1 is picked and its
                                // position is 20 − 45 + 30 = 5.
                                if (selectIndex <= lpcount) {
                                    mparagraph.setSelectSenIndex(jj);
                                    mparagraph.setSelectPosition(selectIndex - lpcount + content.length());
                                    return mparagraph;
                                }
                                jj++;
                            }
                            // 没有匹配到句子时选中最后一句
                            jj--;
                            // When no sentence reaches the offset, the last sentence is used, or
                            // index 0 for a paragraph with no sentences.
                            mparagraph.setSelectSenIndex(jj >= 0 ? jj : 0);
                            return mparagraph;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Writes the shown text to a file on a new thread and then shares it through shareWhat.
     */
    private void exportTextFile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = getExportFilePath();
                if (StringUtils2.isBlank(path)) {
                    return;
                }
                // In list mode the adapter's full text is written instead of the text view's.
                String content = binding.contentTxt.getText().toString();
                if (specialMode) {
                    content = textAdapter.getAllText();
                }
                // Empty content is reported on the UI thread and counts as a failed export.
                if (TextUtils.isEmpty(content)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.makeCustomToast(getString(R.string.error_empty_export_content), 1).show();
                            trackExport(false);
                        }
                    });
                } else {
                    // If the written file is missing afterwards, the export counts as failed and
                    // nothing is shared.
                    mHandler.sendEmptyMessage(-4);
                    FileUtils3.writeText(path, content, true);
                    if (!new File(path).exists()) {
                        trackExport(false);
                        return;
                    }
                    mHandler.sendEmptyMessage(shareWhat);
                }
            }
        }).start();
    }

    /**
     * Reads the record's cloud id and state from the database. cloudId is overwritten as a side
     * effect, even with an empty value; a CloudInfo is returned only for a non-empty id.
     */
    private CloudInfo getCloudInfo() {
        RecordInfo record = RecordInfoManager.getInstance().queryByFileId(recordInfo.getFileId());
        if (record == null) {
            return null;
        }
        cloudId = record.getCloudId();
        String uploadedStatus = record.getCloudState();
        CloudInfo endPoint = null;
        if (!TextUtils.isEmpty(cloudId)) {
            endPoint = new CloudInfo();
            endPoint.setWebfileid(cloudId);
            // The stored state must be an integer string; Integer.parseInt throws for any other
            // value.
            endPoint.setStatus(Integer.parseInt(uploadedStatus));
        }
        return endPoint;
    }

    /**
     * 触摸结束后恢复同步
     */
    private void onIdleTimeout() {
        if (playing) {
            AppLogger.error("当前触发了", "---");
            syncPlayProgress();
        }
        touching = false;
    }

    private void logSentenceState() {
        AppLogger.debug(TAG, "" + sentenceUpdating);
    }

    /**
     * Fetches the order detail and hands it to onOrderDetail; failures only end a running refresh,
     * except the two account-removed codes, which close the page.
     */
    @SuppressLint("CheckResult")
    private void requestOrderDetail(String orderId, boolean clearCache) {
        //拉取最新订单结果
        if (StringUtils2.isBlank(orderId)) {
            // A blank id ends a running refresh after 500 ms and schedules no further fetch, so
            // polling waits for a new id.
            AppLogger.error(TAG, "orderId:" + orderId);
            mHandler.sendEmptyMessageDelayed(deferredWhat, 500L);
            return;
        }
        // The reply is mapped to the order detail by serialising it with Gson and parsing that
        // JSON.
        ElsaviaApiClient.getInstance().postSubmitNone(orderId, "app").subscribe(new ResultCallback<Object>() {
            @Override
            protected void onSuccess(Object o) {
                if (o != null) {
                    OrderDetailEntity entity = ResultParseHelper.parseOrderDetail(new Gson().toJson(o), false);
                    onOrderDetail(entity);
                }
            }

            @Override
            protected void onFailure(String code, String msg) {
                // These two codes post NoCompanyPerEvent and close the page one second after the
                // toast.
                if ("900015".equalsIgnoreCase(code) || "100019".equalsIgnoreCase(code)) {
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.company_out), 0).show();
                    EventBus.getDefault().post(new NoCompanyPerEvent(recordInfo.getFileId()));
                    new Handler().postDelayed(
                            () -> finish(), 1000L);
                }
                if (binding.refreshview.mPullRefreshing) {
                    binding.refreshview.stopRefresh(true);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                if (binding.refreshview.mPullRefreshing) {
                    binding.refreshview.stopRefresh(true);
                }
            }
        });
    }

    /**
     * Applies a fresh order detail. The order of calls matters: the status change is checked
     * against the old detail before it is replaced, the result mode is decided before
     * setupResultView uses it, and audioId is set before any result request uses it.
     */
    private void onOrderDetail(OrderDetailEntity orderDetailEntity) {
        if (binding.refreshview.mPullRefreshing) {
            mHandler.sendEmptyMessageDelayed(deferredWhat, 300L);
        }
        // orderDetail still holds the previous detail here, which this call compares with the new
        // one.
        notifyOrderStatusChanged(orderDetailEntity);
        orderDetail = orderDetailEntity;
        orderType = orderDetailEntity.getType();
        updateOrderStatusView(orderDetail);
        checkResultVersion(orderDetail);
        loadTranscriptAudios(orderDetail);
        setupResultView();
        AppLogger.error(TAG, "getOrderStatus" + orderDetail.getOrderStatus());

        // Only the completed status label triggers result loading; because this runs on every
        // poll, a completed order's result is requested again each cycle.
        if (orderDetail.getOrderStatus().equals("已完成")) {
            if (recordInfo != null) {
                recordInfo.setOrderState("4");
            }
            orderState = "4";
            if (specialMode) {
                // Role results feed the list; otherwise the plain result is requested with type 3
                // while filtering and type 1 otherwise.
                requestRoleResult(false, 1);
            } else {
                requestTransferResult(false, filterModal ? 3 : 1);
            }
        }
        // Polls again in 5 s while the page is resumed. Every other request path removes this message first.
        if (resumed) {
            // A 5 s delay from the end of each reply, so fetches never overlap; onPause removes
            // the pending message.
            mHandler.sendEmptyMessageDelayed(reloadWhat, timeoutMs);
        }
        // A hook with an empty body in this class, called after every applied detail with its
        // first audio id.
        onOrderShown(orderDetail, getFirstAudioId());
    }

    /** Each fetch of the order (every 5 s while the page is open) tells the result page that shows it. */
    protected void onOrderShown(OrderDetailEntity order, String audioId) {
    }

    /**
     * Runs once, for the first order detail. Type-1 orders get their saved toggles and the cached
     * role result; all orders get the text view's tap and long-press handling.
     */
    private void setupResultView() {
        if (!viewSetupDone) {
            if (StringUtils2.isEqualTrimmed(orderType, "1")) {
                // The toggles flip from their initial false, so calling one once when the saved
                // value is true makes the state match; the filter's saved default is on.
                if (SettingsFactory.newInstance().getBoolean(audioId + "_role", false))
                    toggleRole(false);
                if (SettingsFactory.newInstance().getBoolean(audioId + "_filter", true))
                    toggleFilter(false);

                if (hasResultCache()) {
                    //显示结果内容
                    currentWordIndex = -1;
                    currentParagraph = -1;
                    loadCachedResult();
                }
                binding.contentTxt.setOnTouchListener(new TextTouchListener(new WeakReference<>(this)));
                binding.contentTxt.setMovementMethod(LinkMovementMethod.getInstance());
                binding.contentTxt.setOnLongClickListener(this);
            } else {
                binding.contentTxt.setOnTouchListener(new TextTouchListener(new WeakReference<>(this)));
                binding.contentTxt.setMovementMethod(LinkMovementMethod.getInstance());
                binding.contentTxt.setOnLongClickListener(this);
            }
            viewSetupDone = true;
        }
    }

    /**
     * Decides specialMode from a stored threshold: a type-1 order established after it uses the
     * role result. A stored -1 asks for the threshold with request 9003 instead.
     */
    private void checkResultVersion(OrderDetailEntity entity) {
        long versionTime = SettingsFactory.newInstance().getLong("transcriptResultResultType15or25Time", 1560873600L);
        if (versionTime == -1L) {
            requestNet(9003, false, null);
        } else {
            try {
                if (StringUtils2.isEqualTrimmed(entity.getType(), "1")) {
                    // Both values are compared directly, so they must share a unit; for example
                    // threshold 100 and establish time 150 turn the mode on. An unparsable
                    // establish time leaves the mode as it was.
                    specialMode = versionTime < Long.parseLong(entity.getEstablishtime());
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The loading dialog is made on first use and shown only if not already showing.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new AIDialog(weakReference.get(), R.style.LoadDialog);
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reuses a folder dialog already attached under the same tag, and shows it only when it is not
     * showing, not added and the page is alive.
     */
    private void showFolderDialog() {
        folderDialog = (FolderManagerDialog) getSupportFragmentManager().findFragmentByTag("FolderDialog");
        if (folderDialog == null) {
            folderDialog = new FolderManagerDialog();
        }
        if (recordInfo != null) {
            folderDialog.setDetailTargetRecord(recordInfo);
            folderDialog.setMoveCallback(new FolderManagerDialog.FolderMoveCallback() {
                @Override
                public void onMoved(FolderInfo newFolder) {
                }
            });
        }
        if (!folderDialog.isShowing() && !folderDialog.isAdded() && weakReference.get() != null && (!weakReference.get().isFinishing()))
            folderDialog.show(getSupportFragmentManager(), "FolderDialog");
    }

    /**
     * Opens the share screen for the exported text file, named after the audio with ".txt"; it is
     * reached through shareWhat after exportTextFile wrote the file.
     */
    private void shareTextFile() {
        String content = getExportFilePath();
        // The export itself is done, so a running refresh is stopped.
        mHandler.sendEmptyMessage(-1);
        if (!(weakReference.get() == null) && (!weakReference.get().isFinishing())) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(ResourceUtils.getString(R.string.share_apptitle));
            shareInfo.setContent(ResourceUtils.getString(R.string.share_appcontent));
            shareInfo.setTargetUrl("https://www.transcribe.example/appshare.html");

            Intent intent = new Intent(weakReference.get(), ShareActivity.class);
            intent.putExtra("share_info", shareInfo);
            intent.putExtra("share_type", 1);
            intent.putExtra("share_path", content);
            intent.putExtra("share_audioname", recordInfo.getAudioName() + ".txt");
            intent.putExtra("account_info", "1");
            weakReference.get().startActivity(intent);
            weakReference.get().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }

    /**
     * Asks for the plain transcript of audioId with the result type from getResultType; the reply
     * arrives in onOperationResult as type 20033. Without an audioId nothing is sent.
     */
    public void requestTransferResult(boolean initial, int type) {
        if (!StringUtils2.isBlank(audioId)) {
            JSONObject bodyObj = new JSONObject();
            try {
                StringUtils2.isEqualTrimmed(orderType, "1");
                bodyObj.put("requestUrl", "https://www.transcribe.example/TranscriptOrderService/v1/audios/" + audioId
                        + "/transcriptResults?resultType=" + getResultType(type));
                bodyObj.put("audioId", audioId);
                bodyObj.put("resultType", getResultType(type));
            } catch (JSONException e) {
                AppLogger.error(TAG, e.getMessage());
            }
            requestNet(20033, initial, bodyObj.toString());
        }
    }

    /**
     * Orders of type "2" always use result type "1"; other orders use "1" for type 1 and "3" for
     * any other, for example type 3 gives "3".
     */
    private String getResultType(int type) {
        return "2".equals(orderType) ? "1" : (type != 1 ? "3" : "1");
    }

    /**
     * Same rule as getResultType, driven by the current filter state.
     */
    private String getShareResultType() {
        return "2".equals(orderType) ? "1" : (filterModal ? "3" : "1");
    }

    /**
     * Requests the role result of audioId, with role numbers when the order has a role type. The
     * raw reply is also saved as the result cache, and a parsed result is shown on the UI thread
     * if the page is still alive.
     */
    private void requestRoleResult(boolean initial, int type) {
        if (!StringUtils2.isBlank(audioId)) {

            JSONObject b = new JSONObject();
            try {
                b.put("requestUrl", "https://www.transcribe.example/XFTJAppAdaptService/v2/audios/" + audioId
                        + "/transcriptResults/15?showRoleNum=" + (orderDetail.getRoleType() != 0 ? "1" : "0"));
                b.put("audioId", audioId);
                b.put("resultType", type != 1 ? "3" : "1");
            } catch (JSONException e) {
                AppLogger.error(TAG, e.getMessage());
            }

            requestNet(20034, initial, b.toString(), new NetCallback<AudioResultEntity>(true, AudioResultEntity.class) {

                @Override
                public void onFailure(String code, String msg) {
                    if (weakReference.get() != null) {
                        weakReference.get().isFinishing();
                    }
                }

                @Override
                public void onRawResult(String result) {
                    AppLogger.error("订单结果保存", "---" + result.length());
                    // The raw JSON is written to the cache path, so the next open can show it
                    // without a request.
                    saveRoleResult(result);
                }

                @Override
                public void onListSuccess(ArrayList<AudioResultEntity> list) {

                }

                @Override
                public void onSuccess(final AudioResultEntity result) {
                    mHandler.sendEmptyMessage(-1);
                    resultEntity = result;
                    // Saved role names come with the result and are applied in updateParagraphs.
                    roleSetting = resultEntity.getTranscriptResultRoles();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (weakReference.get() != null && (!weakReference.get().isFinishing())) {
                                showAudioResult(result);
                            }
                        }
                    });
                }

                @Override
                public void onResult(int code, OperationResult result, int type) {
                    // Status outcomes go to the base class handler.
                    AudioDetailNewActivity.this.onResultAction(false, code, result, type);
                }
            });
        }
    }

    /**
     * Reports that a result was shown, then refills the list from the result now held in the
     * field; the parameter only gates this.
     */
    private void showAudioResult(AudioResultEntity resultEntity) {
        HashMap<String, String> map = new HashMap<>();
        map.put("fileName", this.recordInfo.getAudioName());
        IDataUtils.reportEventInModule("XN", "XNAO006", map);

        if (resultEntity != null && resultEntity.getParagraphs() != null) {
            updateParagraphs(false);
            textAdapter.setShowFilterText(filterModal);
        }
    }

    /**
     * Compares the previous order status with the new one and reacts to a few changes only while
     * the window has focus: "3"→"4" completion, "3"→"-3" failure, "1"→"2" review passed and
     * "1"→"-3" review failed. Each reaction records the file id, toasts and posts an
     * UpdateOrderToastEvent.
     */
    private void notifyOrderStatusChanged(OperationResult v) {
        if (orderDetail != null && windowFocused) {
            if (orderDetail.orderstatus.equals("3")) {
                OrderDetailEntity request = (OrderDetailEntity) v;
                if (request.orderstatus.equals("4")) {
                    AppConfig.cutject_collection.add(this.recordInfo.getFileId());

                    ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.audio_transfer_complete));
                    EventBus.getDefault().post(new UpdateOrderToastEvent(request.getOrderid(), this.recordInfo.getFileId(), request.orderstatus));

                    Animation mPushBottomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
                    binding.orderStateBinding.cardLayout.startAnimation(mPushBottomOutAnimation);
                    // Set before the listener is attached because updateOrderStatusView runs right
                    // after this call and would otherwise hide the card before it slides out.
                    completeAnimating = true;
                    mPushBottomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            AppLogger.error("detail101", "onAnimationStart");
                            completeAnimating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            completeAnimating = false;
                            AppLogger.error("detail101", "onAnimationEnd");
                            // The card is hidden only when the slide-out ends.
                            binding.orderStateBinding.cardLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    return;
                }
            }
            if (orderDetail.orderstatus.equals("3")) {
                OrderDetailEntity request = (OrderDetailEntity) v;
                if (request.orderstatus.equals("-3")) {
                    AppConfig.cutject_collection.add(this.recordInfo.getFileId());
                    ToastUtil.showShortTextToast(ResourceUtils.getString(R.string.audio_transfer_fail));
                    EventBus.getDefault().post(new UpdateOrderToastEvent(request.getOrderid(), this.recordInfo.getFileId(), request.orderstatus));
                    return;
                }
            }
            if (orderDetail.orderstatus.equals("1")) {
                OrderDetailEntity request = (OrderDetailEntity) v;
                if (request.orderstatus.equals("2")) {
                    // 人工质检完成
                    ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.artificial_assess_success));
                    AppConfig.cutject_collection.add(this.recordInfo.getFileId());
                    EventBus.getDefault().post(new UpdateOrderToastEvent(request.getOrderid(), this.recordInfo.getFileId(), request.orderstatus));
                    return;
                }
            }
            if (orderDetail.orderstatus.equals("1")) {
                OrderDetailEntity request = (OrderDetailEntity) v;
                if (request.orderstatus.equals("-3")) {
                    // 人工质检失败
                    ToastUtil.showShortTextToast(ResourceUtils.getString(R.string.artificial_assess_fail));
                    AppConfig.cutject_collection.add(this.recordInfo.getFileId());
                    EventBus.getDefault().post(new UpdateOrderToastEvent(request.getOrderid(), this.recordInfo.getFileId(), request.orderstatus));
                }
            }
        }
    }

    /**
     * Resets every part of the status card, then turns on the parts for the order's status and
     * resizes the spacer. A null order shows the transfer button.
     */
    private void updateOrderStatusView(OrderDetailEntity orderDetail) {
        binding.orderStateBinding.cardLayout.setVisibility(View.VISIBLE);
        binding.orderStateBinding.hintText.setVisibility(View.GONE);
        binding.orderStateBinding.subtitleText.setVisibility(View.GONE);
        binding.orderStateBinding.valueText.setVisibility(View.GONE);
        binding.orderStateBinding.actionText.setVisibility(View.GONE);
        binding.orderStateBinding.lottieView.setVisibility(View.GONE);
        binding.orderStateBinding.footerText.setTextColor(ResourceUtils.getColor(R.color.color_404040));
        binding.orderStateBinding.titleText.setVisibility(View.GONE);
        if (orderDetail == null) {
            // 订单不存在，展示转文字按钮
            binding.orderStateBinding.iconImage.setVisibility(View.VISIBLE);
            binding.orderStateBinding.iconImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_transfer_word));
            binding.orderStateBinding.actionText.setVisibility(View.VISIBLE);
            binding.orderStateBinding.footerText.setText(ResourceUtils.getString(R.string.transfer_word_result));
            updateStatusPlaceholderHeight();
            return;
        }
        // The role and filter toggles appear only for completed orders that offer the feature.
        binding.layoutRoletype.setVisibility(orderDetail.getRoleType() != 0 && orderDetail.getOrderStatus().equals("已完成") ? View.VISIBLE : View.GONE);
        binding.layoutWordfliter.setVisibility(orderDetail.getFilterModalWord() != 0 && orderDetail.getOrderStatus().equals("已完成") ? View.VISIBLE : View.GONE);

        switch (orderDetail.orderstatus) {
            case "1": {
                //人工质检中
                binding.orderStateBinding.hintText.setVisibility(View.VISIBLE);
                binding.orderStateBinding.footerText.setText(ResourceUtils.getString(R.string.artificial_assessing));
                binding.orderStateBinding.iconImage.setVisibility(View.GONE);
                binding.orderStateBinding.lottieView.setVisibility(View.VISIBLE);
                // The review hint depends on the hour the order was placed: before 9 or from 22
                // on, the alternate text is used; for example hour 23 uses it.
                int hour = DateTimeUtils.hourOf(Long.parseLong(orderDetail.establishtime));
                String checekedCont = ResourceUtils.getString(R.string.artificial_assess_success_desc);
                if (9 > hour || hour >= 22) {
                    checekedCont = ResourceUtils.getString(R.string.checked_desc3);
                }
                binding.orderStateBinding.hintText.setText(checekedCont);
                break;
            }
            case "2": {
                // 待付款
                binding.orderStateBinding.hintText.setVisibility(View.VISIBLE);
                binding.orderStateBinding.valueText.setVisibility(View.VISIBLE);
                binding.orderStateBinding.subtitleText.setVisibility(View.VISIBLE);
                // The payment countdown is shown in the hint, and the footer text depends on
                // whether the order type is "1".
                String timestr = DateTimeUtils.formatShortDuration(orderDetail.getPaymentCountdown());

                binding.orderStateBinding.iconImage.setVisibility(View.VISIBLE);
                binding.orderStateBinding.iconImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_transfer_wait_pay));
                binding.orderStateBinding.hintText.setText("请在" + timestr + "内付款，逾期订单将自动关闭");
                if (orderType.equals("1")) {
                    binding.orderStateBinding.footerText.setText(ResourceUtils.getString(R.string.order_wait_pay));
                } else {
                    binding.orderStateBinding.footerText.setText(ResourceUtils.getString(R.string.access_success_order_wait_pay));
                }
                binding.orderStateBinding.footerText.setTextColor(ResourceUtils.getColor(R.color.color_FA5151));
                break;
            }
            case "3": {
                // 转写中
                binding.orderStateBinding.iconImage.setVisibility(View.GONE);
                binding.orderStateBinding.lottieView.setVisibility(View.VISIBLE);
                binding.orderStateBinding.hintText.setVisibility(View.VISIBLE);
                binding.orderStateBinding.footerText.setText(ResourceUtils.getString(R.string.audio_transfering_end));
                String dateStr = DateTimeUtils.formatSmartDateTime(Long.parseLong(orderDetail.getExpectedTime()));// 预计完成
                // A leading zero is dropped from the expected time, for example "09:30" becomes
                // "9:30".
                if (!StringUtils2.isBlank(dateStr) && dateStr.length() > 0 && dateStr.charAt(0) == '0') {
                    dateStr = dateStr.substring(1);
                }
                AppLogger.error(TAG, "dateStr:" + dateStr);
                binding.orderStateBinding.hintText.setText("预计" + dateStr + "完成");
                break;
            }
            case "4": {
                //转写完成
                if (!completeAnimating) {
                    // When completed, the card disappears unless the slide-out animation is still
                    // running; the import tip may follow.
                    AppLogger.error("detail101", "setVisibility");
                    binding.orderStateBinding.cardLayout.setVisibility(View.GONE);
                }
                if (windowFocused) {
                    showImportTips();
                }
                break;
            }
            case "-1":
            case "-2":
            case "-4":
                //订单失败
                binding.orderStateBinding.iconImage.setVisibility(View.VISIBLE);
                binding.orderStateBinding.iconImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_transfer_word));
                binding.orderStateBinding.actionText.setVisibility(View.VISIBLE);
                binding.orderStateBinding.footerText.setText(ResourceUtils.getString(R.string.transfer_word_result));
                break;
            case "-3":
                // "-3" with no payment amount is a review rejection with its reasons; any other
                // "-3" is a low-quality failure.
                binding.orderStateBinding.iconImage.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(orderDetail.getPaymoney())) {
                    binding.orderStateBinding.iconImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_transfer_fail));
                    //人工转写驳回
                    binding.orderStateBinding.footerText.setText(ResourceUtils.getString(R.string.artificial_assess_fail));
                    if (orderDetail.getAudioInfos() != null && orderDetail.getAudioInfos().size() > 0 &&
                            orderDetail.getAudioInfos().get(0).getResult() != null) {
                        binding.orderStateBinding.hintText.setVisibility(View.VISIBLE);
                        binding.orderStateBinding.hintText.setText(orderDetail.getAudioInfos().get(0).getResult().getAllReason());
                    }
                    binding.orderStateBinding.titleText.setVisibility(View.VISIBLE);
                    binding.orderStateBinding.footerText.setTextColor(ResourceUtils.getColor(R.color.color_FA5151));
                    break;
                }
                binding.orderStateBinding.iconImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_transfer_fail));
                binding.orderStateBinding.footerText.setText(ResourceUtils.getString(R.string.audio_transfer_fail));
                binding.orderStateBinding.hintText.setVisibility(View.VISIBLE);
                binding.orderStateBinding.hintText.setText(ResourceUtils.getString(R.string.close_lowquality));
                binding.orderStateBinding.titleText.setVisibility(View.VISIBLE);
                binding.orderStateBinding.footerText.setTextColor(ResourceUtils.getColor(R.color.color_FA5151));
                break;
            default:
                break;
        }
        updateStatusPlaceholderHeight();
    }

    /**
     * Shows the import tip once per install, only for completed orders; the flag saved afterwards
     * stops it from appearing again.
     */
    private void showImportTips() {
        if (!recordInfo.getOrderState().equals("4")) {
            if (orderDetail == null || !orderDetail.orderstatus.equals("4")) {
                return;
            }
        }
        if (!SettingsFactory.newInstance().getBoolean("isShowImportPopTips", false)) {
            if (importTipPopup == null) {
                importTipPopup = new ImportTipPopup(this, ResourceUtils.getString(R.string.import_fun_tips));
            }
            importTipPopup.showAt(binding.detailTitleBinding.imgImport);
            SettingsFactory.newInstance().setSetting("isShowImportPopTips", true);
        }
    }

    /**
     * Converts uploaded bytes to a percent of fileSize and records the state in the database: 2 at
     * 100 percent, 1 before.
     */
    private void onUploadProgress(CloudRespoEntity request) {
        if (request != null) {
            float progress = request.getCurUploadedSize();
            long total = fileSize;
            int percentage = (int) (progress / total * 100.0F);
            // For example 2,500,000 of 10,000,000 bytes gives 25; reaching or passing the size is
            // forced to 100, which a zero fileSize always does.
            if (progress >= total) {
                percentage = 100;
            }
            // The id from the reply replaces cloudId only when cloudId is already non-blank.
            if (!StringUtils2.isBlank("" + request.getFileId()) && !StringUtils2.isBlank(cloudId)) {
                cloudId = "" + request.getFileId();
            }
            AppLogger.error("===progress======", "=======" + percentage);
            // At 100 percent the upload bar is hidden and a success toast shown.
            if (percentage >= 100) {
                AppLogger.error(TAG, " 上传进度 100");
                //更新db
                RecordManager.getInstance().updateCloudState(recordInfo.getFileId(), cloudId, AccountManager.getInstance().getmUserid(), 2);
                //ui刷新
                updateUploadState(2, 100.0F);
                showUploadSuccess();
            } else {
                //进行中
                AppLogger.error(TAG, " 上传进度 progress:" + percentage);
                RecordManager.getInstance().updateCloudState(recordInfo.getFileId(), cloudId, AccountManager.getInstance().getmUserid(), 1);
                updateUploadState(1, percentage);
            }
        }
    }

    private void showUploadSuccess() {
        ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.str_uploadsuc));
    }

    /**
     * 更新上传状态
     *
     * @param state    -1/0 未上传，1 上传中，2 已上传
     * @param progress 上传进度
     */
    private void updateUploadState(int state, float progress) {
        if (AccountManager.getInstance().isLogin()) {
            switch (state) {
                case -1:
                case 0: {
                    finished = false;
                    if (moreFragment != null && moreFragment.isShowing()) {
                        moreFragment.updateUploadState(finished, "");
                    }
                    break;
                }
                case 1: {
                    int curProgress = (int) progress;
                    binding.tvUploadPercent.setText(curProgress + "%");
                    if (moreFragment.isShowing()) {
                        moreFragment.updateUploadState(finished, curProgress + "%");
                    }
                    break;
                }
                case 2: {
                    finished = true;
                    // State 2 hides the upload bar and writes the uploaded state again when the
                    // record has extra info.
                    binding.rlUploadCloud.setVisibility(View.GONE);
                    if (moreFragment != null && moreFragment.isShowing()) {
                        moreFragment.updateUploadState(finished, "100%");
                    }

                    if (recordInfo != null && recordInfo.getExtrainfo() != null) {
                        RecordManager.getInstance().updateCloudState(recordInfo.getFileId(), cloudId, AccountManager.getInstance().getmUserid(), 2);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Shows a transcript in the text view, or in list mode shows the role result, requesting it
     * first when it is missing.
     */
    private void showTransferText(TransferResultList result) {
        StringBuilder sb = new StringBuilder("");
        // Type "1" or an unknown type uses the result string; other types use the raw result.
        if (!TextUtils.isEmpty(this.orderType)) {
            if (StringUtils2.isEqualTrimmed(this.orderType, "1")) {
                sb.append(result.getResultStr());
            } else {
                sb.append(result.getResult());
            }
        } else {
            sb.append(result.getResultStr());
        }
        if (!this.specialMode) {
            showLoadingAnim(false);
            AppLogger.error("--settext", "---1");

            binding.contentTxtlayout.setVisibility(View.VISIBLE);
            binding.contentTxt.setVisibility(View.VISIBLE);
            binding.rvResults.setVisibility(View.GONE);
            // The transfer action row is kept hidden for finished orders.
            if (!TextUtils.isEmpty(this.orderState) && this.orderState.equals("4")) {
                binding.layoutAction.setVisibility(View.INVISIBLE);
            } else {
                binding.layoutAction.setVisibility(View.VISIBLE);
            }

            binding.llEmpty.setVisibility(View.GONE);

            this.binding.contentTxt.setText(sb);
        } else {
            // 说话人分离数据
            if (resultEntity == null) {
                requestRoleResult(false, 1);
            } else {
                showResultList(true);
            }
        }
    }

    /**
     * Saves a fetched transcript: role results to the alternate text path, others to the text
     * path; blank text is not written.
     */
    private void saveResultFile(String result, boolean withRole) {
        if (withRole) {
            if (!StringUtils2.isBlank(result)) {
                FileUtils3.writeText(presenter.getAlternateTextPath(audioId), result, true);
            }
        } else if (!StringUtils2.isBlank(result)) {
            FileUtils3.writeText(presenter.getTextFilePath(audioId), result, true);
        }
    }

    /**
     * Can be called from worker threads, so the toast goes through runOnUiThread; any partial file
     * of that name in the temp folder is deleted.
     */
    private void onDownloadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.postShortCustomToast("下载失败");
            }
        });
        if (!StringUtils2.isBlank(localFileName)) {
            File dlFile = new File(AppConfig.getTempPath() + localFileName);
            if (dlFile.exists()) {
                dlFile.delete();
            }
        }
    }

    /**
     * Keeps only the last path part, split on "/" or "\", and falls back to audioId for an empty
     * name, "." or ".."; for example "a/b\c.docx" gives "c.docx" and "dir/" gives audioId.
     */
    private String toLocalFileName(String name) {
        String base = name == null ? "" : name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (base.isEmpty() || ".".equals(base) || "..".equals(base)) {
            return audioId;
        }
        return base;
    }

    /**
     * Downloads a server export and opens the share screen on it. The file name comes from the
     * Content-Disposition header, "what" tells how to read that header, and non-file replies are
     * passed on as error results.
     */
    private void downloadResultFile(String url, final int what) {
        UploadApi.downloadFile("https://www.transcribe.example/", url,
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(final Call<ResponseBody> call,
                                           final Response<ResponseBody> response) {
                        Headers headers = response.raw().headers();
                        AppLogger.error("url", "" + call.request().url().toString());
                        // audioId is the name whenever the header is missing or unusable.
                        localFileName = audioId;
                        for (String s : headers.names()) {
                            AppLogger.error("raw--" + s, "---" + headers.get(s));

                            if (s.equalsIgnoreCase("Content-Disposition")) {
                                AppLogger.error(TAG + "  qqq", headers.get(s));

                                try {
                                    // 从响应头中取文件名
                                    String[] names = URLDecoder.decode(headers.get(s), "utf-8").split("=");
                                    // The header is split on "="; for "what" 1 the first and last
                                    // characters are cut off, for example
                                    // "attachment;filename="r.docx"" gives r.docx, while for 2 the
                                    // value is used as is.
                                    if (names.length > 1) {
                                        if (what == 1) {
                                            localFileName = names[1].substring(1, names[1].length() - 1);
                                        }
                                        if (what == 2) {
                                            localFileName = names[1];
                                        }
                                    }
                                    // The name is reduced to its last path part before it becomes
                                    // a file name.
                                    localFileName = toLocalFileName(localFileName);
                                    AppLogger.error(TAG + "  www", localFileName);

                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        AppLogger.debug(TAG,
                                "下载文件-->onResponse---线程" + (Thread.currentThread() == (Looper
                                        .getMainLooper().getThread())));
                        AppLogger.error("下载文件" + response.code(),
                                "" + response.message());
                        if (response.body() == null) {
                            onDownloadFailed();
                            return;
                        }
                        // A reply that is not an octet stream carries an error body, which is
                        // parsed and handed to onResultAction.
                        if (!response.body().contentType().toString()
                                .contains("application/octet-stream")) {
                            try {
                                AppLogger.error("onResponse", "--");

                                onResultAction(0, ResultParseHelper
                                        .parseByCode(-1, response.body().string()), -1);
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }

                            return;
                        }

                        // Writing the body happens on the pool, off the callback thread.
                        ThreadPools.executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                InputStream is = null;
                                byte[] buf = new byte[2048];
                                int len;
                                FileOutputStream fos = null;

                                try {
                                    is = response.body().byteStream();
                                    // The helper builds the target path for the file name.
                                    downloadPath = presenter.createWordFile(localFileName);
                                    fos = new FileOutputStream(downloadPath);
                                    while ((len = is.read(buf)) != -1) {
                                        fos.write(buf, 0, len);
                                    }
                                    fos.flush();
                                    AppLogger.debug(TAG, "文件下载成功,准备展示文件。");
                                    // The share screen opens 500 ms after the write finishes.
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            presenter.openShareScreen(downloadPath, localFileName);
                                        }
                                    }, 500L);

                                } catch (Exception e) {
                                    AppLogger.debug(TAG, "文件下载异常 = " + e.toString());
                                    onDownloadFailed();
                                } finally {
                                    // A running refresh stops whether the write succeeded or
                                    // failed, and both streams are closed.
                                    mHandler.sendEmptyMessage(-1);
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
                        });
                    }

                    @Override
                    public void onFailure(final Call<ResponseBody> call,
                                          final Throwable t) {
                        AppLogger.debug(TAG, "文件下载失败");
                        onDownloadFailed();
                    }
                }, new ProgressResponseBody.ProgressListener() {

                    @Override
                    public void onProgress(long downtime, long totaltime,
                                           boolean done) {
                    }
                });
    }

    /**
     * -4 is posted before the export request starts.
     */
    private void startExport() {
        mHandler.sendEmptyMessage(-4);
        exportResult();
    }

    /**
     * Builds the text export path from the audio name, with ":" and the full-width colon turned
     * into "-", plus "_role" with roles and "_" with filtering; for example "Mtg 10:30" with roles
     * only gives "Mtg 10-30_role.txt".
     */
    private String getExportFilePath() {
        String parentPath = AppConfig.getTransSharePath();
        String roleext = roleMode ? "_role" : "";
        String wordext = filterModal ? "_" : "";
        String filename = recordInfo.getAudioName().replace(":", "-").replace("：", "-");
        return parentPath + filename + roleext + wordext + ".txt";
    }

    /**
     * Asks the server for an export file: the role endpoint in list mode, the plain one otherwise,
     * both carrying the filter flag.
     */
    private void exportResult() {
        String outputStr = binding.contentTxt.getText().toString();
        // In text mode an empty text stops the export; list mode is not checked here.
        if (!specialMode && TextUtils.isEmpty(outputStr)) {
            mHandler.sendEmptyMessage(-1);
            ToastUtil.makeCustomToast(getString(R.string.error_empty_export_content), 1).show();
            return;
        }

        JSONObject bodyObj = new JSONObject();
        int fliterbyFilterModal = filterModal ? 1 : 0;
        int fliterOutputRole = roleMode ? 1 : 0;
        try {
            String originDownloadStr = "https://www.transcribe.example/TranscriptOrderService/v2/audios/" + audioId
                    + "/transcriptResults?action=export&outputType=1&isFilterModalParticle=" + fliterbyFilterModal + "&fileType=1";
            String url;
            if (specialMode) {
                url = "https://www.transcribe.example/XFTJAppAdaptService/v2/audios/" + audioId
                        + "/transcriptResults/15/export?isFilterModalParticle=" + (filterModal ? "1" : "0")
                        + "&exportRoleInfo=" + (roleMode ? "1" : "0");
            } else {
                url = originDownloadStr;
            }
            bodyObj.put("requestUrl", url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The relative path chosen here is what is downloaded; "what" 2 reads the header name as
        // is and 1 strips its quotes.
        if (specialMode) {
            String path = "XFTJAppAdaptService/v2/audios/" + audioId + "/transcriptResults/15/export?isFilterModalParticle=" + fliterbyFilterModal
                    + "&exportRoleInfo=" + fliterOutputRole;
            downloadResultFile(path, 2);
        } else {
            String path = "TranscriptOrderService/v2/audios/" + audioId + "/transcriptResults?action=export&outputType=1&isFilterModalParticle=" + fliterbyFilterModal + "&fileType=1";
            downloadResultFile(path, 1);
        }
    }

    /**
     * Creates a share link for the transcript and opens the share sheet with it.
     */
    @SuppressLint("CheckResult")
    private void shareLink() {
        String content = binding.contentTxt.getText().toString();
        // In text mode an empty text counts as a failed export and nothing is requested.
        if (!specialMode && TextUtils.isEmpty(content)) {
            AppLogger.error("分享链接长度为空", "---");
            ToastUtil.makeCustomToast(
                    getString(R.string.error_empty_export_content), 1).show();
            trackExport(false);
            return;
        }
        AppLogger.error("分享链接长度不为空", "---");
        JSONObject bodyObj = new JSONObject();
        try {
            // The link is asked for with the audio id and the share result type from the filter
            // state.
            String url = "https://share.transcribe.example/ShareAudioService/v1/audioShares?audioId=" + audioId
                    + "&resultType=" + getShareResultType();
            bodyObj.put("requestUrl", url);
            HashMap<String, String> map = new HashMap<>();

            // The main title is the record's name, or the order name when the record has none.
            map.put("mainTitle", recordInfo != null && !TextUtils.isEmpty(
                    recordInfo.getRemarkName()) ? recordInfo.getRemarkName() : orderDetail.getOrdername());
            map.put("subTitle", ResourceUtils.getString(R.string.share_appcontent));
            ElsaviaApiClient.getInstance().postJsonRequest(url, new Gson().toJson(map)).subscribe(new ResultCallback<Object>() {

                @Override
                protected void onSuccess(Object bean) {
                    dismissLoading();
                    try {
                        ShareVo vo = new Gson().fromJson(new Gson().toJson(bean), ShareVo.class);
                        showShareFragment(vo.getUrl(), vo.getMainTitle(), vo.getSubTitle());
                        IDataUtils.reportTrackingEvent("XN", "XNAO006", "type", recordInfo != null ? "" + recordInfo.getOrigin() : "", "down", "Link");
                    } catch (Exception e) {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.import_error), 0).show();
                    }
                }

                @Override
                protected void onFailure(String code, String msg) {
                    dismissLoading();
                    // 200009 means there is no result to share; every other failure shows the
                    // generic error.
                    if (TextUtils.equals(code, "200009")) {//无结果
                        ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.txt_rss_export_failed));
                    } else {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.import_error), 0).show();
                    }
                }
            }, new ErrorConsumer() {
                @Override
                public void onError() {
                    dismissLoading();
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.import_error), 0).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The share sheet is created once and reused; its content is updated each time and it is shown
     * only when not already up and the page is alive.
     */
    private void showShareFragment(String url, String mainTitle, String subTitle) {
        ShareInfo shareInfo = new ShareInfo();
        if (recordInfo != null && !TextUtils.isEmpty(recordInfo.getRemarkName())) {
            recordInfo.getRemarkName();
        } else {
            orderDetail.getOrdername();
        }
        shareInfo.setTitle(mainTitle);
        shareInfo.setContent(subTitle);
        shareInfo.setTargetUrl(url);

        if (shareFragment == null) {
            shareFragment = new ShareFragment(this, shareInfo);
        }
        shareFragment.setShareInfo(shareInfo);
        if (!shareFragment.isShowing() && !shareFragment.isAdded() && !(weakReference.get() == null) && (!weakReference.get().isFinishing()))
            shareFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Opens the result actions for completed orders; for an unfinished order, whether known from
     * the detail or from the record, the recording itself is shared instead.
     */
    private void showImportMenu() {
        if (orderDetail != null) {
            if (!orderDetail.orderstatus.equals("4")) {
                presenter.shareRecord(recordInfo);
                return;
            }
        } else if (!recordInfo.getOrderState().equals("4")) {
            presenter.shareRecord(recordInfo);
            return;
        }
        if (importFragment == null) {
            importFragment = new ImportActionFragment();
            importFragment.setOnActionItemClickListener(new ImportActionFragment.OnActionItemClickListener() {
                @Override
                public void onItemClick(int which) {
                    // Actions: 1 copies the text, 2 shares a text file, 3 shares a link, 4
                    // downloads a server export, 5 shares the recording.
                    if (which == 1) {
                        // Copying needs text in the view, even in list mode.
                        if (TextUtils.isEmpty(binding.contentTxt.getText().toString())) {
                            mHandler.sendEmptyMessage(-1);
                            ToastUtil.makeCustomToast(getString(R.string.error_empty_export_content), 1).show();
                            return;
                        }
                        StringUtil.copyTextClipboard(binding.contentTxt.getText().toString(), weakReference.get());
                        if (specialMode) {
                            StringUtil.copyTextClipboard(textAdapter.getAllText(), weakReference.get());
                        }
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.copy_tips), 0).show();
                    } else if (which == 2) {
                        exportTextFile();
                        trackEvent("H110005");
                    } else if (which == 3) {
                        shareLink();
                        trackEvent("H110006");
                    } else if (which == 4) {
                        startExport();
                        trackEvent("H110004");
                    } else if (which == 5) {
                        presenter.shareRecord(recordInfo);
                        trackEvent("H110007");
                    }
                }
            });
        }
        if (!importFragment.isShowing() && !importFragment.isAdded() && weakReference.get() != null && !weakReference.get().isFinishing()) {
            importFragment.show(getSupportFragmentManager(), "showtype");
            // Action visibility is set after show is called.
            importFragment.setAction5Visible(true);
            importFragment.setAction3Visible(true);
        }
    }

    /**
     * Opens the more menu. Its listener is set only when the fragment is first created; visibility
     * of its items is refreshed on every call.
     */
    private void showMoreMenu() {
        if (moreFragment == null) {
            moreFragment = new MoreActionFragment();
            moreFragment.setOnMoreActionListener(new MoreActionFragment.OnMoreActionListener() {
                @Override
                public void onSpeakToggled(boolean checked) {
                }

                @Override
                public void onTransClick() {
                }

                @Override
                public void onTestSentenceSeekClick() {
                    ToastUtil.makeCustomToast("请输入逻辑句子全局下标（从0开始）", 0).show();
                }

                @Override
                public void onTransToggled(boolean checked) {
                }

                @Override
                public void onRetransClick() {
                }

                @Override
                public void onSpeakTimeToggled(boolean checked) {
                }

                @Override
                public void onYpgzClick() {
                }

                @Override
                public void onMoveClick() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("source", "3");
                    IDataUtils.reportEventInModule("AF0", "AF00003", map);
                    onMoveFolderClick();
                }

                @Override
                public void onManualClick() {
                }

                // Menu items: 1 uploads to the cloud, 2 deletes, 5 opens the order detail; the
                // sheet closes first in every case.
                @Override
                public void onItemClick(int which) {
                    moreFragment.dismissAllowingStateLoss();
                    if (which == 1) {
                        // Upload is refused when the file failed to load or there is no network;
                        // login is asked for when needed.
                        if (loadError) {
                            ToastUtil.makeCustomToast(getResources().getString(R.string.audio_error_upload), 0).show();
                            return;
                        }
                        if (!NetworkUtils.isNetworkConnected()) {
                            ToastUtil.makeCustomToast(getString(R.string.net_error), 1).show();
                            updateUploadState(0, 0.0F);
                            return;
                        }
                        if (AccountManager.getInstance().isLogin()) {
                            checkCloudSpace();
                        } else {
                            new UserSessionHelper().checkLogin(weakReference.get(), new ReadyCallback() {
                                @Override
                                public void onReady() {
                                    checkCloudSpace();
                                }
                            });
                        }
                    } else if (which == 2) {
                        // Deletion is left to the helper; playback is marked as stopped.
                        playing = false;
                        presenter.delete(recordInfo);
                        trackEvent("H110010");
                    } else if (which == 5) {
                        openOrderDetail(recordInfo);
                    }
                }
            });
        }
        if (moreFragment == null) {
            moreFragment = new MoreActionFragment();
        }
        moreFragment.setRevertVisible(false);
        moreFragment.setSpeakLayoutVisible(false);
        moreFragment.setSpeakTimeVisible(false);
        moreFragment.setOrderDetailVisible(recordInfo != null && !TextUtils.isEmpty(recordInfo.getOrderId()));
        boolean deviceFileExists = false;
        // The device-file option appears only when the page was opened with audio_from "1" for a
        // device record whose file exists.
        if ("1".equals(getIntent().getStringExtra("audio_from"))) {
            if (recordInfo != null && recordInfo.isFromDevice()) {
                String path = recordInfo.getPath();
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    deviceFileExists = true;
                }
            }
        }
        moreFragment.setYpgzVisible(deviceFileExists);
        if (!moreFragment.isShowing() && !moreFragment.isAdded() && weakReference.get() != null && !weakReference.get().isFinishing()) {
            moreFragment.show(getSupportFragmentManager(), "showmore");
            // The menu gets the current upload state and the percent text from the upload bar.
            moreFragment.updateUploadState(finished, binding.tvUploadPercent.getText().toString());
        }
    }

    /**
     * Moves the record to a folder after any needed login. Visitors (the default when unset) go
     * through the agreement login first; other users not logged in go through login; the dialog
     * opens 200 ms after a login.
     */
    private void onMoveFolderClick() {
        boolean visitor = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true);
        boolean login = AccountManager.getInstance().isLogin();
        final UserSessionHelper helper = new UserSessionHelper();
        if (visitor) {
            helper.checkLoginWithAgreement(weakReference.get(), () -> requireLoginForFolder(helper), 0);
        } else if (!login) {
            helper.checkLogin(weakReference.get(), new ReadyCallback() {
                @Override
                public void onReady() {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showFolderDialog();
                        }
                    }, 200L);
                }
            });
        } else {
            showFolderDialog();
        }
    }

    private void requireLoginForFolder(UserSessionHelper helper) {
        helper.checkLogin(weakReference.get(), new ReadyCallback() {
            @Override
            public void onReady() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showFolderDialog();
                    }
                }, 200L);
            }
        });
    }

    /**
     * Ends title editing: the typed text becomes the hint, every title view shows the stored name,
     * the keyboard closes, and clearing focus makes the focus listener switch views and set
     * editable to false.
     */
    private void resetTitleEdit() {
        CustomEditText titleEdit = binding.edTitle;
        titleEdit.setHint(titleEdit.getText().toString());
        binding.edTitle.setText(recordInfo.getRemarkName());
        binding.tvTitle.setText(recordInfo.getRemarkName());
        binding.detailTitleBinding.tvTitle.setText(binding.edTitle.getText().toString());
        SoftInputHelper.toggleSoftInput(weakReference.get(), binding.edTitle, false);
        binding.edTitle.clearFocus();
    }

    /**
     * Starts a transcription for this recording after checking network and login; the shared
     * collection is cleared first.
     */
    private void onTransferClick() {
        AppConfig.cutject_collection.clear();
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.net_error), 1).show();
            return;
        }
        if (AccountManager.getInstance().isLogin()) {
            transferAudio(recordInfo);
        } else {
            startLogin(loginRequestCode);
        }
    }

    /**
     * Logged-in users go to the transfer flow; others are sent to login.
     */
    private void transferAudio(RecordInfo info) {
        if (AccountManager.getInstance().isLogin()) {
            if (info != null && info.getPath() != null) {
                // 音频上传
                startTransfer(info);
            } else {
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.audio_not_found), 0).show();
            }
        } else {
            startLogin(loginRequestCode);
        }
        AppConfig.cutject_collection.clear();
    }

    /**
     * Opens the document status screen for a document record whose file exists. file_status is 1
     * when a folder for this file and user exists, and 0 with needupload "0" otherwise.
     */
    public void transferDocument(RecordInfo info) {
        if (AccountManager.getInstance().isLogin()) {

            if (info != null && info.getPath() != null) {
                AppLogger.error("file path:", "--" + info.getPath());
                if (new File(info.getPath()).exists()) {
                    Intent intent = new Intent(weakReference.get(), TransferDocStatuActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("audio_info", info);
                    intent.putExtra("audio_type", "" + info.getOrigin());
                    if (FileUtils4.isDirExists(info.getFileId(),
                            AccountManager.getInstance().getmUserid())) {
                        intent.putExtra("file_status", 1);
                    } else {
                        intent.putExtra("file_status", 0);
                        intent.putExtra("needupload", "0");
                    }
                    intent.putExtras(bundle);
                    weakReference.get().startActivityForResult(intent, 2001);
                    AppConfig.cutject_collection.clear();
                } else {
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.audio_not_found), 0).show();
                }
            } else {
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.audio_not_found), 0).show();
            }
        } else {
            startLogin(loginRequestCode);
        }
    }

    /**
     * Opens the order detail with request code 1, whose result onActivityResult treats as a
     * generic return.
     */
    private void openOrderDetail(RecordInfo info) {
        Intent intent = new Intent(weakReference.get(), OrderDetailExActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("COMEFROM", 2);
        intent.putExtra("eventType", "transferOrderResult");
        intent.putExtra("fileid", info.getFileId());
        AppConfig.cutject_collection.clear();
        weakReference.get().startActivityForResult(intent, 1);
    }

    /**
     * A locked order or no detail opens the order page; otherwise the quota check picks the rights
     * settlement or the normal settlement, both set to pay at once.
     */
    private void goPay() {
        if (orderDetail == null || !orderDetail.getIspaylock().equalsIgnoreCase("0")) {
            openOrderDetail(recordInfo);
        } else {
            QuotaManager.getInstance().checkQuotaForOrder(this, orderDetail, new QuotaCallback() {
                @Override
                public void onQuotaAvailable() {
                    Intent intent = new Intent(weakReference.get(), RecordRightsSettlementActivity.class);
                    intent.putExtra("orderDetail", orderDetail);
                    // trans_type is 1 for non-machine orders and 0 for machine ones.
                    intent.putExtra("trans_type", !orderDetail.isMachine() ? 1 : 0);
                    intent.putExtra("eventType", "transferOrderResult");
                    intent.putExtra("fileid", recordInfo.getFileId());
                    intent.putExtra("autoPay", true);
                    intent.putExtra("fromName", "音频详情");
                    weakReference.get().startActivityForResult(intent, 1);
                }

                @Override
                public void onQuotaUnavailable() {
                    Intent intent = new Intent(weakReference.get(), SettlementActivity.class);
                    intent.putExtra("orderDetail", orderDetail);
                    intent.putExtra("trans_type", !orderDetail.isMachine() ? 1 : 0);
                    intent.putExtra("eventType", "transferOrderResult");
                    intent.putExtra("fileid", recordInfo.getFileId());
                    intent.putExtra("autoPay", true);
                    intent.putExtra("fromName", "音频详情");
                    weakReference.get().startActivityForResult(intent, 1);
                }
            });
        }
    }

    /**
     * Origins 6 to 9 take the device path; all others the regular audio transfer.
     */
    private void startTransfer(RecordInfo info) {
        if (6 != info.getOrigin() && 7 != info.getOrigin() && 8 != info.getOrigin() && 9 != info.getOrigin()) {
            startAudioTransfer(info);
        } else {
            transferDeviceAudio(info);
        }
    }

    /**
     * Opens the A1 transfer for an existing file within the duration limit; an over-long file gets
     * a notice dialog whose buttons do nothing more.
     */
    private void startA1Transfer(RecordInfo info) {
        if ((new File(info.getPath())).exists()) {
            if (!info.overDuration(1)) {
                Intent intent = new Intent(weakReference.get(), A1TransferTextActivity.class);
                intent.putExtra("eventType", "homePageClickTransfer");
                intent.putExtra("productType", "productA1");
                intent.putExtra("fromName", "音频详情");
                intent.putExtra("fileid", info.getFileId());
                Bundle bundle = new Bundle();
                bundle.putSerializable("audio_info", info);
                intent.putExtra("audio_type", "" + info.getOrigin());
                intent.putExtras(bundle);
                weakReference.get().startActivityForResult(intent, 2001);
                AppConfig.cutject_collection.clear();
            } else {
                BaseDialog dialog = new BaseDialog(weakReference, new BaseDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.showWithButtons(ResourceUtils.getString(R.string.tips_overduration), ResourceUtils
                        .getString(R.string.ok));
                dialog.setTitle(ResourceUtils.getString(R.string.tips));
            }
        } else {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.audio_not_found), 0).show();
        }
    }

    /**
     * Same checks as the A1 path, then opens the regular audio transfer screen.
     */
    private void startAudioTransfer(RecordInfo info) {
        if ((new File(info.getPath())).exists()) {
            if (!info.overDuration(1)) {
                Intent intent = new Intent(weakReference.get(), TransferAudioActivity.class);
                intent.putExtra("eventType", "transferOrderResult");
                intent.putExtra("fileid", info.getFileId());
                intent.putExtra("fromName", "音频详情");
                Bundle bundle = new Bundle();
                bundle.putSerializable("audio_info", info);
                intent.putExtra("audio_type", "" + info.getOrigin());
                intent.putExtras(bundle);
                weakReference.get().startActivityForResult(intent, 2001);
                AppConfig.cutject_collection.clear();
            } else {
                BaseDialog dialog = new BaseDialog(weakReference, new BaseDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.showWithButtons(ResourceUtils.getString(R.string.tips_overduration), ResourceUtils
                        .getString(R.string.ok));
                dialog.setTitle(ResourceUtils.getString(R.string.tips));
            }
        } else {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.audio_not_found), 0).show();
        }
    }

    /**
     * Picks the A1 or the regular transfer from the stored device right, then refreshes that right
     * in the background, so a change only affects the next transfer.
     */
    @SuppressLint("CheckResult")
    private void transferDeviceAudio(final RecordInfo info) {
        mHandler.sendEmptyMessage(-4);

        boolean haveDeviceRight = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(),
                "key_current_device_right" + AccountManager.getInstance().getmUserid(), false);
        if (haveDeviceRight) {
            startA1Transfer(info);
        } else {
            startAudioTransfer(info);
        }
        // 刷新当前用户的设备转写权限
        ElsaviaApiClient.getInstance().getCurrentUser().subscribe(new ResultCallback<CurrentUserEntity>() {

            @Override
            protected void onFailure(String code, String msg) {
            }

            @Override
            protected void onSuccess(CurrentUserEntity bean) {
                // The right holds when the user's role label contains "A", "B" or "H".
                boolean haveRole = bean != null && (bean.getUserInfo().getRoleLabel().contains("A")
                        || bean.getUserInfo().getRoleLabel().contains("B")
                        || bean.getUserInfo().getRoleLabel().contains("H"));
                SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(), "key_current_device_right"
                        + AccountManager.getInstance().getmUserid(), haveRole);
            }
        });
    }

    /**
     * The button's selected state is set to the new value, then the flag flips; the 700 ms loading
     * dialog shows only when turning roles on with showLoading.
     */
    private void toggleRole(boolean showLoading) {
        binding.imgSwitchRoletype.setSelected(!roleMode);
        roleMode = !roleMode;
        if (roleMode && showLoading) {
            mHandler.sendEmptyMessage(showLoadingWhat);
            mHandler.sendEmptyMessageDelayed(hideLoadingWhat, 700L);
        }
    }

    /**
     * Same pattern as toggleRole for the filter flag.
     */
    private void toggleFilter(boolean showLoading) {
        binding.imgSwitchWordsflite.setSelected(!filterModal);
        filterModal = !filterModal;
        if (filterModal && showLoading) {
            mHandler.sendEmptyMessage(showLoadingWhat);
            mHandler.sendEmptyMessageDelayed(hideLoadingWhat, 700L);
        }
    }

    /**
     * A directory at the cache path does not count as a cache.
     */
    private boolean hasResultCache() {
        File file = new File(getResultCachePath());
        return file.exists() && !file.isDirectory();
    }

    /**
     * Parses the cached role result on the pool and shows it on the UI thread; an unreadable cache
     * is deleted and requested again.
     */
    private void loadCachedResult() {
        resultLoader = new ResultLoader(getResultCachePath()) {
            @Override
            public void onLoaded(final AudioResultEntity result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(-1);
                        if (result == null) {
                            // 缓存无效，删除后重新请求
                            FileUtils3.deleteFile(getResultCachePath());
                            requestRoleResult(false, 1);
                            return;
                        }
                        resultEntity = result;
                        if (weakReference.get() != null && (!weakReference.get().isFinishing())) {
                            showAudioResult(resultEntity);
                            AppLogger.error("当前新订单转写结果", "---");
                            showResultList(true);
                        }
                    }
                });
            }
        };
        ThreadPools.executor.execute(resultLoader);
    }

    /**
     * Static, so a queued write does not hold on to the page; it writes the source string to the
     * target file and fetches nothing.
     */
    private static class DownloadTask implements Runnable {
        private String sourcePath;
        private String targetPath;
        WeakReference<AudioDetailNewActivity> activityRef;

        public DownloadTask(String source, String target, AudioDetailNewActivity activity) {
            sourcePath = source;
            targetPath = target;
            activityRef = new WeakReference<>(activity);
        }

        public void setSource(String source) {
            sourcePath = source;
        }

        @Override
        public void run() {
            // Nothing is written when either string is blank.
            if (!StringUtils2.isBlank(sourcePath) && !StringUtils2.isBlank(targetPath)) {
                FileUtils3.writeText(targetPath, sourcePath, true);
            }
        }
    }

    /**
     * Runs the sentence search and span building on the pool and hands the result to spanWhat,
     * which sets it on the UI thread.
     */
    public void updateHighlight(final float seekSec) {
        Runnable loadRunnable = new Runnable() {
            @Override
            public void run() {
                Sentence sentence = findSentence(seekSec);
                SpannableStringBuilder spanString = buildHighlightText(sentence);
                Message msg = Message.obtain();
                msg.what = spanWhat;
                msg.obj = spanString;
                mHandler.sendMessage(msg);
            }
        };
        ThreadPools.executor.execute(loadRunnable);
    }

    /**
     * Finds the sentence playing at seekSec, in seconds, stores its character offset and remembers
     * it. Negative positions or no result give null.
     */
    private Sentence findSentence(float seekSec) {
        if (!(seekSec < 0.0F) && transferResult != null) {
            // Reuses the remembered sentence while the position stays strictly inside it.
            if (selectedSentence != null && seekSec > selectedSentence.getStartTime() && seekSec < selectedSentence.getEndTime()) {
                return selectedSentence;
            }
            List<Paragraph> paragraphs = transferResult.getParagraphs();
            //进度超过最后一段时，取最后一句的中点
            if (selectedSentence != null && seekSec > paragraphs.get(paragraphs.size() - 1).getPEndTime()) {
                // Past the end of the last paragraph, the midpoint of the last sentence is
                // searched instead, so it stays highlighted; for example 100–104 s gives 102.
                List<Sentence> sentenceList = paragraphs.get(paragraphs.size() - 1).getSentences();
                Sentence endSentenceObj = sentenceList.get(sentenceList.size() - 1);
                seekSec = (endSentenceObj.getEndTime() + endSentenceObj.getStartTime()) / 2.0F;
            }

            if (transferResult != null && !transferResult.getParagraphs().isEmpty()) {
                int count = 0;
                for (int i = 0, size = transferResult.getParagraphs().size(); i < size; i++) {
                    Paragraph mparagraph = transferResult.getParagraphs().get(i);
                    // The first paragraph ending after the position is searched sentence by
                    // sentence; the others only add their size to the running offset.
                    if (mparagraph != null && seekSec < mparagraph.getPEndTime()) {
                        for (Sentence s : mparagraph.getSentences()) {
                            s.getContent();
                            if (seekSec < s.getEndTime()) {
                                //得到当前选中的句子,并记录选中坐标
                                s.setSelectStartOffset(count + mparagraph.prefix.length());
                                // The offset adds the paragraph prefix; for example after a first
                                // paragraph of size 40 and a prefix of 3, with sentences of 6 and
                                // 4 characters ending at 12 s and 14 s, 13 s picks the second at
                                // offset 40 + 6 + 3 = 49.
                                selectedSentence = s;
                                return s;
                            }
                            count += s.getContent().length();
                        }
                    }
                    // Paragraphs skipped before the match add their full size to the offset.
                    count += mparagraph.getPraragraphSize();
                    mparagraph.getParaghStr();
                }
            }
        }
        return null;
    }

    /**
     * Jumps to a millisecond position and always starts playing there; nothing happens without a
     * player.
     */
    public void seekTo(long seekMills) {
        if (player != null) {
            setPlayPosition(seekMills);
            updateTimeText();
            player.seekTo((int) seekMills);
            playing = true;
            setPlaying(true);
            // Runs after the seek, so the list mark or the highlight moves at once.
            syncPlayProgress();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must be set before the fetch so the reply schedules the next poll.
        resumed = true;
        AppLogger.error(TAG, "mOrderId:" + orderId);
        // Only one fetch chain may run; a queued one is dropped before fetching now.
        if (mHandler.hasMessages(reloadWhat)) {
            mHandler.removeMessages(reloadWhat);
        }
        requestOrderDetail(orderId, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        setPlaying(playing);
        // Polling stops while the page is not in the foreground; onResume starts it again.
        mHandler.removeMessages(reloadWhat);
    }

    /**
     * Turns a short tap on the text view into a seek to the sentence under the finger.
     */
    public class TextTouchListener implements View.OnTouchListener {
        WeakReference<AudioDetailNewActivity> activityRef;

        public TextTouchListener(WeakReference<AudioDetailNewActivity> ref) {
            activityRef = ref;
        }

        @Override
        public boolean onTouch(View widget, MotionEvent event) {
            TextView textView = (TextView) widget;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchTime = System.currentTimeMillis();
                    lastTouchRawX = (int) event.getRawX();
                    lastTouchRawY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // 超过500ms视为长按，不跳转播放
                    if ((System.currentTimeMillis() - lastTouchTime) <= 500L) {
                        // Touch coordinates are moved into text space by taking off padding and
                        // adding the scroll; for example x 150 with left padding 20 and no scroll
                        // gives 130.
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        x -= textView.getTotalPaddingLeft();
                        y -= textView.getTotalPaddingTop();
                        x += textView.getScrollX();
                        y += textView.getScrollY();

                        Layout layout = textView.getLayout();
                        // The layout turns the point into a line and then a character offset on
                        // that line.
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);

                        activityRef.get().seekToTextOffset(off);
                    }
                    break;
            }
            // Returning false lets the movement method and long-press handling see the event too.
            return false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Status toasts depend on this flag; gaining focus may also show the import tip.
        windowFocused = hasFocus;
        if (hasFocus) {
            showImportTips();
        }
    }

    /**
     * 展开标题并滚动到顶部
     */
    public void scrollToTop() {
        binding.appbar.setExpanded(true, true);
        binding.rvResults.scrollToPosition(0);
        binding.contentTxtlayout.smoothScrollTo(0, 0);
    }

    /**
     * 创建云端文件，成功后开始上传
     */
    @SuppressLint("CheckResult")
    public void createCloudFile() {
        RequestBody body = buildCreateFileBody();
        ApiClient.getInstance().create(CloudSpaceApi.class)
                .createCloudFile("0", body)
                .observeOn(AndroidSchedulers.mainScheduler())
                .subscribeOn(Schedulers.io())
                .subscribe(new VoSubscriber<CloudFileInfo>(weakReference.get(), mHandler) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailure(final String code, String msg) {
                        if ("988888".equals(code)) {// 空间不足
                            showCloudSpaceDialog();
                        } else {
                            showUploadFailed();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSuccess(CloudFileInfo o) {
                        if (o != null) {
                            // The new id is saved with state 0 before the upload starts.
                            cloudId = o.getId();
                            // 把云端id更新到数据库
                            RecordManager.getInstance().updateCloudState(recordInfo.getFileId(), cloudId, AccountManager.getInstance().getmUserid(), 0);

                            // 开始上传
                            uploadFile();
                        }
                    }
                });
    }

    private RequestBody buildCreateFileBody() {
        JSONObject sendObj = new JSONObject();
        try {
            // crc32 is sent as 0 and the size is the fileSize read by initUploadFile.
            sendObj.put("fileName", getUploadFileName());
            sendObj.put("size", fileSize);
            sendObj.put("crc32", 0);
            sendObj.put("clientFrom", recordInfo.getClientFrom());
        } catch (Exception ignored) {
        }
        return RequestBody.create(MediaType.parse("application/json"), sendObj.toString());
    }

    private String getUploadFileName() {
        // lyb and wav recordings are uploaded with the wav extension; other types keep theirs, for
        // example "Meeting" of type "mp3" gives "Meeting.mp3".
        if (recordInfo.getAudioType() != null && recordInfo.getAudioType().equals("lyb")) {
            return recordInfo.getRemarkName() + AppConfig.wavExtension;
        } else {
            if (recordInfo.getAudioType() != null && (recordInfo.getAudioType().equals(AppConfig.lybExtension) ||
                    recordInfo.getAudioType().equals(AppConfig.wavExtension))) {
                return recordInfo.getRemarkName() + AppConfig.wavExtension;
            } else {
                return recordInfo.getRemarkName() + "." + recordInfo.getAudioType();
            }
        }
    }

    /**
     * 上传本地音频文件
     */
    private void uploadFile() {
        // Starts the upload of audioPath; the reply arrives in onOperationResult as type 20066.
        pendingSheet = false;

        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.makeCustomToast(getString(R.string.net_error), 1).show();
            updateUploadState(0, 0.0F);
            return;
        }

        // The upload bar becomes visible at 0 percent before the request.
        binding.rlUploadCloud.setVisibility(View.VISIBLE);

        JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("audioName", getUploadFileName());
            sendObj.put("audioPath", audioPath);
            sendObj.put("fileDuration", recordInfo.getDuration());
            if (!StringUtils2.isBlank(cloudId)) {
                sendObj.put("fileId", cloudId);
            }
        } catch (Exception e) {
            AppLogger.logThrowable("", "buildParam", e);
        }
        requestNet(20066, false, sendObj.toString());

        updateUploadState(1, 0.0F);
    }

    /**
     * Uses an existing cloud id, then the one stored in the database, and only creates a new cloud
     * file when neither exists.
     */
    private void startUpload() {
        CloudInfo endPoint = getCloudInfo();

        if (!StringUtils2.isBlank(cloudId)) {// 已有云端文件
            uploadFile();
        } else if (endPoint != null && !StringUtils2.isBlank(endPoint.getWebfileid())) {
            cloudId = endPoint.getWebfileid();
            uploadFile();
        } else {
            createCloudFile();
        }
    }

    /**
     * Uploads only when free space (total minus used) exceeds the recording size; for example
     * total 1000, used 900 and size 150 leave 100, so the space dialog appears.
     */
    @SuppressLint("CheckResult")
    private void checkCloudSpace() {
        // 请求云空间
        ApiClient.getInstance().create(CloudSpaceApi.class)
                .getSpaceSize()
                .observeOn(AndroidSchedulers.mainScheduler())
                .subscribeOn(Schedulers.io())
                .subscribe(new VoSubscriber<CloudSizeInfo>(weakReference.get(), mHandler) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailure(final String code, String msg) {
                        showUploadFailed();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSuccess(CloudSizeInfo o) {
                        if (o != null) {
                            if (Long.parseLong(o.getTotalSpace()) - Long.parseLong(o.getUsedSpace()) > recordInfo.getSize()) {
                                // 空间充足
                                startUpload();
                            } else {
                                // 空间不足
                                showCloudSpaceDialog();
                            }
                        }
                    }
                });
    }

    /**
     * The request code is not passed on; login completion calls onLoginSuccess.
     */
    private void startLogin(int code) {
        loginHelper.checkLogin(weakReference.get(), () -> onLoginSuccess());
        AppConfig.cutject_collection.clear();
    }

    /**
     * Continues after login just like a login result in onActivityResult: fetch an existing order,
     * or start an audio or document transfer.
     */
    private void onLoginSuccess() {
        initUploadFile();
        if (TextUtils.isEmpty(orderId)) {
            orderId = recordInfo.getOrderid(AccountManager.getInstance().getmUserid());
        }
        if (recordInfo.isAudio()) {
            // 音频文件
            if (!TextUtils.isEmpty(orderId)) {
                if (mHandler.hasMessages(reloadWhat)) {
                    mHandler.removeMessages(reloadWhat);
                }
                requestOrderDetail(orderId, false);
            } else {
                // 订单不存在，跳转媒体文件上传页面
                transferAudio(recordInfo);
            }
        } else {
            // 跳转文档文件上传页面
            transferDocument(recordInfo);
        }
    }

    /**
     * At most one space dialog is shown; it is built once and reused.
     */
    private void showCloudSpaceDialog() {
        if (tipDialog != null && tipDialog.isShowing()) { // 已有弹框存在
            return;
        }
        if (tipDialog == null) {
            tipDialog = new BaseDialog(weakReference, null);
        }
        tipDialog.showWithButtons(getString(R.string.str_cloudsize_noenough), getString(R.string.ok_iknow));
        tipDialog.setTitle(ResourceUtils.getString(R.string.tips));
    }

    /**
     * 切换文本/列表展示
     *
     * @param state true 展示列表
     */
    private void showResultList(boolean state) {
        AppLogger.error("展示结果：", "--" + state);
        binding.contentTxtlayout.setVisibility(state ? View.GONE : View.VISIBLE);
        binding.contentTxt.setVisibility(state ? View.GONE : View.VISIBLE);
        binding.layoutAction.setVisibility(state ? View.INVISIBLE : View.VISIBLE);
        binding.rvResults.setVisibility(state ? View.VISIBLE : View.GONE);

        showLoadingAnim(false);
        // The adapter takes the current role and filter states before its rows are rebuilt.
        if (state) {
            textAdapter.setShowRoles(roleMode);
            textAdapter.setShowFilterText(filterModal);
            AppLogger.error("error11111", "--4444-");
            textAdapter.notifyDataSetChanged();
        }
        // Clearing this lets progress sync refresh list rows again.
        textUpdating = false;
    }

    private void showUploadFailed() {
        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.str_uploadfail), 1).show();
    }

    /**
     * Scrolls the text so the highlighted sentence sits in the middle of the area not covered by
     * the status card.
     */
    private void scrollToSentence(NestedScrollView scrollView, TextView contentTxt) {
        if (StringUtils2.isBlank(contentTxt.getText().toString())) {
            return;
        }

        if (selectedSentence == null) {
            return;
        }

        // The sentence's first and last lines give its vertical middle inside the text.
        Layout textLayout = contentTxt.getLayout();
        int startLocation = textLayout.getLineForOffset(selectedSentence.getSelectStartOffset());
        Rect lineStartRect = new Rect();
        textLayout.getLineBounds(startLocation, lineStartRect);
        int endLocation = textLayout.getLineForOffset(
                selectedSentence.getSelectStartOffset() + selectedSentence.getContent().length());
        Rect lineEndRect = new Rect();
        textLayout.getLineBounds(endLocation, lineEndRect);

        // 选中句子的中线与可见区域中线的差值
        int selected = (lineStartRect.top + lineEndRect.bottom) / 2;
        int scrollToPosition =
                scrollView.getMeasuredHeight() - binding.orderStateBinding.cardLayout.getMeasuredHeight();
        // Gap between the visible middle and the sentence middle; for example height 1000 and card
        // 200 put the middle at 400, so with scrollY 300 and sentence middle 900 the gap is −200
        // and the view scrolls down by 200.
        int isCentry = scrollToPosition / 2 + scrollView.getScrollY() - selected;
        if (isCentry == 0) {
            return;
        }
        if (isCentry > 0) {
            // A sentence above the middle is scrolled toward; when the gap exceeds the current
            // scroll the view goes to its top (33 is View.FOCUS_UP).
            if (isCentry > scrollView.getScrollY()) {
                //滚动到scrollview最顶端
                scrollView.fullScroll(33);
            } else {
                scrollView.smoothScrollBy(0, -isCentry);
            }
        } else {
            // A sentence below the middle collapses the header; when less than half a screen of
            // text remains below it, the view goes to its bottom (130 is View.FOCUS_DOWN).
            binding.appbar.setExpanded(false, true);
            int contenttextBottomSpace = contentTxt.getMeasuredHeight() - selected;
            if ((scrollView.getMeasuredHeight() / 2) > contenttextBottomSpace) {
                //直接滚到view的最下方
                scrollView.fullScroll(130);
            } else {
                scrollView.smoothScrollBy(0, -isCentry);
            }
        }
    }

    // 初始化顶部状态
    private void setNormalTheme() {
        // The status bar becomes translucent with dark icons; it is painted white only when dark
        // icons could be set.
        StatusBarUtils.setRootViewFitsSystemWindows(AudioDetailNewActivity.this, true);
        StatusBarUtils.setTranslucentStatus(AudioDetailNewActivity.this);
        if (StatusBarUtils.setStatusBarDarkTheme(AudioDetailNewActivity.this, true)) {
            StatusBarUtils.setStatusBarColor(AudioDetailNewActivity.this, ResourceUtils.getColor(R.color.white));
        }
    }

    private void initAppBar() {
        // touchSlop must be set before any drag is measured in dispatchTouchEvent.
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

        binding.appbar.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The small title fades in over the first 40 dp of collapse; for example 60 px of
                // collapse with 40 dp equal to 120 px gives alpha 0.5.
                binding.detailTitleBinding.tvTitle.setAlpha(Math.abs(verticalOffset * 1.0F)
                        / DisplayUtil.dpToPx(weakReference.get(), 40.0F));

                // The header state is derived from the offset on every change; updateRefreshEnable
                // and isCurrentParagraphVisible read it.
                int totalUp = appBarOffset + verticalOffset;
                if (verticalOffset == 0) {
                    headerState = modeFirst;
                } else if (totalUp == appBarRange) {
                    headerState = modeSecond;
                } else {
                    headerState = 0;
                }
            }
        });
    }

    /**
     * Handles request replies by type: 20066 upload, 20033 plain transcript, -111 refresh end.
     */
    @Override
    public void onOperationResult(int code, OperationResult request, int type) {
        // True only for a BaseEntity reply whose return code is "000000".
        boolean success = "000000".equals(request != null
                && request instanceof BaseEntity ? ((BaseEntity) request).getRetCode() : "");
        BaseEntity origin = (BaseEntity) request;
        switch (type) {

            case 20066:
                if (origin != null) {
                    AppLogger.error("code", "---" + origin.getRetCode());
                    // A successful reply with upload progress updates the bar and the database.
                    if ("000000".equals(origin.getRetCode()) && request instanceof CloudRespoEntity) {
                        // 上传成功
                        onUploadProgress((CloudRespoEntity) request);
                    } else if ("200008".equals(origin.getRetCode())) {
                        updateUploadState(0, 0.0F);
                        showUploadFailed();
                    } else if (!"999997".equals(origin.getRetCode()) && !"100003".equals(origin.getRetCode())) {
                        AppLogger.error("444", "---" + origin.getRetCode());

                        // 200007 means the file is already uploaded, so the state goes straight to
                        // done.
                        if ("200007".equals(origin.getRetCode())) {
                            // 已上传完成
                            AppLogger.error("5555", "----");
                            updateUploadState(2, 100.0F);
                            return;
                        }
                        // 988888 means the cloud is full; other codes reset the state and show a
                        // network or failure notice.
                        if ("988888".equals(origin.getRetCode())) {
                            // 空间不足
                            showCloudSpaceDialog();
                            updateUploadState(0, 0.0F);
                        } else {
                            updateUploadState(0, 0.0F);
                            if (!NetworkUtils.isNetworkConnected()) {
                                ToastUtil.makeCustomToast(getString(R.string.net_error), 1).show();
                                updateUploadState(0, 0.0F);
                                return;
                            }
                            showUploadFailed();
                            AppLogger.error("555511111", "----");
                        }
                    }
                } else if (origin != null && !"999997".equals(origin.getRetCode())
                        && !"100003".equals(origin.getRetCode())) {
                    AppLogger.error("555", "---");
                    if ("200007".equals(origin.getRetCode())) {
                        AppLogger.error("555522222", "----");
                        updateUploadState(2, 100.0F);
                        return;
                    }
                    updateUploadState(0, 0.0F);
                    showUploadFailed();
                    AppLogger.error("55554444444", "----");
                } else {
                    // Without a reply the state resets; code 400001 shows the network notice,
                    // anything else the failure notice.
                    updateUploadState(0, 0.0F);
                    if ("400001".equals(String.valueOf(code))) {
                        ToastUtil.makeCustomToast(getString(R.string.net_error), 1).show();
                        return;
                    }
                    showUploadFailed();
                }
                break;
            case 20033: {
                // In text mode the filter toggle shows only for type-1 orders with language 1.
                if (success && request instanceof TransferResultList) {
                    if (!specialMode) {
                        if (StringUtils2.isEqualTrimmed(orderType, "1") && orderDetail.getO_Language() == 1) {
                            binding.layoutWordfliter.setVisibility(View.VISIBLE);
                        } else {
                            binding.layoutWordfliter.setVisibility(View.GONE);
                        }
                    }

                    handleTransferResult((TransferResultList) request);
                } else if ("900015".equalsIgnoreCase(origin.getRetCode()) || "100019".equalsIgnoreCase(origin.getRetCode())) {
                    // These two codes post NoCompanyPerEvent and close the page one second after
                    // the toast.
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.company_out), 0).show();
                    EventBus.getDefault().post(new NoCompanyPerEvent(recordInfo.getFileId()));
                    new Handler().postDelayed(
                            () -> finish(), 1000L);
                }
                break;
            }
            // -111 only ends a running refresh.
            case -111:
                if (binding.refreshview.mPullRefreshing) {
                    binding.refreshview.stopRefresh(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only orders of a type other than "1" take the fetched plain result: it becomes the shown
     * text and is saved to the text path.
     */
    private void handleTransferResult(TransferResultList request) {
        long servertime = request.getServicetime();
        String type = request.getType();
        AppLogger.error("服务器时间---" + filterModal + ":type" + type, "----" + servertime);
        if (!StringUtils2.isEqualTrimmed(orderType, "1")) {
            transferResult = request;
            AppLogger.info(TAG, "handleFromNet quota:" + transferResult.getResultStr());
            showTransferText(transferResult);
            saveResultFile(transferResult.getResult(), false);
        }
    }

    /**
     * Reads and parses the cached role result in run and passes it to onLoaded on the same thread;
     * loadCachedResult moves the work to the UI thread itself.
     */
    public abstract static class ResultLoader implements Runnable {
        String path;

        public ResultLoader(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            String content = FileUtils3.readText(path);
            // A missing or malformed file reaches onLoaded as null, which loadCachedResult treats
            // as a bad cache.
            onLoaded(new JsonUtils<AudioResultEntity>().fromJsonBiz(AudioResultEntity.class, content));
        }

        public abstract void onLoaded(AudioResultEntity result);
    }
}
