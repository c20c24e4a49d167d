package com.elsavia.cloudmeetingsdk.config;

/**
 * Keys of the meeting SDK's settings (PreferenceUtils). Names that two versions of the meeting
 * screen gave to one setting share one key, so a value written under one is read under the other.
 */
public class PrefKeys {

    // the meeting left without leaving it (the flag, and the meeting for the rejoin offer)
    public static final String abnormalExitKey = "ABNORMAL_EXIT";
    public static final String abnormalExitInfoKey = "ABNORMAL_EXIT_INFO";
    public static final String ABNORMAL_EXIT_KEY = abnormalExitInfoKey;

    // first-run hints
    public static final String introShownKey = "MEETING_INTRO_SHOWN";
    public static final String tipsShownKey = "MEETING_TIPS_SHOWN";

    // meeting state
    public static final String IN_MEETING = "IN_MEETING";
    public static final String MEETING_INFO = "MEETING_INFO";
    public static final String MEETING_STATE = "MEETING_STATE";
    public static final String KEY_MEETING_ACTIVE = MEETING_STATE;
    public static final String MEETING_EXTRA_STATE = "MEETING_EXTRA_STATE";
    public static final String MEETING_ENDED = "MEETING_ENDED";
    public static final String KEY_TIME_LIMIT_ENDED = MEETING_ENDED;
    public static final String MEETING_STATE_CHANGED = "MEETING_STATE_CHANGED";
    public static final String HOST_STATE = "HOST_STATE";
    public static final String FORCE_OCCUPIED = "FORCE_OCCUPIED";
    public static final String USER_NAME = "USER_NAME";
    /** The own name in the meeting, as renamed in the participant list. */
    public static final String NICKNAME = USER_NAME;
    /** The host muted everyone, and whether participants may unmute themselves. */
    public static final String MUTE_ALL = "MUTE_ALL";
    public static final String ALLOW_UNMUTE = "ALLOW_UNMUTE";
    public static final String LANGUAGE = "LANGUAGE";

    // transcription, translation and subtitles
    public static final String TRANSCRIBE_ON = "TRANSCRIBE_ON";
    public static final String KEY_TRANSCRIBE_ACTIVE = TRANSCRIBE_ON;
    public static final String TRANSCRIBE_OPEN = "TRANSCRIBE_OPEN";
    public static final String TRANSCRIBE_SWITCH = TRANSCRIBE_OPEN;
    public static final String TRANSCRIBE_STARTED = "TRANSCRIBE_STARTED";
    public static final String TRANSLATE_OPEN = "TRANSLATE_OPEN";
    public static final String SUBTITLE_OPEN = "SUBTITLE_OPEN";
    public static final String KEY_SUBTITLE_ON = SUBTITLE_OPEN;
    public static final String SUBTITLE_VISIBLE = "SUBTITLE_VISIBLE";
    public static final String KEY_SUBTITLE_ACTIVE = SUBTITLE_VISIBLE;
    public static final String SUBTITLE_FLAG = "SUBTITLE_FLAG";
    public static final String RECORD_ON = "RECORD_ON";
    public static final String SKIP_TRANSFER_DIALOG = "SKIP_TRANSFER_DIALOG";
    public static final String OPEN_TRANSFER_NO_PROMPT = SKIP_TRANSFER_DIALOG;
}
