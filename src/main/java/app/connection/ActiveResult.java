/*
 * Wraps a non-null DeviceInfo reply and reports whether the device is active by reading its
 * isFirstActive flag.
 */
package app.connection;

import ring.device.DeviceInfo;

public final class ActiveResult {
    private final DeviceInfo response;

    public ActiveResult(DeviceInfo response) {
        if(response==null){
            throw new IllegalArgumentException("response must not be null");
        }
        this.response = response;
    }

    public boolean isActive() {
        return response.isFirstActive();
    }
}
