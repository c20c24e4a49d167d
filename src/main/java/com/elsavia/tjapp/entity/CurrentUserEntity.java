/*
 * Wraps a single CurrentUserInfo, which stays null until setUserInfo is called.
 */
package com.elsavia.tjapp.entity;

public class CurrentUserEntity {
    private CurrentUserInfo userInfo;

    public CurrentUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(CurrentUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
