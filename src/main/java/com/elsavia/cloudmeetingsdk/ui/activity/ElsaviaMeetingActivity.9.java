package com.elsavia.cloudmeetingsdk.ui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.analytics.EventReporter;
import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.cloudmeetingsdk.config.PreferenceKeys;
import com.elsavia.cloudmeetingsdk.entity.ChangeNodeInfo;
import com.elsavia.cloudmeetingsdk.entity.CloseEvent;
import com.elsavia.cloudmeetingsdk.http.BaseResponse;
import com.elsavia.cloudmeetingsdk.http.HttpCallback;
import com.elsavia.cloudmeetingsdk.http.HttpHelper;
import com.elsavia.cloudmeetingsdk.socket.MeetingConnection;
import com.elsavia.cloudmeetingsdk.utils.ApiUrls;
import com.elsavia.cloudmeetingsdk.utils.DisplayUtils;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.cloudmeetingsdk.utils.Logger;
import com.elsavia.cloudmeetingsdk.utils.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.utils.ResourceUtils;
import com.elsavia.cloudmeetingsdk.utils.TimeUtils;
import com.elsavia.cloudmeetingsdk.view.CustomSubtitleView;
import com.elsavia.cloudmeetingsdk.view.dialog.CloudDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.LimitDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.ScreenShareMode;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ShareOptionType;
import com.belrozo.videobox.view.video.AbsVideoScene;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.af;
import us.zoom.sdk.ai;
import us.zoom.sdk.ak;
import us.zoom.sdk.ax;
import us.zoom.sdk.bt;

public class ElsaviaMeetingActivity extends MeetingActivity implements View.OnClickListener, ai.a_2, ax {

    private float bottomOffsetPx;//底部宽度
    ValueAnimator barAnimator;
    private float downX;
    private RelativeLayout rootLayout;
    private ScreenShareMode displayMode;
    private WeakReference<Activity> weakReference;
    private af meetingService;
    CloudDialog firstLimitDialog;
    LimitDialog hostLimitDialog;
    CloudDialog nearQuitDialog;
    private boolean firstLimitDismissed;
    private boolean isNearQuitDismissed;
    private boolean controlEnabled;
    private boolean changeNodePending;
    private boolean forceOccupied;
    private boolean mIsHost;
    private boolean isLeaveConfirmed;

    private static final int MSG_REFRESH_HOSTNAME = 1010;
    private static final int MSG_AUTO_HIDE_INVITE = 1001;
    private static final int MSG_RETRY_CHANGE_NODE = 1011;
    private static final int MSG_DOUBLE_TAP_TIMEOUT = 1002;

    private ImageView lockIcon;
    int screenOrientation;
    private TextView meetingTimeText;
    private RelativeLayout bottomBar;
    private View shareOverlay;
    private CustomSubtitleView subtitleView;
    private Button stopShareButton;
    private MeetingConnection socketClient;
    // 共享
    boolean isSharing;
    // 主持人在共享
    boolean isHostSharing;
    private CloudDialog endDialog;

    Handler uiHandler;

    private void updateHostName() {
        // A negative host id means it is not known yet. Retry by posting MSG_REFRESH_HOSTNAME
        // again after 1000 ms.
        if (MeetingConfig.hostUserId < 0) {
            uiHandler.sendEmptyMessageDelayed(MSG_REFRESH_HOSTNAME, 1000);
            return;
        }
        if (isFinishing()) {
            return;
        }
        // Any failure while renaming is only logged, and no retry is scheduled.
        try {
            ak attendeeItem = bt.boP().boT().fB(MeetingConfig.hostUserId);
            if (attendeeItem != null) {
                bt.boP().boT().o(MeetingConfig.hostName, attendeeItem.getUserId());
            }
        } catch (Exception e) {
            Logger.e("主持人修改名出错", "--");
        }
    }

    // 锁定当前方向，横屏时改为竖屏
    private void lockOrientation(boolean isLock) {
        // Pin whatever orientation is current first. If that is landscape, override it with
        // portrait. Unlocking goes back to unspecified.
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
        if (isSharingOut()) {
            Logger.e("点击停止", "--");
            stopShareButton.setVisibility(View.GONE);
            stopShare();
        }
    }

