/*
 * Sends one JSON PUT on its own thread and reports the result to two optional listeners and an
 * EventBus trace bean. run resolves the address through ApiHelper.serverUrl and opens a
 * connection. It sets the session, client and trace headers, writes the UTF-8 body and reads the
 * reply. It passes the reply to ResultParseHelper.parseByCode by request code. TraceHeaderApplier
 * builds the bean from requestJson. The bean collects the reply text or error status and is posted
 * on the default EventBus when the run ends.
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

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.callback3.BaseResultCallback;
import app.callback3.StringResultCallback;
import log.AppLogger;
import app.parse.ResultParseHelper;

public class HttpsPutThread extends Thread {

    private String url;
    private String requestBody;
    private BaseResultCallback resultCallback;
    private int requestCode;
    /**
     * Given "200", "0" for a blank 200 body, the HTTP code with reason phrase on other statuses,
     * or "1" with an exception message.
     */
    private StringResultCallback statusListener;

    private static String TAG = "HttpsEngine";

    private Context context;
    /**
     * Request start in milliseconds; stays 0 when the URL is empty.
     */
    private long startTime = 0;
    /**
     * When true, the request still goes out as PUT but carries X-HTTP-Method-Override: PATCH.
     */
    private boolean usePatchOverride = false;
    /**
     * Stays null with the four-argument constructor; it is handed to
     * TraceHeaderApplier.applyTraceHeaders before the body is written.
     */
    private JSONObject requestJson;

    public HttpsPutThread(Context context, int requestCode, String requestBody, String url) {
        this.context = context;
        this.requestCode = requestCode;
        this.requestBody = requestBody;
        this.url = url;
    }

    public HttpsPutThread(Context context, int requestCode, String requestBody, String url,JSONObject requestJson) {
        this.context = context;
        this.requestCode = requestCode;
        this.requestBody = requestBody;
        this.url = url;
        this.requestJson = requestJson;
    }

    /**
     * A body that StringUtils2.isBlank calls blank leaves data null, so the NullPointerException
     * is thrown; run catches it as a failed request.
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

    /**
     * Stamps the bean with the current time in milliseconds as a string just before posting it to
     * the default EventBus.
     */
    private void publishBean(IdataRequestBean idataRequestBean) {
        idataRequestBean.setT(System.currentTimeMillis() + "");
        EventBus.getDefault().post(idataRequestBean);
    }

    public void setStatusListener(StringResultCallback statusListener) {
        this.statusListener = statusListener;
    }

    public void setResultCallback(BaseResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * Only an idle thread is started; calling again after completion makes start throw
     * IllegalThreadStateException, which is logged, so a request is sent at most once.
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
     * Reports the start timestamp, not the thread identifier, so it is 0 until a request begins.
     */
    @Override
    public long getId() {
        return this.startTime;
    }


    @Override
    public void run() {
        // An empty URL returns at once: resultCallback gets code 1 with a new BaseEntity,
        // statusListener hears nothing and no bean is published.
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
        IdataRequestBean idataRequestBean = null;
        HttpURLConnection connection = null;
        // Marks that a listener already received the outcome, so later exceptions are not reported
        // as a second failure.
        boolean delivered = false;
        try {
            byte[] param = encodeBody(requestBody);
            // The resolved address replaces the field, and the scheme test below reads that
            // resolved string.
            this.url = com.elsavia.tjapp.request.ApiHelper.serverUrl(this.url);
            URL url = new URL(this.url);
            // The prefix test is case-sensitive, so only a lowercase https address takes this
            // branch.
            if(this.url.startsWith("https")){
                connection = (HttpsURLConnection) url.openConnection();
            }else{
                connection = (HttpURLConnection) url.openConnection();
            }

            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            if (usePatchOverride) {
                connection.setRequestProperty("X-HTTP-Method-Override", "PATCH");
                connection.setRequestMethod("PUT");
            } else {
                connection.setRequestMethod("PUT");
            }
            connection.setRequestProperty("Charset", "utf-8");
            connection.setRequestProperty("Connection", "keep-alive");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setUseCaches(false);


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
            // Runs after the other headers and before getOutputStream, since headers cannot be
            // added once connected. A null result means no bean is filled or published.
            idataRequestBean = TraceHeaderApplier.applyTraceHeaders(requestJson, connection);

            // encodeBody throws rather than returning null or empty bytes, so reaching here means
            // a body is written.
            if (param != null && param.length > 0) {
                OutputStream os = connection.getOutputStream();
                os.write(param);
                os.flush();
                os.close();
            }


            int code = connection.getResponseCode();
            // Taken as soon as the status is known, so body reading is not counted in the reported
            // time.
            long time = System.currentTimeMillis() - startTime;
            if (code == 200) {
                is = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Lines are rejoined with '\r' after each one, so the text handed on ends with
                    // '\r' whatever the server sent.
                    sb.append(line).append('\r');
                }
                String response = sb.toString();
                AppLogger.info(TAG, "response>>" + response);
                // The bean keeps the reply text only when it is not blank.
                if (idataRequestBean != null && !StringUtils2.isBlank(response)) {
                    idataRequestBean.setResponstr(sb.toString());
                }
                if (!StringUtils2.isBlank(response)) {
                    if (this.resultCallback != null) {
                        // Parsing comes before delivered is set, so a parse exception makes the
                        // catch block report failure to both listeners.
                        BaseEntity baseEntity = (BaseEntity) ResultParseHelper.parseByCode(requestCode, response);
                        delivered = true;
                        this.resultCallback.onResult(0, baseEntity,
                                requestCode);
                    }
                    if (this.statusListener != null) {
                        delivered = true;
                        this.statusListener.onResponse("200", response);
                    }
                } else {
                    // A blank 200 body is a failure: resultCallback gets 1 with a null entity and
                    // statusListener gets "0".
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
                // Callbacks fire whether or not a reason phrase came back.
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
                // Only non-200 replies record a status code on the bean; after an exception it
                // carries neither code nor reply.
                if (idataRequestBean != null) {
                    idataRequestBean.setBcode(code + "");
                }
            }
            String traceCode = "";
            String traceMsg = "";
            // The code and desc fields of the reply become the trace code and message. A parse
            // failure leaves the values read so far, and non-200 replies report the status and
            // "failure".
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
            AppLogger.error(TAG, "Error:" + e.getMessage());
            if (this.resultCallback != null && !delivered) {
                this.resultCallback.onResult(1, null, requestCode);
            }
            if (this.statusListener != null && !delivered) {
                this.statusListener.onResponse("1", e.getMessage());
            }
        } finally {
            // the trace bean is published whatever the outcome of the request
            if (idataRequestBean != null) {
                publishBean(idataRequestBean);
            }
            // The reader owns the underlying stream, so the stream is closed on its own only when
            // reading never started.
            try {
                if (reader != null) {
                    reader.close();
                } else if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                AppLogger.debug(TAG, e.getMessage());
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
