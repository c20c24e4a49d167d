package entity;

import app.account.UserInfo;

import java.io.Serializable;

/**
 * Payload of a login, register or bind response of the unified account.
 */
public class LoginBizData implements Serializable {

    private String sessionId;

    private UserInfo userInfo;

    /**
     * 2 when the WeChat account is not bound to an account of this service yet.
     */
    private Integer bindStatus;

    private String wxUserMark;

    private int isReg;

    public String getSessionId() {
        return sessionId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public Integer getBindStatus() {
        return bindStatus;
    }

    public String getWxUserMark() {
        return wxUserMark;
    }

    public int getIsReg() {
        return isReg;
    }

    public void setIsReg(int isReg) {
        this.isReg = isReg;
    }
}
