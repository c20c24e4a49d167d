/*
 * Runs a carrier one-key phone login through the Shanyan OneKeyLoginManager, with WeChat login
 * offered on the same authorization page. onCreate registers a WeChat-login broadcast receiver,
 * installs LoginHandler and initializes the SDK; on init success it prefetches the number, then
 * styles and opens the SDK's authorization page. A token from that page is posted to the server,
 * and the reply reaches finishedLogin through handler message 4, which starts WeChat binding,
 * saves the session and reports to the static listener, or shows a failure toast. Failures while
 * initializing, prefetching or opening the page send the user to normal login, while later
 * failures do so only when the configuration allows auto switching. The privacyChecked flag, fed
 * by the SDK's action listener, gates both the login button and WeChat login behind PrivacyDialog.
 */
package com.elsavia.ztapp.unified.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.ArrayMap;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.base.BaseDataBindingActivity;
import com.elsavia.ztapp.unified.common.utils.JsonUtils;
import com.elsavia.ztapp.unified.common.utils.LoginUiConfig;
import com.elsavia.ztapp.unified.common.utils.UnifiedLog;
import com.elsavia.ztapp.unified.common.utils.ui.PrivacyDialog;
import com.elsavia.ztapp.unified.ui.bindwx.WxBindActivity;

import app.login.ApiUrls;
import app.login.AppCodes;
import app.login.LoginNavigator;
import app.login.LoginSession;
import app.login.binding.BaseLayoutBinding;
import http.ApiClient;
import entity.LoginBizData;
import request.OneKeyLoginRequest;
import model.TaskList;
import app.agreement.WeChatManager;
import ui.common.ActivityNavigator;
import ui.common.ResourceUtil;
import ui.common.ToastUtil;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Uses tjztLoginConfigure, dialog, handler, post, isFastDDoubleClick and jump2NormalLogin from
 * BaseDataBindingActivity, none of which are declared in this class.
 */
public class OneKeyLoginActivity extends BaseDataBindingActivity<BaseLayoutBinding> {
    private static final String TAG = "OneKeyLoginActivity";

    /**
     * Mirrors the SDK checkbox; it starts false, so a first login tap shows the privacy dialog,
     * and it is written only inside runOnUiThread.
     */
    private boolean privacyChecked = false;

    private PrivacyDialog privacyDialog;

    /**
     * Static, so it is shared by every instance and outlives the activity; while it is null, no
     * result events are reported and normal login receives no tracker.
     */
    private static LoginNavigator.LoginFlowListener sLoginCallback;

    /**
     * Reached only from LoginHandler on message 4; result is null when the request failed, because
     * onError sends message 4 with no obj, or when the reply parses to null.
     */
    private void finishedLogin(TaskList result) {
        if (result == null) {
            showLoginDialog();
            if (!tjztLoginConfigure.isDisableAutoSwitch()) {
                onLoginFailed();  // 登录失败，弹 toast 并自动跳转普通登录
            }
        } else {
            if (result.isSuc()) { // 登录成功，保存session，返回上一层
                LoginBizData bizData = result.getBiz();
                // Comparing through Integer.valueOf(2).equals avoids unboxing, so a null bind
                // status falls through to saving the session instead of throwing.
                if (Integer.valueOf(2).equals(bizData.getBindStatus())) {
                    // 需要绑定微信
                    Intent intent = new Intent(OneKeyLoginActivity.this, WxBindActivity.class);
                    intent.putExtra("wxUserMark", bizData.getWxUserMark());
                    startActivity(intent);
                    this.closeActivity();
                } else {
                    // If the session cannot be stored, only a toast is shown and the activity
                    // stays open.
                    if (LoginSession.getInstance().setSession(bizData)) {
                        if (sLoginCallback != null) {
                            sLoginCallback.onError(JsonUtils.toJson(bizData));
                            setLoginCallback(sLoginCallback);
                            HashMap<String, String> map = new HashMap<>();
                            map.put(AppCodes.TYPE_KEY, WeChatManager.getInstance().getBizGroupIdSafe());
                            map.put(AppCodes.BIZ_GROUP_KEY, WeChatManager.getInstance().getBizGroupId());
                            // If user info is missing, the exception is swallowed, and the event
                            // still fires with whichever keys were put before the failure.
                            try {
                                map.put("id", "" + bizData.getUserInfo().getUserId());
                                map.put("isreg", (bizData.getIsReg() == 1) ? "是" : "否");
                            } catch (Exception ignore) {

                            }
                            sLoginCallback.onResult(AppCodes.APP_TYPE, AppCodes.CODE_00012, map);
                        }
                        // Closes once the session is saved, whether or not a listener is
                        // registered.
                        this.closeActivity();
                    } else {
                        ToastUtil.showLoginFailedToast().show();
                    }
                }
            } else {  // 登录失败，弹 toast
                ToastUtil.showLoginFailedToast().show();
            }
        }
    }

