/*
 * Holds the account profile returned by the account-info request, with plain getters and setters
 * and no validation or conversion. Gson fills it and logs it by reflection on field names, so
 * renaming a field changes the JSON it maps to.
 */
package app.account;

import java.io.Serializable;

/**
 * It implements Serializable but declares no serialVersionUID, so Java serialization uses a
 * computed one that changes when the fields change.
 */
public class UserInfo implements Serializable {
    /**
     * 帐号类型
     */
    private int accountType;
    /**
     * 国家编码
     */
    private String ccode;
    /**
     * 上次登录时间
     */
    private long lastLoginTime;
    /**
     * 登录错误次数
     */
    private long logErrTimes;
    /**
     * 手机号
     */
    private String phone;
    /**
     * 注册时间
     */
    private long regTime;
    /**
     * 帐号状态
     */
    private int status;
    /**
     * 系统时间
     */
    private long sysTime;
    private String userAccount;
    /**
     * 用户id
     */
    private long userId;
    private String userIdStr;

    /**
     * Every accessor reads or writes its field as stored. Timestamps and counts stay as the raw
     * long values the server sent.
     */
    public int getAccountType() {
        return accountType;
    }

    public String getCcode() {
        return ccode;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public long getLogErrTimes() {
        return logErrTimes;
    }

    public String getPhone() {
        return phone;
    }

    public long getRegTime() {
        return regTime;
    }

    public int getStatus() {
        return status;
    }

    public long getSysTime() {
        return sysTime;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserIdStr() {
        return userIdStr;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLogErrTimes(long logErrTimes) {
        this.logErrTimes = logErrTimes;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegTime(long regTime) {
        this.regTime = regTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserIdStr(String userIdStr) {
        this.userIdStr = userIdStr;
    }
}
