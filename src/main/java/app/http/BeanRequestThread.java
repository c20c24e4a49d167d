/*
 * Runs one GET request on its own thread, hands the outcome to up to two callbacks, then posts a
 * trace bean to EventBus. Callers build the thread, set callbacks and call execute. run rewrites
 * the URL through ApiHelper.serverUrl, sets fixed client headers plus any trace headers taken from
 * params, and reads the body as text. A non-blank 200 body is parsed by
 * ResultParseHelper.parseByCode and passed on; failures report code 1. The delivered flag links
 * the normal paths to the catch block so a caller is not told twice, and the finally block
 * disconnects any open connection and dispatches any trace bean.
 */
package app.http;

import android.content.Context;
import android.text.TextUtils;

import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.IdataRequestBean;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.iflytek.common.log.WzhLog;
import com.iflytek.common.utils.StringUtils;

import app.callback3.BaseResultCallback;
import app.callback3.StringResultCallback;
import log.AppLogger;
import app.parse.ResultParseHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * GET 请求使用
 */
public class BeanRequestThread extends Thread {
    private String url;
    private String tag;
    private Context context;
    private int requestId;
    private boolean patchOverride = false;
    /**
     * Set to true once a result is handed to a callback, so the catch block does not send a
     * second, failure report for the same request.
     */
    private boolean delivered = false;
    private static String TAG = "HttpsEngine";
    /**
     * Optional request parameters; only their X-ctrace-id entry is read, by TraceHeaderApplier.
     */
    private JSONObject params;

    public BeanRequestThread(Context context, int requestId, String tag, String url) {
        this.context = context;
        this.requestId = requestId;
        this.tag = tag;
        this.url = url;
    }

    public BeanRequestThread(Context context, int requestId, String tag, String url, JSONObject params) {
        this.context = context;
        this.requestId = requestId;
        this.tag = tag;
        this.url = url;
        this.params = params;
    }

    /**
     * Stamps the bean with the current time in milliseconds, as a string, just before posting it;
     * since this runs from finally, the time is taken after the reply was handled.
     */
    private void dispatchBean(IdataRequestBean bean) {
        bean.setT(System.currentTimeMillis() + "");
        EventBus.getDefault().post(bean);
    }

    private BaseResultCallback callback;
    private StringResultCallback errorCallback;

    public void setErrorCallback(StringResultCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public void setCallback(BaseResultCallback cb) {
        this.callback = cb;
    }

    /**
     * Marks the reply as handed over and passes the requestId through.
     */
    private int markDelivered(int requestId) {
        // Used as the third argument of onResult, so Java evaluates it before the call: delivered
        // is already true when the callback runs, and an exception thrown inside the callback is
        // not reported again by the catch block.
        delivered = true;
        return requestId;
    }

    public void execute() {
        try {
            // A Thread may be started only once; the isAlive check skips a running thread, and a
            // start after the thread has finished throws IllegalThreadStateException, which is
            // caught and logged here.
            if (!isAlive()) {
                start();
            }
        } catch (Exception e) {
            AppLogger.debug(TAG, "", e);
        }
    }


    @Override
    public long getId() {
        // Returns the request start time in milliseconds rather than a thread id; it stays 0 until
        // run passes the empty-URL check.
        return this.startTime;
    }

    private long startTime = 0;


    @Override
    public void run() {
        // An empty URL ends the request at once with code 1 and an empty BaseEntity; no connection
        // is opened and no trace bean is sent.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                BaseEntity ret = new BaseEntity();
                callback.onResult(1, ret, requestId);
            }
            return;
        }

        startTime = System.currentTimeMillis();
        IdataRequestBean idBean = null;
        HttpURLConnection conn = null;
        try {
            // serverUrl may rewrite the URL, and the https test below uses the rewritten value;
            // both branches yield an HttpURLConnection.
            url = com.elsavia.tjapp.request.ApiHelper.serverUrl(url);
            if (url.startsWith("https")) {
                HttpsURLConnection sslConn = (HttpsURLConnection) new URL(url)
                        .openConnection();
                conn = sslConn;
            } else {
                conn = (HttpURLConnection) new URL(url).openConnection();
            }
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);

            if (patchOverride) {
                conn.setRequestProperty("X-HTTP-Method-Override", "PATCH");
            }
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestProperty("Content-Type",
                    "application/json");
            conn.setUseCaches(false);
            String sessionId = AccountManager.getInstance().getmSid();
            if (!TextUtils.isEmpty(sessionId)) {
                conn.setRequestProperty("X-Session-Id", sessionId);
            }
            conn.setRequestProperty("X-Client-Version", "7.0.5297");
            conn.setRequestProperty("X-Channel", "20030001");
            conn.setRequestProperty("X-Platform", "Android");
            conn.setRequestProperty("X-Biz-Id", "xftjapp");
            // The device id sent as _tcId is read back from the connection to key both the request
            // trace here and the response trace after the reply.
            String tcid = DeviceUtils.getUniqueId();
            conn.setRequestProperty("_tcId", tcid);
            IDataUtils.reportRequestTrace(conn.getRequestProperty("_tcId"), conn.getURL().toString());

