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
import com.elsavia.cloudmeetingsdk.a.NetworkWatcher;
import com.elsavia.cloudmeetingsdk.adapter.VideoTextAdapter;
import com.elsavia.cloudmeetingsdk.b.MeetingConfig;
import com.elsavia.cloudmeetingsdk.b.PrefKeys;
import com.elsavia.cloudmeetingsdk.c.Analytics;
import com.elsavia.cloudmeetingsdk.entity.AbnormalExitBean;
import com.elsavia.cloudmeetingsdk.entity.CloseEvent;
import com.elsavia.cloudmeetingsdk.entity.CurrentSpeakBean;
import com.elsavia.cloudmeetingsdk.entity.ItemBean;
import com.elsavia.cloudmeetingsdk.entity.VoiceTextBean;
import com.elsavia.cloudmeetingsdk.h.ArrayUtils;
import com.elsavia.cloudmeetingsdk.h.Logger;
import com.elsavia.cloudmeetingsdk.h.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.h.RecordDataManager;
import com.elsavia.cloudmeetingsdk.h.ResourceUtils;
import com.elsavia.cloudmeetingsdk.h.TimeUtils;
import com.elsavia.cloudmeetingsdk.h.ToastUtils;
import com.elsavia.cloudmeetingsdk.i.ConnectionListener;
import com.elsavia.cloudmeetingsdk.i.MeetingConnection;
import com.elsavia.cloudmeetingsdk.i.TranscribeSession;
import com.elsavia.cloudmeetingsdk.ui.fragment.InviteFragment;
import com.elsavia.cloudmeetingsdk.view.CustomSubtitleView;
import com.elsavia.cloudmeetingsdk.view.VDHLayout;
import com.elsavia.cloudmeetingsdk.view.a.BottomPopup;
import com.elsavia.cloudmeetingsdk.view.a.MenuPopup;
import com.elsavia.cloudmeetingsdk.view.a.ParticipantsPopup;
import com.elsavia.cloudmeetingsdk.view.a.SettingsPopup;
import com.elsavia.cloudmeetingsdk.view.a.ToolbarPopup;
import com.elsavia.cloudmeetingsdk.view.b.ActionDialog;
import com.elsavia.cloudmeetingsdk.view.b.CloudDialog;
import com.elsavia.cloudmeetingsdk.view.b.EndMeetingDialog;
import com.elsavia.cloudmeetingsdk.view.b.ScreenShareMode;
import com.elsavia.cloudmeetingsdk.view.b.LimitDialog;
import com.elsavia.cloudmeetingsdk.view.b.SubtitleManager;
import com.elsavia.cloudmeetingsdk.view.b.TransferDialog;
import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;
import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.af;
import us.zoom.sdk.ai;
import us.zoom.sdk.an;
import us.zoom.sdk.ax;
import us.zoom.sdk.bt;
import us.zoom.sdk.s;
import us.zoom.sdk.u;
import us.zoom.sdk.z;

public class ElsaviaMeetingActivity extends MeetingActivity implements View.OnClickListener, ai.a_2, ax {

    private ImageView tipsIcon;

    private TextView connectingText;

    private af meetingService;

    private MeetingConnection socketClient;

    private ConnectionListener connectionListener;

    private boolean inMeeting;

    private InMeetingListener inMeetingListener;

    private boolean freeUserToastPending;

    private ImageView prevPageButton;

    private ImageView switchScreenIcon;

    private RecordDataManager recordDataManager;

    private ai meetingHelper;

    private z audioController;

    private LinearLayout audioButton;

    private LinearLayout cameraLayout;

    private TextView meetingTimeText;

    private ImageView goBottomButton;

    private ActionDialog actionDialog;

    private u meetingController;

    private s presenterHelper;

    private ScreenShareMode screenShareMode;

    private Handler subtitleHandler;

    private Button stopShareButton;

    private TextView infoText;

    private CloudDialog leaveDialog;

    private CloudDialog endDialog;

    private EndMeetingDialog endMeetingDialog;

    private VDHLayout videoLayout;

    private InviteFragment inviteFragment;

    private an audioToolbar;

    private CustomSubtitleView subtitleView;

    private CustomSubtitleView textSubView;

    private View controlPanel;

    private ImageView switchScreenButton2;

    private boolean hasAutoMuted;

    private TextView audioText;

