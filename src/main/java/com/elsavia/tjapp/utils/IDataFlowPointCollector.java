/*
 * Buffers analytics flow points in a static FIFO queue and sends them as one batch only after an
 * error point has been seen. createFlowKey starts a session key and a fresh queue. addFlowPoint
 * tags each point with a cached device string and passes it to enqueue, which stores it as a
 * JSONObject and trims the queue once it reaches 30 entries. At that size a raised error flag
 * sends the whole queue through takeLastData and IFlyCollector.freeLog; otherwise the oldest entry
 * is dropped. flush sends on demand, and all of this state is static and separate from
 * IDataFlowPointManager's.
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
import java.util.concurrent.TimeUnit;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IDataFlowPointCollector {
    private static final String tag = "g0";
    /**
     * Session key shared by the flow points; blank until createFlowKey runs or enqueue adopts one
     * from a bean.
     */
    private static String flowKey;
    private static LinkedBlockingQueue<JSONObject> linkedBlockingQueue; // 先进先出的埋点队列
    /**
     * Set by any enqueued error point and cleared by uploadData, reset or createFlowKey, so one
     * error makes the next full queue or flush send everything buffered.
     */
    private static boolean isError = false; // 有错误时上传
    /**
     * Remembered so getFlowKey can rebuild a key with the last prefix; it stays empty until
     * createFlowKey is called.
     */
    private static String preFix = ""; // flowKey前缀

    /**
     * 重置状态并清空flowKey
     */
    public static void clear() {
        reset();
        fkClear();
    }

    public static void reset() {
        isError = false; // 重置错误标记
        // The cached device string survives a reset; only a blank value is touched.
        if (StringUtils2.isBlank(deviceInfo)) {
            deviceInfo = "";
        }
    }

    public static void fkClear() {
        flowKey = "";
    }

    /**
     * 生成新的flowKey并重置队列
     */
    public static String createFlowKey(String prefix) {
        reset();
        IDataFlowPointCollector.preFix = prefix;
        isError = false;

        // Replacing the queue discards points not yet sent, so a new key never shares a batch with
        // the previous session's points.
        linkedBlockingQueue = new LinkedBlockingQueue<>();
        // flowkey 由 前缀 + 用户ID + 随机码构成
        String userId = getUserId();
        // Example: prefix rec and user 42 give rec_42_ followed by eight random characters.
        flowKey = prefix + "_" + userId + "_"
                + IDataUtils.randomString(8);
        return flowKey;
    }

    public static synchronized void flush() {
        // 验证队列中存在错误
        if (hasError()) {
            // Without an error nothing is sent, and the buffered points stay queued.
            uploadData();
        }
        reset();
    }


    public static String getFlowKey() {
        if (StringUtils2.isBlank(flowKey)) {
            // A blank key is rebuilt with the last prefix, which also replaces the queue and drops
            // buffered points.
            createFlowKey(preFix);
        }
        return flowKey;
    }

    private static String deviceInfo = "";

    /**
     * Model, brand and SDK level are joined by colons; a model A/B gives A_B:brand:30, and the
     * colons themselves are kept.
     */
    private static String initDeviceInfo() {
        String info = DeviceUtils.getModel() + ":" + DeviceUtils.getBrand() + ":" + Build.VERSION.SDK_INT;
        // 将特殊字符替换为下划线
        if (!StringUtils2.isBlank(info)) {
            StringBuilder builder = new StringBuilder();
            for (int index = 0; index < info.length(); index++) {
                char ch = info.charAt(index);
                if (isSpecialChar(ch)) {
                    builder.append('_');
                } else {
                    builder.append(ch);
                }
            }
            info = builder.toString();
        }
        return info;
    }

    private static String getUserId() {
        String userId = AccountManager.getInstance().getmUserid();
        // A logged-out user gets a fresh 16-character random id on each call, so anonymous
        // sessions do not share a user part.
        userId = StringUtils2.isBlank(userId) ? IDataUtils.randomString(16) : userId;
        return userId;
    }

    // 需要替换为'_'的特殊字符
    private static boolean isSpecialChar(char c) {
        return (c == '/' ||
                c == '\\' ||
                c == '*' ||
                c == '?' ||
                c == '"' ||
                c == '<' ||
                c == '>' ||
                c == '|');
    }

    public static void addFlowPoint(String userId, String flowKey, String sid,
                                    String t, String point, boolean state, long cost) {
        // 拼接机器的基础信息（机型、手机品牌、系统版本）
        if (StringUtils2.isBlank(deviceInfo)) {
            deviceInfo = initDeviceInfo();
        }

        IDataFlowPointBean bean = new IDataFlowPointBean(userId, flowKey, sid, t, point, state, cost, deviceInfo);
        enqueue(bean);
    }

    /**
     * 入队：生产者
     */
    public static void enqueue(IDataFlowPointBean bean) {
        if (bean == null) {
            AppLogger.error(tag, " 暂无数据");
            return;
        }

        if (StringUtils2.isBlank(flowKey)) {
            AppLogger.error(tag, " flowKey为空");
            // Adopts the point's own key without creating a new queue, unlike getFlowKey.
            flowKey = bean.getFlowKey();
        }

        if (linkedBlockingQueue == null) {
            linkedBlockingQueue = new LinkedBlockingQueue<>();
        }

        Gson gson = new Gson();
        String jsonString = gson.toJson(bean, IDataFlowPointBean.class);
        if (!StringUtils2.isBlank(jsonString)) {
            try {
                JSONObject json = new JSONObject(jsonString);
                // The queue has no capacity bound, so put does not wait; the size limit is applied
                // afterwards by checkQueue.
                linkedBlockingQueue.put(json);
                if (bean.isError()) {
                    isError = true;
                }

                // Runs after every insert, so the queue never grows past 30: 29 points plus one
                // more reaches 30, which either sends all 30 or drops the oldest, leaving 29.
                checkQueue();
            } catch (JSONException e) {
                AppLogger.error("JSONException", "", e);
            } catch (InterruptedException e) {
                AppLogger.error("InterruptedException", "", e);
            }
        }
    }

    private static boolean hasError() {
        if (linkedBlockingQueue == null) {
            return false;
        }

        return isError;
    }


    private static final int MAX_CAPACITY = 30; // 队列最大容量

    /**
     * 检查linkedBlockingQueue 是否满了 未满返回false
     */
    private static boolean checkQueueCapacity() {
        if (linkedBlockingQueue == null) {
            return false;
        }

        int queueSize = linkedBlockingQueue.size();
        if (queueSize >= MAX_CAPACITY) {
            return true;
        }
        return false;
    }


    /**
     * 队列排出队列元素
     */
    private static void checkQueue() {
        //队列满了之后进行处理
        if (checkQueueCapacity()) {
            if (hasError()) {
                uploadData();
            } else {
                //无错误时丢弃最早的一条数据
                if (linkedBlockingQueue != null && linkedBlockingQueue.size() > 0) {
                    try {
                        // Removes the oldest point; a flush that drained the queue meanwhile
                        // leaves it empty, so the poll returns at once instead of blocking.
                        linkedBlockingQueue.poll(0, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        AppLogger.error(tag, "", e);
                    }
                }
            }
        }
    }

    public static JSONObject takeLastData() {
        if (linkedBlockingQueue == null) {
            return null;
        }

        int queueSize = linkedBlockingQueue.size();
        if (queueSize <= 0) {
            return null;
        }

        JSONArray jsonArray = new JSONArray();
        JSONObject result = new JSONObject();

        try {
            // Drains at most the size read above, so points added meanwhile wait for the next
            // batch; a zero-wait poll stops early if the queue was emptied.
            for (int index = 0; index < queueSize; index++) {
                JSONObject json = linkedBlockingQueue.poll(0, TimeUnit.MILLISECONDS);
                if (json == null) {
                    break;
                }
                jsonArray.put(json);
            }
            // The batch wrapper holds the points under flowJson, three labels from string
            // resources, the send time in milliseconds as a string, and sid only when the account
            // has one.
            result.put("flowJson", jsonArray);
            result.put("IdataType", ResourceUtils.getString(R.string.freelog));
            result.put("TraceFlag", ResourceUtils.getString(R.string.trace));
            result.put("AppType", ResourceUtils.getString(R.string.android));
            result.put("t", System.currentTimeMillis() + "");
            String sid = AccountManager.getInstance().getmSid();
            if (!StringUtils2.isBlank(sid)) {
                result.put("sid", AccountManager.getInstance().getmSid());
            }
        } catch (JSONException e) {
            AppLogger.info("- IDataUtils", "");
        } catch (InterruptedException e) {
            AppLogger.info("- InterruptedException", "");
        }
        return result;
    }

    private static void uploadData() {
        if (linkedBlockingQueue == null) {
            return;
        }

        JSONObject params = takeLastData();
        // Cleared right after draining, so points that arrive later need a new error before they
        // are sent.
        isError = false;
        if (params != null) {
            AppLogger.info(tag + " IDataFlowPointManager埋点", params.toString());
        }
        IFlyCollector.freeLog(params, false);
    }
}
