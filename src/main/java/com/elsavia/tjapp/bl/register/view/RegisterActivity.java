/*
 * Runs the sign-up screen: the user enters a phone number, an SMS code and a password, asks for a
 * code, then submits an account request. Both requests go through requestNet with an operation
 * code (10031 for the code, 10081 for the account), and their results come back through
 * onOperationResult, which hands each to a result handler. A successful sign-up saves the session,
 * posts login events, reports status, rebinds the push alias, fetches notices and logs a tracking
 * event, then returns to the caller or opens the main screen. Separately, onGlobalLayout notices
 * the keyboard taking screen space and collapses the header with four parallel animators. A
 * background tap plays them in reverse, with per-animator done flags deciding when the shared
 * state may reset.
 */
package com.elsavia.tjapp.bl.register.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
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
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.api.UserClientService;
import com.elsavia.tjapp.bl.lone.entity.LoginSucessEvent;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.databinding.ActivityRegisterBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.RegisterLoginedEvent;
import com.elsavia.tjapp.entity.response.RegisterResponseEntity;
import com.elsavia.tjapp.entity.response.SendVerifyEntity;
import com.elsavia.tjapp.entity.response.UserInfoEntity;
import app.callback3.OperationResult;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.common.NetworkUtils;
import com.elsavia.tjapp.utils.common.StringUtils;
import app.crypto.Md5Utils;
import com.elsavia.tjapp.utils.log.LogUtils;
import com.elsavia.tjapp.utils.setting.SettingManager;
import com.elsavia.tjapp.utils.ui.DisplayUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.net.retrofit.RetrofitClient;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Set in bindLayout; every listener and handler reads views through it, so it must be assigned
     * before any of them is registered.
     */
    private ActivityRegisterBinding binding;

    /**
     * Read from the launching intent. On successful sign-up it is carried in RegisterLoginedEvent,
     * and when true the screen finishes instead of opening the main activity.
     */
    private boolean fromOperation = false;
    /**
     * Created lazily by sendVerifyCode and reused while non-null. It is set back to null when it
     * finishes, when the server reports the number as already registered, and in onDestroy, so the
     * next send builds a fresh 60-second timer.
     */
    private CountDownTimer countDownTimer;
    /**
     * -1 when the caller asked for no result. After sign-up, -1 opens the main activity, while
     * 1006, 1007 or any other value is handed back through setResult before finishing.
     */
    private int reqResultCode = -1;
    /**
     * State of the agreement checkbox, flipped by toggleAgreement. register refuses to send while
     * it is false, even though the submit button may already be enabled.
     */
    private boolean isSelected = false;
    private int focusedViewId = 0;
    /**
     * Set true once a collapse starts and cleared only by resetCollapseFlags after all four
     * restore animators end. While true, setLoginSectionExpanded ignores every request.
     */
    private boolean isAnimating = false;
    /**
     * Current header state. setLoginSectionExpanded returns early when the requested state equals
     * this one, so repeated layout passes with the keyboard open collapse only once.
     */
    private boolean isExpanded = true;
    /**
     * Full screen width in pixels, used as the end width of the collapse and the start width of
     * the restore.
     */
    private int screenWidth = 0;
    /**
     * Reassigned on every collapse and restore, so it always refers to the most recent width
     * animation.
     */
    private ValueAnimator widthAnimator = null;
    /**
     * Used only as the opening duration in runTitleAnimation; closing uses the separate close
     * duration.
     */
    private int animDuration = AppConfig.ANIM_DURATION;
    /**
     * Set when a collapse starts. restoreLoginSection does nothing unless it is true, and
     * resetCollapseFlags clears it after the restore.
     */
    private boolean isCollapsed = false;
    /**
     * Right edge of loginLinear, captured just before a collapse. The restore animates the width
     * back to this value.
     */
    private int savedRight = 0;
    /**
     * Bottom edge of loginLinear, captured just before a collapse. The restore animates the height
     * back to this value.
     */
    private int savedBottom = 0;
    /**
     * Fetched on the first collapse and then mutated in place by every width and height animator.
     * restoreLoginSection uses it only after isCollapsed is set, which guarantees a collapse has
     * already assigned it.
     */
    private LinearLayout.LayoutParams loginLinearParams;
    /**
     * Kept as a field so the nested deleteAlias callback can reach the same agent when it calls
     * setAlias.
     */
    private PushAgent pushAgent;
    /**
     * MD5 of the current user id, used as the push alias. It is a field because the nested
     * callbacks in updatePushAlias read it after the method returns.
     */
    private String md5;
    /**
     * Created once for the opening slide of the input section; it is replaced by a reversed
     * animator when isClosing is set.
     */
    private ValueAnimator inputSectionAnimator = null;
    /**
     * Same reuse rule as inputSectionAnimator, for the login section. Its end listener finishes
     * the activity when closing.
     */
    private ValueAnimator loginSectionAnimator = null;
    /**
     * True for the first 500 ms after bindLayout, which scheduleInitDone posts, and also cleared
     * when runTitleAnimation ends. While true, no layout pass can start a collapse.
     */
    private boolean isInitializing = true;
    /**
     * When true, the restore animators use the close duration and report to the close-done flags.
     * runTitleAnimation and playInputAnimations also run in reverse, and the activity finishes
     * when the login section animation ends.
     */
    private boolean isClosing = false;
    /**
     * One flag per restore animator (width, alpha, height, text). Once all four are set while
     * isClosing is true, tryStartFinishAnimation starts the exit slides.
     */
    private boolean closeWidthDone = false;
    private boolean closeAlphaDone = false;
    private boolean closeHeightDone = false;
    private boolean closeTextDone = false;
    /**
     * One flag per restore animator. They are set only while expandState is 1, and
     * tryResetExpandState waits for all four.
     */
    private boolean expandWidthDone = false;
    private boolean expandAlphaDone = false;
    private boolean expandHeightDone = false;
    private boolean expandTextDone = false;
    /**
     * Set by every restore animator when it ends, whatever the mode. When all four are true,
     * resetCollapseFlags marks the header expanded again.
     */
    private boolean finishWidthDone = false;
    private boolean finishAlphaDone = false;
    private boolean finishHeightDone = false;
    private boolean finishTextDone = false;
    /**
     * 1 while a restore is running and until 100 ms after it ends, otherwise 0. While it is 1,
     * setLoginSectionExpanded refuses to collapse, so layout passes caused by the restore itself
     * cannot start a new collapse.
     */
    private int expandState = 0;
    /**
     * Set by restoreLoginSection and cleared by the delayed reset. tryResetExpandState schedules
     * that reset only while it is set.
     */
    private boolean isResetPending = false;
    /**
     * Smallest gap seen between the root view and the visible frame, such as a navigation bar.
     */
    private int minLayoutDiff = Integer.MAX_VALUE;

    /**
     * The views are built before the intent is read; the extras default to -1 and false when they
     * are missing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        Intent intent = getIntent();
        if (intent != null) {
            reqResultCode = intent.getIntExtra("reqResultCode", -1);
            fromOperation = intent.getBooleanExtra("intent_type_from_operation", false);
        }
    }

    /**
     * Whatever the result, the submit button is enabled again first, undoing the disable that
     * register applies before it sends. Codes 1008 and 10081 go to the sign-up handler, 1003 and
     * 10031 to the code handler. Any other code, such as 4010 from requestNotice, only re-enables
     * the button.
     */
    @Override
    public void onOperationResult(int whichOpreation, OperationResult result, int resultCode) {
        setSubmitEnabled(true);
        switch (resultCode) {
            case 1008:
            case 10081:
                handleRegisterResult(result);
                break;
            case 1003:
                handleSendVerifyResult(result);
                break;
            case 10031:
                handleSendVerifyResult(result);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onTick and onFinish from touching binding after the screen is
        // gone.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void initTitle() {

    }

    /**
     * bindLayout must run first, because every later step reads views through binding.
     */
    private void setupViews() {
        bindLayout();
        bindViewModel();
        initTitle();
        setupFocusListeners();
        setupTextListeners();
        setupTouchListeners();
    }

    private void setupFocusListeners() {
        // Registers this activity so onGlobalLayout runs on every layout pass of the window, which
        // is how the keyboard appearing is detected.
        binding.registerPassword.getViewTreeObserver().addOnGlobalLayoutListener(this);

        binding.registerPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedViewId = binding.registerPassword.getId();
                }
            }
        });

        binding.registerVerifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedViewId = binding.registerVerifyCode.getId();
                }
            }
        });
    }

    private void bindLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_register);
        binding.loginTxtTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Read once here; the collapse and restore animators use it as their width limit.
        screenWidth = DisplayUtils.getScreenWidth(weakReference.get());

        // Starts the 500 ms window during which collapse requests are ignored.
        scheduleInitDone();

        // All three hints are sized at 15 dp through setHintText, so the hint size does not follow
        // the field's own text size.
        setHintText(binding.registerPhoneNumber, ResourceUtils.getString(R.string.hint_phone_number_2), 15);
        setHintText(binding.registerVerifyCode, ResourceUtils.getString(R.string.hint_verify_code_2), 15);
        setHintText(binding.registerPassword, ResourceUtils.getString(R.string.resetpassword_hint), 15);
    }

    private void scheduleInitDone() {
        // The flag is cleared on mHandler 500 ms later. Until then, layout passes during first
        // display cannot trigger a collapse.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isInitializing = false;
            }
        }, 500);
    }

    private void bindViewModel() {
        // headerViewModel comes from BaseActivity; binding it here gives the layout's data-binding
        // expressions their source.
        binding.setViewModel(headerViewModel);
    }

    private void setupTextListeners() {
        // Focus turns the underline to the active colour and shows the clear button only if the
        // field has text; losing focus restores the idle colour and hides the button.
        binding.registerPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.e("111", hasFocus + "");
                if (hasFocus) {
                    binding.topLine.setBackgroundColor(ResourceUtils.getColor(R.color.color_66617091));
                    binding.btnPhoneClear.setVisibility(binding.registerPhoneNumber.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                } else {
                    binding.topLine.setBackgroundColor(ResourceUtils.getColor(R.color.color_e4e2e9));
                    binding.btnPhoneClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        binding.registerVerifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.e("222", hasFocus + "");
                if (hasFocus) {
                    binding.getCodeLine.setBackgroundColor(ResourceUtils.getColor(R.color.color_66617091));
                    binding.btnCodeClear.setVisibility(binding.registerVerifyCode.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                } else {
                    binding.getCodeLine.setBackgroundColor(ResourceUtils.getColor(R.color.color_e4e2e9));
                    binding.btnCodeClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The password clear button uses GONE rather than INVISIBLE, so it also gives up its
        // layout space when hidden.
        binding.registerPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.e("333", hasFocus + "");
                if (hasFocus) {
                    binding.lastLine.setBackgroundColor(ResourceUtils.getColor(R.color.color_66617091));
                    binding.btnPsdClear.setVisibility(binding.registerPassword.getText().length() > 0 ? View.VISIBLE : View.GONE);

                } else {
                    binding.lastLine.setBackgroundColor(ResourceUtils.getColor(R.color.color_e4e2e9));
                    binding.btnPsdClear.setVisibility(View.GONE);
                    // Password characters are checked only when focus leaves the field. For
                    // example, "abc_1" shows the password-rule error, while "abc1" or an empty
                    // field clears any shown error.
                    String s = binding.registerPassword.getText().toString();
                    if (!TextUtils.isEmpty(s) && hasInvalidChars(s)) {
                        showError(getString(R.string.register_password_tps));
                    } else {
                        hideErrorHint();
                    }
                }
            }
        });
        binding.registerGetCode.setOnClickListener(this);
        binding.registerPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty phone field enables the get-code button and gives it the active
                // colour; clearing the field disables it again.
                if (binding.registerPhoneNumber.getText().length() > 0) {
                    binding.btnPhoneClear.setVisibility(View.VISIBLE);
                    binding.registerGetCode.setEnabled(true);
                    setGetCodeEnabled(true);
                } else {
                    binding.btnPhoneClear.setVisibility(View.INVISIBLE);
                    binding.registerGetCode.setEnabled(false);
                    setGetCodeEnabled(false);
                }
                // Each watcher ends by recomputing the submit button, so edits to any one of the
                // three fields can enable or disable it.
                updateSubmitState();
            }
        });
        binding.registerVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty code field makes the field bold and shows its clear button; an empty
                // field returns to normal weight and hides the button.
                if (binding.registerVerifyCode.getText().length() > 0) {
                    binding.btnCodeClear.setVisibility(View.VISIBLE);
                    setHintBold(binding.registerVerifyCode, true);
                } else {
                    binding.btnCodeClear.setVisibility(View.INVISIBLE);
                    setHintBold(binding.registerVerifyCode, false);
                }
                updateSubmitState();
            }
        });
        binding.registerPassword.applyNoBlankFilters();
        binding.registerPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same pattern for the password field: text makes it bold and shows the clear
                // button (GONE when empty).
                if (binding.registerPassword.getText().length() > 0) {
                    binding.btnPsdClear.setVisibility(View.VISIBLE);
                    setHintBold(binding.registerPassword, true);
                } else {
                    binding.btnPsdClear.setVisibility(View.GONE);
                    setHintBold(binding.registerPassword, false);
                }
                updateSubmitState();
            }
        });
        binding.registerMakeSure.setOnClickListener(this);
        binding.registerProtocol.setOnClickListener(this);
        binding.registerProtocolBtn.setOnClickListener(this);
        binding.registerClose.setOnClickListener(this);
        binding.btnPsdClear.setOnClickListener(this);
        binding.btnCodeClear.setOnClickListener(this);
        binding.btnPhoneClear.setOnClickListener(this);

        // A tap on empty background hides the keyboard and plays the restore animation. The
        // double-click guard drops taps that come too quickly after the previous one.
        binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFastDoubleClick()) {
                    return;
                }
                hideKeyboard();
                restoreLoginSection();
            }
        });
    }

    /**
     * Returns true unless the whole string is one or more ASCII letters or digits. "Ab12" gives
     * false and "Ab 12" gives true. An empty string also gives true, because the pattern needs at
     * least one character, but both callers check for empty first.
     */
    private boolean hasInvalidChars(String password) {
        String validPasswordRegex = "^[a-zA-Z0-9]+$";
        boolean isValidPassword = password.matches(validPasswordRegex);
        return !isValidPassword;
    }

    /**
     * Enabled and selected together only when all three fields have text. The agreement checkbox
     * is not considered here; register checks it separately.
     */
    private void updateSubmitState() {
        if (binding.registerPhoneNumber.getText().length() > 0 && binding.registerVerifyCode.getText().length() > 0
                && binding.registerPassword.getText().length() > 0) {
            binding.registerMakeSure.setEnabled(true);
            binding.registerMakeSure.setSelected(true);
        } else {
            binding.registerMakeSure.setEnabled(false);
            binding.registerMakeSure.setSelected(false);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListeners() {
        // Touching any field clears a visible error. Returning false leaves the touch to the
        // EditText, so focus and cursor placement still happen.
        binding.registerPhoneNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (binding.registerErrorHitTxt.getVisibility() == View.VISIBLE) {
                    hideErrorHint();
                }
                return false;
            }
        });
        binding.registerVerifyCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (binding.registerErrorHitTxt.getVisibility() == View.VISIBLE) {
                    hideErrorHint();
                }
                return false;
            }
        });
        binding.registerPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (binding.registerErrorHitTxt.getVisibility() == View.VISIBLE) {
                    hideErrorHint();
                }
                return false;
            }
        });
        // Opens the privacy policy (openProtocol(0)), while registerProtocolBtn opens the user
        // agreement.
        binding.loginVerifyCodeProtocolBtnUse.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The double-click guard applies to every button routed through here, including the clear
        // buttons.
        if (isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.register_get_code:
                sendVerifyCode();
                break;
            case R.id.register_make_sure:  //注册
                register();
                break;
            case R.id.register_close://关闭
                // The close button finishes at once; the reverse exit animations run only through
                // the isClosing path.
                finish();
                break;
            case R.id.register_protocol://协议
                toggleAgreement();
                break;
            case R.id.register_protocol_btn://协议
                openProtocol(1);
                break;
            case R.id.login_verify_code_protocol_btn_use:
                openProtocol(0);
                break;
            case R.id.btn_psd_clear:
                binding.registerPassword.setText("");
                break;
            case R.id.btn_phone_clear:
                binding.registerPhoneNumber.setText("");
                break;
            case R.id.btn_code_clear:
                binding.registerVerifyCode.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Type 1 picks the user agreement and any other value the privacy policy. The URL is read from
     * SettingManager under the matching key and falls back to the built-in default when no value
     * is stored. It opens in BannerWebActivity with request code 20.
     */
    private void openProtocol(int type) {
        String protocoltype = type == 1 ? "USERPROTOCAL" : "APPPROTOCAL";
        String defaultUrl = type == 1 ? "https://m.voicenote.example/help/agreement.html" : "https://m.voicenote.example/help/privacyPolicy.html";
        String url = SettingManager.getInstance().getString(protocoltype, defaultUrl);
        Intent intent = new Intent(weakReference.get(), BannerWebActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("weburl", url);
        intent.putExtra("title", ResourceUtils.getString(type == 1 ? R.string.clickspan_user_str : R.string.clickspan_right_str));
        intent.putExtra("content", "");
        intent.putExtra("share", true);
        startActivityForResult(intent, 20);
    }

    /**
     * Used only for the countdown label, which is always given the disabled colour here.
     */
    private void setGetCodeTextColor(TextView view, boolean enable) {
        if (enable) {
            view.setTextColor(ResourceUtils.getColor(R.color.color_617091));
        } else {
            view.setTextColor(ResourceUtils.getColor(R.color.color_4D617091));
        }
    }

    /**
     * 获取验证码
     */
    private void sendVerifyCode() {
        // Without a network a toast is shown, and neither the countdown nor a request is started.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.net_error), 1).show();
            return;
        }

        String phoneNumber = binding.registerPhoneNumber.getText().toString();
        // Spaces are removed before the check and before the number goes into the query, so "138
        // 0000 0000" is sent as "13800000000", and a field of only spaces counts as empty.
        phoneNumber = phoneNumber.replace(" ", "");
        if (StringUtils.isEmpty(phoneNumber)) {
            showError(ResourceUtils.getString(R.string.hint_phone_number));
            return;
        }
        // The button is swapped for the countdown label before the request is sent, so it stays
        // hidden until the timer ends or the server reports the number as registered.
        binding.registerGetCode.setVisibility(View.GONE);
        binding.registerTime.setVisibility(View.VISIBLE);
        setGetCodeTextColor(binding.registerTime, false);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", "https://www.voicenote.example/AccountService/v1/sms/regist/send?phone=" + phoneNumber);
            jsonObject.put("actionType", "regist");
        } catch (Exception e) {
            LogUtils.d("", "buildParam", e);
        }
        // The result arrives later in onOperationResult under code 10031.
        requestNet(10031, false, jsonObject.toString());
        // start on an existing timer restarts the full 60 seconds; otherwise a new timer is built
        // first.
        if (countDownTimer != null) {
            countDownTimer.start();
        } else {
            createCountDownTimer();
            countDownTimer.start();
        }
    }

    /**
     * 注册
     */
    private void register() {
        // Checks run in order: phone, code, password, password characters, then agreement. The
        // first one that fails shows its message and stops without sending.
        String phoneNumber = binding.registerPhoneNumber.getText().toString();
        phoneNumber = phoneNumber.replace(" ", "");
        if (StringUtils.isEmpty(phoneNumber)) {
            showError(ResourceUtils.getString(R.string.hint_phone_number));
            return;
        }
        String verifyCode = binding.registerVerifyCode.getText().toString();
        if (StringUtils.isEmpty(verifyCode)) {
            showError(ResourceUtils.getString(R.string.hint_verify_code));
            return;
        }

        String password = binding.registerPassword.getText().toString();
        if (StringUtils.isEmpty(password)) {
            showError(ResourceUtils.getString(R.string.hint_password));
            return;
        }
        if (hasInvalidChars(binding.registerPassword.getText().toString())) {
            showError(getString(R.string.register_password_tps));
            return;
        }

        // This is the only place the agreement is enforced; the failure is shown as a toast, not
        // in the error line.
        if (!isSelected) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.registertips), 0).show();
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", "https://www.voicenote.example/AccountService/v1/accounts");
            jsonObject.put("userAccount", phoneNumber);
            jsonObject.put("password", password);
            // The same password goes into both password and rePassword, since the form has a
            // single password field.
            jsonObject.put("rePassword", password);
            jsonObject.put("regFrom", "demoapp");
            jsonObject.put("smsCaptcha", verifyCode);
            jsonObject.put("adKeyword", "");
        } catch (Exception e) {
            LogUtils.d("", "buildParam", e);
        }

        // Disabled until onOperationResult re-enables it, so a second tap cannot send a duplicate
        // request while one is in flight.
        setSubmitEnabled(false);
        requestNet(10081, false, jsonObject.toString());
    }

    private void setSubmitEnabled(boolean isEnabled) {
        binding.registerMakeSure.setEnabled(isEnabled);
    }

    private void toggleAgreement() {
        // The image and the flag are flipped together, so the checkbox picture always matches
        // isSelected.
        if (isSelected) {
            binding.registerProtocol.setImageResource(R.drawable.btn_chosed_un);
            isSelected = false;
        } else {
            binding.registerProtocol.setImageResource(R.drawable.btn_chosed);
            isSelected = true;
        }
    }

    /**
     * 创建重发倒计时
     */
    private void createCountDownTimer() {
        // Counts down 60 seconds with one tick per second. The label uses integer division, so
        // 59,400 ms left shows "59s". On finish the get-code button comes back, and the field is
        // set to null so the next send creates a new timer.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.registerTime.setText("重发(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                setGetCodeEnabled(true);
                binding.registerGetCode.setVisibility(View.VISIBLE);
                binding.registerTime.setVisibility(View.GONE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        };
    }

    /**
     * 处理发送验证码返回信息
     */
    private void handleSendVerifyResult(OperationResult result) {
        // The cast expects a SendVerifyEntity. On "000000" the code field takes focus and the
        // keyboard opens for it.
        final SendVerifyEntity entity = (SendVerifyEntity) result;
        if ("000000".equalsIgnoreCase(entity.getRetCode())) {
            //发送成功
            showSoftInput(binding.registerVerifyCode);
        } else {
            String errorMessage = "";
            // Only two codes map to a message. For 100005 the countdown is also cancelled and the
            // button restored at once, so the user can try again without waiting. Any other
            // failure code shows nothing and leaves the countdown running.
            if ("102001".equalsIgnoreCase(entity.getRetCode())
                    || "102001".equalsIgnoreCase(entity.getRetCode())) {
                errorMessage = ResourceUtils.getString(R.string.user_name_formatter_invalid);
            } else if ("100005".equalsIgnoreCase(entity.getRetCode())) {
                // 手机号已注册
                errorMessage = ResourceUtils.getString(R.string.user_registered);
                binding.registerGetCode.setVisibility(View.VISIBLE);
                binding.registerTime.setVisibility(View.GONE);
                setGetCodeEnabled(true);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
            if (!StringUtils.isEmpty(errorMessage)) {
                showError(errorMessage);
            }
        }
    }

    public void showSoftInput(final EditText v) {

        // The field is made focusable in both modes before requesting focus, so the request can
        // succeed even after a touch.
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        getWindow().setSoftInputMode(5);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v, 0);
    }

    /**
     * 处理注册返回信息
     */
    private void handleRegisterResult(OperationResult result) {
        // On "000000" the session work is queued on mHandler, and the navigation below runs in
        // this call without waiting for it.
        final RegisterResponseEntity registerResponse = (RegisterResponseEntity) result;
        if ("000000".equalsIgnoreCase(registerResponse.getRetCode())) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String sessionId = registerResponse.getSessionid();
                    UserInfoEntity userInfoEntity = registerResponse.getUserInfoEntity();
                    String nickname;
                    long userid;
                    // With no user info nothing is saved or posted. If the session id or user name
                    // is empty, an error is shown and the save and events are skipped.
                    if (userInfoEntity != null) {
                        nickname = userInfoEntity.getUserName();
                        userid = userInfoEntity.getUserId();
                        if (StringUtils.isEmpty(sessionId) || StringUtils.isEmpty(nickname)) {
                            showError(ResourceUtils.getString(R.string.register_error));
                            return;
                        }
                        // Appends the new user id to whatever string is already stored under this
                        // key.
                        String key = SettingManager.getInstance().getString("is_pop_operation_tips");
                        SettingManager.getInstance().setSetting("is_pop_operation_tips", key + userid);
                        // The order matters: saveUserInfo must run before reportLoginStatus,
                        // requestNotice and trackRegisterEvent, because each of these reads the
                        // user id or name back from AccountManager.
                        EventBus.getDefault().post(new RegisterLoginedEvent(true, fromOperation));
                        AccountManager.getInstance().saveUserInfo(String.valueOf(userid), sessionId, nickname);
                        reportLoginStatus();
                        EventBus.getDefault().post(new LoginSucessEvent(true));
                        requestNotice();
                        trackRegisterEvent();//打点
                    }
                }
            });

            // When opened from an operation, or with code 1006 or 1007, the screen finishes,
            // returning those two codes as the result. -1 opens the main activity without
            // finishing here. Any other code is returned as the result before finishing.
            if (fromOperation || reqResultCode == 1006 || reqResultCode == 1007) {
                if (reqResultCode == 1006) {
                    setResult(1006);
                }
                if (reqResultCode == 1007) {
                    setResult(1007);
                }
                finish();
            } else if (reqResultCode == -1) {
                UserSessionHelper.startMainActivity(this, null);
            } else {
                setResult(reqResultCode);
                finish();
            }
        } else {
            // Failure codes are grouped by message: invalid user name, already registered, wrong
            // code, expired or invalid code, and wrong password. Any code not listed falls back to
            // the generic sign-up error.
            String errorMessage = "";
            if ("102001".equalsIgnoreCase(registerResponse.getRetCode())
                    || "102001".equalsIgnoreCase(registerResponse.getRetCode())) {

                errorMessage = ResourceUtils.getString(R.string.user_name_formatter_invalid);
            } else if ("100005".equalsIgnoreCase(registerResponse.getRetCode())) {
                // 手机号已注册
                errorMessage = ResourceUtils.getString(R.string.user_registered);
            } else if ("300002".equalsIgnoreCase(registerResponse.getRetCode())
                    || "300006".equalsIgnoreCase(registerResponse.getRetCode())
                    || "300003".equalsIgnoreCase(registerResponse.getRetCode())) {
                // 验证码错误
                errorMessage = ResourceUtils.getString(R.string.error_code);
            } else if ("300004".equalsIgnoreCase(registerResponse.getRetCode())
                    || "300009".equalsIgnoreCase(registerResponse.getRetCode())) {
                // 验证码无效
                errorMessage = ResourceUtils.getString(R.string.invalid_code);
            } else if ("100009".equalsIgnoreCase(registerResponse.getRetCode())
                    || "102002".equalsIgnoreCase(registerResponse.getRetCode())) {
                // 密码错误
                errorMessage = ResourceUtils.getString(R.string.error_password);
            } else {
                errorMessage = ResourceUtils.getString(R.string.register_error);
            }
            if (!StringUtils.isEmpty(errorMessage)) {
                showError(errorMessage);
            }
        }

    }

    /**
     * Rebinds the push alias first, then sends {"status":"login"} as a JSON body. The call runs on
     * the io scheduler and is observed on the main thread; the response and any error are not
     * acted on.
     */
    private void reportLoginStatus() {
        updatePushAlias();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", "login");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        RetrofitClient.getInstance().create(UserClientService.class).updateStatus(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        onResponse(value);
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onResponse(ResponseBody response) {

                    }
                });
    }

    /**
     * The alias is the MD5 of the saved user id. setAlias is called only inside the deleteAlias
     * callback, so the delete always finishes first, and it is called whether the delete reports
     * success or not.
     */
    private void updatePushAlias() {
        pushAgent = PushAgent.getInstance(this);
        md5 = Md5Utils.md5(AccountManager.getInstance().getmUserid());
        pushAgent.deleteAlias(md5, "demoapp", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                pushAgent.setAlias(md5, "demoapp", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                        LogUtils.d("RegisterActivity", "setAlias:" + b + "  message:" + s);
                    }
                });
                LogUtils.d("RegisterActivity", "deleteAlias:" + b + "  message:" + s);
            }
        });
    }

    /**
     * 显示错误提示
     */
    private void showError(String errorMessage) {
        // The error line is made visible and filled; hideErrorHint below empties it again.
        binding.registerErrorHitTxt.setVisibility(View.VISIBLE);
        binding.registerErrorHitTxt.setText(errorMessage);
    }

    /**
     * 隐藏错误提示
     */
    private void hideErrorHint() {
        // INVISIBLE rather than GONE keeps the line's space, so the form does not shift when
        // errors appear and disappear.
        binding.registerErrorHitTxt.setVisibility(View.INVISIBLE);
        binding.registerErrorHitTxt.setText("");
    }

    private void requestNotice() {
        // Skipped when no user id is stored. The request uses code 4010, which onOperationResult
        // does not hand to any handler.
        String userId = AccountManager.getInstance().getmUserid();
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("requestUrl", "https://www.voicenote.example/NoticeService/v1/notice?noticeType=2");
        } catch (Exception e) {
            LogUtils.d("", "buildParam", e);
        }
        requestNet(4010, false, jsonObject.toString());
    }

    private void trackRegisterEvent() {
        // Name and id are read from AccountManager, so this must run after saveUserInfo.
        HashMap<String, String> map = new HashMap<>();
        map.put("d_username", AccountManager.getInstance().getmUserName());
        map.put("d_userid", AccountManager.getInstance().getmUserid());
        IDataUtils.reportEvent((Context) weakReference.get(), "FD01004", map);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        weakReference.get().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int bottom = r.bottom;
        int height = weakReference.get().getWindow().getDecorView().getRootView().getHeight();
        int diff = height - bottom;
        if (diff < minLayoutDiff) {
            minLayoutDiff = diff;
        }
        if (diff > minLayoutDiff) {
            setLoginSectionExpanded(false);
        }
    }

    /**
     * 点击外部，恢复登录/注册模块
     */
    private void restoreLoginSection() {
        // Works only after a collapse. It sets expandState to 1 so layout passes during the
        // restore cannot collapse again, and clears all twelve done flags before starting four
        // animators that reverse the collapse.
        if (isCollapsed) {
            expandState = 1;
            isResetPending = true;
            finishHeightDone = false;
            finishWidthDone = false;
            finishAlphaDone = false;
            finishTextDone = false;

            closeTextDone = false;
            closeHeightDone = false;
            closeAlphaDone = false;
            closeWidthDone = false;

            expandTextDone = false;
            expandHeightDone = false;
            expandAlphaDone = false;
            expandWidthDone = false;

            // Shrinks the width from the full screen back to savedRight. Each frame also moves
            // descBelowLogin to the title's current left edge so the two stay lined up.
            widthAnimator = ValueAnimator.ofInt(screenWidth, savedRight);
            widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int width = (int) animation.getAnimatedValue();
                    loginLinearParams.width = width;
                    binding.loginLinear.setLayoutParams(loginLinearParams);
                    int x = binding.loginTxtTitle.getLeft();
                    binding.descBelowLogin.setTranslationX(x);
                }
            });
            widthAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // Each end callback reports to up to three trackers: expand-done while
                    // expandState is 1, close-done while closing, and finish-done always.
                    if (expandState == 1) {
                        expandWidthDone = true;
                        tryResetExpandState(false);
                    }
                    if (isClosing) {
                        closeWidthDone = true;
                        tryStartFinishAnimation();
                    }
                    finishWidthDone = true;
                    resetCollapseFlags();
                }
            });
            if (isClosing) {
                widthAnimator.setDuration(AppConfig.ANIM_CLOSE_DURATION);
            }
            widthAnimator.start();

            // Grows the subtitle text size from 0 to 15 sp by multiplying the animated value by
            // 15; for example, 0.5 gives 7.5.
            ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0, 1);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    binding.descBelowLogin.setTextSize(15 * alpha);
                }
            });
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (expandState == 1) {
                        expandAlphaDone = true;
                        tryResetExpandState(false);
                    }
                    if (isClosing) {
                        closeAlphaDone = true;
                        tryStartFinishAnimation();
                    }
                    finishAlphaDone = true;
                    resetCollapseFlags();
                }
            });
            if (isClosing) {
                alphaAnimator.setDuration(AppConfig.ANIM_CLOSE_DURATION);
            }
            alphaAnimator.start();

            // Grows the height from 44 dp (converted to pixels) back to savedBottom.
            ValueAnimator textAnimator = ValueAnimator.ofInt(DisplayUtils.dip2px(weakReference.get(), 44), savedBottom);
            textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int height = (int) animation.getAnimatedValue();
                    loginLinearParams.height = height;
                    binding.loginLinear.setLayoutParams(loginLinearParams);
                }
            });
            textAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (expandState == 1) {
                        expandHeightDone = true;
                        tryResetExpandState(false);
                    }
                    if (isClosing) {
                        closeHeightDone = true;
                        tryStartFinishAnimation();
                    }
                    finishHeightDone = true;
                    resetCollapseFlags();
                }
            });
            if (isClosing) {
                textAnimator.setDuration(AppConfig.ANIM_CLOSE_DURATION);
            }
            textAnimator.start();

            // Grows the title text size from 17 back to 30.
            ValueAnimator heightAnimator = ValueAnimator.ofInt(17, 30);
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int textSize = (int) animation.getAnimatedValue();
                    binding.loginTxtTitle.setTextSize(textSize);
                }
            });
            heightAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (expandState == 1) {
                        expandTextDone = true;
                        tryResetExpandState(false);
                    }
                    if (isClosing) {
                        closeTextDone = true;
                        tryStartFinishAnimation();
                    }
                    finishTextDone = true;
                    resetCollapseFlags();
                }
            });
            if (isClosing) {
                heightAnimator.setDuration(AppConfig.ANIM_CLOSE_DURATION);
            }
            heightAnimator.start();

            // Moves focus to the close button, taking it off the input fields, so their focus-lost
            // handling runs, such as the password character check.
            requestCloseFocus();
        }
    }

    public void hideKeyboard() {
        // peekDecorView returns null when the window has no decor yet; in that case the keyboard
        // is left alone.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The early return blocks a collapse while one is running, during the first 500 ms, while
     * closing, while a restore is in progress, or when the state already matches. Only the
     * collapse branch starts animators.
     */
    private synchronized void setLoginSectionExpanded(boolean expand) {
        //保护逻辑：初始化中、关闭中、展开中，均不触发收缩动画
        if (isExpanded == expand|| isAnimating||isInitializing||isClosing||expandState==1) return;

        // The params object is fetched once and then edited in place by every animator, in both
        // directions.
        if (loginLinearParams == null) {
            loginLinearParams = (LinearLayout.LayoutParams) binding.loginLinear.getLayoutParams();
        }

        // The current edges are captured before anything moves, so the restore has exact targets
        // to return to.
        savedRight = binding.loginLinear.getRight();
        savedBottom = binding.loginLinear.getBottom();

        if (!expand) {
            // Widens loginLinear from its saved right edge to the full screen width, keeping the
            // subtitle aligned with the title's left edge on each frame.
            widthAnimator = ValueAnimator.ofInt(savedRight, screenWidth);
            widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int width = (int) animation.getAnimatedValue();
                    loginLinearParams.width = width;
                    binding.loginLinear.setLayoutParams(loginLinearParams);
                    int x = binding.loginTxtTitle.getLeft();
                    binding.descBelowLogin.setTranslationX(x);
                }
            });
            widthAnimator.start();

            // Shrinks the subtitle text from 15 sp to 0.
            ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1, 0);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    binding.descBelowLogin.setTextSize(15 * alpha);
                }
            });
            alphaAnimator.start();

            // Shrinks the height from savedBottom to 44 dp.
            ValueAnimator textAnimator = ValueAnimator.ofInt(savedBottom, DisplayUtils.dip2px(weakReference.get(), 44));
            textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int height = (int) animation.getAnimatedValue();
                    loginLinearParams.height = height;
                    binding.loginLinear.setLayoutParams(loginLinearParams);
                }
            });
            textAnimator.start();

            // Shrinks the title text size from 30 to 17.
            ValueAnimator heightAnimator = ValueAnimator.ofInt(30, 17);
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int textSize = (int) animation.getAnimatedValue();
                    binding.loginTxtTitle.setTextSize(textSize);
                }
            });
            heightAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    tryResetExpandState(true);
                }
            });
            heightAnimator.start();

            // Set once all four collapse animators have started; it enables restoreLoginSection.
            isCollapsed=true;
        }

        isExpanded = expand;
        // Stays true until resetCollapseFlags sees all four restore animators finished, so no
        // second collapse can start in between.
        isAnimating = true;
    }

    private void tryResetExpandState(boolean judge) {
        // Passes only when judge is false, a restore is pending, and all four expand flags are
        // set, which happens on the last restore animator to end. expandState then returns to 0
        // after 100 ms, keeping collapse blocked a little past the end of the restore.
        if (expandWidthDone && expandAlphaDone && expandHeightDone && expandTextDone && !judge && isResetPending) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    expandState = 0;
                    isResetPending = false;
                }
            }, 100);
        }
    }

    private void runTitleAnimation() {
        // Slides loginAll by offset × (1 − value). Opening runs value from 0 to 1, so with a 360
        // px offset the view moves from 360 to 0 (270 at value 0.25); closing runs 1 to 0,
        // reversing that.
        final int offset = DisplayUtils.dip2px(weakReference.get(), 120);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        if (isClosing) {
            valueAnimator = ValueAnimator.ofFloat(1, 0);
        }

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                int translationY = (int) (offset * (1 - value));
                binding.loginAll.setTranslationY(translationY);
            }
        });
        valueAnimator.setDuration(animDuration);
        if (isClosing) {
            valueAnimator.setDuration(AppConfig.ANIM_CLOSE_DURATION);
        }

        valueAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            // At the end the current edges are saved as the next restore targets, and collapse is
            // allowed from then on.
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                savedRight = binding.loginLinear.getRight();
                savedBottom = binding.loginLinear.getBottom();
                //初始化完成，允许收缩动画
                isInitializing = false;
            }
        });

        valueAnimator.setInterpolator(new FastOutSlowInInterpolator());
        valueAnimator.start();
    }

    private void playInputAnimations() {
        // Slides sectionInput and sectionLogin by up to 150 dp with the same value formula as the
        // title. Opening starts the input section after the input delay; closing starts it after
        // one step delay. The login section always waits two step delays.
        final int offset = DisplayUtils.dip2px(weakReference.get(), 150);

        // Each animator is created once and reused, but replaced by a reversed one when closing.
        if (inputSectionAnimator == null) {
            inputSectionAnimator = ValueAnimator.ofFloat(0, 1);
        }
        if (isClosing) {
            inputSectionAnimator = ValueAnimator.ofFloat(1, 0);
        }
        inputSectionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                int translationY = (int) (offset * (1 - value));
                binding.sectionInput.setTranslationY(translationY);
            }
        });
        inputSectionAnimator.setDuration(AppConfig.ANIM_DURATION);
        if (isClosing) {
            inputSectionAnimator.setDuration(AppConfig.ANIM_CLOSE_DURATION);
        }
        inputSectionAnimator.setInterpolator(new FastOutSlowInInterpolator());

        if (isClosing) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputSectionAnimator.start();
                }
            }, AppConfig.ANIM_STEP_DELAY);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputSectionAnimator.start();
                }
            }, AppConfig.ANIM_INPUT_DELAY);
        }

        if (loginSectionAnimator == null) {
            loginSectionAnimator = ValueAnimator.ofFloat(0, 1);
        }
        if (isClosing) {
            loginSectionAnimator = ValueAnimator.ofFloat(1, 0);
        }
        loginSectionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                int translationY = (int) (offset * (1 - value));
                binding.sectionLogin.setTranslationY(translationY);
            }
        });
        loginSectionAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Finishing is tied to the login section's end because it is the last animation to
                // start when closing.
                if (isClosing) {
                    finish();
                }
            }
        });
        loginSectionAnimator.setDuration(AppConfig.ANIM_DURATION);
        if (isClosing) {
            loginSectionAnimator.setDuration(AppConfig.ANIM_CLOSE_DURATION);
        }
        loginSectionAnimator.setInterpolator(new FastOutSlowInInterpolator());

        if (isClosing) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loginSectionAnimator.start();
                }
            }, AppConfig.ANIM_STEP_DELAY * 2);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loginSectionAnimator.start();
                }
            }, AppConfig.ANIM_STEP_DELAY * 2);
        }
    }

    private void setHintText(CustomEditText editText, String hintString, int dpSize) {
        // AbsoluteSizeSpan with dip set to true reads the size as dp. The span covers the whole
        // hint, so only the hint takes this size, not the typed text.
        SpannableString ss = new SpannableString(hintString);
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(dpSize, true);
        ss.setSpan(textSize, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannableString(ss));
    }

    private void setHintBold(CustomEditText editText, boolean isBold) {
        // Sets the typeface of the whole field, bold while it has text and normal when it is
        // empty.
        if (isBold) {
            editText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            editText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    private void requestCloseFocus() {
        binding.registerClose.setFocusable(true);
        binding.registerClose.setFocusableInTouchMode(false);
        binding.registerClose.requestFocus();
    }


    private void setGetCodeEnabled(boolean enable) {
        // Sets the get-code button colour and makes the phone field bold together, so both follow
        // whether the phone field has text.
        if (enable) {
            binding.registerGetCode.setTextColor(ResourceUtils.getColor(R.color.color_617091));
            setHintBold(binding.registerPhoneNumber, true);
        } else {
            binding.registerGetCode.setTextColor(ResourceUtils.getColor(R.color.color_4D617091));
            setHintBold(binding.registerPhoneNumber, false);
        }
    }

    private void tryStartFinishAnimation() {
        // When all four close flags are set, the title and input exit slides start 50 ms later;
        // those slides finish the activity at their end.
        if (closeWidthDone && closeAlphaDone && closeHeightDone && closeTextDone) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runTitleAnimation();
                    playInputAnimations();
                }
            }, 50);
        }
    }

    private void resetCollapseFlags() {
        // When all four restore animators have ended, the header counts as expanded and not
        // collapsed, and isAnimating is cleared so the next keyboard appearance can collapse it
        // again.
        if (finishWidthDone && finishAlphaDone && finishHeightDone && finishTextDone) {
            isAnimating = false;
            isExpanded = true;
            isCollapsed = false;
        }
    }
}