    private TextView cameraText;

    private RelativeLayout bottomBar;

    private RelativeLayout bottomPanel;

    private RelativeLayout connectingBackground;

    private LinearLayout bottomBar2;

    private RelativeLayout invitePopup;

    ValueAnimator barAnimator;

    ValueAnimator tipsAnimator;

    ValueAnimator inviteTipsAnimator;

    private long currentSpeakerId;

    private ActionDialog dialogFirst;

    private ActionDialog dialogSecond;

    private ActionDialog dialogThird;

    private RelativeLayout textLayout;

    private RecyclerView textRecyclerView;

    private boolean autoScroll;

    private VideoTextAdapter textAdapter;

    private boolean isSubtitleShown;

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

    private Runnable pendingTask;

    private View waitingRoomView;

    private LinearLayout tipsLayout;

    private TranscribeScope submitScope;

    private boolean isMeetingFailed;

    private boolean isFirstConnect;

    private TranscribeSession transcribeSession;

    private CloudDialog reconnectDialog;

    private CloudDialog closeTransferDialog;

    private TransferDialog openTransferDialog;

    private b.a.b.b_2 messageTimer;

    private b.a.b.b_2 pendingDisposable;

    private TextView memberText;

    private ImageView rollView;

    private String currentLang;

    private String translateLang;

    private long currentHostId;

    private CurrentSpeakBean currentSpeak;

    private boolean hasRaised;

    private int firstVisiblePosition;

    private int lastVisiblePosition;

    RelativeLayout.LayoutParams rootLayoutParams;

    private b.a.b.b_2 connectingDisposable;

    private CountDownTimer countDownTimer;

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

    private long lastClickTime;

    private Pattern pattern;

    private Runnable runnable;

    private int screenHeight;

    private TextView tvTitle;

    private WeakReference<Activity> weakReference;

    public final int maxRetry = 10;

    private boolean hasConnectedOnce = false;

    private boolean pendingAllTranscribe = false;

    private boolean changeNodePending = false;

    boolean isStopped = false;

    private float downX = -1.0F;

    private float downY = -1.0F;

    private int layout_height = 0;

    private boolean pendingHostTakeover = false;

    /**
     * Message codes handled by uiHandler must stay distinct from each other and from the literal
     * 2015 handled there.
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

    private boolean isPause = false;

    private boolean forceOccupied = false;

    protected SubtitleManager subtitleManager = null;

    protected ActionDialog[] dialogArray = null;

    private NetworkWatcher networkWatcher = null;

    /**
     * This is read once, when the activity is constructed. Later changes to MeetingConfig.isHost
     * do not change it.
     */
    private boolean mIsHost = MeetingConfig.isHost;

    private int segmentIndex = 0;

    private int pendingSegmentIndex = 0;

    private boolean isRecordActive = false;

    private boolean isFirstSpeak = true;

    private ArrayList<VoiceTextBean> voiceTexts = new ArrayList<>();

    private ArrayMap<String, VoiceTextBean> voiceTextMap = new ArrayMap<>();

    private ArrayMap<String, ItemBean> itemMap = new ArrayMap<>();

    private ArrayMap<Long, String> participantNames = new ArrayMap<>();

    private int mOrientation = -1;

    private boolean isHostTransferable = true;

    private boolean isNearQuitDismissed = false;

    private volatile int syncState = 0;

    private boolean firstLimitDismissed = false;

    private int currentMatchIndex = 1;

    private int lastMatchIndex = -1;

    public boolean isEarphoneMode = false;

    private List<String> selectedSerials = new ArrayList<>();

    int screenOrientation = 1;

    boolean isSharing = false;

    boolean shareStarted = false;

    boolean shareStopped = false;

    int meetingTimerStep = 0;

    boolean isKeyboardShown = false;

    /**
     * The handler is bound to the main looper, so any thread can post to it while the cases below
     * always run on the UI thread.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // Delayed messages can arrive after finish() has been called. Dropping them here keeps
            // the handlers below from touching views or dialogs of an activity that is going away.
            if (isFinishing()) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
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
                    // MSG_CHANGE_NODE needs an Integer in obj. A message with a null obj is
                    // ignored.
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
                    // Senders must attach a non-null Long in obj, because the unboxing cast here
                    // has no null guard.
                    promptBecomeHost((long) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The field initializers read MeetingConfig at construction, so each timeout is the configured
     * value plus the default. For example, shortTimeout 5000 and defaultTimeout 10000 give 15000
     * ms.
     */
    private long shortTimeoutMillis = MeetingConfig.shortTimeout + MeetingConfig.defaultTimeout;

