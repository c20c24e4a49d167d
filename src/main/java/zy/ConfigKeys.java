/*
 * String constants that name stored preference entries. The code here only holds the names, so
 * each value is the identity of stored data, and changing one leaves entries written under the old
 * string unread.
 */
package zy;

/**
 * Preference keys used by the main screen and the home page.
 */
public class ConfigKeys {

    public static final String KEY_PRICE_SYNC = "key_price_sync";
    public static final String KEY_MACHINE_UNIT_PRICE = "key_machine_unit_price";
    public static final String KEY_VIDEO_MEETING_KILLED = "key_video_meeting_killed";
    public static final String KEY_STORAGE_REFUSED = "key_storage_refused";
    public static final String KEY_USER_FLAG = "key_user_flag";
    public static final String KEY_USER_STATE = "key_user_state";
    public static final String KEY_AUTO_TRANS_HINT = "key_auto_trans_hint";
    /**
     * This value ends in an underscore, so it reads as the start of a longer key, unlike
     * KEY_AUTO_TRANS_HINT just above it.
     */
    public static final String KEY_AUTO_TRANS_HINT_USER_PREFIX = "key_auto_trans_hint_";
    // Home page (HomePage): visitor flag, pen and M1s state, auto-transcription prompts.
    public static final String KEY_VISITOR_FLAG = "th_app_visitor";
    public static final String A1_SCAN_ENTRY = "a1_scan_entry";
    public static final String AUTO_TRANSCRIPT_SHOWN = "auto_transcript_shown_";
    public static final String AUTO_TRANSCRIPT_EMPTY_SHOWN = "auto_transcript_empty_shown";
    public static final String CURRENT_RECORD_NAME = "current_record_name";
    public static final String AUTO_TRANSCRIBE_ENABLED = "auto_transcribe_enabled";
    /**
     * TRANSCRIBE_SHOWN_AGAIN_PREFIX begins with this string, so a search for keys starting with
     * transcribe_shown_ also matches its keys, such as transcribe_shown_again_5.
     */
    public static final String TRANSCRIBE_SHOWN_PREFIX = "transcribe_shown_";
    public static final String TRANSCRIBE_SHOWN_AGAIN_PREFIX = "transcribe_shown_again_";
    public static final String TRANSCRIBE_COUNT_PREFIX = "transcribe_count_";
    public static final String AUTO_DELETE_A1_FILE = "auto_delete_a1_file";
    public static final String M1S_LAST_NAME = "m1s_last_name";
    public static final String M1S_STATE_FLAG = "m1s_state_flag";
    public static final String M1S_LAST_INFO = "m1s_last_info";
    public static final String M1S_CONNECT_FLAG = "m1s_connect_flag";
}
