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
    public static String MEETING_NUMBER;
    public static String PASSWORD;
    public static long USER_ID;

    // account and device
    public static String userToken;
    public static String deviceType;
    public static String roleName;
    public static String hostName;
    public static String localPmi;
    public static String meetingNumber;
    public static String joinUrl;
    public static String meetingSource;

    // app and meeting state
    public static boolean appStarted;
    public static boolean joinDisabled;
    public static boolean l1JoinActive;
    public static boolean l1MeetingActive;
    public static boolean meetingReturnPending;

    // media and transcription choices
    public static boolean muteMicrophone;
    public static boolean turnOffCamera;
    public static boolean canTranscribe;
    public static boolean canTranslate;
    public static boolean transcribeEnabled;
    public static boolean transcriptionEnabled;
}
