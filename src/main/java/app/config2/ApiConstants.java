/*
 * Public static, non-final strings that any code can read or reassign: two account-initialisation
 * endpoint addresses, the key names used to read fields from API responses, three prefixes and a
 * set of short tags.
 */
package app.config2;

public class ApiConstants {
    public static String nltFlag = "nlt";

    // API endpoints
    public static String accountInitThinUrl = "https://sy.cl2m.cn/flash/thin/accountInit/v3";
    public static String accountInitUrl = "https://sy.cl2m.cn/flash/accountInit/v4";

    // API response field keys
    public static String tokenKey = "token";
    public static String resultCodeKey = "resultCode";
    public static String descKey = "desc";
    public static String traceIdKey = "traceId";
    public static String innerCodeKey = "innerCode";
    public static String innerDescKey = "innerDesc";
    public static String messageKey = "message";
    public static String resultKey = "result";
    public static String msgKey = "msg";
    public static String dataKey = "data";
    public static String accessCodeKey = "accessCode";
    public static String fakeMobileKey = "fakeMobile";
    public static String gwAuthKey = "gwAuth";

    /**
     * Each prefix is one letter followed by a comma.
     */
    public static String userPrefix = "u,";
    public static String tokenPrefix = "t,";
    public static String mobilePrefix = "m,";

    /**
     * Short tag strings, kept as plain values with no behaviour attached.
     */
    public static String aTag = "A";
    public static String apTag = "ap";
    public static String tkTag = "tk";
    public static String auTag = "au";
    public static String ddTag = "dd";
    public static String udTag = "ud";
    public static String vsTag = "vs";
    public static String tpTag = "tp";
}
