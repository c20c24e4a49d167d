package com.elsavia.cloudmeetingsdk.ui.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elsavia.cloudmeetingsdk.MeetingContext;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.analytics.Analytics;
import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.cloudmeetingsdk.config.PrefKeys;
import com.elsavia.cloudmeetingsdk.helper.LifecycleHelper;
import com.elsavia.cloudmeetingsdk.transcribe.MeetingConnection;
import com.elsavia.cloudmeetingsdk.transcribe.MeetingEventAdapter;
import com.elsavia.cloudmeetingsdk.transcribe.TranscribeSession;
import com.elsavia.cloudmeetingsdk.utils.LanguageMap;
import com.elsavia.cloudmeetingsdk.utils.Logger;
import com.elsavia.cloudmeetingsdk.utils.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.utils.RecordDataManager;
import com.elsavia.cloudmeetingsdk.utils.ResourceUtils;
import com.elsavia.cloudmeetingsdk.view.VDHLayout;
import com.elsavia.cloudmeetingsdk.view.dialog.MeetingDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.ScreenShareMode;
import com.elsavia.cloudmeetingsdk.view.popup.BottomPopup;
import com.elsavia.cloudmeetingsdk.view.popup.InvitePopup;
import com.elsavia.cloudmeetingsdk.view.popup.ParticipantsPopup;

import java.lang.ref.WeakReference;
import java.util.List;
import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.af;
import us.zoom.sdk.ai;
import us.zoom.sdk.ak;
import us.zoom.sdk.an;
import us.zoom.sdk.ax;
import us.zoom.sdk.ba;
import us.zoom.sdk.bt;
import us.zoom.sdk.s;
import us.zoom.sdk.z;

/**
 * Meeting screen built on the Zoom SDK MeetingActivity. It registers itself as a listener, and
 * onDestroy removes it again through unregisterListeners. Many fields here are read across
 * callbacks, so their order of assignment matters.
 */
