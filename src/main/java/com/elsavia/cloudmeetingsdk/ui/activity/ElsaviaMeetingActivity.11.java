package com.elsavia.cloudmeetingsdk.ui.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.analytics.Analytics;
import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.cloudmeetingsdk.config.PrefKeys;
import com.elsavia.cloudmeetingsdk.entity.ChangeName;
import com.elsavia.cloudmeetingsdk.entity.CloseEvent;
import com.elsavia.cloudmeetingsdk.entity.HearMscResponseBean;
import com.elsavia.cloudmeetingsdk.entity.Refresh;
import com.elsavia.cloudmeetingsdk.entity.SwitchTResultEntity;
import com.elsavia.cloudmeetingsdk.entity.VoiceTextBean;
import com.elsavia.cloudmeetingsdk.socket.MeetingConnection;
import com.elsavia.cloudmeetingsdk.socket.MeetingEventAdapter;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.cloudmeetingsdk.utils.Logger;
import com.elsavia.cloudmeetingsdk.utils.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.utils.ResourceUtils;
import com.elsavia.cloudmeetingsdk.utils.ToastUtils;
import com.elsavia.cloudmeetingsdk.view.CustomSubtitleView;
import com.elsavia.cloudmeetingsdk.view.popup.BottomPopup;
import com.elsavia.cloudmeetingsdk.view.popup.ParticipantsPopup;
import java.util.ArrayList;
import org.greenrobot.eventbus.EventBus;
import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.ab;
import us.zoom.sdk.ac;
import us.zoom.sdk.af;
import us.zoom.sdk.ah;
import us.zoom.sdk.ai;
import us.zoom.sdk.ax;
import us.zoom.sdk.bt;
import us.zoom.sdk.u;

/**
 * 会议界面，继承自MeetingActivity实现Zoom sdk UI回调接口，实现Zoom sdk的UI界面
 */
