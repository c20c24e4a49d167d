/*
 * Builds the common JSON parameter set sent with requests: fixed identifiers, network type, device
 * id and device info, the current user id and the app version. A single instance is created by the
 * first getInstance call and keeps that call's Context; any Context passed later is ignored.
 */
package tasks;

import android.content.Context;

import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.AppUtils;
import com.elsavia.tjapp.utils.system.AppConfig;

import log.AppLogger;

import org.json.JSONObject;

/**
 * 获取基本请求参数
 */
public class BaseParamsHelper {

    private static BaseParamsHelper instance;
    private static Object lock = new Object();

    private Context context;

    private BaseParamsHelper(Context context) {
        this.context = context;
    }

    public static BaseParamsHelper getInstance(Context context) {
        synchronized (lock) {
            if (null == instance) {
                instance = new BaseParamsHelper(context);
            }
        }
        return instance;
    }


    /**
     * Values are read from AppConfig and AccountManager at call time. If a lookup or put throws,
     * the error is logged and the object is returned holding only the keys added before the
     * failure.
     */
    public JSONObject buildParams() {
        JSONObject configInfo = new JSONObject();
        try {
            AppConfig appConfig = AppConfig.getInstance();
            configInfo.put("aid", "ydzq");
            configInfo.put("apn", appConfig.getNetworkType());
            configInfo.put("imei", appConfig.getDeviceId());
            configInfo.put("ua", appConfig.getDeviceInfo());
            configInfo.put("osid", "android");
            configInfo.put("df", "20030001");
            configInfo.put("userId",AccountManager.getInstance().getmUserid());
            configInfo.put("version", AppUtils.getVersionName(context));
        } catch (Exception e) {
            AppLogger.error("BaseParamsHelper", "getConfigInfo", e);
        }
        return configInfo;
    }
}
