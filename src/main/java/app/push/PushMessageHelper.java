/*
 * Routes a tapped push message to a screen. handlePushMessage first reports the click, then drops
 * the message if a recording screen is running. It sends periodic-report pushes to
 * handlePeriodicReport, which checks login and account, reuses a cached report record or fetches
 * and saves one, and opens the report screen through openDailyReport. Any other message is parsed
 * into PushInfo, and its extra type picks a web page, a main-page deep link or the plain main
 * page. The static bridge methods let the anonymous response consumer reach the private helpers.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.cache.EchoRecordStore;
import app.data.FileSyncEvent;
import log.AppLogger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.audio.ai.dailyreport.DailyReportActivity;
import com.elsavia.tjapp.bl.record.view.RecordTranslateActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.PushInfo;
import com.elsavia.tjapp.entity.echo.EchoRecord;
import com.elsavia.tjapp.entity.echo.api.PeriodicReportDto;
import com.elsavia.tjapp.hardware.m1s.view.RealTimeTransferActivity;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.IDataUtils;

import echo.sync.EchoRecordMerger;
import echo.sync.KeyValueCache;
import echo.sync.ReportJsonBuilder;
import echo.sync.ReportRecordFactory;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

/**
 * 推送消息处理工具类
 */
public class PushMessageHelper {

    /**
     * Takes the helper explicitly so the anonymous consumer can call the private instance method
     * openDailyReport on the enclosing object.
     */
    static void openReportFromPush(PushMessageHelper helper, Context context, EchoRecord record, String fallbackType) {
        helper.openDailyReport(context, record, fallbackType);
    }

    static boolean matchesCurrentAccount(String expectedAccountScope) {
        return isCurrentAccountKey(expectedAccountScope);
    }

    static boolean isSuccessfulCode(String code) {
        return isSuccessCode(code);
    }

