package com.elsavia.cloudmeetingsdk.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.cloudmeetingsdk.entity.JoinMeetingInfoBean;
import com.elsavia.cloudmeetingsdk.http.CloudCallback;
import com.elsavia.cloudmeetingsdk.http.CloudHttpClient;
import com.elsavia.cloudmeetingsdk.listener.MeetingListener;
import com.elsavia.cloudmeetingsdk.utils.ApiUrls;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.tjapp.bl.lone.entity.BaseResponse;
import com.elsavia.tjapp.bl.lone.manager.MeetingParamsFactory;
import com.elsavia.tjapp.entity.response.JoinMeetingEntity;

import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingError;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.StartMeetingOptions;
import us.zoom.sdk.StartMeetingParamsWithoutLogin;
import us.zoom.sdk.ZoomSDK;

/**
 * Joins and starts cloud meetings: the screens hand in the meeting number, password and nickname;
 * the meeting server's answer for the meeting sets what the in-meeting screen reads (the meeting,
 * found on the server by its number; the meeting node's address; the host's time limit), then the
 * video engine joins or starts it. The engine's statuses go back to the caller's listener, a
 * refused join or start goes back as an error code, and once the meeting runs the in-meeting
 * screen is opened, the device known to the meeting node by the user's id in the engine.
 */
public class MeetingManager implements MeetingServiceListener {

    /** The in-meeting screen, named so that this class does not depend on it. */
    private static final String MEETING_ACTIVITY = "com.elsavia.cloudmeetingsdk.ui.activity.ElsaviaMeetingActivity";

    private static MeetingManager instance;

    private Context context;
    private MeetingListener listener;

    public static synchronized MeetingManager getInstance() {
        if (instance == null) {
            instance = new MeetingManager();
        }
        return instance;
    }

    /**
     * Joins meeting meetingNumber as nickname. url is the meeting link when the user came from
     * one (may be empty).
     */
    public void joinMeeting(Context context, String url, long meetingNumber, String password, String nickname, MeetingListener listener) {
        MeetingConfig.joinUrl = url;
        join(context, String.valueOf(meetingNumber), password, nickname, listener);
    }

    /**
     * Joins with the server's answer for a meeting: the engine's own meeting number and password
     * when the server gives them, else the number and password the user typed.
     */
    public void joinL1Meeting(Context context, String nickname, String password, String meetingId, JoinMeetingInfoBean info, MeetingListener listener) {
        String number = meetingId;
        String pwd = password;
        if (info != null) {
            if (!TextUtils.isEmpty(info.getConnectMeetingId())) {
                number = info.getConnectMeetingId();
            }
            if (!TextUtils.isEmpty(info.getZoomMeetingPassword())) {
                pwd = info.getZoomMeetingPassword();
            }
            MeetingConfig.joinUrl = info.getJoinUrl();
        }
        join(context, number, pwd, nickname, listener);
    }

    /**
     * Starts (as host) the meeting with number meetingNumber, e.g. the user's own meeting room.
     */
    public void startMeeting(Context context, String url, String nickname, long meetingNumber, String password, long meetingId, boolean isTip, MeetingListener listener) {
        MeetingConfig.joinUrl = url;
        start(context, String.valueOf(meetingNumber), password, nickname, listener);
    }

    /**
     * Starts (as host) the booked meeting id, held in the host's meeting room localPmi.
     */
    public void createMeeting(Context context, String nickname, long id, long localPmi, String password, MeetingListener listener) {
        start(context, String.valueOf(localPmi), password, nickname, listener);
    }

    private void join(Context context, String number, String password, String nickname, MeetingListener listener) {
        enter(context, number, password, nickname, false, listener);
    }

    private void start(Context context, String number, String password, String nickname, MeetingListener listener) {
        enter(context, number, password, nickname, true, listener);
    }

