/*
 * Data holder on top of BaseL1Entity with an integer fee-type code and two meeting time settings
 * kept as strings; its accessors do no validation.
 */
package com.elsavia.tjapp.bl.lone.entity;

public class AccountFeeType extends BaseL1Entity {
    /**
     * Integer code whose values are not interpreted here; it defaults to 0 until set.
     */
    private int accountFeeType;
    private String configMeetingLimitTime;
    private String configMeetingRemindTime;

    public int getAccountFeeType() {
        return accountFeeType;
    }

    public void setAccountFeeType(int accountFeeType) {
        this.accountFeeType = accountFeeType;
    }

    public String getConfigMeetingLimitTime() {
        return configMeetingLimitTime;
    }

    public void setConfigMeetingLimitTime(String configMeetingLimitTime) {
        this.configMeetingLimitTime = configMeetingLimitTime;
    }

    public String getConfigMeetingRemindTime() {
        return configMeetingRemindTime;
    }

    public void setConfigMeetingRemindTime(String configMeetingRemindTime) {
        this.configMeetingRemindTime = configMeetingRemindTime;
    }
}