    /**
     * Needs a non-empty task id and a usable context. It opens the main page rather than a report
     * when nobody is logged in or the push belongs to another account.
     */
    private void handlePeriodicReport(Context context, PeriodicReportPushInfo pushInfo) {
        // A null context falls back to the application context, and the method returns if that is
        // also null.
        Context activityContext = context == null ? ElsaviaTjApplication.getAppContext() : context;
        if (activityContext == null || pushInfo == null || TextUtils.isEmpty(pushInfo.getTaskId())) {
            return;
        }
        if (!AccountManager.getInstance().isLogin()) {
            AppLogger.warn("PushMessageHelper", "periodic report push received before login");
            openMainPage(activityContext);
            return;
        }
        String currentUserId = AccountManager.getInstance().getmUserid();
        if (!PeriodicReportPushInfo.isSameUser(pushInfo.getUserId(), currentUserId)) {
            AppLogger.warn("PushMessageHelper", "periodic report push ignored for account mismatch");
            openMainPage(activityContext);
            return;
        }
        String taskId = pushInfo.getTaskId();
        // The scope string must match the one built in isCurrentAccountKey and the one the store
        // and merger key records by, or both lookups below miss.
        String accountScope = "account:" + currentUserId;

        // A report already stored for this account and task is opened at once, with no network
        // request.
        EchoRecord existingRecord = EchoRecordStore.getInstance().findActive(accountScope, taskId);
        if (existingRecord != null) {
            openDailyReport(activityContext, existingRecord, pushInfo.getReportType());
            return;
        }

        ElsaviaApiClient.getInstance()
                .getPeriodicReport(taskId)
                .subscribe(new Consumer<ResponseData<PeriodicReportDto>>() {
                    @Override
                    public void accept(ResponseData<PeriodicReportDto> response) {
                        // The account is checked again when the response arrives, because the user
                        // may have logged out or switched accounts while the request was in
                        // flight.
                        if (!PushMessageHelper.matchesCurrentAccount(accountScope)) {
                            AppLogger.warn("PushMessageHelper", "periodic report response ignored after account change");
                            return;
                        }
                        // A success code with an empty body still counts as a failure. Nothing
                        // opens and the failure is only logged.
                        if (response == null || !PushMessageHelper.isSuccessfulCode(response.getCode()) || response.getBiz() == null) {
                            AppLogger.warn("PushMessageHelper", "periodic report detail response failed: " + (response == null ? "null" : response.getCode()));
                            return;
                        }
                        PeriodicReportDto responseBiz = response.getBiz();
                        // The report must be for the requested task and must save. It is then read
                        // back from the store, so the screen shows the stored record, which
                        // carries the account scope and record key that openDailyReport needs.
                        if (responseBiz == null || !taskId.equals(responseBiz.getTaskId())
                                || !new EchoRecordMerger().savePushedReport(accountScope, responseBiz)) {
                            AppLogger.warn("PushMessageHelper", "periodic report detail missing or save failed: " + taskId);
                            return;
                        }
                        EchoRecord responseRecord = EchoRecordStore.getInstance().findActive(accountScope, taskId);
                        // If the store returns no active record after saving, nothing opens.
                        if (responseRecord != null) {
                            PushMessageHelper.openReportFromPush(PushMessageHelper.this, activityContext, responseRecord, pushInfo.getReportType());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        // A network error is only logged, and the user stays on the current
                        // screen.
                        AppLogger.warn("PushMessageHelper", "periodic report detail request failed: " + taskId);
                    }
                });
    }

    /**
     * For scope "account:42", this returns true only while someone is logged in and getmUserid
     * returns "42".
     */
    private static boolean isCurrentAccountKey(String accountScope) {
        return AccountManager.getInstance().isLogin()
                && accountScope.equals("account:" + AccountManager.getInstance().getmUserid());
    }

    /**
     * Both "0" and "000000" count as success. Any other code, including null, counts as failure.
     */
    private static boolean isSuccessCode(String code) {
        return "0".equals(code) || "000000".equals(code);
    }

    /**
     * These flags clear any activities above an existing main page and reuse it rather than
     * stacking a new copy. Every fallback to the main page also reports event AP00008.
     */
    private void openMainPage(Context context) {
        Intent intent = new Intent(context, NewMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        IDataUtils.reportSimpleEventWithModule(context, "AP00008", "AP0");
    }

    /**
     * Carries the push type, target page, offline flag and order details as extras for the main
     * page to act on. Unlike openMainPage, it reports no event itself.
     */
    private void openMainPageWithExtras(Context context, String page, String fileId, String orderId, String type, boolean offline, String orderType) {
        Intent intent = new Intent(context, NewMainActivity.class);
        intent.putExtra("key_type", type);
        intent.putExtra("key_push_page", page);
        intent.putExtra("key_offline", offline);

        intent.putExtra("file_id", fileId);
        intent.putExtra("order_id", orderId);
        intent.putExtra("order_type", orderType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Uses the record's own type if it normalises to a non-empty value, then the push's fallback
     * type, then "daily". So a record with no type and a push saying "WEEKLY" opens as whatever
     * "WEEKLY" normalises to.
     */
    private void openDailyReport(Context context, EchoRecord record, String fallbackType) {
        String type = ReportRecordFactory.normalizeType(record.getType());
        if (TextUtils.isEmpty(type)) {
            type = ReportRecordFactory.normalizeType(fallbackType);
        }
        if (TextUtils.isEmpty(type)) {
            type = "daily";
        }
        // Both calls always run. A sync event is posted only when at least one of them reports a
        // change, so observers do not refresh for a report that was already read and cleared.
        boolean readMarked = EchoRecordStore.getInstance().markReadAndConsumed(record.getAccountScope(), record.getTaskId());
        boolean removedFromCache = KeyValueCache.removeIfMatches(record.getAccountScope(), record.getRecordKey());
        if (readMarked || removedFromCache) {
            EventBus.getDefault().post(new FileSyncEvent(record.getAccountScope(), record.getTaskId()));
        }
        // The share data is built from the record as it was fetched, before the read marks above.
        String shareData = new Gson().toJson(ReportJsonBuilder.buildShareData(record));
        PushReportTracker.trackReportType(type);
        DailyReportActivity.start(context, shareData, type, record.getTaskId());
    }

    /**
     * 处理推送消息（解析消息，进行页面跳转）
     */
    public void handlePushMessage(Context context, String msg, boolean offline) {
        // The raw message is logged in full before any check.
        AppLogger.error("PushMessageHelper",  "msg ==  " + msg);
        //推送点击上报
        IDataUtils.reportSimpleEventWithModule(context, "AP00003", "AP0");

        // The click event above is reported even for an empty message.
        if (TextUtils.isEmpty(msg)) {
            AppLogger.error("PushMessageHelper", "push msg is null, return");
            return;
        }

        //当前录音或视频中的，不处理
        boolean isRecodeing = ActivityStack.isActivityRunning(RecordTranslateActivity.class.getName());
        boolean isVedioRecodeing = ActivityStack.isActivityRunning(RealTimeTransferActivity.class.getName());
        if(isRecodeing || isVedioRecodeing){
            AppLogger.debug("PushMessageHelper", "current is recording or vedio ing, return");
            return;
        }

        // Periodic-report pushes are checked first, and only messages that parse returns null for
        // reach the PushInfo parsing below.
        PeriodicReportPushInfo periodicReportPushInfo = PeriodicReportPushInfo.parse(msg);
        if (periodicReportPushInfo != null) {
            handlePeriodicReport(context, periodicReportPushInfo);
            return;
        }

        // A message that Gson cannot parse is treated like one with no extra and opens the main
        // page.
        Gson gsonBuilder = new GsonBuilder().create();
        PushInfo pushInfo;
        try {
            pushInfo = gsonBuilder.fromJson(msg, PushInfo.class);
        } catch (JsonParseException e) {
            AppLogger.error("PushMessageHelper", "push msg parse failed: " + e.getMessage());
            pushInfo = null;
        }
        PushInfo.ExtraBean extra = pushInfo == null ? null : pushInfo.getExtra();
        if (extra == null) {
            openMainPage(context);
            return;
        }
        String type = extra.getType();
        if (TextUtils.isEmpty(type)) {
            openMainPage(context);
            AppLogger.debug("PushMessageHelper", "type is empty, return");
            return;
        }

        String url;
        String title;
        String subtitle;
        String fileId;
        String orderId;
        String page;
        String orderType;
        // Types "2" and "3" open the main page with the same extras and differ only in the event
        // they report. Any other type falls back to the plain main page.
        switch (type) {
            case "1"://打开页面
                url = extra.getUrl();
                title = extra.getTitle();
                subtitle = extra.getSubTitle();
                // A web target needs both a URL and a title. The subtitle may be empty, and if
                // either required value is missing the plain main page opens instead.
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)) {
                    AppLogger.debug("PushMessageHelper", "url not empty " + url);
                    // Only in this branch is a null context replaced with the application context
                    // before the activity starts.
                    if(context == null){
                        context = ElsaviaTjApplication.getAppContext();
                    }
                    Intent intent = new Intent(context, NewMainActivity.class);
                    intent.putExtra("key_type", type);
                    intent.putExtra("key_push_url", url);
                    intent.putExtra("key_push_title", title);
                    intent.putExtra("key_push_subtitle", subtitle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                    //推送在打开第三页面时数据上报
                    IDataUtils.reportSimpleEventWithModule(context, "AP00004", "AP0");
                } else {
                    openMainPage(context);
                }
                break;

            // The offline flag passed to handlePushMessage is forwarded here with the page, file,
            // order id and order type.
            case "2":
                page = extra.getPage();
                fileId = extra.getFileID();
                orderId = extra.getOrderID();
                orderType = extra.getOrderType();
                openMainPageWithExtras(context, page, fileId, orderId, type, offline, orderType);
                IDataUtils.reportSimpleEventWithModule(context, "AP00005", "AP0");
                break;

            // Apart from reporting AP00006 instead of AP00005, this matches case "2".
            case "3":
                page = extra.getPage();
                fileId = extra.getFileID();
                orderId = extra.getOrderID();
                orderType = extra.getOrderType();
                openMainPageWithExtras(context, page, fileId, orderId, type, offline, orderType);
                IDataUtils.reportSimpleEventWithModule(context, "AP00006", "AP0");
                break;

            default:
                openMainPage(context);
                break;
        }
    }
}