    /**
     * Asks the meeting server for the meeting: its answer gives the meeting node's address, the
     * engine's meeting and the account's time limit. Then the engine joins it, or the host starts it.
     */
    private void enter(final Context context, String number, final String password, final String nickname, final boolean host, MeetingListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        MeetingConfig.meetingNumber = number;
        MeetingConfig.MEETING_NUMBER = number;
        MeetingConfig.PASSWORD = password;
        MeetingConfig.meetingId = number;
        MeetingConfig.isHost = host;
        MeetingConfig.nickname = nickname;
        MeetingConfig.userName = nickname;
        MeetingConfig.userToken = MeetingParamsFactory.getInstance().getToken();
        JSONObject body = new JSONObject();
        try {
            body.put("meetingId", number).put("password", password).put("host", host);
        } catch (JSONException e) {
            return;
        }
        CloudHttpClient.post(ApiUrls.JOIN_MEETING, body.toString(), new CloudCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (!result.isSuccess()) {
                    fail(result.getRetcode(), result.getDesc());
                    return;
                }
                JoinMeetingEntity.BizBean answer = JsonUtils.fromJson(result.getBiz(), JoinMeetingEntity.BizBean.class);
                MeetingConfig.baseUrl = answer.getMeeting_node_url();
                setTimeLimit(minutes(answer.getMeetingLimitTime()), minutes(answer.getMeetingRemindTime()));
                MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
                meetingService.removeListener(MeetingManager.this);
                meetingService.addListener(MeetingManager.this);
                int ret;
                if (host) {
                    StartMeetingParamsWithoutLogin params = new StartMeetingParamsWithoutLogin();
                    params.meetingNo = answer.getConnectMeetingId();
                    params.displayName = nickname;
                    params.zoomAccessToken = MeetingConfig.userToken;
                    params.password = password;
                    StartMeetingOptions options = new StartMeetingOptions();
                    options.no_audio = MeetingConfig.muteMicrophone;
                    options.no_video = MeetingConfig.turnOffCamera;
                    ret = meetingService.startMeetingWithParams(context, params, options);
                } else {
                    JoinMeetingParams params = new JoinMeetingParams();
                    params.meetingNo = answer.getConnectMeetingId();
                    params.password = password;
                    params.displayName = nickname;
                    JoinMeetingOptions options = new JoinMeetingOptions();
                    options.no_audio = MeetingConfig.muteMicrophone;
                    options.no_video = MeetingConfig.turnOffCamera;
                    ret = meetingService.joinMeetingWithParams(context, params, options);
                }
                if (ret != MeetingError.MEETING_ERROR_SUCCESS) {
                    meetingService.removeListener(MeetingManager.this);
                    fail(String.valueOf(ret), null);
                }
            }

            @Override
            public void onError() {
                fail("-1", null);
            }
        });
    }

    private static long minutes(String value) {
        try {
            return Long.parseLong(value.trim()) * 60000L;
        } catch (RuntimeException noLimit) {
            return 0;
        }
    }

    /**
     * The host's countdown: the meeting lasts limit, warned of remind before its end (first at
     * twice that). Without a limit nothing is counted down when the meeting screen opens.
     */
    private static void setTimeLimit(long limit, long remind) {
        MeetingConfig.autoStartTiming = limit <= 0;
        MeetingConfig.meetingLimitMillis = limit;
        MeetingConfig.timeLimitMillis = limit;
        MeetingConfig.timeout = limit - remind;
        MeetingConfig.shortTimeout = remind;
        MeetingConfig.defaultTimeout = remind;
    }

    /** A refused request ends here: the caller gets the error code (and the server's message). */
    private void fail(String code, String message) {
        MeetingListener current = listener;
        listener = null;
        if (current != null) {
            current.onJoinFailed(code, message);
        }
    }

    @Override
    public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {
        MeetingListener current = listener;
        if (current == null) {
            return;
        }
        current.onMeetingStatusChanged(meetingStatus);
        if (meetingStatus == MeetingStatus.MEETING_STATUS_FAILED) {
            listener = null;
            ZoomSDK.getInstance().getMeetingService().removeListener(this);
            current.onJoinFailed(String.valueOf(errorCode), null);
        } else if (meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING) {
            long me = ZoomSDK.getInstance().getInMeetingService().getMyUserID();
            MeetingConfig.deviceId = String.valueOf(me);
            MeetingConfig.selfUserId = me;
            Intent intent = new Intent();
            intent.setClassName(context, MEETING_ACTIVITY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (meetingStatus == MeetingStatus.MEETING_STATUS_IDLE) {
            listener = null;
            ZoomSDK.getInstance().getMeetingService().removeListener(this);
        }
    }
}
