/*
 * Collects tracking points for one named flow and uploads them in batches. startFlow sets the
 * module name, a fresh queue and a flow key. addFlowPoint attaches a cached device string and
 * hands the bean to enqueueFlowPoint, which turns it into a JSONObject through Gson and queues it.
 * Once the queue holds 30 entries, buildFlowJson drains it into one envelope with resource
 * strings, a timestamp and the session id, and uploadFlowLog passes that envelope to
 * IFlyCollector.freeLog. All state is static and shared by every caller.
 */
package com.elsavia.tjapp.utils;

import log.AppLogger;
import android.os.Build;

import com.google.gson.Gson;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.hardware.m1s.Entity.IDataFlowPointBean;
import com.iflytek.idata.IFlyCollector;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * - 流量打点
 */
public class IDataFlowUtils {

    private static final String LOG_TAG = "e0";

    /**
     * Built by startFlow as type, user id or random string, and an 8-character random string
     * joined by '_'. If it is still blank when a point arrives, enqueueFlowPoint copies the bean's
     * own key here.
     */
    private static String flowKey;

    /**
     * Kept so getFlowKey can restart a flow of the same type; it stays "" until startFlow runs.
     */
    private static String moduleName = "";

    /**
     * Filled lazily by addFlowPoint and kept across flows while it is nonblank.
     */
    private static String deviceInfo = "";

    /**
     * 队列，存放JSON日志
     */
    private static LinkedBlockingQueue<JSONObject> jsonQueue;

    /**
     * Only rewrites a blank value as "", so a device string that was already built stays in place.
     */
    public static void clearDeviceInfo() {
        if (StringUtils2.isBlank(deviceInfo)) {
            deviceInfo = "";
        }
    }

    /**
     * - 开始方法调用点埋点，初始化
     */
    public static String startFlow(String flowType) {
        clearDeviceInfo();
        moduleName = flowType;
        // Replacing the queue drops any points still waiting below the 30-entry threshold.
        jsonQueue = new LinkedBlockingQueue<>();
        // 格式:类型_userId或随机串_随机串
        flowKey = flowType + "_" + getUserIdOrRandom() + "_" + IDataUtils.randomString(8);
        return flowKey;
    }

    public static String getFlowKey() {
        if (StringUtils2.isBlank(flowKey)) {
            // Starting a flow here also swaps in a new empty queue.
            return startFlow(moduleName);
        }
        return flowKey;
    }

    private static String buildDeviceInfo() {
        // Gives model:brand:sdkInt, then replaces each reserved character with '_'; a brand "X/Y",
        // for example, becomes "X_Y".
        String deviceInfo = DeviceUtils.getModel() + ":" + DeviceUtils.getBrand() + ":" + Build.VERSION.SDK_INT;
        if (!StringUtils2.isBlank(deviceInfo)) {
            StringBuilder filterInfo = new StringBuilder();
            for (int i = 0; i < deviceInfo.length(); i++) {
                char codeChar = deviceInfo.charAt(i);
                if (isReservedChar(codeChar)) {
                    filterInfo.append('_');
                } else {
                    filterInfo.append(codeChar);
                }
            }
            deviceInfo = filterInfo.toString();
        }
        return deviceInfo;
    }

    private static String getUserIdOrRandom() {
        String userId = AccountManager.getInstance().getmUserid();
        if (StringUtils2.isBlank(userId)) {
            // Without a logged-in user, a new 16-character string is drawn on every call.
            userId = IDataUtils.randomString(16);
        }
        return userId;
    }

    private static boolean isReservedChar(char codeChar) {
        // True for the eight characters / \ * ? " < > |, which buildDeviceInfo replaces.
        return codeChar == '/'
                || codeChar == '\\'
                || codeChar == '*'
                || codeChar == '?'
                || codeChar == '"'
                || codeChar == '<'
                || codeChar == '>'
                || codeChar == '|';
    }

