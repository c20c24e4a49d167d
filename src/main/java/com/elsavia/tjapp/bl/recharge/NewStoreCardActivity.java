/*
 * Hosts a WebView whose page is chosen from the intent's type extra and lets that page drive app
 * features in both directions. The page reaches the app through the AndroidJs bridge, which is
 * given mHandler. onMessage then switches on msg.what to run logins, session hand-off, card and
 * VIP purchases, navigation and clipboard copies. The app answers by loading "javascript:" URLs
 * that call named page functions. A card purchase runs preCreatResult, then an order request whose
 * reply reaches payOrder, then a pay request whose reply reaches gotoAliapy, and it ends in
 * payCallback, which reports back through payResultCallBack. Fields such as activeCard, productId,
 * couponId, orderId and cardPaying carry state between these steps, so they must be set in that
 * order.
 */
package com.elsavia.tjapp.bl.recharge;

import android.annotation.SuppressLint;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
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
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.ReadyCallback;
import com.elsavia.tjapp.bl.lone.entity.WelfareHotEvent;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.ShareInfo;
import com.elsavia.tjapp.entity.response.ActiveCardEntity;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.BuyStoreCardEntity;
import com.elsavia.tjapp.entity.response.CardOrderVo;
import com.elsavia.tjapp.entity.response.PaInfoVo;
import com.elsavia.tjapp.entity.response.PageControl;
import com.elsavia.tjapp.entity.response.RechargPayVo;
import com.elsavia.tjapp.usercenter.kefu.CustomerServiceActivity;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.JsonUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxBus;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.web.AndroidJs;
import com.elsavia.tjapp.web.FullScreenWebActivity;
import com.iflytek.common.log.WzhLog;
import com.iflytek.common.view.bar.TitleBarClickListener;

import app.databinding.WebViewStatusBinding;
import app.callback3.OperationResult;
import log.AppLogger;
import app.share.TencentSdkFactory;
import app.share.WxApiHolder;
import statusbar.StatusBarUtils;
import jsbridge.UrlHostChecker;
import pay.PayLauncher;
import pay.PayListener;
import giftlist.ui.RechargeSuccessEvent;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IUiListener only so onComplete can refresh promotion info for a logged-in user; the
 * error, cancel and warning callbacks below do nothing.
 */
public class NewStoreCardActivity extends BaseActivity implements IUiListener {
    /**
     * Log tag taken from BannerWebActivity, so log lines from this class appear under that class's
     * name.
     */
    private final String logTag = BannerWebActivity.class.getSimpleName();
    /**
     * Rewritten by every getUrl call, which first resets it to the help page; initWebView reads it
     * to choose the user-agent suffix.
     */
    private String currentUrl = "";
    private String title = "";
    private String content = "";
    private boolean gobackSent = false;
    private AndroidJs androidJs;

    /**
     * Named msg.what values switched on in onMessage; the remaining cases there use bare numbers,
     * and the two event codes share the value 111.
     */
    private final int meetingWhat = 5003;
    private final int finishWhat = 5004;
    private final int sessionWhat = 100;
    private final int loginResultWhat = 101;
    private final int spareWhat = 102;
    private final int cardDialogWhat = 103;
    private final int vipSheetWhat = 104;
    private final int loginSessionWhat = 105;
    private final int eventWhat = 111;
    /**
     * Payload of the last eventWhat message, kept so a return with request code 6 and result 1013
     * can call goToEvent again.
     */
    private String eventData = "";

    private final int eventWhatAlt = 111;
    /**
     * Page opened full screen by gotoVipBuySheet; its result comes back under buyRequestCode.
     */
    private String memberCenterUrl = "https://m.service.example/Associator/memberCenter.html";
    WebViewStatusBinding binding;
    /**
     * A return with this value as both request and result code makes onActivityResult pay for the
     * stored card through jumpCardPay.
     */
    private int payRequestCode = 201;
    /**
     * Card chosen by the page, written by gotoCardPay and read later by the login callback and
     * onActivityResult, so it must outlive the login round trip.
     */
    String cardProductId = "";
    String cardCouponId = "";

    /**
     * Request and result code pair (both this value) that opens the VIP page again through
     * jumpNewVipPage.
     */
    private int vipRequestCode = 202;
    /**
     * Request code for full-screen purchase pages; a result of 3 carrying an "orderid" extra sends
     * that id to the page's getCouponCode.
     */
    private int buyRequestCode = 7;
    /**
     * Request and result code pair that makes onActivityResult send the user name to the page.
     */
    private int phoneRequestCode = 301;
    /**
     * Request code of the image chooser opened by onShowFileChooser; its answer is delivered to
     * fileCallback.
     */
    private final int fileChooserRequest = 1011;
    /**
     * Turned true 1500 ms after an error-free onPageFinished and never set back to false here;
     * HttpMethod passes it to requestNet.
     */
    private boolean pageReady;
    /**
     * Product list captured from a "productsListCallBack" response; payStoreCardIdata only looks
     * up card names in it, so those analytics are skipped until it is filled.
     */
    private List<BuyStoreCardEntity.BizBean> bizList;
    private String extraText = "";
    // 开始支付时传递的productId
    String productId;
    /**
     * Coupon for the current purchase, set with productId in preCreatResult; blank means the order
     * and pay requests carry no coupon.
     */
    String couponId;
    private boolean pendingFlag = false;

    /**
     * Dialog flags set only by updatePublicStatus (message 126). In onBackPressed, dialogStatus
     * true swallows the back press, and publicStatus true asks the page to close its dialogs
     * instead.
     */
    private boolean publicStatus = false;
    private boolean dialogStatus = false;
    /**
     * Purchase request parsed in preCreatResult; order creation, payment and analytics read
     * quantity, final price and pay type from it, so it must be set before those steps.
     */
    ActiveCardEntity activeCard;
    /**
     * Order id from a successful payOrder; payResult sends it to the page, and a banner-started
     * success returns it as the "orderid" extra.
     */
    private String orderId = "";
    /**
     * Read from the intent in initView; with comeFrom equal to "banner", they decide whether a
     * successful non-card payment finishes with result 3 or just tells the page to go back.
     */
    private boolean backToBanner = true;
    private String comeFrom = "";
    /**
     * Set by message 127 before preCreatResult and not reset in this class; while true,
     * payCallback reports outcomes to analytics and the page instead of using the banner rules.
     */
    private boolean cardPaying = false;

    /**
     * Registers with EventBus before building views. initView then creates binding, which
     * setNormalTheme needs for the title bar padding, and registerListener subscribes to share
     * events last.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EventBus.getDefault().register(this);
        initView();
        setNormalTheme();
        registerListener();
    }

    /**
     * 获取页面传过来的tab类型
     *
     * @return
     */
    private String getType() {
        // May return null when the extra is missing; callers compare with the literal on the left,
        // so null matches no branch.
        return getIntent().getStringExtra("intent_type_webview_type");
    }

