/*
 * Turns a numeric request code plus a JSON-string parameter into a background network task. The
 * static sendRequest and sendListenerRequest entries lazily create one shared instance, then
 * switch on the code to a private builder. Most builders parse the parameter, pull routing fields
 * such as requestUrl, X-ctrace-id or body out of it, and choose or assemble a URL. Each builder
 * ends in a one-line helper that hands code, URL, body, callback and optional headers to a
 * TaskManager factory method, and that method's long result goes back to the caller. Builders
 * return 0 when the parameter is not valid JSON, and codes without a case fall through to a
 * generic event task.
 */
package app.parse;

import android.text.TextUtils;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.AppUtils;
import com.elsavia.tjapp.utils.setting.SettingsFactory;

import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import log.AppLogger;
import tasks.TaskManager;
import app.callback3.BaseResultCallback;
import app.callback3.BinaryResultCallback;
import app.callback3.StringResultCallback;
import app.callback3.UploadProgressCallback;

/**
 * api请求管理类
 */
public class ApiRequestManager {
    /**
     * Lazily created shared instance; volatile so that the double-checked locking in both static
     * entries sees a fully built object. The class keeps no other state, so every request goes
     * through this one object.
     */
    private static volatile ApiRequestManager instance;

    /**
     * Public entry for all non-upload requests. The result is whatever the selected builder
     * returns: the TaskManager value on success, or 0 when a builder fails to parse param as JSON.
     * callBack must match the subtype a builder casts to: code 1007 needs a BinaryResultCallback
     * and 200200 a StringResultCallback, otherwise the cast throws ClassCastException.
     */
    public static long sendRequest(int code, String param, BaseResultCallback callBack) {
        // Double-checked locking: the unsynchronized check keeps the common path lock-free, and
        // the second check inside the lock stops two threads that both saw null from creating two
        // instances.
        if (null == instance) {
            synchronized (ApiRequestManager.class) {
                if (null == instance) instance = new ApiRequestManager();
            }
        }
        // Codes are grouped by which builder understands their parameter shape; moving a code to
        // another group changes which JSON keys are read and which TaskManager factory runs it.
        switch (code) {
            // The parameter carries its target in requestUrl; the key is stripped and the rest
            // goes to the file-task factory.
            case 111:
            case 1005:
            case 2012:
            case 2014:
            case 2017:
            case 2020:
            case 2021:
            case 2026:
            case 3002:
            case 3007:
            case 3010:
            case 3011:
            case 3020:
            case 4001:
            case 4002:
            case 4004:
            case 4005:
            case 4008:
            case 4009:
            case 7006:
            case 7007:
            case 7009:
            case 7011:
            case 7013:
            case 7014:
            case 10041:
            case 11103:
            case 11201:
            case 20034:
            case 20102:
            case 20202:
            case 20207:
            case 20210:
            case 20311:
            case 22000:
            case 22001:
            case 30008:
            case 30014:
            case 30015:
            case 40008:
                return instance.sendUrlRequest(code, param, callBack);
            // Same requestUrl extraction, but sent through the session-task factory.
            case 1001:
            case 1006:
            case 1111:
            case 1112:
            case 2013:
            case 2018:
            case 2019:
            case 3001:
            case 3012:
            case 4010:
            case 7005:
            case 7008:
            case 7010:
            case 7012:
            case 7015:
            case 9002:
            case 10031:
            case 10081:
            case 11104:
            case 20208:
            case 20310:
            case 20312:
            case 30012:
            case 30013:
            case 90005:
                return instance.sendWithUrlField(code, param, callBack);
            // Same requestUrl extraction, sent through the media-session factory.
            case 1004:
            case 1009:
            case 20205:
            case 20222:
                return instance.sendWithUrlQuery(code, param, callBack);
            // Login captcha: here param is a path segment, not JSON.
            case 1007:
                return instance.requestLogin(param, callBack);
            case 1110:
                return instance.getBanners(callBack);
            case 2004:
                return instance.getTranscriptOrder(code, param, callBack);
            case 2005:
                return instance.cancelTranscriptOrder(code, param, callBack);
            // requestUrl and X-ctrace-id are both extracted, and the trace id travels as a header
            // through the session factory with headers.
            case 2007:
            case 20201:
            case 20203:
            case 20204:
            case 30005:
            case 30006:
            case 30010:
                return instance.sendWithTraceAndUrl(code, param, callBack);
            // These codes skip all parsing; the raw param goes to the download starter together
            // with the code.
            case 2008:
            case 22008:
                return instance.sendGeneric(code, param, callBack);
            case 2009:
            case 22009:
                return instance.sendGenericAlt(code, param, callBack);
            case 2023:
            case 2024:
            case 20209:
            case 22002:
            case 22003:
                return instance.sendWithCodeTraceHeader(code, param, callBack);
            // Only the value under the body key is sent; other keys are dropped.
            case 2027:
            case 4003:
            case 7004:
            case 30001:
            case 30003:
                return instance.sendWithBody(code, param, callBack);
            // Order-payment and coupon codes build their URLs from orderId rather than from
            // requestUrl.
            case 3003:
                return instance.payTestOrder(code, param, callBack);
            case 3006:
                return instance.payTranscriptOrder(code, param, callBack);
            case 3008:
                return instance.sendWithOrderUrl(code, param, callBack);
            case 3009:
                return instance.getAvailableCoupons(code, param, callBack);
            // These explicit cases take the same requestUrl path as the first group, passing a
            // code equal to the case label.
            case 4012:
                return instance.sendUrlRequest(4012, param, callBack);
            case 9001:
                return instance.checkAppVersion(callBack);
            case 9003:
                return instance.getConfigurations(code, param, callBack);
            case 9005:
                return instance.checkHardwareVersion(callBack);
            case 10055:
                return instance.sendSimpleWithHeaders(param, callBack);
            case 11101:
                return instance.sendUrlRequest(11101, param, callBack);
            case 11102:
                return instance.sendPlainRequest(param, callBack);
            case 12001:
                return instance.sendUrlRequest(12001, param, callBack);
            case 20011:
                return instance.sendWithQueryUrl(param, callBack);
            case 20022:
                return instance.sendWithTraceHeader(param, callBack);
            case 20033:
                return instance.sendWithRequestUrl(param, callBack);
            case 20044:
                return instance.sendWithUrlOnly(param, callBack);
            case 20066:
                return instance.sendRawRequest(param, callBack);
            case 20099:
                return instance.sendWithUrlField(20099, param, callBack);
            case 20100:
                return instance.sendTranscriptResult(param, callBack);
            case 22005:
                return instance.testPayment(code, param, callBack);
            case 22006:
                // Code 22006 is sent as DELETE, with requestUrl stripped from the body.
                return instance.dispatchWithUrlParams(code, "DELETE", param, callBack);
            // body, requestUrl and the trace header are extracted, then sent via the session
            // factory with headers.
            case 30002:
            case 30004:
            case 30009:
            case 30011:
                return instance.sendWithBodyAndTrace(code, param, callBack);
            // body, requestUrl and the trace header are extracted, then sent via the media-session
            // factory with headers.
            case 30007:
                return instance.sendWithBodyAndUrl(code, param, callBack);
            // Store and product endpoints build fixed URLs from param instead of reading
            // requestUrl.
            case 44001:
                return instance.getStoreOrders(param, callBack);
            case 44002:
                return instance.getStoreOrder(param, callBack);
            case 44003:
                return instance.createStoreOrder(param, callBack);
            case 44004:
                return instance.payStoreOrder(param, callBack);
            case 44005:
                return instance.getProductDetail(param, callBack);
            case 44006:
                return instance.getProducts(param, callBack);
            case 44007:
                return instance.getProductCoupons(param, callBack);
            case 55002:
                return instance.fetchTranslationResult(param, callBack);
            case 55003:
                return instance.getDocumentStatus(param, callBack);
            case 55004:
                return instance.translateDocument(param, callBack);
            case 200200:
                // The cast requires a StringResultCallback.
                return instance.sendWithMethodType(code, param, (StringResultCallback) callBack);
            case 990000:
                return instance.getInvoices(param, callBack);
            case 990001:
                return instance.getInvoiceTitles(param, callBack);
            case 990002:
                return instance.createInvoiceOrder(param, callBack);
            case 990003:
                return instance.getInvoiceRecipients(param, callBack);
            case 990004:
                return instance.getInvoiceOrders(param, callBack);
            case 990005:
                return instance.getInvoice(param, callBack);
            case 990007:
                return instance.quickTranslate(param, callBack);
            default:
                // Any code not listed above goes unparsed to the event-task factory with only
                // code, param and callback, so a new code that needs URL handling must get its own
                // case.
                return instance.dispatchDefault(code, param, callBack);
        }
    }

