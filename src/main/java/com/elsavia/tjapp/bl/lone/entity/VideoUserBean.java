/*
 * Maps account fields through Gson SerializedName keys onto differently named public fields, and
 * classifies the account by its int status code.
 */
package com.elsavia.tjapp.bl.lone.entity;

import com.google.gson.annotations.SerializedName;

public class VideoUserBean {
    @SerializedName("email")
    public String userName;

    @SerializedName("accountStatus")
    public int userType;

    @SerializedName("expirationTimeTxt")
    public String expireTime;

    //会议密码
    @SerializedName("pass")
    public String password;

    //未激活账号
    public static final int INACTIVE_ACCOUNT = 0;
    //试用账号
    public static final int PROBATION_ACCOUNT = 1;
    //正式账号
    public static final int OFFICIAL_ACCOUNT = 2;
    //停用账号
    public static final int DISABLED_ACCOUNT = 3;

    //临时账号最大开通时长
    public static final int MAX_DAY = 15;


    public boolean isProbationAccount() {
        return userType == PROBATION_ACCOUNT;
    }

    public boolean isOfficialAccount() {
        return userType == OFFICIAL_ACCOUNT;
    }

    /**
     * Counts both INACTIVE_ACCOUNT (0) and DISABLED_ACCOUNT (3) as disabled. Any code outside 0 to
     * 3 makes all three checks false.
     */
    public boolean isDisabledAccount() {
        return userType == DISABLED_ACCOUNT || userType == INACTIVE_ACCOUNT;
    }

    @Override
    public String toString() {
        // Prints userType and expireTime only, leaving userName and password out.
        return "[userType] " + userType + "[expireTime] " + expireTime;
    }
}
