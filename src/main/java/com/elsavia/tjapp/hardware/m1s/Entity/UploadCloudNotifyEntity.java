package com.elsavia.tjapp.hardware.m1s.Entity;

/**
 * Recorder notice that a file went to the cloud.
 */
public class UploadCloudNotifyEntity extends CommandBaseData {
    private String filename;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

}
