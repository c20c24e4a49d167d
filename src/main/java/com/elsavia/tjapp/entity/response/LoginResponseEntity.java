/*
 * Login reply holding the session id, failed-login count, last login time, a registration flag and
 * an attached UserInfoEntity, with plain accessors and no logic of its own.
 */
package com.elsavia.tjapp.entity.response;

public class LoginResponseEntity extends BaseEntity {

    private String sessionid; //当前session
    /**
     * Defaults to 0 when no value is set.
     */
    private int loginerrorcount; //登录失败次数
    /**
     * Kept as raw text; no parsing or time zone handling happens here.
     */
    private String lastlogintime; //上次登录时间
    private String isReg;//是否注册
    private UserInfoEntity userInfoEntity;


    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public int getLoginerrorcount() {
        return loginerrorcount;
    }

    public void setLoginerrorcount(int loginerrorcount) {
        this.loginerrorcount = loginerrorcount;
    }

    public String getLastlogintime() {
        return lastlogintime;
    }

    public void setLastlogintime(String lastlogintime) {
        this.lastlogintime = lastlogintime;
    }


    public String getIsReg() {
        return isReg;
    }

    public void setIsReg(String isReg) {
        this.isReg = isReg;
    }

    public UserInfoEntity getUserInfoEntity() {
        return userInfoEntity;
    }

    public void setUserInfoEntity(UserInfoEntity userInfoEntity) {
        this.userInfoEntity = userInfoEntity;
    }
}
