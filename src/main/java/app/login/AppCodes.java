package app.login;

/**
 * Codes of the events the account screens report through
 * {@link LoginNavigator.LoginFlowListener#onResult}.
 */
public final class AppCodes {

    private AppCodes() {
    }

    /** Module id of the account screens. */
    public static final String APP_TYPE = "unified_account";

    /** Keys of the event parameters. */
    public static final String TYPE_KEY = "type";
    public static final String BIZ_GROUP_KEY = "bizGroupId";

    /** One-key login opened. */
    public static final String CODE_00001 = "00001";
    /** One-key login done. */
    public static final String CODE_00012 = "00012";
    /** User agreement opened. */
    public static final String CODE_00014 = "00014";
    /** Privacy policy opened. */
    public static final String CODE_00015 = "00015";
    /** Register button pressed. */
    public static final String CODE_00017 = "00017";
    /** Register done. */
    public static final String CODE_00018 = "00018";

    public static final String EVENT_SMS_LOGIN = "sms_login";
    public static final String EVENT_PASSWORD_LOGIN = "password_login";
    public static final String EVENT_SMS_LOGIN_SWITCH = "sms_login_switch";
    public static final String EVENT_PASSWORD_LOGIN_SWITCH = "password_login_switch";
    public static final String EVENT_ONE_KEY_LOGIN = "one_key_login";
    public static final String EVENT_SEND_SMS_CODE = "send_sms_code";
    public static final String EVENT_REGISTER = "register";
    public static final String EVENT_FORGOT_PASSWORD = "forgot_password";
}
