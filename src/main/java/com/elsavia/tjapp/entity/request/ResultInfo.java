/*
 * Records a saved result for one audio item: ids, type, file name, account info, a save time and
 * an edit value. Instances come from either the full constructor or the no-argument one, which
 * sets every string to an empty string and leaves both longs at 0, and the setters then change
 * fields freely.
 */
package com.elsavia.tjapp.entity.request;

import java.io.Serializable;

public class ResultInfo implements Serializable {
    private static final long serialVersionUID = -558487868637224235L;
    private String audioId;
    private String type;
    private String audioFileName;
    private String orderId;
    private String transAccountInfo;
    private long saveResultTime;
    /**
     * Kept as a long rather than a boolean; this class gives no meaning to its values.
     */
    private long isEdit;

    /**
     * Arguments are not in field order: the two longs sit third and fifth, so swapping
     * saveResultTime and isEdit at a call site still compiles.
     */
    public ResultInfo(String audioId, String type, long saveResultTime, String audioFileName, long isEdit, String orderId, String transAccountInfo) {
        this.audioId = audioId;
        this.type = type;
        this.saveResultTime = saveResultTime;
        this.audioFileName = audioFileName;
        this.isEdit = isEdit;
        this.orderId = orderId;
        this.transAccountInfo = transAccountInfo;
    }

    public String getAudioFileName() {

        return audioFileName;
    }

    public String getAudioId() {
        return audioId;
    }

    public long getIsEdit() {
        return isEdit;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getSaveResultTime() {
        return saveResultTime;
    }

    public String getTransAccountInfo() {
        return transAccountInfo;
    }

    public String getType() {
        return type;
    }

    public void setAudioFileName(String audioFileName) {
        this.audioFileName = audioFileName;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setIsEdit(long isEdit) {
        this.isEdit = isEdit;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSaveResultTime(long saveResultTime) {
        this.saveResultTime = saveResultTime;
    }

    public void setTransAccountInfo(String transAccountInfo) {
        this.transAccountInfo = transAccountInfo;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * These non-null defaults mean getters on a default instance return empty strings instead of
     * null.
     */
    public ResultInfo() {
        audioId = "";
        type = "";
        audioFileName = "";
        orderId = "";
        transAccountInfo = "";
    }
}
