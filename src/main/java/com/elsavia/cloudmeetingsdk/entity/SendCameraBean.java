package com.elsavia.cloudmeetingsdk.entity;

/**
 * Data of the SWITCH_CAMERA command: "on" or "off".
 */
public class SendCameraBean {

    private String switchCamera;

    public String getSwitchCamera() {
        return switchCamera;
    }

    public void setSwitchCamera(String switchCamera) {
        this.switchCamera = switchCamera;
    }
}
