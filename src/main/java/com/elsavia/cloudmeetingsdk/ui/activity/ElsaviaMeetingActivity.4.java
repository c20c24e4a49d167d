package com.elsavia.cloudmeetingsdk.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.b.MeetingConfig;
import com.elsavia.cloudmeetingsdk.b.PrefKeys;
import com.elsavia.cloudmeetingsdk.c.Analytics;
import com.elsavia.cloudmeetingsdk.f.SettingsManager;
import com.elsavia.cloudmeetingsdk.h.Logger;
import com.elsavia.cloudmeetingsdk.h.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.h.ResourceUtils;
import com.elsavia.cloudmeetingsdk.h.StringUtils;
import com.elsavia.cloudmeetingsdk.h.ToastUtils;
import com.elsavia.cloudmeetingsdk.i.MeetingConnection;
import com.elsavia.cloudmeetingsdk.view.a.GuestControlPopup;
import com.elsavia.cloudmeetingsdk.view.a.HostControlPopup;
import com.elsavia.cloudmeetingsdk.view.a.ParticipantsPopup;
import java.util.HashMap;
import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.ai;
import us.zoom.sdk.ax;

/**
 * Elsavia Cloud Meeting Activity
 */
public class ElsaviaMeetingActivity extends MeetingActivity
        implements View.OnClickListener,
        ai.a_2,
        ax {

    private static final String TAG = "MyMeetingActivity";
    private static final int MSG_HIDE_INVITE_TIPS = 1003;

    private Handler handler;
    private RelativeLayout invitePopup;
    @Nullable private ParticipantsPopup controlView;
    @Nullable private Runnable pendingTask;
    @Nullable private View closeView;
    enum TranscribeScope {
        TRANSCIBE,
        ALL
    }

    private TranscribeScope submitScope;

    private int mOrientation;
    private MeetingConnection socketClient;
    private boolean isStopped;
    private OrientationEventListener orientationListener;
    private LinearLayout tipsLayout;
    private TextView tipsText;
    private ImageView tipsIcon;
    ValueAnimator tipsAnimator;
    ValueAnimator inviteTipsAnimator;
    boolean isHostSharing;
    private boolean controlEnabled;
    private boolean isHostTransferable;
    private boolean freeUserToastPending;
    Handler uiHandler;
    private boolean changeNodePending;


    /**
     * Replaces controlView with a host or guest popup. A null isHost throws when unboxed.
     */
    private void showControlView(Boolean isHost) {

        if( isHost ) {
            controlView = new HostControlPopup(this, new HostControlPopup.ControlCallback() {

                @Override
                public void onClose() {
                    closeView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSwitchTranscribe(boolean on) {

                    // The node-change check comes first in every handler, so nothing is
                    // reconnected or sent while a change is in progress.
                    if( changeNodePending ) {
                        ToastUtils.makeText(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this,
                                        R.string.msg_connecting_wait), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }

                    // When isStopped is false, the tap triggers reconnect() and no transcription
                    // request is sent.
                    if( !isStopped ) {

                        reconnect();
                        return;
                    }


                    // Turning transcription off goes through a confirmation dialog. Only turning
                    // it on sends a request directly.
                    if( ! on ) {
                        showCloseTransferDialog();
                        return;
                    }
                    // Both fields are set before the request goes out.
                    freeUserToastPending = true;
                    submitScope  = TranscribeScope.ALL;
                    sendSwitchTranscribe(true);
                    Analytics.trackEvent("Y010005");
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

                    // Translation requires isHostTransferable, which is the same flag that
                    // disables the translate control below.
                    if( ! isHostTransferable ) {
                        ToastUtils.makeText(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.toast_free_user), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }


                    // With the socket down, the popup simply closes and no request or message is
                    // produced.
                    if( ! socketClient.isConnected() ) {
                        controlView.dismiss();
                        return;
                    }
                    // Even with the popup shown, only the popup's own host check allows the
                    // request. The analytics value is 1 for on and 0 for off.
                    if( controlView.isHost() ) {
                        sendSwitchTranslate(on, "2");
                        HashMap<String, String> map = new HashMap<>();
                        if(on){
                            map.put("clickTranslaterBtn", "1");
                        }else{
                            map.put("clickTranslaterBtn", "0");
                        }
                        Analytics.trackEventWithParams("Y010006", map);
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
                    // The preference is saved and subtitles are shown regardless of plan or host
                    // status. The empty-state message is then set to the reason.
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.KEY_SUBTITLE_ON, on);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("isHost", "1");
                    if(on){
                        map.put("clickZimuBtn", "1");
                    }else{
                        map.put("clickZimuBtn", "0");
                    }
                    Analytics.trackEventWithParams("Y010007", map);
                    setSubtitleVisible(on);
                    // The paid check comes first, so a free user who is also not host sees only
                    // the free-user message.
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

                    // The host swap also requires isHostTransferable. The guest swap does not
                    // check it.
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
                    // The popup is dismissed before switching to text mode.
                    controlView.dismiss();
                    switchTextMode(true);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("isHost", "1");
                    Analytics.trackEventWithParams("Y010008", map);
                }
            });

            // Applied after construction, matching the isHostTransferable check in
            // onSwitchTranslate.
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

                    // Read before the preference is written. Visibility below is set to the
                    // opposite of this prior state.
                    boolean isSubtitleOn = controlView.isSubtitleOn();
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.KEY_SUBTITLE_ON, on);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("isHost", "0");
                    if(on){
                        map.put("clickZimuBtn", "1");
                    }else{
                        map.put("clickZimuBtn", "0");
                    }
                    Analytics.trackEventWithParams("Y010007", map);
                    setSubtitleVisible(!isSubtitleOn);

                    // After the local toggle, the subtitle status is queried again.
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
                    Analytics.trackEventWithParams("Y010008", map);
                }

            });
        }
        // Applied to whichever popup was just built, host or guest.
        controlView.setControlEnabled(controlEnabled);
    }


    // 连接建立后再执行，未连接时每秒重试
    private void openSubmitControl(boolean isHost, @NonNull TranscribeScope scope) {

        submitScope = scope;
        Logger.e("openSubmitControl", "transferHost:" + isHost);

        // No retry task is scheduled once the activity is finishing or destroyed, but submitScope
        // has already been stored.
        if( isDestroyed() || isFinishing() ) {
            return;
        }


        // A non-host turns transcription on once connected. A host only queries the subtitle
        // status.
        if( !isHost ) {


            // The runnable re-posts whatever pendingTask holds when it runs, so a later call to
            // this method replaces the retry target of any loop already queued.
            pendingTask = new Runnable() {
                @Override
                public void run() {
                    if( socketClient.isConnected() ) {
                        sendSwitchTranscribe(true);
                        // Removes any still-queued copy of the current task so the action runs
                        // once per successful check.
                        handler.removeCallbacks(pendingTask);
                    } else {
                        // Retries every 1000 ms with no limit until the socket reports connected
                        // or the handler's callbacks are removed.
                        handler.postDelayed(pendingTask, 1 * 1000);
                    }
                }
            };

            // The first check happens after one second, not immediately, even if the socket is
            // already connected.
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

    /**
     * Returns MeetingConfig.MEETING_NO unchanged, including an empty or null value.
     */
    private String getMeetingId() {

        String meetingNo = MeetingConfig.MEETING_NO;
        StringUtils.isEmpty(MeetingConfig.MEETING_NO);
        return meetingNo;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Layout is re-applied after the superclass has handled the new configuration.
        updateLayoutOrientation();
    }

    private void initOrientationListener() {
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (isFinishing()) {
                    return;
                }
                // 保存角度
                int lastOri = mOrientation;
                // ORIENTATION_UNKNOWN is stored as is, and the requested orientation is left
                // alone.
                if (orientation == ORIENTATION_UNKNOWN) {
                    mOrientation = ORIENTATION_UNKNOWN;
                    return;
                }
                // Readings within 10 degrees of 0 (350 to 360 and 0 to 10) snap to 0. Between 10
                // and 350, only the 20-degree windows around 90, 180 and 270 update the value, and
                // anything else keeps the previous one. For example, 85 gives 90, while 120 leaves
                // mOrientation unchanged.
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
                    if (Settings.System.getInt(getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION) == 0) {
                        return;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }

                // 方向发生变化
                if (lastOri != mOrientation) {
                    // Releasing the requested orientation lets the system rotate. This runs only
                    // when the snapped angle changes.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        };
    }

    private void showInviteTips(boolean show) {
        Log.e(TAG, "showInviteTips "+show);
        // Clearing the pending auto-hide means a new show restarts the full 3 s timer and an
        // explicit hide is not repeated.
        if(uiHandler.hasMessages(MSG_HIDE_INVITE_TIPS)){
            uiHandler.removeMessages(MSG_HIDE_INVITE_TIPS);
        }
        if(show) {
            SettingsManager.getInstance(this).setSetting("l1tips", true);
            invitePopup.setVisibility(View.VISIBLE);
            // Auto-hide after 3000 ms through MSG_HIDE_INVITE_TIPS.
            uiHandler.sendEmptyMessageDelayed(MSG_HIDE_INVITE_TIPS, 3 * 1000);
        }else {
            // Hiding does nothing if the popup is not visible or a fade is already running.
            if(invitePopup.getVisibility() != View.VISIBLE){
                return;
            }
            if(inviteTipsAnimator != null && inviteTipsAnimator.isRunning()){
                return;
            }
            // Fade lasts 150 ms (0.15 * 1000).
            inviteTipsAnimator = ValueAnimator.ofFloat(1,0)
                    .setDuration((int)(0.15*1000));
            inviteTipsAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            inviteTipsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    float value = (float) animation.getAnimatedValue();
                    float alpha = value*255;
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
                    // The popup becomes GONE only here. A cancelled animator also reports end, so
                    // cancelling still hides it.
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

    /**
     * Type codes: 1 and 2 are all-mute on and off, 11 and 22 are mic unmuted and muted, 5 is a
     * rename and needs args[0], and 7 is the share notice. Other values show no toast.
     */
    private void showTips(int type, String...args) {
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
                ToastUtils.showWithIcon(this, ResourceUtils.formatString(this, R.string.tips_userchangename, args[0]), 0);
                break;
            }
            case 7: {
                ToastUtils.showWithIcon(this, ResourceUtils.getString(this, R.string.tips_l1cantshare1), 0);
                break;
            }
        }

        if(tipsIcon != null && tipsText != null) {
            // Created once on first use and reused for every later call, as a 3 s fade from 1 to
            // 0.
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
            clazz = ElsaviaMeetingAttendeeListActivity.class;
        }
        return clazz;
    }
}
