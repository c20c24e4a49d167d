/*
 * Runs an in-meeting screen on top of the SDK's MeetingActivity and links it to a separate VoIP
 * connection (voipClient) and a voice recorder. Meeting events arrive through the activity
 * overrides, the inner MeetingEventListener and the chat listener. The connected event is handed
 * to meetingHandler with a delay, and that handler stores the own user id once, starts the call
 * timer and opens the VoIP connection. Audio callbacks decide whether raw audio is fed to the
 * recorder or a reconnect is posted to connectHandler. Shared fields such as shareUserId,
 * shareType and the sharing flags decide which bars are shown, and users seen in the meeting are
 * cached for name lookups. onDestroy undoes the receivers, listeners, VoIP link, timer and handler
 * queues that onCreate sets up, and static helpers decode and save bitmaps from uris.
 */
package com.elsavia.tjapp.bl.lone;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.lone.entity.MeetingUserBean;
import com.elsavia.tjapp.bl.lone.entity.Mute;
import com.elsavia.tjapp.bl.lone.entity.SilenceStatus;
import com.elsavia.tjapp.bl.lone.entity.WebSocketResult;
import com.elsavia.tjapp.bl.lone.recorder.VoiceRecorder;
import com.elsavia.tjapp.bl.lone.voip.VoipSession;
import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.cloudmeetingsdk.socket.MeetingConnection;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.log.AppLogger;
import com.elsavia.tjapp.utils.common.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.AudioRawDataHelper;
import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.InMeetingChatController;
import us.zoom.sdk.InMeetingChatEvents;
import us.zoom.sdk.InMeetingEventHandler;
import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.InMeetingServiceListener;
import us.zoom.sdk.InMeetingUserInfo;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.ZoomSDK;
import com.belrozo.videobox.view.video.AbsVideoScene;
import com.belrozo.videobox.view.video.GalleryVideoScene;

/**
 * Acts as the click listener, raw audio listener, chat listener and meeting service listener all
 * at once, so each of these registers "this" and must be removed again in releaseMeetingService.
 */
public class MyMeetingActivityEx extends MeetingActivity implements View.OnClickListener, AudioRawDataHelper.AudioRawDataListener, InMeetingChatEvents.ChatMessageListener, MeetingServiceListener {

    private static final String TAG = "MyMeetingActivityEx";
    private Button actionButton;
    private ImageButton micButton;
    private ImageButton cameraButton;
    private VoipSession voipSession;
    private VoiceRecorder voiceRecorder;
    private Handler connectHandler;
    private boolean isHost;
    private SilenceStatus silenceStatus;
    private boolean isFirstStart = true;
    private boolean autoConnect = true;
    private boolean networkDialogDismissed = true;
    private TextView timerText;
    private Handler timerHandler;
    /**
     * Taken from MeetingConnection.getInstance with this activity when the field is initialised,
     * before onCreate runs.
     */
    private MeetingConnection voipClient = MeetingConnection.getInstance(this);
    private long myUserId;
    /**
     * Message codes for meetingHandler. Only ACTION_MEETING_CONNECTED has a case in its switch, so
     * ACTION_CALL_USER reaches the default branch.
     */
    private static final int ACTION_CALL_USER = 1;
    private static final int ACTION_MEETING_CONNECTED = 2;

    private InMeetingChatEvents chatEvents;

    // 缓存 user name email+ user id;
    private TreeSet<MeetingUserBean> meetingUsers = new TreeSet<>();
    /**
     * Emails of users already seen. onMeetingUserJoin checks this set to choose between updateUser
     * and addUser, and the own email is added when the connected message is handled.
     */
    private HashSet<String> userEmails = new HashSet<>();
    private HashSet<String> pendingUserEmails = new HashSet<>();
    private AudioManager audioManager;
    private boolean isMeetingReady;
    private InMeetingChatController chatController;
    private String imageDirPath;
    private boolean isSharing;
    private InMeetingService meetingService;
    private LinearLayout shareLayout;
    private View titleLayout, bottomLayout;
    private HandlerThread mThread;
    private Handler meetingHandler;
    private ConfirmDialog promptDialog;
    private AtomicBoolean isActive = new AtomicBoolean(false);
    private long shareUserId;
    private AudioRawDataHelper audioHelper;
    private InMeetingAudioController audioController;
    private TextView shareTipText;
    private boolean shareViewVisible;
    private boolean isScreenSharing;
    private boolean isWhiteboardSharing;
    /**
     * Kind of share in progress: 1 for a screen share and 2 for a whiteboard share, both set from
     * chat text in onChatMessageReceived. resetShareUi sets it back to 0.
     */
    private int shareType;
    /**
     * Time of the last back press that was acted on. dispatchKeyEvent compares against it to allow
     * one action per 3 seconds.
     */
    private long lastBackPressMillis;

    private boolean isShow;
    private MeetingEventListener meetingEventListener;

