/*
 * Serializable bean holding a file id, an image width and height, and a video time offset as
 * longs. Fields stay null or 0 until their setters are called, and no value is validated.
 */
package app.editor;

import java.io.Serializable;

public class MediaFrame implements Serializable {
    private String fileId; // 文件ID
    private long width ;// 图片原始宽度
    private long height  ;// 图片原始高度
    private long timeOffset ;// 视频时间戳


    /**
     * Leaves every field at its default.
     */
    public MediaFrame() {
    }

    public String getFileId() {
        return fileId;
    }

    public long getHeight() {
        return height;
    }



    public long getTimeOffset() {
        return timeOffset;
    }

    public long getWidth() {
        return width;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setHeight(long height) {
        this.height = height;
    }


    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public void setWidth(long width) {
        this.width = width;
    }
}
