package app.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.account.UserInfo;
import app.agreement.WeChatManager;
import entity.LoginBizData;

/**
 * Session of the unified account: the session id and user of the last login, register, bind or
 * password change. Kept in memory and in the "unified_login_session" preferences, so it outlives
 * a restart.
 */
public class LoginSession {

    private static final String PREFS = "unified_login_session";
    private static final String KEY_SESSION_ID = "sessionId";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_CCODE = "ccode";

    private static volatile LoginSession instance;

    private String sessionId;
    private String userId;
    private String phone;
    private String ccode;

    private LoginSession() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            sessionId = prefs.getString(KEY_SESSION_ID, null);
            userId = prefs.getString(KEY_USER_ID, null);
            phone = prefs.getString(KEY_PHONE, null);
            ccode = prefs.getString(KEY_CCODE, null);
        }
    }

    public static LoginSession getInstance() {
        if (instance == null) {
            synchronized (LoginSession.class) {
                if (instance == null) {
                    instance = new LoginSession();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the session of a login reply. False (and nothing stored) when the reply carries no
     * session id.
     */
    public synchronized boolean setSession(LoginBizData data) {
        if (data == null || TextUtils.isEmpty(data.getSessionId())) {
            return false;
        }
        sessionId = data.getSessionId();
        UserInfo user = data.getUserInfo();
        if (user != null) {
            userId = String.valueOf(user.getUserId());
            phone = user.getPhone();
            ccode = user.getCcode();
        }
        save();
        return true;
    }

    public synchronized boolean isLoggedIn() {
        return !TextUtils.isEmpty(sessionId);
    }

    public synchronized String getSessionId() {
        return sessionId;
    }

    public synchronized String getUserId() {
        return userId;
    }

    /**
     * Phone of the last session; kept after a logout so the login screen can fill it in.
     */
    public synchronized String getPhone() {
        return phone;
    }

    public synchronized String getCcode() {
        return ccode;
    }

    /**
     * Ends the session; the phone stays for the next login.
     */
    public synchronized void clearSession() {
        sessionId = null;
        userId = null;
        save();
    }

    public void clear() {
        clearSession();
    }

    public void reset() {
        clearSession();
    }

    private void save() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit()
                    .putString(KEY_SESSION_ID, sessionId)
                    .putString(KEY_USER_ID, userId)
                    .putString(KEY_PHONE, phone)
                    .putString(KEY_CCODE, ccode)
                    .apply();
        }
    }

    private static SharedPreferences prefs() {
        WeChatManager manager = WeChatManager.getInstance();
        Context context = manager == null ? null : manager.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
