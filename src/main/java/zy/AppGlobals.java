package zy;

/**
 * Process-wide state filled by the main screen (server configuration, device identity, permission
 * and login flags) and read by the other screens.
 */
public class AppGlobals {

    /**
     * True while a recording is running.
     */
    public static boolean recordingActive;

    public static String aliPayHighFree;
    public static String machineUnitPrice;
    public static String artificialUnitPrice;
    public static String enArtificialUnitPrice;
    public static boolean rechargeCardSinglePay;
    public static String doubleElevenActivity;
    /**
     * Characters per chapter of a real-time recording; the server's default is 900.
     */
    public static int rttChapterCount = 900;

    public static String deviceId;
    public static String deviceStr;

    public static boolean bluetoothOn;
    /**
     * Set once the start-up permission request has been answered.
     */
    public static boolean permissionHandled;
    /**
     * A login was asked for while permissions were still pending.
     */
    public static boolean needLogin;
    public static boolean loginShowing;
    /**
     * While true, a logged-out user who taps a feature is first told to check the app's
     * permission settings.
     */
    public static boolean showPermissionTip;
}
