/*
 * Sends one HTTP request with a caller-chosen method and text body on its own thread and reports
 * the JSON reply to up to two callbacks. For GET and PUT the body's JSON fields become URL query
 * parameters and nothing is written to the connection; other methods write the body as UTF-8. run
 * then rewrites the URL through ApiHelper.serverUrl, adds fixed and caller-supplied headers, and
 * parses a 200 or 206 JSON reply with ResultParseHelper.parseByCode. The delivered flag, set on
 * each handled outcome, stops the catch block from reporting the same request again, and a
 * response trace keyed by _tcId follows a handled reply except on the blank-content-type path.
 */
package app.http;

import android.text.TextUtils;

import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;

import app.callback3.BaseResultCallback;
import app.callback3.StringResultCallback;
import log.AppLogger;
import app.parse.ResultParseHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class JsonRequestThread extends Thread {
    private final int connectTimeout = 30000;
    private final int readTimeout = 30000;
    String url;
    private String body;
    private int requestId;
    private String method;
    private static String TAG = "HttpsEngine";
    private Map<String, String> headers;
    private boolean delivered = false;

    public JsonRequestThread(String method, String url, int requestId, String body) {
        this(method, url, requestId, body, null);
    }

    public JsonRequestThread(String method, String url, int requestId, String body, Map<String, String> headers) {
        this.requestId = requestId;
        this.body = body;
        this.url = url;
        this.method = method;
        this.headers = headers;
    }

    /**
     * Caller headers are applied last, so a key such as Content-Type or X-Platform replaces the
     * value set earlier; the session header is added only when a session id exists.
     */
    private void addHeaders(HttpURLConnection conn) {
        String sessionId = AccountManager.getInstance().getmSid();
        if (!TextUtils.isEmpty(sessionId)) {
            conn.setRequestProperty("X-Session-Id", sessionId);
        }
        conn.setRequestProperty("X-Client-Version", "7.0.5297");
        conn.setRequestProperty("X-Channel", "20030001");
        conn.setRequestProperty("X-Platform", "Android");
        conn.setRequestProperty("X-Biz-Id", "xftjapp");
        if (headers != null && headers.size() != 0) {
            for (String key : headers.keySet()) {
                conn.setRequestProperty(key, headers.get(key));
            }
        }
    }

    /**
     * Encodes the body as UTF-8. A blank body throws NullPointerException, which ends run in its
     * catch with code 1 for both callbacks, so every request, GET included, needs a non-blank
     * body.
     */
    private byte[] toBytes(String body) {
        String request = null;
        byte[] postBody = null;
        try {
            request = body;
            if (!StringUtils2.isBlank(request))
                postBody = request.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            AppLogger.debug(TAG, e.getMessage());
        }

        if (postBody == null) {
            throw new NullPointerException("the request param can not be null");
        }
        return postBody;
    }

    /**
     * Wraps a message as a BaseEntity: success uses ret code "000000" and the message as is;
     * failure uses "999999" and a prefix, so "Not Found" becomes "error: Not Found".
     */
    private BaseEntity buildEntity(boolean isOK, String msg) {
        BaseEntity baseEntity = new BaseEntity();
        if (isOK) {
            baseEntity.setRetCode("000000");
            baseEntity.setDesc(msg);
        } else {
            baseEntity.setRetCode("999999");
            baseEntity.setDesc("error: " + msg);
        }
        return baseEntity;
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
        // Evaluated as an argument before onResult runs, so delivered is already true when the
        // callback executes and an exception from inside it is not reported again.
        delivered = true;
        return requestId;
    }

    public void execute() {
        try {
            // A Thread may be started only once; a start after it has finished throws
            // IllegalThreadStateException, which is caught and logged.
            if (!isAlive()) {
                start();
            }
        } catch (Exception e) {
            AppLogger.debug(TAG, "", e);
        }
    }

    private String extra = "";
    private boolean cached = false;
    /**
     * Sent as the request Content-Type; inside run, a local of the same name holds the reply's
     * content type instead.
     */
    private String contentType = "application/json";

    private long startTime = 0;

    @Override
    public void run() {
        startTime = System.currentTimeMillis();
        String sessionId = AccountManager.getInstance().getmSid();
        AppLogger.info(TAG, url);
        StringBuilder result = new StringBuilder();
        try {
            // Example: a GET to "/list" with body {"q":"a b","n":"2"} becomes "/list?q=a+b&n=2",
            // with keys in the JSONObject's iteration order and values URL-encoded; if the URL
            // already has "?", every key joins with "&".
            if ((method.equals("GET") || method.equals("PUT"))
                    && !StringUtils2.isBlank(body)) {
                JSONObject jsonObject = new JSONObject(body);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = URLEncoder.encode(jsonObject.getString(key), "utf-8");
                    if (!url.contains("?")) {
                        url = url + "?" + key + "=" + value;
                    } else {
                        url += "&" + key + "=" + value;
                    }
                }
            }

            url = com.elsavia.tjapp.request.ApiHelper.serverUrl(url);
            HttpURLConnection conn = null;
            if (url.startsWith("https://")) {
                HttpsURLConnection sslConn = (HttpsURLConnection) new URL(url)
                        .openConnection();
                conn = sslConn;
            } else {
                conn = (HttpURLConnection) new URL(url).openConnection();
            }
            conn.setDoInput(true);
            // Output is enabled only for methods other than GET and PUT, and the body is written
            // only when it is.
            if (method.equals("GET") || method.equals("PUT")) {
                conn.setDoOutput(false);
            } else {
                conn.setDoOutput(true);
            }
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod(method);
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestProperty("Content-Type", contentType);
            String tcid = DeviceUtils.getUniqueId();
            conn.setRequestProperty("_tcId", tcid);
            IDataUtils.reportRequestTrace(conn.getRequestProperty("_tcId"), conn.getURL().toString());

            conn.setUseCaches(false);
            addHeaders(conn);

            BufferedReader reader;

            // The body is encoded even for GET and PUT, where it is already in the URL, so a blank
            // body still fails there.
            byte[] postBody = toBytes(body);
            if (postBody != null && postBody.length > 0) {
                if (conn.getDoOutput()) {
                    OutputStream is = conn.getOutputStream();
                    is.write(postBody);
                    is.flush();
                    is.close();
                }
            }
            // getResponseCode sends the request, so it must follow all header setup and the body
            // write.
            int status = conn.getResponseCode();
            long endTime = System.currentTimeMillis() - startTime;
            // Both 200 and 206 count as success here, but the body is read only when the reply's
            // Content-Type contains "json".
            if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_PARTIAL) {
                String contentType = conn.getContentType();
                if (!StringUtils2.isBlank(contentType) && contentType.contains("json")) {
                    InputStream ip = conn.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(ip));
                    try {
                        String line = "";
                        while ((line = reader.readLine()) != null) {
                            result.append(line);
                            result.append('\r');
                        }
                        String response = result.toString();
                        AppLogger.info("response>>", response);
                        // On success the error callback takes precedence: it gets the parsed
                        // entity plus the raw text with "200", and the main callback is then
                        // skipped.
                        if (!StringUtils2.isBlank(response)) {
                            if (errorCallback != null) {
                                errorCallback.onResult(0, ResultParseHelper.parseByCode(requestId, response), markDelivered(requestId));
                                errorCallback.onResponse("200", response);
                            } else if (callback != null) {
                                callback.onResult(0, ResultParseHelper.parseByCode(requestId, response), markDelivered(requestId));
                            }
                        } else {
                            // A blank body gives each callback that is set code 1 with a null
                            // entity.
                            delivered = true;
                            if (callback != null) {
                                callback.onResult(1, null, requestId);
                            }
                            if (errorCallback != null) {
                                errorCallback.onResult(1, null, requestId);
                            }
                        }
                    } finally {
                        reader.close();
                    }
                } else if (StringUtils2.isBlank(contentType)) {
                    String errMsg = conn.getResponseMessage();
                    delivered = true;
                    if (callback != null) {
                        callback.onResult(Integer.parseInt("999999"), buildEntity(false, errMsg), requestId);
                    }
                    if (errorCallback != null) {
                        errorCallback.onResult(Integer.parseInt("999999"), buildEntity(false, errMsg), requestId);
                    }
                    return;
                }
            } else {
                // Statuses other than 200 and 206 go to the main callback with code 1, or to the
                // error callback only when there is no main callback.
                String errMsg = conn.getResponseMessage();
                AppLogger.error(TAG, "Error:" + errMsg);
                delivered = true;
                if (callback != null) {
                    callback.onResult(1, null, requestId);
                } else if (errorCallback != null) {
                    errorCallback.onResult(1, null, requestId);
                }
            }
            String code = "";
            String desc = "";
            // Only exactly 200 is read for code and desc, so a 206 reply is traced with code "206"
            // and desc "failure".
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
            // Failures before delivery, such as a connect timeout or the blank-body exception,
            // give each callback that is set code 1 and a null entity.
            if (callback != null && !delivered) {
                callback.onResult(1, null, requestId);
            }
            if (errorCallback != null && !delivered) {
                errorCallback.onResult(1, null, requestId);
            }
        }
    }
}
