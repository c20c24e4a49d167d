/*
 * Carries one flag that says whether a verification code must be sent, set through the constructor
 * or the setter.
 */
package com.elsavia.tjapp.entity.response;

/**
 * 是否需要发送验证码
 */

public class SendVerifyEntity extends BaseEntity {
    private boolean isNeedSend;

    /**
     * Leaves isNeedSend false, since that is the default for a boolean field.
     */
    public SendVerifyEntity() {
    }

    public SendVerifyEntity(boolean isNeedSend) {
        this.isNeedSend = isNeedSend;
    }

    public boolean isNeedSend() {
        return isNeedSend;
    }

    public void setNeedSend(boolean needSend) {
        isNeedSend = needSend;
    }
}
