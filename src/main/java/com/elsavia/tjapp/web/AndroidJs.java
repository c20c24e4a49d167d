/*
 * Exposes native actions to JavaScript in a WebView. Most methods do no work themselves: they turn
 * a call into a Message with a numeric what code, and sometimes the JS argument as obj, then pass
 * it to the Handler set through setHandler. Whoever owns that handler does the real work on its
 * Looper's thread. When no handler is set, those calls are silently dropped. A few methods act
 * directly instead: they return session JSON, post a logout event, report analytics, launch
 * intents from the top activity in ActivityStack, or pass a conference id to the listener.
 */
package com.elsavia.tjapp.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.event.SessionInVailEvent;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.JsonUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.iflytek.common.log.WzhLog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import log.AppLogger;
import certification.SharedPrefsUtil;

/**
 * WebView 中的JS交互
 */

public class AndroidJs {
    /**
     * Read only by memberShowAlert, to look up a shared preference for its log line.
     */
    private Context context;

    /**
     * Called directly from getConferenceID, so it runs on the JavaScript bridge thread and not on
     * the handler's thread.
     */
    ConferenceIdListener listener;

    public AndroidJs(Context context) {
        this.context = context;
    }

    /**
     * Null until setHandler is called; every handler-based bridge method checks it and does
     * nothing while it is null.
     */
    Handler handler;

    @JavascriptInterface
    public void GetUserPhone() {
        if (handler != null)
            handler.sendEmptyMessage(107);
    }

    @JavascriptInterface
    public void judgeVisitor() {
        AppLogger.error("联系客服", "----");
        if (handler != null) {
            Message message = Message.obtain();
            message.what = 118;
            handler.sendMessage(message);
        }
    }

    /**
     * A null methodName is dropped as well as a missing handler, so the receiver of code 108
     * always gets a non-null String in obj.
     */
    @JavascriptInterface
    public void HttpRequet(String methodName) {
        AppLogger.error("HttpRequet", "" + methodName);
        if (handler != null && methodName != null) {
            Message msg = Message.obtain();
            msg.what = 108;
            msg.obj = methodName;
            handler.sendMessage(msg);
        }
    }

    /**
     * The login check does not change the outcome: both branches send code 100.
     */
    @JavascriptInterface
    public void queryAppIsLogin() {
        if (AccountManager.getInstance().isLogin()) {
            if (handler != null) {
                handler.sendEmptyMessage(100);
            }
        } else {
            if (handler != null) {
                handler.sendEmptyMessage(100);
            }
        }
    }

    /**
     * Sends 100 when logged in and 101 otherwise, so the handler can tell the two cases apart.
     */
    @JavascriptInterface
    public void userSweepsTakes() {
        if (AccountManager.getInstance().isLogin()) {
            if (handler != null) {
                handler.sendEmptyMessage(100);
            }
        } else {
            if (handler != null) {
                handler.sendEmptyMessage(101);
            }
        }
    }

    @JavascriptInterface
    public void toShare() {
        if (handler != null) {
            handler.sendEmptyMessage(102);
        }
    }

    public interface ConferenceIdListener{
        void onConferenceId(String id);
    }

