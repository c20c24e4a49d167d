/*
 * Serializable result holding a status string, an integer folder status and a list of deleted
 * entries, each entry carrying only an order id. The nested type fixes its JSON key with Gson's
 * SerializedName.
 */
package com.elsavia.tjapp.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FileDeleteResp implements Serializable {

    private String taskIdStatus;
    private int fileFolderStatus;
    /**
     * Null until set, so callers that iterate it must check for null first.
     */
    private List<DeletedFileListDTO> deletedFileList;

    public List<DeletedFileListDTO> getDeletedFileList() {
        return deletedFileList;
    }

    public int getFileFolderStatus() {
        return fileFolderStatus;
    }

    public String getTaskIdStatus() {
        return taskIdStatus;
    }

    public void setDeletedFileList(List<DeletedFileListDTO> deletedFileList) {
        this.deletedFileList = deletedFileList;
    }

    public void setFileFolderStatus(int fileFolderStatus) {
        this.fileFolderStatus = fileFolderStatus;
    }

    public void setTaskIdStatus(String taskIdStatus) {
        this.taskIdStatus = taskIdStatus;
    }

    public static class DeletedFileListDTO implements Serializable {

        /**
         * Fixes the Gson key to orderId, so renaming the field leaves the JSON mapping unchanged.
         */
        @SerializedName("orderId")
        private String orderId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
