/*
 * Describes one recording file reported by the device, holding its name, size and a selection
 * flag, and derives everything else from the name. The name encodes the start time as
 * yyyy_MM_dd_HH_mm_ss plus an optional .sbc extension: getDataL parses it, getData and
 * getDateInChinese reformat it, and compareTo uses it to sort newest first. getFileId turns the
 * name into the key that getMappingName and isSync pass to RecordManager. getDisplayName prefers
 * the stored record's remark name and falls back to a date plus a label for the model
 * TellaDorManager currently reports.
 */
package com.elsavia.tjapp.tellador.entity;

import log.AppLogger;

import android.text.TextUtils;

import com.elsavia.tjapp.entity.base.A1FileInfo;
import com.elsavia.tjapp.entity.base.DbExtraInfo;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.RecordFileUtils;

import java.text.SimpleDateFormat;

import app.data2.RecordManager;

public class A1File implements Comparable<A1File>{
    private static final String TAG = "A1File";
    private String fileName;
    private long size;
    /**
     * Kept only as state; it takes no part in ordering, ids or display names.
     */
    private boolean selected;

    /**
     * Returns the start time as MM/dd HH:mm, zero-padded, logging both the stripped name and the
     * formatted result; fileName must be set.
     */
    public String getData(){
        String fileName = getFileName().replace(".sbc","");
        AppLogger.debug(TAG,"get time: " + fileName);
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String result = DateTimeUtils.formatWithPattern(DateTimeUtils.parseDateTimeWith(fileName,format),"MM/dd HH:mm");
        AppLogger.debug(TAG,"get time string: " + result);
        return result;
    }

    /**
     * Same parsing as getData, but formats as M月d日 HH:mm, so month and day are not zero-padded.
     */
    public String getDateInChinese(){
        String fileName = getFileName().replace(".sbc","");
        AppLogger.debug(TAG,"get time: " + fileName);
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String result = DateTimeUtils.formatWithPattern(DateTimeUtils.parseDateTimeWith(fileName,format),"M月d日 HH:mm");
        AppLogger.debug(TAG,"get time string: " + result);
        return result;
    }

    /**
     * The label depends on the model TellaDorManager reports at call time, not on the file itself;
     * a model outside the four listed yields an empty label, leaving a trailing space.
     */
    public String getDataFileName(){
         String result = DateTimeUtils.formatWithPattern(getDataL(),"M月d日 HH:mm");
        TellaDorManager.DeviceModel deviceModel = TellaDorManager.getInstance().getDeviceModel();
        String end = deviceModel == TellaDorManager.DeviceModel.A1 ? "A1录音" :
                deviceModel == TellaDorManager.DeviceModel.B1 ? "B1录音" :
                        deviceModel == TellaDorManager.DeviceModel.H1 ? "H1录音" :
                                deviceModel == TellaDorManager.DeviceModel.H1PRO ? "H1 Pro录音" : "";
        return result + " " + end;
    }

    public long getDataL(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        return DateTimeUtils.parseDateTimeWith(fileName.replace(".sbc",""),format);
    }

    /**
     * An empty remark name, or no record at all, falls back to getDataFileName.
     */
    public String getDisplayName() {
        String displayName = getMappingName();
        if (TextUtils.isEmpty(displayName)) {
            displayName = getDataFileName();
        }
        return displayName;
    }

    public String getDuration() {
        return "";
    }

    /**
     * This id keys the RecordManager queries in getMappingName and isSync, so changing how it is
     * built detaches files from their stored records.
     */
    public String getFileId() {
        return RecordFileUtils.buildFileId(fileName);
    }

    public String getFileName() {
        return fileName;
    }

    public String getMappingName() {
        RecordInfo recordInfo = RecordManager.getInstance().queryRecord(getFileId());
        if (recordInfo == null) {
            return "";
        }
        return recordInfo.getRemarkName();
    }

    public long getSize() {
        return size;
    }

    @Deprecated
    public boolean isSync() {
        // True only when the record, its extra info and its file info all exist and the
        // synchronize status is exactly 1; any missing link returns false.
        RecordInfo recordInfo = RecordManager.getInstance().queryRecord(getFileId());
        if (recordInfo == null) {
            return false;
        }
        DbExtraInfo dbExtraInfo = recordInfo.getExtrainfo();
        if (dbExtraInfo == null) {
            return false;
        }
        A1FileInfo a1FileInfo = dbExtraInfo.getFile();
        if (a1FileInfo == null) {
            return false;
        }
        return a1FileInfo.getSynchronizeStatus() == 1;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "A1File{" +
                "fileName='" + fileName + '\'' +
                ", size=" + size +
                ", selected=" + selected +
                '}';
    }

    /**
     * Reverses natural order: a later timestamp compares as smaller, so sorting puts the newest
     * file first. Both names are reparsed on every comparison.
     */
    @Override
    public int compareTo(A1File o) {
        long dateL = getDataL();
        long dateL1 = o.getDataL();
        if(dateL < dateL1){
            return 1;
        }else if(dateL == dateL1){
            return 0;
        }else
            return -1;
    }
}
