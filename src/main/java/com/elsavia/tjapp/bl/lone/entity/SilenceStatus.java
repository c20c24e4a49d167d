/*
 * Meeting-wide silence state in three flags, all false by default.
 */
package com.elsavia.tjapp.bl.lone.entity;

public class SilenceStatus {
    //全局静音状态，false：未静音，true：静音
    private boolean allSoundOff;
    //是否允许自我静音解禁，false：不允许解禁本方禁音	true: 允许解禁本方禁音
    private boolean allowSelfRelieve;
    /**
     * Exposed as isNeedAck()/setNeedAck, unlike Mute's getIsNeedAck()/setIsNeedAck for a field of
     * the same name.
     */
    private boolean isNeedAck;

    public boolean isAllSoundOff() {
        return allSoundOff;
    }

    public void setAllSoundOff(boolean allSoundOff) {
        this.allSoundOff = allSoundOff;
    }

    public boolean isAllowSelfRelieve() {
        return allowSelfRelieve;
    }

    public void setAllowSelfRelieve(boolean allowSelfRelieve) {
        this.allowSelfRelieve = allowSelfRelieve;
    }

    public boolean isNeedAck() {
        return isNeedAck;
    }

    public void setNeedAck(boolean needAck) {
        isNeedAck = needAck;
    }
}
