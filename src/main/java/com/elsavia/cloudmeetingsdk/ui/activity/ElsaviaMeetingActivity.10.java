package com.elsavia.cloudmeetingsdk.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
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
import com.elsavia.cloudmeetingsdk.entity.HostEntity;
import com.elsavia.cloudmeetingsdk.entity.MeetingLockedEvent;
import com.elsavia.cloudmeetingsdk.entity.Refresh;
import com.elsavia.cloudmeetingsdk.entity.VoiceTextBean;
import com.elsavia.cloudmeetingsdk.entity.WebSocketResult;
import com.elsavia.cloudmeetingsdk.socket.MeetingConnection;
import com.elsavia.cloudmeetingsdk.util.CommandFactory;
import com.elsavia.cloudmeetingsdk.util.JsonUtils;
import com.elsavia.cloudmeetingsdk.util.Logger;
import com.elsavia.cloudmeetingsdk.util.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.util.ResourceUtils;
import com.elsavia.cloudmeetingsdk.util.TimeUtils;
import com.elsavia.cloudmeetingsdk.util.ToastUtils;
import com.elsavia.cloudmeetingsdk.view.CustomSubtitleView;
import com.elsavia.cloudmeetingsdk.view.dialog.CloudDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.ConfirmDialog;
import com.elsavia.cloudmeetingsdk.view.popup.BottomPopup;
import com.elsavia.cloudmeetingsdk.view.popup.SubtitlePopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.af;
import us.zoom.sdk.ah;
import us.zoom.sdk.ai;
import us.zoom.sdk.ak;
import us.zoom.sdk.ax;

/**
 * Meeting screen built on MeetingActivity. It adds subtitle views, time-limit dialogs and
 * raise-hand tips, and passes meeting events on to the socket connection and EventBus.
 */
public class ElsaviaMeetingActivity extends MeetingActivity implements View.OnClickListener, ai.a_2, ax {
    private RecyclerView textRecyclerView;
    private TextView infoText;
    private ImageView lockIcon;
    private RelativeLayout emptyContainer;
    private CustomSubtitleView subtitleView;
    private CustomSubtitleView emptyMessageView;
    private MeetingConnection socketClient;

    private ArrayList<VoiceTextBean> voiceTexts;
    private ArrayMap<Long, String> participantNames;
    private af meetingService;
    private CountDownTimer meetingTimer;
    private long timeoutMillis;
    private RelativeLayout closeBanner;
    private SubtitlePopup controlView;
    private BottomPopup bottomPopup;
    private boolean isLeaving;
    private boolean forceOccupied;
    private boolean isLeaveConfirmed;
    private boolean mIsHost;
    private b.a.b.b_2 messageTimer;
    private boolean pendingHostTakeover;
    private long currentHostId;
    private boolean firstLimitDismissed;
    private boolean isNearQuitDismissed;
    private WeakReference<Activity> weakReference;
    CloudDialog firstLimitDialog;
    ConfirmDialog hostLimitDialog;


    enum TranscribeScope {
        TRANSCIBE, ALL
    }

    @Override
    protected void aC(boolean isAnimated) {

    }

    @Override
    protected boolean mk() {
        return false;
    }

    @Override
    protected boolean ml() {
        return false;
    }

    /**
     * Left empty without calling super, so the back key does not close the meeting screen.
     */
    @Override
    public void onBackPressed() {
    }

