/*
 * Hosts a full-screen WebView and acts as the native side of a JavaScript bridge. An AndroidJs
 * object is given the activity handler, and onMessage maps each message code to a native action
 * such as login, purchase, payment, clipboard copy or opening another screen. Results go back to
 * the page by loading javascript: URLs that call named page functions. A purchase takes three
 * steps: order creation (request 44003), payment preparation (44004), then PayLauncher, whose
 * PayListener callbacks report the outcome to the page and to tracking. Back navigation, the
 * page's dialog flags and a pending go-back after payment are kept in fields that these paths
 * share.
 */
package com.elsavia.tjapp.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.lone.entity.WelfareHotEvent;
import com.elsavia.tjapp.bl.recharge.NewStoreCardActivity;
import com.elsavia.tjapp.customui.ProgressWebView;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.event.SessionInVailEvent;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.CardOrderVo;
import com.elsavia.tjapp.entity.response.MemberRoleEntity;
import com.elsavia.tjapp.entity.response.MemberVipEntity;
import com.elsavia.tjapp.entity.response.PageControl;
import com.elsavia.tjapp.entity.response.RechargPayVo;
import com.elsavia.tjapp.usercenter.kefu.CustomerServiceActivity;
import com.elsavia.tjapp.utils.AppUtils;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.JsonUtils;
import com.elsavia.tjapp.utils.KeyboardResizeHelper;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.ProgressDialogHelper;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.iflytek.common.log.WzhLog;

