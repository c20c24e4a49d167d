/*
 * Sends analytics to IFlyCollector in two forms: counted events (an event id, a fixed 3000
 * duration, a string map and an optional module id) through onEvent, and free-form JSON logs
 * through freeLog. The many report and track wrappers only build the map. They add the login user
 * id, the device sn from TellaDorManager, a timestamp and device fields through putCommonParams
 * and putDeviceParams. Flow logging keeps per-flow key/value lists in the static flows list:
 * startFlow must come first, then updateFlow or recordStep, then endFlow or uploadSteps. endFlow
 * reports the joined list through reportFlowEvent, sendJson and sendJsonLog. markBindStart and
 * markBindSuccess share the static bindStartTime.
 */
package com.elsavia.tjapp.utils;

import log.AppLogger;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.hardware.m1s.Entity.IdataRequestBean;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.tellador.entity.OneDeviceInfo;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.iflytek.common.date.DateFormatUtils;
import com.iflytek.idata.IFlyCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;


import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and static state, so every caller in the process shares the same flow
 * list and bind timer.
 */
public class IDataUtils {

    /**
     * Shared by the three synchronized flow methods. startFlow removes an equal record before
     * adding, so it holds at most one record per flow id. A record stays here after endFlow until
     * startFlow is called again with the same id.
     */
    private static List<FlowRecord> flows = new ArrayList<FlowRecord>();

    public static synchronized void startFlow(String flowId) {//开始流程记录
        AppLogger.debug("~~~~~~~  IDataUtils   发送", "流程日志_flowStart--->>" + flowId);
        // The fresh record serves as a lookup key, because FlowRecord.equals compares only flowId.
        // Removing the old match means a restarted flow drops every step it had gathered.
        FlowRecord f = new FlowRecord(flowId);
        int index = flows.indexOf(f);
        if (index != -1) {
            flows.remove(index);
        }
        // The list now begins with [FlowId, id, 流程开始_startTime, formatted date], and later steps
        // are appended after it.
        f.addParam("流程开始_startTime", DateFormatUtils.getDateOfFormatOne());
        flows.add(f);
    }

    public static synchronized void updateFlow(String flowId, String key, String value) {//更新流程记录
        AppLogger.debug("~~~~~~~  IDataUtils   发送", "流程日志_flowing--->>" + flowId + ",key-->>" + key + ",value---->>" + value);
        // When the id is not found, f stays this new record, which is never put into flows. The
        // pairs added below then reach no later call and are never reported.
        FlowRecord f = new FlowRecord(flowId);
        int index = flows.indexOf(f);
        if (index != -1) {
            f = flows.get(index);
        }
        // Each update appends a "time" pair before its own pair, so a step takes four list
        // entries. Keys may repeat, because params is a list and not a map.
        f.addParam("time", DateFormatUtils.getDateOfFormatOne());
        f.addParam(key, value);
    }

    public static synchronized void endFlow(String flowId) {//结束流程记录
        AppLogger.debug("~~~~~~~  IDataUtils   发送", "流程日志_flowEnd--->>" + flowId);
        FlowRecord f = new FlowRecord(flowId);
        int index = flows.indexOf(f);
        if (index != -1) {
            f = flows.get(index);
        }
        // The end time is raw epoch milliseconds as text, while the start time uses the formatted
        // date.
        f.addParam("流程结束_endTime", "" + System.currentTimeMillis());
        if (f.getParamsText() != null
                && StringUtils.isNoneBlank(f.getParamsText())) {
            // The whole record goes out as one text value under FlowParams, for example "[FlowId,
            // OTA, 流程开始_startTime, …, ota_optional, false, 流程结束_endTime, …]". The record is not
            // removed here, so a second endFlow without a new startFlow reports the same steps
            // again with a second end time.
            reportFlowEvent("FlowId", flowId, "FlowParams", f.getParamsText().toString());
        }
    }

    /**
     * Keeps a flat list of alternating keys and values, starting with the FlowId pair. Two records
     * count as equal when their flow ids match.
     */
    public static class FlowRecord {

        private List<String> params = new ArrayList<String>();
        private String flowId;

        public FlowRecord(String flowId) {
            this.flowId = flowId;
            params.add("FlowId");
            params.add(flowId);
        }

        /**
         * Uses List.toString, which gives bracketed, comma-and-space separated text, for example
         * [FlowId, F13, time, …].
         */
        public String getParamsText() {
            return params.toString();
        }

