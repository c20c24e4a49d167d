/*
 * Lets a user set a new password by phone number: the user enters the phone, requests an SMS code,
 * types a new password and submits it, and a successful reply is stored as the session before the
 * screen closes. onCreate builds the views, attaches the click and text listeners, and creates
 * geetestManager only when tjztLoginConfigure has captcha enabled; otherwise codes are requested
 * by a direct POST. Network and captcha callbacks hand results to handler as message 3 (send-code
 * reply code, to handleSendCodeResult) or message 4 (change-password result, to finishedLogin).
 * The captcha path keeps state across clicks in graphicCodeRequired, token and captchaId, which
 * the later sendSms call reads. By their use, verifyCodeInput holds the phone number, phoneInput
 * the new password, graphicCodeInput the SMS code with its send button, and passwordInput the
 * image code.
 */
package com.elsavia.ztapp.unified.ui.forgotpassword;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.base.BaseDataBindingActivity;
import com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew;
import com.elsavia.ztapp.unified.common.utils.JsonUtils;
import com.elsavia.ztapp.unified.common.utils.RegionUtils;
import com.elsavia.ztapp.unified.common.utils.StringUtils;
import com.elsavia.ztapp.unified.common.utils.UnifiedLog;
import com.elsavia.ztapp.unified.common.utils.ui.PrivacyDialog;
import com.elsavia.ztapp.unified.ui.dialog.RegionSelectBottomFragment;
import com.elsavia.ztapp.unified.ui.login.NormalLoginNewActivity;
import com.elsavia.ztapp.unified.ui.register.RegisterActivity;

import entity.LoginBizData;
import ui.verify.GraphicCodeView;
import app.agreement.WeChatManager;
import crypto.CryptoUtils;
import app.login.binding.BaseVerifyCodeLoginBinding;
import parser.UnifiedResponse;
import region.RegionInfo;
import http.ApiClient;
import app.login.ApiUrls;
import app.login.GeetestManager;
import app.login.LoginCallback;
import app.login.LoginNavigator;
import app.login.LoginSession;
import request.ChangePasswordRequest;
import model.TaskList;
import ui.common.ActivityNavigator;
import ui.common.KeyboardUtil;
import ui.common.ResourceUtil;
import ui.common.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the screen's flags and captcha state, and wires the binding's fields to the send-code and
 * submit flows.
 */
public class ForgotPasswordActivity extends BaseDataBindingActivity<BaseVerifyCodeLoginBinding> {
    /**
     * Static, so it is shared by every instance; set through setLoginCallback before this screen
     * opens. After a successful change, finishedLogin passes it the JSON of the returned biz data
     * through onError.
     */
    private static LoginNavigator.LoginFlowListener loginCallback;
    /**
     * Created only in initVerifyService, so it stays null when captcha is disabled;
     * onSendCodeClick and onDestroy both check it for null.
     */
    private GeetestManager geetestManager;
    /**
     * Second argument of onGeetTokenReady, later passed to sendSms together with the typed image
     * code and captchaId.
     */
    private String token;
    /**
     * Set to true when the captcha callback asks for an image code, and back to false when
     * onSmsSent sees 000000. While it is true, a send click calls sendSms instead of start.
     */
    private boolean graphicCodeRequired;
    /**
     * Id reported when an image loads; each reload replaces it, so it belongs to the most recently
     * loaded image.
     */
    private String captchaId;
    private PrivacyDialog privacyDialog;
    private RegionSelectBottomFragment regionFragment;
    /**
     * Mirrors the enabled look of the title-bar button; the submit click returns early while it is
     * false.
     */
    private boolean loginEnabled = false;
    /**
     * At most one countdown runs, because startResendCountdown cancels the previous one and
     * onDestroy cancels the last one.
     */
    private CountDownTimer resendTimer;
    /**
     * Receives message 3 (send-code reply code) and message 4 (parsed change-password result) from
     * the callbacks below.
     */
    private Handler handler = new ResultHandler();

