/*
 * Tracks one device's battery level and charge status and allows a single reminder for each drop
 * below 40 percent.
 */
package app.device4;

import java.util.Objects;

/**
 * 当前设备的电量与充电状态，决定是否需要提醒低电量；每次进入低电量只提醒一次。
 */
public final class LowBatteryState {

    private String deviceName;
    private Integer batteryLevel;
    private Integer chargeStatus;
    private boolean reminderShown;

    public boolean isLowBattery() {
        // Low means a known device, a level under 40 and a charge status of exactly 0; a null
        // charge status is not low.
        return deviceName != null
                && batteryLevel != null
                && batteryLevel < 40
                && Integer.valueOf(0).equals(chargeStatus);
    }

    public void markShown() {
        if (isLowBattery()) {
            reminderShown = true;
        }
    }

    public Integer reminderLevel() {
        return isLowBattery() && !reminderShown ? batteryLevel : null;
    }

    /**
     * A different name, including null, resets the level, the status and the shown flag.
     */
    public void setDeviceName(String candidateDeviceName) {
        if (Objects.equals(deviceName, candidateDeviceName)) {
            return;
        }
        deviceName = candidateDeviceName;
        batteryLevel = null;
        chargeStatus = null;
        reminderShown = false;
    }

    /**
     * Null arguments keep the stored value; out-of-range values clear it. Example: 35 with status
     * 0 gives reminderLevel 35, markShown makes it null, and a later 45 arms it again.
     */
    public void update(Integer candidateBatteryLevel, Integer candidateChargeStatus) {
        if (candidateBatteryLevel != null) {
            Integer normalizedBattery = candidateBatteryLevel < 0 || candidateBatteryLevel > 100
                    ? null : candidateBatteryLevel;
            batteryLevel = normalizedBattery;
            if (normalizedBattery != null && normalizedBattery >= 40) {
                reminderShown = false;
            }
        }
        if (candidateChargeStatus != null) {
            chargeStatus = candidateChargeStatus < 0 || candidateChargeStatus > 2
                    ? null : candidateChargeStatus;
        }
    }
}
