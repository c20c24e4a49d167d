package com.elsavia.cloudmeetingsdk.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.b.MeetingConfig;
import com.elsavia.cloudmeetingsdk.b.PrefKeys;
import com.elsavia.cloudmeetingsdk.c.Analytics;
import com.elsavia.cloudmeetingsdk.entity.CloseEvent;
import com.elsavia.cloudmeetingsdk.entity.Kick;
import com.elsavia.cloudmeetingsdk.entity.ParticipantBean;
import com.elsavia.cloudmeetingsdk.entity.Refresh;
import com.elsavia.cloudmeetingsdk.f.SettingsManager;
import com.elsavia.cloudmeetingsdk.h.JsonUtils;
import com.elsavia.cloudmeetingsdk.h.LanguageSettings;
import com.elsavia.cloudmeetingsdk.h.Logger;
import com.elsavia.cloudmeetingsdk.h.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.h.ResourceUtils;
import com.elsavia.cloudmeetingsdk.h.StringUtils;
import com.elsavia.cloudmeetingsdk.h.ToastUtils;
import com.elsavia.cloudmeetingsdk.i.MeetingConnection;
import com.elsavia.cloudmeetingsdk.i.MeetingEventAdapter;
import com.elsavia.cloudmeetingsdk.view.a.BottomPopup;
import com.elsavia.cloudmeetingsdk.view.a.TranscribeControlView;
import com.elsavia.cloudmeetingsdk.view.b.ConfirmDialog;
import org.greenrobot.eventbus.EventBus;
import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.af;
import us.zoom.sdk.ai;
import us.zoom.sdk.ax;

/**
 * My meeting activity.
 */