import app.callback3.OperationResult;
import app.databinding.WebBinding;
import log.AppLogger;
import app.share.WxApiHolder;
import statusbar.StatusBarUtils;
import jsbridge.UrlHostChecker;
import pay.PayLauncher;
import pay.PayListener;
import certification.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZTVipWebActivity extends BaseActivity {
    private final String tag = ZTVipWebActivity.class.getSimpleName();
    private WebBinding binding;
    /**
     * The weburl extra replaces this default in initFromIntent and reloadUrl. initWebView reads
     * the value to choose the user agent suffix and to decide whether to attach the bridge.
     */
    private String webUrl = "https://m.service.example/Associator/memberCenter.html";
    private String pageTitle = "";
    private ProgressDialogHelper waitDialog;
    private String comeFrom = "";

    private String orderId = "";

    /**
     * Set true by onPageFinished after a load that had no error. setPageInited can also write it.
     */
    private boolean pageInited;

    private final int requestCode = 3008;
    /**
     * productId and couponId are filled by preCreatResult and read by getorderInfo and payOrder. A
     * blank couponId means no coupon is sent.
     */
    String productId;
    String couponId;
    private String jsFunction="";
    /**
     * Set by notifyGoBack. The next onPageFinished clears it, requests the roles and sends orderId
     * to the page.
     */
    private boolean goBackPending=false;

    /**
     * Holds the most recently parsed purchase. payOrder dereferences it, so it depends on
     * preCreatResult having run first. payCardIdata swallows the exception when it is null.
     */
    MemberVipEntity vipEntity;
    private AndroidJs androidJs;

    /**
     * Defaults to true unless the intent carries backToBanner. When the page came from the banner
     * and this is true, a successful payment returns result 3 with the order id and finishes the
     * activity instead of going back inside the page.
     */
    private boolean backToBanner=true;
    /**
     * Only message 127 sets this, and nothing here resets it. Once one purchase has taken that
     * path, every later alipayCallback outcome is reported to the page and to tracking.
     */
    private boolean payFlow=false;

    /**
     * Back is handled in priority order. An empty URL closes the activity. dialogStatus swallows
     * the press. publicStatus asks the page to close its dialogs. Otherwise WebView history is
     * walked before the activity closes.
     */
    @Override
    public void onBackPressed() {
        if (StringUtils2.isBlank(binding.webView.getUrl())) {
            super.onBackPressed();
            return;
        }
        if(dialogStatus){
            return;
        }else if (publicStatus) {
            loadJsFun("closeDialogs","");
        }else{
            if (binding.webView.canGoBack())
                binding.webView.goBack();
            else
                super.onBackPressed();
        }
    }

    /**
     * Extras are read first so that comeFrom and backToBanner are set before any page callback can
     * run. initView must come before initFromIntent because initWebView uses binding. The
     * isRegistered check stops a second EventBus registration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent!=null){
            if(intent.hasExtra("COMEFROM")){
                comeFrom = intent.getStringExtra("COMEFROM");
            }
            if(intent.hasExtra("backToBanner")){
                backToBanner=intent.getBooleanExtra("backToBanner",true);
            }
        }
        setNormalTheme();
        initView();
        initEmpty();
        initFromIntent();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        KeyboardResizeHelper.attach(this);
    }

    /**
     * The weburl extra replaces the default address before initWebView reads it.
     */
    private void initFromIntent() {
        if (getIntent().hasExtra("weburl")) {
            webUrl = getIntent().getStringExtra("weburl");
        }
        initWebView();
    }

    private void initView() {
        binding = DataBindingUtil.setContentView(ZTVipWebActivity.this, R.layout.layout_fullscreenweb);
        // Retry reloads only when NetworkUtils reports a connection. loadError is cleared first so
        // that onPageFinished can show content again.
        binding.statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkConnected()) {
                    loadError=false;
                    binding.webView.reload();
                }
            }
        });

    }

    private void initEmpty() {

    }

    boolean enabled=true;

    /**
     * Configures the WebView: no cache, wide viewport, no zoom, and DOM storage on. It then
     * appends a platform/appversion suffix to the user agent, installs the client, download and
     * title listeners, and attaches the bridge before loading the URL.
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSavePassword(false);

        webSettings.setDomStorageEnabled(true);
        AppLogger.error("-url-","--"+webSettings.getUserAgentString());
        // The first matching page name wins, so a URL that contains several of these names gets
        // the suffix of the earliest branch. The last two branches append the same suffix, which
        // includes the app version name.
        if(webUrl.contains("Associator.html")){
            webSettings.setUserAgentString(webSettings.getUserAgentString() + "\\" + "platform: " + "android" + ";" + "\\appversion: " + "XFTJ_APP 20190625" + ";");
        }else if(webUrl.contains("oneAnniversary.html")){
            webSettings.setUserAgentString(webSettings.getUserAgentString() + "\\" + "platform: " + "android" + ";" + "\\appversion: " + "XFTJ_APP 20190906" + ";");
        }else if(webUrl.contains("mActivity.html")){
            webSettings.setUserAgentString(webSettings.getUserAgentString() + "\\" + "platform: " + "android" + ";" + "\\appversion: " + "XFTJ_APP 20190926" + ";");
        }else if(webUrl.contains("memberCenter.html")){
            webSettings.setUserAgentString(webSettings.getUserAgentString() + "\\" + "platform: " + "android" + ";" + "\\appversion: " + "XFTJ_APP20210316 " + AppUtils.getVersionName(this) + " ;");
        }else {
            webSettings.setUserAgentString(webSettings.getUserAgentString() + "\\" + "platform: " + "android" + ";" + "\\appversion: " + "XFTJ_APP20210316 " + AppUtils.getVersionName(this) + " ;");
        }
        AppLogger.error("-url-","--"+webSettings.getUserAgentString());

        binding.webView.setWebViewClient(new VipWebViewClient());
        binding.webView.setDownloadListener(new VipDownloadListener());
        binding.webView.setOnReceivedTitleListener(new ProgressWebView.OnReceivedTitleListener() {
            @Override
            public void onReceivedTitle(String title) {
                pageTitle = title;
            }
        });

        // The conference id listener is empty, so that callback has no effect here.
        androidJs = new AndroidJs(this);
        androidJs.setHandler(mHandler);
        androidJs.setListener(new AndroidJs.ConferenceIdListener() {
            @Override
            public void onConferenceId(String id) {

            }
        });
        // The bridge is exposed only when UrlHostChecker accepts the starting URL. onPageStarted
        // removes it again for any later page whose URL the checker rejects.
        if (UrlHostChecker.isKnownUrl(webUrl)) {
            binding.webView.addJavascriptInterface(androidJs, "AndroidJs");
        }

        waitDialog = ProgressDialogHelper.create(weakReference);
        // A loading exception is only printed, and the status view still switches to loading.
        try {
            binding.webView.loadUrl(webUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.statusView.showLoading();
    }

    /**
     * Keeps the status view and loadError in step with page loads, and runs the post-payment steps
     * once the page has loaded again.
     */
    private class VipWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!UrlHostChecker.isKnownUrl(url)) {
                view.removeJavascriptInterface("AndroidJs");
            }
            super.onPageStarted(view, url, favicon);
            binding.statusView.showLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The error callbacks set loadError during this load, so a failed page keeps showing
            // the error view. Only the retry button or setLoadError clears it.
            if(!loadError){
                binding.statusView.showContent();
                pageInited = true;
                WzhLog.e("zqz", "isInit");
            }

            // Runs once per notifyGoBack. The flag is cleared before the calls, so a later page
            // finish does not repeat the roles request or the getCouponCode call.
            if(goBackPending){
                goBackPending=false;
                reloadRoles(ZTVipWebActivity.this);
                sendPaySuccess(ZTVipWebActivity.this, orderId);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
             // tel: links go to another app via ACTION_VIEW and are never loaded in the WebView.
             // When no app handles them, the error is logged and the link is still consumed.
             if (url.startsWith("tel:")) {
                 Intent intent = new Intent(Intent.ACTION_VIEW,
                         Uri.parse(url));
                 try {
                     startActivity(intent);
                 } catch (ActivityNotFoundException e) {
                     AppLogger.error("ZTVipWebActivity", "no app for tel link", e);
                 }
                return true;
            }
            // Every other URL takes the default handling and loads inside this WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * This older signature reports main-resource errors. It marks the load as failed so that
         * onPageFinished leaves the error view in place.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);
            loadError=true;
            binding.statusView.showError();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // Only main-frame HTTP errors mark the page as failed. A failing sub-resource, such as
            // an image, leaves the content visible.
            if (request.isForMainFrame()) {
                loadError=true;
                binding.statusView.showError();
            }
        }

    }

    /**
     * True when the current main-frame load failed. onPageFinished reads it to choose between the
     * content view and the error view.
     */
    private boolean loadError;

    /**
     * Downloads are not handled in the WebView. The URL is passed to ACTION_VIEW so that another
     * app opens it.
     */
    private class VipDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Passes the session data to the page's initData as a single-quoted string. For example, it
     * loads javascript:initData('{"bizId":"xftjapp",...}'). Gson writes double quotes, so the JSON
     * sits inside the single quotes.
     */
    public void initJsData() {
        String str = "javascript:initData('" + getData() + "')";
        binding.webView.loadUrl(str);
    }

    /**
     * Builds JSON from two fixed ids and the current session id. HashMap does not fix the order of
     * keys, so the key order in the output can vary.
     */
    private String getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("bizId", "xftjapp");
        map.put("TjVipOrderFrom", "xftjapp");
        map.put("sessionId", AccountManager.getInstance().getmSid());
        Gson gson = new Gson();
        return gson.toJson(map);
    }

    /**
     * Routes requestNet results by request type. 44003 (order creation from getorderInfo) goes to
     * payOrder. 44004 (payment preparation from payOrder) goes to gotoAliapy. 10041 (roles from
     * requestRoles) goes to showMemberSuccess only when the return code is 000000. Each cast
     * assumes that the type returns the matching entity.
     */
    @Override
    public void onOperationResult(int net, OperationResult result, int requestType) {
        BaseEntity base = (BaseEntity) result;
        switch (requestType) {
            case 44003:
                if (result!=null){
                    payOrder((CardOrderVo) result);
                }
                break;
            case 44004:
                if (result!=null){
                    gotoAliapy((RechargPayVo) result);
                }
                break;
            case 10041:
                if(base != null && "000000".equals(base.getRetCode())){
                    showMemberSuccess((MemberRoleEntity) base);
                }
                break;
            default:
                break;
        }
    }



    /**
     * Builds the order-creation body: one product entry and an optional numeric coupon. For
     * example, productId "12", quantity 2 and couponId "7" send
     * {"couponId":7,"products":[{"productId":12,"quantity":2}]}. A non-numeric id makes
     * Integer.parseInt throw, and preCreatResult catches that.
     */
    private void getorderInfo() {
        JSONObject jsonObject = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            JSONArray arrJson = new JSONArray();
            JSONObject jsProduct = new JSONObject();
            jsProduct.put("productId", Integer.parseInt(productId));
            jsProduct.put("quantity", vipEntity.getParam().getProducts().get(0).getQuantity());
            arrJson.put(jsProduct);
            if(!StringUtils2.isBlank(couponId)){
                params.put("couponId", Integer.parseInt(couponId));
            }
            params.put("products", arrJson);
            jsonObject.put("storeOrderCreateInfoDTO", params);
        } catch (JSONException e) {
            AppLogger.error("TAG", e.getMessage());
        }
        requestNet(44003, true, params.toString());
    }

    /**
     * Uses a translucent status bar with dark text. When dark text cannot be set, a translucent
     * black status bar color is applied instead.
     */
    private void setNormalTheme() {
        StatusBarUtils.setFitsSystemWindows(this, true);
        StatusBarUtils.setTranslucentStatus(this);
        if (!StatusBarUtils.setDarkStatusText(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }


    private void openCardStore(){
        gotoCardStorePage();
    }

    /**
     * Message 123. A logged-in user is reported to the page at once. Otherwise the login check
     * runs, with reportLoginState as its callback.
     */
    private void gostartLogin(){
        if(AccountManager.getInstance().isLogin()){
        reportLogin();
        }else{
            startLogin();
        }
    }

    /**
     * The boolean is written as the literal true or false, for example
     * javascript:payResult(false).
     */
    private void sendPayResult(boolean success) {
        String str = "javascript:payResult(" + success + ")";
        binding.webView.loadUrl(str);
    }

    private void reportLoginState(){
        reportLogin();
    }

    private int loginRequestCode=101;

    /**
     * Login is reported only when both the request code and the result code equal loginRequestCode
     * (101). Every result is still passed to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == loginRequestCode && resultCode == loginRequestCode) {
            reportLogin();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Message 122. Parses the page's JSON into a PageControl and lets UserSessionHelper open that
     * screen from the activity held by weakReference.
     */
    private void gotoNewPage(String data) {
        app.parse.JsonUtils<PageControl> json = new app.parse.JsonUtils<>();
        PageControl p = json.fromJson(PageControl.class,data);
        UserSessionHelper.startPage(weakReference.get(), p);
    }

    private void resumeInitJs(){
        initJsData();
    }

    private void startLogin() {
        new UserSessionHelper().checkLogin(this, ZTVipWebActivity.this::reportLoginState);
    }

    /**
     * Always reports the logged-in state as true, so it should only be called once login is known.
     * A loading exception is printed and then ignored.
     */
    private void reportLogin() {
        try {
            String str = "javascript:appLoginState(true)";
            AppLogger.error("url", str);
            binding.webView.loadUrl(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the current user's roles as type 10041. The target address travels in the body's
     * requestUrl field, and the answer reaches showMemberSuccess through onOperationResult.
     */
    private void requestRoles() {
        JSONObject params = new JSONObject();
        try {
            params.put("requestUrl", "https://www.service.example/RoleService/v1/currentUser/roles");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestNet(10041, false, params.toString());
    }

    /**
     * Takes the last role in the list and shows a success toast with its start time formatted as a
     * date. A null or empty list shows nothing.
     */
    private void showMemberSuccess(MemberRoleEntity base){
        ArrayList<MemberRoleEntity.RoleBean> v = base.getV();
        if(v!=null && !v.isEmpty()) {
            MemberRoleEntity.RoleBean roleBean = v.get(v.size()-1);
            if(roleBean!=null) {
                long time = roleBean.getStartTime();
                ToastUtil.makeCustomToast(ResourceUtils.getFormattedString(R.string.memberpay_success, DateTimeUtils.formatChineseDateYmd(time)), 0,0).show();
            }
        }
    }

    /**
     * Message 121 carries the page's answer, for example {"result":true,"func":"hideAll"}. When
     * result is true, the named function closes the dialog and the method stops. A blank message,
     * invalid JSON or a false result falls through to history navigation. If there is no history,
     * the base back handler runs, which skips this class's dialog checks.
     */
    private void checkDialogResult(String msg){
        if(!StringUtils2.isBlank(msg)){
            try {
                JSONObject data=new JSONObject(msg);
                boolean result=JsonUtils.optBoolean(data,"result");
                String func=JsonUtils.optString(data,"func");
                if(result){
                    closeDialog(func);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (binding.webView.canGoBack())
            binding.webView.goBack();
        else
            super.onBackPressed();
    }

    /**
     * Asks the page to run its checkDialog function.
     */
    @JavascriptInterface
    public void checkDialog() {
        String str = "javascript:checkDialog()";
        AppLogger.error("url", str);
        binding.webView.loadUrl(str);
    }

    /**
     * Builds a call from the name the page sent. For example, func "hideAll" loads
     * javascript:hideAll().
     */
    private void closeDialog(String func){
        String str = "javascript:" + func + "()";
        binding.webView.loadUrl(str);
    }

    private void HttpMethod(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String urlContent = "https://www.service.example/" + jsonObject.get("url");
            String method = jsonObject.getString("method");
            int requestIntType = jsonObject.getInt("type");
            JSONObject dataJson;
            if (jsonObject.has("param")) {
                dataJson = jsonObject.getJSONObject("param");
                dataJson.put("type", requestIntType);
            } else {
                dataJson = jsonObject;
            }
            dataJson.put("requestUrl", urlContent);
            requestNet(200200, true, dataJson.toString(), new JsForwardCallback(this, String.class, true, method));
            // Called right after requestNet returns, not when the response arrives.
            notifyReceiveParameters();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Tells the page which entry point opened it. banner and userCenter map to fixed controller
     * names, and any other comeFrom sends an empty string.
     */
    private void notifyReceiveParameters() {
        String vcName="";
        if ("banner".equals(comeFrom)) {
            vcName="InteractWebViewController";
        }else if("userCenter".equals(comeFrom)) {
            vcName="MeViewController";
        }
        String str = "javascript:receiveParameters('" + vcName + "')";
        AppLogger.error("url",str);
        binding.webView.loadUrl(str);
    }

    /**
     * Calls the page's gobackEvent and arms goBackPending, so the follow-up steps in
     * onPageFinished run after the page loads again.
     */
    private void notifyGoBack(){
        loadJsFun("gobackEvent","");
        goBackPending=true;
    }

    /**
     * EventBus delivers this on the main thread, and showSessionInVail is inherited.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SessionInVailEvent event) {
        showSessionInVail();
    }

    /**
     * Message codes that are not listed are ignored. Codes 109 and 127 both start a purchase
     * through preCreatResult, but only 127 sets payFlow. Both drop the message when
     * isFastDoubleClick reports a repeat.
     */
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case 106://关闭当前页面
                finish();
                break;
            case 107:
                sendPhone();
                break;
            case 131:
                goProtocol(msg.obj);
                break;
            case 109:
                if (isFastDoubleClick()) {
                    return;
                }
                preCreatResult((String) msg.obj);
                break;
            case 108:
                HttpMethod((String) msg.obj);
                break;
            case 110:
                notifyMemberAlert((String)msg.obj);
                break;
            case 111:
                saveMemberAlert((String) msg.obj);
                break;
            case 118:
                judgeVisitor();
                break;
            case 116:
                // Copies the page's text to the clipboard, then shows a confirmation toast.
                StringUtil.copyTextClipboard((String) msg.obj, weakReference.get());
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.copy_tips), 0).show();
                break;
            case 127: //购买
                if (isFastDoubleClick()) {
                    return;
                }
                payFlow=true;
                preCreatResult((String)msg.obj);
                break;
            case 112: //选择
                openCardStore();
                break;
            case 135:
                ztStartLogin();
                break;
            case 133:
                gotoZtPay((String)msg.obj);
                break;
            case 123:
                gostartLogin();
                break;
            case 124:
                reportLogin();
                break;
            case 122:
                gotoNewPage((String)msg.obj);
                break;
            case 146:
                sendRegionCode();
                break;
            case 126:
                updatePublicStatus((String)msg.obj);
                break;
            case 121:
                checkDialogResult((String) msg.obj);
                break;
            case 119:
                AppLogger.error("购买卡券更新3", "---");
                // The event is posted as sticky, so a subscriber that registers later still
                // receives the last one.
                EventBus.getDefault().postSticky(new WelfareHotEvent());
                break;
            case 128:
                initJsData();
                break;
            default:
                break;
        }
    }


    /**
     * The page sets both flags through message 126, and onBackPressed reads them. dialogStatus
     * blocks back entirely, and publicStatus turns back into a closeDialogs call.
     */
    private boolean publicStatus = false;
    private boolean dialogStatus=false;

    /**
     * Expects JSON such as {"status":true,"dialogStatus":false}. status is assigned before
     * dialogStatus is read, so a message without dialogStatus still updates publicStatus. Any
     * error is ignored.
     */
    private void updatePublicStatus(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            publicStatus = json.getBoolean("status");
            dialogStatus=json.getBoolean("dialogStatus");
        } catch (Exception e) {

        }
    }

    /**
     * Message 135. If the user is logged in, initData is sent at once. Otherwise the login check
     * runs, and resumeInitJs sends initData afterwards.
     */
    private void ztStartLogin() {
        if(AccountManager.getInstance().isLogin()){
            initJsData();
        }else{
            ztlogin();
        }
    }

    private void ztlogin(){
        new UserSessionHelper().checkLogin(ZTVipWebActivity.this,ZTVipWebActivity.this::resumeInitJs);
    }

    /**
     * The order id is passed as a quoted string. For example, order 9 loads
     * javascript:getCouponCode('9').
     */
    private void notifyPaySuccess(String orderId){
        AppLogger.error(tag," 支付成功："+orderId);
        loadJsFun("getCouponCode","'"+orderId+"'");
    }

    /**
     * Message 110. Calls the page function named in the message with the stored SHOW_ALERT value,
     * or "0" when nothing has been saved through message 111.
     */
    private void notifyMemberAlert(String func) {
        String isShow = SharedPrefsUtil.getStringWithDefault(this, "SHOW_ALERT", "0");
        String str = "javascript:"+func+"('" + isShow + "')";
        AppLogger.error("showMemberAlert:", "   alertValue:" + isShow + "     "+func+"  url:"+str);
        binding.webView.loadUrl(str);
    }


    /**
     * Message 111. Stores the value that notifyMemberAlert later sends back to the page.
     */
    private void saveMemberAlert(String value) {
        AppLogger.error("F showMemberAlert value:", value);
        SharedPrefsUtil.putString(this, "SHOW_ALERT", value);
    }

    /**
     * A new intent delivered to this instance goes to reloadUrl, which restarts the activity with
     * that intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        reloadUrl(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Loads the new weburl into the current WebView, then starts a new activity with the same
     * intent and finishes this one. The new instance then goes through onCreate with the new
     * extras.
     */
    private void reloadUrl(Intent intent) {
        if (intent.hasExtra("weburl")) {
            webUrl = intent.getStringExtra("weburl");
        }
        try {
            binding.webView.loadUrl(webUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(intent);
        finish();
    }

    /**
     * Used for JsForwardCallback results. The argument is inserted only if it parses as a JSON
     * object. For example, {"a":1} with cb loads javascript:cb({"a":1}). An array or plain text
     * throws, the error is printed, and the page function is not called.
     */
    private void loadJs(String iFuncName, String jStr) {
        try {
            JSONObject json = new JSONObject(jStr);
            String str = "javascript:" + iFuncName + "(" + jStr + ")";
            AppLogger.error("url",str);
            binding.webView.loadUrl(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike loadJs, the argument is inserted unchecked. Callers pass text that is already quoted,
     * such as "'9'", or an empty string for no argument.
     */
    private void loadJsFun(String iFuncName, String str){
        try {
            String url = "javascript:" + iFuncName + "(" + str + ")";
            AppLogger.error("url",url);
            binding.webView.loadUrl(url);
        } catch (Exception e) {
            AppLogger.info("捕获",""+e);
        }
    }

    /**
     * Called when order creation returns 500011. It tells the page through cardCountMax().
     */
    private void loadMaxCountToH5(){
        String str = "javascript:" + "cardCountMax" + "(" + ")";
        binding.webView.loadUrl(str);
    }

    /**
     * Clears WebView history before the base teardown, and unregisters from EventBus to pair the
     * registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        if (binding.webView != null)
            binding.webView.clearHistory();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Messages 109 and 127. Parses the purchase into vipEntity, takes the coupon and the first
     * product's id, and starts order creation. A null parse result or any exception sends a
     * failure to tracking and shows an error toast. Exceptions include an empty product list and a
     * non-numeric id.
     */
    private void preCreatResult(String msg){
        app.parse.JsonUtils<MemberVipEntity> json = new app.parse.JsonUtils<>();
        vipEntity=json.fromJson(MemberVipEntity.class,msg);
        try{
            if(vipEntity!=null) {
                couponId=vipEntity.getParam().getCouponId();
                productId=""+vipEntity.getParam().getProducts().get(0).getProductId();
                getorderInfo();
             }else{
                payCardIdata(2);
                ToastUtil.makeCustomToast("获取支付信息出错", 0).show();
            }
        }catch (Exception e){
            payCardIdata(2);
            ToastUtil.makeCustomToast("获取支付信息出错", 0).show();
        }
    }
    /**
     * With return code 000000, the trade info goes to PayLauncher with alipayCallback, and
     * waitLayerD stays shown until a callback hides it. Trade type 4 is refused when
     * isWXAppInstalled is false. That refusal, a launch exception and any other return code each
     * report failure to tracking and to the page.
     */
    private void gotoAliapy(RechargPayVo vo){
        if (vo.getRetCode().equals("000000")) {
            if ("4".equals(vo.getTradeType()) && !(WxApiHolder.getApi(ElsaviaTjApplication.getAppContext()).isWXAppInstalled())) {
                ToastUtil.makeCustomToast(getResources().getString(R.string.pay_wechat_error), 0).show();
                payCardIdata(2);
                sendPayResult(false);
            } else {
                try {
                    waitLayerD.show();
                    PayLauncher.startPay(this, vo.getTradeInfo(), alipayCallback);
                } catch (Exception e) {
                    payCardIdata(2);
                    sendPayResult(false);
                    waitLayerD.hide();
                    AppLogger.exception("--alipay", "", e);
                    ToastUtil.makeCustomToast(getResources().getString(R.string.pay_error), 0).show();
                }
            }
        } else {
            ToastUtil.makeCustomToast(getResources().getString(R.string.pay_error), 0).show();
            payCardIdata(2);
            sendPayResult(false);
        }
    }

    /**
     * When payFlow is set, success, error, failure and cancel report 1, 2, 2 and 3 to tracking,
     * and true or false to payResult. On success without payFlow, a banner-opened page does one of
     * two things. It returns result 3 with the order id when backToBanner is true, otherwise it
     * uses notifyGoBack. Other sources always use notifyGoBack.
     */
    PayListener alipayCallback = new PayListener() {
        @Override
        public void onPaySuccess() {
            if (waitLayerD != null) { waitLayerD.hide(); }
            AppLogger.error("---", "onSuccess pay");
            if(ZTVipWebActivity.isPayFlow(ZTVipWebActivity.this)){
                payCardIdata(1);
                sendPayResult(true);
            }else if("banner".equals(ZTVipWebActivity.getComeFrom(ZTVipWebActivity.this))){
                if(!isBackToBanner(ZTVipWebActivity.this)){
                    triggerGoBack(ZTVipWebActivity.this);
                }else{
                    getIntent().putExtra("orderid",ZTVipWebActivity.getOrderId(ZTVipWebActivity.this));
                    setResult(3,getIntent());
                    finish();
                }
            }else{
                triggerGoBack(ZTVipWebActivity.this);
            }
        }

        @Override
        public void onPayError() {
            if (waitLayerD != null) { waitLayerD.hide(); }
            if(ZTVipWebActivity.isPayFlow(ZTVipWebActivity.this)){
                payCardIdata(2);
                sendPayResult(false);
            }
            AppLogger.error("---", "onError pay");
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.pay_fail), 0).show();
        }

        @Override
        public void onPayFailed() {
            if (waitLayerD != null) { waitLayerD.hide(); }
            if(ZTVipWebActivity.isPayFlow(ZTVipWebActivity.this)){
                payCardIdata(2);
                sendPayResult(false);
            }
            AppLogger.error("---", "onError pay");
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.pay_fail), 0).show();
        }

        @Override
        public void onCancel() {
            if (waitLayerD != null) { waitLayerD.hide(); }
            if(ZTVipWebActivity.isPayFlow(ZTVipWebActivity.this)){
                payCardIdata(3);
                sendPayResult(false);
            }
            AppLogger.error("---", "cancel pay");
        }
    };

    /**
     * Opens the card store with its own page address and title. The result uses request code 0,
     * which onActivityResult here does not act on.
     */
    private void gotoCardStorePage() {
        Intent intent = new Intent(weakReference.get(), NewStoreCardActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("weburl", "https://m.service.example/Associator/products_Android.html");
        intent.putExtra("title", ResourceUtils.getString(R.string.card_buy));
        intent.putExtra("content", "");
        intent.putExtra("share", true);
        startActivityForResult(intent, 0);
    }

    /**
     * Sends the purchase outcome to tracking. payStatus 1 means success, 2 means failure, and
     * anything else means cancel. The payment label depends on whether payType is "3". Any
     * exception, such as a null vipEntity, drops the report.
     */
    private void payCardIdata(int payStatus) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("cardNum", String.valueOf(vipEntity.getParam().getProducts().get(0).getQuantity()));
            map.put("cardName", "霸王卡");
            map.put("payid", "3".equals(vipEntity.getPayType()) ? "支付宝" : "微信");
            map.put("status", 1 == payStatus ? "成功" : 2 == payStatus ? "失败" : "取消");
            IDataUtils.reportEventInModule("H13", "H1300006", map);
        } catch (Exception e) {

        }
    }


    /**
     * Return code 000000 stores the order id and requests payment preparation (44004) with the
     * price, trade type, order id and optional coupon. 400011 shows the server's description.
     * 500011 tells the page the card limit was reached. Any other code reports failure and shows a
     * creation error.
     */
    private void payOrder(CardOrderVo vo) {
        if ("000000".equals(vo.getRetCode())) {
            JSONObject jsonObject = new JSONObject();
            try {
                if(!TextUtils.isEmpty(couponId)) {
                    jsonObject.put("couponId", couponId);
                }
                jsonObject.put("price", vipEntity.getProductInfo().getBiz().getFinalPrice());
                jsonObject.put("tradeType", vipEntity.getPayType());
                jsonObject.put("orderId", vo.getId());
                orderId=vo.getId();
            } catch (JSONException e) {
                AppLogger.error("order", e.getMessage());
            }
            requestNet(44004, true, jsonObject.toString());

        } else if ("400011".equals(vo.getRetCode())) {
            ToastUtil.makeCustomToast(vo.getDesc(), 0).show();
        } else if ("500011".equals(vo.getRetCode())) {
            loadMaxCountToH5();
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.card_num_max), 0).show();
        } else {
            payCardIdata(2);
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.create_fail), 0).show();
        }
    }

    /**
     * Message 118. Opens the customer service screen from the activity held by weakReference.
     */
    private void judgeVisitor() {
        Intent intent = new Intent(weakReference.get(), CustomerServiceActivity.class);
        weakReference.get().startActivity(intent);
    }

    /**
     * Sends the account user name to the page's UserPhone as a quoted string.
     */
    @JavascriptInterface
    public void sendPhone() {
        String str = "javascript:UserPhone('" + AccountManager.getInstance().getmUserName() + "')";
        AppLogger.error("url", str);
        binding.webView.loadUrl(str);
    }

    @JavascriptInterface
    public void sendRegionCode() {
        String str = "javascript:DiallingCode('" + AccountManager.getInstance().getRegionCode() + "')";
        AppLogger.error("url", str);
        binding.webView.loadUrl(str);
    }


    /**
     * Message 133. The message itself is the trade info for PayLauncher, and ztPayCallback returns
     * the outcome to the page. A launch exception reports code 102 directly.
     */
    private void gotoZtPay(String msg){
        try {
            PayLauncher.startPay(this, msg, ztPayCallback);
        } catch (Exception e) {
            payZtResult("102");
        }
    }

    /**
     * Maps outcomes to the codes sent to showVipPaymentResult: success 100, error and failure 102,
     * cancel 101. This path sends nothing to tracking.
     */
    PayListener ztPayCallback = new PayListener() {
        @Override
        public void onPaySuccess() {
            if (waitLayerD != null) { waitLayerD.hide(); }
            dispatchZtResult(ZTVipWebActivity.this,"100");
        }

        @Override
        public void onPayError() {
            if (waitLayerD != null) { waitLayerD.hide(); }
            dispatchZtResult(ZTVipWebActivity.this,"102");
        }

        @Override
        public void onPayFailed() {
            if (waitLayerD != null) { waitLayerD.hide(); }
            dispatchZtResult(ZTVipWebActivity.this,"102");
        }

        @Override
        public void onCancel() {
            if (waitLayerD != null) { waitLayerD.hide(); }
            dispatchZtResult(ZTVipWebActivity.this,"101");
        }
    };

    /**
     * The code is inserted without quotes, so the page receives a number such as 100.
     */
    private void payZtResult(String res){
        String str = "javascript:showVipPaymentResult(" + res + ")";
        binding.webView.loadUrl(str);
    }


    /**
     * These static accessors let other classes in the package, such as alipayCallback's callers,
     * read and set private state without making the fields wider.
     */
    static WebBinding getBinding(ZTVipWebActivity activity){
        return activity.binding;
    }
    static String getComeFrom(ZTVipWebActivity activity){
        return activity.comeFrom;
    }
    static boolean isLoadError(ZTVipWebActivity activity){
        return activity.loadError;
    }
    static boolean isPayFlow(ZTVipWebActivity activity){
        return activity.payFlow;
    }
    static boolean isBackToBanner(ZTVipWebActivity activity){
        return activity.backToBanner;
    }
    static String getOrderId(ZTVipWebActivity activity){
        return activity.orderId;
    }
    static boolean isGoBackPending(ZTVipWebActivity activity){
        return activity.goBackPending;
    }
   static void setPageTitle(ZTVipWebActivity activity,String title){
        activity.pageTitle=title;
    }
    static void setLoadError(ZTVipWebActivity activity,boolean loadError){
        activity.loadError=loadError;
    }
    static void setPageInited(ZTVipWebActivity activity,boolean pageInited){
        activity.pageInited=pageInited;
    }
    static void setGoBackPending(ZTVipWebActivity activity,boolean goBackPending){
        activity.goBackPending=goBackPending;
    }

    /**
     * Static wrappers forward to private methods. alipayCallback, ztPayCallback, VipWebViewClient
     * and JsCallbackRunnable call through them.
     */
    static void triggerGoBack(ZTVipWebActivity activity){
        activity.notifyGoBack();
    }
    static void reportCardPay(ZTVipWebActivity activity,int payStatus){
        activity.payCardIdata(payStatus);
    }
    static void dispatchPayResult(ZTVipWebActivity activity,boolean payStatus){
        activity.sendPayResult(payStatus);
    }
    static void dispatchZtResult(ZTVipWebActivity activity,String res){
        activity.payZtResult(res);
    }
    static void loadJsCallback(ZTVipWebActivity activity,String functionName,String jStr){
        activity.loadJs(functionName,jStr);
    }
    static void sendPaySuccess(ZTVipWebActivity activity,String orderId){
        activity.notifyPaySuccess(orderId);
    }
    static void reloadRoles(ZTVipWebActivity activity){
        activity.requestRoles();
    }


}
