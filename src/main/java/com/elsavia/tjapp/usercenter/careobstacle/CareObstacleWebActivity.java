/*
 * Hosts the care-zone H5 page in a WebView and turns the page's JavaScript calls into native
 * actions. The page's applyAction call checks login, fetches the user's certification review
 * status and opens the matching certification or audit screen. Its shareAction call opens a share
 * sheet, or first a consent dialog for visitors. The page URL comes from the care_h5_type extra,
 * and the AndroidJs bridge stays attached only while the loaded URL passes UrlHostChecker. One
 * loadFailed flag, set by the WebView client's error callbacks and cleared when a page starts,
 * decides whether the status view ends on content or on an error, and size changes trigger a
 * relayout followed by a delayed reload.
 */
package com.elsavia.tjapp.usercenter.careobstacle;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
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
import com.elsavia.tjapp.config.PrivacyUrls;
import com.elsavia.tjapp.dialog.ShareMoreFragment;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.ShareInfo;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxBusHelper;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.dialog.GrantedDialog;
import com.iflytek.common.view.bar.TitleBarClickListener;

import app.databinding.CareObstacleBinding;
import app.callback3.OperationResult;
import app.data.AgreedEvent;
import app.data.CertificationSuccessEvent;
import jsbridge.UrlHostChecker;
import log.AppLogger;
import app.share.TencentSdkFactory;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;
import statusbar.StatusBarUtils;
import certification.SharedPrefsUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关爱障碍人群专区页面容器
 */
public class CareObstacleWebActivity extends BaseActivity implements IUiListener {
    public static final int REQUEST_NONE = 0;
    private CareObstacleBinding binding;
    /**
     * Tencent API handle built in initPresenter; the IUiListener callbacks of this class are left
     * empty.
     */
    private Tencent presenter;
    private Observable shareObservable;
    /**
     * Subscription captured in registerListener, kept so onDestroy can dispose it.
     */
    private Disposable disposable;
    /**
     * 类型
     */
    private String webType;
    /**
     * 标题
     */
    private String title;
    /**
     * 内容
     */
    private String content;
    /**
     * Set by the WebView client's error callbacks, cleared in onPageStarted and on retry;
     * onPageFinished shows the content only while it is false.
     */
    private boolean loadFailed;
    /**
     * Overwritten by every getUrl call.
     */
    private String baseUrl = "";
    /**
     * Review status from the last successful status response; it starts as "0", which
     * navigateByReviewStatus routes to the certification request screen.
     */
    private String reviewStatus = "0";

    private String getType() {
        // Null when the extra is absent, which getUrl treats like any unknown type.
        return getIntent().getStringExtra("care_h5_type");
    }


    /**
     * Rebuilds baseUrl from the fixed base on each call, so repeated calls never stack query
     * strings. The literal is the receiver of equalsIgnoreCase, so a null type just fails each
     * check. Example: type "2" gives the base plus "?type=2"; null or "7" gives the bare base.
     */
    private String getUrl() {
        baseUrl = "https://m.welfare.example/welfarePlan/welfarePlan.html";
        String type = getType();
        if ("1".equalsIgnoreCase(type)) {
            baseUrl += "?type=1";
            return baseUrl;
        }
        if ("2".equalsIgnoreCase(type)) {
            baseUrl += "?type=2";
            return baseUrl;
        }
        if ("3".equalsIgnoreCase(type)) {
            baseUrl += "?type=3";
            return baseUrl;
        }
        return baseUrl;
    }

