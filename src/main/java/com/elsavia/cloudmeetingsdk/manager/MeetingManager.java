package com.elsavia.cloudmeetingsdk.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.cloudmeetingsdk.entity.JoinMeetingInfoBean;
import com.elsavia.cloudmeetingsdk.listener.MeetingListener;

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
 * Joins and starts cloud meetings through the video engine. The screens hand in the meeting
 * number, password and nickname; the engine's statuses go back to the caller's listener, a
 * refused join or start goes back as an error code, and once the meeting runs the in-meeting
 * screen is opened.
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
        MeetingService meetingService = prepare(context, number, password, listener);
        JoinMeetingParams params = new JoinMeetingParams();
        params.meetingNo = number;
        params.password = password;
        params.displayName = nickname;
        JoinMeetingOptions options = new JoinMeetingOptions();
        options.no_audio = MeetingConfig.muteMicrophone;
        options.no_video = MeetingConfig.turnOffCamera;
        int ret = meetingService.joinMeetingWithParams(context, params, options);
        onRequestResult(meetingService, ret);
    }

    private void start(Context context, String number, String password, String nickname, MeetingListener listener) {
        MeetingService meetingService = prepare(context, number, password, listener);
        StartMeetingParamsWithoutLogin params = new StartMeetingParamsWithoutLogin();
        params.meetingNo = number;
        params.displayName = nickname;
        params.zoomAccessToken = MeetingConfig.userToken;
        StartMeetingOptions options = new StartMeetingOptions();
        options.no_audio = MeetingConfig.muteMicrophone;
        options.no_video = MeetingConfig.turnOffCamera;
        int ret = meetingService.startMeetingWithParams(context, params, options);
        onRequestResult(meetingService, ret);
    }

    private MeetingService prepare(Context context, String number, String password, MeetingListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        MeetingConfig.meetingNumber = number;
        MeetingConfig.MEETING_NUMBER = number;
        MeetingConfig.PASSWORD = password;
        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        meetingService.removeListener(this);
        meetingService.addListener(this);
        return meetingService;
    }

    /** A refused request ends here: the caller gets the engine's error code. */
    private void onRequestResult(MeetingService meetingService, int ret) {
        if (ret != MeetingError.MEETING_ERROR_SUCCESS) {
            meetingService.removeListener(this);
            MeetingListener current = listener;
            listener = null;
            if (current != null) {
                current.onJoinFailed(String.valueOf(ret), null);
            }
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
