/*
 * Shows the help-center web page in a WebView and lets that page call into the app through a
 * JavaScript bridge. The page type in the launching intent picks the start address and title. The
 * WebView is set up only when the stored visitor flag reads false; otherwise setup waits until the
 * user accepts the agreement dialog from a banner button. The bridge is given the activity
 * handler, and onMessage turns message codes into banner toggles, login or session calls, or
 * network requests whose JSON replies go back into the page as a call to a named JavaScript
 * function. CenterWebViewClient drives the status view from page events and, with onBackPressed,
 * adds or removes the bridge as the page address changes.
 */
package com.elsavia.tjapp.usercenter.helpcenter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.ReadyCallback;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.usercenter.feedback.FeedbackActivity;
import com.elsavia.tjapp.usercenter.kefu.CustomerServiceActivity;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.AppUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.web.AndroidJs;
import com.iflytek.common.log.WzhLog;
import com.iflytek.common.view.bar.TitleBarClickListener;

import app.databinding.StatusWebBinding;
import log.AppLogger;
import app.callback3.OperationResult;
import app.callback3.NetCallback;
import statusbar.StatusBarUtils;
import jsbridge.UrlHostChecker;
import certification.SharedPrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class HelpCenterWebActivity extends BaseActivity implements View.OnClickListener {

    private StatusWebBinding binding;
    /**
     * Set to true when a page finishes without a recorded error; never reset here.
     */
    private boolean pageLoaded;
    private AndroidJs androidJs;
    /**
     * Once set by a load error, it stops onPageFinished from showing content until the retry
     * button clears it.
     */
    private boolean hasError;
    /**
     * Holds the last address chosen by getUrl; initWebView loads a local copy of that value.
     */
    private String url = "";

    /**
     * Mirrors the stored visitor flag as read by the last initWebView call, so connectKefu and
     * openFeedbackAfterInit know whether the WebView still needs setting up.
     */
    private boolean isVisitor = false;

    @Override
    public void onOperationResult(int action, OperationResult result, int whatAction) {

    }

    /**
     * Handles the reply to one bridge request; method is the page's JavaScript function that
     * receives the reply body.
     */
    class JsonResponseCallback extends NetCallback<String> {
        final String method;

        JsonResponseCallback(Class<String> cls, boolean singleResult, String method) {
            super(cls, singleResult);
            this.method = method;
        }

        @Override
        public void onSuccess(String str) {
            // Sends what -1 to the handler before acting. Success, result and failure all do this;
            // raw results do not.
            mHandler.sendEmptyMessage(-1);
            runOnUiThread(new LoadJsTask(str));
        }

        @Override
        public void onListSuccess(ArrayList<String> stringArrayList) {

        }

        @Override
        public void onResult(int action, OperationResult result, int whatAction) {
            mHandler.sendEmptyMessage(-1);
            onResultAction(action, result, whatAction);

        }

        @Override
        public void onFailure(String docId, String errMsg) {
            mHandler.sendEmptyMessage(-1);
        }

        @Override
        public void onRawResult(String request) {

        }

        /**
         * Moves loadJs onto the UI thread, since WebView calls must run there; runOnUiThread runs
         * it at once if already on that thread.
         */
        class LoadJsTask implements Runnable {
            final String result;

            LoadJsTask(String result) {
                this.result = result;

            }

            @Override
            public void run() {
                loadJs(method, result);
            }

        }
    }

    /**
     * Runs for handler message 108 with a JSON string from the page. For
     * {"url":"a/b","method":"cb","type":2,"param":{"x":1}} the request body becomes
     * {"x":1,"type":2,"requestUrl":"<base>a/b"}, and a successful reply is passed to cb. A missing
     * url, method or type throws JSONException, so nothing is requested.
     */
    private void HttpMethod(String content) {
        try {
            WzhLog.e("zqz", "HttpMethod" + content);
            JSONObject jsonObject = new JSONObject(content);
            String urls = "https://www.helpdesk.example/" + jsonObject.get("url");
            String method = jsonObject.getString("method");
            int type = jsonObject.getInt("type");
            JSONObject param = null;
            if (jsonObject.has("param")) {
                param = jsonObject.getJSONObject("param");
                param.put("type", type);
            }
            // With no param object, the whole incoming object, including method and type, becomes
            // the body.
            if (param == null) {
                param = jsonObject;
            }
            param.put("requestUrl", urls);

            requestNet(200200, false, param.toString(), new JsonResponseCallback(String.class, true, method));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private class CenterWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!hasError) {
                binding.statusView.showContent();
                pageLoaded = true;
                WzhLog.e("zqz", "isInit");

            }
        }

        /**
         * addJavascriptInterface and removeJavascriptInterface only reach the next page, so the
         * bridge is updated before the page starts.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Covers loads that skip shouldOverrideUrlLoading. addJavascriptInterface and
            // removeJavascriptInterface only take effect for the page that loads next.
            updateJsInterface(view, url);
            super.onPageStarted(view, url, favicon);
            binding.statusView.showLoading();

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Shows the error view and sets the flag, so the later onPageFinished keeps content
            // hidden.
            super.onReceivedError(view, errorCode, description, failingUrl);
            binding.statusView.showError();
            hasError = true;

        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // Only sets the flag: the status view keeps whatever state it had, and onPageFinished
            // will not show content.
            super.onReceivedHttpError(view, request, errorResponse);
            hasError = true;

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Subframe navigations load normally and leave the bridge as it is.
            if (!request.isForMainFrame()) {
                return false;
            }
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links are handed to an external app and never loaded in the WebView; if no app
            // handles them, only a log entry is written.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppLogger.error("HelpCenterWebActivity", "no app for tel link", e);
                }
                return true;
            }
            updateJsInterface(view, url);
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    /**
     * May be null when the intent has no type extra. The literal-first equalsIgnoreCase checks
     * below then all return false.
     */
    private String getType() {
        return getIntent().getStringExtra("intent_type_webview_type");
    }

    /**
     * Picks the start address by type and also sets the price title as a side effect. Help and any
     * unknown or null type get the default help page, help_two gets that page with the #4 anchor,
     * and price gets the charge page.
     */
    private String getUrl() {
        url = "https://m.helpdesk.example/help/help_android.html";
        String type = getType();
        if ("intent_type_webview_price".equalsIgnoreCase(type)) {
            binding.titleBar.setTitle(ResourceUtils.getString(R.string.help_price));
        }
        if ("intent_type_webview_help".equalsIgnoreCase(type)) {
            return url;
        }
        if ("intent_type_webview_help_two".equalsIgnoreCase(type)) {
            url = "https://m.helpdesk.example/help/help_android.html#4";
            return url;
        }
        if ("intent_type_webview_help_two".equalsIgnoreCase(type)) {
            url = "https://www.helpdesk.example/service/";
        }
        if ("intent_type_webview_price".equalsIgnoreCase(type)) {
            url = "https://m.helpdesk.example/help/help_charge.html";
        }
        return url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_helpcenter);
        binding.titleBar.setTitle(R.string.helpcenter);
        // The report button and the title-bar listener are installed only for logged-in users.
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
        // Retry does nothing while offline; when online it clears the error flag first, so the
        // reload can show content again.
        binding.statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnected()) {
                    hasError = false;
                    binding.webView.reload();
                }
            }
        });

        updateBannerVisibility();
        bindClickListeners();
    }

    /**
     * Runs for handler message 123. A logged-in user is reported to the page at once; otherwise
     * the login check runs first and reports when ready.
     */
    private void gostartLogin() {
        if (AccountManager.getInstance().isLogin()) {
            reportLogin();
        } else {
            startLogin();
        }
    }

    // The JS bridge is only exposed to trusted pages.
    private void updateJsInterface(WebView view, String url) {
        if (UrlHostChecker.isKnownUrl(url)) {
            view.addJavascriptInterface(androidJs, "AndroidJs");
        } else {
            view.removeJavascriptInterface("AndroidJs");
        }
    }

    /**
     * Tells the page the user is logged in by calling its appLoginState(true).
     */
    private void reportLogin() {
        try {
            AppLogger.error("url", "javascript:appLoginState(true)");
            binding.webView.loadUrl("javascript:appLoginState(" + true + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The visitor preference defaults to true when absent, so on a first run nothing is configured
     * or loaded. It can be called again after the agreement dialog; at that point it re-reads the
     * preference and sets up the WebView only if the value has turned false.
     */
    private void initWebView() {
        if (SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true)) {
            isVisitor = true;
            return;
        }
        isVisitor = false;
        WebSettings settings = binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不缓存
        settings.setUseWideViewPort(true); // 使用自适应屏幕
        settings.setLoadWithOverviewMode(true);

        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setSavePassword(false);

        // Adds a platform and app-version marker to the default user agent.
        settings.setUserAgentString(settings.getUserAgentString() + "\\platform: android;\\appversion: XFTJ_APP20210316 " + AppUtils.getVersionName(this));

        binding.webView.setWebViewClient(new CenterWebViewClient());
        androidJs = new AndroidJs(this);
        // The bridge gets the activity handler, which is how page calls reach onMessage.
        androidJs.setHandler(mHandler);
        String url = getUrl();
        // The bridge must be set before the first loadUrl, or the first page would not see it.
        updateJsInterface(binding.webView, url);
        binding.webView.loadUrl(url);
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        if (msg.what == 148) {
            hideBanner();
        }
        if (msg.what == 147) {
            showBanner();
        }
        if (msg.what == 140) {
            sendSession();
        }
        if (msg.what == 123) {//登录
            gostartLogin();
        }
        if (msg.what == 108) {
            HttpMethod((String) msg.obj);
        }

    }

    /**
     * Passes the session id to the page's getUserMessageFormApp as a single-quoted string
     * argument.
     */
    public void sendSession() {

        String url = "javascript:getUserMessageFormApp('" + (AccountManager.getInstance().getmSid()) + "')";
        AppLogger.error("url", "javascript:getUserMessageFormApp");
        binding.webView.loadUrl(url);

    }

    /**
     * The callback reports login to the page once the login check says it is ready.
     */
    private void startLogin() {
        UserSessionHelper userSessionHelper = new UserSessionHelper();
        userSessionHelper.checkLogin(this, new ReadyCallback() {
            @Override
            public void onReady() {
                reportLogin();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Any back step inside the WebView also shows the banner again.
        if (binding.webView.canGoBack()) {
            showBanner();
            // A step back skips shouldOverrideUrlLoading, and onPageStarted is too late for the
            // page it starts, so the bridge is set for the earlier page before the step.
            WebBackForwardList history = binding.webView.copyBackForwardList();
            // canGoBack ensures the current index is at least 1, so index minus 1 is the entry
            // goBack will land on.
            updateJsInterface(binding.webView, history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens the report page in BannerWebActivity with sharing turned off.
     */
    private void openReportPage() {
        Intent intent = new Intent(this, BannerWebActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("weburl", "https://m.helpdesk.example/help/mineReport.html");
        intent.putExtra("share", false);
        intent.putExtra("title", "举报投诉");
        intent.putExtra("content", "举报投诉");
        startActivity(intent);
    }

    private void setNormalTheme() {
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setTitleBarPadding(this, binding.titleBar);
        // If light status-bar mode cannot be set, falls back to a semi-transparent dark status-bar
        // color.
        if (!StatusBarUtils.setLightMode(this, true)) {
            StatusBarUtils.setColor(this, Color.parseColor("#55000000"));
        }
    }

    /**
     * Injects the reply only when it has a code key. The reply text is placed unquoted as the
     * argument, so {"code":0} for method cb becomes javascript:cb({"code":0}). Non-JSON replies
     * are dropped after logging the exception.
     */
    private void loadJs(String method, String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.has("code")) {
                jsonObject.getString("code");
                String url = "javascript:" + method + "(" + content + ")";
                AppLogger.error("url", url);
                binding.webView.loadUrl(url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void showBanner() {
        binding.container.setVisibility(View.VISIBLE);
    }

    private void hideBanner() {
        binding.container.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The visitor flag is re-read on every click with a default of true, so an unset
        // preference sends both buttons through the agreement dialog.
        boolean isVisitible = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true);

        if (v.getId() == R.id.tv_connect_kefu) {
            if (isVisitible) {
                UserSessionHelper userSessionHelper = new UserSessionHelper();
                userSessionHelper.showAgreementDialog(weakReference.get(), this::connectKefu);
            } else {
                judgeVisitor();
            }
        } else if (v.getId() == R.id.tv_feed_back) {
            if (isVisitible) {
                UserSessionHelper userSessionHelper = new UserSessionHelper();
                userSessionHelper.showAgreementDialog(weakReference.get(), this::openFeedbackAfterInit);
            } else {
                Intent intent = new Intent(weakReference.get(), FeedbackActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Opens the customer-service screen.
     */
    private void judgeVisitor() {
        Intent intent = new Intent(weakReference.get(), CustomerServiceActivity.class);
        startActivity(intent);
    }

    /**
     * The banner starts visible only for the plain help type; messages 147 and 148 and back steps
     * change it later.
     */
    private void updateBannerVisibility() {
        if ("intent_type_webview_help".equalsIgnoreCase(getType())) {
            binding.container.setVisibility(View.VISIBLE);
        } else {
            binding.container.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners() {
        binding.emptyText.setOnClickListener(this);
        binding.hintText.setOnClickListener(this);
    }

    /**
     * Sets up the WebView first if it was skipped as a visitor, then opens customer service.
     */
    private void connectKefu() {
        if (isVisitor) {
            initWebView();
        }
        judgeVisitor();
    }

    /**
     * Same setup step as connectKefu, then opens the feedback screen.
     */
    private void openFeedbackAfterInit() {
        if (isVisitor) {
            initWebView();
        }
        Intent intent = new Intent(weakReference.get(), FeedbackActivity.class);
        startActivity(intent);
    }
}
