/*
 * Hosts the help-center web page in a WebView and connects it to native screens. For visitors the
 * WebView is left unconfigured and unloaded. Otherwise JavaScript is enabled, an AndroidJs bridge
 * is attached with the activity's handler, and the page URL is picked from the intent's type
 * extra. Handler messages arrive in onMessage, which toggles the help layout, passes the session
 * id or login state to the page, or starts a request whose result JsResultCallback and LoadJsTask
 * feed back through loadJs. Links to other hosts leave the app, and visitors must log in before
 * the feedback and customer-service buttons work.
 */
package com.elsavia.tjapp.bl.helpcenter;

import app.callback3.OperationResult;

import log.AppLogger;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.LoginCallback;
import com.elsavia.tjapp.R;
import certification.SharedPrefsUtil;
import com.elsavia.tjapp.bl.feedback.view.FeedbackActivity;
import com.elsavia.tjapp.databinding.ActivityHelpcenterBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.kefu.CustomerServiceActivity;
import com.elsavia.tjapp.utils.AppInfoUtils;
import com.elsavia.tjapp.utils.LoginHelper;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.web.AndroidJs;
import com.iflytek.common.view.bar.TitleBarClickListener;

import org.json.JSONException;
import org.json.JSONObject;

import com.elsavia.tjapp.utils.system.NetworkUtils;
import statusbar.StatusBarUtils;

public class HelpCenterWebActivity extends BaseActivity implements View.OnClickListener {

    private ActivityHelpcenterBinding binding;
    private String url = "";
    /**
     * Set by the error callbacks and cleared only by the retry click; while true, onPageFinished
     * does not switch to the content view.
     */
    private boolean loadError;
    private AndroidJs androidJs;
    /**
     * True when initWebView skipped setup for a visitor; the post-login paths use it to run setup
     * again.
     */
    private boolean isVisitor = false;

    @Override
    public void onOperationResult(int id, OperationResult result, int requestId) {

    }

