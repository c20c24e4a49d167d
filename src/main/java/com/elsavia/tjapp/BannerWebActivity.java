/*
 * Shows one web page in a WebView and lets that page call native features of the app. The
 * "intent_type_webview_type" extra picks a fixed address, or the "weburl"/"shareurl" extras. It
 * also picks the title and which header views show. The AndroidJs object is registered on the
 * WebView with mHandler, and onMessage dispatches each Message.what code to login, share,
 * clipboard, navigation or payment code. Results go back to the page as "javascript:" URLs passed
 * to loadUrl. Fields such as vipresult, couponId, productId and orderPayId carry state along the
 * card purchase chain: preCreatResult, then request 44003, then payOrder, then request 44004, then
 * gotoAliapy, then payListener, then payResult.
 */
package com.elsavia.tjapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.bl.lone.entity.WelfareHotEvent;
import com.elsavia.tjapp.bl.recharge.NewStoreCardActivity;
import com.elsavia.tjapp.bl.recharge.RechargePayActivity;
import com.elsavia.tjapp.bl.share.view.ShareActivity;
import com.elsavia.tjapp.config.PrivacyUrls;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.CurrentTabEntity;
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
import com.elsavia.tjapp.utils.RxBusHelper;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ProgressDialogHelper;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.dialog.GrantedDialog;
import com.elsavia.tjapp.web.AndroidJs;
import com.elsavia.tjapp.web.FullScreenWebActivity;
import com.iflytek.common.log.WzhLog;

import app.data.AgreedEvent;
import app.databinding.ProgressWebBinding;
import giftlist.ui.RechargeSuccessEvent;
import history.HistoryStore;
import io.reactivex.disposables.Disposable;
import jsbridge.UrlHostChecker;
import log.AppLogger;
import app.callback3.NetCallback;
import app.callback3.OperationResult;
import pay.PayLauncher;
import pay.PayListener;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import app.share.TencentSdkFactory;
import app.share.WxApiHolder;
import statusbar.StatusBarUtils;
import certification.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于加载html页面
 */

public class BannerWebActivity extends BaseActivity implements View.OnClickListener, IUiListener {

    private final String TAG = BannerWebActivity.class.getSimpleName();

    /**
     * Set once in initView from activity_bannerweb and used by every later method. Most of them
     * touch binding.webView, so they assume initView has already run.
     */
    private ProgressWebBinding binding;
    /**
     * Holds the address most recently computed by getUrl. shareUrl() uses it as the share target
     * when no share address applies.
     */
    private String url = "";
    /**
     * title and content are filled only for the "intent_type_webview_c" and
     * "intent_type_webview_private_policy" types in getTitleString. Both are copied into the
     * ShareInfo built by shareUrl().
     */
    private String title = "";
    private String content = "";
    /**
     * Set in getUrl from the "shareurl" extra, or to "" when that extra is absent. shareUrl() may
     * later replace it with summaryUrl or recordUrl.
     */
    private String shareUrl;
    private String meetingId;
    private String key; // 录音文件Key
    private String recordUrlKey; // 录音文件分享网址key

    /**
     * Message.what codes matched in onMessage. Many other codes handled there are written as
     * literal numbers in the switch instead of constants.
     */
    private final int MSG_GOFILE = 5003;
    private final int MSG_BACK = 5004;
    private final int MSG_LOGIN = 100;
    private final int MSG_LOGINED = 101;
    private final int MSG_SHARE = 102;
    private final int MSG_SEESIONERROR = 103;
    private final int MSG_GOTOVIP = 104;
    private final int MSG_GOTOVIP_UNLOGIN = 105;
    private final int MSG_EVENT = 111; // 打开新页面
    /**
     * Routed by onMessage to judgeVisitor, which opens CustomerServiceActivity.
     */
    public static final int MSG_HX_CUSTOMER = 118; // 客服
    /**
     * Keeps the last MSG_EVENT payload so onActivityResult can call goToEvent again for request 6
     * with result 1013.
     */
    private String eventStr = "";
    private final int event_requestcode = 111;
    /**
     * Parsed in preCreatResult and read afterwards by getorderInfo, payOrder and payCardIdata.
     * payCardIdata swallows the exception that occurs when this is still null.
     */
    ActiveCardEntity vipresult; // 下单结果
    private Observable<ShareInfo> observable; // 订阅内容事件
    /**
     * Captured in onSubscribe of registerListener and disposed in onDestroy, so the RxBus
     * subscription does not outlive the activity.
     */
    private Disposable disposable; // 用来切断rxbus
    private Tencent mTencent;
    /**
     * Page opened full screen by gotoVipBuySheet under request code RequestCode_purchase_v3 (7).
     */
    private String asurlStrl = "https://m.recorder.example/Associator/memberCenter.html";
    /**
     * productId and couponId come from the H5 order message in preCreatResult. The lowercase
     * productid and coupid below come from gotoCardPay. The two pairs are never mixed.
     */
    String productId; // 下单后返回的商品id
    String couponId; // 下单后返回的优惠券id
    private int RequestCode_CardPay = 201;
    String productid = "";
    String coupid = "";
    private int RequestCode_NewVipPage = 202; // 开通年会员页面页面

    /**
     * Becomes true 1500 ms after a page finishes loading without error. HttpMethod passes it as
     * the second argument of requestNet.
     */
    private boolean isInit;
    /**
     * Read from the "is_host" extra in getUrl. It decides whether "weburl" or "shareurl" is
     * loaded, and it is copied into ShareInfo.
     */
    private boolean isHost; // 是否是主持人身份
    private int RequestCode_purchase_v3 = 7;
    private int RequestCode_sendphone = 301;
    /**
     * Request code for the image chooser started by onShowFileChooser. onActivityResult hands this
     * code to onActivityResultAboveL.
     */
    private final int FILECHOOSER_RESULTCODE = 1011;
    private AndroidJs js;
    private String unLoginVisitorId = "";
    private boolean allowedback = false;
    private String mRecordPassword;
    private ProgressDialogHelper dialog;
    /**
     * Both flags are updated only by updatePublicStatus (message 126). onBackPressed reads them to
     * decide whether the back key reaches the page at all.
     */
    private boolean h5DialogShow = false;
    private boolean payDialogShow = false;
    /**
     * Set in payOrder to the created order id and sent to the page as "storeOrderId" by every
     * later payResult call.
     */
    private String orderPayId = ""; //给H5返回的订单号
    /**
     * Set by message 127. payListener reports outcomes to the page and to analytics only while
     * this is true.
     */
    private boolean isKingCard = false;
    /**
     * "2" makes shareUrl() prefer summaryUrl. Any other value prefers recordUrl. Message 130
     * overwrites it from a CurrentTabEntity.
     */
    private String mType = "1"; //录音和总结的切换字段
    private String recordUrl;
    private String summaryUrl;
    private int RequestCode_Login = 101;

    /**
     * The order of steps matters. EventBus registration comes first so RechargeSuccessEvent is
     * received, and onDestroy undoes it. initView builds the views and starts loading before the
     * theme is applied. Pages started by gotoWebProtocal carry the "init" extra, so they skip
     * registerListener and create no Tencent instance or RxBus subscription.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EventBus.getDefault().register(this);
        initView();
        setNormalTheme();
        if (!getIntent().hasExtra("init")) {
            registerListener();
        }
    }

    /**
     * Recomputes header visibility and title, then hands the new intent to reloadUrl. That method
     * restarts with it instead of loading it into this WebView, so the adjustments here last only
     * until this instance finishes.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("share")) {
            binding.textView.setVisibility(View.INVISIBLE);
        } else if (getIntent().hasExtra("is_host")) {
            if (getIntent().getBooleanExtra("is_host", false)) {
                binding.textView.setVisibility(View.GONE);
                binding.relativeLayout2.setVisibility(View.VISIBLE);
            } else {
                binding.textView.setVisibility(View.GONE);
                binding.relativeLayout2.setVisibility(View.VISIBLE);
                binding.imageView2.setVisibility(View.GONE);
            }
        } else {
            binding.textView.setVisibility(View.VISIBLE);
        }
        initTitle();
        reloadUrl(intent);
    }

    /**
     * Returns result code 20, with the launching intent, to the caller and closes. MSG_GOFILE
     * triggers it.
     */
    private void gotoMeeting() {
        setResult(20, getIntent());
        finish();
    }