    /**
     * Entry for requests that report upload progress, with the same lazy creation of the instance.
     * Only code 2006 is recognized; every other code returns -1 without creating a task, a value
     * distinct from the 0 that parse failures return in sendRequest.
     */
    public static long sendListenerRequest(int code, String param, UploadProgressCallback callBack) {
        if (null == instance) {
            synchronized (ApiRequestManager.class) {
                if (null == instance) instance = new ApiRequestManager();
            }
        }
        switch (code) {
            case 2006: {
                return instance.dispatchListener(param, callBack);
            }
            default:
                return -1;
        }
    }

    /**
     * Forwards to the track-task factory with an extra boolean; only sendPlainRequest uses it,
     * passing true.
     */
    private long dispatchWithFlag(int i, String param, BaseResultCallback resultCallBack, String requestUrl, boolean flag) {
        return TaskManager.getInstance().createTrackTask(i, requestUrl, param, resultCallBack, flag);
    }

    /**
     * Code 20044: requestUrl is moved out of the JSON and the remaining object becomes the body.
     * Example: {requestUrl: u, a: 1} sends body {a: 1} to u. Without requestUrl, the original
     * string is sent unchanged to an empty URL.
     */
    private long sendWithUrlOnly(String body, BaseResultCallback callback) {
        String url = "";
        try {
            JSONObject params = new JSONObject(body);
            if (params.has("requestUrl")) {
                url = params.getString("requestUrl");
                params.remove("requestUrl");
                // The object is re-serialized only after the removal, so requestUrl stays out of
                // the body.
                body = params.toString();
            }
        } catch (JSONException e) {
            AppLogger.error("请求无规定url", "---");
            e.printStackTrace();
            // 0 tells the caller the parameter was not JSON; no task is created.
            return 0;
        }
        return dispatchPlain(20044, body, callback, url);
    }

    /**
     * Shared by many codes and by checkAppVersion: strips requestUrl and sends the rest through
     * the session-task factory under the caller's code.
     */
    private long sendWithUrlField(int i, String param, BaseResultCallback resultCallBack) {
        String requestUrl = "";
        try {
            JSONObject params = new JSONObject(param);
            if (params.has("requestUrl")) {
                requestUrl = params.getString("requestUrl");
                params.remove("requestUrl");
                param = params.toString();
            }
        } catch (JSONException e) {
            AppLogger.error("请求无规定url", "---");
            e.printStackTrace();
            return 0;
        }
        return dispatchPlain(i, param, resultCallBack, requestUrl);
    }

    /**
     * Code 20022: besides requestUrl, copies X-ctrace-id into a header object that is passed to
     * the header-aware file-task overload.
     */
    private long sendWithTraceHeader(String param, BaseResultCallback resultCallBack) {
        String requestUrl = "";
        // Starts empty, so a missing trace id still yields an empty header object rather than
        // null.
        JSONObject headerMap = new JSONObject();

        try {
            JSONObject params = new JSONObject(param);

            if (params.has("requestUrl")) {
                requestUrl = params.getString("requestUrl");
                params.remove("requestUrl");
                param = params.toString();
            }

            if (params.has("X-ctrace-id")) {
                headerMap.put("X-ctrace-id", params.getString("X-ctrace-id"));
                params.remove("X-ctrace-id");
            }
        } catch (JSONException e) {
            AppLogger.error("请求无规定url", "---");
            e.printStackTrace();
            return 0;
        }
        return sendRequest(20022, param, resultCallBack, requestUrl, headerMap);
    }

