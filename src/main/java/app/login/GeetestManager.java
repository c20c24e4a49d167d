package app.login;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import http.ApiClient;

/**
 * Requests the SMS code of a scene ("login", "regist", "changePassword", "bindWx"). The click
 * captcha that the service may ask for is not part of this build: {@link #startCaptcha()} and
 * {@link #stopCaptcha()} do nothing, and a request that needs a graphic code goes through
 * {@link #sendSms} with the code the user typed.
 */
public class GeetestManager {

    private static final String CODE_OK = "000000";

    private Activity activity;
    private String secKey;
    private String encryptKey;
    private LoginCallback callback;

    public void init(Activity activity, String secKey, String encryptKey, LoginCallback callback) {
        this.activity = activity;
        this.secKey = secKey;
        this.encryptKey = encryptKey;
        this.callback = callback;
    }

    /**
     * Asks for the SMS code: onLoginSuccess with the reply when it was sent, else onLoginError
     * with the server's code (or the failure message).
     */
    public void start(String scene, String phone, String ccode) {
        String url = smsUrl(scene, phone, ccode);
        ApiClient.post(url, "null", new ApiClient.HttpCallback() {
            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onLoginError(msg);
                }
            }

            @Override
            public void onSuccess(String json) {
                if (callback == null) {
                    return;
                }
                String code = codeOf(json);
                if (CODE_OK.equals(code)) {
                    callback.onLoginSuccess(json);
                } else {
                    callback.onLoginError(code);
                }
            }
        });
    }

    public void startVerify(String scene, String phone, String ccode) {
        start(scene, phone, ccode);
    }

    /**
     * Asks for the SMS code with a graphic code (its id and the typed text) and a captcha token;
     * the reply goes to onSmsSent.
     */
    public void sendSms(String scene, String ccode, String phone, String graphicId, String graphicText,
                        String token, String key) {
        JSONObject body = new JSONObject();
        try {
            body.put("graphicKey", graphicId);
            body.put("graphicCode", graphicText);
            body.put("token", token);
            body.put("secKey", key);
        } catch (JSONException e) {
            // keys and values are plain strings
        }
        ApiClient.post(smsUrl(scene, phone, ccode), body.toString(), new ApiClient.HttpCallback() {
            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onLoginError(msg);
                }
            }

            @Override
            public void onSuccess(String json) {
                if (callback != null) {
                    callback.onSmsSent(json);
                }
            }
        });
    }

    public void startCaptcha() {
    }

    public void stopCaptcha() {
    }

    public void closeCaptcha() {
        stopCaptcha();
    }

    private static String smsUrl(String scene, String phone, String ccode) {
        String url = ApiUrls.getInstance().sendSmsUrl + "?phone=" + phone
                + (TextUtils.isEmpty(ccode) ? "" : "&ccode=" + ccode);
        return String.format(url, scene);
    }

    private static String codeOf(String json) {
        try {
            return new JSONObject(json).optString("code");
        } catch (JSONException | NullPointerException e) {
            return "";
        }
    }
}
