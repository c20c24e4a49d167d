/*
 * Drives a password reset screen: it collects an account, an SMS code and a new password, asks the
 * server first to send the code and then to reset the password, and maps each reply code to a
 * message in one shared error line. The "type" intent extra picks the mode: "1" lets the user type
 * the account, and any other value, including none, masks the stored account name and shows extra
 * fields. Both requests go through requestNet with a request code, and onOperationResult routes
 * each reply back by that code. A one-minute countdown replaces the send button while a code is
 * pending. Text watchers and focus listeners keep the clear buttons, bold text and submit button
 * in step with the fields.
 */
package com.elsavia.tjapp.bl.changepassword.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.databinding.ActivityChangePasswordBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.LoginResponseEntity;
import com.elsavia.tjapp.entity.response.SendVerifyEntity;
import com.elsavia.tjapp.entity.response.UserInfoEntity;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ScreenUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import org.json.JSONObject;

import zy.AppGlobals;
import app.callback3.OperationResult;
import log.AppLogger;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import statusbar.StatusBarUtils;
import com.elsavia.tjapp.utils.system.StringUtils;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private boolean initialized = false;
    private ActivityChangePasswordBinding binding;
    private boolean showClear = true;
    private int statusBarHeight = 0;
    /**
     * Read from the "type" intent extra in initDataBinding and null when the extra is absent; it
     * is compared to "1" and "2" case-insensitively all through the class.
     */
    private String pageType;
    /**
     * Built lazily by startCountDown and set back to null when it finishes, when a send-code reply
     * returns "100006", and in onDestroy, so null means no countdown is running.
     */
    private CountDownTimer countDownTimer;
    private ValueAnimator animator = null;
    private int themeColor = AppGlobals.themeColor;

    private boolean focusFlag = false;
    private int focusState = 0;
    private int lastIndex = 0;
    private ValueAnimator shakeAnimator = null;
    private ValueAnimator fadeAnimator = null;

    /**
     * Starts true and is set to false by delayEnableFocus 500 ms after initDataBinding runs.
     */
    private boolean focusReady = true;

    private boolean pendingClear = false;

    /**
     * validateInput returns true when input is bad and has already shown its own message, so true
     * means stop here. The submit button is disabled only while a network is reported, and
     * handleResetResult turns it back on when the reply arrives.
     */
    private void resetPassword() {
        if (validateInput()) {
            return;
        }
        requestNet(1004, false, buildResetParams());
        if (NetworkUtils.isNetworkConnected()) {
            setSubmitEnabled(false);
        }
    }

    /**
     * Builds the JSON string that requestNet takes, with the target address under "requestUrl". In
     * mode "1" the account comes from the editable field. In the other mode the field only shows a
     * mask, so the stored user name is sent instead. If a put throws, the error is logged and
     * whatever was filled in so far is still returned.
     */
    private String buildResetParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("requestUrl", "https://www.account-host.example/AccountService/v1/accounts/resetPwd");
            params.put("userAccount", "1".equalsIgnoreCase(pageType) ? binding.etAccount.getText().toString() : AccountManager.getInstance().getmUserName());
            params.put("smsCaptcha", binding.etSmsCaptcha.getText().toString());
            params.put("password", binding.etNewPassword.getText().toString());
            params.put("rePassword", binding.etNewPassword.getText().toString());
        } catch (Exception e) {
            AppLogger.error("", "buildParam", e);
        }
        return params.toString();
    }

    /**
     * Only "000000" counts as success. The success work is posted to mHandler and runs there. An
     * empty session id or user name shows an error and keeps the screen open. Otherwise mode "1"
     * only shows a toast, while the other mode also saves the id, session and name through
     * AccountManager.
     */
    private void handleResetResult(OperationResult entity) {
        setSubmitEnabled(true);
        LoginResponseEntity response = (LoginResponseEntity) entity;
        String code = response.getRetCode();
        if ("000000".equalsIgnoreCase(code)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String sessionId = response.getSessionid();
                    UserInfoEntity userInfoEntity = response.getUserInfoEntity();
                    if (userInfoEntity != null) {
                        String userName = userInfoEntity.getUserName();
                        long userId = userInfoEntity.getUserId();
                        if (StringUtils.isEmpty(sessionId) || StringUtils.isEmpty(userName)) {
                            showError(ResourceUtils.getString(R.string.unified_error_tip_verify_code));
                            return;
                        }
                        if ("1".equalsIgnoreCase(pageType)) {
                            ToastUtils.makeText(ResourceUtils.getString(R.string.unified_resetpassword_success), Toast.LENGTH_LONG).show();
                        } else {
                            ToastUtils.makeText(ResourceUtils.getString(R.string.unified_pwd_reset_success), Toast.LENGTH_LONG).show();
                            AccountManager.getInstance().saveUserInfo(String.valueOf(userId), sessionId, userName);
                        }
                    }
                    // The caller gets result code 1003 even when the reply carried no user info,
                    // because this line sits outside the null check.
                    setResult(1003);
                    finish();
                }
            });
        } else {
            // Maps known failure codes to messages, for example "300004" shows
            // unified_invalid_code. Any code not listed falls back to the generic reset error, so
            // some message is always shown.
            String string = "";
            if ("102001".equalsIgnoreCase(code)) {
                string = ResourceUtils.getString(R.string.unified_user_name_formatter_invalid);
            } else if ("100009".equalsIgnoreCase(code) || "102002".equalsIgnoreCase(code)) {
                string = ResourceUtils.getString(R.string.unified_error_password);
            } else if ("300002".equalsIgnoreCase(code)) {
                string = ResourceUtils.getString(R.string.unified_error_tip_verify_code);
            } else if ("300004".equalsIgnoreCase(code)) {
                string = ResourceUtils.getString(R.string.unified_invalid_code);
            } else if ("100006".equals(code)) {
                string = ResourceUtils.getString(R.string.unified_phone_no_register);
            } else {
                string = ResourceUtils.getString(R.string.unified_reset_pwd_error);
            }
            if (!StringUtils.isEmpty(string)) {
                showError(string);
            }
        }
    }


    /**
     * The account name is appended to the query string exactly as given.
     */
    private String buildSendCodeParams(String accountName) {
        JSONObject params = new JSONObject();
        try {
            params.put("requestUrl", "https://www.account-host.example/AccountService/v1/sms/changePassword/send?phone=" + accountName);
            params.put("actionType", "changePassword");
        } catch (Exception e) {
            AppLogger.error("", "buildParam", e);
        }
        return params.toString();
    }


    /**
     * On success the focus moves to the SMS field and the keyboard opens so the code can be typed
     * at once.
     */
    private void handleSendCodeResult(OperationResult result) {
        BaseEntity verifyCode = (SendVerifyEntity) result;
        if ("000000".equalsIgnoreCase(verifyCode.getRetCode())) {
            showKeyboard(binding.etSmsCaptcha);
        } else {
            String msg = "";
            String retCode = verifyCode.getRetCode();

            if ("102001".equalsIgnoreCase(retCode)) {
                msg = ResourceUtils.getString(R.string.unified_user_name_formatter_invalid);
            }
            // For "100006" the countdown is cancelled and the send button comes back, so the user
            // can retry without waiting. For any code other than "102001" and "100006", msg stays
            // empty: no error appears and the countdown keeps running.
            if ("100006".equalsIgnoreCase(retCode)) {
                msg = ResourceUtils.getString(R.string.unified_phone_no_register);

                binding.sendSmsCaptcha.setVisibility(View.VISIBLE);
                binding.tvCountdown.setVisibility(View.GONE);
                setSendButtonState(true);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
            if (!StringUtils.isEmpty(msg)) {
                showError(msg);
            }
        }
    }


    private void clearError() {
        // INVISIBLE rather than GONE keeps the error line's space, so the layout does not shift
        // when messages come and go.
        binding.tvError.setVisibility(View.INVISIBLE);
        binding.tvError.setText("");
    }

    /**
     * Runs for 60000 ms with a tick every 1000 ms. The label shows whole seconds left: 59999 ms
     * becomes 59 through integer division.
     */
    private void createCountDownTimer() {
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.tvCountdown.setText("重发(" + (millisUntilFinished / 1000) + "s)");
            }

            @Override
            public void onFinish() {
                setSendButtonState(true);
                binding.sendSmsCaptcha.setVisibility(View.VISIBLE);
                binding.tvCountdown.setVisibility(View.GONE);
                // The timer is nulled so the next startCountDown builds a fresh one.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        };
    }


    private void delayEnableFocus() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusReady = false;
            }
        }, 500);
    }


    /**
     * initDataBinding must run first, because it creates binding and reads pageType. initTitle and
     * setupListeners both branch on pageType.
     */
    private void initViews() {
        initDataBinding();
        setNormalTheme();
        initTitle();
        setupListeners();
        setupTextWatchers();
    }

    /**
     * Allows 8 to 18 characters drawn from letters, digits, non-word characters and underscore.
     * Each lookahead rejects a string built from only two of the four classes, so at least three
     * classes are needed. "Abcdefg1" passes with upper case, lower case and a digit. "abcdefg1",
     * with only lower case and a digit, is rejected.
     */
    private boolean isPasswordIllegal(String text) {
        String mRXPwd = "^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\W_]+$)(?![a-z0-9]+$)(?![a-z\\W_]+$)(?![0-9\\W_]+$)[a-zA-Z0-9\\W_]{8,18}$";
        return !text.matches(mRXPwd);
    }

    /**
     * Checks run in a fixed order: account, SMS code, then password. The first failure shows its
     * message and returns true. The account check applies in both modes, and in the masked mode
     * the field holds the mask text, so it is never empty there.
     */
    private boolean validateInput() {
        if (binding.etAccount.getText().toString().isEmpty()) {
  showError(ResourceUtils.getString(R.string.unified_hint_phone_number));
            return true;
        } else if (binding.etSmsCaptcha.getText().toString().isEmpty()) {
            showError(ResourceUtils.getString(R.string.unified_hint_verify_code_tip));
            return true;
        } else {
            String pwd1 = binding.etNewPassword.getText().toString();
            String pwd2 = binding.etRePassword.getText().toString();
        // Page type "2" also requires the second entry to be filled and to match the first,
        // compared exactly. Other types check only the new password.
        if ("2".equalsIgnoreCase(pageType)) {
                if (pwd1.isEmpty() || pwd2.isEmpty()) {
                    showError(ResourceUtils.getString(R.string.unified_hint_password_tip));
                    return true;
                } else if (isPasswordIllegal(pwd1)) {
                    showError(getString(R.string.unified_register_password_tps));
                    return true;
                } else if (!pwd1.equals(pwd2)) {
                    showError(ResourceUtils.getString(R.string.unified_pwd_un_same));
                    return true;
                }
            } else {
                if (pwd1.isEmpty()) {
                    showError(ResourceUtils.getString(R.string.unified_hint_password_tip));
                    return true;
                }
                if (isPasswordIllegal(pwd1)) {
                    showError(getString(R.string.unified_register_password_tps));
                    return true;
                }
            }
            return false;
        }
    }

    private void updateClearButton() {
        // Asks the activity window which view has focus. If none does, the clear button is left as
        // it is. Only the SMS field is handled here.
        View view = weakReference.get().getWindow().getDecorView().findFocus();
        if (view != null) {
            if (view == binding.etSmsCaptcha && binding.etSmsCaptcha.getText().length() > 0) {
                binding.ivClearCaptcha.setVisibility(View.VISIBLE);
            } else {
                binding.ivClearCaptcha.setVisibility(View.GONE);
            }
        }
    }

    private void setupListeners() {

        // While the SMS field has focus, its underline takes the active color and its clear button
        // shows only when there is text. On blur the line greys and the button hides.
        binding.etSmsCaptcha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                AppLogger.debug("222", "" + b);
                if (b) {
                    binding.lineSmsCaptcha.setBackgroundColor(ResourceUtils.getColor(R.color.color_617091));
                    binding.ivClearCaptcha.setVisibility(binding.etSmsCaptcha.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                } else {
                    binding.lineSmsCaptcha.setBackgroundColor(ResourceUtils.getColor(R.color.color_d6d6d6));
                    binding.ivClearCaptcha.setVisibility(View.INVISIBLE);
                }
            }
        });

        binding.etNewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                AppLogger.debug("222", "" + b);
                // The block below overwrites this visibility choice on both branches. Gaining
                // focus shows the clear button only when there is text. Losing focus validates the
                // password, so a bad entry is flagged as soon as the user leaves the field.
                if (b && binding.etNewPassword.getText().length() > 0) {
                    binding.ivClearNewPassword.setVisibility(View.VISIBLE);
                } else {
                    binding.ivClearNewPassword.setVisibility(View.GONE);
                }

                if (b) {
                    binding.lineNewPassword.setBackgroundColor(ResourceUtils.getColor(R.color.color_617091));
                    binding.ivClearNewPassword.setVisibility(binding.etNewPassword.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                } else {
                    binding.lineNewPassword.setBackgroundColor(ResourceUtils.getColor(R.color.color_d6d6d6));
                    binding.ivClearNewPassword.setVisibility(View.GONE);

                    String nPwd = binding.etNewPassword.getText().toString();
                    if (!TextUtils.isEmpty(nPwd) && isPasswordIllegal(nPwd)) {
                        showError(getString(R.string.unified_register_password_tps));
                    } else {
                        clearError();
                    }
                }
            }
        });
        binding.sendSmsCaptcha.setOnClickListener(this);
        binding.btnComplete.setOnClickListener(this);
        // A view holds only one focus listener, so in mode "2" this replaces the SMS listener set
        // above. The field then only updates its clear button and no longer changes its underline
        // color.
        if ("2".equalsIgnoreCase(pageType)) {
            binding.etSmsCaptcha.setOnFocusChangeListener(this);
        }
        // The confirmation field checks its own content against the password rule both when it
        // gains focus and when it loses it.
        binding.etRePassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b && binding.etRePassword.getText().length() > 0) {
                    binding.ivClearRePassword.setVisibility(View.VISIBLE);
                } else {
                    binding.ivClearRePassword.setVisibility(View.GONE);
                }

                String rePwd = binding.etRePassword.getText().toString();
                if (!TextUtils.isEmpty(rePwd) && isPasswordIllegal(rePwd)) {
                    showError(getString(R.string.unified_register_password_tps));
                } else {
                    clearError();
                }
            }
        });

        // Each tap flips the selected state. Selected shows the stored user name and unselected
        // puts the mask back.
        binding.ivShowAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.ivShowAccount.setSelected(!binding.ivShowAccount.isSelected());

                binding.etAccount.setText(!binding.ivShowAccount.isSelected() ? "***********" : AccountManager.getInstance().getmUserName());
            }
        });

        // Tapping the background hides the keyboard. isFastDoubleClick drops taps that come too
        // close together.
        binding.layoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFastDoubleClick()) {
                    return;
                }
                hideKeyboard();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTextWatchers() {
        // Returning false lets the touch still reach the field for focus and cursor placement. The
        // listener only clears any shown error.
        binding.etSmsCaptcha.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                clearError();
                return false;
            }
        });
        // Each watcher also wires its clear button, so the button and the field's text stay
        // linked.
        binding.etSmsCaptcha.addTextChangedListener(new ResetPasswordActivity.ClearTextWatcher(binding.etSmsCaptcha, binding.ivClearCaptcha));

        // Both password fields get applyNoBlankFilters, the field's own blank filter.
        binding.etNewPassword.applyNoBlankFilters();
        binding.etRePassword.applyNoBlankFilters();

        binding.etNewPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                clearError();
                return false;
            }
        });
        binding.etNewPassword.addTextChangedListener(new ResetPasswordActivity.ClearTextWatcher(binding.etNewPassword, binding.ivClearNewPassword));

        binding.etRePassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                clearError();
                return false;
            }
        });
        binding.etRePassword.addTextChangedListener(new ResetPasswordActivity.ClearTextWatcher(binding.etRePassword, binding.ivClearRePassword));
    }

    /**
     * Request codes pair each requestNet call with its handler: 10031 for sending the code, 1004
     * for the reset. Other codes are ignored.
     */
    @Override
    public void onOperationResult(int requestType, OperationResult entity, int requestCode) {
        switch (requestCode) {
            case 10031:
                handleSendCodeResult(entity);
                break;
            case 1004:
                handleResetResult(entity);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The same debounce guards both buttons, so a quick double tap sends only one request.
        if (isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.send_sms_captcha:
                sendSmsCode();
                break;
            case R.id.btn_complete:
                resetPassword();
                break;
        }
    }

    private void sendSmsCode() {
        // When offline, only a toast appears, and neither the button nor the countdown changes.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.unified_net_error), Toast.LENGTH_LONG).show();
            return;
        }
        // The code always goes to the stored user name, even in mode "1" where the account field
        // can be edited.
        String accountName = AccountManager.getInstance().getmUserName();
        if (StringUtils.isEmpty(accountName)) {
            String msg = ResourceUtils.getString(R.string.unified_hint_phone_number);
            showError(msg);
            return;
        }
        // The countdown starts as soon as the request goes out, before any reply. A "100006" reply
        // later undoes this.
        binding.sendSmsCaptcha.setVisibility(View.GONE);
        binding.tvCountdown.setVisibility(View.VISIBLE);
        setSendTextColor(binding.tvCountdown, false);
        requestNet(10031, false, buildSendCodeParams(accountName));
        startCountDown();
    }

    /**
     * Changes only the send label's color and the account field's weight. Callers that need to
     * change whether it is enabled call setEnabled themselves.
     */
    private void setSendButtonState(boolean isEnabled) {
        if (isEnabled) {
            binding.sendSmsCaptcha.setTextColor(ResourceUtils.getColor(R.color.color_5C90FF));
            setTextBold(binding.etAccount, true);
        } else {
            binding.sendSmsCaptcha.setTextColor(ResourceUtils.getColor(R.color.color_4C4C4C4C));
            setTextBold(binding.etAccount, false);
        }
    }

    private void setSubmitEnabled(boolean isEnabled) {
        // Enabled and selected are always set together so the two states stay equal.
        binding.btnComplete.setEnabled(isEnabled);
        binding.btnComplete.setSelected(isEnabled);
    }

    private void setTextBold(EditText editText, boolean isBold) {
        if (isBold) {
            editText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            editText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    private void setHintWithSize(CustomEditText editText, String hint, int textSizeSp) {
        SpannableString text = new SpannableString(hint);
        // The true flag makes the size density-independent pixels. The span covers the whole hint
        // and affects only the hint, not typed text.
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(textSizeSp, true);
        text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString finalText = new SpannableString(text);
        editText.setHint(finalText);
    }

    private void setSendTextColor(TextView textView, boolean isEnabled) {
        if (isEnabled) {
            textView.setTextColor(ResourceUtils.getColor(R.color.color_5C90FF));
        } else {
            textView.setTextColor(ResourceUtils.getColor(R.color.color_4C4C4C4C));
        }
    }

    /**
     * Ties one field to its clear button. Tapping the button sets the text to "", which runs
     * afterTextChanged again and hides the button.
     */
    private class ClearTextWatcher implements TextWatcher {
        private EditText editText;

        private ImageView clearButton;

        public ClearTextWatcher(EditText editText, ImageView clearButton) {
            this.editText = editText;
            this.clearButton = clearButton;
            this.clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClearTextWatcher.this.editText != null) {
                        ClearTextWatcher.this.editText.setText("");
                    }
                }
            });
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Non-empty text shows the clear button and bolds the field. Empty text hides the
            // button and returns the field to normal weight. The account-field branches also
            // switch the send button.
            if (clearButton != null && editText.getText().length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
                if (editText == binding.etAccount) {
                    binding.sendSmsCaptcha.setEnabled(true);
                    setSendButtonState(true);
                }
                setTextBold(editText, true);
            } else {
                if (clearButton != null) {
                    clearButton.setVisibility(View.GONE);
                    if (editText == binding.etAccount) {
                        binding.sendSmsCaptcha.setEnabled(false);
                        setSendButtonState(false);
                    }
                    if (editText.getText().length() == 0) {
                        setTextBold(editText, false);
                    }
                }
            }
            // Runs on every edit of every watched field, so the submit state follows the latest
            // text.
            updateSubmitButton();
        }
    }

    /**
     * A single shared line, so each new message replaces the one before it.
     */
    private void showError(String message) {
        binding.tvError.setVisibility(View.VISIBLE);
        binding.tvError.setText(message);
    }

    private void startCountDown() {
        // Reuses an existing timer and builds one only when none is held.
        if (countDownTimer != null) {
            countDownTimer.start();
        } else {
            createCountDownTimer();
            countDownTimer.start();
        }
    }

    private void initDataBinding() {
        // Data binding inflates the layout and sets it as content in one step, and every later
        // view access goes through binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_change_password);
        if (getIntent() != null) {
            pageType = getIntent().getStringExtra("type");
        }
        statusBarHeight = ScreenUtils.getStatusBarHeight(weakReference.get());
        delayEnableFocus();
        // All four hints are sized to 15 through setHintWithSize.
        setHintWithSize(binding.etAccount, ResourceUtils.getString(R.string.unified_hint_phone_number_2), 15);
        setHintWithSize(binding.etSmsCaptcha, ResourceUtils.getString(R.string.unified_hint_verify_code_2), 15);
        setHintWithSize(binding.etNewPassword, "新密码", 15);
        setHintWithSize(binding.etRePassword, ResourceUtils.getString(R.string.unified_input_pwd_again), 15);
    }

    private void initTitle() {
        // Mode "1" hides the extra section and lets the account be typed. Any other mode locks the
        // field behind the mask, shows the reveal toggle and starts with the send button active.
        if (!TextUtils.isEmpty(pageType) && pageType.equalsIgnoreCase("1")) {

            binding.layoutChangeOnly.setVisibility(View.GONE);
            binding.btnComplete.setText(ResourceUtils.getString(R.string.unified_dialog_sure));
            binding.etAccount.setEnabled(true);

            binding.ivShowAccount.setVisibility(View.GONE);
            binding.viewChangeOnly.setVisibility(View.GONE);
        } else {
            binding.titleBar.setTitle(ResourceUtils.getString(R.string.unified_user_center_reset));

            binding.layoutChangeOnly.setVisibility(View.VISIBLE);
            binding.btnComplete.setText(ResourceUtils.getString(R.string.unified_user_center_reset));

            binding.etAccount.setEnabled(false);
            binding.etAccount.setText("***********");
            binding.viewChangeOnly.setVisibility(View.VISIBLE);
            binding.ivShowAccount.setSelected(false);
            binding.sendSmsCaptcha.setEnabled(true);
            binding.etAccount.setEnabled(false);
            binding.ivShowAccount.setVisibility(View.VISIBLE);
            setSendButtonState(true);
        }
    }

    private void setNormalTheme() {
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setTitleBarPadding(this, binding.titleBar);
        // When light status bar mode cannot be applied, the status bar falls back to
        // semi-transparent black.
        boolean isLift = StatusBarUtils.setLightMode(this, true);
        if (!isLift) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    private void updateSubmitButton() {
        // The confirmation field is not needed here, so in mode "2" the button can be enabled
        // while that field is empty. validateInput catches that case on submit.
        if (binding.etNewPassword.getText().length() > 0 && binding.etAccount.getText().length() > 0 && binding.etSmsCaptcha.getText().length() > 0) {
            binding.btnComplete.setEnabled(true);
            binding.btnComplete.setSelected(true);
        } else {
            binding.btnComplete.setEnabled(false);
            binding.btnComplete.setSelected(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置flag，禁止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        initViews();
    }


    public void hideKeyboard() {
        // peekDecorView returns null before the window's decor exists, and in that case there is
        // nothing to hide.
        View v = getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void showKeyboard(EditText editText) {
        // Makes the field focusable and focuses it before asking for the keyboard. The window's
        // soft input mode is also set to keep the keyboard visible.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        weakReference.get().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Registered only in mode "2", on the SMS field, where it replaces the field's own focus
     * listener.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        updateClearButton();
    }
}
