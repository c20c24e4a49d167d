/*
 * Models a task result read through Gson: task id and status, file counts, estimated time, failure
 * details and a list of per-folder results. Each TaskResultsDTO describes one folder and nests
 * FileListDTO entries naming the orders and audio placed in it. These classes only store values,
 * and fields missing from the JSON keep Java defaults: null for objects and 0 for numbers.
 */
package com.elsavia.tjapp.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QueryAutoOrganize implements Serializable {


    @SerializedName("taskId")
    private String taskId;
    @SerializedName("taskStatus")
    private String taskStatus;
    /**
     * fileNum and successFileNum are separate counts; nothing here keeps successFileNum at or
     * below fileNum, and both read 0 when absent.
     */
    @SerializedName("fileNum")
    private int fileNum;
    @SerializedName("successFileNum")
    private int successFileNum;
    private long estimatedTime;
    /**
     * Typed Object, so Gson picks the runtime type from the JSON value: a string becomes a String,
     * a number a Double by default, an object a Map and an array a List. Callers need an
     * instanceof check before use.
     */
    @SerializedName("failReason")
    private Object failReason;
    @SerializedName("failTime")
    private Object failTime;
    @SerializedName("applyStatus")
    private String applyStatus;
    /**
     * Null, not an empty list, when the key is absent.
     */
    @SerializedName("taskResults")
    private List<TaskResultsDTO> taskResults;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public int getFileNum() {
        return fileNum;
    }

    public void setFileNum(int fileNum) {
        this.fileNum = fileNum;
    }

    public int getSuccessFileNum() {
        return successFileNum;
    }

    public void setSuccessFileNum(int successFileNum) {
        this.successFileNum = successFileNum;
    }

    public long getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(long estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public Object getFailReason() {
        return failReason;
    }

    public void setFailReason(Object failReason) {
        this.failReason = failReason;
    }

    public Object getFailTime() {
        return failTime;
    }

    public void setFailTime(Object failTime) {
        this.failTime = failTime;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public List<TaskResultsDTO> getTaskResults() {
        return taskResults;
    }

    public void setTaskResults(List<TaskResultsDTO> taskResults) {
        this.taskResults = taskResults;
    }

    /**
     * Describes one folder in the task result: its id, a result id, a name, color and description,
     * a file count and the files placed in it.
     */
    public static class TaskResultsDTO implements Serializable{

        @SerializedName("folderId")
        private String folderId;
        @SerializedName("taskFolderResultId")
        private String taskFolderResultId;
        @SerializedName("folderName")
        private String folderName;
        @SerializedName("folderColor")
        private String folderColor;
        @SerializedName("folderDesc")
        private String folderDesc;
        /**
         * folderFileNum is taken from the JSON as given and is not compared with the size of
         * fileList.
         */
        @SerializedName("folderFileNum")
        private int folderFileNum;
        /**
         * Typed Object like failReason, so it may arrive as a String, Double, Map, List or null.
         */
        @SerializedName("existingFolderId")
        private Object existingFolderId;
        @SerializedName("fileList")
        private List<FileListDTO> fileList;

        public String getFolderId() {
            return folderId;
        }

        public void setFolderId(String folderId) {
            this.folderId = folderId;
        }

        public String getTaskFolderResultId() {
            return taskFolderResultId;
        }

        public void setTaskFolderResultId(String taskFolderResultId) {
            this.taskFolderResultId = taskFolderResultId;
        }

        public String getFolderName() {
            return folderName;
        }

        public void setFolderName(String folderName) {
            this.folderName = folderName;
        }

        public String getFolderColor() {
            return folderColor;
        }

        public void setFolderColor(String folderColor) {
            this.folderColor = folderColor;
        }

        public String getFolderDesc() {
            return folderDesc;
        }

        public void setFolderDesc(String folderDesc) {
            this.folderDesc = folderDesc;
        }

        public int getFolderFileNum() {
            return folderFileNum;
        }

        public void setFolderFileNum(int folderFileNum) {
            this.folderFileNum = folderFileNum;
        }

        public Object getExistingFolderId() {
            return existingFolderId;
        }

        public void setExistingFolderId(Object existingFolderId) {
            this.existingFolderId = existingFolderId;
        }

        public List<FileListDTO> getFileList() {
            return fileList;
        }

        public void setFileList(List<FileListDTO> fileList) {
            this.fileList = fileList;
        }

        /**
         * Names one file in a folder by order id, audio id and fileSource, all typed String; Gson
         * reads a JSON number into such a field as its text.
         */
        public static class FileListDTO  implements Serializable{

            @SerializedName("orderId")
            private String orderId;
            @SerializedName("audioId")
            private String audioId;
            @SerializedName("fileSource")
            private String fileSource;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getAudioId() {
                return audioId;
            }

            public void setAudioId(String audioId) {
                this.audioId = audioId;
            }

            public String getFileSource() {
                return fileSource;
            }

            public void setFileSource(String fileSource) {
                this.fileSource = fileSource;
            }
        }
    }
}