    private void initRegionListener() {
        // 选择国际区域
        binding.verifyCodeInput.setClickRegionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegionSelector();
            }
        });
    }

    private void initGraphicCodeListener() {
        // 图形验证码输入框：点击验证码图片，重新获取验证码
        binding.passwordInput.setClickGraphicCodeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDDoubleClick()) {
                    return;
                }
                loadGraphicCode();
            }
        });
    }

    private void initLoginButtonListener() {
        // 登录按钮：调用修改密码业务；登录失败，则恢复页面设置
        binding.titleBarBinding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDDoubleClick()) {
                    return;
                }

                // loginEnabled is true only while the phone, password and SMS code fields are all
                // non-empty, so a tap on the grey button ends here.
                if (!loginEnabled) {
                    return;
                }
                if (!validateForm()) {
                    return;
                }
                // Drops focus from the fields and hides the keyboard before their values are read.
                resetInputs();
                // The phone comes from verifyCodeInput and the SMS code from graphicCodeInput; the
                // new password from phoneInput is used for both password and repeated password.
                ChangePasswordRequest request = new ChangePasswordRequest();
                //手机号输入框
                request.setUserAccount(binding.verifyCodeInput.getPhoneNumber());
                //密码输入框
                request.setPassword(binding.phoneInput.getTextString());
                //验证码输入框
                request.setSmsCaptcha(binding.graphicCodeInput.getTextString());
                //重复输入密码
                request.setRePassword(binding.phoneInput.getTextString());
                // A country code is added only when region selection is enabled in the current
                // WeChatManager config and a region text is shown. The plus sign is stripped, so
                // "+44" is sent as "44".
                if (WeChatManager.getInstance() != null && WeChatManager.getInstance().getCurrentConfig() != null && WeChatManager.getInstance().getCurrentConfig().isRegionEnabled() && !TextUtils.isEmpty(binding.verifyCodeInput.getRegionText())) {
                    String regionText = binding.verifyCodeInput.getRegionText();
                    if (regionText.contains("+")) {
                        request.setCcode(regionText.replace("+", ""));
                    } else {
                        request.setCcode(regionText);
                    }
                }
                // Shows the in-progress label; finishedLogin restores the normal label through
                // enableLoginButton on every outcome.
                showLoggingInText();
                submitChangePassword(request);
            }
        });
    }

    private void initSendCodeListener() {
        // 获取验证码：调用获取验证码业务；获取验证码结果的处理逻辑。请查看 sendVerifyCodeRequest()
        binding.graphicCodeInput.setClickSendVerifyCodeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendCodeClick();
            }
        });
    }

    /**
     * One watcher shared by the phone, password and SMS code fields recomputes the button state
     * after each edit, so emptying any one field disables the button.
     */
    private void initTextWatchers() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isInputValid()) {
                    enableLoginButton();
                } else {
                    disableLoginButton();
                }
            }
        };
        binding.verifyCodeInput.addTextWatcher(textWatcher);
        binding.phoneInput.addTextWatcher(textWatcher);
        binding.graphicCodeInput.addTextWatcher(textWatcher);
    }

    /**
     * The send button follows the phone field alone: enabled when it has any text and disabled
     * when it is empty. The format is checked only on click.
     */
    private void initPhoneWatcher() {
        final CustomEditTextNew verifyCodeInput = binding.verifyCodeInput;
        verifyCodeInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!verifyCodeInput.isEmpty()) {
                    binding.graphicCodeInput.enableSendCodeButton();
                } else {
                    binding.graphicCodeInput.disableSendCodeButton();
                }
            }
        });
    }

    /**
     * Sets the flag and the grey look together and resets the label, which also undoes the text
     * set by showLoggingInText.
     */
    private void disableLoginButton() {
        loginEnabled = false;
        binding.titleBarBinding.button.setBackground(ResourceUtil.getDrawable(R.drawable.unified_disable_login_btn_bg_b));
        binding.titleBarBinding.button.setTextColor(ResourceUtil.getColor(R.color.unified_medium_gray));
        binding.titleBarBinding.button.setText(ResourceUtil.getString(R.string.unified_text_do_login));
    }

    private void enableLoginButton() {
        loginEnabled = true;
        binding.titleBarBinding.button.setBackground(ResourceUtil.getDrawable(R.drawable.unified_enable_login_btn_bg));
        binding.titleBarBinding.button.setTextColor(ResourceUtil.getColor(R.color.unified_white));
        binding.titleBarBinding.button.setText(ResourceUtil.getString(R.string.unified_text_do_login));
    }

    private void focusPhoneInput() {
        //手机号输入框弹出键盘
        binding.verifyCodeInput.focusInput();
        KeyboardUtil.showKeyboard(this, binding.verifyCodeInput.getEditText());
    }

    /**
     * Wires the two-step captcha flow. start leads to onGeetTokenReady, which shows an image code;
     * the next click calls sendSms, whose reply arrives in onSmsSent. Errors arrive in
     * onLoginError.
     */
    private void initVerifyService() {
        //极验初始化
        geetestManager = new GeetestManager();
        geetestManager.init(this, tjztLoginConfigure.getSecKey(), tjztLoginConfigure.getEncryptKey(), new LoginCallback() {
            @Override
            public void onLoginSuccess(String code) {
                //发送验证码成功
                UnifiedLog.logDebug("ForgotPasswordActivity", "验证码发送：" + code);
                // Only the code field of the reply is forwarded. handleSendCodeResult shows the
                // register prompt for 100006 and starts the countdown for any other value.
                Message message = new Message();
                message.what = 3;
                UnifiedResponse response = JsonUtils.fromJson(code, UnifiedResponse.class);
                message.obj = response.getCode();
                handler.sendMessage(message);
            }

            // Only 102001 and 100006 are handled; any other error string leaves the screen
            // unchanged.
            @Override
            public void onLoginError(String errorMessage) {
                //发送验证码失败
                if ("102001".equals(errorMessage)) {
                    //手机号格式错误
                    binding.verifyCodeInput.showErrorTip(ResourceUtil.getString(R.string.unified_error_tip_phone));
                } else if (errorMessage.equals("100006")) {
                    //用户未注册
                    handleSendCodeResult("100006");
                }
            }

            @Override
            public void onGeetTokenReady(String nec, String bind) {
                // From now on a send click takes the sendSms branch. The image field is shown with
                // a fresh image so that captchaId is set before the user types.
                graphicCodeRequired = true;
                token = bind;
                loadGraphicCode();
                binding.passwordInput.setVisibility(View.VISIBLE);
                geetestManager.stopCaptcha();
            }

            @Override
            public void onSmsSent(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // 000000 starts the countdown and returns to the plain captcha flow by hiding
                    // and clearing the image code field.
                    if (jsonObject.optString("code").equals("000000")) {
                        handleSendCodeResult("000000");
                        //图形验证码
                        graphicCodeRequired = false;
                        binding.passwordInput.setVisibility(View.GONE);
                        binding.passwordInput.setText("");
                    } else if (jsonObject.optString("code").equals("300001")) {
                        // Shows a tip under the image field and loads a new image, which also
                        // replaces captchaId; 300009 does the same with another tip.
                        String tipText = ResourceUtil.getString(R.string.unified_error_tip_graphic);
                        binding.passwordInput.showErrorTip(tipText);
                        loadGraphicCode();
                    } else if (jsonObject.optString("code").equals("102001")) {
                        //手机号格式错误
                        binding.verifyCodeInput.showErrorTip(ResourceUtil.getString(R.string.unified_error_tip_phone));
                    } else if (jsonObject.optString("code").equals("300009")) {
                        String tipText = ResourceUtil.getString(R.string.unified_error_tip_verify_code_inviald);
                        binding.passwordInput.showErrorTip(tipText);
                        loadGraphicCode();
                    } else if (jsonObject.optString("code").equals("100006")) {
                        //用户未注册
                        handleSendCodeResult("100006");
                    }
                } catch (JSONException e) {
                    // Unparsable JSON ends in an on-screen error.
                    ToastUtil.showLoginFailedToast().show();
                }
            }
        });
    }

    /**
     * Acts only while the send button is enabled. If the privacy box is unchecked, it opens the
     * dialog with action 0, which checks the box and calls back here. An invalid phone stops the
     * send. Otherwise one of three send paths is chosen.
     */
    private void onSendCodeClick() {
        CustomEditTextNew verifyBox = binding.graphicCodeInput;
        if (isFastDDoubleClick()) {
            return;
        }
        if (verifyBox.isSendCodeEnabled()) {
            boolean isChecked = binding.privacyBinding.agreePrivacyCheckbox.isChecked();
            if (!isChecked) {
                showPrivacyDialog(0);
                return;
            }
            if (!binding.verifyCodeInput.isValid()) {
                binding.verifyCodeInput.showErrorTip(ResourceUtil.getString(R.string.unified_error_tip_phone));
                return;
            }
            String phoneNumber = binding.verifyCodeInput.getPhoneNumber();
            // Stays empty unless region selection is on, and is stripped of the plus sign in the
            // same way as in the submit click, so "+44" becomes "44".
            String regionText = "";
            if (WeChatManager.getInstance() != null && WeChatManager.getInstance().getCurrentConfig() != null && WeChatManager.getInstance().getCurrentConfig().isRegionEnabled() && !TextUtils.isEmpty(binding.verifyCodeInput.getRegionText())) {
                regionText = binding.verifyCodeInput.getRegionText();
                if (!TextUtils.isEmpty(regionText) && regionText.contains("+")) {
                    regionText = regionText.replace("+", "");
                }
            }
            if (tjztLoginConfigure != null && tjztLoginConfigure.isCaptchaEnabled() && geetestManager != null) {
                if (graphicCodeRequired) {
                    // The first click after the captcha asks for an image code only reveals the
                    // field and loads an image, then returns; sending needs a second click after
                    // typing.
                    if (binding.passwordInput.getVisibility() == View.GONE) {
                        binding.passwordInput.setVisibility(View.VISIBLE);
                        loadGraphicCode();
                        return;
                    }
                    String verifyCode = binding.passwordInput.getTextString();
                    if (TextUtils.isEmpty(verifyCode)) {
                        ToastUtil.showToast("图形验证码不能为空").show();
                        return;
                    }
                    //二次验证码
                    geetestManager.sendSms("changePassword", regionText, phoneNumber, captchaId, verifyCode, token, tjztLoginConfigure.getSecKey());
                } else {
                    // Starts the captcha check. Its outcome arrives in onGeetTokenReady, onSmsSent
                    // or onLoginError, not here.
                    geetestManager.start("changePassword", phoneNumber, regionText);
                }
            } else {
                // When captcha is off, geetestManager is null and the code is requested by plain
                // HTTP.
                sendVerifyCodeRequest(phoneNumber, regionText);
            }
            // Reached only after a send was dispatched; the early returns above leave focus and
            // keyboard as they were.
            resetInputs();
            binding.graphicCodeInput.focusInput();
        }
    }

    /**
     * Runs from initViews before any text watcher is attached, so after filling a saved phone it
     * enables the send button directly instead of relying on the phone watcher.
     */
    private void fillSavedPhone() {
        binding.phoneInput.setVisibility(View.VISIBLE);
        binding.phoneInput.setHint(ResourceUtil.getString(R.string.unified_hint_register_password));
        binding.verifyCodeInput.setVisibility(View.VISIBLE);
        binding.graphicCodeInput.setVisibility(View.VISIBLE);
        String phoneFromSession = LoginSession.getInstance().getPhone();
        if (!StringUtils.isNullOrBlank(phoneFromSession)) {
            binding.verifyCodeInput.setText(phoneFromSession);
            binding.verifyCodeInput.focusInput();
            binding.graphicCodeInput.enableSendCodeButton();
        }
    }

    /**
     * Runs on every resume and, when region selection is enabled, sets the shown dialing code and
     * the maximum phone length from RegionUtils' selected region. Nothing changes when it is off.
     */
    private void updateRegionInfo(){
        if (WeChatManager.getInstance() != null && WeChatManager.getInstance().getCurrentConfig() != null && WeChatManager.getInstance().getCurrentConfig().isRegionEnabled()) {
            binding.verifyCodeInput.setRegionText(RegionUtils.getSelectedRegion().getDialingCode());
            binding.verifyCodeInput.setLengthMaxPhone(RegionUtils.getSelectedDialingCode());
            binding.verifyCodeInput.setRegionGroupShow(true);
        }
    }

    private void resetInputViews() {
        binding.verifyCodeInput.resetInputState();
        binding.phoneInput.resetInputState();
        binding.graphicCodeInput.resetInputState();
    }

    /**
     * Counts 60 seconds in 1-second steps. For example, a tick with 45,300 ms left shows 45,
     * because l / 1000 drops the fraction. onFinish restores the send button.
     */
    private void startResendCountdown() {
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        resendTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                String resendText = String.format("%s（%ss）", ResourceUtil.getString(R.string.unified_text_resend_verify_code), l / 1000 + "");
                binding.graphicCodeInput.setResendText(resendText);
            }

            @Override
            public void onFinish() {
                binding.graphicCodeInput.resetSendCodeButton();
            }
        }.start();
    }

    private void showLoggingInText() {
        binding.titleBarBinding.button.setText(ResourceUtil.getString(R.string.unified_text_logging));
    }

    /**
     * regionFragment is set to null only when it was both showing and added. Exceptions thrown
     * while dismissing are caught and dropped.
     */
    private void dismissRegionFragment() {
        try {
            if (regionFragment != null) {
                if (regionFragment.isShowing() && regionFragment.isAdded()) {
                    regionFragment.dismiss();
                    regionFragment = null;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each load replaces captchaId through the callback, and sendSms sends whichever id was stored
     * last. For that reason the rejection branches in onSmsSent reload the image.
     */
    private void loadGraphicCode() {
        //图形验证码
        binding.passwordInput.loadGraphicCode("changePassword", new GraphicCodeView.ResultCallback() {
            @Override
            public void onResult(String id) {
                captchaId = id;
            }
        });
    }

    /**
     * Used before submitting, after sending a code and when the region picker opens.
     */
    private void resetInputs() {
        binding.verifyCodeInput.clearInputFocus();
        binding.phoneInput.clearInputFocus();
        binding.graphicCodeInput.clearInputFocus();
        KeyboardUtil.hideKeyboard(this);
    }

    /**
     * disableLoginButton runs after fillSavedPhone and before initTextWatchers attaches the
     * watchers, so the button starts disabled even when a saved phone was filled in.
     */
    public void initViews() {
        initBackBtn();
        initPageTitle();
        setPageTitle(ResourceUtil.getString(R.string.unified_page_title_forgot_password));

        resetInputViews();
        fillSavedPhone();

        // 刚开始页面加载完成时，按钮应该为不可点击状态。当手机号和验证码的有输入时，开启登录按钮
        disableLoginButton();

        focusPhoneInput();
    }

    @Override
    public void closeActivity() {
        // Used after a successful change and when leaving for registration.
        finish();
        ActivityNavigator.finishWithSlideBack(this);
    }

    /**
     * Calls super.handleMessage first, then dispatches what 3 and 4; other codes go only to the
     * parent.
     */
    @SuppressLint("HandlerLeak")
    private class ResultHandler extends LoadingHandler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    handleSendCodeResult((String) msg.obj);
                    break;
                // After a network error the empty message has a null obj, and finishedLogin shows
                // that as a failure toast.
                case 4:
                    finishedLogin((TaskList) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Changes the request in place: the account, password and repeated password are replaced by
     * their encrypted forms using the encrypt key, and the sec key is added, so the same request
     * object must not be passed twice. The SMS code and country code are sent as they were set.
     */
    private void submitChangePassword(ChangePasswordRequest requestData) {
        String url = ApiUrls.getInstance().changePasswordUrl;
        //用户账号（手机号），加密
        requestData.setUserAccount(CryptoUtils.encrypt(requestData.getUserAccount().getBytes(), tjztLoginConfigure.getEncryptKey()));
        //密钥
        requestData.setSecKey(tjztLoginConfigure.getSecKey());
        //新密码，加密
        requestData.setPassword(CryptoUtils.encrypt(requestData.getPassword().getBytes(), tjztLoginConfigure.getEncryptKey()));
        //重复输入新密码，加密
        requestData.setRePassword(CryptoUtils.encrypt(requestData.getRePassword().getBytes(), tjztLoginConfigure.getEncryptKey()));

        put(url, requestData.toJsonString(), new ApiClient.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                UnifiedLog.logDebug("ForgotPasswordActivity", "修改密码：" + data);
                Message message = new Message();
                message.what = 4;
                // On success a parsed TaskList is sent; onError sends message 4 without an object,
                // so both paths end in finishedLogin.
                message.obj = JsonUtils.fromJson(data, TaskList.class);
                handler.sendMessage(message);
            }

            @Override
            public void onError(String errorMessage) {
                UnifiedLog.logDebug("ForgotPasswordActivity", "修改密码错误：" + errorMessage);
                handler.sendEmptyMessage(4);
            }
        });
    }

    private void sendVerifyCodeRequest(String phoneNumber, String regionText) {
        // Appends the phone and an optional ccode as query parameters; for example, phone 12345
        // with region 44 gives "?phone=12345&ccode=44". The result is then passed through
        // String.format with "changePassword" as the argument.
        String url = ApiUrls.getInstance().sendSmsUrl + "?phone=" + phoneNumber + (!TextUtils.isEmpty(regionText) ? "&ccode=" + regionText : "");
        post(String.format(url, "changePassword"), JsonUtils.toJson(null), new ApiClient.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                UnifiedLog.logDebug("ForgotPasswordActivity", "验证码发送：" + data);
                Message message = new Message();
                message.what = 3;
                UnifiedResponse response = JsonUtils.fromJson(data, UnifiedResponse.class);
                message.obj = response.getCode();
                handler.sendMessage(message);
            }

            @Override
            public void onError(String message) {
                // A failed request is only logged; the send button and countdown are left
                // unchanged.
                UnifiedLog.logDebug("ForgotPasswordActivity", "验证码发送错误：" + message);
            }
        });
    }

    //检查输入是否有效
    private boolean isInputValid() {
        boolean phoneNumber = binding.verifyCodeInput.isEmpty();
        boolean verifyCode = binding.graphicCodeInput.isEmpty();
        boolean password = binding.phoneInput.isEmpty();
        // The non-short-circuit & evaluates all three checks. The result is true only when phone,
        // SMS code and password are all non-empty, whatever their format.
        return !phoneNumber & !verifyCode & !password;
    }

    /**
     * Must be called before this screen opens for the flow to be notified. The value stays in the
     * static field across instances until it is replaced.
     */
    public static void setLoginCallback(LoginNavigator.LoginFlowListener callback) {
        loginCallback = callback;
        UnifiedLog.logDebug("LoginManager", "loginCallBackListener：" + loginCallback);
    }

    /**
     * A null result ends in a failure toast. On success the biz data is stored in LoginSession,
     * and only if that returns true is the listener notified and the screen closed. The known
     * error codes mark the matching field. Every path ends by re-enabling the button.
     */
    private void finishedLogin(TaskList result) {
        if (result == null) {
            ToastUtil.showLoginFailedToast().show();
        } else if (result.isSuc()) {
            LoginBizData biz = result.getBiz();
            boolean ok = LoginSession.getInstance().setSession(biz);
            if (ok) {
                if (loginCallback != null) {
                    UnifiedLog.logDebug("LoginManager", "登录成功：loginCallBackListener");
                    loginCallback.onError(JsonUtils.toJson(biz));
                }
                closeActivity();
            } else {
                ToastUtil.showLoginFailedToast().show();
            }
        } else {
            String errorCode = result.getCode();
            switch (errorCode) {
                case "300002":
                    // 验证码错误
                    binding.graphicCodeInput.showErrorTip(ResourceUtil.getString(R.string.unified_error_tip_verify_code));
                    break;
                case "102001":
                    // 手机号错误
                    binding.verifyCodeInput.showErrorTip(ResourceUtil.getString(R.string.unified_error_tip_phone));
                    break;
                case "300006":
                    // 验证码错误
                    binding.graphicCodeInput.showErrorTip(ResourceUtil.getString(R.string.unified_error_tip_verify_code));
                    break;
                default:
                    // 未知错误
                    ToastUtil.showLoginFailedToast().show();
                    break;
            }
        }
        enableLoginButton();
    }

    /**
     * Does nothing without a WeChatManager config. The picker is built once and reused; on
     * selection it resets the fields, recomputes the button, updates the dialing code and maximum
     * length, and dismisses itself.
     */
    private void showRegionSelector() {
        if (WeChatManager.getInstance() == null || WeChatManager.getInstance().getCurrentConfig() == null) {
            return;
        }
        if (regionFragment == null) {
            regionFragment = new RegionSelectBottomFragment(RegionUtils.getRegionList());
            regionFragment.setOnRegionSelectedListener(new RegionSelectBottomFragment.OnRegionSelectedListener() {
                @Override
                public void onRegionSelected(RegionInfo regionInfo) {
                    // 重置输入框
                    resetInputViews();
                    // The button state is recomputed right after the fields are reset, so it
                    // matches their current contents.
                    if (isInputValid()) {
                        enableLoginButton();
                    } else {
                        disableLoginButton();
                    }

                    // 更新手机输入框左侧区号显示
                    binding.verifyCodeInput.setRegionText(regionInfo.getDialingCode());
                    binding.verifyCodeInput.setLengthMaxPhone(RegionUtils.hashRegion(regionInfo));
                    //关闭区号选择框
                    regionFragment.dismissAllowingStateLoss();
                }
            });
        }
        try {
            if (regionFragment != null) {
                // Shown only when it is neither showing nor added, so repeated taps cannot add it
                // twice. Exceptions from show are caught and dropped.
                if (!regionFragment.isShowing() && !regionFragment.isAdded()) {
                    regionFragment.show(getSupportFragmentManager(), "chooseRegionBottomFragment");
                    resetInputs();
                }
            }
        }catch (Exception e){
        }
    }

    /**
     * Action 1 retries the submit click and any other value retries sending the code. A dialog
     * that is already visible blocks a second one.
     */
    private void showPrivacyDialog(final int action) {
        if (privacyDialog != null && privacyDialog.isShowing()) {
            return;
        }
        privacyDialog = null;
        privacyDialog = new PrivacyDialog(this, R.style.UN_TjDialog, 0);
        privacyDialog.setListener(new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public void onQuickLogin() {
                // Checking the box first lets the retried path pass its privacy check instead of
                // reopening this dialog.
                binding.privacyBinding.agreePrivacyCheckbox.setChecked(true);
                if (action == 1) {
                    //登录
                    binding.titleBarBinding.button.performClick();
                } else {
                    //获取验证码
                    onSendCodeClick();
                }
            }
        });
        privacyDialog.show();
    }

    /**
     * For 100006 it shows an unregistered tip with a register action. Any other value, including
     * null, marks the code as sent and starts the 60-second countdown.
     */
    private void handleSendCodeResult(String errorCode) {
        if ("100006".equals(errorCode)) {
            binding.verifyCodeInput.showErrorTipWithAction(ResourceUtil.getString(R.string.unified_text_phone_unregister), ResourceUtil.getString(R.string.unified_text_goto_register), new CustomEditTextNew.OnTipActionClickListener() {
                @Override
                public void onClick(View view) {
                    if (isFastDDoubleClick()) {
                        return;
                    }
                    // Passes NormalLoginNewActivity's listener on to RegisterActivity when there
                    // is one, then opens registration and closes this screen.
                    LoginNavigator.LoginFlowListener listener = NormalLoginNewActivity.getEventTracker();
                    if (listener != null) {
                        RegisterActivity.setLoginCallback(listener);
                    }
                    ActivityNavigator.startActivityBottomEnter(ForgotPasswordActivity.this, RegisterActivity.class);
                    closeActivity();
                }
            });
        } else {
            // 按钮文案变更、开始倒数
            binding.graphicCodeInput.onVerifyCodeSent();
            startResendCountdown();
        }
    }

    /**
     * Hides the keyboard, then checks the phone format, the password rules and the privacy
     * agreement in that order, and stops at the first failure with a tip or the dialog. The SMS
     * code is checked only for being non-empty, through loginEnabled.
     */
    private boolean validateForm() {
        KeyboardUtil.hideKeyboard(this);
        if (!binding.verifyCodeInput.isValid()) {
            binding.verifyCodeInput.showErrorTip(ResourceUtil.getString(R.string.unified_error_tip_phone));
            return false;
        }
        if (!binding.phoneInput.isValid()) {
            binding.phoneInput.showErrorTip(ResourceUtil.getString(R.string.unified_error_tip_password_register));
            return false;
        }

        boolean isChecked = binding.privacyBinding.agreePrivacyCheckbox.isChecked();
        if (!isChecked) {
            showPrivacyDialog(1);
            return false;
        }
        return true;
    }

    @Override
    public int getLayout() {
        return R.layout.unified_activity_forgot_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//禁止截屏
        // FLAG_SECURE keeps this window out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // The views are filled before the listeners below are attached, so text set during setup
        // fires no watcher.
        initViews();
        //登录按钮监听
        initLoginButtonListener();
        // 手机号码输入框：监听文字变化
        initPhoneWatcher();
        //发送验证码
        initSendCodeListener();
        //初始化图形输入框相关
        initGraphicCodeListener();
        // 监控文字变化，变化时，登录按钮是否可用
        initTextWatchers();
        //选择国际区域
        initRegionListener();
        //极验初始化
        if (tjztLoginConfigure != null && tjztLoginConfigure.isCaptchaEnabled()) {
            // With captcha disabled, geetestManager stays null and every send takes the plain
            // HTTP path.
            initVerifyService();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the captcha, cancels the countdown so that onTick no longer updates views, and
        // dismisses a showing region picker.
        super.onDestroy();
        if (geetestManager != null) {
            geetestManager.stopCaptcha();
        }
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        dismissRegionFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateRegionInfo();
    }


}
