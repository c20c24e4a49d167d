/*
 * Runs a phone-and-password sign-in screen that adds an image captcha when the server asks for one
 * and collapses its logo header while the soft keyboard is up. Login, captcha, threshold and
 * notice requests go through requestNet with a numeric tag, and the answers come back through
 * onOperationResult, or onBinary for image bytes, switched on that same tag: 9003 loads captcha
 * limits, 1001 is the login, 1006 fetches a captcha token and 1007 fetches the image for that
 * token. A successful login saves the account, reports it to the backend, the push alias and
 * analytics, sets a result for the caller and finishes. The header animation is driven by flags
 * shared between setLayoutExpanded, animateLayoutRestore and their animator callbacks, so a
 * collapse has to be followed by a completed restore before another collapse can start.
 */
package com.elsavia.tjapp.bl.login.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.elsavia.msc.business.Config.DeviceConfig;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.api.UserClientService;
import com.elsavia.tjapp.bl.changepassword.view.ResetPasswordActivity;
import com.elsavia.tjapp.bl.lone.entity.EnterFromUrlEvent;
import com.elsavia.tjapp.bl.lone.entity.LoginSucessEvent;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.bl.register.view.RegisterActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import app.databinding.LoginPsdBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.LoginRequestParam;
import com.elsavia.tjapp.entity.request.RegisterLoginedEvent;
import com.elsavia.tjapp.entity.response.GetCaptchaThresholdResponseEntity;
import com.elsavia.tjapp.entity.response.GetCaptchaTokenResult;
import com.elsavia.tjapp.entity.response.LoginResponseEntity;
import com.elsavia.tjapp.entity.response.UserInfoEntity;
import app.callback3.BinaryResultCallback;
import app.callback3.OperationResult;
import com.elsavia.tjapp.net.retrofit.RetrofitClient;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import app.crypto.Md5Utils;
import com.elsavia.tjapp.utils.common.StringUtils;
import com.elsavia.tjapp.utils.setting.SettingManager;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.DisplayUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.log.LogUtils;
import com.elsavia.tjapp.utils.common.NetworkUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPsdActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener, BinaryResultCallback {


    /**
     * Cached from linearLayout5 on the first collapse; the width and height animators write into
     * this same object and reapply it on each frame.
     */
    private LinearLayout.LayoutParams logoLayoutParams;
    private PushAgent pushAgent;
    private Animation reloadAnimation;
    LoginPsdBinding binding;
    /**
     * Captcha token sent with every login; empty until a 1006 answer stores one, and cleared again
     * when the server asks for a new captcha.
     */
    private String token = "";
    /**
     * Defaults used until the 9003 answer overrides them with positive server values;
     * maxloginerrcount is shown in the message for too many failed logins.
     */
    private int mThreshold = 3;
    private int maxloginerrcount = 6;
    /**
     * Result code requested by the caller, or -1 when none was passed; it is echoed back through
     * setResult on success and forwarded to registration.
     */
    private int reqResultCode = -1;
    boolean isPendingCheck = true;

    private int focusedViewId = 0;
    /**
     * Set when a collapse starts and cleared only by resetExpandFlags once a restore has finished,
     * so a second collapse cannot start before that.
     */
    private boolean isAnimating = false;
    private boolean isLogoExpanded = true; // 标志变量，记录布局是否处于展开状态
    private int screenWidth = 0; // 屏幕宽度
    /**
     * Holds whichever width animator was created last, collapse or restore.
     */
    private ValueAnimator widthAnimator = null; // 宽度动画
    /**
     * Duration of the top panel's slide when not reversing.
     */
    private int animDuration = AppConfig.ENTER_ANIM_DURATION; // 缩短动画的持续时间
    /**
     * Set by a collapse and cleared by resetExpandFlags; animateLayoutRestore returns at once
     * while it is false.
     */
    private boolean hasPendingExpand = false; // 标记是否有待执行的伸展操作
    /**
     * Captured just before a collapse and again after the top panel slide; the restore animates
     * width and height back to these values.
     */
    private int savedRight = 0; // 设置保存的右侧坐标
    private int savedBottom = 0; // 设置保存的底部坐标

    /**
     * Created on the first animateFormPanels call and reused afterwards, unless reverse mode
     * replaces them with new ones.
     */
    private ValueAnimator firstViewAnimator = null;
    private ValueAnimator secondViewAnimator = null;


    /**
     * Read from the intent once and passed into RegisterLoginedEvent after a successful login.
     */
    boolean fromOperation = false;
    boolean isRequesting = false;
    boolean isDebug = true;
    /**
     * MD5 of the user id used as the push alias; kept in a field so both nested alias callbacks
     * read the same value.
     */
    private String md5;
    /**
     * True during entry; cleared by the 500 ms timer in onCreate or when animateTopPanel ends, and
     * setLayoutExpanded ignores every request while it is set.
     */
    private boolean isEntering = true;

    /**
     * Reads reqResultCode only when the extra is present, so the -1 default means the caller asked
     * for no code; fromOperation defaults to false. The init methods then attach all listeners,
     * and the captcha threshold request is sent last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_loginpsd);
        if (getIntent().hasExtra("reqResultCode")) {
            reqResultCode = getIntent().getIntExtra("reqResultCode", -1);
        }

        fromOperation = getIntent().getBooleanExtra("intent_type_from_operation", false);

        binding.textView4.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // Screen width is the target width of the logo row when it collapses and the start width
        // when it is restored.
        screenWidth = DisplayUtils.getScreenWidth(weakReference.get());


        // The 500 ms delay keeps isEntering true for the first half second, and setLayoutExpanded
        // refuses to collapse while it is true, so a keyboard shown during entry does not start
        // the header animation.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isEntering = false;
            }
        }, 500);

        //初始化输入框默认样式
        setHintText(binding.customEditText2, ResourceUtils.getString(R.string.hint_phone_number_2), 15);
        setHintText(binding.customEditText, ResourceUtils.getString(R.string.login_password_2), 15);
        setHintText(binding.customEditText3, ResourceUtils.getString(R.string.hint_verify_code), 15);

        //设置返回图标可聚焦，不会弹出输入法键盘
        binding.linearLayout4.setFocusable(true);

        binding.linearLayout4.setFocusableInTouchMode(false);
        //但是我们需要返回按钮有焦点
        binding.linearLayout4.requestFocus();

        initLoginForm();
        initFocusAndClicks();
        initTouchHiding();
        checkLoginStatus();

    }


    /**
     * 初始化输入框
     * */
    private void initLoginForm() {
        // The captcha block starts hidden, so validateInputs does not require a code until the
        // server turns it on. The phone field is then pre-filled from the saved username.
        binding.linearLayout6.setVisibility(View.GONE);
        binding.customEditText2.setText(SettingManager.getInstance().getString(
                "username", ""));
        // A pre-filled number gets the clear button, bold font and cursor at its end directly,
        // because the watcher is attached only afterwards and does not run for this setText.
        if (binding.customEditText2.getText().length() > 0) {
            binding.imageView.setVisibility(View.VISIBLE);
            setTextBold(binding.customEditText2, true);
            binding.customEditText2.setSelection(binding.customEditText2.getText().length());
        }
        // 对输入的文字长度进行判断，当输入文字时显示x号，当没有输入文字时隐藏x号
        TextWatcher mUsernameTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit; deleting the last digit leaves length 0, which hides the
                // clear button, switches to the normal font and disables the login button through
                // updateLoginButton.
                binding.imageView.setVisibility(binding.customEditText2.getText().length() > 0 ? View.VISIBLE
                        : View.INVISIBLE);

                if (binding.customEditText2.getText().length() > 0) {
                    setTextBold(binding.customEditText2, true);

                } else {

                    setTextBold(binding.customEditText2, false);
                }
                updateLoginButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        };
        binding.customEditText2.addTextChangedListener(mUsernameTextWatcher);
        binding.customEditText.applyNoBlankFilters();
        //密码输入变化时更新清除按钮、字体及登录按钮状态
        TextWatcher loginPswTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Same handling as the phone field: the clear button, bold font and login button
                // state follow whether the password is empty.
                binding.imageView2
                        .setVisibility(binding.customEditText.getText().length() > 0 ? View.VISIBLE
                                : View.INVISIBLE);
                if (binding.customEditText.getText().length() > 0) {
                    setTextBold(binding.customEditText, true);

                } else {

                    setTextBold(binding.customEditText, false);

                }

                updateLoginButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        };
        binding.customEditText.addTextChangedListener(loginPswTextWatcher);

        TextWatcher loginCodeTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The captcha field only toggles bold; it does not feed updateLoginButton, since
                // validateInputs checks the code instead.
                if (binding.customEditText3.getText().length() > 0) {
                    setTextBold(binding.customEditText3, true);

                } else {

                    setTextBold(binding.customEditText3, false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        };
        binding.customEditText3.addTextChangedListener(loginCodeTextWatcher);
        //监听页面的变化
        binding.customEditText.getViewTreeObserver().addOnGlobalLayoutListener(this);

        binding.customEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedViewId = binding.customEditText.getId();
                }
            }
        });

        binding.customEditText3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedViewId = binding.customEditText3.getId();
                }
            }
        });

        binding.customEditText2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedViewId = binding.customEditText2.getId();
                }
            }
        });
    }



    /**
     * Enables and selects the login button only when both phone and password are non-empty; the
     * captcha field is not considered here.
     */
    private void updateLoginButton() {
        if (binding.customEditText.getText().length() > 0
                && binding.customEditText2.getText().length() > 0) {
            binding.textView3.setEnabled(true);
            binding.textView3.setSelected(true);
        } else {
            binding.textView3.setEnabled(false);
            binding.textView3.setSelected(false);
        }
    }

    // 设置输入框提示文字的大小
    private void setHintText(CustomEditText editText, String message, int textSize) {
        // The span's second argument true makes the size density-independent, so a textSize of 15
        // gives a 15 dp hint over the whole string, whatever size the typed text uses.
        SpannableString s = new SpannableString(message);
        AbsoluteSizeSpan span13 = new AbsoluteSizeSpan(textSize, true);
        s.setSpan(span13, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannableString(s));
    }

    /**
     * Replaces any typeface on the field with the default one in bold or normal style.
     */
    private void setTextBold(CustomEditText editText, boolean isBold) {
        if (isBold) {
            editText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            editText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

    }



    /**
     * Wires focus highlighting and every click on the screen. Each focus change recolours the
     * field's container, and for phone and password the clear button is shown only while the field
     * is focused and non-empty.
     */
    private void initFocusAndClicks() {

        binding.customEditText2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.e("111", hasFocus + "");
                if (hasFocus) {
                    binding.linearLayout10.setBackgroundColor(ResourceUtils.getColor(R.color.color_66617091));
                    binding.imageView.setVisibility(binding.customEditText2.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                } else {
                    binding.linearLayout10.setBackgroundColor(ResourceUtils.getColor(R.color.color_e4e2e9));
                    binding.imageView.setVisibility(View.INVISIBLE);
                }
            }
        });

        binding.customEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.e("222", hasFocus + "");
                if (hasFocus) {
                    binding.linearLayout2.setBackgroundColor(ResourceUtils.getColor(R.color.color_66617091));
                    binding.imageView2.setVisibility(binding.customEditText.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                } else {
                    binding.linearLayout2.setBackgroundColor(ResourceUtils.getColor(R.color.color_e4e2e9));
                    binding.imageView2.setVisibility(View.INVISIBLE);
                    // Leaving the password field checks it at once: non-empty text with anything
                    // other than ASCII letters and digits shows the password rule, otherwise any
                    // error text is cleared.
                    String _pwd = binding.customEditText.getText().toString();
                    if (!TextUtils.isEmpty(_pwd) && isNotAlphanumeric(_pwd)) {
                        showError(getString(R.string.register_password_tps));
                    } else {
                        hideError();
                    }
                }

            }
        });

        binding.customEditText3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.e("333", hasFocus + "");
                if (hasFocus) {
                    binding.linearLayout.setBackgroundColor(ResourceUtils.getColor(R.color.color_66617091));
                } else {
                    binding.linearLayout.setBackgroundColor(ResourceUtils.getColor(R.color.color_e4e2e9));
                }

            }
        });

        // Closes without setting a result here; the double-click guard keeps two fast taps from
        // acting twice.
        binding.linearLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDoubleClick()) {
                    return;
                }
                finish();
            }
        });
        binding.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.customEditText2.setText("");
            }
        });

        binding.imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.customEditText.setText("");
            }
        });
        // Controls are disabled before login() so no second request can be sent meanwhile; each
        // early return in validateInputs and each 1001 answer enables them again.
        binding.textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDoubleClick()) {
                    return;
                }
                setEnable(false);
                login();
            }
        });
        // Tapping the captcha image forwards to the reload frame's handler, so both share one
        // refresh path and its network check.
        binding.imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDoubleClick()) {
                    return;
                }
                binding.frameLayout.performClick();
            }
        });
        // Without a network only a toast is shown and nothing is requested. The rotation animation
        // is loaded lazily here because refreshCaptcha starts it on imageView3.
        binding.frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.makeText(ResourceUtils.getString(R.string.net_error), Toast.LENGTH_LONG).show();
                    return;
                }
                if (reloadAnimation == null) {
                    reloadAnimation = AnimationUtils.loadAnimation(weakReference.get(), R.anim.reload_anim);
                    reloadAnimation.setInterpolator(new LinearInterpolator());
                }
                refreshCaptcha();
            }
        });


        // Opens password reset with request code 3 and type "1"; onActivityResult hides the
        // captcha block when that request returns 1003.
        binding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDoubleClick()) {
                    return;
                }

                if (weakReference.get() == null)
                    return;
                Intent intent = new Intent(weakReference.get(), ResetPasswordActivity.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 3);
            }
        });

        //注册
        binding.button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDoubleClick()) {
                    return;
                }
                if (weakReference.get() == null)
                    return;
                // Registration is opened with request code 2 and receives reqResultCode only when
                // the caller supplied one; if the register screen returns that same code,
                // onActivityResult passes it on and closes this screen.
                Intent intent = new Intent(weakReference.get(), RegisterActivity.class);
                if (reqResultCode != -1) {
                    intent.putExtra("reqResultCode", reqResultCode);
                }
                startActivityForResult(intent, 2);
            }
        });


        // Hides the keyboard first, then restores the logo header; animateLayoutRestore does
        // nothing unless a collapse left hasPendingExpand set.
        binding.relativeLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFastDoubleClick()) {
                    return;
                }
                hideKeyboard();
                animateLayoutRestore();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
    }

    /**
     * Result codes 1006, 1007 and 1010, or a code equal to reqResultCode, make this screen set
     * reqResultCode as its own result and finish. Without a reqResultCode extra the field stays
     * -1, which equals Activity.RESULT_OK, so a child finishing with RESULT_OK also closes this
     * screen with result -1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1006 || resultCode == 1007) {
            weakReference.get().setResult(reqResultCode);
            weakReference.get().finish();
        }

        if (resultCode == 1010) {
            weakReference.get().setResult(reqResultCode);
            weakReference.get().finish();
        } else if (resultCode == reqResultCode) {
            weakReference.get().setResult(reqResultCode);
            weakReference.get().finish();
        } else if (requestCode == 3 && resultCode == 1003) {
            // After a password reset the captcha block is hidden, so validateInputs stops
            // requiring a code until the server asks for one again.
            binding.linearLayout6.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        // When opened with turnFrom 1 the main screen is started before the default back handling
        // finishes this one, so backing out lands on the main screen.
        if (getIntent().getIntExtra("turnFrom", -1) == 1) {

            Intent intent = new Intent(this, NewMainActivity.class);
            // With the default reqResultCode of -1 no result is delivered, because a negative
            // request code asks for none.
            startActivityForResult(intent, reqResultCode);
        }
        super.onBackPressed();
    }

    /**
     * 初始化 点击隐藏密码错误提示
     * */
    private void initTouchHiding() {
        // A touch on any of the three fields clears a shown error; returning false leaves the
        // event unconsumed, so the field still takes focus, moves its cursor and opens the
        // keyboard.
        binding.customEditText2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (binding.textView2.getVisibility() == View.VISIBLE) {
                    hideError();
                }
                return false;
            }
        });

        binding.customEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (binding.textView2.getVisibility() == View.VISIBLE) {
                    hideError();
                }
                return false;
            }
        });

        binding.customEditText3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (binding.textView2.getVisibility() == View.VISIBLE) {
                    hideError();
                }
                return false;
            }
        });
    }


    /**
     * 登录
     */
    private void login() {
        // validateInputs returns true when input is rejected, so this stops with the error already
        // shown and the controls re-enabled.
        if (validateInputs())
            return;

        hideKeyboard();

        String param = buildLoginParam();
        // Any earlier message is cleared just before sending; tag 1001 routes the answer to
        // handleLoginResponse through onOperationResult.
        hideError();
        requestNet(1001, false, param);
    }

    /**
     * Matches only when every character is an ASCII letter or digit: "abc123" gives false,
     * "abc_12" gives true, and an empty string also gives true because the pattern needs at least
     * one character, so callers test emptiness first.
     */
    private boolean isNotAlphanumeric(String str) {
        String pattern = "^[a-zA-Z0-9]+$";
        return !str.matches(pattern);
    }


    /**
     * Checks in a fixed order and stops at the first failure: phone, password, password
     * characters, then the captcha only while its block is visible. Each failure shows its
     * message, re-enables the login button and reload frame, and returns true.
     */
    private boolean validateInputs() {
        if (binding.customEditText2.getText().toString().isEmpty()) {
            showError(ResourceUtils.getString(R.string.hint_phone_number));
            setEnable(true);
            return true;
        }
        if (binding.customEditText.getText().toString().isEmpty()) {
            showError(ResourceUtils.getString(R.string.hint_password));
            setEnable(true);
            return true;
        }

        if (isNotAlphanumeric(binding.customEditText.getText().toString())) {
            showError(getString(R.string.register_password_tps));
            setEnable(true);
            return true;
        }

        if (binding.linearLayout6.getVisibility() == View.VISIBLE && binding.customEditText3.getText().toString().isEmpty()) {
            showError(ResourceUtils.getString(R.string.hint_verify_code));
            setEnable(true);
            return true;
        }
        return false;
    }


    /**
     * Serialises the login request with the login endpoint, type "2", authfrom "1", the phone with
     * every space removed ("123 4567" becomes "1234567"), the raw password and the current token,
     * which may be empty. The typed captcha is added only while its edit text reports VISIBLE.
     */
    private String buildLoginParam() {
        LoginRequestParam param = new LoginRequestParam();
        param.setUrl("https://www.app-service.example/AccountService/v1/accounts/login?method=2");
        param.setType("2");
        String phone = binding.customEditText2.getText().toString().replace(" ", "");
        param.setPhone(phone);

        param.setPassword(binding.customEditText.getText().toString());
        if (binding.customEditText3.getVisibility() == View.VISIBLE) {
            param.setCaptcha(binding.customEditText3.getText().toString());
        }

        param.setToken(token);
        param.setAuthfrom("1");

        return param.toJsonString();
    }

    /**
     * Only positive server values replace the defaults, so a zero or negative count keeps the
     * value already held.
     */
    private void applyCaptchaThreshold(OperationResult result) {
        GetCaptchaThresholdResponseEntity response = (GetCaptchaThresholdResponseEntity) result;
        if (response != null) {
            if (response.getCaptchacount() > 0) {
                mThreshold = response.getCaptchacount();
            }
            if (response.getMaxloginerrcount() > 0) {
                maxloginerrcount = response.getMaxloginerrcount();
            }
        }

    }

    /**
     * 显示禁止登录弹框
     */
    private void showForbiddenDialog(int messageId) {
        // Used for the two ban codes in handleLoginResponse, which returns right after it, so no
        // inline error is set and no captcha refresh happens for those answers.
        ConfirmDialog dialog = new ConfirmDialog(weakReference, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onDialogCancel() {

            }

            @Override
            public void onDialogConfirm() {

            }
        });
        dialog.setContent(ResourceUtils.getString(messageId), ResourceUtils.getString(R.string.i_know_it));
        dialog.setTitle(ResourceUtils.getString(R.string.account_forbidden_exception));
    }

    /**
     * 处理登录结果
     */
    private void handleLoginResponse(final OperationResult result) {
        // Branches on the server's return code. The two ban codes open a dialog and stop; "000000"
        // continues through mHandler, saves the account, reports the login and closes with a
        // result for the caller. Every other code resets the button label, enables the controls
        // and maps the code to an error message, with 304003 showing a dialog instead and 304002
        // or 101001 switching the captcha on.
        final LoginResponseEntity response = (LoginResponseEntity) result;
        String retCode = response.getRetCode();
        if ("103001".equals(retCode)) {
            //短期禁止登录
            showForbiddenDialog(R.string.account_forbidden_short);
            return;
        } else if ("103002".equals(retCode)) {
            //长期禁止登录
            showForbiddenDialog(R.string.account_forbidden_long);
            return;
        }
        if ("000000".equalsIgnoreCase(retCode)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String sessionid = response.getSessionid();
                    UserInfoEntity userInfoEntity = response.getUserInfoEntity();
                    if (userInfoEntity != null) {
                        String userName = userInfoEntity.getUserName();
                        long userid = userInfoEntity.getUserId();
                        // Session id and user name must both be non-empty before anything is
                        // saved; otherwise only the generic login error is shown and the controls
                        // stay enabled as onOperationResult left them.
                        if (StringUtils.isEmpty(sessionid) || StringUtils.isEmpty(userName)) {
                            showError(ResourceUtils.getString(R.string.login_error));
                            return;
                        }
                        AccountManager.getInstance().saveUserInfo(String.valueOf(userid),
                                sessionid,
                                userName);
                        // postLoginStatus and the tracking below read the user id and name back
                        // from AccountManager, so they run after saveUserInfo.
                        postLoginStatus();
                        // isReg "1" takes the new-account branch: RegisterLoginedEvent carries
                        // true plus fromOperation, notices are fetched, and the user id is
                        // appended directly to the stored is_pop_operation_tips string, so "12"
                        // with user id 34 becomes "1234".
                        if ("1".equalsIgnoreCase(response.getIsReg())) {
                            //为新用户
                            EventBus.getDefault().post(new RegisterLoginedEvent(true, fromOperation));
                            fetchNotices();
                            //记录初次登录用户
                            String userids = SettingManager.getInstance().getString(
                                    "is_pop_operation_tips") + userid;
                            SettingManager.getInstance().setSetting("is_pop_operation_tips", userids);
                            //上报埋点
                            trackOperationTipsEvent();
                        } else {
                            //为老用户
                            EventBus.getDefault().post(new RegisterLoginedEvent(false, fromOperation));
                        }
                    }
                    LogUtils.e("LoginPsdActivity", "reqResultCode:" + reqResultCode);
                    // The result depends on what the caller asked for: no code (-1) gets 1003,
                    // 1001 is echoed, 168 is echoed and posts EnterFromUrlEvent, and any other
                    // code is echoed with a LoginSucessEvent.
                    if (weakReference.get() != null) {
                        if (reqResultCode == -1) {
                            weakReference.get().setResult(1003);
                        } else if (reqResultCode == 1001) {
                            weakReference.get().setResult(reqResultCode);
                        } else if (reqResultCode == 168) {
                            weakReference.get().setResult(reqResultCode);
                            EventBus.getDefault().post(new EnterFromUrlEvent());
                        } else {
                            weakReference.get().setResult(reqResultCode);
                            EventBus.getDefault().post(new LoginSucessEvent(true));
                        }
                        trackLoginEvent();
                        if (getIntent().getIntExtra("turnFrom", -1) == 1) {

                            Intent intent = new Intent(LoginPsdActivity.this, NewMainActivity.class);
                            startActivityForResult(intent, reqResultCode);
                        }
                        weakReference.get().finish();
                    }
                }
            });
        } else {
            String message = "";
            // The label reset and setEnable come before any branching, so every failure code,
            // including the dialog branch that returns early, leaves the form usable.
            binding.textView3.setText(R.string.login_title);
            setEnable(true);
            if (weakReference.get() == null)
                return;
            if ("102001".equalsIgnoreCase(retCode) ||
                    "100008".equalsIgnoreCase(retCode) ||
                    "304001".equalsIgnoreCase(retCode)) {
                message = ResourceUtils.getString(R.string.login_error);

            } else if ("300001".equalsIgnoreCase(retCode) || "300006".equalsIgnoreCase(retCode)) {
                message = ResourceUtils.getString(R.string.error_code);

            } else if ("300009".equalsIgnoreCase(retCode) || "300003".equalsIgnoreCase(retCode)
                    || "300004".equals(retCode)) {
                message = ResourceUtils.getString(R.string.invalid_code);
            } else if ("304003".equals(retCode)) {
                // Too many failures: a dialog shows maxloginerrcount in its message, and the early
                // return skips the inline error and any captcha refresh.
                ConfirmDialog error = new ConfirmDialog(weakReference, null);
                error.setContent(StringUtils.getString(R.string.login_error_max_times, "" + maxloginerrcount),
                        ResourceUtils.getString(R.string.ok));
                return;
            } else if ("304002".equals(retCode) || "101001".equals(retCode)) {
                // If the block is visible afterwards, performClick runs the reload handler, which
                // checks the network and requests a new token; the stored token and typed code are
                // cleared right after.
                setCaptchaLayoutVisible(View.VISIBLE);
                if (binding.linearLayout6.getVisibility() == View.VISIBLE) {
                    binding.frameLayout.performClick();
                    clearCaptchaToken();
                }
                message = ResourceUtils.getString(R.string.login_error);
            } else if ("999995".equals(retCode)) {
                message = ResourceUtils.getString(R.string.errcode_limittoken);
            } else {
                message = ResourceUtils.getString(R.string.login_error);
            }

            if (!StringUtils.isEmpty(message)) {
                showError(message);
            }

            // Loaded here as well because the refresh below can run before the reload frame was
            // ever clicked.
            if (reloadAnimation == null) {
                reloadAnimation = AnimationUtils.loadAnimation(weakReference.get(), R.anim.reload_anim);
                reloadAnimation.setInterpolator(new LinearInterpolator());
            }

            // Any other failure while the captcha block shows requests a fresh captcha; the
            // captcha-enabling codes have already requested one through the reload click.
            if (binding.linearLayout6.getVisibility() == View.VISIBLE
                    && !"304002".equals(retCode) && !"101001".equals(retCode)) {
                refreshCaptcha();
            }
        }
    }

    /**
     * 向后台上报登录事件
     */
    private void postLoginStatus() {

        // Updates the push alias, then posts {"status":"login"} as JSON through Retrofit, with the
        // call on the io scheduler and callbacks on the main thread. The response body is only
        // read and logged and errors are ignored, so this report has no effect on the login
        // outcome.
        updatePushAlias();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", "login");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        RetrofitClient.getInstance().create(UserClientService.class)
                .updateStatus(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Object resultBean) {
                        handleResponse((ResponseBody) resultBean);
                    }

                    public void handleResponse(ResponseBody responseBody) {
                        try {
                            String content = new String(responseBody.bytes());
                            LogUtils.d("userClients login sucess ", content);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                });
    }

    /**
     * 更新推送账号
     */
    private void updatePushAlias() {
        // setAlias is issued inside deleteAlias's callback, so it runs only once the delete has
        // answered, whatever its success flag; both use the same alias type literal.
        pushAgent = PushAgent.getInstance(this);
        md5 = Md5Utils.md5(AccountManager.getInstance().getmUserid());
        pushAgent.deleteAlias(md5, "xftjapp", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                pushAgent.setAlias(md5, "xftjapp", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        LogUtils.d("LoginPsdActivity", "setAlias:" + isSuccess + "  message:" + message);
                    }
                });
                LogUtils.d("LoginPsdActivity", "deleteAlias:" + isSuccess + "  message:" + message);
            }
        });
    }

    /**
     * 上报埋点数据
     */
    private void trackLoginEvent() {
        // An empty user name is sent as the text "null"; platform, version and channel are fixed
        // strings and the device id is added. The user id is bound to analytics only when
        // non-empty, before the event is reported.
        String username = AccountManager.getInstance().getmUserName();
        if (TextUtils.isEmpty(username)) {
            username = "null";
        }

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("d_username", username);
        paramMap.put("d_userid", AccountManager.getInstance().getmUserid());
        paramMap.put("d_platform", "1");
        paramMap.put("d_verdion", "4.0.2529");
        paramMap.put("d_channel", "20010002");
        paramMap.put("d_device", DeviceConfig.getDeviceId(weakReference.get()));

        if (!StringUtils.isEmpty(AccountManager.getInstance().getmUserid())) {
            IDataUtils.bindUserId();
        }
        IDataUtils.reportEvent(weakReference.get(), "FD01001", paramMap);
    }

    /**
     * Reports the first-login tips event with the user name and id as AccountManager holds them,
     * without the "null" substitution trackLoginEvent uses.
     */
    private void trackOperationTipsEvent() {
        String username = AccountManager.getInstance().getmUserName();
        String userId = AccountManager.getInstance().getmUserid();

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("d_username", username);
        paramMap.put("d_userid", userId);

        IDataUtils.reportEvent(weakReference.get(), "FD01003", paramMap);
    }

    /**
     * 获取公告内容列表
     */
    private void fetchNotices() {
        // Skipped when no user id is stored; otherwise the user id and the notice request URL
        // travel as the JSON parameter of a request tagged 4010.
        String userId = AccountManager.getInstance().getmUserid();
        if (TextUtils.isEmpty(userId))
            return;
        JSONObject param = new JSONObject();
        try {
            param.put("userId", userId);
            param.put("requestUrl", "https://www.app-service.example/NoticeService/v1/notice?noticeType=2");
        } catch (Exception e) {
            LogUtils.d("", "buildParam", e);
        }

        requestNet(4010, false, param.toString());
    }

    /**
     * Clears any typed code, shows the reload frame and spins its icon, disables the controls,
     * then requests a token with tag 1006. Spin and disabled state last until the token request
     * fails or the image request answers.
     */
    private void refreshCaptcha() {
        binding.customEditText3.setText("");
        setCaptchaImageVisibility(View.VISIBLE);
        binding.imageView3.startAnimation(reloadAnimation);
        setEnable(false);
        requestNet(1006, false, buildCaptchaParam());
    }

    /**
     * Builds the JSON body for the token request: the request URL and action type "login".
     */
    private String buildCaptchaParam() {
        JSONObject param = new JSONObject();
        try {
            param.put("requestUrl", "https://www.app-service.example/AccountService/v1/captcha/login/token");
            param.put("actionType", "login");
        } catch (Exception e) {
            LogUtils.d("", "buildParam", e);
        }
        return param.toString();
    }

    /**
     * Only VISIBLE and GONE are applied; INVISIBLE or any other value is ignored. Any running spin
     * on the reload icon is stopped in both applied cases.
     */
    private void setCaptchaImageVisibility(int v) {
        if (v == View.VISIBLE || v == View.GONE) {
            binding.imageView3.clearAnimation();
            binding.frameLayout.setVisibility(v);
        }
    }

    /**
     * Toggles only the login button and the reload frame; the input fields stay editable while a
     * request is pending.
     */
    private void setEnable(boolean b) {

        binding.textView3.setEnabled(b);
        binding.frameLayout.setEnabled(b);
    }

    /**
     * Does nothing when the block already has the requested visibility, so repeated captcha codes
     * do not reset it; when it changes, the reload frame is made visible too and the spin is
     * stopped.
     */
    private void setCaptchaLayoutVisible(int v) {
        if (binding.linearLayout6.getVisibility() != v) {
            if (v == View.VISIBLE || v == View.GONE) {
                binding.frameLayout.setVisibility(View.VISIBLE);
                binding.linearLayout6.setVisibility(v);
                binding.imageView3.clearAnimation();
            }
        }
    }

    /**
     * The next login then sends an empty token until handleCaptchaTokenResult stores a new one.
     */
    private void clearCaptchaToken() {
        token = "";
        binding.customEditText3.setText("");
    }

    /**
     * 未登录时获取验证码阈值
     */
    private void checkLoginStatus() {
        // Asks for the captcha threshold with tag 9003 and a null parameter, only when no user is
        // logged in.
        if (!AccountManager.getInstance().isLogin())
            requestNet(9003, false, null);
    }

    /**
     * The error line is the single place for messages; handleCaptchaTokenResult compares its text
     * to decide whether to clear it.
     */
    private void showError(String err) {
        binding.textView2.setVisibility(View.VISIBLE);
        binding.textView2.setText(err);
    }

    /**
     * INVISIBLE rather than GONE keeps the line's layout space, so the form does not shift as
     * errors come and go; the text is emptied as well.
     */
    private void hideError() {
        binding.textView2.setVisibility(View.INVISIBLE);
        binding.textView2.setText("");
    }

    /**
     * position is the tag given to requestNet and picks the handler; requestCode is passed on only
     * to the captcha token handler. 1001 re-enables controls before the login answer is handled,
     * and -111 re-enables them and stops the reload spin if one is running.
     */
    @Override
    public void onOperationResult(int requestCode, OperationResult result, int position) {
        LogUtils.e(" login hashcode", "----" + this.hashCode());
        switch (position) {
            case 1001:
                setEnable(true);
                handleLoginResponse(result);
                break;
            case 1006:
                handleCaptchaTokenResult(requestCode, result);
                break;
            case 1007:
                binding.imageView3.clearAnimation();
                setEnable(true);
                break;
            case 9003: {
                applyCaptchaThreshold(result);
                break;
            }
            case -111:
                setEnable(true);
                if (binding.imageView3.getAnimation() != null) {
                    binding.imageView3.clearAnimation();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Reached through onBinary. The spin always stops; for tag 1007 the controls are re-enabled,
     * and with requestCode 0 the bytes are decoded into the captcha image and the reload frame is
     * hidden. If decoding gives null the old image stays, but the frame is still hidden.
     */
    public void showCaptchaImage(int requestCode, byte[] data, int position) {
        LogUtils.e(" login hashcode", "----" + this.hashCode());

        binding.imageView3.clearAnimation();
        if (position == 1007) {
            setEnable(true);
            if (requestCode == 0) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    binding.imageView4.setImageBitmap(bitmap);
                }
                setCaptchaImageVisibility(View.GONE);
            }
        }
    }

    /**
     * On "000000" the token is stored and the image requested with it; a shown error is cleared
     * only when it is the errcode_limittoken message. On "999995" that message is shown and the
     * captcha block forced visible. Both failure branches stop the spin and enable the controls,
     * leaving the reload frame visible so a tap retries.
     */
    private void handleCaptchaTokenResult(int requestCode, OperationResult result) {
        GetCaptchaTokenResult response = (GetCaptchaTokenResult) result;
        if ("000000".equalsIgnoreCase(response.getRetCode())) {
            token = response.getToken();
            fetchCaptchaImage();
            //判断提示文字
            String errorMsg = binding.textView2.getText().toString();
            if (!StringUtils.isEmpty(errorMsg) && errorMsg.equals(ResourceUtils.getString(R.string.errcode_limittoken))) {
                hideError();
            }
        } else if ("999995".equals(response.getRetCode())) {
            showError(ResourceUtils.getString(R.string.errcode_limittoken));
            setCaptchaLayoutVisible(View.VISIBLE);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    binding.imageView3.clearAnimation();
                    setEnable(true);
                }
            });
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    binding.imageView3.clearAnimation();
                    setEnable(true);
                }
            });
        }
    }

    /**
     * The token itself is the request parameter; the image bytes come back through onBinary with
     * tag 1007.
     */
    private void fetchCaptchaImage() {
        requestNet(1007, false, token);
    }


    /**
     * Ignores bytes once the activity is gone or finishing. The decode and view updates are posted
     * through mHandler, with requestCode, data and position captured by the Runnable.
     */
    @Override
    public void onBinary(int requestCode, byte[] data, int position) {
        if (weakReference.get() == null || weakReference.get().isFinishing()) {
            return;
        }

        mHandler.sendEmptyMessageDelayed(-1, 40);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showCaptchaImage(requestCode, data, position);
            }
        });
    }


    /**
     * 设置布局的展开状态
     * */
    private synchronized void setLayoutExpanded(boolean isExpanded) {
        // 如果已经在展开/收起动画中或者状态没有变化，或者正在进入/退出页面，则不执行操作
        if (isLogoExpanded == isExpanded || isAnimating || isEntering || isReverse || animState == 1) {
            // A skipped call changes no state; with isLogoExpanded already false, every later
            // keyboard layout pass lands here until a restore has finished.
            return;
        }


        // Layout params are fetched once and then mutated by every width and height update. Only
        // the collapse branch starts animators, all four with the default 300 ms duration: width
        // from the saved right edge to the screen width, textView size from 15 sp to 0, height
        // from the saved bottom to 44 dp, and textView4 size from 30 to 17.
        if (logoLayoutParams == null) {
            logoLayoutParams = (LinearLayout.LayoutParams) binding.linearLayout5.getLayoutParams();
        }


        // The saved edges become the restore targets; for example a right edge of 720 px on a 1080
        // px screen makes the width grow 720 to 1080, while a bottom of 600 px shrinks to 44 dp.
        savedRight = binding.linearLayout5.getRight();
        savedBottom = binding.linearLayout5.getBottom();

        // 如果isExpanded为false，表示当前是展开状态，需要收起
        if (!isExpanded) {

            // 宽度动画
            widthAnimator = ValueAnimator.ofInt(savedRight, screenWidth);
            widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentWidth = (int) animation.getAnimatedValue();
                    logoLayoutParams.width = currentWidth;
                    binding.linearLayout5.setLayoutParams(logoLayoutParams);
                    // textView's horizontal offset is set to textView4's current left edge on
                    // every frame, so it tracks that view while the row resizes.
                    int left = binding.textView4.getLeft();
                    binding.textView.setTranslationX(left);
                }
            });
            widthAnimator.start();

            // 使用ValueAnimator来改变文本大小
            ValueAnimator textSizeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f); // 从1.0（全大小）到0.0（全小，消失）
            textSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float factor = (float) animation.getAnimatedValue();
                    // At factor 0.5 the size is 7.5 sp; at 0 the text has size 0.
                    binding.textView.setTextSize(15 * factor); // 完整大小为15sp
                }
            });
            textSizeAnimator.start();

            // 高度动画
            ValueAnimator heightAnimator = ValueAnimator.ofInt(savedBottom, DisplayUtils.dip2px(weakReference.get(), 44));
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentHeight = (int) animation.getAnimatedValue();
                    logoLayoutParams.height = currentHeight;
                    binding.linearLayout5.setLayoutParams(logoLayoutParams);
                }
            });
            heightAnimator.start();

            ValueAnimator textSizeAnimator1 = ValueAnimator.ofInt(30, 17);
            textSizeAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int textSize = (int) animation.getAnimatedValue();
                    binding.textView4.setTextSize(textSize);
                }
            });
            textSizeAnimator1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The collapse stays locked after this end callback: isAnimating is cleared
                    // only by resetExpandFlags once a restore completes.
                    resetAnimationState(true);

                }
            });
            textSizeAnimator1.start();

            // hasPendingExpand is what lets animateLayoutRestore run; isAnimating, set below,
            // blocks further collapses until resetExpandFlags clears it.
            hasPendingExpand = true;
        }

        // 更新状态
        isLogoExpanded = isExpanded;
        isAnimating = true;
    }


    /**
     * 监听页面的变化
     * */
    @Override
    public void onGlobalLayout() {
        // Called on every layout pass of the window. A collapse is requested whenever the keyboard
        // appears open; nothing happens when it closes, since the header is restored only by the
        // relativeLayout2 tap.
        Rect r = new Rect();
        weakReference.get().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = weakReference.get().getWindow().getDecorView().getRootView().getHeight();
        // This is the root height minus the bottom of the visible frame. A 2400 px root with the
        // frame ending at 1500 px gives 900. The stable bottom inset (navigation bar) is taken
        // off, and any positive remainder is taken as the keyboard being up.
        int keyboardHeight = screenHeight - r.bottom;
        // getRootWindowInsets exists from API 23; on older devices, or while insets are null, the
        // navigation bar height stays in the figure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowInsets insets = weakReference.get().getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                keyboardHeight -= insets.getStableInsetBottom();
            }
        }

        // 如果键盘弹起，则缩短布局；否则，保持原样
        if (keyboardHeight > 0) { // 键盘弹起
            setLayoutExpanded(false);
        }
    }

    /**
     * Only false is acted on. Once all four restore animators have set their expand flags and a
     * restore is pending, animState returns to 0 and isAnimationPending to false 100 ms later, so
     * setLayoutExpanded stays blocked for that extra moment; isAnimationPending keeps the reset
     * from being posted twice.
     */
    private void resetAnimationState(boolean isExpand) {
        if (!isExpand) {
            if (expandWidthDone && expandFadeDone && expandHeightDone && expandTextSizeDone) {
                if (!isAnimationPending) {
                    return;
                }
                // 所有复原动画都已完成
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animState = 0;
                        isAnimationPending = false;
                    }
                }, 100);

            }
        }
    }


    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // peekDecorView returns null when the window has no decor view yet, and then nothing is
        // done; otherwise the keyboard for that window's token is hidden with no flags.
        View view = this.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }



    /**
     * 1 while a restore runs; it blocks setLayoutExpanded and makes the restore animators record
     * their expand flags. resetAnimationState sets it back to 0.
     */
    private int animState = 0;


    /**
     * True from the start of a restore until resetAnimationState's delayed reset.
     */
    private boolean isAnimationPending = false;

    /**
     * 动画复原操作
     * */
    private void animateLayoutRestore() {
        // Mirrors the collapse: the same four properties animate back from the collapsed values to
        // the saved right and bottom edges and full text sizes. All twelve done flags are cleared
        // first so the three completion checks count only this run. Each end callback feeds up to
        // three checks: expand flags while animState is 1, reverse flags while isReverse is set,
        // restore flags always.
        if (!hasPendingExpand) return; // 如果没有待执行的伸展操作，则不执行

        // 标记动画状态
        animState = 1;
        isAnimationPending = true;
        restoreTextSizeDone = false;
        restoreHeightDone = false;
        restoreFadeDone = false;
        restoreWidthDone = false;
        reverseTextSizeDone = false;
        reverseHeightDone = false;
        reverseFadeDone = false;
        reverseWidthDone = false;
        expandTextSizeDone = false;
        expandHeightDone = false;
        expandFadeDone = false;
        expandWidthDone = false;


        // 宽度动画
        widthAnimator = ValueAnimator.ofInt(screenWidth, savedRight);
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentWidth = (int) animation.getAnimatedValue();
                logoLayoutParams.width = currentWidth;
                binding.linearLayout5.setLayoutParams(logoLayoutParams);
                int left = binding.textView4.getLeft();
                binding.textView.setTranslationX(left);
            }
        });

        widthAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animState == 1) {
                    expandWidthDone = true;
                    resetAnimationState(false);
                }

                if (isReverse) {
                    reverseWidthDone = true;
                    startFormAnimationsIfReady();
                }

                restoreWidthDone = true;
                resetExpandFlags();
            }
        });
        // Exit durations apply only while isReverse is set; otherwise each restore animator keeps
        // the default duration.
        if (isReverse) {
            widthAnimator.setDuration(AppConfig.EXIT_ANIM_DURATION);
        }
        widthAnimator.start();

        // 使用ValueAnimator来改变文本大小
        ValueAnimator textSizeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f); // 从0.0（消失）到1.0（全大小）
        textSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = (float) animation.getAnimatedValue();
                binding.textView.setTextSize(15 * factor); // 完整大小为15sp
            }
        });
        textSizeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animState == 1) {
                    expandFadeDone = true;
                    resetAnimationState(false);
                }

                if (isReverse) {
                    reverseFadeDone = true;
                    startFormAnimationsIfReady();
                }

                restoreFadeDone = true;
                resetExpandFlags();
            }
        });
        if (isReverse) {
            textSizeAnimator.setDuration(AppConfig.EXIT_ANIM_DURATION);
        }
        textSizeAnimator.start();

        // 高度动画
        ValueAnimator heightAnimator = ValueAnimator.ofInt(DisplayUtils.dip2px(weakReference.get(), 44), savedBottom);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentHeight = (int) animation.getAnimatedValue();
                logoLayoutParams.height = currentHeight;
                binding.linearLayout5.setLayoutParams(logoLayoutParams);
            }
        });
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animState == 1) {
                    expandHeightDone = true;
                    resetAnimationState(false);
                }

                if (isReverse) {
                    reverseHeightDone = true;
                    startFormAnimationsIfReady();
                }

                restoreHeightDone = true;
                resetExpandFlags();
            }
        });
        if (isReverse) {
            heightAnimator.setDuration(AppConfig.EXIT_ANIM_DURATION);
        }
        heightAnimator.start();

        ValueAnimator textSizeAnimator1 = ValueAnimator.ofInt(17, 30);

        textSizeAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int textSize = (int) animation.getAnimatedValue();
                binding.textView4.setTextSize(textSize);
            }
        });
        textSizeAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animState == 1) {
                    expandTextSizeDone = true;
                    resetAnimationState(false);
                }

                if (isReverse) {
                    reverseTextSizeDone = true;
                    startFormAnimationsIfReady();
                }


                restoreTextSizeDone = true;
                resetExpandFlags();
            }
        });
        if (isReverse) {
            textSizeAnimator1.setDuration(AppConfig.EXIT_ANIM_DURATION);
        }
        textSizeAnimator1.start();

        //设置返回图标可聚焦，不会弹出输入法键盘
        binding.linearLayout4.setFocusable(true);
        // Focus moves back to the back button, as in onCreate, so no field keeps focus after the
        // restore.
        binding.linearLayout4.setFocusableInTouchMode(false);
        //但是我们需要返回按钮有焦点
        binding.linearLayout4.requestFocus();
    }

    /**
     * While true, restore animators use the exit duration, and their completion leads through
     * startFormAnimationsIfReady to the panels sliding with reversed values.
     */
    private boolean isReverse = false; // 是否为反向动画标志
    /**
     * Reverse flags are set by the restore animators only while isReverse is true and are read by
     * startFormAnimationsIfReady.
     */
    private boolean reverseWidthDone = false; // 宽度动画是否完成
    private boolean reverseFadeDone = false; // 渐变动画是否完成
    private boolean reverseHeightDone = false; // 高度动画是否完成
    private boolean reverseTextSizeDone = false;

    /**
     * Expand flags are set only while animState is 1 and are read by resetAnimationState.
     */
    private boolean expandWidthDone = false; // 宽度动画是否完成
    private boolean expandFadeDone = false; // 渐变动画是否完成
    private boolean expandHeightDone = false; // 高度动画是否完成
    private boolean expandTextSizeDone = false;

    /**
     * Restore flags are set by every restore animator end and read by resetExpandFlags.
     */
    private boolean restoreWidthDone = false; // 宽度动画是否完成
    private boolean restoreFadeDone = false; // 渐变动画是否完成
    private boolean restoreHeightDone = false; // 高度动画是否完成
    private boolean restoreTextSizeDone = false;

    /**
     * Once all four reverse flags are set, waits 50 ms and starts the top panel and the form
     * panels together; animateFormPanels staggers its own two panels further.
     */
    private void startFormAnimationsIfReady() {
        if (reverseWidthDone && reverseFadeDone && reverseHeightDone && reverseTextSizeDone) {
            // 所有反向动画都已完成
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 依次执行顶部面板与表单面板动画
                    animateTopPanel();
                    animateFormPanels();
                }
            }, 50);

        }
    }

    /**
     * 顶部面板位移动画
     * */
    private void animateTopPanel() {
        // Slides linearLayout3 vertically by distance times (1 - f): forward runs f from 0 to 1,
        // moving it from 120 dp below into place; reverse runs 1 to 0 and moves it back out. If
        // 120 dp is 360 px, f = 0.25 gives 270 px.
        int distance = DisplayUtils.dip2px(weakReference.get(), 120);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        if (isReverse) {
            valueAnimator = ValueAnimator.ofFloat(1, 0);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                int currentPosition = (int) (distance * (1 - f));
                binding.linearLayout3.setTranslationY(currentPosition);
            }
        });
        valueAnimator.setDuration(animDuration);
        if (isReverse) {
            valueAnimator.setDuration(AppConfig.EXIT_ANIM_DURATION);
        }
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The logo row's current edges are saved again as the baseline for the next
                // collapse and restore, and entry is marked finished so keyboard collapses are
                // allowed.
                savedRight = binding.linearLayout5.getRight();
                savedBottom = binding.linearLayout5.getBottom();
                isEntering = false;
            }
        });
        valueAnimator.setInterpolator(new FastOutSlowInInterpolator());
        valueAnimator.start();
    }

    /**
     * 表单面板位移动画
     * */
    private void animateFormPanels() {
        // Slides linearLayout8 and linearLayout9 by distance times (1 - f) with 150 dp as the full
        // distance. The first panel starts after ENTER_ANIM_DELAY, or ANIM_STAGGER_DELAY when
        // reversing, and the second after twice ANIM_STAGGER_DELAY in both cases; only the second
        // panel's end, in reverse mode, finishes the activity.
        int distance = DisplayUtils.dip2px(weakReference.get(), 150);
        if (firstViewAnimator == null) {
            firstViewAnimator = ValueAnimator.ofFloat(0, 1);
        }

        if (isReverse) {
            firstViewAnimator = ValueAnimator.ofFloat(1, 0);
        }
        firstViewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 当前插值器比例
                float f = (float) animation.getAnimatedValue();
                // 当前移动位置，向上向左
                int currentPosition = (int) (distance * (1 - f));
                // 参数为负值时，视图朝左或者朝上移动
                binding.linearLayout8.setTranslationY(currentPosition);
            }
        });
        firstViewAnimator.setDuration(AppConfig.ENTER_ANIM_DURATION);
        if (isReverse) {
            firstViewAnimator.setDuration(AppConfig.EXIT_ANIM_DURATION);
        }
        firstViewAnimator.setInterpolator(new FastOutSlowInInterpolator());
        if (isReverse) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    firstViewAnimator.start();
                }
            }, AppConfig.ANIM_STAGGER_DELAY);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    firstViewAnimator.start();
                }
            }, AppConfig.ENTER_ANIM_DELAY);
        }

        if (secondViewAnimator == null) {
            secondViewAnimator = ValueAnimator.ofFloat(0, 1);
        }

        if (isReverse) {
            secondViewAnimator = ValueAnimator.ofFloat(1, 0);
        }

        secondViewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 当前插值器比例
                float f = (float) animation.getAnimatedValue();
                // 当前移动位置，向上向左
                int currentPosition = (int) (distance * (1 - f));
                // 参数为负值时，视图朝左或者朝上移动
                binding.linearLayout9.setTranslationY(currentPosition);
            }
        });

        secondViewAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isReverse) {
                    finish();
                }
            }
        });
        secondViewAnimator.setDuration(AppConfig.ENTER_ANIM_DURATION);
        if (isReverse) {
            secondViewAnimator.setDuration(AppConfig.EXIT_ANIM_DURATION);
        }
        secondViewAnimator.setInterpolator(new FastOutSlowInInterpolator());
        if (isReverse) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    secondViewAnimator.start();
                }
            }, AppConfig.ANIM_STAGGER_DELAY * 2);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    secondViewAnimator.start();
                }
            }, AppConfig.ANIM_STAGGER_DELAY * 2);
        }
    }

    /**
     * Runs after each restore animator ends; only when all four have ended is the header marked
     * expanded and the collapse lock, isAnimating and hasPendingExpand, released.
     */
    private void resetExpandFlags() {
        if (restoreWidthDone && restoreFadeDone && restoreHeightDone && restoreTextSizeDone) {
            // 所有展开动画都已完成
            isAnimating = false;
            isLogoExpanded = true;
            hasPendingExpand = false;
        }
    }
}
