/*
 * Runs the screen that links a WeChat login to a phone number. The user enters a phone number and,
 * when the configuration enables it, a region code, then asks for an SMS code and submits the bind
 * request. The SMS code is requested either with a direct POST or through the GeetestManager flow,
 * which can switch the form into an image-code mode. Network callbacks do not touch the views
 * directly: they post messages to a shared Handler, where what 3 carries an SMS result code and
 * what 4 carries the bind result. On a successful bind the session is stored, a broadcast is sent,
 * the static listener is notified and the activity closes.
 */
package com.elsavia.ztapp.unified.ui.bindwx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import ui.verify.GraphicCodeView;
import app.agreement.AgreementConfig;
import app.agreement.WeChatManager;
import crypto.CryptoUtils;
import app.login.binding.LoginFormBinding;
import entity.LoginBizData;
import app.login.ApiUrls;
import app.login.GeetestManager;
import app.login.LoginCallback;
import app.login.LoginNavigator;
import app.login.LoginSession;
import parser.UnifiedResponse;
import region.RegionInfo;
import http.ApiClient;
import request.BindWxRequest;
import model.TaskList;
import ui.common.ActivityNavigator;
import ui.common.KeyboardUtil;
import ui.common.ResourceUtil;
import ui.common.ToastUtil;

import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.base.BaseDataBindingActivity;
import com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew;
import com.elsavia.ztapp.unified.common.utils.JsonUtils;
import com.elsavia.ztapp.unified.common.utils.RegionUtils;
import com.elsavia.ztapp.unified.common.utils.UnifiedLog;
import com.elsavia.ztapp.unified.common.utils.ui.PrivacyDialog;
import com.elsavia.ztapp.unified.ui.dialog.RegionSelectBottomFragment;
import com.elsavia.ztapp.unified.ui.login.NormalLoginNewActivity;
import com.elsavia.ztapp.unified.ui.login.OneKeyLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定微信
 */
public class WxBindActivity extends BaseDataBindingActivity<LoginFormBinding> {
    /**
     * Static, so it is shared by every instance of this screen. onCreate fills it from the other
     * login activities, and it is notified once a bind has stored the session.
     */
    private static LoginNavigator.LoginFlowListener loginCallback;
    /**
     * Receives the network results as messages (3 for SMS, 4 for bind) and also runs the resend
     * countdown. onDestroy clears its queue, which also stops a running countdown.
     */
    private final Handler handler = new BindHandler();
    private PrivacyDialog privacyDialog;
    private RegionSelectBottomFragment regionFragment;
    /**
     * Mirrors whether both text fields are non-empty. It is set only through setLoginButtonEnabled
     * and setLoginButtonDisabled and gates the login click.
     */
    private boolean loginEnabled = false;
    /**
     * True once the verify service has asked for an image code, and false again after an SMS is
     * sent. It decides which branch sendVerifyCode takes.
     */
    private boolean graphicCodeRequired;
    /**
     * Read from the "auth_code" intent extra and passed to the listener only when it is non-empty.
     */
    private String authCode;
    private GeetestManager verifyService;
    /**
     * Filled by the image-code view's callback in loadGraphicCode and sent with the typed image
     * code in sendSms.
     */
    private String graphicToken;
    /**
     * Key supplied by onGeetTokenReady and sent along with the image code.
     */
    private String graphicKey;