    /**
     * The toast is posted to the UI thread because this method is also called from SDK listener
     * callbacks, but the navigation to normal login runs on the caller's thread.
     */
    private void onLoginFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showCustomToast(ResourceUtil.getString(R.string.unified_toast_login_failed_auto_change),
                        Toast.LENGTH_SHORT, WeChatManager.getInstance().getAppContext().getResources().getDimension(R.dimen.unified_login_failed_auto_change_offset)).show();
            }
        });
        jump2NormalLogin();
    }

    public static LoginNavigator.LoginFlowListener getLoginCallback() {
        return sLoginCallback;
    }

    /**
     * Message 2 is not matched by LoginHandler's switch, so only the LoadingHandler base can act
     * on it; the failure toast is shown either way.
     */
    private void showLoginDialog() {
        this.handler.sendEmptyMessage(2);

        ToastUtil.showLoginFailedToast().show();
    }

    /**
     * Message 1 is sent for any broadcast delivered here, before the action is checked, and the
     * activity closes only on wx_login_action.
     */
    private BroadcastReceiver wxLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
            UnifiedLog.logDebug(TAG, "微信登录 result: " + "接收到通知");
            if ("wx_login_action".equals(intent.getAction())) {
                closeActivity();
            }
        }
    };

    private void registerWxLoginReceiver() {
        UnifiedLog.logDebug(TAG, "微信登录 result: " + "注册了");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wx_login_action");
        // From API 26 the flags overload is used, and RECEIVER_EXPORTED lets broadcasts from other
        // apps reach this receiver too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(wxLoginReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(wxLoginReceiver, intentFilter);
        }
    }

    /**
     * Both outcomes send message 4 so that finishedLogin runs on the handler's thread rather than
     * the HTTP callback's; an error carries no obj, which finishedLogin treats as a failed login.
     */
    private void postOneKeyToken(OneKeyLoginRequest loginRequest) {
        post(ApiUrls.getInstance().oneKeyLoginUrl, loginRequest.toJsonString(), new ApiClient.HttpCallback() {
            @Override
            public void onError(String info) {
                UnifiedLog.logDebug(TAG, "请求失败，返回：" + info);
                OneKeyLoginActivity.this.handler.sendEmptyMessage(4);
            }

            @Override
            public void onSuccess(String result) {
                UnifiedLog.logDebug(TAG, "请求url" + ApiUrls.getInstance().oneKeyLoginUrl);
                UnifiedLog.logDebug(TAG, "请求成功");
                TaskList taskList = JsonUtils.fromJson(result, TaskList.class);
                Message message = new Message();
                message.what = 4;
                message.obj = taskList;
                OneKeyLoginActivity.this.handler.sendMessage(message);
            }
        });
    }

    /**
     * Static setter, so the value applies to any instance created later, as well as to the current
     * one.
     */
    public static void setLoginCallback(LoginNavigator.LoginFlowListener loginCallback) {
        OneKeyLoginActivity.sLoginCallback = loginCallback;
    }

    /**
     * Calls the base handler first so that it still processes its own codes, and then handles only
     * code 4 itself.
     */
    @SuppressLint("HandlerLeak")
    private class LoginHandler extends LoadingHandler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:  // 一键登录请求结束
                    OneKeyLoginActivity.this.finishedLogin((TaskList) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before the SDK starts, and handler is assigned before
        // initOneKeySdk because SDK and HTTP callbacks post to it.
        registerWxLoginReceiver();
        handler = new LoginHandler();
        initOneKeySdk();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, so any exception here is
        // ignored.
        try {
            unregisterReceiver(wxLoginReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Closes the SDK's authorization page as well as this activity, then applies a fade
     * transition.
     */
    @Override
    public void closeActivity() {
        OneKeyLoginManager.getInstance().finishAuthActivity();
        finish();
        ActivityNavigator.finishWithFade(this);
    }

    @Override
    public int getLayout() {
        return R.layout.unified_activity_one_key_login;
    }

    @Override
    protected void onResume() {  // 已登录则直接关闭
        // Returning to this screen with an existing session closes it before the SDK page is used
        // again.
        if (LoginSession.getInstance().isLoggedIn()) {
            this.closeActivity();
        }
        super.onResume();
    }

    /**
     * Reads ActivityThread.mActivities by reflection and returns the activity of the first record
     * whose paused field is false, in the map's iteration order; it returns null when none is
     * unpaused or any reflective step throws.
     */
    public Activity getCurrentActivity() {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            ArrayMap activities = (ArrayMap) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    return activity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Without a configuration, nothing is initialized and the user is sent to normal login with
     * the failure toast.
     */
    public void initOneKeySdk() {

        if (tjztLoginConfigure != null) {
            String appId = tjztLoginConfigure.getOneKeyAppId();

            // 显示加载框
            try {
                // The loading dialog is shown only if it exists and is not already visible, and
                // any exception from showing it is ignored.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            } catch (Exception exception) {
            }

            OneKeyLoginManager.getInstance().init(WeChatManager.getInstance().getAppContext(), appId, new InitListener() {

                @Override
                public void getInitStatus(int code, String result) {  // 判断初始化是否成功
                    // On init failure the loading dialog is dismissed and onLoginFailed shows the
                    // toast and switches to normal login.
                    if (code != 1022) {  // 初始化失败
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        onLoginFailed();
                        return;
                    } else {  // 初始化成功，预取号
                        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                            @Override
                            public void getPhoneInfoStatus(int code, String result) {  // 预取号结果
                                // On prefetch failure the user goes to normal login directly, with
                                // no failure toast, unlike an init failure.
                                if (code != (1022)) {
                                    try {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    } catch (Exception ignore) {

                                    }
                                    jump2NormalLogin();
                                    return;
                                } else {
                                    // 预取号成功，拉起授权页
                                    startOneKeyAuth();
                                }
                            }
                        });
                    }
                }
            });
        } else {
            onLoginFailed();
        }
    }

    /**
     * The theme config has to be set before openLoginAuth, because it supplies the other-login,
     * WeChat and close actions that the page uses.
     */
    private void startOneKeyAuth() {
        Log.d("showOneKeyUi", "----------data = " + OneKeyLoginManager.getInstance().getOperatorInfo(getApplicationContext()));
        // Captured here so the login listener can send the same app id along with the token.
        final String appId = tjztLoginConfigure.getOneKeyAppId();
        // 设置授权页面样式
        OneKeyLoginManager.getInstance().setAuthThemeConfig(LoginUiConfig.buildUiConfig(getApplicationContext(), new LoginUiConfig.LoginActionListener() {

            @Override
            public void onOtherLogin() {
                // 使用其他登录方式的回调
                if (sLoginCallback != null) {
                    // Reports CODE_00001 with the group keys to the listener before switching, and
                    // the switch happens even when no listener is set.
                    HashMap<String, String> map = new HashMap<>();
                    map.put(AppCodes.TYPE_KEY, WeChatManager.getInstance().getBizGroupIdSafe());
                    map.put(AppCodes.BIZ_GROUP_KEY, WeChatManager.getInstance().getBizGroupId());
                    sLoginCallback.onResult(AppCodes.APP_TYPE, AppCodes.CODE_00001, map);
                }
                jump2NormalLogin();
            }

            @Override
            public void onWechatLogin() {
                // WeChat login goes through the same privacy gate as the login button.
                confirmPrivacy();
            }

            @Override
            public void onCloseClick() {
                // A rapid second tap is ignored, so closeActivity is not run twice.
                if (OneKeyLoginActivity.this.isFastDDoubleClick()) {
                    return;
                }
                closeActivity();  // 点击“X”关闭登录页面
            }
        }));

        // 唤起授权页
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                // 拉起授权页回调，1000 为拉起成功
                UnifiedLog.logDebug(TAG, "闪验调起授权页, code: " + code + ", result: " + result);
                // The loading dialog is dismissed for every code; only codes other than 1000
                // trigger the toast and the switch to normal login.
                dialog.dismiss();
                if (code != (1000)) {
                    onLoginFailed();
                }
            }
        }, new OneKeyLoginListener() {

            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                UnifiedLog.logDebug(TAG, "闪验授权状态, code: " + code + (code == 1000 ? "" : ", result: " + result));
                //一键登录成功回调
                if (code == 1000) {
                    // The SDK result is JSON, and its token field is paired with the app id and
                    // posted to the server for verification.
                    JSONObject jsonObject = JSON.parseObject(result);
                    // 获取一键登录token，传至服务端进行认证
                    String loginToken = (String) jsonObject.get("token");
                    OneKeyLoginRequest loginRequest = new OneKeyLoginRequest();
                    loginRequest.setToken(loginToken);
                    loginRequest.setAppId(appId);
                    postOneKeyToken(loginRequest);
                } else if (code == 1011) {
                    // For code 1011 the activity closes unless the configuration keeps it open.
                    if (!tjztLoginConfigure.isKeepOnAuthCancel()) {
                        // 是否需要直接关闭登录页面
                        closeActivity();
                    }
                } else {
                    // Any other code switches to normal login, unless auto switching is disabled;
                    // in that case only message 2 and the failure toast follow.
                    if (!tjztLoginConfigure.isDisableAutoSwitch()) {
                        OneKeyLoginActivity.this.onLoginFailed();
                    } else {
                        showLoginDialog();
                    }
                }

            }
        });

        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {

            @Override
            public void ActionListner(int action, int code, String result) {
                switch (action) {
                    case 2:
                        // 隐私协议勾选状态变化，1 为选中
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (code == 1) {
                                    privacyChecked = true;
                                } else {
                                    privacyChecked = false;
                                }
                            }
                        });
                        break;
                    case 3:
                        // 点击一键登录
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is shown in mode 1 only while unticked, so agreeing
                                // in it replays the login click; when the box is ticked, nothing
                                // is done here.
                                if (!privacyChecked) {
                                    showPrivacyDialog(1);
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void showPrivacyDialog(int mode) {
        // Returns early if a dialog is already visible, so repeated taps do not stack dialogs.
        if (privacyDialog != null && privacyDialog.isShowing()) {
            // 已经显示隐私协议窗口了，直接返回
            return;
        }
        privacyDialog = null;
        // Attached to the currently resumed activity, which can be the SDK's authorization page
        // instead of this one; the mode goes both to the dialog and to its callback.
        privacyDialog = new PrivacyDialog(getCurrentActivity(), R.style.UN_TjDialog, mode);
        privacyDialog.setListener(new PrivacyDialogCallback(this, mode));
        privacyDialog.show();
    }

    /**
     * Package-private so AutoAgreeRunnable can call it again after the user agrees; a rapid repeat
     * call returns without doing anything.
     */
    final void confirmPrivacy() {
        if (isFastDDoubleClick()) {
            return;
        }
        if (!privacyChecked) {  // 若未勾选同意，则弹出隐私协议窗口
            // Mode 0 means that agreeing in the dialog ticks the box and re-enters this method.
            showPrivacyDialog(0);
        } else {  // 若勾选同意，直接拉起微信登录
            WeChatManager.getInstance().sendWeChatLogin();
        }
    }

    @Override
    protected void jump2NormalLogin() {
        if (sLoginCallback != null) {
            // Hands the listener to normal login before the base class navigates, so events keep
            // being reported there.
            NormalLoginNewActivity.setEventTracker(sLoginCallback);
        }
        super.jump2NormalLogin();
    }
}
