package com.elsavia.cloudmeetingsdk.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.analytics.EventTracker;
import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.cloudmeetingsdk.config.PrefKeys;
import com.elsavia.cloudmeetingsdk.entity.CloseEvent;
import com.elsavia.cloudmeetingsdk.entity.Mute;
import com.elsavia.cloudmeetingsdk.entity.MuteRequest;
import com.elsavia.cloudmeetingsdk.entity.WebSocketResult;
import com.elsavia.cloudmeetingsdk.network.BaseResponse;
import com.elsavia.cloudmeetingsdk.network.HttpHelper;
import com.elsavia.cloudmeetingsdk.network.RequestCallback;
import com.elsavia.cloudmeetingsdk.settings.SettingManager;
import com.elsavia.cloudmeetingsdk.socket.SocketClient;
import com.elsavia.cloudmeetingsdk.ui.fragment.InviteFragment;
import com.elsavia.cloudmeetingsdk.util.ApiUrls;
import com.elsavia.cloudmeetingsdk.util.DateUtil;
import com.elsavia.cloudmeetingsdk.util.JsonUtil;
import com.elsavia.cloudmeetingsdk.util.LogUtil;
import com.elsavia.cloudmeetingsdk.util.PreferenceUtil;
import com.elsavia.cloudmeetingsdk.util.ResourceUtil;
import com.elsavia.cloudmeetingsdk.util.ScreenUtil;
import com.elsavia.cloudmeetingsdk.util.StringUtil;
import com.elsavia.cloudmeetingsdk.util.ToastUtil;
import com.elsavia.cloudmeetingsdk.view.dialog.ConfirmDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.EndMeetingDialog;
import com.elsavia.cloudmeetingsdk.view.popup.BottomPopup;
import com.elsavia.cloudmeetingsdk.view.popup.ControlPopup;
import com.elsavia.cloudmeetingsdk.view.popup.MenuPopup;
import com.elsavia.cloudmeetingsdk.view.popup.ParticipantPopup;
import com.elsavia.cloudmeetingsdk.view.popup.PermissionPopup;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.af;
import us.zoom.sdk.ai;
import us.zoom.sdk.ax;
import us.zoom.sdk.bt;

/**
 *
 * 会议界面
 *
 */
public class ElsaviaMeetingActivity extends MeetingActivity implements View.OnClickListener, ai.a_2, ax {
    private boolean isPause;
    private boolean isFirstConnect;
    private boolean forceOccupied;
    private boolean isLeaveConfirmed;
    private Handler handler;
    private boolean isPortrait;

    /**
     * 是否是房主
     */
    private boolean mIsHost;

    private WeakReference<Activity> weakReference;

    private ConfirmDialog leaveDialog;

    private EndMeetingDialog endMeetingDialog;

    private af meetingService;

    private LinearLayout audioButton;

    private ImageView audioIcon, switchScreenIcon, cameraHiddenIcon;

    private RelativeLayout invitePopup, rootLayout;

    private LinearLayout cameraLayout;

    private ParticipantPopup participantPopup;

    private MenuPopup menuPopup;

    private BottomPopup bottomPopup;

    private ControlPopup controlView;

    private TextView audioText, cameraText, infoText, memberText,tvTitle;

    private LinearLayout bottomBar2;

    private PermissionPopup permissionPopup;

    private LinearLayout waitingAudioButton, waitingCameraLayout;

    private boolean isShareActive, controlEnabled;

    private int layout_height;

    boolean isHostSharing;
    private long lastClickTime;
    private boolean isLeaving;

    private SocketClient socketClient;
    AudioManager audioManager;

    private InviteFragment inviteFragment;

    private volatile int badgeCount;

    boolean isSharing;

    RelativeLayout.LayoutParams rootLayoutParams;

    class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A CloseEvent is posted and transcription released before finish(). finish() only
            // requests the close, so the gp call below still runs, choosing true by aXg() alone
            // rather than by host status.
            org.greenrobot.eventbus.EventBus.getDefault().s(new CloseEvent(0));
            releaseTranscribe(true);
            finish();
            if (meetingService.aXg()) {
                meetingService.gp(true);
            } else {
                meetingService.gp(false);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The state is only logged. Nothing about sharing is saved into the bundle.
        LogUtil.e("onSaveInstanceState", "---");
        if (isSharingOut()) {
            LogUtil.e("isSharingOut", "---");
        }
        if (bow()) {
            LogUtil.e("isSharingScreen", "---");
        }
    }

