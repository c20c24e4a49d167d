package com.elsavia.cloudmeetingsdk.entity;

/**
 * Data of the SWITCH_TRANSCRIBE / SWITCH_TRANSLATE commands: "on" or "off", and for translation
 * the switch type.
 */
public class TransferEntity {

    private String switchScribe;
    private String switchType;

    public String getSwitchScribe() {
        return switchScribe;
    }

    public void setSwitchScribe(String switchScribe) {
        this.switchScribe = switchScribe;
    }

    public String getSwitchType() {
        return switchType;
    }

    public void setSwitchType(String switchType) {
        this.switchType = switchType;
    }
}