    /**
     * Opens a protocol link in BannerWebActivity for a result with request code 20; the two
     * privacy URLs get "?showNoLogin=1" appended, and any other URL passes through unchanged.
     */
    private void gotoWebProtocal(Activity activity, String url) {
        if (url.equals(PrivacyUrls.productPrivacyUrl)) {
            url = url + "?showNoLogin=1";
        } else if (url.equals(PrivacyUrls.privacyAbstractUrl)) {
            url = url + "?showNoLogin=1";
        }
        Intent intent = new Intent(activity, BannerWebActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("weburl", url);
        intent.putExtra("title", "");
        intent.putExtra("content", "");
        intent.putExtra("share", true);
        intent.putExtra("init", false);
        activity.startActivityForResult(intent, 20);
    }

    private void initWebView() {
        // Retry reloads only while a network is connected; otherwise the error view stays.
        binding.tjStatus.setOnRetryClickListener(v -> {
            if (NetworkUtils.isNetworkConnected()) {
                loadFailed = false;
                binding.webView.loadUrl(getUrl());
            }
        });
        WebSettings settings = binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // With no cache, every load and reload fetches the page afresh.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        String useragentStr = settings.getUserAgentString();
        // Appends a fixed tag and the installed version name to the default user agent.
        useragentStr += "\\platform: android;\\appversion: XFTJ_APP 20190516; " + DeviceUtils.getAppVersionName(this) + " ;";
        settings.setUserAgentString(useragentStr);

        // 设置 WebView 可以获取焦点以接收软键盘事件
        binding.webView.setClickable(true);
        binding.webView.setFocusable(true);
        binding.webView.setFocusableInTouchMode(true);
        binding.webView.requestFocus();
        binding.webView.setWebViewClient(new CareWebViewClient());
        // The bridge is added only when the start URL passes UrlHostChecker; CareWebViewClient
        // removes it again when a navigation reaches a host that does not pass.
        if (UrlHostChecker.isKnownUrl(getUrl())) {
            binding.webView.addJavascriptInterface(new WebJsBridge(weakReference.get()), "AndroidJs");
        }
        binding.webView.loadUrl(getUrl());
    }

    @Override
    public void onOperationResult(int requestType, OperationResult result, int id) {
        BaseEntity baseEntity = (BaseEntity) result;
        // Responses are routed by request id; 2017 is the id requestCareStatus sends with, and
        // other ids are ignored.
        switch (id) {
            case 2017:
                handleStatusResponse(result);
                break;
            default:
                break;
        }
    }

    /**
     * Acts only on a retCode of "000000". The result is then read as CareStatusEntity, and a null
     * review status leaves reviewStatus unchanged and starts no screen.
     */
    private void handleStatusResponse(final OperationResult result) {
        if (result == null) {
            return;
        }
        BaseEntity entity = (BaseEntity) result;
        if ("000000".equalsIgnoreCase(entity.getRetCode())) {
            String msg = ((CareStatusEntity) result).getReviewStatus();
            //审核状态
            AppLogger.info("zw---", "" + msg);
            if (msg != null) {
                reviewStatus = msg;
                navigateByReviewStatus();
            }
        }
    }

    /**
     * 请求状态
     */
    private void requestCareStatus() {
        // The request carries only its target URL inside a JSON object; the answer returns through
        // onOperationResult with id 2017.
        JSONObject object = new JSONObject();
        try {
            object.put("requestUrl", "https://www.welfare.example/MiscService/v1/care/status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestNet(2017, false, object.toString());
    }

    /**
     * Status "0" or "5" opens the certification request with care_h5_type "1". "1" and "3" open
     * the audit center with care_type 1 or 3, and "2" opens the audit success screen. "4" and any
     * other value start nothing, and letter case is ignored.
     */
    private void navigateByReviewStatus() {
        if (reviewStatus.equalsIgnoreCase("0") || reviewStatus.equalsIgnoreCase("5")) {
            Intent intent = new Intent(this, CertificationRequestActivity.class);
            intent.putExtra("care_h5_type", "1");
            startActivity(intent);
        } else if (reviewStatus.equalsIgnoreCase("1")) {
            Intent intent = new Intent(this, AuditCenterActivity.class);
            intent.putExtra("care_type", 1);
            startActivity(intent);
        } else if (reviewStatus.equalsIgnoreCase("2")) {
            Intent intent = new Intent(this, AuditSuccessActivity.class);
            startActivity(intent);
        } else if (reviewStatus.equalsIgnoreCase("3")) {
            Intent intent = new Intent(this, AuditCenterActivity.class);
            intent.putExtra("care_type", 3);
            startActivity(intent);
        } else if (reviewStatus.equalsIgnoreCase("4")) {
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1014 re-fetches the status on return, but only if the user is logged in by
        // then.
        if (requestCode == 1014 && AccountManager.getInstance().isLogin()) {
            requestCareStatus();
        }
    }

    public class WebJsBridge {
        private Context context;

        public WebJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void applyAction() {
            AppLogger.error("--toTmall-", "---id");
            checkLoginThenLoadStatus();
        }

        @JavascriptInterface
        public void openSystemBrowser(String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openExternalUrl(url);
                }
            });
        }

        @JavascriptInterface
        public void shareAction() {
            AppLogger.error("--toTmall-", "---id");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The visitor flag defaults to true, so until the consent dialog has been
                    // accepted, the page's share call shows that dialog instead of the share
                    // sheet.
                    if (SharedPrefsUtil.getBoolean3(CareObstacleWebActivity.this, "th_app_visitor", true)) {
                        showGrantDialog();
                    } else {
                        showShareDialog();
                    }
                }
            });
        }

        @JavascriptInterface
        public void toTmall() {
            AppLogger.error("--toTmall-", "---id");
        }
    }

    /**
     * Logged-in users get the status request at once; otherwise UserSessionHelper runs its login
     * check and is given loadStatusAfterLogin as the callback.
     */
    private void checkLoginThenLoadStatus() {
        if (AccountManager.getInstance().isLogin()) {
            requestCareStatus();
            return;
        }

        UserSessionHelper userSessionHelper = new UserSessionHelper();
        userSessionHelper.checkLogin(this, this::loadStatusAfterLogin);
    }

    private void loadStatusAfterLogin() {
        requestCareStatus();
    }

    private void initPresenter() {
        presenter = TencentSdkFactory.createTencentApi(weakReference.get());
        // Subscribes to ShareInfo events once the Tencent handle exists.
        registerListener();
    }

    private void initTitle() {
        if (getIntent() != null) {
            webType = getIntent().getStringExtra("web_type");
            title = getIntent().getStringExtra("title");
            content = getIntent().getStringExtra("content");
        }
        // A non-blank web_type shows the title extra, even when that extra is null; otherwise the
        // default care title is used. showShareDialog reads the same three fields.
        if (!StringUtils2.isBlank(webType)) {
            binding.titleBar.setTitle(title);
        } else {
            binding.titleBar.setTitle(getString(R.string.user_care_title));
        }
    }

    @Override
    public void onWarning(int warning) {

    }

    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError shareError) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onStart() {
        super.onStart();

        // Force window size check after UI is fully loaded
        handleConfigurationChange(getResources().getConfiguration());
    }

    // Handle configuration changes (e.g., resize in multi-window or PiP)
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Handle size changes while maintaining WebView state
        handleConfigurationChange(newConfig);
    }


    /**
     * Posts to the WebView's queue so the work runs after pending layout; the runnable rechecks
     * binding and webView before touching them.
     */
    private void handleConfigurationChange(Configuration newConfig) {
        // Force a layout pass when configuration changes
        if (binding != null && binding.webView != null) {
            try {
                binding.webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (binding != null && binding.webView != null) {
                            // Request a layout pass to adjust to new size
                            binding.webView.requestLayout();
                            // Attempt to reload H5 page to handle size changes
                            reloadWebViewOnResize();
                        }
                    }
                });
            } catch (Exception e) {
                AppLogger.error("CareObstacleWebActivity", "handleConfigurationChange error", e);
            }
        }
    }

    // Reload H5 page when window size changes
    private void reloadWebViewOnResize() {
        // Check if binding and webView are initialized
        if (binding == null || binding.webView == null) {
            return;
        }
        // Waits 200 ms, invalidates and relayouts, then reloads. getUrl serves only the non-empty
        // check and the log line, and as a side effect it resets baseUrl.
        try {
            AppLogger.debug("CareObstacleWebActivity", "reloadWebViewForWindowSizeChange: reloading H5 for window size change");
            // Delay reload to ensure layout is complete
            binding.webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding != null && binding.webView != null) {
                        try {
                            // Trigger a layout pass before reloading
                            binding.webView.invalidate();
                            binding.webView.requestLayout();
                            // Reload the current H5 URL to handle size change
                            String currentUrl = getUrl();
                            if (currentUrl != null && !currentUrl.isEmpty()) {
                                AppLogger.debug("CareObstacleWebActivity", "reloadWebViewForWindowSizeChange: reloading URL: " + currentUrl);
                                // reload() repeats whatever page the WebView currently shows,
                                // which can differ from getUrl after in-page navigation.
                                binding.webView.reload();
                            }
                        } catch (Exception e) {
                            AppLogger.error("CareObstacleWebActivity", "reloadWebViewForWindowSizeChange error", e);
                        }
                    }
                }
            }, 200); // 200ms delay to ensure layout is complete
        } catch (Exception e) {
            AppLogger.error("CareObstacleWebActivity", "reloadWebViewForWindowSizeChange error", e);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {

        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        AppLogger.debug("CareObstacleWebActivity", "onMultiWindowModeChanged: isInMultiWindowMode=" + isInMultiWindowMode);

        // Handle configuration change to update layout and reload H5 if needed
        handleConfigurationChange(newConfig);

        // Entering multi-window posts a second delayed reload beside the one
        // handleConfigurationChange already schedules; leaving it gets only that one.
        if (isInMultiWindowMode) {
            // Force a reload when entering multi-window mode to ensure H5 fits new size
            reloadWebViewOnResize();
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {

        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        AppLogger.debug("CareObstacleWebActivity", "onPictureInPictureModeChanged: isInPictureInPictureMode=" + isInPictureInPictureMode);

        // Handle configuration change to update layout and reload H5 if needed
        handleConfigurationChange(newConfig);

        // Same pattern as multi-window: entering picture-in-picture adds a second delayed reload.
        if (isInPictureInPictureMode) {
            // Force a reload when entering PiP mode to ensure H5 fits new size
            reloadWebViewOnResize();
        }
    }

    @Override
    public void onTopResumedActivityChanged(boolean isTopResumedActivity) {

        super.onTopResumedActivityChanged(isTopResumedActivity);
        AppLogger.debug("CareObstacleWebActivity", "onTopResumedActivityChanged: isTopResumedActivity=" + isTopResumedActivity);

        // Resume WebView when this activity becomes the top resumed one
        if (isTopResumedActivity && binding != null && binding.webView != null) {
            binding.webView.onResume();
        }
    }

    /**
     * Opens the URL with ACTION_VIEW in whatever app handles it. Any exception, such as no
     * handling app, is caught and ignored, so the call then does nothing.
     */
    public void openExternalUrl(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void registerListener() {
        shareObservable = RxBusHelper.getInstance().toObservable(ShareInfo.class);
        // Events are delivered on the main thread; the Disposable captured in onSubscribe is the
        // one onDestroy disposes.
        shareObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ShareInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ShareInfo shareInfo) {
                        if (weakReference.get() != null && !weakReference.get().isFinishing()) {
                            AccountManager.getInstance().isLogin();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private class CareWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Skips showContent after a failed load, so the error view set by an error callback
            // stays up.
            if (!loadFailed) {
                binding.tjStatus.showContent();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            // Only pages on trusted hosts keep the AndroidJs interface
            if (!UrlHostChecker.isKnownUrl(url)) {
                // Also removed here for loads that do not pass through shouldOverrideUrlLoading;
                // this removal only reaches the page on its next load.
                view.removeJavascriptInterface("AndroidJs");
            }
            super.onPageStarted(view, url, bitmap);
            // Clearing the flag at every start keeps an error from an earlier page from hiding the
            // new one.
            loadFailed = false;
            binding.tjStatus.showLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The legacy error callback always shows the error view, with no network check.
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadFailed = true;
            binding.tjStatus.showError();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links go to a dialer app, and returning true keeps the WebView from loading
            // them; with no dialer, the failure is logged and the link is still consumed.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppLogger.error("CareObstacleWebActivity", "no app for tel link", e);
                }
                return true;
            }
            // Removed before the navigation starts, so the untrusted page loads without AndroidJs.
            if (!UrlHostChecker.isKnownUrl(url)) {
                view.removeJavascriptInterface("AndroidJs");
            }
            // Other URLs fall through to the default, which lets the WebView load them itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // This callback can also fire for subresources, so failure is marked only when no
            // network is connected; resource errors while online leave the page shown.
            if (!NetworkUtils.isNetworkConnected()) {
                loadFailed = true;
                binding.tjStatus.showError();
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // An HTTP error status on the main page shows the error view; errors on other
            // resources leave the page to be shown.
            if (request.isForMainFrame()) {
                loadFailed = true;
                binding.tjStatus.showError();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (binding != null && binding.webView != null) {
            // 暂停WebView
            binding.webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (binding != null && binding.webView != null) {
            // 恢复WebView
            binding.webView.onResume();

            // 确保WebView可以获取焦点和键盘输入
            binding.webView.setClickable(true);
            binding.webView.setFocusable(true);
            binding.webView.setFocusableInTouchMode(true);
            // Focus is requested again on each resume so page inputs keep receiving soft keyboard
            // input.
            binding.webView.requestFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made at the end of onCreate.
        EventBus.getDefault().unregister(this);
        if (binding != null && binding.webView != null) {
            // The WebView is detached from its parent before destroy(), so it has left the view
            // tree when destroyed.
            ViewGroup vg = (ViewGroup) binding.webView.getParent();
            if (vg != null) {
                vg.removeView(binding.webView);
            }
            binding.webView.destroy();
        }
        // Stops the ShareInfo subscription from registerListener.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be set before everything below, since each init step and the lifecycle
        // callbacks read it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_careobstacle);
        // The share button stays hidden while the visitor flag is still true, its default;
        // showGrantDialog turns it on after consent.
        if (SharedPrefsUtil.getBoolean3(CareObstacleWebActivity.this, "th_app_visitor", true)) {
            binding.titleBar.setRightTextViewVisible(false);
        } else {
            binding.titleBar.setRightTextViewVisible(true);
        }
        binding.titleBar.setRightText(getString(R.string.share));
        binding.titleBar.setTitleBarClickListener(new TitleBarClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void rightTextClick() {
                showShareDialog();
            }
        });
        // The WebView starts loading first; the title fields that showShareDialog needs are filled
        // last by initTitle.
        initWebView();
        setNormalTheme();
        initPresenter();
        initTitle();
        // Registration lets onEvent receive CertificationSuccessEvent.
        EventBus.getDefault().register(this);
    }

    /**
     * A successful certification elsewhere closes this page, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CertificationSuccessEvent event) {
        finish();
    }

    /**
     * 显示分享对话框
     */
    private void showShareDialog() {
        // Returns early when the inherited double-click check reports a fast repeat.
        if (isFastDoubleClick()) {
            return;
        }
        ShareInfo shareItem = new ShareInfo();
        // Same rule as initTitle: a non-blank web_type shares the intent's title and content,
        // otherwise the default care strings.
        if (!StringUtils2.isBlank(webType)) {
            shareItem.setTitle(title);
            shareItem.setContent(content);
        } else {
            shareItem.setTitle(ResourceUtils.getString(R.string.care_share_title));
            shareItem.setContent(ResourceUtils.getString(R.string.care_share_intor));
        }
        // The target is always the base page with no type query, whichever type was loaded.
        shareItem.setTargetUrl("https://m.welfare.example/welfarePlan/welfarePlan.html");
        ShareMoreFragment shareMoreFragment = new ShareMoreFragment(this, shareItem);
        shareMoreFragment.setShareListener(new ShareMoreFragment.ShareActionListener() {

            @Override
            public void onSwitchToggled(boolean isEnabled) {

            }

            @Override
            public void onItemClick(int position) {
                // Position 4 sends the same fixed link as plain text through the system chooser;
                // other positions do nothing here.
                if (position == 4) {//以文本形式分享链接
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://m.welfare.example/welfarePlan/welfarePlan.html");
                    shareIntent.setType("text/plain");
                    //设置分享列表的标题，并且每次都显示分享列表
                    startActivity(Intent.createChooser(shareIntent, ""));
                }
            }

            @Override
            public void onHelpClicked() {

            }
        });
        shareMoreFragment.setShareInfo(shareItem);
        try {
            // Shows the sheet only if it is not already showing or added and the activity is not
            // finishing; any exception from show is swallowed.
            if (!shareMoreFragment.isShowing() && !shareMoreFragment.isAdded() && weakReference.get() != null && !weakReference.get().isFinishing()) {
                shareMoreFragment.show(this.getSupportFragmentManager(), "share");
            }
        } catch (Exception e) {
        }
    }

    /**
     * @Title: setNormalTheme
     * @Description: 普通主题
     */
    private void setNormalTheme() {
        StatusBarUtils.setImmersive(this);
        StatusBarUtils.fitTitleBar(this, binding.titleBar);
        // Falls back to a fixed status bar colour when a light status bar cannot be set.
        if (!StatusBarUtils.setLightStatusBar(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 1426063360);
        }
    }

    /**
     * 访客首次分享前的授权对话框
     */
    private void showGrantDialog() {
        // Consent dialog for visitors, opened from the page's share call while the visitor flag is
        // true.
        GrantedDialog dialog = new GrantedDialog(CareObstacleWebActivity.this, R.style.TjDialog);
        dialog.setListener(new GrantedDialog.GrantedListener() {
            @Override
            public void onCommit() {
                // On consent, clears the visitor flag so later share calls skip this dialog. It
                // then runs the application's init, posts AgreedEvent, shows the title-bar share
                // button and opens the share sheet.
                dialog.dismiss();
                SharedPrefsUtil.putBoolean(CareObstacleWebActivity.this, "th_app_visitor", false);
                ElsaviaTjApplication.getInstance().initApp();
                EventBus.getDefault().post(new AgreedEvent());
                binding.titleBar.setRightTextViewVisible(true);
                showShareDialog();
            }

            @Override
            public void onUncommit() {

            }

            @Override
            public void onUrlClick(String url) {
                if (isFastDoubleClick()) {
                    return;
                }
                // Protocol links open in BannerWebActivity through gotoWebProtocal, guarded
                // against fast repeats.
                gotoWebProtocal(CareObstacleWebActivity.this, url);
            }
        });
        dialog.show();
    }
}
