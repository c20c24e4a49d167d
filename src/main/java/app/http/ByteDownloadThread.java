/*
 * Downloads a URL's response body as raw bytes on its own thread and passes them to a
 * BinaryResultCallback. Callers set the callback and call execute; run rewrites the URL through
 * ApiHelper.serverUrl, sends a GET with fixed client headers, and gathers the stream into a
 * growing array. Code 0 comes with the body bytes, and each failure path reports code 1 with an
 * empty array, guarded by a local delivered flag so one request gets at most one report.
 */
package app.http;

import android.content.Context;
import android.text.TextUtils;

import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.system.JsonRequestBuilder;
import com.elsavia.tjapp.utils.system.StringUtils2;

import app.callback3.BinaryResultCallback;
import log.AppLogger;
import tasks.BaseParamsHelper;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * GET 请求使用
 */
public class ByteDownloadThread extends Thread {
    private String url;
    private String tag;
    private Context context;
    private int requestId;
    private BinaryResultCallback callback;
    private static String TAG = "HttpsEngine";

    public ByteDownloadThread(Context context, int requestId, String tag, String url) {
        this.context = context;
        this.requestId = requestId;
        this.tag = tag;
        this.url = url;
    }

    /**
     * Builds the shared base parameters into request JSON for the given tag and encodes it as
     * UTF-8. A blank result throws NullPointerException, which run's catch turns into code 1 with
     * an empty array.
     */
    private byte[] buildPostBody(String tag) {
        String request = null;
        byte[] postBody = null;
        try {
            JSONObject params = BaseParamsHelper.getInstance(context).buildParams();
            request = JsonRequestBuilder.getInstance().buildRequestJson(
                    params, tag);
            AppLogger.debug(TAG, "start post json="
                    + request);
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


    public void setCallback(BinaryResultCallback cb) {
        this.callback = cb;
    }

    public void execute() {
        try {
            if (!isAlive()) {
                start();
            }
        } catch (Exception e) {
            AppLogger.debug(TAG, "", e);
        }
    }

    @Override
    public long getId() {
        // Returns the request start time in milliseconds; it stays 0 until run passes the
        // empty-URL check.
        return this.startTime;
    }

    private long startTime = 0;

    @Override
    public void run() {
        // An empty URL reports code 1 with an empty array without connecting.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onBinary(1, new byte[0], requestId);
            }
            return;
        }
        startTime = System.currentTimeMillis();
        AppLogger.info(TAG, url);
        boolean delivered = false;
        try {
            byte[] postBody = buildPostBody(tag);
            java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new URL(com.elsavia.tjapp.request.ApiHelper.serverUrl(url))
                    .openConnection();
            // The inner try disconnects the connection on every path, including the early return
            // and exceptions while reading, before the outer catch reports.
            try {
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            String sessionId = AccountManager.getInstance().getmSid();
            if (!TextUtils.isEmpty(sessionId)) {
                conn.setRequestProperty("X-Session-Id", sessionId);
            }
            conn.setRequestProperty("X-Client-Version", "7.0.5297");
            conn.setRequestProperty("X-Channel", "20030001");
            conn.setRequestProperty("X-Platform", "Android");
            conn.setRequestProperty("X-Biz-Id", "xftjapp");
            String tcid = DeviceUtils.getUniqueId();
            // The device id sent as _tcId is read back from the connection to key the request
            // trace.
            conn.setRequestProperty("_tcId", tcid);
            IDataUtils.reportRequestTrace(conn.getRequestProperty("_tcId"), conn.getURL().toString());
            conn.setUseCaches(false);



            int status = conn.getResponseCode();
            if (status == 200) {
                InputStream in = conn.getInputStream();
                if (in != null) {
                    conn.getContentLength();
                    // 响应写入初始 8KB 的缓冲区，不足时扩容
                    byte[] back = new byte[8192];
                    byte[] buffer = new byte[4096];
                    int curPos = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        // When the next chunk does not fit, capacity at least doubles. Example:
                        // with back.length 8192, curPos 8000 and read 4096, 4096 > 192, so back
                        // grows to max(16384, 12096) = 16384.
                        if (read > back.length - curPos) {
                            back = Arrays.copyOf(back, Math.max(back.length * 2, curPos + read));
                        }
                        System.arraycopy(buffer, 0, back, curPos, read);
                        curPos += read;
                    }
                    in.close();

                    if (callback != null) {
                        delivered = true;
                        // The copy trims the array to the bytes actually read, so a 10-byte body
                        // yields a 10-byte array.
                        callback.onBinary(0, Arrays.copyOf(back, curPos), requestId);
                    }
                } else {
                    delivered = true;
                    if (callback != null) {
                        callback.onBinary(1, new byte[0], requestId);
                    }
                    return;
                }
            } else {
                // Any status other than 200 reports code 1 with an empty array; the server's
                // message is only logged.
                String errMsg = conn.getResponseMessage();
                AppLogger.error(TAG, "Error:" + errMsg);
                delivered = true;
                if (callback != null) {
                    callback.onBinary(1, new byte[0], requestId);
                }
            }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            // An exception before the reply reports code 1 with an empty array.
            AppLogger.error(TAG, "Error:" + e.getMessage());
            if (callback != null && !delivered) {
                callback.onBinary(1, new byte[0], requestId);
            }
        }
    }
}
