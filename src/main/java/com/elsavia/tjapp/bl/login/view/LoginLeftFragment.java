/*
 * Runs a password-login screen: it reads a phone number and password, plus a picture captcha once
 * enough attempts have failed, and sends them as one JSON login request. On success it stores the
 * session and closes the host activity. Requests go out through requestData with a numeric code:
 * 9003 for captcha thresholds, 1001 for login, 1006 for a captcha token and 1007 for a captcha
 * image. Replies come back under the same code to onRequestResult or onRequestData. A captcha
 * takes two steps: refreshCaptcha asks for a token, handleCaptchaToken stores it and asks for the
 * image, and the image bytes arrive in onRequestData.
 */
package com.elsavia.tjapp.bl.login.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseFragment;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.changepassword.view.ResetPasswordActivity;
import com.elsavia.tjapp.bl.register.view.RegisterActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.LoginRequestParam;
import com.elsavia.tjapp.entity.response.GetCaptchaThresholdResponseEntity;
import com.elsavia.tjapp.entity.response.GetCaptchaTokenResult;
import com.elsavia.tjapp.entity.response.LoginResponseEntity;
import com.elsavia.tjapp.entity.response.UserInfoEntity;
import app.callback3.OperationResult;
import app.databinding.InputFormBinding;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.log.LogUtils;
import com.elsavia.tjapp.utils.common.NetworkUtils;
import com.elsavia.tjapp.utils.common.StringUtils;
import com.elsavia.tjapp.utils.setting.SettingManager;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;

/**
 * 密码登录
 */
public class LoginLeftFragment extends BaseFragment {

    /**
     * Set in onCreateView; every helper reads its views through it, so none of them may run before
     * onCreateView.
     */
    private InputFormBinding binding;
    /**
     * Loaded lazily before each refreshCaptcha call, because refreshCaptcha starts it without a
     * null check and View.startAnimation throws on null.
     */
    private Animation reloadAnimation;
    /**
     * Captcha token from the 1006 reply; it is sent as the 1007 payload and in every login body,
     * and is empty until fetched or after clearCaptchaInput.
     */
    private String token = "";
    /**
     * Failed-login count at which the captcha section is shown; the default 3 is replaced only by
     * a positive value from the 9003 reply.
     */
    private int mThreshold = 3;
    /**
     * Failed-login count at which the max-attempts dialog replaces the normal error path; the
     * default 6 follows the same positive-only rule.
     */
    private int maxloginerrcount = 6;
    /**
     * -1 means no code; any other value is passed to RegisterActivity and set as the host
     * activity's result.
     */
    private int reqResultCode = -1;
    boolean active = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onRequestResult(int requestCode, OperationResult result, int what) {
        LogUtils.e(" login hashcode", "----" + hashCode());
        // Dispatch is by what, not requestCode; codes not listed here are ignored.
        switch (what) {
            case 9003:
                applyCaptchaThreshold(result);
                break;
            case 1001:
                handleLoginResult(result);
                break;
            case 1006:
                handleCaptchaToken(requestCode, result);
                break;
            // A 1007 reply arriving as a result object carries no image, so the spin stops and the
            // controls come back for a retry.
            case 1007:
                //获取验证码回调
                binding.iconOne.clearAnimation();
                setEnable(true);
                break;
            // -111 only re-enables the controls so the user can act again.
            case -111:
                setEnable(true);

                break;
        }
    }

    @Override
    public void onRequestData(int requestCode, byte[] image, int what) {
        LogUtils.e(" login hashcode", "----" + hashCode());
        //验证码 回调
        if (what == 1007) {
            binding.iconOne.clearAnimation();
            setEnable(true);
            // Only requestCode 0 is decoded; decodeByteArray returns null for bytes it cannot
            // read, which leaves the previous image in place while frameLayout is still hidden.
            if (requestCode == 0) {
                Bitmap bmp = BitmapFactory.decodeByteArray(image, 0, image.length);
                if (bmp != null) binding.iconTwo.setImageBitmap(bmp);
                setCaptchaImageVisibility(View.GONE);
            }
        } else {
            //停止验证码旋转操作
            binding.iconOne.clearAnimation();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must exist before the helpers below run, and checkLoginState comes last so
        // the threshold request is sent after the listeners are set.
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_login_password,container,false);
        View view = binding.getRoot();
        initViews(view);
        setClickListeners();
        setTouchListeners();
        checkLoginState();
        return view;
    }



