/*
 * Sends one POST request on its own thread and hands the reply to either a StringResultCallback or
 * a BaseResultCallback. The constructor stores the request type and body. run wraps the body with
 * common parameters into UTF-8 JSON, posts it to a URL built from the request type and reads a 200
 * reply as text. It delivers the reply, then reports a response trace with the reply's code, desc
 * and elapsed time. The delivered flag records that a result has gone out, so a later exception
 * does not produce a second callback.
 */
package app.http;

import android.content.Context;
import android.text.TextUtils;

import app.callback3.BaseResultCallback;
import app.callback3.StringResultCallback;
import log.AppLogger;
import app.parse.ResultParseHelper;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.system.JsonRequestBuilder;
import com.elsavia.tjapp.utils.system.StringUtils2;
import tasks.BaseParamsHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class PostRequestThread extends Thread {
    
    private static String TAG = "HttpsEngine";
    
    private Context context;
    
    private int requestType;
    
    private String requestParam;
    
    private long startTime = 0;
    
    private StringResultCallback listener;
    
    private BaseResultCallback callback;
    
    /**
     * Set just before a result is handed to the listener or the callback, and read by the catch
     * block of run.
     */
    private boolean delivered = false;
    
    public PostRequestThread(Context context, int code, String body) {
        this.context = context;
        this.requestType = code;
        this.requestParam = body;
    }
    
    /**
     * Merges the shared parameters from BaseParamsHelper with the given request into JSON and
     * encodes it as UTF-8. A blank JSON string or an encoding failure leads to a
     * NullPointerException, which run catches and reports as code 1.
     */
    private byte[] buildRequestBody(String request) {
        byte[] bt = null;
        try {
            JSONObject params = BaseParamsHelper.getInstance(context).buildParams();
            String json = JsonRequestBuilder.getInstance().buildRequestJson(params, request);
            
            AppLogger.debug(TAG, "start post json=" + json);
            if (!StringUtils2.isBlank(json)) {
                bt = json.getBytes("utf-8");
            }
        }
        catch (UnsupportedEncodingException e) {
            AppLogger.debug(TAG, e.getMessage());
        }
        
        if (bt == null) {
            throw new NullPointerException("the request param can not be null");
        }
        
        return bt;
    }
    
    public void setListener(StringResultCallback listener) {
        this.listener = listener;
    }
    
    public void setCallback(BaseResultCallback callback2) {
        this.callback = callback2;
    }
    
    /**
     * Marks the reply as handed over and passes the request type through.
     */
    private int markDelivered(int type) {
        delivered = true;
        return type;
    }
    
    /**
     * Starts the thread once. A call after it has finished makes start throw, and the exception is
     * only logged.
     */
    public void startRequest() {
        try {
            if (!this.isAlive()) {
                this.start();
            }
        }
        catch (Exception e) {
            AppLogger.debug(TAG, "", e);
        }
        
    }
    
    @Override
    public long getId() {
        return startTime;
    }
    
    @Override
    public void run() {
        startTime = System.currentTimeMillis();
        // The request type goes into the c query parameter; for example, type 1001 ends the URL
        // with ?c=1001&v=1.1, before the optional sid.
        String requestUrl = "https://api.recorder.example/service/do" + "?c=" + this.requestType + "&v=1.1";
        
        String sid = AccountManager.getInstance().getmSid();
        // the session id is kept out of the log
        AppLogger.info(TAG, requestUrl);
        if ( !TextUtils.isEmpty(sid)) {
            requestUrl = requestUrl + "&sid=" + sid;
        }
        
        StringBuilder sb = new StringBuilder();
        java.net.HttpURLConnection connection = null;
        try {
            
            // The body is built before any connection is opened, so a body failure never opens a
            // connection.
            byte[] datas = buildRequestBody(this.requestParam);
            
            URL url = new URL(com.elsavia.tjapp.request.ApiHelper.serverUrl(requestUrl));
            int responseCode = 0;
            
            connection = (java.net.HttpURLConnection) url.openConnection();
            
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", "utf-8");
            connection.setRequestProperty("Connection", "keep-alive");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("_tcId",DeviceUtils.getUniqueId());

            IDataUtils.reportRequestTrace(connection.getRequestProperty("_tcId"),connection.getURL().toString());

            connection.setUseCaches(false);
            
            if (datas != null && datas.length > 0) {
                OutputStream os = connection.getOutputStream();
                
                os.write(datas);
                
                os.flush();
                os.close();
            }
            
            // getResponseCode completes the exchange, so timeUse covers body building, connecting,
            // uploading and waiting for the reply, all measured from startTime.
            responseCode = connection.getResponseCode();

            long timeUse =System.currentTimeMillis()-startTime;
            if( responseCode == HttpsURLConnection.HTTP_OK ) {
                InputStream in = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                try {
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append('\r');
                }
                
                String result = sb.toString();
                AppLogger.info("response>>", result);
                
                if(!StringUtils2.isBlank(result)) {
                    // The listener takes precedence. When both are set, only the listener gets the
                    // raw text, and a blank body reaches only the callback.
                    if(null != listener) {
                        delivered = true;
                        listener.onResponse("200", result);
                    }
                    else if(null != this.callback) {
                        // Arguments are evaluated left to right, so if parseByCode throws,
                        // markDelivered has not run and the catch block still reports code 1.
                        // Otherwise delivered is set before onResult runs.
                        callback.onResult(0, ResultParseHelper.parseByCode(requestType, result), markDelivered(requestType));
                    }
                }
                else {
                    if(null != this.callback) {
                        delivered = true;
                        callback.onResult(1, null, requestType);
                    }
                }
                
                } finally {
                // Closing in a nested finally releases the reader even when a callback throws; the
                // exception then reaches the outer catch, where delivered suppresses a second
                // result.
                reader.close();
                }
                
            }
            else {
                String errDesc = connection.getResponseMessage();
                AppLogger.error(TAG, "Error:" + errDesc);
                
                // A non-200 status gives the callback code 1 with null, and a listener gets
                // nothing.
                if(null != this.callback) {
                    delivered = true;
                    callback.onResult(1, null, requestType);
                }
                
            }
            String code = "";
            String desc = "";
            if (responseCode == HttpsURLConnection.HTTP_OK){
                // a body that is not JSON or has no code leaves code and desc empty
                try {
                    JSONObject jsonObject = new JSONObject(sb.toString());
                    code = jsonObject.getString("code");
                    try {
                        desc = jsonObject.getString("desc");
                    }catch (Exception e){

                    }
                }catch (Exception e){

                }

            }else{
                // For a non-200 status the trace carries the HTTP status as text; for example, 500
                // gives code 500 with desc failure.
                desc="failure";
                code=responseCode+"";
            }
            // The trace is reported only when the exchange gets this far; an exception earlier in
            // the try block skips it.
            IDataUtils.reportResponseTrace(connection.getRequestProperty("_tcId"), code, desc, timeUse);

        }
        catch (Exception e) {
            AppLogger.error(TAG, "Error:" + e.getMessage());
            // Only the callback hears of failures, and only if nothing was delivered yet, so an
            // exception after a reply has been handed over produces no second result.
            if(null != this.callback && !delivered) {
                callback.onResult(1, null, requestType);
            }
            
        }
        finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        
    }
}
