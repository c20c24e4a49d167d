/*
 * Handles the WeChat auth callback. onCreate passes the launch intent to the WeChat API, which
 * calls back into onResp. On success, the auth code is posted to the login endpoint through the
 * base post helper. The parsed result, or null on error, goes as message 4 to WxLoginHandler,
 * which calls finishedLogin on the handler's looper. finishedLogin either opens WxBindActivity or
 * stores the session and gives the result to the active login callback. auth_code links the
 * request to that later handling.
 */
package com.elsavia.ztapp.unified.common.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.utils.JsonUtils;
import com.elsavia.ztapp.unified.common.utils.UnifiedLog;
import com.elsavia.ztapp.unified.ui.bindwx.WxBindActivity;
import com.elsavia.ztapp.unified.ui.login.NormalLoginNewActivity;
import com.elsavia.ztapp.unified.ui.login.OneKeyLoginActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.agreement.WeChatManager;
import app.login.binding.BaseSimpleBinding;
import ui.common.ResourceUtil;
import ui.common.ToastUtil;
import http.ApiClient;
import entity.LoginBizData;
import request.WxAuthRequest;
import model.TaskList;
import app.login.ApiUrls;
import app.login.LoginSession;

/**
 * <p>
 * 微信登录页面
 */
public abstract class BaseWXEntryActivity extends BaseDataBindingActivity<BaseSimpleBinding> implements IWXAPIEventHandler {

    private static final String TAG = "BaseWXEntryActivity";

    /**
     * This private field hides the base class's handler. The base post helper still sends messages
     * 1 and 2 to the base LoadingHandler, while message 4 goes only to this one.
     */
    private Handler handler = new WxLoginHandler();

    /**
     * Set in requestWxLogin before the request is sent, and read in finishedLogin; empty until the
     * first successful auth.
     */
    private String auth_code="";

    /**
     * Extra key for the WeChat user mark passed to WxBindActivity.
     */
    public static final String INTENT_KEY_WX_USER_MARK="wxUserMark";

