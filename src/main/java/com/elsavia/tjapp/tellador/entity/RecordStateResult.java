package com.elsavia.tjapp.tellador.entity;

import com.elsavia.tjapp.ble.entity.BaseBean;

/**
 * Pen notification of a recording state change (status 1 and 2 as the listeners read them) and the file it concerns.
 */
public class RecordStateResult extends BaseBean {
    private int status;
    private String fileName;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return "RecordStateResult{" +
                "status=" + status +
                ", fileName=" + fileName +
                '}';
    }
}
