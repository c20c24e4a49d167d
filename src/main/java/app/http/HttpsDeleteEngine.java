/*
 * Runs one DELETE request on its own thread and reports the outcome through up to two callbacks.
 * The listener gets a status (0 for success, 1 for failure), a parsed entity and the request code,
 * and the string callback gets the raw body of a non-blank 200 reply. run() resolves the URL
 * through ApiHelper.serverUrl, adds session, client and device headers, and reads a 200 body line
 * by line. It then sends a response trace with the body's code and desc fields, or with the HTTP
 * status. The delivered flag is shared by the normal paths and the exception handler, so a failure
 * after a reply was handed over does not trigger a second listener call.
 */
package app.http;

import android.content.Context;
import android.text.TextUtils;

import app.callback3.BaseResultCallback;
import app.callback3.StringResultCallback;
import log.AppLogger;
import app.parse.ResultParseHelper;

import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Extends Thread, so each instance performs one request; run() executes on the thread started by
 * startRequest().
 */
public class HttpsDeleteEngine extends Thread {


    private Context context;
    private StringResultCallback callback;
    private BaseResultCallback listener;
    private String url;
    private String requestTag;
    /**
     * Passed back unchanged as the last argument of every listener result, and also given to
     * ResultParseHelper.parseByCode together with the body.
     */
    private int requestCode;
    /**
     * Wall-clock milliseconds recorded when run() begins the request; stays 0 for an empty URL or
     * before the thread runs, and is what getId() returns.
     */
    private long startTime = 0;
    private boolean aborted = false;
    /**
     * Set before or while a result goes to the listener or callback; the exception handler reads
     * it so no failure is sent after a reply was already delivered.
     */
    private boolean delivered = false;


    public HttpsDeleteEngine(Context context, int requestCode, String requestTag, String url) {
        this.context = context;
        this.requestCode = requestCode;
        this.requestTag = requestTag;
        this.url = url;
    }

    public void setCallback(StringResultCallback callback) {
        this.callback = callback;
    }


    public void setListener(BaseResultCallback listener) {
        this.listener = listener;
    }


    /**
     * Marks the reply as handed over and passes the requestCode through.
     */
    private int markDelivered(int requestCode) {
        delivered = true;
        return requestCode;
    }

    /**
     * Starts the thread only when it is not running; a finished thread cannot be restarted, so
     * start() then throws IllegalThreadStateException, which is caught and logged.
     */
    public void startRequest() {
        try {
            if (!isAlive())
                start();
        } catch (Exception ex) {
            AppLogger.debug(TAG, "", ex);
        }
    }

    /**
     * Overrides Thread.getId to return the request start time in milliseconds instead of a thread
     * ID, so it is 0 until run() has begun.
     */
    @Override
    public long getId() {
        return startTime;
    }

    private static String TAG = "HttpsEngine";

