/*
 * Turns calls that a page makes from JavaScript into numbered messages on a Handler supplied by
 * the hosting activity. "logoutSuc", and "sidInvalid" with case "delDataSuc", post 103.
 * getInitData posts 100 only while the session is verified, and navigationBackAction posts 101. If
 * no handler has been set, the messages are dropped.
 */
package com.elsavia.ztapp.unified.ui.h5;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.elsavia.ztapp.unified.common.utils.UnifiedLog;

import org.json.JSONException;
import org.json.JSONObject;

import app.login.SessionGuard;

public class ZTCommonJS {
    private Context context;

    public ZTCommonJS(Context context) {
        this.context = context;
    }

    /**
     * Set after construction and read at call time by each bridge method. The hosting activities
     * supply handlers on the main looper, because JavaScript calls arrive on a WebView thread.
     */
    Handler handler;

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 主要返回js调用方法
     * window.AndroidJs.onJsEvent(JSON.stringify(param))
     */
    @JavascriptInterface
    public void onJsEvent(String jsContext) {
        UnifiedLog.logError("js - ", jsContext);
        try {
            JSONObject jsonObject = new JSONObject(jsContext);
            // A missing "type" or "extra" key throws JSONException, which is logged. Types other
            // than the two below fall through the switch and do nothing.
            String type = (String) jsonObject.get("type");
            switch (type) {
                case "logoutSuc":
                    if (handler != null) {
                        handler.sendEmptyMessage(103);
                    }
                    break;
                case "sidInvalid":
                    //session失效
                    JSONObject jsonExtra = (JSONObject) jsonObject.get("extra");
                    String cases = (String) jsonExtra.get("case");
                    if (cases.equals("delDataSuc")) {
                        if (handler != null) {
                            handler.sendEmptyMessage(103);
                        }
                    }
                    break;


            }
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * h5请求初始化数据，会话有效时通知页面回传数据
     */
    @JavascriptInterface
    public void getInitData(String jsonContext) {
        // The page's argument is not read. Message 100 is sent only if SessionGuard reports a
        // valid session; otherwise nothing happens and the page receives no data.
        boolean verifySession = SessionGuard.getInstance().verifySession();
        if (verifySession) {
            Handler handler = getHandler();
            if (handler != null) {
                handler.sendEmptyMessage(100);
            }
        }
    }

    @JavascriptInterface
    public void navigationBackAction() {
        Handler handler = getHandler();
        if (handler != null) {
            handler.sendEmptyMessage(101);
        }
    }

}
