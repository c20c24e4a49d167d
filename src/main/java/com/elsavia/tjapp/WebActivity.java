/*
 * Shows a full-screen WebView for help, agreement, site, pricing, account-removal or
 * caller-supplied pages, chosen by the "intent_type_webview_type" extra. initView builds
 * everything in order: binding, status bar, title, WebView setup and load, title-bar back action,
 * then a hardware-event subscription on the RxBus. getUrl also stores currentType and currentUrl,
 * which the event observer and PageClient's logging read later. PageClient shows the loading
 * dialog on page start and hides it when the page finishes. It swaps in an error layout on failure
 * and removes the "AndroidJs" bridge when a page starts on an unknown host. Back walks WebView
 * history before closing the screen.
 */
package com.elsavia.tjapp;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import app.callback3.OperationResult;
import app.databinding.WebPageBinding;
import log.AppLogger;

import com.elsavia.tjapp.hardware.HardwareHelper;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxBusHelper;
import com.elsavia.tjapp.utils.ui.ProgressDialogHelper;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.iflytek.common.view.bar.TitleBarClickListener;

import statusbar.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import jsbridge.UrlHostChecker;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * 用来主页面显示网页的界面
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set first in initView; every other method reaches the views through it, so none of them may
     * run before onCreate.
     */
    private WebPageBinding binding;

    private ProgressDialogHelper loadingDialog;

    /**
     * Written only by getUrl, so the error callbacks log the URL the screen opened with, not the
     * page that failed after later navigation.
     */
    private String currentUrl = "";

    /**
     * Stays null until getUrl runs inside initWebView, which initView calls before
     * subscribeHardwareEvents, so the observer sees the real type.
     */
    private String currentType;

    /**
     * Captured in onSubscribe and disposed in onDestroy so the bus stops delivering to a destroyed
     * activity.
     */
    private Disposable eventDisposable;

    @Override
    public void onOperationResult(int requestCode, OperationResult result, int resultCode) {

    }

    private Observable<HardwareHelper> hardwareEvents;

    /**
     * Any HardwareHelper posted to the bus closes this screen only when it was opened for hardware
     * help: onNext sends 2001 through mHandler, and onMessage finishes on 2001.
     */
    private void subscribeHardwareEvents() {
        hardwareEvents = RxBusHelper.getInstance().toObservable(HardwareHelper.class);
        hardwareEvents.subscribe(new Observer<HardwareHelper>() {
            @Override
            public void onSubscribe(Disposable d) {
                eventDisposable = d;
            }

            @Override
            public void onNext(HardwareHelper hardwareHelper) {
                // Exact-case match, unlike the equalsIgnoreCase checks getUrl uses for the same
                // type.
                if ("intent_type_webview_help_hardware".equals(currentType)) {
                    mHandler.sendEmptyMessage(2001);
                }
            }

            // Errors and completion are ignored; the subscription stays held in eventDisposable
            // until onDestroy.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 根据 type 获取title
     */
    private String getTitleString() {
        // Unknown or null types, and the protocol type, give an empty title; the help type also
        // shows the title bar's right item as a side effect.
        String type = getType();
        String title = "";
        if ("intent_type_webview_help".equalsIgnoreCase(type)) {
            title = getString(R.string.helpcenter);
            setRightVisibility(true);
        } else if ("intent_type_webview_protocol".equalsIgnoreCase(type)) {
            title = "";
        } else if ("intent_type_webview_pwebsite".equalsIgnoreCase(type)) {
            title = getString(R.string.about_use_website);
        } else if ("intent_type_webview_microblog".equalsIgnoreCase(type)) {
            title = getString(R.string.about_use_microblog);
        } else if ("intent_type_webview_price".equalsIgnoreCase(type)) {
            title = ResourceUtils.getString(R.string.help_price);
        } else if ("intent_type_webview_c".equals(type)) {
            // May be null if the caller gave no "title" extra.
            title = getIntent().getStringExtra("title");
        } else if ("intent_type_webview_help_hardware".equals(type)) {
            title = getString(R.string.helpcenter);
        } else if ("intent_type_webview_desytory_account".equals(type)) {
            title = "注销账号";
        }
        return title;
    }

    /**
     * get 传递进来的type
     */
    private String getType() {
        // Returns null when the extra is absent; every comparison puts the constant first, so null
        // simply matches no branch.
        return getIntent().getStringExtra("intent_type_webview_type");
    }

    /**
     * 根据 type 获取url
     */
    private String getUrl() {
        // The help page is the default, so a null or unknown type still loads a page; the
        // "help_two" type has a URL here but no title in getTitleString.
        String url = "https://m.recorder.example/help/help_android.html";
        currentUrl = url;
        currentType = getType();
        if ("intent_type_webview_help".equalsIgnoreCase(currentType)) {
            url = "https://m.recorder.example/help/help_android.html";
        } else if ("intent_type_webview_protocol".equalsIgnoreCase(currentType)) {
            url = "https://www.recorder.example/user/mobile.html#/agreement?type=1&bizId=YOUR_BIZ_ID";
        } else if ("intent_type_webview_help_two".equalsIgnoreCase(currentType)) {
            url = "https://m.recorder.example/help/help_android.html#2";
        } else if ("intent_type_webview_pwebsite".equalsIgnoreCase(currentType)) {
            url = "https://m.recorder.example/";
        } else if ("intent_type_webview_microblog".equalsIgnoreCase(currentType)) {
            url = "https://weibo.com/u/1000000000";
        } else if ("intent_type_webview_price".equalsIgnoreCase(currentType)) {
            url = "https://m.recorder.example/help/help_charge.html";
        }
        // These plain ifs run after the else-if chain and would override it, but the types are
        // distinct, so at most one branch sets the URL. Example: "intent_type_webview_c" without
        // "weburl" shows the toast and loads the default help page.
        if ("intent_type_webview_help_hardware".equalsIgnoreCase(currentType)) {
            url = "https://m.recorder.example/help/help_M1.html";
        }
        if ("intent_type_webview_desytory_account".equals(currentType)) {
            url = "https://m.recorder.example/help/destroy.html";
        }
        if ("intent_type_webview_c".equals(currentType)) {
            if (getIntent().hasExtra("weburl")) {
                url = getIntent().getStringExtra("weburl");
            } else {
                ToastUtil.makeCustomToast("请求地址繁忙!请刷新界面",
                        Toast.LENGTH_SHORT).show();
            }
        }
        // initWebView calls this once for the host check and again for loadUrl; both calls read
        // the same intent, so they return the same URL.
        currentUrl = url;
        return url;
    }

    private void initTitle() {
        binding.titleBar.setTitle(getTitleString());
    }

    // 设置webview
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        // JavaScript on, cache bypassed, wide viewport fitted to the screen, zoom and zoom
        // controls off, password saving off.
        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSavePassword(false);
        binding.webView.setWebViewClient(new PageClient());
        binding.webView.setDownloadListener(new DownloadHandler());
        // The check covers only the first URL; onPageStarted removes the bridge again if the view
        // later starts a page the checker does not know.
        if (UrlHostChecker.isKnownUrl(getUrl())) {//只有受信任的域名下，设置Native对象注入JS
            binding.webView.addJavascriptInterface(new JsBridge(weakReference.get()), "AndroidJs");//设置Android中的方法(js层面)
        }
        // Must be created before loadUrl, because onPageStarted calls show on it without a null
        // check.
        loadingDialog = ProgressDialogHelper.create(weakReference);
        try {
            binding.webView.loadUrl(getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置返回事件
     */
    private void setGoBackAction() {
        // The title-bar back button goes through onBackPressed so it gets the same script and
        // history handling as the system back; the right text does nothing.
        binding.titleBar.setTitleBarClickListener(new TitleBarClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void rightTextClick() {

            }
        });
    }

    private void setNormalTheme() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setTitleBarPadding(this, binding.titleBar);
        // When a light status bar cannot be set, the status bar falls back to black at alpha 0x55
        // instead.
        if (!StatusBarUtils.setLightStatusBar(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    protected void initView() {
        binding = (WebPageBinding) DataBindingUtil.setContentView(this,
                R.layout.activity_web);
        // The reload button belongs to the error layout that the legacy onReceivedError shows;
        // reloading fires onPageStarted, which hides that layout again.
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.webView.reload();
            }
        });
        setNormalTheme();
        initTitle();
        initWebView();
        setGoBackAction();
        subscribeHardwareEvents();
    }

    @Override
    protected void onMessage(Message message) {
        // 2001 is the close request sent by the hardware-event observer.
        if (message.what == 2001) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // On a page whose URL contains "dataSecurity.html", back runs the page's gobackEvent()
        // script and leaves navigation to the page.
        if (!TextUtils.isEmpty(binding.webView.getUrl()) && binding.webView.getUrl().contains("dataSecurity.html")) {
            AppLogger.error("url", "javascript:gobackEvent()");
            binding.webView.loadUrl("javascript:gobackEvent()");
            return;
        }
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the id but takes no action; no view in this screen is given this listener.
        v.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onDestroy() {
        // The WebView is detached from its parent before destroy(), then the bus subscription is
        // disposed, all before the base teardown.
        if (binding.webView != null) {
            ViewGroup parent = (ViewGroup) binding.webView.getParent();
            if (parent != null) {
                parent.removeView(binding.webView);
            }
            binding.webView.destroy();
        }
        if (eventDisposable != null && !eventDisposable.isDisposed()) {
            eventDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press with history is consumed here, so onBackPressed, and its
        // dataSecurity.html script branch, is not reached for it.
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
            binding.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses and resumes the WebView together with the activity.
        binding.webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.webView.onResume();
    }

    /**
     * Downloads are not saved in-app; the first argument is parsed as a URI and handed to whatever
     * app handles ACTION_VIEW for it.
     */
    private class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
            // 指定下载地址
            Uri destinationUri = Uri.parse(s);
            Intent intent = new Intent(Intent.ACTION_VIEW, destinationUri);
            startActivity(intent);
        }
    }

    /**
     * Most overrides only log and delegate to super; the page start and finish, tel: and legacy
     * error overrides also change state.
     */
    private class PageClient extends
            android.webkit.WebViewClient {


        @Override
        public void onLoadResource(WebView view, String url) {

            AppLogger.error("onLoadResource", url);
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            AppLogger.error("onPageCommitVisible", url);
            super.onPageCommitVisible(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            AppLogger.error("onPageFinished", url);
            // Null and showing checks let a finish without a visible dialog (such as on
            // dataSecurity.html, where none is shown) pass quietly.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.hide();
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Removing the bridge here keeps "AndroidJs" away from pages on hosts UrlHostChecker
            // does not know, even after in-page navigation.
            if (!UrlHostChecker.isKnownUrl(url)) {
                view.removeJavascriptInterface("AndroidJs");
            }
            AppLogger.error("onPageStarted", url);
            if (!url.contains("dataSecurity.html")) {
                loadingDialog.show();
            }
            super.onPageStarted(view, url, favicon);
            // Every page start resets to the WebView and hides the error layout, so a successful
            // reload clears an earlier error view.
            binding.contentLayout.setVisibility(View.GONE);
            binding.webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Logs currentUrl rather than the request's URL; the view is switched by the legacy
            // overload below.
            AppLogger.error("onReceivedError", currentUrl);
            super.onReceivedError(view, request, error);


        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            AppLogger.error("onReceivedHttpAuthRequest", currentUrl);
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            AppLogger.error("onReceivedHttpError", currentUrl);
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            AppLogger.error("onReceivedLoginRequest", currentUrl);
            super.onReceivedLoginRequest(view, realm, account, args);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            AppLogger.error("onRenderProcessGone", currentUrl);
            return super.onRenderProcessGone(view, detail);
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            AppLogger.error("onUnhandledKeyEvent", currentUrl);
            super.onUnhandledKeyEvent(view, event);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            AppLogger.error("shouldOverrideKeyEvent", currentUrl);
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                final String url) {

            AppLogger.error("shouldOverrideUrlLoading", url);
            // tel: links open the dialer app instead of loading in the WebView; true is returned
            // even when no app handles them, so the WebView never tries the link itself.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppLogger.error("WebActivity", "no app for tel link", e);
                }
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * The newer overload above calls super, whose default forwards main-frame errors to this
         * one, which hides the WebView and shows the error layout with its reload button.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.webView.setVisibility(View.GONE);
        }
    }


    public class JsBridge {

        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void toTmall(String id) {
            AppLogger.error("--toTmall-", "---id" + id);
            ToastUtil
                    .makeCustomToast("1123", Toast.LENGTH_SHORT)
                    .show();
        }
    }


}