public class ElsaviaMeetingActivity extends MeetingActivity implements View.OnClickListener,
        ai.a_2, ax {

    private af meetingService;
    private MeetingConnection socketClient;
    private boolean isStopped;
    private LinearLayout cameraLayout;
    private LinearLayout audioButton;
    private ConfirmDialog accountErrorDialog;
    private RecyclerView textRecyclerView;
    private RelativeLayout closeBanner;
    private TranscribeControlView controlView;
    private boolean isFirstConnectWs;
    private BottomPopup bottomPopup;
    private boolean hasConnectedOnce;
    private boolean pendingAllTranscribe;
    private boolean changeNodePending;
    private boolean forceOccupied;
    private boolean mIsHost;
    private ArrayMap<Long, String> participantNames;
    private boolean isHostTransferable;
    private boolean freeUserToastPending;
    Handler uiHandler;

    /**
     * Relays meeting socket events to this screen. Most of them post Refresh so that participant
     * views reload.
     */
    private class MeetingEventListener extends MeetingEventAdapter {
        @Override
        public void onUserJoin(String userList) {
            Logger.e("MyMeetingActivity", "onUserJoin---" + userList);
            EventBus.getDefault().post(new Refresh());
            ParticipantBean participantBean = JsonUtils.fromJson(userList, ParticipantBean.class);
            // The join tip is skipped for this device itself, for an unparsed payload and for a
            // missing deviceId. The id comparison ignores case.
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
                    + "  SYSConfig_AllowedTranscribe:" + MeetingConfig.allowedTranscribe
                    + "   MeetingConstants.SYSConfig_AllowedTranslate:" + MeetingConfig.allowedTranslate);
            // isFirstConnectWs is set once and never cleared here. The first open runs the setup
            // branch, and every later open, such as a reconnect, takes the else branch.
            if (!isFirstConnectWs) {
                isFirstConnectWs = true;
                Logger.e("InMeetingListener", "isHost -- " + MeetingConfig.isHost + " -- isChangeHost -- " + MeetingConfig.isChangeHost);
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
                // Both the field and the global host flag must be true, and only a host change
                // resends the subtitle configuration.
                if (mIsHost && MeetingConfig.isHost) {
                    if (MeetingConfig.isChangeHost) {
                        resendSubtitleConfig();
                        reportEventByCode(12);
                        showControlView(meetingService.isMyself(MeetingConfig.hostUserId));
                        if (bottomPopup != null) {
                            bottomPopup.setHostMode(meetingService.isMyself(MeetingConfig.hostUserId));
                            // Translation is enabled only when this user is the host and at least
                            // one participant name is stored.
                            bottomPopup.setTranslateEnabled(meetingService.isMyself(MeetingConfig.hostUserId) && participantNames
                                    .size() > 0);
                        }
                        openSubmitControl(true, TranscribeScope.TRANSCIBE);
                    }
                }
                if (!mIsHost) {
                    querySubtitleStatus();
                }
                // Only a host after a host change gets the saved subtitle visibility back.
                // Everyone else has it reset to false, both in preferences and on screen.
                if (MeetingConfig.isHost && MeetingConfig.isChangeHost) {
                    setSubtitleVisible(PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, PrefKeys.SUBTITLE_VISIBLE, false));
                } else {
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.SUBTITLE_VISIBLE, false);
                    setSubtitleVisible(false);
                }
                // The alternate join event takes precedence. Otherwise the join is tracked only
                // when media is not being restored or permission was not transferred, and a host
                // with no host change gets its own code.
                if (MeetingConfig.useAltJoinEvent) {
                    Analytics.trackEvent("Y100016");
                } else if (!MeetingConfig.restoreMediaState || !MeetingConfig.permissionTransferred) {
                    if (!MeetingConfig.isChangeHost && MeetingConfig.isHost) {
                        Analytics.trackJoin("Y000002");
                    } else {
                        Analytics.trackJoin("Y100002");
                    }
                }
            } else {
                hideEmptyView();
                releaseResources();
                if (mIsHost) {
                    // The pending ALL request is consumed once, on the next reconnect. It replaces
                    // the status query that would otherwise run.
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
            // Message 1001 is posted 5000 ms after every open, first or reconnect.
            uiHandler.sendEmptyMessageDelayed(1001, 5000);
            socketClient.changeLanguage(LanguageSettings.getInstance().getLanguage());
            // The desired state is compared with the button's selected state, and the toggle runs
            // only on a mismatch. Running this twice never flips the device back.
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
            // isFreeUser is stored as given. A false value stops any running transcription, or
            // shows the empty view, and disables the control.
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
            // The pending flag is cleared after every callback. The free-user toast shows at most
            // once, and later free-user changes show the banner instead.
            freeUserToastPending = false;
        }

        @Override
        public void onForceOccupied(boolean quit) {
            Logger.e("MyMeetingActivity", "onForceOccupy");
            forceOccupied = true;
            if (meetingService != null) {
                Logger.e("MyMeetingActivity", "onForceOccupy leaveCurrentMeeting " + quit + " " + MeetingConfig
                        .isHost);
                meetingService.gp(quit);
            }
            // The close code tells the cases apart: 2 is a host that quits, 3 a participant that
            // quits, and 4 a stay without quitting.
            if (quit) {
                if (MeetingConfig.isHost) {
                    EventBus.getDefault().post(new CloseEvent(2));
                } else {
                    EventBus.getDefault().post(new CloseEvent(3));
                }
            } else {
                EventBus.getDefault().post(new CloseEvent(4));
            }
            // The occupied flag is stored, and transcription, subtitles and translation are all
            // saved as off.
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

        /**
         * Nothing is posted when meetingService is null.
         */
        private void closeMeeting() {
            if (meetingService != null) {
                EventBus.getDefault().post(new CloseEvent(1));
                meetingService.gp(false);
            }
        }

        @Override
        public void onAccountError() {
            super.onAccountError();
            // Reconnection is turned off before the dialog appears. The dialog is created once and
            // reused, and an open one is dismissed first, so repeated errors leave a single
            // dialog.
            socketClient.setReconnectEnabled(false);
            if (accountErrorDialog == null) {
                accountErrorDialog = new ConfirmDialog(ElsaviaMeetingActivity.this, new ConfirmDialog.Callback() {
                    @Override
                    public void onDialogConfirm() {
                        meetingService.gp(false);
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
            Logger.e("MyMeetingActivity", "onUserKick---" + cmd);
            EventBus.getDefault().post(new Refresh());
            Kick kickResult = JsonUtils.fromJson(cmd, Kick.class);
            // parseLong would throw on an empty id, so an empty deviceId ends the handler here.
            if (StringUtils.isEmpty(MeetingConfig.deviceId)) {
                Logger.e("deviceId is null", "--");
                return;
            }
            long deviceId = Long.parseLong(MeetingConfig.deviceId);
            // Only the kicked device closes. It shows the toast, posts the close event,
            // disconnects the socket, and only then calls the meeting service.
            if (deviceId == kickResult.getDeviceId()) {

                ToastUtils.makeText(
                        ElsaviaMeetingActivity.this,
                        "您已被主持人移出当前会议",
                        Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new CloseEvent(0));
                socketClient.disconnect();
                meetingService.gp(false);
                meetingService.bof().bod();
            }

        }
    }

    class CloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The close is posted and transcription finished before the activity finishes. The
            // argument passed to gp follows aXg().
            EventBus.getDefault().post(new CloseEvent(0));
            finishTranscribe(true);
            finish();

            if (meetingService.aXg()) {
                meetingService.gp(true);
            } else {
                meetingService.gp(false);
            }
        }
    }

    /**
     * ALL is requested when both transcription and translation are on, and TRANSCIBE on the
     * host-change path.
     */
    enum TranscribeScope {
        TRANSCIBE,
        ALL
    }
}
