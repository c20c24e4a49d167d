/*
 * Sends an HTTP POST with an optional JSON body on its own thread, then reports the outcome to a
 * result listener and a raw-text error listener. Callers set the listeners and call execute; run
 * rewrites the URL through ApiHelper, adds session, client and trace headers, writes the body,
 * reads the reply and notifies the listeners. A text log of the URL, masked headers, body, status
 * and reply is built up in a StringBuffer and written in the finally block. That block also posts
 * any bean returned by TraceHeaderApplier to EventBus. The delivered flag stops the catch block
 * from sending a second failure after a listener has already been notified.
 */
package app.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import app.callback3.BaseResultCallback;
import app.callback3.StringResultCallback;
import log.AppLogger;
import app.parse.ResultParseHelper;

import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.IdataRequestBean;
import com.elsavia.tjapp.utils.GsonProvider;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.iflytek.common.log.WzhLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PostRequestTask extends Thread {

    private static String TAG = "HttpsEngine";
    private Context context;
    private BaseResultCallback resultListener;
    private StringResultCallback errorListener;

    private String requestBody;// 请求参数
    /**
     * Only the five-argument constructor sets this; with the four-argument one it stays null when
     * passed to TraceHeaderApplier.
     */
    private JSONObject extraHeaders;//请求头
    private String url;
    private long startTime = 0;
    private int requestId;
    private boolean methodOverride = false;
    private boolean delivered = false;

    public PostRequestTask(Context context, int requestId, String requestBody, String url) {
        this.context = context;
        this.requestId = requestId;
        this.requestBody = requestBody;
        this.url = url;
    }

    // 请求参数编码
    private byte[] encodeParam(String jstring) {
        AppLogger.info(TAG, jstring);
        byte[] data = null;
        try {
            if (!StringUtils2.isBlank(jstring)) {
                data = jstring.getBytes("utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            AppLogger.debug(TAG, e.getMessage());
        }
        // run skips encoding for null or empty bodies, so this is reached only when
        // StringUtils2.isBlank rejects a non-empty body; the exception then ends in the catch
        // block as failure code "1".
        if (data == null)
            throw new NullPointerException("the request param can not be null");
        return data;
    }

    public void setErrorListener(StringResultCallback errorListener) {
        this.errorListener = errorListener;
    }

    public void setResultListener(BaseResultCallback resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Marks the reply as handed over and passes the requestId through.
     */
    private int markDelivered(int requestId) {
        delivered = true;
        return requestId;
    }

    /**
     * A second call while the thread runs does nothing; after it has finished, start throws
     * IllegalThreadStateException, which is only logged.
     */
    public void execute() {
        try {
            if (!isAlive())
                start();
        } catch (Exception e) {
            AppLogger.debug(TAG, "", e);
        }
    }

    @Override
    public long getId() {
        // Returns the start time in milliseconds, not a thread id; it stays 0 until run has passed
        // the empty-URL check.
        return startTime;
    }

    /**
     * 上报请求数据
     */
    private void publishBean(IdataRequestBean idataRequestBean) {
        // T is stamped with the publish time in milliseconds, as a string; the bean is posted only
        // from run's finally block, so publishing also happens after failures.
        idataRequestBean.setT(System.currentTimeMillis() + "");
        EventBus.getDefault().post(idataRequestBean);
    }

    public PostRequestTask(Context context, int requestId, String requestBody, String url, JSONObject extraHeaders) {
        this.context = context;
        this.requestId = requestId;
        this.requestBody = requestBody;
        this.url = url;
        this.extraHeaders = extraHeaders;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void run() {
        // Returning here skips the try block, so with no URL there is no log line, no bean and no
        // trace, and only the result listener hears of it.
        if (TextUtils.isEmpty(url)) {
            if (resultListener != null)
                resultListener.onResult(1, new BaseEntity(), requestId);
            return;
        }

        startTime = System.currentTimeMillis();

        String auth;
        StringBuilder response = new StringBuilder();
        final StringBuffer builder = new StringBuffer();

        IdataRequestBean idataRequestBean = null;
        HttpURLConnection urlConn = null;
        BufferedReader reader = null;
        try {
            byte[] dataParam = null;
            // A null or empty body is allowed; the request is then sent without writing any body.
            if (!TextUtils.isEmpty(requestBody)) {
                dataParam = encodeParam(requestBody);
            }
            URL urlConnect = null;
            url = com.elsavia.tjapp.request.ApiHelper.serverUrl(url);
            if (url.startsWith("https://")) {
                urlConnect = new URL(url);
                urlConn = (HttpsURLConnection) urlConnect.openConnection();
            } else {
                urlConnect = new URL(url);
                urlConn = (HttpURLConnection) urlConnect.openConnection();
            }
            urlConn.setDoInput(true);
            urlConn.setDoOutput(true);
            urlConn.setConnectTimeout(30000);
            urlConn.setReadTimeout(30000);
            if (methodOverride) {
                urlConn.setRequestProperty("X-HTTP-Method-Override", "PATCH");
            }
            urlConn.setRequestMethod("POST");
            urlConn.setRequestProperty("Charset", "utf-8");
            urlConn.setRequestProperty("Connection", "keep-alive");
            urlConn.setRequestProperty("Content-Type", "application/json");
            urlConn.setUseCaches(false);//不使用缓存

            String sid = AccountManager.getInstance().getmSid();
            if (!TextUtils.isEmpty(sid)) {
                urlConn.setRequestProperty("X-Session-Id", sid);
            }
            urlConn.setRequestProperty("X-Client-Version", "7.0.5297");
            urlConn.setRequestProperty("X-Channel", "20030001");
            urlConn.setRequestProperty("X-Platform", "Android");
            // The userId header is added only when the account holds a non-empty user id.
            String userId = AccountManager.getInstance().getmUserid();
            if (!TextUtils.isEmpty(userId)) {
                urlConn.setRequestProperty("userId",userId);
            }
            urlConn.setRequestProperty("X-Biz-Id", "xftjapp");
            urlConn.setRequestProperty("_tcId", DeviceUtils.getUniqueId());
            IDataUtils.reportRequestTrace(
                    urlConn.getRequestProperty("_tcId"), urlConn.getURL().toString());

            builder.append("\n");
            builder.append(String.format("url:%s", urlConn.getURL().toString()));
            builder.append("\n");
            // Trace headers are applied after the fixed headers; the returned bean, when not null,
            // later receives the reply text or the status code before it is published.
            idataRequestBean = TraceHeaderApplier.applyTraceHeaders(extraHeaders, urlConn);
            builder.append("head:");
            // 会话凭证不写入日志
            Map<String, List<String>> loggedHeaders = new LinkedHashMap<>(urlConn.getRequestProperties());
            if (loggedHeaders.containsKey("X-Session-Id")) {
                loggedHeaders.put("X-Session-Id", Collections.singletonList("***"));
            }
            builder.append(GsonProvider.getGson().toJson(loggedHeaders));
            builder.append("\n");
            builder.append("postParam:");
            builder.append(requestBody);
            builder.append("\n");

            // 加入数据
            if (null != dataParam && dataParam.length > 0) {
                OutputStream conOut = urlConn.getOutputStream();
                conOut.write(dataParam);
                conOut.flush();
                conOut.close();
            }
            int responseCode = urlConn.getResponseCode();
            // 获取返回的数据
            long endTime = System.currentTimeMillis();
            long outTime = endTime - startTime;
            // outTime runs from the start of run to the status, so a start at 1000 ms and a status
            // at 1450 ms log "responseCode:200, tookMs:450".
            builder.append(String.format("responseCode:%d, tookMs:%d",responseCode, outTime));
            builder.append("\n");

            String headerId = "";
            String desc = "";
            if (HttpURLConnection.HTTP_OK == responseCode) {
                // 得到输入流
                InputStream inputStream = urlConn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                    response.append('\r');
                }
                auth = response.toString();
                // For requestId 3006 the body and the reply are reported joined by "===", so a
                // body {} and a reply ok\r give "{}===ok\r"; a failed report is swallowed.
                if(requestId==3006){
                    try {
                        IDataUtils.reportPaymentCanceled(null, requestBody+"===" + auth);
                    } catch (Exception e) {
                        // 上报失败不影响请求结果
                    }
                }
                AppLogger.info(TAG, "response>>" + auth);
                builder.append("response:");
                builder.append(auth);
                builder.append("\n");
                if (idataRequestBean != null && !StringUtils2.isBlank(auth)) {
                    idataRequestBean.setResponstr(response.toString());
                }
                if (!StringUtils2.isBlank(auth)) {

                    if (null != resultListener)
                        resultListener.onResult(0, ResultParseHelper.parseByCode(requestId, auth), markDelivered(requestId));
                    if (null != errorListener) {
                        delivered = true;
                        errorListener.onResponse("200", auth);
                    }
                } else {
                    // delivered is set before the callbacks, so an exception from a listener does
                    // not bring a second, failure notification from the catch block.
                    delivered = true;
                    if (null != resultListener)
                        resultListener.onResult(1, null, requestId);
                    if (null != errorListener) {
                        errorListener.onResponse("0", auth);
                    }
                }
                reader.close();
            } else {
                if(requestId==3006){
                    try {
                        IDataUtils.reportPaymentCanceled(null, requestBody + ":code:"+urlConn.getResponseCode());
                    } catch (Exception e) {
                        // 上报失败不影响请求结果
                    }
                }
                String message = urlConn.getResponseMessage();
                AppLogger.error(TAG, "Error:" + message);
                delivered = true;
                if (null != resultListener) {
                    resultListener.onResult(1, null, requestId);
                }
                if (idataRequestBean != null) {
                    idataRequestBean.setBcode(responseCode+"");
                }
                if (null != errorListener) {
                    // A null status message is passed on as an empty string.
                    errorListener.onResponse(responseCode + "", message==null?"":message);
                }
            }
            // A 200 body such as {"code":"0","desc":"ok"} gives headerId "0" and desc "ok". A
            // non-JSON body or one without code gives two empty strings. Other statuses, such as
            // 500, give "500" and "failure".
            if (200 == responseCode) {
                JSONObject heat = null;
                try {
                    heat = new JSONObject(response.toString());
                    headerId = heat.getString("code");
                } catch (Exception e) {
                    headerId = "";
                    // 没有 code 时不再读取 desc
                    heat = null;
                }
                try {
                    if (heat != null) {
                        desc = heat.getString("desc");
                    } else {
                        desc = "";
                    }
                } catch (Exception e) {
                    desc = "";
                }
            } else {
                headerId = responseCode + "";
                desc = "failure";
            }

            IDataUtils.reportResponseTrace(urlConn.getRequestProperty("_tcId"), headerId, desc, outTime);

        } catch (Exception e) {
            // Here the error listener is told before the result listener, and neither is called
            // when a reply was already delivered.
            AppLogger.error(TAG, "Error:" + e.getMessage());
            if (null != errorListener && !delivered) {
                errorListener.onResponse("1", e.getMessage());
            }
            if (null != resultListener && !delivered) {
                resultListener.onResult(1, null, requestId);
            }
        } finally {
            // Runs on every path after the empty-URL check. The bean is published and the log
            // written even when an exception occurred, and the reader and connection are released.
            if (idataRequestBean != null) {
                publishBean(idataRequestBean);
            }
            WzhLog.i("unify_http_log", builder.toString());
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    AppLogger.debug(TAG, "", e);
                }
            }
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
    }
}
