/*
 * Carries one userInfo object, exposed through a getter and setter of the same name.
 */
package com.elsavia.tjapp.entity.response;

public class QueryUserProfileEntity extends BaseEntity{
    private userInfo userInfo;

    public userInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(userInfo userInfo) {
        this.userInfo = userInfo;
    }
}