    /**
     * 设置网页加载路径
     *
     * @return
     */
    private String getUrl() {
        // Resets to the help page on each call, so an unknown or null type loads that page. For
        // type "intent_type_webview_c" with a "weburl" extra, that extra wins; without it a toast
        // is shown and the help page stays. The price type sets its page but does not return,
        // falling through checks that cannot match it.
        currentUrl = "https://m.service.example/help/help_android.html";
        String type = getType();
        if ("intent_type_webview_help".equalsIgnoreCase(type)) {
            return currentUrl;
        } else if ("intent_type_webview_protocol".equalsIgnoreCase(type)) {
            currentUrl = "https://m.service.example/help/agreement.html";
            return currentUrl;
        } else if ("intent_type_webview_help_two".equalsIgnoreCase(type)) {
            currentUrl = "https://m.service.example/help/help_android.html#2";
            return currentUrl;
        } else if ("intent_type_webview_pwebsite".equalsIgnoreCase(type)) {
            currentUrl = "https://m.service.example/";
            return currentUrl;
        } else if ("intent_type_webview_microblog".equalsIgnoreCase(type)) {
            currentUrl = "https://weibo.com/u/1000000000";
            return currentUrl;
        } else if ("intent_type_webview_price".equalsIgnoreCase(type)) {
            currentUrl = "https://m.service.example/help/help_charge.html";
        }
        // Matched case-sensitively, unlike the chain above; the custom URL comes only from the
        // "weburl" extra.
        if ("intent_type_webview_c".equals(type)) {
            if (getIntent().hasExtra("weburl")) {
                currentUrl = getIntent().getStringExtra("weburl");
            } else {
                ToastUtil.makeCustomToast("请求地址繁忙!请刷新界面", 0).show();
            }
        }
        // Same rule as the custom type, with a null check on the intent first.
        if("intent_type_webview_private_policy".equals(type)){
            if(getIntent() != null && getIntent().hasExtra("weburl")){
                currentUrl = getIntent().getStringExtra("weburl");
            }else{
                ToastUtil.makeCustomToast("请求地址繁忙!请刷新界面", 0).show();
            }
        }
        AppLogger.error("url", "----" + currentUrl);
        return currentUrl;
    }

    /**
     * 获取页面标题
     *
     * @return
     */
    private String getTitleString() {
        // Besides returning the title, it shows the right title-bar text for the help type and
        // stores the title and content fields for the two custom types. For the private-policy
        // type the title comes from the "content" extra, so title and content end up equal. Any
        // other type yields an empty title.
        String title = "";
        String type = getType();
        if ("intent_type_webview_help".equalsIgnoreCase(type)) {
            title = getString(R.string.helpcenter);
            setRightVisibility(true);
        } else if ("intent_type_webview_protocol".equalsIgnoreCase(type)) {
            title = getString(R.string.login_protocol_tips);
        } else if ("intent_type_webview_pwebsite".equalsIgnoreCase(type)) {
            title = getString(R.string.about_use_website);
        } else if ("intent_type_webview_microblog".equalsIgnoreCase(type)) {
            title = getString(R.string.about_use_microblog);
        } else if ("intent_type_webview_price".equalsIgnoreCase(type)) {
            title = ResourceUtils.getString(R.string.help_price);
        } else if ("intent_type_webview_c".equals(type)) {
            // 自定义title或url
            title = getIntent().getStringExtra("title");
            this.content = getIntent().getStringExtra("content");
            this.title = title;
        } else if ("intent_type_webview_private_policy".equals(type)) {
            // 自定义title或url
            title = getIntent().getStringExtra("content");
            this.content = getIntent().getStringExtra("content");
            this.title = title;
        }

        return title;
    }

