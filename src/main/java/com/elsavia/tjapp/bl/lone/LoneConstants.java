package com.elsavia.tjapp.bl.lone;

/**
 * Preference keys shared by the screens of this module.
 */
public class LoneConstants {

    /**
     * Set once the storage permission has been asked for on the login screen.
     */
    public static final String KEY_STORAGE_PERMISSION = "key_storage_permission";

    /** Nickname last used to join or start a meeting. */
    public static final String KEY_NICKNAME = "key_meeting_nickname";

    /** Recent meetings joined (JSON list of id and password, newest first, at most 5). */
    public static final String KEY_MEETING_HISTORY = "key_meeting_history";

    /** false once the user closed the cloud tip on the join screen. */
    public static final String KEY_SHOW_CLOUD_TIP = "key_show_cloud_tip";

    /** true once the user closed the cloud notice on the create screen. */
    public static final String KEY_CLOUD_NOTICE_CLOSED = "key_cloud_notice_closed";

    /** The account's fee type from the last check. */
    public static final String KEY_ACCOUNT_FEE_TYPE = "key_account_fee_type";

    /** A first-entry statistic waits to be sent by the join screen. */
    public static final String KEY_FIRST_ENTRY_STAT = "key_first_entry_stat";

    /** A first-entry statistic waits to be sent by the create screen. */
    public static final String KEY_PENDING_CREATE_REPORT = "key_pending_create_report";

    /** true until the microphone / camera permission was asked for once. */
    public static final String KEY_FIRST_REQUEST_AUDIO = "key_first_request_audio";
    public static final String KEY_FIRST_REQUEST_CAMERA = "key_first_request_camera";

    /** Whether the system may still ask for the microphone / camera permission. */
    public static final String KEY_AUDIO_PERMISSION_ASKABLE = "key_audio_permission_askable";
    public static final String KEY_CAMERA_PERMISSION_ASKABLE = "key_camera_permission_askable";

    /** The last meeting system setting read from the server, and whether none could be had. */
    public static final String KEY_SYS_CONFIG = "key_sys_config";
    public static final String KEY_SYS_CONFIG_FAILED = "key_sys_config_failed";

    /** Host name last used to book a meeting. */
    public static final String HOST_NAME_KEY = "key_meeting_host_name";

    /** The old "my" tab's badges: buy-welfare, coupon hot mark, member welfare (shown until tapped). */
    public static final String KEY_SHOW_BUY_WELFARE = "key_show_buy_welfare";
    public static final String KEY_SHOW_TICKET_HOT = "key_show_ticket_hot";
    public static final String KEY_SHOW_VIP_WELFARE = "key_show_vip_welfare";
}