    private long getProducts(String param, BaseResultCallback callback) {
        if (TextUtils.isEmpty(param)) {
            param = "";
        }
        // Products are listed with a fixed query (limit 500, offset 0), and the request carries a
        // null body.
        String url = "https://api.service.example/XFTJAppAdaptService/v1/products?limit=500&isNormalProducts=1&offset=0&client=2";
        return sendRequest(44006, null, callback, url);
    }

    /**
     * param is the product identifier, placed straight into the path before availableCoupons; no
     * JSON is parsed.
     */
    private long getProductCoupons(String param, BaseResultCallback resultCallBack) {
        String requestUrl = "https://api.service.example/StoreOrderService/v1/products/" + param + "/availableCoupons";
        return sendRequest(44007, null, resultCallBack, requestUrl);
    }


    /**
     * Reads orderId for the pay path but still sends the whole parameter as the body. Any parse
     * error is swallowed and leaves orderId empty, which produces an empty path segment before
     * /pay.
     */
    private long payStoreOrder(String param, BaseResultCallback resultCallBack) {
        String orderId = "";
        try {
            JSONObject params = new JSONObject(param);
            if (params.has("orderId")) {
                orderId = params.getString("orderId");
            }
        } catch (Exception e) {

        }
        String url = "https://api.service.example/XFTJAppAdaptService/v1/storeOrders/" + orderId + "/pay";
        return dispatchPlain(44004, param, resultCallBack, url);
    }

    /**
     * param is the order id used as the last path segment; null or empty becomes an empty string,
     * so the URL never contains the text null.
     */
    private long getStoreOrder(String param, BaseResultCallback resultCallBack) {
        if (TextUtils.isEmpty(param)) {
            param = "";
        }

        String url = "https://api.service.example/XFTJAppAdaptService/v1/storeOrders/" + param;
        return sendRequest(44002, null, resultCallBack, url);
    }

    /**
     * param is a ready-made query string appended after the question mark, e.g. limit=10&offset=0
     * gives storeOrders?limit=10&offset=0; it is not encoded here.
     */
    private long getStoreOrders(String param, BaseResultCallback resultCallBack) {
        if (TextUtils.isEmpty(param)) {
            param = "";
        }
        String url = "https://api.service.example/XFTJAppAdaptService/v1/storeOrders?" + param;
        return sendRequest(44001, null, resultCallBack, url);
    }

    /**
     * The parameter goes unchanged as the body to the store-orders collection through the session
     * factory.
     */
    private long createStoreOrder(String param, BaseResultCallback callBack) {
        return dispatchPlain(44003, param, callBack, "https://api.service.example/XFTJAppAdaptService/v1/storeOrders");
    }

    /**
     * Builds products/{productId} with an optional couponId query. Example: {productId: p1,
     * couponId: c2} gives products/p1?couponId=c2. param must be JSON; a bare id fails parsing and
     * returns 0.
     */
    private long getProductDetail(String param, BaseResultCallback resultCallBack) {
        String requestUrl = "";
        // without a productId the raw parameter is used as the path
        String productId = param;
        String couponId = "";
        try {
            JSONObject params = new JSONObject(param);
            if (params.has("productId")) {
                productId = params.getString("productId");
            }
            if (params.has("couponId")) {
                couponId = params.getString("couponId");
                productId = productId + "?couponId=" + couponId;
            }
        } catch (JSONException e) {
            AppLogger.error("请求无规定url", "---");
            e.printStackTrace();
            return 0;
        }

        requestUrl = "https://api.service.example/XFTJAppAdaptService/v1/products/" + productId;
        return sendRequest(44005, null, resultCallBack, requestUrl);
    }

    /**
     * Public, but normally reached through code 1007; the parameter becomes the last segment of
     * the captcha login path.
     */
    public long requestLogin(String param, BaseResultCallback callback) {
        return sendLoginCaptcha(1007, param, callback);
    }

    /**
     * Sends a null body via the send-task factory; resultCallBack must be a BinaryResultCallback
     * or the cast throws.
     */
    private long sendLoginCaptcha(int i, String param, BaseResultCallback resultCallBack) {
        AccountManager.getInstance().getmSid();
        String url = "https://api.service.example/AccountService/v1/captcha/login/" + param;
        return dispatchWithCallback(i, null, (BinaryResultCallback) resultCallBack, url);
    }

    /**
     * The send-task factory takes the URL before the callback and the body last, an argument order
     * different from the other helpers.
     */
    private long dispatchWithCallback(int i, String param, BinaryResultCallback resultCallBack, String requestUrl) {
        return TaskManager.getInstance().createSendTask(i, requestUrl, resultCallBack, param);
    }

    /**
     * Extracts requestUrl and moves X-ctrace-id into the header object, then uses the header-aware
     * file-task overload.
     */
    private long sendWithCodeTraceHeader(int i, String param, BaseResultCallback resultCallBack) {
        String requestUrl = "";
        JSONObject headerMap = new JSONObject();

        try {
            JSONObject params = new JSONObject(param);

            if (params.has("requestUrl")) {
                requestUrl = params.getString("requestUrl");
                params.remove("requestUrl");
            }

            if (params.has("X-ctrace-id")) {
                headerMap.put("X-ctrace-id", params.getString("X-ctrace-id"));
                params.remove("X-ctrace-id");
            }
        } catch (JSONException e) {
            AppLogger.error("请求无规定url", "---");
            e.printStackTrace();
            return 0;
        }
        return sendRequest(i, param, resultCallBack, requestUrl, headerMap);
    }

