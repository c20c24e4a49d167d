/*
 * Account management screen with three rows: change the login password, refresh the session, and
 * bind a third-party account. Each tap goes through onClick to a method that first sets a listener
 * or callback on the shared AccountApi and then sends its request. onCreate must run initView
 * before setNormalTheme, because the theme code reads binding.titleBar and the actions need the
 * AccountApi that initView creates.
 */
package com.elsavia.tjapp.bl.usercenter;

import app.callback3.OperationResult;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.ActivityAccountManagerBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.ProgressHelper;
import com.elsavia.tjapp.utils.ui.LoadingDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.HashMap;

import zy.AccountApi;
import zy.DebugLog;
import zy.HttpManager;
import zy.LoginBiz;
import zy.LoginResult;
import statusbar.StatusBarUtils;

public class AccountManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in initView; setNormalTheme reads binding.titleBar, so it is only valid after
     * initView has run.
     */
    private ActivityAccountManagerBinding binding;
    /**
     * Shared by all three actions; each action sets its own listener or callback on it right
     * before sending its request.
     */
    private AccountApi accountApi;

    private void initView() {
        // Inflates the layout through data binding and makes it the content view; the layout and
        // title are referenced by raw resource numbers.
        binding = (ActivityAccountManagerBinding) DataBindingUtil.setContentView(this, 2131492895);
        binding.titleBar.setTitle(getString(2131755099));
        ProgressHelper.prepare();
        accountApi = new AccountApi(this);
        binding.llUpdateLoginPassword.setOnClickListener(this);
        binding.llBindThirdAccount.setOnClickListener(this);
        binding.llUpdateSid.setOnClickListener(this);
    }

    /**
     * 设置默认的主题
     */
    private void setNormalTheme() {
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.fitTitleBar(this, binding.titleBar);

        // When dark status-bar icons cannot be applied, falls back to a semi-transparent black bar
        // colour (ARGB alpha 0x55).
        if (!StatusBarUtils.setDarkStatusIcon(this, true)) {
            StatusBarUtils.setStatusBarColor(this, Color.parseColor("#55000000"));
        }
    }

    /**
     * 刷新令牌
     */
    private void refreshSession() {
        ProgressHelper.prepare();
        // Only onComplete does work here: it closes the loading dialog after a 500 ms delay. The
        // success result is ignored.
        accountApi.setSessionListener(new AccountApi.SessionListener() {
            @Override
            public void onComplete() {
                new Handler().postDelayed(() -> dismissLoading(), 500);
            }

            @Override
            public void onSuccess(String result) {

            }

            private void dismissLoading() {
                // The dismissal is routed through runOnUiThread so the dialog is always closed on
                // the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.getInstance().dismiss();
                    }
                });

            }

        });
        String sid = AccountManager.getInstance().getmSid();
        // Writes the current session id into the header map of the shared HttpManager config as
        // X-Session-Id before the refresh request is sent.
        HttpManager.getInstance().getConfig().getHeaders().put("X-Session-Id", sid);
        accountApi.requestRefreshSession("https://www.app.example/", "YOUR_APP_ID", sid);
    }

    /**
     * 修改登录密码
     */
    private void changePassword() {
        // Without a logged-in account the user only sees a toast and no request is sent.
        if (!AccountManager.getInstance().isLogin()) {
            ToastUtils.show("请先登录");
            return;
        }
        ProgressHelper.prepare();
        // Normally created in initView; recreated here if it is null.
        if (accountApi == null) {
            accountApi = new AccountApi(this);
        }

        accountApi.setSessionListener(new AccountApi.SessionListener() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(String result) {
                DebugLog.log("XYZ", "修改密码成功-----------" + result);
                // The reply is parsed as a LoginResult. Only when isSuc() is true and a LoginBiz
                // is present are the user id (turned into a string by appending ""), session id,
                // phone and ccode saved to AccountManager.
                LoginResult loginResult = new Gson()
                        .fromJson(result, LoginResult.class);
                if (loginResult.isSuc()) {
                    LoginBiz loginBiz = (LoginBiz) loginResult.getBiz();
                    if (loginBiz != null) {
                        AccountManager.getInstance().saveUserInfo(
                                loginBiz.getUserInfo().getUserId() + "",
                                loginBiz.getSessionId(),
                                loginBiz.getUserInfo().getPhone(),
                                loginBiz.getUserInfo().getCcode());
                    }
                }
            }

        });
        // The password request is keyed by the stored user name and region code.
        accountApi.requestModifyPassword(AccountManager.getInstance().getmUserName(),
                AccountManager.getInstance().getRegionCode());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setNormalTheme();
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastDoubleClick treats as too quick are dropped, so an action is not started
        // twice.
        if (isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_update_login_password:
                changePassword();
                break;
            case R.id.ll_update_sid:
                refreshSession();
                break;
            case R.id.ll_bind_third_account:
                openThirdAccountBinding();
                break;
        }
    }

    /**
     * 绑定第三方账号
     */
    private void openThirdAccountBinding() {
        // The session id is read before the callback is set and is passed with the bind-page
        // address.
        String sid = AccountManager.getInstance().getmSid();
        ProgressHelper.prepare();
        accountApi.setAccountCallback(new AccountApi.AccountCallback() {
            @Override
            public void onUserId(String userId) {
            }

            @Override
            public void onSessionInvalid() {
                // Of the four callbacks, only an invalid session produces a visible reaction,
                // which is handed to showSessionInVail.
                showSessionInVail();
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onUserInfo(String username, String phone, HashMap<String, String> provinceCityCountry) {

            }

        });
        accountApi.requestBindThirdAccount("https://www.app.example//user/mobile.html#/bind-third-account", "YOUR_APP_ID",
                sid);
    }

    /**
     * Required by the base class; this screen does nothing with operation results.
     */
    @Override
    public void onOperationResult(int requestId, OperationResult baseResponse, int what) {

    }
}
