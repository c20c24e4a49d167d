/*
 * Adds an update-type code to an OTA request. The four constants run from 1 to 4, the field starts
 * at OTA_WIFI_BLE (1), and setUpdateType stores any int as given.
 */
package com.elsavia.tjapp.connecth1.entity;

import com.sellelia.sdk.common.entity.OtaRequest;

public class H1OtaRequest extends OtaRequest {

    public final static int OTA_WIFI_BLE = 1;
    public final static int OTA_WIFI = 2;
    public final static int OTA_BLE = 3;
    public final static int OTA_BLE_WIFI = 4;

    private int updateType = OTA_WIFI_BLE;

    public H1OtaRequest(Integer deviceType) {
        super(deviceType);
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }
}