    /**
     * Listens for connectivity changes. Once NetworkUtils reports the network as available, it
     * dismisses promptDialog if that dialog is showing.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (NetworkUtils.isNetworkAvailable()) {
                    if (promptDialog != null && promptDialog.isShowing()) {
                        promptDialog.dismiss();
                    }
                    if (!networkDialogDismissed) {
                        if (promptDialog.isShowing()) {
                            promptDialog.dismiss();
                        }
                        networkDialogDismissed = false;
                    }
                } else if (promptDialog != null && !promptDialog.isShowing()) {
                }
            }
        }
    };

    /**
     * Starts a whiteboard share, hides the subtitle and the bars, then posts "share_whiteboard" to
     * all participants. onChatMessageReceived matches that text to set shareType to 2.
     */
    private Runnable shareWhiteboardRunnable = new Runnable() {
        @Override
        public void run() {
            shareWhiteboard();
            isWhiteboardSharing = true;
            setSubtitleVisible(false);
            hideBottomLayout();
            chatController.sendChatToGroup(InMeetingChatController.MobileRTCChatGroup.MobileRTCChatGroup_All, "share_whiteboard");
        }
    };

    /**
     * Marks a screen share as running and selects share type 10 through the base activity. It then
     * posts "share_screen", the text onChatMessageReceived maps to shareType 1.
     */
    private Runnable shareScreenRunnable = new Runnable() {
        @Override
        public void run() {
            setSubtitleVisible(false);
            isScreenSharing = true;
            selectShareType(10);
            chatController.sendChatToGroup(InMeetingChatController.MobileRTCChatGroup.MobileRTCChatGroup_All, "share_screen");
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.my_meeting_layout;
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
     * The window flags are applied before super.onCreate. initHandlers runs before
     * initMeetingService because the listeners registered there post to meetingHandler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyWindowFlags();
        super.onCreate(savedInstanceState);
        resetMicrophoneMute();
        initView();
        initHandlers();
        initMeetingService();
        registerMuteReceiver();
        registerNetworkReceiver();
    }

    @Override
    public void onBackPressed() {
        requestExit();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            createOverlayWindow();
        }
    }

    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Registers this activity with the meeting service and the chat events, and registers a new
     * MeetingEventListener with the in-meeting service. releaseMeetingService removes the same
     * listeners, so the two must stay in step.
     */
    private void initMeetingService() {
        if (meetingService == null) {
            meetingService = ZoomSDK.getInstance().getInMeetingService();
        }
        ZoomSDK.getInstance().getMeetingService().addListener(this);
        meetingEventListener = new MeetingEventListener();
        meetingService.addListener(meetingEventListener);
        chatEvents = meetingService.getInMeetingChatEvents();
        chatEvents.addListener(this);
        chatController = meetingService.getInMeetingChatController();
    }

