/*
 * Response carrying one file size on top of the base response fields.
 */
package com.elsavia.tjapp.entity.response;

public class GetAudioSizeEntity extends BaseEntity {

    /**
     * A long, so sizes past the int range fit.
     */
    private long fileSize;

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