public class ElsaviaMeetingActivity extends MeetingActivity implements View.OnClickListener,
    ai.a_2, ax {
    private LifecycleHelper lifecycleHelper;
    private RelativeLayout rootLayout, connectingBackground, bottomBar, clickableLayout;
    private ParticipantsPopup controlView;
    protected MeetingDialog dialogArray[];
    private MeetingDialog dialogFirst, dialogSecond, dialogThird;
    private TextView connectingText;
    private Handler handler;
    private LinearLayout audioButton, cameraLayout, raiseHandLayout;
    private InvitePopup popupMenuA;
    private ImageView audioIcon, cameraHiddenIcon, lockIcon;
    private View closeView, videoBottomLayout, shareOverlay;
    private Button stopShareButton;
    private boolean isLeaving;
    private int mOrientation;
    private z audioController;
    AudioManager audioManager;
    boolean isStarted;
    private af meetingService;
    private boolean mIsHost;
    public boolean inMeeting;
    private s presenterHelper;
    private boolean isMeetingFailed;
    private boolean isPause;
    Handler uiHandler;
    private TextView infoText;
    int screenOrientation;
    boolean isSharing, isHostSharing;
    private boolean isEarphoneMode;
    private ImageView audioSwitchIcon;
    private String translateLang;
    private String currentLang;
    private MeetingConnection socketClient;
    private RecordDataManager recordDataManager;
    private TranscribeSession transcribeSession;
    private VDHLayout videoLayout;
    private boolean controlEnabled;
    private an audioToolbar;
    private TextView raiseHandText;
    private long currentHostId;
    private boolean isShareActive;
    private OrientationEventListener orientationListener;
    private boolean chatOpened;
    private ai meetingHelper;
    private View waitingRoomView;
    private ImageView waitingGifIcon;
    private boolean isFirstConnect;
    private MeetingEventAdapter meetingPresenter;
    private b.a.b.b_2 pendingDisposable, connectingDisposable;
    private BottomPopup bottomPopup;
    private boolean forceOccupied;
    private SharedPreferences prefs;
    private InMeetingListener inMeetingListener;
    private long activeShareUserId;
    private ArrayMap<Long, String> participantNames;

    enum TranscribeScope {
        TRANSCIBE,
        ALL
    }

    private ScreenShareMode displayMode;
    private MeetingDialog accountErrorDialog;
    private WeakReference<Activity> weakReference;

    @Override
    protected void onResume() {
        Logger.e("onResume", "----");
        super.onResume();
        // inMeeting is read before it is cleared, so the flag only records that this resume
        // follows a page opened while the meeting was running.
        chatOpened = false;
        if (inMeeting)
            MeetingConfig.resumedFromOtherPage = true;
        inMeeting = false;
        if (lifecycleHelper != null) {
            lifecycleHelper.onResume();
        }
        // isPause is set only by onPause. The media and audio-route refresh therefore runs only
        // when returning from a pause, not on the first resume.
        if (isPause) {
            refreshMediaState();
            updateAudioRouteIcon();
            isPause = false;
        }
        // Only the user's own share sets both flags, so rotation is re-applied only while this
        // user is presenting.
        if (isSharing && isHostSharing) {
            checkRotation();
        }
        // Zero resources turn off the transition animation for this resume.
        overridePendingTransition(0, 0);
    }

    /**
     * Re-applies the orientation saved while sharing, then hands rotation back to the sensor.
     */
    private void checkRotation() {
        // 0 and 1 are the platform's landscape and portrait request values. 14 is the platform's
        // value for locking the orientation the screen currently has.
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
    public void a(ba meetingStatus, int errorCode, int internalErrorCode) {
        Logger.e("InMeetingListener", "zoom meetingStatus--" + meetingStatus + "i" + errorCode + "i1" + internalErrorCode);
        if (meetingStatus == ba.MEETING_STATUS_INMEETING) {
            if (meetingService != null && meetingService.isMeetingLocked()) {
                lockIcon.setImageResource(R.mipmap.ifly_icon_meeting_lock);
            } else {
                lockIcon.setImageResource(R.mipmap.ifly_icon_l1member);
            }
        } else if (meetingStatus == ba.MEETING_STATUS_DISCONNECTING) {
            audioController.a(z.a_2.Everyone_Publicly_And_Privately);
        } else if (meetingStatus == ba.MEETING_STATUS_FAILED) {
            // isMeetingFailed makes onDestroy keep MEETING_INFO instead of removing it.
            if (errorCode == 7) {
                isMeetingFailed = true;
            }
        } else if (meetingStatus == ba.MEETING_STATUS_RECONNECTING) {
            // Setting reconnected also makes onDestroy keep MEETING_INFO. The event is skipped if
            // the user has been in the waiting room.
            if (isFirstConnect) {
                if (!MeetingConfig.enteredWaitingRoom)
                    Analytics.trackEvent("Y200009");
                MeetingConfig.reconnected = true;
            }
        } else if (meetingStatus == ba.MEETING_STATUS_IN_WAITING_ROOM) {
            showWaitingRoom();
            startElapsedTimer();
        }
    }

    private void showWaitingRoom() {
        MeetingConfig.enteredWaitingRoom = true;
        uiHandler.sendEmptyMessage(1002);
        connectingText.setVisibility(View.GONE);
        waitingRoomView.setVisibility(View.VISIBLE);
        audioIcon.setVisibility(View.GONE);
        cameraHiddenIcon.setVisibility(View.GONE);
        audioSwitchIcon.setVisibility(View.GONE);
        bottomBar.setVisibility(View.INVISIBLE);
        // isLeaving becomes true only in ng(), so here it means the user was already in the
        // meeting and was sent back. The current button states are then kept; otherwise the
        // configured defaults apply.
        if (isLeaving) {
            MeetingConfig.waitingRoomVideoMuted = cameraLayout.isSelected();
            MeetingConfig.waitingRoomAudioMuted = audioButton.isSelected();
            MeetingConfig.returnedToWaitingRoom = true;
            Logger.e("MyMeetingActivity", "" + boC());
            Logger.e("MyMeetingActivity", "" + aKF());
        } else {
            MeetingConfig.waitingRoomVideoMuted = MeetingConfig.defaultVideoMuted;
            MeetingConfig.waitingRoomAudioMuted = MeetingConfig.defaultAudioMuted;
        }
        setWaitingRoomAudioMute(MeetingConfig.waitingRoomAudioMuted);
        setWaitingRoomVideoMute(MeetingConfig.waitingRoomVideoMuted);
        Glide.with(this).asGif().load(R.mipmap.ifly_gif_waiting_room).into(waitingGifIcon);
    }

    @Override
    protected void ng() {
        Logger.e("InMeetingListener", "--onMeetingConnected-");
        startElapsedTimer();
        // connectingDisposable is dereferenced without a null check, so it must be assigned before
        // this callback arrives.
        if (!connectingDisposable.isDisposed()) {
            Logger.e("textViewConnectingDisposable.isDisposed():", "" + connectingDisposable.isDisposed());
            connectingDisposable.dispose();
            connectingBackground.setBackgroundColor(Color.parseColor("#B3282828"));
            connectingText.setVisibility(View.GONE);
        }
        logSocketState();
        showMeetingMenu();
        audioToolbar.lI(false);
        clickableLayout.setOnClickListener(this);
        audioSwitchIcon.setOnClickListener(this);
        popupMenuA = new InvitePopup(weakReference.get());
        saveAbnormalExitInfo();
        closeView.setVisibility(View.VISIBLE);
        audioIcon.setVisibility(View.VISIBLE);
        // From here on isLeaving marks that a connection happened. showWaitingRoom and onDestroy
        // both branch on it.
        isLeaving = true;
        initMeetingSession();
        uiHandler.sendEmptyMessageDelayed(1012, 2500);
        // The same event is tracked in both branches, so it fires exactly when
        // returnedToWaitingRoom is false.
        if (MeetingConfig.enteredWaitingRoom && !MeetingConfig.returnedToWaitingRoom) {
            Analytics.trackEvent("Y100018");
        } else if (!MeetingConfig.returnedToWaitingRoom) {
            Logger.e("InMeetingListener", "zoom端通知入会");
            Analytics.trackEvent("Y100018");
        }
        if (meetingService.aXg()) {
            loadRaisedHandUsers();
        } else {
            if (meetingService.bop().isRaisedHand()) {
                raiseHandText.setText("");
                raiseHandLayout.setBackgroundResource(R.drawable.ifly_bg_raise_hand_empty_tips);
                raiseHandLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadRaisedHandUsers() {
        List<Long> userList = meetingService.bon();
        // A null or empty list leaves participantNames and the tips unchanged. Otherwise the map
        // is cleared first, so users whose hands went down drop out.
        if (userList != null && userList.size() != 0) {
            participantNames.clear();
            for (int i = 0; i < userList.size(); i++) {
                ak userInfo = meetingService.fB(userList.get(i));
                if (userInfo.isRaisedHand()) {
                    participantNames.put(userInfo.getUserId(), userInfo.getUserName());
                }
            }
            updateRaiseHandTips();
        }
    }


    private void initMeetingSession() {
        // The service is fetched lazily if it was not set earlier, because refreshHostState needs
        // it to read the own user id.
        if (meetingService == null)
            meetingService = bt.boP().boT();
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
        // Both the socket client and a positive user id are required. Example: if the id is still
        // 0 at the first call and arrives after 1.2 s, the connection happens on the third retry,
        // about 1.5 s in. Retries stop once the activity is finishing.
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
        if (meetingService != null) {
            // Each call with a positive id builds and starts a new TranscribeSession and re-reads
            // the host flag, which picks the leave or end-meeting label.
            MeetingConfig.myUserId = meetingService.boo();
            if (MeetingConfig.myUserId > 0) {
                transcribeSession = new TranscribeSession(getApplicationContext(), recordDataManager);
                transcribeSession.setUserId(MeetingConfig.myUserId);
                transcribeSession.start();
                mIsHost = meetingService.fE(MeetingConfig.myUserId);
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
        try {
            recordDataManager = RecordDataManager.getInstance(getApplicationContext());
        } catch (Exception e) {
            // A failure is only logged, so recordDataManager can remain null after this.
            Logger.error("mRecordDataManager initError", "--", e);
        }
        socketClient = MeetingConnection.getInstance(this);
        socketClient.setEnabled(true);
        socketClient.init();
        meetingPresenter = new MeetingEventListener();
        // An empty stored language defaults to the Chinese option. Any stored value other than the
        // English option is also treated as Chinese, so currentLang and translateLang are always
        // the two options in opposite order.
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

    /**
     * Takes a display option and maps it through LanguageMap.CODES; setOriginalLanguageCode
     * expects an already mapped code.
     */
    private void setOriginalLanguage(String option) {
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

    /**
     * Unlike setOriginalLanguageCode, this takes the display option and maps it itself, so callers
     * must not map it first.
     */
    private void setTranslateLanguageCode(String language) {
        Logger.e("MyMeetingActivity", "trans language is " + language);
        socketClient.setTranslateLanguage(LanguageMap.CODES.get(language));
    }

    private void swapLanguages() {
        String newCurrent = translateLang;
        translateLang = currentLang;
        currentLang = newCurrent;
        // The new current language is persisted so the next initTranscribe starts from the swapped
        // pair.
        PreferenceUtils.putString(this, PrefKeys.LANGUAGE, currentLang);
        Logger.e("MyMeetingActivity", "changeLang start "
                + currentLang);
        controlView.setLanguage(currentLang);
        setOriginalLanguage(currentLang);
        applyTranslateLanguage(translateLang);
    }


    @Override
    protected void nn() {
        Logger.e("onStartShare", "--");
    }

    @Override
    protected void no() {
        Logger.e("onStopShare", "--");
    }

    /**
     * 刷新音视频状态
     */
    private void refreshMediaState() {
        setAudioMute(aKF());
        updateVideoStatus(boC());
    }

    /**
     * With no AudioManager the icon and isEarphoneMode keep their previous values.
     */
    private void updateAudioRouteIcon() {
        if (audioManager == null)
            return;
        if (audioManager.isSpeakerphoneOn()) {
            Logger.e("当前是外放状态", "---");
            isEarphoneMode = false;
            audioIcon.setImageDrawable(ResourceUtils.getDrawable(this, R.mipmap.ifly_icon_voice_on));
        } else {
            // Any route other than the speaker counts as earphone mode. A wired headset only
            // changes the icon.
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
        Logger.e("MyMeetingActivity", "onShareActiveUser: " + userId);
        dismissAllDialogs();
        activeShareUserId = userId;
        // -1 means no one is sharing. Views, flags and orientation return to the normal meeting
        // layout.
        if (activeShareUserId == -1) {
            Logger.e("-停止共享-", "---");
            stopShareButton.setVisibility(View.GONE);
            rootLayout.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.VISIBLE);
            closeView.setBackground(null);
            videoBottomLayout.setVisibility(View.VISIBLE);
            shareOverlay.setVisibility(View.GONE);
            cameraHiddenIcon.setVisibility(boC() ? View.INVISIBLE : View.VISIBLE);
            isShareActive = false;
            uiHandler.sendEmptyMessage(1002);
            // Dropping any queued 1001 before re-posting keeps only one pending, fired 5000 ms
            // after the latest stop.
            if (uiHandler.hasMessages(1001))
                uiHandler.removeMessages(1001);
            isSharing = false;
            isHostSharing = false;
            lockOrientation(false);
            orientationListener.disable();
            videoLayout.resetLayout();
            uiHandler.sendEmptyMessageDelayed(1001, 5000);
            bottomBar.setBackground(null);
        } else {
            // Another user's share keeps the normal controls. mOrientation is 0 or 270 depending
            // on controlEnabled.
            if (activeShareUserId != MeetingConfig.myUserId) {
                Logger.e("-非本人共享-", "---");
                stopShareButton.setVisibility(View.GONE);
                rootLayout.setVisibility(View.VISIBLE);
                cameraHiddenIcon.setVisibility(boC() ? View.INVISIBLE : View.VISIBLE);
                closeView.setVisibility(View.VISIBLE);
                videoBottomLayout.setVisibility(View.VISIBLE);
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
                // Only the own share sets isHostSharing, which is what lets onResume restore
                // rotation.
                lockOrientation(true);
                isSharing = true;
                isHostSharing = true;
            }
        }
    }

    private void dismissAllDialogs() {
        // The array is rebuilt on every call so it reflects the current dialog fields. Null
        // entries are skipped.
        dialogArray = new MeetingDialog[]{dialogFirst, dialogSecond, dialogThird, accountErrorDialog};
        for (int i = 0; i < dialogArray.length; i++) {
            if (dialogArray[i] != null && dialogArray[i].isShowing())
                dialogArray[i].dismiss();
        }
        if (displayMode != null && displayMode.isShowing())
            displayMode.dismiss();
    }

    @Override
    public void onDestroy() {
        Logger.e("onDestroy", "---");
        super.onDestroy();
        // Audio is returned to normal mode with the speaker on before the rest of the teardown.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        stopElapsedTimer();
        MeetingContext.removeActivity(weakReference);
        MeetingConfig.meetingDestroyed = true;
        if ("17".equals(MeetingConfig.platformType))
            PreferenceUtils.putBoolean(this, PrefKeys.IN_MEETING, false);
        else prefs.edit().putBoolean(PrefKeys.IN_MEETING, false).apply();
        // MEETING_INFO is removed only after a connection that saw no reconnect and no failure
        // with code 7. In every other case it is kept.
        if (isLeaving && !MeetingConfig.reconnected && !isMeetingFailed)
            PreferenceUtils.remove(PrefKeys.MEETING_INFO);
        unRegister();
        isPause = true;
        if (pendingDisposable != null && !pendingDisposable.isDisposed()) {
            pendingDisposable.dispose();
        }
        // Either path does nothing once meetingPresenter is null, so a second teardown skips the
        // socket.
        if (meetingService != null && meetingService.aXg()) {
            releaseTranscribe(false);
        } else {
            disconnectTranscribe();
        }
        unregisterListeners();
        // A forced exit wipes MeetingConfig. Otherwise the host flag survives in wasHost.
        if (forceOccupied) {
            MeetingConfig.reset();
            resetMeetingState();
            forceOccupied = false;
        } else {
            MeetingConfig.wasHost = MeetingConfig.isHost;
        }
        releaseVoipHandler();
        stopTiming();
        dismissLimitDialogs();
        if (meetingService.bol()) {
            Logger.e("MyMeetingActivity", "onDestroy---还在会议中");
            if (meetingService.aXg()) {
                meetingService.gp(true);
            } else {
                meetingService.gp(false);
            }
        }
        MeetingConfig.resumedFromOtherPage = false;
        // savedTimestamp is kept only if the waiting room was entered.
        if (!MeetingConfig.enteredWaitingRoom) MeetingConfig.savedTimestamp = 0;
    }


    private void disconnectTranscribe() {
        // meetingPresenter doubles as the "socket still open" marker. Clearing it keeps this and
        // releaseTranscribe from closing twice.
        if (meetingPresenter != null) {
            socketClient.setEnabled(false);
            socketClient.disconnect();
            meetingPresenter = null;
            recordDataManager.destroy();
        }
    }

    private void releaseTranscribe(boolean isFailed) {
        if (meetingPresenter != null) {
            socketClient.setEnabled(false);
            socketClient.close(isFailed);
            meetingPresenter = null;
            recordDataManager.destroy();
        }
    }

    private void unregisterListeners() {
        if (meetingHelper != null)
            meetingHelper.b(this);
        if (transcribeSession != null)
            transcribeSession.stop();
        // meetingService is dereferenced directly, so it must be set before this runs.
        meetingService.b(inMeetingListener);
        bt.boP().boS().b(this);
    }
}
