package sdk.core;

import com.sellelia.sdk.common.entity.BaseResult;

/**
 * Charging state pushed by the device (command 61004): status 1 means charging.
 */
public class DeviceStatus extends BaseResult {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "DeviceStatus{" +
                "status=" + status +
                '}';
    }
}