    /**
     * Returns synchronously to JavaScript a JSON object with the current session id and a fixed
     * bizId. If building or serialising the map throws, the caller gets an empty string instead of
     * JSON.
     */
    @JavascriptInterface
    public String getAccountInfo() {
        try {
            HashMap map = new HashMap<>();
            map.put("sessionId", AccountManager.getInstance().getmSid());
            map.put("bizId", "xftjapp");
            return JsonUtils.toJsonString(map);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Ignores data, and sends 128 whether or not the user is logged in.
     */
    @JavascriptInterface
    public void getInitData(String data) {
        if (AccountManager.getInstance().isLogin()) {
            if (handler != null) {
                handler.sendEmptyMessage(128);
            }
        } else {
            if (handler != null) {
                handler.sendEmptyMessage(128);
            }
        }
    }

    @JavascriptInterface
    public void getMeetingNumber(String methodName){
        AppLogger.error("getPrivacyCollectListData", "getPrivacyCollectListData -- "+methodName);
        if (handler != null) {
            Message msg = new Message();
            msg.what = 137;
            msg.obj = methodName;
            handler.sendMessage(msg);
        }
    }


    @JavascriptInterface
    public void syncInvoiceInfo(String methodName){
        AppLogger.error("syncInvoiceInfo", "syncInvoiceInfo -- "+methodName);
        if (handler != null) {
            Message msg = new Message();
            msg.what = 138;
            msg.obj = methodName;
            handler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void getPrivacyCollectListData(String methodName){
        AppLogger.error("getPrivacyCollectListData", "getPrivacyCollectListData -- "+methodName);
        if (handler != null) {
            Message msg = new Message();
            msg.what = 136;
            msg.obj = methodName;
            handler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void meetingRecordListMethod(){
        if (handler != null) {
            Message msg = new Message();
            msg.what = 139;
            handler.sendMessage(msg);
        }
    }


    @JavascriptInterface
    public void queryLoginState(){
        if (handler != null) {
            Message msg = new Message();
            msg.what = 140;
            handler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void openViewController(String methodName) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = 122;
            msg.obj = methodName;
            handler.sendMessage(msg);
        }
    }

    /**
     * Posts a SessionInVailEvent on the default EventBus instead of using the handler, so it works
     * even when no handler is set. Any exception from posting is swallowed.
     */
    @JavascriptInterface
    public void outLogin() {
        try {
            EventBus.getDefault().post(new SessionInVailEvent());
        } catch (Exception e) {
        }
    }

    /**
     * Only the exact string "1" sends code 119. Calling equals on the literal means a null
     * argument is simply false.
     */
    @JavascriptInterface
    public void showRedDot(String methodName) {
        if (handler != null && "1".equals(methodName)) {
            handler.sendEmptyMessage(119);
        }
    }

    @JavascriptInterface
    public void toLogin() {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 135;
            handler.sendMessage(message);
        }
    }


    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case. For example "yes", "1"
     * or null all send false, boxed as a Boolean in obj.
     */
    @JavascriptInterface
    public void webviewScroll(String isScroll) {
        boolean scroll = Boolean.parseBoolean(isScroll);
        WzhLog.e("zqz", isScroll);
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.obj = scroll;
            message.what = 132;
            handler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void serviceNotificationMethod(String serviceName){
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.obj = serviceName;
            message.what = 131;
            handler.sendMessage(message);
        }
    }


    @JavascriptInterface
    public void handleJumpToPage(String methodName) {
        AppLogger.error("AndroidJs", "handleJumpToPage"+methodName);
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 129;
            msg.obj = methodName;
            handler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void getCurrentTab(String methodName) {
        AppLogger.error("getCurrentTab", "" + methodName);
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 130;
            msg.obj = methodName;
            handler.sendMessage(msg);
        }
    }

    /**
     * Shares code 111 with goNewClass, so the handler cannot tell which of the two JS methods was
     * called.
     */
    @JavascriptInterface
    public void chooseShowAlert(String methodName) {
        AppLogger.error("chooseShowAlert value:", methodName);
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 111;
            msg.obj = methodName;
            handler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void toSubPage() {
        if (handler != null) {
            handler.sendEmptyMessage(120);
        }
    }


    @JavascriptInterface
    public void showHelpTools() {
        WzhLog.e("zqz", "showHelpTools");
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 147;
            handler.sendMessage(message);
        }
    }
    @JavascriptInterface
    public void hideHelpTools() {
        WzhLog.e("zqz", "hideHelpTools");
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 148;
            handler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void getHeaderHeight(){
        if(handler!=null){
            handler.sendEmptyMessage(149);
        }
    }

    @JavascriptInterface
    public void hideTitle(String methodName) {
        AppLogger.error("hideTitle", "isHide -- "+methodName);
        if (handler != null) {
            Message msg = new Message();
            msg.what = 134;
            msg.obj = methodName;
            handler.sendMessage(msg);
        }
    }
    /**
     * Null or empty names are dropped, so code 144 always carries a non-empty String.
     */
    @JavascriptInterface
    public void openClientFun(String methodName){
        AppLogger.debug("ZLL","openClientFun------------"+methodName);
        if(!TextUtils.isEmpty(methodName)&&handler!=null){
            Message message = Message.obtain();
            message.what=144;
            message.obj = methodName;
            handler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void updatePublicStatus(String status) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 126;
            msg.obj = status;
            handler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void hideShareBtn() {
        if (handler != null) {
            handler.sendEmptyMessage(125);
        }
    }

    @JavascriptInterface
    public void startWithLogin() {
        if (handler != null)
            handler.sendEmptyMessage(123);
    }

    /**
     * Returns true when the top activity's PackageManager knows the package. The
     * GET_UNINSTALLED_PACKAGES flag also matches packages that were uninstalled but kept their
     * data. A NameNotFoundException maps to false, and null or empty names return false without a
     * lookup.
     */
    public boolean checkPackage(String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            Activity activity = ActivityStack.getTopActivityRef().get();
            activity.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Chooses the URL by checking two shopping-app packages in order and using the first one that
     * is installed. The second app's URL has no goodsId in it. If neither app is present, an https
     * item URL is built; for example goodsId "123" ends in id=123. The VIEW intent starts from the
     * top activity with request code 2, so any result goes to that activity.
     */
    public void openShopApp(String goodsId) {
        String url;
        if (checkPackage("com.taobao.taobao")) {
            url = "taobao://item.taobao.com/item.htm?id=" + goodsId;
        } else if (checkPackage("com.tmall.wireless")) {
            url = "tmall://page.tm/shop?shopId=149726441";
        } else {
            url = "https://detail.tmall.com/item.htm?id=" + goodsId;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        ActivityStack.getTopActivityRef().get().startActivityForResult(intent, 2);
    }

    /**
     * Does exactly what toTaobao does: the app that opens depends on which packages are installed,
     * not on which method JavaScript called.
     */
    @JavascriptInterface
    public void toTmall(String goodsId) {
        AppLogger.error("--toTmall-", "---id" + goodsId);
        openShopApp(goodsId);
    }

    @JavascriptInterface
    public void toTaobao(String goodsId) {
        AppLogger.error("--toTaobao-", "---id" + goodsId);
        openShopApp(goodsId);
    }

    /**
     * Only logs the value; nothing is forwarded.
     */
    @JavascriptInterface
    public void getPaID(String paid) {
        AppLogger.error("-getPaID-", paid);
    }

    /**
     * Skips the handler and calls the listener synchronously, if one is set.
     */
    @JavascriptInterface
    public void getConferenceID(String id) {
        AppLogger.error("--getConferenceID-", "---id" + id);
        if (listener != null) {
            listener.onConferenceId(id);
        }
    }

    /**
     * Method names from JavaScript are case-sensitive, so this and goPurchaseVIP are separate
     * entry points. This one needs a non-null value and sends code 109.
     */
    @JavascriptInterface
    public void GoPurchaseVIP(String value) {
        AppLogger.error("-GoPurchaseVIP--", "--" + value);
        if (handler != null&&value!=null) {
            Message message = Message.obtain();
            message.what = 109;
            message.obj = value;
            handler.sendMessage(message);
        }
    }

    /**
     * Same checks as GoPurchaseVIP, but uses code 133.
     */
    @JavascriptInterface
    public void openAndroidVipPayment(String value) {
        AppLogger.error("-GoPurchaseVIP--", "--" + value);
        if (handler != null&&value!=null) {
            Message message = Message.obtain();
            message.what = 133;
            message.obj = value;
            handler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void goNewClass(String methodName) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 111;
            msg.obj = methodName;
            handler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void BuyPurchaseProduct(String value) {
        AppLogger.error("BuyPurchaseProduct:", "----" +value);
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 113;
            msg.obj = value;
            handler.sendMessage(msg);
        }
    }
    /**
     * Posts a Runnable rather than a coded message, so the toast shows on the handler's thread. A
     * handler is still required, even though no code is involved.
     */
    @JavascriptInterface
    public void showNativeToast(final String msg) {
        if(handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortTextToast(msg);
                }
            });
        }
    }

    @JavascriptInterface
    public void copyTicketCode(String value) {
        AppLogger.error("BuyPurchaseProduct:", "----" +value);
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 116;
            msg.obj = value;
            handler.sendMessage(msg);
        }
    }

    /**
     * The value argument is logged nowhere and not sent; the message carries only code 112.
     */
    @JavascriptInterface
    public void jumpToPurchaseCard(String value) {
        AppLogger.error("jumpToPurchaseCard:", "----" );
        if (handler != null) {
            handler.sendEmptyMessage(112);
        }
    }
    /**
     * Needs both a top-activity reference and a live activity, or it returns quietly. The intent
     * starts inside runOnUiThread, because bridge calls arrive off the UI thread. Failures from
     * startActivity, such as no app handling the URL, are swallowed, as are errors from the outer
     * lookup.
     */
    @JavascriptInterface
    public void openSystemBrowser(final String url) {
        try {
            if (ActivityStack.getTopActivityRef() == null) {
                return;
            }
            final Activity activity = ActivityStack.getTopActivityRef().get();
            if (activity != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                });
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void sessionIDError(){
        AppLogger.error("sessionIDError", "--");
        if (handler != null) {
            handler.sendEmptyMessage(103);
        }
    }

    @JavascriptInterface
    public void toMemberCenter(String value) {
        Message message = Message.obtain();
        if (handler != null) {
            message.what = 114;
            message.obj = value;
            handler.sendMessage(message);
        }
    }

    /**
     * The SHOW_ALERT preference, default "0", is read only for the log line. The forwarded message
     * holds just the JS argument.
     */
    @JavascriptInterface
    public void memberShowAlert(String methodName) {
        AppLogger.error("methodName:", methodName+"     SHOW_ALERT:"+SharedPrefsUtil.getStringWithDefault(context,"SHOW_ALERT","0"));
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 110;
            msg.obj = methodName;
            handler.sendMessage(msg);
        }
    }


    /**
     * Expects a JSON object with eventId, udmp and moduleId. getString throws when any of them is
     * missing, so a partial object reports nothing. For example
     * {"eventId":"E1","udmp":"x","moduleId":"M"} reports event E1 in module M with the map
     * {udmp=x}. Malformed JSON is ignored silently as well.
     */
    @JavascriptInterface
    public void iDataAppEvent(String params) {
        String key = "";
        String value = "";
        String moduleId = "";
        try {
            JSONObject jsonObj = new JSONObject(params);
            key = jsonObj.getString("eventId");
            value = jsonObj.getString("udmp");
            moduleId = jsonObj.getString("moduleId");

            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("udmp",value);
            IDataUtils.reportEventWithMapModule(key, paramMap,moduleId);


        } catch (Exception e) {

        }

    }

    /**
     * Sends the same code, 106, as backAction, so both JS names trigger one native back action.
     */
    @JavascriptInterface
    public void navigationBackAction() {
        if (handler != null) {
            handler.sendEmptyMessage(106);
        }
    }

    @JavascriptInterface
    public void backAction() {
        if (handler != null) {
            handler.sendEmptyMessage(106);
        }
    }

    /**
     * Sends 104 when logged in and 105 otherwise, so the handler can route guests elsewhere.
     */
    @JavascriptInterface
    public void goPurchaseVIP(){
        if (AccountManager.getInstance().isLogin()) {
            if (handler != null) {
                handler.sendEmptyMessage(104);
            }
        } else {
            if (handler != null) {
                handler.sendEmptyMessage(105);
            }
        }
    }


    @JavascriptInterface
    public void checkDialogResult(String methodName) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 121;
            msg.obj = methodName;
            handler.sendMessage(msg);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Must be called before JavaScript starts calling in; until then, handler-based calls are lost
     * and are not queued.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setListener(ConferenceIdListener listener) {
        this.listener = listener;
    }

    /**
     * Needs a non-empty JSON string with an "effect" key. A missing key or bad JSON throws and is
     * printed, and an empty effect sends nothing. For example {"effect":"dark"} sends code 143
     * with "dark" in obj.
     */
    @JavascriptInterface
    public void setStatusBarEffect(String value){
        if(handler!=null&&!TextUtils.isEmpty(value)){
            String effect = null;
            try {
                effect = new JSONObject(value).getString("effect");
                if(!TextUtils.isEmpty(effect)){
                    Message message = handler.obtainMessage();
                    message.what = 143;
                    message.obj = effect;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void setWebviewHeight(String variable){
        WzhLog.e("zqz",variable);
        if(handler!=null){
            Message message = handler.obtainMessage();
            message.what = 141;
            message.obj = variable;
            handler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void picturePreviewMethod(String variable){
        WzhLog.e("zqz",variable);
        if(handler!=null){
            Message message = handler.obtainMessage();
            message.what = 142;
            message.obj = variable;
            handler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void GetDiallingCode(){
        if(handler!=null){
            handler.sendEmptyMessage(146);
        }
    }

    /**
     * Forwards the raw value under code 127. The try block only wraps message sending, so any
     * exception there is swallowed.
     */
    @JavascriptInterface
    public void createH5Order(String value){
        WzhLog.e("zqz",value);
        try {
            if(handler!=null){
                Message msg = Message.obtain();
                msg.what = 127;
                msg.obj = value;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
        }
    }


}
