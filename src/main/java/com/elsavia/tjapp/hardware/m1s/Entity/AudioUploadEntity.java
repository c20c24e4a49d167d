/*
 * Holds the device's reply to the upload-recording command, adding the recorded file's path name
 * and a status code to the opt, optnum and errcode fields inherited from CommandBaseData.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

/**
 * 8000  第三方APP命令字   上传录音文件
 * <p>
 * {"opt":8000,"optnum":1,"pathname":"A0_20180125_150058.opus","status":0}
 */
public class AudioUploadEntity extends CommandBaseData {
    private String pathname;
    private int status;

    public String getPathename() {
        return pathname;
    }

    public void setPathname(String pathname) {
        this.pathname = pathname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
