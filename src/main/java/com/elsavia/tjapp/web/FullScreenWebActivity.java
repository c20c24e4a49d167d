/*
 * Hosts a full-screen WebView that loads a URL taken from the launch intent, or a built-in
 * member-center URL, and relays calls between that page and native code. Page calls reach native
 * code through the bridge objects as handler messages, and onMessage turns each `what` code into
 * an action such as a proxied network request, login, clipboard copy, navigation, local history
 * storage or a card purchase. Native code answers by loading `javascript:` URLs into the WebView.
 * A purchase runs preCreatResult, then request 44003, payOrder, request 44004 and gotoAliapy, then
 * PayLauncher, and payCallback reports the outcome to the page and to analytics. onCreate must
 * call parseIntent before initView and initWebView, because both read the url, content and
 * rights-page flags that parseIntent sets.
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
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.audio.ai.minutes.WebBridge;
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
import com.elsavia.tjapp.usercenter.careobstacle.CareObstacleWebActivity;
import com.elsavia.tjapp.usercenter.kefu.CustomerServiceActivity;
import com.elsavia.tjapp.utils.AppUtils;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.JsonUtils;
import com.elsavia.tjapp.utils.KeyboardResizeHelper;
import com.elsavia.tjapp.utils.LoginHelper;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.ProgressDialogHelper;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.iflytek.common.log.WzhLog;

import app.callback3.NetCallback;
import app.callback3.OperationResult;
import app.data.FlagHolder;
import app.databinding.WebBinding;
import event.RenewalPageCloseEvent;
import log.AppLogger;
import app.share.WxApiHolder;
import statusbar.StatusBarUtils;

import history.HistoryStore;

import jsbridge.JsBridge;
import jsbridge.JsScriptUtils;
import jsbridge.UrlHostChecker;
import jsbridge.WebActivityCallback;


import pay.PayLauncher;
import pay.PayListener;

import certification.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullScreenWebActivity extends BaseActivity {

    private final String tag = FullScreenWebActivity.class.getSimpleName();
    /**
     * Default page, replaced in parseIntent by the "weburl" extra and then by the "url" extra, so
     * "url" wins when both are present.
     */
    private String url = "https://m.elsavia.com/Associator/memberCenter.html";
    private WebBinding binding;
    private String pageTitle = "";
    /**
     * Set by the main-frame error callbacks and cleared when a page starts or the retry button
     * fires; onPageFinished only swaps the status view to content while this is false.
     */
    private boolean loadFailed;
    private boolean pageInited;
    /**
     * Text handed to the page once, after the first finished load; onPageFinished nulls it so
     * later navigations don't resend it.
     */
    private String content;
    /**
     * Read from the "COMEFROM" extra; it picks the function name in sendParametersToH5 and the
     * banner branch of a successful payment.
     */
    private String comeFrom = "";
    /**
     * Filled by payOrder from the created order; it is used later in the page's coupon
     * notification and in the result intent returned to the banner caller.
     */
    private String orderId = "";
    /**
     * Only consulted for banner launches: true returns the order id to the caller and closes,
     * false lets the page handle the go-back flow instead.
     */
    private boolean backToBanner = true;

    /**
     * Persists the page-supplied value under "SHOW_ALERT"; sendMemberAlert reads it back,
     * defaulting to "0" when nothing was stored.
     */
    private void saveMemberAlert(String alertvalue) {
        AppLogger.error("F showMemberAlert value:", alertvalue);
        SharedPrefsUtil.putString(this, "SHOW_ALERT", alertvalue);
    }

    /**
     * Sends request id 10041, which onOperationResult routes to showPaySuccess when the reply's
     * retCode is "000000". If the put fails, the JSON is sent without a requestUrl.
     */
    private void requestRoles() {
        JSONObject json = new JSONObject();
        try {
            json.put("requestUrl", "https://www.elsavia.com/RoleService/v1/currentUser/roles");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestNet(10041, false, json.toString());
    }

    /**
     * Falls back to a fixed version string when the installed version can't be read, so the
     * user-agent suffix and the version check never receive an empty value.
     */
    private String getAppVersion() {
        String appVersion = AppUtils.getAppVersion(this);
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = "7.0.5297";
        }
        return appVersion;
    }

    /**
     * Expects JSON such as {"funType":"welfarePlan","goBack":false}: that example runs the
     * welfare-plan flow and then finishes this activity. A missing key throws, the exception is
     * swallowed and nothing happens. An unknown funType still obeys the goBack rule.
     */
    private void handleFunAction(String functionType) {
        try {
            JSONObject json = new JSONObject(functionType);
            String funType = json.getString("funType");
            boolean goBack = json.getBoolean("goBack");
            switch (funType) {
                case "welfarePlan":
                    handleWelfarePlan();
                    break;
            }
            if (!goBack) finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the last role in the list and formats its start time into the success toast; an empty
     * or null list shows nothing.
     */
    private void showPaySuccess(MemberRoleEntity entity) {
        ArrayList<MemberRoleEntity.RoleBean> role = entity.getV();
        if (role != null && !role.isEmpty()) {
            MemberRoleEntity.RoleBean roleBean = role.get(role.size() - 1);
            if (roleBean != null) {
                long memberCardTime = roleBean.getStartTime();
                String sucess = DateTimeUtils.formatChineseDateYmd(memberCardTime);
                ToastUtil.makeCustomToast(ResourceUtils.getFormattedString(R.string.memberpay_success, sucess), Toast.LENGTH_SHORT, 0).show();
            }
        }
    }

    /**
     * True only when the intent flag is set and the URL path ends with the rights-page path (see
     * parseIntent).
     */
    private boolean isRightsPage;
    /**
     * The native header and status bar are shown only when the rights page runs on an app version
     * the page's script check does not support.
     */
    private boolean showRightsBar;

    private void initEmpty() {
    }

    private static final int REQ_LOGIN_CARD_STORE = 0;
    /**
     * onActivityResult reports login to the page only when both the request code and the result
     * code equal this value.
     */
    private int requestCodeLogin = 101;
    /**
     * Serial passed to JsBridge on rights pages; it stays empty on every other page.
     */
    private String iflyloopSn = "";

    /**
     * Uri.getPath drops the query, so a URL ending in "/help/equity_show_iflyloop.html?x=1" still
     * counts as the rights page. getPath can return null for opaque URIs, and that case is treated
     * as a non-rights page.
     */
    private void parseIntent() {
        boolean rightsPage = getIntent().getBooleanExtra("iflyloop_rights_page", false);
        if (getIntent().hasExtra("weburl")) {
            url = getIntent().getStringExtra("weburl");
        }
        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        }
        if (getIntent().hasExtra("content")) {
            content = getIntent().getStringExtra("content");
        }
        String path = TextUtils.isEmpty(url) ? "" : Uri.parse(url).getPath();
        isRightsPage = rightsPage && path != null && path.endsWith("/help/equity_show_iflyloop.html");
        iflyloopSn = isRightsPage
                ? getIntent().getStringExtra("iflyloop_rights_sn")
                : "";
        showRightsBar = isRightsPage && !JsScriptUtils.isVersionSupported(getAppVersion());
    }

    private void openCardStore() {
        gotoCardStorePage();
    }


    /**
     * Rights pages go to requestNetForH5, which replies through the page's callback. Otherwise the
     * request URL is the base host plus the message's "url". When "param" exists it replaces the
     * whole body, with "type" copied in. Example:
     * {"url":"a/b","method":"cb","type":1,"param":{"k":2}} sends
     * {"k":2,"type":1,"requestUrl":"<base>a/b"}. Without "param", the full message, including
     * method and url, is sent.
     */
    private void HttpMethod(String mMessage) {
        if (isRightsPage) {
            requestNetForH5(mMessage);
            return;
        }
        try {
            JSONObject json = new JSONObject(mMessage);
            String url = "https://www.elsavia.com/" + json.get("url");
            String method = json.getString("method");
            int type = json.getInt("type");
            if (json.has("param")) {
                json = json.getJSONObject("param");
                json.put("type", type);
            }

            json.put("requestUrl", url);
            // Request id 200200; the reply body is passed to the page function named by "method"
            // through HttpCallback.
            requestNet(200200, true, json.toString(), new HttpCallback(this, String.class, true, method));
            // Runs as soon as the request is dispatched, not after the reply arrives.
            sendParametersToH5();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the activity and the page's callback name. Every network callback first sends message
     * -1 to the activity handler before doing anything else.
     */
    private static class HttpCallback extends NetCallback<String> {
        private final FullScreenWebActivity activity;
        private final String method;

        HttpCallback(FullScreenWebActivity activity, Class<String> cls, boolean resubmit, String method) {
            super(cls, resubmit);
            this.activity = activity;
            this.method = method;
        }

        @Override
        public void onResult(int status, OperationResult result, int id) {
            activity.mHandler.sendEmptyMessage(-1);
            activity.onResultAction(status, result, id);
        }

        @Override
        public void onFailure(String data, String reRequest) {
            activity.mHandler.sendEmptyMessage(-1);
        }

        @Override
        public void onRawResult(String str) {
            activity.mHandler.sendEmptyMessage(-1);
            // The body is handed to loadJs on the UI thread, because WebView calls must run on the
            // thread that owns the view.
            activity.runOnUiThread(new LoadJsRunnable(this, str));
        }

        @Override
        public void onListSuccess(ArrayList<String> data) {
        }

        @Override
        public void onSuccess(String act) {
        }

        private static class LoadJsRunnable implements Runnable {
            private final HttpCallback callback;
            private final String body;

            LoadJsRunnable(HttpCallback callback, String body) {
                this.callback = callback;
                this.body = body;
            }

            @Override
            public void run() {
                callback.activity.loadJs(callback.method, body);
            }
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private static void onJsMessage(String msg) {
    }


    /**
     * Receives height reports from the WebBridge registered for content pages; it only logs them.
     */
    private void onWebHeightChanged(int height) {
        AppLogger.debug(tag, "H5 height changed: " + height);
    }

    private void openCareObstacle() {
        Intent intent = new Intent(weakReference.get(), CareObstacleWebActivity.class);
        intent.putExtra("care_h5_type", "1");
        startActivity(intent);
    }


    private void evaluateJs(String script) {
        binding.webView.evaluateJavascript(script, null);
    }

    /**
     * The function name depends on comeFrom: "banner" gives
     * receiveParameters('InteractWebViewController'), "userCenter" gives MeViewController, and any
     * other value passes an empty string.
     */
    private void sendParametersToH5() {
        String function = "";
        if ("banner".equals(comeFrom)) {
            function = "InteractWebViewController";
        }
        if ("userCenter".equals(comeFrom)) {
            function = "MeViewController";
        }
        String url = "javascript:receiveParameters('" + function + "')";
        AppLogger.error("url", url);
        binding.webView.loadUrl(url);
    }

    /**
     * Set after the page is asked to go back; the next onPageFinished clears it, requests roles
     * and sends the order id to the page.
     */
    private boolean pendingGoBack = false;

    private void notifyGoBackEvent() {
        loadJsFun("gobackEvent", "");
        pendingGoBack = true;
    }

    /**
     * The order id is wrapped in single quotes so the page receives it as a JavaScript string
     * literal.
     */
    private void notifyPaySuccess(String orderId) {
        AppLogger.error(tag, " 支付成功：" + orderId);
        loadJsFun("getCouponCode", "'" + orderId + "'");
    }

    /**
     * The visitor flag defaults to true, so the agreement dialog appears first unless the flag was
     * stored as false; confirming the dialog opens the same care page that the else branch opens
     * directly.
     */
    private void handleWelfarePlan() {
        if (SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true)) {
            new UserSessionHelper().showAgreementDialog(weakReference.get(), () -> openCareObstacle());
        } else {
            Intent intent = new Intent(weakReference.get(), CareObstacleWebActivity.class);
            intent.putExtra("care_h5_type", "1");
            startActivity(intent);
        }
    }


    private String pendingParam = "";

    /**
     * Binds the layout and, for rights pages only, sets up the native header. The retry listener
     * clears loadFailed before reloading so the next onPageFinished can show content, and it does
     * nothing while offline.
     */
    private void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.layout_fullscreenweb);
        if (isRightsPage) {
            StatusBarUtils.setStatusBarVisible(this, showRightsBar);
            binding.rightsNativeHeader.setVisibility(showRightsBar ? View.VISIBLE : View.GONE);
            binding.rightsNativeTitle.setText(getString(R.string.ifly_loop_manage_rights));
            binding.rightsNativeBack.setOnClickListener(this::onBackClick);
        }
        binding.statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnected()) {
                    loadFailed = false;
                    binding.webView.reload();
                }
            }
        });
    }

    /**
     * The boolean is concatenated as a bare true/false literal into the page call.
     */
    private void sendPayResult(boolean result) {
        binding.webView.loadUrl("javascript:payResult(" + result + ")");
    }

    /**
     * The method name is checked before any request is made, because it is later injected as a
     * script identifier. Example: url "/api/x" becomes "<base>api/x", with the leading slash
     * stripped so no double slash occurs. "param" is copied through toString so "type" and
     * "requestUrl" are added to a separate object.
     */
    private void requestNetForH5(String mMessage) {
        String method = null;
        try {
            JSONObject json = new JSONObject(mMessage);
            method = json.optString("method", "");
            if (!JsScriptUtils.isSafePropertyName(method)) {
                return;
            }
            String url = json.getString("url");
            final String methodName = method;
            int type = json.getInt("type");
            JSONObject paramsObj = json.optJSONObject("param");
            JSONObject requestObj = paramsObj == null ? new JSONObject() : new JSONObject(paramsObj.toString());
            requestObj.put("type", type);
            requestObj.put("requestUrl", "https://www.elsavia.com/" + (url.startsWith("/") ? url.substring(1) : url));
            requestNet(200200, false, requestObj.toString(), new NetCallback<String>(String.class, true) {
                @Override
                public void onResult(int status, OperationResult result, int id) {
                    // A page callback is made here only on failure; successful bodies arrive
                    // through onRawResult.
                    if (status != 0 || result == null) {
                        callbackH5(methodName, "{\"code\":\"NETWORK_ERROR\",\"msg\":\"网络异常，请重试\"}");
                    }
                }

                @Override
                public void onFailure(String resultData, String reRequest) {
                    callbackH5(methodName, "{\"code\":\"NETWORK_ERROR\",\"msg\":\"网络异常，请重试\"}");
                }

                @Override
                public void onRawResult(String dataStr) {
                    // Only bodies that parse as JSON are forwarded; anything else is replaced by
                    // the fixed network-error JSON, so the page always gets JSON.
                    if (JsScriptUtils.isJson(dataStr)) {
                        callbackH5(methodName, dataStr);
                    } else {
                        callbackH5(methodName, "{\"code\":\"NETWORK_ERROR\",\"msg\":\"网络异常，请重试\"}");
                    }
                }

                @Override
                public void onListSuccess(ArrayList<String> fails) {
                }

                @Override
                public void onSuccess(String id) {
                }
            });
        } catch (Exception e) {
            // method is still null if the message itself failed to parse, and the error reply is
            // sent only if the name passes the same check.
            if (JsScriptUtils.isSafePropertyName(method)) {
                callbackH5(method, "{\"code\":\"NETWORK_ERROR\",\"msg\":\"网络异常，请重试\"}");
            }
        }
    }


    /**
     * Wraps the text as {"type":"page:load","source":content}; JSONObject.toString escapes the
     * content, so the result is a valid object literal inside the window.onNativeMessage call.
     */
    private void sendContentToH5(String content) {
        if (binding == null || binding.webView == null || TextUtils.isEmpty(content)) {
            return;
        }
        try {
            JSONObject message = new JSONObject();
            message.put("type", "page:load");
            message.put("source", content);
            String jsCode = "javascript:window.onNativeMessage(" + message.toString() + ")";
            AppLogger.debug(tag, "sendContentToH5 contentLength=" + content.length());

            binding.webView.evaluateJavascript(jsCode, null);
        } catch (Exception e) {
            AppLogger.error(tag, "sendContentToH5 error", e);
        }
    }

    /**
     * buildCallScript may return null, and then nothing is sent. The script is posted to the UI
     * thread so this can be called from network callbacks.
     */
    private void callbackH5(String method, String result) {
        String script = JsScriptUtils.buildCallScript(method, result);
        if (script != null && binding != null && binding.webView != null) {
            runOnUiThread(() -> evaluateJs(script));
        }
    }

    /**
     * The status bar stays visible only on rights pages with the native header. When dark icons
     * can't be set, a semi-transparent black bar color is applied so light icons stay readable.
     */
    private void setStatusBarDark(boolean dark) {
        StatusBarUtils.setStatusBarVisible(this, isRightsPage && showRightsBar);
        StatusBarUtils.makeStatusBarTransparent(this);
        if (!StatusBarUtils.trySetDarkIcons(this, dark)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    /**
     * JSONObject.quote turns the stored value into a quoted, escaped JavaScript string literal.
     */
    private void sendMemberAlert(String function) {
        if (!JsScriptUtils.isSafePropertyName(function)) {
            return;
        }
        String alertValue = SharedPrefsUtil.getStringWithDefault(this, "SHOW_ALERT", "0");
        String url = "javascript:" + function + "(" + JSONObject.quote(alertValue) + ")";
        AppLogger.error("showMemberAlert:", "   alertValue:" + alertValue + "     " + function + "  url:" + url);
        binding.webView.loadUrl(url);
    }

    /**
     * Caching is disabled, so every load fetches from the network. The user-agent suffix comes
     * from the first matching branch: the rights page first, then URL substrings in order. The
     * default URL ".../Associator/memberCenter.html" does not contain "Associator.html" because of
     * the slash, so it takes the memberCenter branch.
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings ws = binding.webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(false);
        ws.setSavePassword(false);
        ws.setDomStorageEnabled(true);
        AppLogger.error("-url-", "--" + ws.getUserAgentString());
        if (isRightsPage) {
            String versionName = getAppVersion();
            ws.setUserAgentString(ws.getUserAgentString() + "\\platform: android; XFTJ_APP20210316 " + versionName + ";");
        } else if (url.contains("Associator.html")) {
            ws.setUserAgentString(ws.getUserAgentString() + "\\platform: android;" + "\\appversion: XFTJ_APP 20190625;");
        } else if (url.contains("oneAnniversary.html")) {
            ws.setUserAgentString(ws.getUserAgentString() + "\\platform: android;" + "\\appversion: XFTJ_APP 20190906;");
        } else if (url.contains("mActivity.html")) {
            ws.setUserAgentString(ws.getUserAgentString() + "\\platform: android;" + "\\appversion: XFTJ_APP 20190926;");
        } else if (url.contains("memberCenter.html")) {
            ws.setUserAgentString(ws.getUserAgentString() + "\\platform: android;" + "\\appversion: XFTJ_APP20210316 " + AppUtils.getUserAgentSuffix(this));
        } else if (url.contains("privacyCollectList.html")) {
            ws.setUserAgentString(ws.getUserAgentString() + "\\platform: android;" + "\\appversion: XFTJ_APP20210316 " + AppUtils.getAppVersion(this));
        } else {
            ws.setUserAgentString(ws.getUserAgentString() + "\\platform: android;" + "\\appversion: XFTJ_APP20210316 " + AppUtils.getUserAgentSuffix(this));
        }
        AppLogger.error("-url-", "--" + ws.getUserAgentString());

        binding.webView.setWebViewClient(new PageViewClient());

        binding.webView.setDownloadListener(new DownloadClient());
        binding.webView.setOnReceivedTitleListener(new ProgressWebView.OnReceivedTitleListener() {
            @Override
            public void onReceivedTitle(String title) {
                pageTitle = title;
            }
        });
        // Bridges are added only when the initial URL's host is recognized. Rights pages get
        // JsBridge and others get AndroidJs, both under the name "AndroidJs", and both post to
        // mHandler so onMessage handles the calls.
        if (UrlHostChecker.isKnownUrl(url)) {
            if (isRightsPage) {
                binding.webView.addJavascriptInterface(new JsBridge(iflyloopSn, mHandler, binding.webView), "AndroidJs");
            } else {
                androidJs = new AndroidJs(this);
                androidJs.setHandler(mHandler);
                androidJs.setListener(FullScreenWebActivity::onJsMessage);
                binding.webView.addJavascriptInterface(androidJs, "AndroidJs");
            }
        }
        // The height-reporting bridge is registered only when content was supplied and the host is
        // recognized.
        if (!TextUtils.isEmpty(content)) {
            WebBridge webBridge = new WebBridge();
            webBridge.setAdapter(this::onWebHeightChanged);
            if (UrlHostChecker.isKnownUrl(url)) {
                binding.webView.addJavascriptInterface(webBridge, "AndroidBridge");
            }
        }
        waitLayer = ProgressDialogHelper.create(weakReference);
        try {
            AppLogger.debug("ZLL", "--------------loadUrl-----------" + DateTimeUtils.formatDateTimeMillis(System.currentTimeMillis()));
            binding.webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void judgeVisitor() {
        Intent intent = new Intent(weakReference.get(), CustomerServiceActivity.class);
        weakReference.get().startActivity(intent);
    }

    /**
     * jsMsg is parsed only to reject non-JSON text before it is injected as the call argument.
     * Invalid JSON is logged and nothing is loaded.
     */
    private void loadJs(String method, String jsMsg) {
        if (!JsScriptUtils.isSafePropertyName(method)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsMsg);
            String url = "javascript:" + method + "(" + jsMsg + ")";
            AppLogger.error("url", url);
            binding.webView.loadUrl(url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadMaxCountToH5() {
        binding.webView.loadUrl("javascript:cardCountMax()");
    }

    /**
     * Called from onNewIntent. It loads the new "weburl" into this WebView, then starts a new
     * activity with the same intent and finishes this one.
     */
    private void reloadUrl(Intent intent) {
        if (intent.hasExtra("weburl")) {
            url = intent.getStringExtra("weburl");
        }
        try {
            binding.webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(intent);
        finish();
    }

    private void reportLogin() {
        try {
            AppLogger.error("url", "javascript:appLoginState(true)");
            binding.webView.loadUrl("javascript:appLoginState(true)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * LoginHelper runs the callback after login, and the callback tells the page the user is
     * logged in.
     */
    private void startLogin() {
        new LoginHelper().login(this, () -> reportLogin());
    }

    /**
     * Hands every download URL to an ACTION_VIEW intent instead of downloading inside the WebView.
     */
    private class DownloadClient implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private class PageViewClient extends WebViewClient {

        /**
         * Content is shown only if no error occurred during this load. Pages on core-function URLs
         * get an onPageFinished() call. A pending go-back is consumed once, and supplied content
         * is sent once and then cleared.
         */
        @Override
        public void onPageFinished(WebView webView, String s) {
            AppLogger.debug("ZLL", "--------------onPageFinished-----------" + DateTimeUtils.formatDateTimeMillis(System.currentTimeMillis()));
            if (!loadFailed) {
                binding.statusView.showContent();
                pageInited = true;
                WzhLog.e("zqz", "isInit");
            }
            if (CoreFunctionUrls.isCoreFunctionUrl(s)) {
                AppLogger.debug("ZLL", "callFinished");
                binding.webView.loadUrl("javascript:onPageFinished()");
            }
            if (pendingGoBack) {
                pendingGoBack = false;
                requestRoles();
                notifyPaySuccess(orderId);
            }
            if (!TextUtils.isEmpty(content)) {
                sendContentToH5(content);
                content = null;
            }
            super.onPageFinished(webView, s);
        }

        /**
         * Navigating to an unrecognized host removes both bridges before the page runs; only
         * initWebView adds them, so they stay removed for the rest of the session.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!UrlHostChecker.isKnownUrl(url)) {
                view.removeJavascriptInterface("AndroidJs");
                view.removeJavascriptInterface("AndroidBridge");
            }
            super.onPageStarted(view, url, favicon);
            loadFailed = false;
            AppLogger.debug("ZLL", "--------------onPageStarted-----------" + DateTimeUtils.formatDateTimeMillis(System.currentTimeMillis()));
            binding.statusView.showLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadFailed = true;
            binding.statusView.showError();
        }

        /**
         * Only main-frame HTTP errors mark the load as failed; subresource errors such as a
         * missing image are ignored.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (request.isForMainFrame()) {
                loadFailed = true;
                binding.statusView.showError();
            }
        }

        /**
         * tel: links open the dialer and return true so the WebView doesn't try to load them; a
         * missing dialer is logged. Other URLs use the default handling.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppLogger.error("FullScreenWebActivity", "no app for tel link", e);
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * MessageHandler会话 下一步要给H5分享号码
     */
    @JavascriptInterface
    public void sendPhone() {
        // The user name is placed inside single quotes as a JavaScript string; message 107 in
        // onMessage also calls this method.
        String url = "javascript:UserPhone('" + AccountManager.getInstance().getmUserName() + "')";
        AppLogger.error("url", url);
        binding.webView.loadUrl(url);
    }

    /**
     * MessageHandler会话 下一步要给H5分享国际区号
     */
    @JavascriptInterface
    public void sendRegionCode() {
        String url = "javascript:DiallingCode('" + AccountManager.getInstance().getRegionCode() + "')";
        AppLogger.error("url", url);
        binding.webView.loadUrl(url);
    }

    /**
     * MessageHandler会话 下一步要给H5分享session
     */
    @JavascriptInterface
    public void sendSession() {
        // Only the function name is logged, not the session value.
        String url = "javascript:getUserMessageFormApp('" + AccountManager.getInstance().getmSid() + "')";
        AppLogger.error("url", "javascript:getUserMessageFormApp");
        binding.webView.loadUrl(url);
    }

    /**
     * Delivered on the main thread; showSessionInVail is inherited from BaseActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SessionInVailEvent event) {
        showSessionInVail();
    }


    /**
     * The argument is inserted unquoted, so callers must pass a valid JavaScript expression, such
     * as a quoted string or "".
     */
    private void loadJsFun(String function, String argument) {
        try {
            String url = "javascript:" + function + "(" + argument + ")";
            AppLogger.error("url", url);
            binding.webView.loadUrl(url);
        } catch (Exception e) {
            AppLogger.info("捕获", "" + e);
        }

    }

    @JavascriptInterface
    public void checkDialog() {
        String url = "javascript:checkDialog()";
        AppLogger.error("url", url);
        binding.webView.loadUrl(url);
    }

    /**
     * MessageHandler会话 下一步检查h5会话弹窗结果
     */
    private void checkDialogResult(String data) {
        // Example: {"result":true,"func":"closePop"} calls closePop() on the page and stops there.
        // A false result, a blank string or malformed JSON instead steps back in WebView history,
        // or leaves the activity when there is none.
        if (!StringUtils2.isBlank(data)) {
            try {
                JSONObject object = new JSONObject(data);
                boolean result = JsonUtils.optBoolean(object, "result");
                String func = JsonUtils.optString(object, "func");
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
     * The name must pass the property-name check because it is injected directly as a function
     * call.
     */
    private void closeDialog(String func) {
        if (!JsScriptUtils.isSafePropertyName(func)) {
            return;
        }
        String url = "javascript:" + func + "()";
        binding.webView.loadUrl(url);
    }

    /**
     * 本地浏览器 h5网页本地存储用户信息
     */
    private void saveUserInfo(String message) {
        // Only non-empty fields are stored, each under its own integer key in HistoryStore; any
        // parse error is swallowed and may leave some fields already saved.
        String name = "";
        String phone = "";
        String postCode = "";
        String address = "";
        String email = "";
        try {
            JSONObject json = new JSONObject(message);
            if (json.has("name")) {
                name = json.getString("name");
            }
            if (json.has("phone")) {
                phone = json.getString("phone");
            }
            // the company is stored only when no address is given
            if (json.has("company")) {
                address = json.getString("company");
            }
            if (json.has("address")) {
                address = json.getString("address");
            }
            if (json.has("email")) {
                email = json.getString("email");
            }
            if (json.has("postCode")) {
                postCode = json.getString("postCode");
            }

            if (!TextUtils.isEmpty(name)) {
                HistoryStore.saveValue(2, name);
            }
            if (!TextUtils.isEmpty(phone)) {
                HistoryStore.saveValue(3, phone);
            }
            if (!TextUtils.isEmpty(address)) {
                HistoryStore.saveValue(7, address);
            }
            if (!TextUtils.isEmpty(postCode)) {
                HistoryStore.saveValue(1, postCode);
            }
            if (!TextUtils.isEmpty(email)) {
                HistoryStore.saveValue(6, email);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 本地浏览器 h5网页本地存储历史地址集合
     */
    private void getCollectionInfo(String message) {
        // Example: {"method":"cb","timeAfter":0,"type":[2,3]} calls cb with the history JSON for
        // keys 2 and 3 as a quoted string. A non-integer type entry fails the cast, the exception
        // is swallowed and nothing is sent; an empty type array also sends nothing.
        try {
            JSONObject json = new JSONObject(message);
            String function = json.getString("method");
            long date = json.getLong("timeAfter");
            List<Integer> list = new ArrayList<>();
            JSONArray arr = json.getJSONArray("type");
            for (int i = 0; i < arr.length(); i++) {
                list.add((Integer) arr.get(i));
            }
            if (!TextUtils.isEmpty(function) && JsScriptUtils.isSafePropertyName(function) && list.size() > 0) {
                String url = "javascript:" + function + "(" + JSONObject.quote(HistoryStore.buildHistoryJson(list, date)) + ")";
                binding.webView.loadUrl(url);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Calls the page's function with one value, on the main thread.
     */
    public void callPageFunction(String function, long value) {
        // The long value is written as a bare number, and the function name is used exactly as
        // given.
        runOnUiThread(() -> binding.webView.loadUrl("javascript:" + function + "(" + value + ")"));
    }

    /**
     * Registers a WebActivityCallback for the given type so that HistoryStore can call back later
     * with the page's function name; nothing is sent to the page immediately.
     */
    private void getMeetingNumByTime(String message) {
        try {
            JSONObject json = new JSONObject(message);
            String function = json.getString("method");
            int type = json.getInt("type");
            HistoryStore.addListener(type, new WebActivityCallback(this, function));
        } catch (Exception e) {
        }
    }


    /**
     * Set by preCreatResult and read by getorderInfo, payOrder and payCardIdata; they hold the
     * parsed purchase request between the two network steps.
     */
    MemberVipEntity vipEntity;
    String productId;
    String couponId;

    /**
     * Builds a single product entry from productId and the first product's quantity, and adds
     * couponId only when it is non-blank. Integer.parseInt throws on a non-numeric id, and
     * preCreatResult catches that. Sends request 44003.
     */
    private void getorderInfo() {
        JSONObject orderInfo = new JSONObject();
        JSONObject orderRequest = new JSONObject();
        try {
            JSONObject product = null;
            JSONArray array = new JSONArray();
            product = new JSONObject();
            product.put("productId", Integer.parseInt(productId));
            product.put("quantity", vipEntity.getParam().getProducts().get(0).getQuantity());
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
     * Gson serializes the map into a JSON object string that initJsData passes to the page.
     */
    private String getData() {
        HashMap values = new HashMap<>();
        values.put("bizId", "xftjapp");
        values.put("orderFrom", "2,5");
        values.put("sessionId", AccountManager.getInstance().getmSid());
        values.put("userId", AccountManager.getInstance().getmUserid());
        values.put("orderTypes", "1,2");
        values.put("TjVipOrderFrom", "xftjapp");
        values.put("bizId", "xftjapp");
        return new Gson().toJson(values);
    }

    /**
     * 初始化网页信息
     */
    public void initJsData() {
        // The JSON is placed inside single quotes, so the page receives it as a string to parse.
        String url = "javascript:initData('" + getData() + "')";
        binding.webView.loadUrl(url);
    }

    /**
     * Reports login state directly when already logged in; otherwise login runs first and reports
     * on completion.
     */
    private void gostartLogin() {
        if (AccountManager.getInstance().isLogin()) {
            reportLogin();
        } else {
            startLogin();
        }
    }


    /**
     * A null parse result, or any exception from reading the first product or building the order,
     * records a failed purchase (status 2) and shows an error toast.
     */
    private void preCreatResult(String str) {
        vipEntity = new app.parse.JsonUtils<MemberVipEntity>().fromJson(MemberVipEntity.class, str);
        try {
            if (vipEntity != null) {
                couponId = vipEntity.getParam().getCouponId();
                productId = "" + vipEntity.getParam().getProducts().get(0).getProductId();
                getorderInfo();
            } else {
                payCardIdata(2);
                ToastUtil.makeCustomToast("获取支付信息出错", 0).show();
            }
        } catch (Exception e) {
            payCardIdata(2);
            ToastUtil.makeCustomToast("获取支付信息出错", 0).show();
        }

    }

    /**
     * "000000" requests the payment (request 44004) and remembers the order id. "400011" shows the
     * server's message. "500011" tells the page the card limit was reached. Any other code records
     * a failure.
     */
    private void payOrder(CardOrderVo cardOrderVo) {
        if ("000000".equals(cardOrderVo.getRetCode())) {
            JSONObject json = new JSONObject();
            try {
                if (!TextUtils.isEmpty(couponId)) {
                    json.put("couponId", couponId);
                }
                json.put("price", vipEntity.getProductInfo().getBiz().getFinalPrice());
                json.put("tradeType", vipEntity.getPayType());
                json.put("orderId", cardOrderVo.getId());
                orderId = cardOrderVo.getId();
            } catch (JSONException e) {
                AppLogger.error("order", e.getMessage());
            }
            requestNet(44004, true, json.toString());
        } else if ("400011".equals(cardOrderVo.getRetCode())) {
            ToastUtil.makeCustomToast(cardOrderVo.getDesc(), Toast.LENGTH_SHORT).show();
        } else if ("500011".equals(cardOrderVo.getRetCode())) {
            loadMaxCountToH5();
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.card_num_max), Toast.LENGTH_SHORT).show();
        } else {
            payCardIdata(2);
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.create_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any retCode other than "000000" ends the flow as a failure. Trade type "4" also requires the
     * app checked by WxApiHolder to be installed. When launching the payment throws, the flow is
     * reported as failed and the dialog is hidden.
     */
    private void gotoAliapy(RechargPayVo rechargPayVo) {
        if (!rechargPayVo.getRetCode().equals("000000")) {
            ToastUtil.makeCustomToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
            payCardIdata(2);
            sendPayResult(false);
            return;
        }
        if ("4".equals(rechargPayVo.getTradeType())) {
            if (!WxApiHolder.getApi(ElsaviaTjApplication.getAppContext()).isWXAppInstalled()) {
                ToastUtil.makeCustomToast(getResources().getString(R.string.pay_wechat_error), Toast.LENGTH_SHORT).show();
                payCardIdata(2);
                sendPayResult(false);
                return;
            }
        }
        try {
            waitLayerD.show();
            PayLauncher.startPay(this, rechargPayVo.getTradeInfo(), payCallback);
        } catch (Exception e) {
            payCardIdata(2);
            sendPayResult(false);
            waitLayerD.hide();
            AppLogger.error("--alipay", "", e);
            ToastUtil.makeCustomToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set by message 127. It decides whether pay outcomes are reported straight to the page and to
     * analytics, or go through the go-back and result-intent flow.
     */
    private boolean payStarted = false;

    private PayListener payCallback = new PayListener() {
        @Override
        public void onPaySuccess() {
            AppLogger.error("---", "onSuccess pay");
            // For purchases the page started, the page gets payResult(true). Otherwise, banner
            // launches with backToBanner return the order id with result code 3 and close. Every
            // other case asks the page to go back, and the next finished load requests roles and
            // sends the order id.
            if (payStarted) {
                payCardIdata(1);
                sendPayResult(true);
            } else if ("banner".equals(comeFrom)) {
                if (!backToBanner) {
                    notifyGoBackEvent();
                } else {
                    getIntent().putExtra("orderid", orderId);
                    setResult(3, getIntent());
                    finish();
                }
            } else {
                notifyGoBackEvent();
            }
        }

        @Override
        public void onPayError() {
            // Error, failure and cancel all tell the page false, but only for page-started
            // purchases; cancel records status 3 and shows no toast.
            if (payStarted) {
                payCardIdata(2);
                sendPayResult(false);
            }
            AppLogger.error("---", "onError pay");
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPayFailed() {
            if (payStarted) {
                payCardIdata(2);
                sendPayResult(false);
            }
            AppLogger.error("---", "onError pay");
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            if (payStarted) {
                payCardIdata(3);
                sendPayResult(false);
            }
            AppLogger.error("---", "cancel pay");
        }
    };

    /**
     * status 1 maps to success, 2 to failure and any other value to cancel; pay type "3" selects
     * one payment label and anything else the other. Exceptions, such as a null vipEntity, are
     * swallowed, so reporting never interrupts the pay flow.
     */
    private void payCardIdata(int status) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("cardNum", String.valueOf(vipEntity.getParam().getProducts().get(0).getQuantity()));
            map.put("cardName", "霸王卡");
            map.put("payid", "3".equals(vipEntity.getPayType()) ? "支付宝" : "微信");
            map.put("status", 1 == status ? "成功" : 2 == status ? "失败" : "取消");
            IDataUtils.reportEventInModule("H13", "H1300006", map);
        } catch (Exception e) {
        }
    }


    /**
     * Opens the card store with REQ_LOGIN_CARD_STORE as the request code; onActivityResult only
     * acts on requestCodeLogin, so this result is left to the base class.
     */
    private void gotoCardStorePage() {
        Intent intent = new Intent(weakReference.get(), NewStoreCardActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("weburl", "https://m.elsavia.com/Associator/products_Android.html");
        intent.putExtra("title", ResourceUtils.getString(R.string.card_buy));
        intent.putExtra("content", "");
        intent.putExtra("share", true);
        startActivityForResult(intent, REQ_LOGIN_CARD_STORE);
    }

    /**
     * The JSON from the page is parsed into a PageControl, and UserSessionHelper decides which
     * screen it opens.
     */
    private void gotoNewPage(String jsParam) {
        PageControl pageControl = new app.parse.JsonUtils<PageControl>().fromJson(PageControl.class, jsParam);
        UserSessionHelper.startPage(weakReference.get(), pageControl);
    }

    private final int requestCode = 3008;

    boolean showLoading = true;
    private AndroidJs androidJs;


    /**
     * Uses EventBus's default posting thread; an enabled flag reloads the current page.
     */
    @Subscribe
    public void onEvent(FlagHolder event) {
        if (event != null && event.isEnabled()) {
            binding.webView.reload();
        }
    }

    private ProgressDialogHelper waitLayer;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == requestCodeLogin && resultCode == requestCodeLogin) {
            reportLogin();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Offline, or with no loaded URL, Back always leaves. A page title containing the failure text
     * forces the generic path on any URL.
     */
    @Override
    public void onBackPressed() {
        if (!NetworkUtils.isNetworkConnected()) {
            super.onBackPressed();
            return;
        }
        if (StringUtils2.isBlank(binding.webView.getUrl())) {
            super.onBackPressed();
        } else if (!binding.webView.getUrl().contains("VipPurchase.html") && !binding.webView.getUrl().contains("help_android.html")
                && !binding.webView.getUrl().contains("agreement.html") && !binding.webView.getUrl().contains("vip_protocol.html")
                || pageTitle.contains("网页无法打开")) {
            // Privacy, data-security, core-function and lybA1 rights pages hand Back to the page
            // through gobackEvent(), or leave when the title is empty.
            if (!binding.webView.getUrl().contains("privacyCollectList.html") && !binding.webView.getUrl().contains("dataSecurity.html")
                    && !binding.webView.getUrl().contains("coreFunction.html") && !binding.webView.getUrl().contains("equity_show_lybA1.html")
                    || pageTitle.contains("网页无法打开")) {
                // On the renewal page the page itself handles Back; other pages step back through
                // WebView history before leaving.
                if (!TextUtils.isEmpty(binding.webView.getUrl()) && binding.webView.getUrl().contains("renewalManagement.html")) {
                    AppLogger.error("url", "javascript:gobackEvent()");
                    binding.webView.loadUrl("javascript:gobackEvent()");
                } else if (binding.webView.canGoBack()) {
                    binding.webView.goBack();
                } else {
                    super.onBackPressed();
                }
            } else {
                AppLogger.error("url", "javascript:gobackEvent()");
                AppLogger.error("url", "currentTitle === " + pageTitle);
                if (TextUtils.isEmpty(pageTitle)) {
                    super.onBackPressed();
                } else {
                    binding.webView.loadUrl("javascript:gobackEvent()");
                }
            }
        } else {
            AppLogger.error("url", "javascript:gobackEvent()");
            AppLogger.error("url", "currentTitle === " + pageTitle);
            if (TextUtils.isEmpty(pageTitle)) {
                super.onBackPressed();
            } else if (binding.webView.canGoBack()) {
                binding.webView.goBack();
            } else {
                binding.webView.loadUrl("javascript:gobackEvent()");
            }
        }
    }

    /**
     * Extras are read first, because parseIntent, initView and initWebView depend on them. The
     * EventBus registration is guarded so a repeated registration doesn't throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("COMEFROM")) {
                comeFrom = intent.getStringExtra("COMEFROM");
            }
            if (intent.hasExtra("backToBanner")) {
                backToBanner = intent.getBooleanExtra("backToBanner", true);
            }
        }
        parseIntent();
        setStatusBarDark(true);
        initView();
        initEmpty();
        initWebView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        KeyboardResizeHelper.attach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Codes come from the bridge objects through mHandler. Codes 109 and 127 both start a
     * purchase, but only 127 sets payStarted; both ignore rapid repeats by returning early.
     */
    @Override
    protected void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case 106:
                // When closing from the renewal page, a RenewalPageCloseEvent is posted first so
                // other screens can react before this one finishes.
                if (!TextUtils.isEmpty(binding.webView.getUrl()) && binding.webView.getUrl() != null
                        && binding.webView.getUrl().contains("renewalManagement.html")) {
                    EventBus.getDefault().post(new RenewalPageCloseEvent());
                }
                finish();
                break;
            case 107:
                sendPhone();
                break;
            case 108:
                HttpMethod((String) message.obj);
                break;
            case 109:
                if (isFastDoubleClick()) {
                    return;
                }
                preCreatResult((String) message.obj);
                break;
            case 110:
                sendMemberAlert((String) message.obj);
                break;
            case 111:
                saveMemberAlert((String) message.obj);
                break;
            case 112:
                openCardStore();
                break;
            case 116:
                StringUtil.copyTextClipboard((String) message.obj, weakReference.get());
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.copy_tips), Toast.LENGTH_SHORT).show();
                break;
            case 118:
                judgeVisitor();
                break;
            case 119:
                AppLogger.error("购买卡券更新3", "---");
                EventBus.getDefault().postSticky(new WelfareHotEvent());
                break;
            case 121:
                checkDialogResult((String) message.obj);
                break;
            case 122:
                gotoNewPage((String) message.obj);
                break;
            case 123:
                gostartLogin();
                break;
            case 124:
                reportLogin();
                break;
            case 127:
                if (isFastDoubleClick()) {
                    return;
                }
                payStarted = true;
                preCreatResult((String) message.obj);
                break;
            case 128:
                initJsData();
                break;
            case 131:
                goProtocol(message.obj);
                break;
            case 136:
                getCollectionInfo((String) message.obj);
                break;
            case 137:
                getMeetingNumByTime((String) message.obj);
                break;
            case 138:
                saveUserInfo((String) message.obj);
                break;
            case 140:
                sendSession();
                break;
            case 143:
                // The comparison ignores case, and any value other than "dark", including null,
                // selects light icons.
                setStatusBarDark("dark".equalsIgnoreCase((String) message.obj));
                break;
            case 144:
                handleFunAction((String) message.obj);
                break;
            case 146:
                sendRegionCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        reloadUrl(intent);
    }

    /**
     * The result is cast before the null checks. Request 10041 shows the success toast only when
     * retCode is "000000"; requests 44003 and 44004 continue the purchase only when a result is
     * present.
     */
    @Override
    public void onOperationResult(int status, OperationResult result, int id) {
        BaseEntity entity = (BaseEntity) result;
        if (id != 10041) {
            switch (id) {
                case 44003:
                    if (result != null) {
                        payOrder((CardOrderVo) result);
                    }
                    break;
                case 44004:
                    if (result != null) {
                        gotoAliapy((RechargPayVo) result);
                    }
                    break;
                default:
                    break;
            }
        } else if (entity != null && "000000".equals(entity.getRetCode())) {
            showPaySuccess((MemberRoleEntity) entity);
        }
    }
}
