/*
 * Holds one chunk of recorded audio and its place in a chunked transfer: the bytes, the position
 * and length, the chunk index and count, a last-chunk flag, the total size and the linked record
 * info. It has only getters and setters with no checks, so keeping the fields consistent is up to
 * the caller.
 */
package com.elsavia.tjapp.entity;

import com.elsavia.tjapp.entity.response.RecordInfo;

public class A1ByteEntity {
    /**
     * The setter stores the passed array reference itself, so later changes to that array show
     * through getAudioData.
     */
    private byte[] audioData;
    private int position;
    private int length;
    /**
     * Nothing checks that currentChunk stays below totalChunkNum or that isLast agrees with them.
     */
    private int totalChunkNum, currentChunk;
    private RecordInfo synchronizeInfo;
    private boolean isLast;
    private int totolSize; // 音频大小

    public int getTotolSize() {
        return totolSize;
    }

    public void setTotolSize(int totolSize) {
        this.totolSize = totolSize;
    }

    public RecordInfo getSynchronizeInfo() {
        return synchronizeInfo;
    }

    public void setSynchronizeInfo(RecordInfo synchronizeInfo) {
        this.synchronizeInfo = synchronizeInfo;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public byte[] getAudioData() {
        return audioData;
    }

    public void setAudioData(byte[] audioData) {
        this.audioData = audioData;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getTotalChunkNum() {
        return totalChunkNum;
    }

    public void setTotalChunkNum(int totalChunkNum) {
        this.totalChunkNum = totalChunkNum;
    }

    public int getCurrentChunk() {
        return currentChunk;
    }

    public void setCurrentChunk(int currentChunk) {
        this.currentChunk = currentChunk;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }
}
