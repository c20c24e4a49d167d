/*
 * Shows a store web page inside a bottom-sheet dialog and links it to native ordering and payment.
 * The page reaches native code through the AndroidJs object, which posts numbered messages to the
 * handler. Each handler case calls a method here, and those methods answer the page by loading
 * javascript: URLs into the same WebView. A purchase runs through parseActiveCard and createOrder,
 * then either startSubscribe for a contract URL or processCardOrder, requestRecharge,
 * handlePayResult and payCallback. Results go back to the page through notifyPayResult, while
 * EventBus events from the rest of the app are handled on the main thread. The fields paying,
 * storeOrderId, wechatSubscribing, activeCard, productId and couponId carry one purchase across
 * these asynchronous steps.
 */
package com.elsavia.tjapp.dialog.bottom.store;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.SubscribeResultActivity;
import com.elsavia.tjapp.base.SimpleWebActivity;
import com.elsavia.tjapp.bl.record.view.RecordWebActivity;
import com.elsavia.tjapp.customui.dialog.TjDialog;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.CloseMessage;
import com.elsavia.tjapp.entity.SubscribeMessage;
import com.elsavia.tjapp.entity.response.ActiveCardEntity;
import com.elsavia.tjapp.entity.response.CardOrderVo;
import com.elsavia.tjapp.entity.response.PageControl;
import com.elsavia.tjapp.entity.response.RechargPayVo;
import com.elsavia.tjapp.entity.response.WebTradeSubscribeInfo;
import com.elsavia.tjapp.image.PhotosBrowseActivity;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseNoScrollBottomFragment;
import com.elsavia.tjapp.web.AndroidJs;
import com.iflytek.common.log.WzhLog;
import com.iflytek.common.view.status.TjStatusView;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.OrderSuccessEvent;
import log.AppLogger;
import app.login.LoginSession;
import app.parse.JsonUtils;
import app.parse.ResultParseHelper;
import app.settings.model.ToggleState;
import app.share.WxApiHolder;
import record.IntValue;
import jsbridge.UrlHostChecker;
import pay.PayLauncher;
import pay.PayListener;
import io.reactivex.functions.Consumer;
import event.MessageEvent;
import barcode.H5StatusEvent;
import statusbar.StatusBarUtils;

/**
 * The fields from, contentView and mContext are not declared in this class, so they are inherited
 * from BaseNoScrollBottomFragment. That base class also calls initView and afterContentSet and
 * supplies findView.
 */
public class StoreWebViewBottomFragment extends BaseNoScrollBottomFragment {

    /**
     * These keys are shared by the argument constructor, createInstance and parseArguments.
     * createInstance writes the need-scroll flag with a literal string that holds the same text as
     * ARG_NEED_SCROLL.
     */
    private static final String ARG_URL = "arg_url";
    private static final String ARG_FROM = "arg_from";
    private static final String ARG_SOURCE = "arg_source";
    private static final String ARG_SHOW_LOADING = "arg_show_loading";
    private static final String ARG_IS_EXPIRED_NEW_GIFT = "arg_is_expired_new_gift";
    private static final String ARG_NEED_SCROLL = "arg_need_scroll";

    private WebView webView;
    private TjStatusView statusView;
    private ImageView closeView;
    private View expiredView;
    private String url;
    private AndroidJs androidJs;
    /**
     * Holds the shorter of the screen width and height, as set by calcDialogWidth. adjustLayout
     * uses it for both sides of the window in landscape and for the width in portrait.
     */
    private int dialogWidth;
    private String source;
    /**
     * When true, onPageStarted shows the loading state. It stays true unless the arguments say
     * otherwise.
     */
    private boolean showLoading = true;
    /**
     * When true, initView schedules the expired-gift panel to appear 300 ms after the view is
     * built.
     */
    private boolean expiredNewGift;
    /**
     * Sent inside the ToggleState event on a successful payment. When saved state exists, onCreate
     * restores it from STATE_NEED_GO_TRANSFER.
     */
    private boolean needGoTransfer;
    /**
     * When true, a successful payment also reports the AP00007 tracking event, both from
     * payCallback and from the MessageEvent handler.
     */
    private boolean fromPush;
    /**
     * Set only when a WeChat subscription request is sent. It decides which subscriptionType is
     * passed to SubscribeResultActivity.
     */
    private String productGroupType;
    /**
     * Set to true after a subscription contract is launched, in either branch of startSubscribe.
     * createOrder, SubscribeMessage and CloseMessage clear it, and the 100003 event and
     * cancelSubscribe both read it.
     */
    private boolean wechatSubscribing; // 是否在购买连续包月服务
    private boolean needScroll = false;

    /**
     * Raised by handler case 127 before the card is parsed. payCallback reports results to the
     * page and to tracking only while this is true.
     */
    private boolean paying = false;//是否正在支付
    /**
     * Filled from a successful order creation and echoed back in payResultCallBack. While it is
     * empty, the key is left out of that callback.
     */
    private String storeOrderId = "";//订单ID
    /**
     * Saved-state keys that onCreate reads. When saved state exists, these values override
     * whatever the setters put in place.
     */
    private static final String STATE_NEED_GO_TRANSFER = "state_need_go_transfer";
    private static final String STATE_IS_FROM_PUSH = "state_is_from_push";
    /**
     * 商品id
     */
    String productId;
    /**
     * 活动卡
     */
    ActiveCardEntity activeCard;
    /**
     * 优惠卷id
     */
    String couponId;

