/*
 * Runs phone-number login by SMS code. onCreate binds the layout and reads an optional
 * reqResultCode extra, then wires the fields, checkbox and buttons. labelOne sends a code request
 * (what 10031) and starts a 60-second countdown shown in labelTwo, while titleText submits the
 * login (what 1001). Replies come back through onOperationResult, which routes them by what. A
 * successful login saves the account, runs extra steps for new accounts, sets a result code from
 * requestResultCode and isNew, then finishes. The binding, the timer and these two fields are
 * shared by all handlers.
 */
package com.elsavia.tjapp.bl.login.view;

import app.callback3.OperationResult;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.WebActivity;
import com.elsavia.tjapp.databinding.ActivityLoginsmsBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.LoginRequestParam;
import com.elsavia.tjapp.entity.response.LoginResponseEntity;
import com.elsavia.tjapp.entity.response.SendVerifyEntity;
import com.elsavia.tjapp.entity.response.UserInfoEntity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.log.LogUtils;
import com.elsavia.tjapp.utils.common.NetworkUtils;
import com.elsavia.tjapp.utils.common.StringUtils;
import com.elsavia.tjapp.utils.setting.SettingManager;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @ClassName: LoginBySmsActivity
 * @Description: 短信页面
 */
public class LoginBySmsActivity extends BaseActivity {
    private ActivityLoginsmsBinding binding;//布局绑定类
    /**
     * Null until the first code request. It is reset to null when the countdown finishes, when the
     * server says no SMS is needed, or on destroy, so the next send builds a fresh timer.
     */
    private CountDownTimer countDownTimer;
    /**
     * -1 means the caller passed no reqResultCode. Set once in initView and read only when a login
     * succeeds, to choose the result code.
     */
    private int requestResultCode = -1;
    /**
     * Becomes true only when a successful login reply has isReg "1". For callers passing 1006 or
     * 1007 it switches the result to 1000.
     */
    private boolean isNew = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because every listener set up in initListeners reads the binding
        // it creates.
        initView();
        initListeners();
    }

    /**
     * @return void
     * @Description: 初始化页面view, 读取请求结果码
     * @other
     */
    private void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_loginsms);
        if (getIntent().hasExtra("reqResultCode")) {
            requestResultCode = getIntent().getIntExtra("reqResultCode", -1);
        }
    }

    @Override
    public void onOperationResult(int requestCode, OperationResult response, int what) {
        // what selects the handler: 1001 is a login reply, 10031 is a send-code reply, and -111
        // only re-enables the login button. Other values are ignored.
        switch (what) {
            case 1001:
                onLoginResult(response);
                break;
            case 10031:
                onSendVerifyResult(response);
                break;
            case -111:
                setEnable(true);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep updating
        // labels after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    /**
     * @return void
     * @Description: 初始化输入框及点击事件
     * @other
     */
    private void initListeners() {
        // The saved "username" setting is filled in before the watcher is attached. So the prefill
        // does not run updateLoginButtonState or change clearIcon.
        binding.firstInput.setText(SettingManager.getInstance().getString("username", ""));
        binding.firstInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButtonState();
                // Trimmed length decides the clear icon, so a field holding only spaces hides it.
                // INVISIBLE keeps the icon's space in the layout.
                if (binding.firstInput.getText().toString().trim().length() > 0) {
                    binding.clearIcon.setVisibility(View.VISIBLE);
                } else {
                    binding.clearIcon.setVisibility(View.INVISIBLE);
                }
            }
        });
        binding.secondInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change to the code field rechecks the same three conditions as the phone
                // field.
                updateLoginButtonState();
            }
        });
        bindClickListeners();
        bindTouchListeners();
    }


    /**
     * The checkbox has no boolean state. It counts as ticked when the ImageView's drawable has the
     * same ConstantState as register_check_box_pressed. This method only sets enabled and leaves
     * the background as it was.
     */
    private void updateLoginButtonState() {
        // Login is enabled only when both fields are non-empty after trimming and the agreement
        // box is ticked.
        if (binding.secondInput.getText().toString().trim().length() > 0 && binding.firstInput.getText().toString().trim().length() > 0
                && binding.iconView.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.register_check_box_pressed).getConstantState())) {
            binding.titleText.setEnabled(true);
        } else {
            binding.titleText.setEnabled(false);
        }
    }

    // 注册所有点击事件
    private void bindClickListeners() {
        binding.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first blocks repeat taps. The button comes back through
                // setEnable(true) on a validation error, no network, an error reply, a -111
                // callback, or an empty session or user name.
                setEnable(false);
                login();
            }
        });
        binding.labelOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Greys the countdown label before requestVerifyCode runs its checks.
                // requestVerifyCode greys it again once it decides to send.
                setButtonBackground(binding.labelTwo, false);
                //发送短信验证码的请求
                requestVerifyCode();
            }
        });
        binding.clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the phone watcher, which hides clearIcon and disables login.
                binding.firstInput.getText().clear();
            }
        });

        binding.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticking enables the button directly, whatever the fields hold. An empty field is
                // still caught by validateInput when login is tapped.
                if (binding.iconView.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.register_check_box_pressed).getConstantState())) {
                    binding.iconView.setImageResource(R.drawable.register_check_box);
                    binding.titleText.setEnabled(false);
                    binding.titleText.setBackgroundResource(R.drawable.btn_login_bg_no);
                } else {
                    binding.iconView.setImageResource(R.drawable.register_check_box_pressed);
                    binding.titleText.setEnabled(true);
                    binding.titleText.setBackgroundResource(R.drawable.btn_login_bg);

                }
            }
        });

        binding.valueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProtocolPage();
            }
        });

    }

    //打开协议页面
    private void openProtocolPage() {
        Intent intent = new Intent(weakReference.get(), WebActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_protocol");
        startActivity(intent);
    }

    /**
     * @return void
     * @Description: 登录
     * @other
     */
    private void login() {
        // validateInput returns true on failure, meaning it has already shown an error and
        // re-enabled the button.
        if (validateInput()) {
            return;
        }
        // No request is sent here, so the button is re-enabled right away.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.net_error), Toast.LENGTH_LONG).show();
            setEnable(true);
            return;
        }
        // what 1001 routes the reply to onLoginResult. The body is the JSON string from
        // buildLoginParam.
        requestNet(1001, false, buildLoginParam());
    }

    /**
     * @return boolean
     * @Description: 验证输入参数
     * @other
     */
    private boolean validateInput() {
        // The raw text is checked, not a trimmed copy. A phone field holding only spaces passes
        // here and is sent as an empty phone after buildLoginParam strips the spaces.
        if (StringUtils.isEmpty(binding.firstInput.getText().toString())) {
            showError(ResourceUtils.getString(R.string.hint_phone_number));
            setEnable(true);
            return true;
        }

        if (StringUtils.isEmpty(binding.secondInput.getText().toString())) {
            showError(ResourceUtils.getString(R.string.hint_verify_code));
            setEnable(true);
            return true;
        }
        return false;
    }

    /**
     * @return String
     * @Description: 登录请求参数
     * @other
     */
    private String buildLoginParam() {
        LoginRequestParam requestParam = new LoginRequestParam();
        requestParam.setUrl("https://www.app-service.example/AccountService/v1/accounts/login?method=1");
        requestParam.setType("1");
        // Spaces are removed from the phone, so "123 4567" is sent as "1234567". The code in the
        // next line is sent exactly as typed.
        requestParam.setPhone(binding.firstInput.getText().toString().replace(" ", ""));
        requestParam.setVerifycode(binding.secondInput.getText().toString());
        requestParam.setAuthfrom("1");
        return requestParam.toJsonString();
    }

    /**
     * @return void
     * @Description: 注册手机号, 验证码输入框触摸事件监听
     * @other
     */
    private void bindTouchListeners() {
        binding.firstInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching either field clears a visible error. Returning false lets the EditText
                // keep its normal focus and cursor handling.
                if (binding.subtitleText.getVisibility() == View.VISIBLE) {
                    hideError();
                }
                return false;
            }
        });

        binding.secondInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (binding.subtitleText.getVisibility() == View.VISIBLE) {
                    hideError();
                }
                return false;
            }
        });
    }

    /**
     * @param msg -参数 :错误信息
     * @return void
     * @Description: 显示错误
     * @other
     */
    private void showError(String msg) {
        // subtitleText is the only error line. hideError makes it INVISIBLE, not GONE, so the
        // layout does not shift when errors come and go.
        binding.subtitleText.setVisibility(View.VISIBLE);
        binding.subtitleText.setText(msg);
    }

    /**
     * @return void
     * @Description: 隐藏错误
     * @other
     */
    private void hideError() {
        binding.subtitleText.setVisibility(View.INVISIBLE);
        binding.subtitleText.setText("");
    }

    /**
     * @param result -参数 :登录请求的结果
     * @return void
     * @Description: 登录首先判断登录是成功还是失败
     * @other
     */
    private void onLoginResult(OperationResult result) {
        // The cast relies on replies with what 1001 being LoginResponseEntity. "000000" is the
        // only return code treated as success.
        final LoginResponseEntity response = (LoginResponseEntity) result;
        String retCode = response.getRetCode();
        if ("000000".equalsIgnoreCase(retCode)) {
            // Success handling is posted to mHandler. The failure branch below runs directly in
            // the callback.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String sessionId = response.getSessionid();
                    UserInfoEntity userInfoEntity = response.getUserInfoEntity();
                    // When userInfoEntity is null, no account is saved and no new-user steps run,
                    // but the code after this block still sets a result and finishes.
                    if (userInfoEntity != null) {
                        String userName = userInfoEntity.getUserName();
                        long userId = userInfoEntity.getUserId();
                        // A reply without a session id or user name is shown as an invalid code.
                        // Nothing is saved and the activity stays open for another try.
                        if (StringUtils.isEmpty(sessionId) || StringUtils.isEmpty(userName)) {
                            showError(ResourceUtils.getString(R.string.invalid_code));
                            setEnable(true);
                            return;
                        }
                        AccountManager.getInstance().saveUserInfo(String.valueOf(userId), sessionId, userName);
                        // isReg "1" marks an account created by this login. It triggers the
                        // profile request, the tip key, a toast and the new-user event.
                        if ("1".equalsIgnoreCase(response.getIsReg())) {
                            //新建账户，记录提示信息
                            requestUserProfile();
                            // The user id is appended to the stored value. For example, a stored
                            // "a" and user id 42 store "a42".
                            String pop_operation_key = SettingManager.getInstance().getString("is_pop_operation_tips") + userId;
                            SettingManager.getInstance().setSetting("is_pop_operation_tips", pop_operation_key);
                            ToastUtils.makeText(getString(R.string.main_new_account), Toast.LENGTH_LONG).show();

                            isNew = true;
                            //上报信息
                            reportNewUser();
                        }
                    }

                    // Result mapping: -1 or 1001 gives 1003. 1006 or 1007 gives 1000 for a new
                    // account and otherwise the same code. Any other value is passed back
                    // unchanged. For example, a caller passing 1007 for an existing user gets
                    // 1007.
                    if (weakReference.get() != null) {
                        if (requestResultCode == -1) {
                            weakReference.get().setResult(1003);
                        } else if (requestResultCode == 1001) {
                            weakReference.get().setResult(1003);
                        } else if (requestResultCode == 1006 || requestResultCode == 1007) {
                            if (isNew) {
                                weakReference.get().setResult(1000);
                            } else {
                                weakReference.get().setResult(requestResultCode);
                            }
                        } else {
                            weakReference.get().setResult(requestResultCode);
                        }

                        weakReference.get().finish();
                    }
                }
            });

        } else {
            // If the activity is gone, there is no view to show an error in.
            if (weakReference.get() == null) {
                return;
            }

            String strError = "";
            // Each retCode maps to a message, and any other failure code falls back to the generic
            // verify-code error, so the user always sees one.
            if ("102001".equalsIgnoreCase(retCode)) {
                strError = ResourceUtils.getString(R.string.user_name_formatter_invalid);
            } else if ("300002".equalsIgnoreCase(retCode)) {
                strError = ResourceUtils.getString(R.string.error_code);
            } else if ("300004".equalsIgnoreCase(retCode)) {
                strError = ResourceUtils.getString(R.string.invalid_code);
            } else {
                strError = ResourceUtils.getString(R.string.login_verify_code_error);
            }

            if (!StringUtils.isEmpty(strError)) {
                showError(strError);
                setEnable(true);
            }
        }

    }

    /**
     * @param enable -参数
     * @return void
     * @Description: 设置button点击事件的enable属性
     * @other
     */
    private void setEnable(boolean enable) {
        // Unlike updateLoginButtonState, this sets the background together with the enabled flag.
        if (enable) {
            binding.titleText.setEnabled(true);
            binding.titleText.setBackgroundResource(R.drawable.btn_login_bg);
        } else {
            binding.titleText.setEnabled(false);
            binding.titleText.setBackgroundResource(R.drawable.btn_login_bg_no);
        }
    }

    /**
     * Changes only the background. The view's enabled state and visibility are left as they are.
     */
    private void setButtonBackground(TextView view, boolean enabled) {
        if (enabled) {
            view.setBackgroundResource(R.drawable.btn_login_bg);
        } else {
            view.setBackgroundResource(R.drawable.btn_login_bg_no);
        }
    }

    /**
     * @param result -参数
     * @return void
     * @Description: 处理发送短信验证码的结果
     * @other
     */
    private void onSendVerifyResult(OperationResult result) {
        // A null reply is dropped without touching the labels or the timer.
        if (result == null) {
            return;
        }

        SendVerifyEntity response = (SendVerifyEntity) result;
        if ("000000".equalsIgnoreCase(response.getRetCode())) {
            // Success with isNeedSend false means no SMS goes out. The phone-not-registered toast
            // is shown and the countdown is stopped early, bringing the send label back.
            if (!response.isNeedSend()) {
                ToastUtils.makeText(ResourceUtils.getString(R.string.phone_no_register), Toast.LENGTH_SHORT).show();
                binding.labelOne.setVisibility(View.VISIBLE);
                setButtonBackground(binding.labelOne, true);
                binding.labelTwo.setVisibility(View.GONE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        } else {
            // Only 102001 and 100005 show a message. Any other failure code shows nothing and
            // leaves the countdown running.
            String strError = "";
            if ("102001".equalsIgnoreCase(response.getRetCode())) {
                strError = ResourceUtils.getString(R.string.user_name_formatter_invalid);
            } else if ("100005".equalsIgnoreCase(response.getRetCode())) {
                strError = ResourceUtils.getString(R.string.user_registered);
            }

            if (!StringUtils.isEmpty(strError)) {
                showError(strError);
            }
        }
    }

    /**
     * @return void
     * @Description: 发送短信验证码, 发送之前首先检查网络和手机号是否为空
     * @other
     */
    private void requestVerifyCode() {
        // Without a network, nothing changes on screen apart from the toast, and no timer starts.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.net_error), Toast.LENGTH_LONG).show();
            return;
        }

        // The phone is stripped of spaces here too, so it matches what the login request sends.
        String userName = binding.firstInput.getText().toString().replace(" ", "");
        if (StringUtils.isEmpty(userName)) {
            showError(ResourceUtils.getString(R.string.hint_phone_number));
            return;
        }

        // The labels swap: labelOne (send) hides and labelTwo shows the seconds left until the
        // timer's onFinish swaps them back.
        binding.labelOne.setVisibility(View.GONE);
        binding.labelTwo.setVisibility(View.VISIBLE);
        setButtonBackground(binding.labelTwo, false);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", userName);
            jsonObject.put("flowNo", 2);
            jsonObject.put("requestUrl", "https://www.app-service.example/AccountService/v1/sms/login/send?phone=" + userName);

        } catch (Exception e) {
            LogUtils.d("", "buildParam", e);
        }

        // what 10031 routes the reply to onSendVerifyResult. The countdown starts right away,
        // without waiting for that reply.
        requestNet(10031, false, jsonObject.toString());

        // An existing timer is reused. Otherwise a new 60-second one is created before starting.
        if (countDownTimer != null) {
            countDownTimer.start();
        } else {
            createCountDownTimer();
            countDownTimer.start();
        }
    }

    /**
     * @return void
     * @Description: 创建60秒的倒计时, 结束后恢复发送验证码按钮
     * @other
     */
    private void createCountDownTimer() {
        // 60000 ms total with a 1000 ms tick. The label shows whole seconds by integer division,
        // so 42500 ms remaining shows "42s".
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                binding.labelTwo.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // Restores the send label's background and visibility, then drops the timer so the
                // next send creates a new one.
                setButtonBackground(binding.labelOne, true);
                binding.labelOne.setVisibility(View.VISIBLE);
                binding.labelTwo.setVisibility(View.GONE);

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        };
    }

    //获取用户信息
    private void requestUserProfile() {
        String userId = AccountManager.getInstance().getmUserid();
        // Without a stored user id, the profile request is skipped silently.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
        } catch (Exception e) {
            LogUtils.d("", "buildParam", e);
        }
        // The request goes out with what 4010 and a JSON body holding only the user id.
        requestNet(4010, false, jsonObject.toString());
    }

    //拉新数据上报
    private void reportNewUser() {
        // The user name and id are read back from AccountManager, which saveUserInfo filled just
        // before this runs in the success handler.
        HashMap<String, String> pageMap = new HashMap<>();
        pageMap.put("d_username", AccountManager.getInstance().getmUserName());
        pageMap.put("d_userid", AccountManager.getInstance().getmUserid());
        IDataUtils.onEvent((Context) weakReference.get(), "FD01003", pageMap);
    }

}