    private void showNearQuitDialog2(long mayLessTime) {
        Logger.e("MyMeetingActivity", "showNearQuitDialog " + mayLessTime);
        // Closes the first-limit dialog so the two limit dialogs never show at the same time.
        if (firstLimitDialog != null && firstLimitDialog.isShowing()) {
            firstLimitDialog.dismiss();
        }
        // Created once and reused. Its texts and listeners are set again on every call.
        if (hostLimitDialog == null) {
            hostLimitDialog = new ConfirmDialog(weakReference.get(), R.style.MyDialog);
        }

        if (!hostLimitDialog.isShowing() && !isNearQuitDismissed) {
            // Integer division drops the fraction. A 45-minute limit (2,700,000 ms) gives 0 hours
            // and takes the minutes branch. A 90-minute limit (5,400,000 ms) shows as 1 hour.
            // mayLessTime is converted to seconds, so 300,000 ms shows as 300.
            long l1Hours = MeetingConfig.timeLimitMillis / 3600000L;
            if (l1Hours <= 0) {
                // limits under one hour are shown in minutes
                long l1Minutes = MeetingConfig.timeLimitMillis / 60000L;
                hostLimitDialog.setTips(ResourceUtils.format(this, R.string.str_l1timelimit2_c, l1Minutes, mayLessTime / 1000L));
            } else {
                hostLimitDialog.setTips(ResourceUtils.format(this, R.string.str_l1timelimit2, l1Hours, mayLessTime / 1000L));
            }
            hostLimitDialog.setButtonTexts("", ResourceUtils.getString(this, R.string.txt_end_now));
            hostLimitDialog.setOnDismissListener(dialog -> {
                Logger.e("MyMeetingActivity", "showNearQuitDialog onDismiss ");
                isNearQuitDismissed = true;
            });
            hostLimitDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String content) {
                    forceOccupied = true;
                    // disconnect is called only while connected.
                    if (socketClient.isConnected()) {
                        socketClient.disconnect();
                    }
                    if (MeetingConfig.isHost) {
                        sendMeetingEnd(content);
                    }
                    isLeaveConfirmed = true;
                    reportEvent("Y200007");
                    reportLeave("0");
                    meetingService.gp(true);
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
                    hostLimitDialog.show();
                }
            }
        }
    }

    /**
     * Starts the countdown when aXg() is true and no timer exists, and stops it when aXg() is
     * false and a timer exists. Repeated calls therefore never restart a running timer.
     */
    private void changeMeetingTime(long elapsedTime) {
        if (meetingService == null) {
            Logger.e("MyMeetingActivity", "changeMeetingTime inMeetingService == null");
        } else {
            Logger.e("MyMeetingActivity", "changeMeetingTime isMeetingHost " + meetingService.aXg());
        }
        if (meetingTimer == null) {
            Logger.e("MyMeetingActivity", "changeMeetingTime cdTimer == null");
        }

        if (meetingService != null && meetingService.aXg() && meetingTimer == null) {
            // Time left is the limit minus the elapsed time plus the extra allowance. For example,
            // 3,600,000 - 600,000 + 300,000 gives 3,300,000 ms.
            timeoutMillis = MeetingConfig.timeLimitMillis - elapsedTime + MeetingConfig.extraTimeMillis;
            setTimingEnabled(true);
        } else if (meetingService != null && !meetingService.aXg() && meetingTimer != null) {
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
        subtitleView.setEmptyMessage(message);
        if (controlView != null) {
            controlView.setEmptyMessage(message);
        }
    }

    private void showEmptyView(String message) {
        emptyMessageView.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
        // The list is hidden only when it has no entries, so an existing transcript stays visible
        // next to the message.
        if (voiceTexts.size() == 0) {
            textRecyclerView.setVisibility(View.GONE);
        }
        emptyMessageView.setEmptyMessage(message);
        emptyMessageView.setBackgroundColor(Color.parseColor("#1D1D1D"));
    }

    private void hideEmptyView() {
        emptyMessageView.setVisibility(View.GONE);
        emptyMessageView.clear();
    }

    private void releaseResources() {
        // Disposed at most once. The field is then set to null so a later call skips it.
        if (messageTimer != null && !messageTimer.isDisposed()) {
            messageTimer.dispose();
            messageTimer = null;
        }
        clearSubtitleViews();
    }

    private void clearSubtitleViews() {
        subtitleView.clear();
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
        if (event.isMeetingLocked()) {
            lockIcon.setImageResource(R.mipmap.ifly_icon_meeting_lock);
        } else {
            lockIcon.setImageResource(R.mipmap.ifly_icon_l1member);
        }
    }

    @Override
    public void onShareUserReceivingStatus(long userId) {
    }

    class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The close event is posted and transcription released before finish(). The value
            // passed to gp simply follows aXg().
            EventBus.getDefault().s(new CloseEvent(0));
            releaseTranscribe(true);
            finish();
            if (meetingService.aXg()) {
                meetingService.gp(true);
            } else {
                meetingService.gp(false);
            }
        }
    }

    private class MeetingListenerImpl implements ah {
        @Override
        public void U(int errorCode, int internalErrorCode) {
            // Only codes 12 and 10 show a toast. Every code is still logged to analytics below.
            if (errorCode == 12) {
                ToastUtils.makeText(ElsaviaMeetingActivity.this,
                        ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.msg_error_meeting_locked),
                        Toast.LENGTH_SHORT).show();
                Analytics.logEvent("Y100013");
            } else if (errorCode == 10) {
                ToastUtils.makeText(ElsaviaMeetingActivity.this,
                        ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.msg_error_user_full),
                        Toast.LENGTH_SHORT).show();
                Analytics.logEvent("Y100006");
            }
            // Uses one event id when neither mIsHost nor aXg() is true, and the other id in all
            // other cases.
            if (!mIsHost && !meetingService.aXg()) {
                Analytics.logEventWithParams("Y100021",
                        buildLogParams(errorCode, internalErrorCode, MeetingConfig.meetingNumber));
            } else {
                Analytics.logEventWithParams("Y000011",
                        buildLogParams(errorCode, internalErrorCode, MeetingConfig.meetingNumber));
            }
            Logger.e("InMeetingListener", "onMeetingFail--errorCode" + errorCode + "internalErrorCode" + internalErrorCode);
        }

        @Override
        public void v(long endReason) {
            Logger.e("InMeetingListener", "onMeetingLeaveComplete--" + endReason);
            // Y200006 is logged at most once per leave. It is logged when not rejoining, or when
            // rejoining only if leaveReported is false. Rejoining with leaveReported already true
            // logs nothing.
            if (isLeaving) {
                if (!MeetingConfig.isRejoin) {
                    Analytics.logEvent("Y200006");
                }
                if (!MeetingConfig.leaveReported) {

                    if (MeetingConfig.isRejoin) {
                        Analytics.logEvent("Y200006");
                    }
                }
            }

            // 1: removed by the host, 2: the host ended the meeting
            if (endReason == 1) {
                Analytics.logEvent("Y200004");
                forceOccupied = true;
                ToastUtils.makeText(ElsaviaMeetingActivity.this, "您已被主持人移出当前会议", Toast.LENGTH_SHORT).show();
            } else if (endReason == 2) {
                forceOccupied = true;
                ToastUtils.makeText(ElsaviaMeetingActivity.this, "主持人已结束当前会议！", Toast.LENGTH_SHORT).show();
            }
            // Posted for every end reason, not only 1 and 2.
            EventBus.getDefault().s(new CloseEvent(0));
        }

        @Override
        public void t(List<Long> userIds) {
            EventBus.getDefault().s(new Refresh());
            updateParticipantCount();
        }

        @Override
        public void u(List<Long> userIds) {
            EventBus.getDefault().s(new Refresh());
            // Names of users who left are removed only when fE(myUserId) is true. The count is
            // refreshed in every case.
            if (meetingService.fE(MeetingConfig.myUserId)) {
                for (Long userId : userIds) {
                    participantNames.remove(userId);
                }
                updateRaiseHandTips();
            }
            updateParticipantCount();
        }

        @Override
        public void w(long userId) {
            Logger.e("InMeetingListener", "onMeetingUserUpdated--" + userId + "--"
                    + PreferenceUtils.getString(ElsaviaMeetingActivity.this, PrefKeys.USER_NAME)
                    + "--" + meetingService.bop().getUserName());

            EventBus.getDefault().s(new Refresh());

            // Runs only for this user and only when the stored name differs. The stored name is
            // updated before CHANGENAME is sent, so a repeat update with the same name sends
            // nothing.
            if (userId == MeetingConfig.myUserId
                    && !PreferenceUtils.getString(ElsaviaMeetingActivity.this, PrefKeys.USER_NAME)
                    .equals(meetingService.bop().getUserName())) {
                PreferenceUtils.putString(ElsaviaMeetingActivity.this, PrefKeys.USER_NAME,
                        meetingService.bop().getUserName());
                ChangeName changeName = new ChangeName();
                changeName.setName(meetingService.bop().getUserName());
                changeName.setZoomUserId(MeetingConfig.myUserId);
                WebSocketResult socketResult = new WebSocketResult();
                socketResult.setCommand("CHANGENAME");
                socketResult.setData(JsonUtils.toJson(changeName));
                socketClient.send(JsonUtils.toJson(socketResult));
            }
            if (userId == MeetingConfig.myUserId) {
                MeetingConfig.myUserName = meetingService.bop().getUserName();
            }
            if (meetingService.fE(MeetingConfig.myUserId)) {
                // Runs only when the map holds exactly this one user. The map is cleared, and the
                // entry is restored only if the user's hand is still raised.
                if (participantNames.size() == 1 && participantNames.keyAt(0) == userId) {
                    participantNames.clear();

                    ak user = meetingService.fB(userId);
                    if (user.isRaisedHand()) {
                        participantNames.put(user.getUserId(), user.getUserName());
                        updateRaiseHandTips();
                    }
                }
            }
        }

        @Override
        public void x(long newHostId) {
            Logger.e("InMeetingListener", "onMeetingHostChanged--" + newHostId + " -- isMyself --" + meetingService.isMyself(newHostId));

            // Both dismissal flags are reset so the limit dialogs can appear again under the new
            // host.
            firstLimitDismissed = false;
            isNearQuitDismissed = false;
            dismissLimitDialogs();
            if (currentHostId == MeetingConfig.myUserId && !meetingService.isMyself(newHostId)) {
                participantNames.clear();
                updateRaiseHandTips();
            } else if (meetingService.isMyself(newHostId)) {
                loadRaisedHandUsers();
            }
            currentHostId = newHostId;
            if (meetingService != null) {
                // && binds tighter than ||. The test reads (isHost && not new host) ||
                // ((pendingHostTakeover || new host) && controlView != null).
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
                    ak newHost = meetingService.fB(newHostId);
                    if (newHost != null && MeetingConfig.isHost) {
                        ToastUtils.makeText(ElsaviaMeetingActivity.this, abbreviateName(newHost.getUserName()) + "已成为主持人", Toast.LENGTH_SHORT).show();
                    }
                    infoText.setText(R.string.ifly_tv_leave);
                }
                PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.MEETING_STATE_CHANGED, true);
                HostEntity event = new HostEntity();
                event.setHost(meetingService.aXg());
                EventBus.getDefault().F(event);
                // Updated after the HostEntity event is posted, so subscribers see the event
                // before mIsHost changes.
                mIsHost = meetingService.aXg();
                Logger.e("@devuser onMeetingHostChanged:", meetingService.aXg() + "");
            }

            // Only when not MeetingConfig.isHost and this user became host. The start command is
            // sent before the sync command.
            if (!MeetingConfig.isHost && meetingService != null && meetingService.isMyself(newHostId)) {

                reportEventByCode(1);

                socketClient.send(CommandFactory.getInstance().createStartCommand());

                socketClient.send(CommandFactory.getInstance().createSyncCommand());
            }
            if (!MeetingConfig.isHost && meetingService != null && !meetingService.isMyself(newHostId)) {
                Logger.e("", "---");
                // Restores subtitle visibility from preferences and reports code 11. It then
                // clears the flag so this happens once per takeover.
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

            } else if (meetingService != null && meetingService.aXg()) {
                resendPrimaryConfig();
            }
            // Whenever aXg() is false after the change, the countdown is stopped and the banner
            // hidden, whatever branch ran above.
            if (meetingService != null
                    && !meetingService.aXg()) {
                stopTiming();
                closeBanner.setVisibility(View.GONE);
            }
        }
    }
}
