/*
 * Serializable result of a summary task query: the task id, the status text, the chapters in ps,
 * an error message and a type. ChapterManager.queryTaskStatus acts on the taskStatus values
 * "SUCCESS", "PROCESS", "FAILED" and "FAILED_BY_TIMEOUT", and reads ps only on success.
 */
package com.elsavia.tjapp.customui.recordlayout.chapter;

import java.io.Serializable;
import java.util.List;

public class ChapterResponse implements Serializable {

    private String taskId;
    private String taskStatus;
    private List<Chapter> ps;
    private String errorMsg;
    private int type;
    /**
     * Values 1 and 3 match the codes ChapterManager.notifyStatus sends to onStatusChanged for the
     * no-error and error states.
     */
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_ERROR = 3;


    public String getErrorMsg() {
        return errorMsg;
    }

    public List<Chapter> getPs() {
        return ps;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public int getType() {
        return type;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setPs(List<Chapter> ps) {
        this.ps = ps;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public String toString() {
        return "ChapterResponse{" +
                "taskId='" + taskId + '\'' +
                ", taskStatus='" + taskStatus + '\'' +
                ", ps=" + ps +
                ", errorMsg='" + errorMsg + '\'' +
                ", type=" + type +
                '}';
    }
}
