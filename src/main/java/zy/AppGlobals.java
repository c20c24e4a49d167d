package zy;

import com.elsavia.tjapp.entity.response.RecordInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

    /**
     * The app's theme colour (ARGB), the blue of R.color.appthemecolor.
     */
    public static int themeColor = 0xFF3478F6;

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

    // Home page state (HomePage): the full-experience (visitor) mode, pen and recording flags,
    // the records queued for syncing or kept for the next screen, event parameters for the next
    // report and values the page caches while shown.
    public static boolean IS_FULL_EXPERIENCE;
    public static boolean a1ConnectStatus;
    public static boolean isPenEnabled;
    public static boolean recording;
    public static String a1UpdateUrl = "";
    public static final List<RecordInfo> syncQueue = new ArrayList<>();
    public static final List<RecordInfo> cachedItems = new ArrayList<>();
    public static final Map<String, String> eventParams = new HashMap<>();
    public static final Map<String, Object> pageCache = new HashMap<>();

    /**
     * A new id for a record made from an imported file: 32 hex digits, the same shape as the
     * md5 ids of device records.
     */
    public static String generateFileId() {
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }
}
