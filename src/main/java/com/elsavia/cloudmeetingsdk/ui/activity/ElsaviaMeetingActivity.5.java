package com.elsavia.cloudmeetingsdk.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.adapter.VideoTextAdapter;
import com.elsavia.cloudmeetingsdk.analytics.EventTracker;
import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.cloudmeetingsdk.config.PrefKeys;
import com.elsavia.cloudmeetingsdk.entity.CloseEvent;
import com.elsavia.cloudmeetingsdk.entity.HostNameEntity;
import com.elsavia.cloudmeetingsdk.entity.ParticipantBean;
import com.elsavia.cloudmeetingsdk.entity.RemainTransDurationEntity;
import com.elsavia.cloudmeetingsdk.entity.SendCameraBean;
import com.elsavia.cloudmeetingsdk.entity.TransferEntity;
import com.elsavia.cloudmeetingsdk.entity.VoiceTextBean;
import com.elsavia.cloudmeetingsdk.entity.WebSocketResult;
import com.elsavia.cloudmeetingsdk.http.BaseResponse;
import com.elsavia.cloudmeetingsdk.http.CloudCallback;
import com.elsavia.cloudmeetingsdk.http.CloudHttpClient;
import com.elsavia.cloudmeetingsdk.listener.OnParticipantDismissListener;
import com.elsavia.cloudmeetingsdk.settings.SettingsManager;
import com.elsavia.cloudmeetingsdk.socket.MeetingConnection;
import com.elsavia.cloudmeetingsdk.utils.ApiUrls;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.cloudmeetingsdk.utils.Logger;
import com.elsavia.cloudmeetingsdk.utils.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.utils.ToastUtils;
import com.elsavia.cloudmeetingsdk.view.CustomSubtitleView;
import com.elsavia.cloudmeetingsdk.view.popup.MeetingInfoPopup;
import com.elsavia.cloudmeetingsdk.view.popup.MoreMenuPopup;
import com.elsavia.cloudmeetingsdk.view.popup.ParticipantSelectPopup;
import com.elsavia.cloudmeetingsdk.view.popup.SubtitlePopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import us.zoom.androidlib.utils.q;
import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.af;
import us.zoom.sdk.ai;
import us.zoom.sdk.ax;

