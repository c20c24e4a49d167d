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
}