public class ElsaviaMeetingActivity extends MeetingActivity implements
        View.OnClickListener, ai.a_2, ax {
    private af meetingService;
    private MeetingConnection socketClient;
    private boolean isStopped;
    private CustomSubtitleView subtitleView;
    private RecyclerView textRecyclerView;
    private boolean isTextModel;
    private RelativeLayout closeBanner;
    //会中参会人的展示
    private ParticipantsPopup controlView;
    private ElsaviaMeetingActivity.TranscribeScope submitScope;
    private LinearLayout raiseHandLayout;
    private TextView raiseHandText;
    private BottomPopup bottomPopup;
    private boolean chatOpened;
    private boolean hasConnectedOnce;
    private boolean changeNodePending;
    private boolean forceOccupied;
    private boolean mIsHost;
    private boolean isLeaveConfirmed;
    private ArrayList<VoiceTextBean> voiceTexts;
    private ArrayMap<Long, String> participantNames;
    private boolean isHostTransferable;
    private volatile int badgeCount;

    class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Subscribers get CloseEvent(0) before transcription is released and the screen
            // finishes. The branch then passes aXg()'s current result to gp.
            EventBus.getDefault().post(new CloseEvent(0));
            releaseTranscribe(true);
            ElsaviaMeetingActivity.this.finish();
            if (meetingService.aXg()) {
                meetingService.gp(true);
            } else {
                meetingService.gp(false);
            }
        }
    }

    /**
     * Only ALL makes a host's onTranscribeSwitch also send translate on.
     */
    enum TranscribeScope {
        TRANSCIBE,
        ALL
    }

    /**
     * zoomsdk 会议过程回调
     */
    private class InMeetingListener implements ah {
        @Override
        public void on() {
        }

        @Override
        public void y(long userId) {

        }

        @Override
        public void z(byte[] payload) {
        }

        @Override
        public void z(long userId) {
            Logger.e("InMeetingListener", "onUserVideoStatusChanged--" + userId);
            // For the local user, a false bol() ends the handler without posting Refresh. Changes
            // from other users always post Refresh.
            if (meetingService.isMyself(userId)) {
                if (!meetingService.bol()) {
                    return;
                }
                updateVideoStatus(boC());
            }

            EventBus.getDefault().post(new Refresh());
        }

        @Override
        public void A(long userId) {

        }

        @Override
        public void B(long userId) {
            Logger.e("InMeetingListener", "onUserAudioStatusChanged--" + userId);
            if (userId == MeetingConfig.selfUserId) {
                setAudioMute(aKF());
            }
            EventBus.getDefault().post(new Refresh());
        }

        @Override
        public void C(long userId) {

        }

        @Override
        public void D(long userId) {

        }

        /**
         * Unlike the audio status callback, a type change posts no Refresh.
         */
        @Override
        public void onUserAudioTypeChanged(long userId) {
            Logger.e("InMeetingListener", "onUserAudioTypeChanged--" + userId);
            if (userId == MeetingConfig.selfUserId) {
                setAudioMute(aKF());
            }
        }

        @Override
        public void E(long userId) {
            Logger.e("InMeetingListener", "onActiveVideoUserChanged--" + userId);
        }

        @Override
        public void F(long userId) {
            Logger.e("InMeetingListener", "onActiveSpeakerVideoUserChanged--" + userId);
        }

        @Override
        public void G(long userId) {
        }

        @Override
        public void b(long userId, String userName) {
        }

        @Override
        public void b(ac info) {
        }

        @Override
        public void a(ac info) {
        }

        @Override
        public void a(boolean canRecord, boolean isRecording, ac info) {
        }

        @Override
        public void a(u.a_2 audioError) {
            // Only feedback detection is logged. Other microphone errors are ignored.
            switch (audioError) {
                case MobileRTCMicrophoneError_FeedbackDetected:
                    Logger.e("InMeetingListener", "回音断开--");
                    break;
            }
        }

        @Override
        public void aC(boolean sharing) {
        }

        @Override
        public void aU(boolean showing) {

        }

        @Override
        public void bK(int sourceType) {
            Logger.e("InMeetingListener", "onMyAudioSourceTypeChanged--" + sourceType);
            // sourceType is only logged. The route icon is refreshed on its own.
            updateAudioRouteIcon();
        }


        /**
         * When aXg() is true, participantNames keeps one entry per raised hand, keyed by user id,
         * and the tips are rebuilt from it. Lowering removes the entry, and removing an absent id
         * does nothing. Otherwise only the local user's own hand changes the banner.
         */
        @Override
        public void b(long userId, boolean isRaiseHand) {
            Logger.e("InMeetingListener", "onLowOrRaiseHandStatusChanged--" + userId + " -- " + isRaiseHand);
            if (meetingService.aXg()) {
                if (isRaiseHand) {
                    participantNames.put(userId, meetingService.fB(userId).getUserName());
                } else {
                    participantNames.remove(userId);
                }
                updateRaiseHandTips();
            } else {
                if (MeetingConfig.selfUserId == userId) {
                    raiseHandText.setText("");
                    raiseHandLayout.setBackgroundResource(R.drawable.ifly_bg_raise_hand_empty_tips);
                    // The own-hand banner has no text and the empty-tips background. It is visible
                    // only while the hand is raised.
                    raiseHandLayout.setVisibility(isRaiseHand ? View.VISIBLE : View.GONE);

                    // bottomPopup may not exist yet.
                    if (bottomPopup != null) {
                        bottomPopup.setHandRaised(isRaiseHand);
                    }
                }
            }

            EventBus.getDefault().post(new Refresh());
        }

        @Override
        public void a(ab message) {
            // Each message that arrives while chat is closed adds one, so three messages give a
            // badge of 3. Nothing here resets the count. The popup is updated only while it is
            // showing.
            if (!chatOpened) {
                badgeCount++;

                updateRaiseHandBadge(badgeCount);
                if (bottomPopup != null && bottomPopup.isShowing()) {
                    bottomPopup.setUnreadCount(badgeCount);
                }
            }
        }

        @Override
        public void bL(int privilege) {
            Logger.e("InMeetingListener", "onSinkAttendeeChatPriviledgeChanged--" + privilege);
        }

        @Override
        public void bM(int notification) {
            Logger.e("InMeetingListener", "onSinkAllowAttendeeChatNotification--" + notification);
        }

        @Override
        public void f(boolean sharing, boolean viewable, boolean isReceiving) {
        }
    }

    private class MeetingEventListener extends MeetingEventAdapter {

        @Override
        public void onConnected(int code, final String reason) {
            isStopped = false;

            // changeNodePending lets the connecting message start only once. Later onConnected
            // calls do nothing until onConnectError clears the flag. The boolean passed mirrors
            // the saved subtitle preference, which defaults to off.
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
            // Before hasConnectedOnce is set, an error ends the meeting. After that, only
            // transcription, translation and subtitle state is reset, and the meeting continues.
            if (!hasConnectedOnce) {
                ToastUtils.makeText(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.net_bad_createmeeting), Toast.LENGTH_LONG).show();
                // The socket is dropped only if it is connected and aXg() is false.
                if (socketClient.isConnected() && meetingService != null && !meetingService.aXg()) {
                    socketClient.disconnect();
                }
                Analytics.onEvent("Y200005");
                // forceOccupied makes a later non-host onMeetingClose clear the stored session.
                forceOccupied = true;
                EventBus.getDefault().post(new CloseEvent(0));
                meetingService.gp(true);
            } else {
                controlView.setTranscribeOpen(false);
                // Only a host's translate switch is turned off.
                if (MeetingConfig.isHost) {
                    controlView.setTranslateOpen(false);
                }
                setSubtitleVisible(false);
                releaseResources();
                resetTranscribeState();
            }
        }

        @Override
        public void onMeetingClose() {
            ElsaviaMeetingActivity.this.bC(2);
            Logger.e("asmith", "onMeetingClose ==== " + MeetingConfig.isHost);

            if (MeetingConfig.isHost) {
                // The host reports Y200003 only if the leave was not confirmed here and no exit
                // was reported already. Non-hosts always report Y200002 and then leave.
                if (!isLeaveConfirmed && !MeetingConfig.exitReported) {
                    Analytics.onEvent("Y200003");
                }
            } else {
                Analytics.onEvent("Y200002");

                // The flag is reset after clearing, so a second close does not clear the session
                // again.
                if (forceOccupied) {
                    MeetingConfig.clearSession();
                    forceOccupied = false;
                }
                leaveMeetingIfJoined();
            }

        }

        @Override
        public void onSentenceUpdate(HearMscResponseBean bean) {
            //字幕文本
            Logger.e("@jdoeonSentenceUpdate", "origal:" + bean.content + "       en:" + bean.tranText + "  name:" + bean.fromNam);

            // A speaker that boT().fB cannot resolve, or a null boT(), is marked as host. isHost
            // is set before the empty check, so dropped beans are still marked.
            long userId = bean.zoomUserId;
            if (bt.boP().boT() == null || bt.boP().boT().fB(bean.zoomUserId) == null) {
                bean.isHost = true;
            } else {
                bean.isHost = bt.boP().boT().fE(bean.zoomUserId);
            }
            if (TextUtils.isEmpty(bean.content)) {
                return;
            }
            showSubtitle(userId, bean, false);
            updateTranscript(bean, false);
        }

        @Override
        public void onSentenceEnd(HearMscResponseBean bean) {
            Logger.e("@jdoeonSentenceEnd", ":" + bean.content + "       en:" + bean.tranText + "  name:" + bean.fromNam);

            long userId = bean.zoomUserId;
            if (bt.boP().boT() == null || bt.boP().boT().fB(bean.zoomUserId) == null) {
                bean.isHost = true;
            } else {
                bean.isHost = bt.boP().boT().fE(bean.zoomUserId);
            }
            if (TextUtils.isEmpty(bean.content)) {
                return;
            }
            // true marks a finished sentence. onSentenceUpdate passes false for partial text.
            showSubtitle(userId, bean, true);
            updateTranscript(bean, true);
        }

        @Override
        public void onUserNameChange(String user) {
            Logger.e("MyMeetingActivity", "onUserNameChange---" + user);

            EventBus.getDefault().post(new Refresh());


            // A null parse result skips both the own-name update and the rename loop, but Refresh
            // has already been posted.
            ChangeName changeName = JsonUtils.fromJson(user, ChangeName.class);
            boolean isSn = false;
            // Only a rename of this device is saved to preferences, pushed to boT, and shown as
            // tip 5.
            if (changeName != null && MeetingConfig.deviceId.equals(changeName.getDeviceId())) {
                PreferenceUtils.putString(ElsaviaMeetingActivity.this, PrefKeys.USER_NAME, changeName.getName());

                bt.boP().boT().o(changeName.getName(), MeetingConfig.selfUserId);
                showTips(5, new String[]{changeName.getName()});
            }
            // Every transcript entry whose sn equals the renamed device id takes the new name. The
            // list is searched again and redrawn only if at least one entry matched and text mode
            // is on.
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
            // The time is applied here before the adapter's own handling runs.
            changeMeetingTime(time);
            super.onRespQueryTime(time);
        }

        @Override
        public void onSwitchTranslateResult(final SwitchTResultEntity entity) {
            controlView.setTranslateOpen(entity.isOpen());
            subtitleView.setTranslationVisible(entity.isOpen());
            controlView.setTranslationVisible(entity.isOpen());
            // Type "2" toasts non-hosts. This screen sends "1" itself, and that type shows no
            // toast.
            if (!mIsHost && TextUtils
                    .equals(entity.getSwitchType(), "2")) {

                ToastUtils.makeText(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, entity.isOpen() ? R.string.L1_translation_control_open_tips : R.string.L1_translation_control_close_tips), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * isOpen is read before setTranscribeOpen changes the control. When switched off, a host
         * also sends translate off, and clears the saved subtitle flag only if subtitles were
         * open. The empty message then depends on isHostTransferable. The flag is reread after
         * that write, so for a host whose subtitles were open, setEmptyMessage is skipped.
         */
        @Override
        public void onTranscribeSwitch(boolean switchOpened) {
            boolean isOpen = controlView.isSubtitleOpen();

            Logger.e("@jdoe 触发转写", switchOpened + " " + PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, PrefKeys.SUBTITLE_OPEN, false) + " " + isOpen);

            controlView.setTranscribeOpen(switchOpened);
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

                // Turning on always opens and saves subtitles for a host. Translation is requested
                // only for scope ALL.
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
            // Saved for both directions and both roles, after the UI has been updated.
            PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.TRANSCRIBE_OPEN, switchOpened);
        }

        /**
         * Answers a state query with the same empty messages as onTranscribeSwitch, but it writes
         * only TRANSCRIBE_OPEN, never the subtitle preference.
         */
        @Override
        public void onTranscribeQuery(boolean isOn, boolean isTranslate) {
            Logger.e("@jdoe 触发查询", isOn + "--" + isTranslate);
            if (controlView == null) {
                logSocketState();
            }
            controlView.setTranscribeOpen(isOn);
            setSubtitleVisible(PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, PrefKeys.SUBTITLE_OPEN, false));

            if (mIsHost) {
                if (isOn) {
                    // A host's translate control is only switched on here, never off.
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
                if (isOn) {
                    // Non-hosts hide translation when it is off. Nothing here shows it again.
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
    }
}
