/*
 * Mutable pair of a numeric user id and a user name; the id is a primitive long, so an unset id
 * reads as 0.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class UserInfoEntity implements Serializable {

    private long userId;

    private String userName;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