    private void initViews(@Nullable View view) {
        // The captcha section starts hidden, and the phone field is pre-filled from the saved
        // "username" setting.
        binding.formLayout.setVisibility(View.GONE);
        binding.inputTwo.setText(SettingManager.getInstance().getString("username", ""));
    }

    private void setClickListeners() {
        // The button is disabled before login() so a second tap cannot send a second request;
        // validateInput turns it back on when input is missing.
        binding.labelText.setOnClickListener((view) -> {

            setEnable(false);
            login();
        });
        //获取验证码
        binding.iconTwo.setOnClickListener((view) -> binding.frameLayout.performClick());
        //刷新验证码
        binding.frameLayout.setOnClickListener((view) -> {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.makeToast(ResourceUtils.getString(R.string.net_error), Toast.LENGTH_LONG).show();
                return;
            }
            // Loaded here as well as in handleLoginResult, because either path may be the first to
            // call refreshCaptcha.
            if (reloadAnimation == null) {
                reloadAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.reload_anim);
                reloadAnimation.setInterpolator(new LinearInterpolator());
            }
            refreshCaptcha();
        });
        //忘记密码
        binding.confirmButton.setOnClickListener(v -> {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), ResetPasswordActivity.class);
                //正常忘记密码
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        binding.cancelButton.setOnClickListener(v -> {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), RegisterActivity.class);
                if (reqResultCode != -1) {
                    //从当前跳转注册界面
                    intent.putExtra("reqResultCode", reqResultCode);
                }
                // onActivityResult does not check this request code 2, so any child result is
                // handled the same way.
                startActivityForResult(intent, 2);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With result 1010 the host finishes without a new result; with any other code it gets
        // reqResultCode and finishes, and 1006 or 1007 reach that through both branches.
        if (resultCode == 1006 || resultCode == 1007) {
           getActivity().setResult(reqResultCode);
           getActivity().finish();
        }
        if (resultCode == 1010) {
           getActivity().finish();
        } else {
            getActivity().setResult(reqResultCode);
            getActivity().finish();
        }
    }
    private void setTouchListeners() {
        // Each listener returns false so the field still receives the touch for focus and typing
        // after the error is hidden.
        binding.inputTwo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (binding.titleText.getVisibility() == View.VISIBLE) {
                    hideErrorMessage();
                }
                return false;
            }
        });
        binding.inputOne.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (binding.titleText.getVisibility() == View.VISIBLE) {
                    hideErrorMessage();
                }
                return false;
            }
        });

        binding.inputThree.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (binding.titleText.getVisibility() == View.VISIBLE) {
                    hideErrorMessage();
                }
                return false;
            }
        });
    }

    private void login() {
        // validateInput returns true when something is missing, so the request is sent only when
        // it returns false.
        if (validateInput()) {
            return;
        }
        requestData(1001, false, buildLoginJson());
    }

    /**
     * Fields are checked in order: phone, then password, then captcha. The first empty one shows
     * its hint as the error and stops the check.
     */
    private boolean validateInput() {
        if (binding.inputTwo.getText().toString().isEmpty()) {
            showErrorMessage(ResourceUtils.getString(R.string.hint_phone_number));
            setEnable(true);
            return true;
        }

        if (binding.inputOne.getText().toString().isEmpty()) {
            showErrorMessage(ResourceUtils.getString(R.string.hint_password));
            setEnable(true);
            return true;
        }

        // The captcha is required only while the captcha section is visible.
        if (binding.formLayout.getVisibility() == View.VISIBLE && binding.inputThree.getText().toString().isEmpty()) {
            showErrorMessage(ResourceUtils.getString(R.string.hint_verify_code));
            setEnable(true);
            return true;
        }

        return false;
    }

    private String buildLoginJson() {
        LoginRequestParam loginRequestParam = new LoginRequestParam();
        loginRequestParam.setUrl("https://www.app-service.example/AccountService/v1/accounts/login?method=2");
        loginRequestParam.setType("2");
        // Spaces are stripped from the phone, so "138 0000 0000" is sent as "13800000000".
        loginRequestParam.setPhone(binding.inputTwo.getText().toString().replace(" ", ""));
        loginRequestParam.setPassword(binding.inputOne.getText().toString());
        // The captcha text is added only while its field is visible; the token is always set, as
        // an empty string if none has been fetched.
        if (binding.inputThree.getVisibility() == View.VISIBLE) {
            //验证码提交
            loginRequestParam.setCaptcha(binding.inputThree.getText().toString());
        }
        loginRequestParam.setToken(token);
        loginRequestParam.setAuthfrom("1");
        return loginRequestParam.toJsonString();
    }

    private void applyCaptchaThreshold(OperationResult result) {
        GetCaptchaThresholdResponseEntity captchaThresholdResponseEntity = (GetCaptchaThresholdResponseEntity) result;
        if (captchaThresholdResponseEntity != null) {
            // Zero or negative counts, or a null entity, keep the current thresholds.
            if (captchaThresholdResponseEntity.getCaptchacount() > 0) {
                mThreshold = captchaThresholdResponseEntity.getCaptchacount();
            }
            if (captchaThresholdResponseEntity.getMaxloginerrcount() > 0) {
                maxloginerrcount = captchaThresholdResponseEntity.getMaxloginerrcount();
            }
        }
    }

    /**
     * "000000" is success; any other code re-enables the form and then shows either the
     * max-attempts dialog or an inline error plus a fresh captcha.
     */
    private void handleLoginResult(OperationResult result) {
        LoginResponseEntity loginResponseEntity = (LoginResponseEntity) result;
        String code = loginResponseEntity.getRetCode();
        if ("000000".equalsIgnoreCase(code)) {
            // Posted to the handler, so session saving, result setting and finish run there rather
            // than in the callback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String sessionid = loginResponseEntity.getSessionid();
                    UserInfoEntity userInfoEntity = loginResponseEntity.getUserInfoEntity();
                    if (userInfoEntity != null) {
                        String userName = userInfoEntity.getUserName();
                        long uid = userInfoEntity.getUserId();
                        // A success reply without a session id or user name is treated as a login
                        // error, and nothing is saved.
                        if (StringUtils.isEmpty(sessionid) || StringUtils.isEmpty(userName)) {
                            showErrorMessage(ResourceUtils.getString(R.string.login_error));
                            return;
                        }
                        AccountManager.getInstance().saveUserInfo(String.valueOf(uid), sessionid, userName);
                    }
                    if (getActivity() == null) return;
                    // With no reqResultCode the host gets 1003; otherwise it gets reqResultCode.
                    if (reqResultCode == -1) {
                        getActivity().setResult(1003);
                    } else if (reqResultCode == 1001) {
                        getActivity().setResult(reqResultCode);
                    } else {
                        getActivity().setResult(reqResultCode);
                    }
                    //不需要 activity 依然存在 结束掉他
                    getActivity().finish();
                }
            });

        } else {

            binding.labelText.setText(R.string.login_title);
            setEnable(true);
            // && binds tighter than ||, so code "100010" shows the dialog whatever the count is;
            // otherwise, with max 6, a count of 6 or more shows it.
            if (loginResponseEntity != null
                    && loginResponseEntity.getLoginerrorcount() >= maxloginerrcount || "100010".equalsIgnoreCase(code)) {
                ConfirmDialog messageDialog = new ConfirmDialog(activityRef, null);
                messageDialog.showMessage(ResourceUtils.getString(R.string.login_error_max_times), ResourceUtils.getString(R.string.ok));
            } else {
                boolean captchaRequested = false;
                //输错多次 需要图形验证码
                if (loginResponseEntity != null && ("000001".equalsIgnoreCase(code) || (loginResponseEntity.getLoginerrorcount() >= mThreshold && mThreshold != -1))) {
                    setCaptchaSectionVisibility(View.VISIBLE);
                    // The reload click fetches a new captcha, and clearCaptchaInput drops the old
                    // token and text.
                    if (binding.formLayout.getVisibility() == View.VISIBLE) {
                        binding.frameLayout.performClick();
                        clearCaptchaInput();
                        captchaRequested = true;
                    }

                }
                if (getActivity() == null) return;
                String message;
                // Codes 102001, 100008, 304001 and any unlisted code map to the generic login
                // error; 300001 and 300009 have their own messages.
                if ("102001".equalsIgnoreCase(code) || "100008".equalsIgnoreCase(code) || "304001".equalsIgnoreCase(code)) {
                    message = ResourceUtils.getString(R.string.login_error);
                } else if ("300001".equalsIgnoreCase(code)) {
                    message = ResourceUtils.getString(R.string.error_code);
                } else if ("300009".equalsIgnoreCase(code)) {
                    message = ResourceUtils.getString(R.string.invalid_code);
                } else {
                    message = ResourceUtils.getString(R.string.login_error);
                }
                if (!StringUtils.isEmpty(message)) showErrorMessage(message);

                // This path runs even when the captcha section stays hidden, so the animation must
                // be ready for refreshCaptcha.
                if (reloadAnimation == null) {
                    reloadAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.reload_anim);
                    reloadAnimation.setInterpolator(new LinearInterpolator());
                }
                // The reload click above has already requested a captcha.
                if (!captchaRequested) refreshCaptcha();
            }
        }
    }

    /**
     * Clears the old captcha entry, shows frameLayout with iconOne spinning and locks the
     * controls. It then asks for a token; handleCaptchaToken carries the chain on.
     */
    private void refreshCaptcha() {
        binding.inputThree.setText("");
        setCaptchaImageVisibility(View.VISIBLE);
        binding.iconOne.startAnimation(reloadAnimation);
        setEnable(false);
        requestData(1006, false, "{\"requestUrl\":\"https://www.app-service.example/AccountService/v1/captcha/login/token\",\"actionType\":\"login\"}");
    }






    /**
     * Values other than VISIBLE and GONE are ignored; the spin is stopped before frameLayout
     * changes.
     */
    private void setCaptchaImageVisibility(int visibility) {
        if (visibility == View.VISIBLE || visibility == View.GONE) {
            binding.iconOne.clearAnimation();
            binding.frameLayout.setVisibility(visibility);
        }
    }



    /**
     * Toggles the login button and captcha refresh area together and swaps the button background
     * to match.
     */
    private void setEnable(boolean enable) {
        //在handle未处理成功或者失败之前，不可点击
        binding.labelText.setEnabled(enable);
        binding.frameLayout.setEnabled(enable);
        if (enable) {
            binding.labelText.setBackgroundResource(R.drawable.btn_login_bg);
        } else {
            binding.labelText.setBackgroundResource(R.drawable.btn_login_bg_no);
        }
    }

    private void setCaptchaSectionVisibility(int vis) {
        // Returns at once if the section already has this visibility, so repeated failures do not
        // reset it.
        if (binding.formLayout.getVisibility() == vis) return;
        if (vis == View.VISIBLE || vis == View.GONE) {
            // frameLayout is made visible for both VISIBLE and GONE.
            binding.frameLayout.setVisibility(View.VISIBLE);
            binding.formLayout.setVisibility(vis);
            binding.iconOne.clearAnimation();
        }
    }

    private void clearCaptchaInput() {
        // Resetting the token keeps the next login from sending a token that belonged to the
        // previous image.
        token = "";
        binding.inputThree.setText("");
    }

    private void checkLoginState() {
        // When already logged in, no threshold request is made and the defaults 3 and 6 stay.
        if (!AccountManager.getInstance().isLogin()) {
            //未登录时获取验证码阈值
            requestData(9003, false, null);
        }
    }


    private void showErrorMessage(String message) {
        // The error line is shown here; the touch listeners hide it again on the next touch in any
        // field.
        binding.titleText.setVisibility(View.VISIBLE);
        binding.titleText.setText(message);
    }

    private void hideErrorMessage() {
        // INVISIBLE rather than GONE keeps the error line's space, so the form does not shift.
        binding.titleText.setVisibility(View.INVISIBLE);
        binding.titleText.setText("");
    }

    /**
     * reqType is not read. On success the image is requested directly; on failure the spin stop
     * and re-enable are posted to the handler.
     */
    private void handleCaptchaToken(int reqType, OperationResult result) {
        GetCaptchaTokenResult getCaptachaTokenResult = (GetCaptchaTokenResult) result;
        String code = getCaptachaTokenResult.getRetCode();
        if ("000000".equalsIgnoreCase(code)) {
            token = getCaptachaTokenResult.getToken();
            //用 token 获取验证码图片
            requestLoginWithToken();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    binding.iconOne.clearAnimation();
                    setEnable(true);
                }
            });
        }
    }
    /**
     * The token itself is the 1007 request payload; the answer comes back as bytes to
     * onRequestData or as a result to onRequestResult.
     */
    private void requestLoginWithToken() {
        requestData(1007, false, token);
    }


}
