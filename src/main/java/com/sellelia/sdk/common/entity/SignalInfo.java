package com.sellelia.sdk.common.entity;

/**
 * Device notice about a recorded file; SignalListener receives it.
 */
public class SignalInfo extends BaseResult {
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
