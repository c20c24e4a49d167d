/*
 * Records, for one file, a queue of chunk ranges that are missing, along with a row id and the
 * file id.
 */
package com.elsavia.tjapp.greendao.data;

import java.io.Serializable;
import java.util.Queue;

/**
 * 缺失分片记录
 */
public class LoseChunkData implements Serializable {

    private static final long serialVersionUID = -1837160411940974152L;

    private Long id;

    private String fileId;

    /**
     * 缺失的分片段落
     */
    private Queue<SequenceLoseChunk> transChunk;

    public LoseChunkData(Long id, String fileId, Queue<SequenceLoseChunk> transChunk) {
        this.id = id;
        this.fileId = fileId;
        this.transChunk = transChunk;
    }

    public String getFileId() {
        return this.fileId;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Returns the stored queue itself, so polling it removes ranges from this record.
     */
    public Queue<SequenceLoseChunk> getTransChunk() {
        return this.transChunk;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTransChunk(Queue<SequenceLoseChunk> transChunk) {
        this.transChunk = transChunk;
    }

    @Override
    public String toString() {
        // The queue's own toString lists each range through SequenceLoseChunk.toString. Any
        // exception while building the text gives an empty string.
        try {
            return "A1LoseChunkData{" +
                    "id=" + id +
                    ", fileId='" + fileId + '\'' +
                    ", transChunk=" + transChunk +
                    '}';
        } catch (Exception e) {

        }
        return "";
    }

    public LoseChunkData() {
    }

}
