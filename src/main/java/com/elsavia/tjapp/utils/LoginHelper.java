package com.elsavia.tjapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.elsavia.tjapp.ActionCallback;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.LoginCallback;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.VisitorCallback;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.bl.lone.entity.LoginSucessEvent;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.ui.dialog.GrantedDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.data.AgreedEvent;
import certification.SharedPrefsUtil;

/**
 * Entry to login and to the pages around it.
 *
 * <p>The instance methods run a callback once the user is logged in: at once when already logged
 * in, else after the login screen ({@link LoginActivity}) reports success with a
 * {@link LoginSucessEvent}. A visitor (the "th_app_visitor" flag, set until the privacy agreement
 * is accepted) is first shown the agreement ({@link GrantedDialog}).</p>
 *
 * <p>The static methods open pages for a caller-supplied intent (null: a new one).</p>
 */
public class LoginHelper {

    private static final String KEY_VISITOR = "th_app_visitor";

    /**
     * Request code handed to the login screen: any code other than -1, 1001 and 168 makes it post
     * LoginSucessEvent(true) on success.
     */
    public static final int REQUEST_LOGIN = 1020;

    private LoginCallback pendingCallback;

    private GrantedDialog grantedDialog;

    public LoginHelper() {
    }

    public static boolean isVisitor(Context context) {
        return SharedPrefsUtil.getBoolean3(context, KEY_VISITOR, true);
    }

    // ---------------------------------------------------------------- login, then the callback

    public void requireLogin(Context context, LoginCallback callback) {
        runAfterLogin(toActivity(context), callback);
    }

    public void checkLogin(Context context, LoginCallback callback) {
        runAfterLogin(toActivity(context), callback);
    }

    public void login(Context context, LoginCallback callback) {
        runAfterLogin(toActivity(context), callback);
    }

    public void login(Fragment fragment, LoginCallback callback) {
        runAfterLogin(fragment.getActivity(), callback);
    }

    public void loginThen(Context context, LoginCallback callback) {
        runAfterLogin(toActivity(context), callback);
    }

    public void loginThen(Fragment fragment, LoginCallback callback) {
        runAfterLogin(fragment.getActivity(), callback);
    }

    public void showLogin(Context context, LoginCallback callback) {
        runAfterLogin(toActivity(context), callback);
    }

    public void startLogin(Context context, LoginCallback callback) {
        runAfterLogin(toActivity(context), callback);
    }

    public void requestLoginFromFragment(Fragment fragment, LoginCallback callback) {
        runAfterLogin(fragment.getActivity(), callback);
    }

    /**
     * A visitor accepts the agreement first; then login, then the callback.
     */
    public void requireVisitorLogin(Context context, LoginCallback callback) {
        final Activity activity = toActivity(context);
        if (activity == null) {
            return;
        }
        afterAgreement(activity, () -> runAfterLogin(activity, callback));
    }

    /**
     * A visitor accepts the agreement first; the callback runs then, logged in or not.
     */
    public void checkVisitorThen(Context context, LoginCallback callback) {
        Activity activity = toActivity(context);
        if (activity == null) {
            return;
        }
        afterAgreement(activity, () -> {
            if (callback != null) {
                callback.onLoginSuccess();
            }
        });
    }

    /**
     * Shows the agreement to a visitor; the action runs once it is accepted (at once for a user
     * who accepted before).
     */
    public void showVisitorAgreement(Context context, ActionCallback callback) {
        Activity activity = toActivity(context);
        if (activity == null) {
            return;
        }
        afterAgreement(activity, () -> {
            if (callback != null) {
                callback.onAction();
            }
        });
    }

    /**
     * Agreement (for a visitor), then login, then the callback.
     */
    public void requestLogin(Context context, VisitorCallback callback) {
        final Activity activity = toActivity(context);
        if (activity == null) {
            return;
        }
        LoginCallback afterLogin = () -> {
            if (callback != null) {
                callback.onSuccess();
            }
        };
        afterAgreement(activity, () -> runAfterLogin(activity, afterLogin));
    }