    @SuppressLint("HandlerLeak")
    private void initHandlers() {
        // mThread is started here and stopped in quitHandlerThread. The handlers below are created
        // on the looper of the thread running onCreate.
        mThread = new HandlerThread("MyMeetingThread");
        mThread.start();
        timerHandler = new Handler();
        // Any message sent to this handler triggers connectVoIP, whatever its what value.
        // checkAudioState sends an empty message here whenever audio is not connected.
        connectHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                connectVoIP();
            }
        };

        meetingHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // The check on myUserId == 0 makes this setup run once only: the first
                    // connected message records the id and own email, starts the timer and
                    // connects VoIP, and later ones do nothing.
                    case ACTION_MEETING_CONNECTED:
                        if (meetingService == null) {
                            meetingService = ZoomSDK.getInstance().getInMeetingService();
                        }
                        if (myUserId == 0L) {
                            myUserId = meetingService.getMyUserID();
                            InMeetingUserInfo users = meetingService.getUserInfoById(myUserId);
                            if (users != null) {
                                userEmails.add(users.getEmail());
                            }
                            Log.d(TAG, "userId-:" + myUserId);
                            startTiming();
                            startVoipConnection();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

    }

    /**
     * Turns off the system microphone mute if it is set.
     */
    private void resetMicrophoneMute() {
        // Keeps the AudioManager in a field and switches off a system-wide microphone mute left
        // over from before, so the meeting starts with the mic live.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isMicrophoneMute()) {
            audioManager.setMicrophoneMute(false);// 关闭话筒静音
            Log.e("micMute", "false");
        }
    }

    /**
     * The null check on mRunnable stops a second timer from starting. elapsedRealtime is used
     * because it keeps counting when the wall clock is changed. Example: at 3725 seconds,
     * 3725/3600 = 1, (3725%3600)/60 = 2 and 3725%60 = 5, which gives "01:02:05". The "00" format
     * is only a minimum, so more than 99 hours shows extra digits.
     */
    private void startTiming() {
        if (mRunnable == null) {
            startTimeMillis = SystemClock.elapsedRealtime();
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    int delta = (int) ((SystemClock.elapsedRealtime() - startTimeMillis) / 1000);
                    String time = new DecimalFormat("00").format(delta / 3600) + ":";
                    String minutes = new DecimalFormat("00").format((delta % 3600) / 60) + ":";
                    String seconds = new DecimalFormat("00").format(delta % 60);
                    time = time + minutes + seconds;
                    if (timerText != null) {
                        timerText.setText(time);
                    }
                    // The runnable posts itself again each second and keeps going until stopTiming
                    // removes it.
                    timerHandler.postDelayed(this, 1000);
                }
            };
            timerHandler.postDelayed(mRunnable, 1000);
        }

    }

    /**
     * Setting mRunnable to null lets a later startTiming create a new timer with a fresh start
     * time.
     */
    private void stopTiming() {
        timerHandler.removeCallbacks(mRunnable);
        mRunnable = null;
    }

    /**
     * isShow records the visible state so that toggleBottomLayout knows which way to switch.
     */
    private void hideBottomLayout() {
        titleLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        isShow = false;
    }

    /**
     * The title bar stays hidden while isSharing is set, and the bottom bar is always shown.
     */
    private void showBottomLayout() {
        isShow = true;
        Log.d(TAG, "showBottomLayout " + isSharing);
        if (!isSharing) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideoViewSingleTapConfirmed(MotionEvent e1) {
        super.onVideoViewSingleTapConfirmed(e1);
        Log.d(TAG, "onVideoViewSingleTapConfirmed x: " + e1.getRawX() + " y: " + e1.getRawY() +
                "meetingTitleLayout: " + titleLayout.getHeight() + "meetingBottomLayout: " + bottomLayout.getHeight());
        if (meetingService.isMyself(shareUserId)) {
            Log.d(TAG, " isSharing is true");
        } else {
            if (e1.getRawY() > titleLayout.getHeight() &&
                    e1.getRawY() < 1200 - bottomLayout.getHeight() && e1.getAction() == MotionEvent.ACTION_DOWN) {
                Log.d(TAG, " touch view , show or hide bottom layout");
                toggleBottomLayout();
            }
        }
    }

    private void toggleBottomLayout() {
        if (isShow) {
            hideBottomLayout();
        } else {
            showBottomLayout();
        }
    }

    private void initView() {
    }

    @Override
    protected void onMyAudioSourceTypeChanged() {
        // The controller and the raw data helper are fetched lazily. audioController must be set
        // before checkAudioState, because that method logs through it.
        if (audioController == null) {
            audioController = meetingService.getInMeetingAudioController();
        }
        checkAudioState();
        if (audioHelper == null) {
            audioHelper = meetingService.getAudioRawDataHelper();
        }
        // The helper is always stopped and detached first. Only when audio is connected and isMyAudioMuted() is
        // false is it started and attached again.
        if (audioController.isAudioConnected() && (!audioController.isMyAudioMuted())) {
            audioHelper.stop();
            audioHelper.removeListener(this);
            audioHelper.start();
            audioHelper.addListener(this);
        } else {
            Log.d(TAG, "语音未连接");
            // When audio is not connected or is muted, a reconnect is requested and raw audio is
            // no longer delivered to onMediaDataNotification.
            connectVoIP();
            audioHelper.stop();
            audioHelper.removeListener(this);
        }
    }

    @Override
    protected void onMyAudioStatusChanged() {
        super.onMyAudioStatusChanged();
        Log.d(TAG, "onAudioStateChanged");

        if (audioController == null) {
            audioController = meetingService.getInMeetingAudioController();
        }
        checkAudioState();
        if (audioHelper == null) {
            audioHelper = meetingService.getAudioRawDataHelper();
        }
        // Same handling as onMyAudioSourceTypeChanged, so either callback leaves the helper in the same state.
        if (audioController.isAudioConnected() && (!audioController.isMyAudioMuted())) {
            audioHelper.stop();
            audioHelper.removeListener(this);
            audioHelper.start();
            audioHelper.addListener(this);
        } else {
            Log.d(TAG, "语音未连接");
            connectVoIP();
            audioHelper.stop();
            audioHelper.removeListener(this);
        }
    }


    /**
     * Sets the connection's count to zero before connecting, so each fresh meeting connection
     * starts its count from zero.
     */
    private void startVoipConnection() {
        voipClient.setCount(0);
        voipClient.connect();
    }

    /**
     * 获取会议用户语音数据;
     *
     * @param userId
     * @param data
     * @param ts
     */
    @Override
    public void onMediaDataNotification(long userId, byte[] data, long ts) {
        // Raw audio chunks from the helper go straight to the recorder. They only arrive while the
        // helper is started and this activity is attached as a listener, which happens only when
        // audio is connected and unmuted.
        voiceRecorder.writeAudioData(data);
    }

    @Override
    public boolean onChatMessageReceived(String msgID, long senderID, String senderName, long time, String revisedMsgId, String content, long receiverID) {
        Log.d(TAG, "onChatMessageReceived content = " + content + "--sender--" + senderID);
        if (content.contains("share_screen")) {
            shareType = 1;
        } else if (content.contains("share_whiteboard")) {
            shareType = 2;
            isWhiteboardSharing = true;
        }
        return true;
    }

    @Override
    public void onVideoViewScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        if (getVideoSceneMgr().getActiveScene() instanceof GalleryVideoScene) {
            GalleryVideoScene videoScene1 = (GalleryVideoScene) getVideoSceneMgr().getActiveScene();
            int index = videoScene1.getCurrentPageIndex();
            int count = videoScene1.getUnitsCount();
            Log.d(TAG, "distanceX--" + dx);
            Log.d("TAG", "index:" + index + "--unitsCount--" + count);
            if (index > 0 || dx > 0) {
                super.onVideoViewScroll(e1, e2, dx, dy);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        unregisterReceivers();
        releaseVoip();
        releaseMeetingService();
        stopTiming();
        quitHandlerThread();
    }

    /**
     * Both receivers were registered in onCreate. A single try block covers both unregister calls.
     */
    private void unregisterReceivers() {
        try {
            if (muteKeyReceiver != null) {
                unregisterReceiver(muteKeyReceiver);
            }
            if (networkReceiver != null) {
                unregisterReceiver(networkReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * quitSafely lets messages already due on mThread finish. Clearing both handler queues drops
     * delayed messages, such as the connected message posted one second after the event, so they
     * cannot fire after destroy.
     */
    private void quitHandlerThread() {
        mThread.quitSafely();
        meetingHandler.removeCallbacksAndMessages(null);
        connectHandler.removeCallbacksAndMessages(null);
        connectHandler = null;
    }

    //断开连接 释放资源
    private void releaseVoip() {
        // Runs only when a voipSession exists. Auto reconnect is turned off before disconnect so
        // the connection stays closed, and the recorder is resumed and then destroyed.
        if (voipSession != null) {
            voipClient.setAutoReconnect(false);
            voipClient.disconnect();
            voipSession = null;
            voiceRecorder.resume();
            voiceRecorder.destroy();
        }
    }

    //释放会议
    private void releaseMeetingService() {
        // Reverses initMeetingService and also stops the raw audio helper and detaches this
        // activity from it, so no audio callbacks reach a destroyed activity.
        if (chatEvents != null) {
            chatEvents.removeListener(this);
        }
        meetingService.removeListener(meetingEventListener);
        ZoomSDK.getInstance().getMeetingService().removeListener(this);

        AudioRawDataHelper helper = meetingService.getAudioRawDataHelper();
        helper.stop();
        helper.removeListener(this);

    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The flags are applied again after each configuration change, not only in onCreate.
        applyWindowFlags();
    }

    private void applyWindowFlags() {
        final Window window = getWindow();
        // setFlags only changes the bits in the mask. The FULLSCREEN bit of ~FLAG_FULLSCREEN is
        // zero, so this call clears fullscreen and leaves every other flag as it was.
        window.setFlags(~WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing 0 for both animations means resuming plays no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onMeetingConnected() {
        // Fetches the in-meeting service again, because the instance can be asked for again once
        // the meeting is connected.
        meetingService = ZoomSDK.getInstance().getInMeetingService();
        Log.d("video", "onMeetingConnected isAudioMuted: " + isAudioMuted() + " isAudio connected: " + isAudioConnected());
        updateControlButtons();
    }

    @Override
    protected void onSilentModeChanged(boolean silence) {
        Log.d("video", "onSilentModeChanged inSilentMode: " + silence);
        updateControlButtons();
    }

    @Override
    protected void onStartShare() {
        Log.d(TAG, "start share");
        shareLayout.setBackgroundColor(Color.parseColor("#B30B0B0B"));
        if (shareType == 2 && shareUserId == myUserId) {
            setSubtitleVisible(true);
            shareTipText.setVisibility(View.VISIBLE);
            setShareViewVisible(false);
        }
    }

    @Override
    protected void onStopShare() {
        AppLogger.d(TAG, "stop share");
        setSubtitleVisible(true);
    }

    private void setViewEnabled(View view, boolean enabled) {
    }

    private void updateControlButtons() {
        // The controls count as usable only while the meeting is connected and not in silent mode.
        // This is re-evaluated on connect and on each silent mode change.
        boolean inMeeting = isMeetingConnected() && ! isInSilentMode();
        setViewEnabled(micButton, inMeeting);
        setViewEnabled(actionButton, inMeeting);
    }

    @Override
    protected void onMyVideoStatusChanged() {
        super.onMyVideoStatusChanged();
    }

    /**
     * When audio is connected, updateMicIcon sets the icon and starts or pauses recording to match
     * the mute state. Otherwise a reconnect is posted through connectHandler and recording is
     * paused. audioController must not be null here.
     */
    private void checkAudioState() {
        Log.d("video", "isAudioConnected: " + isAudioConnected() + " controller isAudioConnected:  "
                + audioController.isAudioConnected() + " isAudioMuted:  " + isAudioMuted());

        if (isAudioConnected()) {
            updateMicIcon();
        } else {
            connectHandler.sendEmptyMessage(0);
            stopRecording();
        }
    }

    private void toggleMute() {
        // Muting can be changed when this user is host, when no silence status is known, when
        // all-sound-off is not active, or when self unmuting is allowed. In any other case a toast
        // asks the user to wait for the host.
        if (isHost || silenceStatus == null || (!silenceStatus.isAllSoundOff()) || silenceStatus.isAllowSelfRelieve()) {
            Mute mute = new Mute();
            // The requested state is the opposite of the current one: a muted mic asks for "on",
            // and a live mic asks for "off".
            if (isAudioMuted()) {
                Log.e("micMute", "false");
                mute.setSwitchStatus("on");
            } else {
                Log.e("micMute", "true");
                mute.setSwitchStatus("off");
            }

            // Long.parseLong throws NumberFormatException if MeetingConfig.deviceId is not
            // numeric. The same id is used as both the own device and the target device.
            mute.setOwnDeviceId(Long.parseLong(MeetingConfig.deviceId));
            mute.setDeviceId(Long.parseLong(MeetingConfig.deviceId));
            WebSocketResult result = new WebSocketResult();
            // The request goes out as JSON, with the Mute object as the data of a SOUND_SWITCH
            // command, over voipClient. The local mute is not changed here.
            result.setCommand("SOUND_SWITCH");
            result.setData(JsonUtils.toJson(mute));
            sendVoipMessage(JsonUtils.toJson(result));
        } else {
            ToastUtils.makeText("当前处于全员静音状态，请等待主持人解除静音", 0).show();
        }

    }

    private void sendVoipMessage(String message) {
        voipClient.send(message);
    }

    private void startRecording() {
        voiceRecorder.resume();
    }

    private void stopRecording() {
        voiceRecorder.pause();
    }


    /**
     * When true, the mute key goes through toggleMute as a server command. When false,
     * onMuteKeyAction mutes or unmutes locally with muteAudio.
     */
    private boolean isMuteControlEnabled;

    /**
     * Keeps the recorder in step with the mic: a muted mic pauses recording and an open mic
     * resumes it.
     */
    private void updateMicIcon() {
        Log.d("video", "update audio , set audio enable");
        if (isAudioMuted()) {
            Log.d("onClick audio", "关闭音频");
            micButton.setBackgroundResource(R.drawable.mic_close);
            stopRecording();
        } else {
            Log.d("onClick audio", "打开音频");
            micButton.setBackgroundResource(R.drawable.mic_open);
            startRecording();
        }
    }

    private void updateCameraIcon() {
        Log.d("video", "update Video Status , set video enable");
        if (isVideoMuted()) {
            cameraButton.setBackgroundResource(R.drawable.camera_close);
        } else {
            cameraButton.setBackgroundResource(R.drawable.camera_open);
        }
    }

    @Override
    public void onClickStopShare() {
        super.onClickStopShare();
        Log.d(TAG, "onClickStopShare");
    }

    @Override
    public void onClickStopScreenShare() {
        super.onClickStopScreenShare();
        Log.d(TAG, "onClickStopScreenShare");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;

    @TargetApi(Build.VERSION_CODES.O)
    private void createOverlayWindow() {
        // Only prepares mWindowManager and mLayoutParams. The panel type, not-focusable and
        // not-touchable flags, and top-left gravity describe a see-through panel over this window
        // that passes touches through.
        mWindowManager = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        mLayoutParams.token = getWindow().getDecorView().getWindowToken();
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
    }

    private void setSubtitleVisible(boolean visible) {
        Log.d(TAG, "showOrHideSubtitle isShow = " + visible);
    }

    private void setShareViewVisible(boolean visible) {
        // Stores the value only, with no view update.
        shareViewVisible = visible;
    }

    /**
     * Both the back press and the back key path in handleBackAction end up here.
     */
    private void requestExit() {
        showDeleteTipDialog();
    }

    public void confirm(String confirmId, String sure) {
    }

    public void showDeleteTipDialog() {
    }

    @Override
    protected void onStopShareEdit() {
        // When another participant's share edit ends, the bars come back. When this user is the
        // sharer they stay hidden.
        Log.d(TAG, "onStopShareEdit mCurShareUserId = " + shareUserId + " mUserID = " + myUserId);
        if (shareUserId != myUserId) {
            showBottomLayout();
        }
    }

    @Override
    protected void onStartShareEdit() {
        Log.d(TAG, "onStartShareEdit");
        hideBottomLayout();
    }

    /**
     * Decodes a bitmap from the uri, downsampled towards the requested size.
     *
     * @param context
     * @param uri
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap decodeUri(Context context, Uri uri, int reqWidth, int reqHeight) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        readBitmapBounds(context, uri, options);

        int scale = 1;
        // scale grows by one while either dimension divided by scale is still above 1.4 times the
        // requested size. Example: a 4000x3000 image with a 1000x1000 request gives 4000/1=4000
        // and 4000/2=2000, both above 1400, then 4000/3=1333 with 3000/3=1000, so scale is 3.
        // Integer division keeps the loop bounded by the larger dimension.
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            if ((options.outWidth / scale > reqWidth && options.outWidth / scale > reqWidth * 1.4)
                    || (options.outHeight / scale > reqHeight && options.outHeight / scale > reqHeight * 1.4)) {
                scale++;
            } else {
                break;
            }
        }
        options.inSampleSize = scale;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // RGB_565 stores two bytes per pixel and has no alpha. Any Throwable from decoding,
        // out-of-memory errors included, leaves the result null.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = null;
        try {
            bitmap = decodeBitmapFromUri(context, uri, options);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Only content and file uris are read through the ContentResolver. Resource uris, other
     * schemes and a null uri only log, or do nothing, and leave the options unchanged.
     */
    private static void readBitmapBounds(Context context, Uri uri, BitmapFactory.Options options) {
        if (uri != null) {
            String scheme = uri.getScheme();
            if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
                InputStream stream = null;
                try {
                    stream = context.getContentResolver().openInputStream(uri);
                    BitmapFactory.decodeStream(stream, null, options);
                } catch (Exception e) {
                    Log.w("resolveUri", "Unable to open content: " + uri, e);
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            Log.w("resolveUri", "Unable to close content: " + uri, e);
                        }
                    }
                }
            } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
                Log.w("resolveUri", "Unable to close content: " + uri);
            } else {
                Log.w("resolveUri", "Unable to close content: " + uri);
            }
        }

    }

    /**
     * Same scheme rules as readBitmapBounds. The bitmap stays null for unsupported schemes, a null
     * uri, or any exception while opening or decoding.
     */
    private static Bitmap decodeBitmapFromUri(Context context, Uri uri, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
                InputStream stream = null;
                try {
                    stream = context.getContentResolver().openInputStream(uri);
                    bitmap = BitmapFactory.decodeStream(stream, null, options);
                } catch (Exception e) {
                    Log.w("resolveUriForBitmap", "Unable to open content: " + uri, e);
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            Log.w("resolveUriForBitmap", "Unable to close content: " + uri, e);
                        }
                    }
                }
            } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
                Log.w("resolveUriForBitmap", "Unable to close content: " + uri);
            } else {
                Log.w("resolveUriForBitmap", "Unable to close content: " + uri);
            }
        }
        return bitmap;
    }

    /**
     * 将bitmap保存到本地
     *
     * @param imageName bitmap名称
     * @param bitmap    bitmap
     */
    public void saveImgToDisk(String imageName, Bitmap bitmap) {
        FileOutputStream fos;
        File file = new File(imageDirPath, imageName);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        if (file != null && !isFileExists(file.getPath())) {
            String newPath = "";
            try {
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                newPath = file.getPath();
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                Log.e(TAG, "FileNotFoundException");
                e.printStackTrace();
            } catch (IOException e) {
                Log.e(TAG, "IOException--" + e.getMessage());
                e.printStackTrace();
            }
            Log.e(TAG, "newPath---" + newPath);
        }
    }

    /**
     * Any exception while checking is printed and counted as "does not exist".
     */
    private static boolean isFileExists(String path) {
        boolean exists = false;
        try {
            File file = new File(path);
            exists = file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exists;
    }


    /**
     * Reads the file path from the DATA column of the first row. A null cursor or an empty result
     * ends in an exception for the caller, but the finally block still closes any cursor that was
     * opened.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj,
                    null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow("_data");
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "requestCode--" + requestCode);
    }

    private void resetShareSession() {
    }

    /**
     * Undoes every share-related flag and turns shareType back to 0. It clears the dimmed share
     * background, shows the bars and subtitle again, and leaves shareUserId to the caller.
     */
    private void resetShareUi() {

        isSharing = false;
        Log.d(TAG, "endShareUi");
        shareLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        showBottomLayout();
        isScreenSharing = false;
        isWhiteboardSharing = false;
        shareType = 0;
        setSubtitleVisible(true);
    }

    /**
     * @param what    meeting event
     * @param errCode meetingError code
     * @param lParam  additional data
     */
    @Override
    public void onMeetingEvent(int what, int errCode, int lParam) {
        // Only event code 2, logged as meeting connected, is handled. It is passed on to
        // meetingHandler after one second, and that handler runs the one-time connected setup.
        if (what == 2) {
            Log.d("InMeetingListener", "MEETING_CONNECTED");
            meetingHandler.sendEmptyMessageDelayed(ACTION_MEETING_CONNECTED, 1000);
        }
    }

    @Override
    public void onVideoSceneChanged(AbsVideoScene oldScene, AbsVideoScene newScene) {
        super.onVideoSceneChanged(oldScene, newScene);
        AppLogger.d(TAG, oldScene + " change to " + newScene);
    }

    @Override
    public void onShareActiveUser(long userId) {
        Log.i(TAG, "onShareActiveUser: " + userId);
        if (userId > 0) {
            if (meetingService.isMyself(shareUserId)) {
                resetShareUi();
            }
            shareUserId = userId;
            resetShareSession();
            isSharing = true;
            if (meetingService.isMyself(userId)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onMyShareStarted();
                    }
                }, 2000);


            }

        } else {
            resetShareUi();
        }
        shareUserId = userId;
    }

    @Override
    public void onShareUserReceivingStatus(long userId) {
    }

    @Override
    public void switchViewToWaitingJoinView() {
        Log.d("InMeetingListener", "switchViewToWaitingJoinView");
        showWaitingView();
    }

    private void showWaitingView() {
    }

    private void onHostLeft() {
    }

    /**
     * Scans the cache in order and returns the name, or the email when the name is empty. It keeps
     * scanning past a matching entry with neither value, and returns "" when nothing usable is
     * found.
     */
    public String getNameById(long userId) {
        for (MeetingUserBean meetingUser : meetingUsers) {
            if (userId == meetingUser.userId) {
                if (!TextUtils.isEmpty(meetingUser.name)) {
                    return meetingUser.name;
                } else if (!TextUtils.isEmpty(meetingUser.email)) {
                    return meetingUser.email;
                }

            }
        }
        return "";
    }

    /**
     * Users with id 0 or an empty name are not cached. meetingUsers is a TreeSet, so
     * MeetingUserBean's ordering decides what counts as a duplicate.
     */
    public void addUser(long userId, String email, String name) {
        Log.d("InMeetingListener", "addUser---userId--(" + userId + ")---name--" + name);
        if (userId != 0 && !TextUtils.isEmpty(name)) {
            MeetingUserBean user = new MeetingUserBean();
            user.setName(name);
            user.setEmail(email);
            user.setUserId(userId);
            meetingUsers.add(user);
        }
    }

    /**
     * Every cached entry that matches by id or by email is updated, not only the first one. Empty
     * email or name values leave the stored ones in place, and the id is always overwritten.
     */
    public void updateUser(long userId, String email, String name) {
        Log.d("InMeetingListener", "updateUser---userId--(" + userId + ")---name--" + name);
        if (userId != 0) {
            for (MeetingUserBean user : meetingUsers) {
                if (userId == user.userId || user.email.equals(email)) {
                    if (!TextUtils.isEmpty(email)) {
                        user.email = email;
                    }
                    if (!TextUtils.isEmpty(name)) {
                        user.name = name;
                    }
                    user.userId = userId;
                }
            }
        }
    }

    /**
     * lastMuteClickMillis throttles the mute key to one action per 3 seconds, and muteAction is
     * the broadcast action that onCreate registers muteKeyReceiver for.
     */
    private MuteKeyReceiver muteKeyReceiver;
    private long lastMuteClickMillis;
    private String muteAction = "com.arima.keypadtest.intent.broadcast.f11";

    /**
     * Turns the hardware mute key broadcast into onMuteKeyAction and ignores any other action.
     */
    class MuteKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (muteAction.equals(intent.getAction())) {
                Log.e("f2action", muteAction);
                onMuteKeyAction();
            }
        }
    }

    private void registerMuteReceiver() {
        muteKeyReceiver = new MuteKeyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(muteAction);
        registerReceiver(muteKeyReceiver, filter);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (System.currentTimeMillis() - lastBackPressMillis >= 3 * 1000) {
                    lastBackPressMillis = System.currentTimeMillis();
                    handleBackAction();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void handleBackAction() {
        // While this user is sharing, back stops the share and hides its tip instead of leaving.
        if (isSharingOut()) {
            shareTipText.setVisibility(View.GONE);
            stopShare();
        } else {
            requestExit();
        }
    }


    private void onMuteKeyAction() {
        // A press within 3 seconds of the last accepted press only shows a toast. Rejected presses
        // do not move the timestamp, so the window is counted from the last accepted press.
        if (System.currentTimeMillis() - lastMuteClickMillis < 3 * 1000) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.mic_set_search_bluetooth_frequency_too_fast_tip), 0).show();
        } else {
            lastMuteClickMillis = System.currentTimeMillis();
            if (isMuteControlEnabled) {
                if (isHost || silenceStatus == null || (!silenceStatus.isAllSoundOff()) || silenceStatus.isAllowSelfRelieve()) {
                    toggleMute();
                } else {
                    ToastUtils.makeText("当前处于全员静音状态，请等待主持人解除静音", 0).show();
                }
            } else {
                // The local path toggles the mic directly with muteAudio and shows a toast only
                // when muting.
                if (isAudioMuted()) {
                    muteAudio(false);
                } else {
                    muteAudio(true);
                    ToastUtils.makeText("\u2ee8\u514b\u98ce\u5df2\u88ab\u9759\u2fb3", 0).show();
                }
            }
        }
    }


    /**
     * Shared by startTiming and stopTiming. mRunnable being non-null means a timer is running, and
     * startTimeMillis is its elapsedRealtime origin.
     */
    private Runnable mRunnable;
    private long startTimeMillis;

    /**
     * Receives in-meeting service callbacks and works on the outer activity's fields. Its methods
     * run on whatever thread the SDK calls them on.
     */
    private class MeetingEventListener implements InMeetingServiceListener {
        @Override
        public void onMeetingReady() {
            // Sets isMeetingReady to true.
            isMeetingReady = true;
            Log.d("InMeetingListener", "onMeetingReady");
        }

        public void oA() {
        }

        public void oB() {
        }

        public void e(boolean first, boolean second) {
        }

        @Override
        public void onMeetingFail(int errorCode, int internalErrorCode) {
            Log.d("InMeetingListener", "onMeetingFail--");
        }

        @Override
        public void onMeetingLeaveComplete(long result) {
            Log.d("InMeetingListener", "onMeetingLeaveComplete--" + result);
        }

        @Override
        public void onMeetingUserJoin(long userId) {
            meetingHandler.sendEmptyMessageDelayed(ACTION_CALL_USER, 1000L);
            InMeetingUserInfo user = meetingService.getUserInfoById(userId);
            long myId = meetingService.getMyUserID();
            if (user != null) {
                Log.d("InMeetingListener", "onMeetingUserJoin--" + userId + "--myUserID--" + myId
                        + "---name--" + user.getUserName() + "---email--" + user.getEmail());
                // The toast is shown only for other users with a non-empty name that does not
                // contain the fixed address fragment.
                if (user != null && myId != user.getUserId() && !TextUtils.isEmpty(user.getUserName())
                        && !user.getUserName().contains("@corp.example")) {
                    ToastUtils.makeText("加入了会议", 0).show();
                }
                // The first time an email is seen it is recorded and the user is added; later
                // joins with that email update the cached entry instead.
                if (userEmails.contains(user.getEmail())) {
                    updateUser(userId, user.getEmail(), user.getUserName());
                } else {
                    userEmails.add(user.getEmail());
                    addUser(userId, user.getEmail(), user.getUserName());
                }
            }
            // When this user is sharing, the share marker is posted again so newcomers learn the
            // current share type.
            if (shareType == 2 && shareUserId == myUserId) {
                chatController.sendChatToGroup(InMeetingChatController.MobileRTCChatGroup.MobileRTCChatGroup_All, "share_whiteboard");
            }
            if (shareType == 1 && shareUserId == myUserId) {
                chatController.sendChatToGroup(InMeetingChatController.MobileRTCChatGroup.MobileRTCChatGroup_All, "share_screen");
            }
        }

        @Override
        public void onMeetingUserLeave(long userId) {
            Log.d("InMeetingListener", "onMeetingUserLeave--" + userId);
            meetingHandler.sendEmptyMessageDelayed(ACTION_CALL_USER, 1000L);
            // The user count is read before the user info. onHostLeft runs only when the departing
            // user is still known and the service reports one user left.
            int userCount = meetingService.getInMeetingUserCount();
            InMeetingUserInfo user = meetingService.getUserInfoById(userId);
            if (user != null) {
                if (user != null && !TextUtils.isEmpty(user.getUserName())) {
                    ToastUtils.makeText(user.getUserName() + "离开了会议", 0).show();
                }
                if (userCount == 1) {
                    onHostLeft();
                }
            }
        }

        @Override
        public void onMeetingUserUpdated(long userId) {
            Log.d("InMeetingListener", "onMeetingUserUpdated--" + userId);
            InMeetingUserInfo user = meetingService.getUserInfoById(userId);
            if (user != null) {
                Log.d("InMeetingListener", "onMeetingUserUpdated--" + userId + "---name--" + user.getUserName()
                        + "---email--" + user.getEmail());
            }
        }

        @Override
        public void onMeetingHostChanged(long userId) {
            Log.d("InMeetingListener", "onMeetingHostChanged--" + userId);
            // Only the case where this user becomes host while isHost is false calls allowHostTransfer(true).
            if (myUserId == userId && !isHost) {
                meetingService.allowHostTransfer(true);
            }
        }

        public void oC() {
        }

        public void aA(boolean enabled) {
        }

        @Override
        public void onUserVideoStatusChanged(long userId) {
            // Refreshes the own camera icon on any user's video change, not only this user's.
            updateCameraIcon();
        }

        @Override
        public void onActiveVideoUserChanged(long userId) {
            Log.d("InMeetingListener", "onActiveVideoUserChanged--" + userId);
        }

        @Override
        public void onActiveSpeakerVideoUserChanged(long userId) {
            Log.d("InMeetingListener", "onActiveSpeakerVideoUserChanged--" + userId);
        }

        @Override
        public void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError error) {
            switch (error) {
                // When microphone feedback is detected, recording pauses until updateMicIcon
                // resumes it.
                case MobileRTCMicrophoneError_FeedbackDetected:
                    Log.d("InMeetingListener", "回音断开--");
                    stopRecording();
                    break;
                default:
                    break;
            }
        }

        public void u(long userId) {
        }

        @Override
        public void onUserAudioTypeChanged(long userId) {
        }

        public void bV(int status) {
        }

        public void b(long userId, boolean enabled) {
        }

        public void t(byte[] data) {
        }

        public void a(InMeetingEventHandler info) {
        }
    }
}