    /**
     * When isLeaving is false the meeting is left at once without any dialog, passing true to gp
     * only for the host or when aXg() holds. The end or leave dialogs are shown only while
     * isLeaving is set.
     */
    private void onLeaveClicked() {
        if (!isLeaving) {
            if (mIsHost || meetingService.aXg()) {
                meetingService.gp(true);
            } else {
                meetingService.gp(false);
            }
            return;
        }
        if (mIsHost || meetingService.aXg()) {
            showEndMeetingDialog();
        } else {
            showLeaveMeetingDialog();
        }
    }

    private void showEndMeetingDialog() {
        if (endMeetingDialog != null && endMeetingDialog.isShowing()) {
            return;
        }

        if (endMeetingDialog == null) {
            // The dialog and its listener are built once and reused. Its host mode and title are
            // set again on every show below, so they follow the current config.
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
                        EventTracker.onEvent("Y200001");
                    }
                    forceOccupied = true;
                    if (socketClient.isConnected()) {
                        socketClient.disconnect();
                    }
                    // This reads MeetingConfig.isHost, not mIsHost, so the rename can be skipped
                    // even when the dialog was opened through the mIsHost path.
                    if (MeetingConfig.isHost) {
                        //当前用户是主持人
                        updateMeetingName(reason);
                    }
                    reportLeave("0");
                    meetingService.gp(true);
                    PreferenceUtil.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.MEETING_ENDED, true);
                    PreferenceUtil.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.HOST_STATE, false);
                    PreferenceUtil.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.MEETING_STATE, false);
                    PreferenceUtil.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.MEETING_EXTRA_STATE, false);
                }
            });
        }
        if (!endMeetingDialog.isShowing()) {
            endMeetingDialog.setHostMode(MeetingConfig.isHost);
            if (MeetingConfig.useCustomTitle) {
                // The custom title gets the current time appended on each show, while the other
                // two forms are built from MeetingConfig.meetingTime.
                endMeetingDialog.setTitleText(MeetingConfig.customTitle + DateUtil.formatMillis(System.currentTimeMillis()));
            } else {
                if (MeetingConfig.useDateText) {
                    endMeetingDialog.setTitleText(DateUtil.formatDateText(MeetingConfig.meetingTime) + "远程会议");
                } else {
                    endMeetingDialog.setTitleText(DateUtil.formatTimeText(MeetingConfig.meetingTime) + "远程会议");
                }
            }
            endMeetingDialog.show();
        }
    }

    private void updateMeetingName(String meetingName) {
        // Any parse failure, including a null or non-numeric meetingId, leaves the id at 0, and an
        // id of 0 sends no request at all.
        long ownMeetingId = 0L;

        try {
            ownMeetingId = Long.parseLong(MeetingConfig.meetingId);
        } catch (Exception e) {
            LogUtil.e("保存会议id出错", "---");
        }

        if (ownMeetingId == 0) {
            return;
        }

        HashMap params = new HashMap<>();
        params.put("id", ownMeetingId);
        params.put("meetingName", meetingName);

        // The result is not acted on. Success and error both end silently, so the end-meeting flow
        // never waits for the rename.
        HttpHelper.request(ApiUrls.UPDATE_MEETING, JsonUtil.toString(params), new RequestCallback() {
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
        // The "l1tips" setting is written on every call, even when the fragment is already
        // showing.
        SettingManager.getInstance(this).setSetting("l1tips", true);
        // One fragment instance is kept and reused. It is shown only if it is not already showing,
        // so repeated taps add no second copy.
        if (inviteFragment == null) {
            inviteFragment = new InviteFragment();
        }

        if (inviteFragment != null && !inviteFragment.isShowing()) {
            inviteFragment.show(getSupportFragmentManager(), "invite");
        }
    }

    private void showLeaveMeetingDialog() {
        if (leaveDialog != null && leaveDialog.isShowing()) {
            return;
        }

        if (leaveDialog == null) {
            leaveDialog = new ConfirmDialog(this, R.style.MyDialog);
            leaveDialog.setTitle(ResourceUtil.getString(this, R.string.ifly_title_leave_meeting));
            leaveDialog.setTips(ResourceUtil.getString(this, R.string.ifly_tips_l1_quit_content));
            leaveDialog.setButtons(ResourceUtil.getString(this, R.string.cancel), ResourceUtil.getString(this, R.string.ifly_title_leave_meeting));
            leaveDialog.setConfirmColor("#FA5151");
            leaveDialog.setListener(new ConfirmDialog.Listener() {
                @Override
                public void onConfirm() {
                    if (isFirstConnect) {
                        EventTracker.onEvent("Y200001");
                    }
                    if (socketClient.isConnected()) {
                        socketClient.disconnect();
                    }
                    reportLeave("0");
                    // A plain leave passes false to gp and clears only the two meeting state
                    // flags. MEETING_ENDED and HOST_STATE stay as they were.
                    meetingService.gp(false);
                    PreferenceUtil.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.MEETING_STATE, false);
                    PreferenceUtil.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.MEETING_EXTRA_STATE, false);
                }

                @Override
                public void onCancel() {
                }
            });
        }

        // Showing a dialog on a destroyed or finishing activity throws a bad-token error, so the
        // show is skipped then.
        if (!isDestroyed() && !isFinishing()) {
            leaveDialog.show();
        }
    }


    public void checkShareStatus(int type) {
        HashMap params = new HashMap<>();
        params.put("id", MeetingConfig.meetingId);
        HttpHelper.request(ApiUrls.CHECK_SHARE, params, new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                handleResponse((BaseResponse) data);
            }

            @Override
            public void onError() {

            }

            public void handleResponse(BaseResponse result) {
                // Only retcode "000000" counts as success, compared without case. Type 1 opens
                // screen share, type 2 opens the whiteboard, and any other type does nothing. A
                // network error gives no toast.
                if (result != null && "000000".equalsIgnoreCase(result.getRetcode())) {
                    if (type == 1) {
                        selectScreenShare();
                    } else if (type == 2) {
                        selectWhiteboardShare();
                    }
                } else {
                    ToastUtil.makeText(ElsaviaMeetingActivity.this, "暂时无法共享", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void na() {
        LogUtil.e("onClickBtnBack", "quit");
        onLeaveClicked();
    }

    /**
     * With clicks at 1000 ms and 1300 ms, the difference is 300, so the second click returns true.
     * lastClickTime then stays at 1000, so a click at 1600 gives 600 and returns false. The first
     * call compares against 0 and returns false. A difference of zero or less, as when the clock
     * moves back, is never treated as a double click.
     */
    public boolean isFastDoubleClick() {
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
        MuteRequest muteRequest = new MuteRequest();
        // The switch status is the reverse of the mute flag: muted sends "off" and unmuted sends
        // "on".
        if (!isMute) {
            muteRequest.setSwitchStatus("on");
        } else {
            muteRequest.setSwitchStatus("off");
        }
        // Without a deviceId nothing is sent. Otherwise deviceId must parse as a long, and it is
        // used as both the sender and the target device.
        if (StringUtil.isEmpty(MeetingConfig.deviceId)) {
            LogUtil.e("deviceId is null", "--muteMyAudio");
            return;
        }
        muteRequest.setOwnDeviceId(Long.parseLong(MeetingConfig.deviceId));
        muteRequest.setDeviceId(Long.parseLong(MeetingConfig.deviceId));
        WebSocketResult webSocketResult = new WebSocketResult();
        webSocketResult.setCommand("SOUND_SWITCH");
        webSocketResult.setData(JsonUtil.toJson(muteRequest));
        socketClient.send(JsonUtil.toJson(webSocketResult));

    }

    private void sendMuteVideoCommand(boolean isMute) {
        Mute muteRequest = new Mute();
        // Video commands use type 1 and the CAMERA_SWITCH_V13 command, unlike the audio command
        // above.
        muteRequest.setType(1);
        if (!isMute) {
            muteRequest.setSwitchStatus("on");
        } else {
            muteRequest.setSwitchStatus("off");
        }
        if (StringUtil.isEmpty(MeetingConfig.deviceId)) {
            LogUtil.e("deviceId is null", "--muteMyVideo");
            return;
        }
        muteRequest.setOwnDeviceId(Long.parseLong(MeetingConfig.deviceId));
        muteRequest.setDeviceId(Long.parseLong(MeetingConfig.deviceId));
        WebSocketResult webSocketResult = new WebSocketResult();
        webSocketResult.setCommand("CAMERA_SWITCH_V13");
        webSocketResult.setData(JsonUtil.toJson(muteRequest));
        socketClient.send(JsonUtil.toJson(webSocketResult));

    }

    /**
     * 更改声音状态UI
     */
    private void setAudioMute(boolean isMute) {
        LogUtil.d("setAudioMute", "---" + isMute + "---" + aKE());
        // When aKE() is false, the button is forced to selected whatever isMute is, no command
        // goes out, and message 0 is posted to the handler instead.
        if (aKE()) {
            audioButton.setSelected(isMute);
            audioText.setText(ResourceUtil.getString(this, isMute ? R.string.L1_voice_mute_on : R.string.L1_voice_mute));
            sendMuteAudioCommand(isMute);
        } else {
            audioButton.setSelected(true);
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 更改等候室声音状态UI
     */
    private void setWaitingRoomAudioMute(boolean isMute) {
        LogUtil.d("setAudioMuteWaitingRoom", "---" + isMute + "---" + aKE());
        // Waiting-room toggles change only the button state and send nothing over the socket.
        waitingAudioButton.setSelected(isMute);
    }

    /**
     * 更改等候室视频状态UI
     */
    private void setWaitingRoomVideoMute(boolean isMute) {
        LogUtil.d("setAudioMuteWaitingRoom", "---" + isMute + "---" + aKE());
        waitingCameraLayout.setSelected(isMute);
    }

    /**
     * 更新参会人数
     */
    private void updateParticipantCount() {
        // With 5 participants the text reads as the title followed by "(5)".
        int count = bt.boP().boT().bom();
        String title = ResourceUtil.getString(this, R.string.meeting_list_participant);
        String countText = "(" + count + ")";
        memberText.setText(title + countText);
    }

    /**
     * 更新视频状态
     */
    private void updateVideoStatus(boolean isMute) {
        LogUtil.d("onUserVideoStatusChanged", "---" + ResourceUtil.getString(this, !isMute ? R.string.open_camera : R.string.close_camera));
        cameraLayout.setSelected(isMute);
        cameraText.setText(ResourceUtil.getString(this, isMute ? R.string.L1_close_camera_on : R.string.L1_close_camera));
        // INVISIBLE keeps the icon's space in the layout, so muting the camera does not shift its
        // neighbours.
        cameraHiddenIcon.setVisibility(isMute ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 方向改变时，重置UI
     */
    private void updateLayoutOrientation() {
        layout_height = ScreenUtil.getScreenHeight(this);
        int top = ScreenUtil.getScreenWidth(this);
        // When height is less than width, mode 0 is used and isPortrait is set true. For example,
        // height 1080 and width 2340 give mode 0.
        if (layout_height < top) {
            isPortrait = true;
            applyOrientation(0);
        } else {
            isPortrait = false;
            applyOrientation(1);
        }

    }

    private void applyOrientation(int orientation) {
        // The root layout params are captured once and then kept.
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
        // A popup that is showing must be dismissed, updated and shown again to pick up the new
        // orientation. A hidden popup only gets the update, ready for its next show.
        if (controlView != null) {
            if (controlView.isShowing()) {
                controlView.dismiss();
                controlView.updateOrientation(controlEnabled);
                // controlView is not re-shown directly. It comes back through showHostTip.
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
        // While sharing in landscape, immersive mode is never applied, whatever the caller passes.
        if (isSharing && getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            isPortrait = false;
        }
        setImmersiveFlags(isPortrait);
    }

    private void setImmersiveFlags(boolean fullScreen) {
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
            // This clears the no-limits flag and every system UI visibility flag set above.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            decorView.setSystemUiVisibility(0);
        }
    }

    /**
     * 提交预览按钮位置变化
     */
    private void applySubmitMargins(boolean isPortrait) {
        if (isPortrait) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) invitePopup.getLayoutParams();
            // Margins are given in dp and converted per device density. Both branches keep the
            // view aligned to the parent's right.
            int marginRight = ScreenUtil.dip2px(this, 186.5f);
            int marginBottom = ScreenUtil.dip2px(this, 10.5f);
            LogUtil.e("@devuser setSubmitViaScreenOrientation marginRight:", marginRight + " marginBottom:" + marginBottom);
            params.rightMargin = marginRight;
            params.bottomMargin = marginBottom;

            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            invitePopup.setLayoutParams(params);
        } else {
            boolean shareActive = isShareActive;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) invitePopup.getLayoutParams();
            int marginRight = ScreenUtil.dip2px(this, 64.5f);
            LogUtil.e("@devuser setSubmitViaScreenOrientation marginRight:", marginRight + "");
            params.rightMargin = marginRight;
            params.bottomMargin = 0;

            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            invitePopup.setLayoutParams(params);
        }
    }

    private void applyTitleMargins(boolean isPortrait) {
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) audioIcon.getLayoutParams();
        int marginLeft = isPortrait ? ScreenUtil.dip2px(this, 39f) : ScreenUtil.dip2px(this, 11f);
        LogUtil.e("@devuser setTitleViaScreenOrientation marginLeft:", marginLeft + "");
        leftParams.leftMargin = marginLeft;
        audioIcon.setLayoutParams(leftParams);

        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) infoText.getLayoutParams();
        int marginRight = isPortrait ? ScreenUtil.dip2px(this, 32f) : ScreenUtil.dip2px(this, 6f);
        LogUtil.e("@devuser setBottomViaScreenOrientation marginRight:", marginRight + "");
        rightParams.rightMargin = marginRight;
        infoText.setLayoutParams(rightParams);
    }


    /**
     * 底部按钮位置变化
     */
    private void applyBarMargins(boolean isPortrait) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomBar2.getLayoutParams();
        // The same margin is used on both sides. The raise-hand badge is redrawn after the bar
        // moves, using the current badgeCount.
        int margin = isPortrait ? ScreenUtil.dip2px(this, 93.5f) : ScreenUtil.dip2px(this, 10f);
        LogUtil.e("@devuser setBottomViaScreenOrientation marginRight:", margin + "");
        params.leftMargin = margin;
        params.rightMargin = margin;
        bottomBar2.setLayoutParams(params);
        updateRaiseHandBadge(badgeCount);
    }

    private void updateSwitchScreenIcon(boolean isPortrait) {
        // The icon changes only while isSharing is set and isHostSharing is not. Otherwise it
        // keeps its last image.
        if (isSharing && !isHostSharing) {
            int resId = isPortrait ? R.mipmap.ifly_icon_switch_screen : R.mipmap.ifly_icon_switch_screen_default;
            switchScreenIcon.setImageResource(resId);
        }
    }

    private void updateMeetingTitle() {
        // An empty meetingId leaves the title text unchanged.
        if (!StringUtil.isEmpty(MeetingConfig.meetingId)) {
            tvTitle.setText(getMeetingId());
        }
    }

    /**
     * 外放<-->听筒切换
     */
    private void setSpeakerphone(boolean state) {
        // With no AudioManager, neither the route nor the icon changes.
        if (audioManager == null) {
            return;
        }
        if (state) {
            // Speaker output uses MODE_NORMAL and earpiece output uses MODE_IN_COMMUNICATION. A
            // wired headset changes only the icon, not the route.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            audioIcon.setImageDrawable(ResourceUtil.getDrawable(this, R.mipmap.ifly_icon_voice_on));
            LogUtil.e("当前外放状态", "---");
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
            if (audioManager.isWiredHeadsetOn()) {//兼容耳机
                audioIcon.setImageDrawable(ResourceUtil.getDrawable(this, R.mipmap.ifly_icon_earphone));
                LogUtil.e("当前听筒状态（插入耳机）", "---");
            } else {
                audioIcon.setImageDrawable(ResourceUtil.getDrawable(this, R.mipmap.ifly_icon_voice));
                LogUtil.e("当前听筒状态", "---");
            }
        }
    }


    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        LogUtil.e("onMultiWindowModeChanged", "---");
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        refreshMediaState();
        updateAudioRouteIcon();
        // The transcription socket is reconnected only when a client exists and is not connected.
        // isPause is set after the refresh either way.
        if (socketClient != null && !socketClient.isConnected()) {
            connectTranscribe();
        }
        isPause = true;
    }

    enum TranscribeScope {
        TRANSCIBE, ALL
    }

}