    @Override
    public int getLayout() {
        return R.layout.unified_activity_wxentry;
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unified_activity_wxentry);
        Log.e(TAG, "onCreate");
        // WeChatManager is initialised before use. The intent is handled only when the API is
        // registered; otherwise onResp is never called and this activity stays open.
        WeChatManager.init(getApplication());
        if(WeChatManager.getInstance() != null && WeChatManager.getInstance().isRegistered()){
            WeChatManager.getInstance().getWxApi().handleIntent(getIntent(), this);
        }
    }

    @SuppressLint("HandlerLeak")
    private class WxLoginHandler extends LoadingHandler {
        private WxLoginHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            // The base handler still handles codes 1 and 2 before message 4 is checked.
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    finishedLogin((TaskList) msg.obj);
                    break;
            }
        }
    }

    /**
     * A null task means the request failed; the toast is shown and the activity closes. A successful task either
     * opens binding (bind status 2) or stores the session. Every non-null path ends in
     * closeActivity.
     */
    private void finishedLogin(TaskList task) {
        // A null task comes from requestWxLogin's onError, which sends message 4 with no object.
        if (null == task) {
            ToastUtil.showLoginFailedToast().show();
            closeActivity();
            return;
        } else {
            if (task.isSuc()) {
                LoginBizData bizData = task.getBiz();
                // Integer.valueOf(2).equals treats a null bind status as "not 2" without unboxing
                // it.
                if (Integer.valueOf(2).equals(bizData.getBindStatus())) {
                    //没有绑定过本服务账户
                    Intent intent = new Intent(this, WxBindActivity.class);
                    intent.putExtra("auth_code", auth_code);
                    String wxUserMark = bizData.getWxUserMark();
                    // NormalLoginNewActivity's tracker is preferred over OneKeyLoginActivity's
                    // callback; if both are null, no callback is set.
                    if(NormalLoginNewActivity.getEventTracker() != null){
                        WxBindActivity.setLoginCallback(NormalLoginNewActivity.getEventTracker());
                    } else if (OneKeyLoginActivity.getLoginCallback() != null) {
                        WxBindActivity.setLoginCallback(OneKeyLoginActivity.getLoginCallback());
                    }
                    intent.putExtra(INTENT_KEY_WX_USER_MARK, wxUserMark);
                    startActivity(intent);
                }else {
                    Intent intent=new Intent("wx_login_action");
                    intent.putExtra("wx_login_entity", "ce");
                    sendBroadcast(intent);
                    WeChatManager.getInstance().getCurrentConfig();

                    // setSession's result decides the outcome: false shows the failure toast, and
                    // true finishes this page and the one-key auth page.
                    boolean flag = LoginSession.getInstance().setSession(bizData);
                    if(NormalLoginNewActivity.getEventTracker() != null){
                        NormalLoginNewActivity.getEventTracker().setBizData(JsonUtils.toJson(bizData));
                        NormalLoginNewActivity.getEventTracker().setAuthCode(auth_code);
                    } else if (OneKeyLoginActivity.getLoginCallback() != null) {
                        OneKeyLoginActivity.getLoginCallback().setBizData(JsonUtils.toJson(bizData));
                        OneKeyLoginActivity.getLoginCallback().setAuthCode(auth_code);
                    }
                    if (!flag) {
                        ToastUtil.showLoginFailedToast().show();
                    } else {
                        //关闭当前界面
                        finish();
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                    }
                }
            } else {
                ToastUtil.showLoginFailedToast().show();
            }
        }
        // Reached after every non-null branch, including the successful one that has already
        // called finish().
        closeActivity();
    }

    @Override
    public void onReq(BaseReq req) {
        UnifiedLog.logDebug(TAG, "微信请求:" + req);
    }

    //登录结果处理
    @Override
    public void onResp(BaseResp resp) {
        // Only SendAuth responses are handled; other response types are ignored and leave the
        // activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            UnifiedLog.logDebug(TAG, "微信响应:" + resp.errCode);
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_UNSUPPORT://不支持
                    closeActivity();
                    ToastUtil.showToast(ResourceUtil.getString(R.string.unified_toast_aware_failed_wechat)).show();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED://权限被拒绝
                case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                    closeActivity();
                    break;
                case BaseResp.ErrCode.ERR_OK://用户同意
                    // The cast holds because the type was checked as COMMAND_SENDAUTH above.
                    SendAuth.Resp wechatResp = (SendAuth.Resp) resp;
                    WxAuthRequest wxAuthRequest = new WxAuthRequest();
                    wxAuthRequest.setAuthCode(wechatResp.code);
                    requestWxLogin(wxAuthRequest);
                    break;
                default:
                    closeActivity();
                    break;
            }
        }
    }


    /**
     * 微信登录
     */
    private void requestWxLogin(WxAuthRequest wxAuth) {
        final String url = ApiUrls.getInstance().wxLoginUrl;
        // Saved before the request, so finishedLogin can forward the same code to the binding
        // screen or the login callback.
        auth_code = wxAuth.getAuthCode();
        post(url, wxAuth.toJsonString(), new ApiClient.HttpCallback() {
            @Override
            public void onError(String msg) {
                UnifiedLog.logDebug(TAG, "微信登录 error: " + msg);
                // An empty message 4 has a null obj, so finishedLogin takes its failure path.
                handler.sendEmptyMessage(4);
            }

            @Override
            public void onSuccess(String msg) {
                UnifiedLog.logDebug(TAG, "微信登录 result received");
                Message message = new Message();
                message.what = 4;
                // The parsed TaskList is passed through the handler, so finishedLogin runs on the
                // handler's looper.
                message.obj =  JsonUtils.fromJson(msg, TaskList.class);
                handler.sendMessage(message);
            }
        });
    }

}
