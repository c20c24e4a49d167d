/*
 * Plain holder for a registration body: setters store values as given, and nothing is checked or
 * computed here. password and rePassword are kept separately, so any comparison of the two must
 * happen before the body is built. The invitation code and activity type are free strings that
 * stay null when never set. The encryption flag only marks how the sensitive fields were prepared,
 * since nothing in this class encrypts them.
 */
package request;

import com.elsavia.ztapp.unified.common.base.JsonSerializableBean;

/**
 * Body of a registration. Account, password and code fields are sent
 * encrypted (see CryptoUtils) when smsCaptchaEncryption is set.
 */
public class RegisterRequest extends JsonSerializableBean {

    private String userAccount;

    private String password;

    private String rePassword;

    private String smsCaptcha;

    private String ccode;

    private String secKey;

    /**
     * Stored as given; null when never set.
     */
    private String invitationCode;

    /**
     * Kept as a string, with no check of its value here.
     */
    private String activityType;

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

    public String getRePassword() {
        return rePassword;
    }

    public void setRePassword(String rePassword) {
        this.rePassword = rePassword;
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

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public boolean isSmsCaptchaEncryption() {
        return smsCaptchaEncryption;
    }

    public void setSmsCaptchaEncryption(boolean smsCaptchaEncryption) {
        this.smsCaptchaEncryption = smsCaptchaEncryption;
    }
}
