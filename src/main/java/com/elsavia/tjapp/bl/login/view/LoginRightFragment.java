/*
 * Runs a phone-number and SMS-code login screen. It slides the two input rows in (or out on
 * close), restores any resend cooldown, and enables the send and login controls from the field
 * contents and an agreement checkbox. Sending a code and logging in go through requestData with
 * ids 10031 and 1001, and onRequestResult matches the same numbers to pick a handler. A successful
 * login saves the account, reports status and analytics, picks an activity result from
 * reqResultCode, posts EventBus events and finishes the host activity. The 60-second resend
 * cooldown is kept in AppConfig.smsLimitTime and in the "sms_limit" setting, so it survives
 * recreating the screen.
 */
package com.elsavia.tjapp.bl.login.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.elsavia.msc.business.Config.DeviceConfig;
import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.BaseFragment;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.lone.entity.EnterFromUrlEvent;
import com.elsavia.tjapp.bl.lone.entity.LoginSucessEvent;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.bl.register.view.RegisterActivity;
import com.elsavia.tjapp.bl.api.UserClientService;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.databinding.FragmentLoginVerifyCodeBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.LoginRequestParam;
import com.elsavia.tjapp.entity.request.RegisterLoginedEvent;
import com.elsavia.tjapp.entity.response.IOneKeyLoginEntity;
import com.elsavia.tjapp.entity.response.LoginResponseEntity;
import com.elsavia.tjapp.entity.response.SendVerifyEntity;
import com.elsavia.tjapp.entity.response.UserInfoEntity;
import app.callback3.OperationResult;
import com.elsavia.tjapp.net.retrofit.RetrofitClient;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.log.LogUtils;
import app.crypto.Md5Utils;
import com.elsavia.tjapp.utils.common.NetworkUtils;
import com.elsavia.tjapp.utils.common.StringUtils;
import com.elsavia.tjapp.utils.setting.SettingManager;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.DisplayUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnGlobalLayoutListener so it can watch the visible window area for the soft keyboard;
 * setupTouchListeners registers it on the code field's view tree.
 */