    @Override
    public void run() {
        // An empty or null URL fails at once with status 1 and an empty entity; no connection is
        // opened and no trace is reported.
        if (TextUtils.isEmpty(url)) {
            if (null != listener) {
                listener.onResult(1, new BaseEntity(), requestCode);
            }
            return;
        }
        startTime = System.currentTimeMillis();
        HttpURLConnection httpCon = null;
        try {
            // The scheme check below runs on the value returned by serverUrl, not on the url
            // passed to the constructor.
            url = com.elsavia.tjapp.request.ApiHelper.serverUrl(url);
            if (url.startsWith("https://")) {
                httpCon = (HttpsURLConnection) new URL(url)
                        .openConnection();
            } else {
                httpCon = (HttpURLConnection) new URL(url).openConnection();
            }

            httpCon.setDoInput(true);
            // A DELETE here sends no body, so output is disabled and only the response is read.
            httpCon.setDoOutput(false);

            httpCon.setConnectTimeout(30 * 1000);// 设置为30秒
            httpCon.setReadTimeout(30 * 1000);// 设置为30秒

            //设置模式为DELETE模式
            httpCon.setRequestMethod("DELETE");

            httpCon.setRequestProperty("Charset", "utf-8");
            httpCon.setRequestProperty("Connection", "keep-alive");
            httpCon.setRequestProperty("Content-Type", "application/octet-stream");
            httpCon.setUseCaches(false);
            String accessToken = AccountManager.getInstance().getmSid();
            // The session header is added only when the account has a session ID; otherwise the
            // request is sent without it.
            if (!TextUtils.isEmpty(accessToken)) {
                httpCon.setRequestProperty("X-Session-Id", accessToken);
            }
            httpCon.setRequestProperty("X-Client-Version", "7.0.5297");
            httpCon.setRequestProperty("X-Channel", "20030001");
            httpCon.setRequestProperty("X-Platform", "Android");
            //标志请求源
            httpCon.setRequestProperty("X-Biz-Id", "<BIZ_ID>");
            //设置访问码
            httpCon.setRequestProperty("_tcId", DeviceUtils.getUniqueId());

            // The device ID is read back from the request properties both here and for the
            // response trace, so the two reports share one ID.
            IDataUtils.reportRequestTrace(httpCon.getRequestProperty("_tcId"), httpCon.getURL().toString());

            // getResponseCode performs the request; requestTime runs from startTime to the status
            // line and excludes reading the body.
            int responseCode = httpCon.getResponseCode();
            long requestTime = System.currentTimeMillis() - startTime;

            StringBuilder result = new StringBuilder();

            if (responseCode == 200) {
                InputStream inputStream = httpCon.getInputStream();
                if (null == inputStream) {
                    delivered = true;
                    if (null != listener) {
                        listener.onResult(1, new BaseEntity(), requestCode);
                    }
                    return;
                }
                //读取内容
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                try {
                String callbackValue = null;

                //循环获取内容
                while ((callbackValue = br.readLine()) != null) {
                    result.append(callbackValue);
                    // Each line ends with '\r' in place of its own terminator, so a body of lines
                    // a and b becomes "a\rb\r".
                    result.append('\r');
                }

                String jsonString = result.toString();
                AppLogger.info("response>>", jsonString);
                // A body judged blank by StringUtils2.isBlank reports status 1 with a null entity,
                // unlike the other failures, which pass an empty BaseEntity.
                if (!StringUtils2.isBlank(jsonString)) {
                    if (null != listener) {
                        // markDelivered runs while the arguments are evaluated, so delivered is
                        // already true when onResult starts; an exception thrown inside the
                        // listener then does not lead to a second, failing call from the catch
                        // block.
                        listener.onResult(0, ResultParseHelper.parseByCode(requestCode, jsonString), markDelivered(requestCode));
                    }
                    if (null != callback) {
                        delivered = true;
                        // The callback receives the status as the string "200" and the body
                        // exactly as assembled, including the '\r' separators.
                        callback.onResponse("200", jsonString);
                    }

                } else {
                    delivered = true;
                    if (null != listener) {
                        listener.onResult(1, null, requestCode);
                    }
                }
                } finally {
                    br.close();
                }
            } else {
                String errorMsg = httpCon.getResponseMessage();
                AppLogger.error(TAG, "Error:" + errorMsg);
                delivered = true;
                if (null != listener) {
                    listener.onResult(1, new BaseEntity(), requestCode);
                }
            }
            String code = "";
            String desc = "";
            // For a 200 reply the trace carries the body's code and desc; a body that is not JSON
            // or has no code leaves both empty, and a missing desc keeps the code. Any other
            // status is reported as its number with desc failure, so 404 gives code "404".
            if (responseCode == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    code = jsonObject.getString("code");
                    try {
                        desc = jsonObject.getString("desc");
                    } catch (Exception e) {

                    }
                } catch (Exception e) {

                }
            } else {
                code = responseCode + "";
                desc = "failure";
            }

            IDataUtils.reportResponseTrace(httpCon.getRequestProperty("_tcId"), code, desc, requestTime);

        } catch (Exception e) {
            // Any exception skips the response trace report; the listener gets 1 unless a reply was
            // already delivered.
            AppLogger.error(TAG, "Error:" + e.getMessage());
            if (null != listener && !delivered) {
                listener.onResult(1, new BaseEntity(), requestCode);
            }
            return;
        } finally {
            // Runs on every path after a connection was opened, including the early return for a
            // null stream and the exception path.
            if (null != httpCon) {
                httpCon.disconnect();
            }
        }
    }

}
