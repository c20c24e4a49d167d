/*
 * Describes one recording file by name and size and derives its start time from the name, which is
 * yyyy_MM_dd_HH_mm_ss with an optional .sbc extension.
 */
package com.elsavia.tjapp.tellador.entity;

import com.elsavia.tjapp.ble.entity.BaseBean;
import com.elsavia.tjapp.utils.DateTimeUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;

import app.crypto.Md5Utils;

public class OneDeviceInfo extends BaseBean implements Serializable {
    private String fileName;        //文件名
    private long size;

    public String getData(){
        String fileName = getFileName().replace(".sbc","");
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        return DateTimeUtils.formatWithPattern(DateTimeUtils.parseDateTimeWith(fileName,format),"MM/dd HH:mm");
    }

    /**
     * Formats the date as yyyy年MM月dd日 and always appends the A1 label, whatever the device model.
     */
    public String getDataFileName(){
        return DateTimeUtils.formatWithPattern(getDataL(),"yyyy年MM月dd日") + " A1录音";
    }

    public long getDataL(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        return DateTimeUtils.parseDateTimeWith(fileName.replace(".sbc",""),format);
    }

    @Deprecated
    public String getFileId(){
        // Hashes the full fileName, extension included, with Md5Utils.
        return Md5Utils.md5(fileName);
    }

    public String getFileName() {
        return fileName;
    }

    public long getSize() {
        return size;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "OneDeviceInfo{" +
                "fileName='" + fileName + '\'' +
                ", size=" + size +
                '}';
    }
}
