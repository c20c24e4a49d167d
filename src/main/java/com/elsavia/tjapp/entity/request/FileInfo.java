/*
 * Serializable, cloneable description of one file or directory: its title, id, name, path, type,
 * size, duration, modification date and origin, read, write and hidden flags, plus list state such
 * as the selected flag, the shown date and a month heading with a flag for whether to show it.
 * Every field has a setter, and clone copies an entry field by field.
 */
package com.elsavia.tjapp.entity.request;

import java.io.Serializable;

public class FileInfo implements Serializable, Cloneable {

    private String title;

    private String accountInfo;

    private String fileId;

    private long modifiedDate;

    private String language;

    private String audioType;

    private long duration;

    private boolean selected;

    private String filePath;

    private String filetype;

    private long fileSize;

    private boolean dir;

    private String fileName;

    private String from;

    private String showDate;

    private String monthTitle;

    /**
     * Set separately from monthTitle, so setting monthTitle alone leaves this flag false.
     */
    private boolean showMonthTitle;

    private int origin;

    /**
     * canRead, canWrite and hidden have setters but no getters, so they are carried along, for
     * example by clone, without being read back here.
     */
    private boolean canRead;

    private boolean canWrite;

    private boolean hidden;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAccountInfo(String accountInfo) {
        this.accountInfo = accountInfo;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getAudioType() {
        return audioType;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isDir() {
        return dir;
    }

    public void setDir(boolean dir) {
        this.dir = dir;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public void setMonthTitle(String monthTitle) {
        this.monthTitle = monthTitle;
    }

    public void setShowMonthTitle(boolean showMonthTitle) {
        this.showMonthTitle = showMonthTitle;
    }

    public String getShowDate() {
        return showDate;
    }

    public String getMonthTitle() {
        return monthTitle;
    }

    public boolean isShowMonthTitle() {
        return showMonthTitle;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public void setCanRead(boolean canRead) {
        this.canRead = canRead;
    }

    public void setCanWrite(boolean canWrite) {
        this.canWrite = canWrite;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getAccountInfo() {
        return accountInfo;
    }

    public String getLanguage() {
        return language;
    }

    public int getOrigin() {
        return origin;
    }

    /**
     * Returns a shallow copy made by Object.clone; every field is a primitive or a String, so the
     * copy shares only immutable values, and calling setSelected(true) on it leaves the original's
     * selected flag unchanged.
     */
    @Override
    public FileInfo clone() {
        try {
            return (FileInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