    /**
     * Tapping the region part of the phone field opens the region bottom sheet.
     */
    private void setupRegionListener() {
        binding.phoneInput.setClickRegionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegionSelector();
            }
        });
    }

    /**
     * A tap on the image-code view fetches a new image, and a new token with it, unless it comes
     * too quickly after the last click.
     */
    private void setupGraphicCodeListener() {
        binding.graphicCodeInput.setClickGraphicCodeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDDoubleClick()) {
                    return;
                }
                loadGraphicCode();
            }
        });

    }

    /**
     * Builds and sends the bind request only when the button is enabled and checkBeforeLogin
     * passes, meaning the phone number is valid and the privacy box is ticked.
     */
    private void setupLoginButton() {
        binding.loginButton.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDDoubleClick()) {
                    return;
                }
                if (loginEnabled && checkBeforeLogin()) {
                    BindWxRequest request = new BindWxRequest();
                    // The phone number and the SMS code are encrypted with the configuration's
                    // encrypt key, and setSmsCaptchaEncryption(true) marks the code as encrypted.
                    request.setUserAccount(CryptoUtils.encrypt(binding.phoneInput.getPhoneNumber().getBytes(), tjztLoginConfigure.getEncryptKey()));
                    request.setSmsCaptcha(binding.verifyCodeInput.getTextString());
                    request.setSmsCaptcha(CryptoUtils.encrypt(binding.verifyCodeInput.getTextString().getBytes(), tjztLoginConfigure.getEncryptKey()));
                    request.setSmsCaptchaEncryption(true);
                    request.setSecKey(tjztLoginConfigure.getSecKey());
                    // wxUserMark comes from the intent that opened this screen and links the
                    // request to the WeChat account.
                    request.setWxUserMark(getIntent().getStringExtra("wxUserMark"));
                    // The region code is sent only when the WeChat configuration enables regions
                    // and a region text is shown. A leading "+" is stripped, so "+44" is sent as
                    // "44".
                    if (WeChatManager.getInstance() != null && WeChatManager.getInstance().getCurrentConfig() != null && WeChatManager.getInstance().getCurrentConfig().isRegionEnabled()) {
                        if (!TextUtils.isEmpty(binding.phoneInput.getRegionText())) {

                            String ccode = binding.phoneInput.getRegionText();
                            if (ccode.contains("+")) {
                                ccode = ccode.replace("+", "");
                            }
                            request.setCcode(ccode);
                        }
                    }
                    // Changes the button text to the in-progress label. finishedLogin resets it
                    // through setLoginButtonEnabled.
                    showLoggingInButton();
                    requestBindPhone(request);
                }
            }
        });
    }

    private void setupSendCodeListener() {
        binding.verifyCodeInput.setClickSendVerifyCodeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerifyCode();
            }
        });
    }

    /**
     * One watcher is shared by both fields, so an edit to either one re-checks that both are
     * non-empty and enables or disables the login button to match.
     */
    private void setupInputWatchers() {
        TextWatcher inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isInputValid()) {
                    setLoginButtonEnabled();
                } else {
                    setLoginButtonDisabled();
                }
            }
        };

        binding.phoneInput.addTextWatcher(inputWatcher);
        binding.verifyCodeInput.addTextWatcher(inputWatcher);

    }

    /**
     * 根据手机号是否为空切换发送验证码按钮状态
     */
    private void setupVerifyCodeWatcher() {
        CustomEditTextNew cetn = binding.phoneInput;
        cetn.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send-code action is available only while the phone field has text. Whether
                // the number is valid is checked later, in sendVerifyCode.
                if (!cetn.isTextEmpty()) {
                    binding.verifyCodeInput.enableSendCode();
                } else {
                    binding.verifyCodeInput.disableSendCode();
                }
            }
        });
    }

    /**
     * Greys out the button and resets its text, so any in-progress label disappears too.
     */
    private void setLoginButtonDisabled() {
        loginEnabled = false;
        binding.loginButton.button.setBackground(ResourceUtil.getDrawable(R.drawable.unified_disable_login_btn_bg_b));
        binding.loginButton.button.setTextColor(ResourceUtil.getColor(R.color.unified_medium_gray));
        binding.loginButton.button.setText(ResourceUtil.getString(R.string.unified_text_do_login));
    }

    /**
     * Also used after every bind result to restore the normal label, whatever the outcome.
     */
    private void setLoginButtonEnabled() {
        loginEnabled = true;
        binding.loginButton.button.setBackground(ResourceUtil.getDrawable(R.drawable.unified_enable_login_btn_bg));
        binding.loginButton.button.setTextColor(ResourceUtil.getColor(R.color.unified_white));
        binding.loginButton.button.setText(ResourceUtil.getString(R.string.unified_text_do_login));
    }

    /**
     * 手机号输入框获取焦点并弹出键盘
     */
    private void showInputWithKeyboard() {
        binding.phoneInput.requestInputFocus();
        KeyboardUtil.showKeyboard(this, binding.phoneInput.getEditText());
    }

    /**
     * Created only when captcha is enabled (see onCreate). Its callbacks are the second path by
     * which SMS results reach the Handler and the form.
     */
    private void initVerifyService() {
        verifyService = new GeetestManager();
        verifyService.init(this, tjztLoginConfigure.getSecKey(), tjztLoginConfigure.getEncryptKey(), new LoginCallback() {
            @Override
            public void onLoginSuccess(String result) {
                // Routes the result through the Handler as message 3, the same path requestSmsCode
                // uses, so both end in handleSmsResult.
                UnifiedLog.logDebug("WxBindActivity", "验证码发送：" + result);
                Message msg = new Message();
                msg.what = 3;
                msg.obj = JsonUtils.fromJson(result, UnifiedResponse.class).getCode();
                handler.sendMessage(msg);
            }

            @Override
            public void onLoginError(String error) {
                // This code marks the phone field as invalid, the same handling as in onSmsSent
                // and finishedLogin.
                if ("102001".equals(error)) {
                    String phoneTip = ResourceUtil.getString(R.string.unified_error_tip_phone);
                    binding.phoneInput.showError(phoneTip);
                }
            }

            @Override
            public void onGeetTokenReady(String graphicToken, String geetKey) {
                graphicCodeRequired = true;
                graphicKey = geetKey;
                loadGraphicCode();
                binding.graphicCodeInput.setVisibility(View.VISIBLE);
                verifyService.closeCaptcha();
            }

            @Override
            public void onSmsSent(String result) {
                // Maps the response code to the form. "000000" leaves image-code mode, hides and
                // clears that input, and starts the countdown. "300001" and "300009" show an
                // image-code error and load a new image. "102001" flags the phone field, and
                // "300002" shows the SMS-code error. Any other code changes nothing, and a parse
                // failure is only logged.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("code").equals("000000")) {
                        graphicCodeRequired = false;
                        handleSmsResult("000000");
                        binding.graphicCodeInput.setVisibility(View.GONE);
                        binding.graphicCodeInput.setText("");
                    } else if (jsonObject.optString("code").equals("102001")) {
                        String phoneTip = ResourceUtil.getString(R.string.unified_error_tip_phone);
                        binding.phoneInput.showError(phoneTip);
                    } else if (jsonObject.optString("code").equals("300001")) {
                        String graphicTip = ResourceUtil.getString(R.string.unified_error_tip_graphic);
                        binding.graphicCodeInput.showError(graphicTip);
                        loadGraphicCode();
                    } else if (jsonObject.optString("code").equals("300009")) {
                        String graphicCodeError = ResourceUtil.getString(R.string.unified_error_tip_verify_code_inviald);
                        binding.graphicCodeInput.showError(graphicCodeError);
                        loadGraphicCode();
                    } else if (jsonObject.optString("code").equals("300002")) {
                        handleSmsResult("300002");
                    }
                } catch (JSONException e) {
                    UnifiedLog.logDebug("WxBindActivity", "验证码发送解析错误：" + e.getMessage());
                }
            }
        });
    }

    /**
     * Runs its checks in order: click rate, send-code state, privacy consent (opening the dialog
     * in mode 0, which calls back here), then phone validity. Only then does it choose a sending
     * path.
     */
    private void sendVerifyCode() {
        CustomEditTextNew cetn = binding.verifyCodeInput;
        if (isFastDDoubleClick()) {
            return;
        }
        if (!cetn.isSendCodeEnabled()) {
            return;
        }
        if (!binding.privacyLayout.agreePrivacyCheckbox.isChecked()) {
            showPrivacyDialog(0);
            return;
        }
        if (!binding.phoneInput.isPhoneValid()) {
            binding.phoneInput.showError(ResourceUtil.getString(R.string.unified_error_tip_phone));
            return;
        }
        String phone = binding.phoneInput.getPhoneNumber();
        // Stays empty unless regions are enabled, and requestSmsCode then leaves out the ccode
        // parameter.
        String ccode = "";
        if (WeChatManager.getInstance() != null && WeChatManager.getInstance().getCurrentConfig() != null && WeChatManager.getInstance().getCurrentConfig().isRegionEnabled()) {
            if (!TextUtils.isEmpty(binding.phoneInput.getRegionText())) {
                ccode = binding.phoneInput.getRegionText();
                if (!TextUtils.isEmpty(ccode) && ccode.contains("+")) {
                    ccode = ccode.replace("+", "");
                }
            }
        }
        AgreementConfig agreeConfig = tjztLoginConfigure;
        GeetestManager service = verifyService;
        // Without captcha config or a verify service, the plain SMS request is used instead.
        if (agreeConfig != null && agreeConfig.isCaptchaEnabled() && service != null) {
            if (graphicCodeRequired) {
                // The first tap in image-code mode only reveals the input and loads an image. A
                // later tap sends the typed code with the token and key.
                if (binding.graphicCodeInput.getVisibility() == View.GONE) {
                    binding.graphicCodeInput.setVisibility(View.VISIBLE);
                    loadGraphicCode();
                } else {
                    String textString = binding.graphicCodeInput.getTextString();
                    if (TextUtils.isEmpty(textString)) {
                        ToastUtil.showToast("图形验证码不能为空").show();
                        return;
                    }
                    service.sendSms(ApiUrls.getInstance().bindWx, ccode, phone, graphicToken, textString, graphicKey, tjztLoginConfigure.getSecKey());
                }
            } else {
                // Starts the captcha check for the bind address. Its result comes back through the
                // LoginCallback in initVerifyService.
                service.startVerify(ApiUrls.getInstance().bindWx, phone, ccode);
            }
        } else {
            requestSmsCode(phone, ccode);
        }
    }

    private void showInputViews() {
        binding.phoneInput.setVisibility(View.VISIBLE);
        binding.verifyCodeInput.setVisibility(View.VISIBLE);
    }

    /**
     * Called on every resume, so a region chosen elsewhere shows up here, along with the phone
     * length limit that fits its dialing code. With regions disabled the field is left as it is.
     */
    private void updateRegionInfo() {
        if (WeChatManager.getInstance() != null && WeChatManager.getInstance().getCurrentConfig() != null) {
            if (WeChatManager.getInstance().getCurrentConfig().isRegionEnabled()) {
                binding.phoneInput.setRegionText(RegionUtils.getSelectedRegion().getDialingCode());
                binding.phoneInput.setLengthMaxPhone(RegionUtils.getSelectedDialingCode());
                binding.phoneInput.setRegionGroupShow(true);
            }
        }
    }

    /**
     * 重置错误
     */
    private void resetInputErrors() {
        binding.phoneInput.clearError();
        binding.verifyCodeInput.clearError();
    }
    private void showLoggingInButton() {
        binding.loginButton.button.setText(ResourceUtil.getString(R.string.unified_text_logging));

    }

    /**
     * Exceptions from dismissing are swallowed. The reference is cleared only when the sheet was
     * showing and added, so otherwise it is kept for reuse.
     */
    private void dismissRegionDialog() {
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
     * Each refresh replaces graphicToken, so a code typed for an earlier image is sent with the
     * newest token.
     */
    private void loadGraphicCode() {
        CustomEditTextNew cetn = binding.graphicCodeInput;
        cetn.refreshGraphicCode(ApiUrls.getInstance().bindWx,
                new GraphicCodeView.ResultCallback() {
                    @Override
                    public void onResult(String data) {
                        graphicToken = data;
                    }
                });
    }

    /**
     * Resets the form to its start: back button, title, no errors, visible inputs, disabled
     * button, and focus with the keyboard on the phone field.
     */
    public void initPage() {
        initBackBtn();
        setPageTitle(ResourceUtil.getString(R.string.unified_page_title_bind_phone));
        resetInputErrors();
        showInputViews();
        setLoginButtonDisabled();
        showInputWithKeyboard();
    }

    private void clearInputs() {
        binding.phoneInput.clearInputFocus();
        binding.verifyCodeInput.clearInputFocus();
        KeyboardUtil.hideKeyboard(this);
    }

    /**
     * A parsed TaskList goes to the Handler as message 4. On error an empty message 4 is sent,
     * whose null obj makes finishedLogin show the failure toast.
     */
    private void requestBindPhone(BindWxRequest req) {
        post(ApiUrls.getInstance().bindWxPhone, req.toJsonString(), new ApiClient.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                UnifiedLog.logDebug("WxBindActivity", "绑定手机号：" + json);
                Message msg = new Message();
                msg.what = 4;
                msg.obj = JsonUtils.fromJson(json, TaskList.class);
                handler.sendMessage(msg);
            }

            @Override
            public void onError(String msg) {
                UnifiedLog.logDebug("WxBindActivity", "绑定手机号错误：" + msg);
                handler.sendEmptyMessage(4);
            }
        });
    }

    private void requestSmsCode(String phone, String ccode) {
        // Builds the query string by hand, for example "?phone=…&ccode=44", then uses the sms
        // address as a format pattern with the bind address filled in.
        String url = ApiUrls.getInstance().sms + "?phone=" + phone + (!TextUtils.isEmpty(ccode) ? "&ccode=" + ccode : "");
        post(String.format(url, ApiUrls.getInstance().bindWx), JsonUtils.toJson(null), new ApiClient.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                UnifiedLog.logDebug("WxBindActivity", "验证码发送：" + json);
                Message msg = new Message();
                msg.what = 3;
                msg.obj = JsonUtils.fromJson(json, UnifiedResponse.class).getCode();
                handler.sendMessage(msg);
            }

            @Override
            public void onError(String msg) {
                // Only logged: no message is posted, so the countdown does not start and no error
                // is shown.
                UnifiedLog.logDebug("WxBindActivity", "验证码发送错误：" + msg);
            }
        });
    }

    /**
     * True only when neither the phone field nor the code field is empty. Format checks happen
     * elsewhere.
     */
    private boolean isInputValid() {
        return !binding.phoneInput.isTextEmpty()
                & !binding.verifyCodeInput.isTextEmpty();
    }

    /**
     * Replaces the shared static listener, so the most recent caller wins for all instances.
     */
    public static void setLoginCallback(LoginNavigator.LoginFlowListener loginCB) {
        loginCallback = loginCB;
        UnifiedLog.logDebug("LoginManager", "loginCallBackListener：" + loginCallback);
    }

    /**
     * Handles message 4. Null means a network or parse failure, isSuc separates success from known
     * error codes, and the button is re-enabled at the end in every case.
     */
    private void finishedLogin(TaskList result) {
        if (result == null) {
            ToastUtil.showLoginFailedToast().show();
        } else {
            if (result.isSuc()) {
                LoginBizData data = result.getBiz();
                // The listener is notified and the activity closes only if the session was stored.
                // Otherwise the failure toast is shown, although the broadcast has already been
                // sent.
                boolean isLoginSuccessful = LoginSession.getInstance().setSession(data);
                // 发送微信登录广播
                Intent intent = new Intent("wx_login_action");
                intent.putExtra("wx_login_entity", "ce");
                sendBroadcast(intent);
                if (isLoginSuccessful) {
                    if (loginCallback != null) {
                        loginCallback.onError(JsonUtils.toJson(data));
                        if (!TextUtils.isEmpty(authCode)) {
                            loginCallback.onCancel(authCode);
                        }
                    }
                    closeActivity();
                } else {
                    ToastUtil.showLoginFailedToast().show();
                }
            } else {
                // Error codes are shown on the field they concern. "102001" goes to the phone
                // field; "300002", "300006" and "800041" go to the code field. Any other code
                // shows the generic failure toast.
                switch (result.getCode()) {

                    case "102001":
                        String phoneTip = ResourceUtil.getString(R.string.unified_error_tip_phone);
                        binding.phoneInput.showError(phoneTip);
                        break;
                    case "300002":
                        String verifyCodeError = ResourceUtil.getString(R.string.unified_error_tip_verify_code);
                        binding.verifyCodeInput.showError(verifyCodeError);
                        break;
                    case "800041":
                        String errorWxIsbind = ResourceUtil.getString(R.string.unified_error_wx_isbind);
                        binding.verifyCodeInput.showError(errorWxIsbind);
                        break;
                    case "300006":
                        String errorTipVerifyCode = ResourceUtil.getString(R.string.unified_error_tip_verify_code);
                        binding.verifyCodeInput.showError(errorTipVerifyCode);
                        break;
                    default:
                        ToastUtil.showLoginFailedToast().show();
                }
            }
        }
        setLoginButtonEnabled();
    }

    /**
     * Creates the sheet once and reuses it. It is shown only when not already showing or added,
     * and focus and the keyboard are cleared so the sheet is not covered.
     */
    private void showRegionSelector() {
        if (WeChatManager.getInstance() != null && WeChatManager.getInstance().getCurrentConfig() != null) {
            if (regionFragment == null) {
                regionFragment = new RegionSelectBottomFragment(RegionUtils.getRegionList());
                regionFragment.setOnRegionSelectedListener(new RegionSelectBottomFragment.OnRegionSelectedListener() {
                    @Override
                    public void onRegionSelected(RegionInfo region) {
                        resetInputErrors();
                        // Changing the region re-checks the button state, since the inputs stay as
                        // they are while the region is switched.
                        if (isInputValid()) {
                            setLoginButtonEnabled();
                        } else {
                            setLoginButtonDisabled();
                        }
                        binding.phoneInput.setRegionText(region.getDialingCode());
                        // The phone length limit follows the chosen region.
                        binding.phoneInput.setLengthMaxPhone(RegionUtils.hashRegion(region));
                        regionFragment.dismissAllowingStateLoss();
                    }
                });

            }
            try {
                if (regionFragment != null && !regionFragment.isShowing() && !regionFragment.isAdded()) {
                    regionFragment.show(getSupportFragmentManager(), "chooseRegionBottomFragment");
                    clearInputs();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Returns early if a dialog is already showing, so repeated taps do not stack dialogs.
     * Otherwise it builds a new one each time.
     */
    private void showPrivacyDialog(int mode) {
        if (privacyDialog != null) {
            if (privacyDialog.isShowing()) {
                return;
            }
        }
        privacyDialog = null;
        privacyDialog = new PrivacyDialog(this, R.style.UN_TjDialog,
                0);
        privacyDialog.setListener(new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public void onQuickLogin() {
                binding.privacyLayout.agreePrivacyCheckbox.setChecked(true);
                // 1：来自登录按钮，其余来自发送验证码
                if (mode == 1) {
                    // performClick goes through the login button's listener again, now with
                    // consent given, so its checks run a second time.
                    binding.loginButton.button.performClick();
                } else {
                    sendVerifyCode();
                }
            }
        });
        privacyDialog.show();
    }

    /**
     * "300002" shows the SMS-code error. Any other status starts the 60-second resend countdown.
     */
    private void handleSmsResult(String status) {
        if ("300002".equals(status)) {
            String tip = ResourceUtil.getString(R.string.unified_error_tip_verify_code);
            binding.verifyCodeInput.showError(tip);
        } else {
            binding.verifyCodeInput.startCountdown();
            // The runnable first shows 60 and reposts itself every 1000 ms, counting down. After
            // 60 seconds it shows 0, does not repost, and calls stopCountdown, so 61 labels are
            // shown in all.
            handler.post(new Runnable() {
                private int countdown = 60;
                private String resendText = ResourceUtil.getString(R.string.unified_text_resend_verify_code);

                @Override
                public void run() {
                    String buttonText = String.format(
                            "%s（%ss）",
                            resendText, countdown
                    );
                    binding.verifyCodeInput.setResendText(buttonText);
                    if (countdown > 0) {
                        countdown--;
                        handler.postDelayed(this, 1000);
                    } else {
                        binding.verifyCodeInput.stopCountdown();
                    }
                }
            });
        }
    }

    /**
     * Hides the keyboard first so any error shown is visible. Phone validity is checked before
     * consent, and in mode 1 the privacy dialog retries the login button.
     */
    private boolean checkBeforeLogin() {
        KeyboardUtil.hideKeyboard(this);
        if (!binding.phoneInput.isPhoneValid()) {
            String tip = ResourceUtil.getString(R.string.unified_error_tip_phone);
            binding.phoneInput.showError(tip);
            return false;
        }
        if (!binding.privacyLayout.agreePrivacyCheckbox.isChecked()) {
            showPrivacyDialog(1);
            return false;
        }
        return true;
    }

    @Override
    public void closeActivity() {
        // Finishes the activity and then applies the slide-back transition.
        finish();
        ActivityNavigator.finishWithSlideBack(this);
    }

    @Override
    public int getLayout() {
        return R.layout.unified_activity_bind_wx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays while the phone
        // number and code are shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // When both sources are set, the one-key login listener overrides the normal login one
        // because it is assigned second.
        if (NormalLoginNewActivity.getEventTracker() != null) {
            setLoginCallback(NormalLoginNewActivity.getEventTracker());
        }
        if (OneKeyLoginActivity.getLoginCallback() != null) {
            setLoginCallback(OneKeyLoginActivity.getLoginCallback());
        }
        authCode = getIntent().getStringExtra("auth_code");
        // initPage disables the button before the watchers are added, and the verify service is
        // created only when captcha is enabled. sendVerifyCode relies on that null check.
        initPage();
        setupLoginButton();
        setupVerifyCodeWatcher();
        setupSendCodeListener();
        setupGraphicCodeListener();
        setupInputWatchers();
        setupRegionListener();
        AgreementConfig agreeConfig = tjztLoginConfigure;
        if (agreeConfig != null && agreeConfig.isCaptchaEnabled()) {
            initVerifyService();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending results and the countdown runnable so none of them reach views after
        // destruction. The captcha is closed and the region sheet dismissed.
        handler.removeCallbacksAndMessages(null);
        if (verifyService != null) {
            verifyService.closeCaptcha();
        }
        dismissRegionDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateRegionInfo();
    }

    @SuppressLint("HandlerLeak")
    private class BindHandler extends LoadingHandler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    finishedLogin((TaskList) msg.obj);
                    break;
                case 3:
                    handleSmsResult((String) msg.obj);
                    break;
            }
        }
    }
}
