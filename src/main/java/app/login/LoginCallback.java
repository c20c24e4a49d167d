package app.login;

/**
 * Results of the SMS-code and captcha steps run by {@link GeetestManager}.
 */
public interface LoginCallback {

    /**
     * The SMS code was requested; json is the server's reply.
     */
    default void onLoginSuccess(String json) {
    }

    /**
     * The SMS code could not be requested: the server's code, or the failure message.
     */
    default void onLoginError(String error) {
    }

    /**
     * A captcha must be solved first: its token and key.
     */
    void onGeetTokenReady(String token, String key);

    /**
     * Reply to an SMS request sent with a solved captcha or graphic code.
     */
    default void onSmsSent(String json) {
    }
}