        public void addParam(String key, String value) {
            params.add(key);
            params.add(value);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof FlowRecord) {
                // indexOf in the flow methods depends on this: records with the same flowId match.
                // An object that is not a FlowRecord falls back to identity comparison.
                return org.apache.commons.lang3.StringUtils.equals(this.flowId, ((FlowRecord) obj).flowId);
            }
            return super.equals(obj);
        }
    }

    /**
     * 流程事件埋点日志
     *
     * @param params
     */
    public static void reportFlowEvent(String... params) {

        // Arguments must come in key/value pairs. A null array or an odd count, such as three
        // strings, is only logged and nothing is sent.
        if (params == null || params.length % 2 != 0) {
            AppLogger.debug("~~~~~~~  IDataUtils   发送", "流程埋点参数错误---->>>" + params);
            return;
        }
        JSONObject o = new JSONObject();
        try {
            // The header fields go in first, and JSONObject.put replaces existing keys. A caller
            // pair such as ("userId", x) therefore overrides the account user id.
            o.put("IdataType", ("freelog"));
            o.put("TraceFlag", ("#TRACE#"));
            o.put("AppType", ("ANDROID"));
            o.put("userId", AccountManager.getInstance().getmUserid());
            // Even indexes are keys and the following odd index is the value. With six arguments,
            // for example, the loop reads indexes 0/1, 2/3 and 4/5.
            for (int i = 0; i < params.length; i += 2) {
                o.put(params[i], params[i + 1]);
            }
        } catch (JSONException e) {
            // If a put fails, the rest of the pairs are skipped, but the partly filled object is
            // still sent below.
            e.printStackTrace();
        }

        AppLogger.debug("~~~~~~~  IDataUtils   发送", "流程埋点--->>>>" + o);
        // Goes through sendJsonLog, which drops every pair whose value is blank before the log
        // leaves the app.
        sendJson(o);
    }

    /**
     * Scan page of the pens: a scan was started (isH1: the H1 scan).
     */
    public static void reportScanStart(boolean isH1) {
        // The boolean only picks the model label: true gives "H1" and false gives "A1/B1".
        reportFlowEvent("event", "device_scan_start", "model", isH1 ? "H1" : "A1/B1");
    }

    /**
     * Scan page of the pens: the scan ended, with its error code when it failed.
     */
    public static void reportScanResult(boolean success, int errorCode) {
        // Both values are sent as text. For example, (false, 8) gives success "false" and code
        // "8".
        reportFlowEvent("event", "device_scan_result", "success", String.valueOf(success), "code", String.valueOf(errorCode));
    }

    /**
     * Scan page of the pens: the user tapped a device to connect it.
     */
    public static void reportConnectClick(boolean isH1, String mac, String name) {
        // String.valueOf turns a null mac or name into the text "null", so these pairs are not
        // dropped by the blank-value filter in sendJsonLog.
        reportFlowEvent("event", "device_connect_click", "model", isH1 ? "H1" : "A1/B1", "mac", String.valueOf(mac), "name", String.valueOf(name));
    }

    /**
     * Scan page of the pens: the device found is bound to another user (data: its advertised data).
     */
    public static void reportDeviceBoundByOther(String mac, String name, String data) {
        // The advertised data is passed as text. A null becomes "null" and so still appears in the
        // log.
        reportFlowEvent("event", "device_bound_by_other", "mac", String.valueOf(mac), "name", String.valueOf(name), "data", String.valueOf(data));
    }

    /**
     * 绑定userid
     */
    public static void bindUserId() {
        AppLogger.info("~~~~~~~  IDataUtils   发送", " 绑定userId：" + AccountManager.getInstance().getmUserid());
        // Links later collector events to the current account user id. The second argument is
        // passed as null.
        IFlyCollector.bindUser(AccountManager.getInstance().getmUserid(), null);
    }


    /**
     * 解绑userId
     */
    public static void unbindUser() {
        IFlyCollector.unBindUser();
    }

    /**
     * 支付事件打点日志
     *
     * @param context
     * @param payOrderId
     */
    public static void reportPaymentDone(Context context, String payOrderId) {
        // The order id travels under the key payresult. The four payment helpers differ only by
        // event id: Z010002 start, Z010003 failed, Z010004 canceled and Z010005 done.
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("payresult", payOrderId);
        putUserId(params);
        IDataUtils.reportEvent(context, "Z010005", params);
    }


    /**
     * 支付事件打点日志
     *
     * @param context
     * @param payOrderId
     */
    public static void reportPaymentFailed(Context context, String payOrderId) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("payresult", payOrderId);
        putUserId(params);
        IDataUtils.reportEvent(context, "Z010003", params);
    }


    /**
     * 支付发起打点日志
     */
    public static void reportPaymentStart(Context context, String payOrderId) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("payresult", payOrderId);
        putUserId(params);
        IDataUtils.reportEvent(context, "Z010002", params);
    }

    public static void reportPaymentCanceled(Context context, String payOrderId) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("payresult", payOrderId);
        putUserId(params);
        IDataUtils.reportEvent(context, "Z010004", params);
    }

    /**
     * Takes a raw Map and sets userId whatever the login state is, unlike the H5 helpers, which
     * add it only when logged in.
     */
    private static void putUserId(Map map) {
        map.put("userId", AccountManager.getInstance().getmUserid());
    }

    /**
     * 带参数事件打点
     *
     * @param context
     * @param eventId
     * @param params
     */
    public static void reportEvent(Context context, String eventId, HashMap<String, String> params) {

        // Every counted event gets the same fixed duration of 3000 and the given map. params must
        // be non-null, because the log line below calls toString on it.
        IFlyCollector.onEvent(
                new IFlyCollector.EventInfo(eventId)
                        .setDuration(3000)
                        .setUdMap(params));
        AppLogger.info("~~~~~~~  IDataUtils   发送", "*****" + eventId + ":::" + params.toString());
    }

    public static void reportEventInModule(String module, String eventId, HashMap<String, String> params) {

        // Same as reportEvent, but also tags the event with a module id. The other module-tagged
        // report methods end up here or in reportEventWithModule.
        IFlyCollector.onEvent(
                new IFlyCollector.EventInfo(eventId)
                        .setDuration(3000)
                        .setUdMap(params)
                        .setModuleId(module));
        AppLogger.info("~~~~~~~  IDataUtils   发送", "*****" + eventId + ":::" + params.toString());
    }

    /**
     * 简单的事件计数器
     *
     * @param context
     * @param eventId
     */
    public static void reportSimpleEvent(Context context, String eventId) {
        // Sends an empty map and writes no log line, unlike the other report methods.
        HashMap<String, String> params = new HashMap<String, String>();
        IFlyCollector.onEvent(
                new IFlyCollector.EventInfo(eventId)
                        .setDuration(3000)
                        .setUdMap(params));
    }

    /**
     * 模块内的简单事件打点
     *
     * @param context
     * @param eventId
     * @param moduleId
     */
    public static void reportSimpleEventWithModule(Context context, String eventId, String moduleId) {
        // Same empty-map event as reportSimpleEvent, with a module id. The log line shows the
        // module id in place of the map.
        HashMap<String, String> params = new HashMap<String, String>();
        IFlyCollector.onEvent(
                new IFlyCollector.EventInfo(eventId)
                        .setDuration(3000)
                        .setUdMap(params)
                        .setModuleId(moduleId));
        AppLogger.info("~~~~~~~  IDataUtils   发送", "*****" + eventId + ":::" + moduleId);
    }

    /**
     * 模块事件打点
     *
     * @param eventId
     * @param params
     */
    public static void reportEventWithMapModule(final String eventId, HashMap<String, String> params, final String moduleId) {

        // Matches reportEventWithModule except for the argument order. Both send the module id
        // with the map, and neither may take a null map.
        IFlyCollector.onEvent(
                new IFlyCollector.EventInfo(eventId)
                        .setDuration(3000)
                        .setUdMap(params)
                        .setModuleId(moduleId));
        AppLogger.info("~~~~~~~  IDataUtils   发送", "*****" + eventId + ":::" + params.toString());
    }

    /**
     * 模块事件打点
     *
     * @param context
     * @param eventId
     * @param params
     */
    public static void reportEventWithModule(Context context, String eventId, String moduleId, HashMap<String, String> params) {

        IFlyCollector.onEvent(
                new IFlyCollector.EventInfo(eventId)
                        .setDuration(3000)
                        .setUdMap(params)
                        .setModuleId(moduleId));
        AppLogger.info("~~~~~~~  IDataUtils   发送", "*****" + eventId + ":::" + params.toString());
    }

    /**
     * Always sends asynchronously, because isSync is false.
     */
    public static void sendJson(JSONObject jobj) {
        sendJsonLog(jobj, false);
    }

    public static void sendJsonLog(JSONObject jobj, boolean isSync) {
        if (jobj == null)
            return;
        // Removing through the key iterator deletes entries from jobj itself. The cleaned object
        // is what gets logged and sent, and callers holding jobj see the change too.
        Iterator<String> its = jobj.keys();
        try {
            while (its.hasNext()) {
                String key = its.next();
                // The keys responstr and mSuccessful are always dropped, whatever their values
                // are.
                if ("responstr".equals(key)
                        || "mSuccessful".equals(key)) {

                    its.remove();
                    continue;
                }
                // getString turns any value into text, and blank text such as "" or "  " removes
                // the key. If getString throws, the catch ends the loop, and keys not yet visited
                // stay unfiltered.
                if (StringUtils2.isBlank(jobj.getString(key))) {
                    its.remove();
                }
            }
        } catch (JSONException e) {
        }

        AppLogger.info("~~~~~~~  IDataUtils   发送", jobj.toString());
        // Hands the filtered object to the collector's free log channel. isSync is passed through
        // unchanged.
        IFlyCollector.freeLog(jobj, isSync);
    }

    /**
     * The H5 lifecycle helpers differ only by event id in module AH5: 0001 started, 0002 loaded,
     * 0003 resumed, 0004 closed, 0005 opened, 0006 paused, 0007 language and 0008 shown. userId is
     * added only when logged in.
     */
    public static void reportH5Loaded() {
        HashMap<String, String> params = new HashMap<>();
        if (AccountManager.getInstance().isLogin()) {
            params.put("userId", AccountManager.getInstance().getmUserid());
        }
        // The sn is put unconditionally, even when it is blank, unlike reportModuleEventWithSn,
        // which leaves it out.
        params.put("sn", getDeviceSn());
        IDataUtils.reportEventInModule("AH5", "AH50002", params);
    }

    public static void reportH5Started() {
        HashMap<String, String> params = new HashMap<>();
        if (AccountManager.getInstance().isLogin()) {
            params.put("userId", AccountManager.getInstance().getmUserid());
        }
        params.put("sn", getDeviceSn());
        IDataUtils.reportEventInModule("AH5", "AH50001", params);
    }

    public static void reportH5Opened() {
        HashMap<String, String> params = new HashMap<>();
        if (AccountManager.getInstance().isLogin()) {
            params.put("userId", AccountManager.getInstance().getmUserid());
        }
        params.put("sn", getDeviceSn());
        IDataUtils.reportEventInModule("AH5", "AH50005", params);
    }

    public static void reportH5Closed() {
        HashMap<String, String> params = new HashMap<>();
        if (AccountManager.getInstance().isLogin()) {
            params.put("userId", AccountManager.getInstance().getmUserid());
        }
        params.put("sn", getDeviceSn());
        IDataUtils.reportEventInModule("AH5", "AH50004", params);
    }

    public static void reportH5Resumed() {
        HashMap<String, String> params = new HashMap<>();
        if (AccountManager.getInstance().isLogin()) {
            params.put("userId", AccountManager.getInstance().getmUserid());
        }
        params.put("sn", getDeviceSn());
        IDataUtils.reportEventInModule("AH5", "AH50003", params);
    }

    public static void reportH5Paused() {
        HashMap<String, String> params = new HashMap<>();
        if (AccountManager.getInstance().isLogin()) {
            params.put("userId", AccountManager.getInstance().getmUserid());
        }
        params.put("sn", getDeviceSn());
        IDataUtils.reportEventInModule("AH5", "AH50006", params);
    }

    /**
     * Reads the sn from the TellaDorManager singleton each time, so it reflects whatever that
     * manager holds at the moment of the report.
     */
    public static String getDeviceSn() {
        return TellaDorManager.getInstance().getDeviceSn();
    }

    public static void reportH5Shown() {
        HashMap<String, String> params = new HashMap<>();
        if (AccountManager.getInstance().isLogin()) {
            params.put("userId", AccountManager.getInstance().getmUserid());
        }
        params.put("sn", getDeviceSn());
        IDataUtils.reportEventInModule("AH5", "AH50008", params);
    }

    public static void reportH5Language(String language) {
        HashMap<String, String> params = new HashMap<>();
        if (AccountManager.getInstance().isLogin()) {
            params.put("userId", AccountManager.getInstance().getmUserid());
        }
        params.put("sn", getDeviceSn());
        // The key is "Language" with a capital L, next to the usual userId and sn.
        params.put("Language", language);
        IDataUtils.reportEventInModule("AH5", "AH50007", params);
    }

    /**
     * 模块事件打点，附带已连接设备的sn
     *
     * @param moduleId
     * @param eventId
     */
    public static void reportModuleEventWithSn(String moduleId, String eventId) {
        HashMap<String, String> params = new HashMap<>();
        if (AccountManager.getInstance().isLogin()) {
            params.put("userId", AccountManager.getInstance().getmUserid());
        }
        // A blank sn leaves the key out entirely, so the event carries only userId, or nothing
        // when logged out.
        if (!StringUtils2.isBlank(TellaDorManager.getInstance().getDeviceSn())) {
            params.put("sn", TellaDorManager.getInstance().getDeviceSn());
        }
        IDataUtils.reportEventInModule(moduleId, eventId, params);
    }

    /**
     * 模块事件打点（无参数）
     */
    public static void trackEvent(String moduleId, String eventId) {
        // The trackEvent, trackEventWithParams, trackClick and onEvent overloads only forward to
        // reportEventInModule, reportEvent, reportSimpleEvent or reportSimpleEventWithModule.
        // Which one runs depends on whether a module id and a map are passed.
        reportEventInModule(moduleId, eventId, new HashMap<String, String>());
    }

    /**
     * 模块事件打点
     */
    public static void trackEvent(String moduleId, String eventId, HashMap<String, String> params) {
        reportEventInModule(moduleId, eventId, params);
    }

    /**
     * 带参数事件打点
     */
    public static void trackEvent(Context context, String eventId, HashMap<String, String> params) {
        reportEvent(context, eventId, params);
    }

    public static void trackEventWithParams(String moduleId, String eventId, HashMap<String, String> params) {
        reportEventInModule(moduleId, eventId, params);
    }

    public static void trackEventWithParams(Context context, String eventId, HashMap<String, String> params) {
        reportEvent(context, eventId, params);
    }

    /**
     * 模块内的点击打点
     */
    public static void trackClick(String moduleId, String eventId) {
        // Passes null as the context, which reportSimpleEventWithModule does not read.
        reportSimpleEventWithModule(null, eventId, moduleId);
    }

    public static void trackClick(Context context, String eventId) {
        reportSimpleEvent(context, eventId);
    }

    public static void trackClick(Context context, String eventId, HashMap<String, String> params) {
        reportEvent(context, eventId, params);
    }

    public static void trackClick(Context context, String eventId, String moduleId) {
        reportSimpleEventWithModule(context, eventId, moduleId);
    }

    public static void onEvent(Context context, String eventId) {
        reportSimpleEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, HashMap<String, String> params) {
        reportEvent(context, eventId, params);
    }

    public static void onEvent(String moduleId, String eventId, HashMap<String, String> params) {
        reportEventInModule(moduleId, eventId, params);
    }

    /**
     * 流程中的一步（见 updateFlow）
     */
    public static void recordStep(String flowId, String key, String value) {
        // Goes through the synchronized updateFlow. The step is kept only if startFlow has already
        // been called for flowId.
        updateFlow(flowId, key, value);
    }

    /**
     * 流程结束并上报（见 endFlow）
     */
    public static void uploadSteps(String flowId) {
        // Closes the flow and sends its gathered steps. The record stays in flows afterwards.
        endFlow(flowId);
    }

    /**
     * 模块事件打点，附带登录用户的id
     */
    public static void reportEventWithUser(String moduleId, String eventId) {
        // Logged out, this sends an empty map to the module.
        HashMap<String, String> params = new HashMap<>();
        if (AccountManager.getInstance().isLogin()) {
            params.put("userId", AccountManager.getInstance().getmUserid());
        }
        IDataUtils.reportEventInModule(moduleId, eventId, params);
    }

    /**
     * 发送原始数据
     *
     * @param url
     */
    public static void reportFreeLog(String url) {
        // An empty description means no descript field is added.
        reportFreeLogWithDesc(url, "");
    }


    public static void reportFreeLogWithDesc(String url, String desc) {
        // 原始数据
        JSONObject jobj = new JSONObject();
        try {
            // The header values come from string resources here, while reportFlowEvent writes them
            // as literals.
            jobj.put("IdataType", ResourceUtils.getString(R.string.freelog));
            jobj.put("TraceFlag", ResourceUtils.getString(R.string.trace));
            jobj.put("AppType", ResourceUtils.getString(R.string.android));
            // The timestamp is epoch milliseconds as text. userId and sid come from AccountManager
            // as they are.
            jobj.put("t", "" + System.currentTimeMillis());
            jobj.put("userId", AccountManager.getInstance()
                    .getmUserid());
            jobj.put("sid", AccountManager.getInstance()
                    .getmSid());
            jobj.put("url", url);
            // The imei key is filled from AppConfig.userName.
            jobj.put("imei", AppConfig.userName);
            jobj.put("phoneModel", DeviceUtils.getModel());
            // The SDK level is sent as text, for example API 33 becomes "33".
            jobj.put("systemVersion", Build.VERSION.SDK_INT+"");
            jobj.put("appVersion", VersionUtils.getAppVersionName());
            jobj.put("channel", "20030001");
            // A non-blank description is also written to the error log before being attached as
            // descript.
            if (!StringUtils2.isBlank(desc)) {
                AppLogger.error("freelog===  错误信息", desc);
                jobj.put("descript", desc);
            }
            // Goes straight to freeLog and skips sendJsonLog, so blank values and the keys that
            // sendJsonLog strips are kept here.
            IFlyCollector.freeLog(jobj, false);
        } catch (JSONException e) {
            AppLogger.info("", "", e);
        }
    }

    /**
     * 随机字串
     *
     * @param length
     * @return
     */
    public static String randomString(int length) {
        // A new Random is made on each call. Each character is drawn from the 62 letters and
        // digits, so randomString(4) picks four indexes in 0..61. A length of zero or less gives
        // an empty string.
        Random random = new Random();
        StringBuffer buf = new StringBuffer();
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        int range = str.length();
        for (int i = 0; i < length; i++) {
            buf.append(str.charAt(random.nextInt(range)));
        }
        return buf.toString();
    }

    /**
     * 登录 上传用户行为事件
     *
     * @param eventId
     * @param moduleId
     */
    public static void reportUserEvent(Activity activity, String type, String action, String eventId, String moduleId) {
        // The sn key carries type and the name key carries action. When logged out, the map stays
        // empty and both are dropped.
        HashMap<String, String> params = new HashMap<>();
        if (AccountManager.getInstance().isLogin()) {
            params.put("userId", AccountManager.getInstance().getmUserid());
            params.put("sn", type);
            params.put("name", action);
        }
        IDataUtils.reportEventWithModule(activity, eventId, moduleId, params);
    }

    /**
     * 登录 上传用户行为事件
     *
     * @param event
     */
    public static void reportEventForUser(Activity activity, String event) {
        // Sends a counted event with no module. The map holds only userId, and only when logged
        // in.
        HashMap<String, String> params = new HashMap<>();
        if (AccountManager.getInstance().isLogin()) {
            params.put("userId", AccountManager.getInstance().getmUserid());
        }
        IDataUtils.reportEvent(activity, event, params);
    }

    /**
     * 用户在线识别
     *
     * @param event
     */
    public static void reportTranslateType(Activity activity, String event, boolean isTranslate) {
        // The event text goes under the key "type" of event H030007. For example, ("x", true)
        // sends {userId?, isTranslate: "是", type: "x"}.
        reportEventWithParam(activity, "H030007", "type", event, isTranslate);
    }


    public static void reportNfcStart() {
        HashMap<String, String> params = new HashMap<>();
        // The NFC module uses NFC0001 for start, with an empty map. NFC0002 and NFC0003 carry the
        // source and target languages under tsLan and trLan.
        reportEventInModule("NFC", "NFC0001", params);
    }

    public static void reportNfcTranslateDone(String tsLan, String trLan) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tsLan", tsLan);
        params.put("trLan", trLan);
        reportEventInModule("NFC", "NFC0002", params);
    }

    public static void reportNfcTranslate(String tsLan, String trLan) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tsLan", tsLan);
        params.put("trLan", trLan);
        reportEventInModule("NFC","NFC0003", params);
    }

    /**
     * 用户在线聆听使用时长
     *
     * @param activity
     * @param time
     */
    public static void reportTime(Activity activity, String time) {
        HashMap<String, String> params = new HashMap<>();
        if (AccountManager.getInstance().isLogin()) {
            params.put("userId", AccountManager.getInstance().getmUserid());
        }
        // The duration text is sent as given under the key "Time" in module H03, event H030004.
        // The activity argument is not part of the event.
        params.put("Time", time);
        IDataUtils.reportEventInModule("H03", "H030004", params);
    }


    /**
     * 特殊事件
     *
     * @param activity
     * @param eventId
     * @param key
     * @param value
     */
    public static void reportEventWithParam(Activity activity, String eventId, String key, String value, boolean isTranslate) {
        final HashMap<String, String> params = new HashMap<>();
        if (AccountManager.getInstance().isLogin()) {
            params.put("userId", AccountManager.getInstance().getmUserid());
        }
        // The boolean is sent as the Chinese yes/no text "是" or "否".
        params.put("isTranslate", isTranslate ? "是" : "否");
        // This caller pair is put last, so a key of "userId" or "isTranslate" replaces the value
        // set above.
        params.put(key, value);
        IDataUtils.reportEvent(activity, eventId, params);
    }

    public static void reportC30Event(Activity activity, String eventId, HashMap<String, String> params) {

        // Fixes the module id to C30. The map must be non-null for the log line in
        // reportEventWithModule.
        reportEventWithModule(activity, eventId, "C30", params);
    }

    /**
     * 模块 事件  参数（键值成对）
     *
     * @param moduleId
     * @param eventId
     * @param args
     */
    public static void reportTrackingEvent(String moduleId, String eventId, String... args) {
        // A null args array is allowed and sends an empty map. An odd count, such as
        // ("k1","v1","k2"), is logged and nothing is sent.
        if (args != null && args.length % 2 != 0) {
            AppLogger.debug("~~~~~~~  IDataUtils   发送", "事件埋点参数错误---->>>" + args);
            return;
        }
        final HashMap<String, String> params = new HashMap<>();
        for (int i = 0; args != null && i < args.length; i += 2) {
            // A key given twice keeps its last value, because the HashMap replaces it.
            params.put(args[i], args[i + 1]);
        }
        AppLogger.debug("~~~~~~~  IDataUtils   发送", "事件埋点--->>" + "moduleId:" + moduleId + ",eventId:" + eventId + ",values" + params.toString());
        reportEventInModule(moduleId, eventId, params);
    }

    public static String generateRandomKey() {
        // Draws 16 characters from randomString's 62-character alphabet.
        return randomString(16);

    }

    public static String buildRequestJson(int hashCode, int requestType, String ctraceId, String url, String bparams) {
        JSONObject jobj = new JSONObject();
        try {

            // The request fields are written before the header fields. All go into one object that
            // is both sent and returned.
            jobj.put("hashCode", hashCode);
            jobj.put("requestType", requestType);
            jobj.put("bparams", bparams);


            jobj.put("IdataType", ResourceUtils.getString(R.string.freelog));
            jobj.put("TraceFlag", ResourceUtils.getString(R.string.trace));
            jobj.put("AppType", ResourceUtils.getString(R.string.android));
            jobj.put("ctraceId", ctraceId);
            jobj.put("t", "" + System.currentTimeMillis());
            // sid is added only when it is not blank. Any other blank value is removed later by
            // sendJson.
            if (!StringUtils2.isBlank(AccountManager.getInstance().getmSid()))
                jobj.put("sid", AccountManager.getInstance().getmSid());
            jobj.put("url", url);

            // sendJson filters jobj in place, so the text returned below lacks any pairs that had
            // blank values. If a put throws first, nothing is sent, and the partial object is
            // returned.
            sendJson(jobj);

        } catch (JSONException e) {
            AppLogger.info("- IDataUtils", "");
        }
        return jobj.toString();
    }

    public static void reportRequestBean(IdataRequestBean info) {
        if (info == null) {
            return;
        }
        Gson gson = new Gson();
        // Gson serialises the bean, leaving out null fields by default. The JSON is then parsed
        // back so sendJsonLog can drop blank values.
        String json = gson.toJson(info, IdataRequestBean.class);
        AppLogger.info("~~~~~接收", json);
        if (!StringUtils2.isBlank(json))
            try {
                // Sent asynchronously. A string that fails to parse is only logged.
                sendJsonLog(new JSONObject(json), false);
            } catch (JSONException e) {
                AppLogger.error("", "", e);
            }
    }

    public static void reportErrorCode(String code) {
        HashMap<String, String> params = new HashMap<>();
        // Common fields are d_time plus userName and userId when logged in. d_errorcode is added
        // after them under event Z020012.
        putCommonParams(params);
        params.put("d_errorcode", code);
        reportEvent(ElsaviaTjApplication.getAppContext(), "Z020012", params);
    }

    public static void reportDeviceErrorCode(String code) {
        HashMap<String, String> params = new HashMap<>();
        putCommonParams(params);
        // getDeviceInfo may return null. putDeviceParams then adds nothing, and the event goes out
        // with only the common fields and the code.
        putDeviceParams(params, TellaDorManager.getInstance().getDeviceInfo());
        params.put("d_errorcode", code);
        reportEvent(ElsaviaTjApplication.getAppContext(), "Z020014", params);
    }

    /**
     * The same as reportDeviceErrorCode, but the caller chooses the event id.
     */
    public static void reportDeviceErrorWithCode(String event, String code) {
        HashMap<String, String> params = new HashMap<>();
        putCommonParams(params);
        putDeviceParams(params, TellaDorManager.getInstance().getDeviceInfo());
        params.put("d_errorcode", code);
        reportEvent(ElsaviaTjApplication.getAppContext(), event, params);
    }

    /**
     * Adds a free-text description under d_des next to the code.
     */
    public static void reportDeviceErrorWithDesc(String event, String code, String des) {
        HashMap<String, String> params = new HashMap<>();
        putCommonParams(params);
        putDeviceParams(params, TellaDorManager.getInstance().getDeviceInfo());
        params.put("d_errorcode", code);
        params.put("d_des", des);
        reportEvent(ElsaviaTjApplication.getAppContext(), event, params);
    }

    public static void reportDeviceEventName(String event) {
        HashMap<String, String> params = new HashMap<>();
        putCommonParams(params);
        putDeviceParams(params, TellaDorManager.getInstance().getDeviceInfo());
        reportEvent(ElsaviaTjApplication.getAppContext(), event, params);
    }

    public static void reportDeviceEvent() {
        HashMap<String, String> params = new HashMap<>();
        putCommonParams(params);
        putDeviceParams(params, TellaDorManager.getInstance().getDeviceInfo());
        reportEvent(ElsaviaTjApplication.getAppContext(), "Z020013", params);
    }

    public static void reportDeviceParam(String event, String key) {
        HashMap<String, String> params = new HashMap<>();
        // d_param is set before the common and device fields. No key overlaps, so the order does
        // not change the result.
        params.put("d_param", key);
        putCommonParams(params);
        putDeviceParams(params, TellaDorManager.getInstance().getDeviceInfo());
        reportEvent(ElsaviaTjApplication.getAppContext(), event, params);
    }

    /**
     * Like reportDeviceParam, but without the device fields.
     */
    public static void reportDeviceParamEvent(String event, String key) {
        HashMap<String, String> params = new HashMap<>();
        params.put("d_param", key);
        putCommonParams(params);
        reportEvent(ElsaviaTjApplication.getAppContext(), event, params);
    }

    public static void reportDeviceStart() {
        HashMap<String, String> params = new HashMap<>();
        putCommonParams(params);
        // Start (Z020007) and stop (Z020008) send only the common fields.
        reportEvent(ElsaviaTjApplication.getAppContext(), "Z020007", params);
    }

    public static void reportDeviceStop() {
        HashMap<String, String> params = new HashMap<>();
        putCommonParams(params);
        reportEvent(ElsaviaTjApplication.getAppContext(), "Z020008", params);
    }

    public static void reportDeviceFailure(String code) {
        HashMap<String, String> params = new HashMap<>();
        putCommonParams(params);
        params.put("d_errorcode", code);
        reportEvent(ElsaviaTjApplication.getAppContext(), "Z020009", params);
    }

    public static void reportDeviceAutoConnect(boolean isAuto) {
        HashMap<String, String> params = new HashMap<>();
        putCommonParams(params);
        // The boolean becomes "type_auto" or "type_manual" under d_auto.
        params.put("d_auto", isAuto ? "type_auto" : "type_manual");
        reportEvent(ElsaviaTjApplication.getAppContext(), "Z020001", params);
    }

    public static void reportDeviceAutoError(boolean isAuto, int code) {
        HashMap<String, String> params = new HashMap<>();
        putCommonParams(params);
        params.put("d_auto", isAuto ? "type_auto" : "type_manual");
        // The int code is sent as text, for example -1 becomes "-1".
        params.put("d_errorcode", code + "");
        reportEvent(ElsaviaTjApplication.getAppContext(), "Z020003", params);
    }

    public static void reportDeviceAutoState(boolean isAuto) {
        HashMap<String, String> params = new HashMap<>();
        putCommonParams(params);
        params.put("d_auto", isAuto ? "type_auto" : "type_manual");
        // Unlike reportDeviceAutoConnect, this also attaches the connected device's fields, under
        // Z020017.
        putDeviceParams(params, TellaDorManager.getInstance().getDeviceInfo());
        reportEvent(ElsaviaTjApplication.getAppContext(), "Z020017", params);
    }

    public static void reportDeviceConnectError(int code) {
        HashMap<String, String> params = new HashMap<>();
        putCommonParams(params);
        params.put("d_errorcode", code + "");
        reportEvent(ElsaviaTjApplication.getAppContext(), "Z020006", params);
    }

    public static void reportDeviceConnect(boolean isAuto, String mac, String name) {
        HashMap<String, String> params = new HashMap<>();
        putCommonParams(params);
        params.put("d_auto", isAuto ? "type_auto" : "type_manual");
        // The mac and name are put as given, and the event goes out as Z020004.
        params.put("d_mac", mac);
        params.put("d_name", name);
        reportEvent(ElsaviaTjApplication.getAppContext(), "Z020004", params);
    }

    public static void reportEmptyFile(OneDeviceInfo file) {
        // Reports only when the file exists and its size is zero or negative. A file with a
        // positive size sends nothing.
        if (file != null && file.getSize() <= 0) {
            HashMap<String, String> params = new HashMap<>();
            putCommonParams(params);
            params.put("d_name", file.getFileName());
            params.put("d_size", file.getSize() + "");
            // userName is put even when logged out. When logged in, it matches the value
            // putCommonParams already set.
            params.put("userName", AccountManager.getInstance().getmUserName());
            reportEvent(ElsaviaTjApplication.getAppContext(), "Z020035", params);
        }
    }

    public static void reportDeviceData(String mac, String name, String result) {
        HashMap<String, String> params = new HashMap<>();
        putCommonParams(params);
        params.put("d_mac", mac);
        params.put("d_name", name);
        params.put("d_data", result);
        reportEvent(ElsaviaTjApplication.getAppContext(), "Z020036", params);
    }

    /**
     * Firmware update dialog: whether the offered update may be skipped (false when it is forced).
     */
    public static void setOtaOptional(boolean optional) {
        // Adds a step to the "OTA" flow. It is kept only when startFlow("OTA") ran before.
        recordStep("OTA", "ota_optional", String.valueOf(optional));
    }

    /**
     * Shared by markBindStart and markBindSuccess. It is zero until markBindStart first runs and
     * keeps the last start time after that.
     */
    private static long bindStartTime;

    /**
     * H1 connect flow (F13): binding the user to the pen was requested.
     */
    public static void markBindStart() {
        bindStartTime = System.currentTimeMillis();
        recordStep("F13", "bind_status", "bind_start");
    }

    /**
     * H1 connect flow (F13): the pen confirmed the binding; the step carries the time it took.
     */
    public static void markBindSuccess() {
        // The elapsed time is current millis minus bindStartTime. For example, a success 1250 ms
        // after the start records "bind_success-->>1250ms". Without an earlier markBindStart, the
        // difference is the full epoch millis.
        recordStep("F13", "bind_status", "bind_success-->>" + (System.currentTimeMillis() - bindStartTime) + "ms");
    }

    public static void reportDeviceDisconnect() {
        HashMap<String, String> params = new HashMap<>();
        putCommonParams(params);
        reportEvent(ElsaviaTjApplication.getAppContext(), "Z020005", params);
    }

    public static void reportDeviceInfo(A1DeviceInfo info) {
        // A null info sends nothing, unlike the helpers that read getDeviceInfo, which still
        // report the common fields.
        if (info == null) return;
        HashMap<String, String> params = new HashMap<>();
        putCommonParams(params);
        putDeviceParams(params, info);
        reportEvent(ElsaviaTjApplication.getAppContext(), "Z020010", params);
    }

    /**
     * The int code is turned into text after the device fields are added, under event Z020011.
     */
    public static void reportDeviceError(int code) {
        HashMap<String, String> params = new HashMap<>();
        putCommonParams(params);
        putDeviceParams(params, TellaDorManager.getInstance().getDeviceInfo());
        params.put("d_errorcode", code + "");
        reportEvent(ElsaviaTjApplication.getAppContext(), "Z020011", params);
    }

    /**
     * 通用参数：时间与登录用户信息
     *
     * @param params
     */
    private static void putCommonParams(HashMap<String, String> params) {
        // d_time is always set to epoch milliseconds as text. userName and userId are added only
        // when logged in.
        params.put("d_time", System.currentTimeMillis() + "");
        if (AccountManager.getInstance().isLogin()) {
            params.put("userName", AccountManager.getInstance().getmUserName());
            params.put("userId", AccountManager.getInstance().getmUserid());
        }
    }

    /**
     * 设备属性
     *
     * @param info
     */
    private static void putDeviceParams(HashMap<String, String> params, A1DeviceInfo info) {
        // Null info leaves the map unchanged. Numeric getters are joined with "" to become text,
        // and string getters are put as they are.
        if (info == null) return;
        params.put("d_sn", info.getSn());
        params.put("d_mac", info.getBlueAddr());
        params.put("d_name", info.getBleName());
        params.put("d_batLevel", info.getBatLevel() + "");
        params.put("d_recSta", info.getRecSta() + "");
        params.put("d_diskFree", info.getDiskFree() + "");
        params.put("d_diskTotal", info.getDiskTotal() + "");
        params.put("d_chargingSta", info.getChargingSta() + "");
        params.put("d_otaVersion", info.getOtaVersion());
        params.put("d_fwVersion", info.getFwVersion());
    }

    /**
     * 请求响应链路日志
     *
     * @param xtraceId
     * @param code
     * @param desc
     * @param timeCost
     */
    public static void reportResponseTrace(String xtraceId, String code, String desc, long timeCost) {
        HashMap<String, String> params = new HashMap<>();
        // These keys are capitalised (UserId, Sid, Url and so on), unlike the userId and sid keys
        // of the other free logs.
        params.put("IdataType", "freelog");
        params.put("TraceFlag", "XTRACE_RESP");
        params.put("XtraceId", xtraceId);
        params.put("AppType", "Android");
        // UserId and Sid are added only when the account values are non-empty.
        if (!TextUtils.isEmpty(AccountManager.getInstance().getmUserid())) {
            params.put("UserId", AccountManager.getInstance().getmUserid());
        }
        if (!TextUtils.isEmpty(AccountManager.getInstance().getmSid())) {
            params.put("Sid", AccountManager.getInstance().getmSid());
        }
        HashMap<String, String> response = new HashMap<>();
        response.put("code", code);
        response.put("desc", desc);
        // The code and desc are nested as the HashMap's toString text, for example "{code=200,
        // desc=ok}". The order of the two entries is not fixed.
        params.put("Timestamp", TimeUtils.formatTime(System.currentTimeMillis()));
        params.put("BizId", "YOUR_BIZ_ID");
        // BizId and AppVersion are fixed literals here, while reportFreeLogWithDesc reads the app
        // version from VersionUtils.
        params.put("AppVersion", "7.0.5297");
        params.put("SystemVersion", DeviceUtils.getAndroidVersion());
        params.put("MachineModel", DeviceUtils.getModel());
        params.put("TimeCost", String.valueOf(timeCost));
        params.put("Response", response.toString());
        // The map becomes a JSONObject so it can go through sendJson, which removes blank values
        // before sending.
        sendJson(new JSONObject(params));
    }

    /**
     * 请求发起链路日志
     *
     * @param xtraceId
     * @param url
     */
    public static void reportRequestTrace(String xtraceId, String url) {
        HashMap<String, String> params = new HashMap<>();
        params.put("IdataType", "freelog");
        // Carries the caller's trace id under the same XtraceId key as reportResponseTrace, with
        // TraceFlag XTRACE_REQ in place of XTRACE_RESP.
        params.put("TraceFlag", "XTRACE_REQ");
        params.put("XtraceId", xtraceId);
        params.put("AppType", "Android");
        params.put("BizId", "YOUR_BIZ_ID");
        params.put("AppVersion", "7.0.5297");
        params.put("SystemVersion", DeviceUtils.getAndroidVersion());
        params.put("MachineModel", DeviceUtils.getModel());
        // The url is the only request-specific value. The send goes through sendJson, so a blank
        // url is dropped.
        params.put("Url", url);
        sendJson(new JSONObject(params));
    }
}