    /**
     * Called both from the close button's click listener and from onDismiss.
     */
    public interface DismissListener {
        void dismiss();
    }

    /**
     * 弹窗取消监听
     */
    DismissListener dismissListener;

    /**
     * AndroidJs receives this handler through setHandler in initWebView and posts its requests
     * here. Each case casts msg.obj to the type it expects. An object of another type would throw
     * ClassCastException, and a null Boolean in case 132 would throw NullPointerException when it
     * is unboxed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 消息码由AndroidJs发出
            switch (msg.what) {
                case 131:
                    // Only this case passes msg.obj as a plain Object, because openWebPage reads
                    // it through toString.
                    openWebPage(msg.obj);
                    break;
                case 122:
                    String params = (String) msg.obj;
                    openPageControl(params);
                    break;
                case 106:
                    dismiss();
                    break;
                case 142:
                    String photoParams = (String) msg.obj;
                    openPhotoBrowser(photoParams);
                    break;
                case 108:
                    String json = (String) msg.obj;
                    sendJsRequest(json);
                    break;
                case 132:
                    if ((boolean) msg.obj) {
                        // The page decides whether back presses and outside touches may cancel the
                        // dialog.
                        setCancelable(true);
                    } else {
                        setCancelable(false);

                    }
                    break;
                case 109:
                    String jsonStr = (String) msg.obj;
                    parseActiveCard(jsonStr);
                    break;
                case 127:
                    // This case differs from case 109 only in raising paying first. Only purchases
                    // that start here let payCallback report outcomes to the page.
                    paying = true;
                    parseActiveCard((String) msg.obj);
                    break;
                case 107:
                    // Cases 107 and 146 answer only a logged-in user. When no one is logged in,
                    // the page receives no reply.
                    if (AccountManager.getInstance().isLogin()) {
                        sendPhone();
                    }
                    break;
                case 135:
                    // Logs the user in first when needed, then sends initData to the page.
                    ensureLoginAndInit();
                    break;
                case 140:
                    sendUserMessage();
                    break;
                case 146:
                    if (AccountManager.getInstance().isLogin()) {
                        sendRegionCode();
                    }
                    break;
                case 149:
                    setHeaderHeight();
                    break;
            }
        }
    };

    private int orientation = 0;

    /**
     * Empty constructor used when the system recreates the fragment. The arguments are read later,
     * in onCreate.
     */
    public StoreWebViewBottomFragment() {
    }