    /**
     * The invoice list endpoints share one shape: param is an optional, unencoded query string
     * appended after ?, and null or empty leaves a bare ? at the end.
     */
    private long getInvoiceTitles(String param, BaseResultCallback resultCallBack) {
        if (TextUtils.isEmpty(param)) {
            param = "";
        }
        String url = "https://api.service.example/InvoiceService/v1/titles?" + param;
        return sendRequest(990001, null, resultCallBack, url);
    }

    private long getInvoiceRecipients(String param, BaseResultCallback resultCallBack) {
        if (TextUtils.isEmpty(param)) {
            param = "";
        }
        String url = "https://api.service.example/InvoiceService/v1/recipients?" + param;
        return sendRequest(990003, null, resultCallBack, url);
    }

    private long getInvoiceOrders(String param, BaseResultCallback resultCallBack) {
        if (TextUtils.isEmpty(param)) {
            param = "";
        }
        String url = "https://api.service.example/InvoiceService/v1/invoiceOrders?" + param;
        return sendRequest(990004, null, resultCallBack, url);
    }

    private long getInvoices(String param, BaseResultCallback resultCallBack) {
        if (TextUtils.isEmpty(param)) {
            param = "";
        }
        String url = "https://api.service.example/InvoiceService/v1/invoices?" + param;
        return sendRequest(990000, null, resultCallBack, url);
    }

    /**
     * param is a single invoice id used as a path segment, with the body null.
     */
    private long getInvoice(String param, BaseResultCallback resultCallBack) {
        if (TextUtils.isEmpty(param)) {
            param = "";
        }
        String url = "https://api.service.example/InvoiceService/v1/invoices/" + param;
        return sendRequest(990005, null, resultCallBack, url);
    }

    /**
     * The parameter is sent unchanged as the body for invoice order creation.
     */
    private long createInvoiceOrder(String param, BaseResultCallback resultCallBack) {
        String url = "https://api.service.example/InvoiceService/v1/invoiceOrders";
        return dispatchPlain(990002, param, resultCallBack, url);
    }

    /**
     * Code 11102: the same requestUrl stripping as sendUrlRequest, but dispatched through the
     * track-task factory with the flag set to true.
     */
    private long sendPlainRequest(String param, BaseResultCallback resultCallBack) {
        String requestUrl = "";
        try {
            JSONObject params = new JSONObject(param);
            if (params.has("requestUrl")) {
                requestUrl = params.getString("requestUrl");
                params.remove("requestUrl");
                param = params.toString();
            }

        } catch (JSONException e) {
            AppLogger.error("请求无规定url", "---");
            e.printStackTrace();
            return 0;
        }

        return dispatchWithFlag(11102, param, resultCallBack, requestUrl, true);
    }

    /**
     * Core builder for the largest code group. Example: {requestUrl: u, page: 2} sends body {page:
     * 2} to u via the file-task factory. Without requestUrl the URL is empty and param is sent as
     * received.
     */
    private long sendUrlRequest(int i, String param, BaseResultCallback resultCallBack) {
        String requestUrl = "";
        try {
            JSONObject params = new JSONObject(param);
            if (params.has("requestUrl")) {
                requestUrl = params.getString("requestUrl");
                params.remove("requestUrl");
                param = params.toString();
            }

        } catch (JSONException e) {
            AppLogger.error("请求无规定url", "---");
            e.printStackTrace();
            return 0;
        }

        return sendRequest(i, param, resultCallBack, requestUrl);
    }

    /**
     * Session-task factory: the URL comes before the body, unlike sendRequest, where the body
     * comes first.
     */
    private long dispatchPlain(int i, String param, BaseResultCallback resultCallBack, String requestUrl) {
        return TaskManager.getInstance().createSessionTask(i, requestUrl, param, resultCallBack);
    }

    /**
     * Session factory variant that also receives the header JSON.
     */
    private long dispatchWithHeaders(int i, String param, BaseResultCallback resultCallBack, String requestUrl, JSONObject headers) {
        return TaskManager.getInstance().createSessionTaskWithParams(i, requestUrl, param, resultCallBack, headers);
    }

    /**
     * File-task factory overload without headers; note the param-before-URL argument order.
     */
    private long sendRequest(int i, String param, BaseResultCallback resultCallBack, String requestUrl) {
        return TaskManager.getInstance().createFileTask(i, param, resultCallBack, requestUrl);
    }