    /**
     * Sets the title and the share label; a tap on the right text has no effect here, and the back
     * arrow goes through onBackPressed so the page's dialog rules apply.
     */
    private void initTitle() {
        binding.titleBar.setTitle(getTitleString());
        binding.titleBar.setRightText(ResourceUtils.getString(R.string.share));

        binding.titleBar.setTitleBarClickListener(new TitleBarClickListener() {
            @Override
            public void rightTextClick() {
            }

            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化组件
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        // Order matters: settings come first, then getUrl fills currentUrl for the user-agent
        // choice, then the clients and bridge are attached, and only then is the page loaded and
        // the loading view shown.
        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);   // 开启JavaScript支持
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置 - >缓存模式 - >不缓存
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        AppLogger.error("-url-", "--" + webSettings.getUserAgentString());
        // Called for its side effect on currentUrl, which the user-agent branches below read.
        getUrl();
        // The first matching page name picks the suffix appended to the default user agent; each
        // Java "\\" adds one backslash separator. The member-center branch and the fallback append
        // the same text with the installed version name.
        if (currentUrl.contains("Associator.html")) {
            webSettings.setUserAgentString(webSettings.getUserAgentString() + "\\" +
                    "platform: android;\\" + "appversion: DEMO_APP 20190625;");
        } else if (currentUrl.contains("oneAnniversary.html")) {
            webSettings.setUserAgentString(webSettings.getUserAgentString() + "\\" +
                    "platform: android;\\" + "appversion: DEMO_APP 20190906;");
        } else if (currentUrl.contains("mActivity.html")) {
            webSettings.setUserAgentString(webSettings.getUserAgentString() + "\\" +
                    "platform: android;\\" + "appversion: DEMO_APP 20190926;");
        } else if (currentUrl.contains("memberCenter.html")) {
            webSettings.setUserAgentString(webSettings.getUserAgentString()
                    + "\\"
                    + "platform: android;\\"
                    + "appversion: DEMO_APP20210316  " + DeviceUtils.getAppVersionName(this) + " ;");
        } else {
            webSettings.setUserAgentString(webSettings.getUserAgentString()
                    + "\\"
                    + "platform: android;\\"
                    + "appversion: DEMO_APP20210316  " + DeviceUtils.getAppVersionName(this) + " ;");
        }
        AppLogger.error("-url-", "--" + webSettings.getUserAgentString());
        binding.webView.setWebViewClient(new PageViewClient());
        // Returning true takes over the chooser, so the stored fileCallback must later get a
        // value, which onActivityResultAboveL provides, or the page's file input gets no answer.
        // Only images are offered.
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                fileCallback = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");

                startActivityForResult(Intent.createChooser(
                        intent, "File Browser"), fileChooserRequest);
                return true;
            }
        });
        // Downloads are not saved by the WebView; the URL is handed to whatever app views it.
        binding.webView.setDownloadListener(new DownloadStartListener());
        // The bridge gets mHandler so that page calls can arrive as messages handled in onMessage.
        androidJs = new AndroidJs(this);
        androidJs.setHandler(mHandler);
        androidJs.setListener(new AndroidJs.ConferenceIdListener() {
            @Override
            public void onConferenceId(String conferenceId) {


            }
        });
        // The bridge named "AndroidJs" is exposed only when the starting URL passes
        // UrlHostChecker; onPageStarted removes it when a later page fails the same check, and
        // this class does not add it back.
        if (UrlHostChecker.isKnownUrl(getUrl())) {
            binding.webView.addJavascriptInterface(androidJs, "AndroidJs");
        }



        // Load failures thrown here are only printed; the status view is switched to loading
        // either way.
        try {

            binding.webView.loadUrl(getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.statusView.showLoading();
    }

    /**
     * Keeps pageError consistent across one load: onPageStarted clears it, the error callbacks set
     * it, and onPageFinished shows content only when it is still false.
     */
    private class PageViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!pageError) {
                binding.statusView.showContent();
                // pageReady flips 1500 ms after the finish callback, so requests made through
                // HttpMethod before then pass false to requestNet.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // android js动作需要在页面加载后更新;
                        pageReady = true;
                    }
                }, 1500);
                WzhLog.e("tag", "isInit");
            }
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            // Drops the bridge when navigation reaches a URL outside the known hosts.
            if (!UrlHostChecker.isKnownUrl(s)) {
                webView.removeJavascriptInterface("AndroidJs");
            }
            // Cleared before the new load so an error from a previous page does not hide this one.
            pageError = false;
            super.onPageStarted(webView, s, bitmap);
            binding.statusView.showLoading();
        }

        /**
         * Any error reported through this older callback marks the page failed and shows the error
         * view.
         */
        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
            pageError = true;
            binding.statusView.showError();

        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            // Only main-frame HTTP errors count; a failing image or script leaves the content
            // shown.
            if (webResourceRequest.isForMainFrame()) {
                pageError = true;
                binding.statusView.showError();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLogger.debug(logTag, "shouldOverrideUrlLoading url " + url);
            // tel: links go to a dialer app; true is returned even when none exists, so the
            // WebView never tries to load the link itself.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppLogger.error("NewStoreCardActivity", "no app for tel link", e);
                }
                return true;
            } else if (url.startsWith("openapp.jdmobile://") || url.startsWith("tbopen://") || url.startsWith("tmall://") || url.startsWith("suning://") || url.startsWith("weixin://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    AppLogger.exception(logTag, "error", e);
                }
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Beyond what super does, this overload marks the page failed when the device is offline.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (!NetworkUtils.isNetworkConnected()) {
                pageError = true;
                binding.statusView.showError();
            }
        }
    }

    /**
     * Back key presses on the focused WebView move back through page history before the activity
     * handles them; without history the key is left unhandled here.
     */
    private void setGoBackAction() {
        binding.webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //这里在家一个判断 是否是返回键被按下
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && binding.webView
                        .canGoBack()) {
                    //后退
                    binding.webView.goBack();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Needs binding.titleBar, so it runs after initView in onCreate.
     */
    private void setNormalTheme() {
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setTitleBarPadding(this, binding.titleBar);
        // 浅色状态栏设置失败时改用半透明黑色状态栏
        if (!StatusBarUtils.setLightStatusBar(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 1426063360);
        }
    }

    /**
     * 判断js是否把弹框关闭
     */
    private void checkDialogResult(String json) {
        // The page answers a dialog check with JSON such as {"result":true,"func":"closePop"},
        // which calls closePop() in the page. A false result, blank input or invalid JSON falls
        // through to page history, then to the default back action.
        if (!StringUtils2.isBlank(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                boolean result = JsonUtils.optBoolean(jsonObject, "result");
                String func = JsonUtils.optString(jsonObject, "func");
                if (result) {
                    closeDialog(func);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 关闭弹框
     */
    private void closeDialog(String func) {
        // Runs the named page function with no arguments; for example, func "closePop" loads
        // javascript:closePop().
        String javaScriptStr = "javascript:" + func + "()";
        binding.webView.loadUrl(javaScriptStr);
    }


    /**
     * Back press order: an open page dialog blocks it, a public dialog is closed by the page's
     * closeDialogs, the data-security page handles back through its gobackEvent, then page history
     * is used, then the default. If getUrl returns null, contains throws and the catch falls back
     * to the default back action.
     */
    @Override
    public void onBackPressed() {
        try {
            if (dialogStatus) {
                return;
            } else {
                if (publicStatus) {
                    loadJsFun("closeDialogs", "");
                } else {
                    if (binding.webView.getUrl().contains("dataSecurity.html")) {
                        AppLogger.error("url", "javascript:gobackEvent()");
                        binding.webView.loadUrl("javascript:gobackEvent()");
                    } else if (binding.webView.canGoBack()) {
                        binding.webView.goBack();
                    } else {
                        super.onBackPressed();
                    }
                }
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    /**
     * 获取可用人PA信息
     */
    private void getAvailPainfo() {
        // Asks for promotion actions with operation id 1111; onOperationResult turns the reply
        // into a comma-separated paId list for getPaidInfo.
        JSONObject jsonObject = new JSONObject();
        String url = "https://www.service.example/PromotionService/v1/promotionActions/requires?stage=8";
        try {
            jsonObject.put("requestUrl", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestNet(1111, false, jsonObject.toString());
    }

    /**
     * 获取已可用Pa信息
     */
    private void getPaidInfo(String paIds) {
        // paIds is placed in the path unchanged; for example, "7,9" gives a path segment of 7,9
        // before /use.
        String url = "https://www.service.example/PromotionService/v1/promotionActions/" + paIds + "/use?stage=8";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestNet(1112, false, jsonObject.toString());
    }

    /**
     * 获取h5传的data，android组装
     *
     * @return
     */
    private String getData() {
        // Builds the JSON that initDataWithUser passes to the page's initData: a fixed biz id plus
        // the current session and user ids. Key order follows HashMap and is not fixed.
        Map<String, String> map = new HashMap<>();
        map.put("bizId", "YOUR_BIZ_ID");
        map.put("sessionId", AccountManager.getInstance().getmSid());
        map.put("userId", AccountManager.getInstance().getmUserid());
        Gson gson = new Gson();
        return gson.toJson(map);
    }

    /**
     * 通过webview跳登录页
     */
    private void gostartLogin() {
        // A logged-in user is reported to the page at once; otherwise startLogin runs the login
        // flow first.
        if (AccountManager.getInstance().isLogin()) {
            reportLogin();
        } else {
            startLogin();
        }
    }

    /**
     * 网页跳登录页
     */
    private void startLogin() {
        UserSessionHelper userSessionHelper = new UserSessionHelper();
        userSessionHelper.checkLogin(this, new ReadyCallback() {
            @Override
            public void onReady() {
                // After login, reportLogin tells the page first, then the page is reloaded so it
                // renders with the new session.
                reportLogin();
                reloadByLogin();
            }
        });

    }

    /**
     * 登录后刷新页面
     */
    private void reloadByLogin() {
        binding.webView.reload();
    }

    /**
     * The purchase page's result comes back under buyRequestCode, where an "orderid" extra is
     * forwarded to the page.
     */
    private void gotoVipBuySheet() {
        Intent intent = new Intent(this, FullScreenWebActivity.class);
        intent.putExtra("weburl", memberCenterUrl);
        intent.putExtra("COMEFROM", "banner");
        startActivityForResult(intent, buyRequestCode);
    }

    /**
     * Separate method so the post-login callback in gotoNewVipPage uses the vipPageUrl and noHead
     * stored before login.
     */
    private void jumpNewVipPageNow() {
        jumpNewVipPage();
    }

    /**
     * 跳转新H5页面的会员开通
     */
    private void gotoNewVipPage(String json) {
        // Expects JSON with optional "url" and "noHead" keys; keys that are present overwrite
        // vipPageUrl and noHead, and absent ones keep earlier values. It stops if currentUrl is
        // blank, and invalid JSON is only printed.
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("url")) {
                vipPageUrl = jsonObject.getString("url");
            }
            if (jsonObject.has("noHead")) {
                noHead = jsonObject.getBoolean("noHead");
            }
            if (StringUtils2.isBlank(currentUrl)) {
                return;
            }

            // A user who is not logged in goes through login first; jumpNewVipPageNow then reads
            // the stored fields.
            if (!AccountManager.getInstance().isLogin()) {
                UserSessionHelper userSessionHelper = new UserSessionHelper();
                userSessionHelper.checkLogin(this, () -> jumpNewVipPageNow());
            } else {
                jumpNewVipPage();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * json is pasted raw between the parentheses, so it must already be valid script. For example,
     * ("getCouponCode", "'A1'") runs getCouponCode('A1'), and an empty json calls the function
     * with no arguments. Any exception is swallowed.
     */
    private void loadJsFun(String fun, String json) {
        try {
            String javaScriptStr = "javascript:" + fun + "(" + json + ")";
            AppLogger.error("url", javaScriptStr);
            binding.webView.loadUrl(javaScriptStr);
        } catch (Exception e) {

        }
    }

    /**
     * 加载js函数
     */
    private void loadJs(String fun, String json) {
        // Forwards a response to the page only when it parses as a JSON object with a "code" key;
        // anything else is dropped, and a parse error is printed. The page receives the raw json
        // text, not the parsed object.
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("code")) {
                jsonObject.getString("code");
                String javaScriptStr = "javascript:" + fun + "(" + json + ")";
                AppLogger.error("url", javaScriptStr);
                binding.webView.loadUrl(javaScriptStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 销毁清除webview
     */
    @Override
    public void onDestroy() {
        // Detaches the WebView from its parent before destroying it, and disposes the share
        // subscription from registerListener before the base class teardown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (binding.webView != null) {
            ViewGroup parentWebview = (ViewGroup) binding.webView.getParent();
            if (parentWebview != null) {
                parentWebview.removeView(binding.webView);
            }
            binding.webView.destroy();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * A recharge success posted on EventBus reloads this page on the main thread so it shows the
     * new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RechargeSuccessEvent event) {
        showLoading();
        binding.webView.reload();
    }

    /**
     * 返回键时网页可后退则后退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With page history, the back key goes back a page here rather than reaching the default
        // key handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && binding.webView.canGoBack()) {
            binding.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("share")) {
            binding.titleBar.setRightTextViewVisible(false);
        } else {
            binding.titleBar.setRightTextViewVisible(true);
        }
        initTitle();
        reloadUrl(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.webView.onResume();
    }

    /**
     * 传递会话ID
     */
    public void sendSession() {
        // Hands the session id to the page's getUserMessageFormApp as a single-quoted string
        // argument.
        String url = "javascript:getUserMessageFormApp('" + AccountManager.getInstance().getmSid() + "')";
        AppLogger.error("url", url);
        binding.webView.loadUrl(url);
    }

    /**
     * Sends the account user name to the page's UserPhone; also reached from message 107 and,
     * after login, from callSendPhone.
     */
    @JavascriptInterface
    public void sendPhone() {
        String url = "javascript:UserPhone('" + AccountManager.getInstance().getmUserName() + "')";
        AppLogger.error("url", url);
        binding.webView.loadUrl(url);
    }

    /**
     * Sends the region code to the page's DiallingCode; message 146 calls it only for a logged-in
     * user.
     */
    @JavascriptInterface
    public void sendRegionCode() {
        String url = "javascript:DiallingCode('" + AccountManager.getInstance().getRegionCode() + "')";
        AppLogger.error("url", url);
        binding.webView.loadUrl(url);
    }

    /**
     * The JSON payload is not read; every event opens the card store page.
     */
    private void goToEvent(String json) {
        gotoCardStorePage();
    }

    /**
     * Starts a new instance with the given intent and finishes this one.
     */
    private void reloadUrl(Intent intent) {
        startActivity(intent);
        finish();
    }

    /**
     * Pending chooser callback from onShowFileChooser; onActivityResultAboveL answers it once and
     * clears it.
     */
    ValueCallback<Uri[]> fileCallback;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The loginRequestCode pair tells the page the user is logged in.
        if (requestCode == loginRequestCode && resultCode == loginRequestCode) {
            reportLogin();
        }
        if (requestCode == phoneRequestCode && resultCode == phoneRequestCode) {
            callSendPhone();
        }

        // Request 3 with result 3 refreshes promotion info, but only for a logged-in user.
        if (requestCode == 3 && resultCode == 3 && AccountManager.getInstance().isLogin()) {
            getAvailPainfo();
        }
        if (requestCode == buyRequestCode && resultCode == 3) {
            AppLogger.error("v3年会员购买成功", "----");
            if (data != null && data.hasExtra("orderid")) {
                notifyPaySuccess(data.getStringExtra("orderid"));
            }
        }

        // Request 5 with result 3 forwards the order id like the VIP purchase above, and also
        // reports the card purchase for cardProductId.
        if (requestCode == 5 && resultCode == 3) {
            AppLogger.error("充值卡购买成功", "----");
            if (data != null && data.hasExtra("orderid")) {
                notifyPaySuccess(data.getStringExtra("orderid"));
            }
            //埋点
            payStoreCardIdata(cardProductId,"H08","H080011");

        }
        // Needs the card stored by gotoCardPay; a blank id shows a toast and ends this method.
        if (requestCode == payRequestCode && resultCode == payRequestCode) {
            if (StringUtils2.isBlank(cardProductId)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.makeCustomToast("获取充值卡信息失败!请刷新页面", 0).show();
                    }
                });
                return;
            }
            jumpCardPay(cardProductId, cardCouponId);
        }
        if (requestCode == vipRequestCode && resultCode == vipRequestCode) {
            jumpNewVipPage();
        }
        // Request 4 with result 1012 resends the session id to the page.
        if (requestCode == 4 && resultCode == 1012) {
            sendSession();
        }

        // Request 5 with result 1013 opens the full-screen VIP purchase page; request 6 with the
        // same result replays the stored event.
        if (requestCode == 5 && resultCode == 1013) {
            gotoVipBuySheet();
        }

        if (requestCode == 6 && resultCode == 1013) {
            goToEvent(eventData);
        }

        // Returns early when no chooser is waiting; otherwise onActivityResultAboveL answers the
        // callback for both a pick and a cancel.
        if (requestCode == fileChooserRequest) {
            if (fileCallback == null) return;
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (fileCallback != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 客服入口
     */
    private void judgeVisitor() {//客服渠道
        // Opens the customer service screen through the activity held in weakReference.
        Intent toCustomerService = new Intent(weakReference.get(), CustomerServiceActivity.class);
        weakReference.get().startActivity(toCustomerService);
    }

    
    private void callSendPhone() {
        sendPhone();
    }

    /**
     * Collects the picked images: when ClipData is present its items fill results, but a non-null
     * data string then replaces them with that single Uri. A cancel or missing intent delivers
     * null, which tells the WebView nothing was chosen. The callback is cleared after use so the
     * next chooser can store a new one.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != fileChooserRequest || fileCallback == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                        AppLogger.error(logTag, "onActivityResultAboveL: " + results[i].getPath());
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
                AppLogger.error(logTag, "onActivityResultAboveL: " + (results == null ? 0 : results.length));
            }
        }
        fileCallback.onReceiveValue(results);
        fileCallback = null;
    }

    /**
     * vipPageUrl and noHead are filled by gotoNewVipPage and read by jumpNewVipPage; pageError is
     * shared by PageViewClient and the retry button.
     */
    String vipPageUrl = "";
    boolean noHead = false;
    boolean pageError = false;

    private class DownloadStartListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Reads the COMEFROM and backToBanner extras used by payCallback and hides the share label
     * when the intent has a "share" extra. It then sets up the title, the WebView and the back
     * key, in that order.
     */
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_net_storecard);
        if (getIntent() != null) {
            if (getIntent().hasExtra("COMEFROM")) {
                comeFrom = getIntent().getStringExtra("COMEFROM");
            }
            if (getIntent().hasExtra("backToBanner")) {
                backToBanner = getIntent().getBooleanExtra("backToBanner", true);
            }
        }
        if (getIntent().hasExtra("share")) {
            binding.titleBar.setRightTextViewVisible(false);
        } else {
            binding.titleBar.setRightTextViewVisible(true);
        }
        initTitle();
        initWebView();
        setGoBackAction();
        // Retry reloads only when a network is connected, clearing pageError first; offline taps
        // do nothing.
        binding.statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnected()) {
                    pageError = false;
                    binding.webView.reload();
                }
            }
        });
    }

    /**
     * Tells the page the user is logged in by calling appLoginState(true); failures are only
     * printed.
     */
    private void reportLogin() {
        try {
            String url = "javascript:appLoginState(true)";
            AppLogger.error("url", url);
            binding.webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a completed listener callback, refreshes promotion info if the user is logged in.
     */
    @Override
    public void onComplete(Object obj) {
        if (AccountManager.getInstance().isLogin()) {
            getAvailPainfo();
        }
    }

    @Override
    public void onError(UiError error) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onWarning(int warning) {

    }

    /**
     * Dispatches page and app requests by msg.what; for the cases that cast it, msg.obj is a JSON
     * string. Cases 109 and 127 both start preCreatResult and drop repeated taps through
     * isFastDoubleClick; only 127 marks cardPaying.
     */
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case sessionWhat:
                sendSession();
                break;
            // Runs the login check and sends the session id once the user is logged in.
            case loginResultWhat: {
                UserSessionHelper userSessionHelper = new UserSessionHelper();
                userSessionHelper.checkLogin(this, () -> sendSession());
            }
            break;
            case cardDialogWhat:
                AccountLogoutHelper.getInstance().onAccountError("999997");
                break;
            case vipSheetWhat:
                gotoVipBuySheet();
                break;
            case loginSessionWhat:
                new UserSessionHelper().checkLogin(this, () -> sendSession());
                break;
            // Phone request: a logged-out user is sent to login first, and the phone is sent after
            // login.
            case 107: {
                if (!AccountManager.getInstance().isLogin()) {
                    loginbyUserResult();
                } else {
                    sendPhone();
                }
            }
            break;
            // Generic HTTP request from the page; see HttpMethod.
            case 108: {
                HttpMethod((String) msg.obj);
            }
            break;
            case 109: {
                if (isFastDoubleClick()) {
                    return;
                }
                preCreatResult((String) msg.obj);
            }
            break;
            // Stores the payload so a later return with request code 6 can replay it.
            case eventWhat:
                eventData = (String) msg.obj;
                goToEvent(eventData);
                break;
            case 113: {
                gotoCardPay((String) msg.obj);
            }
            break;
            case 114: {
                gotoNewVipPage((String) msg.obj);
            }
            break;
            case 116: // 复制内容到粘切板
                StringUtil.copyTextClipboard((String) msg.obj, weakReference
                        .get());
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.copy_tips), 0).show();
                break;
            case 118: {
                judgeVisitor();
            }
            break;
            case 119: {
                // Posted sticky, so a subscriber that registers later still receives the last
                // event.
                AppLogger.error("购买卡券更新1", "---");
                EventBus.getDefault().postSticky(new WelfareHotEvent());
            }
            break;
            case 120: {
                pendingFlag = true;
            }
            break;
            case 121: {
                checkDialogResult((String) msg.obj);
            }
            break;
            case 122: {
                gotoNewPage((String) msg.obj);
            }
            break;
            // Login request: reportLogin runs directly if the user is logged in; otherwise login
            // runs and the page reloads. See gostartLogin.
            case 123: {
                gostartLogin();
            }
            break;
            case 124: {
                reportLogin();
            }
            break;
            // Updates the dialog flags that onBackPressed checks.
            case 126: {
                updatePublicStatus((String) msg.obj);
            }
            break;
            // Marks this as a card payment before starting it, so payCallback takes its card
            // branch.
            case 127: {
                if (isFastDoubleClick()) {
                    return;
                }
                cardPaying = true;
                preCreatResult((String) msg.obj);
            }
            break;
            // Sends getData's user JSON to the page's initData.
            case 128: {
                initDataWithUser();
            }
            break;
            case 131: { // 跳转到协议页面
                goProtocol(msg.obj);
            }
            break;
            // Sends buildVipParams to the page's initData, logging in first if needed.
            case 135: {
                ztStartLogin();
            }
            break;
            case 140:
                sendSession();
                break;
            case 146:
                if (AccountManager.getInstance().isLogin()) {
                    sendRegionCode();
                }

                break;
            // Finishes with result code 20 (see gotoMeeting); finishWhat finishes without setting
            // a result.
            case meetingWhat: {
                gotoMeeting();

            }
            break;
            case finishWhat: {
                finish();
            }
            break;
            default:
                break;
        }
    }

    private void refreshAvailPainfo(NewStoreCardActivity activity) {
        activity.getAvailPainfo();
    }

    /**
     * Holds the share-event subscription, which onDestroy disposes.
     */
    private Disposable disposable;
    private Observable<ShareInfo> shareSubscriber;
    private Tencent wxApi;

    /**
     * Subscribes to ShareInfo events on RxBus; each event, while the activity is alive and the
     * user logged in, refreshes promotion info. observeOn puts onNext on the main thread, and
     * errors and completion are ignored.
     */
    private void registerListener() {
        wxApi = TencentSdkFactory.createTencentApi(weakReference.get());
        shareSubscriber = RxBus.getInstance().toObservable(ShareInfo.class);
        shareSubscriber.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<ShareInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(ShareInfo shareInfo) {
                // weakReference may be empty, or the activity finishing, by the time an event
                // arrives; the event is then skipped.
                if (!(weakReference.get() == null
                        || weakReference.get().isFinishing())) {
                    if (AccountManager.getInstance().isLogin()) {
                        refreshAvailPainfo(NewStoreCardActivity.this);
                    }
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

    /**
     * 跳转新H5直接页面,通过js
     */
    private void gotoNewPage(String json) {
        // 跳转到其它页面，通过json
        app.parse.JsonUtils<PageControl> payJson = new app.parse.JsonUtils<>();
        // Parses the page's JSON into a PageControl and hands it to UserSessionHelper.startPage
        // with the activity held in weakReference.
        PageControl pageControl = payJson.fromJson(PageControl.class, json);
        UserSessionHelper.startPage(weakReference.get(), pageControl);


    }

    /**
     * Gson's default output escapes apostrophes, so the JSON stays one single-quoted string
     * argument for initData.
     */
    public void initDataWithUser() {
        String javaScriptStr = "javascript:initData('" + getData() + "')";
        binding.webView.loadUrl(javaScriptStr);
    }

    /**
     * 更新h5弹框状态
     */
    private void updatePublicStatus(String j) {
        // Expects {"status":bool,"dialogStatus":bool}. status is written first, so if dialogStatus
        // is missing or invalid, publicStatus changes while dialogStatus keeps its old value.
        // Errors are swallowed.
        try {
            JSONObject jsonObject = new JSONObject(j);
            publicStatus = jsonObject.getBoolean("status");
            dialogStatus = jsonObject.getBoolean("dialogStatus");
        } catch (Exception e) {

        }
    }

    /**
     * Turns a page request into a network call. Given
     * {"url":"a/b","method":"productsListCallBack","type":1,"param":{"x":1}}, the body becomes
     * {"x":1,"type":1,"requestUrl":base plus "a/b"}; without "param", the whole input object plus
     * requestUrl is sent. method is the page function that ProductsCallback later calls with the
     * response.
     */
    private void HttpMethod(String json) {
        WzhLog.e("tag", "HttpMethod" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            String url = "https://www.service.example/" + jsonObject.get("url");
            String method = jsonObject.getString("method");
            int type = jsonObject.getInt("type");
            if (jsonObject.has("param")) {
                jsonObject = jsonObject.getJSONObject("param");
                jsonObject.put("type", type);
            }
            jsonObject.put("requestUrl", url);
            // Uses operation id 200200 and passes pageReady; the callback's action is the page's
            // method name.
            requestNet(200200, pageReady, jsonObject.toString(), new ProductsCallback(this, String.class, true, method));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择可用卡券后，去购买
     */
    private void gotoAliapy(RechargPayVo cardPayVo) {
        if (!cardPayVo.getRetCode().equals("000000")) {
            ToastUtil.makeCustomToast(getResources().getString(R.string.pay_error), 0).show();
            payResult(0);
            payCardIdata(2);
            return;
        }
        if ("4".equals(cardPayVo.getTradeType()) &&
                !WxApiHolder.getApi(ElsaviaTjApplication.getAppContext()).isWXAppInstalled()) {
            ToastUtil.makeCustomToast(getResources().getString(R.string.pay_wechat_error), 0).show();
            payResult(0);
            payCardIdata(2);
            return;
        }
        try {
            waitLayerD.show();
            PayLauncher.startPay(this, cardPayVo.getTradeInfo(), payCallback);
        } catch (Exception e) {
            payCardIdata(2);
            payResult(0);
            waitLayerD.hide();
            AppLogger.exception("--alipay", "", e);
            ToastUtil.makeCustomToast(getResources().getString(R.string.pay_error), 0).show();
        }
    }

    private void callInitJsData() {
        initJsData();
    }

    /**
     * Logs in first, then sends buildVipParams to the page.
     */
    private void ztlogin() {
        UserSessionHelper userSessionHelper = new UserSessionHelper();
        userSessionHelper.checkLogin(this, () -> callInitJsData());
    }

    private void ztStartLogin() {
        if (AccountManager.getInstance().isLogin()) {
            initJsData();
        } else {
            ztlogin();
        }
    }

    /**
     * 通过webview跳登录页
     */
    private void loginbyUserResult() {
        // Only acts for a logged-out user: after login, the phone is sent to the page.
        if (!AccountManager.getInstance().isLogin()) {
            UserSessionHelper userSessionHelper = new UserSessionHelper();
            userSessionHelper.checkLogin(this, () -> callSendPhone());
        }
    }

    /**
     * Asks the page to run its checkDialog function.
     */
    @JavascriptInterface
    public void checkDialog() {
        AppLogger.error("url", "javascript:checkDialog()");
        binding.webView.loadUrl("javascript:checkDialog()");
    }

    /**
     * Calls the same page function as initDataWithUser, but with the VIP parameters from
     * buildVipParams.
     */
    public void initJsData() {
        String javaScriptStr = "javascript:initData('" + buildVipParams() + "')";
        binding.webView.loadUrl(javaScriptStr);

    }

    /**
     * Fixed biz and order-source ids plus the current session id, serialized by Gson for initData.
     */
    private String buildVipParams() {
        Map<String, String> map = new HashMap<>();
        map.put("bizId", "YOUR_APP_ID");
        map.put("TjVipOrderFrom", "YOUR_APP_ID");
        map.put("sessionId", AccountManager.getInstance().getmSid());
        Gson gson = new Gson();
        return gson.toJson(map);
    }

    //当前请求码
    private int loginRequestCode = 101;

    /**
     * 跳转充值卡支付页
     */
    private void gotoCardPay(String requestedUrl) {
        try {
            JSONObject jsonObject = new JSONObject(requestedUrl);
            if (jsonObject.has("productId")) {
                payStoreCardIdata(cardProductId = jsonObject.getString("productId"),"H08","H080010");

            }
            if (jsonObject.has("couponId")) {
                cardCouponId = jsonObject.getString("couponId");
            }


        } catch (Exception e) {
            cardProductId = "";
            cardCouponId = "";
        }
        if (StringUtils2.isBlank(cardProductId)) {
            ToastUtil.makeCustomToast("获取充值卡信息失败!请刷新页面", 0).show();
            return;
        }
        if (!AccountManager.getInstance().isLogin()) {
            UserSessionHelper userSessionHelper = new UserSessionHelper();
            // The login callback reads the fields when it runs, so it checks productId again
            // before opening the payment page.
            userSessionHelper.checkLogin(this, () -> {
                if (StringUtils2.isBlank(cardProductId)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.makeCustomToast("获取充值卡信息失败!请刷新页面", 0).show();
                        }
                    });
                    return;
                }
                jumpCardPay(cardProductId, cardCouponId);
            });
        } else {
            jumpCardPay(cardProductId, cardCouponId);
        }

    }

    /**
     * Opens another instance of this activity on the card store page with a custom title, empty
     * content and the share label hidden; request code 0 has no case in onActivityResult.
     */
    private void gotoCardStorePage() {//初始化卡包商城界面
        Intent intent = new Intent(weakReference.get(), NewStoreCardActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("weburl", "https://m.service.example/Associator/products_Android.html");
        intent.putExtra("title", ResourceUtils.getString(R.string.card_buy_shop));
        intent.putExtra("content", "");
        intent.putExtra("share", true);//隐藏分享
        this.startActivityForResult(intent, 0);
    }

    /**
     * Starts the recharge payment page with the card, coupon and banner origin; it is started
     * without a request code, so its outcome does not come back to onActivityResult.
     */
    private void jumpCardPay(String pro, String coupo) {
        Intent intent = new Intent(weakReference.get(), RechargePayActivity.class);
        intent.putExtra("ISNEWUSER", false);
        intent.putExtra("productId", pro);
        intent.putExtra("couponId", coupo);
        intent.putExtra("gofrom", "banner");
        startActivity(intent);

    }

    /**
     * When noHead is true, vipPageUrl opens full screen for a result under buyRequestCode;
     * otherwise the URL replaces the page in this WebView.
     */
    private void jumpNewVipPage() {
        if (noHead) {
            Intent intent = new Intent(this, FullScreenWebActivity.class);
            intent.putExtra("weburl", vipPageUrl);
            intent.putExtra("COMEFROM", "banner");
            startActivityForResult(intent, buyRequestCode);
        } else {
            binding.webView.loadUrl(vipPageUrl);
        }

    }

    /**
     * Card payments (cardPaying) report the result to analytics and the page, then stop. Other
     * payments end by origin: from "banner" with backToBanner true, the activity returns result 3
     * with the "orderid" extra and finishes, the same shape onActivityResult here accepts from its
     * purchase pages; otherwise the page's gobackEvent is called.
     */
    private PayListener payCallback = new PayListener() {
        @Override
        public void onPaySuccess() {
            if (cardPaying) {
                payCardIdata(1);
                payResult(1);
                if (!"6702".equals(productId))
                    ToastUtil.postShortCustomToast("购买成功");
                return;
            }
            AppLogger.error("---", "onSuccess pay");
            if ("banner".equals(comeFrom)) {
                if (!backToBanner) {
                    notifyGoBack();
                } else {
                    getIntent().putExtra("orderid", orderId);
                    setResult(3, getIntent());
                    finish();
                }
            } else {
                notifyGoBack();
            }

        }

        @Override
        public void onPayError() {
            // For card payments, error and failure both report failure (analytics 2, page 0), and
            // onCancel reports 3 and -1 instead; each of the three shows a toast in every case.
            if (cardPaying) {
                payCardIdata(2);
                payResult(0);
            }
            AppLogger.error("---", "onError pay");
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.pay_fail), 0).show();
        }

        @Override
        public void onPayFailed() {
            if (cardPaying) {
                payCardIdata(2);
                payResult(0);
            }
            AppLogger.error("---", "onError pay");
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.pay_fail), 0).show();
        }

        @Override
        public void onCancel() {
            if (cardPaying) {
                payCardIdata(3);
                payResult(-1);
            }
            AppLogger.error("---", "cancel pay");
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.cancel_pay), 0).show();
        }
    };

    /**
     * Returns result code 20 with the current intent and closes the activity.
     */
    private void gotoMeeting() {

        setResult(20, getIntent());
        finish();


    }

    /**
     * Lets the page handle going back through its gobackEvent, and records that it was sent.
     */
    private void notifyGoBack() {
        loadJsFun("gobackEvent", "");
        gobackSent = true;
    }

    /**
     * Wraps the id in single quotes so the page gets a string; for example, "A1" runs
     * getCouponCode('A1').
     */
    private void notifyPaySuccess(String data) {
        AppLogger.error(logTag, " 支付成功：" + data);
        loadJsFun("getCouponCode", "'" + data + "'");
    }

    /**
     * 支付预创建
     */
    private void preCreatResult(String product) {

        Gson gson = new Gson();
        activeCard = gson.fromJson(product, ActiveCardEntity.class);
        WzhLog.e("tag", "preCreatResult" + activeCard);
        try {
            if (activeCard != null) {
                couponId = activeCard.getParam().getCouponId();
                productId = activeCard.getParam().getProductId() + "";
                onClickIData();
                getorderInfo();
            } else {
                payResult(0);
                payCardIdata(2);
                ToastUtil.makeCustomToast("获取支付信息出错", 0).show();
            }
        } catch (Exception e) {
            payResult(0);
            payCardIdata(2);
            ToastUtil.makeCustomToast("获取支付信息出错", 0).show();
        }
    }

    /**
     * Builds the order body: for productId "12", quantity 2 and couponId "5", it sends
     * {"couponId":5,"products":[{"productId":12,"quantity":2}]} with operation id 44003, whose
     * reply onOperationResult passes to payOrder. Both ids must be numeric text, or parseInt
     * throws.
     */
    private void getorderInfo() {
        JSONObject jsonObject = new JSONObject();
        JSONObject orderCreateJson = new JSONObject();
        try {
            JSONArray productsArray = new JSONArray();
            JSONObject productJson = new JSONObject();
            productJson.put("productId", Integer.parseInt(productId));
            productJson.put("quantity", activeCard.getParam().getQuantity());
            productsArray.put(productJson);
            if (!StringUtils2.isBlank(couponId)) {
                orderCreateJson.put("couponId", Integer.parseInt(couponId));
            }
            orderCreateJson.put("products", productsArray);
            jsonObject.put("storeOrderCreateInfoDTO", orderCreateJson);
        } catch (JSONException e) {
            AppLogger.error("TAG", e.getMessage());
        }
        requestNet(44003, true, orderCreateJson.toString());
    }

    /**
     * Click analytics for the purchase; "from" is the store label unless the intent carries a
     * "from" extra.
     */
    private void onClickIData() {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("id", AccountManager.getInstance().getmUserid());
        dataMap.put("cardname", "转写畅享卡");
        dataMap.put("from", TextUtils.isEmpty(getIntent().getStringExtra("from")) ? "充值卡商城" : "开屏页");
        IDataUtils.reportEventInModule("H08", "H080010", dataMap);
    }
    
    /**
     * Routes replies by operation id: 44003 sends order creation to payOrder, 44004 sends pay info
     * to gotoAliapy, and 1111 sends the promotion list to getPaidInfo.
     */
    @Override
    public void onOperationResult(int requestId, OperationResult result, int operationId) {

        switch (operationId) {
            case 44003:
                if (result != null) {
                    CardOrderVo cardOrderVo = (CardOrderVo) result;
                    payOrder(cardOrderVo);
                }
                break;
            case 44004:
                if (result != null) {
                    RechargPayVo cardPayVo = (RechargPayVo) result;
                    gotoAliapy(cardPayVo);
                }
                break;
            case 1111://获取活动信息
                if (((BaseEntity) result).getRetCode().equals("000000")) {
                    PaInfoVo paInfoVo = (PaInfoVo) result;
                    if (CollectionUtils.isListEmpty(paInfoVo.getDatas())) {
                        return;
                    }
                    // Takes the first advantage of each data item and joins their paIds with
                    // commas; items with paIds 7 and 9 give "7,9". An empty list stops above.
                    String paIds = "" + paInfoVo.getDatas().get(0).getAdvantages().get(0).getPaId();
                    for (int i = 1; i < paInfoVo.getDatas().size(); i++) {
                        paIds += ("," + paInfoVo.getDatas().get(i).getAdvantages().get(0).getPaId());
                    }
                    getPaidInfo(paIds);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Type 1 reports success, 2 failure and any other value cancel; pay type "3" gets the first
     * pay label and any other type the second. If activeCard is still null, the exception is
     * swallowed and nothing is reported.
     */
    private void payCardIdata(int type) {
        //1 购买成功 2 购买失败 3 购买取消
        try {
            HashMap<String, String> dataMap = new HashMap<>();
            dataMap.put("cardNum", String.valueOf(activeCard.getParam().getQuantity()));
            dataMap.put("cardName", "转写畅享卡");
            dataMap.put("payid", "3".equals(activeCard.getPayType()) ? "支付宝"
                    : "微信");
            dataMap.put("status", 1 == type ? "成功" : (2 == type ? "失败" : "取消"));
            dataMap.put("from", TextUtils.isEmpty(getIntent().getStringExtra("from")) ? "充值卡商城" : "开屏页");
            IDataUtils.reportEventInModule("H08", "H080011", dataMap);
        } catch (Exception e) {

        }
    }

    /**
     * 下单获响应值
     */
    private void payOrder(CardOrderVo cardOrderVo) {
        if ("000000".equals(cardOrderVo.getRetCode())) {
            JSONObject jsonObject = new JSONObject();
            try {
                if (!TextUtils.isEmpty(couponId)) {
                    jsonObject.put("couponId", couponId);
                }
                jsonObject.put("price", activeCard.getParam().getFinalPrice());
                jsonObject.put("tradeType", activeCard.getPayType());
                jsonObject.put("orderId", cardOrderVo.getId());
                orderId = cardOrderVo.getId();
            } catch (JSONException e) {
                AppLogger.error("order", e.getMessage());
            }

            requestNet(44004, true, jsonObject.toString());
        } else {
            payCardIdata(2);
            if ("400011".equals(cardOrderVo.getRetCode())) {
                ToastUtil.makeCustomToast(cardOrderVo.getDesc(), 0).show();
                payResult(0);
            } else if ("500011".equals(cardOrderVo.getRetCode())) {
                loadMaxCountToH5();

            } else if ("500022".equals(cardOrderVo.getRetCode())) {
                //超出最大数量
                loadMaxCountToH5();
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.interests_num_max), 0).show();


            } else {
                payResult(0);
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.create_fail), 0).show();
            }

        }
    }

    /**
     * Code 3 is the value the page receives for the max-count replies in payOrder.
     */
    private void loadMaxCountToH5() {
        payResult(3);
    }

    /**
     * 通知h5支付结果
     *
     * @param messType
     */
    private void payResult(int messType) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(orderId)) map.put("storeOrderId", orderId);
        map.put("payResult", messType + "");
        binding.webView.loadUrl("javascript:payResultCallBack(" + new Gson().toJson(map) + ")");
    }

    /**
     * Reports an analytics event for every bizList product whose id, as text, equals productId;
     * with no list yet, nothing is reported.
     */
    private void payStoreCardIdata(String productId,String pageId,String controlID) {
        //埋点
        if (CollectionUtils.isListEmpty(bizList)) {
            return;
        }
        for (BuyStoreCardEntity.BizBean biz : bizList) {
            BuyStoreCardEntity.BizBean.ProductBean product = biz.getProduct();
            if (TextUtils.equals(productId, String.valueOf(product.getId()))) {
                String cardname = product.getName();
                HashMap<String,String> map= new HashMap<>();
                map.put("id", AccountManager.getInstance().getmUserid());
                map.put("cardname", cardname);
                map.put("from", TextUtils.isEmpty(getIntent().getStringExtra("from")) ? "充值卡商城" : "开屏页");
                IDataUtils.reportEventInModule(pageId,controlID,map);
            }
        }
    }

    /**
     * These static accessors let ProductsCallback and LoadJsRunnable reach the private bizList and
     * loadJs from the same package.
     */
    static void setBizList(NewStoreCardActivity activity, List<BuyStoreCardEntity.BizBean> list) {
        activity.bizList = list;
    }

    static void loadJsFor(NewStoreCardActivity activity, String action, String j) {
        activity.loadJs(action, j);
    }

}
