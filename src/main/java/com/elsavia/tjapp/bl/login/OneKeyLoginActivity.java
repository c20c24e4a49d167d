/*
 * Runs a one-key phone-number login. onCreate reads the caller's extras, registers on the event
 * bus and asks for the phone-state permission, and the permission callbacks configure and open the
 * SDK's authorization page. When the SDK reports code 1000, its JSON payload is parsed and posted
 * to the account service. A successful reply is handled on mHandler, where the session is saved,
 * the push alias is rebound, events and statistics are sent and a result code is chosen. Most
 * failures fall back to LoginActivity, and the activity closes the auth page and finishes once
 * login handling ends, LoginActivity returns or an IOneKeyLoginEntity event arrives.
 */
package com.elsavia.tjapp.bl.login;

import app.callback3.OperationResult;
import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.elsavia.msc.business.Config.DeviceConfig;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.bl.lone.entity.EnterFromUrlEvent;
import com.elsavia.tjapp.bl.lone.entity.LoginSucessEvent;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.customui.CustomDialog;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.OneLoginEntity;
import com.elsavia.tjapp.entity.request.RegisterLoginedEvent;
import com.elsavia.tjapp.entity.response.IOneKeyLoginEntity;
import com.elsavia.tjapp.entity.response.OneKeyLoginResponseEntity;
import com.elsavia.tjapp.net.JsonParser;
import com.elsavia.tjapp.net.base.RequestCallback;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.OneKeyLoginUiConfig;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.encrypt.Md5Utils;
import com.elsavia.tjapp.utils.log.LogUtils;
import com.elsavia.tjapp.utils.setting.SettingManager;
import com.elsavia.tjapp.utils.text.StringUtils;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each use checks for null first: the SDK callbacks cancel it, and onStop and onDestroy
     * dismiss it.
     */
    private CustomDialog loadingDialog;

    /**
     * Set together with loginState only in handleOneKeyResult: it takes the current millis, and
     * loginState becomes 1 for code 1000 or 0 otherwise.
     */
    private long startTime;

    private int loginState;

    private String type = "zhangsan";
    private boolean isNew = false;
    private Intent loginIntent = null;
    private String fromType;
    /**
     * Comes from the reqResultCode extra, or stays -1 when that extra is absent. It drives the
     * result mapping in handleLoginResponse and is the request code for the LoginActivity and
     * NewMainActivity launches. onActivityResult also compares LoginActivity's result against it.
     */
    private int resultCode = -1; //返回码

    /**
     * onMessage shows the failure toast only for this message id.
     */
    private final int failMessageWhat = 100;
    /**
     * md5 and pushAgent are fields so the nested alias callbacks in resetPushAlias can reach them.
     */
    private String md5;
    private PushAgent pushAgent;
    /**
     * Read from the intent_type_from_operation extra and forwarded in every RegisterLoginedEvent.
     */
    boolean fromOperation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            loginIntent = getIntent();
            // Extras are read only when present, so resultCode, fromType and fromOperation
            // otherwise keep -1, null and false.
            if (loginIntent.hasExtra("reqResultCode")) {
                resultCode = getIntent().getIntExtra("reqResultCode", -1);
            }
            if (loginIntent.hasExtra("fromType")) {
                fromType = getIntent().getStringExtra("fromType");
            }
            fromOperation = getIntent().getBooleanExtra("intent_type_from_operation", false);
        }
        // Registration must come before any event can arrive for Event(IOneKeyLoginEntity);
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        // The rest of the flow starts from the permission callbacks; nothing else in onCreate
        // opens the auth page.
        requestPhonePermission();
    }

    private void handleLoginResponse(OneKeyLoginResponseEntity entity) {
        // The work is posted to mHandler, so it runs on that handler's looper rather than inside
        // the request callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String tokenId = entity.getSessionId();
                OneKeyLoginResponseEntity.UserInfoBean info = entity.getUserInfo();
                if (info != null) {
                    String telephone = info.getPhone();
                    //get user id of number format
                    long userId = info.getUserId();
                    // A missing session id or phone returns before any setResult or finish, so the
                    // activity stays open.
                    if (StringUtils.isEmpty(tokenId) || StringUtils.isEmpty(telephone)) {
                        return;
                    }
                    HashMap<String, String> reportMap = new HashMap<>();
                    reportMap.put("type", fromType);
                    reportMap.put("isreg", entity.getIsReg() + "");//是否为注册用户
                    IDataUtils.reportEvent("H080008", "H08", reportMap);
                    //存储用户id和手机号
                    AccountManager.getInstance().saveUserInfo(String.valueOf(userId), tokenId, telephone);
                    resetPushAlias();
                    // The SMS limit is cleared both in memory and in the persisted settings.
                    AppConfig.smsLimitTime = 0;
                    SettingManager.getInstance().setSetting("sms_limit", 0L);
                    // isReg is compared as text, so whatever type getIsReg returns, only a textual
                    // value of 1 takes the new-user branch.
                    if ("1".equalsIgnoreCase(entity.getIsReg() + "")) {
                        EventBus.getDefault().F(new RegisterLoginedEvent(true, fromOperation));
                        requestNotice();
                        String popValue = SettingManager.getInstance().getString("is_pop_operation_tips");
                        // The user id is appended to the stored string with no separator; for
                        // example, a stored 7 and user id 42 give 742.
                        popValue += userId;
                        SettingManager.getInstance().setSetting("is_pop_operation_tips", popValue);
                        isNew = true;
                        reportRegisterStatistics();
                    } else {
                        EventBus.getDefault().F(new RegisterLoginedEvent(false, fromOperation));
                    }
                }
                // Maps the caller's request code to this activity's result: -1 becomes 1003, and
                // 1001 is echoed. 1006 or 1007 become 1000 only for a new user; an existing user
                // with 1006 falls to the last branch and gets 1006. 168 posts EnterFromUrlEvent
                // without setting a result, and any other code is echoed, with 103 also posting
                // LoginSucessEvent.
                if (resultCode == -1) {
                    OneKeyLoginActivity.this.setResult(1003);
                } else if (resultCode == 1001) {
                    setResult(resultCode);
                } else if ((resultCode == 1006 || resultCode == 1007) && isNew) {
                    OneKeyLoginActivity.this.setResult(1000);
                } else if (resultCode == 168) {
                    EventBus.getDefault().F(new EnterFromUrlEvent());

                } else {
                    OneKeyLoginActivity.this.setResult(resultCode);
                    if (resultCode == 103) {
                        EventBus.getDefault().s(new LoginSucessEvent(true));
                    }
                }
                // This runs after the result is chosen, whether or not userInfo was present.
                reportLoginStatistics();
                finishWithResult();
            }
        });
    }

    /**
     * Rebinds the push alias to the MD5 of the stored user id. The alias is deleted first, then
     * set again with the same value and alias type inside the delete callback, whatever the delete
     * outcome; both outcomes are only logged.
     */
    private void resetPushAlias() {
        pushAgent = PushAgent.getInstance(OneKeyLoginActivity.this);

        md5 = Md5Utils.getMd5(AccountManager.getInstance().getmUserid());
        pushAgent.deleteAlias(md5, "xftjapp",
                new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {

                        pushAgent.setAlias(md5,
                                "xftjapp", new UTrack.ICallBack() {
                                    @Override
                                    public void onMessage(boolean isSuccess, String message) {
                                        LogUtils.d("OneKeyLoginActivity", "setAlias:" + isSuccess + "  message:" + message);
                                    }
                                });

                        LogUtils.d("OneKeyLoginActivity", "deleteAlias:" + isSuccess + "  message:" + message);
                    }
                });
    }

    /**
     * Sends a notice request with id 4010 for the stored user and no response callback; an empty
     * user id skips it. If building the JSON throws, the partly filled object is still sent.
     */
    private void requestNotice() {
        String userId = AccountManager.getInstance().getmUserid();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("requestUrl", "https://api.service.example/NoticeService/v1/notice?noticeType=2");
        } catch (Exception e) {
            LogUtils.d("", "buildParam", e);
        }
        requestNet(4010, false, jsonObject.toString());
    }

    /**
     * Sends the login event with user, platform, version, channel and device fields. An empty
     * nickname is sent as the literal text null, and IDataUtils.UV runs only when a user id is
     * stored.
     */
    private void reportLoginStatistics() {
        String userNickname = AccountManager.getInstance().getmUserName();
        if (TextUtils.isEmpty(userNickname)) {
            userNickname = "null";
        }
        HashMap<String, String> keyValueList = new HashMap<>();
        keyValueList.put("d_username", userNickname);
        keyValueList.put("d_userid", AccountManager.getInstance().getmUserid());
        keyValueList.put("d_platform", "1");
        keyValueList.put("d_verdion", "4.0.2529");
        keyValueList.put("d_channel", "20010002");
        keyValueList.put("d_device", DeviceConfig.getDeviceId(weakReference.get()));

        if (!StringUtils.isEmpty(AccountManager.getInstance().getmUserid())) {
            IDataUtils.UV();
        }
        IDataUtils.reportContextEvent(weakReference.get(), "FD01001", keyValueList);
    }

    /**
     * Sends the register event with the stored name and id; unlike the login report, an empty name
     * is not replaced.
     */
    private void reportRegisterStatistics() {
        HashMap<String, String> keyValueList = new HashMap<>();
        keyValueList.put("d_username", AccountManager.getInstance().getmUserName());
        keyValueList.put("d_userid", AccountManager.getInstance().getmUserid());
        IDataUtils.reportContextEvent(weakReference.get(), "FD01003", keyValueList);
    }

    private void requestPhonePermission() {
        requestPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Both Action callbacks given to the permission builder do the same work. Each installs the
     * auth-page theme, whose close action finishes and whose other-login action opens
     * LoginActivity, then opens the auth page with two listeners. The first listener sends any
     * code other than 1000 to a toast and LoginActivity. The second passes 1000 to
     * handleOneKeyResult, finishes on 1011, and treats every other code like the first listener's
     * failure case.
     */
    private void requestPermissions(String... permission) {
        AndPermission.m(OneKeyLoginActivity.this)
                .h(permission)
                .a(new Action() {
                    @TargetApi(23)
                    @Override
                    public void onAction(List<String> permissions) {
                        OneKeyLoginManager.getInstance().setAuthThemeConfig(OneKeyLoginUiConfig.getUiConfig(OneKeyLoginActivity.this.getApplicationContext(), new OneKeyLoginUiConfig.OnActionListener() {
                    @Override
                    public void onClose() {
                        finishWithResult();
                    }

                    @Override
                    public void onOtherLogin() {
                        gotoLoginPage();
                        
                    }
                }));
                        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
                            @Override
                            public void getOpenLoginAuthStatus(int code, String result) {
                                // The toast is wrapped in runOnUiThread so it works from whatever
                                // thread the SDK calls back on.
                                if (loadingDialog != null) loadingDialog.cancel();

                                if (code != 1000) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.makeText(ResourceUtils.getString(R.string.one_key_failed), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    gotoLoginPage();
                                }
                                LogUtils.e("VVV 44", "getAuthCode=" + code + "result=" + result);
                            }
                        }, new OneKeyLoginListener() {
                            @Override
                            public void getOneKeyLoginStatus(final int code, final String result) {
                                if (loadingDialog != null) loadingDialog.cancel();
                                if (code == 1000) {
                                    handleOneKeyResult(code,result);

                                } else if (code == 1011) {
                                    // Code 1011 finishes without a toast or a fallback to
                                    // LoginActivity.
                                    finishWithResult();

                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.makeText(ResourceUtils.getString(R.string.one_key_failed), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    gotoLoginPage();
                                }

                            }
                        });

                    }
                })
                .b(new Action() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        OneKeyLoginManager.getInstance().setAuthThemeConfig(OneKeyLoginUiConfig.getUiConfig(OneKeyLoginActivity.this.getApplicationContext(), new OneKeyLoginUiConfig.OnActionListener() {
                    @Override
                    public void onClose() {
                        finishWithResult();
                    }

                    @Override
                    public void onOtherLogin() {
                        gotoLoginPage();
                        
                    }
                }));
                        // This repeats the first Action's setup, so a change to one must be
                        // mirrored in the other.
                        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
                            @Override
                            public void getOpenLoginAuthStatus(int code, String result) {
                                if (loadingDialog != null) loadingDialog.cancel();

                                if (code != 1000) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.makeText(ResourceUtils.getString(R.string.one_key_failed), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    gotoLoginPage();
                                }
                                LogUtils.e("VVV", "getAuthCode=" + code + "result=" + result);
                            }
                        }, new OneKeyLoginListener() {
                            @Override
                            public void getOneKeyLoginStatus(final int code, final String result) {
                                if (loadingDialog != null) loadingDialog.cancel();
                                if (code == 1000) {
                                    handleOneKeyResult(code,result);
                                } else if (code == 1011) {
                                    finishWithResult();

                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.makeText(ResourceUtils.getString(R.string.one_key_failed), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    gotoLoginPage();
                                }

                            }

                        });

                    }
                })

                .start();

    }

    /**
     * When the turnFrom extra is 1, the main screen is started first with resultCode as its
     * request code; with the default -1, Android starts it without expecting a result. In every
     * case the SDK auth page is closed before this activity finishes.
     */
    private void finishWithResult() {
        if (getIntent().getIntExtra("turnFrom", -1) == 1) {
            Intent intent = new Intent(OneKeyLoginActivity.this, NewMainActivity.class);
            startActivityForResult(intent, resultCode);
        }
        OneKeyLoginManager.getInstance().finishAuthActivity();
        finish();
    }

    /**
     * Records the click time and state for code 1000, then leaves it to parseLoginResult to choose
     * between the server call and the fallback.
     */
    private void handleOneKeyResult(int code, String result) {

        LogUtils.e("VVV", "点击一键登录code=" + code + "result==" + result);
        if (code == 1000) {//点击登录键
            startTime = System.currentTimeMillis();
            loginState = 1;

        } else {
            loginState = 0;
        }
        parseLoginResult(code,result);
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        if (msg.what == failMessageWhat) {
            LogUtils.i(" Yijian", "---");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.makeText(ResourceUtils.getString(R.string.one_key_failed), Toast.LENGTH_SHORT).show();
                }
            });


        }
    }

    /**
     * A payload that parses to a non-null entity goes to the server and the method returns. A
     * non-1000 code or a failed parse shows the toast, opens LoginActivity, then closes the auth
     * page and this activity.
     */
    private void parseLoginResult(final int code, final String result) {
        if (code == 1000) {
            JsonParser<OneLoginEntity> parser = new JsonParser<>();
            OneLoginEntity loginResult = parser.parse(OneLoginEntity.class, result);
            if (loginResult != null) {
                requestOneKeyLogin(loginResult);
                return;
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.makeText(ResourceUtils.getString(R.string.one_key_failed), Toast.LENGTH_SHORT).show();
            }
        });
        gotoLoginPage();

        LogUtils.e("登录结果-----", result);
        OneKeyLoginManager.getInstance().finishAuthActivity();
        finish();
    }

    /**
     * 使用token请求服务端获取用户信息
     *
     * @param response 请求token返回的数据
     */
    private void requestOneKeyLogin(OneLoginEntity response) {

        if (response == null) {
            return;
        }
        // The request carries requestUrl plus a body field that holds the inner object serialized
        // as a string, not as a nested JSON object.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("requestUrl", "https://api.service.example/AccountService/v1/accounts/oneLogin");
            JSONObject object = new JSONObject();
            object.put("accessToken", response.getAccessToken());
            object.put("appId", response.getAppId());
            object.put("telecom", response.getTelecom());
            object.put("timestamp", response.getTimestamp());
            object.put("randoms", response.getRandoms());
            object.put("sign", response.getSign());
            object.put("version", response.getVersion());
            object.put("device", response.getDevice());
            jsonObject.put("body", object.toString());
            LogUtils.i("One", "https://api.service.example/AccountService/v1/accounts/oneLogin   一键登录" + object);
            // Sends the request with id 7004; onSuccess hands the parsed entity to
            // handleLoginResponse.
            requestNet(7004, true, jsonObject.toString(), new RequestCallback<OneKeyLoginResponseEntity>(OneKeyLoginResponseEntity.class) {
                @Override
                public void onSuccess(OneKeyLoginResponseEntity o) {
                    handleSuccessResponse(o);
                }

                public void handleSuccessResponse(OneKeyLoginResponseEntity entity) {
                    LogUtils.e("onSuccess", "---");
                    handleLoginResponse(entity);
                }

                @Override
                public void onFailure(String code, String msg) {
                    LogUtils.e("onFailure", "---" + msg);
                    // An empty message with what -1 goes to mHandler before the failure is
                    // dispatched.
                    mHandler.sendEmptyMessage(-1);
                    // Codes 103001 and 103002 select the short and long forbidden-account texts;
                    // any other code opens LoginActivity with the one_key_failed extra.
                    if ("103001".equals(code)) {
                        showForbiddenDialog(R.string.account_forbidden_short);
                    } else if ("103002".equals(code)) {
                        showForbiddenDialog(R.string.account_forbidden_long);
                    } else {
                        gotoLoginActivity("onFailure");
                    }
                }

                @Override
                public void onResult(String response) {
                    LogUtils.e("onResult", "---" + response);

                }

                @Override
                public void onResult(int code, OperationResult result, int requestId) {
                    // Applies the same forbidden mapping to integer codes; other codes go to the
                    // base onResultAction.
                    if (code == 103001) {
                        showForbiddenDialog(R.string.account_forbidden_short);
                    } else if (code == 103002) {
                        showForbiddenDialog(R.string.account_forbidden_long);
                    } else {
                        onResultAction(code, result, requestId);
                    }
                }
            });

        } catch (JSONException e) {
            LogUtils.e("", "", e);
        }


    }

    @Override
    public void onOperationResult(int code, OperationResult result, int requestId) {

    }

    /**
     * Builds a ConfirmDialog whose confirm and cancel actions do nothing. It sets the given string
     * resource as the message, the i_know_it text as the button and the forbidden-account title.
     */
    private void showForbiddenDialog(int message) {
        ConfirmDialog confirmDialog = new ConfirmDialog(weakReference, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onDialogConfirm() {
            }

            @Override
            public void onDialogCancel() {

            }
        });
        confirmDialog.setMessage(ResourceUtils.getString(message), ResourceUtils.getString(R.string.i_know_it));
        confirmDialog.setTitle(ResourceUtils.getString(R.string.account_forbidden_exception));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e("ondestroy", " ondestroy");
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // The guard avoids unregistering twice if registration was already undone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }


    }

    /**
     * Reuses the incoming intent, so extras such as reqResultCode carry over, or builds a fresh
     * one when none was kept. It adds one_key_failed when msg is non-empty. With resultCode -1,
     * Android expects no result, so onActivityResult is not called for this launch.
     */
    private void gotoLoginActivity(String msg) {
        if (loginIntent != null) {
            loginIntent.setClassName(weakReference.get(), LoginActivity.class.getName());
        } else {
            loginIntent = new Intent(weakReference.get(), LoginActivity.class);
        }
        if (!StringUtils.isEmpty(msg)) {
            loginIntent.putExtra("one_key_failed", msg);
        }
        if (!TextUtils.isEmpty(fromType)) {
            loginIntent.putExtra("fromType", fromType);
        }
        startActivityForResult(loginIntent, resultCode);
    }

    /**
     * Works like gotoLoginActivity but never adds the one_key_failed extra.
     */
    private void gotoLoginPage() {
        if (loginIntent != null) {
            loginIntent.setClassName(weakReference.get(), LoginActivity.class.getName());
        } else {
            loginIntent = new Intent(weakReference.get(), LoginActivity.class);
        }

        if (!TextUtils.isEmpty(fromType)) {
            loginIntent.putExtra("fromType", fromType);
        }

        startActivityForResult(loginIntent, resultCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("OneKey", resultCode + "");
        if (resultCode == 1006 || resultCode == 1007) {
            setResult(this.resultCode);
        }
        if (resultCode != 1010 && resultCode == this.resultCode) {
            setResult(this.resultCode);
        }
        OneKeyLoginManager.getInstance().finishAuthActivity();
        finish();
    }

    @Subscribe
    public void Event(IOneKeyLoginEntity login) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (login != null) {
            LogUtils.i("OneKey", "resultCode:" + login.getResultCode());
            setResult(login.getResultCode());
            OneKeyLoginManager.getInstance().finishAuthActivity();
            finish();
        }

    }

}
