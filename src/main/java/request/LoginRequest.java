/*
 * Plain holder for a login body, with fields for both login ways. A caller fills the ones its way
 * needs and leaves the rest null. Setters store values as given with no checks. The encryption
 * flag is a marker only, since nothing in this class encrypts the fields.
 */
package request;

import com.elsavia.ztapp.unified.common.base.JsonSerializableBean;

/**
 * Body of a login by SMS code (method=1) or password (method=2). Account, password and code fields are sent
 * encrypted (see CryptoUtils) when smsCaptchaEncryption is set.
 */
public class LoginRequest extends JsonSerializableBean {

    private String userAccount;

    private String password;

    private String smsCaptcha;

    private String ccode;

    private String secKey;

    /**
     * Stored as given; nothing in this class ties it to one login way.
     */
    private String captchaString;

    private String token;

    /**
     * Defaults to false until set.
     */
    private boolean smsCaptchaEncryption;

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSmsCaptcha() {
        return smsCaptcha;
    }

    public void setSmsCaptcha(String smsCaptcha) {
        this.smsCaptcha = smsCaptcha;
    }

    public String getCcode() {
        return ccode;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public String getSecKey() {
        return secKey;
    }

    public void setSecKey(String secKey) {
        this.secKey = secKey;
    }

    public String getCaptchaString() {
        return captchaString;
    }

    public void setCaptchaString(String captchaString) {
        this.captchaString = captchaString;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isSmsCaptchaEncryption() {
        return smsCaptchaEncryption;
    }

    public void setSmsCaptchaEncryption(boolean smsCaptchaEncryption) {
        this.smsCaptchaEncryption = smsCaptchaEncryption;
    }
}
