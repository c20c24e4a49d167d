package com.elsavia.cloudmeetingsdk.entity;

/**
 * The meeting server's answer to SWITCH_TRANSLATE, with the fields of the command: translation
 * is open when switchScribe is "on".
 */
public class SwitchTResultEntity {

    private String switchScribe;
    private String switchType;

    public boolean isOpen() {
        return "on".equals(switchScribe);
    }

    public String getSwitchType() {
        return switchType;
    }
}
