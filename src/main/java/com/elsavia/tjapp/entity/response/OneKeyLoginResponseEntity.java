/*
 * Login response: a session id, an isReg value, and user info with a phone, a numeric user id and
 * a ccode.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class OneKeyLoginResponseEntity implements Serializable {

    private String sessionId;

    /**
     * Null if the response has no user info block, so check it before calling getUserId().
     */
    private OneKeyLoginResponseEntity.UserInfoBean userInfo;

    /**
     * A string, not a boolean, so callers compare text, and the class defines no values for it.
     */
    private String isReg;

    public String getSessionId() {
        return sessionId;
    }

    public OneKeyLoginResponseEntity.UserInfoBean getUserInfo() {
        return userInfo;
    }

    public String getIsReg() {
        return isReg;
    }

    public static class UserInfoBean implements Serializable {

        private String phone;

        private long userId;

        private String ccode;

        public String getPhone() {
            return phone;
        }

        public long getUserId() {
            return userId;
        }

        public String getCcode() {
            return ccode;
        }
    }
}