    /**
     * Picks the header layout from the extras. "share" hides the share text. "is_host" shows
     * relativeLayout2, and a false value also hides imageView2. Otherwise the share text shows. It
     * then picks one of three bodies, and only the last one creates and loads the WebView.
     */
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bannerweb);

        if (getIntent().hasExtra("share")) {
            binding.textView.setVisibility(View.GONE);
        } else if (getIntent().hasExtra("is_host")) {
            if (getIntent().getBooleanExtra("is_host", false)) {
                binding.textView.setVisibility(View.GONE);
                binding.relativeLayout2.setVisibility(View.VISIBLE);
            } else {
                binding.textView.setVisibility(View.GONE);
                binding.relativeLayout2.setVisibility(View.VISIBLE);
                binding.imageView2.setVisibility(View.GONE);
            }
        } else {
            binding.textView.setVisibility(View.VISIBLE);
        }

        // Stored for shareUrl(), which puts meetingId into ShareInfo as the mid.
        if (getIntent().hasExtra("meeting_id")) {
            meetingId = getIntent().getStringExtra("meeting_id");
        }
        if (getIntent().hasExtra("meeting_record_key")) {
            key = getIntent().getStringExtra("meeting_record_key");
        }
        initTitle();

        // A vipMeetingStatus of 1 or 2 hides the WebView and skips initWebView entirely. No page
        // is loaded, no AndroidJs bridge exists and the back-key listener is not installed. A
        // status of 0 or a missing extra falls through to the next checks.
        if (getIntent().hasExtra("vipMeetingStatus")
                && (getIntent().getIntExtra("vipMeetingStatus", 0) == 1 || getIntent().getIntExtra("vipMeetingStatus", 0) == 2)) {  //VIP用户无法查看该录音
            binding.textView.setVisibility(View.GONE);
            binding.relativeLayout2.setVisibility(View.VISIBLE);
            binding.relativeLayout.setVisibility(View.INVISIBLE);
            binding.imageView2.setVisibility(View.GONE);
            binding.webView.setVisibility(View.GONE);
            String strVipTips = getString(R.string.tips_empty_record);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(strVipTips);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#DB000000")), 13, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#DB000000")), 25, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (getIntent().hasExtra("save_summary")
                && getIntent().getIntExtra("save_summary", 1) == 0) {
            binding.textView.setVisibility(View.GONE);
            binding.relativeLayout2.setVisibility(View.VISIBLE);
            binding.relativeLayout.setVisibility(View.INVISIBLE);
            binding.imageView2.setVisibility(View.GONE);
            binding.webView.setVisibility(View.GONE);
            int vipColor = Color.parseColor("#DB000000");
            String stringContent = getString(R.string.tips_not_save_summary);
            SpannableStringBuilder particularStyle = new SpannableStringBuilder(stringContent);
            particularStyle.setSpan(new ForegroundColorSpan(vipColor), 6, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            DisplayUtil.dpToPx(this, 32.0F);
        } else {
            // The normal path. initWebView must run before setGoBackAction because both work on
            // the same configured WebView.
            binding.webView.setVisibility(View.VISIBLE);
            initWebView();
            setGoBackAction();
        }

        // Retries only when a network is connected. isError is cleared first so the next
        // onPageFinished can switch the status view back to content.
        binding.statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnected()) {
                    isError = false;
                    binding.webView.reload();
                }
            }
        });
    }

    /**
     * Called from both initView and onNewIntent. The "th_app_visitor" preference defaults to true,
     * so the share text stays hidden until showGrantDialog stores false.
     */
    private void initTitle() {
        binding.textView2.setText(getTitleString());
        binding.textView.setText(ResourceUtils.getString(R.string.share));

        if (SharedPrefsUtil.getBoolean3(this, "th_app_visitor", true)) {
            binding.textView.setVisibility(View.GONE);
        }
        binding.textView.setOnClickListener(this);
        binding.textView2.setOnClickListener(this);
        binding.relativeLayout.setOnClickListener(this);

        binding.imageView2.setOnClickListener(this);
        binding.imageView.setOnClickListener(this);
    }

    /**
     * Downloads are not handled inside the app: the file URL is passed to whatever activity
     * answers ACTION_VIEW.
     */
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

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings webSettings = binding.webView.getSettings(); // WebView的总设置
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network. After a purchase, reload therefore
        // shows fresh server data.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false); // 影藏缩放控件
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        AppLogger.error("-url-", "--" + webSettings.getUserAgentString());
        // The substring tests below use this value, and the first match wins. An address ending in
        // "Associator/memberCenter.html" does not contain "Associator.html", so it falls to the
        // memberCenter branch and gets the version-name suffix.
        url = getUrl();

        if (url.contains("Associator.html")) {
            webSettings.setUserAgentString(webSettings.getUserAgentString() + "\\platform: " + "android" + ";\\appversion: " + "XFTJ_APP 20190625;");
        }else if (url.contains("oneAnniversary.html")){
            webSettings.setUserAgentString(webSettings.getUserAgentString() + "\\platform: " + "android" + ";\\appversion: " + "XFTJ_APP 20190906;");
        }else if(url.contains("mActivity.html")){
            webSettings.setUserAgentString(webSettings.getUserAgentString() + "\\platform: " + "android" + ";\\appversion: " + "XFTJ_APP 20190926;");
        }else if (url.contains("memberCenter.html")){
            webSettings.setUserAgentString(webSettings.getUserAgentString() + "\\platform: " + "android" + ";\\appversion: " + "XFTJ_APP20210316  "
                    + DeviceUtils.getAppVersionName(this) + " ;");
        }else {
            webSettings.setUserAgentString(webSettings.getUserAgentString() + "\\platform: " + "android" + ";\\appversion: " + "XFTJ_APP20210316  "
                    + DeviceUtils.getAppVersionName(this) + " ;");
        }
        AppLogger.error("-url-", "--" + webSettings.getUserAgentString());

        // 设置WebView
        binding.webView.setWebViewClient(new BannerWebViewClient());

        binding.webView.setWebChromeClient(new WebChromeClient() {

            @SuppressWarnings("all")
            public boolean onShowFileChooser(
                    WebView mWebView,
                    ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;
                Intent intent;
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
                return true;
            }
        });
        binding.webView.setDownloadListener(new DownloadStartListener());

        // The bridge posts its requests to mHandler, which delivers them to onMessage on the main
        // thread. The conference-id listener is registered but does nothing.
        js = new AndroidJs(this);
        js.setHandler(mHandler);
        js.setListener(new AndroidJs.ConferenceIdListener() {
            @Override
            public void onConferenceId(String conferenceId) {
            }
        });

        // Only addresses accepted by UrlHostChecker get the bridge. onPageStarted removes it again
        // as soon as navigation reaches an address the checker rejects.
        if (UrlHostChecker.isKnownUrl(getUrl())) {
            // 这样添加的JavaScript接口，防止证书风险及重定向到恶意站点的风险
            binding.webView.addJavascriptInterface(js, "AndroidJs");
        }

        dialog = ProgressDialogHelper.create(weakReference);
        try {
            // 加载的url地址
            binding.webView.loadUrl(getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Consumes only the ACTION_DOWN of the back key, and only while the WebView has history. Any
     * other key, or back with no history, returns false and goes on to the activity.
     */
    private void setGoBackAction() {
        binding.webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                        && binding.webView.canGoBack()) {
                    binding.webView.goBack();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Puts the status bar in immersive mode and pads the title bar. If dark status-bar icons are
     * not supported, a fixed background colour is set instead.
     */
    private void setNormalTheme() {
        StatusBarUtils.immersive(this);
        StatusBarUtils.setTitleBar(this, binding.constraintLayout);
        // 设置状态栏背景色
        if (!StatusBarUtils.setDarkMode(this, true)) {
            StatusBarUtils.setColor(this, 1426063360);
        }
    }

    /**
     * Catches back at activity level when the WebView does not have focus. It goes back in the
     * page's history before letting the activity handle the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && binding.webView.canGoBack()) {
            binding.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.webView.onPause();
    }

    /**
     * Maps the type from the given intent to an address in the same way as getUrl(). It does not
     * handle "is_host", "shareurl" or the record password. Both "intent_type_webview_c" and
     * "intent_type_webview_private_policy" match case-sensitively here. The other types ignore
     * case.
     */
    private String getUrl(Intent intent) {
        url = "https://m.recorder.example/help/help_android.html";
        String type = getType(intent);
        if ("intent_type_webview_help".equalsIgnoreCase(type)) {
            url = "https://m.recorder.example/help/help_android.html";
            return url;
        } else if ("intent_type_webview_protocol".equalsIgnoreCase(type)) {
            url = "https://m.recorder.example/help/agreement.html";
            return url;
        } else if ("intent_type_webview_help_two".equalsIgnoreCase(type)) {
            url = "https://m.recorder.example/help/help_android.html#2";
            return url;
        } else if ("intent_type_webview_pwebsite".equalsIgnoreCase(type)) {
            url = "https://m.recorder.example/";
            return url;
        } else if ("intent_type_webview_microblog".equalsIgnoreCase(type)) {
            url = "https://weibo.com/u/0000000000";
            return url;
        } else if ("intent_type_webview_price".equalsIgnoreCase(type)) {
            url = "https://m.recorder.example/help/help_charge.html";
        } else if ("intent_type_webview_private_policy".equals(type)) {
            if (intent != null && intent.hasExtra("weburl")) {
                url = intent.getStringExtra("weburl");
            } else {
                ToastUtil.makeCustomToast("请求地址繁忙!请刷新界面", Toast.LENGTH_SHORT).show();
            }
        } else if ("intent_type_webview_c".equals(type)) {
            if (intent.hasExtra("weburl")) {
                url = intent.getStringExtra("weburl");
            } else {
                ToastUtil.makeCustomToast("请求地址繁忙!请刷新界面", Toast.LENGTH_SHORT).show();
            }
        }
        AppLogger.error("url", "----" + url);
        return url;
    }

    /**
     * Starts from the help page, and the first five types return a fixed address at once. The
     * "price" type sets its address and still passes the two later checks, which cannot match it.
     * For type "intent_type_webview_c" with "is_host" false, the address comes from "shareurl"
     * instead of "weburl".
     */
    private String getUrl() {
        url = "https://m.recorder.example/help/help_android.html";
        String type = getType();
        if ("intent_type_webview_help".equalsIgnoreCase(type)) {
            url = "https://m.recorder.example/help/help_android.html";
            return url;
        } else if ("intent_type_webview_protocol".equalsIgnoreCase(type)) {
            url = "https://m.recorder.example/help/agreement.html";
            return url;
        } else if ("intent_type_webview_help_two".equalsIgnoreCase(type)) {
            url = "https://m.recorder.example/help/help_android.html#2";
            return url;
        } else if ("intent_type_webview_pwebsite".equalsIgnoreCase(type)) {
            url = "https://m.recorder.example/";
            return url;
        } else if ("intent_type_webview_microblog".equalsIgnoreCase(type)) {
            url = "https://weibo.com/u/0000000000";
            return url;
        } else if ("intent_type_webview_price".equalsIgnoreCase(type)) {
            url = "https://m.recorder.example/help/help_charge.html";
        }
        if ("intent_type_webview_c".equals(type)) {
            if (getIntent().hasExtra("weburl")) {// 发现网页跳转下收听这个地方
                if (getIntent().hasExtra("is_host")) {
                    isHost = getIntent().getBooleanExtra("is_host", false);
                    if (isHost) {
                        url = getIntent().getStringExtra("weburl");
                    } else {
                        url = getIntent().getStringExtra("shareurl");
                    }
                } else {
                    url = getIntent().getStringExtra("weburl");
                }

                // getStringExtra is called twice so that a missing "shareurl" becomes "" rather
                // than null. shareUrl() tests for null separately.
                shareUrl = getIntent().getStringExtra("shareurl") == null ? "" : getIntent().getStringExtra("shareurl");

            } else {
                // Without "weburl" the help page chosen at the top stays as the address, and the
                // user sees a toast.
                ToastUtil.makeCustomToast("请求地址繁忙!请刷新界面", Toast.LENGTH_SHORT).show();
            }
        }
        if ("intent_type_webview_private_policy".equals(type)) {
            if (getIntent() != null && getIntent().hasExtra("weburl")) {
                url = getIntent().getStringExtra("weburl");
            } else {
                ToastUtil.makeCustomToast("请求地址繁忙!请刷新界面", Toast.LENGTH_SHORT).show();
            }
        }

        // Kept as a side effect of building the address, because getUrl runs at load time anyway.
        if (getIntent().hasExtra("meeting_record_password")) {
            mRecordPassword = getIntent().getStringExtra("meeting_record_password");
        }

        AppLogger.error("url", "----" + url);
        return url;
    }

    /**
     * Returns "" for any type not listed, and the title bar is then left blank. Only the help type
     * asks BaseActivity to show the right-hand control. For the private-policy type, the "content"
     * extra serves as both title and share content.
     */
    private String getTitleString() {
        String titleText = "";
        String type = getType();
        if ("intent_type_webview_help".equalsIgnoreCase(type)) {
            titleText = getString(R.string.helpcenter);
            setRightVisibility(true);
        } else if ("intent_type_webview_protocol".equalsIgnoreCase(type)) {
            titleText = getString(R.string.login_protocol_tips);
        } else if ("intent_type_webview_pwebsite".equalsIgnoreCase(type)) {
            titleText = getString(R.string.about_use_website);
        } else if ("intent_type_webview_microblog".equalsIgnoreCase(type)) {
            titleText = getString(R.string.about_use_microblog);
        } else if ("intent_type_webview_price".equalsIgnoreCase(type)) {
            titleText = ResourceUtils.getString(R.string.help_price);
        } else if ("intent_type_webview_c".equals(type)) {
            titleText = getIntent().getStringExtra("title");
            content = getIntent().getStringExtra("content");
            title = titleText;
        } else if ("intent_type_webview_private_policy".equals(type)) {
            titleText = getIntent().getStringExtra("content");
            content = getIntent().getStringExtra("content");

            title = titleText;
        }
        return titleText;
    }

    /**
     * isFastDoubleClick drops a second tap that comes too soon. A quick double tap on the back
     * control therefore triggers onBackPressed once.
     */
    @Override
    public void onClick(View v) {
        if (isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.tv_right) { // 分享见面
            shareUrl();
        } else if (v.getId() == R.id.include_head_retrun) { // 返回
            onBackPressed();
        }
    }


    /**
     * Handles "tel:" links and a set of app schemes outside the WebView. Every other address goes
     * to the default behaviour and loads in place.
     */
    private class BannerWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLogger.debug(TAG, "shouldOverrideUrlLoading url " + url);
            // A "tel:" link is always consumed, even when no app can dial. Otherwise the WebView
            // would try to load the scheme as a page.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppLogger.error("BannerWebActivity", "no app for tel link", e);
                }
                return true;
            } else if (url.startsWith("openapp.jdmobile://")
                    || url.startsWith("tbopen://")
                    || url.startsWith("tmall://")
                    || url.startsWith("suning://")
                    || url.startsWith("weixin://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    AppLogger.error(TAG, "error", e);
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            isError = true;
            binding.statusView.showError();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // HTTP errors on images or scripts are ignored. Only a failed main document replaces
            // the page with the error view.
            if (request.isForMainFrame()) {
                isError = true;
                binding.statusView.showError();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The bridge is named "AndroidJs", the same name used when it was added in
            // initWebView. Removing it here means later pages cannot reach native code.
            if (!UrlHostChecker.isKnownUrl(url)) {
                //不在白名单内清除JavaScriptInterface
                view.removeJavascriptInterface("AndroidJs");
            }
            // Cleared at the start of every navigation. An error callback for the new page sets it
            // again before onPageFinished checks it.
            isError = false;
            super.onPageStarted(view, url, favicon);
            binding.statusView.showLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The 1500 ms delay means HttpMethod calls made right after loading still send isInit
            // as false.
            if (!isError) {
                binding.statusView.showContent();
                // 如果页面加载完成，则设置标识为已初始化
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isInit = true;
                    }
                }, 1500);
                WzhLog.e("zqz", "isInit");

            }
        }

    }

    /**
     * Called by the Tencent SDK through IUiListener. After a successful callback it requests the
     * promotion list (request 1111), but only for a logged-in account.
     */
    @Override
    public void onComplete(Object object) {
        if (AccountManager.getInstance().isLogin()) {
            getAvailPainfo();
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(UiError msg) {
    }

    /**
     * Delivered on the main thread because the WebView is touched here. The page reloads so it
     * fetches its data again after a top-up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RechargeSuccessEvent event) {
        showLoading();
        binding.webView.reload();
    }

    private void judgeVisitor() {

        Intent intent = new Intent(weakReference.get(), CustomerServiceActivity.class);
        weakReference.get().startActivity(intent);
    }

    /**
     * A logged-in user is reported to the page at once. Otherwise the login flow runs first, then
     * reports the login and reloads the page.
     */
    private void gostartLogin() {
        if (AccountManager.getInstance().isLogin()) {
            reportLogin();
        } else {
            startLogin();
        }
    }

    /**
     * Calls the page function appLoginState with true. Any exception is only printed, so the page
     * then never hears about the login.
     */
    private void reportLogin() {
        try {
            String js = "javascript:appLoginState(true)";
            AppLogger.error("url", js);
            binding.webView.loadUrl(js);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects JSON with "method", "timeAfter" and an array "type". For example, method "cb" with
     * type [1,2] runs cb('…') with the history JSON from HistoryStore inside single quotes. An
     * empty "type" array, a missing key or a non-integer entry (ClassCastException) is swallowed,
     * and the page gets no call.
     */
    private void getCollectionInfo(String message) {
        try {
            JSONObject resultObj = new JSONObject(message);
            String method = resultObj.getString("method");
            long timeAfter = resultObj.getLong("timeAfter");
            JSONArray typeArray = resultObj.getJSONArray("type");
            List<Integer> typeArrList = new ArrayList<>();
            for (int i = 0; i < typeArray.length(); i++) {
                Object typeI = typeArray.get(i);
                int typeII = (int) typeI;
                typeArrList.add(typeII);
            }

            if (!TextUtils.isEmpty(method) && typeArrList.size() > 0) {
                String js = "javascript:" + method + "('" + HistoryStore.buildHistoryJson(typeArrList, timeAfter) + "')";
                binding.webView.loadUrl(js);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Registers a HistoryStore listener for the given type. Each value the listener delivers is
     * passed to the page function named by "method" through loadMeetingNumJs. Malformed JSON is
     * swallowed and nothing is registered.
     */
    private void getMeetingNumByTime(String message) {
        try {
            JSONObject resultObj = new JSONObject(message);
            String method = resultObj.getString("method");
            int type = resultObj.getInt("type");
            HistoryStore.addListener(type, timeAfter -> loadMeetingNumJs(method, timeAfter));
        } catch (Exception e) {

        }
    }

    /**
     * The callback passed to checkLogin reports the login to the page and reloads it, so the page
     * renders its logged-in state.
     */
    private void startLogin() {
        new UserSessionHelper().checkLogin(this, () -> {
            reportLogin();
            reloadByLogin();
        });

    }

    private void reloadByLogin() {
        binding.webView.reload();
    }

    @Override
    public void onWarning(int code) {
    }
    private void toMeetingRecord() {}

    /**
     * Turns an H5 request into a native network call. For example, "url" "a/b", "type" 2 and
     * "param" {"x":1} send the body {"x":1,"type":2,"requestUrl":base+"a/b"}. Without "param" the
     * whole message, with "requestUrl" added, is the body. StoreCardCallback later passes the
     * response to the page function named by "method".
     */
    private void HttpMethod(String message) {
        String url = "";
        String method = "";
        try {
            JSONObject jsonStr = new JSONObject(message);
            url = "https://www.recorder.example/" + jsonStr.get("url");
            method = jsonStr.getString("method");
            int type = jsonStr.getInt("type");
            try {
                boolean isLoading = jsonStr.getBoolean("isLoading");
            } catch (Exception e) {
            }
            if (jsonStr.has("param")) {
                jsonStr = jsonStr.getJSONObject("param");
                jsonStr.put("type", type);
            }
            jsonStr.put("requestUrl", url);
            requestNet(200200, isInit, jsonStr.toString(), new StoreCardCallback(this, String.class, true, method));

        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON sends the same -1 message that StoreCardCallback sends after every
            // response.
            mHandler.sendEmptyMessage(-1);
        }
    }

    /**
     * On accept, the visitor flag is cleared and the app is initialised. The share text becomes
     * visible, other listeners get AgreedEvent and the share that was held back proceeds.
     * Declining does nothing, so the flag stays true and the next share request shows the dialog
     * again.
     */
    private void showGrantDialog() {

        GrantedDialog grantedDialog = new GrantedDialog(this, R.style.TjDialog);
        grantedDialog.setListener(new GrantedDialog.GrantedListener() {
            @Override
            public void onCommit() {
                grantedDialog.dismiss();
                SharedPrefsUtil.putBoolean(BannerWebActivity.this, "th_app_visitor", false);
                ElsaviaTjApplication.getInstance().initApp();
                binding.textView.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new AgreedEvent());
                shareUrl();
            }

            @Override
            public void onUncommit() {
            }

            @Override
            public void onUrlClick(String name) {
                if (isFastDoubleClick()) {
                    return;
                }
                gotoWebProtocal(BannerWebActivity.this, name);
            }
        });
        grantedDialog.show();
    }

    /**
     * When the tapped name equals the protocol address, "?showNoLogin=1" is appended. Any other
     * name is opened unchanged. The new page has its share text hidden, and its "init" extra stops
     * it from calling registerListener.
     */
    private void gotoWebProtocal(Activity activity, String webUrl) {
        String targetUrl = webUrl.equals(com.zalnora.x5web.BuildConfig.PROTOCOL_URL) ? com.zalnora.x5web.BuildConfig.PROTOCOL_URL + "?showNoLogin=1" : webUrl;
        Intent intent = new Intent(activity, BannerWebActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("weburl", targetUrl);
        intent.putExtra("title", "");
        intent.putExtra("content", "");
        intent.putExtra("share", true);
        intent.putExtra("init", false);
        activity.startActivityForResult(intent, 20);
    }

    /**
     * Waits 200 ms before opening ShareActivity for request 3. A result of 3 from it triggers
     * getAvailPainfo in onActivityResult. The ShareActivity result handling lives there.
     */
    private void shareUrl() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(BannerWebActivity.this, ShareActivity.class);
                        ShareInfo shareInfo = new ShareInfo();
                        shareInfo.setIsHost(isHost);
                        shareInfo.setTitle(title);
                        shareInfo.setContent(content);
                        // The share target is chosen here. With a "shareurl" extra and mType "2",
                        // a non-empty summaryUrl is used. With any other mType, a non-empty
                        // recordUrl is used. Failing those, shareUrl from getUrl is kept, and url
                        // is the last fallback when shareUrl is null. Without the extra, the
                        // loaded url is shared.
                        if (getIntent().hasExtra("shareurl")) {
                            if ("2".equals(mType)) {
                                if (!TextUtils.isEmpty(summaryUrl)) {
                                    shareUrl = summaryUrl;
                                }
                            } else if (!TextUtils.isEmpty(recordUrl)) {
                                shareUrl = recordUrl;
                            }
                            if (!TextUtils.isEmpty(recordUrlKey)) {
                                shareInfo.setShareKey(recordUrlKey);
                            }
                            shareInfo.setTargetUrl(shareUrl == null ? url : shareUrl);
                        } else {
                            shareInfo.setTargetUrl(url);
                        }
                        shareInfo.setMid(meetingId);
                        intent.putExtra("share_info", shareInfo);
                        intent.putExtra("share_type", 3);
                        intent.putExtra("share_path", "");
                        intent.putExtra("share_audioname", "");
                        intent.putExtra("Action", "1");
                        intent.putExtra("account_info", "1");
                        startActivityForResult(intent, 3);
                        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                    }
                });
            }
        }, 200L);
    }

    /**
     * Creates the Tencent API instance and subscribes to ShareInfo events from RxBus. Each event
     * fetches promotions only while the activity is alive, not finishing and logged in.
     */
    private void registerListener() {
        mTencent = TencentSdkFactory.createTencentApi(weakReference.get());
        observable = RxBusHelper.getInstance().toObservable(ShareInfo.class);
        // Subscription happens on the io scheduler and delivery on the main thread, because
        // getAvailPainfo starts a request from the UI.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<ShareInfo>() {
            @Override
            public void onNext(ShareInfo shareInfo) {
                if (weakReference.get() != null
                        && !weakReference.get().isFinishing()
                        && AccountManager.getInstance().isLogin()) {
                    getAvailPainfo();
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }
        });
    }

    private String getType(Intent intent) {
        return intent.getStringExtra("intent_type_webview_type");// 获取用户传来的类型
    }

    private String getType() {
        return getIntent().getStringExtra("intent_type_webview_type");// 获取用户传来的类型
    }

    /**
     * Parses the H5 message into a PageControl and lets UserSessionHelper decide which native page
     * to open.
     */
    private void gotoNewPage(String message) {
        app.parse.JsonUtils<PageControl> parse = new app.parse.JsonUtils<PageControl>();
        PageControl pageControl = parse.fromJson(PageControl.class, message);
        UserSessionHelper.startPage(weakReference.get(), pageControl);
    }

    /**
     * Runs on the main thread for every bridge request. Each case either answers the page through
     * loadUrl or starts a native flow that answers later.
     */
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);

        switch (msg.what) {
            case MSG_LOGIN:
                sendSession();
                break;
            case MSG_LOGINED:
                new UserSessionHelper().checkLogin(this, () -> sendSession());
                break;
            // While the visitor flag is still true, the share goes through the grant dialog first,
            // and that dialog shares after acceptance.
            case MSG_SHARE:
                if (SharedPrefsUtil.getBoolean3(this, "th_app_visitor", true)) {
                    showGrantDialog();
                } else {
                    shareUrl();
                }
                break;
            case MSG_SEESIONERROR:
                AccountLogoutHelper.getInstance().onAccountError("999997");
                break;
            case MSG_EVENT: // 根据event打开新页面
                eventStr = (String) msg.obj;
                goToEvent(eventStr);
                break;
            case MSG_GOTOVIP:
                gotoVipBuySheet();
                break;
            case 106:
                finish();
                break;
            // Only starts the login. The empty callback means nothing follows a successful login.
            case MSG_GOTOVIP_UNLOGIN: // 未登录情况下要先登录。
                new UserSessionHelper().checkLogin(this, () -> {
                });
                break;
            case MSG_HX_CUSTOMER:
                judgeVisitor();
                break;
            case MSG_BACK:
                finish();
                break;
            case MSG_GOFILE:
                gotoMeeting();
                break;
            case 113:
                gotoCardPay((String) msg.obj);
                break;
            case 114:
                gotoNewVipPage((String) msg.obj);
                break;
            case 124:
                reportLogin();
                break;
            case 123:
                gostartLogin();
                break;
            // Sends the user name to the page. A logged-out user is asked to log in first, and the
            // name is sent after that.
            case 107:
                if (AccountManager.getInstance().isLogin()) {
                    sendPhone();
                } else {
                    loginbyUserResult();
                }
                break;
            case 146: // 获取国家代码并发送国家电话
                if (AccountManager.getInstance().isLogin()) {
                    // A logged-out user gets no reply, so the page must cope with not receiving
                    // DiallingCode.
                    sendRegionCode();
                }
                break;
            case 108:
                HttpMethod((String) msg.obj);
                break;
            case 116: // H5 复制内容到剪切板
                String content = (String) msg.obj;
                StringUtil.copyTextClipboard(content, weakReference.get());
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.copy_tips), Toast.LENGTH_SHORT).show();
                break;
            case 109:
                // return, not break, ends onMessage at once when a tap comes too soon. The order
                // message is then dropped.
                if (isFastDoubleClick()) {
                    return;
                }
                preCreatResult((String) msg.obj);
                break;
            case 120:
                allowedback = true;
                break;
            case 127: { // H5会议购买充值卡回调
                // On a fast repeat this returns before isKingCard is set, so that flag keeps
                // whatever value it had.
                if (isFastDoubleClick()) {
                    return;
                }
                // Set before the order starts so that payListener reports the payment outcome back
                // to the page.
                isKingCard = true;
                preCreatResult((String) msg.obj);
                break;
            }
            case 121: { // H5会弹框回调
                checkDialogResult((String) msg.obj);
                break;
            }
            case 122:// H5调用App页面跳转
                gotoNewPage((String) msg.obj);
                break;
            case 128:
                initJsData();
                break;
            case 129: // APP 销毁页面
                finish();
                break;
            case 126:
                updatePublicStatus((String) msg.obj);
                break;
            case 133: { // 跳转购买会议次数
                gotoZtPay((String) msg.obj);
                break;
            }
            case 135: {  // 跳转购买会议次数-登录
                ztStartLogin();
                break;
            }
            case 119: // 消费券已购买
                AppLogger.error("购买卡券更新1", "---");
                EventBus.getDefault().postSticky(new WelfareHotEvent());
                break;
            case 136: //获取会议文件列表;
                getCollectionInfo((String) msg.obj);
                break;
            case 137: //获取主持人当前的会议id;
                getMeetingNumByTime((String) msg.obj);
                break;
            case 125:
                binding.textView.setVisibility(View.INVISIBLE);
                break;
            case 130:
                // Empty or unparsable data leaves mType unchanged, so shareUrl() keeps its current
                // choice of address.
                String jsonData = (String) msg.obj;
                if(!TextUtils.isEmpty(jsonData)){
                    CurrentTabEntity entity = JsonUtils.parseObject(jsonData, CurrentTabEntity.class);
                    if(entity != null){
                        mType = entity.getType();
                        AppLogger.error(TAG, "mType " + mType);
                    }
                }
                break;
            case 131:// 跳转隐私协议
                goProtocol(msg.obj);
                break;
            case 134:// 是否隐藏总结标题
                String isHide = (String) msg.obj;
                AppLogger.error(TAG, "isHide = " + isHide);
                // "1" hides the title bar and divider and moves the WebView down 25 dp. Any other
                // value restores both and clears the margin.
                if("1".equals(isHide)){
                    binding.constraintLayout.setVisibility(View.GONE);
                    binding.view.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.webView.getLayoutParams();
                    layoutParams.topMargin = DisplayUtil.dpToPx(25.0F);
                    binding.webView.setLayoutParams(layoutParams);
                }else{
                    binding.constraintLayout.setVisibility(View.VISIBLE);
                    binding.view.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.webView.getLayoutParams();
                    layoutParams.topMargin = 0;
                    binding.webView.setLayoutParams(layoutParams);
                }
                break;
        }
    }

    /**
     * Expects {"status":bool,"dialogStatus":bool}. The keys are read in order, so if "status" is
     * present but "dialogStatus" is missing, h5DialogShow changes and payDialogShow keeps its old
     * value. The exception is swallowed.
     */
    private void updatePublicStatus(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            h5DialogShow = jsonObject.getBoolean("status");
            payDialogShow = jsonObject.getBoolean("dialogStatus");
        } catch (Exception e) {
        }
    }

    /**
     * 检测H5页面那个弹框的点击
     * @param message
     */
    private void checkDialogResult(String message) {
		// Only a parsable message with "result" true runs the page function named in "func" and
		// stops. A blank message, a false result or bad JSON all fall through to a back step.
		if (!StringUtils2.isBlank(message)) {
			try {
				JSONObject json = new JSONObject(message);
				boolean result = JsonUtils.optBoolean(json, "result");
				String func = JsonUtils.optString(json, "func");
				if (result) {
					closeDialog(func);
                    return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// This calls super.onBackPressed directly, so the dialog and dataSecurity checks in this
		// class's onBackPressed are bypassed.
		if (binding.webView.canGoBack()) {
			binding.webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

    /**
     * H5 页面弹框页面在APP原生页面跳转前点击确定后的处理
     */
    private void closeDialog(String func){
        // The function is called with no arguments, for example "confirm" becomes
        // javascript:confirm().
        String js = "javascript:" + func + "()";
        binding.webView.loadUrl(js);
    }

    /**
     * 跳转到购买时间入口
     */
    private void gotoZtPay(String message) {
        // The H5 message is passed unchanged to PayLauncher as the payment data. If launching
        // fails, the page receives the failure code 102.
        try {
            PayLauncher.startPay(this, message, ztPayListener);
        } catch (Exception e) {
            payZtResult("102");
        }

    }

    /**
     * Maps payment outcomes to codes for the page: success 100, error or failure 102, cancel 101.
     * waitLayerD is a BaseActivity field and may be null here, hence the checks.
     */
    PayListener ztPayListener = new PayListener() {
        @Override
        public void onPaySuccess() {
            if (null != waitLayerD) {
                waitLayerD.hide();
            }
            payZtResult("100");
        }

        @Override
        public void onPayError() {
            if (null != waitLayerD) {
                waitLayerD.hide();
            }
            payZtResult("102");
        }

        @Override
        public void onPayFailed() {
            if (null != waitLayerD) {
                waitLayerD.hide();
            }
            payZtResult("102");
        }

        @Override
        public void onCancel() {
            if (null != waitLayerD) {
                waitLayerD.hide();
            }
            payZtResult("101");
        }
    };

    private void payZtResult(String result) {
        // The code is inserted unquoted, so the page function receives a number such as 100, not a
        // string.
        String js = "javascript:showVipPaymentResult(" + result + ")";
        binding.webView.loadUrl(js);
    }

    /**
     * Hands the page its init data at once if logged in. Otherwise it hands the data over after
     * the login flow.
     */
    private void ztStartLogin() {
        if (AccountManager.getInstance().isLogin()) {
            initJsData();
        } else {
            ztlogin();
        }
    }

    private void ztlogin() {
        new UserSessionHelper().checkLogin(this, () -> {
            initJsData();
        });
    }

    @JavascriptInterface
    public void sendPhone() {
        // The user name is placed between single quotes inside the script, giving for example
        // UserPhone('name').
        String js = "javascript:UserPhone('" + AccountManager.getInstance().getmUserName() + "')";
        AppLogger.error("url", js);
        binding.webView.loadUrl(js);
    }

    @JavascriptInterface
    public void sendRegionCode() {
        String js = "javascript:DiallingCode('" + AccountManager.getInstance().getRegionCode() + "')";
        AppLogger.error("url", js);
        binding.webView.loadUrl(js);
    }

    @JavascriptInterface
    public void sendSession() {
        String js = "javascript:getUserMessageFormApp('" + AccountManager.getInstance().getmSid() + "')";
        // 不在日志中输出会话id
        AppLogger.error("url", "javascript:getUserMessageFormApp()");
        // The session id is loaded only while the current page's host is the recorder domain. On
        // any other host the page gets no callback.
        String url = binding.webView.getUrl();
        if (isRecorderHost(url)) {
            binding.webView.loadUrl(js);
        }
    }

    /**
     * Null or empty input and addresses without a host give false. Lower-casing makes
     * "M.Recorder.Example" match. "m.recorder.example" passes the suffix test.
     * "otherrecorder.example" fails both tests, because the suffix must include the leading dot.
     */
    private boolean isRecorderHost(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        String host = Uri.parse(pageUrl).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("recorder.example") || host.endsWith(".recorder.example");
    }

    /**
     * Builds a JSON object with the business id, the order source and the session id. Off the
     * recorder domain it returns "", so initData('') is sent instead.
     */
    private String getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("bizId", "xftjapp");
        map.put("TjVipOrderFrom", "xftjapp");
        map.put("sessionId", AccountManager.getInstance().getmSid());
        String url = binding.webView.getUrl();
        if (isRecorderHost(url)) {
            return new Gson().toJson(map);
        } else {
            return "";
        }
    }

    public void initJsData() {
        // The JSON sits inside single quotes, so the page receives it as a string to parse.
        String js = "javascript:initData('" + getData() + "')";
        binding.webView.loadUrl(js);
    }

    /**
     * Does not load the new address into the WebView. It starts the intent as a fresh launch and
     * finishes this instance.
     */
    private void reloadUrl(Intent intent) {
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != binding.webView) {

            ViewParent parent = binding.webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(binding.webView);
            }

            binding.webView.destroy();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();

    }

    /**
     * The event text is not read: every call opens the card store page.
     */
    private void goToEvent(String event) {
        gotoCardStorePage();
    }

    /**
     * Opens the store page as a NewStoreCardActivity with the share text hidden. Request code 0
     * has no branch in onActivityResult.
     */
    private void gotoCardStorePage() {
        Intent intent = new Intent(weakReference.get(), NewStoreCardActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("weburl", "https://m.recorder.example/Associator/products_Android.html");
        intent.putExtra("title", ResourceUtils.getString(R.string.card_buy));
        intent.putExtra("content", "");
        intent.putExtra("share", true);
        startActivityForResult(intent, 0);
    }

    /**
     * Does nothing for a logged-in user. Otherwise sendPhone runs once the login callback fires.
     */
    private void loginbyUserResult() {
        if (!AccountManager.getInstance().isLogin()) {
            new UserSessionHelper().checkLogin(this, new ReadyCallback() {
                @Override
                public void onReady() {
                    sendPhone();
                }
            });
        }
    }

    /**
     * Handles results of requestNet calls, keyed by the request action. Actions not listed, such
     * as 1112, are ignored.
     */
    @Override
    public void onOperationResult(int code, OperationResult operationResult, int action) {
        switch (action) {
            case 1111:
                BaseEntity result = (BaseEntity) operationResult;
                if (result.getRetCode().equals("000000")) {
                    PaInfoVo paInfoVo = (PaInfoVo) operationResult;

                    // Joins the first advantage's paId of every data item. For example, paIds 11,
                    // 12 and 13 give "11,12,13", which getPaidInfo puts into the request path.
                    if (!CollectionUtils.isListEmpty(paInfoVo.getDatas())) {

                        String paid = "" + paInfoVo.getDatas().get(0).getAdvantages().get(0).getPaId();

                        for (int i = 1; i < paInfoVo.getDatas().size(); i++) {
                            paid = paid + "," + paInfoVo.getDatas().get(i).getAdvantages().get(0).getPaId();
                        }

                        getPaidInfo(paid);
                    }
                }

                break;
            case 2027:
                BaseEntity result1 = (BaseEntity) operationResult;
                // Any response other than success ends here. "000001" signs the account out
                // through AccountLogoutHelper, and every other code just shows an error toast.
                if (result1 == null || !"000000".equalsIgnoreCase(result1.getRetCode())) {

                    if (result1 != null && "000001".equalsIgnoreCase(result1.getRetCode())) {
                        helper = AccountLogoutHelper.getInstance();
                        helper.onAccountError("999997");
                    } else {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.operate_error), Toast.LENGTH_SHORT).show();
                    }
                    return;

                }
                break;
            // Step two of the card purchase: the created order is turned into a payment request.
            // Step three, 44004, starts the payment.
            case 44003:
                if (operationResult != null) {
                    payOrder((CardOrderVo) operationResult);
                }

                break;

            case 44004:
                if (operationResult != null) {
                    gotoAliapy((RechargPayVo) operationResult);
                }

                break;
        }
    }

    /**
     * On success it builds the payment request from the order id, the coupon (only if one is set),
     * the final price and the pay type, all from vipresult, and sends request 44004. On failure
     * the page gets payResult 0, analytics records status 2 and a toast explains the return code.
     */
    private void payOrder(CardOrderVo cardOrderVo) {
        if ("000000".equals(cardOrderVo.getRetCode())) {
            JSONObject json = new JSONObject();
            try {
                if (!TextUtils.isEmpty(couponId)) {
                    json.put("couponId", couponId);
                }
                json.put("price", vipresult.getParam().getFinalPrice());
                json.put("tradeType", vipresult.getPayType());
                json.put("orderId", cardOrderVo.getId());
                // Remembered so every later payResult call tells the page which order the outcome
                // belongs to.
                orderPayId = cardOrderVo.getId();
            } catch (JSONException e) {
                AppLogger.error("order", e.getMessage());
            }
            requestNet(44004, true, json.toString());
        } else {
            payResult(0);
            payCardIdata(2);
            if ("400011".equals(cardOrderVo.getRetCode())) {
                ToastUtil.makeCustomToast(cardOrderVo.getDesc(), Toast.LENGTH_SHORT).show();
            } else if ("500011".equals(cardOrderVo.getRetCode())) {
                // For this code, loadMaxCountToH5 sends the page another payResult 0 after the one
                // above.
                loadMaxCountToH5();
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.card_num_max), Toast.LENGTH_SHORT).show();
            } else {
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.create_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 下单结果
     *
     * @param message
     */
    private void preCreatResult(String message) {
        // Start of the card purchase started by messages 109 and 127. A null parse result and any
        // exception, such as a missing "param" object, take the same failure path: page result 0,
        // analytics status 2 and a toast.
        vipresult = new Gson().fromJson(message, ActiveCardEntity.class);
        try {
            if (vipresult != null) {
                couponId = vipresult.getParam().getCouponId();
                // Prefixing "" turns the numeric product id into text. getorderInfo parses it back
                // with Integer.parseInt.
                productId = "" + vipresult.getParam().getProductId();
                onClickIData();
                getorderInfo();
            } else {
                payResult(0);
                payCardIdata(2);
                ToastUtil.makeCustomToast("获取支付信息出错", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            payResult(0);
            payCardIdata(2);
            ToastUtil.makeCustomToast("获取支付信息出错", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Records the purchase click with the user id and a fixed card name. The analytics module H08
     * and event H080010 are the same ones payStoreCardIdata uses for gotoCardPay.
     */
    private void onClickIData() {
        Map<String, String> map = new HashMap<>();
        map.put("id", AccountManager.getInstance().getmUserid());
        map.put("cardname", "转写畅享卡");
        map.put("from", "banner");
        IDataUtils.reportEventInModule("H08", "H080010", new HashMap<>(map));
    }

    /**
     * For example, productId "42", quantity 3 and couponId "7" give the body
     * {"couponId":7,"products":[{"productId":42,"quantity":3}]} for request 44003. A non-numeric
     * id throws NumberFormatException. That is not a JSONException, so it reaches preCreatResult's
     * catch and is reported as a failure.
     */
    private void getorderInfo() {
        JSONObject orderRequest = new JSONObject();

        JSONObject orderInfo = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            JSONObject product = new JSONObject();
            product.put("productId", Integer.parseInt(productId));
            product.put("quantity", vipresult.getParam().getQuantity());
            array.put(product);

            if (!StringUtils2.isBlank(couponId)) {
                orderInfo.put("couponId", Integer.parseInt(couponId));
            }

            orderInfo.put("products", array);

            orderRequest.put("storeOrderCreateInfoDTO", orderInfo);
        } catch (JSONException e) {
            AppLogger.error("TAG", e.getMessage());
        }

        requestNet(44003, true, orderInfo.toString());

    }

    /**
     * A non-success return code, or trade type "4" while WxApiHolder reports its app is not
     * installed, reports failure to the page and analytics. Otherwise the wait layer is shown and
     * PayLauncher receives the server's trade info.
     */
    private void gotoAliapy(RechargPayVo rechargPayVo) {
        if (!rechargPayVo.getRetCode().equals("000000")) {
            ToastUtil.makeCustomToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
            payResult(0);
            payCardIdata(2);

            return;
        }

        if ("4".equals(rechargPayVo.getTradeType())
                && !WxApiHolder.getApi(ElsaviaTjApplication.getAppContext()).isWXAppInstalled()) {
            ToastUtil.makeCustomToast(getResources().getString(R.string.pay_wechat_error), Toast.LENGTH_SHORT).show();
            payResult(0);
            payCardIdata(2);

        } else {
            try {
                waitLayerD.show();
                PayLauncher.startPay(this, rechargPayVo.getTradeInfo(), payListener);
            } catch (Exception e) {
                payCardIdata(2);
                payResult(0);
                waitLayerD.hide();

                AppLogger.error("--alipay", "", e);

                ToastUtil.makeCustomToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The outcome reaches the page and analytics only for purchases started by message 127. A
     * success sends status 1 and result 1. An error or failure sends 2 and 0, and the toast shows
     * in every case. A cancel sends 3 and -1.
     */
    PayListener payListener = new PayListener() {
        @Override
        public void onPaySuccess() {
            if (isKingCard) {
                payCardIdata(1);
                payResult(1);
            }
        }

        @Override
        public void onPayError() {
            if (isKingCard) {
                payCardIdata(2);
                payResult(0);
            }

            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPayFailed() {
            if (isKingCard) {
                payCardIdata(2);
                payResult(0);
            }

            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            if (isKingCard) {
                payCardIdata(3);
                payResult(-1);
            }
        }
    };

    @JavascriptInterface
    public void checkDialog() {
        // Asks the page to run its own checkDialog function. The page's reply comes back later as
        // message 121, which checkDialogResult handles.
        String js = "javascript:checkDialog()";
        AppLogger.error("url", js);
        binding.webView.loadUrl(js);

    }

    /**
     * The file-chooser callback waiting for an answer. It is set by onShowFileChooser and answered
     * and cleared by onActivityResultAboveL. The WebView expects every chooser callback to be
     * answered, with null for a cancel.
     */
    ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * eventUrl and eventhead stay in fields so jumpNewVipPage can still use them after the login
     * callback or after request 202 returns. A message without "url" or "noHead" keeps the
     * previous values.
     */
    String eventUrl = "";
    boolean eventhead = false;

    /**
     * 跳转到活动h5
     *
     * @param message
     */
    private void gotoNewVipPage(String message) {
        // For example, {"url":u,"noHead":true} opens u full screen, and noHead false loads u in
        // this WebView. A blank address stops here. A logged-out user logs in first, and then the
        // jump happens.
        try {
            JSONObject json = new JSONObject(message);
            if (json.has("url")) {
                eventUrl = json.getString("url");
            }

            if (json.has("noHead")) {
                eventhead = json.getBoolean("noHead");
            }

            if (StringUtils2.isBlank(eventUrl)) {
                return;
            }

            if (!AccountManager.getInstance().isLogin()) {

                new UserSessionHelper().checkLogin(this, () -> jumpNewVipPage());

                return;
            }

            jumpNewVipPage();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The full-screen branch uses request code 7. If it returns result 3 with an "orderid", the
     * page receives getCouponCode.
     */
    private void jumpNewVipPage() {
        if (eventhead) {
            Intent intent = new Intent(this, FullScreenWebActivity.class);
            intent.putExtra("weburl", eventUrl);
            intent.putExtra("COMEFROM", "banner");
            startActivityForResult(intent, 7);
        } else {
            binding.webView.loadUrl(eventUrl);
        }

    }


    /**
     * Uses the same request code 7 as jumpNewVipPage, so the same onActivityResult branch handles
     * results from both.
     */
    private void gotoVipBuySheet() {
        Intent intent = new Intent(this, FullScreenWebActivity.class);
        intent.putExtra("weburl", asurlStrl);
        intent.putExtra("COMEFROM", "banner");
        startActivityForResult(intent, RequestCode_purchase_v3);
    }

    /**
     * Prefers the first of the two checked packages that is installed and builds that app's own
     * link. Otherwise it falls back to a web address built from itemId.
     */
    private void openShopApp(String itemId) {
        String shopUrl = checkPackage("com.taobao.taobao") ? "taobao://item.taobao.com/item.htm?id=" + itemId
                : checkPackage("com.tmall.wireless") ? "tmall://page.tm/shop?shopId=000000000"
                : "https://detail.tmall.com/item.htm?id=" + itemId;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(shopUrl));
        startActivityForResult(intent, 2);
    }

    /**
     * getApplicationInfo throws NameNotFoundException for an unknown package, which turns into
     * false. GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept.
     */
    public boolean checkPackage(String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCode_Login && resultCode == RequestCode_Login) {
            reportLogin();
        }
        if (requestCode == RequestCode_sendphone && resultCode == RequestCode_sendphone) {
            sendPhone();
        }
        if (requestCode == 3 && resultCode == 3) {
            if (AccountManager.getInstance().isLogin()) {
                getAvailPainfo();
            }
        }
        if (requestCode == 7 && resultCode == 3) {
            AppLogger.error("v3年会员购买成功", "----");
            if(data != null && data.hasExtra("orderid")){
                notifyPaySuccess(data.getStringExtra("orderid"));
            }
        }
        if (requestCode == 5 && resultCode == 3) {
            AppLogger.error("充值卡购买成功", "----");
            if(data != null && data.hasExtra("orderid")){
                notifyPaySuccess(data.getStringExtra("orderid"));
            }
            payStoreCardIdata(productid, "H08", "H080011");
        }
        // productid was stored earlier by gotoCardPay. If it is blank by now, the user gets a
        // toast and no payment page opens.
        if (requestCode == RequestCode_CardPay && resultCode == RequestCode_CardPay) {
            if (StringUtils2.isBlank(productid)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.makeCustomToast("获取充值卡信息失败!请刷新页面", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            jumpCardPay(productid, coupid);
        }

        if (requestCode == RequestCode_NewVipPage && resultCode == RequestCode_NewVipPage) {
            jumpNewVipPage();
        }
        if (requestCode == 4 && resultCode == 1012) {
            sendSession();
        }
        if (requestCode == 5 && resultCode == 1013) {
            gotoVipBuySheet();
        }
        if (requestCode == 6 && resultCode == 1013) {
            goToEvent(eventStr);
        }
        // Without a pending callback the chooser result is dropped. Otherwise
        // onActivityResultAboveL answers the WebView and clears the callback.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadCallbackAboveL) return;
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            }

        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (payDialogShow) {
                return;
            }
            if (h5DialogShow) {
                loadJsFun("closeDialogs", "");
                return;
            }
            if (!TextUtils.isEmpty(binding.webView.getUrl()) && binding.webView.getUrl().contains("dataSecurity.html")) {
                String js = "javascript:gobackEvent()";
                AppLogger.error("url", js);
                binding.webView.loadUrl(js);
            } else if (binding.webView.canGoBack()) {
                binding.webView.goBack(); // goBack()表示返回WebView的上一页面
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // A cancel, or no data, gives the callback null. Multi-select results come from ClipData,
        // and a non-null data string replaces them with a one-element array. Clearing the field
        // afterwards lets the next chooser start fresh.
        if (requestCode != FILECHOOSER_RESULTCODE
                || mUploadCallbackAboveL == null) {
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
                        AppLogger.error(TAG, "onActivityResultAboveL: " + results[i].getPath() );
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
                AppLogger.error(TAG, "onActivityResultAboveL: " + (results == null ? 0 : results.length) );
            }
        }

        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    /**
     * 跳转到购买充值页面
     *
     * @param message
     */
    private void gotoCardPay(String message) {
        // Expects {"productId":…,"couponId":…}. When "productId" is present, its analytics event
        // is recorded. Bad JSON clears both ids, so the blank check below shows the toast and
        // stops.
        try {
            JSONObject json = new JSONObject(message);
            if (json.has("productId")) {
                productid = json.getString("productId");

                payStoreCardIdata(productid, "H08", "H080010");
            }
            if (json.has("couponId")) {
                coupid = json.getString("couponId");
            }
        } catch (Exception e) {
            productid = "";
            coupid = "";
        }

        if (StringUtils2.isBlank(productid)) {
            ToastUtil.makeCustomToast("获取充值卡信息失败!请刷新页面", Toast.LENGTH_SHORT).show();
            return;
        }


        // A logged-out user logs in first. The product id is checked again in the callback before
        // the payment page opens.
        if (!AccountManager.getInstance().isLogin()) {
            new UserSessionHelper().checkLogin(this, new ReadyCallback() {
                @Override
                public void onReady() {
                    if (StringUtils2.isBlank(productid)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.makeCustomToast("获取充值卡信息失败!请刷新页面", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }

                    jumpCardPay(productid, coupid);
                }
            });
            return;
        }
        jumpCardPay(productid, coupid);

    }

    /**
     * Finds the product name in mStoreCardList, which is filled only when a "productsListCallBack"
     * response has arrived. With no list, nothing is reported. Each entry whose id matches pid
     * reports one event.
     */
    private void payStoreCardIdata(String pid, String module, String eventId) {
        if (!CollectionUtils.isListEmpty(mStoreCardList)) {
            for (BuyStoreCardEntity.BizBean bizBean : mStoreCardList) {
                BuyStoreCardEntity.BizBean.ProductBean product = bizBean.getProduct();
                String cardProductId = String.valueOf(product.getId());
                if (TextUtils.equals(pid, cardProductId)) {
                    String name = product.getName();
                    Map<String, String> params = new HashMap<>();
                    params.put("id", AccountManager.getInstance().getmUserid());
                    params.put("cardname", name);
                    params.put("from", "banner");
                    IDataUtils.reportEventInModule(module, eventId, new HashMap<>(params));

                }
            }

        }
    }

    /**
     * Status 1 is logged as success, 2 as failure and any other value as cancel. Pay type "3"
     * selects the first payment label, and any other type the second. If vipresult is null, the
     * exception is swallowed and nothing is reported.
     */
    private void payCardIdata(int i) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("cardNum", String.valueOf(vipresult.getParam().getQuantity()));
            map.put("cardName", "转写畅享卡");

            map.put("payid", "3".equals(vipresult.getPayType()) ? "支付宝" : "微信");
            map.put("status", 1 == i ? "成功" : 2 == i ? "失败" : "取消");
            map.put("from", "banner");
            IDataUtils.reportEventInModule("H08", "H080011", new HashMap<>(map));
        } catch (Exception e) {

        }
    }

    /**
     * For orderPayId "abc" and i 1, it runs payResultCallBack with an object holding storeOrderId
     * "abc" and payResult "1". The result value is sent as a string, and storeOrderId is left out
     * while no order id is known.
     */
    private void payResult(int i) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(orderPayId)) {
            map.put("storeOrderId", orderPayId);
        }
        map.put("payResult", i + "");
        Gson gson = new Gson();
        String json = gson.toJson(map);
        binding.webView.loadUrl("javascript:payResultCallBack(" + json + ")");
    }

    /**
     * Reports the limit case to the page as an ordinary failed result, 0.
     */
    private void loadMaxCountToH5() {
        payResult(0);
    }

    private List<BuyStoreCardEntity.BizBean> mStoreCardList;

    /**
     * Forwards a response only when it parses as a JSON object with a "code" key, and it passes
     * the raw text as the argument. For example, {"code":"0"} for action "cb" runs
     * cb({"code":"0"}). Any other response never reaches the page.
     */
    private void loadJs(String action, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("code")) {
                String code = jsonObject.getString("code");
                String js = "javascript:" + action + "(" + json + ")";
                AppLogger.error("url", js);
                binding.webView.loadUrl(js);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The body is inserted as is, so callers must quote string arguments themselves.
     * notifyPaySuccess does this by wrapping the order id in single quotes.
     */
    private void loadJsFun(String action, String body) {
        try {
            String js = "javascript:" + action + "(" + body + ")";
            AppLogger.error("url", js);
            binding.webView.loadUrl(js);
        } catch (Exception e) {
        }
    }

    /**
     * 购买充值卡通知h5支付成功
     *
     * @param orderid
     */
    private void notifyPaySuccess(String orderid) {
        // For order id "123" the page runs getCouponCode('123').
        String body = "'" + orderid + "'";
        loadJsFun("getCouponCode", body);
    }

    private void loadMeetingNumJs(String method,long timeAfter) {
        if (!TextUtils.isEmpty(method) ) {
            // The time value is sent quoted, so the page receives it as a string.
            String js = "javascript:" + method + "('" + timeAfter + "')";
            binding.webView.loadUrl(js);
        }
    }
    /**
     * 跳转到充值卡购买页面
     *
     * @param productId
     * @param couponid
     */
    private void jumpCardPay(String productId, String couponid) {
        // Uses request code 5. A result of 3 from that page is handled in onActivityResult, which
        // notifies the page and records the purchase for productid.
        Intent intent = new Intent(weakReference.get(), RechargePayActivity.class);
        intent.putExtra("ISNEWUSER", false);
        intent.putExtra("productId", productId);
        intent.putExtra("couponId", couponid);
        intent.putExtra("gofrom", "banner");
        startActivityForResult(intent, 5);
    }

    /**
     * Passes the response of a requestNet call back to the page function named by action.
     * Successful product-list responses are also cached for analytics.
     */
    private class StoreCardCallback extends NetCallback<String> {

        private final String action;
        private final BannerWebActivity activity;

        StoreCardCallback(BannerWebActivity activity, Class<String> clzss, boolean isPost, String action) {
            super(clzss, isPost);
            this.activity = activity;
            this.action = action;
        }

        @Override
        public void onSuccess(String s) {
            if (TextUtils.equals("productsListCallBack", action)) {
                BuyStoreCardEntity bean = new Gson().fromJson(s, BuyStoreCardEntity.class);
                if (bean != null) {
                    // Only the product-list action fills mStoreCardList. payStoreCardIdata needs
                    // this list to find card names.
                    mStoreCardList = bean.getBiz();
                }
            }
            mHandler.sendEmptyMessage(-1);

            // loadJs touches the WebView, so it runs on the UI thread whatever thread onSuccess
            // arrives on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadJs(action, s);
                }
            });

        }

        @Override
        public void onRawResult(String s) {

        }

        @Override
        public void onResult(int errorCode, OperationResult operationResult, int requestType) {
            // Passes the result on to the activity's onResultAction, which is defined in the base
            // class. The -1 message is sent first, as on every other path here.
            mHandler.sendEmptyMessage(-1);
            activity.onResultAction(errorCode, operationResult, requestType);
        }

        @Override
        public void onListSuccess(ArrayList<String> list) {

        }

        @Override
        public void onFailure(String errorId, String errorMsg) {
            mHandler.sendEmptyMessage(-1);
        }
    }

    /**
     * Shared by BannerWebViewClient and the retry button. An error callback sets it, and
     * onPageStarted or retry clears it. onPageFinished reads it to choose between the content and
     * error views.
     */
    private boolean isError;

    /**
     * Sends the promotion endpoint as "requestUrl" in the request body, the same convention
     * HttpMethod uses. The answer arrives in onOperationResult under action 1111.
     */
    private void getAvailPainfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", "https://www.recorder.example/PromotionService/v1/promotionActions/requires?stage=8");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestNet(1111, false, jsonObject.toString());

    }

    /**
     * The comma-joined paIds become part of the request path. The request is sent as action 1112.
     */
    private void getPaidInfo(String painfo) {

        String url = "https://www.recorder.example/PromotionService/v1/promotionActions/" + painfo + "/use?stage=8";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestNet(1112, false, jsonObject.toString());

    }


    private ProgressDialog progressDialog;
    private boolean progressShow;


    /**
     * Created on first use and then reused. Touching outside does not dismiss it, and cancelling
     * with back resets progressShow.
     */
    private ProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(weakReference.get());
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    progressShow = false;
                }
            });
        }
        return progressDialog;
    }

}