public class LoginRightFragment extends BaseFragment implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Set in onCreateView. Every other method dereferences it, so they may only run after the view
     * has been created.
     */
    private FragmentLoginVerifyCodeBinding binding;
    /**
     * At most one timer is held at a time. It is reset to null whenever it finishes or a failed
     * send cancels it, and sendVerifyCode reuses it when it is still non-null.
     */
    private CountDownTimer countDownTimer;
    /**
     * Milliseconds left on a restored cooldown, computed in startCountDown and clamped to the
     * range 0 to 60000.
     */
    private long remainingMillis = 0;

    /**
     * Forwarded to the register and password screens. onActivityResult and the login success path
     * branch on it, with -1 meaning no code was given by the caller.
     */
    private int reqResultCode = -1;//当前界面返回值 默认是-1

    /**
     * Set only when the login response marks the user as newly registered. For reqResultCode 1006
     * or 1007 it turns the activity result into 1000.
     */
    private boolean isNew = false;
    /**
     * State of the agreement checkbox, toggled by ivAgreement. validateInput refuses to log in
     * while it is false.
     */
    private boolean isSelected = false;

    /**
     * Reused across calls to startAnimations, but replaced by a reversed animator once closing is
     * set.
     */
    private ValueAnimator phoneAnimator = null;
    private ValueAnimator codeAnimator = null;

    /**
     * Copied into the password-login intent and into each RegisterLoginedEvent posted after a
     * login.
     */
    boolean fromOperation = false;
    private boolean isAnimating = false;
    private PushAgent pushAgent;     //友盟推送
    /**
     * Hashed user id used as the push alias. It is kept in a field because the nested push
     * callback reads it after updatePushAlias returns.
     */
    private String md5;

    /**
     * Id of the edit text that most recently gained focus, recorded by the two focus listeners.
     */
    private int focusedViewId;

    /**
     * Fragments recreated by the system use the no-argument constructor, so after recreation
     * reqResultCode falls back to -1.
     */
    @SuppressLint("ValidFragment")
    public LoginRightFragment(int reqResultCode) {
        this.reqResultCode = reqResultCode;
    }

    public LoginRightFragment() {
    }

    /**
     * Receives keyboard notifications from onGlobalLayout; may stay null, which that method
     * checks.
     */
    KeyboardListener listener;

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * Changes only the color and the phone field's typeface, not the enabled state. True gives
     * full color and a bold phone field, false gives the faded color and normal weight.
     */
    private void updateSendButton(final boolean enable) {
        if (enable) {
            binding.tvSendCode.setTextColor(ResourceUtils.getColor(R.color.color_617091));
            setHintBold(binding.etPhone, true);
        } else {
            binding.tvSendCode.setTextColor(ResourceUtils.getColor(R.color.color_4D617091));
            setHintBold(binding.etPhone, false);
        }
    }

    /**
     * Matches updateSendButton for true. For false it only fades the color and leaves the phone
     * field's typeface unchanged.
     */
    private void updateResendButton(final boolean enable) {
        if (enable) {
            binding.tvSendCode.setTextColor(ResourceUtils.getColor(R.color.color_617091));
            setHintBold(binding.etPhone, true);
        } else {
            binding.tvSendCode.setTextColor(ResourceUtils.getColor(R.color.color_4D617091));
        }
    }

    public void setFromOperation(boolean fromOperation) {
        this.fromOperation = fromOperation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns early when the host activity is gone or finishing, so the handlers below can use it
     * freely. The switch compares errorCode with the ids given to requestData: 1001 login, 10031
     * send code, 4010 notice (result ignored), and -111 only re-enables the login button.
     */
    @Override
    public void onRequestResult(int id, OperationResult result, int errorCode) {
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }
        switch (errorCode) {
            case -111:
                setEnable(true);
                break;
            case 1001:
                handleLoginResult(result);
                break;
            case 4010:
                break;
            case 10031:
                handleSendCodeResult(result);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Hides the keyboard for both fields every time the screen resumes.
        hideKeyboard(activityRef.get(), Arrays.asList(binding.etPhone, binding.etVerifyCode));
    }


    /**
     * Drives each row from a value v: translation is slideDistance × (1 − v) and alpha is v.
     * Opening runs v from 0 to 1; closing runs it from 1 to 0. On opening, the phone row starts
     * after animStartDelay and the code row after twice that. On closing, the code row starts at
     * once and the phone row after animCloseDelay.
     */
    private void startAnimations() {
        // dip2px needs a live context, so without the activity no animation is set up at all.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        // Distance in pixels for 110dp; the rows start this far below their resting place.
        final int slideDistance = DisplayUtils.dip2px(activityRef.get(), 110);

        if (phoneAnimator == null) {
            phoneAnimator = ValueAnimator.ofFloat(0f, 1f);
        }
        // Closing replaces even an existing animator, so the exit always starts from the fully
        // shown state.
        if (closing) {
            phoneAnimator = ValueAnimator.ofFloat(1f, 0f);
        }


        phoneAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With slideDistance 330 px and v = 0.5, the row sits 165 px low at half opacity;
                // at v = 1 it rests at 0 px, fully opaque.
                int translateY = (int) (slideDistance * (1 - (float) animation.getAnimatedValue()));
                binding.layoutPhone.setTranslationY(translateY);
                binding.layoutPhone.setAlpha((float) animation.getAnimatedValue());
            }
        });
        phoneAnimator.setDuration(AppConfig.animDuration);

        if (closing) {
            phoneAnimator.setDuration(AppConfig.animCloseDuration);
        }

        phoneAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        // Starts are posted to handler rather than run now, so when called from onCreateView they
        // begin after the view has been returned and attached.
        if (closing) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    phoneAnimator.start();
                }
            }, AppConfig.animCloseDelay);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    phoneAnimator.start();
                }
            }, AppConfig.animStartDelay);
        }

        if (codeAnimator == null) {
            codeAnimator = ValueAnimator.ofFloat(0f, 1f);
        }

        if (closing) {
            codeAnimator = ValueAnimator.ofFloat(1f, 0f);
        }
        codeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int translateY = (int) (slideDistance * (1 - (float) animation.getAnimatedValue()));
                binding.layoutVerifyCode.setTranslationY(translateY);
                binding.layoutVerifyCode.setAlpha((float) animation.getAnimatedValue());
            }
        });

        codeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        codeAnimator.setDuration(AppConfig.animDuration);

        if (closing) {
            codeAnimator.setDuration(AppConfig.animCloseDuration);
        }

        // When closing, the code row starts immediately while the phone row waits, so the lower
        // row leaves first.
        if (closing) {
            codeAnimator.start();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    codeAnimator.start();
                }
            }, AppConfig.animStartDelay * 2);
        }
    }


    @Override
    public void onRequestData(int id, byte[] data, int errorCode) {

    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
        }
    }


    /**
     * The span covers the whole hint and uses dip units (true), so the hint shows at the given
     * size regardless of the field's own text size.
     */
    private void setHintWithSize(CustomEditText editText, String text, int size) {
        SpannableString hint = new SpannableString(text);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);
        hint.setSpan(ass, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannableString(hint));
    }

    /**
     * Sets the typeface of the whole field, so typed text turns bold or normal along with the
     * hint.
     */
    private void setHintBold(CustomEditText editText, boolean isBold) {
        if (isBold) {
            editText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            editText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must exist before anything below, because every later step reads its views.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login_verify_code, container, false);
        startAnimations();
        setHintWithSize(binding.etPhone, ResourceUtils.getString(R.string.hint_phone_number_2), 15);
        setHintWithSize(binding.etVerifyCode, ResourceUtils.getString(R.string.hint_verify_code_2), 15);
        View view = binding.getRoot();
        // Runs before startCountDown: setup may enable the send label for a prefilled phone
        // number, and a restored cooldown then hides it behind the countdown label.
        setupViews(view);
        startCountDown();
        return view;
    }

    /**
     * Canceling the timer stops its callbacks from touching views after destruction. The cooldown
     * end time stays in AppConfig and settings, so the next instance restores what is left.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        long countMillis = AppConfig.smsLimitTime;
    }

    /**
     * Restores a running cooldown from the in-memory end time first, then from the stored
     * "sms_limit" end time, clamping to 60 s. Example: an end time 25,000 ms ahead gives a
     * 25-second timer. An expired stored value is reset to 0, while an expired in-memory one is
     * only clamped. With nothing left it returns without making a timer and leaves the send label
     * as setup left it.
     */
    private void startCountDown() {
        remainingMillis = 0;
        if (AppConfig.smsLimitTime != 0) {
            remainingMillis = AppConfig.smsLimitTime - System.currentTimeMillis();
            if (remainingMillis > 60000) {
                remainingMillis = 60000;
            } else if (remainingMillis < 0) {
                remainingMillis = 0;
            }
        } else if (SettingManager.getInstance().getLong("sms_limit", 0) != 0) {
            remainingMillis = SettingManager.getInstance().getLong("sms_limit", 0) - System.currentTimeMillis();
            if (remainingMillis > 60000) {
                remainingMillis = 60000;
            } else if (remainingMillis <= 0) {
                remainingMillis = 0;
                SettingManager.getInstance().setSetting("sms_limit", 0l);
            }
        }
        if (remainingMillis == 0) {
            return;
        }
        // Ticks every second for the remaining time, not for a fresh 60 s.
        countDownTimer = new CountDownTimer(remainingMillis, 1000) {
            public void onTick(long millisUntilFinished) {

                // Integer division truncates, so 24,600 ms left shows as 24 s.
                binding.tvCountDown.setText("重发(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                setSendTextColor(binding.tvSendCode, true);
                updateSendButton(true);
                binding.tvSendCode.setVisibility(View.VISIBLE);
                binding.tvCountDown.setVisibility(View.GONE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                AppConfig.smsLimitTime = 0;
                SettingManager.getInstance().setSetting("sms_limit", 0l);
            }
        };
        countDownTimer.start();
        // While counting, the send label is hidden and the faded countdown label takes its place.
        binding.tvSendCode.setVisibility(View.GONE);
        binding.tvCountDown.setVisibility(View.VISIBLE);
        setSendTextColor(binding.tvCountDown, false);
        updateResendButton(false);
    }

    private void setupViews(@Nullable View view) {
        // Click and focus handling first, then touch handling and the layout listener.
        setupClickListeners();
        setupTouchListeners();
    }

    private void setupClickListeners() {
        binding.ivClearPhone.setOnClickListener(v -> binding.etPhone.setText(""));
        // Prefills the phone with the saved "username" setting and puts the cursor at its end. The
        // send label is enabled only when that value is non-empty.
        binding.etPhone.setText(SettingManager.getInstance().getString("username", ""));
        binding.etPhone.setSelection(binding.etPhone.getText().length());
        if (binding.etPhone.getText().length() > 0) {
            binding.ivClearPhone.setVisibility(View.VISIBLE);
            binding.tvSendCode.setEnabled(true);
            updateSendButton(true);
        }

        binding.etVerifyCode.applySpecialCharFilter();
        binding.ivClearCode.setOnClickListener(v -> binding.etVerifyCode.setText(""));
        binding.etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon stays in the layout as INVISIBLE rather than GONE, so the field
                // width does not jump.
                binding.ivClearPhone.setVisibility(binding.etPhone.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                if (binding.etPhone.getText().length() > 0) {
                    binding.tvSendCode.setTextColor(ResourceUtils.getColor(R.color.color_617091));
                    // During a cooldown tvSendCode is GONE, so enabling it here does not show it
                    // until the timer ends.
                    binding.tvSendCode.setEnabled(true);
                    updateSendButton(true);
                } else {
                    binding.tvSendCode.setTextColor(ResourceUtils.getColor(R.color.color_4D617091));
                    binding.tvSendCode.setEnabled(false);
                    updateSendButton(false);
                }
                // Must run after every edit, because the login button depends on both fields.
                updateLoginButton();
            }
        });
        binding.etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the phone watcher: clear icon and bold weight follow whether any code
                // has been typed.
                binding.ivClearCode.setVisibility(binding.etVerifyCode.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                if (binding.etVerifyCode.length() > 0) {
                    setHintBold(binding.etVerifyCode, true);
                } else {
                    setHintBold(binding.etVerifyCode, false);
                }
                updateLoginButton();

            }
        });
        binding.tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click handler here drops repeated taps using the host activity's
                // double-click check, which needs the host to be a BaseActivity.
                if (((BaseActivity) activityRef.get()).isFastDoubleClick()) {
                    return;
                }
                if (getActivity() != null) {
                    Intent registerIntent = new Intent(getActivity(), RegisterActivity.class);
                    // reqResultCode is forwarded only when a caller set one; the register screen
                    // is started with request code 2.
                    if (reqResultCode != -1) {
                        registerIntent.putExtra("reqResultCode", reqResultCode);
                    }
                    startActivityForResult(registerIntent, 2);

                }
            }
        });

        binding.tvPasswordLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((BaseActivity) activityRef.get()).isFastDoubleClick()) {
                    return;
                }
                // Started with reqResultCode as its request code, so a matching result lands in
                // the resultCode == reqResultCode branch of onActivityResult. The host's turnFrom
                // extra is passed on, or -1 when the host lacks it.
                Intent loginIntent = new Intent(getActivity(), LoginPsdActivity.class);
                loginIntent.putExtra("reqResultCode", reqResultCode);
                loginIntent.putExtra("intent_type_from_operation", fromOperation);
                loginIntent.putExtra("turnFrom", getActivity().getIntent().getIntExtra("turnFrom", -1));
                startActivityForResult(loginIntent, reqResultCode);
            }
        });

        binding.btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the request. Every early exit in login and validateInput, and
                // each failure path of the login handler, re-enables it, except the banned-account
                // dialogs.
                setEnable(false);
                login();
            }
        });

        binding.tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((BaseActivity) activityRef.get()).isFastDoubleClick()) {
                    return;
                }
                sendVerifyCode();

            }
        });
        binding.ivAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((BaseActivity) activityRef.get()).isFastDoubleClick()) {
                    return;
                }
                // Swaps the checkbox image and flag together so they cannot drift apart.
                if (isSelected) {
                    binding.ivAgreement.setImageResource(R.drawable.btn_chosed_un);
                    isSelected = false;
                } else {
                    binding.ivAgreement.setImageResource(R.drawable.btn_chosed);
                    isSelected = true;
                }
            }
        });
        binding.tvUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((BaseActivity) activityRef.get()).isFastDoubleClick()) {
                    return;
                }
                // Type 1 opens the user agreement; any other value, 0 here, opens the privacy
                // policy.
                openProtocol(1);
            }
        });
        binding.tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((BaseActivity) activityRef.get()).isFastDoubleClick()) {
                    return;
                }
                openProtocol(0);
            }
        });
        binding.etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (((BaseActivity) activityRef.get()).isFastDoubleClick()) {
                    return;
                }
                LogUtils.e("111", hasFocus + "");
                // The underline is highlighted while focused. The clear icon shows only while the
                // field is focused and non-empty, and hides on blur.
                if (hasFocus) {
                    focusedViewId = binding.etPhone.getId();
                    binding.linePhone.setBackgroundColor(ResourceUtils.getColor(R.color.color_66617091));
                    binding.ivClearPhone.setVisibility(binding.etPhone.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                } else {
                    binding.linePhone.setBackgroundColor(ResourceUtils.getColor(R.color.color_e4e2e9));
                    binding.ivClearPhone.setVisibility(View.INVISIBLE);
                }
            }
        });
        binding.etVerifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (((BaseActivity) activityRef.get()).isFastDoubleClick()) {
                    return;
                }
                LogUtils.e("222", hasFocus + "");
                if (hasFocus) {
                    focusedViewId = binding.etVerifyCode.getId();
                    binding.lineVerifyCode.setBackgroundColor(ResourceUtils.getColor(R.color.color_66617091));
                    binding.ivClearCode.setVisibility(binding.etVerifyCode.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                } else {
                    binding.lineVerifyCode.setBackgroundColor(ResourceUtils.getColor(R.color.color_e4e2e9));
                    binding.ivClearCode.setVisibility(View.INVISIBLE);

                }
            }
        });

    }

    private void updateLoginButton() {
        // Needs both fields non-empty. The agreement checkbox is not checked here but in
        // validateInput at click time.
        if (binding.etPhone.getText().length() > 0 && binding.etVerifyCode.getText().length() > 0) {
            binding.btnLogin.setEnabled(true);
            binding.btnLogin.setSelected(true);
        } else {
            binding.btnLogin.setEnabled(false);
            binding.btnLogin.setSelected(false);
        }
    }

    /**
     * Each address comes from a setting, with a built-in default when the setting is absent. The
     * page opens in BannerWebActivity with request code 20, which onActivityResult gives no branch
     * of its own.
     */
    private void openProtocol(int type) {
        String url = "";
        String title = "";
        if (type == 1) {
            url = SettingManager.getInstance().getString("USERPROTOCAL", "https://m.service.example/help/agreement.html");
            title = ResourceUtils.getString(R.string.clickspan_user_str);
        } else {
            url = SettingManager.getInstance().getString("APPPROTOCAL", "https://m.service.example/help/privacyPolicy.html");
            title = ResourceUtils.getString(R.string.clickspan_right_str);
        }
        Intent intent = new Intent(activityRef.get(), BannerWebActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("weburl", url);
        intent.putExtra("title", title);
        intent.putExtra("content", "");
        intent.putExtra("share", true);
        startActivityForResult(intent, 20);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("LoginRightFragment", "requestCode:" + requestCode + " resultCode:" + resultCode + "  reqResultCode:" + reqResultCode);
        int resultLogin = 0;
        if (resultCode == 1006 || resultCode == 1007) {
            getActivity().setResult(reqResultCode);
            getActivity().finish();
            resultLogin = reqResultCode;
        }
        // This chain is separate from the check above, so when reqResultCode is itself 1006 or
        // 1007 both run and resultLogin ends as requestCode.
        if (resultCode == 1010) {
            getActivity().finish();
        } else if (resultCode == reqResultCode) {
            getActivity().setResult(requestCode);
            getActivity().finish();
            resultLogin = requestCode;
        }
        // Posted after every return, with resultLogin 0 when no branch matched.
        EventBus.getDefault().post(new IOneKeyLoginEntity(resultLogin));
    }

    private void login() {
        // The keyboard is hidden even when validation then stops the login.
        hideKeyboard(activityRef.get(), Arrays.asList(binding.etPhone, binding.etVerifyCode));
        if (validateInput()) return;

        // With no network it stops here, re-enabling the button without sending anything.
        if (!NetworkUtils.isNetworkAvailable()) {
            setEnable(true);
            return;
        }
        //开启登录请求
        requestData(1001, false, buildLoginParam());
    }

    /**
     * Returns true when login must stop. Only the first failure is reported, checked in the order
     * phone, code, agreement. Missing fields get the inline error; a missing agreement gets a
     * toast.
     */
    private boolean validateInput() {
        if (StringUtils.isEmpty(binding.etPhone.getText().toString())) {
            showError(ResourceUtils.getString(R.string.hint_phone_number));
            setEnable(true);
            return true;
        }
        if (StringUtils.isEmpty(binding.etVerifyCode.getText().toString())) {
            showError(ResourceUtils.getString(R.string.hint_verify_code));
            setEnable(true);
            return true;
        }
        if (!isSelected) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.registertips), Toast.LENGTH_SHORT).show();
            setEnable(true);
            return true;
        }
        return false;
    }

    private String buildLoginParam() {
        LoginRequestParam requestParam = new LoginRequestParam();
        requestParam.setUrl("https://www.service.example/AccountService/v1/accounts/login?method=1");
        requestParam.setType("1");
        // Spaces are stripped from the phone, so "12 34" is sent as "1234". The code is sent
        // exactly as typed.
        requestParam.setPhone(binding.etPhone.getText().toString().replace(" ", ""));
        requestParam.setVerifycode(binding.etVerifyCode.getText().toString());
        requestParam.setAuthfrom("1");
        return requestParam.toJsonString();
    }

    /**
     * Any touch on either field clears a visible error. Each listener returns false so the field
     * still receives the touch for focus and cursor placement.
     */
    private void setupTouchListeners() {
        binding.etPhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (binding.tvErrorTip.getVisibility() == View.VISIBLE) {
                    hideError();
                }
                return false;
            }
        });

        binding.etVerifyCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (binding.tvErrorTip.getVisibility() == View.VISIBLE) {
                    hideError();
                }
                return false;
            }
        });
        // Registers this fragment for layout passes of the code field's tree; onGlobalLayout
        // measures the keyboard on each one.
        binding.etVerifyCode.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }


    private void showError(final String error) {
        binding.tvErrorTip.setVisibility(View.VISIBLE);
        binding.tvErrorTip.setText(error);
    }

    private void hideError() {
        // INVISIBLE keeps the error row's space, so the layout does not shift when the tip appears
        // or goes away.
        binding.tvErrorTip.setVisibility(View.INVISIBLE);
        binding.tvErrorTip.setText("");
    }

    private void showForbiddenDialog(final int strId) {
        // Both dialog callbacks are empty, so the dialog only informs the user; the login button
        // stays disabled after it.
        ConfirmDialog dlg = new ConfirmDialog(activityRef, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onDialogConfirm() {

            }

            @Override
            public void onDialogCancel() {

            }
        });
        dlg.showDialog(ResourceUtils.getString(strId), ResourceUtils.getString(R.string.i_know_it));
        dlg.setTitle(ResourceUtils.getString(R.string.account_forbidden_exception));
    }

    /**
     * Codes 103001 and 103002 show a dialog and leave the login button disabled. On success, the
     * work runs through handler. Every other code ends in an inline error.
     */
    private void handleLoginResult(final OperationResult result) {
        // The result for id 1001 is cast to LoginResponseEntity; any other type would throw
        // ClassCastException here.
        LoginResponseEntity responseEntity = (LoginResponseEntity) result;
        String retCode = responseEntity.getRetCode();
        //103001  103002 封禁
        if ("103001".equals(retCode)) {
            showForbiddenDialog(R.string.account_forbidden_short);
            return;
        }
        if ("103002".equals(retCode)) {
            showForbiddenDialog(R.string.account_forbidden_long);
            return;
        }
        if ("000000".equalsIgnoreCase(retCode)) {
            // The success work is posted to handler and runs later. responseEntity is read from
            // inside the Runnable, so the activity check in onRequestResult does not cover this
            // later moment.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    String sessionid = responseEntity.getSessionid();
                    UserInfoEntity userInfoEntity = responseEntity.getUserInfoEntity();
                    String username = "";
                    long userid = 0;
                    int resultLogin = 0;
                    // With no user info nothing is saved and no login event is posted, yet the
                    // result selection below still runs and the activity still finishes.
                    if (userInfoEntity != null) {
                        username = userInfoEntity.getUserName();
                        userid = userInfoEntity.getUserId();
                        // Both a session id and a user name are needed; otherwise it shows the
                        // invalid-code error, re-enables the button and stops before anything is
                        // saved.
                        if (StringUtils.isEmpty(sessionid) || StringUtils.isEmpty(username)) {
                            showError(ResourceUtils.getString(R.string.invalid_code));
                            setEnable(true);
                            return;
                        }
                        AccountManager.getInstance().saveUserInfo(String.valueOf(userid), sessionid, username);

                        //上报用户状态
                        reportLoginStatus();
                        // A successful login clears the resend cooldown in both places it is kept.
                        AppConfig.smsLimitTime = 0l;
                        SettingManager.getInstance().setSetting("sms_limit", 0l);
                        //是否是注册登录用户
                        if ("1".equalsIgnoreCase(responseEntity.getIsReg())) {//1 means a newly registered user
                            EventBus.getDefault().post(new RegisterLoginedEvent(true, fromOperation));
                            requestNotice();
                            // Appends the user id to the stored string; stored "a" and user 34
                            // give "a34".
                            String key = SettingManager.getInstance().getString("is_pop_operation_tips") + userid;
                            SettingManager.getInstance().setSetting("is_pop_operation_tips", key);
                            isNew = true;

                            reportRegisterData();
                        } else {
                            EventBus.getDefault().post(new RegisterLoginedEvent(false, fromOperation));
                        }
                    }
                    if (getActivity() != null) {
                        // Result selection: -1 gives 1003; 1001 gives 1001; 1006 or 1007 for a new
                        // user gives 1000; 168 posts EnterFromUrlEvent, sets no result and leaves
                        // resultLogin at 0; anything else, including 1006 or 1007 for an existing
                        // user, passes reqResultCode through and posts LoginSucessEvent.
                        if (reqResultCode == -1) {
                            getActivity().setResult(1003);
                            resultLogin = 1003;
                        } else if (reqResultCode == 1001) {
                            resultLogin = reqResultCode;
                            getActivity().setResult(reqResultCode);
                        } else if ((reqResultCode == 1006 || reqResultCode == 1007) && isNew) {
                            getActivity().setResult(1000);
                            resultLogin = 1000;
                        } else if (reqResultCode == 168) {
                            EventBus.getDefault().post(new EnterFromUrlEvent());
                        } else {
                            getActivity().setResult(reqResultCode);
                            resultLogin = reqResultCode;
                            EventBus.getDefault().post(new LoginSucessEvent(true));
                        }
                        // Runs for every branch above. A host opened with turnFrom 1 also starts
                        // the main screen before finishing.
                        reportLoginData();
                        if (getActivity().getIntent().getIntExtra("turnFrom", -1) == 1) {
                            Intent newMainIntent = new Intent(getActivity(), NewMainActivity.class);
                            startActivityForResult(newMainIntent, reqResultCode);

                        }
                        getActivity().finish();
                        // Carries the chosen result code to listeners, or 0 for the 168 path.
                        EventBus.getDefault().post(new IOneKeyLoginEntity(resultLogin));
                    }
                }
            });
            return;
        }

        String resultMsg = null;
        // Without an attached activity the error is not shown, and the login button stays
        // disabled.
        if (getActivity() == null) {
            return;
        }

        if ("102001".equalsIgnoreCase(retCode)) {//format error
            resultMsg = ResourceUtils.getString(R.string.user_name_formatter_invalid);
        } else if ("300002".equalsIgnoreCase(retCode) || "300006".equalsIgnoreCase(retCode) || "300003".equalsIgnoreCase(retCode)) {//code is invalid
            resultMsg = ResourceUtils.getString(R.string.error_code);
        } else if ("300004".equalsIgnoreCase(retCode)) {//invalid
            resultMsg = ResourceUtils.getString(R.string.invalid_code);
        } else if ("999995".equals(retCode)) {//errcode_limittoken
            resultMsg = ResourceUtils.getString(R.string.errcode_limittoken);
        } else {//verycode is invalid
            // Any code not matched above falls back to the generic verify-code error, so the
            // button is re-enabled for a retry.
            resultMsg = ResourceUtils.getString(R.string.login_verify_code_error);
        }

        if (!StringUtils.isEmpty(resultMsg)) {
            showError(resultMsg);
            setEnable(true);
        }
    }

    /**
     * Updates the push alias, then sends {"status":"login"} through Retrofit. The request runs on
     * the io scheduler and its callbacks on the main thread. The response body is only logged;
     * errors and completion are ignored, so the login goes ahead whatever happens here.
     */
    private void reportLoginStatus() {
        //设置推送别名
        updatePushAlias();

        JSONObject obj = new JSONObject();
        try {
            obj.put("status", "login");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the OkHttp 3 create(MediaType, String) form, which encodes the JSON with the
        // charset named in the media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), obj.toString());
        RetrofitClient.getInstance().create(UserClientService.class)
                .updateStatus(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((ResponseBody) o);
                    }

                    public void handleResponse(ResponseBody retMsg) {
                        try {
                            LogUtils.d("userClients login sucess ", new String(retMsg.bytes()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * The alias is the MD5 of the stored user id. setAlias runs inside the deleteAlias callback,
     * so it always follows the delete, whether or not the delete succeeded.
     */
    private void updatePushAlias() {
        pushAgent = PushAgent.getInstance(getActivity());
        md5 = Md5Utils.md5(AccountManager.getInstance().getmUserid());
        pushAgent.deleteAlias(md5, "xftjapp", new UTrack.ICallBack() {
            @Override
            public void onMessage(final boolean isSuccess, final String message) {
                pushAgent.setAlias(md5, "xftjapp", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        LogUtils.d("LoginRightFragment", "setAlias:" + isSuccess + "  message:" + message);
                    }
                });
                LogUtils.d("LoginRightFragment", "deleteAlias:" + isSuccess + "  message:" + message);
            }
        });
    }

    /**
     * Sets the same enabled and selected pair as updateLoginButton, but without looking at field
     * contents.
     */
    private void setEnable(boolean enable) {
        if (enable) {
            binding.btnLogin.setEnabled(true);
            binding.btnLogin.setSelected(true);
        } else {
            binding.btnLogin.setEnabled(false);
            binding.btnLogin.setSelected(false);
        }
    }

    /**
     * 根据情况是否置灰,通过设置颜色值
     */
    private void setSendTextColor(TextView v, boolean color) {
        // true gives the full color and false the faded one.
        if (color) {
            v.setTextColor(ResourceUtils.getColor(R.color.color_617091));
        } else {
            v.setTextColor(ResourceUtils.getColor(R.color.color_4D617091));
        }
    }

    /**
     * On success it records a cooldown ending 60 s from now in both stores and moves focus to the
     * code field with the keyboard shown; the timer started by sendVerifyCode keeps running. On
     * failure it brings back the send label, cancels and drops the timer so the next send makes a
     * fresh one, and shows any matched error.
     */
    private void handleSendCodeResult(final OperationResult result) {
        if (result == null) {
            return;
        }
        SendVerifyEntity responseEntity = (SendVerifyEntity) result;

        if ("000000".equalsIgnoreCase(responseEntity.getRetCode())) {

            // Example: a code sent at time t ends the cooldown at t + 60000; reopening the screen
            // 20 s later, startCountDown restores 40 s.
            AppConfig.smsLimitTime = System.currentTimeMillis() + 60000l;
            SettingManager.getInstance().setSetting("sms_limit", AppConfig.smsLimitTime);
            showKeyboard(binding.etVerifyCode);
            return;
        }
        String resultMsg = "";
        String retCode = responseEntity.getRetCode();
        if ("102001".equalsIgnoreCase(retCode)) {//format error
            resultMsg = ResourceUtils.getString(R.string.user_name_formatter_invalid);
        } else if ("100005".equalsIgnoreCase(retCode)) {//phone number has been used
            resultMsg = ResourceUtils.getString(R.string.user_registered);
            // A number already in use gets both the inline error and a toast.
            ToastUtils.makeText(ResourceUtils.getString(R.string.phone_no_register), Toast.LENGTH_SHORT).show();
        } else if ("999995".equals(retCode)) {
            resultMsg = ResourceUtils.getString(R.string.errcode_limittoken);
            showError(resultMsg);
        }
        // Reached for every failure code, including ones with no message, so the user can always
        // request again.
        binding.tvSendCode.setVisibility(View.VISIBLE);
        setSendTextColor(binding.tvSendCode, true);
        updateSendButton(true);
        binding.tvCountDown.setVisibility(View.GONE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (!StringUtils.isEmpty(resultMsg)) {
            showError(resultMsg);
        }
    }

    /**
     * Focus is forced on first because showSoftInput acts on the focused view. The window mode is
     * set as well so the keyboard stays requested.
     */
    public void showKeyboard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activityRef.get().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager inputManager = (InputMethodManager) activityRef.get().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    /**
     * A null list is a no-op. The window mode comes from activityRef, while the input service
     * comes from the given context; each view's window token is used to hide the keyboard.
     */
    public void hideKeyboard(Context context, List<View> views) {
        if (views == null) {
            return;
        }
        activityRef.get().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (View itemView : views) {
            imm.hideSoftInputFromWindow(itemView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Checks the network (showing a toast) and a non-empty phone with spaces removed. It switches
     * to the countdown label before the request, so the user cannot send twice while waiting. The
     * phone travels in the request URL query.
     */
    private void sendVerifyCode() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.net_error), Toast.LENGTH_LONG).show();
            return;
        }
        String loginName = binding.etPhone.getText().toString().replace(" ", "");

        if (StringUtils.isEmpty(loginName)) {
            showError(ResourceUtils.getString(R.string.hint_phone_number));
            return;
        }
        binding.tvSendCode.setVisibility(View.GONE);
        binding.tvCountDown.setVisibility(View.VISIBLE);
        setSendTextColor(binding.tvCountDown, false);
        updateResendButton(false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", "https://www.service.example/AccountService/v1/sms/login/send?phone=" + loginName);
            jsonObject.put("actionType", "login");
        } catch (Exception e) {
            LogUtils.d("", "buildParam", e);
        }
        requestData(10031, false, jsonObject.toString());

        // An existing timer restarts from its original length; otherwise a fresh 60-second timer
        // is created.
        if (countDownTimer != null) {
            countDownTimer.start();
        } else {
            createCountDownTimer();
            countDownTimer.start();
        }
    }

    /**
     * Builds the standard 60-second resend timer. Its tick and finish steps match the timer built
     * in startCountDown, including clearing both stored end times.
     */
    private void createCountDownTimer() {
        countDownTimer = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                binding.tvCountDown.setText("重发(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                setSendTextColor(binding.tvSendCode, true);
                updateSendButton(true);
                binding.tvSendCode.setVisibility(View.VISIBLE);
                binding.tvCountDown.setVisibility(View.GONE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                AppConfig.smsLimitTime = 0;
                SettingManager.getInstance().setSetting("sms_limit", 0l);
            }
        };
    }

    /**
     * Runs only for newly registered users, and only when a user id is stored. Its result, id
     * 4010, is ignored by onRequestResult.
     */
    private void requestNotice() {
        String userId = AccountManager.getInstance().getmUserid();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("requestUrl", "https://www.service.example/NoticeService/v1/notice?noticeType=2");
        } catch (Exception e) {
            LogUtils.d("", "buildParam", e);
        }
        requestData(4010, false, jsonObject.toString());
    }

    /**
     * Reports the login analytics event. An empty user name is sent as the text "null", and the
     * other fields are the user id, fixed platform, version and channel values, and the device id.
     * A present user id is bound before the event is reported.
     */
    private void reportLoginData() {
        String userName = AccountManager.getInstance().getmUserName();
        if (TextUtils.isEmpty(userName)) {
            userName = "null";
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("d_username", userName);
        param.put("d_userid", AccountManager.getInstance().getmUserid());
        param.put("d_platform", "1");
        param.put("d_verdion", "4.0.2529");
        param.put("d_channel", "20010002");
        param.put("d_device", DeviceConfig.getDeviceId(activityRef.get()));
        if (!StringUtils.isEmpty(AccountManager.getInstance().getmUserid())) {
            IDataUtils.bindUserId();
        }
        IDataUtils.reportEvent(activityRef.get(), "FD01001", param);
    }

    /**
     * Reports the registration analytics event with the saved name and id; it is called only on
     * the new-user path.
     */
    private void reportRegisterData() {
        HashMap<String, String> regParam = new HashMap<>();
        regParam.put("d_username", AccountManager.getInstance().getmUserName());
        regParam.put("d_userid", AccountManager.getInstance().getmUserid());
        IDataUtils.reportEvent(activityRef.get(), "FD01003", regParam);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        //获取屏幕的可视区域
        activityRef.get().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenHeight = activityRef.get().getWindow().getDecorView().getRootView().getHeight();
        //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
        int heightDifference = screenHeight - r.bottom;
        // 减去导航栏高度，导航栏不算键盘
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowInsets insets = activityRef.get().getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                heightDifference -= insets.getStableInsetBottom();
            }
        }
        int visible = screenHeight / 3;
        // The listener is called only for a positive difference, and it is always passed false.
        if (heightDifference > 0) {
            if (listener != null) {
                listener.onKeyboardChanged(false);
            }
        }
    }

    private int activeCount = 0;

    /**
     * Only deactivation has an effect: it sets activeCount back to zero.
     */
    public void setActive(boolean active) {
        if (!active) {
            activeCount = 0;
        }
    }

    /**
     * Once set it is never cleared, so every later startAnimations builds the reversed, exit
     * animators.
     */
    private boolean closing = false;

    /**
     * Plays the exit animation only; it does not remove the fragment or finish the activity.
     */
    public void close() {
        closing = true;
        startAnimations();
    }

    /**
     * Implemented by the host and set through setListener. onGlobalLayout is its only caller.
     */
    public interface KeyboardListener {
        void onKeyboardChanged(boolean shown);
    }
}
