/*
 * Account management screen with three actions: reset password, cancel the account and unbind
 * third-party accounts, each handed to a LoginNavigator flow. onCreate builds the view and the
 * navigator, then applies the status bar theme, which needs the binding's title bar. Clicks pass a
 * fast-double-click guard and are dispatched by view id. Each flow calls
 * SdkInitHelper.initPrivacySdk, registers a listener on the shared navigator, and reads the
 * session and user details from the AccountManager singleton.
 */
package com.elsavia.tjapp.usercenter;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.SdkInitHelper;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.ztapp.unified.common.utils.UnifiedLog;

import app.agreement.WeChatManager;
import com.elsavia.tjapp.databinding.ActivityAccountManagerBinding;
import app.callback3.OperationResult;
import app.login.LoginNavigator;
import model.TaskList;
import parser.UnifiedResponse;
import entity.LoginBizData;
import statusbar.StatusBarUtils;

import java.util.HashMap;

public class AccountManagerActivity extends BaseActivity implements View.OnClickListener{

    private ActivityAccountManagerBinding binding;
    /**
     * Created in initView and shared by all three flows, each of which registers its own listener
     * before starting.
     */
    private LoginNavigator accountApi;

    @Override
    public void onOperationResult(int bizCode, OperationResult result, int errorCode) {


    }

    /**
     * 注销账号
     */
    private void destroyAccount() {
        SdkInitHelper.initPrivacySdk();
        // On success this listener waits, then logs out the cancelled account on the UI thread.
        accountApi.setResetListener(new AccountOperationListener(this));
        String sessionId = AccountManager.getInstance().getmSid();
        // Puts the current session id into WeChatManager's config headers as X-Session-Id before
        // the cancel flow starts.
        WeChatManager.getInstance().getCurrentConfig().getHeaders().put("X-Session-Id", sessionId);
        accountApi.startAccountCancel("https://www.account-portal.example/", "YOUR_APP_ID", sessionId);
    }

    private void changePassword() {
       // When nobody is logged in, it shows a toast and returns before touching the SDK or the
       // navigator.
       if(!AccountManager.getInstance().isLogin()){
           ToastUtils.postShortCustomToast("请先登录");
           return;
       }
        SdkInitHelper.initPrivacySdk();
        if (accountApi == null) {
            accountApi = new LoginNavigator(this);
        }
        accountApi.setResetListener(new LoginNavigator.ResetPasswordListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String result) {
                UnifiedLog.logDebug("ResetPwd","修改密码成功-----------"+result);
                // The result string is parsed as a TaskList response; only a successful response
                // with biz data updates the stored account.
                UnifiedResponse response = new Gson().fromJson(result, TaskList.class);
                if (response.isSuc()) {
                    LoginBizData data = (LoginBizData) response.getBiz();
                    if (data != null) {
                        // Saves the user id as a string together with the session id, phone and
                        // ccode from the returned data.
                        AccountManager.getInstance().saveUserInfo(data.getUserInfo().getUserId() + "", data.getSessionId(),
                                data.getUserInfo().getPhone(), data.getUserInfo().getCcode());
                    }
                }
            }
        });
        // Starts the reset with the stored user name and region code.
        accountApi.startResetPassword(AccountManager.getInstance().getmUserName(), AccountManager.getInstance().getRegionCode());
    }

    /**
     * 三方账号解绑
     */
    private void bindThirdAccount() {
        String sessionId = AccountManager.getInstance().getmSid();
        SdkInitHelper.initPrivacySdk();
        // Only success acts, calling showSessionInVail; error, cancel and result callbacks do
        // nothing.
        accountApi.setLoginListener(new LoginNavigator.LoginFlowListener() {
            @Override
            public void onSuccess() {
                showSessionInVail();
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onCancel(String message) {

            }

            @Override
            public void onResult(String message, String bizCode, HashMap<String, String> bizData) {

            }
        });
        accountApi.startThirdPartyUnbind("https://www.account-portal.example//user/mobile.html#/bind-third-account", "YOUR_APP_ID", sessionId);


    }

    private void initView(){
        // The binding must be set up here before setNormalTheme or any click handling reads it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_account_manager);
        binding.titleBar.setTitle(getString(R.string.account_manager));
        SdkInitHelper.initPrivacySdk();
        accountApi = new LoginNavigator(this);
        binding.resetPassword.setOnClickListener(this);
        binding.distoryAccount.setOnClickListener(this);
        binding.thirdAccountUnbind.setOnClickListener(this);
    }

    private void setNormalTheme()
    {
        StatusBarUtils.makeTranslucent(this);
        StatusBarUtils.fitTitleBar(this, binding.titleBar);
        // If a light status bar cannot be set, it falls back to a translucent black status bar
        // colour (ARGB alpha 0x55).
        if (!StatusBarUtils.setLightStatusBar(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    @Override
    public void onClick(View v) {
        // Drops taps that the inherited fast-double-click check flags, so a flow is not started
        // twice.
        if(isFastDoubleClick()){
            return;
        }

        if(v.getId() == R.id.reset_password) {
            changePassword();
        }else if(v.getId() == R.id.distory_account){
            destroyAccount();
        }else if(v.getId() == R.id.third_account_unbind){
            bindThirdAccount();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Runs after initView because fitTitleBar needs binding.titleBar.
        setNormalTheme();
    }
}
