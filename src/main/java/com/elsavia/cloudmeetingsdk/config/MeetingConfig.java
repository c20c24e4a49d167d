/*
 * Static fields hold the state of the cloud meeting for the whole process. They are grouped as
 * invitation texts, account, app flags, media choices, the meeting being held, the server node,
 * roles and flow, screen behaviour and time limits. The screens write these fields before they
 * start the meeting and read them while it runs. reset() clears only the fields tied to one
 * meeting, so fields outside that set stay from one meeting to the next.
 */
package com.elsavia.cloudmeetingsdk.config;

/**
 * Process-wide state of the cloud meeting: who the user is, which meeting is being joined or held,
 * and the media/transcription choices made before entering. The screens set these fields before
 * they start the meeting and read them while it runs.
 */
public class MeetingConfig {

    // invitation texts
    public static String INVITER_NAME;
    public static String JOIN_URL;
    public static String SHARE_URL;
    /**
     * MEETING_NUMBER and meetingNumber are separate fields, and reset() clears both.
     */
    public static String MEETING_NUMBER;
    public static String PASSWORD;
    /**
     * USER_ID is left unchanged by reset(), unlike myUserId and selfUserId.
     */
    public static long USER_ID;

    // account and device
    public static String userToken;
    public static String deviceType;
    public static String roleName;
    public static String hostName;
    public static String localPmi;
    public static String meetingNumber;
    /**
     * Neither joinUrl nor JOIN_URL is cleared by reset().
     */
    public static String joinUrl;
    public static String meetingSource;

    // app and meeting state
    public static boolean appStarted;
    public static boolean joinDisabled;
    public static boolean l1JoinActive;
    public static boolean l1MeetingActive;
    public static boolean meetingReturnPending;
    // the create (start own meeting) screen's counterparts
    public static boolean startBlocked;
    public static boolean clearOnResume;
    public static boolean meetingFlag;
    public static boolean createFlag;

    // media and transcription choices
    public static boolean muteMicrophone;
    public static boolean turnOffCamera;
    public static boolean canTranscribe;
    public static boolean canTranslate;
    /**
     * transcribeEnabled and transcriptionEnabled stay across reset(), while transcribeOn and
     * translateOn are cleared.
     */
    public static boolean transcribeEnabled;
    public static boolean transcriptionEnabled;

    // the meeting being held: who and what
    public static String meetingId;
    public static String meetingName;
    public static String pmi;
    public static String bPmi;
    public static String deviceId;
    public static String userName;
    public static String nickname;
    public static String myUserName;
    public static long myUserId;
    public static long selfUserId;
    /**
     * Starts at -1, not 0, and reset() puts it back to -1, while the other user ids reset to 0.
     */
    public static long hostUserId = -1;
    public static String platformType;
    /**
     * accountType and freeAccountType have non-null defaults and are not touched by reset().
     */
    public static String accountType = "";
    public static String freeAccountType = "0";
    public static String payType;
    public static String customTitle;
    public static boolean useCustomTitle;
    public static boolean useDateText;
    public static boolean hasMeetingName;
    public static long meetingTime;
    public static long startTime;
    public static long raiseHandType;

    // meeting server node and transcription
    public static String baseUrl;
    public static String meetingNodeUrl;
    public static String originalLanguage;
    public static boolean transcribeOn;
    public static boolean translateOn;
    public static long remainTransDuration;
    public static long remainingTime;

    // roles and flow
    public static boolean isHost;
    public static boolean wasHost;
    public static boolean isCreator;
    public static boolean isChangeHost;
    public static boolean isRejoin;
    public static boolean isNewSession;
    public static boolean isFirstLaunch;
    public static boolean needsReset;
    public static boolean reconnected;
    public static boolean meetingDestroyed;
    public static boolean exitReported;
    public static boolean leaveReported;
    public static boolean resumedFromOtherPage;
    public static boolean enteredWaitingRoom;
    public static boolean returnedToWaitingRoom;
    public static long savedTimestamp;

    // media
    public static boolean audioOn;
    public static boolean videoOn;
    public static boolean isVideoOn;
    public static boolean autoOpenMic;
    public static boolean defaultAudioMuted;
    public static boolean defaultVideoMuted;
    public static boolean waitingRoomAudioMuted;
    public static boolean waitingRoomVideoMuted;
    public static boolean restoreMediaState;
    public static boolean permissionTransferred;

    // screen behaviour
    public static boolean autoStartTiming;
    public static boolean isTapDisabled;
    public static boolean keepBarsVisible;
    public static boolean meetingInfoDisabled;
    public static boolean useAltJoinEvent;
    public static boolean useCustomScreenShare;

    // time limits, in milliseconds
    public static long meetingDurationMillis;
    /**
     * meetingLimitMillis, timeLimitMillis, extraTimeMillis and the timeouts keep their values
     * across reset(). Of this group only meetingDurationMillis is zeroed.
     */
    public static long meetingLimitMillis;
    public static long timeLimitMillis;
    public static long extraTimeMillis;
    public static long timeout;
    public static long shortTimeout;
    public static long defaultTimeout;

    /**
     * Forgets the meeting that was held: its identity, roles, flow and media state and its
     * times. Account, device and server settings stay.
     */
    public static void reset() {
        // The assignments are independent, so their order does not matter.
        MEETING_NUMBER = null;
        PASSWORD = null;
        meetingNumber = null;
        meetingId = null;
        meetingName = null;
        pmi = null;
        bPmi = null;
        myUserName = null;
        // The kept fields include the invitation texts other than MEETING_NUMBER and PASSWORD,
        // userName, nickname, the mic and camera choices, the transcription options and the
        // remaining times.
        myUserId = 0;
        selfUserId = 0;
        hostUserId = -1;
        customTitle = null;
        useCustomTitle = false;
        useDateText = false;
        hasMeetingName = false;
        meetingTime = 0;
        startTime = 0;
        meetingNodeUrl = null;
        transcribeOn = false;
        translateOn = false;
        isHost = false;
        wasHost = false;
        isCreator = false;
        isChangeHost = false;
        isRejoin = false;
        reconnected = false;
        exitReported = false;
        leaveReported = false;
        resumedFromOtherPage = false;
        enteredWaitingRoom = false;
        returnedToWaitingRoom = false;
        savedTimestamp = 0;
        audioOn = false;
        videoOn = false;
        isVideoOn = false;
        waitingRoomAudioMuted = false;
        waitingRoomVideoMuted = false;
        restoreMediaState = false;
        permissionTransferred = false;
        meetingDurationMillis = 0;
    }
}
