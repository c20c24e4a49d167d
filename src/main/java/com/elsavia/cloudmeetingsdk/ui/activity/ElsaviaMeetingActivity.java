package com.elsavia.cloudmeetingsdk.ui.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.helper.NetworkWatcher;
import com.elsavia.tjapp.bl.lone.adapter.VideoTextAdapter;
import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.cloudmeetingsdk.config.PrefKeys;
import com.elsavia.cloudmeetingsdk.analytics.Analytics;
import com.elsavia.cloudmeetingsdk.entity.AbnormalExitBean;
import com.elsavia.tjapp.bl.lone.entity.CloseEvent;
import com.elsavia.cloudmeetingsdk.entity.CurrentSpeakBean;
import com.elsavia.cloudmeetingsdk.entity.ItemBean;
import com.elsavia.cloudmeetingsdk.entity.VoiceTextBean;
import com.elsavia.cloudmeetingsdk.utils.ArrayUtils;
import com.elsavia.cloudmeetingsdk.utils.Logger;
import com.elsavia.cloudmeetingsdk.utils.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.utils.RecordDataManager;
import com.elsavia.cloudmeetingsdk.utils.ResourceUtils;
import com.elsavia.cloudmeetingsdk.utils.TimeUtils;
import com.elsavia.cloudmeetingsdk.utils.ToastUtils;
import com.elsavia.cloudmeetingsdk.socket.ConnectionListener;
import com.elsavia.cloudmeetingsdk.socket.MeetingConnection;
import com.elsavia.cloudmeetingsdk.transcribe.TranscribeSession;
import com.elsavia.cloudmeetingsdk.ui.fragment.InviteFragment;
import com.elsavia.tjapp.customui.CustomSubtitleView;
import com.elsavia.tjapp.bl.lone.view.VDHLayout;
import com.elsavia.cloudmeetingsdk.view.popup.BottomPopup;
import com.elsavia.cloudmeetingsdk.view.popup.MenuPopup;
import com.elsavia.cloudmeetingsdk.view.popup.ParticipantsPopup;
import com.elsavia.cloudmeetingsdk.view.popup.SettingsPopup;
import com.elsavia.cloudmeetingsdk.view.popup.ToolbarPopup;
import com.elsavia.cloudmeetingsdk.view.dialog.ActionDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.LimitDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.CloudDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.EndMeetingDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.ScreenShareMode;
import com.elsavia.cloudmeetingsdk.view.dialog.SubtitleManager;
import com.elsavia.cloudmeetingsdk.view.dialog.CheckDialog;
import org.greenrobot.eventbus.EventBus;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;
import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.InMeetingShareController;
import us.zoom.sdk.InMeetingUIController;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.InMeetingAnnotationController;
import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.InMeetingChatController;
import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.elsavia.cloudmeetingsdk.MeetingContext;
import com.elsavia.cloudmeetingsdk.entity.AlreadyMatcherText;
import com.elsavia.tjapp.bl.lone.util.CustomLayoutManager;
import com.elsavia.cloudmeetingsdk.utils.DisplayUtils;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.bl.lone.view.MeetingListActivity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import com.belrozo.videobox.fragment.ConfChatFragment;
import java.util.concurrent.TimeUnit;
import us.zoom.sdk.MobileRTCSDKError;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;
import androidx.annotation.Nullable;
import com.elsavia.cloudmeetingsdk.settings.SettingsManager;
import com.elsavia.tjapp.utils.text.StringUtils;
import com.elsavia.cloudmeetingsdk.view.popup.GuestControlPopup;
import com.elsavia.cloudmeetingsdk.view.popup.HostControlPopup;
import com.elsavia.tjapp.bl.lone.entity.HostNameEntity;
import com.elsavia.tjapp.bl.lone.entity.ParticipantBean;
import com.elsavia.tjapp.bl.lone.entity.RemainTransDurationEntity;
import com.elsavia.cloudmeetingsdk.entity.SendCameraBean;
import com.elsavia.cloudmeetingsdk.entity.TransferEntity;
import com.elsavia.tjapp.bl.lone.entity.WebSocketResult;
import com.elsavia.tjapp.bl.lone.entity.BaseResponse;
import com.elsavia.cloudmeetingsdk.http.CloudCallback;
import com.elsavia.cloudmeetingsdk.http.CloudHttpClient;
import com.elsavia.cloudmeetingsdk.listener.OnParticipantDismissListener;
import com.elsavia.cloudmeetingsdk.utils.ApiUrls;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.cloudmeetingsdk.view.popup.MeetingInfoPopup;
import com.elsavia.cloudmeetingsdk.view.popup.ParticipantSelectPopup;
import android.view.WindowManager;
import com.elsavia.tjapp.bl.lone.entity.Mute;
import com.elsavia.tjapp.bl.lone.entity.MuteRequest;
import android.graphics.Color;
import com.bumptech.glide.Glide;
import com.elsavia.cloudmeetingsdk.helper.LifecycleHelper;
import com.elsavia.cloudmeetingsdk.socket.MeetingEventAdapter;
import com.elsavia.cloudmeetingsdk.utils.LanguageMap;
import com.elsavia.cloudmeetingsdk.view.popup.InvitePopup;
import us.zoom.sdk.InMeetingUserInfo;
import us.zoom.sdk.MeetingStatus;
import com.elsavia.tjapp.bl.lone.entity.HearMscResponseBean;
import com.elsavia.cloudmeetingsdk.utils.LanguageConfig;
import com.elsavia.cloudmeetingsdk.utils.TextFormatter;
import java.util.regex.Matcher;
import com.elsavia.tjapp.bl.lone.entity.ChangeNodeInfo;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ShareOptionType;
import com.belrozo.videobox.view.video.AbsVideoScene;
import com.elsavia.tjapp.bl.lone.entity.ChangeName;
import com.elsavia.tjapp.bl.lone.entity.HostEntity;
import com.elsavia.cloudmeetingsdk.entity.MeetingLockedEvent;
import com.elsavia.tjapp.bl.lone.entity.Refresh;
import com.elsavia.cloudmeetingsdk.utils.CommandFactory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import us.zoom.sdk.InMeetingServiceListener;
import com.elsavia.cloudmeetingsdk.entity.SwitchTResultEntity;
import us.zoom.sdk.InMeetingChatMessage;
import us.zoom.sdk.InMeetingEventHandler;
import com.elsavia.cloudmeetingsdk.entity.Kick;
import com.elsavia.cloudmeetingsdk.utils.LanguageSettings;

/**
 * The activity is itself the click listener for every bound view, the share listener registered on
 * the share controller, and a meeting service listener added in initMeetingSession;
 * unregisterListeners removes the last two in onDestroy. Most state lives in fields that the SDK
 * callbacks, the socket callbacks and the uiHandler messages all read and write.
 */
public class ElsaviaMeetingActivity extends MeetingActivity implements View.OnClickListener, InMeetingShareController.InMeetingShareListener, MeetingServiceListener {

    private ImageView tipsIcon;

    private TextView connectingText;

    private InMeetingService meetingService;

    /**
     * The MeetingConnection singleton obtained in initTranscribe. Every socket command in this
     * class goes out through its send method (SWITCH_TRANSCRIBE, SWITCH_TRANSLATE, SOUND_SWITCH,
     * CHANGENAME and the others), and its listener is the MeetingEventListener held in
     * meetingPresenter.
     */
    private MeetingConnection socketClient;

    private ConnectionListener connectionListener;

    /**
     * onStop calls leaveMeetingSession only while this is true. onResume and leaveMeetingSession
     * both clear it, and onResume first copies a true value into
     * MeetingConfig.resumedFromOtherPage.
     */
    private boolean inMeeting;

    private InMeetingListener inMeetingListener;

    private MeetingListenerImpl meetingListenerImpl;

    /**
     * Set when the host turns transcription on from the control popup. The next onFreeUserChange
     * that reports a non-transferable account then shows a toast instead of the close banner, and
     * that callback clears the flag in every case.
     */
    private boolean freeUserToastPending;

    private ImageView prevPageButton;

    private ImageView switchScreenIcon;

    private RecordDataManager recordDataManager;

    private InMeetingShareController meetingHelper;

    private InMeetingChatController chatController;

    private LinearLayout audioButton;

    private LinearLayout cameraLayout;

    private TextView meetingTimeText;

    private ImageView goBottomButton;

    private ActionDialog actionDialog;

    private InMeetingAudioController meetingController;

    private InMeetingAnnotationController presenterHelper;

    private ScreenShareMode screenShareMode;

    private Handler subtitleHandler;

    private Button stopShareButton;

    private TextView infoText;

    private CloudDialog leaveDialog;

    private CloudDialog endDialog;

    private EndMeetingDialog endMeetingDialog;

    private VDHLayout videoLayout;

    private InviteFragment inviteFragment;

    private InMeetingUIController audioToolbar;

    private CustomSubtitleView subtitleView;

    private CustomSubtitleView textSubView;

    private View controlPanel;

    private ImageView switchScreenButton;

    /**
     * Lets toggleAudio send the unmute SOUND_SWITCH command at most once per activity when
     * MeetingConfig.autoOpenMic is set. Later audio changes only update the button.
     */
    private boolean hasAutoMuted;

    private TextView audioText;

    private TextView cameraText;

    private RelativeLayout bottomBar;

    private RelativeLayout bottomPanel;

    private RelativeLayout connectingBackground;

    private LinearLayout videoBottomBar;

    private RelativeLayout invitePopup;

    /**
     * The 400 ms animator that slides the title layout and the bottom bar. animateBars returns at
     * once while it is still running, so a second toggle during a slide is dropped.
     */
    ValueAnimator barAnimator;

    ValueAnimator tipsAnimator;

    ValueAnimator inviteTipsAnimator;

    /**
     * Id of the speaker whose text owns the subtitle view. showSubtitle lets another speaker take
     * it over only after the current speaker's last update is more than 500 ms old.
     */
    private long currentSpeakerId;

    private ActionDialog dialogFirst;

    private ActionDialog dialogSecond;

    private ActionDialog dialogThird;

    private RelativeLayout textLayout;

    private RecyclerView textRecyclerView;

    /**
     * When true, refreshTextList jumps to the last transcript entry after each update. A touch on
     * the list, a match highlight or the clear button sets it false. The runnable posted 5 s after
     * touch-up or clear sets it true again, and so does losing search focus with an empty box.
     */
    private boolean autoScroll;

    private VideoTextAdapter textAdapter;

    /**
     * Mirrors the last value passed to setSubtitleVisible. showSubtitle reads it only when
     * switching speakers: while subtitles are hidden, a new speaker's text is dropped after the
     * speaker id has been updated.
     */
    private boolean isSubtitleShown;

    /**
     * True from the moment the chat is opened from the bottom popup until the next onResume. While
     * it is true, onChatMessageReceived leaves badgeCount unchanged.
     */
    private boolean chatOpened;

    private RelativeLayout closeBanner;

    private ParticipantsPopup participantsPopup;

    private BottomPopup bottomPopup;

    private OrientationEventListener orientationListener;

    private RelativeLayout raiseHandLayout;

    private View shareOverlay;

    private LinearLayout lowerHandLayout;

    private LinearLayout locationBalloon;

    private ImageView lockIcon;

    private View closeView;

    private MenuPopup menuPopup;

    /**
     * The one-second polling runnable created by openSubmitControl. Each call replaces this field,
     * and the runnable reposts itself until the socket reports connected.
     */
    private Runnable pendingTask;

    private View waitingRoomView;

    private LinearLayout tipsLayout;

    /**
     * Scope of the next transcription switch. When the server confirms transcription for a host,
     * onTranscribeSwitch also sends SWITCH_TRANSLATE on with type "1", but only if this is ALL, so
     * TRANSCIBE turns transcription on without translation.
     */
    private TranscribeScope submitScope;

    /**
     * Set when the meeting status becomes FAILED with error code 7. onDestroy then keeps the
     * stored MEETING_INFO preference instead of removing it.
     */
    private boolean isMeetingFailed;

    /**
     * Set in onMeetingConnected. It gates the Y200001 leave events and the Y200009 reconnect
     * event, so those are reported only after a connection has been made.
     */
    private boolean isFirstConnect;

    private TranscribeSession transcribeSession;

    private CloudDialog reconnectDialog;

    private CloudDialog closeTransferDialog;

    private CheckDialog openTransferDialog;

    private Disposable messageTimer;

    private Disposable pendingDisposable;

    private TextView memberText;

    private ImageView rollView;

    /**
     * Option strings taken from the lang_cn and lang_en resources, not language codes.
     * initTranscribe picks them from the LANGUAGE preference and swapLanguages exchanges them.
     * LanguageMap.CODES turns each one into the code that is sent to the socket.
     */
    private String currentLang;

    private String translateLang;

    /**
     * Host id as last seen by onMeetingHostChanged, or the own id set in refreshHostState when
     * this user joined as host. onMeetingHostChanged compares it with the own id to detect that
     * this user has just lost the host role.
     */
    private long currentHostId;

    private CurrentSpeakBean currentSpeak;

    private boolean hasRaised;

    private int firstVisiblePosition;

    private int lastVisiblePosition;

    RelativeLayout.LayoutParams rootLayoutParams;

    /**
     * Subscription of the connecting-dots animation. onMeetingConnected disposes it and hides the
     * connecting text, and onDestroy disposes it if it is still live.
     */
    private Disposable connectingDisposable;

    /**
     * Elapsed-time ticker from startElapsedTimer. It is separate from meetingTimer, which is the
     * host time-limit countdown.
     */
    private CountDownTimer countDownTimer;

    /**
     * Warning shown once the limit countdown enters its first window (see startTiming). Its text
     * is set only when the dialog is created.
     */
    CloudDialog firstLimitDialog;

    LimitDialog hostLimitDialog;

    CloudDialog nearQuitDialog;

    private LinearLayout emptyView;

    private TextView countText;

    private long bootTimestamp;

    private CloseReceiver logoutReceiver;

    private TextView temperatureText;

    private ImageView clearIcon;

    private SettingsPopup settingsPopup;

    private ToolbarPopup permissionPopup;

    private CloudDialog transferHostDialog;

    private boolean isSearchMode;

    private TextView searchResultText;

    private EditText searchInput;

    private ImageView showMoreIcon;

    private ImageView downIcon;

    private TextView cancelSearchText;

    /**
     * Total number of keyword matches found by the last rematchSearch. turnPage clamps
     * currentMatchIndex to it, and the counter shows current/matchCount.
     */
    private int matchCount;

    private View searchContainer;

    private ImageView customAudioBtnIv;

    private ImageView customCameraBtnIv;

    private ImageView customRaisedBtnIv;

    private RelativeLayout topBar;

    private SharedPreferences prefs;

    AudioManager audioManager;

    private GestureDetector gestureDetector;

    private Handler handler;

    /**
     * Wall-clock time in milliseconds of the last click or back press that isFastDoubleClick
     * accepted.
     */
    private long lastClickTime;

    /**
     * Compiled in afterTextChanged from the quoted, lower-cased keyword. findMatches runs it over
     * lower-cased text, so a keyword typed as "Ab" also finds "aB".
     */
    private Pattern pattern;

    /**
     * Restores autoScroll. handler posts it 5 s after a touch on the list ends or after the clear
     * button is pressed.
     */
    private Runnable runnable;

    /**
     * Longer side of the real display in pixels, computed once in onCreate. switchTextMode
     * translates the transcript panel by this distance, so the panel moves fully off screen in
     * either orientation.
     */
    private int screenHeight;

    private TextView tvTitle;

    /**
     * Weak reference to this activity, registered with MeetingContext and SubtitleManager. Popups
     * and limit dialogs created later also take their context from it, and onDestroy removes it
     * from MeetingContext.
     */
    private WeakReference<Activity> weakReference;

    public final int maxRetry = 10;

    /**
     * False until the first onWsOpen. If onConnectError arrives before that, the socket is treated
     * as unreachable and the meeting is left; after it, an error only switches transcription and
     * subtitles off.
     */
    private boolean hasConnectedOnce = false;

    /**
     * Set by showReconnectDialog. On the next socket reopen, a host with this flag requests full
     * transcription through openSubmitControl instead of only querying the status, and the flag is
     * cleared.
     */
    private boolean pendingAllTranscribe = false;

    /**
     * True from the first onConnected until onWsOpen, onConnectError or fetchChangeNode gives up.
     * While it is set, every control-popup action only shows a wait toast.
     */
    private boolean changeNodePending = false;

    /**
     * Set true by onWsOpen and false by onConnected, so it is true while the transcription socket
     * is open. The control popups need it true before they change transcription; otherwise they
     * reconnect or show an error toast. Both dot animations stop updating once it is true.
     */
    boolean isStopped = false;

    /**
     * Reused by animateBars as the top bar height. The first call replaces the -1 sentinel with 48
     * dp in pixels, and the title layout is moved up by that amount.
     */
    private float downX = -1.0F;

    private float downY = -1.0F;

    /**
     * Screen height from DisplayUtils. updateLayoutOrientation refreshes it, and the tap handler
     * fills it lazily if it is still 0.
     */
    private int layout_height = 0;

    /**
     * Set when this user becomes host in onMeetingHostChanged. While it is set, a later change of
     * host away from a user who did not join as host restores subtitle visibility from
     * SUBTITLE_VISIBLE and clears the flag. It also lets onMeetingHostChanged rebuild the control
     * popup.
     */
    private boolean pendingHostTakeover = false;

    /**
     * Message codes handled by uiHandler. The static constants declared near animateBars reuse
     * 1001, 1002, 1010 and 1011, so MSG_AUTO_HIDE_INVITE, for example, runs the MSG_HIDE case and
     * MSG_DOUBLE_TAP_TIMEOUT runs the MSG_SHOW case.
     */
    private final int MSG_HIDE = 1001;

    private final int MSG_SHOW = 1002;

    private final int MSG_HIDE_INVITE_TIPS = 1003;

    private final int MSG_UPDATE_HOST_NAME = 1010;

    private final int MSG_CHANGE_NODE = 1011;

    private final int MSG_HIDE_SUBTITLE = 1012;

    private final int MSG_RESEND_SUBTITLE_CONFIG = 1013;

    private final int MSG_RESEND_PRIMARY_CONFIG = 1014;

    private final int MSG_PROMPT_BECOME_HOST = 1015;

    private boolean isMuteRequested = false;

    /**
     * Set by onPause, onMultiWindowModeChanged and onDestroy. onResume then refreshes the audio
     * and video buttons and the audio route icon once and clears it.
     */
    private boolean isPause = false;

    /**
     * Set by the end, time-limit and waiting-view confirmations, by SDK end reasons 1 and 2, by a
     * first socket failure and by onForceOccupied. onDestroy then calls MeetingConfig.reset and
     * clears it; otherwise onDestroy only copies isHost into MeetingConfig.wasHost.
     */
    private boolean forceOccupied = false;

    protected SubtitleManager subtitleManager = null;

    protected ActionDialog[] dialogArray = null;

    private NetworkWatcher networkWatcher = null;

    /**
     * Host role as last read from the SDK. It starts from MeetingConfig.isHost and is then set by
     * refreshHostState and onMeetingHostChanged; those methods leave MeetingConfig.isHost
     * unchanged.
     */
    private boolean mIsHost = MeetingConfig.isHost;

    private int segmentIndex = 0;

    private int pendingSegmentIndex = 0;

    private boolean isRecordActive = false;

    private boolean isFirstSpeak = true;

    /**
     * Transcript entries in display order, one per speech segment. The same list instance is
     * handed to VideoTextAdapter in initView, so changes made here appear after the next notify
     * call.
     */
    private ArrayList<VoiceTextBean> voiceTexts = new ArrayList<>();

    /**
     * Latest VoiceTextBean for each serial number. startNewSegment replaces the entry when a new
     * segment starts, and older beans for the same serial stay in voiceTexts.
     */
    private ArrayMap<String, VoiceTextBean> voiceTextMap = new ArrayMap<>();

    /**
     * Committed text per serial. content and translateText grow only on final results in
     * updateTranscript; partial results are shown on top of them but not stored.
     */
    private ArrayMap<String, ItemBean> itemMap = new ArrayMap<>();

    /**
     * User id to display name for users with a raised hand, kept while this user is host.
     * updateRaiseHandTips builds the banner from it, and the bottom popup shows its raise-hand
     * entry only when the map is not empty.
     */
    private ArrayMap<Long, String> participantNames = new ArrayMap<>();

    private int mOrientation = -1;

    /**
     * Holds the argument of onFreeUserChange as received, starting true. While it is false, the
     * host cannot switch translation or swap languages, and empty states show the free-user
     * message.
     */
    private boolean isHostTransferable = true;

    /**
     * Set when the final countdown dialog (host or guest) is dismissed, so it stays hidden for the
     * rest of the countdown. onMeetingHostChanged clears it together with firstLimitDismissed.
     */
    private boolean isNearQuitDismissed = false;

    private volatile int syncState = 0;

    private boolean firstLimitDismissed = false;

    /**
     * 1-based index of the highlighted match. lastMatchIndex holds the index last passed to
     * highlightMatch; every new search writes -2 there so the next highlightMatch call is not
     * skipped.
     */
    private int currentMatchIndex = 1;

    private int lastMatchIndex = -1;

    public boolean isEarphoneMode = false;

    /**
     * Serial numbers of the participants chosen in the participant popup. An empty list means no
     * filter, and rematchSearch then searches every entry.
     */
    private List<String> selectedSerials = new ArrayList<>();

    /**
     * Configuration orientation saved by lockOrientation when this user starts sharing.
     * checkRotation applies it again on resume.
     */
    int screenOrientation = 1;

    /**
     * isSharing is true while anyone is sharing; isHostSharing is true only while this user is the
     * sharer. onShareActiveUser sets both.
     */
    boolean isSharing = false;

    boolean shareStarted = false;

    boolean shareStopped = false;

    int meetingTimerStep = 0;

    boolean isKeyboardShown = false;

    /**
     * Main-looper handler for the delayed UI work in this class. Messages that arrive after
     * finish() are dropped, so no view of a closing activity is touched.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted 500 ms after a page turn or a change of participant filter, once the
                // smooth scroll has moved, to recompute the go-to-bottom button.
                case 2015:
                    updateScrollButtons();
                    break;
                case MSG_HIDE:
                    animateBars(true);
                    break;
                case MSG_SHOW:
                    animateBars(false);
                    break;
                case MSG_HIDE_INVITE_TIPS:
                    showInviteTips(false);
                    break;
                case MSG_UPDATE_HOST_NAME:
                    updateHostName();
                    break;
                case MSG_CHANGE_NODE:
                    // The object is the number of change-node attempts left, boxed as an Integer
                    // by retryChangeNodeLater.
                    if (msg.obj != null) {
                        fetchChangeNode((int) msg.obj);
                    }
                    break;
                case MSG_RESEND_SUBTITLE_CONFIG:
                    resendSubtitleConfig();
                    break;
                case MSG_RESEND_PRIMARY_CONFIG:
                    resendPrimaryConfig();
                    break;
                case MSG_PROMPT_BECOME_HOST:
                    // The object is the new host's user id, boxed as a Long by promptBecomeHost.
                    showBecomeHostToast((long) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Windows of the host time-limit countdown. Example with defaultTimeout 60 s, shortTimeout 300
     * s and timeout 3600 s: the timer runs 3660 s, the first warning shows while 60 s < remaining
     * <= 360 s, and the final dialog shows while remaining <= 60 s.
     */
    private long shortTimeoutMillis = MeetingConfig.shortTimeout + MeetingConfig.defaultTimeout;

    private long timeoutMillis = MeetingConfig.timeout + MeetingConfig.defaultTimeout;

    private long defaultTimeoutMillis = MeetingConfig.defaultTimeout;

    /**
     * Host time-limit countdown. startTiming creates it only when it is null; stopTiming clears
     * it, and so does its own onFinish.
     */
    private CountDownTimer meetingTimer = null;

    private boolean firstLimitShown = false;

    private boolean nearQuitShown = false;

    @Override protected int getLayout() {
        return R.layout.ifly_my_meeting_layout;
    }

    @Override protected void onRestart() {
        super.onRestart();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. initTranscribe creates socketClient, which later methods use.
        // initView binds the views that initMeetingSession touches through updateVideoStatus.
        // initMeetingSession sets meetingService before reportMeetingStart reads it. fetchHostName
        // is asynchronous, and its callback touches the info popup only if one exists.
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(0xB3282828);
        // Named preferences used alongside PreferenceUtils. saveAbnormalExitInfo and onDestroy
        // choose one store or the other by device or platform type.
        prefs = getSharedPreferences("SpUtils", Context.MODE_PRIVATE);
        MeetingConfig.needsReset = false;
        fetchHostName();
        initTranscribe();
        initVoipHandler();
        initView();
        updateMeetingTitle();
        initMeetingSession();
        unmuteMicrophoneIfMuted();
        registerListener();
        // When timing does not start automatically, a host fetches the remaining transcription
        // quota and starts the countdown at once, using the timeoutMillis set when the fields were
        // initialised. Other users get the countdown only through changeMeetingTime.
        if (!MeetingConfig.autoStartTiming) {
            if (MeetingConfig.isHost) {
                fetchRemainTransDuration();
                startTiming();
            }
        }
        reportMeetingStart();
        computeScreenHeight();
        initOrientationListener();
        // Outside the first launch, marks the intro as seen and resets the tips flag in
        // preferences.
        if (!MeetingConfig.isFirstLaunch) {
            PreferenceUtils.putBoolean(this, PrefKeys.introShownKey, true);
            PreferenceUtils.putBoolean(this, PrefKeys.tipsShownKey, false);
        }
        MeetingConfig.isNewSession = false;
        // The logout receiver is registered last and unregistered in onDestroy through unRegister.
        registerLogoutReceiver();
    }