    /**
     * Cancels the order named by the first entry of orderIds; later entries do not affect the URL
     * but stay in the body. Example: {orderIds: [A, B]} yields transcriptOrders/A/cancel. A parse
     * error or a missing array is only printed, and the request still goes out with an empty id.
     */
    private long cancelTranscriptOrder(int i, String param, BaseResultCallback callback) {
        String orderId = "";
        try {
            JSONObject params;
            params = new JSONObject(param);

            JSONArray orderIds = params.getJSONArray("orderIds");
            if (orderIds != null && orderIds.length() != 0) {
                orderId = orderIds.getString(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://api.service.example/TranscriptOrderService/v1/transcriptOrders/" + orderId + "/cancel";
        return dispatchPlain(i, param, callback, url);
    }

    /**
     * Same first-orderId rule as cancelTranscriptOrder, but fetches the order itself through the
     * record-task factory.
     */
    private long getTranscriptOrder(int i, String param, BaseResultCallback callback) {

        String orderId = "";
        try {
            JSONObject params;
            params = new JSONObject(param);

            JSONArray orderIds = params.getJSONArray("orderIds");
            if (orderIds != null && orderIds.length() != 0) {
                orderId = orderIds.getString(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://api.service.example/TranscriptOrderService/v1/transcriptOrders/" + orderId;
        return dispatchGet(i, param, callback, url);
    }

    /**
     * Header-aware file-task overload; headerMap holds the X-ctrace-id entry when the builder
     * found one and is empty otherwise.
     */
    private long sendRequest(int i, String param, BaseResultCallback resultCallBack, String requestUrl, JSONObject headerMap) {
        return TaskManager.getInstance().createFileTask(i, param, resultCallBack, requestUrl, headerMap);
    }

    /**
     * Offline-task factory that takes an explicit method name and needs a StringResultCallback.
     */
    private long dispatchWithMethod(int i, String method, String param, StringResultCallback resultCallBack, String requestUrl) {
        return TaskManager.getInstance().createOfflineTask(i, method, param, resultCallBack, requestUrl);
    }

    /**
     * Media-task factory; only sendTranscriptResult uses it.
     */
    private long dispatchPost(int i, String param, BaseResultCallback resultCallBack, String requestUrl) {
        return TaskManager.getInstance().createMediaTask(i, requestUrl, param, resultCallBack);
    }

    /**
     * Code 3008: with orderId the URL targets that order's availableQuotas; without it the bare
     * collection URL is used. The full parameter is sent as the body.
     */
    private long sendWithOrderUrl(int code, String param, BaseResultCallback callback) {
        String url = "";
        try {
            JSONObject params = new JSONObject(param);

            if (params.has("orderId")) {
                url = "https://api.service.example/TranscriptOrderService/v1/transcriptOrders/" + params.getString("orderId") + "/availableQuotas";
            } else {
                url = "https://api.service.example/TranscriptOrderService/v1/transcriptOrders/";
            }

        } catch (JSONException e) {
            AppLogger.error("请求无规定url", "---");
            e.printStackTrace();
            return 0;
        }

        return sendRequest(code, param, callback, url);
    }

    /**
     * Record-task factory; the body comes before the URL.
     */
    private long dispatchGet(int i, String param, BaseResultCallback resultCallBack, String requestUrl) {
        return TaskManager.getInstance().createRecordTask(i, param, resultCallBack, requestUrl);
    }

    /**
     * Both this method and sendGenericAlt call the same downloader; the codes routed to each
     * differ only in the code value passed along.
     */
    private long sendGeneric(int i, String param, BaseResultCallback callBack) {
        return dispatchTask(i, param, callBack);
    }

    private long sendGenericAlt(int i, String param, BaseResultCallback callBack) {
        return dispatchTask(i, param, callBack);
    }

    private long dispatchTask(int i, String param, BaseResultCallback callBack) {
        return TaskManager.getInstance().startFileDownload(i, param, callBack);
    }

    /**
     * The upload starter receives no code and no URL, only the parameter and the progress
     * callback.
     */
    private long dispatchListener(String param, UploadProgressCallback resultCallBack) {
        return TaskManager.getInstance().startSessionUpload(param, resultCallBack);
    }

    /**
     * Banner request with a fixed query string and an empty, non-null body.
     */
    private long getBanners(BaseResultCallback resultCallBack) {
        String url = "https://api.service.example/ConfigService/v2/banners?showLoc=REC-ANDROID-HOMEPAGE&clientVersion=7.0.5297";
        return sendRequest(1110, "", resultCallBack, url);
    }

    /**
     * Fallback for unlisted codes: the event-task factory gets only code, parameter and callback.
     */
    private long dispatchDefault(int i, String param, BaseResultCallback callBack) {
        return TaskManager.getInstance().createEventTask(i, param, callBack);
    }

    /**
     * The parameter is sent unchanged as the quick-translate body.
     */
    private long quickTranslate(String param, BaseResultCallback callBack) {
        String requestUrl = "https://api.service.example/TranslationService/v1/quickTranslate";
        return dispatchPlain(990007, param, callBack, requestUrl);
    }

    /**
     * Code 20066: no code or URL is passed; the uploader gets only the raw parameter.
     */
    private long sendRawRequest(String param, BaseResultCallback resultCallBack) {
        return TaskManager.getInstance().startFileUpload(param, resultCallBack);
    }

    /**
     * Code 20100: after requestUrl is stripped, a transcriptResult value, if present, replaces the
     * whole body. Example: {requestUrl: u, transcriptResult: T, x: 1} sends T alone to u. The
     * substitution only happens when requestUrl is present.
     */
    private long sendTranscriptResult(String param, BaseResultCallback resultCallBack) {
        String requestUrl = "";
        try {
            JSONObject params = new JSONObject(param);
            if (params.has("requestUrl")) {
                requestUrl = params.getString("requestUrl");
                params.remove("requestUrl");
                param = params.toString();
                if (params.has("transcriptResult")) {
                    param = params.getString("transcriptResult").toString();
                }
            }
        } catch (JSONException e) {
            AppLogger.error("请求无规定url", "---");
            e.printStackTrace();
            return 0;
        }

        return dispatchPost(20100, param, resultCallBack, requestUrl);
    }

    // 请求生成翻译结果
    private long translateDocument(String param, BaseResultCallback resultCallBack) {
        // param must be body-hyphen-documentId, e.g. B-42 sends body B to documents/42/translate?.
        // Without a hyphen, params[1] throws ArrayIndexOutOfBoundsException. A body containing a
        // hyphen is cut short, because only the first two pieces are used.
        String params[] = param.split("-");
        String requestUrl = "https://api.service.example/TranslationService/v1/documents/" + params[1] + "/translate?";
        return dispatchPlain(55004, params[0], resultCallBack, requestUrl);
    }

    // 文档翻译结果获取结果
    private long fetchTranslationResult(String param, BaseResultCallback resultCallBack) {
        // No URL is built; the document downloader receives the raw parameter and code 55002.
        return dispatchNoUrl(55002, param, resultCallBack);
    }

    private long getDocumentStatus(String param, BaseResultCallback callback) {
        String params = "";
        // param is the document id in the path, and the body is an empty string.
        String requestUrl = "https://api.service.example/TranslationService/v1/documents/" + param + "/status";
        return sendRequest(55003, params, callback, requestUrl);
    }

    /**
     * Code 20011: the requestUrl value is discarded, and every other key becomes a URL-encoded
     * query parameter on the fixed transcript-orders URL. Example: {requestUrl: u, page: 1, q: a
     * b} gives transcriptOrders?page=1&q=a+b, in the key order of the JSONObject's iteration. The
     * stripped JSON is also sent as the body.
     */
    private long sendWithQueryUrl(String param, BaseResultCallback resultCallBack) {
        String requestUrl = "https://api.service.example/TranscriptOrderService/v1/transcriptOrders";
        try {
            JSONObject params = new JSONObject(param);

            if (params.has("requestUrl")) {
                params.remove("requestUrl");
                param = params.toString();
            }

            Iterator<?> iterator = params.keys();
            String key = "";
            StringBuffer stringBuffer = new StringBuffer();
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                // URLEncoder applies form encoding, so spaces become + and non-ASCII text becomes
                // percent-encoded UTF-8 bytes; keys are appended without encoding.
                stringBuffer.append(key + "=" + URLEncoder.encode(params.getString(key), "UTF-8") + "&");
            }

            // Skipped when no keys remain, which leaves the base URL without a trailing ?.
            if (stringBuffer.length() != 0) {
                stringBuffer.insert(0, "?");
                // After ? is inserted at the front, the substring drops the final character, which
                // is always the trailing &.
                requestUrl += stringBuffer.toString().substring(0, stringBuffer.length() - 1);
            }
        } catch (Exception e) {
            AppLogger.error("请求无规定url", "---");
            e.printStackTrace();
            return 0;
        }
        AppLogger.error("url", "---" + requestUrl);
        return sendRequest(20011, param, resultCallBack, requestUrl);
    }

    /**
     * Code 3009: orderId selects that order's availableCoupons URL, and X-ctrace-id goes into the
     * header object for the header-aware file-task overload.
     */
    private long getAvailableCoupons(int i, String param, BaseResultCallback resultCallBack) {
        String requestUrl = "";
        JSONObject headerMap = new JSONObject();

        try {
            JSONObject params = new JSONObject(param);

            if (params.has("orderId")) {
                requestUrl = "https://api.service.example/TranscriptOrderService/v1/transcriptOrders/" + params.getString("orderId") + "/availableCoupons";
            } else {
                requestUrl = "https://api.service.example/TranscriptOrderService/v1/transcriptOrders/";
            }

            if (params.has("X-ctrace-id")) {
                headerMap.put("X-ctrace-id", params.getString("X-ctrace-id"));
                params.remove("X-ctrace-id");
            }
        } catch (JSONException e) {
            AppLogger.error("请求无规定url", "---");
            e.printStackTrace();
            return 0;
        }

        return sendRequest(i, param, resultCallBack, requestUrl, headerMap);
    }

    /**
     * Both requestUrl and X-ctrace-id are taken out before the object is serialized at the end, so
     * the body carries neither key and the trace id travels only in headerMap.
     */
    private long sendWithTraceAndUrl(int i, String param, BaseResultCallback resultCallBack) {
        String requestUrl = "";
        JSONObject headerMap = new JSONObject();

        try {
            JSONObject params = new JSONObject(param);

            if (params.has("requestUrl")) {
                requestUrl = params.getString("requestUrl");
                params.remove("requestUrl");
            }

            if (params.has("X-ctrace-id")) {
                headerMap.put("X-ctrace-id", params.getString("X-ctrace-id"));
                params.remove("X-ctrace-id");
            }

            param = params.toString();
        } catch (JSONException e) {
            AppLogger.error("请求无规定url", "---");
            e.printStackTrace();
            return 0;
        }

        return dispatchWithHeaders(i, param, resultCallBack, requestUrl, headerMap);
    }

    /**
     * Document-download starter; no URL is passed.
     */
    private long dispatchNoUrl(int i, String param, BaseResultCallback resultCallBack) {
        return TaskManager.getInstance().startDocumentDownload(i, param, resultCallBack);
    }

    /**
     * Fetches configurations from a fixed URL, with the parameter sent as the body.
     */
    private long getConfigurations(int i, String param, BaseResultCallback resultCallBack) {
        String url = "https://api.service.example/XFTJAppAdaptService/v1/configurations";
        return sendRequest(i, param, resultCallBack, url);
    }

    /**
     * Code 10055: the same requestUrl and X-ctrace-id extraction as sendWithTraceHeader, sent with
     * the header object.
     */
    private long sendSimpleWithHeaders(String param, BaseResultCallback resultCallBack) {
        String requestUrl = "";
        JSONObject headerMap = new JSONObject();

        try {
            JSONObject params = new JSONObject(param);
            if (params.has("requestUrl")) {
                requestUrl = params.getString("requestUrl");
                params.remove("requestUrl");
                param = params.toString();
            }

            if (params.has("X-ctrace-id")) {
                headerMap.put("X-ctrace-id", params.getString("X-ctrace-id"));
                params.remove("X-ctrace-id");
            }


        } catch (JSONException e) {
            AppLogger.error("请求无规定url", "---");
            e.printStackTrace();
            return 0;
        }

        return sendRequest(10055, param, resultCallBack, requestUrl, headerMap);
    }

    /**
     * Code 20033: requestUrl stripping identical to sendUrlRequest, with the code fixed.
     */
    private long sendWithRequestUrl(String param, BaseResultCallback resultCallBack) {
        String requestUrl = "";
        try {
            JSONObject params = new JSONObject(param);

            if (params.has("requestUrl")) {
                requestUrl = params.getString("requestUrl");
                params.remove("requestUrl");
                param = params.toString();
            }

        } catch (JSONException e) {
            AppLogger.error("请求无规定url", "---");
            e.printStackTrace();
            return 0;
        }

        return sendRequest(20033, param, resultCallBack, requestUrl);
    }

    /**
     * Code 200200: picks the HTTP method from the numeric type key and sends the remaining JSON as
     * the body to requestUrl via the offline factory. Example: {requestUrl: u, type: 2, a: 1}
     * sends PUT with body {a: 1}. Without type, the method stays GET and the body is empty.
     */
    private long sendWithMethodType(int i, String param, StringResultCallback resultCallBack) {
        String requestUrl = "";
        String requestBody = "";
        String method = "GET";
        try {
            JSONObject params = new JSONObject(param);
            if (params.has("requestUrl")) {
                requestUrl = params.getString("requestUrl");
                params.remove("requestUrl");
            }

            // type: 0 POST, 1 GET, 2 PUT, 3 PATCH, 4 DELETE
            if (params.has("type")) {
                // Type 1 and any unknown value fall to default and keep GET; a non-numeric type
                // makes getInt throw, and the method returns 0.
                switch (params.getInt("type")) {
                    case 0:
                        method = "POST";
                        break;
                    case 2:
                        method = "PUT";
                        break;
                    case 3:
                        method = "PATCH";
                        break;
                    case 4:
                        method = "DELETE";
                        break;
                    default:
                        break;
                }
                // type is removed before serializing, so it never reaches the body.
                params.remove("type");
                requestBody = params.toString();
            }
        } catch (JSONException e) {
            AppLogger.error("请求无规定url", "---");
            e.printStackTrace();
            return 0;
        }

        return dispatchWithMethod(i, method, requestBody, resultCallBack, requestUrl);
    }

    /**
     * Used for code 22006 with DELETE: strips requestUrl and always re-serializes, so the body
     * never contains that key.
     */
    private long dispatchWithUrlParams(int i, String method, String param, BaseResultCallback resultCallBack) {
        JSONObject params;
        String requestUrl = "";
        try {
            params = new JSONObject(param);
            if (params.has("requestUrl")) {
                requestUrl = params.getString("requestUrl");
                params.remove("requestUrl");
            }
        } catch (JSONException e) {
            AppLogger.error("请求无规定url", "---");
            e.printStackTrace();
            return 0;
        }

        // params is definitely assigned here, because the catch block returns.
        return dispatchWithEncoding(i, method, params.toString(), resultCallBack, requestUrl);
    }

    /**
     * Code 3003: with orderId the URL targets that order's appPayTest endpoint, otherwise the bare
     * collection. X-ctrace-id is copied into headerMap for the session header factory.
     */
    private long payTestOrder(int i, String param, BaseResultCallback resultCallBack) {
        String requestUrl = "";
        JSONObject headerMap = new JSONObject();

        try {
            JSONObject params = new JSONObject(param);

            if (params.has("orderId")) {
                requestUrl = "https://api.service.example/XFTJAppAdaptService/v1/transcriptOrders/" + params.getString("orderId") + "/appPayTest";
            } else {
                requestUrl = "https://api.service.example/XFTJAppAdaptService/v1/transcriptOrders/";
            }

            if (params.has("X-ctrace-id")) {
                headerMap.put("X-ctrace-id", params.getString("X-ctrace-id"));
                params.remove("X-ctrace-id");
            }
        } catch (JSONException e) {
            AppLogger.error("请求无规定url", "---");
            e.printStackTrace();
            return 0;
        }

        return dispatchWithHeaders(i, param, resultCallBack, requestUrl, headerMap);
    }

    /**
     * Code 22005: orderId goes into the testPay query string without encoding; without it the
     * query ends in orderId= with no value.
     */
    private long testPayment(int i, String param, BaseResultCallback resultCallBack) {
        String requestUrl = "";
        JSONObject headerMap = new JSONObject();

        try {
            JSONObject params = new JSONObject(param);

            if (params.has("orderId")) {
                requestUrl = "https://api.service.example/XFTJAppAdaptService/v1/payment/testPay?orderId=" + params.getString("orderId");
            } else {
                requestUrl = "https://api.service.example/XFTJAppAdaptService/v1/payment/testPay?orderId=";
            }

            if (params.has("X-ctrace-id")) {
                headerMap.put("X-ctrace-id", params.getString("X-ctrace-id"));
                params.remove("X-ctrace-id");
            }
        } catch (JSONException e) {
            AppLogger.error("请求无规定url", "---");
            e.printStackTrace();
            return 0;
        }

        return dispatchWithHeaders(i, param, resultCallBack, requestUrl, headerMap);
    }

    /**
     * Code 3006: renames the caller's fields before sending. name becomes orderName, quotaPayDTOS
     * becomes quotas, and couponDTOs collapses into couponIds. Without orderId the URL is empty.
     */
    private long payTranscriptOrder(int i, String param, BaseResultCallback resultCallBack) {
        String requestUrl = "";
        JSONObject headerMap = new JSONObject();

        try {
            JSONObject params = new JSONObject(param);

            if (params.has("orderId")) {
                requestUrl = "https://api.service.example/TranscriptOrderService/v1/transcriptOrders/" + params.getString("orderId") + "/appPay";
            } else {
                requestUrl = "";
            }

            if (params.has("name")) {
                params.put("orderName", params.getString("name"));
                params.remove("name");
            }

            if (params.has("quotaPayDTOS")) {
                params.put("quotas", params.getJSONArray("quotaPayDTOS"));
                params.remove("quotaPayDTOS");
            }

            // Example: couponDTOs [{couponId: 7}, {couponId: 9}] becomes couponIds [7, 9]. An
            // entry without couponId makes get throw, so the whole request returns 0.
            if (params.has("couponDTOs")) {
                JSONArray couponDTO = params.getJSONArray("couponDTOs");
                JSONArray couponIds = new JSONArray();
                for (int idx = 0; idx < couponDTO.length(); idx++) {
                    JSONObject obj = couponDTO.getJSONObject(idx);
                    couponIds.put(obj.get("couponId"));
                }
                params.put("couponIds", couponIds);
                params.remove("couponDTOs");
            } else {
                JSONArray couponIds = new JSONArray();
                params.put("couponIds", couponIds);
            }

            if (params.has("X-ctrace-id")) {
                headerMap.put("X-ctrace-id", params.getString("X-ctrace-id"));
                params.remove("X-ctrace-id");
            }
            // Serialized last, after every rename and the trace id removal, so the body reflects
            // all of them.
            param = params.toString();
        } catch (JSONException e) {
            AppLogger.error("请求无规定orderid", "---");
            e.printStackTrace();
            return 0;
        }

        return dispatchWithHeaders(i, param, resultCallBack, requestUrl, headerMap);
    }

    /**
     * Media-session factory, used by sendWithUrlQuery for codes 1004, 1009, 20205 and 20222.
     */
    private long dispatchUrlRequest(int i, String param, BaseResultCallback resultCallBack, String requestUrl) {
        return TaskManager.getInstance().createMediaSession(i, requestUrl, param, resultCallBack);
    }

    /**
     * Media-session variant with headers; only sendWithBodyAndUrl uses it.
     */
    private long dispatchWithBodyHeaders(int i, String param, BaseResultCallback resultCallBack, String requestUrl, JSONObject headers) {
        return TaskManager.getInstance().createMediaSessionWithParams(i, requestUrl, param, resultCallBack, headers);
    }

    /**
     * Offline factory with listener; it accepts a generic callback, whereas dispatchWithMethod
     * needs a StringResultCallback.
     */
    private long dispatchWithEncoding(int i, String method, String param, BaseResultCallback resultCallBack, String requestUrl) {
        return TaskManager.getInstance().createOfflineTaskWithListener(i, method, param, resultCallBack, requestUrl);
    }

    /**
     * Sends only the string under body to requestUrl. Example: {requestUrl: u, body: X, extra: 1}
     * sends X to u. A missing body sends an empty string.
     */
    private long sendWithBody(int i, String param, BaseResultCallback resultCallBack) {
        String requestUrl = "";
        String requestBody = "";
        try {
            JSONObject params = new JSONObject(param);
            if (params.has("requestUrl")) {
                requestUrl = params.getString("requestUrl");
                params.remove("requestUrl");
            }

            if (params.has("body")) {
                requestBody = params.getString("body");
                params.remove("body");
            }

        } catch (JSONException e) {
            AppLogger.error("请求无规定url", "---");
            e.printStackTrace();
            return 0;
        }

        return dispatchPlain(i, requestBody, resultCallBack, requestUrl);
    }

    /**
     * Code 30007: like sendWithBody, but the trace id goes into headerMap and the media-session
     * header factory is used.
     */
    private long sendWithBodyAndUrl(int i, String param, BaseResultCallback resultCallBack) {
        String requestUrl = "";
        String requestBody = "";
        JSONObject headerMap = new JSONObject();

        try {
            JSONObject params = new JSONObject(param);
            if (params.has("requestUrl")) {
                requestUrl = params.getString("requestUrl");
                params.remove("requestUrl");

            }

            if (params.has("body")) {
                requestBody = params.getString("body");
                params.remove("body");

            }


            if (params.has("X-ctrace-id")) {
                headerMap.put("X-ctrace-id", params.getString("X-ctrace-id"));
                params.remove("X-ctrace-id");
            }
        } catch (JSONException e) {
            AppLogger.error("请求无规定url", "---");
            e.printStackTrace();
            return 0;
        }

        return dispatchWithBodyHeaders(i, requestBody, resultCallBack, requestUrl, headerMap);
    }


    /**
     * body, requestUrl and trace header extraction as in sendWithBodyAndUrl, but sent through the
     * session header factory.
     */
    private long sendWithBodyAndTrace(int i, String param, BaseResultCallback resultCallBack) {
        String requestUrl = "";
        String requestBody = "";
        JSONObject headerMap = new JSONObject();
        try {
            JSONObject params = new JSONObject(param);
            if (params.has("requestUrl")) {
                requestUrl = params.getString("requestUrl");
                params.remove("requestUrl");
            }

            if (params.has("body")) {
                requestBody = params.getString("body");
                params.remove("body");
            }

            if (params.has("X-ctrace-id")) {
                headerMap.put("X-ctrace-id", params.getString("X-ctrace-id"));
                params.remove("X-ctrace-id");
            }
        } catch (JSONException e) {
            AppLogger.error("请求无规定url", "---");
            e.printStackTrace();
            return 0;
        }

        return dispatchWithHeaders(i, requestBody, resultCallBack, requestUrl, headerMap);
    }

    /**
     * requestUrl is stripped before the parameter goes to the media-session factory.
     */
    private long sendWithUrlQuery(int i, String param, BaseResultCallback resultCallBack) {
        String requestUrl = "";
        try {
            JSONObject params = new JSONObject(param);
            if (params.has("requestUrl")) {
                requestUrl = params.getString("requestUrl");
                params.remove("requestUrl");
                param = params.toString();
            }
        } catch (JSONException e) {
            AppLogger.error("请求无规定url", "---");
            e.printStackTrace();
            return 0;
        }

        return dispatchUrlRequest(i, param, resultCallBack, requestUrl);
    }

    /**
     * Checks the stored hardware_version setting with platform code 3 and an empty body; the
     * version is placed into the path without encoding.
     */
    private long checkHardwareVersion(BaseResultCallback callback) {
        String platform = "3";
        String req_url = "https://api.service.example/ConfigService/v1/versions/" + SettingsFactory.newInstance().getString("hardware_version") + "/check?platform=" + platform;
        return dispatchPlain(9005, "", callback, req_url);
    }

    /**
     * Builds its own parameter JSON with requestUrl, version and numeric platform 1, then reuses
     * sendWithUrlField, so requestUrl is stripped and the body holds only version and platform.
     */
    private long checkAppVersion(BaseResultCallback callback) {
        String platform = "1";
        JSONObject params = new JSONObject();
        try {
            // A version name ending in .ossptest loses that suffix before it goes into the URL and
            // the body.
            String version = AppUtils.getVersionName(ElsaviaTjApplication.getAppContext()).replace(".ossptest", "");
            params.put("requestUrl", "https://api.service.example/ConfigService/v1/versions/" + version + "/check?platform=" + platform);
            params.put("version", version);
            params.put("platform", Integer.parseInt(platform));
        } catch (Exception e) {
            // Failures are only logged; the partly filled object is still sent, and without
            // requestUrl the URL is empty.
            AppLogger.debug("", "buildParam", e);
        }

        return sendWithUrlField(9001, params.toString(), callback);
    }

}
