/*
 * Loads a welfare web page in a WebView and lets the page call back into the app through a
 * JavaScript bridge named AndroidJs, to apply, share or open a link in an outside browser. An
 * apply first makes sure the user is logged in, then asks the server for the care review status as
 * request type 2017; onOperationResult hands the reply to handleStatusResponse, which stores
 * reviewStatus and opens a matching screen. The "th_app_visitor" preference, true when unset,
 * hides the share button and turns a page share into a consent dialog until that dialog is
 * committed. The activity registers with EventBus in onCreate and unregisters in onDestroy, and
 * finishes on any CloseEvent it receives in between.
 */
package com.elsavia.tjapp.bl.careobstacle;

import app.callback3.OperationResult;

import log.AppLogger;

import certification.SharedPrefsUtil;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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
import com.elsavia.tjapp.databinding.ActivityCareobstacleBinding;
import com.elsavia.tjapp.dialog.ShareMoreFragment;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.ShareInfo;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.utils.LoginHelper;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxBus;
import com.elsavia.tjapp.utils.ui.dialog.ConfirmDialog;
import com.iflytek.common.view.bar.TitleBarClickListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import zy.AgreementUrls;
import zy.ApiObserver;
import zy.CloseEvent;
import zy.DeviceUtils;
import zy.EventObservable;
import zy.IoScheduler;
import zy.LoginRefreshEvent;
import zy.MainScheduler;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import statusbar.StatusBarUtils;
import zy.StringUtils;
import zy.SubscriptionHandle;
import zy.TencentHelper;

/**
 * @title：公益残障人士入口
 */
public class CareObstacleWebActivity extends BaseActivity implements IUiListener {

    private ActivityCareobstacleBinding binding;

    /**
     * Overwritten by every getUrl call, so it holds the URL of the latest load or retry.
     */
    private String currentUrl = "";

    /**
     * Set by the error callbacks and cleared when a page starts or a retry begins; onPageFinished
     * reads it so the error view is not replaced by the content view.
     */
    private boolean loadError;

    private EventObservable shareObservable;
    private com.tencent.tauth.Tencent tencentApi;

    /**
     * Holds the handle passed to onSubscribe when registerListener subscribes to ShareInfo events.
     */
    private SubscriptionHandle subscription;


