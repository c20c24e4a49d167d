/*
 * Runs a screen where the user gets an SMS code and then sets a new password for the account
 * passed in the launching intent. The code is fetched by a plain HTTP post or, when the login
 * configuration enables Geetest, through GeetestManager, which may switch to a graphic-code step.
 * Both paths send the server's result code to ResetHandler as message 3, and a success starts a
 * 60-second resend countdown. Submitting validates the fields, encrypts the account, code and
 * passwords and PUTs them. The parsed reply arrives as message 4 in handleResetResponse, which
 * either stores the session, notifies the static listener and finishes, or maps the error code to
 * text in the single error line.
 */
package com.elsavia.ztapp.unified.ui.resetpassword;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.base.BaseDataBindingActivity;
import com.elsavia.ztapp.unified.common.utils.JsonUtils;
import com.elsavia.ztapp.unified.common.utils.RegionUtils;
import com.elsavia.ztapp.unified.common.utils.StringUtils;
import com.elsavia.ztapp.unified.common.utils.UnifiedLog;
import com.elsavia.ztapp.unified.common.view.edittext.ResetPwCustomEditText;

import app.agreement.WeChatManager;
import crypto.CryptoUtils;
import com.elsavia.ztapp.unified.databinding.UnifiedActivityChangePasswordBinding;
import ui.verify.GraphicCodeView;
import ui.common.ResourceUtil;
import ui.common.ToastUtil;
import http.ApiClient;
import parser.UnifiedResponse;
import app.login.ApiUrls;
import app.login.GeetestManager;
import app.login.LoginCallback;
import app.login.LoginNavigator;
import app.login.LoginSession;
import entity.LoginBizData;
import app.account.UserInfo;
import request.ChangePasswordRequest;
import model.TaskList;
import statusbar.StatusBarUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseDataBindingActivity<UnifiedActivityChangePasswordBinding> implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Comes from the TYPE extra. "1" gives the confirm-button layout with an editable phone field.
     * Any other value gives the reset layout with a masked account, and "2" also requires the
     * confirm field to match. setupListeners and validateInput call equalsIgnoreCase on it
     * directly, so the extra must be present for those paths to run.
     */
    private String resetType;
    /**
     * Account from the USER_NAME extra. This value is sent for both the SMS and the reset. The
     * phone field's text is not sent, and in reset mode that field shows only a masked copy.
     */
    private String userAccount;
    /**
     * Created lazily by createCountDownTimer. It is set back to null on finish, on an
     * unregistered-number reply and in onDestroy, so startCountDown builds a fresh timer after any
     * of those.
     */
    private CountDownTimer countDownTimer;
    //处理验证码与重置密码的请求结果
    private Handler handler = new ResetHandler();
    /**
     * Created only when the configuration enables Geetest. While it is null, onGetCodeClicked
     * falls back to requestSmsCode.
     */
    private GeetestManager geetestManager;

    private String graphicCode; // 图形验证码code，可提交给api调用
    /**
     * Token handed over in onGeetTokenReady and passed back, with the graphic code, to sendSms.
     */
    private String geetestToken;
    /**
     * Set true once Geetest asks for the graphic step, and false after a graphic send returns
     * 000000. onGetCodeClicked uses it to choose between starting Geetest and sending with the
     * typed graphic code.
     */
    private boolean needGraphicCode;

    /**
     * Static, so it can be set before the activity is launched. It stays referenced until another
     * setResetListener call replaces it. It is called only on a successful reset and receives the
     * reply as JSON.
     */
    private static LoginNavigator.ResetPasswordListener resetPasswordListener;

    public static void setResetListener(LoginNavigator.ResetPasswordListener resetPasswordListener){
        ResetPasswordActivity.resetPasswordListener=resetPasswordListener;
    }

    /**
     * 刷新或更新提交按钮的可用状态
     * 根据三个输入框的内容是否为空来决定按钮是否可用
     */
    private void updateSubmitButton() {
        // Only lengths are checked, so whitespace counts as content, and the confirm field is not
        // looked at. For example, code "1", password "a" and any phone text enable the button,
        // even though validateInput may still reject the form.
        boolean hasVerifyCode = binding.changePwdVerifyCode.getText().length() > 0;
        boolean hasPassword = binding.changePwdPasswordFirst.getText().length() > 0;
        boolean hasPhone = binding.changePwdPhoneNumber.getText().length() > 0;

        if (hasVerifyCode && hasPassword && hasPhone) {
            binding.changePwdBtn.setEnabled(true);
            binding.changePwdBtn.setSelected(true);
        } else {
            binding.changePwdBtn.setEnabled(false);
            binding.changePwdBtn.setSelected(false);
        }
    }

    /**
     * Makes the status bar translucent and pads the title bar below it. It then asks for dark
     * status-bar icons, and when that call returns false a fixed tinted status-bar colour is
     * applied instead.
     */
    @Override
    public void setNormalTheme() {
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setTitleBarPadding(this, binding.titleBar);
        if (!StatusBarUtils.setStatusBarDarkFont(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    /**
     * 提交密码重置表单
     * 验证输入内容，发送重置请求
     */
    private void submitReset() {
        // validateInput returns true when something is wrong and has already shown the message, so
        // nothing is sent.
        if (validateInput()) {
            return;
        }
        // The request is built from plain field values and then encrypted in place by
        // sendResetRequest.
        sendResetRequest(buildResetRequest());
        // The button is disabled only when the network is reported up. handleResetResponse
        // re-enables it for every reply, including the null that an HTTP error produces.
        if (isNetWorking()) {
            setSubmitEnabled(false);
        }
    }

    /**
     * 初始化极验验证配置，用于发送短信验证码
     */
    private void initGeetest() {
        geetestManager = new GeetestManager();
        // The manager gets the configuration's sec key and encrypt key. Its callbacks feed the
        // same result handling as the plain SMS request.
        geetestManager.init(this, tjztLoginConfigure.getSecKey(), tjztLoginConfigure.getEncryptKey(), new LoginCallback() {
            @Override
            public void onLoginSuccess(String json) {
                UnifiedLog.logDebug("ResetPasswordActivity", "验证码发送：" + json);
                // Only the reply's code is forwarded, as message 3, so handleVerifyResult runs on
                // the handler rather than inside this callback.
                UnifiedResponse response = JsonUtils.fromJson(json, UnifiedResponse.class);
                Message message = new Message();
                message.obj = response.getCode();
                message.what = 3;
                handler.sendMessage(message);
            }

            // An error from the manager leaves the screen unchanged.
            @Override
            public void onLoginError(String str) {

            }

            @Override
            public void onGeetTokenReady(String s, String s1) {
                // Switches to the graphic-code step. The token is kept for the later sendSms call,
                // a fresh picture is loaded, the input container is shown and the manager's own
                // captcha is stopped.
                needGraphicCode = true;
                geetestToken = s1;
                refreshGraphicCode();
                binding.containerSmsGraphicCode.setVisibility(View.VISIBLE);
                geetestManager.stopCaptcha();
            }

            @Override
            public void onSmsSent(String json) {
                // Handles the reply to a send that carried a graphic code. 000000 leaves the
                // graphic step and starts the countdown through handleVerifyResult. 300001 and
                // 300009 show a tip in the graphic container and load a new picture for another
                // try. Any other code goes to handleVerifyResult, which shows text only for 102001
                // and 100006.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.optString("code");
                    //点选图形验证通过
                    if (code.equals("000000")) {
                        needGraphicCode = false;
                        handleVerifyResult(code);
                        binding.containerSmsGraphicCode.setVisibility(View.GONE);
                        // Clears the typed graphic code so a later graphic step starts empty.
                        binding.containerSmsGraphicCode.setText("");
                    } else if (jsonObject.optString("code").equals("300001")) {//图形验证码结果错误 请重新输入 (300001)
                        String errorMessage = ResourceUtil.getString(R.string.unified_error_tip_graphic);
                        binding.containerSmsGraphicCode.showErrorTip(errorMessage);
                        refreshGraphicCode();
                    } else if (jsonObject.optString("code").equals("300009")) { //验证码已失效

                        String errorMessage = ResourceUtil.getString(R.string.unified_error_tip_verify_code_inviald);
                        binding.containerSmsGraphicCode.showErrorTip(errorMessage);
                        refreshGraphicCode();
                    } else {
                        handleVerifyResult(code);
                    }
                } catch (JSONException e) {
                    // Malformed JSON ends in an on-screen error.
                    ToastUtil.showLoginFailedToast().show();
                }
            }
        });
    }

    private ChangePasswordRequest buildResetRequest() {
        ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest();
        changePasswordRequest.setUserAccount(userAccount);
        changePasswordRequest.setSmsCaptcha(binding.changePwdVerifyCode.getText().toString());
        changePasswordRequest.setPassword(binding.changePwdPasswordFirst.getText().toString());
        changePasswordRequest.setRePassword(binding.changePwdPasswordFirst.getText().toString());

        // A country code is set only in full-screen mode and only when the region label has text,
        // with the plus removed; for example "+44" becomes "44". Otherwise no ccode is set here.
        if (WeChatManager.getInstance() != null && WeChatManager.getInstance().getCurrentConfig() != null) {
            if (WeChatManager.getInstance().getCurrentConfig().isFullScreen()) {
                if (!TextUtils.isEmpty(binding.tvRegion.getText().toString())) {
                    String ccode = binding.tvRegion.getText().toString();
                    if (ccode.contains("+")) {
                        changePasswordRequest.setCcode(ccode.replace("+", ""));
                    } else {
                        changePasswordRequest.setCcode(ccode);
                    }
                }
            }
        }
        return changePasswordRequest;
    }

    /**
     * Runs from message 4. A null reply, which is what sendResetRequest's onError produces, only
     * re-enables the button.
     */
    private void handleResetResponse(TaskList changePasswordResponse) {
        setSubmitEnabled(true);
        if (changePasswordResponse == null) {
            return;
        }
        String code = changePasswordResponse.getCode();
        LoginBizData biz = changePasswordResponse.getBiz();
        // Success needs both code 000000 and a biz block. A 000000 reply without biz falls into
        // the else branch and shows the generic reset-failure text.
        if ("000000".equalsIgnoreCase(code) && biz != null) {
            // Posted again to the same handler, so it runs after any messages already queued.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String sessionId = biz.getSessionId();
                    UserInfo userInfo = biz.getUserInfo();
                    // Without user info, nothing is stored and no message appears.
                    if (userInfo == null) {
                        return;
                    }
                    String phone = userInfo.getPhone();
                    // The session is stored before the blank checks, so it is kept even when the
                    // error below is shown and the screen stays open.
                    LoginSession.getInstance().setSession(biz);
                    if (StringUtils.isNullOrBlank(sessionId) || StringUtils.isNullOrBlank(phone)) {
                        showError(ResourceUtil.getString(R.string.unified_error_tip_verify_code));
                    } else {
                        // Type "1" and all other types show different success texts, then the
                        // listener is notified and the activity closes.
                        if (resetType.equalsIgnoreCase("1")) {
                            ToastUtil.showToastWithDuration(ResourceUtil.getString(R.string.unified_resetpassword_success), Toast.LENGTH_LONG).show();
                        }else {
                            ToastUtil.showToastWithDuration(ResourceUtil.getString(R.string.unified_pwd_reset_success), Toast.LENGTH_LONG).show();
                        }
                        if (resetPasswordListener!=null){
                            resetPasswordListener.onError(changePasswordResponse.toJsonString());
                        }
                        closeActivity();
                    }
                }
            });
        } else {
            // Maps server codes to messages. For example, 300002 shows the verify-code error, and
            // an unlisted code such as 999999 falls through to the generic reset-failure text.
            String errorMessage = "";
            if ("102001".equalsIgnoreCase(code)) {
                errorMessage = ResourceUtil.getString(R.string.unified_user_name_formatter_invalid);
            } else if ("100009".equalsIgnoreCase(code) || "102002".equalsIgnoreCase(code)) {
                errorMessage = ResourceUtil.getString(R.string.unified_error_password);
            } else if ("300001".equalsIgnoreCase(code) || "300002".equalsIgnoreCase(code) || "300006".equalsIgnoreCase(code)) {
                errorMessage = ResourceUtil.getString(R.string.unified_error_tip_verify_code);
            } else if ("300004".equalsIgnoreCase(code)) {
                errorMessage = ResourceUtil.getString(R.string.unified_invalid_code);
            } else if ("100006".equals(code)) {
                errorMessage = ResourceUtil.getString(R.string.unified_phone_no_register);
            } else {
                errorMessage = ResourceUtil.getString(R.string.unified_reset_pwd_error);
            }
            if (!StringUtils.isNullOrBlank(errorMessage)) {
                showError(errorMessage);
            }
        }
    }

    /**
     * Shared by the plain and Geetest SMS paths. On 000000 it focuses the code field and starts
     * the countdown. Other codes show a message only for 102001 or 100006, and any other failure
     * leaves the screen as it is.
     */
    private void handleVerifyResult(String code) {
        if ("000000".equalsIgnoreCase(code)) {
            focusAndShowKeyboard(binding.changePwdVerifyCode);
            startCountDown();
        } else {
            String errorMessage = "";
            if ("102001".equalsIgnoreCase(code)) {
                errorMessage = ResourceUtil.getString(R.string.unified_user_name_formatter_invalid);
            }

            // An unregistered number brings the get-code button back at once and drops any running
            // countdown, so the user does not wait out the rest of the minute.
            if ("100006".equalsIgnoreCase(code)) {
                errorMessage = ResourceUtil.getString(R.string.unified_phone_no_register);
                binding.changePwdGetCode.setVisibility(View.VISIBLE);
                binding.changePwdTime.setVisibility(View.GONE);
                setGetCodeEnabled(true);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
            if (!StringUtils.isNullOrBlank(errorMessage)) {
                showError(errorMessage);
            }
        }
    }

    /**
     * Dispatches on msg.what: 3 carries an SMS result code string, and 4 carries the parsed reset
     * reply or null. The superclass handler runs first, and other values do nothing here.
     */
    @SuppressLint("HandlerLeak")
    private class ResetHandler extends LoadingHandler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3: {
                    String code = (String) msg.obj;
                    handleVerifyResult(code);
                    break;
                }
                case 4: {
                    TaskList changePasswordResponse = (TaskList) msg.obj;
                    handleResetResponse(changePasswordResponse);
                    break;
                }
            }
        }
    }

    /**
     * 清空错误提示信息
     */
    private void clearErrorTip() {
        // INVISIBLE rather than GONE keeps the line's space, so the layout does not shift when a
        // message later appears.
        binding.changePwdErrorHitTxt.setVisibility(View.INVISIBLE);
        binding.changePwdErrorHitTxt.setText("");
    }

    // 短信验证码重发倒计时
    private void createCountDownTimer() {
        // Runs for 60 seconds with a tick each second. onFinish restores the get-code button and
        // nulls the field, so the next startCountDown creates a new timer.
        countDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onFinish() {
                setGetCodeEnabled(true);
                binding.changePwdGetCode.setVisibility(View.VISIBLE);
                binding.changePwdTime.setVisibility(View.GONE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds come from integer division, so 42500 ms left shows 重发(42s).
                binding.changePwdTime.setText(String.format("重发(" + millisUntilFinished / 1000 + "s)"));
            }
        };
    }


    /**
     * Must run first in initViews, because initTitle, setupListeners and validateInput read the
     * resetType and userAccount set here. If there is no intent, both stay null.
     */
    private void readIntentAndHints() {
        //读取重置类型和账号
        if (getIntent() != null) {
            resetType = getIntent().getStringExtra("TYPE");
            userAccount = getIntent().getStringExtra("USER_NAME");
        }
        // Every hint is drawn at 15 through setStyledHint, whatever the field's own text size is.
        setStyledHint(binding.changePwdPhoneNumber, ResourceUtil.getString(R.string.unified_hint_phone_number_2), 15);
        setStyledHint(binding.changePwdVerifyCode, ResourceUtil.getString(R.string.unified_hint_verify_code_2), 15);
        setStyledHint(binding.changePwdPasswordFirst, "新密码", 15);
        setStyledHint(binding.changePwdPasswordTwo, ResourceUtil.getString(R.string.unified_input_pwd_again), 15);
    }

    /**
     * The region group is shown only in full-screen mode with a non-empty REGION_CODE extra. The
     * code gets a leading plus if it lacks one, so "44" becomes "+44". The phone field's length
     * limit is then taken from RegionUtils.hashText for that code.
     */
    private void setupRegionCode() {
        if (WeChatManager.getInstance() != null && WeChatManager.getInstance().getCurrentConfig() != null
                && WeChatManager.getInstance().getCurrentConfig().isFullScreen() && getIntent().hasExtra("REGION_CODE")) {
            String regionCode = getIntent().getStringExtra("REGION_CODE");
            if (TextUtils.isEmpty(regionCode)) {
                binding.llRegionGroup.setVisibility(View.GONE);
            } else {
                if (!regionCode.startsWith("+")) {
                    regionCode = "+" + regionCode;
                }
                binding.tvRegion.setText(regionCode);
                limitInputLength(binding.changePwdPhoneNumber, RegionUtils.hashText(regionCode));
                binding.llRegionGroup.setVisibility(View.VISIBLE);
            }
        } else {
            binding.llRegionGroup.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化所有UI组件和事件监听器
     */
    private void initViews() {
        //读取相关数据，设置hint的文字大小
        readIntentAndHints();
        //设置区号
        setupRegionCode();
        //设置标题
        initTitle();
        //点击事件
        setupListeners();
        //处理输入框的触摸和文本变化
        setupPasswordWatchers();
        // Geetest is set up last, after the listeners exist. With no configuration, or with
        // Geetest disabled, the get-code button uses requestSmsCode.
        if (tjztLoginConfigure != null) {
            if (tjztLoginConfigure.isGeetestEnabled()) {
                initGeetest();
            }
        }
    }

    /**
     * 检查输入的密码是否不符合密码规则
     *
     * @param s 输入的密码字符串
     * @return 不符合规则返回true，否则返回false
     */
    private boolean isPasswordInvalid(String s) {
        // Allows 8 to 18 characters drawn from letters, digits and \W or underscore. Each
        // lookahead rejects a string built from only two of the four classes, so at least three
        // classes are needed. Abcdefg1 passes (upper, lower, digit), abcdefg1 fails (lower and
        // digit only), and Ab1! has three classes but is too short. \W matches any non-word
        // character, including spaces and non-ASCII letters.
        String passwordRule = "^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\W_]+$)(?![a-z0-9]+$)(?![a-z\\W_]+$)(?![0-9\\W_]+$)[a-zA-Z0-9\\W_]{8,18}$";
        return !(s.matches(passwordRule));
    }

    //输入有误时返回true
    private boolean validateInput() {
        // Checks run in this order and stop at the first failure, so only one message shows:
        // account, then code, then passwords.
        if (StringUtils.isNullOrBlank(userAccount)) {
            showError(ResourceUtil.getString(R.string.unified_hint_phone_number));
            return true;
        }

        String verifyCode = binding.changePwdVerifyCode.getText().toString();
        if (verifyCode.isEmpty()) {
            showError(ResourceUtil.getString(R.string.unified_hint_verify_code_tip));
            return true;
        }

        String password = binding.changePwdPasswordFirst.getText().toString();
        String rePassword = binding.changePwdPasswordTwo.getText().toString();

        // Type "2" also requires the confirm field and equality. The rule check comes before the
        // equality check, so a weak password is reported even when the two entries differ.
        if (resetType.equalsIgnoreCase("2")) {
            if (password.isEmpty() || rePassword.isEmpty()) {
                showError(ResourceUtil.getString(R.string.unified_hint_password_tip));
                return true;
            }
            //密码规则：8-18位，至少包含大写字母、小写字母、数字、特殊字符中的三类
            if (isPasswordInvalid(password)) {
                showError(getString(R.string.unified_register_password_tps));
                return true;
            }
            if (!password.equals(rePassword)) {
                showError(ResourceUtil.getString(R.string.unified_pwd_un_same));
                return true;
            }

        } else {
            // Every other type checks only the first password against the rule.
            if (password.isEmpty()) {
                showError(ResourceUtil.getString(R.string.unified_hint_password_tip));
                return true;
            }
            //密码规则：8-18位，至少包含大写字母、小写字母、数字、特殊字符中的三类
            if (isPasswordInvalid(password)) {
                showError(getString(R.string.unified_register_password_tps));
                return true;
            }
        }
        return false;
    }

    /**
     * 根据重置类型(resetType)来设置标题栏的显示方式和按钮文字
     * 1. 当resetType为"1"时，显示"确定"按钮，手机号可编辑
     * 2. 其他情况为重置密码，显示"重置"按钮并展示脱敏后的账号
     */
    private void initTitle() {
        // isEmpty is checked first, so a missing type takes the reset branch here.
        if (!TextUtils.isEmpty(resetType) && resetType.equalsIgnoreCase("1")) {
            binding.resetModeLayout.setVisibility(View.GONE);
            binding.changePwdBtn.setText(ResourceUtil.getString(R.string.unified_dialog_sure));
            binding.changePwdPhoneNumber.setEnabled(true);
            binding.btnPhoneShow.setVisibility(View.GONE);
            binding.phoneToggleLayout.setVisibility(View.GONE);
        } else { //重置密码
            binding.titleBar.setTitle(ResourceUtil.getString(R.string.unified_user_center_reset));
            binding.resetModeLayout.setVisibility(View.VISIBLE);
            binding.changePwdBtn.setText(ResourceUtil.getString(R.string.unified_user_center_reset));
            // In reset mode the field shows the masked account and cannot be edited. btnPhoneShow
            // switches it between masked and full text.
            binding.changePwdPhoneNumber.setText(maskPhone(userAccount));
            binding.phoneToggleLayout.setVisibility(View.VISIBLE);
            binding.changePwdGetCode.setEnabled(true);//获取验证码
            binding.changePwdPhoneNumber.setEnabled(false);
            binding.btnPhoneShow.setSelected(false);
            binding.btnPhoneShow.setVisibility(View.VISIBLE);
            setGetCodeEnabled(true);
        }
    }

    /**
     * 对手机号码进行脱敏处理
     *
     * @param phone 原始手机号码
     * @return 脱敏后的手机号码，中间四位用*代替
     * 支持11位普通手机号和8-16位国际手机号的脱敏处理
     */
    private String maskPhone(String phone) {
        // Null or empty input is returned unchanged. Eleven characters keep three in front and
        // four at the end, so 12345678901 becomes 123****8901. Other lengths from 8 to 16 keep
        // (length-4)/2 in front and the rest after the four stars. Length 10 keeps 3 and 3, so
        // 1234567890 becomes 123****890, and length 9 keeps 2 and 3. Text with non-digits does not
        // match and comes back as is, as do lengths outside these ranges.
        if (TextUtils.isEmpty(phone)) {
            return phone;
        } else {
            try {
                int length = phone.length();
                if (length == 11) {
                    return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                } else if (length >= 8 && length <= 16) {
                    phone = phone.replaceAll(String.format("(\\d{%d})\\d{4}(\\d{%d})", (length - 4) / 2, length - (length - 4) / 2 - 4), "$1****$2");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return phone;
        }
    }

    /**
     * 刷新图形验证码
     */
    private void refreshGraphicCode() {
        // The picture is loaded for the "changePassword" scene. Its callback string is kept in
        // graphicCode and sent alongside the text the user types.
        binding.containerSmsGraphicCode.loadGraphicCode("changePassword", new GraphicCodeView.ResultCallback() {
            @Override
            public void onResult(String s) {
                graphicCode = s;
            }
        });
    }

    //事件监听
    private void setupListeners() {
        binding.containerSmsGraphicCode.setClickGraphicCodeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDDoubleClick()) return;
                refreshGraphicCode();
            }
        });

        //输入框选中状态监听
        binding.changePwdVerifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                UnifiedLog.logError("222", hasFocus + "");
                if (hasFocus) {
                    binding.getCodeLine.setBackgroundColor(ResourceUtil.getColor(R.color.unified_color_66617091));
                    binding.btnCodeClear.setVisibility(binding.changePwdVerifyCode.getText().length() <= 0 ? View.INVISIBLE : View.VISIBLE);
                } else {
                    binding.getCodeLine.setBackgroundColor(ResourceUtil.getColor(R.color.unified_color_e4e2e9));
                    binding.btnCodeClear.setVisibility(View.INVISIBLE);
                }
            }
        });

        binding.changePwdPasswordFirst.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                UnifiedLog.logError("222", hasFocus + "");
                // The clear icon is set here and then again in the branch below, so the second
                // assignment holds: INVISIBLE while focused and empty, GONE when not focused.
                if (!hasFocus || binding.changePwdPasswordFirst.getText().length() <= 0) {
                    binding.btnPsdClear.setVisibility(View.GONE);
                } else {
                    binding.btnPsdClear.setVisibility(View.VISIBLE);
                }

                if (hasFocus) {
                    binding.lastLine.setBackgroundColor(ResourceUtil.getColor(R.color.unified_color_66617091));
                    binding.btnPsdClear.setVisibility(binding.changePwdPasswordFirst.getText().length() <= 0 ? View.INVISIBLE : View.VISIBLE);
                } else {
                    binding.lastLine.setBackgroundColor(ResourceUtil.getColor(R.color.unified_color_e4e2e9));
                    binding.btnPsdClear.setVisibility(View.GONE);

                    //输入密码后失去焦点时，判断是否输入的密码符合要求
                    String password = binding.changePwdPasswordFirst.getText().toString();
                    // Checked only when focus is lost. An empty field clears any tip rather than
                    // showing one.
                    if (TextUtils.isEmpty(password) || !isPasswordInvalid(password)) {
                        clearErrorTip();
                    } else {
                        showError(getString(R.string.unified_register_password_tps));
                    }
                }
            }
        });

        binding.changePwdGetCode.setOnClickListener(this);
        binding.changePwdBtn.setOnClickListener(this);

        // setOnFocusChangeListener keeps a single listener, so for type "2" the activity's empty
        // onFocusChange takes the place of the one set above on the code field.
        if (resetType.equalsIgnoreCase("2")) {
            binding.changePwdVerifyCode.setOnFocusChangeListener(this);
        }

        binding.changePwdPasswordTwo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus || binding.changePwdPasswordTwo.getText().length() <= 0) {
                    binding.btnRpsdClear.setVisibility(View.GONE);
                } else {
                    binding.btnRpsdClear.setVisibility(View.VISIBLE);
                }
                //输入密码后失去焦点时，判断是否输入的密码符合要求
                String rePassword = binding.changePwdPasswordTwo.getText().toString();
                // Runs on both gaining and losing focus, checking the confirm entry against the
                // same rule as the first password.
                if (TextUtils.isEmpty(rePassword) || !isPasswordInvalid(rePassword)) {
                    clearErrorTip();
                } else {
                    showError(getString(R.string.unified_register_password_tps));
                }

            }
        });

        //根据选中状态显示完整或脱敏的手机号
        binding.btnPhoneShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means the full account is shown. Each click flips the state and
                // rewrites the field.
                binding.btnPhoneShow.setSelected(!binding.btnPhoneShow.isSelected());
                binding.changePwdPhoneNumber.setText(!binding.btnPhoneShow.isSelected() ? maskPhone(userAccount) : userAccount);
            }
        });

        binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background hides the keyboard, subject to the same
                // isFastDDoubleClick guard as the buttons.
                if (isFastDDoubleClick()) return;
                hideKeyboard();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupPasswordWatchers() {
        // Returning false lets the touch continue to the field, so focus and cursor placement
        // still work while any error tip is cleared.
        binding.changePwdVerifyCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clearErrorTip();
                return false;
            }
        });
        // Each field gets its own watcher, tied to its own clear icon.
        binding.changePwdVerifyCode.addTextChangedListener(new ClearableTextWatcher(binding.changePwdVerifyCode, binding.btnCodeClear));

        binding.changePwdPasswordFirst.setDefaultFilters();
        binding.changePwdPasswordTwo.setDefaultFilters();

        binding.changePwdPasswordFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clearErrorTip();
                return false;
            }
        });
        binding.changePwdPasswordFirst.addTextChangedListener(new ClearableTextWatcher(binding.changePwdPasswordFirst, binding.btnPsdClear));

        binding.changePwdPasswordTwo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clearErrorTip();
                return false;
            }
        });
        binding.changePwdPasswordTwo.addTextChangedListener(new ClearableTextWatcher(binding.changePwdPasswordTwo, binding.btnRpsdClear));
    }

    /**
     * The passed request is changed in place. The account, SMS code and both passwords are
     * replaced by CryptoUtils.encrypt output under the configuration's encrypt key, and the flag
     * marks the code as encrypted. getBytes uses the platform default charset, and the body is
     * sent with PUT.
     */
    private void sendResetRequest(ChangePasswordRequest request) {
        String changePwdUrl = ApiUrls.getInstance().changePasswordUrl;
        request.setUserAccount(CryptoUtils.encrypt(request.getUserAccount().getBytes(), tjztLoginConfigure.getEncryptKey()));
        request.setSecKey(tjztLoginConfigure.getSecKey());
        request.setSmsCaptchaEncryption(true);
        request.setSmsCaptcha(CryptoUtils.encrypt(request.getSmsCaptcha().getBytes(), tjztLoginConfigure.getEncryptKey()));
        request.setPassword(CryptoUtils.encrypt(request.getPassword().getBytes(), tjztLoginConfigure.getEncryptKey()));
        request.setRePassword(CryptoUtils.encrypt(request.getRePassword().getBytes(), tjztLoginConfigure.getEncryptKey()));
        put(changePwdUrl, request.toJsonString(), new ApiClient.HttpCallback() {
            @Override
            public void onError(String s) {
                UnifiedLog.logDebug("ResetPasswordActivity", "修改密码错误：" + s);
                // An HTTP error posts message 4 with no object. handleResetResponse treats that as
                // null and only re-enables the button.
                handler.sendEmptyMessage(4);
            }

            @Override
            public void onSuccess(String data) {
                UnifiedLog.logDebug("ResetPasswordActivity", "修改密码成功回调");
                Message message = new Message();
                // The reply is parsed into TaskList and handed to the handler as message 4.
                message.obj = JsonUtils.fromJson(data, TaskList.class);
                message.what = 4;
                handler.sendMessage(message);
            }
        });
    }

    //获取短信验证码请求接口
    private void requestSmsCode(String userName, String ccode) {
        String sendSmsUrl = ApiUrls.getInstance().sendSmsUrl;
        // The phone and optional country code go in the query string; phone 12345678901 with ccode
        // 44 gives ?phone=12345678901&ccode=44. The URL is then passed through String.format with
        // "changePassword" as its argument, and the body is the JSON form of null.
        sendSmsUrl += "?phone=" + userName + (TextUtils.isEmpty(ccode) ? "" : "&ccode=" + ccode);
        post(String.format(sendSmsUrl, "changePassword"), JsonUtils.toJson(null), new ApiClient.HttpCallback() {
            @Override
            public void onError(String s) {
                // Errors are only logged, so the button and countdown stay as they were.
                UnifiedLog.logDebug("ResetPasswordActivity", "验证码发送错误：" + s);
            }

            @Override
            public void onSuccess(String data) {
                UnifiedLog.logDebug("ResetPasswordActivity", "验证码发送：" + data);
                Message message = new Message();
                UnifiedResponse response = JsonUtils.fromJson(data, UnifiedResponse.class);
                // Only the result code reaches the handler, as message 3, the same as the Geetest
                // path.
                message.obj = response.getCode();
                message.what = 3;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 处理获取验证码按钮点击事件
     * 根据是否需要验证码的不同情况，执行相应的验证码获取逻辑
     */
    private void onGetCodeClicked() {
        // Network and account are checked before anything is sent, and either failure stops here.
        if (!isNetWorking()) {
            ToastUtil.showToastWithDuration(ResourceUtil.getString(R.string.unified_net_error), Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtils.isNullOrBlank(userAccount)) {
            showError(ResourceUtil.getString(R.string.unified_hint_phone_number));
            return;
        }
        String ccode = "";
        // Strips the plus from the region label the same way buildResetRequest does.
        if (WeChatManager.getInstance() != null && WeChatManager.getInstance().getCurrentConfig() != null) {
            if (WeChatManager.getInstance().getCurrentConfig().isFullScreen()) {
                //带上区号
                if (!TextUtils.isEmpty(binding.tvRegion.getText().toString())) {
                    ccode = binding.tvRegion.getText().toString();
                    if (!TextUtils.isEmpty(ccode)) {
                        if (ccode.contains("+")) {
                            ccode = ccode.replace("+", "");
                        }
                    }
                }
            }
        }
        // With Geetest enabled and a manager present, the method always returns inside this block.
        // requestSmsCode is reached only otherwise.
        if (tjztLoginConfigure != null) {
            if (tjztLoginConfigure.isGeetestEnabled()) {
                if (geetestManager != null) {
                    // 如果需要图形验证码，直接发送
                    if (needGraphicCode) {
                        // If the container is hidden, this click only reveals it with a new
                        // picture. If it is visible and has text, sendSms sends the code, and the
                        // reply arrives in onSmsSent.
                        if (binding.containerSmsGraphicCode.getVisibility() == View.GONE) {
                            binding.containerSmsGraphicCode.setVisibility(View.VISIBLE);
                            refreshGraphicCode();
                        } else {
                            String gt = binding.containerSmsGraphicCode.getTextString();
                            if (TextUtils.isEmpty(gt)) {
                                ToastUtil.showToast("图形验证码不能为空").show();
                            } else {
                                // 这里直接发送短信验证码，图形验证码作为参数传递
                                geetestManager.sendSms("changePassword", ccode, userAccount, graphicCode, gt, geetestToken, tjztLoginConfigure.getSecKey());
                            }
                        }
                    } else {
                        // 如果不需要图形验证码，调用极验验证
                        geetestManager.start("changePassword", userAccount, ccode);
                    }
                    return;
                }
            }
        }
        requestSmsCode(userAccount, ccode);
    }

    /**
     * 设置获取验证码按钮的可用状态
     *
     * @param enabled true表示可用，false表示不可用
     */
    private void setGetCodeEnabled(boolean enabled) {
        // Changes appearance only: the get-code text colour and the phone field's bold style.
        // Whether the button accepts clicks is set separately with setEnabled.
        if (enabled) {
            binding.changePwdGetCode.setTextColor(ResourceUtil.getColor(R.color.unified_color_617091));
            setBoldTypeface(binding.changePwdPhoneNumber, true);
        } else {
            binding.changePwdGetCode.setTextColor(ResourceUtil.getColor(R.color.unified_color_4D617091));
            setBoldTypeface(binding.changePwdPhoneNumber, false);
        }
    }

    /**
     * 设置输入框的最大输入长度限制
     *
     * @param editText  目标输入框
     * @param maxLength 最大允许输入的字符长度
     */
    private void limitInputLength(EditText editText, int maxLength) {
        // setFilters replaces the field's whole filter array, so any earlier filters are dropped.
        // Existing text is trimmed by hand because a LengthFilter only limits new input.
        if (editText != null && maxLength >= 0) {
            InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
            editText.setFilters(filters);
            trimToLength(editText, maxLength);
        }
    }

    private void setSubmitEnabled(boolean enabled) {
        // Enabled and selected are always set together, as in updateSubmitButton.
        binding.changePwdBtn.setEnabled(enabled);
        binding.changePwdBtn.setSelected(enabled);
    }

    private void setBoldTypeface(EditText editText, boolean isBold) {
        if (isBold) {
            editText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            editText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    private void setStyledHint(ResetPwCustomEditText editText, String hintText, int textSizeSp) {
        SpannableString spannableString = new SpannableString(hintText);
        // The true flag makes AbsoluteSizeSpan read the size as dip. The span covers the whole
        // hint, so only the hint's size changes, not the typed text.
        AbsoluteSizeSpan spansize = new AbsoluteSizeSpan(textSizeSp, true);
        spannableString.setSpan(spansize, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spannableString2 = new SpannableString(spannableString);
        editText.setHint(spannableString2);
    }

    /**
     * 显示错误提示信息
     */
    private void showError(String message) {
        // Shows the message in the single error line, replacing any earlier one.
        binding.changePwdErrorHitTxt.setVisibility(View.VISIBLE);
        binding.changePwdErrorHitTxt.setText(message);
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public int getLayout() {
        return R.layout.unified_activity_change_password;
    }

    /**
     * 初始化Activity，禁止截屏并初始化所有视图组件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //禁止截屏和录屏
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Views are set up after the secure flag is already on the window.
        initViews();
    }

    /**
     * 页面销毁时取消倒计时
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onTick and onFinish from touching views after the activity is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        // A click is dropped when isFastDDoubleClick reports true. Both buttons share this
        // listener and are told apart by id.
        if (isFastDDoubleClick()) return;
        int id = v.getId();
        if (id == R.id.change_pwd_get_code) {
            onGetCodeClicked();
        } else if (id == R.id.change_pwd_btn) {
            submitReset();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    /**
     * Called after a code is sent, so the user can type it right away.
     * SOFT_INPUT_STATE_ALWAYS_VISIBLE also sets the window's mode for later focus changes.
     */
    public void focusAndShowKeyboard(EditText editText) {
        // 设置可获得焦点
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // 请求获得焦点
        editText.requestFocus();
        // 设置软键盘弹出模式
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // 获取输入法管理器对象
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 显示软键盘，传入0表示无附加状态
        imm.showSoftInput(editText, 0);
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        // peekDecorView returns null before the window's decor exists, and then there is nothing
        // to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * 保证文本不超过最大长度
     * editText 输入框
     * maxLength 控制的长度
     */
    private void trimToLength(EditText editText, int maxLength) {
        // Keeps the first maxLength characters; 13 characters with a limit of 11 keep the first
        // 11. Null fields and negative limits are ignored.
        if (editText != null && maxLength >= 0) {
            String text = editText.getText().toString();
            if (text.length() > maxLength) {
                String trimmedText = text.substring(0, maxLength);
                editText.setText(trimmedText);
            }
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // The countdown label takes the get-code button's place until onFinish or an
        // unregistered-number reply swaps them back.
        binding.changePwdGetCode.setVisibility(View.GONE);
        binding.changePwdTime.setVisibility(View.VISIBLE);
        // A kept timer is restarted from the full 60 seconds.
        if (countDownTimer != null) {
            countDownTimer.start();
        } else {
            createCountDownTimer();
            countDownTimer.start();
        }
    }

    /**
     * Pairs a field with its clear icon. The constructor makes the icon empty the field, and each
     * text change updates the icon, the bold style and the submit button.
     */
    private class ClearableTextWatcher implements TextWatcher {
        private EditText et;
        private ImageView iv;

        public ClearableTextWatcher(EditText et, ImageView iv) {
            this.et = et;
            this.iv = iv;
            this.iv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (ClearableTextWatcher.this.et != null) {
                        // Setting empty text fires afterTextChanged, which hides the icon and
                        // re-checks the submit button.
                        ClearableTextWatcher.this.et.setText("");
                    }
                }
            });
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // Bold is applied while the field has text and removed only when it is empty. When the
            // watched field is the phone field, the get-code button is enabled or disabled to
            // match.
            if (this.iv != null && this.et.getText().length() > 0) {
                this.iv.setVisibility(View.VISIBLE);
                if (this.et == binding.changePwdPhoneNumber) {
                    binding.changePwdGetCode.setEnabled(true);
                    setGetCodeEnabled(true);
                }
                setBoldTypeface(et, true);
            } else {
                if (this.iv != null) {
                    this.iv.setVisibility(View.GONE);
                    if (this.et == binding.changePwdPhoneNumber) {
                        binding.changePwdGetCode.setEnabled(false);
                        setGetCodeEnabled(false);
                    }
                    if (this.et.getText().length() == 0) {
                        setBoldTypeface(et, false);
                    }

                }
            }
            // Runs after every change to any watched field, so the submit button follows the
            // current contents.
            updateSubmitButton();
        }
    }
}
