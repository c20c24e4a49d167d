/*
 * Sends one JSON body as an HTTP PATCH request on its own thread and reports the outcome through
 * two optional listeners. Callers set the listeners and then call execute, which starts the
 * thread; run builds the connection, writes the UTF-8 body, reads the reply and notifies the
 * listeners. The delivered flag is shared by the success, failure and exception paths, so the
 * catch block reports a failure only when no listener has been told about this reply yet. After
 * the callbacks, the reply's code and desc fields, or the HTTP status, are sent as a response
 * trace along with the elapsed time.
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
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class PatchRequestTask extends Thread {

    private static String TAG = "HttpsEngine";
    private Context context;
    private BaseResultCallback resultListener;
    private StringResultCallback errorListener;

    private String requestBody;    //请求参数
    private String url;
    private long startTime = 0;
    private int requestId;
    private boolean methodOverride;
    private boolean delivered = false;

    public PatchRequestTask(Context context, int requestId, String requestBody, String url, boolean methodOverride) {
        this.context = context;
        this.requestId = requestId;
        this.requestBody = requestBody;
        this.url = url;
        this.methodOverride = methodOverride;
    }

    //请求参数编码
    private byte[] encodeParam(String jstring) {
        byte[] data = null;
        try {
            if (!StringUtils2.isBlank(jstring)) {
                data = jstring.getBytes("utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            AppLogger.debug(TAG, e.getMessage());
        }
        // A blank body leaves data null, so this exception is raised inside run's try block and
        // ends as a failure callback with code "1"; run always encodes, so a PATCH here needs a
        // non-blank body.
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
     * start runs only when the thread is not alive; calling execute after the thread has finished
     * makes start throw IllegalThreadStateException, which is only logged, so one task object
     * sends at most one request.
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

    @Override
    public void run() {
        // With no URL the result listener gets code 1 and an empty BaseEntity, the error listener
        // is not called, and no trace is reported.
        if (TextUtils.isEmpty(url)) {
            if (resultListener != null)
                resultListener.onResult(1, new BaseEntity(), requestId);
            return;
        }
        startTime = System.currentTimeMillis();
        String auth;
        StringBuilder response = new StringBuilder();
        try {
            byte[] dataParam = encodeParam(requestBody);
            URL urlConnect = new URL(url);
            // The cast needs the URL to open an HTTPS connection; for any other scheme it throws,
            // and the catch block reports the failure.
            HttpsURLConnection urlConn = (HttpsURLConnection) urlConnect.openConnection();
            urlConn.setDoInput(true);
            urlConn.setDoOutput(true);
            urlConn.setConnectTimeout(30000);
            urlConn.setReadTimeout(30000);
            if (methodOverride) {
                urlConn.setRequestProperty("X-HTTP-Method-Override", "PATCH");
            }
            urlConn.setRequestMethod("PATCH");
            urlConn.setRequestProperty("Charset", "utf-8");
            urlConn.setRequestProperty("Connection", "keep-alive");
            urlConn.setRequestProperty("Content-Type", "application/json");
            urlConn.setUseCaches(false);
            String sid = AccountManager.getInstance().getmSid();
            if (!TextUtils.isEmpty(sid)) {
                urlConn.setRequestProperty("X-Session-Id", sid);
            }
            urlConn.setRequestProperty("X-Client-Version", "7.0.5297");
            urlConn.setRequestProperty("X-Channel", "20030001");
            urlConn.setRequestProperty("X-Platform", "Android");
            urlConn.setRequestProperty("X-Biz-Id", "xftjapp");
            urlConn.setRequestProperty("_tcId", DeviceUtils.getUniqueId());
            // _tcId is read back from the connection so the request trace and the later response
            // trace carry the same value.
            IDataUtils.reportRequestTrace(urlConn.getRequestProperty("_tcId"), urlConn.getURL().toString());

            //加入数据
            if (null != dataParam && dataParam.length > 0) {
                OutputStream conOut = urlConn.getOutputStream();
                conOut.write(dataParam);
                conOut.flush();
                conOut.close();
            }
            // getResponseCode blocks until the status arrives, within the 30 s timeouts, so
            // outTime covers connect, upload and wait: a start at 1000 ms and a status at 1450 ms
            // give 450.
            int responseCode = urlConn.getResponseCode();
            //获取返回的数据
            long endTime = System.currentTimeMillis();
            long outTime = endTime - startTime;
            auth = "";
            if (HttpURLConnection.HTTP_OK == responseCode) {
                //得到输入流
                InputStream inputStream = urlConn.getInputStream();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream));
                try {
                String line;
                // Each line is followed by '\r', so a body of "a\nb" becomes "a\rb\r" in both the
                // callbacks and the JSON parse below.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                    response.append('\r');
                }
                auth = response.toString();
                AppLogger.info(TAG, "response>>" + auth);
                if (!StringUtils2.isBlank(auth)) {

                    if (null != resultListener)
                        resultListener.onResult(0, ResultParseHelper.parseByCode(requestId, auth), markDelivered(requestId));
                    if (null != errorListener) {
                        delivered = true;
                        errorListener.onResponse("200", auth);
                    }
                } else {
                    // delivered is set before the callbacks, so an exception thrown by a listener
                    // is not followed by a second failure notification from the catch block.
                    delivered = true;
                    if (null != resultListener) {
                        resultListener.onResult(1, null, requestId);
                    }
                    if (null != errorListener) {
                        errorListener.onResponse("0", auth);
                    }
                }
                } finally {
                    reader.close();
                }
            } else {
                // Failure callbacks fire for every non-200 reply, even when the status message is
                // empty.
                String message = urlConn.getResponseMessage();
                AppLogger.error(TAG, "Error:" + message);
                delivered = true;
                {
                    if (null != resultListener) {
                        if (null != resultListener)
                            resultListener.onResult(1, null, requestId);
                    }
                }
                {
                    if (null != errorListener) {
                        if (null != errorListener)
                            errorListener.onResponse(responseCode + "", message);
                    }
                }
            }
            String headerId;
            String desc="";
            // A 200 body such as {"code":"0","desc":"ok"} gives headerId "0" and desc "ok". A body
            // that is not JSON or lacks code gives two empty strings. Any other status, such as
            // 404, gives "404" and "failure".
            if(200 == responseCode){
                JSONObject heat = null;
                try {
                    heat = new JSONObject(response.toString());
                    headerId=heat.getString("code");
                } catch (Exception e) {
                    headerId="";
                    // 没有 code 时不再读取 desc
                    heat = null;
                }
                try {
                    if(heat!=null){
                        desc = heat.getString("desc");
                    }else{
                        desc="";
                    }
                } catch (Exception e) {
                    desc="";
                }
            }else {
                headerId = responseCode + "";
                desc="failure";
            }
            IDataUtils.reportResponseTrace(urlConn.getRequestProperty("_tcId"), headerId, desc, outTime);
        } catch (Exception e) {
            AppLogger.error(TAG, "Error:" + e.getMessage());
            // The delivered check keeps this silent when the exception came after a listener was
            // notified, for example from a listener itself or from the trace report.
            if (null != resultListener && !delivered)
                resultListener.onResult(1, null, requestId);
            if (null != errorListener && !delivered) {
                errorListener.onResponse("1", e.getMessage());
            }
        }
    }
}
