/*
 * Shows a third-party account unbind page in a WebView and passes it the biz and session IDs from
 * the intent. onCreate reads the extras and builds the WebView at once. The page calls a
 * ZTCommonJS bridge, which posts message 100 or 101 to mainHandler on the main looper. Message 100
 * hands the IDs to the page through a javascript: call, 101 closes the screen, and 102 closes it
 * and notifies the static unbind listener. Both in-page navigation and the data hand-off are
 * limited to pages whose scheme, host and port match unbindUrl.
 */
package com.elsavia.ztapp.unified.ui.h5;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.utils.UnifiedLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.login.LoginNavigator.LoginFlowListener;
import ui.common.LoadingDialog;
import statusbar.StatusBarUtils;

public class ThirdPartyAcountUnbindActivity extends AppCompatActivity {

    private WebView webView;
    private String unbindUrl;
    private String bizId;
    private String sessionId;
    private ZTCommonJS jsBridge;
    private LoadingDialog loadingHelper;
    /**
     * Static so it can be registered before the activity is created; it is shared by every
     * instance.
     */
    private static LoginFlowListener unbindListener;

    private void readIntentExtras() {
        unbindUrl = getIntent().getStringExtra("URL_UNBIND");
        bizId = getIntent().getStringExtra("BIZ_ID");
        sessionId = getIntent().getStringExtra("SESSION_ID");
    }

    public static void setUnbindListener(LoginFlowListener loginFlowListener) {
        unbindListener = loginFlowListener;
        UnifiedLog.logDebug("LoginManager", "loginCallBackListener：" + unbindListener);
    }

    /**
     * Bound to the main looper because bridge calls arrive on a WebView thread while this work
     * touches views. Message 100 arrives only after getInitData has verified the session.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // loadingHelper is created in initWebView before the page loads, so it already
                    // exists when the page asks for data.
                    loadingHelper.dismiss();
                    initJsData();
                    break;
                case 101:
                    finish();
                    break;
                case 102:
                    finish();
                    // finish() only schedules the close, so the listener is still called after it.
                    if (unbindListener != null) {
                        unbindListener.onSuccess();//解绑成功
                    }
                    break;
            }
        }
    };

    /**
     * Serialises the two IDs as one JSON object, for example bizId "b1" and sessionId "s1" become
     * {"bizId":"b1","sessionId":"s1"}.
     */
    private String getData(){
        UnifiedLog.logDebug("LoginManager", "bizId：" + bizId + "   sessionId:" + sessionId);
        //封装要传给h5的数据
        HashMap<String, String> param = new HashMap<>();
        param.put("bizId", bizId);
        param.put("sessionId", sessionId);
        return JSON.toJSONString(param);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void initWebView() {

        // Created here rather than in onCreate. onPageStarted shows it for each load and
        // onPageFinished hides it.
        loadingHelper = LoadingDialog.create(new WeakReference<>(this));

        jsBridge = new ZTCommonJS(this);
        jsBridge.setHandler(mainHandler);

        webView = findViewById(R.id.unified_unbind_web_view);

        WebSettings webSettings = webView.getSettings();

        //如果访问的页面中有Javascript，则WebView必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭webview中缓存
        webSettings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放。
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            //webview 加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadingHelper != null) {
                    loadingHelper.dismiss();
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (loadingHelper != null) {
                loadingHelper.show();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link itself, and returning true drops
                // it. Only same-origin links load: a link that differs from unbindUrl only in
                // scheme, such as http instead of https, is blocked.
                return !isSameOrigin(url, unbindUrl);
            }
        });

        // Pages call the bridge as window.AndroidJs, the name given in onJsEvent's note.
        webView.addJavascriptInterface(jsBridge, "AndroidJs");

        if (!TextUtils.isEmpty(unbindUrl)){
            UnifiedLog.logDebug("LoginManager", "加载链接："+ unbindUrl);
            UnifiedLog.logDebug("LoginManager", "sessionID：" + getIntent().getStringExtra("SESSION_ID"));
            webView.loadUrl(unbindUrl);

        }

    }

    public void initJsData(){
        // Checked again when the data is handed over, so the IDs are injected only into a page
        // that now shares unbindUrl's origin.
        if (!isSameOrigin(webView.getUrl(), unbindUrl)) {
            UnifiedLog.logDebug("LoginManager", "页面来源不一致，不回传数据");
            return;
        }
        // getData's JSON is placed inside single quotes, so the page's initData receives it as one
        // string argument.
        String js = "javascript:initData('" + getData() + "')";
        webView.loadUrl(js);
    }

    /**
     * Scheme and host are compared ignoring case, and port exactly. Uri.getPort returns -1 when no
     * port is written, so an explicit :443 does not match an omitted port. An empty or null URL on
     * either side means no match.
     */
    private static boolean isSameOrigin(String currentUrl, String expectedUrl) {
        if (TextUtils.isEmpty(currentUrl) || TextUtils.isEmpty(expectedUrl)) {
            return false;
        }
        Uri current = Uri.parse(currentUrl);
        Uri expected = Uri.parse(expectedUrl);
        return current.getScheme() != null && current.getScheme().equalsIgnoreCase(expected.getScheme())
                && current.getHost() != null && current.getHost().equalsIgnoreCase(expected.getHost())
                && current.getPort() == expected.getPort();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNormalTheme();
        setContentView(R.layout.activity_third_party_acount_unbind);
        // Extras must be read before initWebView, which loads unbindUrl.
        readIntentExtras();

        initWebView();
    }

    /**
     * 设置沉浸状态栏，非状态作为前景
     */
    public void setNormalTheme() {
        StatusBarUtils.setTranslucentStatusBar(this, true);
        StatusBarUtils.setRootViewFitsSystemWindows(this);
        if (!StatusBarUtils.setStatusBarDarkTheme(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

}
