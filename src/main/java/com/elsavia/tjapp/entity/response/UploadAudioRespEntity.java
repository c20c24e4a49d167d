/*
 * Holds six values describing an audio upload, extending BaseEntity, with a getter and setter for
 * each field and no logic beyond storing them. toString joins all six as label:value pairs on a
 * single line.
 */
package com.elsavia.tjapp.entity.response;

public class UploadAudioRespEntity extends BaseEntity {

    private String fileId;
    /**
     * This is the only long field; the other sizes and counts are int, so their setters cannot
     * take values beyond the int range.
     */
    private long maxupSize;
    private int blockSize;
    private int lastIndex;
    private int uploadedSize;
    private int fileDuration;

    public int getBlockSize() {
        return blockSize;
    }

    public int getFileDuration() {
        return fileDuration;
    }

    public String getFileId() {
        return fileId;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public long getMaxupSize() {
        return maxupSize;
    }

    public int getUploadedSize() {
        return uploadedSize;
    }

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public void setFileDuration(int fileDuration) {
        this.fileDuration = fileDuration;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public void setMaxupSize(long maxupSize) {
        this.maxupSize = maxupSize;
    }

    public void setUploadedSize(int uploadedSize) {
        this.uploadedSize = uploadedSize;
    }

    /**
     * A null fileId prints as the text null, because string concatenation converts it that way.
     */
    @Override
    public String toString() {
        return "fileId:" + fileId +
                "    maxupSize:" + maxupSize +
                "    blockSize:" + blockSize +
                "    lastIndex:" + lastIndex +
                "   uploadedSize: " + uploadedSize +
                "    fileDuration:" + fileDuration;
    }
}