    private void runAfterLogin(Activity activity, LoginCallback callback) {
        if (AccountManager.getInstance().isLogin()) {
            if (callback != null) {
                callback.onLoginSuccess();
            }
            return;
        }
        if (activity == null) {
            return;
        }
        pendingCallback = callback;
        if (callback != null && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("reqResultCode", REQUEST_LOGIN);
        activity.startActivity(intent);
    }

    /**
     * One login success runs the waiting callback once; a logout or a second event does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSucessEvent event) {
        if (!event.isSucess()) {
            return;
        }
        EventBus.getDefault().unregister(this);
        LoginCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.onLoginSuccess();
        }
    }

    /** A visitor accepts the agreement first; for a user who accepted before, the action runs at once. */
    private void afterAgreement(Activity activity, Runnable action) {
        if (isVisitor(activity)) {
            showAgreement(activity, action);
        } else {
            action.run();
        }
    }

    private void showAgreement(final Activity activity, final Runnable onAccepted) {
        if (grantedDialog == null) {
            grantedDialog = new GrantedDialog(activity, R.style.TjDialog);
        }
        grantedDialog.setListener(new GrantedDialog.GrantedListener() {
            @Override
            public void onCommit() {
                grantedDialog.dismiss();
                SharedPrefsUtil.putBoolean(activity, KEY_VISITOR, false);
                ElsaviaTjApplication.getInstance().initApp();
                EventBus.getDefault().post(new AgreedEvent());
                onAccepted.run();
            }

            @Override
            public void onUncommit() {
            }

            @Override
            public void onUrlClick(String url) {
                openVisitorWebPage(activity, url);
            }
        });
        if (!grantedDialog.isShowing()) {
            grantedDialog.show();
        }
    }

    private static Activity toActivity(Context context) {
        return context instanceof Activity ? (Activity) context : null;
    }

    // ---------------------------------------------------------------- pages

    /**
     * Opens the login screen with no callback.
     */
    public static void launchLogin(Activity activity, Intent intent) {
        startLoginPage(activity, intent);
    }

    public static void showLoginDialog(Activity activity, Intent intent) {
        startLoginPage(activity, intent);
    }

    /**
     * Opens the login screen; a caller-supplied intent keeps its extras.
     */
    public static void startLoginPage(Activity activity, Intent intent) {
        if (activity == null) {
            return;
        }
        if (intent == null) {
            intent = new Intent(activity, LoginActivity.class);
        } else {
            intent.setClassName(activity, LoginActivity.class.getName());
        }
        activity.startActivity(intent);
    }

    /**
     * Opens the login screen; turnFrom 1 makes it open the main screen after login.
     */
    public static void openPage(Activity activity, Intent intent, int turnFrom) {
        if (activity == null) {
            return;
        }
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra("turnFrom", turnFrom);
        startLoginPage(activity, intent);
    }

    /**
     * The session ended (another login, or it expired): logs out and opens the login screen.
     */
    public static void reLogin(Activity activity, Intent intent) {
        logout(activity, intent);
        startLoginPage(activity, intent);
    }

    public static void logout(Activity activity, Intent intent) {
        AccountManager.getInstance().logout();
        EventBus.getDefault().post(new LoginSucessEvent(false));
    }

    /**
     * After a logout: the login screen, from which the user may log in again.
     */
    public static void saveLoginInfo(Activity activity, Intent intent) {
        startLoginPage(activity, intent);
    }

    /**
     * The main screen; a caller-supplied intent keeps its extras and flags.
     */
    public static void toMainPage(Activity activity, Intent intent) {
        if (activity == null) {
            return;
        }
        if (intent == null) {
            intent = new Intent(activity, NewMainActivity.class);
        } else {
            intent.setClassName(activity, NewMainActivity.class.getName());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    public static void backToMain(Activity activity, Intent intent) {
        toMainPage(activity, intent);
    }

    /**
     * The main screen on its device tab (select 4, "m1s"), after a device connected.
     */
    public static void showConnectedPrompt(Activity activity, Intent intent) {
        if (activity == null) {
            return;
        }
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClassName(activity, NewMainActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("select", 4);
        intent.putExtra("goActivity", "m1s");
        activity.startActivity(intent);
    }

    /**
     * Opens the url in the system browser; nothing happens when no app can open it.
     */
    public static void openUrl(Activity activity, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
            // no app handles the url
        }
    }

    public static void openWebPage(Activity activity, String url) {
        openUrl(activity, url);
    }

    /**
     * For a visitor (not logged in): the page is told so with showNoLogin=1.
     */
    public static void openVisitorWebPage(Activity activity, String url) {
        String target = url;
        if (url != null && !url.contains("showNoLogin=")) {
            target = url + (url.contains("?") ? "&" : "?") + "showNoLogin=1";
        }
        openUrl(activity, target);
    }
}
