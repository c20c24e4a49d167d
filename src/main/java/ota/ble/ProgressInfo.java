/*
 * Holds one upgrade progress value from the device on top of BaseResult's fields; toString prints
 * both for logs.
 */
package ota.ble;

import com.sellelia.sdk.common.entity.BaseResult;

/**
 * Upgrade progress reported by the device (61023).
 */
public class ProgressInfo extends BaseResult {
    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public String toString() {
        return "ProgressInfo{progress=" + progress + ", " + super.toString() + "}";
    }
}
