/*
 * Hosts the account deletion web page. On create it shows a loading dialog, reads the service URL
 * and IDs from the intent, and requests an account session over HTTP. The callback parses the
 * reply and posts message 1 to mainHandler, which builds the WebView and loads the deletion page
 * with that session in its query. On failure it posts message 2, which only hides the dialog. The
 * page reports back through a ZTCommonJS bridge wired to logoutHandler, where message 103 calls
 * the static logout listener and closes the screen. Because the listener is static, it is shared
 * by every instance and must be set before the page reports success.
 */
package com.elsavia.ztapp.unified.ui.h5;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.utils.UnifiedLog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import app.login.LoginNavigator.ResetPasswordListener;
import ui.common.LoadingDialog;
import http.ApiClient;
import statusbar.StatusBarUtils;

public class AccountCancelationActivity extends AppCompatActivity {

    private WebView webView;
    //注销账号的url
    private String cancelationUrl;
    private String bizId;
    private String sessionId;
    /**
     * Set by the session request's success callback just before message 1 is posted, so
     * initWebView can put it into the deletion URL.
     */
    private String accountSession;
    private ZTCommonJS jsBridge;
    private LoadingDialog loadingHelper;
    /**
     * Chosen in initWebView from markers in cancelationUrl; it also decides which host
     * shouldOverrideUrlLoading will still load.
     */
    private String baseUrl;
    private String delUrl;
    /**
     * Static so a caller can register it before the activity starts; it is read on the main looper
     * when message 103 arrives.
     */
    private static ResetPasswordListener logoutListener;

    /**
     * Builds the request path from cancelationUrl, so readIntentExtras must run first. The
     * callback never touches views directly; it goes through runOnUiThread or mainHandler.
     */
    private void requestAccountSession() {
        String requestUrl = cancelationUrl + "/AccountService/v1/getXunFeiAccountSession";
        UnifiedLog.logDebug("AccountCancelationActivity", "requestUrl - "+requestUrl);
        ApiClient.get(requestUrl, new ApiClient.HttpCallback() {
            @Override
            public void onError(String msg) {
                UnifiedLog.logDebug("AccountCancelationActivity", "获取平台账号SessionID  失败 - " + msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingHelper != null) {
                            loadingHelper.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(String data) {
                UnifiedLog.logDebug("AccountCancelationActivity", "获取平台账号SessionID  成功 - " + data);
                try {
                    final JSONObject json = new JSONObject(data);
                    // Only the exact code string "000000" counts as success, and any other code
                    // posts message 2. The session sits in a JSON string nested under "biz", which
                    // is why that string is parsed a second time.
                    if ("000000".equals(json.getString("code"))) {
                        String biz = json.getString("biz");
                        if (biz != null) {
                            String session = new JSONObject(biz).getString("session");
                            UnifiedLog.logDebug("AccountCancelationActivity", "platformAccountSession - " + session);
                            // accountSession must be assigned before message 1 is sent, because
                            // initWebView reads it when the handler runs.
                            accountSession = session;
                            mainHandler.sendEmptyMessage(1);
                        }
                    } else {
                        mainHandler.sendEmptyMessage(2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mainHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    private void readIntentExtras() {
        cancelationUrl = getIntent().getStringExtra("ACCOUNT_CANCELATION");
        bizId = getIntent().getStringExtra("BIZ_ID");
        sessionId = getIntent().getStringExtra("SESSION_ID");
    }

    public static void setLogoutListener(ResetPasswordListener loginFlowListener) {
        AccountCancelationActivity.logoutListener = loginFlowListener;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread here, so initWebView runs on the UI thread. Message 1 means the session
     * is ready; message 2 means the request failed or returned another code.
     */
    @SuppressLint("HandlerLeak")
    protected Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initWebView();
                    break;
                case 2:
                    if (loadingHelper != null) {
                        loadingHelper.dismiss();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Only message 103 is handled. ZTCommonJS sends it for "logoutSuc" or for a "sidInvalid" event
     * whose case is "delDataSuc". The activity finishes whether or not a listener is registered.
     */
    protected Handler logoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 103:
                    if (logoutListener != null) {
                        logoutListener.onSuccess();
                    } else {
                        UnifiedLog.logDebug("AccountCancelationActivity", "当前监听不存在 ");
                    }
                    finish();
            }
        }
    };

    @SuppressLint("JavascriptInterface")
    public void initWebView() {
        jsBridge = new ZTCommonJS(this);
        jsBridge.setHandler(logoutHandler);
        webView = (WebView) findViewById(R.id.unified_accountCancelation_webview);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        baseUrl = "https://account.example/pass/mobile";
        // The first marker found in cancelationUrl picks the host; if no marker matches, the
        // default assigned just above is kept.
        if (cancelationUrl.contains("dev-integ-env")) {
            baseUrl = "https://test.example/caccount_bizdev";
        } else if (cancelationUrl.contains("test-integ-env")) {
            baseUrl = "https://test.example/caccount";
        } else if (cancelationUrl.contains("test-env")) {
            baseUrl = "http://172.31.114.19:19191/caccount";
        }

        //拼接参数
        delUrl = baseUrl + "/del?aid=YOUR_APP_ID&sid=" + accountSession;

        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中有Javascript，则WebView必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭webview中缓存
        webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The dialog shown in onCreate stays up until the first page finishes loading.
                if (loadingHelper != null) {
                    loadingHelper.dismiss();
                }
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true always cancels the WebView's own navigation. A link is reloaded
                // by hand only when its host equals baseUrl's host, so links to any other host, or
                // with no host, do nothing.
                String host = Uri.parse(url).getHost();
                if (host != null && host.equals(Uri.parse(baseUrl).getHost())) {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        // Bridge methods run on a WebView thread, not the UI thread, which is why the bridge
        // reports back through logoutHandler instead of touching the activity.
        webView.addJavascriptInterface(jsBridge, "ifly_account_js_bridge");

        if (!TextUtils.isEmpty(delUrl)){
            webView.loadUrl(delUrl);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNormalTheme();
        setContentView(R.layout.activity_account_cancelation);
        // Shown before the request starts; it is dismissed on a failed request, on a non-success
        // code, or when the first page finishes.
        loadingHelper = LoadingDialog.create(new WeakReference<>(this));
        if (loadingHelper != null) {
            loadingHelper.show();
        }

        readIntentExtras();
        // Order matters: the extras must be read first, because the request URL is built from
        // cancelationUrl.
        requestAccountSession();
    }

    /**
     * 设置沉浸状态栏，非状态作为前景
     */
    public void setNormalTheme() {
        StatusBarUtils.setTranslucentStatusBar(this, true);
        StatusBarUtils.setRootViewFitsSystemWindows(this);
        // If dark status bar icons can't be set, a black bar with low alpha (0x55 out of 0xFF) is
        // painted behind them instead.
        if (!StatusBarUtils.setStatusBarDarkTheme(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }
}
