package app.login;

/**
 * Addresses of the unified-account service, built on the base URL of the current
 * AgreementConfig (set through {@link #setBaseUrl}). Addresses with %s take the scene of the SMS
 * code ("login", "regist", "changePassword", {@link #bindWx}).
 */
public class ApiUrls {

    private static String baseUrl = "";

    private static ApiUrls instance;

    public final String loginUrl;
    public final String smsCodeUrl;
    public final String sendSmsUrl;
    public final String sms;
    public final String sendCodeUrl;
    public final String registerUrl;
    public final String changePasswordUrl;
    public final String oneKeyLoginUrl;
    public final String wxLoginUrl;
    public final String bindWxPhone;
    /** Scene name of the SMS code for binding WeChat to a phone. */
    public final String bindWx = "bindWx";

    private ApiUrls(String base) {
        String root = base + "/AccountService/v1";
        loginUrl = root + "/login";
        smsCodeUrl = root + "/sendSmsCode/login";
        sendSmsUrl = root + "/sendSmsCode/%s";
        sms = sendSmsUrl;
        sendCodeUrl = root + "/sendSmsCode/regist";
        registerUrl = root + "/register";
        changePasswordUrl = root + "/changePassword";
        oneKeyLoginUrl = root + "/oneKeyLogin";
        wxLoginUrl = root + "/wxLogin";
        bindWxPhone = root + "/bindWxPhone";
    }

    public static synchronized ApiUrls getInstance() {
        if (instance == null) {
            instance = new ApiUrls(baseUrl);
        }
        return instance;
    }

    public static synchronized void setBaseUrl(String url) {
        String base = url == null ? "" : url;
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        baseUrl = base;
        instance = new ApiUrls(base);
    }
}