    /**
     * Drives the loading view from page events and decides which links stay inside the WebView.
     */
    private class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            binding.loadingView.showLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!loadError) {
                binding.loadingView.showContent();
                pageInitialized = true;
                AppLogger.info("HelpCenter", "isInit");
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links go to a dialer app; with none installed the error is logged and the link
            // is still consumed.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppLogger.error("HelpCenterWebActivity", "no app for tel link", e);
                }
                return true;
            } else if (!isTrustedHost(Uri.parse(url).getHost())) {
                // Hosts outside the trusted domain are handed to an external app, so they never
                // load inside this WebView with its JS bridge.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } else {

                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Shows the error view and latches loadError so the later onPageFinished does not hide
            // it.
            binding.loadingView.showError();
            // 这里进行无网络或错误处理
            loadError = true;
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // HTTP errors from sub-resources are ignored; only a main-frame error shows the error
            // view.
            if (request.isForMainFrame()) {
                binding.loadingView.showError();
                loadError = true;
            }
        }
    }

    private static boolean isTrustedHost(String host) {
        // Matches the bare domain or any subdomain: "m.notes-app.example" passes, while
        // "xnotes-app.example" fails because the suffix check includes the leading dot. A null
        // host fails.
        return host != null && (host.equals("notes-app.example") || host.endsWith(".notes-app.example"));
    }

    private void initWebView() {

        // The flag defaults to true when unset, so without a stored false the method only records
        // isVisitor and returns.
        boolean isVisitor = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(),
                "th_app_visitor", true);

        if (isVisitor) {
            this.isVisitor = true;
            return;
        }
        this.isVisitor = false;
        WebSettings settings = binding.webView.getSettings();

        settings.setJavaScriptEnabled(true);

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setSavePassword(false);
        // The app marker and version name are appended to the existing user agent string.
        settings.setUserAgentString(settings.getUserAgentString() + "\\platform: android;\\appversion: XFTJ_APP20210316"
                + " " + AppInfoUtils.getVersionName(this));
        binding.webView.setWebViewClient(new PageWebViewClient());
        androidJs = new AndroidJs(this);
        // Sharing mHandler lets the page's bridge calls reach this activity's handler.
        androidJs.setHandler(mHandler);
        binding.webView.addJavascriptInterface(androidJs, "AndroidJs");
        binding.webView.loadUrl(getUrl());
    }

    private boolean pageInitialized;

    private void judgeVisitor() {
        // Opens CustomerServiceActivity unconditionally; the login check happens in onClick.
        Intent intent = new Intent(weakReference.get(), CustomerServiceActivity.class);
        startActivity(intent);
    }

    private String getType() {
        return getIntent().getStringExtra("intent_type_webview_type");
    }

    private String getUrl() {
        // Default page when the type extra is missing or unmatched. Matching ignores case, so for
        // example "INTENT_TYPE_WEBVIEW_HELP_TWO" selects the help page with the #4 anchor.
        url = "https://m.notes-app.example/help/help_android.html";
        String type = getType();
        if ("intent_type_webview_price".equalsIgnoreCase(type)) {
            binding.titleBar.setTitle(ResourceUtils.getString(R.string.chargeinfo));
        }
        if ("intent_type_webview_help".equalsIgnoreCase(type)) {
            url = "https://m.notes-app.example/help/help_android.html";
        } else if ("intent_type_webview_help_two".equalsIgnoreCase(type)) {
            url = "https://m.notes-app.example/help/help_android.html#4";
        } else if ("intent_type_webview_help_two".equalsIgnoreCase(type)) {
            url = "https://www.notes-app.example/XFTJService/";
        } else if ("intent_type_webview_price".equalsIgnoreCase(type)) {
            url = "https://m.notes-app.example/help/help_charge.html";
        }
        return url;
    }

    private void updateHelpLayout() {
        // The help layout is visible only for the plain help type.
        if ("intent_type_webview_help".equalsIgnoreCase(getType())) {
            binding.layoutHelp.setVisibility(View.VISIBLE);
        } else {
            binding.layoutHelp.setVisibility(View.GONE);
        }
    }

    private void loadVisitorPage() {
        // Runs after login: initWebView rereads the visitor flag, so setup happens only if the
        // flag is now false; customer service opens either way.
        if (isVisitor) {
            initWebView();
        }
        judgeVisitor();
    }

    private void openFeedbackAfterLogin() {
        // Same re-setup as loadVisitorPage, followed by the feedback screen.
        if (isVisitor) {
            initWebView();
        }
        Intent intent = new Intent(weakReference.get(), FeedbackActivity.class);
        startActivity(intent);
    }

    private void setNormalTheme() {
        StatusBarUtils.setTranslucentStatus(this);
        // Pads the title bar below the translucent status bar, and falls back to a dimmed
        // status-bar colour if dark text is unsupported.
        StatusBarUtils.setPaddingTop(this, binding.titleBar);
        boolean success = StatusBarUtils.setStatusBarDarkTheme(this, true);
        if (!success) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_helpcenter);
        binding.titleBar.setTitle(R.string.helpcenter);

        // The report action in the title bar is offered only to logged-in users.
        if (AccountManager.getInstance().isLogin()) {
            binding.titleBar.setRightText("举报投诉");
            binding.titleBar.setRightTextViewVisible(true);
            binding.titleBar.setTitleBarClickListener(new TitleBarClickListener() {
                @Override
                public void onBackClick() {
                    onBackPressed();
                }

                @Override
                public void rightTextClick() {
                    openReportPage();
                }
            });
        }
        initWebView();
        setNormalTheme();
        // Retry does nothing offline; otherwise it clears loadError first so the reloaded page can
        // show its content.
        binding.loadingView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnected()) {
                    loadError = false;
                    binding.webView.reload();
                }
            }
        });
        updateHelpLayout();
        bindClickListeners();
    }

    private void openReportPage() {
        Intent intent = new Intent(HelpCenterWebActivity.this, BannerWebActivity.class);
        // Fixed report page URL, title and content, with sharing turned off.
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("weburl", "https://m.notes-app.example/help/mineReport.html");
        intent.putExtra("share", false);
        intent.putExtra("title", "举报投诉");
        intent.putExtra("content", "举报投诉");
        startActivity(intent);
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        // Message codes: 148 hides and 147 shows the help layout, 140 sends the session id, 123
        // starts or reports login, and 108 carries a JSON string for HttpMethod.
        if (msg.what == 148) {
            hideErrorView();
        } else if (msg.what == 147) {
            showErrorView();
        } else if (msg.what == 140) {
            sendSession();
        } else if (msg.what == 123) {
            gostartLogin();
        } else if (msg.what == 108) {

            HttpMethod((String) msg.obj);
        }
    }

    private void HttpMethod(String obj) {
        JSONObject jObj;
        try {
            AppLogger.info("HelpCenter", "HttpMethod" + obj);
            // Expects the keys url, method and type, with an optional param.
            jObj = new JSONObject(obj);

            String url = "https://www.notes-app.example/" + jObj.get("url");
            String method = jObj.getString("method");//回调方法
            int type = jObj.getInt("type");
            if (jObj.has("param")) {
                jObj = jObj.getJSONObject("param");
                jObj.put("type", type);
            }

            jObj.put("requestUrl", url);

            // The callback keeps the page's method name so the response can be passed back to that
            // function.
            JsResultCallback jsResultCallback = new JsResultCallback(this, String.class, true, method);

            requestNet(200200, false, jObj.toString(), jsResultCallback);
        } catch (JSONException e) {
            // Malformed JSON is only printed; no request goes out and the page gets no answer.
            e.printStackTrace();
        }

    }


    private void hideErrorView() {
        binding.layoutHelp.setVisibility(View.GONE);
    }

    private void showErrorView() {
        binding.layoutHelp.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Steps back in web history and shows the help layout; the activity closes only when no
        // history is left.
        if (binding.webView.canGoBack()) {
            showErrorView();
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void bindClickListeners() {
        binding.btFeedback.setOnClickListener(this);
        binding.customerService.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reread on each click, so a login completed since onCreate is taken into account.
        boolean isVisitor = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(),
                "th_app_visitor", true);
        int id = v.getId();
        if (id == R.id.bt_feedback) {
            if (isVisitor) {
                // Visitors must log in first; the lambda then reruns web setup if it was skipped
                // and opens the target screen.
                new LoginHelper().requireLogin(weakReference.get(), () -> {
                    openFeedbackAfterLogin();
                });
            } else {
                Intent intent = new Intent(weakReference.get(), FeedbackActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.customer_service) {
            if (isVisitor) {
                new LoginHelper().requireLogin(weakReference.get(), () -> {
                    loadVisitorPage();
                });
            } else {
                judgeVisitor();
            }

        }

    }

    public void sendSession() {
        // Hands the session id to the page's getUserMessageFormApp; the log line masks it.
        String url = "javascript:getUserMessageFormApp(\'" + AccountManager.getInstance().getmSid() + "\')";
        AppLogger.info("url", "javascript:getUserMessageFormApp('***')");
        binding.webView.loadUrl(url);
    }

    private void gostartLogin() {
        // When already logged in, the page is told at once; otherwise the login flow reports to
        // the page on success.
        if (AccountManager.getInstance().isLogin()) {
            reportLogin();
        } else {
            startLogin();
        }
    }

    final void loadJs(String method, String json) {
        // Calls the page function with the raw JSON as its argument, but only when the JSON has a
        // code key. For example, method cb and {"code":"0"} load javascript:cb({"code":"0"}).
        // Invalid JSON is only printed.
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("code")) {
                String code = jsonObject.getString("code");
                String url = "javascript:" + method + "(" + json + ")";
                AppLogger.info("url", url);
                binding.webView.loadUrl(url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动登录
     */
    private void startLogin() {
        new LoginHelper().login(this, new LoginCallback() {
            @Override
            public void onSuccess() {
                reportLogin();
            }
        });
    }

    private void reportLogin() {
        try {
            // Tells the page that the user is logged in.
            String url = "javascript:appLoginState(true)";
            AppLogger.info("url", url);
            binding.webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