    public static void addFlowPoint(String flowPosition, String flowAction, String handwriteInfo,
                                    String desc, String flowContext, long fileTranscribeDuration) {
        // Built once and reused for every later point. The bean always gets false and the given
        // transcription duration.
        if (StringUtils2.isBlank(deviceInfo)) {
            deviceInfo = buildDeviceInfo();
        }
        enqueueFlowPoint(new IDataFlowPointBean(flowPosition, flowAction, handwriteInfo,
                desc, flowContext, false, fileTranscribeDuration, deviceInfo));
    }

    public static void enqueueFlowPoint(IDataFlowPointBean iDataFlowPointBean){
        // A null bean is logged and dropped without touching the queue or the key.
        if (iDataFlowPointBean == null) {
            AppLogger.error(LOG_TAG, " 暂无数据");
            return;
        }
        //flowKey为空时取打点数据中的flowKey
        if (StringUtils2.isBlank(flowKey)) {
            AppLogger.error(LOG_TAG, " flowKey为空");
            flowKey = iDataFlowPointBean.getFlowKey();
        }

        // Covers points that arrive before any startFlow call.
        if (jsonQueue == null) {
            jsonQueue = new LinkedBlockingQueue<>();
        }
        Gson gson = new Gson();
        String jStr = gson.toJson(iDataFlowPointBean, IDataFlowPointBean.class);
        if (!StringUtils2.isBlank(jStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jStr);
                // The queue is unbounded, so put does not block here, and the size check runs
                // after every insert.
                jsonQueue.put(jsonObject);
                flushIfFull();
            } catch (JSONException e) {
                AppLogger.error("JSONException", "", e);
            } catch (InterruptedException e) {
                AppLogger.error("InterruptedException", "", e);
            }
        }
    }

    private static boolean isQueueFull() {
        if (jsonQueue == null) {
            return false;
        }
        int len = jsonQueue.size();
        // Fewer than 30 entries means not full. At 30 or more the caller uploads, so the 30th
        // queued point triggers a batch.
        if (len < 30) {
            AppLogger.debug(LOG_TAG, "isBufferWithFull len:" + len);
            return false;
        }
        return true;
    }

    private static void flushIfFull() {
        if (isQueueFull()) {
            uploadFlowLog();
        }
    }

    public static JSONObject buildFlowJson() {
        // Returns null when nothing is queued, so callers never get an empty envelope.
        if (jsonQueue == null) {
            return null;
        }
        if (jsonQueue.size() <= 0) {
            return null;
        }

        // Takes exactly the number of entries present at this moment. Each take removes one entry,
        // so the queue ends empty unless points were added meanwhile.
        int len = jsonQueue.size();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObjectFlow = new JSONObject();
        try {
            for (int i = 0; i < len; i++) {
                jsonArray.put(jsonQueue.take());
            }

            jsonObjectFlow.put("flowJson", jsonArray);
            jsonObjectFlow.put("IdataType", ResourceUtils.getString(R.string.freelog));
            jsonObjectFlow.put("TraceFlag", ResourceUtils.getString(R.string.trace));
            jsonObjectFlow.put("AppType", ResourceUtils.getString(R.string.android));
            // The timestamp is sent as a string of epoch milliseconds. The sid is added only when
            // the account has a nonblank one.
            jsonObjectFlow.put("t", "" + System.currentTimeMillis());
            if (!StringUtils2.isBlank(AccountManager.getInstance().getmSid())) {
                jsonObjectFlow.put("sid", AccountManager.getInstance().getmSid());
            }
        } catch (JSONException e) {
            AppLogger.info("- IDataUtils", "");
        } catch (InterruptedException e) {
            AppLogger.info("- InterruptedException", "");
        }
        // After either exception the envelope is returned as far as it was filled, and entries
        // already taken are not put back.
        return jsonObjectFlow;
    }

    private static void uploadFlowLog() {
        if (jsonQueue == null) {
            return;
        }

        // When reached through flushIfFull the queue holds at least 30 entries, so the envelope is
        // not null there. It goes to freeLog in either case.
        JSONObject jsonObjectFlow = buildFlowJson();

        if (jsonObjectFlow != null) {
            AppLogger.info(LOG_TAG + " IDataFlowPointManager" + "埋点", jsonObjectFlow.toString());
        }
        //进行上传
        IFlyCollector.freeLog(jsonObjectFlow, false);
    }
}