    private void unRegister() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this must run once and only after registerLogoutReceiver.
        unregisterReceiver(logoutReceiver);
        unregisterEventBus();
    }

    /**
     * Listens for the "logout" action. From API 33 the receiver is registered with
     * RECEIVER_NOT_EXPORTED, so only broadcasts sent by this app reach it; older releases take no
     * flag.
     */
    private void registerLogoutReceiver() {
        logoutReceiver = new CloseReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("logout");
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(logoutReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(logoutReceiver, filter);
    }

    private void computeScreenHeight() {
        // Takes the larger of the real display's width and height, so the value is the same in
        // both orientations; a 1080 x 2340 display gives 2340.
        DisplayMetrics m = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(m);
        screenHeight = Math.max(m.widthPixels, m.heightPixels);
    }

    /**
     * Called when the meeting connects. It sets the abnormal-exit flag in one of the two stores
     * and saves the host flag, personal meeting id, password, user name and meeting id as a
     * parcelable. With no device type, nothing is written.
     */
    private void saveAbnormalExitInfo() {
        if (MeetingConfig.deviceType == null) return;
        if ("17".equals(MeetingConfig.deviceType)) {
            PreferenceUtils.putBoolean(this, PrefKeys.abnormalExitKey, true);
        } else {
            prefs.edit().putBoolean(PrefKeys.abnormalExitKey, true).apply();
        }
        AbnormalExitBean bean = new AbnormalExitBean();
        bean.setHost(MeetingConfig.isHost);
        bean.setLocalPmi(MeetingConfig.localPmi);
        bean.setPassword(MeetingConfig.PASSWORD);
        bean.setUserName(MeetingConfig.userName);
        bean.setMeetingId(MeetingConfig.meetingId);
        PreferenceUtils.putParcelable(PrefKeys.abnormalExitInfoKey, bean);
    }

    /**
     * b_pmi comes from MeetingConfig.bPmi but is added only once meetingService is set. The event
     * id differs for host and guest.
     */
    private void reportMeetingStart() {
        HashMap<String, String> params = new HashMap<>();
        params.put("d_time", TimeUtils.format(System.currentTimeMillis()));
        params.put("meetingid", MeetingConfig.meetingId);
        if (meetingService != null) {
            params.put("b_pmi", MeetingConfig.bPmi);
        }
        params.put("meetingnickname", MeetingConfig.nickname);
        Analytics.onEvent(MeetingConfig.isHost ? "B010005" : "B010003", params);
    }

    /**
     * Maps a small code to an analytics event id. Codes 1 to 6, 11 and 12 each have their own id;
     * the callers in this class pass 1, 3, 4, 5, 6, 11 and 12.
     */
    private void reportEventByCode(int code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("d_time", TimeUtils.format(System.currentTimeMillis()));
        params.put("meetingid", MeetingConfig.meetingId);
        if (meetingService != null) {
            params.put("b_pmi", meetingService.getCurrentMeetingID());
        }
        params.put("meetingnickname", MeetingConfig.nickname);
        String eventId = "";
        switch (code) {
            case 1:
                eventId = "B110002";
                break;
            case 2:
                eventId = "B110003";
                break;
            case 3:
                eventId = "B110004";
                break;
            case 4:
                eventId = "B110005";
                break;
            case 5:
                eventId = "B110006";
                break;
            case 6:
                eventId = "B110007";
                break;
            case 11:
                eventId = "B110011";
                Analytics.onEvent(eventId, params);
                return;
            case 12:
                eventId = "B110012";
                Analytics.onEvent(eventId, params);
                return;
        }
        Analytics.onEvent(eventId, params);
    }

    /**
     * Sends the same common parameters as reportEventByCode, with an explicit event id.
     */
    private void reportEvent(String eventId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("d_time", TimeUtils.format(System.currentTimeMillis()));
        params.put("meetingid", MeetingConfig.meetingId);
        if (meetingService != null) {
            params.put("b_pmi", meetingService.getCurrentMeetingID());
        }
        params.put("meetingnickname", MeetingConfig.nickname);
        Analytics.onEvent(eventId, params);
    }

    /**
     * Registers EventBus and a NetworkWatcher. Going offline and disconnecting both show the same
     * toast; coming back online does nothing.
     */
    private void registerListener() {
        registerEventBus();
        networkWatcher = new NetworkWatcher(this);
        networkWatcher.setCallback(new NetworkWatcher.NetworkCallback() {

            @Override
            public void onOffline() {
                ToastUtils.makeText(ElsaviaMeetingActivity.this, (ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.str_meeting)), 0).show();
            }

            @Override
            public void onDisconnected() {
                ToastUtils.makeText(ElsaviaMeetingActivity.this, (ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.str_meeting)), 0).show();
            }

            @Override
            public void onOnline() {
            }
        });
    }

    private void registerEventBus() {
        // On API 19 and below EventBus is not registered, so onUserEvent receives nothing on those
        // releases; unregisterEventBus applies the same version check.
        if (Build.VERSION.SDK_INT <= 19) {
            Logger.e("===当前不注册eventbus", "---");
            return;
        }
        EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        if (Build.VERSION.SDK_INT > 19) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Clears the system microphone mute if it is set. It also keeps the AudioManager for the
     * speaker and route code; onDestroy restores normal mode and the speakerphone on it.
     */
    private void unmuteMicrophoneIfMuted() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isMicrophoneMute()) {
            audioManager.setMicrophoneMute(false);
        }
    }

    /**
     * Called by the SDK when the view switches to waiting for the meeting to join. It uses the
     * same leaveDialog field as showLeaveMeetingDialog: whichever method creates the dialog first
     * sets its texts and listener, and a dialog that is already showing is left as it is.
     */
    @Override public void switchViewToWaitingJoinView() {
        Logger.e("出现等待会议 switchViewToWaitingJoinView:", "--是否主持人" + meetingService.isMeetingHost());
        if (leaveDialog != null && leaveDialog.isShowing()) return;
        if (leaveDialog == null) {
            leaveDialog = new CloudDialog(this, R.style.MyDialog);
            leaveDialog.setTitle(ResourceUtils.getString(this, R.string.ifly_title_leave_meeting));
            leaveDialog.setTips(ResourceUtils.getString(this, R.string.leave_l1_complete));
            leaveDialog.setButtons("", ResourceUtils.getString(this, R.string.l1_quit));
            leaveDialog.setListener(new CloudDialog.ConfirmDialogListener() {

                @Override
                public void onConfirm() {
                    // forceOccupied makes onDestroy reset MeetingConfig. Auto reconnect is turned
                    // off only when the socket was connected, so a socket that is already closed
                    // keeps its setting.
                    forceOccupied = true;
                    if (socketClient.isConnected()) {
                        socketClient.disconnect();
                        socketClient.setAutoReconnect(false);
                    }
                    meetingService.leaveCurrentMeeting(true);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        if (!isDestroyed() && !isFinishing()) {
            leaveDialog.show();
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The superclass handler is skipped only for request code 1015 with exactly one
        // permission, RECORD_AUDIO; every other result still goes to it. The loop below then
        // checks each returned permission.
        if (permissions.length != 1 || !permissions[0].equals(Manifest.permission.RECORD_AUDIO) || requestCode != 1015) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (!ArrayUtils.isEmpty(permissions)) {
            int size = permissions.length;
            for (int i = 0; i < size; i++) {
                String permission = ArrayUtils.isEmpty(permissions) ? "" : permissions[i];
                int result = grantResults[i];
                // A denied microphone tells the server the audio is off, and a denied camera tells
                // it the camera is off; both show a toast pointing to settings.
                if (result != PackageManager.PERMISSION_GRANTED) {
                    if (Manifest.permission.RECORD_AUDIO.equalsIgnoreCase(permission)) {
                        Logger.e("麦克风被禁", "---");
                        sendMuteAudioCommand(true);
                        ToastUtils.makeText(this, getResources().getString(R.string.go_settoing), 0).show();
                    } else if (Manifest.permission.CAMERA.equalsIgnoreCase(permission)) {
                        Logger.e("摄像头被禁止", "---");
                        ToastUtils.makeText(this, getResources().getString(R.string.go_settoing), 0).show();
                        sendMuteVideoCommand(true);
                    }
                }
            }
        }
    }

    private void initMeetingSession() {
        // Gets the in-meeting service and its share, chat, annotation and UI controllers, then
        // adds this activity and two listener objects. unregisterListeners removes the same three
        // listeners and the share listener in onDestroy, so these references have to stay in
        // fields.
        if (meetingService == null) {
            meetingService = ZoomSDK.getInstance().getInMeetingService();
        }
        // listen for meeting service events on this activity
        ZoomSDK.getInstance().getMeetingService().addListener(this);
        inMeetingListener = new InMeetingListener();
        meetingService.addListener(inMeetingListener);
        meetingListenerImpl = new MeetingListenerImpl();
        meetingService.addListener(meetingListenerImpl);
        meetingHelper = meetingService.getInMeetingShareController();
        chatController = meetingService.getInMeetingChatController();
        presenterHelper = meetingService.getInMeetingAnnotationController();
        audioToolbar = meetingService.getInMeetingUIController();
        meetingHelper.addListener(this);
        // With isVideoOn configured, the camera button starts in its muted state.
        if (MeetingConfig.isVideoOn) {
            Logger.e("videos -进来videos关闭-", "--");
            updateVideoStatus(true);
        }
    }

    /**
     * On the "logout" action, the close event is posted and transcription released before the
     * activity finishes. The service call then follows, based on isMeetingHost().
     */
    class CloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            EventBus.getDefault().post(new CloseEvent(0));
            releaseTranscribe(true);
            finish();
            if (meetingService.isMeetingHost()) {
                meetingService.leaveCurrentMeeting(true);
            } else {
                meetingService.leaveCurrentMeeting(false);
            }
        }
    }

    /**
     * Scope of a transcription request. When the server confirms transcription for a host, ALL
     * also turns translation on; TRANSCIBE does not.
     */
    enum TranscribeScope {

        TRANSCIBE, ALL
    }
    private RelativeLayout rootLayout;
    private ImageView cameraHiddenIcon;
    private ImageView audioIcon;
    private RelativeLayout clickableLayout;
    private CustomSubtitleView emptyMessageView;
    private LinearLayout waitingAudioButton;
    private LinearLayout waitingCameraLayout;
    private ImageView waitingGifIcon;
    private Handler voipHandler;
    private TextView raiseHandText;
    private TextView redBadgeText;
    private TextView tipsText;
    private RelativeLayout emptyContainer;
    private ImageView attendeeToggle;
    private ImageView audioSwitchIcon;
    private View dividerLine;
    private View videoBottomLayout;
    boolean isHostSharing;

    enum TextMode {
        TRANSCIBE,
        ALL
    }
    /**
     * True when applyOrientation ran with 0, which updateLayoutOrientation passes when the screen
     * height is smaller than its width. It is passed to every popup's updateOrientation and
     * chooses the badge margins.
     */
    private boolean controlEnabled;
    /**
     * Set by animateBars to its needTop argument, so it is true while the bars are slid away. The
     * tap handler inverts it to toggle them.
     */
    private boolean isShareActive;
    /**
     * User id of the current sharer, or -1 once onShareActiveUser reports that sharing stopped. A
     * tap while this user is the sharer does not toggle the bars.
     */
    private long activeShareUserId;
    /**
     * Share-type chooser dialog created by showHostMenu. The tap handler reads its share type, and
     * dismissAllDialogs closes it.
     */
    private ScreenShareMode displayMode;

    // Retries connecting VoIP audio every 500 ms until audio is connected
    private void initVoipHandler() {
        voipHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // When audio is already connected the message does nothing and nothing is
                // reposted, so the retry loop ends by itself.
                boolean audioConnected = isAudioConnected();
                Logger.e("InMeetingListener", "audioConnected -- " + audioConnected);
                if (!audioConnected) {
                    boolean voipConnected = ElsaviaMeetingActivity.this.connectVoIP();
                    Logger.e("InMeetingListener", "connectVoIP -- " + voipConnected);
                    if (!voipConnected) {
                        voipHandler.sendEmptyMessageDelayed(0, 500L);
                    } else {
                        voipHandler.removeMessages(0);
                    }
                }
            }
        };
    }

    /**
     * Removes any pending retry and sets the handler to null. setAudioMute and
     * checkAudioConnection check for null, so later audio callbacks stop posting retries.
     */
    private void releaseVoipHandler() {
        if (voipHandler != null) {
            voipHandler.removeCallbacksAndMessages(null);
            voipHandler = null;
        }
    }

    private void initView() {
        // Binds the views, sets the click listeners and builds the transcript list. It must run
        // before any callback that touches these fields; the listeners it installs call back into
        // onClick.
        meetingTimeText = findViewById(R.id.tv_meeting_time);
        subtitleView = findViewById(R.id.subtitle_view);
        emptyMessageView = findViewById(R.id.subtitle_view2);
        shareOverlay = findViewById(R.id.switch_screen);
        switchScreenIcon = findViewById(R.id.iv_switch_screen);
        View submitLandscape = findViewById(R.id.submit_landscape_layout);
        closeView = findViewById(R.id.meeting_video_bottom);
        // The bottom close area stays hidden until onMeetingConnected or a popup's onClose shows
        // it.
        closeView.setVisibility(View.GONE);
        videoBottomLayout = findViewById(R.id.video_buttomm_layout);
        videoBottomBar = findViewById(R.id.ll_video_bottom);
        bottomBar = findViewById(R.id.bottom_layout);
        connectingText = findViewById(R.id.tv_connecting);
        bottomPanel = findViewById(R.id.ll_text_model);
        RelativeLayout backButton = findViewById(R.id.iv_text_model_back);
        textRecyclerView = findViewById(R.id.voice_text_rv);
        raiseHandLayout = findViewById(R.id.layout_raise);
        raiseHandText = findViewById(R.id.tv_raise_hand_count);
        showMoreIcon = findViewById(R.id.iv_show_more);
        showMoreIcon.setOnClickListener(this);
        CustomLayoutManager layoutManager = new CustomLayoutManager(this);
        textRecyclerView.setLayoutManager(layoutManager);
        // The adapter receives voiceTexts itself, so transcript updates only need a notify call to
        // appear.
        textAdapter = new VideoTextAdapter(this, voiceTexts);
        // With no item animator, the frequent notifyItemChanged calls from notifyTextChanged
        // redraw rows in place instead of running change animations.
        textRecyclerView.setItemAnimator(null);
        textRecyclerView.setAdapter(textAdapter);
        searchInput = findViewById(R.id.et_search);
        // Must come after the searchInput lookup, because it also installs a focus listener on
        // that field.
        initScrollListeners();
        // Starts the dot animation on connectingText, which is already bound at this point.
        startConnectingDots();
        bottomBar.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        videoLayout = findViewById(R.id.layout_content);
        infoText = findViewById(R.id.leave_meeting_video);
        if (MeetingConfig.isHost) {
            infoText.setText(R.string.ifly_txt_end_now);
        }
        cameraLayout = findViewById(R.id.layout_camera);
        audioButton = findViewById(R.id.layout_mute);
        audioText = findViewById(R.id.tv_mute);
        cameraText = findViewById(R.id.tv_camera);
        LinearLayout shareLayout = findViewById(R.id.layout_share);
        LinearLayout memberLayout = findViewById(R.id.layout_member);
        cameraHiddenIcon = findViewById(R.id.img_camera);
        // The camera-flip and audio-route icons stay hidden until the meeting connects.
        // onMeetingConnected shows the audio icon, and updateVideoStatus shows the camera icon
        // while video is on.
        cameraHiddenIcon.setVisibility(View.INVISIBLE);
        audioIcon = findViewById(R.id.img_voice);
        audioIcon.setVisibility(View.INVISIBLE);
        tvTitle = findViewById(R.id.tv_meetingid);
        rootLayout = findViewById(R.id.meeting_title_layout);
        connectingBackground = findViewById(R.id.rl_title);
        redBadgeText = findViewById(R.id.tv_red_view);
        lockIcon = findViewById(R.id.iv_member);
        redBadgeText.setVisibility(View.GONE);
        RelativeLayout moreLayout = (RelativeLayout) findViewById(R.id.layout_more);
        stopShareButton = findViewById(R.id.btn_stop_share);
        tipsLayout = findViewById(R.id.meeting_title_tips);
        tipsText = findViewById(R.id.tv_tips);
        tipsIcon = findViewById(R.id.img_tips);
        RelativeLayout inviteLayout = (RelativeLayout) findViewById(R.id.layout_invite);
        closeBanner = findViewById(R.id.tips_layout);
        ImageView closeIcon = findViewById(R.id.cloud_close);
        closeIcon.setOnClickListener(this);


        invitePopup = findViewById(R.id.pop_invite);
        memberText = findViewById(R.id.tv_member);
        audioSwitchIcon = findViewById(R.id.iv_title);
        clickableLayout = findViewById(R.id.rl_meeting_id);
        waitingRoomView = findViewById(R.id.video_waiting_room);
        waitingCameraLayout = findViewById(R.id.layout_camera_waiting_room);
        waitingCameraLayout.setOnClickListener(this);
        waitingAudioButton = findViewById(R.id.layout_mute_waiting_room);
        waitingGifIcon = findViewById(R.id.iv_gif_waiting_room);
        prevPageButton = findViewById(R.id.iv_up);
        downIcon = findViewById(R.id.iv_down);
        prevPageButton.setOnClickListener(this);
        downIcon.setOnClickListener(this);
        countText = findViewById(R.id.tv_count);
        clearIcon = findViewById(R.id.iv_clean);
        dividerLine = findViewById(R.id.view_line);
        goBottomButton = findViewById(R.id.iv_go_to_bottom);
        attendeeToggle = findViewById(R.id.iv_show_attendee);
        emptyContainer = findViewById(R.id.rl_no_msg);
        goBottomButton.setOnClickListener(this);
        // With an empty search box this hides the paging controls.
        updateSearchBarVisibility(false);
        // setOnFocusChangeListener keeps a single listener, so the one installed here replaces the
        // one from initScrollListeners. This one both hides the keyboard and restores autoScroll.
        initSearchListeners();
        attendeeToggle.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        waitingAudioButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        infoText.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        memberLayout.setOnClickListener(this);
        audioIcon.setOnClickListener(this);
        stopShareButton.setOnClickListener(this);
        cameraHiddenIcon.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        raiseHandLayout.setOnClickListener(this);
        shareOverlay.setOnClickListener(this);
        submitLandscape.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        subtitleView.setOnClickListener(this);
        tvTitle.setText(getMeetingId());

        // The same weak reference is shared with MeetingContext and SubtitleManager, and popups
        // and limit dialogs later use it as their context.
        weakReference = new WeakReference<>(this);
        MeetingContext.setActivityRef(weakReference);

        subtitleManager = SubtitleManager.getInstance(weakReference);
        // While a share is shown, a tap on the draggable video view hides the invite tip.
        videoLayout.setOnClickListener(new VDHLayout.OnDragClickListener() {
            @Override
            public void onDragViewTapped() {
                if (isSharing) {
                    showInviteTips(false);
                }
            }
        });

        // Applies margins and popup orientation for the current screen shape; it needs the views
        // bound above.
        updateLayoutOrientation();
        initGestureDetector();
    }

    private void initGestureDetector() {
        // dispatchTouchEvent feeds it every touch before normal dispatch, and its return values do
        // not stop the views from receiving the event. Only single taps act: they toggle the title
        // and bottom bars.
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The bars do not toggle while this user shares the screen, while this user is the
                // active sharer, or when taps are disabled in config.
                if (displayMode != null) {
                    ScreenShareMode.ShareType shareType = displayMode.getShareType();
                    if (shareType == ScreenShareMode.ShareType.SCREEN && isHostSharing) {
                        return true;
                    }
                }

                if (meetingService.isMyself(activeShareUserId)) {
                    return true;
                }

                if (MeetingConfig.isTapDisabled) {
                    return true;
                }

                // Filled lazily with the screen height on the first tap if updateLayoutOrientation
                // has not set it.
                if (layout_height == 0) {
                    layout_height = DisplayUtils.getScreenHeight(ElsaviaMeetingActivity.this);
                }

                int[] location = new int[2];
                videoBottomLayout.getLocationOnScreen(location);

                // Toggle the bars only for taps between the title bar and the bottom bar
                if (e.getRawY() > rootLayout.getHeight() + getStatusBarHeight() && e.getRawY() < location[1]) {
                    if (e.getAction() == MotionEvent.ACTION_UP) {
                        // isShareActive is true while the bars are hidden, so a tap then shows
                        // them, and a tap while they are shown hides them.
                        animateBars(!isShareActive);
                    }
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Logger.d("MyMeetingActivity", "onFling -- " + e1.getX() + " -- " + e2.getX());
                // Swipes of more than 50 px to the left or right are only logged.
                int FLING_MIN_DISTANCE = 50;
                if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE) {
                    Logger.d("MyMeetingActivity", "onFling -- 左滑");

                } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE) {
                    Logger.d("MyMeetingActivity", "onFling -- 右滑");

                }
                return true;
            }
        });
    }

    private void initSearchListeners() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit restarts the search at match 1. The -2 in lastMatchIndex keeps
                // highlightMatch from skipping the first highlight.
                lastMatchIndex = -2;
                currentMatchIndex = 1;
                if (s != null && s.length() > 0) {
                    Logger.e("lumo", s.toString());
                    // The keyword is lower-cased and then quoted, so regex characters are taken
                    // literally: typing a(b searches for the three characters a, ( and b.
                    String keyword = s.toString().toLowerCase();
                    keyword = Pattern.quote(keyword);
                    textAdapter.setKeyword(keyword);
                    pattern = Pattern.compile(keyword);
                    // Matches are counted before the highlight, because highlightMatch finds a
                    // match by its count number.
                    rematchSearch();
                    highlightMatch(1);
                    refreshTextList(true);
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    // An empty box clears the highlight, the count and the paging controls, and a
                    // full refresh shows every entry again.
                    textAdapter.setKeyword("");
                    highlightMatch(-1);
                    matchCount = 0;
                    refreshTextList(true);
                    updateSearchBarVisibility(false);
                    clearIcon.setVisibility(View.GONE);
                }
            }
        });

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.e("lumo", "" + hasFocus);
                if (!hasFocus) {
                    KeyboardUtils.hideKeyboardFromView(searchInput);
                }
                // Auto-scrolling resumes only when focus leaves an empty box, so an active search
                // keeps the list where it is.
                if (!hasFocus && TextUtils.isEmpty(searchInput.getText())) {
                    autoScroll = true;
                }
            }
        });

        searchInput.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern compile = Pattern.compile("[a-zA-Z0-9\u4E00-\u9FA5_(),，：、（）—-]+");
                if (!compile.matcher(source.toString()).matches()) {
                    return "";
                }
                return null;
            }
        }, new InputFilter.LengthFilter(50)});


        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only drops focus, and the focus listener then hides the keyboard.
                // Returning false leaves the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchInput.clearFocus();
                }
                return false;
            }
        });
    }

    private void updateScrollButtons() {
        // While auto-scrolling is off, the go-to-bottom button is hidden only when the last
        // visible position is greater than voiceTexts.size() - 1: with 20 entries, a last visible
        // position of 20 hides it and 19 shows it. While auto-scrolling is on, the button is
        // hidden only if the search box is empty and unfocused.
        if (!autoScroll) {
            RecyclerView.LayoutManager layoutManager = textRecyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                if (voiceTexts.size() - 1 < lastVisiblePosition) {
                    goBottomButton.setVisibility(View.GONE);
                } else {
                    goBottomButton.setVisibility(View.VISIBLE);
                }
            }
        } else if (TextUtils.isEmpty(searchInput.getText()) && !searchInput.hasFocus()) {
            goBottomButton.setVisibility(View.GONE);
        }
    }

    private void highlightMatch(int targetIndex) {
        // Selects the match whose running count equals targetIndex and scrolls to its entry; -1
        // clears the selection. A repeat of the last index is skipped unless it is 0.
        // rematchSearch numbers counts 1..matchCount across the list, so at most one match has a
        // given count.
        if (targetIndex == lastMatchIndex && targetIndex != 0) {
            return;
        }
        if (targetIndex == -1) {
            textAdapter.setSelectedMatch(null);
        } else if (!TextUtils.isEmpty(searchInput.getText())) {
            for (int i = 0; i < voiceTexts.size(); i++) {
                List<AlreadyMatcherText> matcherTexts = voiceTexts.get(i).getAlreadyMatcherTexts();
                for (int j = 0; j < matcherTexts.size(); j++) {
                    if (matcherTexts.get(j).getCount() == targetIndex) {
                        textAdapter.setSelectedMatch(matcherTexts.get(j));
                        textRecyclerView.smoothScrollToPosition(matcherTexts.get(j).getPosition());
                        textAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
        // Any highlight, even a cleared one, stops auto-scrolling so the chosen match stays in
        // view. The 5 s restore runnable is not posted here.
        autoScroll = false;
        updateScrollButtons();
        lastMatchIndex = targetIndex;
    }

    public ArrayList<VoiceTextBean> getVoiceTexts() {
        return voiceTexts;
    }

    private void toggleRaiseHand() {
        // Toggles this user's raised hand while connected, then reads the SDK state again to
        // update the bottom popup.
        if (meetingService == null) return;
        if (meetingService.isMeetingConnected()) {
            if (meetingService.getMyUserInfo().isRaisedHand()) {
                meetingService.lowerHand(MeetingConfig.raiseHandType);
            } else {
                meetingService.raiseMyHand();
            }
            bottomPopup.setRaisedHand(meetingService.getMyUserInfo().isRaisedHand());
        }
    }

    private int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension and returns 0 when it does not
        // exist.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return getResources().getDimensionPixelSize(resId);
        }

        return 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initScrollListeners() {
        // Created on the main thread in onCreate, so its runnable and the retry tasks from
        // openSubmitControl run there. onDestroy removes everything queued on it.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                autoScroll = true;
            }
        };
        textRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list first drops search focus, which closes the keyboard.
                if (searchInput.hasFocus()) {
                    searchInput.clearFocus();
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        autoScroll = false;
                        handler.removeCallbacks(runnable);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Resume auto-scrolling 5 s after the user lets go
                        handler.postDelayed(runnable, 5000);
                        break;
                }
                // Returning false leaves the event to the RecyclerView, so scrolling still works.
                return false;
            }
        });

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && TextUtils.isEmpty(searchInput.getText())) {
                    autoScroll = true;
                }
            }
        });

        textRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Updates the go-to-bottom button whenever scrolling goes idle or dragging starts,
                // but not during the settling phase of a fling.
                if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
                    updateScrollButtons();
                }
            }
        });
    }

    /**
     * Unread chat message count shown on redBadgeText. onChatMessageReceived increments it and
     * opening the chat resets it.
     */
    private volatile int badgeCount;

    private void updateRaiseHandBadge(int badgeCount) {
        // Positions and fills the red badge. The right margin depends on the number of digits and
        // on controlEnabled: 7 gives 22 dp or 10 dp, 42 gives 16 dp or 4 dp, and 150 gives 12 dp
        // or 0 with the text shown as 99+. A count of zero or less hides the badge.
        this.badgeCount = badgeCount;
        RelativeLayout.LayoutParams badgeLayoutParams = (RelativeLayout.LayoutParams) redBadgeText.getLayoutParams();
        String badgeText = String.valueOf(badgeCount);
        if (badgeCount > 0) {
            if (badgeCount < 10) {
                if (controlEnabled) {
                    badgeLayoutParams.rightMargin = DisplayUtils.dip2px(ElsaviaMeetingActivity.this, 22.0f);
                } else {
                    badgeLayoutParams.rightMargin = DisplayUtils.dip2px(ElsaviaMeetingActivity.this, 10.0f);
                }

            } else if (badgeCount >= 10 && badgeCount < 100) {
                if (controlEnabled) {
                    badgeLayoutParams.rightMargin = DisplayUtils.dip2px(ElsaviaMeetingActivity.this, 16.0f);

                } else {
                    badgeLayoutParams.rightMargin = DisplayUtils.dip2px(ElsaviaMeetingActivity.this, 4.0f);
                }
            } else if (badgeCount >= 100) {
                if (controlEnabled) {
                    badgeLayoutParams.rightMargin = DisplayUtils.dip2px(ElsaviaMeetingActivity.this, 12.0f);
                } else {
                    badgeLayoutParams.rightMargin = 0;
                }
                badgeText = "99+";
            }
            redBadgeText.setLayoutParams(badgeLayoutParams);
            redBadgeText.setText(badgeText);
            redBadgeText.setVisibility(View.VISIBLE);
        } else {
            redBadgeText.setVisibility(View.GONE);
        }
    }
    private com.elsavia.cloudmeetingsdk.view.dialog.CloudDialog lockDialog;
    /**
     * Step of the three-step dot cycle 0, 1, 2, 0 for the connecting title; connectingMessageState
     * does the same for the transcript placeholder.
     */
    private int connectingDotsState;
    private int connectingMessageState;

    // Cycles the trailing dots of the "connecting" text every 500 ms.
    private void startConnectingDots() {
        // Results are delivered on the main thread, so the text can be set directly. Ticks after
        // isStopped becomes true leave the text unchanged. onMeetingConnected or onDestroy
        // disposes the subscription.
        connectingDisposable = Observable.interval(0, 500, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick) throws Exception {
                if (isStopped) {
                    return;
                }
                switch (connectingDotsState) {
                    case 0:
                        connectingText.setText(getString(R.string.connecting_meeting) + ".");
                        connectingDotsState = 1;
                        break;
                    case 1:
                        connectingText.setText(getString(R.string.connecting_meeting) + "..");
                        connectingDotsState = 2;
                        break;
                    case 2:
                        connectingText.setText(getString(R.string.connecting_meeting) + "...");
                        connectingDotsState = 0;
                        break;
                    default:
                    break;
                }
            }
        });
    }

    private void startConnectingMessage(boolean isOpen) {
        // At most one placeholder animation runs, because a non-null messageTimer makes later
        // calls do nothing. With isOpen the text also goes to the subtitle overlay and the control
        // popup. Each suffix is three characters long, padded with spaces, so the text keeps the
        // same length on every tick.
        if (messageTimer == null) {
            messageTimer = Observable.interval(0, 500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long tick) throws Exception {
                    // Once the socket is open, the next tick disposes this timer and clears the
                    // subtitle views through releaseResources; that also lets a later call start a
                    // new timer.
                    if (isStopped) {
                        releaseResources();
                        return;
                    }
                    switch (connectingMessageState) {
                        case 0:
                            showEmptyView(getString(R.string.msg_connecting) + ".  ");
                            if (isOpen) {
                                setEmptyMessage(getString(R.string.msg_connecting) + ".  ");
                            }
                            connectingMessageState = 1;
                            break;
                        case 1:
                            showEmptyView(getString(R.string.msg_connecting) + ".. ");
                            if (isOpen) {
                                setEmptyMessage(getString(R.string.msg_connecting) + ".. ");
                            }
                            connectingMessageState = 2;
                            break;
                        case 2:
                            showEmptyView(getString(R.string.msg_connecting) + "...");
                            if (isOpen) {
                                setEmptyMessage(getString(R.string.msg_connecting) + "...");
                            }
                            connectingMessageState = 0;
                        break;
                    default:
                        break;
                    }
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch passes through the gesture detector first, and normal dispatch then
        // continues whatever the detector returned.
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**打开传写对话框*/
    private void showOpenTransferDialog() {
        if (isDestroyed()) return;
        // Created once and reused. Both buttons store OPEN_TRANSFER_NO_PROMPT: the left button
        // stores the checkbox value, and the right button stores its isOpen argument before asking
        // the server for full transcription.
        if (openTransferDialog == null) {
            openTransferDialog = new com.elsavia.cloudmeetingsdk.view.dialog.CheckDialog(this, R.style.MyDialog);
            openTransferDialog.setTitle(ResourceUtils.getString(this, R.string.dialog_title_open_transfer));
            openTransferDialog.setTips(ResourceUtils.getString(this, R.string.dialog_tips_open_transfer));
            openTransferDialog.setButtonText(ResourceUtils.getString(this, R.string.dialog_btn_keep_close),ResourceUtils.getString(this, R.string.dialog_btn_open_transfer));
            openTransferDialog.setDialogListener(new com.elsavia.cloudmeetingsdk.view.dialog.CheckDialog.CheckDialogListener() {
                @Override
                public void onLeftClick(boolean isNoPrompt) {
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.OPEN_TRANSFER_NO_PROMPT, isNoPrompt);
                }

                @Override
                public void onRightClick(boolean isOpen) {
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.OPEN_TRANSFER_NO_PROMPT, isOpen);
                    // Passing false takes the branch that sends SWITCH_TRANSCRIBE on once the
                    // socket is connected, with scope ALL so that translation follows.
                    openSubmitControl(false, TranscribeScope.ALL);
                }
            });
        }
        openTransferDialog.show();
    }

    private void showCloseTransferDialog() {
        if (isDestroyed()) return;
        // Created once. Y010003 is reported every time the dialog is shown; confirming switches
        // transcription off on the server with scope ALL and reports Y010004.
        Analytics.onEvent("Y010003");
        if (closeTransferDialog == null) {
            closeTransferDialog = new com.elsavia.cloudmeetingsdk.view.dialog.CloudDialog(this, R.style.MyDialog);
            closeTransferDialog.setTitle(ResourceUtils.getString(this, R.string.txt_close_transfer));
            closeTransferDialog.setTips(ResourceUtils.getString(this, R.string.tip_close_transfer));
            closeTransferDialog.setButtons(ResourceUtils.getString(this, R.string.cancel), ResourceUtils.getString(this, R.string.ifly_btn_close_transfer));
            closeTransferDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            closeTransferDialog.setListener(new com.elsavia.cloudmeetingsdk.view.dialog.CloudDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    submitScope = TranscribeScope.ALL;
                    sendSwitchTranscribe(false);
                    Analytics.onEvent("Y010004");
                }

                @Override
                public void onCancel() {
                }
            });
        }
        closeTransferDialog.show();
    }

    private void showMeetingMenu() {
        // Builds the bottom popup once and refreshes its host, raise-hand, raised-hand and badge
        // state, but does not show it. showMoreMenu calls this on first use and shows the popup
        // itself.
        if (bottomPopup == null) {
            bottomPopup = new BottomPopup(this, new BottomPopup.OnMenuListener() {
                @Override
                public void onShareScreenClick() {
                    showShareScreenDialog();
                }

                @Override
                public void onShareStatusClick() {
                    // Drops any queued MSG_HIDE message so that only this explicit check with argument
                    // 2 runs.
                    if (uiHandler.hasMessages(MSG_HIDE)) {
                        uiHandler.removeMessages(MSG_HIDE);
                    }
                    checkShareStatus(2);
                }

                @Override
                public void onRaiseHandClick() {
                    toggleRaiseHand();
                }

                @Override
                public void onChatClick() {
                    // Opening the chat resets the unread count, and chatOpened stops later
                    // messages from being counted until onResume.
                    chatOpened = true;
                    badgeCount = 0;
                    updateRaiseHandBadge(badgeCount);
                    ConfChatFragment.show(ElsaviaMeetingActivity.this, 0);
                }

                @Override
                public void onClose() {
                    closeView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onMeetingOptionClick() {
                    if (null != meetingService && meetingService.isMeetingConnected()) {
                        meetingService.showMeetingOptions();
                    }
                }
                @Override
                public void onPermissionClick() {
                    showPermissionPopup();
                }
            });
        }
        // The SDK host flag is used when the service exists; otherwise the configured role is
        // used.
        bottomPopup.setHost(meetingService != null ? meetingService.isMeetingHost() : MeetingConfig.isHost);
        bottomPopup.setRaiseHandVisible(mIsHost && participantNames.size() > 0);
        bottomPopup.setRaisedHand(meetingService.getMyUserInfo().isRaisedHand());
        bottomPopup.setBadgeCount(badgeCount);
    }



    private void showPermissionPopup() {
        // Builds the permission popup once. Its chat buttons set who attendees may chat with. Its
        // lock button opens a confirmation for the opposite of the SDK's current lock state; the
        // popup's own isLock argument is not used.
        if (permissionPopup == null) {
            permissionPopup = new ToolbarPopup(this, new ToolbarPopup.OnToolbarListener() {
                @Override
                public void onAllowEveryoneChat() {
                    chatController.changeAttendeeChatPriviledge(InMeetingChatController.MobileRTCMeetingChatPriviledge.Everyone_Publicly_And_Privately);
                }

                @Override
                public void onAllowHostOnlyChat() {
                    chatController.changeAttendeeChatPriviledge(InMeetingChatController.MobileRTCMeetingChatPriviledge.Host_Only);
                }

                @Override
                public void onDisallowChat() {
                    chatController.changeAttendeeChatPriviledge(InMeetingChatController.MobileRTCMeetingChatPriviledge.No_One);
                }

                @Override
                public void onLockClick(boolean isLock) {
                    showLockDialog(!meetingService.isMeetingLocked());
                }

                @Override
                public void onClose() {

                }
            });
        }
        // The popup state is refreshed on every call; the orientation is applied and the popup
        // shown only if it is not already visible.
        permissionPopup.refresh();
        permissionPopup.setMeetingLocked(meetingService.isMeetingLocked());
        if (!permissionPopup.isShowing()) {
            permissionPopup.updateOrientation(controlEnabled);
            ViewGroup rootView = findViewById(android.R.id.content);
            permissionPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void showLockDialog(final boolean lock) {
        // The dialog is created once, but its title, text and listener are set on every show so
        // they match the requested lock state.
        if (lockDialog == null) {
            lockDialog = new com.elsavia.cloudmeetingsdk.view.dialog.CloudDialog(this, R.style.MyDialog);
            lockDialog.setButtons(ResourceUtils.getString(this, R.string.cancel), ResourceUtils.getString(this, R.string.ok));
        }
        if (!lockDialog.isShowing()) {
            if (lock) {
                lockDialog.setTitle(ResourceUtils.getString(this, R.string.ifly_txt_lock_meeting));
                lockDialog.setTips(ResourceUtils.getString(this, R.string.ifly_tip_lock_meeting));
            } else {
                lockDialog.setTitle(ResourceUtils.getString(this, R.string.ifly_txt_unlock_meeting));
                lockDialog.setTips(ResourceUtils.getString(this, R.string.ifly_tip_unlock_meeting));
            }
            lockDialog.setListener(new com.elsavia.cloudmeetingsdk.view.dialog.CloudDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    if (meetingService != null) {
                        // The lock icon and the popup state change only when the SDK returns
                        // success; the analytics event is sent either way.
                        if(meetingService.lockMeeting(lock) == MobileRTCSDKError.SDKERR_SUCCESS) {
                            if (lock) {
                                lockIcon.setImageResource(R.mipmap.ifly_icon_meeting_lock);
                            } else {
                                lockIcon.setImageResource(R.mipmap.ifly_icon_l1member);
                            }
                            permissionPopup.setMeetingLocked(lock);
                        }
                        if (lock) {
                            Analytics.onEvent("Y010018");
                        } else {
                            Analytics.onEvent("Y010019");
                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            lockDialog.show();
        }
    }

    private void logSocketState() {
        // Besides logging, rebuilds the control popup for the current host role, using the SDK
        // value over the configured one when the service exists.
        Logger.e("@jsmith mSocketConnectRunnable1:", socketClient.isConnected() + "=======inMeetingService:" + meetingService.isMeetingHost() +"#######isHost:"+ MeetingConfig.isHost);
        showControlView(meetingService != null ? meetingService.isMeetingHost() : MeetingConfig.isHost);
    }

    private static final String TAG = "MyMeetingActivity";
    @Nullable private ParticipantsPopup controlView;


    private void showControlView(Boolean isHost) {

        // Every call replaces controlView with a new host or guest popup; callers that may have
        // one showing dismiss it first. The host callbacks check, in this order, a pending node
        // change, whether the socket is open (isStopped), the account type and the host role.
        if( isHost ) {
            controlView = new HostControlPopup(this, new HostControlPopup.ControlCallback() {

                @Override
                public void onClose() {
                    closeView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSwitchTranscribe(boolean on) {

                    if( changeNodePending ) {
                        ToastUtils.makeText(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this,
                                        R.string.msg_connecting_wait), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }

                    // While the socket is not open, the switch reconnects instead of sending
                    // anything.
                    if( !isStopped ) {

                        reconnect();
                        return;
                    }


                    // Turning transcription off needs a confirmation dialog. Turning it on is sent
                    // at once with scope ALL, and freeUserToastPending makes a following
                    // free-account response show a toast.
                    if( ! on ) {
                        showCloseTransferDialog();
                        return;
                    }
                    freeUserToastPending = true;
                    submitScope  = TranscribeScope.ALL;
                    sendSwitchTranscribe(true);
                    Analytics.onEvent("Y010005");
                }

                @Override
                public void onSwitchTranslate(boolean on) {

                    if( changeNodePending ) {
                        ToastUtils.makeText(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this,
                                        R.string.msg_connecting_wait), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }

                    if( ! isStopped ) {

                        ToastUtils.makeText(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.msg_meeting_server_error), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }

                    // Translation is refused for a non-transferable account. When the socket is
                    // down, the popup just closes.
                    if( ! isHostTransferable ) {
                        ToastUtils.makeText(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.toast_free_user), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }


                    if( ! socketClient.isConnected() ) {
                        controlView.dismiss();
                        return;
                    }
                    if( controlView.isHost() ) {
                        // Type "2" marks a translation switch made from this button;
                        // onSwitchTranslateResult shows guests a toast for it.
                        sendSwitchTranslate(on, "2");
                        HashMap<String, String> map = new HashMap<>();
                        if(on){
                            map.put("clickTranslaterBtn", "1");
                        }else{
                            map.put("clickTranslaterBtn", "0");
                        }
                        Analytics.onEvent("Y010006", map);
                    } else {
                        ToastUtils.makeText(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.L1_main_control_tips_close_host), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onSubtitleToggle(boolean on) {

                    if( changeNodePending ) {
                        ToastUtils.makeText(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this,
                                        R.string.msg_connecting_wait), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    // The host's subtitle choice is saved and applied at once. If the popup
                    // reports a free account, or no host role, the subtitle area shows the
                    // matching message instead of text.
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.KEY_SUBTITLE_ON, on);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("isHost", "1");
                    if(on){
                        map.put("clickZimuBtn", "1");
                    }else{
                        map.put("clickZimuBtn", "0");
                    }
                    Analytics.onEvent("Y010007", map);
                    setSubtitleVisible(on);
                    if( ! controlView.isPaidUser() ) {
                        setEmptyMessage(getString(R.string.toast_free_user));
                    } else if( ! controlView.isHost() ) {
                        setEmptyMessage(getString(R.string.msg_no_transfer_host));
                    }
                }

                @Override
                public void onSwapLanguages() {

                    if( changeNodePending ) {
                        ToastUtils.makeText(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this,
                                        R.string.msg_connecting_wait), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }

                    if( ! isStopped ) {

                        ToastUtils.makeText(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.msg_meeting_server_error), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }

                    if( ! isHostTransferable ) {
                        ToastUtils.makeText(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.toast_free_user), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }

                    if (controlView.isHost()) {
                        swapLanguages();
                    } else {
                        ToastUtils.makeText(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.L1_main_control_tips_close_host), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onTextModeSelected() {
                    controlView.dismiss();
                    switchTextMode(true);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("isHost", "1");
                    Analytics.onEvent("Y010008", map);
                }
            });

            // A new host popup has translation disabled while the account is not transferable.
            if( ! isHostTransferable ) {
                controlView.setTranslateEnabled(false);
            }

        } else {

            controlView = new GuestControlPopup(this, new GuestControlPopup.ControlCallback() {
                @Override
                public void onClose() {
                    closeView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSubtitleToggle(boolean on) {
                    if( changeNodePending ) {
                        ToastUtils.makeText(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this,
                                        R.string.msg_connecting_wait), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }

                    if( ! isStopped ) {
                        reconnect();
                        return;
                    }

                    // The guest path applies the opposite of the popup's current subtitle state
                    // instead of the on argument, then asks the server for the transcription
                    // status.
                    boolean isSubtitleOn = controlView.isSubtitleOn();
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.KEY_SUBTITLE_ON, on);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("isHost", "0");
                    if(on){
                        map.put("clickZimuBtn", "1");
                    }else{
                        map.put("clickZimuBtn", "0");
                    }
                    Analytics.onEvent("Y010007", map);
                    setSubtitleVisible(!isSubtitleOn);

                    querySubtitleStatus();
                }

                @Override
                public void onSwapLanguages() {

                    if( changeNodePending ) {
                        ToastUtils.makeText(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this,
                                        R.string.msg_connecting_wait), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    if( ! isStopped ) {

                        ToastUtils.makeText(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.msg_meeting_server_error), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }

                    if (controlView.isHost()) {
                        swapLanguages();
                    } else {
                        ToastUtils.makeText(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.L1_main_control_tips_close_host), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onTextModeSelected() {
                    controlView.dismiss();
                    switchTextMode(true);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("isHost", "0");
                    Analytics.onEvent("Y010008", map);
                }

            });
        }
        // Applies the current orientation to the new popup.
        controlView.updateOrientation(controlEnabled);
    }


    // 连接建立后再执行，未连接时每秒重试
    private void openSubmitControl(boolean isHost, @NonNull TranscribeScope scope) {

        // The scope is stored before the closing check, so it changes even when nothing is
        // scheduled. The first attempt runs one second after the call, not at once.
        submitScope = scope;
        Logger.e("openSubmitControl", "transferHost:" + isHost);

        if( isDestroyed() || isFinishing() ) {
            return;
        }


        // false sends SWITCH_TRANSCRIBE on once connected; true only sends CHECK_SUBTITLE_STATUS.
        if( !isHost ) {


            pendingTask = new Runnable() {
                @Override
                public void run() {
                    if( socketClient.isConnected() ) {
                        sendSwitchTranscribe(true);
                        handler.removeCallbacks(pendingTask);
                    } else {
                        handler.postDelayed(pendingTask, 1 * 1000);
                    }
                }
            };

            handler.postDelayed(pendingTask, 1 * 1000);

        } else {

            pendingTask = new Runnable() {
                @Override
                public void run() {
                    if( socketClient.isConnected() ) {
                        querySubtitleStatus();
                        handler.removeCallbacks(pendingTask);
                    } else {
                        handler.postDelayed(pendingTask, 1 * 1000);
                    }
                }
            };

            handler.postDelayed(pendingTask, 1 * 1000);

        }

    }

    private String getMeetingId() {

        // Returns MeetingConfig.MEETING_NUMBER as it is, which may be null or empty.
        String meetingNo = MeetingConfig.MEETING_NUMBER;
        StringUtils.isEmpty(MeetingConfig.MEETING_NUMBER);
        return meetingNo;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Applies layout margins and popup orientation again after each rotation or resize.
        super.onConfigurationChanged(newConfig);
        updateLayoutOrientation();
    }

    private void initOrientationListener() {
        // Created here but enabled only by the switch-screen button, and disabled when a share
        // ends. It rounds the sensor angle into buckets and, when the bucket changes, gives
        // orientation back to the system after a forced switch.
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (isFinishing()) {
                    return;
                }
                // 保存角度
                int lastOri = mOrientation;
                if (orientation == ORIENTATION_UNKNOWN) {
                    mOrientation = ORIENTATION_UNKNOWN;
                    return;
                }
                // Angles within 10 degrees of 0 count as 0. Elsewhere, only angles within 10
                // degrees of 90, 180 or 270 update the value: 95 becomes 90, while 130 keeps the
                // previous value, so lastOri equals mOrientation and nothing happens.
                if (orientation <= 350 && orientation >= 10) {
                    if (orientation > 80 && orientation < 100) {
                        mOrientation = 90;
                    } else if (orientation > 170 && orientation < 190) {
                        mOrientation = 180;
                    } else if (orientation > 260 && orientation < 280) {
                        mOrientation = 270;
                    }
                } else {
                    mOrientation = 0;
                }

                // 主持人共享时不跟随手机方向变化
                if (isHostSharing) {
                    return;
                }

                // 手机是否禁用方向感应
                try {
                    // With auto-rotate off in system settings, the forced orientation stays. A
                    // missing setting is only logged, and the check continues.
                    if (Settings.System.getInt(getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION) == 0) {
                        return;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }

                // 方向发生变化
                if (lastOri != mOrientation) {
                    // UNSPECIFIED lets the system choose the orientation again, undoing the fixed
                    // orientation set by the switch-screen button.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        };
    }

    private void showInviteTips(boolean show) {
        // Showing the tip marks the l1tips setting, which stops onWsOpen from showing it again,
        // and hides the tip automatically after 3 s. Hiding fades it out over 150 ms and then
        // removes it; nothing happens if the tip is already hidden or still fading.
        Log.e(TAG, "showInviteTips "+show);
        if(uiHandler.hasMessages(MSG_HIDE_INVITE_TIPS)){
            uiHandler.removeMessages(MSG_HIDE_INVITE_TIPS);
        }
        if(show) {
            SettingsManager.getInstance(this).setSetting("l1tips", true);
            invitePopup.setVisibility(View.VISIBLE);
            uiHandler.sendEmptyMessageDelayed(MSG_HIDE_INVITE_TIPS, 3 * 1000);
        }else {
            if(invitePopup.getVisibility() != View.VISIBLE){
                return;
            }
            if(inviteTipsAnimator != null && inviteTipsAnimator.isRunning()){
                return;
            }
            inviteTipsAnimator = ValueAnimator.ofFloat(1,0)
                    .setDuration((int)(0.15*1000));
            inviteTipsAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            inviteTipsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    float value = (float) animation.getAnimatedValue();
                    float alpha = value;
                    Log.e(TAG, value+" "+alpha);

                    invitePopup.setAlpha(alpha);
                }
            });
            inviteTipsAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    invitePopup.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
            inviteTipsAnimator.start();
        }
    }

    private void showTips(int type, String...args) {
        // Types 1, 2, 11 and 22 show mute-change toasts with their icons, type 5 shows a rename
        // toast using args[0], and type 7 says sharing is not possible now.
        switch (type) {
            case 1: {
                ToastUtils.showWithIcon(this, ResourceUtils.getString(this, R.string.tips_allmute), R.mipmap.ifly_icon_muteon);
                break;
            }
            case 2: {
                ToastUtils.showWithIcon(this, ResourceUtils.getString(this, R.string.tips_allmute_off), R.mipmap.ifly_icon_muteoff);
                break;
            }
            case 11: {
                ToastUtils.showWithIcon(this, ResourceUtils.getString(this, R.string.tips_mic_muteoff), R.mipmap.ifly_icon_muteoff);
                break;
            }
            case 22: {
                ToastUtils.showWithIcon(this, ResourceUtils.getString(this, R.string.tips_mic_muteon), R.mipmap.ifly_icon_muteon);
                break;
            }
            case 5: {
                ToastUtils.showWithIcon(this, ResourceUtils.getString(this, R.string.tips_userchangename, args[0]), 0);
                break;
            }
            case 7: {
                ToastUtils.showWithIcon(this, ResourceUtils.getString(this, R.string.tips_l1cantshare1), 0);
                break;
            }
        }

        if(tipsIcon != null && tipsText != null) {
            // The fade animator is built once: alpha goes from 1 to 0 over 3 s, and its listener
            // sets alpha to 1 on start and on cancel and to 0 at the end.
            if(tipsAnimator == null){
                tipsAnimator = ValueAnimator.ofFloat(1,0)
                        .setDuration(3*1000);
                tipsAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                tipsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        float value = (float) animation.getAnimatedValue();

                        tipsLayout.setAlpha(value);
                    }
                });
                tipsAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        tipsLayout.setAlpha(1);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        tipsLayout.setAlpha(0);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        tipsLayout.setAlpha(1);
                    }
                });
            }
            if(tipsAnimator.isRunning()){
                // Cancelling a running fade puts the tips layout back to full opacity through the
                // cancel listener.
                tipsAnimator.cancel();
            }
        }
    }

    /**
     * Resolves the list activity from a string resource. It falls back to
     * ElsaviaMeetingAttendeeListActivity when the class cannot be loaded, so it never returns
     * null.
     */
    @NonNull
    public static Class<?> getMeetingListActivityClass(@NonNull Context context) {

        String meetingListActivity = context.getString(R.string.zm_config_meeting_list_activity);
        Class clazz = null;
        try {
            clazz = Class.forName(meetingListActivity);
        } catch (Exception e) {
            Logger.e(TAG, "" + e.getMessage());
        }
        if( clazz == null) {
            clazz = MeetingListActivity.class;
        }
        return clazz;
    }
    private ParticipantSelectPopup participantPopup;
    private MeetingInfoPopup meetingInfoPopup;

    /**
     * Set true in onMeetingConnected. Until then, the leave button leaves without a dialog, the
     * speaker toggle does nothing, and a return to the waiting room uses the default media states.
     */
    private boolean isLeaving = false;
    private boolean subtitleSwitchOn;
    /**
     * Set by updateLayoutOrientation; it is true when the screen height is smaller than its width.
     * Popups receive it when they are shown.
     */
    private boolean isPortrait;

    //--------------------------------------------------------------------------
    //  Click event
    //--------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        // Shared click handler. After the debounce, every accepted click re-arms the 5 s auto-hide
        // of the bars, the view id then selects the action, and every click except the clear
        // button closes the keyboard.
        int id = v.getId();

        // 连续点击只响应一次
        if (isFastDoubleClick()) {
            return;
        }
        // Each accepted click drops any pending MSG_HIDE and queues a new one, so only one MSG_HIDE is
        // ever waiting and it fires 5 s after the last click.
        if (uiHandler.hasMessages(MSG_HIDE)) {
            uiHandler.removeMessages(MSG_HIDE);
        }
        uiHandler.sendEmptyMessageDelayed(MSG_HIDE, 1000 * 5);


        if (id == R.id.leave_meeting_video) {
            if (meetingService != null) {
                onLeaveClicked();
            }
        } else if (id == R.id.layout_mute) {
            // The analytics event is reported before the connection check, so taps made while not
            // connected are also counted.
            reportEventByCode(4);
            if (meetingService != null && !meetingService.isMeetingConnected()) {
                return;
            }

            toggleMicrophone();

        } else if (id == R.id.layout_share) {
            reportEventByCode(6);
            // Nothing can be shared while any share is active; tip 7 is shown instead.
            if (isSharing) {
                Logger.e("is sharing", "---");
                showTips(7, "");
                return;
            }

            showHostMenu();

        } else if (id == R.id.layout_raise) {
            // Returns only when the service exists and both isMeetingConnected() and isMeetingHost() are false.
            if (meetingService != null && !meetingService.isMeetingConnected() && !meetingService.isMeetingHost()) {
                return;
            }

            // The list screen receives this user's name, device id and mute states, and right
            // after the screen starts, the socket is asked for the attendee list.
            Intent intent = new Intent(ElsaviaMeetingActivity.this,
                    getMeetingListActivityClass(ElsaviaMeetingActivity.this));

            ParticipantBean participantsBean = new ParticipantBean();
            participantsBean.setName(MeetingConfig.userName);
            participantsBean.setDeviceId(MeetingConfig.deviceId);
            participantsBean.setInitiator(false);
            participantsBean.setSoundForbid(isAudioMuted());
            participantsBean.setCameraForbid(isVideoMuted());

            intent.putExtra("meeting_participant_info", participantsBean);

            startActivity(intent);

            WebSocketResult socketResult = new WebSocketResult();
            socketResult.setCommand("ATTENDEE_LIST");
            socketClient.send(JsonUtils.toJson(socketResult));

        } else if (id == R.id.layout_member) {
            if (meetingService != null && !meetingService.isMeetingConnected()) {
                return;
            }

            Intent intent = new Intent(ElsaviaMeetingActivity.this,
                    getMeetingListActivityClass(ElsaviaMeetingActivity.this));

            ParticipantBean participantsBean = new ParticipantBean();
            participantsBean.setName(MeetingConfig.userName);
            participantsBean.setDeviceId(MeetingConfig.deviceId);
            participantsBean.setInitiator(false);
            participantsBean.setSoundForbid(isAudioMuted());
            participantsBean.setCameraForbid(isVideoMuted());

            intent.putExtra("meeting_participant_info", participantsBean);

            startActivity(intent);

            WebSocketResult socketResult = new WebSocketResult();
            socketResult.setCommand("ATTENDEE_LIST");
            socketClient.send(JsonUtils.toJson(socketResult));

        } else if (id == R.id.layout_camera) {
            reportEventByCode(5);
            if (meetingService != null && !meetingService.isMeetingConnected()) {
                return;
            }

            toggleCamera();

        } else if (id == R.id.img_camera) {

            // 切换摄像头
            if (!isVideoMuted()) {
                // Switching to the next camera works only while video is on.
                meetingService.getInMeetingVideoController().switchToNextCamera();
            }
        } else if (id == R.id.img_voice) {  // 切换语音模式

            // Ignored until the meeting has connected. setSpeakerphone(true) turns the loudspeaker
            // on, so with isEarphoneMode true the audio moves to the speaker and the flag flips to
            // false.
            if (!isLeaving) {
                return;
            }

            Logger.e("switch voice", "==" + meetingService.getInMeetingAudioController().getLoudSpeakerStatus());

            setSpeakerphone(isEarphoneMode);
            isEarphoneMode = !isEarphoneMode;

        } else if (id == R.id.btn_stop_share) {
            stopShareIfActive();

        } else if (id == R.id.layout_invite) {
            showInviteTips(false);
            showInviteDialog();

        } else if (id == R.id.submit_portrait_layout || id == R.id.submit_landscape_layout) {
            if (meetingService == null || !meetingService.isMeetingConnected()) {
                return;
            }

            HashMap<String, String> informationMap = new HashMap<>();
            informationMap.put("isHost", MeetingConfig.isHost ? "1" : "0");
            Analytics.onEvent("Y010001", informationMap);

            // A host opens the control popup directly. A guest whose SUBTITLE_FLAG preference is
            // unset first asks the server for the transcription status.
            if (mIsHost) {
                showHostTip();
            } else {
                boolean showTipPortrait = PreferenceUtils.getBoolean(this, PrefKeys.SUBTITLE_FLAG, false);
                if (showTipPortrait) {
                    showHostTip();
                } else {
                    querySubtitleStatus();
                    showHostTip();
                }
            }

        } else if (id == R.id.rl_meeting_id || id == R.id.iv_title) {
            if (!MeetingConfig.meetingInfoDisabled) {
                showSubtitleSettings();
                fetchHostName();
            }
        } else if (id == R.id.iv_text_model_back) {
            switchTextMode(false);

        } else if (id == R.id.switch_screen) { // 切换屏幕

            // Forces the opposite orientation. The orientation listener is enabled when the sensor
            // can report angles, so turning the device later gives control back to the system.
            if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            } else {
                orientationListener.disable();
            }

        } else if (id == R.id.layout_camera_waiting_room) {
            // In the waiting room these toggles only change the stored defaults and the button
            // state; nothing is sent to the SDK or to the socket.
            MeetingConfig.waitingRoomVideoMuted = !MeetingConfig.waitingRoomVideoMuted;

            setWaitingRoomVideoMute(MeetingConfig.waitingRoomVideoMuted);

        } else if (id == R.id.layout_mute_waiting_room) {
            MeetingConfig.waitingRoomAudioMuted = !MeetingConfig.waitingRoomAudioMuted;

            setWaitingRoomAudioMute(MeetingConfig.waitingRoomAudioMuted);

        } else if (id == R.id.cloud_close) {
            closeBanner.setVisibility(View.GONE);

        } else if (id == R.id.layout_more) {
            showMoreMenu();

        } else if (id == R.id.subtitle_view) {
            // A tap on the subtitle view opens the transcript panel, unless the tap ends a drag.
            if (!subtitleView.isDragging()) {
                switchTextMode(true);
            }
        } else if (id == R.id.iv_up) {  // 上一条
            turnPage(true);
        } else if (id == R.id.iv_down) {  // 下一条

            turnPage(false);
        } else if (id == R.id.iv_clean) { // 清空
            // Stops following new text for 5 s and then clears the box; clearing runs the empty
            // branch of afterTextChanged, which resets the search.
            autoScroll = false;

            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 5000L);
            searchInput.setText("");

        } else if (id == R.id.iv_go_to_bottom) {
            goBottomButton.setVisibility(View.GONE);

            // Scrolls to position voiceTexts.size(), one past the index of the last entry.
            textRecyclerView.smoothScrollToPosition(voiceTexts.size());

        } else if (id == R.id.iv_show_attendee) {
            showParticipantList();

        } else if (id == R.id.iv_show_more) {
            ViewGroup root = findViewById(android.R.id.content);
            // Opens the control popup in its extended mode, anchored to the bottom of the content
            // view.
            controlView.setMoreMode(true);
            controlView.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        // Every click except the clear button hides the keyboard and drops search focus.
        if (id != R.id.iv_clean) {
            KeyboardUtils.hideKeyboardFromView(v);
            searchInput.clearFocus();
        }

        // The superclass click handling still runs for every id after the branches above.
        super.onClick(v);
    }

    /**
     * 显示或隐藏搜索栏的翻页控件
     */
    private void updateSearchBarVisibility(boolean single) {
        // When single is true, the paging controls are shown. Otherwise an empty box hides them,
        // and a non-empty box with no match shows them disabled with 0/0.
        if (single) {
            prevPageButton.setVisibility(View.VISIBLE);
            downIcon.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);

        } else {

            if (TextUtils.isEmpty(searchInput.getText())) {
                prevPageButton.setVisibility(View.GONE);
                downIcon.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
                countText.setVisibility(View.GONE);
            } else {
                prevPageButton.setVisibility(View.VISIBLE);
                downIcon.setVisibility(View.VISIBLE);
                dividerLine.setVisibility(View.VISIBLE);
                countText.setVisibility(View.VISIBLE);

                prevPageButton.setSelected(false);
                prevPageButton.setClickable(false);
                downIcon.setSelected(false);
                downIcon.setClickable(false);
                countText.setText("0/0");
            }
        }
    }

    /**
     * 搜索结果上下翻页
     */
    private void turnPage(boolean upTurn) {
        // Moves the highlight one match up or down within 1..matchCount. Example with 3 matches:
        // at 3, down gives 4, which is clamped to 3, and highlightMatch skips the repeat; at 1, up
        // stays at 1. An index left above matchCount after the list shrank is reset to 1 without a
        // highlight.
        if (upTurn) {
            if (currentMatchIndex > 0) {
                if (currentMatchIndex != 1) {
                    currentMatchIndex--;
                }
                highlightMatch(currentMatchIndex);
            } else {
                currentMatchIndex = 1;
            }
        } else {
            if (currentMatchIndex <= matchCount) {
                currentMatchIndex++;

                if (currentMatchIndex > matchCount) {
                    currentMatchIndex = matchCount;
                }

                highlightMatch(currentMatchIndex);
            } else {
                currentMatchIndex = 1;
            }
        }
        updatePageButtons();
        countText.setText(currentMatchIndex + "/" + matchCount);
        // Half a second later, after the smooth scroll, code 2015 recomputes the go-to-bottom
        // button.
        Message msg = Message.obtain();
        msg.what = 2015;
        uiHandler.sendMessageDelayed(msg, 500L);
    }

    private void updatePageButtons() {

        // Each paging button is enabled only when a move is possible: at 1 of 1 both are off, and
        // at 2 of 5 both are on.
        if (currentMatchIndex == matchCount) {
            downIcon.setSelected(false);
            downIcon.setClickable(false);
        } else {

            downIcon.setSelected(true);
            downIcon.setClickable(true);
        }

        if (currentMatchIndex == 1) {
            prevPageButton.setSelected(false);
            prevPageButton.setClickable(false);
        } else {
            prevPageButton.setSelected(true);
            prevPageButton.setClickable(true);
        }
    }

    //--------------------------------------------------------------------------
    //  lifecycle
    //--------------------------------------------------------------------------

    @Override
    protected void onStop() {
        super.onStop();
        Logger.e("onStop -- ", "onStop");

        // The meeting is left when the activity stops only if inMeeting is set.
        if (inMeeting) {
            leaveMeetingSession();
        }
    }

    /**
     * inMeeting is cleared first, so a second onStop does not call leaveCurrentMeeting again.
     */
    private void leaveMeetingSession() {
        inMeeting = false;
        if (meetingService != null && meetingService.isMeetingConnected()) {
            Logger.e("MyMeetingActivity", "onDestroy---还在会议中");
            // leaveCurrentMeeting always gets the value isMeetingHost() returned.
            if (meetingService.isMeetingHost()) {
                meetingService.leaveCurrentMeeting(true);
            } else {
                meetingService.leaveCurrentMeeting(false);
            }
        }
    }

    //--------------------------------------------------------------------------
    //  Http and Network Connect
    //--------------------------------------------------------------------------

    /**
     * 查询剩余时长
     */
    private void fetchRemainTransDuration() {
        // Stores the remaining transcription quota in MeetingConfig when the response succeeds
        // with a non-negative total; a failure leaves the old value.
        HashMap params = new HashMap<>();
        String url = ApiUrls.REMAIN_TRANS_DURATION;
        CloudHttpClient.request(url, params, new CloudCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseResponse success = (BaseResponse) response;
                if ("000000".equals(success.getRetcode())) {
                    if (success.getBiz() != null) {
                        RemainTransDurationEntity entity =
                                JsonUtils.fromJson(success.getBiz(), RemainTransDurationEntity.class);
                        if (entity.getTotalQutas() >= 0) {
                            MeetingConfig.remainTransDuration = entity.getTotalQutas();
                            Logger.e("MyMeetingActivity",
                                    "remainTransDuration " + entity.getTotalQutas());
                        }
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 获取主持人名称
     */
    private void fetchHostName() {
        // Requests the host's display name for this meeting id and stores it in
        // MeetingConfig.hostName, refreshing the meeting info popup if it is open. Errors are
        // ignored.
        String url = "L1_mtp/app/meeting/" + MeetingConfig.meetingId + "/host/name";
        CloudHttpClient.request(url, new HashMap(), new CloudCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseResponse success = (BaseResponse) response;
                if ("000000".equals(success.getRetcode())) {
                    if (success.getBiz() != null) {
                        HostNameEntity hostName = JsonUtils.fromJson(success.getBiz(), HostNameEntity.class);
                        MeetingConfig.hostName = hostName.getHostName();
                        if (meetingInfoPopup != null && meetingInfoPopup.isShowing()) {
                            meetingInfoPopup.refreshHostName();
                        }
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }


    private void showSubtitleSettings() {
        // Shows the meeting info popup and creates it on first use; a popup that is already
        // showing is left alone.
        ViewGroup view = weakReference.get().findViewById(android.R.id.content);
        if (meetingInfoPopup == null) {
            meetingInfoPopup = new MeetingInfoPopup(weakReference.get());
            meetingInfoPopup.show(isPortrait, view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (!meetingInfoPopup.isShowing()) {
            meetingInfoPopup.show(isPortrait, view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 与会人员选择弹框
     */
    private void showParticipantList() {
        // Shows the participant filter popup. Its dismiss listener, set once, turns the selection
        // into selectedSerials, switches the adapter between all entries and a serial filter, and
        // restarts the search from match 1 so the counts match the visible entries.
        ViewGroup view = weakReference.get().findViewById(android.R.id.content);
        if (participantPopup == null) {
            participantPopup = new ParticipantSelectPopup(weakReference.get());
            participantPopup.show(isPortrait, view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            participantPopup.setOnParticipantDismissListener(new OnParticipantDismissListener() {
                @Override
                public void onDismiss(List<ParticipantBean> participants) {

                    // An empty list only turns the toggle off; the current filter stays in place.
                    if (participants.size() == 0) {
                        attendeeToggle.setSelected(false);
                        return;
                    }

                    if (participants.size() == 1) {
                        attendeeToggle.setSelected(true);
                    }

                    boolean selectAllParticipants = updateSelectedParticipants(participants);

                    attendeeToggle.setSelected(selectedSerials.size() != 0);
                    if (selectAllParticipants) {
                        textAdapter.showAll();
                    } else {
                        textAdapter.filterBySerials(selectedSerials);
                    }

                    lastMatchIndex = -2;
                    currentMatchIndex = 1;
                    rematchSearch();
                    highlightMatch(currentMatchIndex);
                    textAdapter.notifyDataSetChanged();
                    Message msg = Message.obtain();
                    msg.what = 2015;
                    uiHandler.sendMessageDelayed(msg, 500L);
                }
            });

        } else if (!participantPopup.isShowing()) {
            participantPopup.show(isPortrait, view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 更新选中状态，返回是否全部选中
     */
    private boolean updateSelectedParticipants(List<ParticipantBean> participants) {
        // Rebuilds selectedSerials from the chosen participants and returns true only when every
        // participant is chosen. A single participant always returns true, so the adapter shows
        // all entries. Example: chosen states T, T, F give false; F, F give false; T, T give true.
        selectedSerials.clear();
        if (participants.size() == 1) {
            attendeeToggle.setSelected(participants.get(0).isChoose());
            if (participants.get(0).isChoose()) {
                selectedSerials.add(participants.get(0).getSn());
            }
            return true;
        }
        boolean flag = true;
        for (int i = 0; i < participants.size(); i++) {
            if (participants.get(i).isChoose()) {
                selectedSerials.add(participants.get(i).getSn());
            }

            if (i != 0 && flag != participants.get(i).isChoose()) {
                flag = false;
            }

            if (flag) {
                flag = participants.get(i).isChoose();
            }
        }

        return flag;
    }

    /**
     * 告诉后台翻译开启还是关闭
     */
    private void sendSwitchTranslate(boolean tureOrFalse, String type) {
        // Sends SWITCH_TRANSLATE with "on" or "off". Type "1" goes with transcription switches and
        // type "2" with the translate button; the entity is serialised to JSON and nested as a
        // string inside the command.
        WebSocketResult socketResult = new WebSocketResult();
        socketResult.setCommand("SWITCH_TRANSLATE");
        TransferEntity transferEntity = new TransferEntity();
        transferEntity.setSwitchScribe(tureOrFalse ? "on" : "off");
        transferEntity.setSwitchType(type);
        socketResult.setData(JsonUtils.toJson(transferEntity));
        Logger.e("@jdoe sendAllTranslate", socketClient.isConnected() + "--"
                + JsonUtils.toJson(socketResult));
        socketClient.send(JsonUtils.toJson(socketResult));
    }

    /**
     * 告诉后台转写开启还是关闭
     */
    private void sendSwitchTranscribe(boolean on) {
        // Sends SWITCH_TRANSCRIBE with "on" or "off", nested as a JSON string like the translate
        // command.
        WebSocketResult socketResult = new WebSocketResult();
        socketResult.setCommand("SWITCH_TRANSCRIBE");
        TransferEntity transferEntity = new TransferEntity();
        transferEntity.setSwitchScribe(on ? "on" : "off");
        socketResult.setData(JsonUtils.toJson(transferEntity));
        Logger.e("sendAllTranscibe", socketClient.isConnected() + "--"
                + JsonUtils.toJson(socketResult));
        socketClient.send(JsonUtils.toJson(socketResult));
    }


    /**
     * 主动请求查询转写状态
     */
    private void querySubtitleStatus() {
        Logger.e("@jdoe queryStatu", "queryStatu");
        // Sends CHECK_SUBTITLE_STATUS with no data.
        WebSocketResult socketResult = new WebSocketResult();
        socketResult.setCommand("CHECK_SUBTITLE_STATUS");
        socketClient.send(JsonUtils.toJson(socketResult));
    }

    //--------------------------------------------------------------------------
    //  UI / View
    //--------------------------------------------------------------------------

    /**
     * 显示字幕弹框
     */
    private void showHostTip() {
        // Opens the control popup at the bottom. controlView must already exist; logSocketState
        // builds it when the meeting connects.
        showInviteTips(false);

        SettingsManager.getInstance(this).setSetting("l1tips", true);
        closeView.setVisibility(View.GONE);

        ViewGroup view = (ViewGroup) findViewById(android.R.id.content);
        controlView.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void showMoreMenu() {
        // Shows the bottom menu, building it on first use and refreshing its state on later calls.
        showInviteTips(false);

        SettingsManager.getInstance(this).setSetting("l1tips", true);
        closeView.setVisibility(View.GONE);

        if (bottomPopup == null) {
            showMeetingMenu();
        } else {
            bottomPopup.setHost(mIsHost);
            bottomPopup.setRaiseHandVisible(mIsHost && participantNames.size() > 0);
            bottomPopup.setRaisedHand(meetingService.getMyUserInfo().isRaisedHand());
            bottomPopup.setBadgeCount(badgeCount);
        }

        bottomPopup.setSubtitleOn(subtitleSwitchOn);

        ViewGroup view = (ViewGroup) findViewById(android.R.id.content);
        bottomPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void setSubtitleVisible(boolean visible) {
        // Keeps isSubtitleShown, the subtitle view and the popup switches in step with one
        // another.
        isSubtitleShown = visible;
        subtitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (controlView != null) {
            controlView.setSubtitleOn(visible);
            controlView.setSubtitleChecked(visible);
        }
    }

    //--------------------------------------------------------------------------
    //  Self Video & Audio & Camera
    //--------------------------------------------------------------------------

    /**
     * 切换麦克风静音
     */
    private void toggleMicrophone() {

        Logger.e("--点击静音-", "--" + (isAudioMuted() ? "关闭" : "开启"));

        // When isAudioMuted() is true and getInMeetingAudioController().canUnmuteMyAudio() is false, the toggle is refused with a toast and
        // nothing is reported.
        if (isAudioMuted() && !meetingService.getInMeetingAudioController().canUnmuteMyAudio()) {
            ToastUtils.makeText(this, "主持人已开启全员静音，您无法自行解除静音",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, String> informationMap = new HashMap<>();
        informationMap.put("isHost", MeetingConfig.isHost ? "1" : "0");

        // The event records the state before the toggle, "0" when isAudioMuted() is false.
        if (!isAudioMuted()) {
            informationMap.put("clickMicrophoneBtn", "0");
        } else {
            informationMap.put("clickMicrophoneBtn", "1");
        }
        Analytics.onEvent("Y110001", informationMap);

        Logger.e("-canUnmuteMyAudio--", "" + meetingService.getInMeetingAudioController().canUnmuteMyAudio());

        muteAudio(!isAudioMuted());
    }


    /**
     * 切换摄像头开关
     */
    private void toggleCamera() {
        // Reports the click with the state from before the change, tells the socket the new camera
        // state, and then toggles video through the superclass.
        Logger.e("--点击摄像头-", "--" + (!isVideoMuted() ? "开启" : "关闭"));

        if (meetingService != null) {
            meetingService.getInMeetingAudioController().canUnmuteMyAudio();
        }

        HashMap<String, String> informationMap = new HashMap<>();
        informationMap.put("isHost", MeetingConfig.isHost ? "1" : "0");

        if (!isVideoMuted()) {
            informationMap.put("clickCameraBtn", "0");
        } else {
            informationMap.put("clickCameraBtn", "1");
        }
        Analytics.onEvent("Y110002", informationMap);

        // The socket message is sent with isVideoMuted() read before muteVideo changes local state.
        sendCameraSwitch(isVideoMuted());

        muteVideo(!isVideoMuted());
    }

    // 通过 WebSocket 通知摄像头开关状态
    private void sendCameraSwitch(boolean turnToOn) {
        SendCameraBean cameraBean = new SendCameraBean();
        cameraBean.setSwitchCamera(turnToOn ? "on" : "off");

        WebSocketResult socketResult = new WebSocketResult();
        socketResult.setCommand("SWITCH_CAMERA");
        socketResult.setData(JsonUtils.toJson(cameraBean));

        socketClient.send(JsonUtils.toJson(socketResult));
    }
    /**
     * Set when an end or leave is confirmed from a limit dialog or the end dialog, and when the
     * countdown finishes. onMeetingClose then skips the host's Y200003 event.
     */
    private boolean isLeaveConfirmed;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only logs the sharing state; nothing is saved into the bundle.
        super.onSaveInstanceState(outState);
        Logger.e("onSaveInstanceState", "---");
        if (isSharingOut()) {
            Logger.e("isSharingOut", "---");
        }
        if (isSharingScreen()) {
            Logger.e("isSharingScreen", "---");
        }
    }

    /**
     * When isLeaving is false the meeting is left at once without any dialog, passing true to leaveCurrentMeeting
     * only for the host or when isMeetingHost() holds. The end or leave dialogs are shown only while
     * isLeaving is set.
     */
    private void onLeaveClicked() {
        if (!isLeaving) {
            if (mIsHost || meetingService.isMeetingHost()) {
                meetingService.leaveCurrentMeeting(true);
            } else {
                meetingService.leaveCurrentMeeting(false);
            }
            return;
        }
        if (mIsHost || meetingService.isMeetingHost()) {
            showEndMeetingDialog();
        } else {
            showLeaveMeetingDialog();
        }
    }

    private void showEndMeetingDialog() {
        // The end dialog is created once, and its title and host mode are refreshed before each
        // show. Confirming disconnects the socket, renames the meeting from the entered reason
        // when the user joined as host, reports the leave, ends the meeting and clears the meeting
        // flags in preferences.
        if (endMeetingDialog != null && endMeetingDialog.isShowing()) {
            return;
        }

        if (endMeetingDialog == null) {
            endMeetingDialog = new EndMeetingDialog(weakReference.get(), R.style.MyDialog);
            endMeetingDialog.setListener(new EndMeetingDialog.Listener() {
                @Override
                public void onCancel() {
                    isLeaveConfirmed = false;
                }

                @Override
                public void onConfirm(String reason) {
                    isLeaveConfirmed = true;
                    if (isFirstConnect) {
                        Analytics.onEvent("Y200001");
                    }
                    forceOccupied = true;
                    if (socketClient.isConnected()) {
                        socketClient.disconnect();
                    }
                    if (MeetingConfig.isHost) {
                        //当前用户是主持人
                        updateMeetingName(reason);
                    }
                    reportLeave("0");
                    // Passing true here differs from the false that a plain leave passes.
                    meetingService.leaveCurrentMeeting(true);
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.MEETING_ENDED, true);
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.HOST_STATE, false);
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.MEETING_STATE, false);
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.MEETING_EXTRA_STATE, false);
                }
            });
        }
        if (!endMeetingDialog.isShowing()) {
            endMeetingDialog.setHostMode(MeetingConfig.isHost);
            if (MeetingConfig.useCustomTitle) {
                endMeetingDialog.setTitleText(MeetingConfig.customTitle + TimeUtils.formatTimestamp(System.currentTimeMillis()));
            } else {
                if (MeetingConfig.useDateText) {
                    endMeetingDialog.setTitleText(TimeUtils.formatFullTime(MeetingConfig.meetingTime) + "远程会议");
                } else {
                    endMeetingDialog.setTitleText(TimeUtils.formatShortTime(MeetingConfig.meetingTime) + "远程会议");
                }
            }
            endMeetingDialog.show();
        }
    }

    private void updateMeetingName(String meetingName) {
        // Posts a new meeting name for the numeric meeting id. A meeting id that is not a number,
        // or is 0, stops the request; "abc", for example, fails to parse and leaves 0. The
        // response is not used.
        long ownMeetingId = 0L;

        try {
            ownMeetingId = Long.parseLong(MeetingConfig.meetingId);
        } catch (Exception e) {
            Logger.e("保存会议id出错", "---");
        }

        if (ownMeetingId == 0) {
            return;
        }

        HashMap params = new HashMap<>();
        params.put("id", ownMeetingId);
        params.put("meetingName", meetingName);

        CloudHttpClient.post(ApiUrls.UPDATE_MEETING, JsonUtils.toJson(params), new CloudCallback() {
            @Override
            public void onSuccess(Object data) {
                handleResponse((BaseResponse) data);
            }

            @Override
            public void onError() {
            }

            public void handleResponse(BaseResponse result) {
            }
        });
    }

    private void showInviteDialog() {
        // Marks the tips as seen, creates the invite fragment once, and shows it unless it is
        // already showing.
        SettingsManager.getInstance(this).setSetting("l1tips", true);
        if (inviteFragment == null) {
            inviteFragment = new InviteFragment();
        }

        if (inviteFragment != null && !inviteFragment.isShowing()) {
            inviteFragment.show(getSupportFragmentManager(), "invite");
        }
    }

    private void showLeaveMeetingDialog() {
        // Returns early while the dialog is up, so a repeated leave tap does not stack dialogs.
        if (leaveDialog != null && leaveDialog.isShowing()) {
            return;
        }

        if (leaveDialog == null) {
            leaveDialog = new CloudDialog(this, R.style.MyDialog);
            leaveDialog.setTitle(ResourceUtils.getString(this, R.string.ifly_title_leave_meeting));
            leaveDialog.setTips(ResourceUtils.getString(this, R.string.ifly_tips_l1_quit_content));
            leaveDialog.setButtons(ResourceUtils.getString(this, R.string.cancel), ResourceUtils.getString(this, R.string.ifly_title_leave_meeting));
            leaveDialog.setConfirmColor("#FA5151");
            leaveDialog.setListener(new CloudDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    if (isFirstConnect) {
                        Analytics.onEvent("Y200001");
                    }
                    if (socketClient.isConnected()) {
                        socketClient.disconnect();
                    }
                    reportLeave("0");
                    // A plain leave passes false to leaveCurrentMeeting and clears only the two meeting state
                    // flags. MEETING_ENDED and HOST_STATE stay as they were.
                    meetingService.leaveCurrentMeeting(false);
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.MEETING_STATE, false);
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.MEETING_EXTRA_STATE, false);
                }

                @Override
                public void onCancel() {
                }
            });
        }

        if (!isDestroyed() && !isFinishing()) {
            leaveDialog.show();
        }
    }


    public void checkShareStatus(int type) {
        // Asks the server whether sharing is allowed, then selects screen share for type 1 or
        // whiteboard for type 2. A missing result or a non-success code shows a toast, and a
        // network error does nothing.
        HashMap params = new HashMap<>();
        params.put("id", MeetingConfig.meetingId);
        CloudHttpClient.request(ApiUrls.CHECK_SHARE, params, new CloudCallback() {
            @Override
            public void onSuccess(Object data) {
                handleResponse((BaseResponse) data);
            }

            @Override
            public void onError() {

            }

            public void handleResponse(BaseResponse result) {
                if (result != null && "000000".equalsIgnoreCase(result.getRetcode())) {
                    if (type == 1) {
                        selectScreenShare();
                    } else if (type == 2) {
                        selectWhiteboardShare();
                    }
                } else {
                    ToastUtils.makeText(ElsaviaMeetingActivity.this, "暂时无法共享", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClickBtnBack() {
        Logger.e("onClickBtnBack", "quit");
        // The SDK's back button goes through the same leave logic as the leave button.
        onLeaveClicked();
    }

    public boolean isFastDoubleClick() {
        // Rejects a call that comes less than 500 ms after the last accepted one. A rejected call
        // does not move lastClickTime, so calls at 1000, 1300 and 1600 ms are accepted, rejected
        // and accepted. Clicks and the back key share this time.
        long time = System.currentTimeMillis();
        long timeDiff = time - lastClickTime;
        if (0 < timeDiff && timeDiff < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 发送音频状态信息
     */
    private void sendMuteAudioCommand(boolean isMute) {
        // Tells the server this device's microphone state: muted sends off and unmuted sends on,
        // with the own device id as both sender and target. Without a device id nothing is sent,
        // and a non-numeric id makes Long.parseLong throw.
        MuteRequest muteRequest = new MuteRequest();
        if (!isMute) {
            muteRequest.setSwitchStatus("on");
        } else {
            muteRequest.setSwitchStatus("off");
        }
        if (StringUtils.isEmpty(MeetingConfig.deviceId)) {
            Logger.e("deviceId is null", "--muteMyAudio");
            return;
        }
        muteRequest.setOwnDeviceId(Long.parseLong(MeetingConfig.deviceId));
        muteRequest.setDeviceId(Long.parseLong(MeetingConfig.deviceId));
        WebSocketResult webSocketResult = new WebSocketResult();
        webSocketResult.setCommand("SOUND_SWITCH");
        webSocketResult.setData(JsonUtils.toJson(muteRequest));
        socketClient.send(JsonUtils.toJson(webSocketResult));

    }

    private void sendMuteVideoCommand(boolean isMute) {
        // Same as the audio command but for the camera: command CAMERA_SWITCH_V13 with type 1.
        Mute muteRequest = new Mute();
        muteRequest.setType(1);
        if (!isMute) {
            muteRequest.setSwitchStatus("on");
        } else {
            muteRequest.setSwitchStatus("off");
        }
        if (StringUtils.isEmpty(MeetingConfig.deviceId)) {
            Logger.e("deviceId is null", "--muteMyVideo");
            return;
        }
        muteRequest.setOwnDeviceId(Long.parseLong(MeetingConfig.deviceId));
        muteRequest.setDeviceId(Long.parseLong(MeetingConfig.deviceId));
        WebSocketResult webSocketResult = new WebSocketResult();
        webSocketResult.setCommand("CAMERA_SWITCH_V13");
        webSocketResult.setData(JsonUtils.toJson(muteRequest));
        socketClient.send(JsonUtils.toJson(webSocketResult));

    }

    /**
     * 更改声音状态UI
     */
    private void setAudioMute(boolean isMute) {
        Logger.d("setAudioMute", "---" + isMute + "---" + isAudioConnected());
        // When isAudioConnected() is false, the button is forced to selected whatever isMute is, no command
        // goes out, and message 0 is posted to voipHandler instead.
        if (isAudioConnected()) {
            audioButton.setSelected(isMute);
            audioText.setText(ResourceUtils.getString(this, isMute ? R.string.L1_voice_mute_on : R.string.L1_voice_mute));
            sendMuteAudioCommand(isMute);
        } else {
            audioButton.setSelected(true);
            if (voipHandler != null) {
                voipHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * 更改等候室声音状态UI
     */
    private void setWaitingRoomAudioMute(boolean isMute) {
        Logger.d("setAudioMuteWaitingRoom", "---" + isMute + "---" + isAudioConnected());
        waitingAudioButton.setSelected(isMute);
    }

    /**
     * 更改等候室视频状态UI
     */
    private void setWaitingRoomVideoMute(boolean isMute) {
        Logger.d("setAudioMuteWaitingRoom", "---" + isMute + "---" + isAudioConnected());
        waitingCameraLayout.setSelected(isMute);
    }

    /**
     * 更新参会人数
     */
    private void updateParticipantCount() {
        // Reads the user count from the SDK and shows it after the participant label, for example
        // the label followed by (4).
        int count = ZoomSDK.getInstance().getInMeetingService().getInMeetingUserCount();
        String title = ResourceUtils.getString(this, R.string.meeting_list_participant);
        String countText = "(" + count + ")";
        memberText.setText(title + countText);
    }

    /**
     * 更新视频状态
     */
    private void updateVideoStatus(boolean isMute) {
        Logger.d("onUserVideoStatusChanged", "---" + ResourceUtils.getString(this, !isMute ? R.string.open_camera : R.string.close_camera));
        // The button is selected while muted, and the flip-camera icon is visible only while video
        // is on.
        cameraLayout.setSelected(isMute);
        cameraText.setText(ResourceUtils.getString(this, isMute ? R.string.L1_close_camera_on : R.string.L1_close_camera));
        cameraHiddenIcon.setVisibility(isMute ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 方向改变时，重置UI
     */
    private void updateLayoutOrientation() {
        // Compares the current screen height with its width. A smaller height sets isPortrait and
        // applies layout 0; otherwise isPortrait is cleared and layout 1 is applied.
        layout_height = DisplayUtils.getScreenHeight(this);
        int top = DisplayUtils.getScreenWidth(this);
        if (layout_height < top) {
            isPortrait = true;
            applyOrientation(0);
        } else {
            isPortrait = false;
            applyOrientation(1);
        }

    }

    private void applyOrientation(int orientation) {
        // Sets controlEnabled, adjusts the margins and system bars, then closes and reopens every
        // popup that was showing so it is drawn with the new orientation; hidden popups only get
        // the new value.
        if (rootLayoutParams == null) {
            if (rootLayout != null) {
                rootLayoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
            }
        }
        controlEnabled = orientation == 0;

        applyBarMargins(orientation == 0);
        applySubmitMargins(orientation == 0);
        applyTitleMargins(orientation == 0);
        updateSwitchScreenIcon(orientation == 0);
        setSystemUiByScreenOrientation(orientation == 0);
        if (controlView != null) {
            // The control popup is dismissed and reopened through showHostTip, which also hides
            // the invite tip and the close area.
            if (controlView.isShowing()) {
                controlView.dismiss();
                controlView.updateOrientation(controlEnabled);
                showHostTip();
            } else {
                controlView.updateOrientation(controlEnabled);
            }
        }

        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            menuPopup.showPopup(isPortrait, contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        if (participantPopup != null && participantPopup.isShowing()) {
            participantPopup.dismiss();
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            participantPopup.showPopup(true, isPortrait, contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        if (bottomPopup != null) {
            if (bottomPopup.isShowing()) {
                bottomPopup.dismiss();
                bottomPopup.updateOrientation(controlEnabled);
                ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
                bottomPopup.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                bottomPopup.updateOrientation(controlEnabled);
            }
        }

        if (permissionPopup != null) {
            if (permissionPopup.isShowing()) {
                permissionPopup.dismiss();
                permissionPopup.updateOrientation(controlEnabled);
                ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
                permissionPopup.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                permissionPopup.updateOrientation(controlEnabled);
            }
        }
    }

    private void setSystemUiByScreenOrientation(boolean isPortrait) {
        // While a share is viewed in landscape, immersive mode is turned off whatever the caller
        // passed.
        if (isSharing && getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            isPortrait = false;
        }
        setImmersiveFlags(isPortrait);
    }

    private void setImmersiveFlags(boolean fullScreen) {
        // true hides the status and navigation bars with sticky immersive flags and also sets the
        // full-screen flag on the window attributes. false clears the system UI flags and the
        // no-limits layout flag.
        if (fullScreen) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // 隐藏状态栏和导航栏
            if (Build.VERSION.SDK_INT >= 19) {
                getWindow().getDecorView()
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            View decorView = getWindow().getDecorView();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            decorView.setSystemUiVisibility(0);
        }
    }

    /**
     * 提交预览按钮位置变化
     */
    private void applySubmitMargins(boolean isPortrait) {
        // Moves the invite tip: 186.5 dp from the right and 10.5 dp from the bottom for layout 0,
        // and 64.5 dp and 0 otherwise; in both cases it is aligned to the right edge.
        if (isPortrait) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) invitePopup.getLayoutParams();
            int marginRight = DisplayUtils.dip2px(this, 186.5f);
            int marginBottom = DisplayUtils.dip2px(this, 10.5f);
            Logger.e("@devuser setSubmitViaScreenOrientation marginRight:", marginRight + " marginBottom:" + marginBottom);
            params.rightMargin = marginRight;
            params.bottomMargin = marginBottom;

            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            invitePopup.setLayoutParams(params);
        } else {
            boolean shareActive = isShareActive;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) invitePopup.getLayoutParams();
            int marginRight = DisplayUtils.dip2px(this, 64.5f);
            Logger.e("@devuser setSubmitViaScreenOrientation marginRight:", marginRight + "");
            params.rightMargin = marginRight;
            params.bottomMargin = 0;

            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            invitePopup.setLayoutParams(params);
        }
    }

    private void applyTitleMargins(boolean isPortrait) {
        // Margins of the audio icon and the leave text: 39 dp and 32 dp for layout 0, 11 dp and 6
        // dp otherwise.
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) audioIcon.getLayoutParams();
        int marginLeft = isPortrait ? DisplayUtils.dip2px(this, 39f) : DisplayUtils.dip2px(this, 11f);
        Logger.e("@devuser setTitleViaScreenOrientation marginLeft:", marginLeft + "");
        leftParams.leftMargin = marginLeft;
        audioIcon.setLayoutParams(leftParams);

        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) infoText.getLayoutParams();
        int marginRight = isPortrait ? DisplayUtils.dip2px(this, 32f) : DisplayUtils.dip2px(this, 6f);
        Logger.e("@devuser setBottomViaScreenOrientation marginRight:", marginRight + "");
        rightParams.rightMargin = marginRight;
        infoText.setLayoutParams(rightParams);
    }


    /**
     * 底部按钮位置变化
     */
    private void applyBarMargins(boolean isPortrait) {
        // The bottom bar's side margins are 93.5 dp for layout 0 and 10 dp otherwise. The badge is
        // redrawn because its margin also depends on controlEnabled.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoBottomBar.getLayoutParams();
        int margin = isPortrait ? DisplayUtils.dip2px(this, 93.5f) : DisplayUtils.dip2px(this, 10f);
        Logger.e("@devuser setBottomViaScreenOrientation marginRight:", margin + "");
        params.leftMargin = margin;
        params.rightMargin = margin;
        videoBottomBar.setLayoutParams(params);
        updateRaiseHandBadge(badgeCount);
    }

    private void updateSwitchScreenIcon(boolean isPortrait) {
        // Only someone viewing another user's share has this icon, and its image follows the
        // layout.
        if (isSharing && !isHostSharing) {
            int resId = isPortrait ? R.mipmap.ifly_icon_switch_screen : R.mipmap.ifly_icon_switch_screen_default;
            switchScreenIcon.setImageResource(resId);
        }
    }

    private void updateMeetingTitle() {
        // Shows the meeting number as the title once a meeting id is known.
        if (!StringUtils.isEmpty(MeetingConfig.meetingId)) {
            tvTitle.setText(getMeetingId());
        }
    }

    /**
     * 外放<-->听筒切换
     */
    private void setSpeakerphone(boolean state) {
        // true moves the audio to the loudspeaker in normal mode. false uses communication mode
        // with the speaker off, and the icon then shows a headset when a wired headset is plugged
        // in.
        if (audioManager == null) {
            return;
        }
        if (state) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            audioIcon.setImageDrawable(ResourceUtils.getDrawable(this, R.mipmap.ifly_icon_voice_on));
            Logger.e("当前外放状态", "---");
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
            if (audioManager.isWiredHeadsetOn()) {//兼容耳机
                audioIcon.setImageDrawable(ResourceUtils.getDrawable(this, R.mipmap.ifly_icon_earphone));
                Logger.e("当前听筒状态（插入耳机）", "---");
            } else {
                audioIcon.setImageDrawable(ResourceUtils.getDrawable(this, R.mipmap.ifly_icon_voice));
                Logger.e("当前听筒状态", "---");
            }
        }
    }


    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        // Entering or leaving split screen refreshes the buttons and the route icon, reconnects
        // the socket if it is down, and sets isPause so that onResume refreshes again.
        Logger.e("onMultiWindowModeChanged", "---");
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        refreshMediaState();
        updateAudioRouteIcon();
        if (socketClient != null && !socketClient.isConnected()) {
            connectTranscribe();
        }
        isPause = true;
    }
    private LifecycleHelper lifecycleHelper;
    private InvitePopup popupMenuA;
    boolean isStarted;
    private MeetingEventAdapter meetingPresenter;
    private ActionDialog accountErrorDialog;

    @Override
    protected void onResume() {
        Logger.e("onResume", "----");
        // Clears chatOpened so chat messages are counted again, records a return from another
        // page, and refreshes the media state once after a pause. A user who is sharing gets the
        // saved orientation back.
        super.onResume();
        chatOpened = false;
        if (inMeeting)
            MeetingConfig.resumedFromOtherPage = true;
        inMeeting = false;
        if (lifecycleHelper != null) {
            lifecycleHelper.onResume();
        }
        if (isPause) {
            refreshMediaState();
            updateAudioRouteIcon();
            isPause = false;
        }
        if (isSharing && isHostSharing) {
            checkRotation();
        }
        // Zero animations suppress the window transition when this activity comes back.
        overridePendingTransition(0, 0);
    }

    /**
     * Re-applies the orientation saved while sharing, then hands rotation back to the sensor.
     */
    private void checkRotation() {
        // The literals are ActivityInfo constants: 0 is SCREEN_ORIENTATION_LANDSCAPE, 1 is
        // SCREEN_ORIENTATION_PORTRAIT, and the final 14 is SCREEN_ORIENTATION_LOCKED.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(0);
            Logger.e("当前需要重新旋转", "--横屏-");
        } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(1);
            Logger.e("当前需要重新旋转", "--竖屏-");
        }
        setRequestedOrientation(14);
    }

    public int getScreenOrientation() {
        // Orientation of the current configuration, ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE.
        return getResources().getConfiguration().orientation;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.e("onPause", "====");
        if (lifecycleHelper != null) {
            lifecycleHelper.onPause();
        }
        isPause = true;
    }

    @Override
    protected void onStart() {
        Logger.e("onPause", "====");
        super.onStart();
    }

    @Override
    public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {
        // In meeting, the lock state is shown. On disconnecting, attendee chat is reset to
        // everyone. Failing with code 7 keeps the stored meeting info on destroy. On reconnecting
        // after a first connection, Y200009 is reported unless the user went through the waiting
        // room, and the session is marked as reconnected. The waiting-room status shows that view
        // and starts the elapsed clock.
        Logger.e("InMeetingListener", "zoom meetingStatus--" + meetingStatus + "i" + errorCode + "i1" + internalErrorCode);
        if (meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING) {
            if (meetingService != null && meetingService.isMeetingLocked()) {
                lockIcon.setImageResource(R.mipmap.ifly_icon_meeting_lock);
            } else {
                lockIcon.setImageResource(R.mipmap.ifly_icon_l1member);
            }
        } else if (meetingStatus == MeetingStatus.MEETING_STATUS_DISCONNECTING) {
            chatController.changeAttendeeChatPriviledge(InMeetingChatController.MobileRTCMeetingChatPriviledge.Everyone_Publicly_And_Privately);
        } else if (meetingStatus == MeetingStatus.MEETING_STATUS_FAILED) {
            if (errorCode == 7) {
                isMeetingFailed = true;
            }
        } else if (meetingStatus == MeetingStatus.MEETING_STATUS_RECONNECTING) {
            if (isFirstConnect) {
                if (!MeetingConfig.enteredWaitingRoom)
                    Analytics.onEvent("Y200009");
                MeetingConfig.reconnected = true;
            }
        } else if (meetingStatus == MeetingStatus.MEETING_STATUS_IN_WAITING_ROOM) {
            showWaitingRoom();
            startElapsedTimer();
        }
    }

    private void showWaitingRoom() {
        // Switches to the waiting-room view. MSG_SHOW brings the bars in; the connecting text,
        // media icons and bottom bar are hidden; and the waiting-room buttons get their state.
        MeetingConfig.enteredWaitingRoom = true;
        uiHandler.sendEmptyMessage(MSG_SHOW);
        connectingText.setVisibility(View.GONE);
        waitingRoomView.setVisibility(View.VISIBLE);
        audioIcon.setVisibility(View.GONE);
        cameraHiddenIcon.setVisibility(View.GONE);
        audioSwitchIcon.setVisibility(View.GONE);
        bottomBar.setVisibility(View.INVISIBLE);
        // isLeaving becomes true only in onMeetingConnected(), so here it means the user was already in the
        // meeting and was sent back. The current button states are then kept; otherwise the
        // configured defaults apply.
        if (isLeaving) {
            MeetingConfig.waitingRoomVideoMuted = cameraLayout.isSelected();
            MeetingConfig.waitingRoomAudioMuted = audioButton.isSelected();
            MeetingConfig.returnedToWaitingRoom = true;
            Logger.e("MyMeetingActivity", "" + isVideoMuted());
            Logger.e("MyMeetingActivity", "" + isAudioMuted());
        } else {
            MeetingConfig.waitingRoomVideoMuted = MeetingConfig.defaultVideoMuted;
            MeetingConfig.waitingRoomAudioMuted = MeetingConfig.defaultAudioMuted;
        }
        setWaitingRoomAudioMute(MeetingConfig.waitingRoomAudioMuted);
        setWaitingRoomVideoMute(MeetingConfig.waitingRoomVideoMuted);
        Glide.with(this).asGif().load(R.mipmap.ifly_gif_waiting_room).into(waitingGifIcon);
    }

    @Override
    protected void onMeetingConnected() {
        // Runs when the SDK joins the meeting. Order matters: logSocketState builds controlView
        // and showMeetingMenu builds bottomPopup before isLeaving and startMeetingSession cause
        // later callbacks to use them.
        Logger.e("InMeetingListener", "--onMeetingConnected-");
        startElapsedTimer();
        // The connecting animation is stopped and the title background restored only the first
        // time; later connections find it already disposed.
        if (!connectingDisposable.isDisposed()) {
            Logger.e("textViewConnectingDisposable.isDisposed():", "" + connectingDisposable.isDisposed());
            connectingDisposable.dispose();
            connectingBackground.setBackgroundColor(Color.parseColor("#B3282828"));
            connectingText.setVisibility(View.GONE);
        }
        logSocketState();
        showMeetingMenu();
        // Hides the SDK's own meeting toolbar, so only this activity's bars are shown.
        audioToolbar.showMeetingToolbar(false);
        clickableLayout.setOnClickListener(this);
        audioSwitchIcon.setOnClickListener(this);
        popupMenuA = new InvitePopup(weakReference.get());
        saveAbnormalExitInfo();
        closeView.setVisibility(View.VISIBLE);
        audioIcon.setVisibility(View.VISIBLE);
        isLeaving = true;
        isFirstConnect = true;
        startMeetingSession();
        uiHandler.sendEmptyMessageDelayed(MSG_HIDE_SUBTITLE, 2500);
        // Y100018 is reported unless the user had been sent back to the waiting room.
        if (MeetingConfig.enteredWaitingRoom && !MeetingConfig.returnedToWaitingRoom) {
            Analytics.onEvent("Y100018");
        } else if (!MeetingConfig.returnedToWaitingRoom) {
            Logger.e("InMeetingListener", "zoom端通知入会");
            Analytics.onEvent("Y100018");
        }
        // A host loads everyone with a raised hand; a guest whose own hand is raised sees the
        // empty banner.
        if (meetingService.isMeetingHost()) {
            loadRaisedHandUsers();
        } else {
            if (meetingService.getMyUserInfo().isRaisedHand()) {
                raiseHandText.setText("");
                raiseHandLayout.setBackgroundResource(R.drawable.ifly_bg_raise_hand_empty_tips);
                raiseHandLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadRaisedHandUsers() {
        // Rebuilds participantNames from the SDK user list; an empty or null list leaves the
        // previous entries in place.
        List<Long> userList = meetingService.getInMeetingUserList();
        if (userList != null && userList.size() != 0) {
            participantNames.clear();
            for (int i = 0; i < userList.size(); i++) {
                InMeetingUserInfo userInfo = meetingService.getUserInfoById(userList.get(i));
                if (userInfo.isRaisedHand()) {
                    participantNames.put(userInfo.getUserId(), userInfo.getUserName());
                }
            }
            updateRaiseHandTips();
        }
    }

    private void startMeetingSession() {
        // Marks the session as started, reads the own user id and role, refreshes the media
        // buttons and connects the transcription socket.
        if (meetingService == null)
            meetingService = ZoomSDK.getInstance().getInMeetingService();
        isStarted = true;
        refreshHostState();
        handler.sendEmptyMessage(0);
        refreshMediaState();
        connectTranscribe();
    }

    /**
     * Connects the transcription socket once the own user id is known, retrying every 500 ms until then.
     */
    private void connectTranscribe() {
        // Each retry runs refreshHostState again, so the transcription session and role are set up
        // as soon as the SDK reports an id.
        if (socketClient != null && MeetingConfig.myUserId > 0) {
            refreshMediaState();
            socketClient.setEnabled(true);
            socketClient.connect();
        } else {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        refreshHostState();
                        connectTranscribe();
                    }
                }
            }, 500);
        }
    }

    private void refreshHostState() {
        // Reads the own user id from the SDK. With a positive id it starts a new TranscribeSession
        // for that id and updates mIsHost and the leave button text; every call with a positive id
        // creates another session. A user who joined as host also gets the host name applied and
        // becomes currentHostId.
        if (meetingService != null) {
            MeetingConfig.myUserId = meetingService.getMyUserID();
            if (MeetingConfig.myUserId > 0) {
                transcribeSession = new TranscribeSession(getApplicationContext(), recordDataManager);
                transcribeSession.setUserId(MeetingConfig.myUserId);
                transcribeSession.start();
                mIsHost = meetingService.isHostUser(MeetingConfig.myUserId);
                Logger.d("InMeetingListener", "mIsHost -- " + mIsHost);
                if (mIsHost) infoText.setText(R.string.ifly_txt_end_now);
                else infoText.setText(R.string.ifly_tv_leave);
            }
            Logger.d("InMeetingListener", "userID -- " + MeetingConfig.myUserId);
            if (MeetingConfig.isHost) {
                updateHostName();
                currentHostId = MeetingConfig.myUserId;
            }
        }
    }

    private void initTranscribe() {
        // Creates the record manager and the socket, installs MeetingEventListener, and sets the
        // languages from the LANGUAGE preference. The lang_en option gives lang_en as source and
        // lang_cn as target; anything else gives the reverse. An unset preference is first stored
        // as the lang_cn option.
        try {
            recordDataManager = RecordDataManager.getInstance(getApplicationContext());
        } catch (Exception e) {
            Logger.error("mRecordDataManager initError", "--", e);
        }
        socketClient = MeetingConnection.getInstance(this);
        socketClient.setEnabled(true);
        socketClient.init();
        meetingPresenter = new MeetingEventListener();
        if (TextUtils.isEmpty(PreferenceUtils.getString(this, PrefKeys.LANGUAGE)))
            PreferenceUtils.putString(this, PrefKeys.LANGUAGE, ResourceUtils.getString(this, R.string.lang_cn));
        if (ResourceUtils.getString(this, R.string.lang_en).equals(
                PreferenceUtils.getString(this, PrefKeys.LANGUAGE))) {
            currentLang = ResourceUtils.getString(this, R.string.lang_en);
            translateLang = ResourceUtils.getString(this, R.string.lang_cn);
        } else {
            currentLang = ResourceUtils.getString(this, R.string.lang_cn);
            translateLang = ResourceUtils.getString(this, R.string.lang_en);
        }
        setOriginalLanguage(currentLang);
        setTranslateLanguageCode(translateLang);
        socketClient.setListener(meetingPresenter);
    }

    private void setOriginalLanguage(String option) {
        // Both language setters take option strings and look up the code in LanguageMap.CODES;
        // setOriginalLanguageCode also stores the code in MeetingConfig.
        setOriginalLanguageCode(LanguageMap.CODES.get(option));
    }

    private void applyTranslateLanguage(String option) {
        setTranslateLanguageCode(option);
    }

    private void setOriginalLanguageCode(String code) {
        Logger.e("MyMeetingActivity", "ori language is " + code);
        MeetingConfig.originalLanguage = code;
        socketClient.setOriginalLanguage(code);
    }

    private void setTranslateLanguageCode(String language) {
        Logger.e("MyMeetingActivity", "trans language is " + language);
        socketClient.setTranslateLanguage(LanguageMap.CODES.get(language));
    }

    private void swapLanguages() {
        // Exchanges source and target: a cn source with an en target becomes an en source with a
        // cn target. The new source is saved and shown in the popup, and both codes are pushed to
        // the socket.
        String newCurrent = translateLang;
        translateLang = currentLang;
        currentLang = newCurrent;
        PreferenceUtils.putString(this, PrefKeys.LANGUAGE, currentLang);
        Logger.e("MyMeetingActivity", "changeLang start "
                + currentLang);
        controlView.setLanguage(currentLang);
        setOriginalLanguage(currentLang);
        applyTranslateLanguage(translateLang);
    }


    @Override
    protected void onStartShare() {
        Logger.e("onStartShare", "--");
    }

    @Override
    protected void onStopShare() {
        Logger.e("onStopShare", "--");
    }

    /**
     * 刷新音视频状态
     */
    private void refreshMediaState() {
        // Syncs the audio and video buttons with the SDK; when audio is connected, setAudioMute
        // also sends the audio state to the server.
        setAudioMute(isAudioMuted());
        updateVideoStatus(isVideoMuted());
    }

    private void updateAudioRouteIcon() {
        // Reads the audio route back from AudioManager. With the speaker on, isEarphoneMode is
        // false; otherwise it is true and the icon shows a headset or a handset.
        if (audioManager == null)
            return;
        if (audioManager.isSpeakerphoneOn()) {
            Logger.e("当前是外放状态", "---");
            isEarphoneMode = false;
            audioIcon.setImageDrawable(ResourceUtils.getDrawable(this, R.mipmap.ifly_icon_voice_on));
        } else {
            isEarphoneMode = true;
            if (audioManager.isWiredHeadsetOn()) {
                Logger.e("当前是听筒状态（插入耳机）", "---");
                audioIcon.setImageDrawable(ResourceUtils.getDrawable(this, R.mipmap.ifly_icon_earphone));
            } else {
                Logger.e("当前是听筒状态", "---");
                audioIcon.setImageDrawable(ResourceUtils.getDrawable(this, R.mipmap.ifly_icon_voice));
            }
        }
    }

    @Override
    public void onShareActiveUser(long userId) {
        // Reacts to share changes. -1 restores the normal layout and unlocks the orientation.
        // Another user's share keeps the bars usable and hides them. This user's share hides the
        // title, styles the bottom bar by share type and locks the orientation.
        Logger.e("MyMeetingActivity", "onShareActiveUser: " + userId);
        dismissAllDialogs();
        activeShareUserId = userId;
        // When sharing stops, the bars are shown and a single auto-hide is re-armed for 5 s later.
        if (activeShareUserId == -1) {
            Logger.e("-停止共享-", "---");
            stopShareButton.setVisibility(View.GONE);
            rootLayout.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.VISIBLE);
            closeView.setBackground(null);
            videoBottomLayout.setVisibility(View.VISIBLE);
            shareOverlay.setVisibility(View.GONE);
            cameraHiddenIcon.setVisibility(isVideoMuted() ? View.INVISIBLE : View.VISIBLE);
            isShareActive = false;
            uiHandler.sendEmptyMessage(MSG_SHOW);
            // Dropping any queued MSG_HIDE before re-posting keeps only one pending, fired 5000 ms
            // after the latest stop.
            if (uiHandler.hasMessages(MSG_HIDE))
                uiHandler.removeMessages(MSG_HIDE);
            isSharing = false;
            isHostSharing = false;
            lockOrientation(false);
            orientationListener.disable();
            videoLayout.resetDragPosition();
            uiHandler.sendEmptyMessageDelayed(MSG_HIDE, 5000);
            bottomBar.setBackground(null);
        } else {
            if (activeShareUserId != MeetingConfig.myUserId) {
                Logger.e("-非本人共享-", "---");
                stopShareButton.setVisibility(View.GONE);
                rootLayout.setVisibility(View.VISIBLE);
                cameraHiddenIcon.setVisibility(isVideoMuted() ? View.INVISIBLE : View.VISIBLE);
                closeView.setVisibility(View.VISIBLE);
                videoBottomLayout.setVisibility(View.VISIBLE);
                // mOrientation is preset to 0 or 270 according to the layout, and the orientation
                // listener compares new readings against it.
                if (!controlEnabled) {
                    mOrientation = 0;
                } else {
                    mOrientation = 270;
                }
                animateBars(true);
                isSharing = true;
                isHostSharing = false;
            } else {
                Logger.e("-本人共享-", "---");
                stopShareButton.setVisibility(View.VISIBLE);
                rootLayout.setVisibility(View.GONE);
                // For a whiteboard, the bottom area keeps a solid background that follows the
                // popup's dark style; for a screen share, the close area is hidden.
                if (bottomPopup.getShareType() == BottomPopup.Type.WHITEBROAD) {
                    closeView.setVisibility(View.VISIBLE);
                    videoBottomLayout.setVisibility(View.INVISIBLE);
                    if (controlView.isDarkStyle()) {
                        bottomBar.setBackgroundColor(Color.parseColor("#b3b8c3"));
                    } else {
                        bottomBar.setBackgroundColor(Color.WHITE);
                    }
                } else if (bottomPopup.getShareType() == BottomPopup.Type.SCREEN) {
                    closeView.setVisibility(View.GONE);
                }
                animateBars(true);
                cameraHiddenIcon.setVisibility(View.INVISIBLE);
                Logger.e("画笔调用情况", "----：" + presenterHelper.isPresenter());
                // The orientation is locked and, in landscape, turned to portrait while this user
                // shares.
                lockOrientation(true);
                isSharing = true;
                isHostSharing = true;
            }
        }
    }

    private void dismissAllDialogs() {
        // The array is rebuilt on every call because the dialog fields may have been created since
        // the last one.
        dialogArray = new ActionDialog[]{dialogFirst, dialogSecond, dialogThird, accountErrorDialog};
        for (int i = 0; i < dialogArray.length; i++) {
            if (dialogArray[i] != null && dialogArray[i].isShowing())
                dialogArray[i].dismiss();
        }
        if (displayMode != null && displayMode.isShowing())
            displayMode.dismiss();
    }

    @Override
    public void onDestroy() {
        // Teardown order: restore audio routing, stop the elapsed clock, clear flags and
        // preferences, unregister the receivers, dispose subscriptions and work queued on handler,
        // release the socket, remove the SDK listeners, reset config after a forced exit, stop the
        // countdown and limit dialogs, and leave the meeting if still connected.
        Logger.e("onDestroy", "---");
        super.onDestroy();
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        stopElapsedTimer();
        MeetingContext.removeActivity(weakReference);
        MeetingConfig.meetingDestroyed = true;
        if ("17".equals(MeetingConfig.platformType))
            PreferenceUtils.putBoolean(this, PrefKeys.IN_MEETING, false);
        else prefs.edit().putBoolean(PrefKeys.IN_MEETING, false).apply();
        // MEETING_INFO is removed only after a connected session that neither reconnected nor
        // failed with code 7.
        if (isLeaving && !MeetingConfig.reconnected && !isMeetingFailed)
            PreferenceUtils.remove(PrefKeys.MEETING_INFO);
        unRegister();
        isPause = true;
        if (pendingDisposable != null && !pendingDisposable.isDisposed()) {
            pendingDisposable.dispose();
        }
        if (connectingDisposable != null && !connectingDisposable.isDisposed()) {
            connectingDisposable.dispose();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // A host closes the socket through releaseTranscribe, and others disconnect it; both do
        // nothing once meetingPresenter is null.
        if (meetingService != null && meetingService.isMeetingHost()) {
            releaseTranscribe(false);
        } else {
            disconnectTranscribe();
        }
        unregisterListeners();
        // A forced exit wipes MeetingConfig; otherwise the role the user joined with is kept in
        // wasHost.
        if (forceOccupied) {
            MeetingConfig.reset();
            resetState();
            forceOccupied = false;
        } else {
            MeetingConfig.wasHost = MeetingConfig.isHost;
        }
        releaseVoipHandler();
        stopTiming();
        dismissLimitDialogs();
        // If the meeting is still connected here, it is left now, and ended only when this user is
        // host.
        if (meetingService.isMeetingConnected()) {
            Logger.e("MyMeetingActivity", "onDestroy---还在会议中");
            if (meetingService.isMeetingHost()) {
                meetingService.leaveCurrentMeeting(true);
            } else {
                meetingService.leaveCurrentMeeting(false);
            }
        }
        MeetingConfig.resumedFromOtherPage = false;
        // The saved timestamp is kept only for sessions that went through the waiting room.
        if (!MeetingConfig.enteredWaitingRoom) MeetingConfig.savedTimestamp = 0;
    }


    private void disconnectTranscribe() {
        // Disables and disconnects the socket, then destroys the recorded data. Both this method
        // and releaseTranscribe check meetingPresenter, so only the first of them to run does
        // anything.
        if (meetingPresenter != null) {
            socketClient.setEnabled(false);
            socketClient.disconnect();
            meetingPresenter = null;
            recordDataManager.destroy();
        }
    }

    private void releaseTranscribe(boolean isFailed) {
        // Same as disconnectTranscribe, but closes the socket and passes isFailed to close.
        if (meetingPresenter != null) {
            socketClient.setEnabled(false);
            socketClient.close(isFailed);
            meetingPresenter = null;
            recordDataManager.destroy();
        }
    }

    private void unregisterListeners() {
        // Removes the listeners added in initMeetingSession and stops the transcription session;
        // meetingService must be non-null here.
        if (meetingHelper != null)
            meetingHelper.removeListener(this);
        if (transcribeSession != null)
            transcribeSession.stop();
        meetingService.removeListener(inMeetingListener);
        meetingService.removeListener(meetingListenerImpl);
        ZoomSDK.getInstance().getMeetingService().removeListener(this);
    }
    private InMeetingAudioController audioController;
    /**
     * True while the transcript panel is open; only then do transcript updates refresh the list
     * and the search.
     */
    private boolean isTextModel;
    /**
     * Set by finishModeSwitch when a panel animation starts, and cleared when it ends.
     */
    boolean isAnimating;

    private void updateTranscript(HearMscResponseBean bean, boolean appendMode) {
        // Merges one socket sentence into the transcript. Entries with no text, no name or user id
        // 0 are dropped. A new segment starts for an unknown serial, or when nextSegment is 1 and
        // the old segment has text. Final results (appendMode) append to the stored item; partial
        // results are shown as stored text plus the partial but not stored. Example: stored 'Hi'
        // plus partial ' there' shows 'Hi there' and stores nothing; a final ' there' stores 'Hi
        // there'.
        hideEmptyView();
        long zoomUserId = bean.zoomUserId;
        String content = bean.content;
        String tranText = bean.tranText;
        String fromNam = bean.fromNam;
        String serialNo = bean.sn;
        String aid = bean.aid;
        String language = bean.lang;
        int nextSegment = bean.nextSegment;
        if (TextUtils.isEmpty(content)
                || TextUtils.isEmpty(fromNam)
                || zoomUserId == 0) {
            return;
        }
        if (itemMap.get(serialNo) == null
                || (nextSegment == 1 && !TextUtils.isEmpty(itemMap.get(serialNo).content))) {
            startNewSegment(bean.getTimestamp(), bean.zoomUserId, serialNo, aid, fromNam, language);
        }
        ItemBean itembean = itemMap.get(serialNo);
        String newcontent = itembean.getContent();
        String trantext = itembean.getTranslateText();
        if (appendMode) {
            // The first piece of a segment goes through TextFormatter.formatStart.
            if (newcontent.length() <= 0) {
                content = TextFormatter.formatStart(content);
            }
            newcontent = newcontent + content;
            if (trantext.length() <= 0) {
                tranText = TextFormatter.formatStart(tranText);
            }
            trantext = trantext + tranText;
            itembean.translateText = trantext;
            itembean.content = newcontent;
        }
        VoiceTextBean voiceTextBean = voiceTextMap.get(serialNo);
        if (voiceTextBean != null) {
            if (appendMode) {
                voiceTextBean.setNowSystemTime(System.currentTimeMillis());
                voiceTextBean.setOris(newcontent);
                voiceTextBean.setTrans(trantext);
            } else {
                voiceTextBean.setNowSystemTime(System.currentTimeMillis());
                String oris = itembean.getContent();
                if (TextUtils.isEmpty(oris)) {
                    voiceTextBean.setOris(TextFormatter.formatStart(content));
                } else {
                    voiceTextBean.setOris(oris + content);
                }
                // Partial results update the translation only when the partial carries one.
                if (!TextUtils.isEmpty(tranText)) {
                    String trans = itembean.getTranslateText();
                    if (TextUtils.isEmpty(trans)) {
                        voiceTextBean.setTrans(TextFormatter.formatStart(tranText));
                    } else {
                        voiceTextBean.setTrans(trans + tranText);
                    }
                }
            }
        }
        // Outside the panel the list is not touched; opening the panel refreshes it with a full
        // notify.
        if (isTextModel) {
            rematchSearch();
            refreshTextList(false);
            updateScrollButtons();
        }
    }

    private void startNewSegment(long firstSpeakTime, long zoomUserId, String serial, String aid, String name, String language) {
        // Starts a segment for serial. If the current bean has no text yet, it is kept and nothing
        // new is created. Otherwise the old bean gets its stored text with end punctuation and is
        // marked ended, and a fresh item and bean are added at the end of voiceTexts.
        if (textRecyclerView.getVisibility() == View.GONE) {
            textRecyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        }
        VoiceTextBean oldBean = voiceTextMap.get(serial);
        if (oldBean != null) {
            if (TextUtils.isEmpty(oldBean.getOris())) {
                if (isTextModel) {
                    rematchSearch();
                    refreshTextList(false);
                }
                return;
            }
            oldBean.setOris(appendPunctuation(itemMap.get(serial).content));
            oldBean.setTrans(appendPunctuation(itemMap.get(serial).translateText));
            oldBean.setEnd(true);
        }
        ItemBean newItem = new ItemBean();
        newItem.setContent("");
        newItem.setTranslateText("");
        newItem.setTextCount(0);
        // position is 1-based: with 5 entries, the new item gets 6.
        newItem.position = voiceTexts.size() + 1;
        itemMap.put(serial, newItem);
        VoiceTextBean voiceTextBean = new VoiceTextBean();
        voiceTextBean.setName(name);
        voiceTextBean.setId(serial);
        voiceTextBean.setOris("");
        voiceTextBean.setTrans("");
        voiceTextBean.setSn(serial);
        voiceTextBean.setZoomUserId(zoomUserId);
        voiceTextBean.aid = aid;
        voiceTextBean.did = aid;
        voiceTextBean.langauge = language;
        voiceTextBean.setFirstSpeakTime(firstSpeakTime);
        // When the serial already existed, older entries with that serial take the new user id.
        if (voiceTextMap.get(serial) != null) {
            for (int j = voiceTexts.size() - 1; j >= 0; j--) {
                if (serial.equals(voiceTexts.get(j).getSn())) {
                    voiceTexts.get(j).setZoomUserId(zoomUserId);
                }
            }
        }
        voiceTextMap.put(serial, voiceTextBean);
        voiceTexts.add(voiceTextMap.get(serial));
        if (isTextModel) {
            rematchSearch();
            refreshTextList(true);
        }
    }

    private String appendPunctuation(String string) {
        // Adds a full stop unless the text already ends with a Chinese or ASCII period, question
        // mark or exclamation mark. 'hello' becomes 'hello.', text ending in a Chinese character
        // gets the Chinese full stop, 'ok?' stays unchanged, and empty or null text is returned as
        // it is.
        if (TextUtils.isEmpty(string)) {
            return string;
        }
        if (string.endsWith("。") || string.endsWith("？") || string.endsWith("！")
                || string.endsWith(".") || string.endsWith("?") || string.endsWith("!")) {
            return string;
        }
        if (TextFormatter.isChinese(string.charAt(string.length() - 1))) {
            return string + "。";
        } else {
            return string + ".";
        }
    }

    private void refreshTextList(boolean force) {
        // Does nothing while the list is empty. It jumps to the end only when auto-scroll is on
        // and no search is in progress.
        if (voiceTexts.size() == 0) {
            return;
        }
        notifyTextChanged(force);
        if (autoScroll && TextUtils.isEmpty(searchInput.getText()) && !searchInput.hasFocus()) {
            ((LinearLayoutManager) textRecyclerView.getLayoutManager()).scrollToPositionWithOffset(voiceTexts.size(), 0);
        }
    }

    private void notifyTextChanged(boolean force) {
        // A non-forced refresh redraws only the entries that have not ended, which are the
        // segments still receiving text.
        if (force) {
            textAdapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < voiceTexts.size(); i++) {
                if (!voiceTexts.get(i).isEnd) {
                    textAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    private void rematchSearch() {
        // Recounts every match from scratch. Each entry's match list is reset, and entries are
        // searched in order, source text before translation, so count numbers run 1..N in display
        // order. With a participant filter, only entries whose serial is selected are searched. An
        // empty box leaves the counts as they were.
        if (!TextUtils.isEmpty(searchInput.getText())) {
            int matchCountNew = 0;
            for (int j = 0; j < voiceTexts.size(); j++) {
                voiceTexts.get(j).setAlreadyMatcherTexts(new ArrayList<>());
                if (selectedSerials.size() == 0) {
                    if (!TextUtils.isEmpty(voiceTexts.get(j).getOris())) {
                        matchCountNew = findMatches(true, j, voiceTexts.get(j).getOris(), matchCountNew);
                    }
                    if (!TextUtils.isEmpty(voiceTexts.get(j).getTrans())) {
                        matchCountNew = findMatches(false, j, voiceTexts.get(j).getTrans(), matchCountNew);
                    }
                } else {
                    for (int k = 0; k < selectedSerials.size(); k++) {
                        if (voiceTexts.get(j).getSn().equals(selectedSerials.get(k))) {
                            if (!TextUtils.isEmpty(voiceTexts.get(j).getOris())) {
                                matchCountNew = findMatches(true, j, voiceTexts.get(j).getOris(), matchCountNew);
                            }
                            if (!TextUtils.isEmpty(voiceTexts.get(j).getTrans())) {
                                matchCountNew = findMatches(false, j, voiceTexts.get(j).getTrans(), matchCountNew);
                            }
                        }
                    }
                }
            }
            matchCount = matchCountNew;
            if (matchCount != 0) {
                updateSearchBarVisibility(true);
                updatePageButtons();
                countText.setText(currentMatchIndex + "/" + matchCount);
            } else {
                updateSearchBarVisibility(false);
            }
        }
    }

    private int findMatches(boolean oris, int j, String chars, int matchCount) {
        // Adds one AlreadyMatcherText per match in chars, continuing the running count. Example:
        // keyword ab, text 'Abxab' and an incoming count of 2 give matches at 0-2 and 3-5 with
        // counts 3 and 4, and 4 is returned.
        Matcher m = pattern.matcher(chars.toLowerCase());
        List<AlreadyMatcherText> alreadyMatcherTexts = new ArrayList<>();
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            matchCount++;
            AlreadyMatcherText alreadyMatcherText = new AlreadyMatcherText(j, start, end, oris, matchCount);
            alreadyMatcherTexts.add(alreadyMatcherText);
        }
        if (voiceTexts.get(j).getAlreadyMatcherTexts().size() == 0) {
            voiceTexts.get(j).setAlreadyMatcherTexts(alreadyMatcherTexts);
        } else {
            voiceTexts.get(j).getAlreadyMatcherTexts().addAll(alreadyMatcherTexts);
        }
        return matchCount;
    }

    private void updateCurrentSpeaker(long id) {

        // The first speaker to arrive owns the subtitle; the bean is created here so that
        // showSubtitle can read its time.
        if (isFirstSpeak) {
            isFirstSpeak = false;
            currentSpeakerId = id;
            currentSpeak = new CurrentSpeakBean();
            currentSpeak.setUpdateTime(System.currentTimeMillis());
        }
        if (currentSpeak == null) {
            currentSpeak = new CurrentSpeakBean();
            currentSpeak.setUpdateTime(System.currentTimeMillis());
        }

    }

    private void showSubtitle(long id, HearMscResponseBean responseBean, boolean isFinalResult) {
        // Sends a sentence to the control popup when it is showing, and to the subtitle view
        // otherwise. Final results set the fixed text and partial ones set the changing text.
        updateCurrentSpeaker(id);
        if (currentSpeakerId == id) {
            currentSpeak.setUpdateTime(System.currentTimeMillis());
            if (controlView != null && controlView.isShowing()) {
                if (isFinalResult) {
                    controlView.showFinalResult(responseBean);
                } else {
                    controlView.showPartialResult(responseBean);
                }
            } else {
                // The current speaker's text is written even while subtitles are hidden.
                if (isFinalResult) {

                    subtitleView.setSrcText(responseBean.fromNam, responseBean.content);
                    subtitleView.setDstText(responseBean.tranText);
                } else {

                    subtitleView.setDynamicSrcText(responseBean.fromNam, responseBean.content);
                    subtitleView.setDynamicDstText(responseBean.tranText);
                }
            }
        } else {
            // A different speaker only takes over after the current one has been quiet for 500 ms
            if ((System.currentTimeMillis() - currentSpeak.getUpdateTime()) > 500) {
                currentSpeakerId = id;
                currentSpeak.setUpdateTime(System.currentTimeMillis());
                if (!isSubtitleShown) {
                    return;
                }
                if (controlView != null && controlView.isShowing()) {
                    controlView.clearSubtitle();
                    if (isFinalResult) {
                        controlView.showFinalResult(responseBean);
                    } else {
                        controlView.showPartialResult(responseBean);
                    }
                } else {
                    subtitleView.reset();
                    if (isFinalResult) {
                        subtitleView.setSrcText(responseBean.fromNam, responseBean.content);
                        subtitleView.setDstText(responseBean.tranText);
                    } else {
                        subtitleView.setDynamicSrcText(responseBean.fromNam, responseBean.content);
                        subtitleView.setDynamicDstText(responseBean.tranText);
                    }
                }
            }
        }
    }

    private void showReconnectDialog() {
        if (isDestroyed()) {
            return;
        }
        // pendingAllTranscribe is set before the dialog is shown, so the next socket open restarts
        // full transcription for a host even if the dialog is cancelled.
        pendingAllTranscribe = true;
        if (reconnectDialog == null) {
            reconnectDialog = new CloudDialog(this, R.style.MyDialog);
            reconnectDialog.setTitle(ResourceUtils.getString(this, R.string.ifly_reconnect_service_title));
            reconnectDialog.setTips(ResourceUtils.getString(this, R.string.reconnect_service));
            reconnectDialog.setButtons(ResourceUtils.getString(this, R.string.cancel), ResourceUtils.getString(this, R.string.confirm_tip));
            reconnectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });

            reconnectDialog.setListener(new CloudDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    reconnect();
                }

                @Override
                public void onCancel() {

                }
            });
        }
        if (!isDestroyed() && !isFinishing()) {
            reconnectDialog.show();
        }
    }

    private void reconnect() {
        // Turns transcription and subtitles on in the popup and in preferences, shows the
        // connecting placeholder, and reconnects the socket manually with its retry count reset to
        // 0. controlView must exist.
        controlView.setTranscribeEnabled(true);
        if (MeetingConfig.isHost) {
            controlView.setHostTranscribeEnabled(true);
        }
        PreferenceUtils.putBoolean(this, PrefKeys.TRANSCRIBE_SWITCH, true);
        setSubtitleVisible(true);
        startConnectingMessage(true);
        if ((socketClient != null)) {
            socketClient.setManualReconnect(true);
            socketClient.setCount(0);
            socketClient.connect();
        }
    }

    private void syncMicStatus() {
        // Sends the current microphone and camera states to the server after each socket open.
        Logger.e("当前需要同步一次", "-：麦克风状态:" + !isAudioMuted());
        sendMuteAudioCommand(isAudioMuted());
        sendCameraSwitch(!isVideoMuted());
    }

    @Override
    protected void onMyAudioStatusChanged() {
        // The SDK's callback for this user's audio status. The audio controller is cached on first
        // use and used for logging.
        super.onMyAudioStatusChanged();
        Logger.e("InMeetingListener", "onAudioStatusChanged:--isMute" + isAudioMuted());
        // audioController is fetched on the first call and kept for later calls.
        if (audioController == null) {
            audioController = meetingService.getInMeetingAudioController();
        }
        checkAudioConnection();

    }

    private void switchTextMode(boolean textModel) {
        // Opens (true) or closes the transcript panel with a 400 ms slide. translationY is
        // screenHeight times the animated value, so opening goes from screenHeight to 0 and
        // closing goes the other way; with 2340 px, a value of 0.5 puts the panel 1170 px down.
        // Opening picks an empty message from the transcription state; closing shows the video
        // again and clears the search.
        if (controlView != null) {
            controlView.setTextMode(textModel);
        }
        Logger.e("devlog", "isTextModel:" + textModel);
        if (searchInput.hasFocus()) {
            bottomPanel.setFocusableInTouchMode(true);
            searchInput.clearFocus();
        }
        isTextModel = textModel;
        bottomPanel.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator;
        if (textModel) {
            valueAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(400);
            autoScroll = true;
            refreshTextList(true);
            goBottomButton.setVisibility(View.GONE);
            // An unset TRANSCRIBE_STARTED means transcription has not run, so the empty view
            // explains why, by role and account.
            boolean noTranscript = !PreferenceUtils.getBoolean(this, PrefKeys.TRANSCRIBE_STARTED, false);
            if (noTranscript) {
                if (mIsHost) {
                    if (isHostTransferable) {
                        showEmptyView(getString(R.string.msg_no_transfer_host));
                    } else {
                        showEmptyView(getString(R.string.toast_free_user));
                    }
                } else {
                    showEmptyView(getString(R.string.msg_no_transfer));
                }
            } else if (voiceTexts.size() == 0) {
                emptyContainer.setVisibility(View.VISIBLE);
                textRecyclerView.setVisibility(View.GONE);
            } else {
                emptyContainer.setVisibility(View.GONE);
                textRecyclerView.setVisibility(View.VISIBLE);
            }

        } else {
            videoLayout.setVisibility(View.VISIBLE);
            valueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(400);
            clearSearch();

        }
        // When opening, the video underneath is hidden at once. When closing, the panel stays
        // visible but the animation moves it off screen.
        finishModeSwitch();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                bottomPanel.setTranslationY(screenHeight * value);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    private void clearSearch() {
        // Clearing the text runs the empty branch of the search watcher; the participant selection
        // and the adapter's search result are then reset.
        searchInput.setText("");
        if (participantPopup != null) {
            participantPopup.clear();
        }
        attendeeToggle.setSelected(false);
        selectedSerials.clear();
        textAdapter.clearSearchResult();
    }

    private void finishModeSwitch() {
        if (isPortrait) {
            setImmersiveFlags(true);
        }
        if (isTextModel) {
            videoLayout.setVisibility(View.GONE);
        }
        isAnimating = true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key-down events are handled here and always consumed, debounced with the click
        // timer. onBackPressed is overridden as empty, so back acts only through handleBack.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isFastDoubleClick()) {
                return true;
            }
            handleBack();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void handleBack() {
        // Closes the panel first, then the control popup. If the socket is open or the SDK is
        // connected, the superclass back handling runs; otherwise the leave flow runs.
        Logger.e("devlog", "onBackPressed()");
        if (isTextModel) {
            switchTextMode(false);
        } else if (controlView != null && controlView.isShowing()) {
            controlView.dismiss();
        } else if (isStopped || ZoomSDK.getInstance().getInMeetingService().isMeetingConnected()) {
            super.onBackPressed();
        } else {
            onLeaveClicked();
        }
    }

    /**
     * When audio is not connected, message 0 is sent to voipHandler, but only if voipHandler exists.
     * Otherwise the audio state is applied.
     */
    private void checkAudioConnection() {
        if (audioController != null) {
            Logger.d("audio", "isAudioConnected: " + isAudioConnected() + " controller isAudioConnected:  " + audioController.isAudioConnected() + " isAudioMuted:  " + isAudioMuted());
        }

        if (!isAudioConnected()) {
            Logger.e("音频未连接", "--");
            if (voipHandler != null) {
                voipHandler.sendEmptyMessage(0);
            }
        } else {
            toggleAudio();
        }
    }

    private void toggleAudio() {
        // When audio is on and autoOpenMic is configured, the unmute command is sent once; the
        // button then follows the SDK state.
        Logger.d("video", "update audio , set audio enable");
        if (isAudioMuted()) {
            Logger.d("onClick audio", "关闭音频");

        } else {
            Logger.d("onClick audio", "打开音频");
            if (!hasAutoMuted && MeetingConfig.autoOpenMic) {
                sendMuteAudioCommand(false);
                hasAutoMuted = true;
            }
        }
        setAudioMute(isAudioMuted());
    }

    @Override
    protected void onMyVideoStatusChanged() {
        Logger.e("videos onMyVideoStatusChanged:" + meetingService.isMeetingConnected(), "--mute video:" + isVideoMuted());
        super.onMyVideoStatusChanged();
    }

    public String abbreviateName(String name) {
        // Names longer than 11 characters are cut to their first 11 plus '...', so a 14-character
        // name shows its first 11 characters.
        if (name.length() > 11) {
            return (name.substring(0, 11)) + "...";
        } else {
            return name;
        }
    }

    private HashMap<String, String> buildLogParams(int code, int code_2, String pmi) {
        // Common analytics fields plus the two error codes and the given personal meeting id.
        HashMap<String, String> logMap = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("d_time", TimeUtils.format(System.currentTimeMillis()));
        params.put("meetingid", MeetingConfig.meetingId);
        params.put("b_pmi", pmi);
        params.put("b_code", code + "");
        params.put("b_code_2", code_2 + "");
        params.put("meetingnickname", MeetingConfig.nickname);
        return params;
    }

    private void updateRaiseHandTips() {
        // One raised hand shows that user's name; more show the count label, for example ending in
        // (3) for three. An empty map hides the banner.
        if (participantNames.size() > 0) {
            if (raiseHandLayout.getVisibility() != View.VISIBLE) {
                raiseHandLayout.setVisibility(View.VISIBLE);
            }
            raiseHandLayout.setBackgroundResource(R.drawable.ifly_bg_raise_hand_tips);
            raiseHandText.setText(
                    participantNames.size() > 1 ?
                            "举手人(" + participantNames.size() + ")" :
                            participantNames.get(participantNames.keyAt(0))
            );
        } else {
            raiseHandLayout.setVisibility(View.GONE);
        }
        if (bottomPopup != null) {
            bottomPopup.setRaiseHandVisible(mIsHost && participantNames.size() > 0);
        }
    }

    /**
     * The primary config is sent before the subtitle config. If not connected, MSG_RESEND_SUBTITLE_CONFIG is
     * posted to retry after 2000 ms.
     */
    private void resendSubtitleConfig() {
        if (socketClient.isConnected()) {
            socketClient.send(LanguageConfig.getInstance().getPrimaryConfig());
            socketClient.send(LanguageConfig.getInstance().getSubtitleConfig());

        } else {
            uiHandler.sendEmptyMessageDelayed(MSG_RESEND_SUBTITLE_CONFIG, 2000);
        }
    }

    private void resendPrimaryConfig() {
        // Sends only the primary config; resendSubtitleConfig sends both.
        if (socketClient.isConnected()) {
            socketClient.send(LanguageConfig.getInstance().getPrimaryConfig());


        } else {

            // When not connected, the send is retried through MSG_RESEND_PRIMARY_CONFIG after 1000 ms.
            uiHandler.sendEmptyMessageDelayed(MSG_RESEND_PRIMARY_CONFIG, 1000);
        }
    }


    @Override
    public int zm_checkSelfPermission(String permission) {
        // Logs each permission check and returns the superclass result.
        Logger.e("zm_checkSelfPermission", "---+" + permission);
        return super.zm_checkSelfPermission(permission);
    }

    /**
     * For names with this suffix, a pending MSG_PROMPT_BECOME_HOST message is removed before a new one is posted.
     * Within one second only the last id is handled. Other names get a toast at once.
     */
    private void promptBecomeHost(long id) {
        if (meetingService != null) {
            String hostFullTips = (meetingService.getUserInfoById(id).getUserName() + ResourceUtils.getString(this, R.string.str_l1becomehosttips));
            if (meetingService.getUserInfoById(id).getUserName().endsWith("@corp.example")) {
                if (uiHandler.hasMessages(MSG_PROMPT_BECOME_HOST)) {
                    uiHandler.removeMessages(MSG_PROMPT_BECOME_HOST);
                }
                Message message = Message.obtain();
                message.what = MSG_PROMPT_BECOME_HOST;
                message.obj = id;
                uiHandler.sendMessageDelayed(message, 1000);
            } else {
                ToastUtils.makeText(this, hostFullTips, 0).show();
            }
        }
    }

    private void showBecomeHostToast(long id) {
        if (meetingService != null) {
            ToastUtils.makeText(this, meetingService.getUserInfoById(id).getUserName() + ResourceUtils.getString(this, R.string.str_l1becomehosttips), 0).show();
        }
    }

    private void reportLeave(String leaveCode) {
        // Reports the leave with its code, adding the meeting id from the SDK when the service is
        // available.
        HashMap<String, String> params = new HashMap<>();
        params.put("d_time", TimeUtils.format(System.currentTimeMillis()));
        params.put("meetingid", MeetingConfig.meetingId);
        params.put("leavecode", leaveCode);
        if (meetingService != null) {
            params.put("b_pmi", meetingService.getCurrentMeetingID());
        }
        params.put("meetingnickname", MeetingConfig.nickname);
        Analytics.onEvent("L0_00007", params);
    }

    /**
     * Slide distance of the bottom bar; it stays -1 until animateBars sets it to 90 dp in pixels.
     */
    private float bottomOffsetPx = -1;

    /**
     * These share values with the instance MSG_ constants (1010, 1001, 1011, 1002), so uiHandler
     * runs updateHostName, animateBars(true), fetchChangeNode and animateBars(false) for them.
     */
    private static final int MSG_REFRESH_HOSTNAME = 1010;
    private static final int MSG_AUTO_HIDE_INVITE = 1001;
    private static final int MSG_RETRY_CHANGE_NODE = 1011;
    private static final int MSG_DOUBLE_TAP_TIMEOUT = 1002;

    private void updateHostName() {
        // Polls every second through message 1010 until hostUserId is non-negative, then renames
        // that user in the SDK to MeetingConfig.hostName; SDK errors are only logged.
        if (MeetingConfig.hostUserId < 0) {
            uiHandler.sendEmptyMessageDelayed(MSG_REFRESH_HOSTNAME, 1000);
            return;
        }
        if (isFinishing()) {
            return;
        }
        try {
            InMeetingUserInfo attendeeItem = ZoomSDK.getInstance().getInMeetingService().getUserInfoById(MeetingConfig.hostUserId);
            if (attendeeItem != null) {
                ZoomSDK.getInstance().getInMeetingService().changeName(MeetingConfig.hostName, attendeeItem.getUserId());
            }
        } catch (Exception e) {
            Logger.e("主持人修改名出错", "--");
        }
    }

    // 锁定当前方向，横屏时改为竖屏
    private void lockOrientation(boolean isLock) {
        // Locking saves the current orientation for checkRotation; unlocking gives orientation
        // back to the system.
        setRequestedOrientation(isLock ? ActivityInfo.SCREEN_ORIENTATION_LOCKED : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if (isLock) {
            screenOrientation = getScreenOrientation();
            Logger.e("获取当前屏幕方向", "===" + (screenOrientation == Configuration.ORIENTATION_PORTRAIT ? "竖屏" : "横屏"));

            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }


    private void stopShareIfActive() {
        // Stops this user's share if one is running, and hides the stop button.
        if (isSharingOut()) {
            Logger.e("点击停止", "--");
            stopShareButton.setVisibility(View.GONE);
            stopShare();
        }
    }

    private void selectScreenShare() {
        // Uses the custom screen-share option when it is configured.
        if (MeetingConfig.useCustomScreenShare) {
            ZMConfComponentMgr.getInstance().selectShareType(ShareOptionType.SHARE_CUSTOM_SCREEN);
        } else {
            ZMConfComponentMgr.getInstance().selectShareType(ShareOptionType.SHARE_SCREEN);
        }
    }

    private void selectWhiteboardShare() {
        ZMConfComponentMgr.getInstance().selectShareType(ShareOptionType.SHARE_WHITEBOARD);
    }


    private void showHostMenu() {
        // The share chooser is created once. Option 0 asks for confirmation of a screen share;
        // option 1 drops the pending auto-hide and checks permission for a whiteboard.
        if (displayMode == null) {
            displayMode = new ScreenShareMode(this, R.style.MyDialog);
            displayMode.setEventListener(new ScreenShareMode.ModeListener() {
                @Override
                public void onModeSelected(int position) {
                    switch (position) {
                        case 0:
                            showShareScreenDialog();
                            break;
                        case 1:
                            if (uiHandler.hasMessages(MSG_AUTO_HIDE_INVITE)) {
                                uiHandler.removeMessages(MSG_AUTO_HIDE_INVITE);
                            }
                            checkShareStatus(2);
                            break;
                    }

                }
            });
        }
        if (displayMode.isShowing()) {
            return;
        }
        displayMode.show();
    }

    private void showShareScreenDialog() {
        // Confirming checks with the server and selects screen share on success. The dialog is
        // created once and is not shown on a closing activity.
        if (endDialog != null && endDialog.isShowing()) {
            return;
        }
        if (endDialog == null) {
            endDialog = new CloudDialog(this, R.style.MyDialog);
            endDialog.setTitle(ResourceUtils.getString(this, R.string.l1_sharescreen));
            endDialog.setTips(ResourceUtils.getString(this, R.string.meeting_starshare_content));
            endDialog.setButtons(ResourceUtils.getString(this, R.string.meeting_starshare_tip1), ResourceUtils.getString(this, R.string.meeting_starshare_tip2));
            endDialog.setListener(new CloudDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    checkShareStatus(1);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("isHost", MeetingConfig.isHost ? "1" : "0");
                    Analytics.onEvent("Y010020", map);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        if (isDestroyed() || isFinishing()) {
            return;
        }
        endDialog.show();
    }

    private void startElapsedTimer() {

        // A ticker rather than a countdown: with Integer.MAX_VALUE ms it runs for about 24.8 days
        // and adds 1000 ms to the stored duration on each tick, so time already counted in the
        // waiting room carries on. A second call while the timer exists does nothing.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    MeetingConfig.meetingDurationMillis += 1000;
                    meetingTimeText.setText(TimeUtils.formatTime(MeetingConfig.meetingDurationMillis));
                }

                @Override
                public void onFinish() {

                }
            };
            countDownTimer.start();
        }
    }

    private void startTiming() {
        Log.e("MyMeetingActivity", "startTiming " + timeoutMillis);
        // Host time-limit countdown, built only once. Each tick picks the warning by the time
        // remaining, and when the countdown ends the meeting is left for everyone.
        if (meetingTimer == null) {
            meetingTimer = new CountDownTimer(timeoutMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Logger.e("MyMeetingActivity", "onTick " + millisUntilFinished);
                    // First window: the one-off warning.
                    if (millisUntilFinished > defaultTimeoutMillis && millisUntilFinished <= shortTimeoutMillis) {
                        showFirstLimitDialog(millisUntilFinished);
                    }
                    if (millisUntilFinished <= defaultTimeoutMillis && millisUntilFinished != 0) {
                        if (MeetingConfig.isHost) {
                            showHostLimitDialog(millisUntilFinished);
                            if (hostLimitDialog != null && hostLimitDialog.isShowing()) {
                                // Limits under an hour are shown in minutes: 2,700,000 ms gives 0
                                // hours, so 45 minutes is shown, with the seconds remaining as the
                                // second value.
                                long hours = MeetingConfig.meetingLimitMillis / 3600000;
                                if (hours <= 0) {
                                    long minutes = MeetingConfig.meetingLimitMillis / (60 * 1000);
                                    hostLimitDialog.setTips(ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.str_l1timelimit2_c, minutes, millisUntilFinished / 1000));
                                } else {
                                    hostLimitDialog.setTips(ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.str_l1timelimit2, hours, millisUntilFinished / 1000));
                                }
                            }
                        } else {
                            showNearQuitDialog(millisUntilFinished);
                            if (nearQuitDialog != null && nearQuitDialog.isShowing()) {
                                long hours = MeetingConfig.meetingLimitMillis / 3600000;
                                if (hours <= 0) {
                                    long minutes = MeetingConfig.meetingLimitMillis / (60 * 1000);
                                    nearQuitDialog.setTips(ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.str_l1timelimit2_c, minutes, millisUntilFinished / 1000));
                                } else {
                                    nearQuitDialog.setTips(ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.str_l1timelimit2, hours, millisUntilFinished / 1000));
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // When time runs out, the socket is disconnected and leaveCurrentMeeting gets
                    // true; forceOccupied makes onDestroy reset the config.
                    isLeaveConfirmed = true;
                    //时间到离开
                    reportEvent("Y200007");
                    if (socketClient.isConnected()) {
                        socketClient.disconnect();
                    }
                    forceOccupied = true;
                    meetingService.leaveCurrentMeeting(true);
                    meetingTimer = null;
                }
            };
            meetingTimer.start();
        }
    }

    private void stopTiming() {
        Logger.e("MyMeetingActivity", "stopTiming");
        if (meetingTimer != null) {
            meetingTimer.cancel();
            meetingTimer = null;
        }
    }

    private void stopElapsedTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void showFirstLimitDialog(long millisUntilFinished) {
        // The text is set once, when the dialog is created, from the limit and the minutes left at
        // that moment. The dialog can show until it is dismissed, and a host change allows it
        // again.
        if (firstLimitDialog == null) {
            firstLimitDialog = new CloudDialog(weakReference.get(), R.style.MyDialog);
            long hours = MeetingConfig.meetingLimitMillis / 3600000;
            if (hours <= 0) {
                long minutes = MeetingConfig.meetingLimitMillis / (60 * 1000);
                firstLimitDialog.setTips(ResourceUtils.getString(this, R.string.str_l1timelimit1_c, minutes + "", (millisUntilFinished / (1000 * 60)) + ""));
            } else {
                firstLimitDialog.setTips(ResourceUtils.getString(this, R.string.str_l1timelimit1, hours + "", (millisUntilFinished / (1000 * 60)) + ""));
            }
            firstLimitDialog.setButtons("", ResourceUtils.getString(this, R.string.i_know));
            firstLimitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    firstLimitDismissed = true;
                }
            });
        }
        if (firstLimitDialog != null && !firstLimitDialog.isShowing() && !firstLimitDismissed) {
            firstLimitDialog.show();
        }
    }

    private void dismissLimitDialogs() {
        // Closes whichever limit dialogs are showing.
        if (firstLimitDialog != null && firstLimitDialog.isShowing()) {
            firstLimitDialog.dismiss();
        }
        if (hostLimitDialog != null && hostLimitDialog.isShowing()) {
            hostLimitDialog.dismiss();
        }
        if (nearQuitDialog != null && nearQuitDialog.isShowing()) {
            nearQuitDialog.dismiss();
        }
    }


    private void showNearQuitDialog(long millisUntilFinished) {
        // The guest's final countdown dialog. It closes the first warning and returns if it is
        // already showing or was dismissed before; its text and listeners are set every time it
        // opens.
        Logger.e("MyMeetingActivity", "showNearQuitDialogNew " + millisUntilFinished);
        if (firstLimitDialog != null && firstLimitDialog.isShowing()) {
            firstLimitDialog.dismiss();
        }
        if (nearQuitDialog == null) {
            nearQuitDialog = new CloudDialog(weakReference.get(), R.style.MyDialog);
        }
        if (nearQuitDialog.isShowing() || isNearQuitDismissed) {
            return;
        }
        long hours = MeetingConfig.meetingLimitMillis / 3600000;
        if (hours <= 0) {
            long minutes = MeetingConfig.meetingLimitMillis / (60 * 1000);
            nearQuitDialog.setTips(ResourceUtils.getString(this, R.string.str_l1timelimit2_c, minutes, millisUntilFinished / 1000));
        } else {
            nearQuitDialog.setTips(ResourceUtils.getString(this, R.string.str_l1timelimit2, hours, millisUntilFinished / 1000));
        }
        nearQuitDialog.setButtons("", ResourceUtils.getString(this, R.string.txt_end_now));
        nearQuitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger.e("MyMeetingActivity", "showNearQuitDialogNew " + "onDismiss ");
                isNearQuitDismissed = true;
            }
        });
        // Confirming leaves at once. It marks the leave as confirmed and reports it before calling
        // leaveCurrentMeeting, then records in preferences that the time limit ended and meeting, transcription and
        // subtitles are no longer active.
        nearQuitDialog.setListener(new CloudDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                //确定离开
                forceOccupied = true;
                if (socketClient.isConnected()) {
                    socketClient.disconnect();
                }
                isLeaveConfirmed = true;
                reportEvent("Y200007");
                reportLeave("0");
                meetingService.leaveCurrentMeeting(true);
                PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.KEY_TIME_LIMIT_ENDED, true);
                PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.KEY_MEETING_ACTIVE, false);
                PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.KEY_TRANSCRIBE_ACTIVE, false);
                PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.KEY_SUBTITLE_ACTIVE, false);
            }

            @Override
            public void onCancel() {
            }
        });
        nearQuitDialog.show();
    }

    @Override
    public void onVideoSceneChanged(AbsVideoScene scene, AbsVideoScene nextVideoScene) {
        super.onVideoSceneChanged(scene, nextVideoScene);
        Logger.e("onVideoSceneChanged", scene + " change to " + nextVideoScene);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("onActivityResult", "---");
        switch (requestCode) {
            case 1013:
                Logger.e("onActivityResult", "REQUEST_SHARE_SCREEN_PERMISSION");
                break;
            case 1020:
                Logger.e("onActivityResult", "REQUEST_SYSTEM_ALERT_WINDOW");
                break;

        }
    }

    private void animateBars(final boolean needTop) {
        // true slides the bars away and false brings them back; the value runs from 0 to 1 or from
        // 1 to 0 over 400 ms. At full value the title moves up 48 dp and the bottom bar down 90
        // dp. The animation starts only when the bars are not already in the target position, but
        // isShareActive and the auto-hide timer are updated on every call that gets past the
        // running check.
        Logger.e("当前开始动画", needTop ? "关闭" : "开启");
        if (bottomOffsetPx == -1) {
            bottomOffsetPx = DisplayUtils.dip2px(this, 90);//底部宽度
        }
        if (downX == -1) {
            downX = DisplayUtils.dip2px(this, 48);//顶部高度
        }
        if (barAnimator != null && barAnimator.isRunning()) {
            return;
        }

        if (needTop) {
            barAnimator = ValueAnimator.ofFloat(0.f, 1.f).setDuration(400);
        } else {
            barAnimator = ValueAnimator.ofFloat(1.f, 0.f).setDuration(400);
        }
        barAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (needTop) {
                    showInviteTips(false);
                } else {
                    if (meetingService != null && meetingService.isMeetingLocked()) {
                        lockIcon.setImageResource(R.mipmap.ifly_icon_meeting_lock);
                    } else {
                        lockIcon.setImageResource(R.mipmap.ifly_icon_l1member);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden bars leave the subtitle 17.5 dp above the bottom; shown bars remove that
                // margin.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
                layoutParams.bottomMargin = needTop ? DisplayUtils.dip2px(ElsaviaMeetingActivity.this, 17.5F) : 0;
                subtitleView.setLayoutParams(layoutParams);
                // With keepBarsVisible set and the bars hidden, message 1002 (the MSG_SHOW case)
                // brings them straight back.
                if (MeetingConfig.keepBarsVisible && isShareActive) {
                    uiHandler.sendEmptyMessage(MSG_DOUBLE_TAP_TIMEOUT);
                }
                if (MeetingConfig.keepBarsVisible && isShareActive) {
                    uiHandler.sendEmptyMessage(MSG_DOUBLE_TAP_TIMEOUT);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        barAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                boolean isConfirm = controlEnabled;
                // While another user's share is viewed, the switch-screen overlay fades in the
                // opposite direction to the bars.
                if (isSharing && !isHostSharing) {
                    shareOverlay.setAlpha(1 - animatedValue);
                    if (shareOverlay.getAlpha() == 0) {
                        shareOverlay.setVisibility(View.GONE);
                    } else if (shareOverlay.getAlpha() == 1f) {
                        shareOverlay.setVisibility(View.VISIBLE);
                    }


                }

                rootLayout.setTranslationY(-downX * animatedValue);
                bottomBar.setTranslationY(bottomOffsetPx * animatedValue);
                bottomBar.bringToFront();
                rootLayout.bringToFront();
            }
        });

        if (needTop && bottomBar.getTranslationY() == 0) {
            barAnimator.start();
        } else if (!needTop && bottomBar.getTranslationY() != 0) {
            barAnimator.start();
        }

        isShareActive = needTop;
        // Showing the bars arms a 5 s auto-hide (message 1001, the MSG_HIDE case) unless
        // keepBarsVisible is set; hiding them cancels it.
        if (isShareActive || MeetingConfig.keepBarsVisible) {
            if (uiHandler.hasMessages(MSG_AUTO_HIDE_INVITE)) {
                uiHandler.removeMessages(MSG_AUTO_HIDE_INVITE);
            }
        } else {
            uiHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE_INVITE, 5000);
        }
    }

    private void applyChangeNode(ChangeNodeInfo changeNodeInfo) {
        // Applies a new server node: the meeting number, the password and a node URL built from
        // the base URL, then resets the socket connection.
        if (changeNodeInfo == null) {
            return;
        }
        MeetingConfig.pmi = changeNodeInfo.getPmi();
        MeetingConfig.PASSWORD = changeNodeInfo.getPassword();
        MeetingConfig.meetingNodeUrl = MeetingConfig.baseUrl + changeNodeInfo.getMeeting_node_url();
        if (socketClient != null) {
            socketClient.resetConnection();
            reportEventByCode(3);
        }
    }

    private void fetchChangeNode(int count) {
        // Asks the server for a new node, with at most count attempts. A failure, a bad code, a
        // missing body, or a guest reply whose node has not started retries after 3 s with count -
        // 1. At 0, or on a closing activity, the pending flag is cleared and guests lose their
        // subtitles. onServiceError starts with 10, allowing up to 10 requests 3 s apart.
        if (count <= 0 || isDestroyed() || isFinishing()) {
            changeNodePending = false;
            if (!mIsHost) {
                setSubtitleVisible(false);
            }
            return;
        }
        Logger.e("changenode", "---+" + count);
        HashMap<String, String> params = new HashMap<>();

        params.put("meetingId", MeetingConfig.meetingId);
        params.put("deviceId", MeetingConfig.deviceId);

        CloudHttpClient.request(ApiUrls.CHANGE_NODE, params, new CloudCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (result != null && "000000".equalsIgnoreCase(result.getRetcode())) {
                    ChangeNodeInfo changeNodeInfo = JsonUtils.fromJson(result.getBiz(), ChangeNodeInfo.class);
                    if (changeNodeInfo != null) {
                        if (MeetingConfig.isHost) {
                            applyChangeNode(changeNodeInfo);
                        } else {
                            if (changeNodeInfo.isStarted()) {
                                applyChangeNode(changeNodeInfo);
                            } else {
                                retryChangeNodeLater(count - 1);
                            }
                        }
                    } else {
                        retryChangeNodeLater(count - 1);
                    }
                } else {
                    retryChangeNodeLater(count - 1);
                }
            }

            @Override
            public void onError() {
                retryChangeNodeLater(count - 1);
            }
        });
    }

    private void retryChangeNodeLater(int count) {
        Logger.e("当前重试changenode一下", "==" + count);
        Message message = Message.obtain();
        message.what = MSG_RETRY_CHANGE_NODE;
        message.obj = count;
        uiHandler.sendMessageDelayed(message, 3000);
    }

    @Override
    protected void hideToolbar(boolean isAnimated) {

    }

    @Override
    protected boolean isAlwaysFullScreen() {
        return false;
    }

    @Override
    protected boolean isSensorOrientationEnabled() {
        return false;
    }

    /**
     * Left empty: system back is consumed in dispatchKeyEvent, and handleBack calls the superclass
     * version directly.
     */
    @Override
    public void onBackPressed() {
    }

    private void showHostLimitDialog(long mayLessTime) {
        // The host's final dialog. It shares isNearQuitDismissed with the guest dialog, so
        // dismissing either one suppresses both. Confirming renames the meeting from the entered
        // text when the user joined as host, reports the leave, ends the meeting and clears state
        // flags.
        Logger.e("MyMeetingActivity", "showNearQuitDialog " + mayLessTime);
        if (firstLimitDialog != null && firstLimitDialog.isShowing()) {
            firstLimitDialog.dismiss();
        }
        if (hostLimitDialog == null) {
            hostLimitDialog = new LimitDialog(weakReference.get(), R.style.MyDialog);
        }

        if (!hostLimitDialog.isShowing() && !isNearQuitDismissed) {
            long l1Hours = MeetingConfig.timeLimitMillis / 3600000L;
            if (l1Hours <= 0) {
                // limits under one hour are shown in minutes
                long l1Minutes = MeetingConfig.timeLimitMillis / 60000L;
                hostLimitDialog.setTips(ResourceUtils.getString(this, R.string.str_l1timelimit2_c, l1Minutes, mayLessTime / 1000L));
            } else {
                hostLimitDialog.setTips(ResourceUtils.getString(this, R.string.str_l1timelimit2, l1Hours, mayLessTime / 1000L));
            }
            hostLimitDialog.setButtonTexts("", ResourceUtils.getString(this, R.string.txt_end_now));
            hostLimitDialog.setOnDismissListener(dialog -> {
                Logger.e("MyMeetingActivity", "showNearQuitDialog onDismiss ");
                isNearQuitDismissed = true;
            });
            hostLimitDialog.setOnConfirmListener(new LimitDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String content) {
                    forceOccupied = true;
                    if (socketClient.isConnected()) {
                        socketClient.disconnect();
                    }
                    if (MeetingConfig.isHost) {
                        updateMeetingName(content);
                    }
                    isLeaveConfirmed = true;
                    reportEvent("Y200007");
                    reportLeave("0");
                    meetingService.leaveCurrentMeeting(true);
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.MEETING_STATE_CHANGED, true);
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.TRANSCRIBE_ON, false);
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.SUBTITLE_VISIBLE, false);
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.RECORD_ON, false);
                }

                @Override
                public void onCancel() {
                }
            });

            if (!hostLimitDialog.isShowing()) {
                if (MeetingConfig.hasMeetingName) {
                    hostLimitDialog.setMeetingTitle(MeetingConfig.meetingName + TimeUtils.formatTimestamp(System.currentTimeMillis()));
                } else {
                    if (MeetingConfig.isCreator) {
                        hostLimitDialog.setMeetingTitle(TimeUtils.formatFullTime(MeetingConfig.startTime) + "远程会议");
                    } else {
                        hostLimitDialog.setMeetingTitle(TimeUtils.formatShortTime(MeetingConfig.startTime) + "远程会议");
                    }
                }
                hostLimitDialog.show();
            }
        }
    }

    /**
     * Starts the countdown when isMeetingHost() is true and no timer exists, and stops it when isMeetingHost() is
     * false and a timer exists. Repeated calls therefore never restart a running timer.
     */
    private void changeMeetingTime(long elapsedTime) {
        if (meetingService == null) {
            Logger.e("MyMeetingActivity", "changeMeetingTime inMeetingService == null");
        } else {
            Logger.e("MyMeetingActivity", "changeMeetingTime isMeetingHost " + meetingService.isMeetingHost());
        }
        if (meetingTimer == null) {
            Logger.e("MyMeetingActivity", "changeMeetingTime cdTimer == null");
        }

        if (meetingService != null && meetingService.isMeetingHost() && meetingTimer == null) {
            // Example: a 3,600,000 ms limit, 600,000 ms elapsed and 60,000 ms extra give a
            // 3,060,000 ms countdown.
            timeoutMillis = MeetingConfig.timeLimitMillis - elapsedTime + MeetingConfig.extraTimeMillis;
            setTimingEnabled(true);
        } else if (meetingService != null && !meetingService.isMeetingHost() && meetingTimer != null) {
            setTimingEnabled(false);
        }
    }

    private void setTimingEnabled(boolean enabled) {
        if (enabled) {
            startTiming();
        } else {
            stopTiming();
        }
    }

    private void setEmptyMessage(String message) {
        // Writes the placeholder to both the overlay and the popup.
        subtitleView.setEmptyMessage(message);
        if (controlView != null) {
            controlView.setEmptyMessage(message);
        }
    }

    private void showEmptyView(String message) {
        // Shows the message in the panel's empty view; the list itself is hidden only when there
        // are no entries.
        emptyMessageView.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
        if (voiceTexts.size() == 0) {
            textRecyclerView.setVisibility(View.GONE);
        }
        emptyMessageView.setEmptyMessage(message);
        emptyMessageView.setBackgroundColor(Color.parseColor("#1D1D1D"));
    }

    private void hideEmptyView() {
        emptyMessageView.setVisibility(View.GONE);
        emptyMessageView.reset();
    }

    private void releaseResources() {
        // Stops the placeholder animation so a later one can start, and clears the subtitles.
        if (messageTimer != null && !messageTimer.isDisposed()) {
            messageTimer.dispose();
            messageTimer = null;
        }
        clearSubtitleViews();
    }

    private void clearSubtitleViews() {
        subtitleView.reset();
        if (controlView != null) {
            controlView.clear();
        }
    }

    private void resetState() {
    }

    private void refreshState() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(MeetingLockedEvent event) {
        // Updates the lock icon from a posted lock event, delivered on the main thread.
        if (event.isMeetingLocked()) {
            lockIcon.setImageResource(R.mipmap.ifly_icon_meeting_lock);
        } else {
            lockIcon.setImageResource(R.mipmap.ifly_icon_l1member);
        }
    }

    @Override
    public void onShareUserReceivingStatus(long userId) {
    }

    private class MeetingListenerImpl implements InMeetingServiceListener {
        @Override
        public void onMeetingFail(int errorCode, int internalErrorCode) {
            // Codes 12 and 10 get their own toasts (the strings msg_error_meeting_locked and
            // msg_error_user_full) and events. Every failure is then reported with an event id
            // chosen by role.
            if (errorCode == 12) {
                ToastUtils.makeText(ElsaviaMeetingActivity.this,
                        ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.msg_error_meeting_locked),
                        Toast.LENGTH_SHORT).show();
                Analytics.onEvent("Y100013");
            } else if (errorCode == 10) {
                ToastUtils.makeText(ElsaviaMeetingActivity.this,
                        ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.msg_error_user_full),
                        Toast.LENGTH_SHORT).show();
                Analytics.onEvent("Y100006");
            }
            // Uses one event id when neither mIsHost nor isMeetingHost() is true, and the other id in all
            // other cases.
            if (!mIsHost && !meetingService.isMeetingHost()) {
                Analytics.onEvent("Y100021",
                        buildLogParams(errorCode, internalErrorCode, MeetingConfig.meetingNumber));
            } else {
                Analytics.onEvent("Y000011",
                        buildLogParams(errorCode, internalErrorCode, MeetingConfig.meetingNumber));
            }
            Logger.e("InMeetingListener", "onMeetingFail--errorCode" + errorCode + "internalErrorCode" + internalErrorCode);
        }

        @Override
        public void onMeetingLeaveComplete(long endReason) {
            Logger.e("InMeetingListener", "onMeetingLeaveComplete--" + endReason);
            // For a leave after a connection, Y200006 is reported when not rejoining, and also
            // when rejoining if the leave has not been reported yet.
            if (isLeaving) {
                if (!MeetingConfig.isRejoin) {
                    Analytics.onEvent("Y200006");
                }
                if (!MeetingConfig.leaveReported) {

                    if (MeetingConfig.isRejoin) {
                        Analytics.onEvent("Y200006");
                    }
                }
            }

            // 1: removed by the host, 2: the host ended the meeting
            if (endReason == 1) {
                Analytics.onEvent("Y200004");
                forceOccupied = true;
                ToastUtils.makeText(ElsaviaMeetingActivity.this, "您已被主持人移出当前会议", Toast.LENGTH_SHORT).show();
            } else if (endReason == 2) {
                forceOccupied = true;
                ToastUtils.makeText(ElsaviaMeetingActivity.this, "主持人已结束当前会议！", Toast.LENGTH_SHORT).show();
            }
            // A close event is posted for every leave.
            EventBus.getDefault().post(new CloseEvent(0));
        }

        @Override
        public void onMeetingUserJoin(List<Long> userIds) {
            EventBus.getDefault().post(new Refresh());
            updateParticipantCount();
        }

        @Override
        public void onMeetingUserLeave(List<Long> userIds) {
            EventBus.getDefault().post(new Refresh());
            // Names of users who left are removed only when isHostUser(myUserId) is true. The count is
            // refreshed in every case.
            if (meetingService.isHostUser(MeetingConfig.myUserId)) {
                for (Long userId : userIds) {
                    participantNames.remove(userId);
                }
                updateRaiseHandTips();
            }
            updateParticipantCount();
        }

        @Override
        public void onMeetingUserUpdated(long userId) {
            Logger.e("InMeetingListener", "onMeetingUserUpdated--" + userId + "--"
                    + PreferenceUtils.getString(ElsaviaMeetingActivity.this, PrefKeys.USER_NAME)
                    + "--" + meetingService.getMyUserInfo().getUserName());

            EventBus.getDefault().post(new Refresh());

            // When this user's name has changed in the SDK, the new name is stored and sent to the
            // server as CHANGENAME.
            if (userId == MeetingConfig.myUserId
                    && !PreferenceUtils.getString(ElsaviaMeetingActivity.this, PrefKeys.USER_NAME)
                    .equals(meetingService.getMyUserInfo().getUserName())) {
                PreferenceUtils.putString(ElsaviaMeetingActivity.this, PrefKeys.USER_NAME,
                        meetingService.getMyUserInfo().getUserName());
                ChangeName changeName = new ChangeName();
                changeName.setName(meetingService.getMyUserInfo().getUserName());
                changeName.setZoomUserId(MeetingConfig.myUserId);
                WebSocketResult socketResult = new WebSocketResult();
                socketResult.setCommand("CHANGENAME");
                socketResult.setData(JsonUtils.toJson(changeName));
                socketClient.send(JsonUtils.toJson(socketResult));
            }
            if (userId == MeetingConfig.myUserId) {
                MeetingConfig.myUserName = meetingService.getMyUserInfo().getUserName();
            }
            // A host whose raised-hand map holds exactly one entry, for this user, re-reads that
            // user from the SDK, keeping the name current or dropping it when the hand is down.
            if (meetingService.isHostUser(MeetingConfig.myUserId)) {
                if (participantNames.size() == 1 && participantNames.keyAt(0) == userId) {
                    participantNames.clear();

                    InMeetingUserInfo user = meetingService.getUserInfoById(userId);
                    if (user.isRaisedHand()) {
                        participantNames.put(user.getUserId(), user.getUserName());
                        updateRaiseHandTips();
                    }
                }
            }
        }

        @Override
        public void onMeetingHostChanged(long newHostId) {
            Logger.e("InMeetingListener", "onMeetingHostChanged--" + newHostId + " -- isMyself --" + meetingService.isMyself(newHostId));

            // A host change lets the limit dialogs show again and closes any that are open.
            firstLimitDismissed = false;
            isNearQuitDismissed = false;
            dismissLimitDialogs();
            // Losing the host role clears the raised-hand list; gaining it loads everyone with a
            // raised hand.
            if (currentHostId == MeetingConfig.myUserId && !meetingService.isMyself(newHostId)) {
                participantNames.clear();
                updateRaiseHandTips();
            } else if (meetingService.isMyself(newHostId)) {
                loadRaisedHandUsers();
            }
            currentHostId = newHostId;
            if (meetingService != null) {
                // Rebuilds the control popup for the new role when a user who joined as host loses
                // the role, or, if a popup exists, when this user becomes host or has a takeover
                // pending. It then queries the transcription status once connected.
                if (MeetingConfig.isHost && !meetingService.isMyself(newHostId)
                        || ((pendingHostTakeover || meetingService.isMyself(newHostId))
                        && controlView != null)) {
                    controlView.dismiss();
                    showControlView(Boolean.valueOf(meetingService.isMyself(newHostId)));

                    if (bottomPopup != null) {
                        bottomPopup.setHost(meetingService.isMyself(newHostId));
                        bottomPopup.setRaiseHandVisible(meetingService.isMyself(newHostId) && participantNames.size() > 0);
                    }
                    openSubmitControl(true, TranscribeScope.TRANSCIBE);

                }

                if (meetingService.isMeetingLocked()) {
                    lockIcon.setImageResource(R.mipmap.ifly_icon_meeting_lock);
                } else {
                    lockIcon.setImageResource(R.mipmap.ifly_icon_l1member);
                }

                if (meetingService.isMyself(newHostId)) {
                    pendingHostTakeover = true;
                    infoText.setText(R.string.ifly_txt_end_now);
                } else {
                    InMeetingUserInfo newHost = meetingService.getUserInfoById(newHostId);
                    if (newHost != null && MeetingConfig.isHost) {
                        ToastUtils.makeText(ElsaviaMeetingActivity.this, abbreviateName(newHost.getUserName()) + "已成为主持人", Toast.LENGTH_SHORT).show();
                    }
                    infoText.setText(R.string.ifly_tv_leave);
                }
                PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.MEETING_STATE_CHANGED, true);
                HostEntity event = new HostEntity();
                event.setHost(meetingService.isMeetingHost());
                // The sticky event is also delivered to subscribers that register later.
                EventBus.getDefault().postSticky(event);
                mIsHost = meetingService.isMeetingHost();
                Logger.e("@devuser onMeetingHostChanged:", meetingService.isMeetingHost() + "");
            }

            // A user who joined as guest and becomes host sends the start and sync commands.
            if (!MeetingConfig.isHost && meetingService != null && meetingService.isMyself(newHostId)) {

                reportEventByCode(1);

                socketClient.send(CommandFactory.getInstance().createStartCommand());

                socketClient.send(CommandFactory.getInstance().createSyncCommand());
            }
            if (!MeetingConfig.isHost && meetingService != null && !meetingService.isMyself(newHostId)) {
                Logger.e("", "---");
                // A user who joined as guest and held a pending takeover, now that another user is
                // host, gets subtitles back from preferences.
                if (pendingHostTakeover) {

                    reportEventByCode(11);

                    setSubtitleVisible(PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, PrefKeys.SUBTITLE_VISIBLE, false));
                    pendingHostTakeover = false;
                }
                promptBecomeHost(newHostId);
            } else if (MeetingConfig.isHost && MeetingConfig.isCreator) {
                Logger.e("自己原先是主持人 现在拿回来了", "---");
                resendSubtitleConfig();

                reportEventByCode(12);

            } else if (meetingService != null && meetingService.isMeetingHost()) {
                resendPrimaryConfig();
            }
            // Whenever isMeetingHost() is false after the change, the countdown is stopped and the banner
            // hidden, whatever branch ran above.
            if (meetingService != null
                    && !meetingService.isMeetingHost()) {
                stopTiming();
                closeBanner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * zoomsdk 会议过程回调
     */
    private class InMeetingListener implements InMeetingServiceListener {
        @Override
        public void onWebinarNeedRegister() {
        }

        @Override
        public void onMeetingCoHostChanged(long userId) {

        }

        @Override
        public void onMeetingSecureKeyNotification(byte[] payload) {
        }

        @Override
        public void onUserVideoStatusChanged(long userId) {
            Logger.e("InMeetingListener", "onUserVideoStatusChanged--" + userId);
            // For the local user, a false isMeetingConnected() ends the handler without posting Refresh. Changes
            // from other users always post Refresh.
            if (meetingService.isMyself(userId)) {
                if (!meetingService.isMeetingConnected()) {
                    return;
                }
                updateVideoStatus(isVideoMuted());
            }

            EventBus.getDefault().post(new Refresh());
        }

        @Override
        public void onUserNetworkQualityChanged(long userId) {

        }

        @Override
        public void onUserAudioStatusChanged(long userId) {
            Logger.e("InMeetingListener", "onUserAudioStatusChanged--" + userId);
            // Only this user's audio changes update the button; the comparison uses
            // MeetingConfig.selfUserId.
            if (userId == MeetingConfig.selfUserId) {
                setAudioMute(isAudioMuted());
            }
            EventBus.getDefault().post(new Refresh());
        }

        @Override
        public void onHostAskUnMute(long userId) {

        }

        @Override
        public void onHostAskStartVideo(long userId) {

        }

        @Override
        public void onUserAudioTypeChanged(long userId) {
            Logger.e("InMeetingListener", "onUserAudioTypeChanged--" + userId);
            if (userId == MeetingConfig.selfUserId) {
                setAudioMute(isAudioMuted());
            }
        }

        @Override
        public void onActiveVideoUserChanged(long userId) {
            Logger.e("InMeetingListener", "onActiveVideoUserChanged--" + userId);
        }

        @Override
        public void onActiveSpeakerVideoUserChanged(long userId) {
            Logger.e("InMeetingListener", "onActiveSpeakerVideoUserChanged--" + userId);
        }

        @Override
        public void onMeetingActiveVideo(long userId) {
        }

        @Override
        public void onUserNameChanged(long userId, String userName) {
        }

        @Override
        public void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler info) {
        }

        @Override
        public void onMeetingNeedColseOtherMeeting(InMeetingEventHandler info) {
        }

        @Override
        public void onMeetingNeedPasswordOrDisplayName(boolean canRecord, boolean isRecording, InMeetingEventHandler info) {
        }

        @Override
        public void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError audioError) {
            switch (audioError) {
                case MobileRTCMicrophoneError_FeedbackDetected:
                    Logger.e("InMeetingListener", "回音断开--");
                    break;
            }
        }

        @Override
        public void onSpotlightVideoChanged(boolean sharing) {
        }

        @Override
        public void onSilentModeChanged(boolean showing) {

        }

        @Override
        public void onMyAudioSourceTypeChanged(int sourceType) {
            Logger.e("InMeetingListener", "onMyAudioSourceTypeChanged--" + sourceType);
            // An audio source change updates the route icon.
            updateAudioRouteIcon();
        }


        /**
         * When isMeetingHost() is true, participantNames keeps one entry per raised hand, keyed by user id,
         * and the tips are rebuilt from it. Lowering removes the entry, and removing an absent id
         * does nothing. Otherwise only the local user's own hand changes the banner.
         */
        @Override
        public void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand) {
            Logger.e("InMeetingListener", "onLowOrRaiseHandStatusChanged--" + userId + " -- " + isRaiseHand);
            if (meetingService.isMeetingHost()) {
                if (isRaiseHand) {
                    participantNames.put(userId, meetingService.getUserInfoById(userId).getUserName());
                } else {
                    participantNames.remove(userId);
                }
                updateRaiseHandTips();
            } else {
                if (MeetingConfig.selfUserId == userId) {
                    raiseHandText.setText("");
                    raiseHandLayout.setBackgroundResource(R.drawable.ifly_bg_raise_hand_empty_tips);
                    raiseHandLayout.setVisibility(isRaiseHand ? View.VISIBLE : View.GONE);

                    if (bottomPopup != null) {
                        bottomPopup.setRaisedHand(isRaiseHand);
                    }
                }
            }

            EventBus.getDefault().post(new Refresh());
        }

        @Override
        public void onChatMessageReceived(InMeetingChatMessage message) {
            // Messages are counted only while the chat is closed; the popup badge follows when the
            // popup is open.
            if (!chatOpened) {
                badgeCount++;

                updateRaiseHandBadge(badgeCount);
                if (bottomPopup != null && bottomPopup.isShowing()) {
                    bottomPopup.setBadgeCount(badgeCount);
                }
            }
        }

        @Override
        public void onSinkAttendeeChatPriviledgeChanged(int privilege) {
            Logger.e("InMeetingListener", "onSinkAttendeeChatPriviledgeChanged--" + privilege);
        }

        @Override
        public void onSinkAllowAttendeeChatNotification(int notification) {
            Logger.e("InMeetingListener", "onSinkAllowAttendeeChatNotification--" + notification);
        }

        @Override
        public void onFreeMeetingReminder(boolean sharing, boolean viewable, boolean isReceiving) {
        }
    }

    /**
     * Transcription socket events. onConnected and onWsOpen bracket a connection: onConnected
     * clears isStopped and starts the placeholder, and onWsOpen sets isStopped and completes the
     * setup.
     */
    private class MeetingEventListener extends MeetingEventAdapter {

        @Override
        public void onConnected(int code, final String reason) {
            isStopped = false;

            // Only the first onConnected of a pending cycle starts the placeholder; it is also
            // written to the subtitle overlay when SUBTITLE_OPEN is set.
            if (!changeNodePending) {
                changeNodePending = true;
                if (PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, PrefKeys.SUBTITLE_OPEN, false)) {
                    startConnectingMessage(true);
                } else {
                    startConnectingMessage(false);
                }

            }
        }

        @Override
        public void onConnectError() {
            changeNodePending = false;
            // Before any successful open, a socket failure leaves the meeting; after one,
            // transcription and subtitles are only switched off.
            if (!hasConnectedOnce) {
                ToastUtils.makeText(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.net_bad_createmeeting), Toast.LENGTH_LONG).show();
                // The socket is dropped only if it is connected and isMeetingHost() is false.
                if (socketClient.isConnected() && meetingService != null && !meetingService.isMeetingHost()) {
                    socketClient.disconnect();
                }
                Analytics.onEvent("Y200005");
                forceOccupied = true;
                EventBus.getDefault().post(new CloseEvent(0));
                meetingService.leaveCurrentMeeting(true);
            } else {
                controlView.setTranscribeOpen(false);
                if (MeetingConfig.isHost) {
                    controlView.setTranslateOpen(false);
                }
                setSubtitleVisible(false);
                releaseResources();
                refreshState();
            }
        }

        @Override
        public void onMeetingClose() {
            // leaveMeeting(2) comes from the superclass. A host reports Y200003 unless the leave
            // was confirmed or already reported. A guest reports Y200002, resets the config after
            // a forced exit, and leaves.
            ElsaviaMeetingActivity.this.leaveMeeting(2);
            Logger.e("asmith", "onMeetingClose ==== " + MeetingConfig.isHost);

            if (MeetingConfig.isHost) {
                if (!isLeaveConfirmed && !MeetingConfig.exitReported) {
                    Analytics.onEvent("Y200003");
                }
            } else {
                Analytics.onEvent("Y200002");

                if (forceOccupied) {
                    MeetingConfig.reset();
                    forceOccupied = false;
                }
                leaveMeetingSession();
            }

        }

        @Override
        public void onSentenceUpdate(HearMscResponseBean bean) {
            //字幕文本
            Logger.e("@jdoeonSentenceUpdate", "origal:" + bean.content + "       en:" + bean.tranText + "  name:" + bean.fromNam);

            // A speaker that getInMeetingService().getUserInfoById cannot resolve, or a null getInMeetingService(), is marked as host. isHost
            // is set before the empty check, so dropped beans are still marked.
            long userId = bean.zoomUserId;
            if (ZoomSDK.getInstance().getInMeetingService() == null || ZoomSDK.getInstance().getInMeetingService().getUserInfoById(bean.zoomUserId) == null) {
                bean.isHost = true;
            } else {
                bean.isHost = ZoomSDK.getInstance().getInMeetingService().isHostUser(bean.zoomUserId);
            }
            if (TextUtils.isEmpty(bean.content)) {
                return;
            }
            showSubtitle(userId, bean, false);
            updateTranscript(bean, false);
        }

        @Override
        public void onSentenceEnd(HearMscResponseBean bean) {
            // Final version of a sentence: marked the same way as in onSentenceUpdate, then shown
            // as fixed text and appended to the transcript.
            Logger.e("@jdoeonSentenceEnd", ":" + bean.content + "       en:" + bean.tranText + "  name:" + bean.fromNam);

            long userId = bean.zoomUserId;
            if (ZoomSDK.getInstance().getInMeetingService() == null || ZoomSDK.getInstance().getInMeetingService().getUserInfoById(bean.zoomUserId) == null) {
                bean.isHost = true;
            } else {
                bean.isHost = ZoomSDK.getInstance().getInMeetingService().isHostUser(bean.zoomUserId);
            }
            if (TextUtils.isEmpty(bean.content)) {
                return;
            }
            showSubtitle(userId, bean, true);
            updateTranscript(bean, true);
        }

        @Override
        public void onUserNameChange(String user) {
            Logger.e("MyMeetingActivity", "onUserNameChange---" + user);

            EventBus.getDefault().post(new Refresh());


            ChangeName changeName = JsonUtils.fromJson(user, ChangeName.class);
            boolean isSn = false;
            // Only a rename of this device is saved to preferences, pushed to the in-meeting service, and shown as
            // tip 5.
            if (changeName != null && MeetingConfig.deviceId.equals(changeName.getDeviceId())) {
                PreferenceUtils.putString(ElsaviaMeetingActivity.this, PrefKeys.USER_NAME, changeName.getName());

                ZoomSDK.getInstance().getInMeetingService().changeName(changeName.getName(), MeetingConfig.selfUserId);
                showTips(5, new String[]{changeName.getName()});
            }
            // Transcript entries whose serial equals the renamed device id take the new name.
            for (int i = 0; i < voiceTexts.size(); i++) {
                VoiceTextBean tmp = voiceTexts.get(i);
                if (changeName != null && voiceTexts.get(i).getSn().equals(changeName.getDeviceId())) {
                    isSn = true;
                    tmp.setName(changeName.getName());
                    voiceTexts.set(i, tmp);
                }
            }

            if (isSn && isTextModel) {
                rematchSearch();
                refreshTextList(true);
            }
        }

        @Override
        public void onAudioStateChange(String user) {
            Logger.e("MyMeetingActivity", "onAudioStateChange---" + user);

            EventBus.getDefault().post(new Refresh());
        }

        @Override
        public void onRespQueryTime(final long time) {
            Logger.e("MyMeetingActivity", "onRespQueryTime " + time + " " + MeetingConfig.payType);
            // The reply carries the elapsed meeting time, which becomes the countdown for a
            // current host.
            changeMeetingTime(time);
            super.onRespQueryTime(time);
        }

        @Override
        public void onSwitchTranslateResult(final SwitchTResultEntity entity) {
            // Applies the translation state to the popup and the subtitles; guests get a toast
            // only for switches made with type "2".
            controlView.setTranslateOpen(entity.isOpen());
            subtitleView.setTranslationVisible(entity.isOpen());
            controlView.setTranslationVisible(entity.isOpen());
            if (!mIsHost && TextUtils
                    .equals(entity.getSwitchType(), "2")) {

                ToastUtils.makeText(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, entity.isOpen() ? R.string.L1_translation_control_open_tips : R.string.L1_translation_control_close_tips), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onTranscribeSwitch(boolean switchOpened) {
            // The popup's subtitle state is read before the switch is applied.
            boolean isOpen = controlView.isSubtitleOpen();

            Logger.e("@jdoe 触发转写", switchOpened + " " + PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, PrefKeys.SUBTITLE_OPEN, false) + " " + isOpen);

            controlView.setTranscribeOpen(switchOpened);
            // Off: a host also turns translation off, closes open subtitles and shows the reason
            // for the account type. A guest's popup closes, with a toast unless subtitles were
            // open.
            if (!switchOpened) {
                if (mIsHost) {
                    sendSwitchTranslate(false, "1");
                    if (isOpen) {
                        PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.SUBTITLE_OPEN, false);
                        setSubtitleVisible(false);
                    }
                    if (isHostTransferable) {
                        showEmptyView(getString(R.string.msg_no_transfer_host));
                        if (PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, PrefKeys.SUBTITLE_OPEN, false)) {
                            setEmptyMessage(getString(R.string.msg_no_transfer_host));
                        }
                    } else {
                        showEmptyView(getString(R.string.toast_free_user));
                        if (PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, PrefKeys.SUBTITLE_OPEN, false)) {
                            setEmptyMessage(getString(R.string.toast_free_user));
                        }
                    }
                } else {
                    controlView.dismiss();
                    if (!PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, PrefKeys.SUBTITLE_OPEN, false)) {
                        ToastUtils.makeText(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.L1_main_control_close_tips), Toast.LENGTH_SHORT).show();
                    }
                    showEmptyView(getString(R.string.msg_no_transfer));
                    if (PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, PrefKeys.SUBTITLE_OPEN, false)) {
                        setEmptyMessage(getString(R.string.msg_no_transfer));
                    }
                }
            } else {

                // On: a host opens subtitles and, with scope ALL, translation too; a guest gets a
                // toast. The empty view and the placeholder are removed.
                if (mIsHost) {
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.SUBTITLE_OPEN, true);
                    setSubtitleVisible(true);
                    if (submitScope == ElsaviaMeetingActivity.TranscribeScope.ALL) {
                        sendSwitchTranslate(true, "1");
                    }
                } else {
                    ToastUtils.makeText(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.L1_main_control_open_tips), Toast.LENGTH_SHORT).show();
                }
                textRecyclerView.setVisibility(View.VISIBLE);
                hideEmptyView();
                releaseResources();
                closeBanner.setVisibility(View.GONE);

            }
            // The server's state is stored as TRANSCRIBE_OPEN in both cases.
            PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.TRANSCRIBE_OPEN, switchOpened);
        }

        @Override
        public void onTranscribeQuery(boolean isOn, boolean isTranslate) {
            Logger.e("@jdoe 触发查询", isOn + "--" + isTranslate);
            // A reply can arrive before the connection has built the popup, so it is built here if
            // missing.
            if (controlView == null) {
                logSocketState();
            }
            controlView.setTranscribeOpen(isOn);
            setSubtitleVisible(PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, PrefKeys.SUBTITLE_OPEN, false));

            if (mIsHost) {
                if (isOn) {
                    if (isTranslate) {
                        controlView.setTranslateOpen(isTranslate);
                    }

                } else {
                    if (isHostTransferable) {
                        showEmptyView(getString(R.string.msg_no_transfer_host));
                        if (PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, PrefKeys.SUBTITLE_OPEN, false)) {
                            setEmptyMessage(getString(R.string.msg_no_transfer_host));
                        }
                    } else {
                        showEmptyView(getString(R.string.toast_free_user));
                        if (PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, PrefKeys.SUBTITLE_OPEN, false)) {
                            setEmptyMessage(getString(R.string.toast_free_user));
                        }
                    }
                }
            } else {
                // A guest hides the translation line when the server reports translation off.
                if (isOn) {
                    if (!isTranslate) {
                        controlView.setTranslationVisible(false);
                        subtitleView.setTranslationVisible(false);
                    }
                    textRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    showEmptyView(getString(R.string.msg_no_transfer));
                    if (PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, PrefKeys.SUBTITLE_OPEN, false)) {
                        setEmptyMessage(getString(R.string.msg_no_transfer));
                    }
                }
            }

            PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.TRANSCRIBE_OPEN, isOn);
        }
    
        @Override
        public void onUserJoin(String userList) {
            Logger.e("MyMeetingActivity", "onUserJoin---" + userList);
            EventBus.getDefault().post(new Refresh());
            ParticipantBean participantBean = JsonUtils.fromJson(userList, ParticipantBean.class);
            // Joins by other users show tip 3 with their name.
            if (participantBean != null && participantBean.getDeviceId() != null && !participantBean.getDeviceId().equalsIgnoreCase(MeetingConfig.deviceId)) {
                showTips(3, new String[]{participantBean.getName()});
            }
        }

        @Override
        public void onUserLeave(String userList) {
            Logger.e("MyMeetingActivity", "onUserLeave---" + userList);
            EventBus.getDefault().post(new Refresh());
        }

        @Override
        public void onSilenceAllOn(String userId) {
            Logger.e("MyMeetingActivity", "onSilenceAll---" + userId);
            EventBus.getDefault().post(new Refresh());
        }

        @Override
        public void onSilenceAllOff(String userId) {
            Logger.e("MyMeetingActivity", "onSilenceAll---" + userId);
            EventBus.getDefault().post(new Refresh());
        }

        @Override
        public void onServiceError() {
            Logger.e("MyMeetingActivity", "onServiceError---");
            // A server error starts the node change with up to 10 attempts.
            fetchChangeNode(10);
        }

        @Override
        public void onGlobalStatusChange(String userId) {
            Logger.e("MyMeetingActivity", "onGlobalStatusChange---" + userId);
        }

        @Override
        public void onParticipantData(String data) {
            Logger.e("MyMeetingActivity", "onParticipantData---" + data);
        }

        @Override
        public void onLanguageChanged() {
            Logger.e("MyMeetingActivity", "changeLang success");
        }

        @Override
        public void onWsOpen(boolean isFirstConnect) {
            // Runs on every socket open. The first open sets up transcription by role and account;
            // later opens clear the placeholders and restore or query the state. In both cases
            // media states are synced, the bar auto-hide is armed and the language is sent.
            if (textRecyclerView.getVisibility() == View.GONE) {
                textRecyclerView.setVisibility(View.VISIBLE);
            }
            if (!SettingsManager.getPreferences(ElsaviaMeetingActivity.this).getBoolean("l1tips", false)) {
                showInviteTips(true);
            }
            isStopped = true;
            changeNodePending = false;
            if (!hasConnectedOnce) {
                hasConnectedOnce = true;
            }
            Logger.e("@wubo onOpenonOpen", "mIsFirstConnectWs:" + isFirstConnectWs + "    ---    " + MeetingConfig.isChangeHost
                    + "  SYSConfig_AllowedTranscribe:" + MeetingConfig.canTranscribe
                    + "   MeetingConstants.SYSConfig_AllowedTranslate:" + MeetingConfig.canTranslate);
            if (!isFirstConnectWs) {
                isFirstConnectWs = true;
                Logger.e("InMeetingListener", "isHost -- " + MeetingConfig.isHost + " -- isChangeHost -- " + MeetingConfig.isChangeHost);
                // For a user who joined as host and did not take over: with both features
                // configured on, full transcription is requested. Otherwise the open dialog is
                // offered when quota remains or the account is not free, and a free account
                // without quota gets the banner.
                if (MeetingConfig.isHost && !MeetingConfig.isChangeHost) {
                    if (MeetingConfig.transcribeOn && MeetingConfig.translateOn) {
                        openSubmitControl(false, TranscribeScope.ALL);
                    } else {
                        if (MeetingConfig.remainingTime > 0 || !MeetingConfig.accountType.equals(MeetingConfig.freeAccountType)) {
                            if (!PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, PrefKeys.SKIP_TRANSFER_DIALOG, false)) {
                                showOpenTransferDialog();
                            }
                        }
                        if (MeetingConfig.accountType.equals(MeetingConfig.freeAccountType) && MeetingConfig.remainingTime <= 0) {
                            closeBanner.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // A host who took over re-sends the configs, rebuilds the popup for the current
                // host and queries the status.
                if (mIsHost && MeetingConfig.isHost) {
                    if (MeetingConfig.isChangeHost) {
                        resendSubtitleConfig();
                        reportEventByCode(12);
                        showControlView(meetingService.isMyself(MeetingConfig.hostUserId));
                        if (bottomPopup != null) {
                            bottomPopup.setHost(meetingService.isMyself(MeetingConfig.hostUserId));
                            bottomPopup.setRaiseHandVisible(meetingService.isMyself(MeetingConfig.hostUserId) && participantNames
                                    .size() > 0);
                        }
                        openSubmitControl(true, TranscribeScope.TRANSCIBE);
                    }
                }
                if (!mIsHost) {
                    querySubtitleStatus();
                }
                // Subtitle visibility is restored only after a takeover; otherwise it is reset to
                // hidden and stored.
                if (MeetingConfig.isHost && MeetingConfig.isChangeHost) {
                    setSubtitleVisible(PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, PrefKeys.SUBTITLE_VISIBLE, false));
                } else {
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.SUBTITLE_VISIBLE, false);
                    setSubtitleVisible(false);
                }
                if (MeetingConfig.useAltJoinEvent) {
                    Analytics.onEvent("Y100016");
                } else if (!MeetingConfig.restoreMediaState || !MeetingConfig.permissionTransferred) {
                    if (!MeetingConfig.isChangeHost && MeetingConfig.isHost) {
                        Analytics.onEvent("Y000002");
                    } else {
                        Analytics.onEvent("Y100002");
                    }
                }
            } else {
                hideEmptyView();
                releaseResources();
                if (mIsHost) {
                    if (pendingAllTranscribe) {
                        pendingAllTranscribe = false;
                        openSubmitControl(false, TranscribeScope.ALL);
                    } else {
                        querySubtitleStatus();
                    }
                } else {
                    querySubtitleStatus();
                }
            }
            syncMicStatus();
            // MSG_HIDE is posted 5000 ms after every open, first or reconnect.
            uiHandler.sendEmptyMessageDelayed(MSG_HIDE, 5000);
            socketClient.changeLanguage(LanguageSettings.getInstance().getLanguage());
            // With restoreMediaState, each button that differs from its saved state is toggled
            // once, and both restore flags are cleared afterwards.
            if (MeetingConfig.restoreMediaState) {
                if (MeetingConfig.audioOn != (audioButton.isSelected())) {
                    toggleMicrophone();
                }
                if (MeetingConfig.videoOn != (cameraLayout.isSelected())) {
                    toggleCamera();
                }
            }
            MeetingConfig.restoreMediaState = false;
            MeetingConfig.permissionTransferred = false;
        }

        @Override
        public void onFreeUserChange(boolean isFreeUser) {
            // The argument is stored in isHostTransferable as it is. false stops transcription if
            // it is running, or otherwise shows the free-user message; the popup's transcription
            // is then disabled and either a toast (after a host switched it on) or the banner
            // appears. true hides the banner.
            isHostTransferable = isFreeUser;
            if (!isHostTransferable) {
                if (controlView.isTranscribing()) {
                    releaseTranscribe(false);
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.SUBTITLE_VISIBLE, false);
                    setSubtitleVisible(false);
                } else {
                    showEmptyView(getString(R.string.toast_free_user));
                    if (PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, PrefKeys.SUBTITLE_VISIBLE, false)) {
                        setEmptyMessage(getString(R.string.toast_free_user));
                    }
                }
                if (controlView != null) {
                    controlView.setTranscribeEnabled(false);
                }
                if (freeUserToastPending) {
                    ToastUtils.makeText(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, R
                            .string.toast_free_user), Toast.LENGTH_SHORT).show();

                } else {
                    closeBanner.setVisibility(View.VISIBLE);
                }

            } else {
                closeBanner.setVisibility(View.GONE);
            }
            freeUserToastPending = false;
        }

        @Override
        public void onForceOccupied(boolean quit) {
            // Leaves with quit passed through and posts a close event coded by quit and role: 2
            // for a host, 3 for a guest, 4 without quit. The stored switches are then cleared.
            Logger.e("MyMeetingActivity", "onForceOccupy");
            forceOccupied = true;
            if (meetingService != null) {
                Logger.e("MyMeetingActivity", "onForceOccupy leaveCurrentMeeting " + quit + " " + MeetingConfig
                        .isHost);
                meetingService.leaveCurrentMeeting(quit);
            }
            if (quit) {
                if (MeetingConfig.isHost) {
                    EventBus.getDefault().post(new CloseEvent(2));
                } else {
                    EventBus.getDefault().post(new CloseEvent(3));
                }
            } else {
                EventBus.getDefault().post(new CloseEvent(4));
            }
            PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.FORCE_OCCUPIED, true);
            PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.TRANSCRIBE_OPEN, false);
          PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.SUBTITLE_VISIBLE, false);
            PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.TRANSLATE_OPEN, false);

        }

        @Override
        public void onIgnored() {
        }

        @Override
        public void onAudioStateAck(String cmd) {
            Logger.e("MyMeetingActivity", "onAudioStateAck---" + cmd);
            EventBus.getDefault().post(new Refresh());
        }

        @Override
        public void onCameraStateChange(String cmd) {
            Logger.e("MyMeetingActivity", "onCameraStateChange---" + cmd);
            EventBus.getDefault().post(new Refresh());
        }

        @Override
        public void onCameraSwitchAck(String cmd) {
            Logger.e("MyMeetingActivity", "onCameraSwitchAck---" + cmd);
            EventBus.getDefault().post(new Refresh());
        }

        private void closeMeeting() {
            if (meetingService != null) {
                EventBus.getDefault().post(new CloseEvent(1));
                meetingService.leaveCurrentMeeting(false);
            }
        }

        @Override
        public void onAccountError() {
            // Stops auto reconnect and shows one reusable dialog; confirming leaves without ending
            // the meeting.
            super.onAccountError();
            socketClient.setAutoReconnect(false);
            if (accountErrorDialog == null) {
                accountErrorDialog = new ActionDialog(ElsaviaMeetingActivity.this, new ActionDialog.Callback() {
                    @Override
                    public void onDialogConfirm() {
                        meetingService.leaveCurrentMeeting(false);
                    }

                    @Override
                    public void onDialogCancel() {
                        accountErrorDialog.dismiss();
                    }
                });
            }
            if (accountErrorDialog.isShowing()) {
                accountErrorDialog.dismiss();
            }
            accountErrorDialog.showMessage(ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.account_error),
                    ResourceUtils.getString(ElsaviaMeetingActivity.this,
                            R.string.ok));
        }

        @Override
        public void onUserKick(String cmd) {
            // Every kick refreshes the lists, but only a kick for this device closes the screen
            // and leaves. Without a device id the kick is ignored.
            Logger.e("MyMeetingActivity", "onUserKick---" + cmd);
            EventBus.getDefault().post(new Refresh());
            Kick kickResult = JsonUtils.fromJson(cmd, Kick.class);
            if (StringUtils.isEmpty(MeetingConfig.deviceId)) {
                Logger.e("deviceId is null", "--");
                return;
            }
            long deviceId = Long.parseLong(MeetingConfig.deviceId);
            if (deviceId == kickResult.getDeviceId()) {

                ToastUtils.makeText(
                        ElsaviaMeetingActivity.this,
                        "您已被主持人移出当前会议",
                        Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new CloseEvent(0));
                socketClient.disconnect();
                meetingService.leaveCurrentMeeting(false);
                meetingService.getInMeetingAudioController().getLoudSpeakerStatus();
            }

        }}
    /**
     * False until the first onWsOpen, which takes the first-open branch and sets it.
     */
    private boolean isFirstConnectWs;}