    /**
     * Starts as "0" and changes only when a successful status reply carries a non-null status;
     * navigateByStatus reads it.
     */
    private String reviewStatus = "0";
    /**
     * These three come from intent extras in initTitle; a non-empty webType makes title and
     * content drive both the title bar and the shared text.
     */
    private String webType;
    private String title;
    private String content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_careobstacle);
        // The visitor flag reads as true when it was never stored, so the share text stays hidden
        // until the consent dialog's commit writes false.
        if (SharedPrefsUtil.getBoolean3(this, "th_app_visitor", true)) {
            binding.titleBar.setRightTextViewVisible(false);
        } else {
            binding.titleBar.setRightTextViewVisible(true);
        }
        binding.titleBar.setRightText(getString(R.string.account_invoice_share));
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
        initWebView();
        setNormalTheme();
        initShare();


        initTitle();
        // Needed for onEvent(CloseEvent); it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    //根据类型修改标题内容
    private void initTitle() {
        // Example: web_type "a" with title "T" shows "T" in the title bar; with no web_type extra
        // the default welfare title string is shown, whatever title holds.
        if (getIntent() != null) {
            webType = getIntent().getStringExtra("web_type");
            title = getIntent().getStringExtra("title");
            content = getIntent().getStringExtra("content");
        }
        if (!StringUtils.isEmpty(webType)) {
            binding.titleBar.setTitle(title);
        } else {
            binding.titleBar.setTitle(getString(R.string.string_welfare_read));
        }
    }


    /**
     * 登陆后跳转界面
     */
    private void onLoginSuccess() {
        requestCareStatus();
    }

    private void initShare() {
        // Gets the Tencent API object and then subscribes to ShareInfo events from RxBus.
        tencentApi = TencentHelper.getTencent(weakReference.get());
        registerListener();
    }


    private void showShareDialog() {
        // Drops repeated taps that come too quickly, so a second share sheet is not opened on top
        // of the first.
        if (isFastDoubleClick()) {
            return;
        }
        ShareInfo shareInfo = new ShareInfo();
        // Uses the same rule as initTitle: a non-empty webType shares the intent's title and
        // content, otherwise two fixed strings are used.
        if (!StringUtils.isEmpty(webType)) {
            shareInfo.setTitle(title);
            shareInfo.setContent(content);
        } else {
            shareInfo.setTitle(ResourceUtils.getString(R.string.string_welfare_plan_welcome));
            shareInfo.setContent(ResourceUtils.getString(R.string.string_att_join_app));
        }
        // The shared link is always the base page, without the type query that getUrl may add.
        shareInfo.setTargetUrl("https://m.app-host.example/welfarePlan/welfarePlan.html");

        ShareMoreFragment fragment = new ShareMoreFragment(this, shareInfo);
        // This listener handles only item type 4, which opens the system chooser with the page URL
        // as plain text; other item types do nothing here.
        fragment.setOnItemClickListener((type) -> {
            if (type == 4) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://m.app-host.example/welfarePlan/welfarePlan.html");
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, ""));
            }
        });
        fragment.setShareInfo(shareInfo);
        try {
            // Shows the sheet only when it is not already showing or added and the activity is
            // present and not finishing; any exception from show is swallowed, so no sheet
            // appears.
            if (!fragment.isShowing() && !fragment.isAdded() && weakReference.get() != null && !weakReference.get().isFinishing()) {
                fragment.show(getSupportFragmentManager(), "share");
            }
        } catch (Exception e) {
        }
    }


    private void onApplyClick() {
        // A logged-in user goes straight to the status request; anyone else goes through the login
        // flow first, which then calls onLoginSuccess.
        if (AccountManager.getInstance().isLogin()) {
            requestCareStatus();
        } else {
            new LoginHelper().checkLogin(this, () -> {
                onLoginSuccess();
            });
        }
    }

    @Override
    public void onWarning(int i) {

    }

    private String getType() {
        return getIntent().getStringExtra("care_h5_type");
    }

    //H5 地址
    private String getUrl() {
        // Maps care_h5_type "1", "2" or "3" to the same page with that type query, for example "2"
        // gives ...welfarePlan.html?type=2; any other value, including a missing extra, gives the
        // base URL.
        currentUrl = "https://m.app-host.example/welfarePlan/welfarePlan.html";
        String type = getType();
        if ("1".equalsIgnoreCase(type)) {
            currentUrl = "https://m.app-host.example/welfarePlan/welfarePlan.html?type=1";
            return currentUrl;
        }
        if ("2".equalsIgnoreCase(type)) {
            currentUrl = "https://m.app-host.example/welfarePlan/welfarePlan.html?type=2";
            return currentUrl;
        }
        if ("3".equalsIgnoreCase(type)) {
            currentUrl = "https://m.app-host.example/welfarePlan/welfarePlan.html?type=3";
            return currentUrl;
        }
        return currentUrl;

    }

    /**
     * Drives the status view from page events: loading when a page starts, the error view on
     * failure, and the content view when a page finishes without an error.
     */
    private class GenericWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // onPageFinished is also called after a failed load, so this check keeps the error
            // view on screen.
            if (!loadError) {
                binding.statusView.showContent();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Cleared on each start so a failure from an earlier load does not hide the content of
            // this one.
            loadError = false;
            binding.statusView.showLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // This older error callback marks any reported error as a failed load.
            loadError = true;
            binding.statusView.showError();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // Only an HTTP error on the main frame marks the load failed and shows the error view.
            // Sub-resource errors leave the page as it is.
            if (request.isForMainFrame()) {
                loadError = true;
                binding.statusView.showError();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links are passed to an app that can handle them, and returning true stops the
            // WebView from loading them itself; if no app exists, the exception is only logged.
            if (url.startsWith("tel:")) {
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(it);
                } catch (ActivityNotFoundException e) {
                    AppLogger.error("CareObstacleWebActivity", "no app for tel link", e);
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // This newer error callback shows the error view only when the device is offline;
            // errors reported while connected leave loadError unchanged.
            boolean isNetConnected = NetworkUtils.isNetworkConnected();
            if (!isNetConnected) {
                loadError = true;
                binding.statusView.showError();
            }
        }
    }


    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    private void initWebView() {
        binding.statusView.setOnRetryClickListener(v -> {
            // A retry tap while offline does nothing and leaves the error view showing; when
            // online it clears the flag and reloads the URL picked by getUrl.
            if (NetworkUtils.isNetworkConnected()) {
                loadError = false;
                binding.webView.loadUrl(getUrl());
            }
        });
        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // With no cache, each load and each retry fetches the page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        // Appends a platform tag, an app version tag and device info to the default user agent,
        // joined by literal backslashes and semicolons; the page receives this whole string as its
        // user agent.
        String userAgent = webSettings.getUserAgentString() + "\\platform: android;\\appversion: XFTJ_APP 20190516; "
                + DeviceUtils.getDeviceInfo(this) + " ;";
        webSettings.setUserAgentString(userAgent);
        binding.webView.setWebViewClient(new CareObstacleWebActivity.GenericWebViewClient());
        // Exposes AndroidWebJs to page scripts under the name AndroidJs; JavaScript must be
        // enabled above for the page to call it.
        binding.webView.addJavascriptInterface(new CareObstacleWebActivity.AndroidWebJs(weakReference.get()), "AndroidJs");
        binding.webView.loadUrl(getUrl());
    }

    private void registerListener() {
        // Events arrive on the main thread; onSubscribe keeps the handle in subscription.
        shareObservable = RxBus.getInstance().toObservable(ShareInfo.class);
        shareObservable.observeOn(MainScheduler.mainThread())
                .subscribeOn(IoScheduler.io())
                .subscribe(new ApiObserver<ShareInfo>() {
                    @Override
                    public void onSubscribe(final SubscriptionHandle handle) {
                        subscription = handle;
                    }

                    @Override
                    public void onNext(final ShareInfo shareInfo) {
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


    private void setNormalTheme() {

        // Makes the status bar translucent and pads the title bar so it sits below it.
        StatusBarUtils.setTranslucent(this);
        StatusBarUtils.setTitleBarPadding(this, binding.titleBar);

        // When a light status bar cannot be set, falls back to black at alpha 0x55, about one
        // third opaque, so the status bar stays readable.
        if (!StatusBarUtils.setLightStatusBar(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }

    }

    private void showGrantDialog() {
        // Consent dialog shown for visitors who try to share; each document link in it opens that
        // agreement page through gotoWebProtocal.
        final ConfirmDialog grantedDialog = new ConfirmDialog(this, R.style.protocol_dialog);
        grantedDialog.setOnEventListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onEventAction(int type) {
                if (isFastDoubleClick()) {
                    return;
                }
                gotoWebProtocal(CareObstacleWebActivity.this, type);
            }

            @Override
            public void onEventCommit() {
                grantedDialog.dismiss();
                // Committing clears the visitor flag, asks the application to initialise, posts
                // LoginRefreshEvent, reveals the share button and opens the share sheet at once.
                SharedPrefsUtil.putBoolean(CareObstacleWebActivity.this, "th_app_visitor", false);
                ElsaviaTjApplication.getInstance().initApp();
                EventBus.getDefault().post(new LoginRefreshEvent());
                binding.titleBar.setRightTextViewVisible(true);
                showShareDialog();
            }

            @Override
            public void onEventRefuse() {

            }
        });
        grantedDialog.show();
    }

    private void gotoWebProtocal(Activity activity, int type) {
        String url = "";
        // Types 1 to 4 each pick an agreement page; any other type keeps the empty string and
        // BannerWebActivity is still started with it.
        switch (type) {
            case 1:
                url = AgreementUrls.USER_AGREEMENT;
                break;
            case 2:
                url = AgreementUrls.PRIVACY_POLICY;
                break;
            case 3:
                url = "https://static.app-host.example/v1/apppt/publicread01/privacyPolicy/app/privacyThirdPartyShareList.html";
                break;
            case 4:
                url = AgreementUrls.PERSONAL_INFO + "?showNoLogin=1";
                break;
        }
        Intent intent = new Intent(activity, BannerWebActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("weburl", url);
        intent.putExtra("title", "");
        intent.putExtra("content", "");
        intent.putExtra("share", true);
        intent.putExtra("init", false);
        // Starts the page with request code 20, which onActivityResult here does not handle.
        activity.startActivityForResult(intent, 20);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1014 is handled: when the user returns logged in, the status request
        // is sent again.
        if (requestCode == 1014) {
            if (AccountManager.getInstance().isLogin()) {
                requestCareStatus();
            }
        }
    }

    /**
     * Methods marked with JavascriptInterface can be called by the page; WebView calls them on a
     * thread other than the UI thread.
     */
    public class AndroidWebJs {
        private Context mContext;

        public AndroidWebJs(Context context) {
            this.mContext = context;
        }

        @JavascriptInterface
        public void toTmall() {
            // Only writes a debug log.
            AppLogger.debug("--toTmall-", "---id");
        }


        @JavascriptInterface
        public void applyAction() {
            //跳转到残障认证
            AppLogger.debug("--toTmall-", "---id");
            // Starts the apply flow directly from the bridge call, without moving to the UI
            // thread.
            onApplyClick();
        }

        @JavascriptInterface
        public void shareAction() {
            AppLogger.debug("--toTmall-", "---id");
            // Moved to the UI thread because dialogs are shown here; visitors get the consent
            // dialog, everyone else the share sheet.
            CareObstacleWebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (SharedPrefsUtil.getBoolean3(CareObstacleWebActivity.this, "th_app_visitor", true)) {
                        showGrantDialog();
                    } else {
                        showShareDialog();
                    }
                }
            });

        }

        @JavascriptInterface
        public void openSystemBrowser(String url) {
            //跳转到第三方浏览器进行打开
            CareObstacleWebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openInSystemBrowser(url);
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseEvent closeEvent) {
        finish();
    }

    /**
     * 系统浏览器打开
     *
     * @param url
     */
    public void openInSystemBrowser(String url) {
        // Any exception from parsing or starting, such as no app that can view the URI, is ignored
        // and nothing opens.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    @Override
    public void onOperationResult(int operationType, OperationResult response, int requestType) {
        BaseEntity baseRSP = (BaseEntity) response;
        // Only request type 2017, the care status request, is handled; other replies are ignored.
        switch (requestType) {
            case 2017:
                handleStatusResponse(response);
                break;
            default:
                break;
        }
    }

    private void requestCareStatus() {
        // The request body holds only the target URL; BaseActivity's requestNet sends it, and the
        // reply comes back through onOperationResult with request type 2017.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", "https://www.app-host.example/MiscService/v1/care/status");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestNet(2017, false, jsonObject.toString());
    }


    private void handleStatusResponse(OperationResult response) {
        // A null reply or a return code other than "000000" changes nothing; a successful reply is
        // cast to CareStatusEntity, and a null status keeps the previous value and opens nothing.
        if (response == null) {
            return;
        }
        BaseEntity baseRSP = (BaseEntity) response;
        if ("000000".equalsIgnoreCase(baseRSP.getRetCode())) {
            CareStatusEntity careStatusResponse = (CareStatusEntity) response;
            String status = careStatusResponse.getReviewStatus();
            AppLogger.info("care---", "" + status);
            if (status != null) {
                reviewStatus = status;
                navigateByStatus();
            }
        }
    }

    private void navigateByStatus() {
        // "0" or "5" opens CertificationRequestActivity with care_h5_type "1"; "1" and "3" open
        // AuditCenterActivity with care_type 1 or 3; "2" opens AuditSuccessActivity; "4" and any
        // other value open nothing.
        if (reviewStatus.equalsIgnoreCase("0") || reviewStatus.equalsIgnoreCase("5")) {
            //未认证
            Intent intent = new Intent(this, CertificationRequestActivity.class);
            intent.putExtra("care_h5_type", "1");
            startActivity(intent);
        } else if (reviewStatus.equalsIgnoreCase("1")) {
            Intent intent = new Intent(this, AuditCenterActivity.class);
            intent.putExtra("care_type", 1);
            startActivity(intent);
        } else if (reviewStatus.equalsIgnoreCase("2")) {
            //审核通过
            Intent intent = new Intent(this, AuditSuccessActivity.class);
            startActivity(intent);
        } else if (reviewStatus.equalsIgnoreCase("3")) {
            Intent intent = new Intent(this, AuditCenterActivity.class);
            intent.putExtra("care_type", 3);
            startActivity(intent);

        } else if (reviewStatus.equalsIgnoreCase("4")) {
        }

    }

}