    private long timeoutMillis = MeetingConfig.timeout + MeetingConfig.defaultTimeout;

    private long defaultTimeoutMillis = MeetingConfig.defaultTimeout;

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
        super.onCreate(savedInstanceState);
        // This is an ARGB value: alpha 0xB3 (179 of 255, about 70% opaque) over the dark gray
        // 0x282828.
        getWindow().setStatusBarColor(0xB3282828);
        prefs = getSharedPreferences("SpUtils", Context.MODE_PRIVATE);
        MeetingConfig.needsReset = false;
        fetchHostName();
        initParams();
        initTranscribe();
        createVoipHandler();
        initView();
        updateMeetingTitle();
        initMeetingSession();
        unmuteMicrophoneIfMuted();
        registerListener();
        // Timing starts here only for the host, and only when automatic start is turned off.
        // Otherwise nothing in onCreate starts it.
        if (!MeetingConfig.autoStartTiming) {
            if (MeetingConfig.isHost) {
                fetchRemainTransDuration();
                startTiming();
            }
        }
        reportMeetingStart();
        computeScreenHeight();
        initOrientationListener();
        // On a launch that is not the first, the intro is marked as seen and the tips flag is
        // reset to not shown.
        if (!MeetingConfig.isFirstLaunch) {
            PreferenceUtils.putBoolean(this, PrefKeys.introShownKey, true);
            PreferenceUtils.putBoolean(this, PrefKeys.tipsShownKey, false);
        }
        MeetingConfig.isNewSession = false;
        registerLogoutReceiver();
    }

    /**
     * unregisterReceiver throws IllegalArgumentException if logoutReceiver was never registered.
     * Call this only after onCreate has reached registerLogoutReceiver, and call it only once.
     */
    private void unRegister() {
        unregisterReceiver(logoutReceiver);
        unregisterEventBus();
    }

    private void registerLogoutReceiver() {
        logoutReceiver = new CloseReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("logout");
        // RECEIVER_NOT_EXPORTED lets only broadcasts from this app reach the receiver. Dynamic
        // receivers for custom actions need an explicit export flag on newer Android releases, and
        // ContextCompat applies it across API levels. The receiver is registered last in onCreate,
        // so meetingService is already set when onReceive runs.
        ContextCompat.registerReceiver(this, logoutReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * getRealMetrics includes the system bars. Taking the larger side gives the same long edge in
     * either orientation; a 1080 x 2340 display yields 2340.
     */
    private void computeScreenHeight() {
        DisplayMetrics m = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(m);
        screenHeight = Math.max(m.widthPixels, m.heightPixels);
    }

    /**
     * When deviceType is null nothing is written at all. Device type "17" stores the flag through
     * PreferenceUtils, and all others store it in the "SpUtils" preferences. The exit bean is
     * stored in both cases.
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
     * reportMeetingStart runs after initMeetingSession has set meetingService, so b_pmi is
     * normally present here. The event id depends only on the host flag.
     */
    private void reportMeetingStart() {
        HashMap<String, String> params = new HashMap<>();
        params.put("d_time", TimeUtils.format(System.currentTimeMillis()));
        params.put("meetingid", MeetingConfig.meetingId);
        if (meetingService != null) {
            params.put("b_pmi", MeetingConfig.bPmi);
        }
        params.put("meetingnickname", MeetingConfig.nickname);
        Analytics.track(MeetingConfig.isHost ? "B010005" : "B010003", params);
    }

    /**
     * Only codes 1 to 6, 11 and 12 map to an event id. The shared fields are filled before the
     * switch, so every code sends the same base parameters.
     */
    private void reportEventByCode(int code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("d_time", TimeUtils.format(System.currentTimeMillis()));
        params.put("meetingid", MeetingConfig.meetingId);
        if (meetingService != null) {
            params.put("b_pmi", meetingService.bou());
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
                Analytics.track(eventId, params);
                return;
            case 12:
                eventId = "B110012";
                Analytics.track(eventId, params);
                return;
        }
        Analytics.track(eventId, params);
    }

    private void reportEvent(String eventId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("d_time", TimeUtils.format(System.currentTimeMillis()));
        params.put("meetingid", MeetingConfig.meetingId);
        if (meetingService != null) {
            params.put("b_pmi", meetingService.bou());
        }
        params.put("meetingnickname", MeetingConfig.nickname);
        Analytics.track(eventId, params);
    }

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

    /**
     * On API 19 and below the activity never subscribes. unregisterEventBus mirrors this check and
     * also tests isRegistered, so calling it without a registration does nothing.
     */
    private void registerEventBus() {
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
     * Microphone mute on AudioManager is system-wide. Clearing it keeps a mute left over from
     * elsewhere from silencing the meeting audio.
     */
    private void unmuteMicrophoneIfMuted() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isMicrophoneMute()) {
            audioManager.setMicrophoneMute(false);
        }
    }

    /**
     * A single dialog instance is built lazily and reused. A second call while it is showing
     * returns early, so only one leave prompt is visible.
     */
    @Override public void mu() {
        Logger.e("出现等待会议 switchViewToWaitingJoinView:", "--是否主持人" + meetingService.aXg());
        if (leaveDialog != null && leaveDialog.isShowing()) return;
        if (leaveDialog == null) {
            leaveDialog = new CloudDialog(this, R.style.MyDialog);
            leaveDialog.setTitle(ResourceUtils.getString(this, R.string.ifly_title_leave_meeting));
            leaveDialog.setTips(ResourceUtils.getString(this, R.string.leave_l1_complete));
            leaveDialog.setButtons("", ResourceUtils.getString(this, R.string.l1_quit));
            leaveDialog.setConfirmListener(new CloudDialog.ConfirmDialogListener() {

                @Override
                public void onConfirm() {
                    forceOccupied = true;
                    // The socket is disconnected, and automatic reconnect turned off, only when it
                    // is connected at the moment of confirmation.
                    if (socketClient.isConnected()) {
                        socketClient.disconnect();
                        socketClient.setAutoReconnect(false);
                    }
                    meetingService.gp(true);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        // Showing a dialog on a destroyed or finishing activity can fail because its window is
        // gone.
        if (!isDestroyed() && !isFinishing()) {
            leaveDialog.show();
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every result goes to super, except a request for the single permission RECORD_AUDIO with
        // request code 1015. That request is handled only by the loop below.
        if (permissions.length != 1 || !permissions[0].equals(Manifest.permission.RECORD_AUDIO) || requestCode != 1015) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (!ArrayUtils.isEmpty(permissions)) {
            int size = permissions.length;
            // grantResults is indexed in step with permissions. A denied microphone sends a
            // mute-audio command, and a denied camera sends a mute-video command. Granted or other
            // permissions need no action here.
            for (int i = 0; i < size; i++) {
                String permission = ArrayUtils.isEmpty(permissions) ? "" : permissions[i];
                int result = grantResults[i];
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

    /**
     * An existing meetingService is kept, so only the first call fetches it. The in-meeting
     * listener is attached before the helpers and controllers are read from the service.
     */
    private void initMeetingSession() {
        if (meetingService == null) {
            meetingService = bt.boP().boT();
        }
        // listen for meeting service events on this activity
        bt.boP().boS().a(this);
        inMeetingListener = new InMeetingListener();
        meetingService.a(inMeetingListener);
        meetingHelper = meetingService.boh();
        audioController = meetingService.boi();
        presenterHelper = meetingService.boj();
        audioToolbar = meetingService.bok();
        meetingHelper.a(this);
        // When video is configured on at entry, the video status is updated right after the
        // helpers are obtained.
        if (MeetingConfig.isVideoOn) {
            Logger.e("videos -进来videos关闭-", "--");
            updateVideoStatus(true);
        }
    }

    /**
     * On the "logout" action, the close event is posted and transcription released before the
     * activity finishes. The service call then follows, based on aXg().
     */
    class CloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            EventBus.getDefault().post(new CloseEvent(0));
            releaseTranscribe(true);
            finish();
            if (meetingService.aXg()) {
                meetingService.gp(true);
            } else {
                meetingService.gp(false);
            }
        }
    }

    /**
     * These are the scopes used for submitted transcription.
     */
    enum TranscribeScope {

        TRANSCIBE, ALL
    }
}
