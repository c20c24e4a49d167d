/*
 * Runs a phone login screen with two modes, SMS code and password, plus links to one-tap login,
 * registration and password recovery. onCreate wires the listeners, and restoreLoginMode picks the
 * starting mode. After that, every text edit re-checks the visible form through isCurrentFormValid
 * to style the login button. A login click builds a LoginRequest, and loginWithSms or
 * loginWithPassword encrypts its fields and posts it; the reply or failure comes back as message
 * 4, which LoginHandler hands to finishedLogin. A send-code click goes through sendSmsCode or the
 * verifyManager captcha flow, and message 3 starts the resend countdown. The shared flags
 * smsLoginMode, graphicCaptchaRequired and smsCaptchaRequired decide which inputs are shown,
 * checked and sent.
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
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.base.BaseDataBindingActivity;
import com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew;
import com.elsavia.ztapp.unified.common.utils.JsonUtils;
import com.elsavia.ztapp.unified.common.utils.RegionUtils;
import com.elsavia.ztapp.unified.common.utils.StringUtils;
import com.elsavia.ztapp.unified.common.utils.UnifiedLog;
import com.elsavia.ztapp.unified.common.utils.ui.PrivacyDialog;
import com.elsavia.ztapp.unified.ui.bindwx.WxBindActivity;
import com.elsavia.ztapp.unified.ui.dialog.RegionSelectBottomFragment;
import com.elsavia.ztapp.unified.ui.forgotpassword.ForgotPasswordActivity;
import com.elsavia.ztapp.unified.ui.register.RegisterActivity;

import ui.verify.GraphicCodeView;
import app.agreement.AgreementConfig;
import app.agreement.WeChatManager;
import crypto.CryptoUtils;
import region.RegionInfo;
import app.login.binding.BaseLoginMainBinding;
import entity.LoginBizData;
import app.errormsg.ErrorMessages;
import app.login.ApiUrls;
import app.login.AppCodes;
import app.login.GeetestManager;
import app.login.LoginCallback;
import app.login.LoginNavigator;
import app.login.LoginSession;
import http.ApiClient;
import request.LoginRequest;
import model.TaskList;
import ui.common.ActivityNavigator;
import ui.common.CommonTipsDialog;
import ui.common.KeyboardUtil;
import ui.common.ResourceUtil;
import ui.common.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalLoginNewActivity extends BaseDataBindingActivity<BaseLoginMainBinding> {
    /**
     * Created only in onCreate, and only when tjztLoginConfigure.isShowTitle() is true. While it
     * is null, send-code clicks fall back to sendSmsCode. It is stopped when a challenge arrives
     * and again in onDestroy.
     */
    private GeetestManager verifyManager;
    /**
     * Tips dialog opened when a password login fails with code 304003. Its confirm action switches
     * to SMS mode without animation, guarded by the double-click check.
     */
    CommonTipsDialog loginHelper;
    /**
     * Static, so it can be set before the activity starts and is shared by every instance. When it
     * is null, every tracking call and every hand-over of the listener to another screen is
     * skipped, except for RegisterActivity.
     */
    private static LoginNavigator.LoginFlowListener eventTracker;

    /**
     * True for SMS-code login, false for password login. It selects the validation rule, the
     * request that the login button builds, and the error branch in finishedLogin.
     */
    private boolean smsLoginMode = true;
    /**
     * Follows enableLoginButton and disableLoginButton. The click handler ignores taps while it is
     * false, so it is the text watchers that actually gate login.
     */
    private boolean loginEnabled = false;

    /**
     * Turned on by certain password-login failures. From then on, password mode shows phoneInput,
     * requires text in it, and sends that text with passwordCaptchaToken.
     */
    private volatile boolean graphicCaptchaRequired = false;
    /**
     * Set when verifyManager delivers a challenge. It makes switchToSmsMode show graphicCodeInput
     * again after a round trip through password mode.
     */
    private volatile boolean smsCaptchaRequired = false;
    /**
     * Token from the latest graphicCodeInput image refresh, passed to verifyManager.sendSms
     * together with the typed image code.
     */
    private String smsCaptchaToken;
    /**
     * The challenge value received in onGeetTokenReady, handed back unchanged to
     * verifyManager.sendSms.
     */
    private String captchaSessionId;

    /**
     * Built on the first showRegionPicker call and reused afterwards. Only dismissRegionPicker
     * sets it back to null.
     */
    private RegionSelectBottomFragment regionFragment;
    private PrivacyDialog privacyDialog;

    /**
     * True from the moment a challenge arrives until onSmsSent sees code 000000. While it is true,
     * send-code clicks take the image-captcha branch instead of calling verifyManager.start.
     */
    private boolean smsCaptchaPending = false;
    /**
     * Token from the latest phoneInput image refresh, sent through setToken next to the captcha
     * text in password login.
     */
    private String passwordCaptchaToken;
    /**
     * Holds the latest resend countdown so onDestroy can cancel it.
     */
    private CountDownTimer countdownTimer;

    /**
     * Requests an SMS code without the captcha manager. The query is plain concatenation: phone
     * 5551234 with ccode 44 gives ?phone=5551234&ccode=44, and an empty ccode adds nothing.
     * String.format then puts "login" into any placeholder in the configured URL. Only success
     * posts message 3 to lock the button and start the countdown; an error is only logged, so the
     * button stays usable for another try.
     */
    private void sendSmsCode(String phone, String ccode) {
        String url = ApiUrls.getInstance().smsCodeUrl +
                "?phone=" + phone + (TextUtils.isEmpty(ccode) ? "" : "&ccode=" + ccode);

        post(String.format(url, "login"), JsonUtils.toJson(null), new ApiClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                UnifiedLog.logDebug("NormalLoginNewActivity", "验证码发送：" + result);
                handler.sendEmptyMessage(3); // code=3 表示验证码发送成功
            }

            @Override
            public void onError(String err) {
                UnifiedLog.logDebug("NormalLoginNewActivity", "验证码发送错误：" + err);
            }
        });
    }

    /**
     * Sends an SMS-code login with method=1. Every outcome ends in message 4. Success carries the
     * parsed TaskList as msg.obj. An HTTP error, or an exception while encrypting or posting,
     * sends message 4 with no obj, and finishedLogin treats that as a generic failure and
     * re-enables the button.
     */
    private void loginWithSms(LoginRequest params) {
        String url = ApiUrls.getInstance().loginUrl + "?method=1";

        try {
            // The request is changed in place: the account and SMS code are replaced by their
            // encrypted forms using getTitle(), secKey carries getAppName(), and the encryption
            // flag tells the server the code is encrypted. Any exception while building the
            // request is printed and reported as a failed login through message 4.
            String phone = params.getUserAccount();
            params.setUserAccount(CryptoUtils.encrypt(phone.getBytes(), tjztLoginConfigure.getTitle()));
            params.setSecKey(tjztLoginConfigure.getAppName());
            params.setSmsCaptchaEncryption(true);

            params.setSmsCaptcha(CryptoUtils.encrypt(params.getSmsCaptcha().getBytes(), tjztLoginConfigure.getTitle()));

            UnifiedLog.logDebug("NormalLoginNewActivity", "phone " + phone + " 加密：" + params.getUserAccount());
            String jsonStr = params.toJsonString();
            post(url, jsonStr, new ApiClient.HttpCallback() {

                @Override
                public void onSuccess(String result) {
                    // Tracking runs on any HTTP success, before the body is parsed, so it counts
                    // rejected logins as well as accepted ones.
                    if (eventTracker != null) {
                        HashMap<String, String> bizMap = new HashMap<>();
                        bizMap.put(AppCodes.TYPE_KEY, WeChatManager.getInstance().getBizGroupIdSafe());
                        bizMap.put(AppCodes.BIZ_GROUP_KEY, WeChatManager.getInstance().getBizGroupId());
                        eventTracker.onResult(AppCodes.APP_TYPE, AppCodes.EVENT_SMS_LOGIN, bizMap);
                    }
                    UnifiedLog.logDebug("NormalLoginNewActivity", "验证码登录：" + result);
                    // The parsed reply is passed to the handler instead of being processed here,
                    // so every UI change happens in finishedLogin when the handler delivers the
                    // message.
                    TaskList workListResult = JsonUtils.fromJson(result, TaskList.class);
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = workListResult;
                    handler.sendMessage(msg);
                }

                @Override
                public void onError(String err) {
                    UnifiedLog.logDebug("NormalLoginNewActivity", "验证码登录错误：" + err);
                    handler.sendEmptyMessage(4); // code=4 表示登录失败
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Replaces the listener for every later instance and for the screens that receive it from
     * here. Passing null stops all tracking calls.
     */
    public static void setEventTracker(LoginNavigator.LoginFlowListener eventTracker) {
        NormalLoginNewActivity.eventTracker = eventTracker;
    }

    public static LoginNavigator.LoginFlowListener getEventTracker() {
        return eventTracker;
    }

    /**
     * Routes the two messages this activity posts: 3 after an SMS code is sent, and 4 after a
     * login reply or failure. The superclass handler runs first for every message, and it alone
     * sees other values, such as 1 from wxLoginReceiver.
     */
    @SuppressLint("HandlerLeak")
    private class LoginHandler extends LoadingHandler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    onSmsCodeSent();
                    break;
                case 4:
                    finishedLogin((TaskList) msg.obj);
                    break;
            }
        }
    }

    /**
     * Layout resource that BaseDataBindingActivity uses to create binding.
     */
    @Override
    public int getLayout() {
        return R.layout.unified_activity_normal_login_new;
    }

    /**
     * The order of calls matters. The receiver and handler exist before any listener can fire.
     * initViews sets the starting mode and the disabled button before the bind methods add
     * watchers, so that setup triggers no watcher callbacks. The captcha manager comes last, and
     * only when the config asks for it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window and blanks it in the
        // recent-apps view.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        registerWxReceiver();
        // Assigned before any listener is bound, so the network and captcha callbacks that post
        // messages 3 and 4 find the LoginHandler.
        handler = new LoginHandler();
        initViews();
        bindLoginButton();
        bindLoginModeListeners();
        bindPhoneWatcher();
        bindSendCodeListener();
        bindGraphicCodeListeners();
        bindInputWatchers();
        bindRegionListener();

        // The forgot-password screen opens in every case. Tracking, and passing the listener to
        // ForgotPasswordActivity, happen only when eventTracker is set.
        binding.passwordInput.addClickForgotPasswordListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDDoubleClick()) {
                    return;
                }
                if (eventTracker != null) {
                    HashMap<String, String> bizMap = new HashMap<>();
                    bizMap.put(AppCodes.TYPE_KEY, WeChatManager.getInstance().getBizGroupIdSafe());
                    bizMap.put(AppCodes.BIZ_GROUP_KEY, WeChatManager.getInstance().getBizGroupId());
                    eventTracker.onResult(AppCodes.APP_TYPE, AppCodes.EVENT_FORGOT_PASSWORD, bizMap);
                    ForgotPasswordActivity.setLoginCallback(eventTracker);
                }
                startActivity(new Intent(NormalLoginNewActivity.this, ForgotPasswordActivity.class));
                ActivityNavigator.enterFromRight(NormalLoginNewActivity.this);
            }
        });
        if (tjztLoginConfigure!= null && tjztLoginConfigure.isShowTitle()) {
            initVerifyManager();
        }
    }

    /**
     * Builds the fixed parts of the screen and the starting state: cleared inputs, a disabled
     * send-code button, the restored mode and a disabled login button that waits for input.
     */
    private void initViews() {
        initLogo();
        initCloseBtn();
        initWechatLogin();
        initThirdPartLogin();
        binding.thirdPartBinding.thirdPartTitle.setVisibility(View.GONE);
        resetInputs();
        resetSendCodeButton();
        restoreLoginMode();
        disableLoginButton();

        // CommonTipsDialog receives a WeakReference to this activity.
        loginHelper = CommonTipsDialog.create(new WeakReference<>(this));
        loginHelper.setListener(new CommonTipsDialog.LoginActionListener() {
            @Override
            public void onConfirm() {
                if (isFastDDoubleClick()) {
                    return;
                }
                switchToSmsMode(false);
            }
        });
    }

    /**
     * Chooses the starting mode from two status codes in tjztLoginConfigure. If the start code is
     * greater than the end code, password mode is used; otherwise, or with no config, SMS mode.
     * For example, codes 2 and 1 give password mode, and codes 1 and 1 give SMS mode. A phone
     * number stored in LoginSession is filled into verifyCodeInput first.
     */
    private void restoreLoginMode() {
        int smsLoginPriority;
        if (tjztLoginConfigure != null
                && ((tjztLoginConfigure.getStatus().getStart().getCode() > tjztLoginConfigure.getStatus().getEnd().getCode()))) {
            smsLoginPriority = 0;
        } else {
            smsLoginPriority = 1;
        }
        String phone = LoginSession.getInstance().getPhone();
        if (!StringUtils.isNullOrBlank(phone)) {
            // This runs inside initViews, before bindPhoneWatcher registers its watcher, so
            // setText cannot enable the send button. That is why enableSendCode is called here
            // directly.
            binding.verifyCodeInput.setText(phone);
            binding.verifyCodeInput.requestInputFocus();
            binding.smsGraphicCodeInput.enableSendCode();
        }

        if (smsLoginPriority != 0) {
            switchToSmsMode(false);
        }else {
            switchToPasswordMode(false);
        }

        // phoneInput, the password-mode image captcha, starts hidden. The one-tap item is hidden
        // only when a config exists and isAgreementRequired() returns false.
        binding.phoneInput.setVisibility(View.GONE);
        int visibility = (tjztLoginConfigure != null && !tjztLoginConfigure.isAgreementRequired()) ?
                View.GONE : View.VISIBLE;
        binding.otherLoginBinding.oneKeyLoginItem.setVisibility(visibility);
    }

    /**
     * Called from every onResume. It does nothing unless WeChatManager, its current config and the
     * region flag are all present. Otherwise it shows the selected dialing code, sets the phone
     * length limit from RegionUtils and shows the region group.
     */
    private void updateRegionFromConfig() {
        if (WeChatManager.getInstance() == null || WeChatManager.getInstance().getCurrentConfig() == null || !WeChatManager.getInstance().getCurrentConfig().isRegionEnabled()) {
            return;
        }
        binding.verifyCodeInput.setRegionText(RegionUtils.getSelectedRegion().getDialingCode());
        binding.verifyCodeInput.setLengthMaxPhone(RegionUtils.getSelectedDialingCode());
        binding.verifyCodeInput.setRegionGroupShow(true);
    }

    /**
     * Clears all four inputs. It runs at startup and after every region pick, so a number typed
     * for one region is not kept under another.
     */
    private void resetInputs() {
        binding.verifyCodeInput.resetInput();
        binding.passwordInput.resetInput();
        binding.phoneInput.resetInput();
        binding.smsGraphicCodeInput.resetInput();
    }

    /**
     * One watcher is shared by all four inputs, so any edit re-evaluates the whole current form,
     * not only the field that changed.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isCurrentFormValid()) {
                enableLoginButton();
            } else {
                disableLoginButton();
            }
        }
    };

    /**
     * Picks the SMS or password rule from the current mode. Switching modes does not call it, so
     * the button state catches up on the next edit.
     */
    private boolean isCurrentFormValid() {
        return smsLoginMode ? isSmsFormValid() : isPasswordFormValid();
    }

    /**
     * The phone field must be non-empty. In password mode with a captcha required, phoneInput must
     * also be non-empty. Length and format are checked later, in validateLoginInput.
     */
    private boolean isBaseInputValid() {
        boolean result = !binding.verifyCodeInput.isInputEmpty();

        if (graphicCaptchaRequired && !smsLoginMode) {
            result &= !binding.phoneInput.isInputEmpty();
        }
        return result;
    }
    /**
     * Password mode needs the base fields plus a non-empty password.
     */
    private boolean isPasswordFormValid() {
        return isBaseInputValid() && !binding.passwordInput.isInputEmpty();
    }
    /**
     * SMS mode needs the base fields plus a non-empty SMS code. graphicCodeInput is not part of
     * this check.
     */
    private boolean isSmsFormValid() {
        return isBaseInputValid() && !binding.smsGraphicCodeInput.isInputEmpty();
    }

    /**
     * Clears the flag and greys the button. It also restores the normal label, which replaces the
     * logging text set by showLoggingState.
     */
    private void disableLoginButton() {
        loginEnabled = false;
        binding.titleBarBinding.button.setBackground(ResourceUtil.getDrawable(R.drawable.unified_disable_login_btn_bg_b));
        binding.titleBarBinding.button.setTextColor(ResourceUtil.getColor(R.color.unified_medium_gray));
        binding.titleBarBinding.button.setText(ResourceUtil.getString(R.string.unified_text_do_login));
    }

    /**
     * Sets the flag and the active style, and restores the normal label after a login attempt.
     */
    private void enableLoginButton() {
        loginEnabled = true;
        binding.titleBarBinding.button.setBackground(ResourceUtil.getDrawable(R.drawable.unified_enable_login_btn_bg));
        binding.titleBarBinding.button.setTextColor(ResourceUtil.getColor(R.color.unified_white));
        binding.titleBarBinding.button.setText(ResourceUtil.getString(R.string.unified_text_do_login));
    }

    private void bindInputWatchers() {
        binding.verifyCodeInput.addTextWatcher(inputWatcher);
        binding.passwordInput.addTextWatcher(inputWatcher);
        binding.phoneInput.addTextWatcher(inputWatcher);
        binding.smsGraphicCodeInput.addTextWatcher(inputWatcher);
    }

    /**
     * Ties the send-code button to the phone field. Any non-empty phone enables it and an empty
     * one disables it; the phone format is checked only when the button is clicked.
     */
    private void bindPhoneWatcher() {
        final CustomEditTextNew input = binding.verifyCodeInput;
        input.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!input.isInputEmpty()) {
                    binding.smsGraphicCodeInput.enableSendCode();
                } else {
                    binding.smsGraphicCodeInput.disableSendCode();
                }
            }
        });
    }

    /**
     * Tapping either captcha image loads a new one. phoneInput stores its token in
     * passwordCaptchaToken, and graphicCodeInput stores its token in smsCaptchaToken.
     */
    private void bindGraphicCodeListeners() {
        binding.phoneInput.setClickGraphicCodeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDDoubleClick()) {
                    return;
                }
                refreshPasswordCaptcha();
            }
        });

        binding.graphicCodeInput.setClickGraphicCodeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDDoubleClick()) {
                    return;
                }
                refreshSmsCaptcha();
            }
        });
    }

    /**
     * Clicks go to onSendCodeClicked, which applies its own double-click guard, so the privacy
     * dialog can re-enter it directly.
     */
    private void bindSendCodeListener() {
        binding.smsGraphicCodeInput.setClickSendVerifyCodeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendCodeClicked();
            }
        });
    }

    private void bindRegionListener() {
        binding.verifyCodeInput.setClickRegionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegionPicker();
            }
        });
    }

    /**
     * Sets up the bottom switches. The one-tap and register items get click handlers only when the
     * config lets them show; a null config counts as showing them. The password switch tracks its
     * event before switching, and the SMS switch tracks after switching.
     */
    private void bindLoginModeListeners() {
        if (tjztLoginConfigure != null && !tjztLoginConfigure.isAgreementRequired()) {
            binding.otherLoginBinding.oneKeyLoginItem.setVisibility(View.GONE);
        } else {
            binding.otherLoginBinding.oneKeyLoginItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFastDDoubleClick()) {
                        return;
                    }
                    if (eventTracker != null) {
                        OneKeyLoginActivity.setLoginCallback(eventTracker);
                        HashMap<String, String> bizMap = new HashMap<>();
                        bizMap.put(AppCodes.TYPE_KEY, WeChatManager.getInstance().getBizGroupIdSafe());
                        bizMap.put(AppCodes.BIZ_GROUP_KEY, WeChatManager.getInstance().getBizGroupId());
                        eventTracker.onResult(AppCodes.APP_TYPE, AppCodes.EVENT_ONE_KEY_LOGIN, bizMap);
                    }
                    oneKeyLogin();
                }
            });
        }

        binding.otherLoginBinding.passwordLoginItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDDoubleClick()) {
                    return;
                }
                if (eventTracker != null) {
                    HashMap<String, String> bizMap = new HashMap<>();
                    bizMap.put(AppCodes.TYPE_KEY, WeChatManager.getInstance().getBizGroupIdSafe());
                    bizMap.put(AppCodes.BIZ_GROUP_KEY, WeChatManager.getInstance().getBizGroupId());
                    eventTracker.onResult(AppCodes.APP_TYPE, AppCodes.EVENT_PASSWORD_LOGIN_SWITCH, bizMap);
                }
                switchToPasswordMode(true);
            }
        });

        binding.otherLoginBinding.verifyCodeLoginItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDDoubleClick()) {
                    return;
                }
                switchToSmsMode(true);
                if (eventTracker != null) {
                    HashMap<String, String> bizMap = new HashMap<>();
                    bizMap.put(AppCodes.TYPE_KEY, WeChatManager.getInstance().getBizGroupIdSafe());
                    bizMap.put(AppCodes.BIZ_GROUP_KEY, WeChatManager.getInstance().getBizGroupId());
                    eventTracker.onResult(AppCodes.APP_TYPE, AppCodes.EVENT_SMS_LOGIN_SWITCH, bizMap);
                }
            }
        });

        if (tjztLoginConfigure!= null && !tjztLoginConfigure.isShowOtherLogin()) {
            binding.otherLoginBinding.registerItem.setVisibility(View.GONE);
        } else {
            binding.otherLoginBinding.registerItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFastDDoubleClick()) {
                        return;
                    }
                    if (eventTracker != null) {
                        HashMap<String, String> bizMap = new HashMap<>();
                        bizMap.put(AppCodes.TYPE_KEY, WeChatManager.getInstance().getBizGroupIdSafe());
                        bizMap.put(AppCodes.BIZ_GROUP_KEY, WeChatManager.getInstance().getBizGroupId());
                        eventTracker.onResult(AppCodes.APP_TYPE, AppCodes.EVENT_REGISTER, bizMap);
                    }
                    // The listener is passed to RegisterActivity even when it is null. Request
                    // code 1 is matched in onActivityResult to copy the registered phone number
                    // back.
                    RegisterActivity.setLoginCallback(eventTracker);
                    ActivityNavigator.startActivityForResultSlide(NormalLoginNewActivity.this, RegisterActivity.class, 1);
                }
            });
        }
    }

    /**
     * Shows the SMS inputs and the item for leaving SMS mode. The password switch is hidden when a
     * config exists and its end status is disabled. In both modes, the divider shows only when the
     * start and end statuses are both enabled, or when there is no config. For example, end
     * enabled and start disabled leave the switch visible and the divider hidden.
     */
    private void switchToSmsMode(boolean animated) {
        smsLoginMode = true;

        binding.otherLoginBinding.verifyCodeLoginItem.setVisibility(View.GONE);
        AgreementConfig tjConfig = tjztLoginConfigure;
        int smsVisibility = (tjConfig != null && !tjConfig.getStatus().getEnd().isEnabled())
                ? View.GONE
                : View.VISIBLE;
        binding.otherLoginBinding.passwordLoginItem.setVisibility(smsVisibility);

        if (tjztLoginConfigure != null && tjztLoginConfigure.isShowOtherLogin()) {
            binding.otherLoginBinding.registerItem.setVisibility(View.VISIBLE);
        } else {
            binding.otherLoginBinding.registerItem.setVisibility(View.GONE);
        }
        // the divider is only shown when both login switches are available
        AgreementConfig pwdConfig = tjztLoginConfigure;
        int passwordVisibility = (smsVisibility == View.VISIBLE
                && !(pwdConfig != null && !pwdConfig.getStatus().getStart().isEnabled()))
                ? View.VISIBLE
                : View.GONE;
        binding.otherLoginBinding.lineView.setVisibility(passwordVisibility);

        // Animations play only for switches the user triggers. Startup and the tips dialog pass
        // false, and the visibility changes below apply either way.
        if (animated) {
            Animation pwdOut = AnimationUtils.loadAnimation(this, R.anim.unified_toggle_out_left_to_right);
            binding.passwordInput.startAnimation(pwdOut);
            Animation smsIn = AnimationUtils.loadAnimation(this, R.anim.unified_toggle_in_left_to_right);
            binding.smsGraphicCodeInput.startAnimation(smsIn);
        }

        binding.smsGraphicCodeInput.setVisibility(View.VISIBLE);
        binding.passwordInput.setVisibility(View.GONE);
        binding.phoneInput.setVisibility(View.GONE);

        // graphicCodeInput is shown again only when a challenge has been received; otherwise its
        // visibility is left as it was.
        if (smsCaptchaRequired) {
            binding.graphicCodeInput.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the password inputs and the item for going back to SMS mode. The SMS switch is hidden
     * when a config exists and its start status is disabled. graphicCodeInput is always hidden
     * here, and phoneInput appears only when graphicCaptchaRequired is already set.
     */
    private void switchToPasswordMode(boolean animated) {
        smsLoginMode = false;

        binding.otherLoginBinding.passwordLoginItem.setVisibility(View.GONE);
        int smsVisibility = (tjztLoginConfigure != null && !tjztLoginConfigure.getStatus().getStart().isEnabled())
                ? View.GONE
                : View.VISIBLE;
        binding.otherLoginBinding.verifyCodeLoginItem.setVisibility(smsVisibility);

        if (tjztLoginConfigure!= null && !tjztLoginConfigure.isShowOtherLogin()) {
            binding.otherLoginBinding.registerItem.setVisibility(View.GONE);
        } else {
            binding.otherLoginBinding.registerItem.setVisibility(View.VISIBLE);
        }
        // the divider is only shown when both login switches are available
        int passwordVisibility = (smsVisibility == View.VISIBLE
                && !((tjztLoginConfigure != null) && !tjztLoginConfigure.getStatus().getEnd().isEnabled()))
                ? View.VISIBLE
                : View.GONE;
        binding.otherLoginBinding.lineView.setVisibility(passwordVisibility);

        if (animated) {
            Animation smsOut = AnimationUtils.loadAnimation(this, R.anim.unified_toggle_out_right_to_left);
            binding.smsGraphicCodeInput.startAnimation(smsOut);
            Animation pwdIn = AnimationUtils.loadAnimation(this, R.anim.unified_toggle_in_right_to_left);
            binding.passwordInput.startAnimation(pwdIn);
        }

        binding.graphicCodeInput.setVisibility(View.GONE);

        binding.passwordInput.setVisibility(View.VISIBLE);
        binding.smsGraphicCodeInput.setVisibility(View.GONE);
        if (graphicCaptchaRequired) {
            binding.phoneInput.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A click passes three guards in order: the double-click check, loginEnabled and
     * validateLoginInput. Only then are errors cleared and the request built. The region code is
     * sent without its plus sign, so "+86" becomes "86", and only when region support is on and
     * the field is non-empty.
     */
    private void bindLoginButton() {
        binding.titleBarBinding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDDoubleClick()) {
                    return;
                }
                if (!loginEnabled) {
                    return;
                }
                if (!validateLoginInput()) {
                    return;
                }
                clearInputErrors();

                LoginRequest params = new LoginRequest();
                params.setUserAccount(binding.verifyCodeInput.getPhoneNumber());

                if (null != WeChatManager.getInstance()
                        && null != WeChatManager.getInstance().getCurrentConfig()
                        && WeChatManager.getInstance().getCurrentConfig().isRegionEnabled()
                        && !TextUtils.isEmpty(binding.verifyCodeInput.getRegionText())) {
                    String ccode = binding.verifyCodeInput.getRegionText();
                    params.setCcode(ccode.contains("+") ? ccode.replace("+", "") : ccode);
                }

                // In password mode, the captcha text and its token are added only after the server
                // has asked for a captcha.
                if (smsLoginMode) {
                    params.setSmsCaptcha(binding.smsGraphicCodeInput.getTextString());
                    loginWithSms(params);
                } else {
                    params.setPassword(binding.passwordInput.getTextString());
                    if (graphicCaptchaRequired) {
                        params.setCaptchaString(binding.phoneInput.getTextString());
                        params.setToken(passwordCaptchaToken);
                    }
                    loginWithPassword(params);
                }
                // Runs right after the request is queued. finishedLogin restores the label when it
                // enables or disables the button.
                showLoggingState();
            }
        });
    }

    /**
     * Hides the keyboard, then checks in order and stops at the first failure: phone format,
     * password format (password mode only), then the privacy checkbox. An unchecked box opens the
     * privacy dialog with source 1, so agreeing replays the login click.
     */
    private boolean validateLoginInput() {
        KeyboardUtil.hideKeyboard(this);
        if (!binding.verifyCodeInput.isPhoneValid()) {
            binding.verifyCodeInput.showError(ResourceUtil.getString(R.string.unified_error_tip_phone));
            return false;
        }

        if (!smsLoginMode && !binding.passwordInput.isPasswordValid()) {
            binding.passwordInput.showError(ResourceUtil.getString(R.string.unified_hint_register_password));
            return false;
        }

        if (!binding.privacyBinding.agreePrivacyCheckbox.isChecked()) {
            showPrivacyDialog(1);
            return false;
        }

        return true;
    }

    /**
     * Registers the callbacks for the captcha-protected SMS flow. start() leads to
     * onGeetTokenReady, which switches on the image-captcha step. The next send-code click calls
     * sendSms, whose reply arrives in onSmsSent. Both onLoginSuccess and a 000000 reply post
     * message 3.
     */
    private void initVerifyManager() {
        verifyManager = new GeetestManager();
        verifyManager.init(this, tjztLoginConfigure.getAppName(), tjztLoginConfigure.getTitle(), new LoginCallback() {
            @Override
            public void onLoginSuccess(String phone) {
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onLoginError(String rawJson) {
                // Only 102001 gets a visible reaction, a phone error; any other value is ignored.
                if ("102001".equals(rawJson)) {
                    binding.verifyCodeInput.showError(ResourceUtil.getString(R.string.unified_error_tip_phone));
                }
            }

            @Override
            public void onGeetTokenReady(String gt, String challenge) {
                // These flags make the next send-code click take the image-captcha branch and keep
                // graphicCodeInput visible in SMS mode.
                smsCaptchaRequired = true;
                smsCaptchaPending = true;
                captchaSessionId = challenge;
                refreshSmsCaptcha();
                binding.graphicCodeInput.setVisibility(View.VISIBLE);
                verifyManager.stopCaptcha();
            }

            @Override
            public void onSmsSent(String code) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(code);
                    // Codes 300001 and 300009 show different captcha errors and load a new image
                    // for a retry. 102001 marks the phone field. Any other code, apart from
                    // 000000, is ignored.
                    if (jsonObject.optString("code").equals("300001")) {
                        String tips = ResourceUtil.getString(R.string.unified_error_tip_graphic);
                        binding.graphicCodeInput.showError(tips);
                        refreshSmsCaptcha();
                    } else if (jsonObject.optString("code").equals("102001")) {
                        binding.verifyCodeInput.showError(ResourceUtil.getString(R.string.unified_error_tip_phone));
                    } else if (jsonObject.optString("code").equals("300009")) {
                        String tips = ResourceUtil.getString(R.string.unified_error_tip_verify_code_inviald);
                        binding.graphicCodeInput.showError(tips);
                        refreshSmsCaptcha();
                    }else if (jsonObject.optString("code").equals("000000")) {
                        // Success ends the captcha step. The pending flag is cleared so the next
                        // click calls start() again, and the captcha field is emptied and hidden.
                        // smsCaptchaRequired stays true.
                        smsCaptchaPending = false;

                        handler.sendEmptyMessage(3);

                        binding.graphicCodeInput.setVisibility(View.GONE);
                        binding.graphicCodeInput.setText("");
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON is logged and otherwise ignored.
                    UnifiedLog.logDebug("NormalLoginNewActivity", "验证码发送返回解析失败：" + code);
                }

            }
        });
    }

    /**
     * Acts only when the send button allows it. It checks privacy consent first (source 2
     * re-enters this method after agreeing), then the phone format, then tracks the event. With no
     * isShowTitle config or no verifyManager it calls sendSmsCode. With a pending captcha, the
     * first click only reveals and loads the image, and a later click sends it through sendSms.
     * Otherwise start() begins a challenge.
     */
    private void onSendCodeClicked() {
        if (isFastDDoubleClick()) {
            return;
        }
        if (binding.smsGraphicCodeInput.canSendCode()) {

            if (!binding.privacyBinding.agreePrivacyCheckbox.isChecked()) {
                showPrivacyDialog(2);
                return;
            }
            boolean phoneValid = binding.verifyCodeInput.isPhoneValid();
            if (!phoneValid) {
                binding.verifyCodeInput.showError(ResourceUtil.getString(R.string.unified_error_tip_phone));
                return;
            }

            if (eventTracker != null) {
                HashMap<String, String> bizMap = new HashMap<>();
                bizMap.put(AppCodes.TYPE_KEY, WeChatManager.getInstance().getBizGroupIdSafe());
                bizMap.put(AppCodes.BIZ_GROUP_KEY, WeChatManager.getInstance().getBizGroupId());
                eventTracker.onResult(AppCodes.APP_TYPE, AppCodes.EVENT_SEND_SMS_CODE, bizMap);
            }

            String phone = binding.verifyCodeInput.getPhoneNumber();

            String ccode = "";
            if (null != WeChatManager.getInstance()
                    && null != WeChatManager.getInstance().getCurrentConfig()
                    && WeChatManager.getInstance().getCurrentConfig().isRegionEnabled()
                    && !TextUtils.isEmpty(binding.verifyCodeInput.getRegionText())) {
                ccode = binding.verifyCodeInput.getRegionText();
                // Strips the plus sign the same way as the login request, so "+44" becomes "44".
                ccode = !TextUtils.isEmpty(ccode) && ccode.contains("+") ?
                        ccode.replace("+", "") : ccode;
            }
            if (tjztLoginConfigure != null && tjztLoginConfigure.isShowTitle()) {
                if (verifyManager != null) {

                    if (smsCaptchaPending) {
                        if (binding.graphicCodeInput.getVisibility() == View.GONE) {
                            binding.graphicCodeInput.setVisibility(View.VISIBLE);
                            refreshSmsCaptcha();
                            return;
                        }

                        String imgCaptcha = binding.graphicCodeInput.getTextString();
                        if (TextUtils.isEmpty(imgCaptcha)) {
                            // An empty image code stops here with a toast, before anything is sent
                            // and without moving focus.
                            ToastUtil.showToast("图形验证码不能为空").show();
                            return;
                        }
                        verifyManager.sendSms("login", ccode, phone, smsCaptchaToken, imgCaptcha, captchaSessionId, tjztLoginConfigure.getAppName());
                    } else {
                        verifyManager.start("login", phone, ccode);
                    }

                } else {
                    sendSmsCode(phone, ccode);
                }
            } else {
                sendSmsCode(phone, ccode);
            }
            // Errors are cleared and focus moves to the SMS code input as soon as a send starts,
            // before any reply arrives.
            clearInputErrors();
            binding.smsGraphicCodeInput.requestInputFocus();
        }
    }

    /**
     * The token arrives through the callback. Until onResult runs, passwordCaptchaToken keeps its
     * previous value, which is null before the first refresh.
     */
    private void refreshPasswordCaptcha() {
        binding.phoneInput.refreshGraphicCode("login", new GraphicCodeView.ResultCallback() {
            @Override
            public void onResult(String result) {
                passwordCaptchaToken = result;
            }
        });
    }

    /**
     * Same pattern for the SMS-flow captcha: smsCaptchaToken is replaced only when the new image's
     * result arrives.
     */
    private void refreshSmsCaptcha() {
        binding.graphicCodeInput.refreshGraphicCode("login", new GraphicCodeView.ResultCallback() {
            @Override
            public void onResult(String result) {
                smsCaptchaToken = result;
            }
        });
    }

    /**
     * Handles message 4. A null result comes from an HTTP error or a build exception; it shows the
     * failed toast and re-enables the button. On success, bind status 2 opens WxBindActivity with
     * wxUserMark; otherwise the result depends on LoginSession.setSession. On failure, the branch
     * follows the current mode. keepEnabled becomes false only in password mode while no captcha
     * was required.
     */
    private void finishedLogin(TaskList taskList) {
        if (taskList == null) {
            ToastUtil.showLoginFailedToast().show();
            enableLoginButton();
            return;
        }
        boolean keepEnabled = true;
        if (taskList.isSuc()) {
            LoginBizData loginBizData = taskList.getBiz();
            // Comparing through Integer.valueOf(2).equals avoids unboxing, so a null bind status
            // simply falls through to the session branch.
            if (Integer.valueOf(2).equals(loginBizData.getBindStatus())) {
                Intent intent = new Intent(this, WxBindActivity.class);
                intent.putExtra("wxUserMark", loginBizData.getWxUserMark());
                startActivity(intent);
                closeActivity();
            } else {
                // If setSession returns false, the user stays here with the failed toast and the
                // button re-enabled.
                if (LoginSession.getInstance().setSession(loginBizData)) {
                    if (eventTracker != null) {
                        // The listener receives the login data as JSON through onError, then the
                        // screen closes.
                        eventTracker.onError(JsonUtils.toJson(loginBizData));
                    }
                    closeActivity();
                } else {
                    ToastUtil.showLoginFailedToast().show();
                }
            }
        } else {
            // ErrorMessages supplies the text for the code. In SMS mode, every code except 102001
            // goes to the SMS code field, and a blank message falls back to the generic
            // verify-code tip.
            String message = ErrorMessages.getMessage(taskList.getCode());
            if (smsLoginMode) {
                String errorCode = taskList.getCode();
                switch (errorCode) {
                    case "102001":
                        binding.verifyCodeInput.showError(ResourceUtil.getString(R.string.unified_error_tip_phone));
                        break;
                    default:
                        String tip = ResourceUtil.getString(R.string.unified_error_tip_verify_code);
                        if (StringUtils.isNullOrBlank(message)) {
                            message = tip;
                        }
                        binding.smsGraphicCodeInput.showError(message);
                        break;
                }
            } else {
                String tip = ResourceUtil.getString(R.string.unified_error_tip_password_login);
                // When a captcha was already required, every failure loads a new image. Code
                // 300001 marks the captcha field, any other code marks the password field, and the
                // button stays enabled.
                if (graphicCaptchaRequired) {
                    refreshPasswordCaptcha();
                    if ("300001".equals(taskList.getCode())) {
                        String errorMsg = ResourceUtil.getString(R.string.unified_error_tip_graphic);
                        binding.phoneInput.showError(errorMsg);
                    } else {
                        binding.passwordInput.showError(tip);
                    }
                } else {
                    // Without a captcha yet, 101001 turns the captcha on with no error text, while
                    // 304002 and 304003 show the password error and also turn it on. The button is
                    // then disabled, so the user must edit a field, and isBaseInputValid now also
                    // demands phoneInput text.
                    if ("101001".equals(taskList.getCode())) {
                        graphicCaptchaRequired = true;
                        refreshPasswordCaptcha();
                    } else {
                        binding.passwordInput.showError(tip);
                        if ("304002".equals(taskList.getCode()) || "304003".equals(taskList.getCode())) {
                            graphicCaptchaRequired = true;
                            refreshPasswordCaptcha();
                        }
                    }
                    keepEnabled = false;
                }

                // Code 304003 also opens the tips dialog, whose confirm switches to SMS mode. This
                // happens whether or not a captcha was already required.
                switch (taskList.getCode()) {
                    case "304003":
                        if (loginHelper != null) {
                            loginHelper.show();
                        }
                        break;
                }
            }
        }
        if (keepEnabled) {
            enableLoginButton();
        } else {
            disableLoginButton();
        }
    }

    /**
     * receiverRegistered ensures the receiver is registered once per instance and lets onDestroy
     * know whether to unregister it. From API 26, the overload that takes RECEIVER_NOT_EXPORTED is
     * used; older versions use the plain overload.
     */
    private void registerWxReceiver() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("wx_login_action");
            receiverRegistered = true;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(wxLoginReceiver, filter, RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(wxLoginReceiver, filter);
            }
        }
    }

    /**
     * Called for message 3. It locks the send button first so it cannot be tapped again while the
     * countdown runs.
     */
    private void onSmsCodeSent() {
        binding.smsGraphicCodeInput.lockSendCode();
        startCountdown();
    }

    /**
     * Counts 60 seconds in one-second ticks. The seconds shown use integer division, so 59,400 ms
     * left shows 59. onFinish resets the send button, and the phone watcher's enabled state
     * applies again on the next edit.
     */
    private void startCountdown() {
        countdownTimer = new CountDownTimer(60_000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String countdown = String.format("%s（%ss）",
                        ResourceUtil.getString(R.string.unified_text_resend_verify_code),
                        millisUntilFinished / 1000 + "");
                binding.smsGraphicCodeInput.setResendText(countdown);
            }

            @Override
            public void onFinish() {
                binding.smsGraphicCodeInput.resetSendCode();
            }
        };
        countdownTimer.start();
    }

    /**
     * Shows the logging label while the request is in flight.
     */
    private void showLoggingState() {
        binding.titleBarBinding.button.setText(ResourceUtil.getString(R.string.unified_text_logging));
    }

    /**
     * Dismisses the picker only if it is showing and attached, then drops the reference. It is
     * called from onDestroy, and any exception from dismiss is ignored.
     */
    private void dismissRegionPicker() {
        try {
            if (regionFragment != null && regionFragment.isShowing() && regionFragment.isAdded()) {
                regionFragment.dismiss();
                regionFragment = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Set back to true at every one-tap attempt and cleared when init reports any code other than
     * 1022. Package-private, not private.
     */
    boolean oneKeyLoginAvailable = true;
    private boolean receiverRegistered = false;

    /**
     * Every broadcast received posts message 1, which only the superclass handler sees. The
     * activity closes when the action is wx_login_action, the only action in the filter.
     */
    private BroadcastReceiver wxLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
            if ("wx_login_action".equals(intent.getAction())) {
                closeActivity();
            }
        }
    };

    /**
     * A dialog that is already showing blocks a second one. from chooses what agreeing resumes: 1
     * replays the login button click, and any other value re-runs onSendCodeClicked. The checkbox
     * is ticked first so the validation that follows passes.
     */
    private void showPrivacyDialog(final int from) {

        if (privacyDialog != null && privacyDialog.isShowing()) {
            return;
        }
        privacyDialog = null;
        privacyDialog = new PrivacyDialog(this, R.style.UN_TjDialog, 0);
        privacyDialog.setListener(new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public void onQuickLogin() {
                binding.privacyBinding.agreePrivacyCheckbox.setChecked(true);
                if (from == 1) {
                    binding.titleBarBinding.button.performClick();
                } else {
                    onSendCodeClicked();
                }
            }
        });
        privacyDialog.show();
    }

    /**
     * Needs tjztLoginConfigure; without it, the failure toast shows at once. init and then
     * getPhoneInfo must both report 1022 to open the one-tap screen and close this one. Any other
     * code shows the same failure toast, and the toasts go through runOnUiThread so they appear on
     * the main thread whichever thread calls back.
     */
    private void oneKeyLogin() {
        oneKeyLoginAvailable = true;
        if (null == tjztLoginConfigure) {
            ToastUtil.showCustomToast(ResourceUtil.getString(R.string.unified_toast_one_key_login_failed), Toast.LENGTH_SHORT,
                    WeChatManager.getInstance().getAppContext().getResources().getDimension(R.dimen.unified_login_failed_auto_change_offset)).show();
            return;
        }
        OneKeyLoginManager.getInstance().init(WeChatManager.getInstance().getAppContext(), tjztLoginConfigure.getGroupName(), new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {

                UnifiedLog.logDebug("NormalLoginNewActivity", "闪验init回调, code: " + code + ", result: " + result);
                if(code != 1022) {
                    oneKeyLoginAvailable = false;
                }
                if(oneKeyLoginAvailable) {
                    OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                        @Override
                        public void getPhoneInfoStatus(int code, String result) {
                            if(code == 1022) {
                                ActivityNavigator.startOneKeyLogin(NormalLoginNewActivity.this);
                                closeActivity();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        float yOffset = WeChatManager.getInstance()
                                                .getAppContext()
                                                .getResources()
                                                .getDimension(R.dimen.unified_login_failed_auto_change_offset);

                                        ToastUtil.showCustomToast(
                                                ResourceUtil.getString(R.string.unified_toast_one_key_login_failed),
                                                Toast.LENGTH_SHORT,
                                                yOffset
                                        ).show();
                                    }
                                });
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            float yOffset = WeChatManager.getInstance()
                                    .getAppContext()
                                    .getResources()
                                    .getDimension(R.dimen.unified_login_failed_auto_change_offset);

                            ToastUtil.showCustomToast(
                                    ResourceUtil.getString(R.string.unified_toast_one_key_login_failed),
                                    Toast.LENGTH_SHORT,
                                    yOffset
                            ).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Needs WeChatManager and a current config, but not the region flag. The fragment is built
     * once with the region list. A pick clears all inputs, re-checks the form against the cleared
     * fields, then sets the dialing code and the phone length limit for that region before
     * dismissing.
     */
    private void showRegionPicker() {
        if (WeChatManager.getInstance() == null || WeChatManager.getInstance().getCurrentConfig() == null) {
            return;
        }
        if (regionFragment == null) {
            regionFragment = new RegionSelectBottomFragment(RegionUtils.getRegionList());
            regionFragment.setOnRegionSelectedListener(new RegionSelectBottomFragment.OnRegionSelectedListener() {
                @Override
                public void onRegionSelected(RegionInfo region) {
                    resetInputs();
                    if (isCurrentFormValid()) {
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
        // Shows the picker only when it is neither showing nor already added, so fast repeat taps
        // cannot add it twice. Exceptions from show are ignored.
        try {
            if (regionFragment != null && !regionFragment.isShowing() && !regionFragment.isAdded()) {
                regionFragment.show(getSupportFragmentManager(), "chooseRegionBottomFragment");
                clearInputErrors();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Clears the error state of four inputs and hides the keyboard; graphicCodeInput is not
     * included.
     */
    private void clearInputErrors() {
        binding.verifyCodeInput.clearError();
        binding.passwordInput.clearError();
        binding.phoneInput.clearError();
        binding.smsGraphicCodeInput.clearError();
        KeyboardUtil.hideKeyboard(this);
    }

    /**
     * Resets any countdown text and leaves the button disabled until a phone number is typed.
     */
    private void resetSendCodeButton() {
        binding.smsGraphicCodeInput.resetSendCode();
        binding.smsGraphicCodeInput.disableSendCode();
    }

    /**
     * Same flow as loginWithSms but with method=2. The account and password are encrypted with
     * getTitle(), and secKey carries getAppName(). No encryption flag is set, and tracking runs
     * after message 4 has been posted. Errors and exceptions send message 4 with no result.
     */
    private void loginWithPassword(LoginRequest params) {
        String url = ApiUrls.getInstance().loginUrl + "?method=2";

        try {
            String phone = params.getUserAccount();
            params.setUserAccount(CryptoUtils.encrypt(phone.getBytes(), tjztLoginConfigure.getTitle()));
            params.setSecKey(tjztLoginConfigure.getAppName());

            String password = params.getPassword();
            params.setPassword(CryptoUtils.encrypt(password.getBytes(), tjztLoginConfigure.getTitle()));

            UnifiedLog.logDebug("NormalLoginNewActivity", "phone " + phone + " 加密：" + params.getUserAccount());
            UnifiedLog.logDebug("NormalLoginNewActivity", "password 加密：" + params.getPassword());

            String jsonStr = params.toJsonString();
            post(url, jsonStr, new ApiClient.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    UnifiedLog.logDebug("NormalLoginNewActivity", "密码登录：" + result);
                    TaskList workListResult = JsonUtils.fromJson(result, TaskList.class);
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = workListResult;
                    handler.sendMessage(msg);

                    if (eventTracker != null) {
                        HashMap<String, String> bizMap = new HashMap<>();
                        bizMap.put(AppCodes.TYPE_KEY, WeChatManager.getInstance().getBizGroupIdSafe());
                        bizMap.put(AppCodes.BIZ_GROUP_KEY, WeChatManager.getInstance().getBizGroupId());
                        eventTracker.onResult(AppCodes.APP_TYPE, AppCodes.EVENT_PASSWORD_LOGIN, bizMap);
                    }
                }

                @Override
                public void onError(String err) {
                    UnifiedLog.logDebug("NormalLoginNewActivity", "密码登录错误：" + err);
                    handler.sendEmptyMessage(4); // code=4 表示登录失败
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Calls finish() first, then runs the fade transition for this activity.
     */
    @Override
    public void closeActivity() {
        finish();
        ActivityNavigator.finishWithFade(this);
    }

    /**
     * Request 1 is the register screen. With RESULT_OK, its phoneNumber extra fills the phone
     * field; the watchers then enable the send button and re-check the form. A null intent or a
     * blank number changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UnifiedLog.logDebug("NormalLoginNewActivity", "resultCode: " + requestCode);
        if (1 == requestCode && resultCode == Activity.RESULT_OK) {
            String phoneNumber = data == null ? null : data.getStringExtra("phoneNumber");
            if (!StringUtils.isNullOrBlank(phoneNumber)) {
                binding.verifyCodeInput.setText(phoneNumber);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes at once when a session already exists, such as after another screen has logged in.
     * super.onResume still runs, and the region display is then refreshed.
     */
    @Override
    protected void onResume() {
        if (LoginSession.getInstance().isLoggedIn()) {
            closeActivity();
        }
        super.onResume();
        updateRegionFromConfig();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Releases what this activity started: the captcha manager, any running countdown, the
     * receiver (errors ignored) and the region picker.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (verifyManager != null) {
            verifyManager.stopCaptcha();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (receiverRegistered) {
            try {
                unregisterReceiver(wxLoginReceiver);
            } catch (Exception e) {
            }
        }
        dismissRegionPicker();
    }
}