    /**
     * Stores the arguments and parses them at once. needScroll is not stored here, so it falls
     * back to false. onCreate parses the same bundle again.
     */
    public StoreWebViewBottomFragment(String url, int from, String source, boolean showLoading, boolean expiredNewGift) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putInt(ARG_FROM, from);
        args.putString(ARG_SOURCE, source);
        args.putBoolean(ARG_SHOW_LOADING, showLoading);
        args.putBoolean(ARG_IS_EXPIRED_NEW_GIFT, expiredNewGift);
        setArguments(args);
        parseArguments();
        calcDialogWidth();
    }

    /**
     * Every newInstance overload delegates to createInstance. Values not given default to
     * showLoading true, expiredNewGift false and needScroll false.
     */
    public static StoreWebViewBottomFragment newInstance(String url, int from, String source) {
        return createInstance(false, url, from, source, true, false);
    }

    public static StoreWebViewBottomFragment newInstance(String url, int from, String source, boolean showLoading, boolean expiredNewGift) {
        return createInstance(false, url, from, source, showLoading, expiredNewGift);
    }

    public static StoreWebViewBottomFragment newInstance(boolean needScroll, String url, int from, String source) {
        return createInstance(needScroll, url, from, source, true, false);
    }

    /**
     * Builds only the arguments bundle. The fragment's fields stay at their defaults until
     * onCreate calls parseArguments.
     */
    public static StoreWebViewBottomFragment createInstance(boolean needScroll, String url, int from, String source, boolean showLoading, boolean expiredNewGift) {
        StoreWebViewBottomFragment fragment = new StoreWebViewBottomFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putInt(ARG_FROM, from);
        args.putString(ARG_SOURCE, source);
        args.putBoolean(ARG_SHOW_LOADING, showLoading);
        args.putBoolean(ARG_IS_EXPIRED_NEW_GIFT, expiredNewGift);
        args.putBoolean("arg_need_scroll", needScroll);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Example: on a 1080x2340 screen dialogWidth becomes 1080. Reported as 2340x1080 after
     * rotation, it is still 1080.
     */
    private void calcDialogWidth() {
        int screenWidth = DisplayUtil.getScreenWidth();
        int screenHeight = DisplayUtil.getScreenHeight();
        dialogWidth = screenWidth < screenHeight ? screenWidth : screenHeight;
    }

    /**
     * Called from both the argument constructor and onCreate. A missing bundle leaves every field
     * unchanged. A missing URL leaves url null, and initWebView then replaces it with the default
     * product list page.
     */
    private void parseArguments() {
        Bundle args = getArguments();
        if (args == null) return;
        url = args.getString(ARG_URL);
        // When ARG_FROM is absent, the current from value is kept.
        from = args.getInt(ARG_FROM, from);
        source = args.getString(ARG_SOURCE);
        showLoading = args.getBoolean(ARG_SHOW_LOADING, true);
        expiredNewGift = args.getBoolean(ARG_IS_EXPIRED_NEW_GIFT, false);
        needScroll = args.getBoolean(ARG_NEED_SCROLL, false);
    }

    /**
     * Called from onStart and onConfigurationChanged. It does nothing when the dialog, the window
     * or either screen dimension is missing. The first setLayout width is then replaced, because
     * the same attributes object is given a new width before setAttributes.
     */
    private void adjustLayout(Configuration config) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            float screenHeight = config.screenHeightDp;
            float screenWidth = config.screenWidthDp;
            if (screenWidth != 0.0f && screenHeight != 0.0f && window != null) {
                // Example: 360x780 dp gives a ratio of 2.17, which is above 1.5, so the full pixel
                // width is used. 780x360 dp gives 0.46, so half the width is used.
                boolean heightFirst = (screenHeight / screenWidth) > 1.5;
                int widthPx = (int) (getResources().getDisplayMetrics().widthPixels * (heightFirst ? 1.0f : 0.5f));
                window.setLayout(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT);
                WindowManager.LayoutParams lp = window.getAttributes();
                // In landscape the window becomes a square dialogWidth on each side, pinned to the
                // end edge and shifted 20 dp. In portrait it is dialogWidth wide, full height and
                // centred.
                if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    WzhLog.e("zqz", "横屏");
                    lp.width = dialogWidth;
                    lp.height = dialogWidth;
                    lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                    lp.x = DisplayUtil.dpToPx(20.0f);
                } else {
                    WzhLog.e("zqz", "竖屏");
                    lp.gravity = Gravity.CENTER;
                    lp.width = dialogWidth;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.x = 0;
                }
                dialog.getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * Schedules work only when the flag is set. The delayed task reads the flag again when it
     * runs. The panel is hidden by the rightButton click.
     */
    private void updateExpiredVisibility() {
        if (expiredNewGift) {
            expiredView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    expiredView.setVisibility(expiredNewGift ? View.VISIBLE : View.GONE);
                }
            }, 300);
        }
    }

    /**
     * Keeps the error view in place once a main-frame error has been seen since the last page
     * start. It also skips the call when the status view already reports status 0.
     */
    private void showContentIfReady() {
        if (!pageError && statusView.getViewStatus() != 0) {
            statusView.showContent();
            WzhLog.e("StoreWebViewBottomFragment", "show web content");
        }
    }

    /**
     * The login path reaches loadInitData as well, through the onLoginSuccess callback given to
     * UserSessionHelper.
     */
    private void ensureLoginAndInit() {
        if (AccountManager.getInstance().isLogin()) {
            loadInitData();
        } else {
            requestLogin();
        }
    }

    private void requestLogin() {
        UserSessionHelper sessionHelper = new UserSessionHelper();
        sessionHelper.checkLogin(getActivity(), this::onLoginSuccess);
    }

    private void onLoginSuccess() {
        loadInitData();
    }

    /**
     * Calls the JavaScript function named by method, passing the raw JSON text as an object
     * literal. Only JSON that has a code key is forwarded, and malformed JSON is logged and
     * dropped. Example: method cb with {"code":"000000"} loads javascript:cb({"code":"000000"}).
     */
    private void invokeJsAction(String method, String json) {
        try {
            JSONObject resp = new JSONObject(json);
            if (resp.has("code")) {
                resp.getString("code");
                String js = "javascript:" + method + "(" + json + ")";
                AppLogger.error("url", js);
                webView.loadUrl(js);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a pay result of 0 to the page. processCardOrder calls it in addition to its own
     * notifyPayResult(0).
     */
    private void resetPayResult() {
        notifyPayResult(0);
    }

    /**
     * Passes the session id to the page as one single-quoted string argument.
     */
    public void sendUserMessage() {
        String userMessage = AccountManager.getInstance().getmSid();
        String js = "javascript:getUserMessageFormApp('" + userMessage + "')";
        AppLogger.error("url", "javascript:getUserMessageFormApp");
        webView.loadUrl(js);
    }

    /**
     * Builds a JSON object holding two fixed ids and the current session id. The key order follows
     * HashMap and is not fixed. loadInitData wraps the result in single quotes.
     */
    private String buildLoginParams() {
        Map<String, String> params = new HashMap<>();
        params.put("bizId", "xftjapp");
        params.put("TjVipOrderFrom", "xftjapp");
        params.put("sessionId", AccountManager.getInstance().getmSid());
        return new Gson().toJson(params);
    }

    /**
     * In this file only the AndroidJs object is added to the WebView, and this method runs from
     * handler case 107.
     */
    @JavascriptInterface
    public void sendPhone() {
        String phoneNumber = AccountManager.getInstance().getmUserName();
        String js = "javascript:UserPhone('" + phoneNumber + "')";
        AppLogger.error("url", js);
        webView.loadUrl(js);
    }

    @JavascriptInterface
    public void sendRegionCode() {
        String regionCode = AccountManager.getInstance().getRegionCode();
        String js = "javascript:DiallingCode('" + regionCode + "')";
        AppLogger.error("url", js);
        webView.loadUrl(js);
    }

    public void onOperate() {
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Sends the activity's status bar height to the page as a quoted string. It is skipped once
     * the fragment is detached.
     */
    public void setHeaderHeight() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        // 调用H5的setHeaderHeight方法，并传递高度值
        String js = "javascript:setHeaderHeight('" + StatusBarUtils.getStatusBarHeight(activity) + "')";
        webView.loadUrl(js);
    }

    /**
     * Must be set before a payment finishes, because the success paths read it at that point.
     */
    public void setFromPush(boolean fromPush) {
        this.fromPush = fromPush;
    }

    public void setNeedGoTransfer(boolean needGoTransfer) {
        this.needGoTransfer = needGoTransfer;
    }

    /**
     * Sends -2 to the page only while a subscription is pending. The CloseMessage handler calls
     * this and then clears the flag.
     */
    public void cancelSubscribe() {
        if (wechatSubscribing) {
            notifyPayResult(-2);
        }
    }

    /**
     * Registers with EventBus here, and onDestroyView unregisters, so events reach the fragment
     * only while its view exists. The views must be looked up before initWebView, which uses
     * webView and statusView.
     */
    @Override
    public void initView() {
        orientation = getResources().getConfiguration().orientation;
        EventBus.getDefault().register(this);
        webView = contentView.findViewById(R.id.web_view);
        statusView = contentView.findViewById(R.id.status_view);
        statusView.setDarkMode(true);
        closeView = contentView.findViewById(R.id.iv_close);
        expiredView = contentView.findViewById(R.id.ll_expired);
        // Makes the WebView the screen height minus 140 dp when the screen is taller than that.
        // Example: 2340 px at density 3 gives 2340 - 420 = 1920 px. Any exception, such as a
        // detached activity or layout params that are not RelativeLayout, is swallowed and the
        // layout height is left as it was.
        try {
            DisplayMetrics display = new DisplayMetrics();
            Objects.requireNonNull(getActivity()).getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(display);
            int screenHeight = display.heightPixels;
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) webView.getLayoutParams();
            if (screenHeight > DisplayUtil.dpToPx(getActivity(), 140.0f)) {
                layoutParams.height = (screenHeight -
                        DisplayUtil.dpToPx(getActivity(), 140.0f));
                webView.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
        }

        findView(R.id.rightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expiredView.setVisibility(View.GONE);
            }
        });
        // dismissAllowingStateLoss lets the close work even after the state has been saved. The
        // listener is then called here and again from onDismiss.
        findView(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (dismissListener != null) {
                    dismissListener.dismiss();
                }
            }
        });
        initWebView();
        updateExpiredVisibility();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_store_web_view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustLayout(newConfig);
    }

    /**
     * Instances made by createInstance get their fields only here, because the empty constructor
     * parses nothing. Saved flags override the setter values only when the bundle holds them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
        calcDialogWidth();
        if (savedInstanceState != null) {
            needGoTransfer = savedInstanceState.getBoolean(STATE_NEED_GO_TRANSFER, needGoTransfer);
            fromPush = savedInstanceState.getBoolean(STATE_IS_FROM_PUSH, fromPush);
        }
    }

    @Override
    public void onDestroyView() {
        // Checks the registration first, because the view can be destroyed without initView having
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * Runs on every dismissal, including handler case 106 and cancellation by back press or
     * outside touch.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
        super.onDismiss(dialog);
    }

    /**
     * Any IntValue event reloads the page, whatever its value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntValue value) {
        if (webView != null) webView.reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MessageEvent msg) {
        // Code 100001 sends result 1 and code 100002 sends result 0 with a toast, each only when a
        // WebView exists. Code 100003 opens the subscription result screen, but only while a
        // subscription is pending.
        if (msg.getCode() == 100001) {
            if (webView != null) {
                notifyPayResult(1);
            }
            if (fromPush) {
                IDataUtils.reportSimpleEventWithModule(mContext, "AP00007", "AP0");
            }
        } else if (msg.getCode() == 100002) {
            if (webView != null) {
                notifyPayResult(0);
                ToastUtil.postShortCustomToast("支付失败");
            }
        } else if (msg.getCode() == 100003) {
            AppLogger.error("StoreWebViewBottomFragment", "wechat subscribe return, isSubSubscribe=" + wechatSubscribing+", productGroupType="+productGroupType);
            if (wechatSubscribing) {
                Intent intent = new Intent(getContext(), SubscribeResultActivity.class);
                // Example: a productGroupType of ENJOYCARD_GROUP gives enjoy_card. Null, empty or
                // any other value gives record_card.
                if(TextUtils.isEmpty(productGroupType)){
                    intent.putExtra("subscriptionType","record_card");
                }else{
                    if(productGroupType.equals("ENJOYCARD_GROUP")){
                        intent.putExtra("subscriptionType","enjoy_card");
                    }else{
                        intent.putExtra("subscriptionType","record_card");
                    }
                }
                startActivity(intent);
            }
        }
    }

    /**
     * Waits 300 ms, then calls the page's updateH5Status with an empty string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(H5StatusEvent e) {
        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:updateH5Status('')");
                }
            }, 300);
        }
    }

    /**
     * Clears the pending subscription without telling the page. The CloseMessage handler below
     * sends -2 before it clears the flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(SubscribeMessage msg) {
        wechatSubscribing = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CloseMessage msg) {
        cancelSubscribe();
        wechatSubscribing = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so the first sizing of a shown dialog happens here.
        adjustLayout(getResources().getConfiguration());
    }

    @Override
    public void afterContentSet() {
        super.afterContentSet();
        // onOperate is an empty hook in this class.
        onOperate();
    }

    /**
     * Tracks pageError across callbacks. onPageStarted clears it, main-frame errors set it, and
     * the commit and finish callbacks reveal the content only while it is still clear.
     */
    private class StoreWebViewClient extends WebViewClient {
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            showContentIfReady();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            showContentIfReady();
            if (!pageError && needScroll) {
                webView.scrollBy(0, 200);
            }
            // After every finished load, even one that failed, the page receives the source value
            // in appViewControllerInfo. Example: source home gives
            // appViewControllerInfo('{"source":"home"}').
            Map<String, String> params = new HashMap<>();
            params.put("source", source);
            String js = "javascript:appViewControllerInfo('" + new Gson().toJson(params) + "')";
            webView.loadUrl(js);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Removes the bridge before any page outside the known hosts starts loading. Nothing
            // in this class adds the bridge again after initWebView.
            if (!UrlHostChecker.isKnownUrl(url)) {
                view.removeJavascriptInterface("AndroidJs");
            }
            super.onPageStarted(view, url, favicon);
            pageError = false;
            if (showLoading) {
                statusView.showLoading("");
            }
        }

        /**
         * Only delegates to the base class. The request-based overload below is the one that marks
         * main-frame errors.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse
                errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // HTTP errors on sub-resources are ignored. Only the main document switches the view
            // to its error state.
            if (request.isForMainFrame()) {
                pageError = true;
                statusView.showError();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A tel: link is always consumed, even when no app can handle it. In that case the
            // failure is only logged.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppLogger.error("StoreWebViewBottomFragment", "no app for tel link", e);
                }
                return true;
            }

            if (url.startsWith("openapp.jdmobile://") || url.startsWith("tbopen://") || url.startsWith("tmall://") //1.淘宝，天猫
                    || url.startsWith("suning://")//2.苏宁
                    || url.startsWith("weixin://")//4.微信
            ) {
                // The listed app schemes open outside the WebView. When launching fails, the URL
                // falls through to the default handling.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    AppLogger.error("StoreWebViewBottomFragment", "error", e);
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame()) {
                pageError = true;
                statusView.showError();
            }
        }
    }

    /**
     * Package-private flag read by the client callbacks and cleared by the retry listener before
     * it reloads.
     */
    boolean pageError = false;

    /**
     * Settings and the user agent are applied before loadUrl, so the first request already carries
     * them. The bridge is added only when the initial URL belongs to a known host. LOAD_NO_CACHE
     * makes every load go to the network.
     */
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        AppLogger.error("-url-", "--" + settings.getUserAgentString());

        if (url == null) {
            url = "https://m.vendor.example/Associator/productList.html";
        }
        // The first page name the URL contains chooses the suffix. The Java text "\\" adds a
        // single backslash. The first three suffixes use fixed values, and the other branches
        // append the app version name from DeviceUtils.
        if (url.contains("Associator.html")) {
            settings.setUserAgentString(settings.getUserAgentString() + "\\" + "platform: android;\\appversion: XFTJ_APP 20190625;");
        } else if (url.contains("oneAnniversary.html")) {
            settings.setUserAgentString(settings.getUserAgentString() + "\\" + "platform: android;\\appversion: XFTJ_APP 20190906;");
        } else if (url.contains("mActivity.html")) {
            settings.setUserAgentString(settings.getUserAgentString() + "\\" + "platform: android;\\appversion: XFTJ_APP 20190926;");
        } else if (url.contains("memberCenter.html")) {
            settings.setUserAgentString(settings.getUserAgentString() + "\\" + "platform: android;\\appversion: XFTJ_APP20210316   " + DeviceUtils.getAppVersionName(getActivity()) + " ;");
        } else if (url.contains("monthlyCard.html")) {
            settings.setUserAgentString(settings.getUserAgentString() + "\\" + "platform: android;\\appversion: XFTJ_APP20211221  " + DeviceUtils.getAppVersionName(getActivity()) + " ;");
        } else {
            settings.setUserAgentString(settings.getUserAgentString() + "\\" + "platform: android;\\appversion: XFTJ_APP20210316   " + DeviceUtils.getAppVersionName(getActivity()) + " ;");
        }
        AppLogger.error("-url-", "--" + settings.getUserAgentString());
        webView.setWebViewClient(new StoreWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        // The handler given here is how every bridge call reaches handleMessage.
        androidJs = new AndroidJs(getActivity());
        androidJs.setHandler(handler);
        if (UrlHostChecker.isKnownUrl(url)) {
            webView.addJavascriptInterface(androidJs, "AndroidJs");
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("requestUrl", url);
        // Reports the requested URL to tracking before the page starts loading.
        IDataUtils.trackEventWithParams("H21", "H210005", params);

        try {
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry reloads only while a network connection exists. Otherwise the click does
                // nothing.
                if (NetworkUtils.isNetworkConnected()) {
                    pageError = false;
                    webView.reload();
                }
            }
        });
    }

    /**
     * Sends the login parameters as one single-quoted JSON string to the page's initData.
     */
    public void loadInitData() {
        String params = buildLoginParams();
        String js = "javascript:initData('" + params + "')";
        webView.loadUrl(js);
    }

    private void logoutAndShowError() {
        // from 2 and 3 hand the error to AccountLogoutHelper. Every other source shows a
        // toast, logs out and clears the login session.
        if (from == 2 || from == 3) {
            AccountLogoutHelper.getInstance().onAccountError("999997");
        } else {
            ToastUtil.postShortCustomToast(getString(R.string.data_error_try_again));
            AccountManager.getInstance().logout();
            LoginSession.getInstance().clearSession();
        }
    }

    /**
     * Copies type into param and posts the whole object through ApiClient. Example:
     * {"method":"cb","type":2,"param":{"a":1}} is sent as
     * {"method":"cb","type":2,"param":{"a":1,"type":2}}. The reply goes to javascript:cb(...),
     * except that codes 999997, 100001 and 100003 log the user out. A missing method or type
     * throws, and the request is dropped without a reply.
     */
    private void sendJsRequest(String params) {
        try {
            JSONObject args = new JSONObject(params);
            String method = args.getString("method");
            int type = args.getInt("type");
            if (args.has("param")) {
                JSONObject param = args.getJSONObject("param");
                param.put("type", type);
            }
            ApiClient.getInstance().parseAndPostJson(args.toString()).subscribe(new Consumer<ResponseData<Object>>() {
                @Override
                public void accept(ResponseData<Object> responseData) throws Exception {
                    if ("999997".equals(responseData.getCode()) || "100001".equals(responseData.getCode())
                            || "100003".equals(responseData.getCode())) {
                        logoutAndShowError();
                    } else {
                        invokeJsAction(method, new Gson().toJson(responseData));
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    AppLogger.debug("", "");
                }
            });

        } catch (Exception e) {
            return;
        }
    }

    /**
     * Hands the parsed PageControl to UserSessionHelper.startPage. It is ignored while the
     * fragment is detached.
     */
    private void openPageControl(String params) {
        JsonUtils<PageControl> jsonUtils = new JsonUtils<PageControl>();
        PageControl bean = jsonUtils.fromJson(PageControl.class, params);
        if (getActivity() != null) {
            UserSessionHelper.startPage(getActivity(), bean);
        }
    }

    /**
     * Opens the photo browser with a one-item list holding pictureUrl. A missing key only prints
     * the stack trace.
     */
    private void openPhotoBrowser(String json) {
        try {
            FragmentActivity activity = getActivity();
            if (activity == null) return;
            JSONObject jsonObject = new JSONObject(json.toString());
            String pictureUrl = jsonObject.getString("pictureUrl");
            ArrayList<String> photoUrls = new ArrayList<>();
            photoUrls.add(pictureUrl);
            Intent intent = new Intent(activity, PhotosBrowseActivity.class);
            intent.putExtra("PHOTOS_HAS_SELECTED", photoUrls);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: {"url":"a/b.html","title":"T"} opens the fixed base address followed by a/b.html,
     * titled T. Origin 1 chooses RecordWebActivity and every other origin chooses
     * SimpleWebActivity.
     */
    private void openWebPage(Object json) {
        try {
            JSONObject jsonObject = new JSONObject(json.toString());
            String urlTail = jsonObject.getString("url");
            String webUrl = "https://m.vendor.example/" + urlTail;
            String webTitle = jsonObject.getString("title");
            if (TextUtils.isEmpty(webUrl)) return;
            FragmentActivity activity = getActivity();
            if (activity == null) return;
            Intent intent;
            if (from == 1) {//由录音界面启动时使用RecordWebActivity
                intent = new Intent(activity, RecordWebActivity.class);
            } else {
                intent = new Intent(activity, SimpleWebActivity.class);
            }
            intent.putExtra("title", webTitle);
            intent.putExtra("weburl", webUrl);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The values used in this class are 1 for success, 0 for failure, -1 for a payment cancel and
     * -2 for a subscription cancel. Example: storeOrderId 88 with result 1 loads
     * payResultCallBack({"storeOrderId":"88","payResult":"1"}), though the key order may differ.
     */
    private void notifyPayResult(int payResult) {
        Map<String, String> payResultMap = new HashMap<>();
        if (!TextUtils.isEmpty(storeOrderId))
            payResultMap.put("storeOrderId", storeOrderId);
        payResultMap.put("payResult", "" + payResult);
        webView.loadUrl("javascript:payResultCallBack(" + new Gson().toJson(payResultMap) + ")");
        // Only a result of 1 posts OrderSuccessEvent. When from is 4, it also closes the
        // sheet.
        if (payResult == 1) {
            EventBus.getDefault().post(new OrderSuccessEvent());
            if (from == 4) {
                dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Status 1 is labelled success, 2 failure and any other value cancel. Pay type "3" picks the
     * first payment label and any other value picks the second. Any exception, such as a null
     * activeCard, skips the report.
     */
    private void reportPayStatus(int status) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("cardNum", String.valueOf(activeCard.getParam().getQuantity()));
            map.put("cardName", "转写畅享卡");
            map.put("payid", "3".equals(activeCard.getPayType()) ? "支付宝" : "微信");
            map.put("status", (1 == status) ? "成功" : (2 == status ? "失败" : "取消"));
            map.put("from", "充值卡商城");
            IDataUtils.trackEventWithParams("H08", "H080011", map);
        } catch (Exception e) {
        }
    }


    // 解析创建订单所需的参数
    private void parseActiveCard(String jsonStr) {
        // The parsed card replaces activeCard before the checks run. A null result sends result 0
        // to the page, reports a failure and shows a toast.
        ActiveCardEntity card = new Gson().fromJson(jsonStr, ActiveCardEntity.class);
        activeCard = card;
        try {
            if (activeCard != null) {
                couponId = activeCard.getParam().getCouponId();
                productId = activeCard.getParam().getProductId() + "";
                // couponId and productId must be set before createOrder, which reads both.
                onEmptyStep();
                createOrder();
            } else {
                notifyPayResult(0);
                reportPayStatus(2);
                ToastUtil.makeCustomToast("获取支付信息出错", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            notifyPayResult(0);
            reportPayStatus(2);
            ToastUtil.makeCustomToast("获取支付信息出错", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 空步骤
     */
    private void onEmptyStep() {

    }

    /**
     * Clears wechatSubscribing and builds
     * {"couponId":12,"products":[{"productId":5,"quantity":1}]}, leaving couponId out when it is
     * blank. The inner params object is the request body. Session codes log the user out, a
     * contract URL starts a subscription, any other parsed order goes to processCardOrder, and an
     * unparsed order or a network error shows a toast.
     */
    @SuppressLint("CheckResult")
    private void createOrder() {
        wechatSubscribing = false;
        JSONObject storeOrderDTO = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject obj = new JSONObject();
            // Integer.parseInt throws NumberFormatException, which this catch does not handle. It
            // reaches parseActiveCard's catch, which reports a failure.
            obj.put("productId", Integer.parseInt(productId));
            obj.put("quantity", activeCard.getParam().getQuantity());
            jsonArray.put(obj);
            if (!StringUtils2.isBlank(couponId)) {
                params.put("couponId", Integer.parseInt(couponId));//优惠券id
            }
            params.put("products", jsonArray);
            storeOrderDTO.put("storeOrderCreateInfoDTO", params);
        } catch (JSONException e) {
            AppLogger.error("TAG", e.getMessage());
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), params.toString());
        ApiClient.getInstance().postRequestBody(requestBody).subscribe(new Consumer<ResponseData<Object>>() {
            @Override
            public void accept(ResponseData<Object> responseData) throws Exception {
                if (responseData == null) {
                    return;
                }
                if ("999997".equals(responseData.getCode()) || "100001".equals(responseData.getCode())
                        || "100003".equals(responseData.getCode())) {
                    logoutAndShowError();
                } else {
                    CardOrderVo cardOrderVo = ResultParseHelper.parseCardOrder(new Gson().toJson(responseData));
                    if (cardOrderVo != null) {
                        if (cardOrderVo.getSubscriptionInfo() != null && !TextUtils.isEmpty(cardOrderVo.getSubscriptionInfo().getContract_web_url())) {
                            startSubscribe(cardOrderVo.getSubscriptionInfo());
                        } else {
                            processCardOrder(cardOrderVo);
                        }
                    } else {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A contract URL that contains alipay opens through ACTION_VIEW. Any other URL is sent to
     * WeChat as an open-business-webview request. wechatSubscribing is set only when that send
     * succeeds, or just before the alipay intent is launched.
     */
    private void startSubscribe(WebTradeSubscribeInfo info) {
        if (info == null) {
            ToastUtil.postShortCustomToast(getString(R.string.pay_fail));
            return;
        }
        String contractWebUrl = null;
        try {
            contractWebUrl = info.getContract_web_url();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(contractWebUrl)) {
            ToastUtil.postShortCustomToast(getString(R.string.pay_fail));
            return;
        }
        if (!contractWebUrl.contains("alipay")) {
            this.productGroupType = info.getProductGroupType();
            //不包含支付宝,使用微信订阅
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
            api.registerApp("YOUR_WECHAT_APP_ID");
            WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
            // The business type and the pre_entrustweb_id key are values the WeChat SDK request
            // expects.
            req.businessType = 12;
            HashMap<String, String> queryInfo = new HashMap<>();
            queryInfo.put("pre_entrustweb_id", info.getContract_web_url());
            req.queryInfo = queryInfo;
            boolean sendResult = api.sendReq(req);
            AppLogger.error("StoreWebViewBottomFragment", "wechat subscribe sendResult=" + sendResult+", productGroupType="+productGroupType);
            if (sendResult) {
                wechatSubscribing = true;
            } else {
                wechatSubscribing = false;
                ToastUtil.postShortCustomToast(getString(R.string.pay_fail));
            }
        } else {
            //支付宝
            try {
                // The flag is raised before startActivity, so it stays true when no app handles
                // the URL. The install dialog's cancel button sends result 0 to the page.
                wechatSubscribing = true;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(contractWebUrl));
                startActivity(intent);
            } catch (Exception e) {
                FragmentActivity activity = getActivity();
                if (activity == null) return;
                new TjDialog.Builder(activity).setMessageText("未检测到支付宝客户端，请安装后重试。").setLeftButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        notifyPayResult(0);
                    }
                }).setRightButtonText("立即安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        android.net.Uri uri = android.net.Uri.parse("https://d.alipay.com");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }).create().show();
            }
        }
    }

    /**
     * 生成订单
     */
    private void processCardOrder(CardOrderVo cardOrderVo) {
        if ("000000".equals(cardOrderVo.getRetCode())) {
            JSONObject jsonObject = new JSONObject();
            try {
                if (!TextUtils.isEmpty(couponId)) {
                    jsonObject.put("couponId", couponId);
                }
                jsonObject.put("price", activeCard.getParam().getFinalPrice());
                jsonObject.put("tradeType", activeCard.getPayType());
                storeOrderId = cardOrderVo.getId();
            } catch (JSONException e) {
                AppLogger.error("order", e.getMessage());
            }
            requestRecharge(cardOrderVo.getId(), jsonObject.toString());
        } else {
            notifyPayResult(0);
            reportPayStatus(2);
            if ("400011".equals(cardOrderVo.getRetCode())) {
                ToastUtil.makeCustomToast(cardOrderVo.getDesc(), Toast.LENGTH_SHORT).show();
            } else if ("500011".equals(cardOrderVo.getRetCode())) {
                resetPayResult();
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.card_num_max), Toast.LENGTH_SHORT).show();
            } else if ("500022".equals(cardOrderVo.getRetCode())) {//权益类商品达到上限
                resetPayResult();
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.interests_num_max), Toast.LENGTH_SHORT).show();
            } else {
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 确定支付
     */
    @SuppressLint("CheckResult")
    private void requestRecharge(String orderId, String jsonArray) {
        // An unparsed response ends without any callback to the page, and network errors are
        // ignored.
        ApiClient.getInstance().postJsonBody(orderId, jsonArray).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object responseData) throws Exception {
                RechargPayVo rechargPayVo = ResultParseHelper.parseRechargePay2(new Gson().toJson(responseData));
                if (rechargPayVo == null) {
                    return;
                }
                handlePayResult(rechargPayVo);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    private void handlePayResult(RechargPayVo payResult) {
        // Trade type "4" or "4.0" first requires WeChat to be installed. Without it, the page gets
        // result 0 and a failure is reported.
        if (!payResult.getRetCode().equals("000000")) {
            ToastUtil.makeCustomToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
            notifyPayResult(0);
            reportPayStatus(2);
            return;
        }

        if ("4".equals(payResult.getTradeType()) || "4.0".equals(payResult.getTradeType())) {
            if (getActivity() == null) {
                return;
            }
            IWXAPI api = WxApiHolder.getApi(ElsaviaTjApplication.getAppContext());
            if (!api.isWXAppInstalled()) {
                ToastUtil.makeCustomToast(getResources().getString(R.string.pay_wechat_error), Toast.LENGTH_SHORT).show();
                notifyPayResult(0);
                reportPayStatus(2);
                return;
            }
        }

        try {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            // PayLauncher gets tradeInfo and payCallback. An exception while launching reports a
            // failure and sends result 0.
            PayLauncher.startPay(activity, payResult.getTradeInfo(), payCallback);

        } catch (Exception e) {
            reportPayStatus(2);
            notifyPayResult(0);
            AppLogger.error("--alipay", "", e);
            ToastUtil.makeCustomToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every callback reports to the page and to tracking only while paying is true. The toasts and
     * logs in onPayError, onPayFailed and onCancel run regardless.
     */
    private PayListener payCallback = new PayListener() {
        // On success, ToggleState is posted carrying needGoTransfer, and notifyPayResult(1) also
        // posts OrderSuccessEvent.
        @Override
        public void onPaySuccess() {
            if (paying) {
                reportPayStatus(1);
                notifyPayResult(1);
                EventBus.getDefault().post(new ToggleState(needGoTransfer));
                if (fromPush) {
                    IDataUtils.reportSimpleEventWithModule(mContext, "AP00007", "AP0");
                }
            }
        }

        @Override
        public void onPayError() {
            if (paying) {
                reportPayStatus(2);
                notifyPayResult(0);
            }
            AppLogger.error("---", "onError pay");
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPayFailed() {
            if (paying) {
                reportPayStatus(2);
                notifyPayResult(0);
            }
            AppLogger.error("---", "onError pay");
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            // Status 3 is labelled as a cancel by reportPayStatus, and the page receives -1.
            if (paying) {
                reportPayStatus(3);
                notifyPayResult(-1);
            }
            AppLogger.error("---", "cancel pay");
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.cancel_pay), Toast.LENGTH_SHORT).show();
        }
    };
}
