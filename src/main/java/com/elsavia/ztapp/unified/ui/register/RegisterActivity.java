/*
 * Runs a phone-number registration screen. The user enters a phone number, a password, an SMS code
 * and, when configured, an invitation code, requests the SMS code, then submits an encrypted
 * register request. Shared text watchers control the submit and send buttons. Sending takes one of
 * three routes: a Geetest start, a Geetest sendSms with an image code, or a plain HTTP request,
 * chosen by configuration and the graphicCodeRequired flag. Network and Geetest callbacks post
 * Messages to LoginHandler, which passes what 3 to handlePhoneCheckResult and what 4 to
 * finishedLogin, and the static loginCallback receives progress events.
 */
package com.elsavia.ztapp.unified.ui.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import app.agreement.WeChatManager;
import app.login.AppCodes;
import app.login.ApiUrls;
import app.login.GeetestManager;
import app.login.LoginCallback;
import app.login.LoginNavigator;
import app.login.LoginSession;
import app.login.binding.BaseInputBinding;
import entity.LoginBizData;
import request.RegisterRequest;
import com.elsavia.ztapp.unified.common.base.BaseDataBindingActivity;
import com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew;
import crypto.CryptoUtils;
import parser.UnifiedResponse;
import region.RegionInfo;
import http.ApiClient;
import com.elsavia.ztapp.unified.common.utils.JsonUtils;
import com.elsavia.ztapp.unified.common.utils.RegionUtils;
import com.elsavia.ztapp.unified.common.utils.UnifiedLog;
import com.elsavia.ztapp.unified.common.utils.ui.PrivacyDialog;
import model.TaskList;
import ui.common.ActivityNavigator;
import ui.common.KeyboardUtil;
import ui.common.ResourceUtil;
import ui.common.ToastUtil;
import com.elsavia.ztapp.unified.ui.dialog.RegionSelectBottomFragment;
import ui.verify.GraphicCodeView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseDataBindingActivity<BaseInputBinding> {

    /**
     * Static so setLoginCallback can set it before any instance exists; every instance shares it,
     * and nothing in this class clears it.
     */
    private static LoginNavigator.LoginFlowListener loginCallback;
    /**
     * Built lazily on the first showRegionPicker call and then reused; dismissRegionFragment sets
     * it back to null.
     */
    private RegionSelectBottomFragment regionFragment;
    /**
     * Tracks whether the submit button is drawn as enabled. The click listener checks this flag
     * instead of the View's enabled state, so while it is false the button can still be tapped but
     * does nothing.
     */
    private boolean loginButtonEnabled = false;
    /**
     * Created only in initPresenter when Geetest is enabled and stays null otherwise;
     * sendVerifyCode and onDestroy both check it for null.
     */
    private GeetestManager geetestManager;
    private PrivacyDialog privacyDialog;
    /**
     * Every network and Geetest callback funnels its outcome through this handler by message code,
     * so the screen updates happen in handleMessage.
     */
    private Handler handler = new LoginHandler();
    /**
     * Set asynchronously by the callback in refreshGraphicCode, and passed to sendSms together
     * with the typed image code.
     */
    private String graphicCodeId;
    /**
     * Becomes true in onGeetTokenReady and false again after a 000000 send result. While it is
     * true, sendVerifyCode uses sendSms with the image code instead of geetestManager.start.
     */
    private boolean graphicCodeRequired;
    /**
     * Token delivered by onGeetTokenReady and reused for every sendSms call until a new one
     * arrives.
     */
    private String captchaToken;
    /**
     * Kept so onDestroy can cancel it. Each successful send result creates a new timer and
     * overwrites this reference.
     */
    private CountDownTimer resendTimer;


    private void initRegionListener() {
        // Tapping the region part of the phone field opens the region picker.
        binding.verifyCodeInput.setClickRegionListener(v -> showRegionPicker());
    }

    private void initGraphicCodeListener() {
        binding.graphicCodeInput.setClickGraphicCodeListener(v -> {
            // Returns early when isFastDDoubleClick reports true, so no new image is requested.
            if (isFastDDoubleClick()) {
                return;
            }
            refreshGraphicCode();
        });
    }

    private void initLoginButton() {
        binding.titleBarBinding.button.setOnClickListener(v -> {
            if (isFastDDoubleClick()) {
                return;
            }
            // Taps do nothing while the flag is false, and textWatcher sets it true only when the
            // phone, SMS and password fields all contain text.
            if (loginButtonEnabled) {
                if (!validateInputs()) return;
                // Drops focus from the three main fields and hides the keyboard before the request
                // is built.
                clearFieldsAndHideKeyboard();
                // The account comes from verifyCodeInput, and the phoneInput text fills both
                // password and rePassword, so the two always match. The SMS code comes from
                // sendCodeInput and the invitation code from passwordInput.
                RegisterRequest registerRequest = new RegisterRequest();
                registerRequest.setUserAccount(binding.verifyCodeInput.getPhoneNumber());
                registerRequest.setPassword(binding.phoneInput.getTextString());
                registerRequest.setSmsCaptcha(binding.sendCodeInput.getTextString());
                registerRequest.setRePassword(binding.phoneInput.getTextString());
                registerRequest.setInvitationCode(binding.passwordInput.getTextString());
                registerRequest.setActivityType("2");
                // A country code is attached only in full-screen config mode with non-empty region
                // text, and the "+" is removed, so region text "+86" sends ccode "86".
                if (WeChatManager.getInstance() != null && WeChatManager.getInstance().getCurrentConfig() != null && WeChatManager.getInstance().getCurrentConfig().isFullScreen() &&
                  !TextUtils.isEmpty(binding.verifyCodeInput.getRegionText())) {
                    String regionText = binding.verifyCodeInput.getRegionText();
                    if (regionText.contains("+")) {
                        regionText = regionText.replace("+", "");
                    }
                    registerRequest.setCcode(regionText);
                }
                // Only the label changes here; finishedLogin later calls enableLoginButton, which
                // restores the normal label.
                showLoggingInButton();
                // postRegister encrypts the fields in place on this same request object before
                // posting it.
                postRegister(registerRequest);
            }
        });
    }

    private void initSendCodeListener() {
        binding.sendCodeInput.setClickSendVerifyCodeListener(v -> {
            sendVerifyCode();
        });
    }

    /**
     * All three fields share one watcher, so any edit to them re-evaluates the submit button.
     * passwordInput, which carries the invitation code, is not watched and never affects the
     * button.
     */
    private void addTextWatchers() {
        binding.verifyCodeInput.addTextWatcher(textWatcher);
        binding.phoneInput.addTextWatcher(textWatcher);
        binding.sendCodeInput.addTextWatcher(textWatcher);
    }

    private void initPhoneWatcher() {
        CustomEditTextNew phoneInput = binding.verifyCodeInput;
        phoneInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button depends only on whether the phone field has text; whether the
                // number is valid is checked later in sendVerifyCode.
                if (!phoneInput.isEmpty()) {
                    binding.sendCodeInput.enableSend();
                } else {
                    binding.sendCodeInput.disableSend();
                }
            }
        });
    }

    /**
     * Also resets the label to the login text, which undoes showLoggingInButton.
     */
    private void disableLoginButton() {
        loginButtonEnabled = false;
        binding.titleBarBinding.button.setBackground(ResourceUtil.getDrawable(R.drawable.unified_disable_login_btn_bg_b));
        binding.titleBarBinding.button.setTextColor(ResourceUtil.getColor(R.color.unified_medium_gray));
        binding.titleBarBinding.button.setText(ResourceUtil.getString(R.string.unified_text_do_login));
    }

    private void enableLoginButton() {
        loginButtonEnabled = true;
        binding.titleBarBinding.button.setBackground(ResourceUtil.getDrawable(R.drawable.unified_enable_login_btn_bg));
        binding.titleBarBinding.button.setTextColor(ResourceUtil.getColor(R.color.unified_white));
        binding.titleBarBinding.button.setText(ResourceUtil.getString(R.string.unified_text_do_login));
    }

    /**
     * Clears the phone field and opens the keyboard on it so the page starts with the number
     * entry.
     */
    private void resetPhoneInput() {
        binding.verifyCodeInput.clearText();
        KeyboardUtil.showKeyboard(this, binding.verifyCodeInput.getEditText());
    }

    /**
     * Registers the Geetest callbacks. Successful sends post the same what 3 message as the plain
     * HTTP route, so both routes end in handlePhoneCheckResult.
     */
    private void initPresenter() {
        geetestManager = new GeetestManager();
        geetestManager.init(this, tjztLoginConfigure.getSecKey(), tjztLoginConfigure.getEncryptKey(), new LoginCallback() {
            @Override
            public void onGeetTokenReady(String challengeId, String gt) {
                // From here on, the next send must go through sendSms with the image code and this
                // token instead of geetestManager.start.
                graphicCodeRequired = true;
                captchaToken = gt;
                // Loads an image code and shows its field, then stops the captcha. The SMS is not
                // sent until the user taps send again with the image code filled in.
                refreshGraphicCode();
                binding.graphicCodeInput.setVisibility(View.VISIBLE);
                geetestManager.stopCaptcha();
            }

            @Override
            public void onSmsSent(String result) {
                try {
                    // The result must be a JSON object; the branch is chosen by its "code" string.
                    JSONObject info = new JSONObject(result);
                    // A code of 000000 turns the image-code requirement off and posts what 3 with
                    // "000000", which handlePhoneCheckResult treats as a success and starts the
                    // countdown. The image field is then hidden and emptied.
                    if (info.optString("code").equals("000000")) {
                        graphicCodeRequired = false;
                        Message message = new Message();
                        message.what = 3;
                        message.obj = "000000";
                        handler.sendMessage(message);
                        binding.graphicCodeInput.setVisibility(View.GONE);
                        binding.graphicCodeInput.setText("");
                    } else if (info.optString("code").equals("102001")) {
                        binding.verifyCodeInput.showError(ResourceUtil.getString(R.string.unified_error_tip_phone));
                    } else if (info.optString("code").equals("300001")) {
                        String text = ResourceUtil.getString(R.string.unified_error_tip_graphic);
                        binding.graphicCodeInput.showError(text);
                        refreshGraphicCode();
                    } else if (info.optString("code").equals("300009")) {
                        String text = ResourceUtil.getString(R.string.unified_error_tip_verify_code_inviald);
                        binding.graphicCodeInput.showError(text);
                        refreshGraphicCode();
                    } else if (info.optString("code").equals("100005")) {
                        binding.verifyCodeInput.showActionError(
                          ResourceUtil.getString(R.string.unified_text_phone_registered),
                          ResourceUtil.getString(R.string.unified_text_direct_login),
                          new CustomEditTextNew.OnClickActionListener() {
                              @Override
                              public void onClick(View v) {
                                  // The action returns RESULT_OK with the phone field text under
                                  // "phoneNumber" and then closes the screen.
                                  if (isFastDDoubleClick()) {
                                      return;
                                  }
                                  Intent intent = new Intent();
                                  intent.putExtra("phoneNumber", binding.verifyCodeInput.getTextString());
                                  setResult(Activity.RESULT_OK, intent);
                                  closeActivity();
                              }
                          });

                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON ends in an on-screen error.
                    UnifiedLog.logDebug("NormalLoginNewActivity", "验证码发送：" + result);
                    ToastUtil.showLoginFailedToast().show();
                }
            }

            @Override
            public void onLoginSuccess(String result) {
                // Parses the body into UnifiedResponse and forwards its code as what 3. A code of
                // 100005 then shows the registered-phone prompt; any other code starts the
                // countdown.
                UnifiedLog.logDebug("NormalLoginNewActivity", "验证码发送：" + result);
                Message message = new Message();
                message.what = 3;
                UnifiedResponse response = JsonUtils.fromJson(result, UnifiedResponse.class);
                message.obj = response.getCode();
                handler.sendMessage(message);
            }

            @Override
            public void onLoginError(String result) {
                // Only 100005 and 102001 get a reaction; any other error string is ignored.
                if ("100005".equals(result)) {
                    handlePhoneCheckResult(result);
                } else if ("102001".equals(result)) {
                    binding.verifyCodeInput.showError(ResourceUtil.getString(R.string.unified_error_tip_phone));
                }
            }
        });
    }

    private void sendVerifyCode() {
        CustomEditTextNew sendCodeInput = binding.sendCodeInput;
        if (isFastDDoubleClick()) {
            return;
        }
        // canSendCode controls the whole method; when it is false, the tap does nothing.
        if (sendCodeInput.canSendCode()) {
            // Without privacy consent, the dialog opens with source 0. If the user agrees there,
            // the dialog calls this method again.
            if (!binding.privacyBinding.agreePrivacyCheckbox.isChecked()) {
                showPrivacyDialog(0);
                return;
            }
            if (!binding.verifyCodeInput.isValid()) {
                binding.verifyCodeInput.showError(ResourceUtil.getString(R.string.unified_error_tip_phone));
                return;
            }
            // Reports AppCodes.CODE_00017 to the listener, with both biz group id getters under
            // TYPE_KEY and BIZ_GROUP_KEY.
            if (loginCallback != null) {
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put(AppCodes.TYPE_KEY, WeChatManager.getInstance().getBizGroupIdSafe());
                paramsMap.put(AppCodes.BIZ_GROUP_KEY, WeChatManager.getInstance().getBizGroupId());
                loginCallback.onResult(AppCodes.APP_TYPE, AppCodes.CODE_00017, paramsMap);
            }
            String phoneNumber = binding.verifyCodeInput.getPhoneNumber();
            String ccode = "";
            // Built the same way as in the register click handler. Outside full-screen mode ccode
            // stays "", which requestVerifyCode leaves out of the URL.
            if (WeChatManager.getInstance() != null && WeChatManager.getInstance().getCurrentConfig() != null && WeChatManager.getInstance().getCurrentConfig().isFullScreen() &&
              !TextUtils.isEmpty(binding.verifyCodeInput.getRegionText())) {
                String regionText = binding.verifyCodeInput.getRegionText();
                if (!TextUtils.isEmpty(regionText) && regionText.contains("+")) {
                    ccode = regionText.replace("+", "");
                } else {
                    ccode = regionText;
                }
            }
            // Geetest is used only when the config enables it and initPresenter has created the
            // manager; otherwise the plain HTTP request is sent.
            if (tjztLoginConfigure != null && tjztLoginConfigure.isGeetestEnabled() && geetestManager != null) {
                if (graphicCodeRequired) {
                    // The first tap after a token only reveals and loads the image field, then
                    // returns; the send itself happens on a later tap.
                    if (binding.graphicCodeInput.getVisibility() == View.GONE) {
                        binding.graphicCodeInput.setVisibility(View.VISIBLE);
                        refreshGraphicCode();
                        return;
                    } else {
                        String textString = binding.graphicCodeInput.getTextString();
                        // An empty image code stops the send with a toast, and the fields are not
                        // cleared.
                        if (TextUtils.isEmpty(textString)) {
                            ToastUtil.showToast("图形验证码不能为空").show();
                            return;
                        }
                        // Sends the region code, phone number, image id, typed image code, Geetest
                        // token and secKey together.
                        geetestManager.sendSms("regist", ccode, phoneNumber, graphicCodeId, textString, captchaToken, tjztLoginConfigure.getSecKey());
                    }
                } else {
                    // Starts the Geetest flow; its outcome returns through the LoginCallback
                    // registered in initPresenter.
                    geetestManager.start("regist", phoneNumber, ccode);
                }
            } else {
                requestVerifyCode(phoneNumber, ccode);
            }
            // Runs right after a send is dispatched, before any result arrives, and empties the
            // SMS field so an older code is removed.
            clearFieldsAndHideKeyboard();
            binding.sendCodeInput.clearText();
        }
    }

    /**
     * Order matters here: field states are reset before visibility is set, and the button is
     * disabled before focus moves to the phone field.
     */
    public void initViews() {
        initBackBtn();
        setPageTitle(ResourceUtil.getString(R.string.unified_page_title_register));
        resetFieldStates();
        setupFieldVisibility();
        disableLoginButton();
        resetPhoneInput();
    }

    /**
     * phoneInput is shown with the register-password hint. passwordInput appears only when
     * invitation codes are enabled, using the referrer title as its hint when that title is
     * non-null.
     */
    private void setupFieldVisibility() {
        binding.phoneInput.setVisibility(View.VISIBLE);
        binding.phoneInput.setHint(ResourceUtil.getString(R.string.unified_hint_register_password));
        binding.verifyCodeInput.setVisibility(View.VISIBLE);
        binding.sendCodeInput.setVisibility(View.VISIBLE);
        if (tjztLoginConfigure != null && tjztLoginConfigure.isInvitationCodeEnabled()) {
            binding.passwordInput.setVisibility(View.VISIBLE);
            String invitationHint = tjztLoginConfigure.getReferrerTitle();
            if (invitationHint != null) {
                binding.passwordInput.setHint(invitationHint);
            }
        } else {
            binding.passwordInput.setVisibility(View.GONE);
        }
    }

    private void updateRegionConfig() {
        // Runs on every resume, so in full-screen mode the region text and maximum phone length
        // are reapplied from the RegionUtils selection.
        if (WeChatManager.getInstance() != null && WeChatManager.getInstance().getCurrentConfig() != null && WeChatManager.getInstance().getCurrentConfig().isFullScreen()) {
            binding.verifyCodeInput.setRegionText(RegionUtils.getSelectedRegion().getDialingCode());
            binding.verifyCodeInput.setLengthMaxPhone(RegionUtils.getSelectedDialingCode());
            binding.verifyCodeInput.setRegionGroupShow(true);
        }
    }

    private void resetFieldStates() {
        binding.verifyCodeInput.resetState();
        binding.phoneInput.resetState();
        binding.sendCodeInput.resetState();
        binding.passwordInput.resetState();
    }

    private void startResendCountdown() {
        // Counts down 60 seconds in 1-second ticks. The seconds shown are millisUntilFinished /
        // 1000 truncated, so 42,500 ms left displays 42.
        resendTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                String resend = String.format("%s（%ss）", ResourceUtil.getString(R.string.unified_text_resend_verify_code), millisUntilFinished / 1000L + "");
                binding.sendCodeInput.setResendText(resend);
            }

            @Override
            public void onFinish() {
                // Restores the send field through finishCountdown once the 60 seconds end.
                binding.sendCodeInput.finishCountdown();
            }
        }.start();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // areInputsEmpty returns true when all three fields are non-empty, and that is the
            // only case that enables the button.
            if (areInputsEmpty()) {
                enableLoginButton();
            } else {
                disableLoginButton();
            }
        }
    };

    @Override
    public void closeActivity() {
        // Calls finish first and then applies the slide-back transition.
        finish();
        ActivityNavigator.finishWithSlideBack(this);
    }

    private void showLoggingInButton() {
        binding.titleBarBinding.button.setText(ResourceUtil.getString(R.string.unified_text_logging));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void dismissRegionFragment() {
        try {
            // The reference is cleared only when the fragment was showing and added; any exception
            // from dismiss is swallowed.
            if (regionFragment != null && regionFragment.isShowing() && regionFragment.isAdded()) {
                regionFragment.dismiss();
                regionFragment = null;
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public int getLayout() {
        return R.layout.unified_activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops the window content from showing in screenshots or on non-secure
        // displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Views are prepared before the listeners and watchers are attached. The watchers are
        // added after initViews, so resetting the fields there does not trigger them.
        initViews();
        initLoginButton();
        initGraphicCodeListener();
        initPhoneWatcher();
        initSendCodeListener();
        addTextWatchers();
        initRegionListener();
        // Matches the check in sendVerifyCode, which also requires geetestManager to be non-null.
        if (tjztLoginConfigure != null && tjztLoginConfigure.isGeetestEnabled()) {
            initPresenter();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the captcha, cancels the timer so onTick no longer writes to the binding, and
        // dismisses any open picker.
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
        updateRegionConfig();
    }

    private void refreshGraphicCode() {
        // Requests an image for the "regist" scene; the callback saves the id that sendSms later
        // sends.
        binding.graphicCodeInput.loadGraphicCode("regist", new GraphicCodeView.ResultCallback() {
            @Override
            public void onResult(String result) {
                graphicCodeId = result;
            }
        });
    }

    private boolean areInputsEmpty() {
        // Uses the non-short-circuit &, so isEmpty runs on all three fields. The result is true
        // only when every field has text; for example, phone and password filled with the SMS
        // field empty gives false.
        return !binding.verifyCodeInput.isEmpty() & !binding.sendCodeInput.isEmpty() & !binding.phoneInput.isEmpty();
    }

    private void clearFieldsAndHideKeyboard() {
        // Clears focus from the three watched fields, then hides the keyboard.
        binding.verifyCodeInput.clearFocus();
        binding.phoneInput.clearFocus();
        binding.sendCodeInput.clearFocus();
        KeyboardUtil.hideKeyboard(this);
    }

    private void finishedLogin(TaskList result) {
        // A null result, which is what a failed HTTP request produces, shows the generic failure
        // toast.
        if (result == null) {
            ToastUtil.showLoginFailedToast().show();
        } else if (result.isSuc()) {
            LoginBizData userInfo = result.getBiz();
            // The session must be stored before the listener is told. The user info, marked with
            // isReg 1, goes to the listener as JSON through onError, followed by a CODE_00018
            // event, and then the screen closes.
            if (LoginSession.getInstance().setSession(userInfo)) {
                if (loginCallback != null) {
                    userInfo.setIsReg(1);
                    loginCallback.onError(JsonUtils.toJson(userInfo));
                    HashMap<String, String> paramsMap = new HashMap<>();
                    paramsMap.put(AppCodes.TYPE_KEY, WeChatManager.getInstance().getBizGroupIdSafe());
                    paramsMap.put(AppCodes.BIZ_GROUP_KEY, WeChatManager.getInstance().getBizGroupId());
                    loginCallback.onResult(AppCodes.APP_TYPE, AppCodes.CODE_00018, paramsMap);
                }
                closeActivity();
            } else {
                ToastUtil.showLoginFailedToast().show();
            }
        } else {
            // Failure codes map to field errors: 102001 to the phone field, 300006 and 300002 to
            // the SMS field; any other code shows a toast.
            String code = result.getCode();
            switch (code) {
                case "102001":
                    binding.verifyCodeInput.showError(ResourceUtil.getString(R.string.unified_error_tip_phone));
                    break;
                case "300006":
                case "300002":
                    binding.sendCodeInput.showError(ResourceUtil.getString(R.string.unified_error_tip_verify_code));
                    break;
                default:
                    ToastUtil.showLoginFailedToast().show();
                    break;
            }
        }
        // Runs on every path, including after closeActivity, and restores the normal label and the
        // enabled flag.
        enableLoginButton();
    }

    private void postRegister(RegisterRequest registerRequest) {
        String url = ApiUrls.getInstance().registerUrl;
        // The account, SMS code, password and rePassword are each encrypted with the configured
        // encrypt key, using their default-charset bytes. smsCaptchaEncryption is set to true and
        // secKey is attached.
        registerRequest.setUserAccount(CryptoUtils.encrypt(registerRequest.getUserAccount().getBytes(), tjztLoginConfigure.getEncryptKey()));
        registerRequest.setSecKey(tjztLoginConfigure.getSecKey());
        String tmp = registerRequest.getPassword();
        registerRequest.setSmsCaptchaEncryption(true);
        registerRequest.setSmsCaptcha(CryptoUtils.encrypt(registerRequest.getSmsCaptcha().getBytes(), tjztLoginConfigure.getEncryptKey()));
        registerRequest.setPassword(CryptoUtils.encrypt(tmp.getBytes(), tjztLoginConfigure.getEncryptKey()));
        registerRequest.setRePassword(CryptoUtils.encrypt(registerRequest.getRePassword().getBytes(), tjztLoginConfigure.getEncryptKey()));
        post(url, registerRequest.toJsonString(), new ApiClient.HttpCallback() {
            @Override
            public void onError(String result) {
                UnifiedLog.logDebug("NormalLoginNewActivity", "注册错误：" + result);
                // A failure posts what 4 without obj, so finishedLogin receives null and shows the
                // failure toast.
                handler.sendEmptyMessage(4);
            }

            @Override
            public void onSuccess(String result) {
                UnifiedLog.logDebug("NormalLoginNewActivity", "注册：" + result);
                Message message = new Message();
                message.what = 4;
                // Parses the body into TaskList and posts it as what 4 for finishedLogin.
                message.obj = JsonUtils.fromJson(result, TaskList.class);
                handler.sendMessage(message);
            }
        });
    }

    private void requestVerifyCode(String phone, String ccode) {
        // Appends the phone and the optional ccode as query parameters. String.format then fills
        // any %s in sendCodeUrl with "regist".
        StringBuilder url = new StringBuilder(ApiUrls.getInstance().sendCodeUrl).append("?phone=");
        url.append(phone);
        if (!TextUtils.isEmpty(ccode)) {
            url.append("&ccode=").append(ccode);
        }
        post(String.format(url.toString(), "regist"), JsonUtils.toJson(null),
          new ApiClient.HttpCallback() {
              @Override
              public void onError(String result) {
                  // A failure here is only logged: no message is posted and no countdown starts.
                  UnifiedLog.logDebug("NormalLoginNewActivity", "验证码发送错误：" + result);
              }

              @Override
              public void onSuccess(String result) {
                  UnifiedLog.logDebug("NormalLoginNewActivity", "验证码发送：" + result);
                  Message message = new Message();
                  message.what = 3;
                  // Forwards the response code as what 3, as the Geetest path does.
                  UnifiedResponse response = JsonUtils.fromJson(result, UnifiedResponse.class);
                  message.obj = response.getCode();
                  handler.sendMessage(message);
              }
          });
    }

    public static void setLoginCallback(LoginNavigator.LoginFlowListener loginCallback) {
        RegisterActivity.loginCallback = loginCallback;
        // Replaces the static listener for all instances and logs the new value.
        UnifiedLog.logDebug("LoginManager", "loginCallBackListener：" + RegisterActivity.loginCallback);
    }

    // what 3: verification code request result code, what 4: register response
    @SuppressLint("HandlerLeak")
    private class LoginHandler extends LoadingHandler {
        @Override
        public void handleMessage(Message msg) {
            // The parent LoadingHandler handles the message first. obj is then cast by code: a
            // TaskList or null for what 4, a String for what 3.
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    TaskList result = (TaskList) msg.obj;
                    finishedLogin(result);
                    break;
                case 3:
                    String code = (String) msg.obj;
                    handlePhoneCheckResult(code);
                    break;
                default:
                    break;
            }
        }
    }

    private void showRegionPicker() {
        // Without a current config the picker is never shown.
        if (WeChatManager.getInstance() == null || WeChatManager.getInstance().getCurrentConfig() == null) {
            return;
        }
        if (regionFragment == null) {
            regionFragment = new RegionSelectBottomFragment(RegionUtils.getRegionList());
            regionFragment.setOnRegionSelectedListener(new RegionSelectBottomFragment.OnRegionSelectedListener() {
                @Override
                public void onRegionSelected(RegionInfo region) {
                    // After a new region is chosen, the field states are reset, the submit button
                    // is re-evaluated, and the dialing code and maximum phone length from
                    // RegionUtils.hashRegion are applied.
                    resetFieldStates();
                    if (areInputsEmpty()) {
                        enableLoginButton();
                    } else {
                        disableLoginButton();
                    }
                    binding.verifyCodeInput.setRegionText(region.getDialingCode());
                    binding.verifyCodeInput.setLengthMaxPhone(RegionUtils.hashRegion(region));
                    regionFragment.dismissAllowingStateLoss();
                }
            });
        }
        try {
            // Shows the picker only when it is neither showing nor added, which avoids adding it
            // twice; exceptions from show are swallowed.
            if (regionFragment != null && !regionFragment.isShowing() && !regionFragment.isAdded()) {
                regionFragment.show(getSupportFragmentManager(), "chooseRegionBottomFragment");
                clearFieldsAndHideKeyboard();
            }
        } catch (Exception e) {
        }
    }

    // source 1: retry the register button, otherwise retry sending the verification code
    private void showPrivacyDialog(int source) {
        // Only one dialog at a time. A new one is built on each call once the old one is no longer
        // showing.
        if (privacyDialog != null && privacyDialog.isShowing()) {
            return;
        }
        privacyDialog = null;
        privacyDialog = new PrivacyDialog(this, R.style.UN_TjDialog, 0);
        privacyDialog.setListener(new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public void onQuickLogin() {
                // Ticks the checkbox and then repeats the blocked action. performClick goes back
                // through the submit listener, including its double-click and loginButtonEnabled
                // checks.
                binding.privacyBinding.agreePrivacyCheckbox.setChecked(true);
                if (source == 1) {
                    binding.titleBarBinding.button.performClick();
                } else {
                    sendVerifyCode();
                }
            }
        });
        privacyDialog.show();
    }

    private void handlePhoneCheckResult(String code) {
        // Only 100005 shows the registered-phone action. Every other code, including 000000 or a
        // null code, starts both the field countdown and the resend timer.
        if ("100005".equals(code)) {
            binding.verifyCodeInput.showActionError(
              ResourceUtil.getString(R.string.unified_text_phone_registered),
              ResourceUtil.getString(R.string.unified_text_direct_login),
              new CustomEditTextNew.OnClickActionListener() {
                  @Override
                  public void onClick(View v) {
                      if (isFastDDoubleClick()) {
                          return;
                      }
                      Intent intent = new Intent();
                      // Sends the phone text back as "phoneNumber" with RESULT_OK, then closes the
                      // screen.
                      intent.putExtra("phoneNumber", binding.verifyCodeInput.getTextString());
                      setResult(Activity.RESULT_OK, intent);
                      closeActivity();
                  }
              });
        } else {
            binding.sendCodeInput.startCountdown();
            startResendCountdown();
        }
    }

    private boolean validateInputs() {
        // Checks run in order — phone, password, then privacy consent — and the first failure
        // shows its error and returns false. The SMS code is only required to be non-empty, and
        // that is enforced by the button watcher.
        KeyboardUtil.hideKeyboard(this);
        if (!binding.verifyCodeInput.isValid()) {
            binding.verifyCodeInput.showError(ResourceUtil.getString(R.string.unified_error_tip_phone));
            return false;
        }
        if (!binding.phoneInput.isValid()) {
            binding.phoneInput.showError(ResourceUtil.getString(R.string.unified_error_tip_password_register));
            return false;
        }
        if (!binding.privacyBinding.agreePrivacyCheckbox.isChecked()) {
            showPrivacyDialog(1);
            return false;
        }
        return true;
    }
}