            // Trace headers must be set before getResponseCode, which connects, after which
            // request properties can no longer change. The returned bean, when present, collects
            // the reply and is posted in finally.
            idBean = TraceHeaderApplier.applyTraceHeaders(params, conn);

            int status = conn.getResponseCode();
            // Despite its name, this is the elapsed time in milliseconds from start to receiving
            // the response status.
            long endTime = System.currentTimeMillis() - startTime;
            StringBuilder result = new StringBuilder();
            BufferedReader reader;
            if (status == 200) {
                InputStream ip = conn.getInputStream();
                if (ip != null) {
                    reader = new BufferedReader(new InputStreamReader(ip));
                    String line = "";
                    try {
                        // Each line is appended with a trailing carriage return, so a body of
                        // "a\nb" becomes "a\rb\r".
                        while ((line = reader.readLine()) != null) {
                            result.append(line);
                            result.append('\r');
                        }
                    } finally {
                        reader.close();
                    }
                    String response = result.toString();
                    WzhLog.d("unify_http_log", StringUtils.combineString("请求Url--->>" + url,
                            "\n请求结果--->>" + response));
                    if (idBean != null && !StringUtils2.isBlank(response)) {
                        idBean.setResponstr(result.toString());
                    }
                    // With a non-blank body, every callback that is set gets code 0 and the parsed
                    // entity; the error callback also receives the raw text with "200".
                    if (!StringUtils2.isBlank(response)) {
                        if (callback != null) {
                            callback.onResult(0, ResultParseHelper.parseByCode(requestId, response), markDelivered(requestId));
                        }
                        if (errorCallback != null) {
                            errorCallback.onResult(0, ResultParseHelper.parseByCode(requestId, response), markDelivered(requestId));
                            errorCallback.onResponse("200", response);
                        }
                    } else {
                        // A blank 200 body gives the main callback code 1 with a null entity and
                        // the error callback the code "0".
                        delivered = true;
                        if (callback != null) {
                            callback.onResult(1, null, requestId);
                        }
                        if (errorCallback != null) {
                            errorCallback.onResponse("0", response);
                        }
                    }
                } else {
                    // A missing input stream ends with code 1 and an empty entity; the return
                    // skips the response trace, though finally still disconnects and posts the
                    // bean.
                    delivered = true;
                    if (callback != null) {
                        BaseEntity ret = new BaseEntity();
                        callback.onResult(1, ret, requestId);
                    }
                    return;
                }
            } else {
                // For any status other than 200, the status is recorded on the trace bean and only
                // one callback is told: the error callback with the status and message if set,
                // otherwise the main callback with code 1.
                String errMsg = conn.getResponseMessage();
                AppLogger.error(TAG, "Error:" + requestId + errMsg);
                if (idBean != null) {
                    idBean.setBcode("" + status);
                }
                delivered = true;
                if (errorCallback != null) {
                    if (errorCallback != null) {
                        errorCallback.onResponse(status + "", errMsg);
                    }
                } else {
                    if (callback != null) {
                        BaseEntity ret = new BaseEntity();
                        callback.onResult(1, ret, requestId);
                    }
                }
            }
            String code = "";
            String desc = "";
            // The response trace takes code and desc from the JSON body on 200, leaving both empty
            // if the body is not JSON or lacks them; for other statuses it records the status and
            // "failure".
            if (status == 200) {
                try {
                    JSONObject jsonObj = new JSONObject(result.toString());
                    code = jsonObj.getString("code");
                    desc = jsonObj.getString("desc");
                } catch (Exception e) {

                }
            } else {
                code = "" + status;
                desc = "failure";
            }
            //code，desc，响应时间
            IDataUtils.reportResponseTrace(conn.getRequestProperty("_tcId"), code, desc, endTime);
        } catch (Exception e) {
            AppLogger.error(TAG, "Error:" + e.getMessage());
            // An exception before delivery, such as a timeout or failed connect, reaches only one
            // callback: the error callback with "1" and the message, or else the main callback
            // with code 1 and an empty entity.
            if (errorCallback != null && !delivered) {
                errorCallback.onResponse("1", e.getMessage());
            } else {
                if (callback != null && !delivered) {
                    BaseEntity ret = new BaseEntity();
                    callback.onResult(1, ret, requestId);
                }
            }
        } finally {
            // Once the trace bean exists it is posted on every path, failures included, carrying
            // the response text on a non-blank 200 or the status on other codes.
            if (idBean != null) {
                dispatchBean(idBean);
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
