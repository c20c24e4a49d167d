/*
 * Serializable holder for two RecordAdvantage values, a recharge banner and a record-rights
 * banner. Both start null and change only through the setters, which store the given reference as
 * is.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class UserBannerDetail implements Serializable {

    /**
     * Either banner can be null if it was never set, so readers must check each one before use.
     */
    private RecordAdvantage rechargeBanner;
    private RecordAdvantage recordRightsBanner;

    public RecordAdvantage getRechargeBanner() {
        return rechargeBanner;
    }

    public RecordAdvantage getRecordRightsBanner() {
        return recordRightsBanner;
    }

    public void setRechargeBanner(RecordAdvantage rechargeBanner) {
        this.rechargeBanner = rechargeBanner;
    }

    public void setRecordRightsBanner(RecordAdvantage recordRightsBanner) {
        this.recordRightsBanner = recordRightsBanner;
    }
}
