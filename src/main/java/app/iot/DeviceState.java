/*
 * Holds app-wide static state for the connected M1s device: credentials, network addresses, link
 * flags, cached device data and the firmware version. The fields are public and are read and
 * written directly by other classes; for example, IotConnectionManager.initIot copies the three
 * credential values from here, and disconnect clears firmwareVersion, fileList and queueIdle.
 * resetDeviceState clears the credentials and cached device info. isFirmwareOutdated and
 * isUnknownVersion classify firmwareVersion against fixed version strings.
 */
package app.iot;

import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sFileEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.util.List;

/**
 * Currently connected Iot  device, it's a global state.
 */

public class DeviceState {
    public static boolean isBound = false;

    private static String VERSION_2_6_0048 = "2.6.0048.d";

    private static String VERSION_2_6_0051 = "2.6.0051.d";

    private static String VERSION_2_6_0055 = "2.6.0055.d";

    private static String VERSION_2_6_0058 = "2.6.0058.d";

    /**
     * An empty value makes both isFirmwareOutdated and isUnknownVersion return false;
     * IotConnectionManager.disconnect sets it back to empty.
     */
    public static String firmwareVersion = "";

    public static String productModel = "B";

    public static boolean isOffline = false;

    public static List<M1sFileEntity> fileList;

    public static List<BindDeviceEntity> bindDeviceList;

    public static M1sInfoEntity m1sInfo;

    /** The M1s device of the current Bluetooth link; null while none is connected. */
    public static android.bluetooth.BluetoothDevice connectedDevice;

    public static boolean updateRequired = false;

    public static int connectMode = 1;
    //蓝牙断开关闭action
    public static String bleCloseAction = "com.elsavia.tjapp.ble_close.broadcast";

    public static boolean bleConnected = false;

    public static boolean wifiEnabled = false;
    //udp连接成功标志
    public static boolean udpOnline = false;
    //设备是否在线（设备在线信息接口的结果）
    public static boolean deviceOnLine = false;

    public static boolean logoutFlag = false;

    public static String lastNetworkName = "";
    //网络最后的端口号
    public static String defaultPort = "9999";

    public static String appDeviceNameValue = "";
    public static String appDeviceSecretValue = "";
    public static String m1sDeviceNameValue = "";
    public static String m1sSecret = "";
    public static String udpAddress = "";
    public static String deviceIp = "";

    // 热点 和 密码
    public static String hotspotName = "";
    public static String hotspotPassword = "";

    // 局域网热点 和 密码
    public static String apName = "";
    public static String apPassword = "";

    public static int connectState = -1;

    /**
     * Only the fields listed here are reset; flags such as udpOnline, isOffline, queueIdle and the
     * fileList and connectedDevice references keep their values. bindDeviceList is cleared in
     * place, so any holder of the same list reference also sees it empty.
     */
    public static void resetDeviceState() {
        appDeviceNameValue = "";
        appDeviceSecretValue = "";
        m1sDeviceNameValue = "";
        udpAddress = "";
        m1sSecret = "";
        resetPending = false;
        firmwareVersion = "";
        if (!CollectionUtils.isListEmpty(bindDeviceList)) {
            bindDeviceList.clear();
        }
        m1sInfo = null;
    }

    private static int compareVersion(String version1, String version2) {
        if (StringUtils2.isBlank(version1) || StringUtils2.isBlank(version2)) {
            return -1;
        }
        String[] arr1 = version1.split("\\.");
        String[] arr2 = version2.split("\\.");

        int idx = 0;
        int minLength = Math.min(arr1.length, arr2.length);
        int diff = 0;
        while (idx < minLength
                && (diff = Integer.parseInt(arr1[idx])
                - Integer.parseInt(arr2[idx])) == 0) {
            ++idx;
        }
        if (diff == 0) {
            for (int i = idx; i < arr1.length; i++) {
                if (Integer.parseInt(arr1[i]) > 0) {
                    return -1;
                }
            }

            for (int i = idx; i < arr2.length; i++) {
                if (Integer.parseInt(arr2[i]) > 0) {
                    return 1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? -1 : 1;
        }
    }

    /**
     * Equal strings return false before compareVersion runs. Otherwise the method returns true
     * only when compareVersion is negative. Example: firmware "2.6.0048.d" against the target: 2
     * and 6 match, 48−58 = −10, so compareVersion returns 1 and this returns false.
     */
    public static boolean isFirmwareOutdated() {
        if (StringUtils2.isBlank(firmwareVersion)) {
            return false;
        }
        String targetVersion = VERSION_2_6_0058;
        if (targetVersion.equals(firmwareVersion)) {
            return false;
        }
        int result = compareVersion(firmwareVersion, targetVersion);
        if (result < 0) {
            return true;
        }
        return false;
    }

    /**
     * Only the 0048, 0051 and 0055 strings count as known; any other non-blank value returns true.
     */
    public static boolean isUnknownVersion() {

        if (StringUtils2.isBlank(firmwareVersion)) {
            return false;
        }

        boolean known =
                VERSION_2_6_0048.equals(firmwareVersion)
                        || VERSION_2_6_0051.equals(firmwareVersion)
                        || VERSION_2_6_0055.equals(firmwareVersion);

        return !(known);
    }

    /**
     * Cleared by resetDeviceState.
     */
    public static boolean resetPending = false;

    /**
     * Kept in step with IotConnectionManager's command queue and forced true by disconnect.
     */
    public static boolean queueIdle = true;
}
