/*
 * Sends one JSON POST on its own thread and reports the result to two optional listeners. The
 * caller sets the listeners, then calls execute. run resolves the address with
 * ApiHelper.serverUrl, sets the session and client headers, writes the UTF-8 body and reads the
 * reply. It hands the reply to ResultParseHelper.parseByCode using the request code. Both ends of
 * the exchange are reported to IDataUtils under the same _tcId value.
 */
package app.http;

import android.content.Context;
import android.text.TextUtils;

import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import app.callback3.BaseResultCallback;
import app.callback3.StringResultCallback;
import log.AppLogger;
import app.parse.ResultParseHelper;

public class HttpsPostThread extends Thread {

    private String url;
    private String requestBody;
    private BaseResultCallback resultCallback;
    private int requestCode;
    /**
     * Receives a status string and raw text: the HTTP code and body, "0" for a blank 200 body, the
     * code and reason phrase, or "1" and the exception message.
     */
    private StringResultCallback statusListener;

    private static String TAG = "HttpsEngine";

    private Context context;
    /**
     * Milliseconds at which the request began; it stays 0 until run gets past the empty-URL check.
     */
    private long startTime = 0;

    public HttpsPostThread(Context context, int requestCode, String requestBody, String url) {
        this.context = context;
        this.requestCode = requestCode;
        this.requestBody = requestBody;
        this.url = url;
    }

    /**
     * When StringUtils2.isBlank reports the body blank, data stays null and the
     * NullPointerException is thrown; run catches it and reports failure with that message.
     */
    private byte[] encodeBody(String body) {
        byte[] data = null;
        try {
            if (!StringUtils2.isBlank(body)) {
                data = body.getBytes("utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            AppLogger.debug(TAG, e.getMessage());
        }

        if (data == null) {
            throw new NullPointerException("the request param can not be null");
        }

        return data;
    }

    public void setStatusListener(StringResultCallback statusListener) {
        this.statusListener = statusListener;
    }

    public void setResultCallback(BaseResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * A second call after the run has finished makes start throw IllegalThreadStateException,
     * which is caught and logged, so each instance sends at most once.
     */
    public void execute() {
        try {
            if (!this.isAlive()) {
                this.start();
            }
        } catch (Exception e) {
            AppLogger.debug(TAG, "", e);
        }
    }


    /**
     * Returns the start timestamp in place of a thread identifier, so this is 0 before the request
     * begins.
     */
    @Override
    public long getId() {
        return this.startTime;
    }


    @Override
    public void run() {
        // With no URL nothing is sent: resultCallback gets code 1 with a fresh BaseEntity rather
        // than null, and statusListener is not told.
        if (TextUtils.isEmpty(this.url)) {
            if (this.resultCallback != null) {
                this.resultCallback.onResult(1, new BaseEntity(), requestCode);
            }
            return;
        }
        startTime = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        InputStream is = null;
        BufferedReader reader = null;
        java.net.HttpURLConnection connection = null;
        // Set just before a listener is handed the reply, so the catch block reports no second
        // failure even if that listener throws.
        boolean delivered = false;
        try {
            byte[] param = encodeBody(requestBody);
            URL url = new URL(com.elsavia.tjapp.request.ApiHelper.serverUrl(this.url));
            connection = (java.net.HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", "utf-8");
            connection.setRequestProperty("Connection", "keep-alive");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setUseCaches(false);

            // Every header is set before getOutputStream connects, because request properties
            // cannot be changed once connected.
            String sid = AccountManager.getInstance().getmSid();
            if (!TextUtils.isEmpty(sid)) {
                connection.setRequestProperty("X-Session-Id", sid);
            }
            connection.setRequestProperty("X-Client-Version", "7.0.5297");
            connection.setRequestProperty("X-Channel", "20030001");
            connection.setRequestProperty("X-Platform", "Android");
            connection.setRequestProperty("X-Biz-Id", "xftjapp");
            connection.setRequestProperty("_tcId", DeviceUtils.getUniqueId());
            IDataUtils.reportRequestTrace(connection.getRequestProperty("_tcId"), connection.getURL().toString());
            if (requestBody != null && requestBody.length() > 0) {
                OutputStream os = connection.getOutputStream();
                os.write(param);
                os.flush();
                os.close();
            }


            int code = connection.getResponseCode();
            // Measured right after the status arrives, so the time excludes reading the body.
            long time = System.currentTimeMillis() - startTime;
            if (code == 200) {
                is = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Each line gets a trailing '\r', so a two-line body a, b becomes a\rb\r.
                    sb.append(line).append('\r');
                }
                String response = sb.toString();
                AppLogger.info(TAG, "response>>" + response);
                if (!StringUtils2.isBlank(response)) {
                    if (this.resultCallback != null) {
                        // If parsing throws, delivered is still false and the catch block reports
                        // failure to both listeners.
                        BaseEntity baseEntity = (BaseEntity) ResultParseHelper.parseByCode(requestCode, response);
                        delivered = true;
                        this.resultCallback.onResult(0, baseEntity,
                                requestCode);
                    }
                    if (this.statusListener != null) {
                        delivered = true;
                        this.statusListener.onResponse(code + "", response);
                    }
                } else {
                    delivered = true;
                    if (this.resultCallback != null) {
                        this.resultCallback.onResult(1, null,
                                requestCode);
                    }
                    if (this.statusListener != null) {
                        this.statusListener.onResponse("0", response);
                    }
                }

                reader.close();
            } else {
                String msg = connection.getResponseMessage();
                AppLogger.error(TAG, "Error:" + msg);
                // Both callbacks fire, and statusListener gets the reason phrase, which may be
                // empty.
                delivered = true;
                if (resultCallback != null) {
                    if (resultCallback != null) {
                        resultCallback.onResult(1, null, requestCode);
                    }
                }

                if (this.statusListener != null) {
                    if (this.statusListener != null) {
                        this.statusListener.onResponse(code + "", msg);
                    }
                }

            }
            String traceCode = "";
            String traceMsg = "";
            // The code and desc fields of the reply become the trace values. If the text is not
            // JSON both stay empty, and a missing desc keeps only the code.
            if (code == 200) {
                try {
                    JSONObject jsonRoot = new JSONObject(sb.toString());
                    traceCode = jsonRoot.getString("code");
                    traceMsg = jsonRoot.getString("desc");
                } catch (Exception e) {

                }
            } else {
                traceCode = code + "";
                traceMsg = "failure";
            }
            IDataUtils.reportResponseTrace(connection.getRequestProperty("_tcId"), traceCode, traceMsg, time);

        } catch (Exception e) {
            // Exceptions skip the trace response report. Unless a reply was delivered,
            // statusListener gets "1" and the exception message.
            AppLogger.error(TAG, "Error:" + e.getMessage());
            if (this.resultCallback != null && !delivered) {
                this.resultCallback.onResult(1, null, requestCode);
            }
            if (this.statusListener != null && !delivered) {
                this.statusListener.onResponse("1", e.getMessage());
            }
        } finally {
            // Closing the reader closes the stream it wraps, so the stream is closed directly only
            // when no reader exists.
            try {
                if (reader != null) {
                    reader.close();
                } else if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                AppLogger.debug(TAG, e.getMessage());
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
