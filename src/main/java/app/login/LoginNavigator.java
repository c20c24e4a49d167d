package app.login;

import android.app.Activity;
import android.content.Intent;

import com.elsavia.ztapp.unified.ui.bindwx.WxBindActivity;
import com.elsavia.ztapp.unified.ui.forgotpassword.ForgotPasswordActivity;
import com.elsavia.ztapp.unified.ui.h5.AccountCancelationActivity;
import com.elsavia.ztapp.unified.ui.h5.ThirdPartyAcountUnbindActivity;
import com.elsavia.ztapp.unified.ui.login.NormalLoginNewActivity;
import com.elsavia.ztapp.unified.ui.login.OneKeyLoginActivity;
import com.elsavia.ztapp.unified.ui.register.RegisterActivity;
import com.elsavia.ztapp.unified.ui.resetpassword.ResetPasswordActivity;

import java.util.HashMap;

import ui.common.ActivityNavigator;

/**
 * Entry to the unified-account screens: login, password change, account cancel and third-party
 * unbind. The listeners set here are handed to those screens before they open.
 */
public class LoginNavigator {

    /**
     * Told how a login (or an unbind) ends. The screens report a stored login through
     * {@link #onError} with the JSON of the login reply, and their events through
     * {@link #onResult} or {@link #trackEvent}.
     */
    public interface LoginFlowListener {

        default void onStart() {
        }

        /**
         * Third-party unbind done.
         */
        default void onSuccess() {
        }

        /**
         * Logged in; json is the login reply (session id and user).
         */
        default void onLoginSuccess(String json) {
        }

        /**
         * How the account screens deliver a stored login (the JSON of the login reply).
         */
        default void onError(String json) {
            onLoginSuccess(json);
        }

        /**
         * A WeChat login: the login reply (JSON), delivered as the other screens deliver a stored
         * login.
         */
        default void setBizData(String json) {
            onError(json);
        }

        /**
         * The WeChat auth code of that login.
         */
        default void setAuthCode(String authCode) {
        }

        void onCancel(String value);

        void onResult(String pageId, String actId, HashMap<String, String> param);

        default void trackEvent(String pageId, String actId, HashMap<String, String> param) {
            onResult(pageId, actId, param);
        }
    }

    /**
     * Told how a password change or an account cancel ends.
     */
    public interface ResetPasswordListener {

        void onSuccess();

        /**
         * The reply of a password change (JSON).
         */
        void onError(String result);
    }

    private final Activity activity;

    private LoginFlowListener loginListener;

    private ResetPasswordListener resetListener;

    public LoginNavigator(Activity activity) {
        this.activity = activity;
    }

    public void setLoginListener(LoginFlowListener listener) {
        this.loginListener = listener;
        NormalLoginNewActivity.setEventTracker(listener);
        OneKeyLoginActivity.setLoginCallback(listener);
        RegisterActivity.setLoginCallback(listener);
        ForgotPasswordActivity.setLoginCallback(listener);
        WxBindActivity.setLoginCallback(listener);
        ThirdPartyAcountUnbindActivity.setUnbindListener(listener);
    }

    public void setResetListener(ResetPasswordListener listener) {
        this.resetListener = listener;
        ResetPasswordActivity.setResetListener(listener);
        AccountCancelationActivity.setLogoutListener(listener);
    }

    /**
     * One-key login; that screen falls back to the phone login when one-key login is not
     * available.
     */
    public void startLogin() {
        if (loginListener != null) {
            loginListener.onStart();
        }
        ActivityNavigator.startOneKeyLogin(activity);
    }

    public void startNormalLogin() {
        if (loginListener != null) {
            loginListener.onStart();
        }
        ActivityNavigator.startNormalLogin(activity);
    }

    /**
     * Change of the password of a logged-in account, confirmed by an SMS code.
     */
    public void startResetPassword(String userName, String regionCode) {
        Intent intent = new Intent(activity, ResetPasswordActivity.class);
        intent.putExtra("TYPE", "1");
        intent.putExtra("USER_NAME", userName);
        intent.putExtra("REGION_CODE", regionCode);
        activity.startActivity(intent);
        ActivityNavigator.enterFromRight(activity);
    }

    public void startAccountCancel(String url, String bizId, String sessionId) {
        Intent intent = new Intent(activity, AccountCancelationActivity.class);
        intent.putExtra("ACCOUNT_CANCELATION", url);
        intent.putExtra("BIZ_ID", bizId);
        intent.putExtra("SESSION_ID", sessionId);
        activity.startActivity(intent);
        ActivityNavigator.enterFromRight(activity);
    }

    public void startThirdPartyUnbind(String url, String bizId, String sessionId) {
        Intent intent = new Intent(activity, ThirdPartyAcountUnbindActivity.class);
        intent.putExtra("URL_UNBIND", url);
        intent.putExtra("BIZ_ID", bizId);
        intent.putExtra("SESSION_ID", sessionId);
        activity.startActivity(intent);
        ActivityNavigator.enterFromRight(activity);
    }
}
