/*
 * Reports the outcome of an update as a type code plus two independent success flags.
 */
package com.sellelia.sdk.common.entity;

public class OtaResult {
    /**
     * Both flags default to false, so a result whose setters never ran reads as two failed
     * upgrades, while otaType defaults to null.
     */
    private boolean successUpgrade872;
    private boolean successUpgrade2837;
    private Integer otaType;

    public Integer getOtaType() {
        return otaType;
    }

    public boolean isSuccessUpgrade2837() {
        return successUpgrade2837;
    }

    public boolean isSuccessUpgrade872() {
        return successUpgrade872;
    }

    public void setOtaType(Integer otaType) {
        this.otaType = otaType;
    }

    public void setSuccessUpgrade2837(boolean successUpgrade2837) {
        this.successUpgrade2837 = successUpgrade2837;
    }

    public void setSuccessUpgrade872(boolean successUpgrade872) {
        this.successUpgrade872 = successUpgrade872;
    }

    @Override
    public String toString() {
        return "OtaResult{" +
                "successUpgrade872=" + successUpgrade872 +
                ", successUpgrade2837=" + successUpgrade2837 +
                ", otaType=" + otaType +
                '}';
    }
}
