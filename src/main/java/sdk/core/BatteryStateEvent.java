package sdk.core;

import com.sellelia.sdk.common.entity.BaseResult;

/**
 * Battery report pushed by the device (command 61005): the battery level in percent.
 */
public class BatteryStateEvent extends BaseResult {

    private int batLevel;

    public int getBatLevel() {
        return batLevel;
    }

    public void setBatLevel(int batLevel) {
        this.batLevel = batLevel;
    }

    @Override
    public String toString() {
        return "BatteryStateEvent{" +
                "batLevel=" + batLevel +
                '}';
    }
}
