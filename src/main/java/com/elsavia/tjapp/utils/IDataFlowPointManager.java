/*
 * Keeps its own static queue of analytics flow points, apart from IDataFlowPointCollector, and
 * sends it as one batch only after an error point. A session starts with createFlowKey. Each
 * addFlowPoint call becomes a JSONObject in enqueue, after which checkQueue holds the queue at 30
 * entries: it sends everything when the error flag is up, or drops the oldest entry otherwise.
 * flush sends on demand, and takeLastData builds the payload that uploadData passes to
 * IFlyCollector.freeLog.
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
 * 全局埋点管理器：埋点队列，发生错误时上传
 */
public class IDataFlowPointManager {
    private static final String tag = "f0";

    // 最新的埋点记录唯一标识
    private static String flowKey;
    /**
     * Size at which checkQueue acts; after each insert the queue is brought back below it.
     */
    private static final int MAX_CAPACITY = 30; // 队列最大容量
    private static LinkedBlockingQueue<JSONObject> linkedBlockingQueue; // 先进先出的埋点队列
    private static boolean isError = false; // 有错误时上传

    /**
     * Empty until createFlowKey is first called, so a key rebuilt before that starts with an
     * underscore, as in _42_ followed by eight random characters.
     */
    private static String preFix = ""; // flowKey前缀

    /**
     * 重置状态并清空flowKey
     */
    public static void clear() {
        reset();
        fkClear();
    }

    /**
     * 重置错误标记
     */
    public static void reset() {
        // In effect only the error flag changes; a deviceInfo that was already built is kept
        // across resets.
        isError = false;
        if (StringUtils2.isBlank(deviceInfo)) {
            deviceInfo = "";
        }
    }

    /**
     * 清空flowKey
     */
    public static void fkClear() {
        flowKey = "";
    }

    /**
     * 生成新的flowKey并重置队列
     */
    public static String createFlowKey(String prefix) {
        reset();
        IDataFlowPointManager.preFix = prefix;
        isError = false;

        // A new queue per key drops unsent points from the previous session.
        linkedBlockingQueue = new LinkedBlockingQueue<>();
        // flowkey 由 前缀 + 用户ID + 随机码构成
        String userId = getUserId();
        // Example: prefix sync with a logged-out user gives sync_, then 16 random characters, an
        // underscore, then 8 random characters.
        flowKey = prefix + "_" + userId + "_"
                + IDataUtils.randomString(8);
        return flowKey;
    }

    /**
     * 队列中存在错误则上传数据到IData
     */
    public static synchronized void flush() {
        // 验证队列中是否存在错误，如存在则上传
        if (hasError()) {
            // flush is synchronized on the class, so two flush calls cannot drain the queue at the
            // same time.
            uploadData();
        }
        // Runs even when nothing was sent.
        reset();
    }


    public static String getFlowKey() {
        if (StringUtils2.isBlank(flowKey)) {
            // Rebuilding the key goes through createFlowKey, so it also swaps in an empty queue.
            createFlowKey(preFix);
        }
        return flowKey;
    }

    private static String deviceInfo = "";

    private static String initDeviceInfo() {
        // Any of the eight characters listed in isSpecialChar becomes an underscore, so a model
        // X|Y gives X_Y:brand:33.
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
        // Falls back to 16 random characters per call when no user id is stored.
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

    /**
     * 点位数据添加方法
     */
    public static void addFlowPoint(String userId, String flowKey, String sid,
                                    String t, String point, boolean state, long cost) {
        // 拼接机器的基础信息（机型、手机品牌、系统版本）
        if (StringUtils2.isBlank(deviceInfo)) {
            // Built on first use and reused afterwards, unless it came out blank.
            deviceInfo = initDeviceInfo();
        }

        IDataFlowPointBean bean = new IDataFlowPointBean(userId, flowKey, sid, t, point, state, cost, deviceInfo);
        enqueue(bean);
    }

    /**
     * 入队：生产者
     */
    public static void enqueue(IDataFlowPointBean dataPointBean) {
        if (dataPointBean == null) {
            AppLogger.error(tag, " 暂无数据");
            return;
        }

        if (StringUtils2.isBlank(flowKey)) {
            AppLogger.error(tag, " flowKey为空");
            // The bean's key is taken over but no new queue is made, so earlier points stay.
            flowKey = dataPointBean.getFlowKey();
        }

        if (linkedBlockingQueue == null) {
            linkedBlockingQueue = new LinkedBlockingQueue<>();
        }

        //定义一个Json转化类
        Gson gson = new Gson();
        // The Gson output is parsed again into an org.json object, the form the batch payload
        // collects in its JSONArray.
        String jsonString = gson.toJson(dataPointBean, IDataFlowPointBean.class);
        if (!StringUtils2.isBlank(jsonString)) {
            try {
                //将Json转化成Json对象放入队列
                JSONObject json = new JSONObject(jsonString);
                // put never waits, since the queue has no capacity bound; trimming happens in
                // checkQueue.
                linkedBlockingQueue.put(json);
                if (dataPointBean.isError()) {
                    // One error point is enough to make the next full queue, or the next flush,
                    // send everything.
                    isError = true;
                }

                // Trace: with 29 queued, a new point makes 30. With the flag up, all 30 are sent
                // and the queue is empty; otherwise one entry is taken off the head, leaving 29.
                checkQueue();
            } catch (JSONException e) {
                AppLogger.error("JSONException", "", e);
            } catch (InterruptedException e) {
                AppLogger.error("InterruptedException", "", e);
            }
        }
    }

    /**
     * 判断队列中是否存在错误
     */
    private static boolean hasError() {
        if (linkedBlockingQueue == null) {
            return false;
        }

        return isError;
    }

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
            //如果当前队列有出错数据需要进行紧急上传
            if (hasError()) {
                uploadData();
            } else {
                //无错误时丢弃最早的一条数据
                if (linkedBlockingQueue != null && linkedBlockingQueue.size() > 0) {
                    try {
                        // take is reached only after the size check shows an element, and it
                        // removes the head, which is the oldest point.
                        linkedBlockingQueue.take();
                    } catch (InterruptedException e) {
                        AppLogger.error(tag, "", e);
                    }
                }
            }
        }
    }

    /**
     * 队列中取出数据：消费者
     */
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
            // Loops over the size read before the loop, so points added during the drain are left
            // for a later batch.
            for (int index = 0; index < queueSize; index++) {
                JSONObject json = linkedBlockingQueue.take();
                jsonArray.put(json);
            }
            // Payload keys are flowJson with the points, three labels from string resources, t as
            // the current time in milliseconds, and sid when the account has a non-blank one.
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

    /**
     * 上传IData服务器
     */
    private static void uploadData() {
        if (linkedBlockingQueue == null) {
            return;
        }

        JSONObject params = takeLastData();
        // Reset after draining, so later points are only sent after another error.
        isError = false;

        if (params != null) {
            AppLogger.info(tag + " IDataFlowPointManager埋点", params.toString());
        }
        IFlyCollector.freeLog(params, false);
    }
}
