/*
 * Holds the state of one A1 recording file. That state covers its creation timestamp, device
 * serial, index and name, whether the file exists, its recording language, and how far its sync
 * has progressed. Setters and getters read and write plain fields. Two getters turn values into
 * display text: the creation time becomes a month-day-time string in the default locale, and the
 * remaining sync time becomes a Chinese duration, or empty text when it is zero.
 */
package com.elsavia.tjapp.entity.base;

import com.elsavia.tjapp.entity.response.LanguageItemEntity;
import com.elsavia.tjapp.utils.DateTimeUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class A1FileInfo implements Serializable {

    private long dataTime;//数据创建的时间戳
    private String sn = "";//A1的sn
    private int optNum;//A1的录音索引
    private String fileName = "";//A1录音文件名称
    private boolean a1FileExist;//文件是否存在
    private float percentage;//同步中文件的同步进度
    private long remaintime;//同步时，预估剩余时间
    /**
     * Starts at 0 until setSynchronizeStatus is called. The meaning of each code is defined by the
     * callers that set it, not here.
     */
    private int synchronizeStatus = 0;
    private int synchronizFrom;//同步的来源

    private String hardwareType;//A1的型号
    private LanguageItemEntity recordLanguage;//A1录音的语种
    private boolean synchronizePaused;//同步是否暂停

    /**
     * Reads dataTime as milliseconds since the epoch and renders it with the pattern M月d日 and
     * HH:mm, with two spaces between them, in the default time zone. An unset dataTime of 0
     * therefore shows the epoch instant in local time, not an empty string.
     */
    public String getDataFormat() {
        Date date = new Date(getDataTime());
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads or calls.
        SimpleDateFormat msdf = new SimpleDateFormat("M月d日  HH:mm", Locale.getDefault());
        return msdf.format(date);
    }

    public long getDataTime() {
        return dataTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getHardwareType() {
        return hardwareType;
    }

    public int getOptNum() {
        return optNum;
    }

    public float getPercentage() {
        return percentage;
    }

    public LanguageItemEntity getRecordLanguage() {
        return recordLanguage;
    }

    public long getRemaintime() {
        return remaintime;
    }

    /**
     * Returns empty text only when remaintime is exactly 0, which includes the unset default.
     * Every other value, including a negative one, goes to DateTimeUtils.formatChineseDuration,
     * which decides how the number is read.
     */
    public String getRemaintimeFormat() {
        return remaintime == 0 ? "" : DateTimeUtils.formatChineseDuration(remaintime);
    }

    public String getSn() {
        return sn;
    }

    public int getSynchronizFrom() {
        return synchronizFrom;
    }

    public int getSynchronizeStatus() {
        return synchronizeStatus;
    }

    public boolean isA1FileExist() {
        return a1FileExist;
    }

    public boolean isSynchronizePaused() {
        return synchronizePaused;
    }

    public void setA1FileExist(boolean a1FileExist) {
        this.a1FileExist = a1FileExist;
    }

    public void setDataTime(long dataTime) {
        this.dataTime = dataTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHardwareType(String hardwareType) {
        this.hardwareType = hardwareType;
    }

    public void setOptNum(int optNum) {
        this.optNum = optNum;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public void setRecordLanguage(LanguageItemEntity recordLanguage) {
        this.recordLanguage = recordLanguage;
    }

    public void setRemaintime(long remaintime) {
        this.remaintime = remaintime;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSynchronizFrom(int synchronizFrom) {
        this.synchronizFrom = synchronizFrom;
    }

    public void setSynchronizePaused(boolean synchronizePaused) {
        this.synchronizePaused = synchronizePaused;
    }

    public void setSynchronizeStatus(int synchronizeStatus) {
        this.synchronizeStatus = synchronizeStatus;
    }
}
