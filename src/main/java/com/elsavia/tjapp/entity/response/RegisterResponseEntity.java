/*
 * Holds the data returned after a successful login or registration: a session id, a login error
 * count, a last-login time kept as a String, and a nested UserInfoEntity. There is no logic, only
 * accessors.
 */
package com.elsavia.tjapp.entity.response;

/**
 * 登录/注册成功的返回Data数据
 */

public class RegisterResponseEntity extends BaseEntity {
    private String sessionid;
    private int loginerrorcount;
    private String lastlogintime;
    private UserInfoEntity userInfoEntity;

    public String getLastlogintime() {
        return lastlogintime;
    }

    public int getLoginerrorcount() {
        return loginerrorcount;
    }

    public String getSessionid() {
        return sessionid;
    }

    /**
     * Returns the nested object as given to the setter, or null if it was never set.
     */
    public UserInfoEntity getUserInfoEntity() {
        return userInfoEntity;
    }

    public void setLastlogintime(String lastlogintime) {
        this.lastlogintime = lastlogintime;
    }

    public void setLoginerrorcount(int loginerrorcount) {
        this.loginerrorcount = loginerrorcount;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setUserInfoEntity(UserInfoEntity userInfoEntity) {
        this.userInfoEntity = userInfoEntity;
    }
}
