package request;

import com.elsavia.ztapp.unified.common.base.JsonSerializableBean;

/**
 * Body of binding a WeChat login to a phone, confirmed by an SMS code. Account, password and code fields are sent
 * encrypted (see CryptoUtils) when smsCaptchaEncryption is set.
 */
public class BindWxRequest extends JsonSerializableBean {

    private String userAccount;

    private String smsCaptcha;

    private String ccode;

    private String secKey;

    private String wxUserMark;

    private boolean smsCaptchaEncryption;

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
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

    public String getWxUserMark() {
        return wxUserMark;
    }

    public void setWxUserMark(String wxUserMark) {
        this.wxUserMark = wxUserMark;
    }

    public boolean isSmsCaptchaEncryption() {
        return smsCaptchaEncryption;
    }

    public void setSmsCaptchaEncryption(boolean smsCaptchaEncryption) {
        this.smsCaptchaEncryption = smsCaptchaEncryption;
    }
}
