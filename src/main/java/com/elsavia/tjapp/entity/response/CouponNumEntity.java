/*
 * Holds three separate coupon counts as ints, each stored as given without any total or check.
 */
package com.elsavia.tjapp.entity.response;

public class CouponNumEntity extends BaseEntity{

    private int mdeviceCouponsCount;
    private int thirdPartyCouponsCount;
    /**
     * The field name is spelled as it stands and matches its getter and setter, so all three must
     * change together.
     */
    private int transcriptCounponsCount;

    public int getMdeviceCouponsCount() {
        return mdeviceCouponsCount;
    }

    public int getThirdPartyCouponsCount() {
        return thirdPartyCouponsCount;
    }

    public int getTranscriptCounponsCount() {
        return transcriptCounponsCount;
    }

    public void setMdeviceCouponsCount(int mdeviceCouponsCount) {
        this.mdeviceCouponsCount = mdeviceCouponsCount;
    }

    public void setThirdPartyCouponsCount(int thirdPartyCouponsCount) {
        this.thirdPartyCouponsCount = thirdPartyCouponsCount;
    }

    public void setTranscriptCounponsCount(int transcriptCounponsCount) {
        this.transcriptCounponsCount = transcriptCounponsCount;
    }
}
