/*
 * Carries the state of a chunked upload: the upload and file identifiers, chunk index, size and
 * count, total length, and a running uploaded-byte counter. Each field is only stored and
 * returned, with no arithmetic between them.
 */
package com.elsavia.tjapp.entity.response;

public class CloudRespoEntity extends BaseEntity{

    private int chunkIndex;
    private long chunkSize;
    private String fileId;
    private long len;
    private long ruid;
    private long totalChunk;
    private String uploadId;
    /**
     * Starts at 0, which a long field would default to anyway, so a fresh instance reports nothing
     * uploaded until setCurUploadedSize is called.
     */
    private long curUploadedSize = 0;


    public int getChunkIndex() {
        return chunkIndex;
    }

    /**
     * Declared to return Object, so the long field is autoboxed to a Long and callers must cast or
     * unbox it before doing arithmetic.
     */
    public Object getChunkSize() {
        return chunkSize;
    }

    public long getCurUploadedSize() {return curUploadedSize;}

    public String getFileId() {
        return fileId;
    }

    public long getLen() {
        return len;
    }

    public long getRuid() {
        return ruid;
    }

    public long getTotalChunk() {
        return totalChunk;
    }

    public String getUploadId() {
        return uploadId;
    }

    /**
     * Takes and stores an int, while totalChunk is a long. The class does not check that the index
     * stays below totalChunk.
     */
    public void setChunkIndex(int chunkIndex) {
        this.chunkIndex = chunkIndex;
    }

    public void setChunkSize(long chunkSize) {
        this.chunkSize = chunkSize;
    }

    public void setCurUploadedSize(long curUploadedSize) {this.curUploadedSize = curUploadedSize;}

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setLen(long len) {
        this.len = len;
    }

    public void setRuid(long ruid) {
        this.ruid = ruid;
    }

    public void setTotalChunk(long totalChunk) {
        this.totalChunk = totalChunk;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }
}