public class ElsaviaMeetingActivity extends MeetingActivity
        implements View.OnClickListener, ai.a_2, ax {

    //--------------------------------------------------------------------------
    //  初始化
    //--------------------------------------------------------------------------
    // 会议服务
    private af meetingService;
    private MeetingConnection socketClient;

    // 视图控件
    private RecyclerView textRecyclerView;
    private View closeView;

    // 搜索栏
    private ImageView prevPageButton, downIcon;
    private EditText searchInput;
    private TextView countText;
    private View dividerLine;

    private ImageView goBottomButton;
    private CustomSubtitleView subtitleView;
    private RelativeLayout closeBanner;
    private ImageView attendeeToggle;
    private SubtitlePopup controlView;
    private MoreMenuPopup bottomPopup;
    private ParticipantSelectPopup participantPopup;
    private MeetingInfoPopup meetingInfoPopup;

    private VideoTextAdapter textAdapter;

    private OrientationEventListener orientationListener;
    private WeakReference<Activity> weakReference;

    private Handler handler;
    private Runnable runnable;

    private boolean isLeaving = false;
    private boolean isEarphoneMode = false;
    private boolean subtitleSwitchOn;
    private boolean autoScroll;
    private boolean isPortrait;
    private boolean mIsHost;

    private ArrayList<VoiceTextBean> voiceTexts;
    private ArrayMap<Long, String> participantNames;

    public boolean inMeeting;

    private List<String> selectedSerials;

    // 未读字幕条数
    private volatile int badgeCount;

    // 搜索匹配的总数、当前序号及上一次序号
    private int matchCount;
    private int currentMatchIndex;
    private int lastMatchIndex;

    boolean isSharing;

    Handler uiHandler;

    //--------------------------------------------------------------------------
    //  Click event
    //--------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // 连续点击只响应一次
        if (isFastDoubleClick()) {
            return;
        }
        // Each accepted click drops any pending 1001 and queues a new one, so only one 1001 is
        // ever waiting and it fires 5 s after the last click.
        if (uiHandler.hasMessages(1001)) {
            uiHandler.removeMessages(1001);
        }
        uiHandler.sendEmptyMessageDelayed(1001, 1000 * 5);


        if (id == R.id.leave_meeting_video) {
            if (meetingService != null) {
                onLeaveClicked();
            }
        } else if (id == R.id.layout_mute) {
            reportEventByCode(4);
            if (meetingService != null && !meetingService.bol()) {
                return;
            }

            toggleMicrophone();

        } else if (id == R.id.layout_share) {
            reportEventByCode(6);
            // While sharing, share tip 7 is shown and the host menu stays closed.
            if (isSharing) {
                Logger.e("is sharing", "---");
                showTips(7, "");
                return;
            }

            showHostMenu();

        } else if (id == R.id.layout_raise) {
            // Returns only when the service exists and both bol() and aXg() are false.
            if (meetingService != null && !meetingService.bol() && !meetingService.aXg()) {
                return;
            }

            Intent intent = new Intent(ElsaviaMeetingActivity.this,
                    getMeetingListActivityClass(ElsaviaMeetingActivity.this));

            ParticipantBean participantsBean = new ParticipantBean();
            participantsBean.setName(MeetingConfig.userName);
            participantsBean.setDeviceId(MeetingConfig.deviceId);
            participantsBean.setInitiator(false);
            participantsBean.setSoundForbid(aKF());
            participantsBean.setCameraForbid(boC());

            intent.putExtra("meeting_participant_info", participantsBean);

            startActivity(intent);

            // After opening the list, the attendee list is requested over the socket. socketClient
            // must already exist.
            WebSocketResult socketResult = new WebSocketResult();
            socketResult.setCommand("ATTENDEE_LIST");
            socketClient.send(JsonUtils.toJson(socketResult));

        } else if (id == R.id.layout_member) {
            if (meetingService != null && !meetingService.bol()) {
                return;
            }

            Intent intent = new Intent(ElsaviaMeetingActivity.this,
                    getMeetingListActivityClass(ElsaviaMeetingActivity.this));

            ParticipantBean participantsBean = new ParticipantBean();
            participantsBean.setName(MeetingConfig.userName);
            participantsBean.setDeviceId(MeetingConfig.deviceId);
            participantsBean.setInitiator(false);
            participantsBean.setSoundForbid(aKF());
            participantsBean.setCameraForbid(boC());

            intent.putExtra("meeting_participant_info", participantsBean);

            startActivity(intent);

            WebSocketResult socketResult = new WebSocketResult();
            socketResult.setCommand("ATTENDEE_LIST");
            socketClient.send(JsonUtils.toJson(socketResult));

        } else if (id == R.id.layout_camera) {
            reportEventByCode(5);
            if (meetingService != null && !meetingService.bol()) {
                return;
            }

            toggleCamera();

        } else if (id == R.id.img_camera) {

            // 切换摄像头
            if (!boC()) {
                meetingService.bog().switchToNextCamera();
            }
        } else if (id == R.id.img_voice) {  // 切换语音模式

            // Voice-mode switching does nothing unless isLeaving is set.
            if (!isLeaving) {
                return;
            }

            Logger.e("switch voice", "==" + meetingService.bof().bod());

            // The current flag is passed before flipping it. Starting from false, the first press
            // calls setSpeakerphone(false) and then sets the flag to true.
            setSpeakerphone(isEarphoneMode);
            isEarphoneMode = !isEarphoneMode;

        } else if (id == R.id.btn_stop_share) {
            stopShareIfActive();

        } else if (id == R.id.layout_invite) {
            showInviteTips(false);
            showInviteDialog();

        } else if (id == R.id.submit_portrait_layout || id == R.id.submit_landscape_layout) {
            if (meetingService == null || !meetingService.bol()) {
                return;
            }

            HashMap<String, String> informationMap = new HashMap<>();
            informationMap.put("isHost", MeetingConfig.isHost ? "1" : "0");
            EventTracker.onEvent("Y010001", informationMap);

            // Every branch shows the tip. A non-host without SUBTITLE_FLAG first asks the server
            // for the subtitle status.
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

            // Only explicit landscape or portrait is flipped. Any other orientation leaves the
            // request unchanged.
            if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            // The sensor listener runs only on devices that can report orientation.
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            } else {
                orientationListener.disable();
            }

        } else if (id == R.id.layout_camera_waiting_room) {
            // The static flag is flipped first, so MeetingConfig already holds the new state when
            // it is applied.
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
            if (!subtitleView.isDragging()) {
                switchTextMode(true);
            }
        } else if (id == R.id.iv_up) {  // 上一条
            turnPage(true);
        } else if (id == R.id.iv_down) {  // 下一条

            turnPage(false);
        } else if (id == R.id.iv_clean) { // 清空
            autoScroll = false;

            // Clearing the search pauses auto-scroll and restarts the 5 s runnable, dropping any
            // earlier pending run.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 5000L);
            searchInput.setText("");

        } else if (id == R.id.iv_go_to_bottom) {
            goBottomButton.setVisibility(View.GONE);

            textRecyclerView.smoothScrollToPosition(voiceTexts.size());

        } else if (id == R.id.iv_show_attendee) {
            showParticipantList();

        } else if (id == R.id.iv_show_more) {
            ViewGroup root = findViewById(android.R.id.content);
            controlView.setMoreMode(true);
            controlView.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        // Every click except clean hides the keyboard and drops search focus. Clean keeps the
        // search box focused so the user can type again straight away.
        if (id != R.id.iv_clean) {
            q.V(this, v);
            searchInput.clearFocus();
        }

        // The base class gets every click after local handling, including ids handled above.
        super.onClick(v);
    }

    /**
     * 显示或隐藏搜索栏的翻页控件
     */
    private void updateSearchBarVisibility(boolean single) {
        // single shows the paging controls unconditionally. Otherwise empty text hides them, and
        // non-empty text shows them disabled at "0/0" until a search runs.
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


    enum TranscribeScope {
        TRANSCIBE, ALL
    }

    /**
     * 搜索结果上下翻页
     */
    private void turnPage(boolean upTurn) {
        // currentMatchIndex is 1-based and ends in 0..matchCount. Going up stops at 1; an index of
        // 0 or less resets to 1 without highlighting.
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
            // Going down is clamped to matchCount. Example: matchCount 3 and index 3 gives 4,
            // clamped back to 3, so 3 is highlighted again. With no matches, 0 becomes 1 and is
            // clamped to 0, so the counter reads "0/0".
            if (currentMatchIndex <= matchCount) {
                currentMatchIndex++;

                if (currentMatchIndex > matchCount) {
                    currentMatchIndex = matchCount;
                }

                highlightMatch(currentMatchIndex);
            } else {
                // An index past matchCount, e.g. after the match list shrank, restarts at 1
                // without highlighting.
                currentMatchIndex = 1;
            }
        }
        updatePageButtons();
        countText.setText(currentMatchIndex + "/" + matchCount);
        // Message 2015 is posted 500 ms later, giving the list time to scroll to the highlighted
        // item first.
        Message msg = Message.obtain();
        msg.what = 2015;
        uiHandler.sendMessageDelayed(msg, 500L);
    }

    /**
     * Selected and clickable always change together, so a button never looks active while it
     * ignores clicks.
     */
    private void updatePageButtons() {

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

        // Stopping the activity while inMeeting leaves the session. Returning to the activity does
        // not rejoin.
        if (inMeeting) {
            leaveMeetingSession();
        }
    }

    /**
     * inMeeting is cleared first, so a second onStop does not call gp again.
     */
    private void leaveMeetingSession() {
        inMeeting = false;
        if (meetingService != null && meetingService.bol()) {
            Logger.e("MyMeetingActivity", "onDestroy---还在会议中");
            // gp always gets the value aXg() returned.
            if (meetingService.aXg()) {
                meetingService.gp(true);
            } else {
                meetingService.gp(false);
            }
        }
    }


    /**
     * The inner receiver holds the activity. It posts CloseEvent(0), releases transcription and
     * finishes before calling gp.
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

    //--------------------------------------------------------------------------
    //  Http and Network Connect
    //--------------------------------------------------------------------------

    /**
     * 查询剩余时长
     */
    private void fetchRemainTransDuration() {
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
                        // A negative quota is ignored and the previous remainTransDuration stays.
                        // Errors and non-"000000" codes also leave it unchanged.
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
        // The path embeds MeetingConfig.meetingId, so it must be set before this runs.
        String url = "L1_mtp/app/meeting/" + MeetingConfig.meetingId + "/host/name";
        CloudHttpClient.request(url, new HashMap(), new CloudCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseResponse success = (BaseResponse) response;
                if ("000000".equals(success.getRetcode())) {
                    if (success.getBiz() != null) {
                        HostNameEntity hostName = JsonUtils.fromJson(success.getBiz(), HostNameEntity.class);
                        // The static hostName is always updated. The popup is refreshed only while
                        // it is showing.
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
        ViewGroup view = weakReference.get().findViewById(android.R.id.content);
        // The popup is created once and reused. The isShowing check keeps it from being shown
        // twice.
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
        ViewGroup view = weakReference.get().findViewById(android.R.id.content);
        if (participantPopup == null) {
            participantPopup = new ParticipantSelectPopup(weakReference.get());
            participantPopup.show(isPortrait, view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            // The listener is attached only when the popup is first created. Later shows reuse the
            // same popup and listener.
            participantPopup.setOnParticipantDismissListener(new OnParticipantDismissListener() {
                @Override
                public void onDismiss(List<ParticipantBean> participants) {

                    // An empty result clears the toggle and returns early. The current filter and
                    // search state stay as they are.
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

                    // -2 never equals an index turnPage can produce, so the next highlight is not
                    // treated as a repeat. The search restarts from the first match.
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
        selectedSerials.clear();
        // With exactly one participant this always returns true, so the caller shows all text
        // whether or not that one is chosen.
        if (participants.size() == 1) {
            attendeeToggle.setSelected(participants.get(0).isChoose());
            if (participants.get(0).isChoose()) {
                selectedSerials.add(participants.get(0).getSn());
            }
            return true;
        }
        boolean flag = true;
        // Returns true only when every participant is chosen; any mix or all unchosen gives false.
        // Example: [chosen, chosen, unchosen] gives false, [unchosen, unchosen] gives false.
        // selectedSerials is rebuilt from scratch on each call.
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
        WebSocketResult socketResult = new WebSocketResult();
        socketResult.setCommand("SWITCH_TRANSLATE");
        TransferEntity transferEntity = new TransferEntity();
        transferEntity.setSwitchScribe(tureOrFalse ? "on" : "off");
        transferEntity.setSwitchType(type);
        // data carries TransferEntity as a JSON string with "on" or "off" plus the given type.
        socketResult.setData(JsonUtils.toJson(transferEntity));
        Logger.e("@jdoe sendAllTranslate", socketClient.isConnected() + "--"
                + JsonUtils.toJson(socketResult));
        socketClient.send(JsonUtils.toJson(socketResult));
    }

    /**
     * 告诉后台转写开启还是关闭
     */
    private void sendSwitchTranscribe(boolean on) {
        WebSocketResult socketResult = new WebSocketResult();
        socketResult.setCommand("SWITCH_TRANSCRIBE");
        TransferEntity transferEntity = new TransferEntity();
        // Unlike translate, no switch type is set.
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
        showInviteTips(false);

        // Both this and showMoreMenu mark "l1tips" as seen and hide closeView before showing a
        // popup.
        SettingsManager.getInstance(this).setSetting("l1tips", true);
        closeView.setVisibility(View.GONE);

        ViewGroup view = (ViewGroup) findViewById(android.R.id.content);
        controlView.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void showMoreMenu() {
        showInviteTips(false);

        SettingsManager.getInstance(this).setSetting("l1tips", true);
        closeView.setVisibility(View.GONE);

        if (bottomPopup == null) {
            showMeetingMenu();
        } else {
            bottomPopup.setHost(mIsHost);
            // Manage is offered only to the host, and only when participantNames holds at least
            // one entry.
            bottomPopup.setManageEnabled(mIsHost && participantNames.size() > 0);
            bottomPopup.setRaisedHand(meetingService.bop().isRaisedHand());
            bottomPopup.setBadgeCount(badgeCount);
        }

        bottomPopup.setSubtitleOn(subtitleSwitchOn);

        ViewGroup view = (ViewGroup) findViewById(android.R.id.content);
        bottomPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private boolean isSubtitleShown;

    /**
     * The field, the view and the control popup are kept in step. controlView may still be null
     * here.
     */
    private void setSubtitleVisible(boolean visible) {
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

        Logger.e("--点击静音-", "--" + (aKF() ? "关闭" : "开启"));

        // When aKF() is true and bof().boc() is false, the toggle is refused with a toast and
        // nothing is reported.
        if (aKF() && !meetingService.bof().boc()) {
            ToastUtils.makeText(this, "主持人已开启全员静音，您无法自行解除静音",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, String> informationMap = new HashMap<>();
        informationMap.put("isHost", MeetingConfig.isHost ? "1" : "0");

        // The event records the state before the toggle, "0" when aKF() is false.
        if (!aKF()) {
            informationMap.put("clickMicrophoneBtn", "0");
        } else {
            informationMap.put("clickMicrophoneBtn", "1");
        }
        EventTracker.onEvent("Y110001", informationMap);

        Logger.e("-canUnmuteMyAudio--", "" + meetingService.bof().boc());

        fY(!aKF());
    }


    /**
     * 切换摄像头开关
     */
    private void toggleCamera() {
        Logger.e("--点击摄像头-", "--" + (!boC() ? "开启" : "关闭"));

        if (meetingService != null) {
            meetingService.bof().boc();
        }

        HashMap<String, String> informationMap = new HashMap<>();
        informationMap.put("isHost", MeetingConfig.isHost ? "1" : "0");

        // As with the microphone, the event records the camera state before the toggle.
        if (!boC()) {
            informationMap.put("clickCameraBtn", "0");
        } else {
            informationMap.put("clickCameraBtn", "1");
        }
        EventTracker.onEvent("Y110002", informationMap);

        // The socket message is sent with boC() read before muteVideo changes local state.
        sendCameraSwitch(boC());

        muteVideo(!boC());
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
}
