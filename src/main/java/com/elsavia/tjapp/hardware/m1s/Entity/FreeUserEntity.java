/*
 * Holds the account's free-user answer: a code and a biz object whose one flag tells whether the
 * account is a free user.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

import com.elsavia.tjapp.entity.response.BaseEntity;

/**
 * Free-user state of the account.
 */
public class FreeUserEntity extends BaseEntity {
    private String code;
    /**
     * Null until set, so callers check it before reading freeUser.
     */
    private BizBean biz;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public BizBean getBiz() {
        return biz;
    }

    public void setBiz(BizBean biz) {
        this.biz = biz;
    }

    /**
     * Whether the account is a free user.
     */
    public static class BizBean {
        /**
         * A boxed Boolean, so it can be null as well as true or false; unboxing a null here into a
         * boolean throws NullPointerException.
         */
        private Boolean freeUser;

        public Boolean getFreeUser() {
            return freeUser;
        }

        public void setFreeUser(Boolean freeUser) {
            this.freeUser = freeUser;
        }

    }
}