    private void selectScreenShare() {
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
                            // Drop any pending auto-hide before starting the whiteboard share.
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
        // A single dialog instance is reused and never shown twice.
        if (endDialog != null && endDialog.isShowing()) {
            return;
        }
        if (endDialog == null) {
            endDialog = new CloudDialog(this, R.style.MyDialog);
            endDialog.setTitle(ResourceUtils.getString(this, R.string.l1_sharescreen));
            endDialog.setTips(ResourceUtils.getString(this, R.string.meeting_starshare_content));
            endDialog.setButtons(ResourceUtils.getString(this, R.string.meeting_starshare_tip1), ResourceUtils.getString(this, R.string.meeting_starshare_tip2));
            endDialog.setConfirmListener(new CloudDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    checkShareStatus(1);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("isHost", MeetingConfig.isHost ? "1" : "0");
                    EventReporter.onEvent("Y010020", map);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        // Do not show a dialog on an activity that is finishing or destroyed.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        endDialog.show();
    }

    enum TranscribeScope {
        TRANSCIBE, ALL
    }

    private void startElapsedTimer() {

        // A second call while the timer exists does not restart or double the count.
        if (countDownTimer == null) {
            // Integer.MAX_VALUE ms is about 24.8 days, so this acts as an open-ended count-up.
            // Each tick adds 1000 ms to the shared duration, continuing from whatever value it
            // already held.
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

    private long timeoutMillis;
    private long shortTimeoutMillis;
    private long defaultTimeoutMillis;
    private CountDownTimer countDownTimer;
    private CountDownTimer meetingTimer;

    private void startTiming() {
        Log.e("MyMeetingActivity", "startTiming " + timeoutMillis);
        // Only one countdown exists at a time. A call while it runs does nothing, and
        // timeoutMillis is read only when the timer is created.
        if (meetingTimer == null) {
            meetingTimer = new CountDownTimer(timeoutMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Logger.e("MyMeetingActivity", "onTick " + millisUntilFinished);
                    // This first warning shows only while the time left is above
                    // defaultTimeoutMillis and at most shortTimeoutMillis. For example, with
                    // 600000 and 60000 it covers the span from ten minutes left down to one minute
                    // left.
                    if (millisUntilFinished > defaultTimeoutMillis && millisUntilFinished <= shortTimeoutMillis) {
                        showFirstLimitDialog(millisUntilFinished);
                    }
                    // The final warning covers the last defaultTimeoutMillis. A tick reporting 0
                    // is excluded, so at that point onFinish alone ends the meeting.
                    if (millisUntilFinished <= defaultTimeoutMillis && millisUntilFinished != 0) {
                        if (MeetingConfig.isHost) {
                            // The host gets hostLimitDialog and everyone else gets nearQuitDialog.
                            // The countdown text is refreshed every second while that dialog is
                            // showing.
                            showNearQuitDialog2(millisUntilFinished);
                            if (hostLimitDialog != null && hostLimitDialog.isShowing()) {
                                // Integer division, so a limit under one hour gives 0 hours and
                                // switches to the minutes string. For example, 2400000 ms gives 0
                                // hours and 40 minutes, and 7200000 ms gives 2 hours. The time
                                // left goes in as whole seconds.
                                long hours = MeetingConfig.meetingLimitMillis / 3600000;
                                if (hours <= 0) {
                                    long minutes = MeetingConfig.meetingLimitMillis / (60 * 1000);
                                    hostLimitDialog.setTips(ResourceUtils.getFormattedString(ElsaviaMeetingActivity.this, R.string.str_l1timelimit2_c, minutes, millisUntilFinished / 1000));
                                } else {
                                    hostLimitDialog.setTips(ResourceUtils.getFormattedString(ElsaviaMeetingActivity.this, R.string.str_l1timelimit2, hours, millisUntilFinished / 1000));
                                }
                            }
                        } else {
                            showNearQuitDialog(millisUntilFinished);
                            if (nearQuitDialog != null && nearQuitDialog.isShowing()) {
                                long hours = MeetingConfig.meetingLimitMillis / 3600000;
                                if (hours <= 0) {
                                    long minutes = MeetingConfig.meetingLimitMillis / (60 * 1000);
                                    nearQuitDialog.setTips(ResourceUtils.getFormattedString(ElsaviaMeetingActivity.this, R.string.str_l1timelimit2_c, minutes, millisUntilFinished / 1000));
                                } else {
                                    nearQuitDialog.setTips(ResourceUtils.getFormattedString(ElsaviaMeetingActivity.this, R.string.str_l1timelimit2, hours, millisUntilFinished / 1000));
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Set before leaving, so the rest of the leave flow treats this as a confirmed
                    // exit.
                    isLeaveConfirmed = true;
                    //时间到离开
                    reportEvent("Y200007");
                    if (socketClient.isConnected()) {
                        socketClient.disconnect();
                    }
                    forceOccupied = true;
                    meetingService.gp(true);
                    // Cleared so a later startTiming can build a new timer. Otherwise the null
                    // check above would block it.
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
        // The text is set only once, when the dialog is created. Later ticks never update the
        // minutes shown.
        if (firstLimitDialog == null) {
            firstLimitDialog = new CloudDialog(weakReference.get(), R.style.MyDialog);
            long hours = MeetingConfig.meetingLimitMillis / 3600000;
            if (hours <= 0) {
                long minutes = MeetingConfig.meetingLimitMillis / (60 * 1000);
                // Minutes left are truncated, so 599999 ms shows as 9.
                firstLimitDialog.setTips(ResourceUtils.getFormattedString(this, R.string.str_l1timelimit1_c, minutes + "", (millisUntilFinished / (1000 * 60)) + ""));
            } else {
                firstLimitDialog.setTips(ResourceUtils.getFormattedString(this, R.string.str_l1timelimit1, hours + "", (millisUntilFinished / (1000 * 60)) + ""));
            }
            firstLimitDialog.setButtons("", ResourceUtils.getString(this, R.string.i_know));
            firstLimitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    firstLimitDismissed = true;
                }
            });
        }
        // Once the user has dismissed it, this method never shows it again on later ticks.
        if (firstLimitDialog != null && !firstLimitDialog.isShowing() && !firstLimitDismissed) {
            firstLimitDialog.show();
        }
    }

    private void dismissLimitDialogs() {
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
        Logger.e("MyMeetingActivity", "showNearQuitDialogNew " + millisUntilFinished);
        // Entering the final window replaces the first warning with the near-quit dialog.
        if (firstLimitDialog != null && firstLimitDialog.isShowing()) {
            firstLimitDialog.dismiss();
        }
        if (nearQuitDialog == null) {
            nearQuitDialog = new CloudDialog(weakReference.get(), R.style.MyDialog);
        }
        // Tips and listeners are set only when the dialog is about to be shown. After a dismiss,
        // it stays hidden for every later tick.
        if (nearQuitDialog.isShowing() || isNearQuitDismissed) {
            return;
        }
        long hours = MeetingConfig.meetingLimitMillis / 3600000;
        if (hours <= 0) {
            long minutes = MeetingConfig.meetingLimitMillis / (60 * 1000);
            nearQuitDialog.setTips(ResourceUtils.getFormattedString(this, R.string.str_l1timelimit2_c, minutes, millisUntilFinished / 1000));
        } else {
            nearQuitDialog.setTips(ResourceUtils.getFormattedString(this, R.string.str_l1timelimit2, hours, millisUntilFinished / 1000));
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
        // gp, then records in preferences that the time limit ended and meeting, transcription and
        // subtitles are no longer active.
        nearQuitDialog.setConfirmListener(new CloudDialog.ConfirmDialogListener() {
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
                meetingService.gp(true);
                PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PreferenceKeys.KEY_TIME_LIMIT_ENDED, true);
                PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PreferenceKeys.KEY_MEETING_ACTIVE, false);
                PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PreferenceKeys.KEY_TRANSCRIBE_ACTIVE, false);
                PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PreferenceKeys.KEY_SUBTITLE_ACTIVE, false);
            }

            @Override
            public void onCancel() {
            }
        });
        nearQuitDialog.show();
    }

    @Override
    public void a(AbsVideoScene scene, AbsVideoScene nextVideoScene) {
        super.a(scene, nextVideoScene);
        Logger.e("onVideoSceneChanged", scene + " change to " + nextVideoScene);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("onActivityResult", "---");
        switch (requestCode) {
            // These request codes are only logged here.
            case 1013:
                Logger.e("onActivityResult", "REQUEST_SHARE_SCREEN_PERMISSION");
                break;
            case 1020:
                Logger.e("onActivityResult", "REQUEST_SYSTEM_ALERT_WINDOW");
                break;

        }
    }

    private boolean isShareActive;

    private void animateBars(final boolean needTop) {
        Logger.e("当前开始动画", needTop ? "关闭" : "开启");
        // -1 means the size has not been measured yet. It is computed in px on first use: 90dp for
        // the bottom bar and 48dp for the top.
        if (bottomOffsetPx == -1) {
            bottomOffsetPx = DisplayUtils.dip2px(this, 90);//底部宽度
        }
        if (downX == -1) {
            downX = DisplayUtils.dip2px(this, 48);//顶部高度
        }
        // While an animation runs, new requests are ignored, including the isShareActive update
        // and auto-hide scheduling below.
        if (barAnimator != null && barAnimator.isRunning()) {
            return;
        }

        // needTop animates 0→1, which slides the bars off screen. For example, at 0.5 with a 48dp
        // top bar, rootLayout sits 24dp higher.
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
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
                layoutParams.bottomMargin = needTop ? DisplayUtils.dip2px(ElsaviaMeetingActivity.this, 17.5F) : 0;
                subtitleView.setLayoutParams(layoutParams);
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
                // The overlay fades opposite to the bars, and only when a share is active that the
                // host is not sending. The exact 0 and 1 checks match the animation's end values.
                if (isSharing && !isHostSharing) {
                    shareOverlay.setAlpha(1 - animatedValue);
                    if (shareOverlay.getAlpha() == 0) {
                        shareOverlay.setVisibility(View.GONE);
                    } else if (shareOverlay.getAlpha() == 1f) {
                        shareOverlay.setVisibility(View.VISIBLE);
                    }


                }

                // Translations scale with the animated value: rootLayout moves up by the downX
                // value and bottomBar moves down by bottomOffsetPx.
                rootLayout.setTranslationY(-downX * animatedValue);
                bottomBar.setTranslationY(bottomOffsetPx * animatedValue);
                // Root is raised last, so it ends up above the bottom bar.
                bottomBar.bringToFront();
                rootLayout.bringToFront();
            }
        });

        // Start only if the bars are not already in the target position. A translation of 0 means
        // the bars are on screen.
        if (needTop && bottomBar.getTranslationY() == 0) {
            barAnimator.start();
        } else if (!needTop && bottomBar.getTranslationY() != 0) {
            barAnimator.start();
        }

        isShareActive = needTop;
        // No auto-hide timer once the bars are hidden or must stay visible. Otherwise they hide
        // again after 5000 ms.
        if (isShareActive || MeetingConfig.keepBarsVisible) {
            if (uiHandler.hasMessages(MSG_AUTO_HIDE_INVITE)) {
                uiHandler.removeMessages(MSG_AUTO_HIDE_INVITE);
            }
        } else {
            uiHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE_INVITE, 5000);
        }
    }

    private void applyChangeNode(ChangeNodeInfo changeNodeInfo) {
        if (changeNodeInfo == null) {
            return;
        }
        MeetingConfig.pmi = changeNodeInfo.getPmi();
        MeetingConfig.PASSWORD = changeNodeInfo.getPassword();
        // The node URL from the server is relative and is appended to baseUrl.
        MeetingConfig.meetingNodeUrl = MeetingConfig.baseUrl + changeNodeInfo.getMeeting_node_url();
        // The config is updated even with no socket client. The reconnect and event report happen
        // only when a client exists.
        if (socketClient != null) {
            socketClient.resetConnection();
            reportEventByCode(3);
        }
    }

    private void fetchChangeNode(int count) {
        // count is the number of requests still allowed. When it runs out, or the activity is
        // ending, the pending flag is cleared and non-hosts have subtitles hidden.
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

        HttpHelper.request(ApiUrls.CHANGE_NODE, params, new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                // "000000" marks success. Any other code, a null result or a body that cannot be
                // parsed uses one retry.
                if (result != null && "000000".equalsIgnoreCase(result.getRetcode())) {
                    ChangeNodeInfo changeNodeInfo = JsonUtils.fromJson(result.getBiz(), ChangeNodeInfo.class);
                    if (changeNodeInfo != null) {
                        // The host applies the new node at once, while other users wait until the
                        // meeting reports started.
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

            }
        });
    }

    /**
     * count is boxed into message.obj and the next try comes after 3000 ms. Starting from 3 gives
     * three requests at most, since count 0 stops.
     */
    private void retryChangeNodeLater(int count) {
        Logger.e("当前重试changenode一下", "==" + count);
        Message message = Message.obtain();
        message.what = MSG_RETRY_CHANGE_NODE;
        message.obj = count;
        uiHandler.sendMessageDelayed(message, 3000);
    }

    class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 发送EventBus消息
            EventBus.getDefault().s(new CloseEvent(0));
            // The close event is posted before transcription is released and the activity
            // finishes. The leave call runs after finish has been requested.
            releaseTranscribe(true);
            finish();
            if (meetingService.aXg()) {
                meetingService.gp(true);
            } else {
                meetingService.gp(false);
            }
        }
    }

}
